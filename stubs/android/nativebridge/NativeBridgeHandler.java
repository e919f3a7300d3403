// Stand-in for maio SDK internals (its HTML ad bridge), only so the merged dispatcher compiles; nothing in the app reaches it.
package nativebridge;

public class NativeBridgeHandler {
    public Object activity;
    public Object clickThread;
    public Object trackingConfig;
    public Object viewTimer;
    public Object serverConfig;
    public Object zone;
    public Object creative;
    public Object viewLogSender;

    public String processQuery(String query) {
        return query;
    }
}

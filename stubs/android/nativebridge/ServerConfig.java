// Stand-in for maio SDK internals (its server settings), only so the merged dispatcher compiles; nothing in the app reaches it.
package nativebridge;

public class ServerConfig {
    public String marketCheckUrl;
    public String[] allowedRequestHosts;
}

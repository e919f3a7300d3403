// Stand-in for Play services' Api.ApiOptions.NoOptions (DEFAULT is the one instance).
package gmsapi;

public final class ConnectionCallbacksFactory implements ClientFactory {
    public static final ConnectionCallbacksFactory DEFAULT = new ConnectionCallbacksFactory();
}

// Stand-in for Play services' GoogleApi.Settings (DEFAULT is DEFAULT_SETTINGS).
package gmsapi;

public final class ClientOptions {
    public static final ClientOptions DEFAULT = new ClientOptions();
}

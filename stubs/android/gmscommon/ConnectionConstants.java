// Stand-in for the Play services version constant the availability check asks for.
package gmscommon;

public final class ConnectionConstants {
    public static final int REQUIRED_VERSION = 12451000;
}

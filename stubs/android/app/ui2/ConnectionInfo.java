// Stand-in for Google Mobile Ads internals (its UI utilities), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.ui2;

public class ConnectionInfo extends TrackingConfig {
}

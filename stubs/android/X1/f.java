// Stand-in for ExoPlayer internals inside the fluct SDK (BandwidthMeter), only so the merged dispatcher compiles; nothing in the app reaches it.
package X1;

public class f {
    public Object b;
}

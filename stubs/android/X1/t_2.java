// Stand-in for ExoPlayer internals inside the fluct SDK (DefaultBandwidthMeter), only so the merged dispatcher compiles; nothing in the app reaches it.
package X1;

public class t_2 extends f {
    public f b;
}

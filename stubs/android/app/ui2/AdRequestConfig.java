// Stand-in for Google Mobile Ads internals (the ad volume settings), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.ui2;

public final class AdRequestConfig {
    public boolean muted;
    public float volume;
}

// Stand-in for Google Mobile Ads internals (a mediation adapter), only so the merged dispatcher compiles; nothing in the app reaches it.
package adsclient;

public class KamonClickListener {
    public Loader loader;

    public static class Loader {
        public AdEventListener listener;
    }
}

// Stand-in for Google Mobile Ads internals (a mediation adapter), only so the merged dispatcher compiles; nothing in the app reaches it.
package adsclient;

public class OmamoriFragment {
    public AdEventListener listener;
}

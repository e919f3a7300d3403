// Stand-in for Google Mobile Ads internals (a search-ads request), only so the merged dispatcher compiles; nothing in the app reaches it.
package ads;

public final class HttpRequest {
    public Object query;
    public Object publisherId;
    public Object appVersion;
    public Object extraParams;
}

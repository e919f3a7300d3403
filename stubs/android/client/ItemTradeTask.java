// Stand-in for Google Mobile Ads internals (a result holding a URL), only so the merged dispatcher compiles; nothing in the app reaches it.
package client;

public class ItemTradeTask {
    public String url;
}

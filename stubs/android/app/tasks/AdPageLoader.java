// Stand-in for Google Mobile Ads internals (the search-ads page loader), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.tasks;

import android.content.Context;
import android.webkit.WebView;
import java.util.concurrent.Future;
import ads.HttpRequest;
import com.google.android.gms.internal.ads.J4;

public class AdPageLoader {
    public J4 adSignals;
    public Future adSignalsFuture;
    public HttpRequest request;
    public Context context;
    public WebView webView;

    public String getBaseUrl() {
        return "";
    }
}

// Stand-in for maio SDK internals (its HTML ad activity), only so the merged dispatcher compiles; nothing in the app reaches it.
package jp.maio.sdk.android;

import android.app.Activity;
import android.webkit.WebView;

public class HtmlBasedAdActivity extends Activity {
    public WebView g;
}

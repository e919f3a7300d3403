// Stand-in for maio SDK internals (its HTML ad activity), only so the merged dispatcher compiles; nothing in the app reaches it.
package jp.maio.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class HtmlBasedAdActivity extends Activity {
    public WebView g;
    public ViewGroup h;
    public View i;
    public EndCardView f_2;
    public Zone d;

    public void a(int orientation) {
    }

    public void b() {
    }

    public void c(String url) {
    }

    public static class Zone {
        public Object b;
    }

    public static class EndCardView extends View {
        public EndCardView(Context context) {
            super(context);
        }

        public void a(int left, int top, int right, boolean animate) {
        }
    }
}

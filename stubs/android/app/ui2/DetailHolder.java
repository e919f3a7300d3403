// Stand-in for Google Mobile Ads internals (the debug-gesture dialog holder), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.ui2;

import com.google.android.gms.internal.ads.Wm;

public class DetailHolder {
    public DetailHolder helper;

    public void dismiss() {
    }

    public void setMode(Wm mode, boolean save) {
    }
}

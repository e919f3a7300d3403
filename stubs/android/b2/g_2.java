// Stand-in for Google Mobile Ads' AdSize: a(context, widthDp) is the anchored adaptive banner size.
package b2;

import android.content.Context;

public final class g_2 {
    public final int widthDp;
    public final int heightDp;

    public g_2(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static g_2 a(Context context, int widthDp) {
        return new g_2(widthDp, 50);
    }
}

// Stand-in for Google Mobile Ads internals (its density helper), only so the merged dispatcher compiles; nothing in the app reaches it.
package adutil;

import android.content.Context;

public class DensityUtil {
    public static int dpToPx(Context context, int dp) {
        return dp;
    }
}

// Stand-in for Google Mobile Ads internals (the Play services asset client), only so the merged dispatcher compiles; nothing in the app reaches it.
package common;

import android.content.Context;
import com.google.android.gms.internal.ads.B3_2;
import com.google.android.gms.internal.ads.z3_2;

public class GmsAssetClient {
    public GmsAssetClient(Context context, int kind) {
    }

    public z3_2 fetchAsset(B3_2 request) {
        return null;
    }
}

// Stand-in for Google Mobile Ads' AdRequest.Builder (built with a constant; j adds network extras).
package S2;

import android.os.Bundle;

public final class j_2 {
    public final Bundle extras = new Bundle();

    public j_2(int unused) {
    }

    public final void j(Bundle networkExtras) {
        extras.putAll(networkExtras);
    }
}

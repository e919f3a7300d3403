// Stand-in for Google Mobile Ads' AdLoadCallback: d(ad) when an ad has loaded, b(error) when it
// failed.
package d2;

import com.google.android.gms.ads.LoadAdError;

public class a_2 {
    public void d(Object ad) {
    }

    public void b(LoadAdError error) {
    }
}

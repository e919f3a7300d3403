// Stand-in for an ad SDK's callback base class (BridgeListener extends it): onAdReady is told the
// ad's error (null when none). The stand-in ads never call it.
package ads;

import com.google.android.gms.ads.LoadAdError;

public abstract class AdCallback {
    public abstract void onAdReady(LoadAdError error);
}

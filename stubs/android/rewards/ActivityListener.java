// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener.
package rewards;

import com.google.android.gms.internal.ads.M4_2;

public interface ActivityListener {
    void onRewardEarned(M4_2 reward);
}

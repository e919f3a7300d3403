package net.obdefen.myojiSengoku3;

import android.widget.Button;
import android.view.View;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.internal.ads.Yc;

public final class VillageDetailAdListener extends AdLoadCallback<Yc> {
    public final VillageDetailActivity activity;
    public final FullScreenContentCallback adListener;

    public VillageDetailAdListener(VillageDetailActivity villageDetailActivity, com.google.ads.mediation.d_2 adListener) {
        this.activity = villageDetailActivity;
        this.adListener = adListener;
    }

    /**
     * Runs with the loaded ad, which must be a Yc. The reward button (button_create, which
     * hideButtonAndShowAd hides again) appears only at this point, and the ad is stored with
     * adListener attached.
     */
    @Override
    public final void onAdLoaded(Yc sc) {
        VillageDetailActivity villageDetailActivity = this.activity;
        Button button = (Button) villageDetailActivity.findViewById(R.id.button_create);
        button.setVisibility(View.VISIBLE);
        villageDetailActivity.loadedAd = sc;
        sc.c.a = this.adListener;
    }
}

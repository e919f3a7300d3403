/*
 * Shows the omamori help screen with a banner ad below it. On first creation it reads myojiKanji
 * from the intent extras and passes it to an OmamoriHelpFragment, added under the tag
 * HowToUseOmamoriFragment. The AdView from the layout is always removed from its parent. A new
 * AdView is built and loaded only when the application's adState is "0". The ad view is paused,
 * resumed and destroyed along with the activity.
 */
package net.obdefen.myojiSengoku3;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class KamonOmamoriActivity extends OmamoriBaseActivity{
    public AdView adView;
    public String myojiKanji = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kamon_omamori);

        if (savedInstanceState == null || savedInstanceState.isEmpty()) {
            if (getIntent().getExtras() == null) {
            } else if (getIntent().getExtras().get("myojiKanji") != null) {
                myojiKanji = getIntent().getExtras().getString("myojiKanji");
            }
        }

            // The fragment is added only on first creation, because on recreation the fragment
            // manager restores the existing one and a second add would duplicate it.
            if (savedInstanceState == null) {
                OmamoriHelpFragment fragment = new OmamoriHelpFragment();
                Bundle args = new Bundle();
                args.putString("myojiKanji", myojiKanji);
                fragment.setArguments(args);
                FragmentManager fgm = getSupportFragmentManager();
                FragmentTransaction fgt = fgm.beginTransaction();
                fgt.add(R.id.container, fragment, "HowToUseOmamoriFragment");
                fgt.commit();
            }

        adView = (AdView) findViewById(R.id.adView);
        AdRequest.Builder b = new AdRequest.Builder();
        AdRequest adRequest = b.build();
        ViewGroup adParent = (ViewGroup) adView.getParent();
        // When adState is not "0", adView still refers to this detached layout view, so the
        // lifecycle calls below act on a view that is not shown.
        adParent.removeView(adView);
        if (((MyojiSengoku3Application)getApplication()).adState.equals("0")) {
            adView = new AdView(KamonOmamoriActivity.this);

            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adParent.addView(adView);
            adView.loadAd(adRequest);
        }
    }

    @Override
    public void onDestroy() {
        // Destroying the ad view before super.onDestroy releases its resources while the activity
        // is still valid.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}

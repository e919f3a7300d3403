/*
 * Shows the surname charm screen. It starts with HowToUseFragment, passing the surname in
 * myojiKanji, and manages a banner ad whose pause, resume and destroy follow the activity's
 * lifecycle. The banner placed in the layout is always removed; a new AdView is built, added and
 * loaded only when the application's adState is "0".
 */
package net.obdefen.myojiSengoku3;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MyojiOmamoriActivity extends OmamoriBaseActivity {
    public String myojiKanji="";
    public AdView adView;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_myoji_omamori);

        // The surname is read from the launch intent only on a fresh start; otherwise myojiKanji
        // keeps its empty default.
        if (savedInstanceState == null || savedInstanceState.isEmpty()) {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().get("myojiKanji") != null) {
                    myojiKanji = getIntent().getExtras().getString("myojiKanji");
                }
            }
        }
        // The fragment is added only on first creation, because after recreation the
        // FragmentManager restores it and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new HowToUseFragment();
            Bundle bundle = new Bundle();
            bundle.putString("myojiKanji", myojiKanji);
            fragment.setArguments(bundle);

            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.frame, fragment, "HowToUseMyojiOmamoriFragment");
            fragmentTransaction.commit();
        }


        adView = findViewById(R.id.ad_view);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        ViewGroup parentView = (ViewGroup) adView.getParent();
        // The layout's ad view is detached in every case. When adState is not "0", adView still
        // points to that detached view, so the lifecycle calls below act on it.
        parentView.removeView(adView);
        MyojiSengoku3Application myojiApplication = (MyojiSengoku3Application) getApplication();
        if(myojiApplication.adState.equals("0")) {
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            parentView.addView(adView);
            adView.loadAd(adRequest);
        }
    }

    /** Called when leaving the activity */
    @Override
    public final void onPause() {
        // The ad is paused before super.onPause() and resumed after super.onResume(), so it runs
        // only while the activity is in the foreground.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public final void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}

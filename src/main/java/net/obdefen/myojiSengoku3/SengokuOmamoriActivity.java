/*
 * Hosts the omamori help fragment and a banner ad. On a fresh start, onCreate takes myojiKanji and
 * comeFamousId from the intent and passes them as arguments to SengokuOmamoriHelpFragment. The
 * fragment is added only when there is no saved state, because otherwise the fragment manager
 * restores it. The layout's AdView is always removed; a new one is built and loaded only when the
 * application's adState is "0", and the lifecycle methods pause, resume and destroy whichever view
 * adView holds.
 */
package net.obdefen.myojiSengoku3;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;


public class SengokuOmamoriActivity extends OmamoriBaseActivity {
    /**
     * Empty and 0 when the intent does not carry them; these are the values forwarded to the
     * fragment.
     */
    public String myojiKanji = "";
    public int comeFamousId = 0;

    public AdView adView;

    @Override
    public void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_sengoku_omamori);

        // With non-empty saved state the intent is not read, so the fields keep their defaults.
        if (saveInstanceState != null && !saveInstanceState.isEmpty()) {

        } else {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().get("myojiKanji") != null) {
                    myojiKanji = getIntent().getExtras().getString("myojiKanji");
                }
                if (getIntent().getExtras().get("comeFamousId") != null) {
                    comeFamousId = getIntent().getExtras().getInt("comeFamousId");
                }
            }
        }

        // Adding on recreation as well would place a second copy over the restored fragment.
        if (saveInstanceState == null) {
            Fragment sengokuOmamoriHelpFragment = new SengokuOmamoriHelpFragment();
            Bundle bundle = new Bundle();
            bundle.putString("myojiKanji", myojiKanji);
            bundle.putInt("comeFamousId", comeFamousId);
            sengokuOmamoriHelpFragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.OmamoriFrameLayout, sengokuOmamoriHelpFragment, "HowToUseSengokuOmamoriFragment");
            transaction.commit();
        }

        //adMobBaner
        adView = findViewById(R.id.adView);
        AdRequest.Builder builder =
                new AdRequest.Builder();
        AdRequest adRequest =
                builder.build();
        ViewGroup parentView = (ViewGroup) adView.getParent();
        parentView.removeView(adView);
        // For any other adState no ad is shown, and adView still refers to the detached layout
        // view.
        if (((MyojiSengoku3Application) this.getApplication()).adState.equals("0")){//広告をオンにする
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);//広告のサイズをセットする
            parentView.addView(adView);
            adView.loadAd(adRequest);
        }
    }

    @Override
    public void onPause() {
        // Pause runs before super.onPause and destroy before super.onDestroy, while resume runs
        // after super.onResume, so the ad is active only while the activity is.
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

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}

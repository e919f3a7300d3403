/*
 * Shows the well event screen: a thank-you message about the village, a sound, and an OK button
 * wired to a click listener. onCreate opens both game databases and loads the sound. When the
 * application's ad state is "0", it also requests an interstitial ad. The screenState value
 * survives recreation through the saved instance bundle, and the sound player is released when the
 * activity is destroyed.
 */
package net.obdefen.myojiSengoku3;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.internal.play_billing.x1_2;

import java.util.HashMap;

public class WellActivity extends SeasonBaseActivity {

    /**
     * Defaults to 1 on a fresh start and when the saved bundle lacks the key. It is written back
     * in onSaveInstanceState.
     */
    public int screenState;
    public InterstitialAd interstitialAd;
    public HashMap valueMap;
    public GameDatabase primaryDatabase;
    public Sengoku3Database secondaryDatabase;
    public MediaPlayer soundPlayer;
    public final WellClickListener firstClickListener = new WellClickListener(this, 0);
    public final WellClickListener secondClickListener = new WellClickListener(this, 1);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.well);
        this.screenState = bundle != null ? bundle.getInt("screenState", 1) : 1;
        ((Button) findViewById(R.id.ok_button)).setOnClickListener(this.firstClickListener);
        Resources resources = getResources();
        resources.getAssets();
        // Both databases are singletons fetched with this activity and opened for reading up
        // front, before any listener can use them.
        this.primaryDatabase = GameDatabase.getInstance(this);
        this.primaryDatabase.getReadableDatabase();
        getResources().getAssets();
        this.secondaryDatabase = Sengoku3Database.getInstance(this);
        this.secondaryDatabase.getReadableDatabase();
        // MediaPlayer.create returns null when the sound cannot be prepared, which is why
        // onDestroy checks for null before releasing.
        this.soundPlayer = MediaPlayer.create(this, R.raw.wchikoku);
        SharedPreferences sharedPreferences = getSharedPreferences(getText(R.string.file_name).toString(), 0);
        ((TextView) findViewById(R.id.eventText)).setText(x1_2.h(sharedPreferences, "myoji", "", new StringBuilder(), "さま。いつも村の運営ありがとうございます。日頃の感謝の印として村の井戸で汲んだ水をお持ちしました。"));
        ((Button) findViewById(R.id.ok_button)).setOnClickListener(this.firstClickListener);
        // adState is compared as a string, so only the exact value "0" triggers the ad request,
        // and any other value skips it.
        if (((MyojiSengoku3Application) getApplication()).adState.equals("0")) {
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            com.google.ads.mediation.d_2 adListener = new com.google.ads.mediation.d_2(this, 17);
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", requestBuilder.build(), new CallbackBinder(this, adListener, 12));
        }
    }

    @Override
    public void onDestroy() {
        // Setting the field to null after release keeps a later call from touching a released
        // player.
        if (this.soundPlayer != null) {
            this.soundPlayer.release();
            this.soundPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("screenState", this.screenState);
    }
}

/*
 * Shows a thank-you message for running the village, built from the stored "myoji" preference and
 * fixed Japanese text. The OK button is wired to the code 0 VillagerClickListener. A MediaPlayer
 * is prepared for a message sound. A phase counter survives activity recreation through the
 * saved-state bundle. When the application's adState is "0", an interstitial ad load is started
 * and its result is passed to a CallbackBinder. onDestroy releases the player before the activity
 * goes away.
 */
package net.obdefen.myojiSengoku3;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.internal.play_billing.x1_2;

import java.util.HashMap;

public class VillagerActivity extends SeasonBaseActivity {
    public GameDatabase gameDatabase;
    public Sengoku3Database sengokuDatabase;

    public HashMap cache;

    public final VillagerClickListener onOkClickListener = new VillagerClickListener(this,
        0);

    public final VillagerClickListener onBackClickListener = new VillagerClickListener(this,
        1);

    /**
     * Saved under "phase" in onSaveInstanceState and read back in onCreate, so a recreated
     * activity keeps its current value.
     */
    public int phase;
    public MediaPlayer player;

    public InterstitialAd interstitialAd;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_villager);
        // phase starts at 1 on a fresh creation and is restored from the saved bundle on recreation.
        phase = bundle != null ? bundle.getInt("phase", 1) : 1;
        Button okButton = (Button)findViewById(R.id.button_ok);
        okButton.setOnClickListener(onOkClickListener);

        getResources().getAssets();
        this.gameDatabase = GameDatabase.getInstance(this);
        this.gameDatabase.getReadableDatabase();
        getResources().getAssets();
        this.sengokuDatabase = Sengoku3Database.getInstance(this);
        this.sengokuDatabase.getReadableDatabase();

        // MediaPlayer.create returns null when the resource cannot be prepared, which is why
        // onDestroy checks for null before releasing.
        player = MediaPlayer.create(this, R.raw.message1);

        String s = getText(R.string.myojiPrefs).toString();
        SharedPreferences sharedpreferences = getSharedPreferences(s, MODE_PRIVATE);
        TextView mainWidget = ((TextView)findViewById(R.id.textView_main));

        s = "さま。いつも村の運営ありがとうございます。";
        s = s + "日頃の感謝の印としてこんなものを持ってまいりました。";
        mainWidget.setText(x1_2.h(sharedpreferences, "myoji", "",
            new StringBuilder(), s));

        Button backButton = (Button)findViewById(R.id.button_ok);
        backButton.setOnClickListener(onOkClickListener);

        // No ad load is started at all unless adState equals "0", so interstitialAd is never
        // assigned by this method otherwise.
        if (((MyojiSengoku3Application) this.getApplication()).adState.equals("0")) {
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            com.google.ads.mediation.d_2 arguments = new com.google.ads.mediation.d_2(this, 16);

            InterstitialAd.load(this, "YOUR_VILLAGER_AD_UNIT_ID", adRequestBuilder.build(), new CallbackBinder(this, arguments, 11));
        }
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            // release frees the player's native resources. Setting the field to null afterwards
            // means no later code can use or release the freed player.
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writing phase here is what lets onCreate pick it up again after recreation instead of
        // resetting it to 1.
        outState.putInt("phase", phase);
    }
}

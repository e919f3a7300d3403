/*
 * Shows a one-screen event in which the player, addressed by the myoji saved in shared
 * preferences, is offered dango. onCreate builds that text, wires the OK button to
 * firstClickListener, opens both game databases, prepares a sound and may start loading an
 * interstitial. The stage value survives recreation: onSaveInstanceState writes it under "stage"
 * and onCreate reads it back, defaulting to 1 on a fresh start. onDestroy releases the MediaPlayer
 * that onCreate created.
 */
package net.obdefen.myojiSengoku3;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.HashMap;

public class DangoActivity extends SeasonBaseActivity {
    public GameDatabase databaseHelper;
    public Sengoku3Database secondaryDatabaseHelper;
    public HashMap valueMap;
    public MediaPlayer player;
    public int stage;
    public InterstitialAd interstitialAd;
    /**
     * Each listener holds this activity plus a variant number; in this file only
     * firstClickListener is attached.
     */
    public final DangoClickListener firstClickListener = new DangoClickListener(this, 0);
    public final DangoClickListener secondClickListener = new DangoClickListener(this, 1);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_layout);
        // A null bundle means a first launch, so stage starts at 1. After recreation the saved
        // value is used, and it also falls back to 1 if the key is absent.
        this.stage = bundle != null ? bundle.getInt("stage", 1) : 1;
        Button button = (Button) findViewById(R.id.ok_button);
        DangoClickListener dangoClickListener = firstClickListener;
        button.setOnClickListener(dangoClickListener);
        getResources().getAssets();
        this.databaseHelper = GameDatabase.getInstance(this);
        // getReadableDatabase opens the database up front, before any click can be handled.
        this.databaseHelper.getReadableDatabase();
        getResources().getAssets();
        this.secondaryDatabaseHelper = Sengoku3Database.getInstance(this);
        this.secondaryDatabaseHelper.getReadableDatabase();
        // The player is only created here, not started. MediaPlayer.create returns null if
        // creation fails, and onDestroy checks for that.
        this.player = MediaPlayer.create(this, R.raw.ie0502);
        String string = getText(R.string.PrefName).toString();
        // Reads the preferences file named by the PrefName string resource in private mode 0. An
        // unset myoji gives an empty prefix before the greeting.
        SharedPreferences sharedPreferences = getSharedPreferences(string, 0);
        TextView textView = (TextView) findViewById(R.id.eventText);
        StringBuilder sb = new StringBuilder();
        sb.append(sharedPreferences.getString("myoji", ""));
        sb.append("さま。いつも村の運営ありがとうございます。日頃の感謝の印として、うちのとびきり美味い団子を持ってまいりました。");
        textView.setText(sb.toString());
        ((Button) findViewById(R.id.ok_button)).setOnClickListener(dangoClickListener);
        // An interstitial is requested only while the application's adState is "0". The loaded ad
        // is delivered through CallbackBinder.
        if (((MyojiSengoku3Application) getApplication()).adState.equals("0")) {
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            com.google.ads.mediation.d_2 adListener = new com.google.ads.mediation.d_2(this, 5);
            InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequestBuilder.build(), new CallbackBinder(this, adListener, 2));
        }
    }

    @Override
    public void onDestroy() {
        if (this.player != null) {
            this.player.release();
            // Nulling the field after release stops a second pass through here from releasing the
            // player twice.
            this.player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one onCreate reads, or the stage falls back to 1 after
        // recreation.
        outState.putInt("stage", this.stage);
    }
}

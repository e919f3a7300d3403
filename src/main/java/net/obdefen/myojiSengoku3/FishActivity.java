/*
 * Sets up the fishing gift event screen. It restores stage from the saved bundle, attaches the
 * mode 0 ItemClickHandler to ok_button, opens the GameDatabase and Sengoku3Database singletons,
 * prepares the fish sound and fills the event text from the saved myoji preference. When adState
 * is "0", it also loads an interstitial ad. stage persists across recreation through
 * onSaveInstanceState, and onDestroy releases the MediaPlayer.
 */
package net.obdefen.myojiSengoku3;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.HashMap;

public class FishActivity extends SeasonBaseActivity {
    public GameDatabase gameDatabase;
    public Sengoku3Database stateDatabase;
    public MediaPlayer mp;
    public InterstitialAd interstitialAd;
    public int stage;
    public HashMap fishingSpot;

    /**
     * Handler for ok_button. closeButtonListener, mode 1, is created with the activity but is not
     * attached in onCreate.
     */
    public final ItemClickHandler startButtonListener = new ItemClickHandler(this, 0);
    public final ItemClickHandler closeButtonListener = new ItemClickHandler(this, 1);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_durable_second);

        // Starts at 1 on a fresh creation and is restored from the saved bundle on recreation.
        stage = savedInstanceState != null ? savedInstanceState.getInt("stage", 1) : 1;
        final Button button = findViewById(R.id.ok_button);
        button.setOnClickListener(startButtonListener);

        getResources().getAssets();
        gameDatabase = GameDatabase.getInstance(this);
        gameDatabase.getReadableDatabase();

        getResources().getAssets();
        stateDatabase = Sengoku3Database.getInstance(this);
        stateDatabase.getReadableDatabase();

        mp = MediaPlayer.create(this, R.raw.fish);

        SharedPreferences sp = getSharedPreferences(getText(R.string.preference_key).toString(), Context.MODE_PRIVATE);
        TextView tvk = findViewById(R.id.eventText);
        tvk.setText(com.google.android.gms.internal.play_billing.x1_2.h(sp, "myoji", "",
                new StringBuilder(),
                "\u3055\u307e\u3002\u3044\u3064\u3082\u6751\u306e\u904b\u55b6\u3042\u308a\u304c\u3068\u3046\u3054\u3056\u3044\u307e\u3059\u3002\u65e5\u9803\u306e\u611f\u8b1d\u306e\u5370\u3068\u3057\u3066\u6d77\u3084\u5ddd\u3067\u91e3\u308c\u305f\u3082\u306e\u3092\u304a\u6301\u3061\u3057\u307e\u3057\u305f\u3002"));

        final Button btFirst = findViewById(R.id.ok_button);
        btFirst.setOnClickListener(startButtonListener);

        // 広告を読み込む
        String ad_state = ((MyojiSengoku3Application)getApplication()).adState;
        // The interstitial is requested only when adState equals "0". The load callback is a
        // CallbackBinder built from this activity, the listener created with 7, and the value 4.
        if (ad_state.equals("0")) {
            AdRequest.Builder builder = new AdRequest.Builder();
            com.google.ads.mediation.d_2 adListener = new com.google.ads.mediation.d_2(this, 7);
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", builder.build(), new CallbackBinder(this, adListener, 4));
        }
    }

    @Override
    public void onDestroy() {
        // mp is null when MediaPlayer.create failed. Nulling it after release makes a repeated
        // call skip the release.
        if (mp != null) {
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // stage is stored after super's state, and onCreate reads it back with a default of 1.
        super.onSaveInstanceState(outState);
        outState.putInt("stage", stage);
    }
}

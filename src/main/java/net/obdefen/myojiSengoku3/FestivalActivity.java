/*
 * Sets up the festival event screen. It attaches the mode 0 FestivalClickListener to ok_button,
 * restores stage, opens the GameDatabase and Sengoku3Database singletons, loads a sound and fills
 * the event text from the saved myoji preference. It then computes the bonus and scales item 913's
 * effect before, depending on adState, requesting an interstitial ad. closeButtonListener, mode 1,
 * is created but not attached here. stage survives recreation through onSaveInstanceState, and
 * onDestroy releases the MediaPlayer.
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

/**
 * Village festival event screen. Each creation adds two state counts to the bonus; the first records
 * one used-item row for item 913, scaled by how many buildings of two kinds exist.
 */
public class FestivalActivity extends SeasonBaseActivity {
    public GameDatabase gameDatabase;
    public Sengoku3Database stateDatabase;
    public MediaPlayer mp;
    public InterstitialAd interstitialAd;
    /**
     * Written under the key stage on save and read back in onCreate with a default of 1.
     */
    public int stage = 1;
    /**
     * Starts at 0 for each instance and is not saved, so every creation, including a recreation,
     * recomputes it from the database.
     */
    public int bonus = 0;

    public final FestivalClickListener startButtonListener = new FestivalClickListener(this, 0);
    public final FestivalClickListener closeButtonListener = new FestivalClickListener(this, 1);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_durable_third);

        final Button button = findViewById(R.id.ok_button);
        button.setOnClickListener(startButtonListener);
        // Starts at 1 on a fresh creation and is restored from the saved bundle on recreation.
        stage = savedInstanceState != null ? savedInstanceState.getInt("stage", 1) : 1;

        getResources().getAssets();
        gameDatabase = GameDatabase.getInstance(this);
        gameDatabase.getReadableDatabase();

        getResources().getAssets();
        stateDatabase = Sengoku3Database.getInstance(this);
        stateDatabase.getReadableDatabase();

        mp = MediaPlayer.create(this, R.raw.line);

        // 村状況をセット
        SharedPreferences sp = getSharedPreferences(getText(R.string.preference_key).toString(), Context.MODE_PRIVATE);
        TextView tvk = findViewById(R.id.eventText);
        tvk.setText(com.google.android.gms.internal.play_billing.x1_2.h(sp, "myoji", "",
                new StringBuilder(),
                "\u3055\u307e\u3001\u4eca\u65e5\u306f\u6751\u796d\u308a\u3067\u3059\u305e\u3002\u6751\u4eba\u305f\u3061\u3082\u697d\u3057\u305d\u3046\u3067\u4f55\u3088\u308a\u3002"));

        bonus += stateDatabase.countSatisfactionBuildings();
        bonus += stateDatabase.getUsedItemEffectSum();

        HashMap m = gameDatabase.getItem(913);
        // item_effect_percent must parse as a double. It is multiplied by the count of buildings
        // 658 and 659 and truncated toward zero, so 1.5 × 3 = 4.5 becomes 4.
        double effect_rate = Double.parseDouble(m.get("item_effect_percent").toString());
        int total_sub_farms = stateDatabase.countBuildingsForItem(658) + stateDatabase.countBuildingsForItem(659);
        int total = (int)(effect_rate * (double)total_sub_farms);
        // The map now holds an Integer where a string was read, and it is this scaled map that is
        // inserted below.
        m.put("item_effect_percent", total);
        // Inserting only on a fresh creation keeps a recreation, such as a rotation, from
        // recording the used item a second time, while bonus is still recomputed.
        if (savedInstanceState == null) stateDatabase.insertUsedItem(m);

        // 広告を読み込む
        String ad_state = ((MyojiSengoku3Application)getApplication()).adState;
        // The interstitial is requested only when the application's adState equals "0"; any other
        // value skips ads.
        if (ad_state.equals("0")) {
            AdRequest.Builder builder = new AdRequest.Builder();
            com.google.ads.mediation.d_2 adListener = new com.google.ads.mediation.d_2(this, 6);
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", builder.build(), new CallbackBinder(this, adListener, 3));
        }
    }

    @Override
    public void onDestroy() {
        // mp is null when MediaPlayer.create failed. It is nulled after release so a repeated call
        // skips the release.
        if (mp != null) {
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("stage", stage);
    }
}

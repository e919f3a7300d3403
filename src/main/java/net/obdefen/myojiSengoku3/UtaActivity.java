/*
 * Poem-gathering event screen. onCreate shows the intro text, prepares the uta sound in a
 * MediaPlayer, adds the satisfaction-building count and the used-item effect sum to pointCount,
 * records item 915 as used on a first creation, and loads an interstitial ad when the
 * application's adState is "0". sceneIndex is saved and restored across recreation, and the player
 * is released in onDestroy.
 */
package net.obdefen.myojiSengoku3;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.mediation.d_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;


import java.util.HashMap;

public class UtaActivity extends SeasonBaseActivity {

    public InterstitialAd interstitialAd;

    public GameDatabase dbHelper;

    public int sceneIndex;

    public int pointCount = 0;

    public Sengoku3Database settingsStore;

    public MediaPlayer player;

    public final UtaEventClickListener startListener = new UtaEventClickListener(this, 0);

    public final UtaEventClickListener skipListener = new UtaEventClickListener(this, 1);

    @Override
    public final void onCreate(Bundle b)
    {
        super.onCreate(b);

        setContentView(R.layout.season_content_uta);

        // sceneIndex is read only from saved state, so a fresh start always gets 1.
        sceneIndex = b != null ? b.getInt("sceneIndex", 1) : 1;

        final Button skipBtn = (Button)findViewById(R.id.ok_button);

        // The OK button uses the start listener (code 0).
        skipBtn.setOnClickListener(startListener);


        /*Open database*/

        getResources().getAssets();

        dbHelper = net.obdefen.myojiSengoku3.GameDatabase.getInstance(this);

        dbHelper.getReadableDatabase();

        getResources().getAssets();

        settingsStore = Sengoku3Database.getInstance(this);

        settingsStore.getReadableDatabase();

        // MediaPlayer.create returns null if the sound cannot be prepared, which onDestroy allows
        // for.
        player = MediaPlayer.create(
                this, R.raw.uta
        );

        this.getSharedPreferences(this.getText(R.string.settingFileName).toString(), MODE_PRIVATE);

        TextView contentText = (TextView)findViewById(R.id.eventText);

        contentText.setText("歌を詠むのも大事な嗜み。\nそれでは歌会を始めるとしよう・・・");

        // For example, 3 satisfaction buildings and item effects summing to 5 give pointCount 8.
        this.pointCount += settingsStore.countSatisfactionBuildings();

        this.pointCount += settingsStore.getUsedItemEffectSum();

        // Item 915 is stored only after the sum, so this use does not add to pointCount now. A
        // recreated activity does not record it again.
        HashMap targetMap = dbHelper.getItem(915);

        if (b == null) settingsStore.insertUsedItem(targetMap);

        // The ad loads only when adState equals "0"; adState must be non-null here.
        if (((MyojiSengoku3Application)this.getApplication()).adState.equals("0")){

            AdRequest.Builder builder = new AdRequest.Builder();

            d_2 adView = new d_2(this, 13);

            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", builder.build(), new CallbackBinder(this, adView, 9));

        }

    }

    @Override
    public void onDestroy()
    {
        // Releasing and clearing the player frees the native media resources, and the null check
        // covers a failed create.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("sceneIndex", sceneIndex);
    }
}

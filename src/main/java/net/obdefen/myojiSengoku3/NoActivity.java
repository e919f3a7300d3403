/*
 * Runs an event screen. On creation it restores phase, wires the OK button to startClickListener,
 * opens both databases, prepares the event BGM and adds satisfaction buildings and used item
 * effects into points. It then records item 911 as a used item with its effect percent scaled by
 * the number of buildings for item 675. onSaveInstanceState keeps phase across recreation, and
 * onDestroy frees the player.
 */
package net.obdefen.myojiSengoku3;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

public class NoActivity extends SeasonBaseActivity {
    public GameDatabase countryDb;
    public Sengoku3Database gameDb;

    public int points = 0;
    public int phase;
    public final EventClickListener startClickListener = new EventClickListener(this, 0);
    public final EventClickListener optionClickListener = new EventClickListener(this, 1);
    public MediaPlayer bgmPlayer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no);
        // phase is restored from the saved bundle on recreation; points start fresh each time.
        phase = savedInstanceState != null ? savedInstanceState.getInt("phase", 1) : 1;
        Button svButton = (Button) findViewById(R.id.ok_button);
        svButton.setOnClickListener(startClickListener);
        Resources res = this.getResources();
        AssetManager am = res.getAssets();
        countryDb = GameDatabase.getInstance(this);
        // Opening each database before the queries below makes it ready for those reads.
        countryDb.getReadableDatabase();
        res = this.getResources();
        am = res.getAssets();
        gameDb = Sengoku3Database.getInstance(this);
        gameDb.getReadableDatabase();
        // MediaPlayer.create returns null when it fails, hence the null check in onDestroy.
        // Nothing here starts playback.
        bgmPlayer = MediaPlayer.create(this, R.raw.bgm_event);
        SharedPreferences sp = this.getSharedPreferences(this.getText(R.string.PrefName).toString(), Context.MODE_PRIVATE);

        ((TextView) this.findViewById(R.id.eventText)).setText("人間五十年、下天のうちをくらぶれば、夢幻の如くなり・・・\n" +
               "一度生をうけ、滅せぬもののあるべきか・・・");

        // points starts at 0 on every creation and only grows by these two database totals.
        points += gameDb.countSatisfactionBuildings();

        points += gameDb.getUsedItemEffectSum();


        HashMap item = countryDb.getItem(911);
        Double percent = Double.parseDouble(item.get("item_effect_percent").toString());
        int i = gameDb.countBuildingsForItem(675);
        // The cast truncates toward zero: a percent of 2.5 with 3 buildings gives 7.5, stored as
        // 7. Zero such buildings gives 0.
        int effect = (int) (percent * i);
        // The int overwrites the percent read from the item row before that row is inserted as a
        // used item.
        item.put("item_effect_percent", effect);

        gameDb.insertUsedItem(item);

    }

    @Override
    public void onDestroy() {
        if (bgmPlayer != null) {
            // Releasing frees the player's native resources. Nulling the field makes a repeated
            // call skip it.
            bgmPlayer.release();
            bgmPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("phase", phase);
    }
}

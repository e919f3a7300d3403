/*
 * Seasonal gift screen. It greets the player by the stored "myoji" name, opens the GameDatabase
 * and Sengoku3Database singletons, and creates a player for the gift background music. The OK
 * button goes to firstListener (OrangeRewardListener mode 0), while secondListener (mode 1) is
 * built at construction for use by later steps. state survives recreation through
 * onSaveInstanceState, and the media player is released in onDestroy.
 */
package net.obdefen.myojiSengoku3;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import java.util.HashMap;

public class OrangeActivity extends SeasonBaseActivity {
    public GameDatabase databaseHelper;
    public Sengoku3Database cacheHelper;
    public HashMap itemMap;
    public MediaPlayer player;
    /**
     * A step counter carried across recreation; the reward listeners share it through this
     * activity.
     */
    public int state;
    public final OrangeRewardListener firstListener;
    public final OrangeRewardListener secondListener;

    public OrangeActivity() {
        this.firstListener = new OrangeRewardListener(this, 0);
        this.secondListener = new OrangeRewardListener(this, 1);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.orange);
        // state starts at 1 on a fresh creation and is restored from the saved bundle on recreation.
        this.state = bundle != null ? bundle.getInt("state", 1) : 1;
        ((Button) findViewById(R.id.ok_button)).setOnClickListener(this.firstListener);
        getResources().getAssets();
        this.databaseHelper = GameDatabase.getInstance(this);
        // getReadableDatabase opens, or first creates, each database now, so that work happens at
        // screen start rather than at the first query.
        this.databaseHelper.getReadableDatabase();
        getResources().getAssets();
        this.cacheHelper = Sengoku3Database.getInstance(this);
        this.cacheHelper.getReadableDatabase();
        // MediaPlayer.create returns null if the sound cannot be prepared, which is why onDestroy
        // checks for null.
        this.player = MediaPlayer.create(this, R.raw.season_bgm_gift);
        SharedPreferences sharedPreferences = getSharedPreferences(getText(R.string.PrefName).toString(), 0);
        ((TextView) findViewById(R.id.eventText)).setText(x1_2.h(sharedPreferences, "myoji", "", new StringBuilder(), "さま。いつも村の運営ありがとうございます。日頃の感謝の印として村の蜜柑の木で採れたものをお持ちしました。"));
        ((Button) findViewById(R.id.ok_button)).setOnClickListener(this.firstListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving state here is what the restore in onCreate reads back under the same "state" key.
        outState.putInt("state", this.state);
    }

    @Override
    public void onDestroy() {
        if (this.player != null) {
            // release frees the native player, and clearing the field stops a second release from
            // running.
            this.player.release();
            this.player = null;
        }
        super.onDestroy();
    }
}

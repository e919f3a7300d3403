/*
 * A season event screen that greets the player by surname and presents a gift from the village
 * peach tree. It restores its page number from saved state, opens the two database singletons and
 * creates a MediaPlayer with the gift music, which onDestroy releases. The OK button gets the
 * first reward listener; the second listener is created here but not attached in this code.
 */
package net.obdefen.myojiSengoku3;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import java.util.HashMap;

public class PeachActivity
extends SeasonBaseActivity {
    /**
     * Starts at 1 on a fresh launch and is written back in onSaveInstanceState, so it survives
     * recreation such as rotation.
     */
    public int currentPage;
    public GameDatabase databaseHelper;
    /**
     * Both listeners are built with this activity and differ only by index, 0 or 1.
     */
    public final PeachRewardListener firstListener = new PeachRewardListener(this, 0);
    public MediaPlayer player;
    public HashMap residentMap;
    public final PeachRewardListener secondListener = new PeachRewardListener(this, 1);
    public Sengoku3Database settingsDatabase;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.peach);
        // A null bundle means a fresh start; otherwise the saved page is used, or 1 if the key is
        // absent.
        this.currentPage = bundle != null ? bundle.getInt("currentPage", 1) : 1;
        ((Button)this.findViewById(R.id.ok_button)).setOnClickListener(this.firstListener);
        this.getResources().getAssets();
        this.databaseHelper = GameDatabase.getInstance(this);
        // Opening a readable database before it is used makes any creation or upgrade work run
        // here, during onCreate.
        this.databaseHelper.getReadableDatabase();
        this.getResources().getAssets();
        this.settingsDatabase = Sengoku3Database.getInstance(this);
        this.settingsDatabase.getReadableDatabase();
        this.player = MediaPlayer.create(this, R.raw.season_bgm_gift);
        // Mode 0 is Context.MODE_PRIVATE; the file name comes from the PrefName string resource.
        SharedPreferences sharedPreferences = this.getSharedPreferences(this.getText(R.string.PrefName).toString(), 0);
        ((TextView)this.findViewById(R.id.eventText)).setText(x1_2.h(sharedPreferences, "myoji", "", new StringBuilder(), "さま。いつも村の運営ありがとうございます。日頃の感謝の印として村の桃の木で採れたものをお持ちしました。"));
        ((Button)this.findViewById(R.id.ok_button)).setOnClickListener(this.firstListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check, together with the reset to null, means a second call does not release
        // the player twice.
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentPage", this.currentPage);
    }
}

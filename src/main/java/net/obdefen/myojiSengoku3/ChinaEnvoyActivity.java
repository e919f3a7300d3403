/*
 * Shows a single envoy message screen. onCreate wires the OK button, restores dialogPage, opens
 * both databases and fills eventText. dialogPage survives recreation through onSaveInstanceState,
 * and the MediaPlayer created in onCreate is released in onDestroy.
 */
package net.obdefen.myojiSengoku3;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;

public class ChinaEnvoyActivity extends SeasonBaseActivity {

    /**
     * Each listener receives this activity and an index. Listener A is attached to ok_button.
     */
    public final ChinaEnvoyClickListener clickListenerA = new ChinaEnvoyClickListener(this, 0);
    public final ChinaEnvoyClickListener clickListenerB = new ChinaEnvoyClickListener(this, 1);
    public GameDatabase dbHelper;
    public MediaPlayer bgm;
    public Sengoku3Database gameDatabase;
    public int dialogPage = 1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.sengoku3_chinaenvoy_activity);

        this.findViewById(R.id.ok_button).setOnClickListener(this.clickListenerA);
        // dialogPage starts at 1 on a fresh create and is restored from the saved state on recreation.
        this.dialogPage = savedInstanceState != null ? savedInstanceState.getInt("dialogPage", 1) : 1;

        final Resources resources = getResources();
        final AssetManager assetManager = resources.getAssets();

        // テーブルオープン
        this.dbHelper = GameDatabase.getInstance(this);
        final SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();

        final Resources resources2 = getResources();
        final AssetManager assetManager2 = resources2.getAssets();

        // テーブルオープン
        this.gameDatabase = Sengoku3Database.getInstance(this);
        final SQLiteDatabase readableDatabase2 = this.gameDatabase.getReadableDatabase();

        // create returns null when the player cannot be built, which is why onDestroy checks for
        // null.
        this.bgm = MediaPlayer.create(this, R.raw.sand_croissant);

        SharedPreferences sharedPreferences = this.getSharedPreferences(this.getText(R.string.data_shared_preferences).toString(), MODE_PRIVATE);

        TextView talkTextView = this.findViewById(R.id.eventText);
        // eventText is set from the result of x1_2.h. It is given the data preferences, the
        // "myoji" key with a "" default, and the phrases placed before and after.
        String talkText = com.google.android.gms.internal.play_billing.x1_2.h(sharedPreferences, "myoji", "",
                new StringBuilder("よく我々明の侵略を防いだな。"),
                "を日本国王と認め貿易をしてやろう。次はぜひ、明帝国へ攻め込んで来るがよい、ハハハ");
        talkTextView.setText(talkText);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the "dialogPage" read in onCreate, or the restore falls back to 1.
        outState.putInt("dialogPage", this.dialogPage);
    }

    @Override
    public void onDestroy() {
        if (this.bgm != null) {
            this.bgm.release();
            this.bgm = null;
        }
        super.onDestroy();
    }

}

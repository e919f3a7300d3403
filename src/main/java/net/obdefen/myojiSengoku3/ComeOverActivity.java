/*
 * Shows a newcomer greeting screen. onCreate opens both databases, wires main_menu_btn, sets
 * textArea3 from x1_2.h (given the preferences, the "myoji" key and two phrases) and records item
 * 28 as used.
 */
package net.obdefen.myojiSengoku3;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TextView;

import java.util.HashMap;

public class ComeOverActivity extends SeasonBaseActivity {

    /**
     * Each listener receives this activity and an index. Listener A is attached to main_menu_btn.
     */
    public final ComeOverClickListener clickListenerA = new ComeOverClickListener(this, 0);
    public final ComeOverClickListener clickListenerB = new ComeOverClickListener(this, 1);
    public GameDatabase dbHelper;
    public Sengoku3Database gameDatabase;
    public int villageMode;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.sengoku3_come_over_activity);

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

        // Set to 1 on every create.
        this.villageMode = 1;

        this.findViewById(R.id.main_menu_btn).setOnClickListener(this.clickListenerA);

        SharedPreferences sharedPreferences = this.getSharedPreferences(this.getText(R.string.data_shared_preferences).toString(), MODE_PRIVATE);

        TextView talkTextView = this.findViewById(R.id.textArea3);
        String talkText = com.google.android.gms.internal.play_billing.x1_2.h(sharedPreferences, "myoji", "",
                new StringBuilder("ここが"),
                "村か。なかなか良いところだな。我々が持つ農業の知識を村のものに教えよう。");
        talkTextView.setText(talkText);

        // The row for item 28 is read from GameDatabase and passed to
        // Sengoku3Database.insertUsedItem. This runs on every onCreate, so a recreation inserts it
        // again.
        HashMap itemData = this.dbHelper.getItem(28);
        this.gameDatabase.insertUsedItem(itemData);

    }
}

/*
 * Handles a famous visitor's arrival. On a fresh start onCreate takes the visitor name, item id
 * and visitor id from the intent; on recreation it takes them from the saved state. It then shows
 * the name, a fixed greeting and an asset image picked by id, logs the arrival in the village
 * history, and adds a comeFamous row unless one exists for that name. onSaveInstanceState writes
 * the same three keys back.
 */
package net.obdefen.myojiSengoku3;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.ref.SoftReference;

public class ComeFamousActivity extends SeasonBaseActivity {

    public final ComeFamousClickListener clickListenerA = new ComeFamousClickListener(this, 0);
    public final ComeFamousClickListener clickListenerB = new ComeFamousClickListener(this, 1);
    public final ComeFamousClickListener clickListenerC = new ComeFamousClickListener(this, 2);
    public GameDatabase dbHelper;
    public Sengoku3Database gameDatabase;
    public String famousName;
    public int itemId;
    public int famousId;
    /**
     * Forced to 1 on every create and never restored.
     */
    public int pageIndex = 1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.sengoku3_come_famous_activity);

        this.findViewById(R.id.main_menu_btn).setOnClickListener(this.clickListenerA);

        this.pageIndex = 1;

        if (savedInstanceState == null || savedInstanceState.isEmpty()
                ) {

            if (this.getIntent().getExtras() != null) {
                // If any of the three extras is missing, the screen opens VillageActivity, waits a
                // second and finishes. The return skips the rest of onCreate, so no history entry
                // or record is written.
                if (this.getIntent().getExtras().get("namae") == null || this.getIntent().getExtras().get("item_id") == null || this.getIntent().getExtras().get("comeFamousId") == null) {
                    Intent intent = new Intent(this, VillageActivity.class);
                    this.startActivity(intent);
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                    this.finish();
                    return;
                }
                this.famousName = this.getIntent().getExtras().getString("namae");
                this.itemId = this.getIntent().getExtras().getInt("item_id");
                this.famousId = this.getIntent().getExtras().getInt("comeFamousId");
            }
        } else {
            // These keys mirror the ones written in onSaveInstanceState.
            this.famousName = savedInstanceState.getString("namae");
            this.itemId = savedInstanceState.getInt("item_id");
            this.famousId = savedInstanceState.getInt("comeFamousId");
        }

        final Resources resources = getResources();
        final AssetManager assetManager = resources.getAssets();

        // テーブルオープン
        this.dbHelper = GameDatabase.getInstance(this);
        final SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();

        final Resources resources2 = getResources();
        final AssetManager assetManager2 = resources2.getAssets();

        // テーブルオープン
        this.gameDatabase = Sengoku3Database.getInstance(this);
        final SQLiteDatabase readableDatabase2 = this.gameDatabase.getReadableDatabase();

        SharedPreferences sharedPreferences = this.getSharedPreferences(this.getText(R.string.data_shared_preferences).toString(), MODE_PRIVATE);
        TextView nameText = this.findViewById(R.id.textArea);
        nameText.setText(this.famousName + "がやってきました");

        TextView talkTextView = this.findViewById(R.id.textArea3);
        String talkText = "ここはなかなか良い国だ。良い物を持ってきたので、そなたにあげよう。";
        talkTextView.setText(talkText);

        ImageView imageView = this.findViewById(R.id.imgFamous);
        try {
            // The asset path comes from the id, so id 3 loads comeFamous/comeFamous3.png. A
            // missing asset is caught and printed, leaving imgFamous unchanged.
            String assetPath = "comeFamous/comeFamous" + famousId + ".png";
            InputStream stream = getResources().getAssets().open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            SoftReference softReference = new SoftReference(bitmap);
            // get() returns the bitmap because the local variable still holds a strong reference
            // to it.
            imageView.setImageBitmap((Bitmap) softReference.get());
            stream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Logged with type "20" on every create that passes the extras check, recreations
        // included.
        this.gameDatabase.insertVillageHistory(this.famousName + "がやってきました", "20");

        // The lookup is by name, so repeat visits by the same name keep the first row and its
        // first_date.
        if (this.gameDatabase.getFamousByName(this.famousName).isEmpty()) {

            Sengoku3Database sengoku3Database = this.gameDatabase;
            Integer integer = this.famousId;
            long date = System.currentTimeMillis();
            SQLiteDatabase writableDatabase = sengoku3Database.getWritableDatabase();
            writableDatabase.beginTransaction();

            ContentValues initialValues = new ContentValues();

            // The row stores the numeric visitor id, first_date in epoch milliseconds and status
            // "0".
            initialValues.put("famous_id", integer);
            initialValues.put("first_date", date);
            initialValues.put("status", "0");

            writableDatabase.insert("comeFamous", null, initialValues);
            // Marking the transaction successful before endTransaction commits the insert. Without
            // that call, endTransaction would roll it back.
            writableDatabase.setTransactionSuccessful();
            writableDatabase.endTransaction();
        }

        this.findViewById(R.id.btnOk).setVisibility(View.VISIBLE);
        Button btn = this.findViewById(R.id.btnOk);
        btn.setOnClickListener(this.clickListenerC);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("namae", this.famousName);
        outState.putInt("item_id", this.itemId);
        outState.putInt("comeFamousId", this.famousId);
    }
}

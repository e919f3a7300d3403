/*
 * Shows the list of famous visitors by reading village history rows of kind "20" whose message
 * ends with a fixed arrival phrase, oldest first. Each row becomes a map, and the maps are stored
 * in historyList before the list adapter is attached. When no row matches, a message dialog says
 * that none have arrived yet, but the empty list is still set up. The footer menu buttons reuse
 * listeners inherited from the base activity.
 */
package net.obdefen.myojiSengoku3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.ActivityHolder;
import dialog.MessageDialog;

public class FamousResidentListActivity extends SeasonBaseActivity {
    public GameDatabase itemDatabase;
    public Sengoku3Database historyDatabase;
    public ArrayList historyList;

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        this.setContentView(R.layout.wrapper_activity);
        FrameLayout container = (FrameLayout) this.findViewById(R.id.wrapper_view);
        // The same inflater is passed to the list adapter below, so rows are inflated with the
        // application context.
        LayoutInflater inflater = (LayoutInflater) this.getApplicationContext().getSystemService("layout_inflater");
        View contentView = inflater.inflate(R.layout.famous_resident_list, null);
        this.applyFont(contentView);
        container.addView(contentView);
        this.getResources().getAssets();
        this.itemDatabase = GameDatabase.getInstance(this);
        this.itemDatabase.getReadableDatabase();
        this.getResources().getAssets();
        this.historyDatabase = Sengoku3Database.getInstance(this);
        this.historyDatabase.getReadableDatabase();
        this.getSharedPreferences(this.getText(R.string.PrefName).toString(), 0);
        ArrayList list = new ArrayList<>();
        SQLiteDatabase database = this.historyDatabase.getReadableDatabase();
        // The second argument is a LIKE pattern with a leading % and no trailing one, so only
        // messages ending in the arrival phrase match. Satisfaction-level messages also use kind
        // "20" but end differently, so they are excluded.
        String[] args = {"20", "%がやってきました"};
        Cursor cursor = null;
        try {
            // history_time is ordered ascending, so the oldest arrival comes first.
            cursor = database.rawQuery("SELECT message,history_kind,history_time FROM villageHistory WHERE history_kind=? AND message LIKE ? ORDER BY history_time ", args);
            while (cursor.moveToNext()) {
                HashMap row = new HashMap<>();
                row.put("message", cursor.getString(0));
                row.put("history_kind", cursor.getString(1));
                // history_time is read as a long, unlike the two string columns.
                row.put("history_time", cursor.getLong(2));
                list.add(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in every case. It stays null if rawQuery itself threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        this.historyList = list;
        // The dialog is informational only. The list view, adapter and menu listeners are still
        // set up below.
        if (list.size() == 0) {
            MessageDialog messageDialog = new MessageDialog(this);
            messageDialog.title = "有名武将一覧";
            messageDialog.message = "まだ村に有名武将は来ていないようです";
            messageDialog.requestCode = 100;
            messageDialog.positiveText = "OK";
            messageDialog.show();
        }
        ListView listView = (ListView) contentView.findViewById(R.id.list);
        listView.setAdapter(new app.click.ItemListAdapter(this, inflater, 3));
        listView.setOnItemClickListener(new ActivityHolder(this, 1, contentView));
        this.findViewById(R.id.seiyakBtn).setOnClickListener(this.menuClickListener5);
        this.findViewById(R.id.toriatukai).setOnClickListener(this.menuClickListener9);
        this.findViewById(R.id.tokushou).setOnClickListener(this.menuClickListener6);
        this.findViewById(R.id.toriatukai2).setOnClickListener(this.menuClickListener7);
        this.findViewById(R.id.shiharaihouhou).setOnClickListener(this.menuClickListener8);
        this.findViewById(R.id.kiyaku).setOnClickListener(this.menuClickListener1);
    }
}

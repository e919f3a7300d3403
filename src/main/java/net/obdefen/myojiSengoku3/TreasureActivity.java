/*
 * Shows the village's treasure hall. onCreate reads two lists of rare items once by joining the
 * player's item and building tables with the master item table: allItems holds what the player
 * has, and availableItems holds everything released so far. The title uses the saved myoji
 * preference, a counter shows owned over released, and a grid shows displayedItems. refreshGrid
 * picks the list from showAvailable and redraws the grid, so the flag must be set before it is
 * called.
 */
package net.obdefen.myojiSengoku3;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;


import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TreasureActivity extends SeasonBaseActivity {
    public GameDatabase itemDatabase;
    public Sengoku3Database gameDatabase;
    public List displayedItems;
    /**
     * True from the constructor, so the grid first shows the released items.
     */
    public boolean showAvailable;
    /**
     * Owned rare items as maps with item_id, item_name, item_kind, item_text, item_image and
     * item_time.
     */
    public ArrayList allItems;
    public ArrayList availableItems;

    public TreasureActivity() {
        super();
        this.showAvailable = true;
    }

    /**
     * Cancellation is ignored.
     */
    @Override
    public final void onCancelled(int arg0) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.treasure);
        this.getResources().getAssets();
        this.itemDatabase = GameDatabase.getInstance(this);
        this.getResources().getAssets();
        this.gameDatabase = Sengoku3Database.getInstance(this);
        SharedPreferences preferences = this.getSharedPreferences(this.getText(R.string.PrefName).toString(), 0);

        // Rare items the player owns or has built.
        String[] attachArgs = new String[1];
        Sengoku3Database ownedDatabase = this.gameDatabase;
        ArrayList ownedItems = new ArrayList();
        SQLiteDatabase ownedDb = ownedDatabase.getReadableDatabase();
        attachArgs[0] = ownedDatabase.context.getDatabasePath(ownedDatabase.dataDbName).getPath();
        // The master database file is attached as sengoku3_db so one query can join it with this
        // database's item and building tables; it is detached after the read.
        ownedDb.execSQL("attach database ? as sengoku3_db", attachArgs);
        String[] queryArgs = new String[0];
        Cursor ownedCursor = null;
        try {
            // An item counts as owned if it is in the item table or has at least one building, and
            // its item_rare is '1'; UNION drops items found in both. item_time is the earlier of
            // the item time and the first building time, or 0 if neither exists: item time 20 and
            // first building 15 give 15.
            StringBuilder sql = new StringBuilder("SELECT a.item_id,a.item_name,a.item_kind,a.item_text,a.item_image,\nCASE WHEN i.item_time IS NULL AND b.item_time IS NULL THEN 0\nWHEN b.item_time IS NULL THEN i.item_time \nWHEN i.item_time IS NULL THEN b.item_time \nWHEN i.item_time<b.item_time THEN i.item_time ELSE b.item_time END AS item_time  \nFROM \n(SELECT i.item_id,mi.item_name,mi.item_kind,mi.item_text,mi.item_image FROM item i INNER JOIN sengoku3_db.item mi ON mi.item_id=i.item_id AND mi.item_rare='");
            sql.append(1);
            sql.append("' UNION SELECT DISTINCT b.item_id,mi.item_name,mi.item_kind,mi.item_text,mi.item_image FROM building b INNER JOIN sengoku3_db.item mi ON mi.item_id=b.item_id AND mi.item_rare='");
            sql.append(1);
            sql.append("') a  \nLEFT OUTER JOIN \nitem i ON a.item_id=i.item_id \nLEFT OUTER JOIN \n(SELECT MIN(item_time) AS item_time,item_id from building GROUP BY item_id)\n b ON a.item_id=b.item_id");
            // A failing query is printed and keeps the rows read so far; the cursor is closed in
            // finally and the detach still runs.
            ownedCursor = ownedDb.rawQuery(sql.toString(), queryArgs);
            while(ownedCursor.moveToNext()) {
                HashMap item = new HashMap();
                item.put("item_id", ownedCursor.getInt(0));
                item.put("item_name", ownedCursor.getString(1));
                item.put("item_kind", ownedCursor.getString(2));
                item.put("item_text", ownedCursor.getString(3));
                item.put("item_image", ownedCursor.getString(4));
                item.put("item_time", Long.valueOf(ownedCursor.getLong(5)));
                ownedItems.add(item);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if(ownedCursor != null) {
                ownedCursor.close();
            }
        }

        ownedDb.execSQL("detach database sengoku3_db");
        this.allItems = ownedItems;

        // All rare items released so far.
        String[] attachArgs2 = new String[1];
        Sengoku3Database availableDatabase = this.gameDatabase;
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        ArrayList availableList = new ArrayList();
        SQLiteDatabase availableDb = availableDatabase.getReadableDatabase();
        attachArgs2[0] = availableDatabase.context.getDatabasePath(availableDatabase.dataDbName).getPath();
        availableDb.execSQL("attach database ? as sengoku3_db", attachArgs2);
        String[] queryArgs2 = new String[0];
        // Released items are rows with item_rare '1', an item_kind other than '1', and an
        // item_from no later than today written as an eight-digit yyyyMMdd number. The same
        // item_time rule applies, so items the player lacks get 0.
        StringBuilder availableSql = new StringBuilder("SELECT mi.item_id,mi.item_name,mi.item_kind,mi.item_text,mi.item_image,\nCASE WHEN i.item_time IS NULL AND b.item_time IS NULL THEN 0\nWHEN b.item_time IS NULL THEN i.item_time \nWHEN i.item_time IS NULL THEN b.item_time \nWHEN i.item_time<b.item_time THEN i.item_time ELSE b.item_time END AS item_time \nFROM \nsengoku3_db.item mi \nLEFT OUTER JOIN \nitem i ON mi.item_id=i.item_id \nLEFT OUTER JOIN \n(SELECT MIN(item_time) AS item_time,item_id from building GROUP BY item_id)\n b ON mi.item_id=b.item_id\nWHERE mi.item_rare='");
        availableSql.append(1);
        availableSql.append("' and mi.item_kind<>'1' and mi.item_from<=");
        availableSql.append(dateFormat.format(new Date()));
        Cursor availableCursor = null;
        try {
            availableCursor = availableDb.rawQuery(availableSql.toString(), queryArgs2);
            while(availableCursor.moveToNext()) {
                HashMap item = new HashMap();
                item.put("item_id", availableCursor.getInt(0));
                item.put("item_name", availableCursor.getString(1));
                item.put("item_kind", availableCursor.getString(2));
                item.put("item_text", availableCursor.getString(3));
                item.put("item_image", availableCursor.getString(4));
                item.put("item_time", Long.valueOf(availableCursor.getLong(5)));
                availableList.add(item);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if(availableCursor != null) {
                availableCursor.close();
            }
        }

        availableDb.execSQL("detach database sengoku3_db");
        this.availableItems = availableList;
        // The grid starts on the released list, which matches the initial true of showAvailable.
        this.displayedItems = availableList;
        TextView titleView = (TextView)this.findViewById(R.id.title_txt);
        StringBuilder title = new StringBuilder(String.valueOf(preferences.getString("myoji", "")));
        title.append("村宝物殿");
        titleView.setText(title.toString());
        TextView countView = (TextView)this.findViewById(R.id.treasure_count);
        StringBuilder countText = new StringBuilder("所持数:");
        // The owned query has no kind or date filter, so the first number can count items that the
        // second leaves out.
        countText.append(this.allItems.size());
        countText.append("/");
        countText.append(this.availableItems.size());
        countView.setText(countText.toString());
        GridView grid = (GridView)this.findViewById(R.id.gridView1);
        LayoutInflater inflater = (LayoutInflater)this.getSystemService("layout_inflater");
        grid.setAdapter(new app.click.ItemListAdapter(this, inflater, 7));
        grid.setOnItemClickListener(new app.ui.clicks.ItemClickHandler(this, 11));
        this.findViewById(R.id.buttonAvailable).setOnClickListener(new TreasureClickListener(this, 0));
        this.findViewById(R.id.treasure_back).setOnClickListener(new TreasureClickListener(this, 1));
        // This call must follow setAdapter, because refreshGrid casts the grid's adapter.
        this.refreshGrid();
    }

    @Override
    public final void onResult(int requestCode, int resultCode, Bundle versionNumber) {
        super.onResult(requestCode, resultCode, versionNumber);
        // Request 101 with result -1 returns early and nothing else follows, so every result does
        // only what the superclass does.
        if(requestCode == 101) {
            if(resultCode == -1) {
                return;
            }
        }
    }

    public final void refreshGrid() {
        // Switching only swaps the lists built in onCreate and runs no query, so data added later
        // shows up only in a newly created activity.
        ArrayList items = this.showAvailable ? this.availableItems : this.allItems;
        this.displayedItems = items;
        GridView grid = (GridView)this.findViewById(R.id.gridView1);
        ((BaseAdapter)grid.getAdapter()).notifyDataSetChanged();
        grid.invalidateViews();
        // setSelection(0) moves back to the first cell after each switch.
        grid.setSelection(0);
    }
}

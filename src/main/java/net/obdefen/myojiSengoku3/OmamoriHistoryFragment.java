/*
 * Shows up to 100 rows of the omamoriHistory table as a list, newest CREATEDDATE first. onCreate
 * fetches the helper, and onCreateView, which runs after it, reads the rows into HashMaps and
 * stores them in historyList. It then hands the fragment to the list adapter and the item-click
 * handler.
 */
package net.obdefen.myojiSengoku3;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import java.util.ArrayList;
import java.util.HashMap;

public class OmamoriHistoryFragment extends Fragment {
    public ListView listView;
    /**
     * Replaced with a fresh list on each onCreateView, so it holds the rows of the latest query.
     */
    public ArrayList historyList = new ArrayList<HashMap>();
    public final MediaScanCompletionListener viewTypeConfig = new MediaScanCompletionListener(2);
    public OmamoriDbHelper dbHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu to be called.
        setHasOptionsMenu(true);
        // 枠組み読み込み
        View v1 = inflater.inflate(R.layout.fragment_omamori_history, container, false);

        // 御守履歴取得（新しい順に最大100件）
        SQLiteOpenHelper h1 = this.dbHelper;
        ArrayList list = new ArrayList<>();
        // The query has no placeholders, so the argument array is empty; the column indexes 0 to 5
        // follow the SELECT order.
        Cursor cursor = h1.getReadableDatabase()
                .rawQuery("SELECT HISTORYID,NAMAE,OMAMORIID,PRODUCTID,IMAGENAME,CREATEDDATE FROM omamoriHistory order by CREATEDDATE DESC LIMIT 100",
                new String[0]);
        while (cursor.moveToNext()) {
            HashMap map = new HashMap<>();
            map.put("historyId", cursor.getInt(0));
            // namae and productId are passed as keys to the Utils calls along with columns 1 and
            // 3; their results are stored under omamoriId and imageName.
            map.put("omamoriId", Utils.putStringAndReadInt(map, "namae", cursor.getString(1), cursor, 2));
            map.put("imageName", Utils.putColumnAndRead(cursor, 3, map, "productId", 4));
            map.put("createdDate", cursor.getLong(5));
            list.add(map);
        }
        cursor.close();
        // Closing the helper also closes its database; a later getReadableDatabase opens it again.
        h1.close();
        historyList = list;

        listView = (ListView) v1.findViewById(R.id.itemGridView);
        LayoutInflater inf = (LayoutInflater) getContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        listView.setAdapter(new app.click.ItemListAdapter(this, inf, 4));
        listView.setOnItemClickListener(new app.ui.clicks.ItemClickHandler(this, 8));
        return v1;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // getActionBar returns null when the activity has no platform action bar; the
            // exception that follows is caught, so the view still appears.
            getActivity().getActionBar().setTitle("\u5fa1\u5b88\u5c65\u6b74");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

        FragmentActivity activity = getActivity();
        getResources().getAssets();
        dbHelper = OmamoriDbHelper.getInstance(activity);
    }

    // オプションメニュー作成(画面右上の　︙　)
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // The menu must already hold action_edit; this screen hides it.
        MenuItem item = (MenuItem) menu.findItem(R.id.action_edit);
        item.setVisible(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            isAdded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

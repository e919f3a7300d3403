/*
 * Lists the items on sale, filters them with a row of level tabs and shows how much rice is
 * available to spend. onCreate loads the full sale list into the items field and attaches an
 * adapter that is given this activity. refreshItemList later replaces items according to
 * selectedTab, then notifies that same adapter and scrolls back to the top. The screen also shows
 * tutorial step 4 once, releases its sound player on destroy and, on result 101 with RESULT_OK,
 * moves to the charge screen.
 */
package net.obdefen.myojiSengoku3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.obdefen.myojiSengoku3.CapacityCalculator;
import dialog.MessageDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 商品の売り物リスト
 */
public class ItemSellerActivity extends SeasonBaseActivity {
	public GameDatabase itemDb;
	public Sengoku3Database villageDb;
	/**
	 * Holds one map per item. onCreate and refreshItemList swap in a whole new list rather than
	 * editing the old one.
	 */
	public ArrayList items;

	public MediaPlayer soundPlayer;
	/**
	 * Chooses the query in refreshItemList: 1 is every sale item, 2 is kind 1, 3 is kinds 2 and 3,
	 * 4 is kind 4 and 5 is kind 5. It starts at 1 to match the full list loaded in onCreate.
	 */
	public int selectedTab=1;

	@Override
	public final void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		this.setContentView (R.layout.activity_item_seller);

		FrameLayout frame = (FrameLayout)findViewById (R.id.frame);
		LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        // The shared list layout is inflated without a parent, fonts are applied to it, and only
        // then is it added to the frame.
        View rootView = inflater.inflate (R.layout.item_list_base, null);
        applyFont (rootView);
        frame.addView (rootView);

        //DBのインスタンス取得
        getResources ().getAssets ();
        itemDb = GameDatabase.getInstance (this);
        getResources ().getAssets ();
        villageDb = Sengoku3Database.getInstance (this);

        // Created once here and released in onDestroy.
        soundPlayer = MediaPlayer.create (this, R.raw.yoriki);

        //アイテムリストの作成
		items = itemDb.getSaleItems ();

		TextView subTitle = (TextView)rootView.findViewById (R.id.subTitle);
		// The first line shows the total from CapacityCalculator.calculate, and the second line
		// shows the paid part from getPaidIne.
		subTitle.setText ("アイテム購入 " + CapacityCalculator.calculate (this) + "稲\nうち有償稲" + CapacityCalculator.getPaidIne (this) + "稲");

		// When the seller flag is set, the same text gains a merchant note and the merchant image
		// is made visible; otherwise the image keeps its layout visibility.
		if (prefs.getBoolean ("seller", false))
		{
			subTitle.setText ("アイテム購入 " + CapacityCalculator.calculate (this) + "稲(商人がいます)\nうち有償稲" + CapacityCalculator.getPaidIne (this) + "稲");
			rootView.findViewById (R.id.imgMerchant).setVisibility (View.VISIBLE);
		}

        ListView listView = (ListView)rootView.findViewById (R.id.listView);
        // The adapter is given this activity and the value 2, and refreshItemList notifies this
        // same adapter after it replaces items. Taps go to ItemClickHandler with code 7.
        listView.setAdapter (new MarketAdapter (this, 2));
        listView.setOnItemClickListener (new app.ui.clicks.ItemClickHandler (this, 7));

        // Runs only when the tutorial flag is set and the scene is exactly 4.
        if (prefs.getBoolean ("isTutorial", false) && prefs.getInt ("tutorialScene", 0) == 4)
        {
        	//チュートリアル４
        	MessageDialog dialog = new MessageDialog (this);
        	dialog.title = "チュートリアル4";
        	dialog.message = "貯まった稲を使って米蔵を買いましょう。\n\n"
        			+ "アイテムの一覧から「米蔵」を探してタップしてください。\n"
        			+ "村の画面に移動し、建てたい空き地をタップすると、稲と引き換えに建てることができます。\n\n"
        			+ "ではやってみましょう。\n";
        	dialog.requestCode = 100;
        	dialog.positiveText = "OK";
        	dialog.show ();

    		// The scene moves to 5 right after the dialog is shown, and commit writes it
    		// synchronously, so a later onCreate will not repeat this dialog unless the scene is
    		// set back to 4.
    		prefsEditor.putInt ("tutorialScene", 5);
    		prefsEditor.commit ();
        }

        //カテゴリ変更ボタンのリスナー
        int[] levelButtons = {R.id.levelAll, R.id.levelLv1, R.id.levelLv2, R.id.levelLv3, R.id.levelLv4};
        for (int i = 0; i< levelButtons.length; i++)
        {
        	// Each tab listener gets its index 0–4 in the order of the ids above, and
        	// refreshItemList highlights these same buttons for selectedTab 1–5.
        	rootView.findViewById (levelButtons[i]).setOnClickListener (new ItemSellerLevelListener (this, i));
        }

        //メニューボタンのリスナー
		findViewById (R.id.btnMap).setOnClickListener (menuClickListener5);
		findViewById (R.id.btnBbs).setOnClickListener (menuClickListener9);
		findViewById (R.id.btnChat).setOnClickListener (menuClickListener6);
		findViewById (R.id.btnRanking).setOnClickListener (menuClickListener7);
		findViewById (R.id.btnCharge).setOnClickListener (menuClickListener8);
		findViewById (R.id.btnMenu).setOnClickListener (menuClickListener1);
	}

	@Override
	public void onDestroy ()
	{
		// Released before super.onDestroy and then nulled, so a second call skips the release.
		if (soundPlayer != null)
		{
			soundPlayer.release ();
			soundPlayer = null;
		}
		super.onDestroy ();
	}

	@Override
	public final void onDialogShown ()
	{
	}
	@Override
	public final void onCancelled (int requestCode)
	{
	}
	@Override
	public final void onResult (int requestCode, int resultCode, Bundle bundle)
	{
		// The base class handles every result first. Only code 101 with RESULT_OK leads on to the
		// charge screen.
		super.onResult (requestCode, resultCode, bundle);
		if (requestCode == 101 && resultCode == Activity.RESULT_OK)
		{
			//有償稲買う
			Intent intent = new Intent (this, ChargeActivity.class);
			startActivity (intent);
			finish ();
			// The flag is cleared only after finish on this path, while each ActionClickListener
			// branch sets the same flag to true.
			confirmingExit = false;
		}
	}

	/**
	 * 選択されたタブのボタンを強調表示する
	 */
    public final void highlightTab (Button clickedButton)
    {
        int[] buttons = {R.id.levelAll, R.id.levelLv1, R.id.levelLv2, R.id.levelLv3, R.id.levelLv4};
    	//ボタン全部を未選択の背景に戻す
    	for (int i=0; i<buttons.length; i++)
    	{
    		// All five tabs go back to gold600 before the clicked one gets gold500; in the reverse
    		// order no tab would stay highlighted.
    		findViewById (buttons[i]).setBackgroundResource (R.drawable.gold600);
    	}
    	clickedButton.setBackgroundResource (R.drawable.gold500);
    }

    /**
     * 選択中のタブに応じて販売アイテム一覧を読み直す
     */
    public final void refreshItemList ()
    {
    	// Each branch rebuilds items and highlights its own tab. A selectedTab outside 1–5 leaves
    	// both unchanged, but the list is still refreshed at the end.
    	if (selectedTab == 1)
    	{
    		items = itemDb.getSaleItems ();
    		highlightTab ((Button)findViewById (R.id.levelAll));
    	}
    	else if (selectedTab == 2)
    	{
    		// Today is formatted as eight digits, year first, and placed in the query unquoted, so
    		// item_from<= compares numbers and hides items whose start day is after today. Items
    		// with seller '9' are always excluded.
    		DateFormat format = new SimpleDateFormat ("yyyyMMdd");
    		ArrayList list = new ArrayList ();
    		SQLiteDatabase db = itemDb.getReadableDatabase ();
    		String[] args = {"1"};
    		Cursor cursor = db.rawQuery ("SELECT item_id,item_name,item_price,item_kind,item_text,item_image,item_effect,item_effect_time,item_effect_percent,item_seller,item_grade,item_need,item_rare,payment_only,autograph FROM item WHERE item_kind =? and item_seller <> '9' and item_from<="
    				+ format.format (new Date ()) + " ORDER BY sort_order,item_kind ", args);
    		while (cursor.moveToNext ())
    		{
    			HashMap map = new HashMap ();
    			// Columns 0, 8 and 14 are read directly, and the Utils helpers are handed the map,
    			// the remaining column indexes and the keys written beside them.
    			map.put ("item_id", cursor.getInt (0));
    			map.put ("item_price", Utils.putStringAndReadInt (map, "item_name", cursor.getString (1), cursor, 2));
    			map.put ("item_text", Utils.putColumnAndRead (cursor, 3, map, "item_kind", 4));
    			map.put ("item_effect_time", Utils.putStringAndReadInt (map, "item_effect", Utils.putColumnAndRead (cursor, 5, map, "item_image", 6), cursor, 7));
    			map.put ("item_effect_percent", cursor.getDouble (8));
    			map.put ("item_need", Utils.putStringAndReadInt (map, "item_grade", Utils.putColumnAndRead (cursor, 9, map, "item_seller", 10), cursor, 11));
    			map.put ("payment_only", Utils.putColumnAndRead (cursor, 12, map, "item_rare", 13));
    			map.put ("autograph", cursor.getString (14));
    			list.add (map);
    		}
    		cursor.close ();
    		itemDb.close ();
    		// The new list replaces items only after the cursor has been read to the end.
    		items = list;
    		highlightTab ((Button)findViewById (R.id.levelLv1));
    	}
    	else if (selectedTab == 3)
    	{
    		DateFormat format = new SimpleDateFormat ("yyyyMMdd");
    		ArrayList list = new ArrayList ();
    		SQLiteDatabase db = itemDb.getReadableDatabase ();
    		// Kinds 2 and 3 share this tab, bound in order to the two placeholders in the IN
    		// clause.
    		String[] args = {"2", "3"};
    		Cursor cursor = db.rawQuery ("SELECT item_id,item_name,item_price,item_kind,item_text,item_image,item_effect,item_effect_time,item_effect_percent,item_seller,item_grade,item_need,item_rare,payment_only,autograph FROM item WHERE item_kind IN (?,?) and item_seller <> '9' and item_from<="
    				+ format.format (new Date ()) + " ORDER BY sort_order,item_kind ", args);
    		while (cursor.moveToNext ())
    		{
    			HashMap map = new HashMap ();
    			map.put ("item_id", cursor.getInt (0));
    			map.put ("item_price", Utils.putStringAndReadInt (map, "item_name", cursor.getString (1), cursor, 2));
    			map.put ("item_text", Utils.putColumnAndRead (cursor, 3, map, "item_kind", 4));
    			map.put ("item_effect_time", Utils.putStringAndReadInt (map, "item_effect", Utils.putColumnAndRead (cursor, 5, map, "item_image", 6), cursor, 7));
    			map.put ("item_effect_percent", cursor.getDouble (8));
    			map.put ("item_need", Utils.putStringAndReadInt (map, "item_grade", Utils.putColumnAndRead (cursor, 9, map, "item_seller", 10), cursor, 11));
    			map.put ("payment_only", Utils.putColumnAndRead (cursor, 12, map, "item_rare", 13));
    			map.put ("autograph", cursor.getString (14));
    			list.add (map);
    		}
    		cursor.close ();
    		itemDb.close ();
    		items = list;
    		highlightTab ((Button)findViewById (R.id.levelLv2));
    	}
    	else if (selectedTab == 4)
    	{
    		DateFormat format = new SimpleDateFormat ("yyyyMMdd");
    		ArrayList list = new ArrayList ();
    		SQLiteDatabase db = itemDb.getReadableDatabase ();
    		// Same query as the kind-1 tab but for kind 4; the kind-5 tab below differs only in
    		// its argument.
    		String[] args = {"4"};
    		Cursor cursor = db.rawQuery ("SELECT item_id,item_name,item_price,item_kind,item_text,item_image,item_effect,item_effect_time,item_effect_percent,item_seller,item_grade,item_need,item_rare,payment_only,autograph FROM item WHERE item_kind = ? and item_seller <> '9' and item_from<="
    				+ format.format (new Date ()) + " ORDER BY sort_order,item_kind", args);
    		while (cursor.moveToNext ())
    		{
    			HashMap map = new HashMap ();
    			map.put ("item_id", cursor.getInt (0));
    			map.put ("item_price", Utils.putStringAndReadInt (map, "item_name", cursor.getString (1), cursor, 2));
    			map.put ("item_text", Utils.putColumnAndRead (cursor, 3, map, "item_kind", 4));
    			map.put ("item_effect_time", Utils.putStringAndReadInt (map, "item_effect", Utils.putColumnAndRead (cursor, 5, map, "item_image", 6), cursor, 7));
    			map.put ("item_effect_percent", cursor.getDouble (8));
    			map.put ("item_need", Utils.putStringAndReadInt (map, "item_grade", Utils.putColumnAndRead (cursor, 9, map, "item_seller", 10), cursor, 11));
    			map.put ("payment_only", Utils.putColumnAndRead (cursor, 12, map, "item_rare", 13));
    			map.put ("autograph", cursor.getString (14));
    			list.add (map);
    		}
    		cursor.close ();
    		itemDb.close ();
    		items = list;
    		highlightTab ((Button)findViewById (R.id.levelLv3));
    	}
    	else if (selectedTab == 5)
    	{
    		DateFormat format = new SimpleDateFormat ("yyyyMMdd");
    		ArrayList list = new ArrayList ();
    		SQLiteDatabase db = itemDb.getReadableDatabase ();
    		String[] args = {"5"};
    		Cursor cursor = db.rawQuery ("SELECT item_id,item_name,item_price,item_kind,item_text,item_image,item_effect,item_effect_time,item_effect_percent,item_seller,item_grade,item_need,item_rare,payment_only,autograph FROM item WHERE item_kind = ? and item_seller <> '9' and item_from<="
    				+ format.format (new Date ()) + " ORDER BY sort_order,item_kind", args);
    		while (cursor.moveToNext ())
    		{
    			HashMap map = new HashMap ();
    			map.put ("item_id", cursor.getInt (0));
    			map.put ("item_price", Utils.putStringAndReadInt (map, "item_name", cursor.getString (1), cursor, 2));
    			map.put ("item_text", Utils.putColumnAndRead (cursor, 3, map, "item_kind", 4));
    			map.put ("item_effect_time", Utils.putStringAndReadInt (map, "item_effect", Utils.putColumnAndRead (cursor, 5, map, "item_image", 6), cursor, 7));
    			map.put ("item_effect_percent", cursor.getDouble (8));
    			map.put ("item_need", Utils.putStringAndReadInt (map, "item_grade", Utils.putColumnAndRead (cursor, 9, map, "item_seller", 10), cursor, 11));
    			map.put ("payment_only", Utils.putColumnAndRead (cursor, 12, map, "item_rare", 13));
    			map.put ("autograph", cursor.getString (14));
    			list.add (map);
    		}
    		cursor.close ();
    		itemDb.close ();
    		items = list;
    		highlightTab ((Button)findViewById (R.id.levelLv4));
    	}
    	ListView listView = (ListView)findViewById (R.id.listView);
		((BaseAdapter)listView.getAdapter ()).notifyDataSetChanged ();
		listView.invalidateViews ();
		listView.setSelection (0);
    }
}

/*
 * Item market screen that loads its list in the background and reacts to dialog results. onCreate
 * puts the item_market layout inside the all layout's main_content. It wires the tabs, the
 * own-items checkbox, the sort button and two more buttons to ItemMarketClickListener kinds, and
 * the menu buttons to inherited listeners. It then starts the first load and, until turned off,
 * shows an explanation dialog. Each load creates and runs a new ItemMarketTask of kind 0; a
 * confirmed request 101 runs one of kind 1. busyFlag is cleared when request 101 is declined and
 * when any dialog is cancelled.
 */
package net.obdefen.myojiSengoku3;

import dialog.MessageDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;

/**
 * The item list is loaded by ItemMarketTask. Dialog results come back through onResult, list
 * picks through onDialogItemSelected, and cancels through onCancelled.
 */
public class ItemMarketActivity extends SeasonBaseActivity {

	// データベース
	public GameDatabase primaryDatabaseHelper;
	public Sengoku3Database secondaryDatabaseHelper;
	// リスト
	public List itemList;
	public HashMap itemMap;
	public View layout;

	public String order = "0";

	public ProgressDialogFragment itemFilterListDialog;

	public boolean busyFlag = false;

	public final ItemMarketClickListener firstClickListener = new ItemMarketClickListener(this, 0);
	public final ItemMarketClickListener secondClickListener = new ItemMarketClickListener(this, 1);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all);

		FrameLayout layout_parent = (FrameLayout) findViewById(R.id.main_content);

		final LayoutInflater inflater =
				(LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent drops the root's XML layout params, and the view is then
		// added to the FrameLayout. Market controls are looked up in this view, and menu buttons
		// in the activity.
		layout = inflater.inflate(R.layout.item_market, null);
		applyFont(layout);

		// インスタンスをレイアウトに追加
		layout_parent.addView(layout);

		getResources().getAssets();
		primaryDatabaseHelper = GameDatabase.getInstance(this);

		getResources().getAssets();
		secondaryDatabaseHelper = Sengoku3Database.getInstance(this);

		MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.se_menu_door);
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}

		//アイテムを読み込む
		loadItems();

		ListView marketListView = (ListView) layout.findViewById(R.id.list);
		marketListView.setAdapter(new MarketAdapter(this, 0));
		marketListView.setOnItemClickListener(new app.ui.clicks.ItemClickHandler(this, 5));

		//イベントを設定する
		layout.findViewById(R.id.marketTab1).setOnClickListener(new ItemMarketClickListener(this, 2));
		layout.findViewById(R.id.marketTab2).setOnClickListener(new ItemMarketClickListener(this, 3));
		layout.findViewById(R.id.marketTab3).setOnClickListener(new ItemMarketClickListener(this, 4));
		layout.findViewById(R.id.marketTab4).setOnClickListener(new ItemMarketClickListener(this, 5));
		layout.findViewById(R.id.marketTab5).setOnClickListener(new ItemMarketClickListener(this, 6));
		((CheckBox) layout.findViewById(R.id.item_market_own_check)).setOnCheckedChangeListener(new ItemToggleListener(this, 0));
		layout.findViewById(R.id.item_market_sort_button).setOnClickListener(new ItemMarketClickListener(this, 7));
		layout.findViewById(R.id.dangoButton).setOnClickListener(firstClickListener);
		layout.findViewById(R.id.genreButton).setOnClickListener(secondClickListener);
		findViewById(R.id.seiyakBtn).setOnClickListener(menuClickListener3);
		findViewById(R.id.toriatukai).setOnClickListener(menuClickListener5);
		findViewById(R.id.tokushou).setOnClickListener(menuClickListener6);
		findViewById(R.id.toriatukai2).setOnClickListener(menuClickListener4);
		findViewById(R.id.shiharaihouhou).setOnClickListener(menuClickListener2);
		findViewById(R.id.kiyaku).setOnClickListener(menuClickListener0);

		// prefs comes from the base onCreate. The message shows on each visit until the positive
		// button stores false; the plain OK button leaves it on.
		if (prefs.getBoolean("marketMessage", true) ) {
			MessageDialog messageDialog = new MessageDialog(ItemMarketActivity.this);
			messageDialog.title = "アイテム市場";
			messageDialog.message = "アイテム市場では、他のユーザーとアイテムを売り買いすることができます。"
					+ "ここでは、他のユーザーが出品しているアイテムを見ることができ、選ぶと購入することができます。\n"
					+ "アイテムを出品したい場合は「所有アイテム」の画面から出品したいアイテムを選び、"
					+ "価格を入力します。";
			// This request code must match the 104 branch in onResult, which turns the message off for
			// good.
			messageDialog.requestCode = 104;
			messageDialog.positiveText = "OK(以後メッセージ非表示)";
			messageDialog.negativeText = "OK";
			messageDialog.show();
		}

	}


	// メニュータブ
	public final void selectTab(Button button){

		// Each of the five tabs is reset to the default background, then only the given button is
		// highlighted.
		findViewById(R.id.marketTab1).setBackgroundResource(R.drawable.button_default);
		findViewById(R.id.marketTab2).setBackgroundResource(R.drawable.button_default);
		findViewById(R.id.marketTab3).setBackgroundResource(R.drawable.button_default);
		findViewById(R.id.marketTab4).setBackgroundResource(R.drawable.button_default);
		findViewById(R.id.marketTab5).setBackgroundResource(R.drawable.button_default);
		button.setBackgroundResource(R.drawable.button_black_bg);
	}

	// アイテムリスト取得
	public final void loadItems(){
		// A new task is made on each call because an AsyncTask runs once; the thread-pool executor
		// lets it run alongside other AsyncTasks instead of queuing on the serial default.
		ItemMarketTask itemMarketTask = new ItemMarketTask(this, 0);
		itemMarketTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	public int pageNumber = 1;
	public String categoryFilter = "0";
	public boolean loadingFlag = false;

		// ダイアログのボタンが押されたときの処理
	@Override
	public final void onResult(int requestCode, int resultCode, Bundle data) {

		// Request 101 OK runs task kind 1 and any other result clears busyFlag. Request 102
		// reloads on any result. Request 103 OK opens ChargeActivity and finishes. Request 104 OK
		// stores marketMessage as false. Other codes reach only super.
		super.onResult(requestCode, resultCode, data);

		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			ItemMarketTask itemMarketTask = new ItemMarketTask(this, 1);
			itemMarketTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else if (requestCode == 101 && resultCode != Activity.RESULT_OK) {
			busyFlag = false;

		} else if (requestCode == 102 ) {

			// とりあえず再取得
			loadItems();

		// 課金画面へ移動
		} else if (requestCode == 103 ) {
			if (resultCode == Activity.RESULT_OK ) {
				Intent intent = new Intent(this, ChargeActivity.class);
				startActivity(intent);
				finish();
				confirmingExit = false;
			}
		// 初回メッセージ
		} else if (requestCode == 104 ) {
			if (resultCode == Activity.RESULT_OK ) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("marketMessage", false);
				editor.commit();
			}
		}

	}

		// リストをタッチしたときの処理
	@Override
	public final void onDialogItemSelected(int id, int which, Bundle clickedItem){

		super.onDialogItemSelected(id, which, clickedItem);

		// For list 111, which 0, 1 or 2 sets the filter to the same digit; any other index keeps
		// the current filter, yet the list still reloads.
		if (id == 111){
			if (which == 0) {
				categoryFilter = "0";
			} else if (which == 1) {
				categoryFilter = "1";
			} else if (which == 2) {
				categoryFilter = "2";
			}
			loadItems();
		}
	}

	// キャンセルしたときの処理
	@Override
	public final void onCancelled(int id){
		// Cleared whatever the dialog id.
		busyFlag = false;
	}

	@Override
	public final void onDialogShown(){

	}

}

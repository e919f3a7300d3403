/*
 * Shows the player's owned items in a filterable, sortable list and carries out what the player
 * picks for one item: equip or unequip, sell, list for sale, use, or hand it to another screen.
 * onCreate attaches the list page, loads the first list from gameDb, wires the tab, rarity and
 * sort controls and installs the adapter. refreshList re-runs the query for the current
 * filterMode, sortKey and rareOnly and redraws the list. onDialogItemSelected reacts to menu
 * choices (request codes 111 to 116) by opening confirm, count or price dialogs, and onResult
 * writes confirmed sales and equip changes (101 and 102) to the database. Both read selectedItem,
 * the chosen owned-list row, and use its item_id to fetch the master record from itemData for
 * price and seller data.
 */
package net.obdefen.myojiSengoku3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import dialog.MessageDialog;
import net.obdefen.myojiSengoku3.CapacityCalculator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * onDialogShown, onCancelled, onResult and onDialogItemSelected are overrides of
 * SeasonBaseActivity methods. applyFont, prefs and the menuClickListener fields also come from the
 * base class. The equip MessageDialogs built here carry requestCode 102, which is the code
 * onResult handles.
 */
public class ItemOwnActivity extends SeasonBaseActivity {

    /*オブジェクト----------------------------------*/
    public MediaPlayer soundPlayer;
    /**
     * Both players live as long as the screen and are released in onDestroy. Either may be null,
     * because MediaPlayer.create returns null when it cannot create a player. This class only
     * creates and releases them.
     */
    public MediaPlayer secondSoundPlayer;

    /**
     * Master item records: the sell and listing paths read item_price and item_seller from the map
     * its getItem returns, never from selectedItem.
     */
    public GameDatabase itemData;
    /**
     * Player-side data. Every list query and every write in this class goes through it, including
     * the raw join that refreshList runs in mode 3.
     */
    public Sengoku3Database gameDb;
    public ProgressDialogFragment dialogHelper;

    /*変数初期化-----------------------------------*/
    public HashMap selectedItem;
    /**
     * Rows currently shown, each a HashMap keyed by column name. refreshList replaces the whole
     * list with a new one instead of editing it.
     */
    public ArrayList itemList;

    /*変数初期化-----------------------------------*/
    public final String initialSortKey = "0";
    /**
     * When true, every query in refreshList keeps only rare items. In the mode-3 SQL this adds
     * mi.item_rare='1' to the join condition.
     */
    public boolean rareOnly = false;
    /**
     * In refreshList, 1 loads every item, 2 kind "1", 3 kinds 2 and 3 through a direct SQL join, 4
     * kind "4" and 5 kind "5". Any other value leaves itemList unchanged, though the view is still
     * redrawn.
     */
    public int filterMode = 1;  //表示する一覧の種類 1:全て 2〜5:種類別
    /**
     * Current order code, "0" to "5", passed to every query. The sort menu (request 111) sets it.
     * In the mode-3 SQL, "0" or an unknown code appends no ORDER BY, so rows arrive in whatever
     * order SQLite yields.
     */
    public String sortKey = "0";
    /**
     * Busy flag. This class only ever sets it to false. It is cleared when a dialog is shown,
     * cancelled or answered, and in several branches of onDialogItemSelected.
     */
    public boolean inProgress = false;


    /**
     * The order of steps matters here. The list page must be inflated and attached before anything
     * looks up its views. gameDb must be set before the first list is loaded and the summary text
     * is computed.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_tab);

        // The outer tab layout provides this frame and the bottom menu buttons; the owned-item
        // page is placed inside it.
        FrameLayout innerContent = (FrameLayout)findViewById(R.id.inner_content);
        //タブ用のレイアウトを指定
        LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the page's root layout parameters are not applied until
        // addView places it in the frame.
        View innerView = inflater.inflate(R.layout.activity_item_ownlist, null);
        // The base-class font is applied to the whole inflated tree before it is attached.
        applyFont(innerView);
        // Once the page is attached, activity-level findViewById reaches views inside it.
        // refreshList, selectTab and updateSummaryText look up listView, the filter buttons and
        // txtSummary that way.
        innerContent.addView(innerView);
        /*------------------------------------------------------------*/
        //アイテム一覧用DB
        getResources().getAssets();
        itemData = GameDatabase.getInstance(this);

        //一覧リストの作成
        getResources().getAssets();
        gameDb = Sengoku3Database.getInstance(this);

        //効果音準備
        MediaPlayer doorPlayer = MediaPlayer.create(ItemOwnActivity.this, R.raw.se_menu_door);
        if (doorPlayer != null) {
            doorPlayer.release();
        }
        // The buttons and menus in this class do not play these players.
        soundPlayer = MediaPlayer.create(ItemOwnActivity.this, R.raw.se_yes_button);
        secondSoundPlayer = MediaPlayer.create(ItemOwnActivity.this, R.raw.se_yes_buy_2);

        //所持している全てのアイテム一覧
        itemList = gameDb.getAllItems(initialSortKey,rareOnly);

        //サマリテキストの作成
        updateSummaryText();
        /*------------------------------------------------------------*/

        //リストを表示
        prefs.getBoolean("seller",false);
        // The list already loaded above used initialSortKey and rareOnly (still false). The screen
        // therefore opens with every item in default order, matching filterMode 1.
        ListView list = (ListView) innerView.findViewById(R.id.listView);
        // refreshList later fetches this same adapter back from the ListView to tell it the data
        // changed.
        MarketAdapter adapter = new MarketAdapter(this, 1);

        list.setAdapter(adapter);
        list.setOnItemClickListener(new app.ui.clicks.ItemClickHandler(this,6));

        /*------------------------------------------------------------*/
        //ソートボタン
        innerView.findViewById(R.id.btnFilterAll).setOnClickListener(new ItemSortClickListener(this,0));
        // The five filter tabs take indices 0 to 4 and the sort button takes 5 on the same
        // listener class. The five tabs line up with the five filterMode branches of refreshList
        // and the five buttons that selectTab recolors.
        innerView.findViewById(R.id.btnFilterKind1).setOnClickListener(new ItemSortClickListener(this,1));
        innerView.findViewById(R.id.btnFilterKind2).setOnClickListener(new ItemSortClickListener(this,2));
        innerView.findViewById(R.id.btnFilterKind3).setOnClickListener(new ItemSortClickListener(this,3));
        innerView.findViewById(R.id.btnFilterKind4).setOnClickListener(new ItemSortClickListener(this,4));
        CheckBox checkRare = (CheckBox) innerView.findViewById(R.id.checkRareOnly);
        checkRare.setOnCheckedChangeListener(new ItemToggleListener(this,1));
        innerView.findViewById(R.id.btnSort).setOnClickListener(new ItemSortClickListener(this,5));
        /*------------------------------------------------------------*/

        /*ボタンリスナ(ボタンレイアウト1_3_2)*/
        findViewById(R.id.btn_1_3_2_1).setOnClickListener(menuClickListener5);
        // The bottom menu buttons use listener fields from the base class, paired out of numeric
        // order: 5, 9, 6, 7, 8, 1.
        findViewById(R.id.btn_1_3_2_2).setOnClickListener(menuClickListener9);
        findViewById(R.id.btn_1_3_2_3).setOnClickListener(menuClickListener6);
        findViewById(R.id.btn_1_3_2_4).setOnClickListener(menuClickListener7);
        findViewById(R.id.btn_1_3_2_5).setOnClickListener(menuClickListener8);
        findViewById(R.id.btn_1_3_2_6).setOnClickListener(menuClickListener1);

    }

    /**
     * Releases both sound players before super.onDestroy and nulls the fields, so nothing later
     * holds a released player. The null checks cover players that MediaPlayer.create could not
     * make.
     */
    @Override
    public void onDestroy() {
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
        if (secondSoundPlayer != null) {
            secondSoundPlayer.release();
            secondSoundPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Clearing inProgress here, in onCancelled and at the end of onResult clears the flag whether
     * a dialog is only shown, dismissed or answered.
     */
    @Override
    public final void onDialogShown(){
        inProgress = false;
    }

    /**
     * All five tabs are reset to tan first and the chosen one is painted blue last. Swapping that
     * order would leave every tab tan. A button that is not one of the five still causes all five
     * to be reset.
     */
    public final void selectTab(Button selectedButton){
        //ボタンの色をリセット
        findViewById(R.id.btnFilterAll).setBackgroundResource(R.drawable.brush_button_tan_left);
        findViewById(R.id.btnFilterKind1).setBackgroundResource(R.drawable.brush_button_tan_left);
        findViewById(R.id.btnFilterKind2).setBackgroundResource(R.drawable.brush_button_tan_left);
        findViewById(R.id.btnFilterKind3).setBackgroundResource(R.drawable.brush_button_tan_left);
        findViewById(R.id.btnFilterKind4).setBackgroundResource(R.drawable.brush_button_tan_left);
        selectedButton.setBackgroundResource(R.drawable.brush_button_blue_left);

    }

    //一覧更新処理
    public final void refreshList(){
        //リストの取得
        if(filterMode == 1){
            //全てのアイテムを取得
            this.itemList = gameDb.getAllItems(this.sortKey,this.rareOnly);
            // Mode 1 highlights btnFilterAll. For the other modes the highlighted tab is one index
            // behind the mode: mode 2 highlights btnFilterKind1, and mode 5 highlights
            // btnFilterKind4.
            selectTab((Button) findViewById(R.id.btnFilterAll));

        }else if(filterMode == 2){
            // Modes 2, 4 and 5 each ask getItemsByKind for one kind code ("1", "4", "5"), with the
            // current sort code and rare flag.
            this.itemList = gameDb.getItemsByKind("1", this.sortKey,this.rareOnly);
            selectTab((Button) findViewById(R.id.btnFilterKind1));

        }else if(filterMode == 3) {
            //種類2,3のアイテムを取得(マスタDBを添付して結合)
            ArrayList list = new ArrayList<>();
            // Mode 3 builds its own query. It attaches the master database file under the alias
            // sengoku3_db on gameDb's readable connection, then joins the owned item table to the
            // master item table on item_id for kinds 2 and 3.
            SQLiteDatabase readableDatabase = gameDb.getReadableDatabase();
            String[] attachArgs = new String[1];
            // The file path is resolved from gameDb's context and its dataDbName field. ATTACH
            // receives it as a bound argument, so the path is never spliced into the SQL text.
            attachArgs[0] = gameDb.context.getDatabasePath(gameDb.dataDbName).getPath();
            // SQLite refuses to attach an alias that is already attached on the connection, so the
            // detach further down has to run on each pass through this branch. The try block
            // catches every Exception so that the detach is reached.
            readableDatabase.execSQL("attach database ? as sengoku3_db", attachArgs);
            String sql;
            // Both SQL strings end inside the ON clause with no WHERE, which lets an ORDER BY be
            // appended directly.
            if (this.rareOnly) {
                sql = "SELECT i.item_id,mi.item_name,i.item_count,mi.item_kind,mi.item_text,mi.item_image,mi.item_effect,mi.item_effect_time,mi.item_effect_percent,mi.item_rare,i.item_fit FROM item i INNER JOIN sengoku3_db.item mi ON mi.item_id=i.item_id and item_kind in (2,3)  AND mi.item_rare='1'";
            } else {
                sql = "SELECT i.item_id,mi.item_name,i.item_count,mi.item_kind,mi.item_text,mi.item_image,mi.item_effect,mi.item_effect_time,mi.item_effect_percent,mi.item_rare,i.item_fit FROM item i INNER JOIN sengoku3_db.item mi ON mi.item_id=i.item_id and item_kind in (2,3) ";
            }
            //並び順
            if (this.sortKey.equals("1")) {
                // Sort codes: "1" cheapest first, "2" by kind then item id, "3" largest item_time
                // first, "4" dearest first, "5" kind and id both descending. "0" or any other code
                // appends nothing.
                sql = sql.concat(" order by mi.item_price");
            } else if (this.sortKey.equals("2")) {
                sql = sql.concat(" order by mi.item_kind,i.item_id");
            } else if (this.sortKey.equals("3")) {
                sql = sql.concat(" order by i.item_time DESC");
            } else if (this.sortKey.equals("4")) {
                sql = sql.concat(" order by mi.item_price DESC");
            } else if (this.sortKey.equals("5")) {
                sql = sql.concat(" order by mi.item_kind DESC,i.item_id DESC");
            }
            // Stays null if rawQuery throws, so the finally block closes only a cursor that was
            // actually opened.
            Cursor cursor = null;
            try {
                // No placeholders in the SQL, hence empty selection arguments; every part of the
                // statement is built from fixed strings.
                cursor = readableDatabase.rawQuery(sql, new String[0]);
                while (cursor.moveToNext()) {
                    // Each row becomes a map using the keys the later handlers read: item_id,
                    // item_name, item_count, item_kind, item_image and item_fit. item_id and
                    // item_count are stored as Integer, and item_kind and item_fit as String. The
                    // handlers call toString on them, so either type works there.
                    HashMap map = new HashMap<>();
                    map.put("item_id", cursor.getInt(0));
                    map.put("item_name", cursor.getString(1));
                    map.put("item_count", cursor.getInt(2));
                    map.put("item_kind", cursor.getString(3));
                    map.put("item_text", cursor.getString(4));
                    map.put("item_image", cursor.getString(5));
                    map.put("item_effect", cursor.getString(6));
                    map.put("item_effect_time", cursor.getInt(7));
                    map.put("item_effect_percent", cursor.getDouble(8));
                    map.put("item_rare", cursor.getString(9));
                    map.put("item_fit", cursor.getString(10));
                    list.add(map);
                }
            } catch (Exception e) {
                // A failure while reading is only logged. Rows read before it stay in list, and
                // that partial list, possibly empty, becomes itemList below.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Runs after finally has closed the cursor, so no open statement still uses the
            // attached file. This frees the alias so the next mode-3 refresh can attach it again.
            readableDatabase.execSQL("detach database sengoku3_db");
            this.itemList = list;
            selectTab((Button) findViewById(R.id.btnFilterKind2));

        }else if(filterMode == 4) {
            this.itemList = gameDb.getItemsByKind("4", this.sortKey,this.rareOnly);
            selectTab((Button) findViewById(R.id.btnFilterKind3));

        }else if(filterMode == 5) {
            this.itemList = gameDb.getItemsByKind("5", this.sortKey,this.rareOnly);
            selectTab((Button) findViewById(R.id.btnFilterKind4));

        }

        //一覧を更新
        ListView listView = (ListView) findViewById(R.id.listView);
        // Runs for every filterMode, including values no branch matched. The adapter installed in
        // onCreate is fetched back and told the data changed, the rows are invalidated so they
        // redraw, and setSelection(0) puts each refreshed list back at its first row.
        BaseAdapter adapter = (BaseAdapter)listView.getAdapter();
        adapter.notifyDataSetChanged();
        listView.invalidateViews();
        listView.setSelection(0);

    }

    /**
     * Shows the attack and defense totals read from gameDb, each rounded up by Math.ceil before
     * the int cast. 12.1 shows as 13, 12.0 as 12, and -2.5 as -2, because ceil rounds toward
     * positive infinity.
     */
    public final void updateSummaryText(){
        //装備効果の攻撃防御合計
        double buffAtk = gameDb.getFitEffectKind3();
        double buffDef = gameDb.getFitEffectKind4();
        TextView txtSummary =(TextView)findViewById(R.id.txtSummary);
        String effectText = "所有アイテム\n(攻撃 "
                +(int)Math.ceil(buffAtk)+" 防御"
                +(int)Math.ceil(buffDef)+")";
        txtSummary.setText(effectText);
    }

    /**
     * A cancelled dialog, whatever its request code, only clears inProgress; no data changes.
     */
    @Override
    public final void onCancelled(int requestCode){
        inProgress = false;
    }


    /**
     * super runs first. 101 sells one unit and 102 toggles equipment, and each acts only when
     * resultCode is -1, the value of Activity.RESULT_OK. Other codes, such as the 100 notices, and
     * non-OK results reach only the final flag reset.
     */
    @Override
    public final void onResult(int requestCode, int resultCode, Bundle data) {
        super.onResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            //アイテム売却
            if (resultCode == -1) {
                // selectedItem is the owned-list row chosen earlier. It is read here without a
                // null check, so it must be set before a 101 or 102 result arrives. Its item_id
                // fetches the master record that holds the price.
                int rowId = x1_2.x(selectedItem, "item_id");
                int defaultPrice = Integer.parseInt(itemData.getItem(rowId).get("item_price").toString());
                // The sale price is a tenth of the master item_price, using integer division. 1234
                // gives 123, and any price below 10 gives 0.
                int itemPrice = defaultPrice/10;

                //現在の稲数
                long pointNow = CapacityCalculator.calculate(this);
                // pointNow is read before addInePoints runs. The history row below records the
                // sale amount and pointNow minus that amount. For example, 5000 before and a 123
                // sale stores 123 and 4877.
                long pointTrade = itemPrice;

                gameDb.addInePoints(false,pointTrade);
                // One unit leaves per sale. A count above 1 is lowered by one, and a count of 1 or
                // less deletes the row. The count comes from selectedItem as it was when the list
                // was built, not from a fresh database read.
                if(x1_2.x(selectedItem, "item_count") > 1) {
                    gameDb.decrementItemCountBy(Integer.parseInt(selectedItem.get("item_id").toString()), 1);
                }else{
                    gameDb.deleteItem(Integer.parseInt(selectedItem.get("item_id").toString()));
                }
                // The history entry uses type "9", the item name followed by 売却, and the item's
                // kind and image taken from the owned-list row.
                String tradeText = selectedItem.get("item_name").toString() + "売却";
                gameDb.insertIneUseHistory("9",tradeText,selectedItem.get("item_kind").toString(),selectedItem.get("item_image").toString(),pointTrade,pointNow-pointTrade);
                // The refresh shows the lower count or the removed row. selectedItem still holds
                // the old row until something sets it again.
                refreshList();
            }

        }else if (requestCode == 102 && resultCode == -1) {
            //装備の変更
            if (selectedItem.get("item_fit").toString().equals("0")) {
                //装備する
                gameDb.updateItemFit(Integer.parseInt(selectedItem.get("item_id").toString()), "1");
            } else {
                //装備を外す
                gameDb.updateItemFit(Integer.parseInt(selectedItem.get("item_id").toString()), "0");
            }
            // item_fit "0" becomes "1", and any other value becomes "0". The list is refreshed to
            // show the new equip state, and the summary is recomputed from gameDb after the
            // change.
            refreshList();
            //サマリテキストの作成
            updateSummaryText();
        }
        // Reached on every path through this method, including unmatched request codes and non-OK
        // results.
        inProgress = false;
    }


    /**
     * super runs first. 111 is the sort menu. Codes 112 to 116 are item menus: choice 1 opens the
     * sell-count dialog, choice 2 opens the listing dialog, and choice 0 does something different
     * for each code. Choices other than 0, 1 and 2 under 112 to 116 only clear inProgress.
     */
    @Override
    public final void onDialogItemSelected(int requestCode, int which, Bundle data) {
        super.onDialogItemSelected(requestCode, which, data);

        // Choices 0 to 5 become sortKey "0" to "5" and reload the list. Any other choice keeps the
        // current order and skips the reload.
        if (requestCode == 111) {
            //並び順変更
            if (which == 0) {
                this.sortKey = "0";
                refreshList();

            } else if (which == 1) {
                this.sortKey = "1";
                refreshList();

            } else if (which == 2) {
                this.sortKey = "2";
                refreshList();

            } else if (which == 3) {
                this.sortKey = "3";
                refreshList();

            } else if (which == 4) {
                this.sortKey = "4";
                refreshList();

            } else if (which == 5) {
                this.sortKey = "5";
                refreshList();

            }
            // Cleared for every sort choice, valid or not, since no further dialog follows.
            inProgress = false;

        }else if (requestCode == 112) {
            // The confirm text depends on the row's item_fit: "0" offers to equip, and anything
            // else offers to remove. Both dialogs use requestCode 102, which onResult answers by
            // flipping item_fit.
            if (which == 0) {
                //装備の付け外しの確認
                if (this.selectedItem.get("item_fit").toString().equals("0")) {

                    MessageDialog dialog30 = new MessageDialog(this);
                    dialog30.title = this.selectedItem.get("item_name").toString();
                    dialog30.message = "アイテムを装備しますか？";
                    dialog30.requestCode = 102;
                    dialog30.positiveText = "装備";
                    dialog30.showClose = true;
                    dialog30.show();

                } else {
                    MessageDialog dialog30 = new MessageDialog(this);
                    dialog30.title = this.selectedItem.get("item_name").toString();
                    dialog30.message = "装備を外しますか？";
                    dialog30.requestCode = 102;
                    dialog30.positiveText = "外す";
                    dialog30.showClose = true;
                    dialog30.show();
                }

            } else if (which == 1) {
                // Sell path. The master record for the chosen item_id decides whether selling is
                // allowed and sets the offer price; selectedItem supplies only the title.
                int rowId = x1_2.x(selectedItem, "item_id");

                final HashMap selectedItem2 = itemData.getItem(rowId);

                // When the item_seller test against "9" returns true, a refusal notice with
                // requestCode 100 is shown. The method returns before any count dialog is built
                // and clears inProgress itself.
                if (x1_2.w(selectedItem2, "item_seller", "9")) {
                    MessageDialog dialog100 = new MessageDialog(this);
                    dialog100.title = this.selectedItem.get("item_name").toString();
                    dialog100.message = "このアイテムは売ることができません";
                    dialog100.requestCode = 100;
                    dialog100.positiveText = "OK";
                    dialog100.show();
                    inProgress = false;
                    return;
                }

                // The offer is a tenth of the master price, using integer division: a price of 500
                // is shown as 50 稲.
                int defaultPrice = Integer.parseInt(selectedItem2.get("item_price").toString());

                //アイテム売却個数の入力
                final Dialog dialog101 = new Dialog(this);
                // The dialog object is passed to each button listener along with an action number;
                // this method never reads the entered count.
                dialog101.setContentView(R.layout.dialog_decrement_items);
                ((TextView) dialog101.findViewById(R.id.dialog_title)).setText(this.selectedItem.get("item_name").toString());
                ((TextView) dialog101.findViewById(R.id.dialog_text)).setText(defaultPrice / 10 + "稲で売ることができます。個数を入力してください");
                // The action numbers given to ItemOwnDialogListener differ for every request code
                // and option. They are 0/1 and 2 for 112, 3/4 and 5 for 113, 6/7, 8 and 9/10 for
                // 114, 11/12, 13 and 14/15 for 115, and 16/17 and 18 for 116, and each branch
                // keeps its own. btn_no gets the action that only closes (the even or lower one of
                // each pair) and btn_yes the one that sells, uses or lists.
                dialog101.findViewById(R.id.btn_no).setOnClickListener(new ItemOwnDialogListener(this, dialog101, 0));

                // The layout's third button is hidden, leaving only btn_no and btn_yes.
                dialog101.findViewById(R.id.btn_more).setVisibility(View.GONE);
                dialog101.findViewById(R.id.btn_yes).setOnClickListener(new ItemOwnDialogListener(this, dialog101, 1));
                // The transparent window background lets the layout's own background show without
                // the default dialog frame. With outside touches disabled, only the two buttons
                // can close the dialog.
                dialog101.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog101.setCanceledOnTouchOutside(false);
                dialog101.show();
            } else if (which == 2) {
                int rowId = x1_2.x(selectedItem, "item_id");

                final HashMap selectedItem2 = itemData.getItem(rowId);

                if (x1_2.w(selectedItem2, "item_seller", "9")) {
                    MessageDialog dialog100 = new MessageDialog(this);
                    dialog100.title = this.selectedItem.get("item_name").toString();
                    dialog100.message = "このアイテムは出品できません";
                    dialog100.requestCode = 100;
                    dialog100.positiveText = "OK";
                    dialog100.show();
                    inProgress = false;
                    return;
                }

                // The range shown runs from a tenth of the master price up to the full price. For
                // example, 1000 shows 100〜1000, and the price box starts at the full 1000.
                int defaultPrice = Integer.parseInt(selectedItem2.get("item_price").toString());

                //出品価格と個数の入力
                final Dialog dialog102 = new Dialog(this);
                // Listing uses a separate layout that holds the price box edit_price, which is
                // filled in just below.
                dialog102.setContentView(R.layout.dialog_transfer_items);
                ((TextView) dialog102.findViewById(R.id.dialog_title)).setText(this.selectedItem.get("item_name").toString());
                ((TextView) dialog102.findViewById(R.id.dialog_text)).setText("何稲で出品しますか？\n稲数と個数を入力してください(" + defaultPrice / 10 + "〜" + defaultPrice + "稲)\n(2日間売れない場合、出品がキャンセルされます)");
                final EditText editText = dialog102.findViewById(R.id.edit_price);
                editText.setText(selectedItem2.get("item_price").toString());

                dialog102.findViewById(R.id.btn_no).setOnClickListener(new ItemOwnDialogListener(this, dialog102, 2));
                dialog102.findViewById(R.id.btn_more).setVisibility(View.GONE);

                // The confirm button gets ItemOwnDialogClickListener with the master record. Its
                // last argument runs from 0 to 4 for request codes 112 to 116.
                dialog102.findViewById(R.id.btn_yes).setOnClickListener(new ItemOwnDialogClickListener(this, dialog102, selectedItem2, 0));
                dialog102.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog102.setCanceledOnTouchOutside(false);
                dialog102.show();
            } else {
                inProgress = false;
            }

        }else if (requestCode == 113) {
            // Building path. A fresh master record for the item is sent to VillageActivity as the
            // purchaseBuilding extra, and this screen finishes. inProgress is left untouched here.
            if (which == 0) {
                int rowId = x1_2.x(selectedItem, "item_id");

                final HashMap selectedItem2 = itemData.getItem(rowId);

                //村画面へ建物を渡す
                Intent intent = new Intent(this, VillageActivity.class);
                // item_price is zeroed on the record being sent. The HashMap travels as a
                // Serializable extra.
                selectedItem2.put("item_price", 0);
                intent.putExtra("purchaseBuilding", selectedItem2);
                startActivity(intent);
                // finish removes this screen from the back stack, so leaving the village does not
                // return to this list.
                finish();

            } else if (which == 1) {
                int rowId = x1_2.x(selectedItem, "item_id");

                final HashMap selectedItem2 = itemData.getItem(rowId);

                // Same sell check, price text and count dialog as the 112 branch; only the
                // listener action numbers differ.
                if (x1_2.w(selectedItem2, "item_seller", "9")) {
                    MessageDialog dialog100 = new MessageDialog(this);
                    dialog100.title = this.selectedItem.get("item_name").toString();
                    dialog100.message = "このアイテムは売ることができません";
                    dialog100.requestCode = 100;
                    dialog100.positiveText = "OK";
                    dialog100.show();
                    inProgress = false;
                    return;
                }

                int defaultPrice = Integer.parseInt(selectedItem2.get("item_price").toString());
                //アイテム売却個数の入力
                final Dialog dialog101 = new Dialog(this);
                dialog101.setContentView(R.layout.dialog_decrement_items);
                ((TextView) dialog101.findViewById(R.id.dialog_title)).setText(this.selectedItem.get("item_name").toString());
                ((TextView) dialog101.findViewById(R.id.dialog_text)).setText(defaultPrice / 10 + "稲で売ることができます。個数を入力してください");
                dialog101.findViewById(R.id.btn_no).setOnClickListener(new ItemOwnDialogListener(this, dialog101, 3));

                dialog101.findViewById(R.id.btn_more).setVisibility(View.GONE);
                dialog101.findViewById(R.id.btn_yes).setOnClickListener(new ItemOwnDialogListener(this, dialog101, 4));
                dialog101.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog101.setCanceledOnTouchOutside(false);
                dialog101.show();
            } else if (which == 2) {
                int rowId = x1_2.x(selectedItem, "item_id");

                final HashMap selectedItem2 = itemData.getItem(rowId);

                if (x1_2.w(selectedItem2, "item_seller", "9")) {
                    MessageDialog dialog100 = new MessageDialog(this);
                    dialog100.title = this.selectedItem.get("item_name").toString();
                    dialog100.message = "このアイテムは出品できません";
                    dialog100.requestCode = 100;
                    dialog100.positiveText = "OK";
                    dialog100.show();
                    inProgress = false;
                    return;
                }

                // Same listing range and prefilled price as in 112, with the confirm listener
                // given index 1.
                int defaultPrice = Integer.parseInt(selectedItem2.get("item_price").toString());

                //出品価格と個数の入力
                final Dialog dialog102 = new Dialog(this);
                dialog102.setContentView(R.layout.dialog_transfer_items);
                ((TextView) dialog102.findViewById(R.id.dialog_title)).setText(this.selectedItem.get("item_name").toString());
                ((TextView) dialog102.findViewById(R.id.dialog_text)).setText("何稲で出品しますか？\n稲数と個数を入力してください(" + defaultPrice / 10 + "〜" + defaultPrice + "稲)\n(2日間売れない場合、出品がキャンセルされます)");
                final EditText editText = dialog102.findViewById(R.id.edit_price);
                editText.setText(selectedItem2.get("item_price").toString());

                dialog102.findViewById(R.id.btn_no).setOnClickListener(new ItemOwnDialogListener(this, dialog102, 5));
                dialog102.findViewById(R.id.btn_more).setVisibility(View.GONE);

                dialog102.findViewById(R.id.btn_yes).setOnClickListener(new ItemOwnDialogClickListener(this, dialog102, selectedItem2, 1));
                dialog102.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog102.setCanceledOnTouchOutside(false);
                dialog102.show();
            } else {
                inProgress = false;
            }
        }else if (requestCode == 114) {
            // Use path. The dialog opens only while getActiveUsedItemsEffect1 returns fewer than
            // 40 entries: with 39 it opens, and with 40 the limit notice appears instead. The
            // count is taken before any quantity is entered.
            if (which == 0) {
                //使用中の水田アイテムは40個まで
                if (gameDb.getActiveUsedItemsEffect1().size() < 40) {
                    //使用個数の入力
                    final Dialog countDialog = new Dialog(this);
                    // Reuses the decrement layout, with text asking whether to use the item and
                    // how many.
                    countDialog.setContentView(R.layout.dialog_decrement_items);
                    ((TextView) countDialog.findViewById(R.id.dialog_title)).setText(this.selectedItem.get("item_name").toString());
                    ((TextView) countDialog.findViewById(R.id.dialog_text)).setText("アイテムを使いますか？\n数量を入力してください(※同時に使用できる水田のアイテムは40個までです)");
                    // Action 10 confirms the entered quantity and 9 closes the dialog, both
                    // handled by ItemOwnDialogListener.
                    countDialog.findViewById(R.id.btn_no).setOnClickListener(new ItemOwnDialogListener(this, countDialog, 9));

                    countDialog.findViewById(R.id.btn_more).setVisibility(View.GONE);
                    countDialog.findViewById(R.id.btn_yes).setOnClickListener(new ItemOwnDialogListener(this, countDialog, 10));
                    countDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    countDialog.setCanceledOnTouchOutside(false);
                    countDialog.show();
                } else {
                    // The limit notice uses requestCode 100. Unlike the refusal notices, this path
                    // does not clear inProgress itself.
                    MessageDialog dialog100 = new MessageDialog(this);
                    dialog100.title = "お知らせ";
                    dialog100.message = "同時に使用できる水田のアイテムは40個までです";
                    dialog100.requestCode = 100;
                    dialog100.positiveText = "OK";
                    dialog100.show();
                }

            } else if (which == 1) {
                int rowId = x1_2.x(selectedItem, "item_id");

                final HashMap selectedItem2 = itemData.getItem(rowId);

                if (x1_2.w(selectedItem2, "item_seller", "9")) {
                    MessageDialog dialog100 = new MessageDialog(this);
                    dialog100.title = this.selectedItem.get("item_name").toString();
                    dialog100.message = "このアイテムは売ることができません";
                    dialog100.requestCode = 100;
                    dialog100.positiveText = "OK";
                    dialog100.show();
                    inProgress = false;
                    return;
                }

                // Sale price text is again a tenth of the master price, so the 114 sell dialog
                // shows the same offer as the other codes.
                int defaultPrice = Integer.parseInt(selectedItem2.get("item_price").toString());

                //アイテム売却個数の入力
                final Dialog dialog101 = new Dialog(this);
                dialog101.setContentView(R.layout.dialog_decrement_items);
                ((TextView) dialog101.findViewById(R.id.dialog_title)).setText(this.selectedItem.get("item_name").toString());
                ((TextView) dialog101.findViewById(R.id.dialog_text)).setText(defaultPrice / 10 + "稲で売ることができます。個数を入力してください");
                dialog101.findViewById(R.id.btn_no).setOnClickListener(new ItemOwnDialogListener(this, dialog101, 6));

                dialog101.findViewById(R.id.btn_more).setVisibility(View.GONE);
                dialog101.findViewById(R.id.btn_yes).setOnClickListener(new ItemOwnDialogListener(this, dialog101, 7));
                dialog101.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog101.setCanceledOnTouchOutside(false);
                dialog101.show();
            } else if (which == 2) {
                int rowId = x1_2.x(selectedItem, "item_id");

                final HashMap selectedItem2 = itemData.getItem(rowId);

                if (x1_2.w(selectedItem2, "item_seller", "9")) {
                    MessageDialog dialog100 = new MessageDialog(this);
                    dialog100.title = this.selectedItem.get("item_name").toString();
                    dialog100.message = "このアイテムは出品できません";
                    dialog100.requestCode = 100;
                    dialog100.positiveText = "OK";
                    dialog100.show();
                    inProgress = false;
                    return;
                }

                // The listing range for 114 is computed exactly as in 112, from the master price
                // and not from the owned row.
                int defaultPrice = Integer.parseInt(selectedItem2.get("item_price").toString());

                //出品価格と個数の入力
                final Dialog dialog102 = new Dialog(this);
                dialog102.setContentView(R.layout.dialog_transfer_items);
                ((TextView) dialog102.findViewById(R.id.dialog_title)).setText(this.selectedItem.get("item_name").toString());
                ((TextView) dialog102.findViewById(R.id.dialog_text)).setText("何稲で出品しますか？\n稲数と個数を入力してください(" + defaultPrice / 10 + "〜" + defaultPrice + "稲)\n(2日間売れない場合、出品がキャンセルされます)");
                final EditText editText = dialog102.findViewById(R.id.edit_price);
                editText.setText(selectedItem2.get("item_price").toString());

                dialog102.findViewById(R.id.btn_no).setOnClickListener(new ItemOwnDialogListener(this, dialog102, 8));
                dialog102.findViewById(R.id.btn_more).setVisibility(View.GONE);

                dialog102.findViewById(R.id.btn_yes).setOnClickListener(new ItemOwnDialogClickListener(this, dialog102, selectedItem2, 2));
                dialog102.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog102.setCanceledOnTouchOutside(false);
                dialog102.show();
            } else {
                inProgress = false;
            }
        }else if (requestCode == 115) {
            // Choice 0 for 115 opens a plain quantity dialog with no limit or seller check before
            // it.
            if (which == 0) {
                //個数の入力
                final Dialog countDialog = new Dialog(this);
                countDialog.setContentView(R.layout.dialog_decrement_items);
                ((TextView) countDialog.findViewById(R.id.dialog_title)).setText(this.selectedItem.get("item_name").toString());
                ((TextView) countDialog.findViewById(R.id.dialog_text)).setText("個数を入力してください");
                countDialog.findViewById(R.id.btn_no).setOnClickListener(new ItemOwnDialogListener(this, countDialog, 14));

                countDialog.findViewById(R.id.btn_more).setVisibility(View.GONE);
                countDialog.findViewById(R.id.btn_yes).setOnClickListener(new ItemOwnDialogListener(this, countDialog, 15));
                countDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                countDialog.setCanceledOnTouchOutside(false);
                countDialog.show();

            } else if (which == 1) {
                int rowId = x1_2.x(selectedItem, "item_id");

                final HashMap selectedItem2 = itemData.getItem(rowId);

                if (x1_2.w(selectedItem2, "item_seller", "9")) {
                    MessageDialog dialog100 = new MessageDialog(this);
                    dialog100.title = this.selectedItem.get("item_name").toString();
                    dialog100.message = "このアイテムは売ることができません";
                    dialog100.requestCode = 100;
                    dialog100.positiveText = "OK";
                    dialog100.show();
                    inProgress = false;
                    return;
                }

                // A master record with a non-numeric item_price would make parseInt throw here
                // before the dialog opens; the same holds in every sell and listing branch.
                int defaultPrice = Integer.parseInt(selectedItem2.get("item_price").toString());

                //アイテム売却個数の入力
                final Dialog dialog101 = new Dialog(this);
                dialog101.setContentView(R.layout.dialog_decrement_items);
                ((TextView) dialog101.findViewById(R.id.dialog_title)).setText(this.selectedItem.get("item_name").toString());
                ((TextView) dialog101.findViewById(R.id.dialog_text)).setText(defaultPrice / 10 + "稲で売ることができます。個数を入力してください");
                dialog101.findViewById(R.id.btn_no).setOnClickListener(new ItemOwnDialogListener(this, dialog101, 11));

                dialog101.findViewById(R.id.btn_more).setVisibility(View.GONE);
                dialog101.findViewById(R.id.btn_yes).setOnClickListener(new ItemOwnDialogListener(this, dialog101, 12));
                dialog101.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog101.setCanceledOnTouchOutside(false);
                dialog101.show();
            } else if (which == 2) {
                int rowId = x1_2.x(selectedItem, "item_id");

                final HashMap selectedItem2 = itemData.getItem(rowId);

                if (x1_2.w(selectedItem2, "item_seller", "9")) {
                    MessageDialog dialog100 = new MessageDialog(this);
                    dialog100.title = this.selectedItem.get("item_name").toString();
                    dialog100.message = "このアイテムは出品できません";
                    dialog100.requestCode = 100;
                    dialog100.positiveText = "OK";
                    dialog100.show();
                    inProgress = false;
                    return;
                }

                // The listing dialog for 115 is prefilled with the master item_price string as
                // returned by getItem.
                int defaultPrice = Integer.parseInt(selectedItem2.get("item_price").toString());

                //出品価格と個数の入力
                final Dialog dialog102 = new Dialog(this);
                dialog102.setContentView(R.layout.dialog_transfer_items);
                ((TextView) dialog102.findViewById(R.id.dialog_title)).setText(this.selectedItem.get("item_name").toString());
                ((TextView) dialog102.findViewById(R.id.dialog_text)).setText("何稲で出品しますか？\n稲数と個数を入力してください(" + defaultPrice / 10 + "〜" + defaultPrice + "稲)\n(2日間売れない場合、出品がキャンセルされます)");
                final EditText editText = dialog102.findViewById(R.id.edit_price);
                editText.setText(selectedItem2.get("item_price").toString());

                dialog102.findViewById(R.id.btn_no).setOnClickListener(new ItemOwnDialogListener(this, dialog102, 13));
                dialog102.findViewById(R.id.btn_more).setVisibility(View.GONE);

                dialog102.findViewById(R.id.btn_yes).setOnClickListener(new ItemOwnDialogClickListener(this, dialog102, selectedItem2, 3));
                dialog102.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog102.setCanceledOnTouchOutside(false);
                dialog102.show();
            } else {
                inProgress = false;
            }
        }else if (requestCode == 116) {
            // Opens ExpelResidentListActivity and closes this screen. No item data is passed
            // along, and inProgress is not cleared here.
            if (which == 0) {
                Intent intent1 = new Intent(this, ExpelResidentListActivity.class);
                startActivity(intent1);
                finish();

            } else if (which == 1) {
                int rowId = x1_2.x(selectedItem, "item_id");

                final HashMap selectedItem2 = itemData.getItem(rowId);

                if (x1_2.w(selectedItem2, "item_seller", "9")) {
                    MessageDialog dialog100 = new MessageDialog(this);
                    dialog100.title = this.selectedItem.get("item_name").toString();
                    dialog100.message = "このアイテムは売ることができません";
                    dialog100.requestCode = 100;
                    dialog100.positiveText = "OK";
                    dialog100.show();
                    inProgress = false;
                    return;
                }

                // The 116 sell path repeats the seller check and tenth-price offer, with actions
                // 16 and 17.
                int defaultPrice = Integer.parseInt(selectedItem2.get("item_price").toString());

                //アイテム売却個数の入力
                final Dialog dialog101 = new Dialog(this);
                dialog101.setContentView(R.layout.dialog_decrement_items);
                ((TextView) dialog101.findViewById(R.id.dialog_title)).setText(this.selectedItem.get("item_name").toString());
                ((TextView) dialog101.findViewById(R.id.dialog_text)).setText(defaultPrice / 10 + "稲で売ることができます。個数を入力してください");
                dialog101.findViewById(R.id.btn_no).setOnClickListener(new ItemOwnDialogListener(this, dialog101, 16));

                dialog101.findViewById(R.id.btn_more).setVisibility(View.GONE);
                dialog101.findViewById(R.id.btn_yes).setOnClickListener(new ItemOwnDialogListener(this, dialog101, 17));
                dialog101.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog101.setCanceledOnTouchOutside(false);
                dialog101.show();
            } else if (which == 2) {
                int rowId = x1_2.x(selectedItem, "item_id");

                final HashMap selectedItem2 = itemData.getItem(rowId);

                if (x1_2.w(selectedItem2, "item_seller", "9")) {
                    MessageDialog dialog100 = new MessageDialog(this);
                    dialog100.title = this.selectedItem.get("item_name").toString();
                    dialog100.message = "このアイテムは出品できません";
                    dialog100.requestCode = 100;
                    dialog100.positiveText = "OK";
                    dialog100.show();
                    inProgress = false;
                    return;
                }

                // The 116 listing path repeats the seller check, the range text and the prefilled
                // full price, with confirm index 4.
                int defaultPrice = Integer.parseInt(selectedItem2.get("item_price").toString());

                //出品価格と個数の入力
                final Dialog dialog102 = new Dialog(this);
                dialog102.setContentView(R.layout.dialog_transfer_items);
                ((TextView) dialog102.findViewById(R.id.dialog_title)).setText(this.selectedItem.get("item_name").toString());
                ((TextView) dialog102.findViewById(R.id.dialog_text)).setText("何稲で出品しますか？\n稲数と個数を入力してください(" + defaultPrice / 10 + "〜" + defaultPrice + "稲)\n(2日間売れない場合、出品がキャンセルされます)");
                final EditText editText = dialog102.findViewById(R.id.edit_price);
                editText.setText(selectedItem2.get("item_price").toString());

                dialog102.findViewById(R.id.btn_no).setOnClickListener(new ItemOwnDialogListener(this, dialog102, 18));
                dialog102.findViewById(R.id.btn_more).setVisibility(View.GONE);

                dialog102.findViewById(R.id.btn_yes).setOnClickListener(new ItemOwnDialogClickListener(this, dialog102, selectedItem2, 4));
                dialog102.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog102.setCanceledOnTouchOutside(false);
                dialog102.show();
            } else {
                // Any choice other than 0, 1 or 2 only clears the busy flag.
                inProgress = false;
            }
        }

    }

}

/*
 * Routes list-row taps from several unrelated screens through one AdapterView.OnItemClickListener.
 * The constructor stores a screen object and a kind number, and onItemClick casts that object to
 * the type the kind expects and runs that screen's branch. Most branches read the tapped row's map
 * from a list held by the screen, test a few of its fields, and open a MessageDialog,
 * ChoiceDialogBuilder or plain Dialog. That dialog's requestCode, params or button listeners carry
 * the choice back to the screen. Kinds 5 and 6 set a busy flag on their screen first, and the
 * default branch may also read acquisition times from SQLite.
 */
package app.ui.clicks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.ads.Te;
import com.google.android.gms.internal.play_billing.x1_2;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.click.ChoiceDialogFragment;
import dialog.MessageDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.widget.SelectDialog;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.obdefen.myojiSengoku3.BackgroundTask;
import net.obdefen.myojiSengoku3.BbsActivity;
import net.obdefen.myojiSengoku3.CapacityCalculator;
import net.obdefen.myojiSengoku3.ChoiceDialogBuilder;
import net.obdefen.myojiSengoku3.ExpelResidentListActivity;
import net.obdefen.myojiSengoku3.GameScreen;
import net.obdefen.myojiSengoku3.ItemMarketActivity;
import net.obdefen.myojiSengoku3.ItemOwnActivity;
import net.obdefen.myojiSengoku3.ItemSellerActivity;
import net.obdefen.myojiSengoku3.R;
import net.obdefen.myojiSengoku3.RankingActivity;
import net.obdefen.myojiSengoku3.RankingDetailActivity;
import net.obdefen.myojiSengoku3.ResidentListActivity;
import net.obdefen.myojiSengoku3.TreasureActivity;
import net.obdefen.myojiSengoku3.Sengoku3Database;
import net.obdefen.myojiSengoku3.StringUtil;
import net.obdefen.myojiSengoku3.OmamoriHistoryFragment;
import net.obdefen.myojiSengoku3.PurchaseClickListener;
import net.obdefen.myojiSengoku3.DismissDialogListener;

import app.ui2.DialogClickHandler;

/**
 * Item click listener shared by several screens; {@code kind} selects which listener body to run.
 */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {

    /**
     * Selects the branch of onItemClick: 0 to 10 have their own cases, and any other value runs
     * the treasure-detail branch under default.
     */
    public final int kind;
    /**
     * The screen, dialog or task this listener acts for. Its runtime type must match the cast in
     * the branch chosen by kind, or the first tap throws ClassCastException.
     */
    public final Object target;

    /**
     * Only stores the pair. Nothing checks that target suits kind, so a wrong pairing shows up
     * only on the first tap.
     */
    public ItemClickHandler(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Builds the per-resident choice menu for kind 10. The whole row map goes into a Bundle under
     * "m", so the screen gets the resident back together with the chosen position.
     */
    private final void showResidentMenu(final AdapterView adapterview, final View view, final int i, final long l) {
        final ResidentListActivity self = (ResidentListActivity) target;
        // The list shows 100 residents per page and page starts at 1, so row 3 on page 2
        // reads residents index 103.
        final HashMap map = (HashMap) self.residents.get((self.currentPage - 1) * 100 + i);
        final Bundle bundle = new Bundle();
        bundle.putSerializable("m", map);
        final ChoiceDialogBuilder dialog;
        // Rows for which x1_2.f on own_flg returns 1 get a seventh option. The first six options
        // hold the same positions in both menus, so a handler for requestCode 111 sees positions 0
        // to 5 the same way for every row.
        if (x1_2.f(map, "own_flg") == 1) {
            dialog = new ChoiceDialogBuilder(self);
            dialog.title = map.get("myoji").toString();
            dialog.requestCode = 111;
            // Each dialog gets its own Bundle built from bundle, holding the same row map under
            // "m".
            dialog.params = new Bundle(bundle);
            dialog.items = new String[]{"家の構成", "家の由来は？", "家系図を作る", "付近の神社を探る",
                    "付近の寺を探る", "気になるあの家との相性", "子どもの名前を確認"};
        } else {
            dialog = new ChoiceDialogBuilder(self);
            dialog.title = map.get("myoji").toString();
            dialog.requestCode = 111;
            dialog.params = new Bundle(bundle);
            dialog.items = new String[]{"家の構成", "家の由来は？", "家系図を作る", "付近の神社を探る",
                    "付近の寺を探る", "気になるあの家との相性"};
        }
        // Set after the branch because both menus share the same cancel text.
        dialog.cancelText = "キャンセル";
        dialog.show();
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterview, final View view, final int i,
                                           final long l) {
        switch (kind) {
            case 0: {
                // Kind 0 relays a row choice from the popup list to the dialog's own item-click
                // listener. A negative i means no real row was tapped. In that case the selected
                // item is read from the popup's listView only while the popup window is showing,
                // and otherwise stays null.
                final ResidentOptionsDialog self = (ResidentOptionsDialog) target;
                Object selected = null;
                if (i < 0) {
                    if (self.popup.window.isShowing())
                        selected = self.popup.listView.getSelectedItem();
                } else
                    selected = self.getAdapter().getItem(i);
                // logSelection is called even when selected is still null.
                ResidentOptionsDialog.logSelection(self, selected);
                final AdapterView.OnItemClickListener listener = self.getOnItemClickListener();
                if (listener != null) {
                    View sv = view;
                    int si = i;
                    long sid = l;
                    // When the incoming view or position is unusable, the forwarded view, position
                    // and id are rebuilt from the popup's current selection. If the popup is
                    // hidden, they become null, -1 and Long.MIN_VALUE.
                    if (view == null || i < 0) {
                        sv = self.popup.window.isShowing() ? self.popup.listView.getSelectedView() : null;
                        si = self.popup.window.isShowing() ? self.popup.listView.getSelectedItemPosition() : -1;
                        sid = self.popup.window.isShowing() ? self.popup.listView.getSelectedItemId() : Long.MIN_VALUE;
                    }
                    // Forwarded with the popup's listView as the parent, not the adapterview that
                    // fired this call.
                    listener.onItemClick(self.popup.listView, sv, si, sid);
                }
                // The popup is dismissed after any listener has run, and also when there is no
                // listener.
                self.popup.dismiss();
                return;
            }

            case 1: {
                // Kind 1 closes the fragment first, then reports position i with the fragment's
                // request code. It passes the "params" Bundle from the fragment arguments, which
                // is null if no "params" entry was stored.
                final ChoiceDialogFragment self = (ChoiceDialogFragment) target;
                self.dismiss();
                self.listener.onDialogItemSelected(self.getRequestCode(), i, self.getArguments().getBundle("params"));
                return;
            }

            case 2: {
                final SelectDialog self = (SelectDialog) target;
                // Kind 2 moves the list selection to i, then re-fires the click through the
                // listView's own listener. That listener sees the same view and position, with the
                // id taken from the dialog's adapter.
                self.listView.setSelection(i);
                if (self.listView.getOnItemClickListener() != null) {
                    self.listView.performItemClick(view, i, self.adapter.getItemId(i));
                }
                self.dismiss();
                return;
            }

            case 3: {
                // Kind 3 holds a GameScreen whose host field is the BbsActivity that owns the
                // topic list.
                final GameScreen task2 = (GameScreen)target;
                final BbsActivity self = (BbsActivity) task2.host;

                // The tapped topic is stored in resultMap before the switch, so it stays set even
                // in the branch that shows nothing.
                self.resultMap = (HashMap) self.topics.get(i);

                // createdUserId is parsed as an int. "0" gives the delete prompt with requestCode
                // 101, "1" does nothing, and any other number gives the village-info prompt with
                // requestCode 102. Text that is not numeric throws NumberFormatException.
                switch (Integer.parseInt(self.resultMap.get("createdUserId").toString())) {
                    case 0: {
                        final MessageDialog dialog = new MessageDialog(self);
                        dialog.title = "コメント投稿";
                        dialog.message = "コメントを削除しますか？";
                        dialog.requestCode = 101;
                        dialog.positiveText = "削除";
                        dialog.negativeText = "キャンセル";
                        dialog.show();
                        return;
                    }

                    case 1: {
                        return;
                    }

                    default: {
                        final MessageDialog dialog = new MessageDialog(self);
                        dialog.title = "村情報";
                        dialog.message = "村情報を確認しますか？";
                        dialog.requestCode = 102;
                        dialog.positiveText = "村情報を確認";
                        dialog.negativeText = "キャンセル";
                        dialog.show();
                        return;
                    }
                }
            }

            case 4: {
                // Kind 4 uses the same 100-per-page indexing as the resident menu, so row 0 on
                // page 3 reads index 200.
                final ExpelResidentListActivity self = (ExpelResidentListActivity) target;
                final Map m = (Map) self.residents.get((self.currentPage - 1) * 100 + i);
                // When x1_2.v holds for own_flg and "1", an OK-only notice with requestCode 100 is
                // shown. Otherwise a confirmation with requestCode 101 carries the myoji in its
                // params Bundle.
                if (x1_2.v("own_flg", "1", m)) {
                    final MessageDialog dialog = new MessageDialog(self);
                    dialog.title = m.get("myoji").toString() + "家";
                    dialog.message = "自分自身は追放できません";
                    dialog.requestCode = 100;
                    dialog.positiveText = "OK";
                    dialog.show();
                } else {
                    final Bundle bundle = new Bundle();
                    bundle.putString("myoji", m.get("myoji").toString());

                    final MessageDialog dialog = new MessageDialog(self);
                    dialog.title = m.get("myoji").toString() + "家";
                    dialog.message = m.get("myoji").toString() + "家を追放しますか？";
                    dialog.requestCode = 101;
                    dialog.params = bundle;
                    dialog.positiveText = "OK";
                    dialog.negativeText = "キャンセル";
                    dialog.show();
                }
                return;
            }

            case 5: {
                final ItemMarketActivity self = (ItemMarketActivity) target;
                // busyFlag makes taps ignored while this branch's dialog is pending. It is set
                // before the checks and cleared here only on the two refusal paths. The
                // confirmation path returns with it still set.
                if (self.busyFlag)
                    return;
                self.busyFlag = true;
                final Map map = (Map) self.itemList.get(i);
                //商品詳細をnewHashMapに展開させたうえでitemMapに格納
                final HashMap newHashMap = new HashMap<>(map);
                self.itemMap = newHashMap;

                // The balance from CapacityCalculator.calculate is compared against the row's
                // price.
                final long current_coin = CapacityCalculator.calculate(self);
                // The price is parsed as a double and truncated, so "1500.0" gives 1500 and "99.9"
                // gives 99.
                final int buy_coin = (int) Double.parseDouble(self.itemMap.get("price").toString());
                // Only a strictly greater price refuses the purchase. A price of 500 with a
                // balance of 500 goes on to the confirmation.
                if (buy_coin > current_coin) {
                    final MessageDialog dialog = new MessageDialog(self);
                    dialog.title = newHashMap.get("itemName").toString();
                    dialog.message = "稲が足りません";
                    dialog.requestCode = 103;
                    dialog.positiveText = "稲チャージする";
                    dialog.negativeText = "OK";
                    dialog.show();
                    self.busyFlag = false;
                } else {
                    // The confirmation text joins the seller nickname, the item name and the
                    // truncated price through StringUtil.appendAndBuild.
                    final String confirm_message = StringUtil.appendAndBuild(
                            (new StringBuilder())
                                    .append(self.itemMap.get("nickname"))
                                    .append("さんから")
                                    .append(self.itemMap.get("itemName").toString())
                                    .append("を"),
                            (int) Double.parseDouble(self.itemMap.get("price").toString()),
                            "稲で買いますか？");
                    // The x1_2.w test on ownItem with "1" picks the path. Where it does not hold,
                    // the confirmation opens with requestCode 101 and a close button. Where it
                    // holds, the refusal opens with requestCode 100.
                    if (!x1_2.w(self.itemMap, "ownItem", "1")) {
                        final MessageDialog confirmDialog = new MessageDialog(self);
                        confirmDialog.title = self.itemMap.get("itemName").toString();
                        confirmDialog.message = confirm_message;
                        confirmDialog.requestCode = 101;
                        confirmDialog.positiveText = "OK";
                        confirmDialog.showClose = true;
                        confirmDialog.show();
                        return;
                    }
                    // 自分が出品者である場合は購入できない
                    final MessageDialog dialog = new MessageDialog(self);
                    dialog.title = newHashMap.get("itemName").toString();
                    dialog.message = "自分が出品したアイテムは購入できません";
                    dialog.requestCode = 100;
                    dialog.positiveText = "OK";
                    dialog.show();
                    self.busyFlag = false;
                }
                return;
            }

            case 6: {
                final ItemOwnActivity task2 = (ItemOwnActivity)target;

                // inProgress drops repeat taps while a menu is pending. It is set before the menu
                // opens, and this branch clears it only when no menu fits the row.
                if (task2.inProgress)
                    return;

                task2.inProgress = true;
                task2.selectedItem = (HashMap) task2.itemList.get(i);
                final Map map = task2.selectedItem;
                // The catalog entry is looked up by the row's item_id. Its item_seller, not the
                // row's, decides whether the sell options appear.
                final Map item = task2.itemData.getItem(Integer.parseInt(map.get("item_id").toString()));
                ChoiceDialogBuilder dialog = null;

                // The tests run in order: item_kind 2 or 3, then 1, then 4, then 5 with
                // item_effect 26 or 27, then 5 with 19. The first match fixes the first option and
                // the requestCode, 112 to 116, which tells the screen which menu answered.
                if (x1_2.w(map, "item_kind", "2") || x1_2.w(map, "item_kind", "3")) {
                    final ArrayList list = new ArrayList();
                    list.add("装備");

                    // Unless x1_2.w holds for the catalog item_seller and "9", the two sell
                    // options are appended. The menu then has three entries instead of one, so
                    // positions 1 and 2 only exist in that case.
                    if (!x1_2.w(item, "item_seller", "9")) {
                        list.add("商人に売る");
                        list.add("市場に出品");
                    }

                    dialog = new ChoiceDialogBuilder(task2);
                    dialog.title = map.get("item_name").toString();
                    dialog.requestCode = 112;
                    dialog.items = (String[]) list.toArray(new String[0]);
                } else if (x1_2.w(map, "item_kind", "1")) {
                    final ArrayList list = new ArrayList();
                    list.add("使う");

                    if (!x1_2.w(item, "item_seller", "9")) {
                        list.add("商人に売る");
                        list.add("市場に出品");
                    }

                    dialog = new ChoiceDialogBuilder(task2);
                    dialog.title = map.get("item_name").toString();
                    dialog.requestCode = 114;
                    dialog.items = (String[]) list.toArray(new String[0]);
                } else if (x1_2.w(map, "item_kind", "4")) {
                    final ArrayList list = new ArrayList();
                    list.add("建てる");

                    if (!x1_2.w(item, "item_seller", "9")) {
                        list.add("商人に売る");
                        list.add("市場に出品");
                    }

                    dialog = new ChoiceDialogBuilder(task2);
                    dialog.title = map.get("item_name").toString();
                    dialog.requestCode = 113;
                    dialog.items = (String[]) list.toArray(new String[0]);
                } else if (x1_2.w(map, "item_kind", "5") &&
                        (x1_2.w(map, "item_effect", "26") || x1_2.w(map, "item_effect", "27"))) {
                    final ArrayList list = new ArrayList();
                    list.add("伴侶にあげる");

                    if (!x1_2.w(item, "item_seller", "9")) {
                        list.add("商人に売る");
                        list.add("市場に出品");
                    }

                    dialog = new ChoiceDialogBuilder(task2);
                    dialog.title = map.get("item_name").toString();
                    dialog.requestCode = 115;
                    dialog.items = (String[]) list.toArray(new String[0]);
                } else if (x1_2.w(map, "item_kind", "5") &&
                        x1_2.w(map, "item_effect", "19")) {
                    final ArrayList list = new ArrayList();
                    list.add("使う");

                    if (!x1_2.w(item, "item_seller", "9")) {
                        list.add("商人に売る");
                        list.add("市場に出品");
                    }

                    dialog = new ChoiceDialogBuilder(task2);
                    dialog.title = map.get("item_name").toString();
                    dialog.requestCode = 116;
                    dialog.items = (String[]) list.toArray(new String[0]);
                } else {
                    // A row matching none of the tests gets no menu. Clearing inProgress here
                    // keeps the next tap from being ignored.
                    task2.inProgress = false;
                    return;
                }

                // dialog is non-null here, because every path that leaves it null has already
                // returned.
                dialog.cancelText = "キャンセル";
                dialog.show();
                return;
            }

            case 7: {
                final ItemSellerActivity self = (ItemSellerActivity) target;
                final HashMap map = (HashMap) self.items.get(i);
                long currentCoin;
                // The balance comes from getPaidIne when the payment_only test holds, and from
                // calculate otherwise. This is the value compared against item_price further down.
                if (x1_2.w(map, "payment_only", "1"))
                    currentCoin = CapacityCalculator.getPaidIne(self);
                else
                    currentCoin = CapacityCalculator.calculate(self);
                // The checks below run in order. The first one that fails shows its notice and
                // sets blocked, which skips every later check and the purchase dialog.
                boolean blocked = false;
                // Buying is allowed when the "seller" preference is true, or when x1_2.w does not
                // hold for item_seller and "1". Otherwise the merchant-absent notice at the end is
                // shown.
                if (self.prefs.getBoolean("seller", false) || !x1_2.w(map, "item_seller", "1")) {
                    // A non-zero item_need names a catalog item that must be among the village
                    // buildings. The loop scans every building without breaking, and any matching
                    // item_id sets ok.
                    if (x1_2.f(map, "item_need") != 0) {
                        final Map needTerm = self.itemDb.getItem(Integer.parseInt(map.get("item_need").toString()));
                        final ArrayList buildings = self.villageDb.getBuildings();
                        boolean ok = false;

                        for (int m = 0; m < buildings.size(); ++m) {
                            if (x1_2.e("item_id", (Map) buildings.get(m)) == x1_2.f(needTerm, "item_id"))
                                ok = true;
                        }

                        if (!ok) {
                            final MessageDialog firstDialog = new MessageDialog(self);
                            firstDialog.title = map.get("item_name").toString();
                            // The notice text comes from x1_2.i, given needTerm, its item_name key
                            // and the two text pieces around it.
                            firstDialog.message = x1_2.i(
                                    needTerm,
                                    "item_name",
                                    new StringBuilder("このアイテムを手に入れるには"),
                                    "が必要です");
                            firstDialog.requestCode = 100;
                            firstDialog.positiveText = "OK";
                            firstDialog.show();
                            blocked = true;
                        }
                    }

                    if (!blocked) {
                        // The effect-24 usage list is queried on every tap that reaches this
                        // point. It only matters when the row's item_effect test for 24 holds, and
                        // then any entry in the list refuses the purchase.
                        final ArrayList used = self.villageDb.getActiveUsedItemsEffect24();
                        if (x1_2.w(map, "item_effect", "24") && used.size() > 0) {
                            final MessageDialog againDialog = new MessageDialog(self);
                            againDialog.title = map.get("item_name").toString();
                            againDialog.message = "このアイテムはすでに持っています";
                            againDialog.requestCode = 100;
                            againDialog.positiveText = "OK";
                            againDialog.show();
                            blocked = true;
                        }

                        if (!blocked) {
                            // Item 803 gets its own duplicate check through villageDb.hasItem.
                            if (x1_2.f(map, "item_id") == 803 && self.villageDb.hasItem(803)) {
                                final MessageDialog againDialog = new MessageDialog(self);
                                againDialog.title = map.get("item_name").toString();
                                againDialog.message = "このアイテムはすでに持っています";
                                againDialog.requestCode = 100;
                                againDialog.positiveText = "OK";
                                againDialog.show();
                                blocked = true;
                            }

                            if (!blocked) {
                                // An insufficient balance here uses requestCode 101, where the
                                // market branch uses 103. A price equal to the balance passes.
                                if (x1_2.f(map, "item_price") > currentCoin) {
                                    final MessageDialog againDialog = new MessageDialog(self);
                                    againDialog.title = map.get("item_name").toString();
                                    againDialog.message = "稲が足りません";
                                    againDialog.requestCode = 101;
                                    againDialog.positiveText = "稲チャージする";
                                    againDialog.negativeText = "OK";
                                    againDialog.show();
                                    blocked = true;
                                }

                                if (!blocked) {
                                    final Dialog againDialog;
                                    // There are three purchase dialogs. Kind 1 with effect 24 uses
                                    // mode 0. Item 803, kind 4, effect 35 or effect 36 use mode 1.
                                    // Everything else gets the quantity layout with mode 2.
                                    // Because the tests run in order, a row matching both of the
                                    // first two tests gets mode 0.
                                    if (x1_2.w(map, "item_kind", "1") && x1_2.w(map, "item_effect", "24")) {
                                        againDialog = new Dialog(self);
                                        againDialog.setContentView(R.layout.dialog_buy_item);
                                        ((TextView) againDialog.findViewById(R.id.dialog_text_title)).setText(map.get("item_name").toString());
                                        ((TextView) againDialog.findViewById(R.id.dialog_text_contents)).setText(NumberFormat.getNumberInstance().format(x1_2.f(map, "item_price")) + "稲で購入しますか？");
                                        final Button button = (Button) againDialog.findViewById(R.id.btn_OK);
                                        final Button button2 = (Button) againDialog.findViewById(R.id.btn_Cancel);
                                        final Button button3 = (Button) againDialog.findViewById(R.id.btn_cross);
                                        button.setText("OK");
                                        // PurchaseClickListener receives this handler, the dialog,
                                        // the row map and the mode. Cancel uses
                                        // DialogDismissListener2 with 29, and the cross uses
                                        // DismissDialogListener with 0.
                                        button.setOnClickListener(new PurchaseClickListener(this, againDialog, map, 0));
                                        button2.setText("キャンセル");
                                        button2.setOnClickListener(new net.obdefen.myojiSengoku3.DialogDismissListener2(againDialog, 29));
                                        final DismissDialogListener againListener = new DismissDialogListener(againDialog, 0);
                                        button3.setOnClickListener(againListener);
                                    } else if (x1_2.f(map, "item_id") == 803 ||
                                            x1_2.w(map, "item_kind", "4") ||
                                            x1_2.w(map, "item_effect", "35") ||
                                            x1_2.w(map, "item_effect", "36")) {
                                        againDialog = new Dialog(self);
                                        againDialog.setContentView(R.layout.dialog_buy_item);
                                        ((TextView) againDialog.findViewById(R.id.dialog_text_title)).setText(map.get("item_name").toString());
                                        ((TextView) againDialog.findViewById(R.id.dialog_text_contents)).setText(NumberFormat.getNumberInstance().format(x1_2.f(map, "item_price")) + "稲で購入しますか？");
                                        final Button button = (Button) againDialog.findViewById(R.id.btn_OK);
                                        final Button button2 = (Button) againDialog.findViewById(R.id.btn_Cancel);
                                        final Button button3 = (Button) againDialog.findViewById(R.id.btn_cross);
                                        button.setText("OK");
                                        button.setOnClickListener(new PurchaseClickListener(this, againDialog, map, 1));
                                        button2.setText("キャンセル");
                                        // In this variant, cancel and cross both use
                                        // DismissDialogListener, with 1 and 2.
                                        button2.setOnClickListener(new DismissDialogListener(againDialog, 1));
                                        final DismissDialogListener againListener = new DismissDialogListener(againDialog, 2);
                                        button3.setOnClickListener(againListener);
                                    } else {
                                        againDialog = new Dialog(self);
                                        againDialog.setContentView(R.layout.dialog_buy_item_number);
                                        ((TextView) againDialog.findViewById(R.id.dialog_text_title)).setText(map.get("item_name").toString());
                                        ((TextView) againDialog.findViewById(R.id.dialog_text_contents)).setText("1つ" + NumberFormat.getNumberInstance().format(x1_2.f(map, "item_price")) + "稲で購入しますか？\n数量を入力してください");
                                        final DismissDialogListener againListener = new DismissDialogListener(againDialog, 3);
                                        againDialog.findViewById(R.id.btn_cross).setOnClickListener(againListener);
                                        // The quantity dialog hides its cancel button, so only the
                                        // cross closes it without buying.
                                        againDialog.findViewById(R.id.btn_Cancel).setVisibility(View.GONE);
                                        againDialog.findViewById(R.id.btn_OK).setOnClickListener(new PurchaseClickListener(this, againDialog, map, 2));
                                    }

                                    // Every purchase variant ends in the same x1_2.k call, given
                                    // 0, the dialog's window and the dialog.
                                    x1_2.k(0, againDialog.getWindow(), againDialog);
                                }
                            }
                        }
                    }
                } else {
                    final MessageDialog absentDialog = new MessageDialog(self);
                    absentDialog.title = map.get("item_name").toString();
                    absentDialog.message = "今は商人が村に居ないため購入できません。時々商人が来ているかどうか確認しましょう。";
                    absentDialog.requestCode = 100;
                    absentDialog.positiveText = "OK";
                    absentDialog.show();
                }

                return;
            }

            case 8: {
                final OmamoriHistoryFragment historyFragment = (OmamoriHistoryFragment) target;
                FragmentActivity activity;
                AlertDialog.Builder dialog;

                // Below API 29, when WRITE_EXTERNAL_STORAGE is not held (checkSelfPermission
                // returns 0, PERMISSION_GRANTED, when it is), the copy dialog is not offered. From
                // API 29 on, this check is skipped entirely.
                if (Build.VERSION.SDK_INT < 29 && ContextCompat
                        .checkSelfPermission(historyFragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    // When no rationale is due, the fragment requests the permission directly with
                    // request code 1, so the answer arrives in the fragment's
                    // onRequestPermissionsResult, and the tap ends there. Otherwise an explanation
                    // dialog opens, whose OK button uses DialogClickHandler kind 11.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(historyFragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        historyFragment.requestPermissions(
                                new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 1);
                        return;
                    }
                    activity = historyFragment.getActivity();
                    dialog = new AlertDialog
                            .Builder(activity)
                            .setTitle("お知らせ")
                            .setMessage("ストレージへのアクセスを許可してください")
                            .setNegativeButton("キャンセル", null)
                            .setPositiveButton("OK", new DialogClickHandler(this, 11));
                } else {
                    // With the permission settled, the history row at i is handed to the Te
                    // listener on the positive button.
                    final Map historyMap = (Map) historyFragment.historyList.get(i);
                    activity = historyFragment.getActivity();
                    dialog =
                            (new AlertDialog
                                    .Builder(activity))
                                    .setTitle("画像をコピー")
                                    .setMessage("アルバムに画像をコピーすると、待ち受け画面などで画像が利用できるようになります")
                                    .setNegativeButton("キャンセル", null)
                                    .setPositiveButton("画像をコピー", new Te(this, historyMap));
                }
                // Both branches end in this single show call.
                dialog.show();
                return;
            }

            case 9: {
                int actualPosition = i;
                // Rows 5, 31 and 52 do nothing. Every other row maps to an items index by
                // subtracting one for each skipped row before it: 10 gives 9, 40 gives 38, and 53
                // gives 50. The later tests compare the already-shifted value, which is why they
                // use 31 and 51. For example, 32 becomes 31 and then 30, while 51 becomes 50 and
                // then 49 and stops.
                if (actualPosition != 5 && actualPosition != 31 && actualPosition != 52) {
                    if (actualPosition > 5) {
                        actualPosition -= 1;
                    }

                    if (actualPosition >= 31) {
                        actualPosition -= 1;
                    }

                    if (actualPosition >= 51) {
                        actualPosition -= 1;
                    }

                    // The target is a BackgroundTask whose own target is the RankingActivity
                    // holding the list.
                    final BackgroundTask backgroundTask = (BackgroundTask)target;
                    final RankingActivity rankingActivity = (RankingActivity) backgroundTask.target;
                    final HashMap map = (HashMap) rankingActivity.items.get(actualPosition);
                    final int currentPage = rankingActivity.currentPage;
                    final Intent intent = new Intent(rankingActivity, RankingDetailActivity.class);
                    // The detail screen receives the row map as a Serializable extra and the
                    // current page under "kind".
                    intent.putExtra("rankingMap", map);
                    intent.putExtra("kind", currentPage);
                    rankingActivity.startActivity(intent);
                }
                return;
            }

            case 10: {
                showResidentMenu(adapterview, view, i, l);
                return;
            }

            default: {
                // 家系図アイテムは画像を表示し、それ以外は未入手なら画像を暗く表示する
                final TreasureActivity self = (TreasureActivity) target;
                final Dialog dialog = new Dialog(self);
                final Map map = (Map) self.displayedItems.get(i);
                // The catalog entry is found through x1_2.e applied to item_id of the displayed
                // row.
                final HashMap item = self.itemDatabase.getItem(x1_2.e("item_id", map));
                // The family-tree layout needs the item_effect test for 37 and a non-zero
                // item_time. The null and empty checks come before parseLong so a missing time
                // falls to the image layout instead of throwing.
                if (x1_2.w(item, "item_effect", "37") && map.get("item_time") != null
                        && map.get("item_time").toString().length() != 0
                        && Long.parseLong(map.get("item_time").toString()) != 0L) {
                    dialog.setContentView(R.layout.treasure_detail_tree);
                    ((TextView) dialog.findViewById(R.id.dialog_text_title)).setText(item.get("item_name").toString());
                    final TextView dateText = (TextView) dialog.findViewById(R.id.treasure_date);
                    final WebView webView = (WebView) dialog.findViewById(R.id.webView);
                    webView.getSettings().setBuiltInZoomControls(true);
                    webView.getSettings().setSupportZoom(true);
                    webView.getSettings().setUseWideViewPort(true);
                    webView.getSettings().setLoadWithOverviewMode(true);
                    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                    // The URL joins two string resources, the familytree path, the item_id and
                    // ".jpg", so item 12 ends in "/familytree/12.jpg".
                    final String imageUrl = self.getText(R.string.https).toString() + self.getText(R.string.server_name).toString()
                            + "/myojiSengoku3Web/images/familytree/" + item.get("item_id").toString() + ".jpg";
                    // The image is wrapped in an HTML img tag at 100% width with a null base URL.
                    // Wide viewport and overview mode fit it to the screen width at first, and the
                    // built-in zoom controls allow enlarging it.
                    webView.loadDataWithBaseURL(null, "<img src='" + imageUrl + "' width='100%' />", "text/html",
                            "utf-8", null);
                    if (map.get("item_time") != null && map.get("item_time").toString().length() != 0
                            && Long.parseLong(map.get("item_time").toString()) != 0L) {
                        final Date date = new Date(Long.parseLong(map.get("item_time").toString()));
                        dateText.setText("入手日:" + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(date));
                    } else {
                        dateText.setText("");
                    }
                } else {
                    dialog.setContentView(R.layout.treasure_detail_image);
                    final TextView titleText = (TextView) dialog.findViewById(R.id.dialog_text_title);
                    final TextView dateText = (TextView) dialog.findViewById(R.id.treasure_date);
                    final ImageView imageView = (ImageView) dialog.findViewById(R.id.item_image);
                    try {
                        final String folder;
                        // The folder follows item_kind: 1 uses /item/1/, 2 and 3 share /item/2/, 4
                        // and 5 have their own, and any other kind uses an empty folder, so the
                        // file sits directly in getFilesDir.
                        if (item.get("item_kind").toString().equals("1")) {
                            folder = "/item/1/";
                        } else if (item.get("item_kind").toString().equals("2")
                                || item.get("item_kind").toString().equals("3")) {
                            folder = "/item/2/";
                        } else if (item.get("item_kind").toString().equals("4")) {
                            folder = "/item/4/";
                        } else if (item.get("item_kind").toString().equals("5")) {
                            folder = "/item/5/";
                        } else {
                            folder = "";
                        }
                        File file = new File(self.getFilesDir() + folder + item.get("item_image").toString());
                        // Buildings load a variant file: "a.png" becomes "a_1.png", since every
                        // ".png" in the name is replaced.
                        if (item.get("item_kind").toString().equals("4")) {
                            file = new File(self.getFilesDir() + folder
                                    + item.get("item_image").toString().replace(".png", "_1.png"));
                        }
                        // Picasso's fit waits for the ImageView's size and centerInside scales the
                        // whole image within it. Any exception while building the path, such as a
                        // missing item_kind, is caught so the dialog still opens without an image.
                        final RequestCreator request = Picasso.get().load(file);
                        request.fit();
                        request.centerInside();
                        request.into(imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Map timeMap;
                    // With showAvailable set, the acquisition time is read from the database.
                    // Otherwise the row map's own item_time is used.
                    if (self.showAvailable) {
                        final Sengoku3Database db = self.gameDatabase;
                        final int itemId = Integer.parseInt(item.get("item_id").toString());
                        final HashMap owned = new HashMap<>();
                        timeMap = owned;
                        // The data database is attached under the alias sengoku3_db so the query
                        // can join the owned item table with the catalog item table. It is
                        // detached afterwards because attaching the same alias again on a later
                        // tap would fail while it is still attached.
                        final SQLiteDatabase database = db.getReadableDatabase();
                        database.execSQL("attach database ? as sengoku3_db",
                                new String[]{db.context.getDatabasePath(db.dataDbName).getPath()});
                        Cursor cursor = null;
                        try {
                            // ORDER BY item_time ASC LIMIT 1 picks the earliest owned copy, so the
                            // loop runs at most once. With no rows, owned stays empty.
                            cursor = database.rawQuery("SELECT i.item_id,mi.item_name,mi.item_kind,mi.item_text,mi.item_image,i.item_time FROM item i INNER JOIN sengoku3_db.item mi ON mi.item_id=i.item_id WHERE i.item_id=? ORDER BY i.item_time ASC LIMIT 1 ",
                                    new String[]{Integer.toString(itemId)});
                            while (cursor.moveToNext()) {
                                owned.put("item_id", cursor.getInt(0));
                                owned.put("item_name", cursor.getString(1));
                                owned.put("item_kind", cursor.getString(2));
                                owned.put("item_text", cursor.getString(3));
                                owned.put("item_image", cursor.getString(4));
                                owned.put("item_time", cursor.getLong(5));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        database.execSQL("detach database sengoku3_db");

                        // 建物は所持アイテムに無ければ建設済みの記録から探す
                        if (item.get("item_kind").toString().equals("4") && owned.isEmpty()) {
                            final Sengoku3Database buildingDb = self.gameDatabase;
                            final int buildingId = Integer.parseInt(item.get("item_id").toString());
                            final HashMap built = new HashMap<>();
                            final SQLiteDatabase buildingDatabase = buildingDb.getReadableDatabase();
                            buildingDatabase.execSQL("attach database ? as sengoku3_db",
                                    new String[]{buildingDb.context.getDatabasePath(buildingDb.dataDbName).getPath()});
                            Cursor buildingCursor = null;
                            try {
                                buildingCursor = buildingDatabase.rawQuery("SELECT b.item_id, i.item_name, i.item_kind, i.item_text, i.item_image, b.item_time FROM building b INNER JOIN sengoku3_db.item i ON b.item_id=i.item_id WHERE b.item_id=? ORDER BY b.item_time ASC LIMIT 1 ",
                                        new String[]{Integer.toString(buildingId)});
                                while (buildingCursor.moveToNext()) {
                                    built.put("item_id", buildingCursor.getInt(0));
                                    built.put("item_name", buildingCursor.getString(1));
                                    built.put("item_kind", buildingCursor.getString(2));
                                    built.put("item_text", buildingCursor.getString(3));
                                    built.put("item_image", buildingCursor.getString(4));
                                    built.put("item_time", buildingCursor.getLong(5));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (buildingCursor != null) {
                                    buildingCursor.close();
                                }
                            }
                            buildingDatabase.execSQL("detach database sengoku3_db");
                            timeMap = built;
                        }
                    } else {
                        timeMap = map;
                    }

                    // The time test decides between revealed and hidden. A non-zero time shows the
                    // name and the formatted date and clears any filter. Otherwise the title
                    // becomes "？" and 0xCC000000 with SRC_IN paints every non-transparent pixel of
                    // the image in that dark color, leaving only a silhouette.
                    if (timeMap.get("item_time") != null && timeMap.get("item_time").toString().length() != 0
                            && Long.parseLong(timeMap.get("item_time").toString()) != 0L) {
                        titleText.setText(item.get("item_name").toString());
                        final Date date = new Date(Long.parseLong(timeMap.get("item_time").toString()));
                        // item_time is read as epoch milliseconds and formatted with the default
                        // locale and time zone.
                        dateText.setText("入手日:" + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(date));
                        imageView.clearColorFilter();
                    } else {
                        titleText.setText("？");
                        dateText.setText("");
                        imageView.setColorFilter(0xCC000000, PorterDuff.Mode.SRC_IN);
                    }
                }
                // Both layouts must define btn_cross, which closes the dialog through
                // DismissDialogListener with 25.
                dialog.findViewById(R.id.btn_cross).setOnClickListener(new DismissDialogListener(dialog, 25));
                // The dialog ends in the same x1_2.k call as the purchase dialogs, given 0, its
                // window and the dialog.
                x1_2.k(0, dialog.getWindow(), dialog);
                return;
            }
        }

    }
}

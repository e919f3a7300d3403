/*
 * Handles the buttons of the item shop's purchase dialogs, with mode choosing one of three flows.
 * Mode 0 buys one item, mode 1 buys one kind-5 item or hands any other item to VillageActivity as
 * a building purchase, and any other mode buys the quantity typed into the dialog. Each in-place
 * purchase follows the same order: check the balance from CapacityCalculator, record the item in
 * villageDb, deduct the cost as a negative amount from the paid-only or the general pool, refresh
 * the subtitle and the list, play the purchase sound and write two history records. holder.target
 * is cast to ItemSellerActivity in every flow, so it must be one.
 */
package net.obdefen.myojiSengoku3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.clicks.ItemClickHandler;
import com.google.android.gms.internal.play_billing.x1_2;
import dialog.MessageDialog;
import net.obdefen.myojiSengoku3.CapacityCalculator;

import java.util.HashMap;
import java.util.Map;

public final class PurchaseClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Its target is the ItemSellerActivity that owns the database helpers, the preferences, the
     * sound player and the views updated here.
     */
    public final ItemClickHandler holder;
    public final Dialog dialog;
    /**
     * Read by key: item_id, item_name, item_kind, item_image, item_price, item_rare and
     * payment_only; a missing key used with toString throws.
     */
    public final HashMap itemData;

    public PurchaseClickListener(ItemClickHandler holder, Dialog dialog, HashMap itemData, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.dialog = dialog;
        this.itemData = itemData;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                // Closed before the balance check, so when funds are short this flow simply ends
                // with no message.
                dialog.dismiss();
                final ItemSellerActivity activity = (ItemSellerActivity) holder.target;

                // 合計を取得
                long total = CapacityCalculator.calculate(activity);

                if (x1_2.w(itemData, "payment_only", "1")) {
                    total = CapacityCalculator.getPaidIne(activity);
                }

                // 持ち金チェック
                if (x1_2.f(itemData, "item_price") <= total) {

                    // Reached only when the x1_2.f value of item_price does not exceed total; with
                    // 120 against a total of 500, loadCompatibility and the ine_use history both
                    // get -120 and a remaining 380.
                    activity.villageDb.insertUsedItem(itemData);

                    // payment_only "1" takes the cost from the paid pool, and anything else takes
                    // it from the general pool.
                    if (itemData.get("payment_only").toString().equals("1")) {
                        activity.villageDb.addPaidInePoints(false, -x1_2.f(itemData, "item_price"));
                    } else {
                        activity.villageDb.addInePoints(false, -x1_2.f(itemData, "item_price"));
                    }

                    TextView contents3 = activity.findViewById(R.id.subTitle);

                    // Read again after the deduction so the subtitle shows the new balance; when
                    // the "seller" preference is true, the next lines overwrite it with the
                    // merchant suffix.
                    contents3.setText("アイテム購入 " + CapacityCalculator.calculate(activity) + "稲"
                            + "\nうち有償稲" + CapacityCalculator.getPaidIne(activity) + "稲");

                    if (activity.prefs.getBoolean("seller", false)) {
                        contents3.setText("アイテム購入 " + CapacityCalculator.calculate(activity) + "稲(商人がいます)"
                                + "\nうち有償稲" + CapacityCalculator.getPaidIne(activity) + "稲");
                    }

                    final AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    am.getRingerMode();

                    // The sound plays only when a player exists and the "music" preference is "1",
                    // which is also its default.
                    if (activity.soundPlayer != null && activity.prefs.getString("music", "1").equals("1")) {
                        activity.soundPlayer.start();
                        activity.soundPlayer.setOnCompletionListener(new MusicCompletionListener(8));
                    }

                    ((ListView) activity.findViewById(R.id.listView)).invalidateViews();

                    // 購入アイテム履歴を記録
                    activity.loadCompatibility(
                            total - x1_2.f(itemData, "item_price"),
                            -x1_2.f(itemData, "item_price"),
                            "01",
                            x1_2.f(itemData, "item_id")
                    );
                    // ine_use履歴に記録
                    activity.villageDb.insertIneUseHistory("1", itemData.get("item_name").toString(), itemData.get("item_kind").toString(), itemData.get("item_image").toString(), -x1_2.f(itemData, "item_price"), total - x1_2.f(itemData, "item_price"));

                }
                return;
            }
            case 1: {
                // Unlike modes 0 and the quantity flow, this check always uses the full balance,
                // even for paid-only items.
                dialog.dismiss();
                final ItemSellerActivity activity = (ItemSellerActivity) holder.target;

                // 持ち金をチェック
                long total = CapacityCalculator.calculate(activity);

                if (x1_2.f(itemData, "item_price") <= total) {
                    // Items whose item_kind passes x1_2.w against "5" are bought here with
                    // incrementItemCount, while mode 0 uses insertUsedItem instead.
                    if (x1_2.w(itemData, "item_kind", "5")) {

                        activity.villageDb.incrementItemCount(itemData);

                        if (itemData.get("payment_only").toString().equals("1")) {
                            activity.villageDb.addPaidInePoints(false, -x1_2.f(itemData, "item_price"));
                        } else {
                            activity.villageDb.addInePoints(false, -x1_2.f(itemData, "item_price"));
                        }

                        TextView contents3 = activity.findViewById(R.id.subTitle);

                        contents3.setText("アイテム購入 " + CapacityCalculator.calculate(activity) + "稲"
                                + "\nうち有償稲" + CapacityCalculator.getPaidIne(activity) + "稲");

                        if (activity.prefs.getBoolean("seller", false)) {
                            contents3.setText("アイテム購入 " + CapacityCalculator.calculate(activity) + "稲(商人がいます)"
                                    + "\nうち有償稲" + CapacityCalculator.getPaidIne(activity) + "稲");
                        }

                        final AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                        am.getRingerMode();

                        if (activity.soundPlayer != null && activity.prefs.getString("music", "1").equals("1")) {
                            activity.soundPlayer.start();
                            activity.soundPlayer.setOnCompletionListener(new MusicCompletionListener(9));
                        }

                        ((ListView) activity.findViewById(R.id.listView)).invalidateViews();

                        // 購入アイテム履歴を記録
                        activity.loadCompatibility(
                                total - Integer.parseInt(itemData.get("item_price").toString()),
                                -x1_2.f(itemData, "item_price"),
                                "01",
                                x1_2.f(itemData, "item_id")
                        );

                        // ine_use履歴に記録
                        activity.villageDb.insertIneUseHistory("1", itemData.get("item_name").toString(), itemData.get("item_kind").toString(), itemData.get("item_image").toString(), -x1_2.f(itemData, "item_price"), total - x1_2.f(itemData, "item_price"));
                    } else {
                        // Other kinds still must pass the balance check, but this branch deducts
                        // nothing and writes no history before handing the item over.
                        int bid = x1_2.f(itemData, "item_id");
                        Map b = activity.itemDb.getItem(bid);

                        // 建物を購入
                        HashMap bushoMap = new HashMap(b);

                        Intent i = new Intent(activity, VillageActivity.class);
                        i.putExtra("purchaseBuilding", bushoMap);
                        activity.startActivity(i);
                        // The shop closes once VillageActivity starts.
                        activity.finish();
                    }
                }

                return;
            }
            default: {
                // OKをクリック
                final String amount = ((EditText) dialog.findViewById(R.id.editText1)).getText().toString();

                // Checked before the numeric test, so "123456" gets the digit-limit message; five
                // digits keep the quantity at 99999 or less, within int range.
                if (amount.length() > 5) {
                    // エラーメッセージを表示
                    final MessageDialog md5 = new MessageDialog((ItemSellerActivity) holder.target);
                    md5.title = "お知らせ";
                    md5.message = "数値は" + 5 + "桁以内で入力してください";
                    md5.requestCode = 100;
                    md5.positiveText = "OK";
                    md5.show();

                } else if (NumberUtil.isNumeric(amount) && amount.length() != 0 && Integer.parseInt(amount) >= 1) {
                    // 持ち金をチェック
                    final ItemSellerActivity activity = (ItemSellerActivity) holder.target;

                    // As in mode 0, paid-only items are measured against the paid balance alone.
                    long total = CapacityCalculator.calculate(activity);

                    if (x1_2.w(itemData, "payment_only", "1")) {
                        total = CapacityCalculator.getPaidIne(activity);
                    }

                    long itemPrice = Long.parseLong(itemData.get("item_price").toString());

                    // The cost is computed in long, so a quantity of 3 at a price of 200 is 600,
                    // checked against total before anything changes.
                    if (Long.parseLong(amount) * itemPrice <= total) {
                        // 装備個数チェック
                        for (int bi = 0; bi < Integer.parseInt(amount); bi++) {
                            // The mission advances once per unit bought, so 3 units of kind "1"
                            // call advanceMission(6, 0) three times. Kinds other than 1, 2 and 3
                            // advance nothing here.
                            if (x1_2.w(itemData, "item_kind", "1")) {
                                activity.villageDb.advanceMission(6, 0);
                            } else if (x1_2.w(itemData, "item_kind", "2") || x1_2.w(itemData, "item_kind", "3")) {
                                activity.villageDb.advanceMission(5, 0);
                            }

                            // The rare check is independent of kind, so a rare kind-2 item
                            // advances two missions per unit.
                            if (x1_2.w(itemData, "item_rare", "1")) {
                                activity.villageDb.advanceMission(13, 0);
                            }
                        }

                        // The stock is raised once by the whole quantity, while the mission loop
                        // above runs once per unit.
                        activity.villageDb.addItemCount(Integer.parseInt(amount), itemData);

                        if (itemData.get("payment_only").toString().equals("1")) {
                            // The deduction is price times quantity, so 3 at 200 takes 600 from
                            // the chosen pool; the history entry below becomes item_name followed
                            // by "3個".
                            activity.villageDb.addPaidInePoints(false, -Long.parseLong(itemData.get("item_price").toString()) * Long.parseLong(amount));
                        } else {
                            activity.villageDb.addInePoints(false, -Long.parseLong(itemData.get("item_price").toString()) * Long.parseLong(amount));
                        }

                        // The subtitle refresh, sound, list redraw and history logging match the
                        // single-item flows, with every amount scaled by the quantity.
                        TextView contents3 = activity.findViewById(R.id.subTitle);

                        contents3.setText("アイテム購入 " + CapacityCalculator.calculate(activity) + "稲"
                                + "\nうち有償稲" + CapacityCalculator.getPaidIne(activity) + "稲");

                        if (activity.prefs.getBoolean("seller", false)) {
                            contents3.setText("アイテム購入 " + CapacityCalculator.calculate(activity) + "稲(商人がいます)"
                                    + "\nうち有償稲" + CapacityCalculator.getPaidIne(activity) + "稲");
                        }

                        final AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                        am.getRingerMode();

                        // 効果音を出す
                        if (activity.soundPlayer != null && activity.prefs.getString("music", "1").equals("1")) {
                            activity.soundPlayer.start();
                            activity.soundPlayer.setOnCompletionListener(new MusicCompletionListener(10));
                        }

                        ((ListView) activity.findViewById(R.id.listView)).invalidateViews();

                        // 購入アイテム履歴を記録
                        activity.loadCompatibility(
                                total - Long.parseLong(itemData.get("item_price").toString()) * Long.parseLong(amount),
                                Long.parseLong(amount) * -Long.parseLong(itemData.get("item_price").toString()),
                                "01",
                                x1_2.f(itemData, "item_id")
                        );

                        // ine_use履歴に記録
                        activity.villageDb.insertIneUseHistory("1", itemData.get("item_name").toString() + amount + "個", itemData.get("item_kind").toString(), itemData.get("item_image").toString(), Long.parseLong(amount) * -Long.parseLong(itemData.get("item_price").toString()), total - Long.parseLong(amount) * Long.parseLong(itemData.get("item_price").toString()));
                    } else {
                        // 稲不足のメッセージを表示
                        final MessageDialog md5 = new MessageDialog(activity);
                        // The short-funds notice uses requestCode 101 and a charge button, unlike
                        // the 100 of the other notices.
                        md5.title = itemData.get("item_name").toString();
                        md5.message = "稲が足りません";
                        md5.requestCode = 101;
                        md5.positiveText = "稲チャージする";
                        md5.negativeText = "OK";
                        md5.show();
                    }

                } else {
                    // エラーメッセージを表示
                    final MessageDialog md5 = new MessageDialog((ItemSellerActivity) holder.target);
                    // Covers empty input, text that NumberUtil.isNumeric rejects, and zero values
                    // such as "0" or "00".
                    md5.title = "お知らせ";
                    md5.message = "1以上の数値を入力してください";
                    md5.requestCode = 100;
                    md5.positiveText = "OK";
                    md5.show();
                }
                // In this flow the dialog closes after every outcome, errors included, and only
                // after editText1 has been read.
                dialog.dismiss();
                return;
            }
        }
    }
}

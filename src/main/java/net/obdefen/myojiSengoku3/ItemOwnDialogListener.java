/*
 * Handles the button taps of the item-inventory dialogs, with the action code given at
 * construction choosing what one tap does. Codes 1, 4, 7, 12 and 17 run the same sell flow, code
 * 15 uses items to raise the villagers' satisfaction, and code 10 registers items as in use up to
 * a shared limit of 40. Every other code only closes the dialog. Each branch reads the quantity
 * from the dialog's editText1, and works on the activity's selectedItem through gameDb, itemData
 * and prefs. Every branch ends by dismissing the dialog and clearing the activity's inProgress
 * flag.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import com.google.android.gms.internal.play_billing.x1_2;

import net.obdefen.myojiSengoku3.CapacityCalculator;
import dialog.MessageDialog;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

/**
 * ItemOwnDialogListener クラスは、
 * アイテム所持画面でのダイアログ（使用・売却の個数入力）のリスナー処理を担います。
 * OnClickListener を実装し、アクションタイプ（action）に応じて処理を分岐します。
 */
// OnClickListener インターフェースを実装しています。
public final class ItemOwnDialogListener implements View.OnClickListener {

    // 実行するアクションタイプを識別するフィールドです。
    public final int action;
    // ItemOwnActivity のインスタンスを保持し、アクティビティの状態やデータにアクセスします。
    public final ItemOwnActivity activity;
    // ダイアログのインスタンスを保持し、ダイアログの表示/非表示やデータの取得に使用します。
    public final Dialog dialog;

    /**
     * コンストラクタです。
     * リスナーが処理を実行するために必要な ItemOwnActivity のインスタンス、ダイアログ、アクションタイプを受け取ります。
     *
     * @param activity ItemOwnActivity のインスタンス
     * @param dialog 処理対象のダイアログ
     * @param action 実行するアクションタイプ
     */
    public ItemOwnDialogListener(ItemOwnActivity activity, Dialog dialog, int action) {
        // The action code is fixed for the life of this listener and is read again on every click,
        // so each dialog button needs its own listener built with the code it should run. A code
        // not named in the switch falls to the default branch and only closes the dialog.
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * ダイアログ内のボタンがクリックされたときに呼び出され、アクションタイプに応じて処理を実行します。
     *
     * @param v クリックされたビュー (通常は Button)
     */
    @Override
    public final void onClick(View v) {

        // アクションタイプに応じて処理を分岐します。
        switch (action) {

            // The close-only cases (0, 2, 3, 5, 6, 8, 9 and the group before default) change no
            // data. They only release the dialog and the flag so that the activity can open
            // another dialog.
            case 0:
                dialog.dismiss(); // ダイアログを閉じます。
                // アクティビティの重複処理フラグをリセットします。
                activity.inProgress = false;
                break;

            case 2:
            case 3:
                dialog.dismiss(); // ダイアログを閉じます。
                // アクティビティの重複処理フラグをリセットします。
                activity.inProgress = false;
                break;

            case 1:
                // 入力された個数のアイテムを売却します。

                // 入力フィールドに入力された数値を取得します。
                String StringSize = ((EditText) dialog.findViewById(R.id.editText1)).getText().toString();
                // Length is tested before any numeric check, so a six-character entry gets the
                // five-digit message even if it is not a number. The limit keeps a valid quantity
                // at 99999 or less, which the Integer.parseInt calls further down can hold.
                int stringsize = StringSize.length();

                // 入力値の桁数を確認します。
                if (stringsize > 5) {
                    // 桁数が5桁を超えている場合、エラーメッセージを表示します。
                    MessageDialog mg = new MessageDialog(activity);
                    mg.title = "お知らせ";
                    mg.message = "数値は5桁以内で入力してください";
                    mg.requestCode = 100;
                    mg.positiveText = "OK";
                    mg.show();
                }
                // 入力値が数値であるか、空でないかをチェックします。
                else if (NumberUtil.isNumeric(StringSize) && !(StringSize.length() == 0)) {
                    // 入力値を long 型に変換します。
                    long chair = Long.parseLong(StringSize);
                    // 1以上の値かチェックします。
                    if (chair >= 1) {
                        // 選択されたアイテムの所持数が入力値以上か確認します。
                        if (x1_2.x(activity.selectedItem, "item_count") >= Long.parseLong(StringSize)) {
                            // アイテムIDを取得します。
                            int id = x1_2.x(activity.selectedItem, "item_id");
                            // マスターデータからアイテムの詳細情報を取得します。
                            HashMap itemData = activity.itemData.getItem(id);
                            // 売却前の値を取得します（履歴には売却額を加えた値を記録します）。
                            long storageMaxYou = CapacityCalculator.calculate(activity);
                            // 売却額を計算します。（アイテムの価格の1/10 * 数量）
                            int multiplier = 10;
                            // Integer division drops the remainder before the quantity is applied.
                            // For example, an item_price of 255 gives 255 / 10 = 25, and selling 3
                            // gives a totalPrice of 75. A price below 10 gives 0 per unit.
                            int itemPrice = Integer.parseInt(itemData.get("item_price").toString()) / multiplier;
                            int totalPrice = itemPrice * Integer.parseInt(StringSize);
                            // The database steps run in this order: points are added, then the
                            // stock is reduced or deleted, then the history row is written, and
                            // last refreshList redraws the list from the updated data. Nothing in
                            // this method undoes earlier steps if a later one fails.
                            activity.gameDb.addInePoints(false, totalPrice);

                            // 所持数を減らす処理を実行します。
                            int zansu = x1_2.x(activity.selectedItem, "item_count") - Integer.parseInt(StringSize);
                            // zansu cannot be negative here, because the check above required the
                            // value for item_count to be at least the entered quantity. If 3 are
                            // held and 2 are sold, zansu is 1 and the count is reduced by 2. If 3
                            // are sold, zansu is 0 and the item row is deleted instead.
                            if (zansu > 0) {
                                // 所持数を減らします。
                                activity.gameDb.decrementItemCountBy(Integer.parseInt(activity.selectedItem.get("item_id").toString()), Integer.parseInt(StringSize));
                            } else {
                                // 所持数が0になる場合、アイテムを削除します。
                                activity.gameDb.deleteItem(Integer.parseInt(activity.selectedItem.get("item_id").toString()));
                            }
                            //売却履歴に記録
                            activity.gameDb.insertIneUseHistory("9", activity.selectedItem.get("item_name").toString() + "売却", activity.selectedItem.get("item_kind").toString(), activity.selectedItem.get("item_image").toString(), totalPrice, storageMaxYou + totalPrice);
                            // リストを更新して変更を反映します。
                            activity.refreshList();

                        } else {
                            // 所持数を超えて入力された場合、エラーメッセージを表示します。
                            MessageDialog mg = new MessageDialog(activity);
                            mg.title = "お知らせ";
                            mg.message = "所持数を超えています";
                            mg.requestCode = 100;
                            mg.positiveText = "OK";
                            mg.show();
                        }
                    } else {
                        // 数値が1未満の場合、エラーメッセージを表示します。
                        MessageDialog mg = new MessageDialog(activity);
                        mg.title = "お知らせ";
                        mg.message = "1以上の数量を入力してください";
                        mg.requestCode = 100;
                        mg.positiveText = "OK";
                        mg.show();
                    }
                } else {
                    // 入力値が数値でない、または空の場合、エラーメッセージを表示します。
                    MessageDialog mg = new MessageDialog(activity);
                    mg.title = "お知らせ";
                    mg.message = "1以上の数量を入力してください";
                    mg.requestCode = 100;
                    mg.positiveText = "OK";
                    mg.show();
                }

                // These two lines run after every branch above, including the error branches. So a
                // rejected entry still closes the input dialog and leaves only the MessageDialog
                // on screen, and the user must reopen the dialog to try again.
                dialog.dismiss(); // 入力ダイアログを閉じます。
                activity.inProgress = false; // 処理完了後にフラグをリセットします。
                break;

            case 5:
            case 6:
                dialog.dismiss(); // ダイアログを閉じます。
                activity.inProgress = false; // アクティビティの重複処理フラグをリセットします。
                break;

            // Case 4 repeats case 1's validation, pricing, stock update and history write line for
            // line, as does the case group for 7, 12 and 17. A change to any of these rules has to
            // be made in all three copies to keep them alike.
            case 4:
                // 入力された個数のアイテムを売却します。
                // 入力フィールドに入力された数値を取得します。
                String StringSize2 = ((EditText) dialog.findViewById(R.id.editText1)).getText().toString();
                int stringsize2 = StringSize2.length();

                // 入力値の桁数を確認します。
                if (stringsize2 > 5) {
                    // 桁数が5桁を超えている場合、エラーメッセージを表示します。
                    MessageDialog mg2 = new MessageDialog(activity);
                    mg2.title = "お知らせ";
                    mg2.message = "数値は5桁以内で入力してください";
                    mg2.requestCode = 100;
                    mg2.positiveText = "OK";
                    mg2.show();
                }
                // 入力値が数値であるか、空でないかをチェックします。
                else if (NumberUtil.isNumeric(StringSize2) && !(StringSize2.length() == 0)) {
                    // 入力値を long 型に変換します。
                    long size2 = Long.parseLong(StringSize2);
                    // 1以上の値かチェックします。
                    if (size2 >= 1) {
                        // 選択されたアイテムの所持数が入力値以上か確認します。
                        if (x1_2.x(activity.selectedItem, "item_count") >= Long.parseLong(StringSize2)) {
                            // アイテムIDを取得します。
                            int id = x1_2.x(activity.selectedItem, "item_id");
                            // マスターデータからアイテムの詳細情報を取得します。
                            HashMap itemData = activity.itemData.getItem(id);
                            // 売却前の値を取得します（履歴には売却額を加えた値を記録します）。
                            long storageMaxYou = CapacityCalculator.calculate(activity);
                            // 売却額を計算します。（アイテムの価格の1/10 * 数量）
                            int multiplier = 10;
                            int itemPrice = Integer.parseInt(itemData.get("item_price").toString()) / multiplier;
                            int totalPrice = itemPrice * Integer.parseInt(StringSize2);
                            activity.gameDb.addInePoints(false, totalPrice);

                            // 所持数を減らす処理を実行します。
                            int zansu = x1_2.x(activity.selectedItem, "item_count") - Integer.parseInt(StringSize2);
                            if (zansu > 0) {
                                // 所持数を減らします。
                                activity.gameDb.decrementItemCountBy(Integer.parseInt(activity.selectedItem.get("item_id").toString()), Integer.parseInt(StringSize2));
                            } else {
                                // 所持数が0になる場合、アイテムを削除します。
                                activity.gameDb.deleteItem(Integer.parseInt(activity.selectedItem.get("item_id").toString()));
                            }
                            //売却履歴
                            activity.gameDb.insertIneUseHistory("9", activity.selectedItem.get("item_name").toString() + "売却", activity.selectedItem.get("item_kind").toString(), activity.selectedItem.get("item_image").toString(), totalPrice, storageMaxYou + totalPrice);
                            activity.refreshList(); // リストを更新して変更を反映し、アクティビティの状態を更新します。
                        } else {
                            // 所持数を超えて入力された場合、エラーメッセージを表示します。
                            MessageDialog mg2 = new MessageDialog(activity);
                            mg2.title = "お知らせ";
                            mg2.message = "所持数を超えています";
                            mg2.requestCode = 100;
                            mg2.positiveText = "OK";
                            mg2.show();
                        }
                    } else {
                        // 数値が1未満の場合、エラーメッセージを表示します。
                        MessageDialog mg2 = new MessageDialog(activity);
                        mg2.title = "お知らせ";
                        mg2.message = "1以上の数量を入力してください";
                        mg2.requestCode = 100;
                        mg2.positiveText = "OK";
                        mg2.show();
                    }
                } else {
                    // 入力値が数値でない、または空の場合、エラーメッセージを表示します。
                    MessageDialog mg2 = new MessageDialog(activity);
                    mg2.title = "お知らせ";
                    mg2.message = "1以上の数量を入力してください";
                    mg2.requestCode = 100;
                    mg2.positiveText = "OK";
                    mg2.show();
                }
                dialog.dismiss(); // 入力ダイアログを閉じます。
                activity.inProgress = false; // 処理完了後にフラグをリセットします。

                break;

            // Codes 7, 12 and 17 share the third copy of the sell flow. It records the same
            // history kind "9" and the same "売却" suffix as the other two copies.
            case 7:
            case 12:
            case 17:
                // 入力された個数のアイテムを売却します。
                // 入力フィールドに入力された数値を取得します。
                String StringSize3 = ((EditText) dialog.findViewById(R.id.editText1)).getText().toString();
                int stringsize3 = StringSize3.length();

                // 入力値の桁数を確認します。
                if (stringsize3 > 5) {
                    // 桁数が5桁を超えている場合、エラーメッセージを表示します。
                    MessageDialog mg3 = new MessageDialog(activity);
                    mg3.title = "お知らせ";
                    mg3.message = "数値は5桁以内で入力してください";
                    mg3.requestCode = 100;
                    mg3.positiveText = "OK";
                    mg3.show();
                }
                // 入力値が数値であるか、空でないかをチェックします。
                else if (NumberUtil.isNumeric(StringSize3) && !(StringSize3.length() == 0)) {
                    // 入力値を long 型に変換します。
                    long size3 = Long.parseLong(StringSize3);
                    // 1以上の値かチェックします。
                    if (size3 >= 1) {
                        // 選択されたアイテムの所持数が入力値以上か確認します。
                        if (x1_2.x(activity.selectedItem, "item_count") >= Long.parseLong(StringSize3)) {
                            // アイテムIDを取得します。
                            int id = x1_2.x(activity.selectedItem, "item_id");
                            // マスターデータからアイテムの詳細情報を取得します。
                            HashMap itemData = activity.itemData.getItem(id);
                            // 売却前の値を取得します（履歴には売却額を加えた値を記録します）。
                            long storageMaxYou = CapacityCalculator.calculate(activity);
                            // 売却額を計算します。（アイテムの価格の1/10 * 数量）
                            int multiplier = 10;
                            int itemPrice = Integer.parseInt(itemData.get("item_price").toString()) / multiplier;
                            int totalPrice = itemPrice * Integer.parseInt(StringSize3);
                            activity.gameDb.addInePoints(false, totalPrice);

                            // 所持数を減らす処理を実行します。
                            int zansu = x1_2.x(activity.selectedItem, "item_count") - Integer.parseInt(StringSize3);
                            if (zansu > 0) {
                                // 所持数を減らします。
                                activity.gameDb.decrementItemCountBy(Integer.parseInt(activity.selectedItem.get("item_id").toString()), Integer.parseInt(StringSize3));
                            } else {
                                // 所持数が0になる場合、アイテムを削除します。
                                activity.gameDb.deleteItem(Integer.parseInt(activity.selectedItem.get("item_id").toString()));
                            }
                            //売却履歴を記録
                            activity.gameDb.insertIneUseHistory("9", activity.selectedItem.get("item_name").toString() + "売却", activity.selectedItem.get("item_kind").toString(), activity.selectedItem.get("item_image").toString(), totalPrice, storageMaxYou + totalPrice);

                            activity.refreshList(); // リストを更新して変更を反映し、アクティビティの状態を更新します。

                        } else {
                            // 所持数を超えて入力された場合、エラーメッセージを表示します。
                            MessageDialog mg3 = new MessageDialog(activity);
                            mg3.title = "お知らせ";
                            mg3.message = "所持数を超えています";
                            mg3.requestCode = 100;
                            mg3.positiveText = "OK";
                            mg3.show();
                        }
                    } else {
                        // 数値が1未満の場合、エラーメッセージを表示します。
                        MessageDialog mg3 = new MessageDialog(activity);
                        mg3.title = "お知らせ";
                        mg3.message = "1以上の数量を入力してください";
                        mg3.requestCode = 100;
                        mg3.positiveText = "OK";
                        mg3.show();
                    }
                } else {
                    // 入力値が数値でない、または空の場合、エラーメッセージを表示します。
                    MessageDialog mg3 = new MessageDialog(activity);
                    mg3.title = "お知らせ";
                    mg3.message = "1以上の数量を入力してください";
                    mg3.requestCode = 100;
                    mg3.positiveText = "OK";
                    mg3.show();
                }

                dialog.dismiss(); // 入力ダイアログを閉じます。
                activity.inProgress = false; // 処理完了後にフラグをリセットします。

                break;

            case 8:
            case 9:
                dialog.dismiss(); // ダイアログを閉じます。
                activity.inProgress = false; // アクティビティの重複処理フラグをリセットします。
                break;

            case 15:
                // 入力された個数のアイテムを使用し、村人の満足度を上げます。
                // 入力フィールドに入力された数値を取得します。
                String StringSize4 = ((EditText) dialog.findViewById(R.id.editText1)).getText().toString();
                // This case allows at most two digits, so quantities range from 1 to 99. In the
                // next condition, the || operators stop at the first true test, so Long.parseLong
                // is only reached for a non-empty numeric string.
                int stringsize4 = StringSize4.length();
                if (stringsize4 > 2) {
                    // 桁数が2桁を超えている場合、エラーメッセージを表示します。
                    MessageDialog mg4 = new MessageDialog(activity);
                    mg4.title = "お知らせ";
                    mg4.message = "数値は2桁以内で入力してください";
                    mg4.requestCode = 100;
                    mg4.positiveText = "OK";
                    mg4.show();
                } else if (!NumberUtil.isNumeric(StringSize4) || StringSize4.length() == 0 || Long.parseLong(StringSize4) < 1) {
                    // 入力値が数値でない、空、または1未満の場合、エラーメッセージを表示します。
                    MessageDialog mg4 = new MessageDialog(activity);
                    mg4.title = "お知らせ";
                    mg4.message = "1以上の数量を入力してください";
                    mg4.requestCode = 100;
                    mg4.positiveText = "OK";
                    mg4.show();
                } else if (x1_2.x(activity.selectedItem, "item_count") >= Long.parseLong(StringSize4)) {
                    // 選択されたアイテムの所持数が入力値以上の場合

                    // 効果音を再生します。
                    if (activity.soundPlayer != null && activity.prefs.getString("music", "1").equals("1")) {
                        // Sound plays only when the player exists and the "music" preference
                        // equals "1". An unset preference defaults to "1", so sound is on until
                        // the user turns it off.
                        activity.soundPlayer.start();
                    }

                    // 満足度計算のための現在の数値を取得します。
                    int first = activity.gameDb.countSatisfactionBuildings() + activity.gameDb.getUsedItemEffectSum();

                    // HOUR_OF_DAY runs from 0 to 23 and is compared with the three bestIndex
                    // fields. Any one match sets the time multiplier to 2.
                    Calendar cal2 = Calendar.getInstance(); // 現在時刻を取得します。
                    // The two multipliers are each 1 or 2, so they scale the number of used-item
                    // rows by 1, 2 or 4.
                    int idotai = 1;
                    int leaderKind_calc = 1;

                    // 指定された時間帯の場合、増加効果を2倍にします。
                    if (cal2.get(Calendar.HOUR_OF_DAY) == activity.bestIndex1 || cal2.get(Calendar.HOUR_OF_DAY) == activity.bestIndex2 || cal2.get(Calendar.HOUR_OF_DAY) == activity.bestIndex3) {
                        idotai = 2;
                    }
                    // spouseKind が "4" の場合、増加効果をさらに2倍にします。
                    String leaderKind_check = activity.gameDb.getDefaultValue("spouseKind");
                    // Only the exact string "4" doubles the effect. Any other value leaves the
                    // multiplier at 1.
                    if (leaderKind_check.equals("4")) {
                        leaderKind_calc = 2;
                    }

                    // 所持数を指定された数量分減らします。
                    for (int i = 0; i < Integer.parseInt(StringSize4); i++) {
                        // One decrement call is made per unit, so the held count drops by exactly
                        // the entered quantity whatever the multipliers are.
                        activity.gameDb.decrementItemCount(activity.selectedItem);
                    }

                    // 数量 * 時間帯補正 * spouseKind 補正 の数だけ使用済みアイテムとして登録します。
                    for (int j = 0; j < (Integer.parseInt(StringSize4) * idotai * leaderKind_calc); j++) {
                        // The multipliers affect only how many rows are inserted, not the stock.
                        // For example, using 5 items at a matching hour with spouseKind "4"
                        // inserts 5 × 2 × 2 = 20 rows while the stock drops by 5.
                        activity.gameDb.insertUsedItem(activity.selectedItem);
                    }

                    // 使用後の数値を再度取得します。
                    int second = activity.gameDb.countSatisfactionBuildings() + activity.gameDb.getUsedItemEffectSum();
                    // 満足度レベルを計算します。（数値を100で割った商）
                    int step1 = first / 100;
                    // Levels are whole hundreds of the combined value. For example, first = 250
                    // gives step1 = 2, and second = 610 gives step2 = 6.
                    int step2 = second / 100;

                    // When no hundred boundary is crossed, only the message is shown. The
                    // satisfactionLevel preference and the village history are left as they are.
                    if (step1 == step2) {
                        // 満足度レベルに変化がない場合、満足度が上がった旨のメッセージを表示します。
                        MessageDialog mg = new MessageDialog(activity);
                        mg.title = activity.selectedItem.get("item_name").toString();
                        mg.message = "伴侶はとても嬉しそうです。村人の満足度が上がりました！";
                        mg.requestCode = 100;
                        mg.positiveText = "OK";
                        mg.show();
                    } else {
                        // 満足度レベルが上がった場合の処理

                        // レベルが上がった回数分、ミッションを進めます。
                        for (int i = step1; i < step2; i++) {
                            // The mission advances once per level crossed. Going from 2 to 6 runs
                            // i = 2, 3, 4, 5, which makes 4 calls.
                            activity.gameDb.advanceMission(10, 0);
                        }

                        // レベルが3の倍数で過去の最高レベルを超えた場合、または3以上上がった場合はアイテムを入手します。
                        if ((step2 % 3 == 0 && step2 > activity.prefs.getInt("satisfactionLevel", 0)) || step1 <= (step2 - 3)) {
                            double siki = Math.random() * 8.0;
                            // Math.random() returns a value in [0, 1), so siki lies in [0.0, 8.0).
                            // The cast truncates that to 0 to 7, and the item id therefore ranges
                            // from 17 to 24.
                            int ansu = (int) siki + 17;
                            HashMap itemSatisfaction2 = activity.itemData.getItem(ansu);
                            //アイテムをゲット
                            activity.gameDb.incrementItemCount(itemSatisfaction2);
                            // Inside this block the local dialog hides the field of the same name.
                            // So the complete button's listener and x1_2.k receive this reward
                            // dialog, while the dismiss at the end of the case still closes the
                            // input dialog.
                            Dialog dialog = new Dialog(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
                            dialog.setContentView(R.layout.dialog_item_get);

                            // テキストビュー (R.id.title_txt) を空にします。
                            TextView textView1 = (TextView) dialog.findViewById(R.id.title_txt);
                            // The title text is cleared, so the dialog shows only the item message
                            // and the image.
                            textView1.setText("");

                            // 取得したアイテムの名前を含むメッセージをテキストビュー (R.id.message_txt) に設定します。
                            TextView textView2 = (TextView) dialog.findViewById(R.id.message_txt);
                            x1_2.s(itemSatisfaction2, "item_name",
                                    StringUtil.wrapNumber(step2, "伴侶はとても嬉しそうです。村人の満足度レベルが", "に上がり、"),
                                    "を手に入れました！", textView2);

                            // Any exception while choosing the path or loading the image is caught
                            // and ignored. The reward dialog is still shown, possibly without an
                            // image.
                            try {
                                // アイテム画像を表示するイメージビュー (R.id.item_image) を取得します。
                                ImageView img = (ImageView) dialog.findViewById(R.id.item_image);
                                // アイテム種別ごとに画像のディレクトリを振り分けます。
                                String directory = "";
                                // Kind 1 uses /item/1/, kinds 2 and 3 share /item/2/, and kinds 4
                                // and 5 use their own folders. Any other kind leaves directory as
                                // an empty string.
                                if (itemSatisfaction2.get("item_kind").toString().equals("1")) {
                                    directory = "/item/1/";
                                } else if (itemSatisfaction2.get("item_kind").toString().equals("2") || itemSatisfaction2.get("item_kind").toString().equals("3")) {
                                    directory = "/item/2/";
                                } else if (itemSatisfaction2.get("item_kind").toString().equals("4")) {
                                    directory = "/item/4/";
                                } else if (itemSatisfaction2.get("item_kind").toString().equals("5")) {
                                    directory = "/item/5/";
                                }

                                File file1 = new File(activity.getFilesDir() + directory + itemSatisfaction2.get("item_image").toString());

                                // 種別4は "_1.png" の画像を使用します。
                                if (itemSatisfaction2.get("item_kind").toString().equals("4")) {
                                    // For kind 4 the file name gets "_1" before the extension. For
                                    // example, a.png becomes a_1.png.
                                    file1 = new File(activity.getFilesDir() + directory + itemSatisfaction2.get("item_image").toString().replace(".png", "_1.png"));
                                }
                                RequestCreator request = Picasso.get().load(file1);
                                // fit() makes Picasso wait until the ImageView has been measured
                                // and resize the image to its bounds. centerInside() then keeps
                                // the aspect ratio within those bounds.
                                request.fit();
                                request.centerInside();
                                request.into(img);

                            } catch (Exception e) {
                            }

                            // This listener itself is passed to the reward dialog's button
                            // handler, together with code 2 and the reward dialog.
                            dialog.findViewById(R.id.complete_btn).setOnClickListener(new ActionClickListener2(this, 2, dialog));

                            x1_2.k(0, dialog.getWindow(), dialog);

                            // 満足度レベルを更新し、永続化します。
                            activity.prefsEditor.putInt("satisfactionLevel", step2);
                            // The stored level is updated only in this branch and in the no-reward
                            // branch below, which means only when step2 is greater than step1. The
                            // next reward test compares against this value.
                            activity.prefsEditor.commit();

                            //ヒストリに記録
                            String historysentence = StringUtil.wrapNumber(step2, "村人の満足度レベルが", "に上がり、")
                                    .append(itemSatisfaction2.get("item_name"))
                                    .append("を手に入れました！").toString();
                            // Both level-up branches write village history with kind "20". This
                            // one adds the received item's name to the sentence.
                            activity.gameDb.insertVillageHistory(historysentence, "20");

                        } else {
                            // アイテムを入手しない場合、満足度レベルアップのお知らせを表示します。
                            MessageDialog mg = new MessageDialog(activity);
                            mg.title = activity.selectedItem.get("item_name").toString();
                            mg.message = StringUtil.wrapNumber(step2, "伴侶はとても嬉しそうです。村人の満足度レベルが", "に上がりました！").toString();
                            mg.requestCode = 100;
                            mg.positiveText = "OK";
                            mg.show();
                            // 満足度レベルを更新し、永続化します。
                            activity.prefsEditor.putInt("satisfactionLevel", step2);
                            // The no-reward branch stores step2 in the same way, so the saved
                            // level follows every level-up whether or not an item was given.
                            activity.prefsEditor.commit();
                            //ヒストリに記録
                            activity.gameDb.insertVillageHistory("村人の満足度レベルが" + step2 + "に上がりました！", "20");
                        }
                    }

                    // 着信モードを取得します（値は使用しません）。
                    AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    am.getRingerMode();

                    if (activity.secondSoundPlayer != null && activity.prefs.getString("music", "1").equals("1")) {
                        // The second sound obeys the same "music" preference and null check as the
                        // first. A MusicCompletionListener built with 7 is attached after start.
                        activity.secondSoundPlayer.start();
                        activity.secondSoundPlayer.setOnCompletionListener(new MusicCompletionListener(7));
                    }

                    // The list is refreshed once, after the stock, the used items and the rewards
                    // are all updated, so it shows the final counts.
                    activity.refreshList(); // リストを更新して変更を反映し、アクティビティの状態を更新します。
                    // In case 15 the busy flag is cleared here after a successful use, and again
                    // after the dialog closes for the error branches.
                    activity.inProgress = false; // 処理完了後に重複処理フラグをリセットします。

                } else {
                    // 所持数を超えて入力された場合、エラーメッセージを表示します。
                    MessageDialog mg4 = new MessageDialog(activity);
                    mg4.title = "お知らせ";
                    mg4.message = "所持数を超えています";
                    mg4.requestCode = 100;
                    mg4.positiveText = "OK";
                    mg4.show();
                }
                // Here dialog is the field again, because the local reward dialog is out of scope.
                // On the success path inProgress is cleared a second time, and for the error
                // branches this is the only reset.
                dialog.dismiss(); // 入力ダイアログを閉じます。
                activity.inProgress = false; // 処理完了後に重複処理フラグをリセットします。
                break; // ここで処理が終了します。

            case 10:
                // 入力された個数のアイテムを使用済みとして登録します（同時使用は40個まで）。
                // 入力フィールドに入力された数値を取得します。
                String StringSize5 = ((EditText) dialog.findViewById(R.id.editText1)).getText().toString();

                // 入力値が数値であるか、空でないかをチェックします。
                if (NumberUtil.isNumeric(StringSize5) && !(StringSize5.length() == 0)) {
                    // The count of items already in use is read before validation. The limit check
                    // below adds it to the entered quantity.
                    int usedCount = activity.gameDb.getActiveUsedItemsEffect1().size();
                    // Input longer than nine digits counts as over the limit. No minimum check is
                    // made here. An input of 0 passes both checks and both loops then do nothing.
                    if (StringSize5.length() > 9 || Integer.parseInt(StringSize5) + usedCount > 40) {
                        // 使用中の個数と合わせて40個を超える場合、エラーメッセージを表示します。
                        MessageDialog mg5 = new MessageDialog(activity);
                        // The shared cap of 40 includes items already in use. For example, with 35
                        // in use, entering 6 gives 41 and is refused, while entering 5 gives
                        // exactly 40 and is allowed.
                        mg5.title = "お知らせ";
                        mg5.message = "同時に使用できる水田のアイテムは40個までです";
                        mg5.requestCode = 100;
                        mg5.positiveText = "OK";
                        mg5.show();
                    } else if (x1_2.x(activity.selectedItem, "item_count") >= Integer.parseInt(StringSize5)) {
                        // 使用済みアイテムとして登録し、所持数を指定された数量分減らします。
                        for (int i = 0; i < Integer.parseInt(StringSize5); i++) {
                            // Each unit gets one used-item row and one stock decrement. Unlike
                            // case 15 there is no multiplier, so the rows always equal the
                            // quantity.
                            activity.gameDb.insertUsedItem(activity.selectedItem);
                            activity.gameDb.decrementItemCount(activity.selectedItem);
                        }
                        activity.refreshList();
                    } else {
                        // 所持数を超えて入力された場合、エラーメッセージを表示します。
                        MessageDialog mg5 = new MessageDialog(activity);
                        mg5.title = activity.selectedItem.get("item_name").toString();
                        mg5.message = "持っている個数を超えています";
                        mg5.requestCode = 100;
                        mg5.positiveText = "OK";
                        mg5.show();
                    }
                } else {
                    // 入力値が数値でない、または空の場合、エラーメッセージを表示します。
                    MessageDialog mg5 = new MessageDialog(activity);
                    mg5.title = "お知らせ";
                    mg5.message = "数値を入力してください";
                    mg5.requestCode = 100;
                    mg5.positiveText = "OK";
                    mg5.show();
                }
                // As in the other cases, the input dialog closes and the flag is cleared whether
                // the entry was accepted or rejected.
                dialog.dismiss(); // 入力ダイアログを閉じます。
                activity.inProgress = false; // 処理完了後に重複処理フラグをリセットします。
                break; // ここで処理が終了します。

            case 11:
            case 13:
            case 14:
            case 16:
            // The default label shares this body, so codes 11, 13, 14 and 16, and any code not
            // named above, only close the dialog and release the flag.
            default:
                dialog.dismiss();
                activity.inProgress = false;
                break;

        }
    }
}

/*
 * Validates the price and quantity typed into an item dialog shown over ItemOwnActivity and, when
 * both pass, starts an ItemTradeTask on AsyncTask's thread pool with the two strings and a mode.
 * Checks run in a fixed order: quantity length, price is a positive number, price within bounds
 * drawn from item, quantity is a positive number, quantity against a value from
 * activity.selectedItem. The first failure shows a MessageDialog with requestCode 100 and skips
 * the rest. Whatever the outcome, each branch then clears activity.inProgress and dismisses the
 * dialog.
 */
package net.obdefen.myojiSengoku3;

import dialog.MessageDialog;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.internal.play_billing.x1_2;

import java.util.HashMap;

/**
 * 所持情報画面・ダイアログのリスナー
 */
public final class ItemOwnDialogClickListener implements View.OnClickListener {

    /**
     * Owning screen; its selectedItem supplies the quantity limit and its inProgress flag is
     * cleared after every click.
     */
    public final ItemOwnActivity activity;
    /**
     * Dialog holding the edit_price and text_exhibit_count fields; every branch reads from it and
     * then dismisses it.
     */
    public final Dialog dialog;
    /**
     * Item map whose item_price sets the price bounds and the range message; Integer.parseInt runs
     * on that string at each price check, so it must hold a whole number in int range.
     */
    public final HashMap item;
    /**
     * Fixed at construction, so one listener instance runs the same branch on every click.
     */
    public final int mode;

    /**
     * Stores references only; the dialog's fields are read at click time, so each click sees
     * whatever was typed last.
     */
    public ItemOwnDialogClickListener(ItemOwnActivity activity, Dialog dialog, HashMap item, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // mode picks the branch and is also passed to ItemTradeTask. Modes 0 to 3 pass through
        // unchanged.
        switch (mode) {
            case 0:
                // Both fields are looked up in the dialog's own view tree, so the dialog must
                // contain these ids when a click arrives.
                EditText editText_price = dialog.findViewById(R.id.edit_price);
                EditText editText_count = dialog.findViewById(R.id.text_exhibit_count);
                // The text is read once into strings; every later check and the task use these
                // copies.
                String editNamePrice = editText_price.getText().toString();
                String editNameCount = editText_count.getText().toString();
                // 数値チェック
                if (editNameCount.length() > 2) {
                    //エラーダイアログ
                    final MessageDialog d = new MessageDialog(activity);
                    // First check: a quantity longer than two characters, e.g. "100", is rejected
                    // here before the price is looked at.
                    d.title = "お知らせ";
                    d.message = "数値は2桁以内で入力してください";
                    d.requestCode = 100;
                    d.positiveText = "OK";
                    d.show();
                } else if (NumberUtil.isNumeric(editNamePrice) && editNamePrice.length() != 0 && parsePrice(editNamePrice) >= 1) {
                    // チェック2
                    if (parsePrice(editNamePrice) >= Integer.parseInt(item.get("item_price").toString()) / 10 && parsePrice(editNamePrice) <= x1_2.f(item, "item_price")) {
                        // Reached only when the price parsed to at least 1 and lies within the
                        // bounds; with item_price "1000" the lower bound is 1000 / 10 = 100, so
                        // "99" goes to the range message and "100" clears the lower bound.
                        if (NumberUtil.isNumeric(editNameCount) && editNameCount.length() != 0 && Long.parseLong(editNameCount) >= 1) {
                            // チェック3
                            if (x1_2.x(activity.selectedItem, "item_count") >= Long.parseLong(editNameCount)) {
                                // Both values go to the task as the raw strings, not the parsed
                                // numbers, and executeOnExecutor returns at once while the task
                                // runs in the background.
                                new ItemTradeTask(this, editNamePrice, editNameCount, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                //エラーダイアログ
                                final MessageDialog d = new MessageDialog(activity);
                                // Shown when the quantity exceeds the value read from selectedItem
                                // under item_count, e.g. "12" against 10.
                                d.title = "お知らせ";
                                d.message = "所持数を超えています";
                                d.requestCode = 100;
                                d.positiveText = "OK";
                                d.show();
                            }
                        } else {
                            //エラーダイアログ
                            final MessageDialog d = new MessageDialog(activity);
                            // Reached when the quantity is empty, not numeric per NumberUtil, or
                            // below 1, e.g. "0".
                            d.title = "お知らせ";
                            d.message = "1以上の数量を入力してください";
                            d.requestCode = 100;
                            d.positiveText = "OK";
                            d.show();
                        }
                    } else {
                        //エラーダイアログ
                        final MessageDialog d = new MessageDialog(activity);
                        // The message recomputes both ends from item_price; integer division
                        // rounds the lower end down, so "1005" gives "100〜1005稲".
                        d.title = "お知らせ";
                        d.message = Integer.parseInt(item.get("item_price").toString()) / 10 + "〜" + Integer.parseInt(item.get("item_price").toString()) + "稲の範囲で入力してください";
                        d.requestCode = 100;
                        d.positiveText = "OK";
                        d.show();
                    }
                } else {
                    //エラーダイアログ
                    final MessageDialog d = new MessageDialog(activity);
                    // Reached when the price is not numeric per NumberUtil, is empty, or parses
                    // below 1, e.g. "0".
                    d.title = "お知らせ";
                    d.message = "1以上の数値を入力してください";
                    d.requestCode = 100;
                    d.positiveText = "OK";
                    d.show();
                }

                // Runs on every path, after an error dialog as well as right after the task was
                // started, without waiting for the task to finish.
                activity.inProgress = false;
                // The input dialog closes on every outcome, including failed validation, so a
                // retry needs it shown again.
                dialog.dismiss();

                break;
            case 1:
                // Same validation as mode 0. Only the mode passed to ItemTradeTask differs.
                EditText editText_price1 = dialog.findViewById(R.id.edit_price);
                EditText editText_count1 = dialog.findViewById(R.id.text_exhibit_count);
                String EditNamePrice1 = editText_price1.getText().toString();
                String EditNameCount1 = editText_count1.getText().toString();
                // 数値チェック
                if (editText_count1.length() > 2) {
                    //エラーダイアログ
                    final MessageDialog d = new MessageDialog(activity);
                    // editText_count1.length() is TextView.length(), the character count of the
                    // field's text, so this test matches mode 0's string length test.
                    d.title = "お知らせ";
                    d.message = "数値は2桁以内で入力してください";
                    d.requestCode = 100;
                    d.positiveText = "OK";
                    d.show();
                } else if (NumberUtil.isNumeric(EditNamePrice1) && EditNamePrice1.length() != 0 && parsePrice(EditNamePrice1) >= 1) {
                    // チェック2
                    if (parsePrice(EditNamePrice1) >= Integer.parseInt(item.get("item_price").toString()) / 10 && parsePrice(EditNamePrice1) <= x1_2.f(item, "item_price")) {
                        // Since the quantity already passed the two-character limit, a count made
                        // only of digits is at most 99 here.
                        if (NumberUtil.isNumeric(EditNameCount1) && EditNameCount1.length() != 0 && Long.parseLong(EditNameCount1) >= 1) {
                            // チェック3
                            if (x1_2.x(activity.selectedItem, "item_count") >= Long.parseLong(EditNameCount1)) {
                                new ItemTradeTask(this, EditNamePrice1, EditNameCount1, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                            } else {
                                //エラーダイアログ
                                final MessageDialog d = new MessageDialog(activity);
                                d.title = "お知らせ";
                                d.message = "所持数を超えています";
                                d.requestCode = 100;
                                d.positiveText = "OK";
                                d.show();
                            }
                        } else {
                            //エラーダイアログ
                            final MessageDialog d = new MessageDialog(activity);
                            d.title = "お知らせ";
                            d.message = "1以上の数量を入力してください";
                            d.requestCode = 100;
                            d.positiveText = "OK";
                            d.show();
                        }
                    } else {
                        //エラーダイアログ
                        final MessageDialog d = new MessageDialog(activity);
                        d.title = "お知らせ";
                        d.message = Integer.parseInt(item.get("item_price").toString()) / 10 + "〜" + Integer.parseInt(item.get("item_price").toString()) + "稲の範囲で入力してください";
                        d.requestCode = 100;
                        d.positiveText = "OK";
                        d.show();
                    }
                } else {
                    //エラーダイアログ
                    final MessageDialog d = new MessageDialog(activity);
                    d.title = "お知らせ";
                    d.message = "1以上の数値を入力してください";
                    d.requestCode = 100;
                    d.positiveText = "OK";
                    d.show();
                }

                activity.inProgress = false;
                dialog.dismiss();
                break;
            // Mode 2 and the branches after it repeat mode 0's checks, messages and cleanup line
            // for line, so a change to one check has to be made in all five branches.
            case 2:
                EditText editText_price2 = dialog.findViewById(R.id.edit_price);
                EditText editText_count2 = dialog.findViewById(R.id.text_exhibit_count);
                String EditNamePrice2 = editText_price2.getText().toString();
                String EditNameCount2 = editText_count2.getText().toString();
                // 数値チェック
                if (editText_count2.length() > 2) {
                    //エラーダイアログ
                    final MessageDialog d = new MessageDialog(activity);
                    d.title = "お知らせ";
                    d.message = "数値は2桁以内で入力してください";
                    d.requestCode = 100;
                    d.positiveText = "OK";
                    d.show();
                } else if (NumberUtil.isNumeric(EditNamePrice2) && EditNamePrice2.length() != 0 && parsePrice(EditNamePrice2) >= 1) {
                    // チェック2
                    if (parsePrice(EditNamePrice2) >= Integer.parseInt(item.get("item_price").toString()) / 10 && parsePrice(EditNamePrice2) <= x1_2.f(item, "item_price")) {
                        // The && chain stops at the first false, so Long.parseLong only sees text
                        // that NumberUtil.isNumeric accepted and that is not empty.
                        if (NumberUtil.isNumeric(EditNameCount2) && EditNameCount2.length() != 0 && Long.parseLong(EditNameCount2) >= 1) {
                            // チェック3
                            if (x1_2.x(activity.selectedItem, "item_count") >= Long.parseLong(EditNameCount2)) {
                                new ItemTradeTask(this, EditNamePrice2, EditNameCount2, 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                            } else {
                                //エラーダイアログ
                                final MessageDialog d = new MessageDialog(activity);
                                // With a value of 5 from selectedItem's item_count, a quantity of
                                // "7" ends here and no task starts.
                                d.title = "お知らせ";
                                d.message = "所持数を超えています";
                                d.requestCode = 100;
                                d.positiveText = "OK";
                                d.show();
                            }
                        } else {
                            //エラーダイアログ
                            final MessageDialog d = new MessageDialog(activity);
                            d.title = "お知らせ";
                            d.message = "1以上の数量を入力してください";
                            d.requestCode = 100;
                            d.positiveText = "OK";
                            d.show();
                        }
                    } else {
                        //エラーダイアログ
                        final MessageDialog d = new MessageDialog(activity);
                        // Both ends of the range text are parsed from item_price with
                        // Integer.parseInt, just as the lower bound in the check above.
                        d.title = "お知らせ";
                        d.message = Integer.parseInt(item.get("item_price").toString()) / 10 + "〜" + Integer.parseInt(item.get("item_price").toString()) + "稲の範囲で入力してください";
                        d.requestCode = 100;
                        d.positiveText = "OK";
                        d.show();
                    }
                } else {
                    //エラーダイアログ
                    final MessageDialog d = new MessageDialog(activity);
                    d.title = "お知らせ";
                    d.message = "1以上の数値を入力してください";
                    d.requestCode = 100;
                    d.positiveText = "OK";
                    d.show();
                }

                // フラグをfalseへ
                activity.inProgress = false;
                dialog.dismiss();
                break;
            case 3:
                EditText editText_price3 = dialog.findViewById(R.id.edit_price);
                EditText editText_count3 = dialog.findViewById(R.id.text_exhibit_count);
                String editNamePrice3 = editText_price3.getText().toString();
                String EditNameCount3 = editText_count3.getText().toString();
                // 数値チェック
                if (editText_count3.length() > 2) {
                    //エラーダイアログ
                    final MessageDialog d = new MessageDialog(activity);
                    d.title = "お知らせ";
                    d.message = "数値は2桁以内で入力してください";
                    d.requestCode = 100;
                    d.positiveText = "OK";
                    d.show();
                } else if (NumberUtil.isNumeric(editNamePrice3) && editNamePrice3.length() != 0 && parsePrice(editNamePrice3) >= 1) {
                    // チェック2
                    if (parsePrice(editNamePrice3) >= Integer.parseInt(item.get("item_price").toString()) / 10 && parsePrice(editNamePrice3) <= x1_2.f(item, "item_price")) {
                        // parsePrice has run up to three times on the same text by now; each call
                        // yields the same number since the text does not change between them.
                        if (NumberUtil.isNumeric(EditNameCount3) && EditNameCount3.length() != 0 && Long.parseLong(EditNameCount3) >= 1) {
                            // チェック3
                            if (x1_2.x(activity.selectedItem, "item_count") >= Long.parseLong(EditNameCount3)) {
                                new ItemTradeTask(this, editNamePrice3, EditNameCount3, 3).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                //エラーダイアログ
                                final MessageDialog d = new MessageDialog(activity);
                                // The quantity checks come last, so when both price and quantity
                                // are wrong only the price message appears; each click shows at
                                // most one message.
                                d.title = "お知らせ";
                                d.message = "所持数を超えています";
                                d.requestCode = 100;
                                d.positiveText = "OK";
                                d.show();
                            }
                        } else {
                            //エラーダイアログ
                            final MessageDialog d = new MessageDialog(activity);
                            d.title = "お知らせ";
                            d.message = "1以上の数量を入力してください";
                            d.requestCode = 100;
                            d.positiveText = "OK";
                            d.show();
                        }
                    } else {
                        //エラーダイアログ
                        final MessageDialog d = new MessageDialog(activity);
                        d.title = "お知らせ";
                        d.message = Integer.parseInt(item.get("item_price").toString()) / 10 + "〜" + Integer.parseInt(item.get("item_price").toString()) + "稲の範囲で入力してください";
                        d.requestCode = 100;
                        d.positiveText = "OK";
                        d.show();
                    }
                } else {
                    //エラーダイアログ
                    final MessageDialog d = new MessageDialog(activity);
                    // An empty price field lands here because the length test in the condition
                    // fails.
                    d.title = "お知らせ";
                    d.message = "1以上の数値を入力してください";
                    d.requestCode = 100;
                    d.positiveText = "OK";
                    d.show();
                }

                activity.inProgress = false;
                dialog.dismiss();
                break;

            // Catches every mode outside 0 to 3, negative values included, e.g. 5 or -1.
            default:
                EditText editText_price4 = dialog.findViewById(R.id.edit_price);
                EditText editText_count4 = dialog.findViewById(R.id.text_exhibit_count);
                String editNamePrice4 = editText_price4.getText().toString();
                String EditNameCount4 = editText_count4.getText().toString();
                // 数値チェック
                if (editText_count4.length() > 2) {
                    //エラーダイアログ
                    final MessageDialog d = new MessageDialog(activity);
                    d.title = "お知らせ";
                    d.message = "数値は2桁以内で入力してください";
                    d.requestCode = 100;
                    d.positiveText = "OK";
                    d.show();
                } else if (NumberUtil.isNumeric(editNamePrice4) && editNamePrice4.length() != 0 && parsePrice(editNamePrice4) >= 1) {
                    // チェック2
                    if (parsePrice(editNamePrice4) >= Integer.parseInt(item.get("item_price").toString()) / 10 && parsePrice(editNamePrice4) <= x1_2.f(item, "item_price")) {
                        if (NumberUtil.isNumeric(EditNameCount4) && EditNameCount4.length() != 0 && Long.parseLong(EditNameCount4) >= 1) {
                            // チェック3
                            if (x1_2.x(activity.selectedItem, "item_count") >= Long.parseLong(EditNameCount4)) {
                                // Every such mode is sent to ItemTradeTask as 4, not as its
                                // own value.
                                new ItemTradeTask(this, editNamePrice4, EditNameCount4, 4).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                            } else {
                                //エラーダイアログ
                                final MessageDialog d = new MessageDialog(activity);
                                d.title = "お知らせ";
                                d.message = "所持数を超えています";
                                d.requestCode = 100;
                                d.positiveText = "OK";
                                d.show();
                            }
                        } else {
                            //エラーダイアログ
                            final MessageDialog d = new MessageDialog(activity);
                            // A quantity like "00" passes the two-character test yet, if
                            // NumberUtil accepts it, parses to 0 and lands here.
                            d.title = "お知らせ";
                            d.message = "1以上の数量を入力してください";
                            d.requestCode = 100;
                            d.positiveText = "OK";
                            d.show();
                        }
                    } else {
                        //エラーダイアログ
                        final MessageDialog d = new MessageDialog(activity);
                        // A positive price outside the bounds lands here, e.g. "50" when
                        // item_price is "1000".
                        d.title = "お知らせ";
                        d.message = Integer.parseInt(item.get("item_price").toString()) / 10 + "〜" + Integer.parseInt(item.get("item_price").toString()) + "稲の範囲で入力してください";
                        d.requestCode = 100;
                        d.positiveText = "OK";
                        d.show();
                    }
                } else {
                    //エラーダイアログ
                    final MessageDialog d = new MessageDialog(activity);
                    d.title = "お知らせ";
                    d.message = "1以上の数値を入力してください";
                    d.requestCode = 100;
                    d.positiveText = "OK";
                    d.show();
                }

                activity.inProgress = false;
                dialog.dismiss();
                break;
        }
    }

    /**
     * Converts the price text to a long; callers reach it only after NumberUtil.isNumeric and the
     * non-empty test have passed, because of the && order.
     */
    private static long parsePrice(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            // Text Long.parseLong rejects, e.g. "99999999999999999999", which overflows a long,
            // becomes Long.MAX_VALUE; it then clears the >= 1 test and is decided by the range
            // check instead of throwing.
            return Long.MAX_VALUE;
        }
    }
}

/*
 * Lists one owned item on a server market and applies the result to the local game data, as an
 * AsyncTask driven by the item dialog's click listener. onPreExecute shows a progress dialog on
 * the listener's activity. doInBackground builds a GET query from the activity's selected item,
 * the price, the quantity and a stored uuid, then keeps the raw reply body in the response field.
 * onPostExecute reads that field on the UI thread to dismiss the progress dialog, lower or delete
 * the local item row, log a village history entry, refresh the list and show a result dialog. The
 * activity's dialogHelper, inProgress, selectedItem and gameDb are the state the three phases
 * share, so selectedItem must still hold the same item when onPostExecute runs.
 */
package net.obdefen.myojiSengoku3;

import dialog.MessageDialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * All three type arguments are Void, so the outcome travels through the response field rather than
 * the task result, which is why onPostExecute ignores its parameter.
 */
public final class ItemTradeTask extends AsyncTask<Void, Void, Void> {
    /**
     * Must be an ItemOwnDialogClickListener at run time, since every phase casts it to reach the
     * activity; any other listener type throws ClassCastException as soon as onPreExecute runs.
     */
    public final View.OnClickListener clickListener;
    /**
     * Sent unchanged as the price query parameter and never parsed in this class.
     */
    public final String price;
    /**
     * Sent as the num parameter and later parsed with Integer.parseInt, so it must be a decimal
     * integer string or the local stock update in onPostExecute is skipped.
     */
    public final String quantity;
    /**
     * Picks a switch branch in each phase: 0 falls to default in onPreExecute and doInBackground
     * but shares case 1 in onPostExecute, and values outside 0 to 3 use the default branches, the
     * only ones that recognise an over reply.
     */
    public final int mode;
    /**
     * Written by doInBackground and read by onPostExecute; it starts empty, so a request that
     * fails before assignment leaves a value matching no known reply and leads to the generic
     * failure dialog.
     */
    public String response = "";

    /**
     * Only stores its arguments; nothing is checked until the phases run.
     */
    public ItemTradeTask(View.OnClickListener clickListener, String price, String quantity, int mode) {
        super();
        this.mode = mode;
        this.clickListener = clickListener;
        this.price = price;
        this.quantity = quantity;
    }

    @Override
    public final void onPreExecute() {
        // Runs on the UI thread before the background work, and every branch does the same thing:
        // it replaces the activity's dialogHelper with a new progress fragment and shows it, the
        // same reference onPostExecute later dismisses.
        switch (mode) {
            case 1:
                ItemOwnDialogClickListener listener1 = (ItemOwnDialogClickListener) clickListener;
                listener1.activity.dialogHelper = ProgressDialogFragment.newInstance("読み込み中…");
                listener1.activity.dialogHelper.show(listener1.activity.getSupportFragmentManager(), "Tag");
                break;
            case 2:
                ItemOwnDialogClickListener listener2 = (ItemOwnDialogClickListener) clickListener;
                listener2.activity.dialogHelper = ProgressDialogFragment.newInstance("読み込み中…");
                listener2.activity.dialogHelper.show(listener2.activity.getSupportFragmentManager(), "Tag");
                break;
            case 3:
                ItemOwnDialogClickListener listener3 = (ItemOwnDialogClickListener) clickListener;
                listener3.activity.dialogHelper = ProgressDialogFragment.newInstance("読み込み中…");
                listener3.activity.dialogHelper.show(listener3.activity.getSupportFragmentManager(), "Tag");
                break;
            // Mode 0 and any value other than 1 to 3 land here, with the same effect as the
            // numbered cases.
            default:
                ItemOwnDialogClickListener listener = (ItemOwnDialogClickListener) clickListener;
                listener.activity.dialogHelper = ProgressDialogFragment.newInstance("読み込み中…");
                listener.activity.dialogHelper.show(listener.activity.getSupportFragmentManager(), "Tag");
        }
    }

    /**
     * Runs on a worker thread and makes one blocking HTTP GET; its only output is the response
     * field, and all four branches send the same URL and parameters.
     */
    @Override
    public final Void doInBackground(Void... mParam) {
        switch (mode) {
            case 1:
                ItemOwnDialogClickListener listener1 = (ItemOwnDialogClickListener) clickListener;
                // Opens the private preferences file named by a string resource; below it is read
                // only for the stored uuid.
                SharedPreferences sp1 = listener1.activity.getSharedPreferences(listener1.activity.getText(R.string.FILE).toString(), Context.MODE_PRIVATE);
                sp1.edit();

                try {
                    // Protocol and host come from string resources and the path ends in ?, so the
                    // encoded query is appended directly with no separator.
                    String url = listener1.activity.getText(R.string.PROTOCOL).toString() + listener1.activity.getText(R.string.HOST).toString() + "/myojiSengoku3Web/itemMarketPut.htm?";
                    // Any exception from here on, such as a missing selectedItem key or a network
                    // error, is caught, so response keeps its empty starting value.
                    try {
                        // Parameters keep insertion order, so the query reads itemId, itemName,
                        // itemText, itemKind, price, num, uuid.
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        // Each selectedItem key must be present; a null from get makes toString
                        // throw, and the request is then never sent.
                        params.add(new BasicNameValuePair("itemId", listener1.activity.selectedItem.get("item_id").toString()));
                        params.add(new BasicNameValuePair("itemName", listener1.activity.selectedItem.get("item_name").toString()));
                        params.add(new BasicNameValuePair("itemText", listener1.activity.selectedItem.get("item_text").toString()));
                        params.add(new BasicNameValuePair("itemKind", listener1.activity.selectedItem.get("item_kind").toString()));
                        params.add(new BasicNameValuePair("price", this.price));
                        params.add(new BasicNameValuePair("num", this.quantity));
                        // The uuid key name is itself a string resource; when the key is absent
                        // getString returns the given default instead of throwing.
                        params.add(new BasicNameValuePair("uuid", sp1.getString(listener1.activity.getText(R.string.UUID).toString(), "")));
                        // Percent-encodes names and values as UTF-8 and joins them with = and &,
                        // so price 300 and quantity 2 yield ...&price=300&num=2&uuid=..., and
                        // Japanese item names become %XX byte sequences.
                        String query = URLEncodedUtils.format(params, "UTF-8");

                        // openConnection does not send anything yet; the request goes out when
                        // getInputStream is called.
                        HttpURLConnection conn = (HttpURLConnection) new URL(url + query).openConnection();
                        InputStream in = null;
                        try {
                            // Must come before getInputStream, because HttpURLConnection rejects
                            // request properties once connected.
                            conn.setRequestProperty("ClientName", "myojiAndroid");
                            in = conn.getInputStream();
                            // Uses the platform default charset, which is UTF-8 on Android.
                            Reader reader = new InputStreamReader(in);
                            StringBuilder isb = new StringBuilder();
                            // Reads in 1024-char chunks; a 2500-char body arrives as 1024, 1024
                            // and 452 chars before read returns -1.
                            char[] buf = new char[1024];
                            int read;
                            // read returns -1 only at end of stream, so this condition keeps every
                            // chunk, including a short final one.
                            while (0 <= (read = reader.read(buf))) {
                                // Appends only the count just read, since the tail of buf can
                                // still hold chars from an earlier, longer read.
                                isb.append(buf, 0, read);
                            }
                            // Assigned only after the whole body is read, so a failure mid-read
                            // leaves response empty rather than partial.
                            response = isb.toString();
                        } finally {
                            // The nested finally makes disconnect run even when close throws; that
                            // exception still reaches the catch below.
                            try {
                                if (in != null) {
                                    in.close();
                                }
                            } finally {
                                conn.disconnect();
                            }
                        }

                    } catch (Exception e) {
                        // Logs and swallows the failure; onPostExecute learns of it only through
                        // response staying empty.
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                }
                break;
            // Mode 2 sends exactly the request mode 1 sends, using its own locals.
            case 2:
                ItemOwnDialogClickListener listener2 = (ItemOwnDialogClickListener) clickListener;
                SharedPreferences sp2 = listener2.activity.getSharedPreferences(listener2.activity.getText(R.string.FILE).toString(), Context.MODE_PRIVATE);
                sp2.edit();

                try {
                    String url = listener2.activity.getText(R.string.PROTOCOL).toString() + listener2.activity.getText(R.string.HOST).toString() + "/myojiSengoku3Web/itemMarketPut.htm?";
                    try {
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("itemId", listener2.activity.selectedItem.get("item_id").toString()));
                        params.add(new BasicNameValuePair("itemName", listener2.activity.selectedItem.get("item_name").toString()));
                        params.add(new BasicNameValuePair("itemText", listener2.activity.selectedItem.get("item_text").toString()));
                        params.add(new BasicNameValuePair("itemKind", listener2.activity.selectedItem.get("item_kind").toString()));
                        params.add(new BasicNameValuePair("price", this.price));
                        params.add(new BasicNameValuePair("num", this.quantity));
                        params.add(new BasicNameValuePair("uuid", sp2.getString(listener2.activity.getText(R.string.UUID).toString(), "")));
                        String query = URLEncodedUtils.format(params, "UTF-8");

                        HttpURLConnection conn = (HttpURLConnection) new URL(url + query).openConnection();
                        InputStream in = null;
                        try {
                            conn.setRequestProperty("ClientName", "myojiAndroid");
                            in = conn.getInputStream();
                            Reader reader = new InputStreamReader(in);
                            StringBuilder isb = new StringBuilder();
                            char[] buf = new char[1024];
                            int read;
                            while (0 <= (read = reader.read(buf))) {
                                isb.append(buf, 0, read);
                            }
                            response = isb.toString();
                        } finally {
                            try {
                                if (in != null) {
                                    in.close();
                                }
                            } finally {
                                conn.disconnect();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                }
                break;
            // Mode 3 repeats the same request again.
            case 3:
                ItemOwnDialogClickListener listener3 = (ItemOwnDialogClickListener) clickListener;
                SharedPreferences sp3 = listener3.activity.getSharedPreferences(listener3.activity.getText(R.string.FILE).toString(), Context.MODE_PRIVATE);
                sp3.edit();

                try {
                    String url = listener3.activity.getText(R.string.PROTOCOL).toString() + listener3.activity.getText(R.string.HOST).toString() + "/myojiSengoku3Web/itemMarketPut.htm?";
                    try {
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("itemId", listener3.activity.selectedItem.get("item_id").toString()));
                        params.add(new BasicNameValuePair("itemName", listener3.activity.selectedItem.get("item_name").toString()));
                        params.add(new BasicNameValuePair("itemText", listener3.activity.selectedItem.get("item_text").toString()));
                        params.add(new BasicNameValuePair("itemKind", listener3.activity.selectedItem.get("item_kind").toString()));
                        params.add(new BasicNameValuePair("price", this.price));
                        params.add(new BasicNameValuePair("num", this.quantity));
                        params.add(new BasicNameValuePair("uuid", sp3.getString(listener3.activity.getText(R.string.UUID).toString(), "")));
                        String query = URLEncodedUtils.format(params, "UTF-8");

                        HttpURLConnection conn = (HttpURLConnection) new URL(url + query).openConnection();
                        InputStream in = null;
                        try {
                            conn.setRequestProperty("ClientName", "myojiAndroid");
                            in = conn.getInputStream();
                            Reader reader = new InputStreamReader(in);
                            StringBuilder isb = new StringBuilder();
                            char[] buf = new char[1024];
                            int read;
                            while (0 <= (read = reader.read(buf))) {
                                isb.append(buf, 0, read);
                            }
                            response = isb.toString();
                        } finally {
                            try {
                                if (in != null) {
                                    in.close();
                                }
                            } finally {
                                conn.disconnect();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                }
                break;
            // Mode 0 and any value outside 1 to 3 take this branch; the request matches the
            // numbered cases.
            default:
                ItemOwnDialogClickListener listener = (ItemOwnDialogClickListener) clickListener;
                SharedPreferences spcom = listener.activity.getSharedPreferences(listener.activity.getText(R.string.FILE).toString(), Context.MODE_PRIVATE);
                spcom.edit();

                try {
                    String url = listener.activity.getText(R.string.PROTOCOL).toString() + listener.activity.getText(R.string.HOST).toString() + "/myojiSengoku3Web/itemMarketPut.htm?";
                    try {
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("itemId", listener.activity.selectedItem.get("item_id").toString()));
                        params.add(new BasicNameValuePair("itemName", listener.activity.selectedItem.get("item_name").toString()));
                        params.add(new BasicNameValuePair("itemText", listener.activity.selectedItem.get("item_text").toString()));
                        params.add(new BasicNameValuePair("itemKind", listener.activity.selectedItem.get("item_kind").toString()));
                        params.add(new BasicNameValuePair("price", this.price));
                        params.add(new BasicNameValuePair("num", this.quantity));
                        params.add(new BasicNameValuePair("uuid", spcom.getString(listener.activity.getText(R.string.UUID).toString(), "")));
                        String query = URLEncodedUtils.format(params, "UTF-8");

                        HttpURLConnection conn = (HttpURLConnection) new URL(url + query).openConnection();
                        InputStream in = null;
                        try {
                            conn.setRequestProperty("ClientName", "myojiAndroid");
                            in = conn.getInputStream();
                            Reader reader = new InputStreamReader(in);
                            StringBuilder isb = new StringBuilder();
                            char[] buf = new char[1024];
                            int read;
                            while (0 <= (read = reader.read(buf))) {
                                isb.append(buf, 0, read);
                            }
                            response = isb.toString();
                        } finally {
                            try {
                                if (in != null) {
                                    in.close();
                                }
                            } finally {
                                conn.disconnect();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                }
                break;
        }

        // Always null; the reply is handed over in the response field instead.
        return null;
    }

    @Override
    public final void onPostExecute(Void v) {
        // Runs on the UI thread after doInBackground; modes 0 and 1 share the first branch, which
        // knows only fail and success replies.
        switch (mode) {
            case 0:
            case 1:
                // Parsing this later can throw NumberFormatException, which the catch below only
                // logs, so no result dialog appears and the database stays unchanged.
                final String sellCount1 = quantity;
                ItemOwnDialogClickListener listener1 = (ItemOwnDialogClickListener) clickListener;

                // The whole branch sits in one try, so a failure after the progress dialog is gone
                // leaves the screen without any result message.
                try {
                    // ロード中ダイアログを削除
                    listener1.activity.inProgress= false;
                    // inProgress is cleared before this line, so the flag resets even if dismiss
                    // throws.
                    if(listener1.activity.dialogHelper != null) {
                        listener1.activity.dialogHelper.dismiss();
                    }
                    // Exact, case-sensitive comparison with the whole body; a reply carrying a
                    // trailing newline matches no branch and falls to the final else.
                    if (response != null && response.length() != 0 && response.equals("fail")) {
                        MessageDialog dialog = new MessageDialog(listener1.activity);
                        dialog.title = listener1.activity.selectedItem.get("item_name").toString();
                        dialog.message = "出品できませんでした。再度お試しください。";
                        // Every failure dialog uses request code 100, while the success dialog
                        // uses 103.
                        dialog.requestCode = 100;
                        dialog.positiveText="OK";
                        dialog.show();
                    } else if (response != null && response.length() != 0 && response.equals("success")) {
                        // 保有数を調整
                        int itemAfterCount = Integer.parseInt(listener1.activity.selectedItem.get("item_count").toString()) - Integer.parseInt(sellCount1);
                        // Worked example: item_count 5 and quantity 2 give 3, so the row is
                        // lowered by 2; quantity 5 gives 0 and quantity 7 gives -2, and both
                        // delete the row instead of keeping a count of zero or less.
                        if (itemAfterCount > 0) {
                            // Passes the number of units listed, not the new total; both ids are
                            // parsed from the string form held in selectedItem.
                            listener1.activity.gameDb.decrementItemCountBy(Integer.parseInt(listener1.activity.selectedItem.get("item_id").toString()), Integer.parseInt(sellCount1));
                        } else {
                            // Removes the whole item row once no units remain.
                            listener1.activity.gameDb.deleteItem(Integer.parseInt(listener1.activity.selectedItem.get("item_id").toString()));
                        }

                        // Logs the listing as the item name plus a fixed suffix, with a fixed
                        // category string passed through unchanged.
                        listener1.activity.gameDb.insertVillageHistory(listener1.activity.selectedItem.get("item_name") + "を出品", "31");

                        // リスト更新
                        listener1.activity.refreshList();

                        // Still reads the title from selectedItem, so the item must remain
                        // selected after refreshList.
                        MessageDialog dialog = new MessageDialog(listener1.activity);
                        dialog.title = listener1.activity.selectedItem.get("item_name").toString();
                        dialog.message = "出品しました";
                        dialog.requestCode = 103;
                        dialog.positiveText="OK";
                        dialog.show();
                    } else {
                        // Any other body, including the empty response left by a failed request,
                        // ends here with the generic failure message.
                        MessageDialog dialog = new MessageDialog(listener1.activity);
                        dialog.title = listener1.activity.selectedItem.get("item_name").toString();
                        dialog.message = "出品できませんでした再度お試しください。";
                        dialog.requestCode = 100;
                        dialog.positiveText="OK";
                        dialog.show();
                    }
                } catch (Exception e) {
                    // Logs only; if a later step threw, the item count may already be changed
                    // without a history entry or a refreshed list.
                    e.printStackTrace();
                }
                break;
            // Mode 2 handles the reply exactly as the first branch does.
            case 2:
                final String sellCount2 = quantity;
                ItemOwnDialogClickListener listener2 = (ItemOwnDialogClickListener) clickListener;

                try {
                    // ロード中ダイアログを削除
                    listener2.activity.inProgress= false;
                    if(listener2.activity.dialogHelper != null) {
                        listener2.activity.dialogHelper.dismiss();
                    }
                    if (response != null && response.length() != 0 && response.equals("fail")) {
                        MessageDialog dialog = new MessageDialog(listener2.activity);
                        dialog.title = listener2.activity.selectedItem.get("item_name").toString();
                        dialog.message = "出品できませんでした。再度お試しください。";
                        dialog.requestCode = 100;
                        dialog.positiveText="OK";
                        dialog.show();
                    } else if (response != null && response.length() != 0 && response.equals("success")) {
                        // 保有数を調整
                        int itemAfterCount = Integer.parseInt(listener2.activity.selectedItem.get("item_count").toString()) - Integer.parseInt(sellCount2);
                        if (itemAfterCount > 0) {
                            listener2.activity.gameDb.decrementItemCountBy(Integer.parseInt(listener2.activity.selectedItem.get("item_id").toString()), Integer.parseInt(sellCount2));
                        } else {
                            listener2.activity.gameDb.deleteItem(Integer.parseInt(listener2.activity.selectedItem.get("item_id").toString()));
                        }

                        listener2.activity.gameDb.insertVillageHistory(listener2.activity.selectedItem.get("item_name") + "を出品", "31");

                        // リスト更新
                        listener2.activity.refreshList();

                        MessageDialog dialog = new MessageDialog(listener2.activity);
                        dialog.title = listener2.activity.selectedItem.get("item_name").toString();
                        dialog.message = "出品しました";
                        dialog.requestCode = 103;
                        dialog.positiveText="OK";
                        dialog.show();
                    } else {
                        MessageDialog dialog = new MessageDialog(listener2.activity);
                        dialog.title = listener2.activity.selectedItem.get("item_name").toString();
                        dialog.message = "出品できませんでした再度お試しください。";
                        dialog.requestCode = 100;
                        dialog.positiveText="OK";
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Mode 3 repeats the same handling with its own locals.
            case 3:
                final String sellCount3 = quantity;
                ItemOwnDialogClickListener listener3 = (ItemOwnDialogClickListener) clickListener;

                try {
                    // ロード中ダイアログを削除
                    listener3.activity.inProgress= false;
                    if(listener3.activity.dialogHelper != null) {
                        listener3.activity.dialogHelper.dismiss();
                    }
                    if (response != null && response.length() != 0 && response.equals("fail")) {
                        MessageDialog dialog = new MessageDialog(listener3.activity);
                        dialog.title = listener3.activity.selectedItem.get("item_name").toString();
                        dialog.message = "出品できませんでした。再度お試しください。";
                        dialog.requestCode = 100;
                        dialog.positiveText="OK";
                        dialog.show();
                    } else if (response != null && response.length() != 0 && response.equals("success")) {
                        // 保有数を調整
                        int itemAfterCount = Integer.parseInt(listener3.activity.selectedItem.get("item_count").toString()) - Integer.parseInt(sellCount3);
                        if (itemAfterCount > 0) {
                            listener3.activity.gameDb.decrementItemCountBy(Integer.parseInt(listener3.activity.selectedItem.get("item_id").toString()), Integer.parseInt(sellCount3));
                        } else {
                            listener3.activity.gameDb.deleteItem(Integer.parseInt(listener3.activity.selectedItem.get("item_id").toString()));
                        }

                        listener3.activity.gameDb.insertVillageHistory(listener3.activity.selectedItem.get("item_name") + "を出品", "31");

                        // リスト更新
                        listener3.activity.refreshList();

                        MessageDialog dialog = new MessageDialog(listener3.activity);
                        dialog.title = listener3.activity.selectedItem.get("item_name").toString();
                        dialog.message = "出品しました";
                        dialog.requestCode = 103;
                        dialog.positiveText="OK";
                        dialog.show();
                    } else {
                        MessageDialog dialog = new MessageDialog(listener3.activity);
                        dialog.title = listener3.activity.selectedItem.get("item_name").toString();
                        dialog.message = "出品できませんでした再度お試しください。";
                        dialog.requestCode = 100;
                        dialog.positiveText="OK";
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Only values outside 0 to 3 reach here; this branch alone checks for an over reply
            // before success.
            default:
                final String sellCount = quantity;
                ItemOwnDialogClickListener listener = (ItemOwnDialogClickListener) clickListener;

                try {
                    // ロード中ダイアログを削除
                    listener.activity.inProgress= false;
                    if(listener.activity.dialogHelper != null) {
                        listener.activity.dialogHelper.dismiss();
                    }
                    // Same exact-match rule as the other branches, so fail is tested before over
                    // and success.
                    if (response != null && response.length() != 0 && response.equals("fail")) {
                        MessageDialog dialog = new MessageDialog(listener.activity);
                        dialog.title = listener.activity.selectedItem.get("item_name").toString();
                        dialog.message = "出品できませんでした。再度お試しください。";
                        dialog.requestCode = 100;
                        dialog.positiveText="OK";
                        dialog.show();
                    } else if (response != null && response.length() != 0 && response.equals("over")) {
                        MessageDialog dialog = new MessageDialog(listener.activity);
                        dialog.title = listener.activity.selectedItem.get("item_name").toString();
                        dialog.message = "出品できませんでした。出品できるアイテムは最大100個までです。";
                        dialog.requestCode = 100;
                        dialog.positiveText="OK";
                        dialog.show();
                    } else if (response != null && response.length() != 0 && response.equals("success")) {
                        // 保有数を調整
                        int itemAfterCount = Integer.parseInt(listener.activity.selectedItem.get("item_count").toString()) - Integer.parseInt(sellCount);
                        // Same arithmetic as the first branch: a remaining count above zero lowers
                        // the row by the quantity listed, otherwise the row is deleted.
                        if (itemAfterCount > 0) {
                            listener.activity.gameDb.decrementItemCountBy(Integer.parseInt(listener.activity.selectedItem.get("item_id").toString()), Integer.parseInt(sellCount));
                        } else {
                            listener.activity.gameDb.deleteItem(Integer.parseInt(listener.activity.selectedItem.get("item_id").toString()));
                        }

                        // Written only after the item count changes, so a throwing parse above
                        // leaves no history entry.
                        listener.activity.gameDb.insertVillageHistory(listener.activity.selectedItem.get("item_name") + "を出品", "31");

                        // リスト更新
                        listener.activity.refreshList();

                        // Success message with request code 103, shown after the list is
                        // refreshed.
                        MessageDialog dialog = new MessageDialog(listener.activity);
                        dialog.title = listener.activity.selectedItem.get("item_name").toString();
                        dialog.message = "出品しました";
                        dialog.requestCode = 103;
                        dialog.positiveText="OK";
                        dialog.show();
                    } else {
                        // Reached by an empty reply from a failed request and by any body other
                        // than fail, over or success.
                        MessageDialog dialog = new MessageDialog(listener.activity);
                        dialog.title = listener.activity.selectedItem.get("item_name").toString();
                        dialog.message = "出品できませんでした再度お試しください。";
                        dialog.requestCode = 100;
                        dialog.positiveText="OK";
                        dialog.show();
                    }
                } catch (Exception e) {
                    // Logs only; the progress dialog is already dismissed and inProgress already
                    // cleared by this point.
                    e.printStackTrace();
                }
                break;
        }
    }
}

/*
 * Calls the item market web service and applies its answer on the UI thread. The mode fixed in the
 * constructor steers all three AsyncTask steps: onPreExecute shows a progress dialog kept on the
 * activity, doInBackground builds a GET query from activity fields plus the saved UUID and reads
 * the whole response into result, and onPostExecute closes the dialog and acts on that text. Mode
 * 0 reloads the listing and the page label. Every other mode treats result as a purchase outcome,
 * updates the local databases on success and reports the outcome in a MessageDialog.
 */
package net.obdefen.myojiSengoku3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dialog.MessageDialog;
import net.obdefen.myojiSengoku3.CapacityCalculator;

/**
 * Item market requests. Mode 0 loads one page of listings into activity.items. Any other mode buys
 * activity.itemMap and, on "success", records the item and the payment locally.
 */
public final class ItemMarketTask extends AsyncTask<Void, Void, Void> {
    /**
     * Response text passed from doInBackground to onPostExecute. It starts as "" and is set only
     * after the whole body has been read, so a request that throws leaves it empty.
     */
    public String result;
    public final ItemMarketActivity activity;
    /**
     * 0 loads a page; any other value, not only 1, makes a purchase.
     */
    public final int mode;

    public ItemMarketTask(final ItemMarketActivity contextIn, final int modeIn) {
        result = "";
        mode = modeIn;
        this.activity = contextIn;
    }

    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 0:
                // Scrolls back to the first row so the new page is seen from its top.
                final ListView listView = activity.layout.findViewById(R.id.list);
                listView.setSelection(0);
                // Kept on the activity rather than in a local so onPostExecute can dismiss it once
                // the request is done.
                activity.itemFilterListDialog = ProgressDialogFragment
                        .newInstance("読み込み中…");
                activity.itemFilterListDialog.show(activity.getSupportFragmentManager(),
                        "Tag");
                break;
            default:
                // Same dialog as mode 0, without moving the list.
                final ProgressDialogFragment itemFilter1 = ProgressDialogFragment
                        .newInstance("読み込み中…");
                activity.itemFilterListDialog = itemFilter1;
                activity.itemFilterListDialog.show(activity.getSupportFragmentManager(),
                        "Tag");
                break;
        }
    }

    @Override
    public final Void doInBackground(final Void... params) {
        switch (mode) {
            case 0:

                // 設定の場所を指定 ()
                final SharedPreferences sharedPref = activity.getSharedPreferences(
                        activity.getText(R.string.PREFERENCE_FILE_KEY).toString(), Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = sharedPref.edit();

                try {
                    // The host is built from two string resources, and the encoded query is
                    // appended right after the trailing "?".
                    final String url = activity.getText(R.string.URL_START_CHARACTER).toString()
                            + activity.getText(R.string.URL_DNS_JP) + "/myojiSengoku3Web/itemMarketJSON.htm?";
                    try {
                        final List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                        // 送信したいパラメータをpairにいれる
                        nameValuePair.add(new BasicNameValuePair("page", Integer
                                .toString(activity.pageNumber)));
                        // The parameter names do not match the field names: itemKind carries
                        // order, isOwn carries loadingFlag as "true" or "false", and sortKind
                        // carries categoryFilter.
                        nameValuePair.add(new BasicNameValuePair("itemKind", activity.order));
                        nameValuePair.add(new BasicNameValuePair("isOwn", Boolean
                                .toString(activity.loadingFlag)));
                        nameValuePair.add(new BasicNameValuePair("sortKind", activity.categoryFilter));
                        nameValuePair.add(new BasicNameValuePair("uuid", sharedPref.getString(
                                activity.getText(R.string.UUID_KEY)
                                        .toString(),
                                "")));

                        // Encodes every name and value as UTF-8 and joins them with &, so for page
                        // 3 the string starts page=3&itemKind=.
                        final String nameValuePairParam = URLEncodedUtils.format(nameValuePair, "UTF-8");

                        final HttpGet request = new HttpGet(url + nameValuePairParam);
                        request.setHeader("ClientName", "myojiAndroid");

                        // The request goes out over HttpURLConnection, which carries its own
                        // ClientName header. getInputStream throws for an HTTP error status, which
                        // lands in the catch below with result still empty.
                        final HttpURLConnection conn = (HttpURLConnection) new URL(
                                url + nameValuePairParam).openConnection();

                        conn.setRequestProperty("ClientName", "myojiAndroid");

                        final java.io.InputStream in = conn.getInputStream();
                        // With no charset given, the reader decodes with the platform default,
                        // UTF-8 on Android.
                        final java.io.Reader reader = new java.io.InputStreamReader(in);
                        final StringBuilder bufStr = new StringBuilder();
                        final char[] arry = new char[1024];
                        int len = 0;

                        // read returns -1 at the end of the stream and otherwise the number of
                        // chars filled, so only that many are appended; a 2500-char body might
                        // arrive as 1024, 1024 and 452.
                        while ((len = reader.read(arry)) >= 0) {
                            bufStr.append(arry, 0, len);
                        }

                        result = bufStr.toString();

                        if (result == null || result.length() == 0) {
                        } else if (result.equals("fail")) {
                        } else {
                        }

                    } catch (final Exception e) {
                        // The error is only logged; result stays "", so onPostExecute leaves the
                        // list alone and just rewrites the page label.
                        e.printStackTrace();

                    }

                } catch (final Exception e) {
                }
                break;
            default:
                // 設定の場所を指定 ()
                final SharedPreferences sharedPref1 = activity.getSharedPreferences(
                        activity.getText(R.string.PREFERENCE_FILE_KEY).toString(), Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor1 = sharedPref1.edit();

                try {
                    final String url = activity.getText(R.string.URL_START_CHARACTER).toString()
                            + activity.getText(R.string.URL_DNS_JP) + "/myojiSengoku3Web/itemMarketBuy.htm?";
                    try {
                        // marketId is turned into text, parsed as a double and truncated, so both
                        // a Double 42.0 and the text "42" are sent as "42". A missing key throws
                        // here, and the catch leaves result empty.
                        final List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                        // 送信したいパラメータをpairにいれる
                        nameValuePair
                                .add(new BasicNameValuePair("marketId", Integer
                                        .toString((int) Double.parseDouble(activity.itemMap
                                                .get("marketId").toString()))));
                        nameValuePair.add(new BasicNameValuePair("uuid", sharedPref1.getString(
                                activity.getText(R.string.UUID_KEY)
                                        .toString(),
                                "")));

                        // Same UTF-8 encoding as the listing query, e.g. marketId=42&uuid=….
                        final String nameValuePairParam = URLEncodedUtils.format(nameValuePair, "UTF-8");

                        final HttpURLConnection conn = (HttpURLConnection) new URL(
                                url + nameValuePairParam).openConnection();

                        conn.setRequestProperty("ClientName", "myojiAndroid");

                        final java.io.InputStream in = conn.getInputStream();
                        final java.io.Reader reader = new java.io.InputStreamReader(in);
                        final StringBuilder bufStr = new StringBuilder();
                        final char[] arry = new char[1024];
                        int len = 0;

                        while ((len = reader.read(arry)) >= 0) {
                            bufStr.append(arry, 0, len);
                        }

                        // Holds the server's verdict; onPostExecute compares it with "fail" and
                        // "success".
                        result = bufStr.toString();
                    } catch (final Exception e) {
                        // Logged only; the empty result is then reported as a purchase that can be
                        // retried.
                        e.printStackTrace();

                    }

                } catch (final Exception e) {
                }

                break;
        }

        return null;
    }

    // このメソッドはdoInBackground()の直後に呼び出される(doInBackground()の返値が引数になる)
    @Override
    public final void onPostExecute(final Void res) {
        switch (mode) {
            case 0:
                try {
                    // The dialog is closed first so it goes away even if parsing or a view lookup
                    // below throws.
                    if (activity.itemFilterListDialog != null) {
                        activity.itemFilterListDialog.dismiss();
                    }

                    // Only a non-empty answer other than "fail" replaces itemList; otherwise the
                    // previous page stays on screen.
                    if (result != null && result.length() != 0 && !result.equals("fail")) {
                        // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                        // a List of HashMap; JSON numbers in those maps come back as Double, e.g.
                        // 42 becomes 42.0.
                        final TypeToken<List<HashMap<String, Object>>> token = new TypeToken<List<HashMap<String, Object>>>() {
                        };
                        final Type type = token.getType();
                        activity.itemList = new Gson().fromJson(
                                result, type);

                        // Assigning itemList alone does not redraw anything, so the adapter is
                        // told its data changed.
                        final ListView listView = activity.layout
                                .findViewById(R.id.list);

                        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                    }
                    // Runs whether or not the load succeeded, so the label shows the requested
                    // pageNumber, e.g. page 3 as アイテム市場(P.3).
                    final TextView pageInfo = activity.findViewById(R.id.item_market_message_text);

                    pageInfo.setText("アイテム市場(P."
                            + activity.pageNumber + ")");

                } catch (final Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                try {
                    if (activity.itemFilterListDialog != null) {
                        activity.itemFilterListDialog.dismiss();
                    }

                    // Exact-match checks split three outcomes: "fail" gets the already-bought
                    // notice, "success" records the purchase, and anything else, including "" from
                    // a failed request, gets the try-again notice.
                    if (result != null && result.length() != 0 && result.equals("fail")) {

                        final MessageDialog messageDialog = new MessageDialog(
                                activity);
                        messageDialog.title = activity.itemMap.get(
                                "itemName").toString();
                        messageDialog.message = "購入できませんでした。すでに買われてしまったようです。";
                        // Both failure dialogs use requestCode 100; only the success dialog uses
                        // 102.
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();

                    } else if (result != null && result.length() != 0 && result.equals("success")) {
                        // 所持アイテムを登録
                        final HashMap<String, Object> itemObject = activity.primaryDatabaseHelper.getItem(
                                (int) Double.parseDouble(activity.itemMap.get("itemId")
                                        .toString()));

                        // The bought item is looked up in the primary database by itemId, parsed
                        // like marketId, and its owned count in the secondary database goes up by
                        // one. The returned map also supplies name, kind and image for the history
                        // row below.
                        activity.secondaryDatabaseHelper.incrementItemCount(itemObject);

                        // Read once, before addInePoints applies the deduction; every balance
                        // passed below is this value minus the price.
                        final long gold = CapacityCalculator.calculate(activity);

                        // The price text is parsed, truncated and negated, so "300.0" is applied
                        // as -300.
                        activity.secondaryDatabaseHelper.addInePoints(false, -(int) Double.parseDouble(activity.itemMap
                                .get("price").toString()));
                        // With gold 1000 and price 300 this passes 700 as the new balance and -300
                        // as the change, together with "01" and the item id.
                        activity.loadCompatibility(gold - (int) Double.parseDouble(activity.itemMap
                                .get("price").toString()), -(int) Double.parseDouble(activity.itemMap
                                .get("price").toString()), "01", (int) Double
                                .parseDouble(activity.itemMap.get("itemId")
                                        .toString()));

                        // お小遣いTBLに金額変化の履歴登録

                        activity.secondaryDatabaseHelper.insertIneUseHistory(
                                "1",
                                itemObject.get(
                                        "item_name").toString(),
                                itemObject.get(
                                        "item_kind").toString(),
                                itemObject.get(
                                        "item_image").toString(),
                                -(int) Double.parseDouble(activity.itemMap.get(
                                        "price").toString()),
                                gold - (int) Double.parseDouble(activity.itemMap.get(
                                        "price").toString()));

                        final MessageDialog messageDialog = new MessageDialog(
                                activity);
                        messageDialog.title = activity.itemMap.get(
                                "itemName").toString();
                        messageDialog.message = "購入しました";
                        messageDialog.requestCode = 102;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();

                    } else {

                        // Also reached after a network error, because result is then "".
                        final MessageDialog messageDialog = new MessageDialog(
                                activity);
                        messageDialog.title = activity.itemMap.get(
                                "itemName").toString();
                        messageDialog.message = "購入できませんでした。再度お試しください。";
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();

                    }

                    // Reset once the outcome has been handled and its dialog shown.
                    activity.busyFlag = false;

                } catch (final Exception e) {
                    e.printStackTrace();
                }

                break;

        }

    }

}

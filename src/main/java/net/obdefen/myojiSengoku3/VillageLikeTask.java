/*
 * Reads or changes the current user's like on another user's village and shows the state on the
 * liked button. Mode 0 quietly asks likeVillage.htm, while any other mode calls
 * insertLikeVillage.htm behind a progress dialog and reports the server's answer in a
 * MessageDialog. Both modes send villageUserId and the saved UUID with the Apache HTTP client.
 * doInBackground turns every failure into the text "fail", so failures reach onPostExecute as an
 * ordinary answer.
 */
package net.obdefen.myojiSengoku3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Button;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import dialog.MessageDialog;

public final class VillageLikeTask extends AsyncTask<Void, Void, Void> {
    /**
     * Set in doInBackground to the body, or to "fail" when the request throws or the status is not
     * 200.
     */
    public String result;
    public final RankingDetailActivity activity;
    /**
     * Owner of the village whose like is read or changed; sent as the villageUserId parameter.
     */
    public final int villageUserId;
    /**
     * 0 only reads the state; any other value sends the change request.
     */
    public final int mode;

    public VillageLikeTask(final RankingDetailActivity contextIn, final int villageUserIdIn, final int modeIn) {
        result = "";
        mode = modeIn;
        this.activity = contextIn;
        this.villageUserId = villageUserIdIn;
    }

    @Override
    public final void onPreExecute() {
        switch (mode) {
            // Unlike the change request, the state check runs without a progress dialog.
            case 0:
                // 何もしない

                break;
            default:
                final ProgressDialogFragment itemFilter1 = ProgressDialogFragment
                        .newInstance("通信中。しばらくお待ち下さい…");
                // Stored on the activity so onPostExecute can dismiss it.
                activity.consentHelper = itemFilter1;
                activity.consentHelper.show(activity.getSupportFragmentManager(), "Tag");
                break;
        }
    }

    @Override
    public final Void doInBackground(final Void... params) {
        switch (mode) {
            case 0:
                try {
                    // The host comes from URL_START_CHARACTER plus URL_DNS_COM, and the encoded
                    // query is appended after the "?".
                    final String url = activity.getText(R.string.URL_START_CHARACTER).toString()
                            + activity.getText(R.string.URL_DNS_COM) + "/myojiSengoku3Web/likeVillage.htm?";
                    final List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                    final SharedPreferences sharedPref = activity.getSharedPreferences(
                            activity.getText(R.string.PREFERENCE_FILE_KEY).toString(), Context.MODE_PRIVATE);

                    // 送信したいパラメータをpairにいれる
                    nameValuePair.add(new BasicNameValuePair("villageUserId",
                            Integer.toString(villageUserId)));
                    // Falls back to "" when no UUID has been saved, so the parameter is still
                    // sent.
                    nameValuePair.add(new BasicNameValuePair("uuid", sharedPref.getString(
                            activity.getText(R.string.UUID_KEY)
                                    .toString(),
                            "")));

                    // After UTF-8 encoding, %2C is turned back into a literal comma, so a value
                    // such as 1,2 goes out as 1,2 rather than 1%2C2.
                    String nameValuePairParam = URLEncodedUtils.format(nameValuePair, "UTF-8");
                    nameValuePairParam = nameValuePairParam.replace("%2C", ",");
                    final HttpGet request = new HttpGet(url + nameValuePairParam);
                    request.setHeader("ClientName", "myojiAndroid");
                    // try-with-resources closes the response and then the client, even when the
                    // status check below throws.
                    try (final CloseableHttpClient httpClient = HttpClients.createDefault();
                         final CloseableHttpResponse response = httpClient.execute(request)) {

                        final int status = response.getStatusLine()
                                .getStatusCode();
                        // Any status other than 200 is turned into an exception so it ends in the
                        // same catch as a network error.
                        if (status != HttpURLConnection.HTTP_OK) {
                            throw new Exception("");
                        }

                        final HttpEntity entity = response.getEntity();
                        // The body is decoded as UTF-8; onPostExecute looks only for the exact
                        // text "like".
                        result = EntityUtils.toString(entity, "UTF-8");
                    }

                } catch (final Exception e) {
                    // Any failure becomes "fail", which onPostExecute shows with the plain いいね
                    // label, the same as any answer other than "like".
                    result = "fail";

                }
                break;
            default:
                try {
                    final String url = activity.getText(R.string.URL_START_CHARACTER).toString()
                            + activity.getText(R.string.URL_DNS_COM) + "/myojiSengoku3Web/insertLikeVillage.htm?";
                    final List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                    final SharedPreferences sharedPref = activity.getSharedPreferences(
                            activity.getText(R.string.PREFERENCE_FILE_KEY).toString(), Context.MODE_PRIVATE);

                    // 送信したいパラメータをpairにいれる
                    nameValuePair.add(new BasicNameValuePair("villageUserId",
                            Integer.toString(villageUserId)));
                    nameValuePair.add(new BasicNameValuePair("uuid", sharedPref.getString(
                            activity.getText(R.string.UUID_KEY)
                                    .toString(),
                            "")));

                    String nameValuePairParam = URLEncodedUtils.format(nameValuePair, "UTF-8");
                    // Same comma restoration as the state request.
                    nameValuePairParam = nameValuePairParam.replace("%2C", ",");
                    final HttpGet request = new HttpGet(url + nameValuePairParam);
                    request.setHeader("ClientName", "myojiAndroid");
                    try (final CloseableHttpClient httpClient = HttpClients.createDefault();
                         final CloseableHttpResponse response = httpClient.execute(request)) {

                        final int status = response.getStatusLine()
                                .getStatusCode();
                        if (status != HttpURLConnection.HTTP_OK) {
                            throw new Exception("");
                        }

                        final HttpEntity entity = response.getEntity();
                        // onPostExecute acts on "success" and "delete"; any other text apart from
                        // "fail" changes nothing.
                        result = EntityUtils.toString(entity, "UTF-8");
                    }

                } catch (final Exception e) {
                    // Failure again becomes "fail", which gets the could-not-like notice.
                    result = "fail";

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
                    // Mode 0's onPreExecute stores no dialog, so anything closed here was put in
                    // the field earlier.
                    if (activity.consentHelper != null) {
                        activity.consentHelper.dismiss();
                    }

                    final Button buttonGohobi = activity.findViewById(R.id.liked_button);
                    // Only the exact text "like" gives the いいね済 label; every other answer, "fail"
                    // included, gives いいね.
                    if (result != null &&
                            result.equals("like")) {
                        buttonGohobi.setText("いいね済");

                    } else {
                        buttonGohobi.setText("いいね");
                    }

                } catch (final Exception e) {
                    // Reached only if the view lookup, setText or dismiss throws; a failed request
                    // arrives as "fail" and is handled above without a notice.
                    e.printStackTrace();
                    final MessageDialog messageDialog = new MessageDialog(activity);
                    messageDialog.title = "お知らせ";
                    messageDialog.message = "いいねができませんでした。";
                    messageDialog.requestCode = 100;
                    messageDialog.positiveText = "OK";
                    // Only this notice also offers a cancel button.
                    messageDialog.negativeText = "キャンセル";
                    messageDialog.show();
                }

                break;
            default:
                try {
                    if (activity.consentHelper != null) {
                        activity.consentHelper.dismiss();
                    }

                    // Any answer besides "fail", "success" and "delete" leaves the button as it
                    // was and shows no notice.
                    final Button buttonGohobi = activity.findViewById(R.id.liked_button);
                    // "fail" stands for any network or status error, since doInBackground maps
                    // them all to it, as well as for the server answering "fail" itself.
                    if (result == null ||
                            result.equals("fail")) {
                        final MessageDialog messageDialog = new MessageDialog(activity);
                        messageDialog.title = "お知らせ";
                        messageDialog.message = "いいねができませんでした。";
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();

                    } else if (result != null &&
                            result.equals("success")) {
                        buttonGohobi.setText("いいね済");
                        final MessageDialog messageDialog = new MessageDialog(activity);
                        messageDialog.title = "お知らせ";
                        messageDialog.message = "いいねしました。";
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();

                    } else if (result != null &&
                            result.equals("delete")) {
                        buttonGohobi.setText("いいね");
                        final MessageDialog messageDialog = new MessageDialog(activity);
                        messageDialog.title = "お知らせ";
                        messageDialog.message = "いいねを取り消ししました。";
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();
                    }

                } catch (final Exception e) {
                    // Reached only if a view or dialog call above throws, not for a failed
                    // request.
                    e.printStackTrace();
                    final MessageDialog messageDialog = new MessageDialog(activity);
                    messageDialog.title = "お知らせ";
                    messageDialog.message = "いいねができませんでした。";
                    messageDialog.requestCode = 100;
                    messageDialog.positiveText = "OK";
                    messageDialog.show();
                }

                break;
        }
    }
}

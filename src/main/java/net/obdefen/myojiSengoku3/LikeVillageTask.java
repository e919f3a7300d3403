/*
 * Background HTTP task for the village-board like button. With mode 0 it asks the server whether
 * the current user already likes the village and labels bbs_like to match; with any other mode it
 * calls the toggle endpoint and reports the outcome in a MessageDialog. onPreExecute shows a
 * progress dialog in toggle mode only, doInBackground fills result on a worker thread, and
 * onPostExecute reads result on the UI thread, dismisses the activity's loadingDialog and updates
 * the button. The user is identified by an ID stored in the app's shared preferences.
 */
package net.obdefen.myojiSengoku3;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Button;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public final class LikeVillageTask extends AsyncTask {
    /**
     * 0 selects the read-only like check; every other value selects the toggle.
     */
    public final int mode;
    public final BbsVillageDetailActivity activity;
    public final int villageUserId;
    /**
     * Holds the response body after an HTTP 200, or "fail" after any exception or other status;
     * onPostExecute reads it.
     */
    public String result = "";

    public LikeVillageTask(BbsVillageDetailActivity activity, int villageUserId, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.villageUserId = villageUserId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object doInBackground(Object[] params) {
        // Both branches run the same request flow and differ only in the endpoint path.
        switch (this.mode) {
            case 0:
                Void[] vs = (Void[]) params;
                BbsVillageDetailActivity context = this.activity;
                try {
                    // The base URL comes from two string resources, and the query string is
                    // appended after the trailing "?".
                    String url = context.getText(R.string.webUrl).toString() + context.getText(R.string.domain2sub).toString() + "/myojiSengoku3Web/likeVillage.htm?";

                    List nvps = new ArrayList();
                    SharedPreferences prefs = context.getSharedPreferences(context.getText(R.string.prefs_file).toString(), 0);
                    nvps.add(new BasicNameValuePair("villageUserId", Integer.toString(villageUserId)));
                    // Mode 0 of getSharedPreferences is private mode; when no user ID is stored,
                    // the uuid sent is an empty string.
                    nvps.add(new BasicNameValuePair("uuid", prefs.getString(context.getText(R.string.prefs_user_id).toString(), "")));

                    // URLEncodedUtils joins the pairs with "&", so villageUserId 42 becomes
                    // "villageUserId=42&uuid=" followed by the stored ID.
                    String param = URLEncodedUtils.format(nvps, "UTF-8");
                    // Turns encoded commas back into literal commas before they are sent.
                    param = param.replace("%2C", ",");
                    url = url + param;

                    HttpGet httpget = new HttpGet(url);
                    httpget.setHeader("ClientName", "myojiAndroid");
                    CloseableHttpClient client = HttpClients.createDefault();
                    try {
                        CloseableHttpResponse response = client.execute(httpget);
                        try {
                            // Any status other than 200, even another 2xx, throws, and the outer
                            // catch turns it into "fail".
                            switch (response.getStatusLine().getStatusCode()) {
                                case 200:
                                    HttpEntity entity = response.getEntity();
                                    result = EntityUtils.toString(entity, "UTF-8");
                                    break;
                                default:
                                    throw new Exception("");
                            }
                        } finally {
                            // The nested finally blocks close the response and then the client,
                            // even when reading the body throws.
                            response.close();
                        }
                    } finally {
                        client.close();
                    }
                } catch (Exception e) {
                    result = "fail";
                }

                return null;
            default:
                vs = (Void[]) params;
                context = this.activity;
                try {
                    // Toggle endpoint; the server answers "success" when it adds a like and
                    // "delete" when it removes one.
                    String url = context.getText(R.string.webUrl).toString() + context.getText(R.string.domain2sub).toString() + "/myojiSengoku3Web/insertLikeVillage.htm?";

                    List nvps = new ArrayList();
                    SharedPreferences prefs = context.getSharedPreferences(context.getText(R.string.prefs_file).toString(), 0);
                    nvps.add(new BasicNameValuePair("villageUserId", Integer.toString(villageUserId)));
                    nvps.add(new BasicNameValuePair("uuid", prefs.getString(context.getText(R.string.prefs_user_id).toString(), "")));

                    String param = URLEncodedUtils.format(nvps, "UTF-8");
                    param = param.replace("%2C", ",");
                    url = url + param;

                    HttpGet httpget = new HttpGet(url);
                    httpget.setHeader("ClientName", "myojiAndroid");
                    CloseableHttpClient client = HttpClients.createDefault();
                    try {
                        CloseableHttpResponse response = client.execute(httpget);
                        try {
                            switch (response.getStatusLine().getStatusCode()) {
                                case 200:
                                    HttpEntity entity = response.getEntity();
                                    result = EntityUtils.toString(entity, "UTF-8");
                                    break;
                                default:
                                    throw new Exception("");
                            }
                        } finally {
                            response.close();
                        }
                    } finally {
                        client.close();
                    }
                } catch (Exception e) {
                    result = "fail";
                }

                return null;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        Void object = (Void) result;
        BbsVillageDetailActivity context;
        switch (this.mode) {
            case 0:
                context = this.activity;
                try {
                    // Dismissed in both modes when set, although mode 0 never shows a dialog
                    // itself.
                    if (context.loadingDialog != null) {
                        context.loadingDialog.dismiss();
                    }

                    Button button = (Button) context.findViewById(R.id.bbs_like);

                    // Only the body "like" gives the liked label; "fail" and any other text give
                    // the plain label without an error dialog.
                    if (this.result != null && this.result.equals("like")) {
                        button.setText("いいね済");
                    } else {
                        button.setText("いいね");
                    }
                } catch (Exception e) {
                    // Reached if the view lookup or the text change throws, for example when
                    // bbs_like is absent from the layout.
                    e.printStackTrace();
                    MessageDialog messageDialog = new MessageDialog(context);
                    messageDialog.title = "お知らせ";
                    messageDialog.message = "いいねができませんでした。";
                    messageDialog.requestCode = 100;
                    messageDialog.positiveText = "OK";
                    messageDialog.negativeText = "キャンセル";
                    messageDialog.show();
                }

                return;
            default:
                context = this.activity;
                try {
                    if (context.loadingDialog != null) {
                        context.loadingDialog.dismiss();
                    }

                    Button button = (Button) context.findViewById(R.id.bbs_like);

                    // A "fail" body shows an error; "success" and "delete" flip the label and
                    // confirm; any other body leaves the button as it is and shows nothing.
                    if (this.result == null || this.result.equals("fail")) {
                        MessageDialog messageDialog = new MessageDialog(context);
                        messageDialog.title = "お知らせ";
                        messageDialog.message = "いいねができませんでした。";
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();

                    } else if (this.result != null && this.result.equals("success")) {
                        button.setText("いいね済");
                        // 登録完了
                        MessageDialog messageDialog = new MessageDialog(context);
                        messageDialog.title = "お知らせ";
                        messageDialog.message = "いいねしました。";
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();

                    } else if (this.result != null && this.result.equals("delete")) {
                        button.setText("いいね");
                        // 削除完了
                        MessageDialog messageDialog = new MessageDialog(context);
                        messageDialog.title = "お知らせ";
                        messageDialog.message = "いいねを取り消ししました。";
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageDialog messageDialog = new MessageDialog(context);
                    messageDialog.title = "お知らせ";
                    messageDialog.message = "いいねができませんでした。";
                    messageDialog.requestCode = 100;
                    messageDialog.positiveText = "OK";
                    messageDialog.show();
                }

                return;
        }
    }

    private void cleanup() {
    }

    @Override
    public final void onPreExecute() {
        // Only the toggle shows progress; the fragment is stored on the activity so that
        // onPostExecute can dismiss it.
        switch (this.mode) {
            case 0:
                break;
            default:
                ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance("通信中。しばらくお待ち下さい…");
                this.activity.loadingDialog = progressDialogFragment;
                this.activity.loadingDialog.show(this.activity.getSupportFragmentManager(), "Tag");
                break;
        }
    }
}

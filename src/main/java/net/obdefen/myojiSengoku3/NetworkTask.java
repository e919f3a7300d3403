/*
 * Runs one of five server or data jobs for an activity off the main thread, picked by mode. Mode 0
 * reads the player's own ranking for RankingActivity, and 1 restores an account by key for
 * TopActivity. Mode 2 looks up a kamon record for UserMyPageActivity, 3 claims a present for
 * VillageActivity, and any other mode (4 from its constructor) reads the village ranking for
 * VillageDetailActivity. onPreExecute, doInBackground and onPostExecute each switch on the same
 * mode and cast owner to the matching activity. doInBackground leaves the reply text in result and
 * sometimes replaces data; onPostExecute reads both fields to update views, storage and dialogs.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.StatusLine;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.utils.HttpClientUtils;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import dialog.MessageDialog;
import net.obdefen.myojiSengoku3.CapacityCalculator;

public final class NetworkTask extends AsyncTask<Void, Integer, Void> {
    /**
     * Starts as "", or as the id string in mode 2. It holds the reply body after a request and is
     * set to "fail" when the mode 1 restore throws.
     */
    public String result;
    public final AdActivity owner;
    /**
     * Set once by a constructor; the general constructor is the only way to get modes 1 and 3.
     */
    public final int mode;
    /**
     * Its type depends on mode: SharedPreferences for 0 and 4, the restore key String for 1, and a
     * JSONObject with presentId, points, itemId and message for 3. In mode 2 it starts null and
     * later receives the looked-up map.
     */
    public Object data;

    /**
     * Used for the modes that have no dedicated constructor, so data must already have the type
     * that the mode casts it to.
     */
    public NetworkTask(AdActivity activity, Object data, int mode) {
        this.mode = mode;
        owner = activity;
        this.data = data;
        result = "";
    }
    /**
     * Mode 0 keeps the preferences file named by database_name; the uuid is read from it later, on
     * the background thread.
     */
    public NetworkTask(RankingActivity activity) {
        mode = 0;
        owner = activity;
        data = activity.getSharedPreferences(activity.getText(R.string.database_name).toString(), Context.MODE_PRIVATE);
        result = "";
    }
    public NetworkTask(VillageDetailActivity activity) {
        mode = 4;
        owner = activity;
        data = activity.getSharedPreferences(activity.getText(R.string.database_name).toString(), Context.MODE_PRIVATE);
        result = "";
    }
    /**
     * Here the string is a numeric id, and data stays null until doInBackground fills it.
     */
    public NetworkTask(UserMyPageActivity activity, String result) {
        mode = 2;
        owner = activity;
        this.result = result;
    }

    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 1:
                TopActivity activity = (TopActivity)owner;
                try {
                    // Shown before the restore begins; onPostExecute dismisses it once the task
                    // ends.
                    activity.progressDialog = ProgressDialogFragment.newInstance("引き継ぎしています。\n途中で操作するとデータが破損する事がありますので、そのままお待ちください。");
                    activity.progressDialog.show(activity.getSupportFragmentManager(), "Tag");
                } catch(Exception e) {
                }
                break;
            default:
            //do nothing
        }
    }
    @Override
    public final Void doInBackground(Void... params) {
        switch (mode) {
            case 0:
                // PushRegistrar sends the request, and its response text is kept in result.
                RankingActivity activity0 = (RankingActivity)owner;
                String requestUrl0 = activity0.getText(R.string.https).toString() + activity0.getText(R.string.server_name).toString() + "/myojiSengoku3Web/ownRankingJSON.htm?";
                try {
                    List<NameValuePair> paramList = new ArrayList<>();
                    // A missing uuid is sent as an empty string rather than skipping the request.
                    String uuid = ((SharedPreferences) data).getString(activity0.getText(R.string.param_name_1).toString(), "");
                    paramList.add(new BasicNameValuePair("uuid", uuid));
                    // The page index currently shown is sent as the kind parameter.
                    paramList.add(new BasicNameValuePair("kind", Integer.toString(activity0.currentPage)));
                    PushRegistrar pr = new PushRegistrar();
                    pr.request(requestUrl0, paramList);
                    result = pr.getResponse();
                } catch (Exception e) {
                    // An exception leaves result as "", which onPostExecute skips over without
                    // changing the title.
                    e.printStackTrace();
                }
                break;
            case 1:
                // The key passed as data is the only request parameter.
                String key = (String)data;
                TopActivity activity1 = (TopActivity) owner;
                SharedPreferences preferences1 = activity1.getSharedPreferences(activity1.getText(R.string.database_name).toString(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = preferences1.edit();
                try {
                    String requestUrl1 = activity1.getString(R.string.https) + activity1.getString(R.string.server_name) + "/myojiSengoku3Web/restoreJSON.htm?";
                    HttpClient client = HttpClients.createDefault();
                    try {
                        List<NameValuePair> paramList = new ArrayList<>();
                        paramList.add(new BasicNameValuePair("key", key));
                        String param = URLEncodedUtils.format(paramList, "UTF-8");
                        // The URL is the base path ending in "?" plus the form-encoded key, so the
                        // key "ab c" is sent as "key=ab+c".
                        HttpGet request = new HttpGet(requestUrl1 + param);
                        // Every request this task builds with HttpGet sets this ClientName header.
                        request.setHeader("ClientName","myojiAndroid");
                        HttpParams httpParams = new BasicHttpParams();
                        // Both the connect timeout and the read timeout are 50000 ms, that is 50
                        // seconds each.
                        HttpConnectionParams.setConnectionTimeout(httpParams, 50000);
                        HttpConnectionParams.setSoTimeout(httpParams, 50000);
                        request.setParams(httpParams);
                        HttpResponse response = client.execute(request);
                        StatusLine stat = response.getStatusLine();
                        if (stat.getStatusCode() == 200) {
                            HttpEntity entity = response.getEntity();
                            result = EntityUtils.toString(entity, "UTF-8");
                            // A 200 reply that is empty or equal to "fail" skips the download and
                            // is reported as a failure later; any other body must be JSON that
                            // contains userId.
                            if (result != null && result.length() != 0 && !result.equals("fail")) {
                                String path = activity1.databaseFile.getPath();
                                File oldFile = new File(path);
                                JSONObject jsonObject = new JSONObject(result);
                                String userId = jsonObject.getString("userId");
                                // The archive is named after the userId from the reply and is
                                // fetched from the userDb path on the same server.
                                URL penetration_url = new URL(activity1.getString(R.string.https) + activity1.getString(R.string.server_name) + "/myojiSengoku3Web/userDb/" + userId + ".zip");
                                HttpURLConnection penetration_http_connection = (HttpURLConnection) penetration_url.openConnection();
                                penetration_http_connection.setAllowUserInteraction(false);
                                penetration_http_connection.setInstanceFollowRedirects(true);
                                penetration_http_connection.setRequestMethod("GET");
                                penetration_http_connection.connect();
                                // A non-200 download throws, so result becomes "fail" even though
                                // the restore reply itself was accepted.
                                if (penetration_http_connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                                    throw new Exception();
                                } else {
                                    DataInputStream di = new DataInputStream(penetration_http_connection.getInputStream());
                                    File downloadFile = new File(activity1.getFilesDir(), "download.zip");
                                    byte[] buffer = new byte[4096];
                                    DataOutputStream dos = null;
                                    try {
                                        // Copies the stream in 4096-byte chunks until read returns
                                        // -1; the finally block closes both streams and
                                        // disconnects even if a write throws.
                                        dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(downloadFile.getAbsolutePath())));
                                        int cnt = 0;
                                        while (-1 != (cnt = di.read(buffer))) {
                                            dos.write(buffer, 0, cnt);
                                        }
                                    } finally {
                                        di.close();
                                        if (dos != null)
                                            dos.close();
                                        penetration_http_connection.disconnect();
                                    }
                                    // the key also serves as the password of the downloaded archive
                                    net.lingala.zip4j.ZipFile zipArchive = new net.lingala.zip4j.ZipFile(downloadFile);
                                    if (zipArchive.isEncrypted()) {
                                        zipArchive.setPassword(key.toCharArray());
                                    }
                                    // The current database file is deleted first and the archive
                                    // is then unpacked into that file's directory, so the archive
                                    // must carry the replacement file.
                                    if (oldFile.exists())
                                        oldFile.delete();
                                    zipArchive.extractAll(oldFile.getParent());
                                    // The temporary zip is removed only after extraction succeeds,
                                    // because an exception skips this step.
                                    if (downloadFile.exists()) {
                                        downloadFile.delete();
                                    }

                                }
                            }
                        } else {
                            // A non-200 status is sent to the catch below, which sets result to
                            // "fail".
                            throw new Exception("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any error in the request, the JSON, the download or the unpacking ends
                        // here, so onPostExecute shows the failure dialog.
                        result = "fail";
                    } finally {
                        // Releases the client after both success and failure.
                        HttpClientUtils.closeQuietly(client);
                    }
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    UserMyPageActivity userMyPageActivity = (UserMyPageActivity) owner;
                    // result holds the id given to the constructor; a non-numeric id or any error
                    // leaves data null, so nothing is shown afterwards.
                    data = userMyPageActivity.fetchKamonDetail(Integer.parseInt(result));
                } catch(Exception e) {
                }
                break;
            case 3:
                VillageActivity villageActivity = (VillageActivity)owner;
                // Set on the background thread before the request is sent, whether or not the
                // request then succeeds.
                villageActivity.presentRequested = true;
                HttpClient client3 = HttpClients.createDefault();
                try {
                    String requestUrl3 = villageActivity.getText(R.string.https).toString() + villageActivity.getText(R.string.server_name).toString() + "/myojiSengoku3Web/applyPresent.htm?";
                    List<NameValuePair> paramList = new ArrayList<>();
                    SharedPreferences pref3 = villageActivity.getSharedPreferences(villageActivity.getText(R.string.database_name).toString(), Context.MODE_PRIVATE);
                    paramList.add(new BasicNameValuePair("uuid", pref3.getString(villageActivity.getText(R.string.param_name_1).toString(), "")));
                    // presentId comes from the JSONObject in data; a missing key throws before any
                    // request is made.
                    paramList.add(new BasicNameValuePair("presentId", Integer.toString(((JSONObject) data).getInt("presentId"))));
                    String paramStr = URLEncodedUtils.format(paramList, "UTF-8");
                    HttpGet request = new HttpGet(requestUrl3 + paramStr);
                    request.setHeader("ClientName","myojiAndroid");
                    HttpResponse response = client3.execute(request);
                    StatusLine statusLine = response.getStatusLine();
                    if (statusLine.getStatusCode() == HttpURLConnection.HTTP_OK) {
                        HttpEntity entity = response.getEntity();
                        result = EntityUtils.toString(entity, "UTF-8");
                    } else {
                        // A failed request leaves result as "", which onPostExecute does not treat
                        // as success.
                        throw new Exception("");
                    }
                } catch (Exception e) {
                } finally {
                    HttpClientUtils.closeQuietly(client3);
                }
                break;
            default:
            //ownRankingJSON.htm
                VillageDetailActivity villageDetailActivity = (VillageDetailActivity) owner;
                // Same endpoint as mode 0, but kind is always "1" here.
                String requestUrl = villageDetailActivity.getText(R.string.https).toString() + villageDetailActivity.getText(R.string.server_name).toString() + "/myojiSengoku3Web/ownRankingJSON.htm?";
                HttpClient client4 = HttpClients.createDefault();
                try {
                    List<NameValuePair> paramList = new ArrayList<>();
                    String uuid = ((SharedPreferences) data).getString(villageDetailActivity.getText(R.string.param_name_1).toString(), "");
                    paramList.add(new BasicNameValuePair("uuid", uuid));
                    paramList.add(new BasicNameValuePair("kind", "1"));
                    String param = URLEncodedUtils.format(paramList, "UTF-8");
                    HttpGet request = new HttpGet(requestUrl + param);
                    request.setHeader("ClientName", "myojiAndroid");
                    HttpResponse response = client4.execute(request);
                    StatusLine stat = response.getStatusLine();
                    if (stat.getStatusCode() == HttpURLConnection.HTTP_OK) {
                        HttpEntity entity = response.getEntity();
                        result = EntityUtils.toString(entity, "UTF-8");
                    } else {
                        throw new Exception("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    HttpClientUtils.closeQuietly(client4);
                }
        }
        // Nothing is returned; the results travel to onPostExecute through the result and data
        // fields.
        return null;
    }
    /**
     * The parameter is always null and shadows the field, so the code reads this.result for the
     * reply.
     */
    @Override
    public final void onPostExecute(Void result) {
        switch (mode) {
            case 0:
                try {
                    if (this.result != null && this.result.length() != 0 && !this.result.equals("fail")) {
                        JSONObject jsonObject = new JSONObject(this.result);
                        int rank = jsonObject.getInt("rank");
                        TextView textView = (TextView)((RankingActivity) owner).findViewById(R.id.action_bar_title);
                        String label = textView.getText().toString();
                        // The rank is appended only once: a label that already contains "位)" is
                        // left alone unless it ends with "官位)". For example, label "X" with rank
                        // 12 becomes "X (12位)", and a later run finds "位)" and leaves it
                        // unchanged.
                        if (rank != 0 && (!label.contains("位)") || label.endsWith("官位)"))) {
                            label = label + " (" + rank + "位)";
                            textView.setText(label);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                TopActivity activity1 = (TopActivity)owner;
                try {
                    // Dismissed before any result dialog is shown.
                    if (activity1.progressDialog != null) {
                        activity1.progressDialog.dismiss();
                    }
                    String message = "";
                    // An empty reply or "fail" means the request or the restore failed; that
                    // dialog uses request code 100.
                    if (this.result == null || this.result.length() == 0 || this.result.equals("fail")) {
                        message = "引き継ぎが出来ませんでした。パスワードが正しいことをご確認の上、電波の良い所でお試しください。";
                        MessageDialog rd = new MessageDialog(activity1);
                        rd.title = "お知らせ";
                        rd.message = message;
                        rd.requestCode = 100;
                        rd.positiveText = "OK";
                        rd.negativeText = "キャンセル";
                        rd.show();
                    } else {
                        // Copies the identity fields from the reply into preferences; commit
                        // writes them synchronously before the success dialog with request code
                        // 103 appears.
                        SharedPreferences.Editor editor = activity1.getSharedPreferences(activity1.getText(R.string.database_name).toString(), Context.MODE_PRIVATE).edit();
                        JSONObject userJson = new JSONObject(this.result);
                        editor.putString("uuid", userJson.getString("uuid"));
                        editor.putString("nickname", userJson.getString("nickname"));
                        editor.putInt("country", userJson.getInt("country"));
                        editor.putString("myoji", userJson.getString("myoji"));
                        editor.putInt("officeRank", userJson.getInt("officeRank"));
                        editor.commit();
                        message = "データの引き継ぎが完了しました。一旦アプリを終了しますので、再度起動してください。";
                        MessageDialog rd = new MessageDialog(activity1);
                        rd.title = "引き継ぎ完了";
                        rd.message = message;
                        rd.requestCode = 103;
                        rd.positiveText = "OK";
                        rd.negativeText = "キャンセル";
                        rd.show();
                    }
                } catch (Exception e) {
                    // A reply that lacks any of these JSON fields also ends in the same failure
                    // dialog.
                    e.printStackTrace();
                    String message = "引き継ぎが出来ませんでした。パスワードが正しいことをご確認の上、電波の良い所でお試しください。";
                    MessageDialog rd = new MessageDialog(activity1);
                    rd.title = "お知らせ";
                    rd.message = message;
                    rd.requestCode = 100;
                    rd.positiveText = "OK";
                    rd.negativeText = "キャンセル";
                    rd.show();
                }
                break;
            case 2:
                UserMyPageActivity userMyPageActivity = (UserMyPageActivity) owner;
                TextView kamon_name_txt = (TextView) userMyPageActivity.findViewById(R.id.kamon_name_txt);
                HashMap<String, Object> kamonMap = (HashMap<String, Object>) data;
                // data is null when the lookup failed, and in that case the text is left as it
                // was.
                if (kamonMap != null) {
                    kamon_name_txt.setText(kamonMap.get("kamonName").toString());
                }
                break;
            case 3:
                // This is the same JSONObject that supplied presentId in doInBackground.
                JSONObject jsonObject = (JSONObject) data;
                try {
                    // Only the exact reply "success" grants anything; any other reply changes
                    // nothing on screen.
                    if (this.result != null && this.result.equals("success")) {
                        VillageActivity vill1 = (VillageActivity) owner;
                        // A points value of 0 means the present is an item; any other value is
                        // added to the balance as points.
                        if (jsonObject.getInt("points") == 0) {
                            int item_id = jsonObject.getInt("itemId");
                            Map<String, Object> itemy = vill1.dataRepository.getItem(item_id);
                            vill1.database.incrementItemCount(itemy);
                            vill1.database.insertVillageHistory(jsonObject.getString("message") + "で" + itemy.get("item_name") + "を獲得しました!", "15");
                            final Dialog dialog1 = new Dialog(vill1);
                            dialog1.setContentView(R.layout.dialog_item_get);
                            dialog1.setTitle(null);
                            ((TextView) dialog1.findViewById(R.id.title_txt)).setText("");

                            ((TextView) dialog1.findViewById(R.id.message_txt)).setText(jsonObject.getString("message") + "で" + itemy.get("item_name") + "を獲得しました!");
                            try {
                                ImageView item_image = (ImageView) dialog1.findViewById(R.id.item_image);
                                String partKind = "";
                                // Picks the image folder from item_kind: 1 uses /item/1/, 2 and 3
                                // share /item/2/, and 4 and 5 each have their own folder. Any
                                // other kind leaves the file directly under the files directory.
                                if (itemy.get("item_kind").toString().equals("1")) {
                                    partKind = "/item/1/";
                                } else if (itemy.get("item_kind").toString().equals("2") || itemy.get("item_kind").toString().equals("3")) {
                                    partKind = "/item/2/";
                                } else if (itemy.get("item_kind").toString().equals("4")) {
                                    partKind = "/item/4/";
                                } else if (itemy.get("item_kind").toString().equals("5")) {
                                    partKind = "/item/5/";
                                }
                                File imgFile = new File(vill1.getFilesDir() + partKind + itemy.get("item_image").toString());
                                // Kind 4 uses a "_1" variant of the image, so "a.png" is loaded as
                                // "/item/4/a_1.png".
                                if (itemy.get("item_kind").toString().equals("4")) {
                                    String itemy_4_image = itemy.get("item_image").toString();
                                    imgFile = new File(vill1.getFilesDir() + partKind + itemy_4_image.replace(".png", "_1.png"));
                                }
                                // Picasso loads the file and scales it to fit inside the view; an
                                // exception while setting the image is caught, so the dialog is
                                // still shown.
                                final RequestCreator rq = Picasso.get().load(imgFile);
                                rq.fit();
                                rq.centerInside();
                                rq.into(item_image);
                            } catch (Exception e) {
                            }
                            View completeButton = dialog1.findViewById(R.id.complete_btn);
                            completeButton.setOnClickListener(new DismissClickListener(dialog1, 2));
                            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog1.show();
                        } else {
                            // The balance is read before the points are added, so the new total is
                            // current plus points: 100 plus a 50-point present gives 150, shown as
                            // "150稲".
                            long current = CapacityCalculator.calculate(vill1);
                            vill1.database.addInePoints(false, jsonObject.getInt("points"));
                            vill1.database.insertIneUseHistory("13", jsonObject.getString("message"), "", "ine1.png", jsonObject.getInt("points"), current + jsonObject.getInt("points"));
                            ((TextView) vill1.findViewById(R.id.money)).setText((current + jsonObject.getInt("points")) + "稲");
                            MessageDialog md = new MessageDialog(vill1);
                            md.title = "稲プレゼント";
                            md.message = jsonObject.getString("message") + "で" + jsonObject.getInt("points") + "稲を獲得しました!";
                            md.requestCode = 100;
                            md.positiveText = "OK";
                            md.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                VillageDetailActivity villageDetailActivity1 = (VillageDetailActivity) owner;
                try {
                    if (this.result != null && this.result.length() != 0 && !this.result.equals("fail")) {
                        JSONObject jsonObject1 = new JSONObject(this.result);
                        // The rank is stored in pendingCount, and a rank of 0 leaves the village
                        // name unchanged.
                        villageDetailActivity1.pendingCount = jsonObject1.getInt("rank");
                        if (villageDetailActivity1.pendingCount != 0) {
                            TextView textView = (TextView)villageDetailActivity1.findViewById(R.id.villageName);
                            SharedPreferences pref = (SharedPreferences)data;
                            // The name uses the myoji preference from data; a rank of 3 adds "
                            // (村人数3位)".
                            textView.setText(pref.getString("myoji","") + "村" + " (村人数" + villageDetailActivity1.pendingCount + "位)");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
    }
}

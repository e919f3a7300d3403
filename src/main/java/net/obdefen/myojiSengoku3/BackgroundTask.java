/*
 * Runs one background job per task instance on Android's AsyncTask, choosing the work from the
 * integer type fixed at construction and reporting back to the activity, listener or view held in
 * target. doInBackground leaves its result in the shared field data, usually a response body
 * String, while the upload jobs start with a Bitmap there and the image download starts with a
 * URL. onPostExecute then reads data, or the returned Bitmap for type 12, to dismiss progress
 * dialogs, show message dialogs, fill views or apply purchased points. For several types
 * onPreExecute stores a progress dialog on the target, and the matching onPostExecute branch
 * dismisses it, so the three hooks must run in AsyncTask's order on one instance. The upload jobs
 * shrink a bitmap, flatten it onto a fixed background colour, JPEG-encode it to a cache file and
 * post it as a multipart form.
 */
package net.obdefen.myojiSengoku3;

import app.click.ClickDispatcher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.view.View;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.util.EntityUtils;

import dialog.MessageDialog;
import net.obdefen.myojiSengoku3.CapacityCalculator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs one of several network or image jobs, chosen by type, against target. The runtime class of
 * target must match the type: 0 AsiaActivity, 1 BbsActivity, 2 BbsPostActivity, 3
 * BbsVillageDetailActivity, 4 a ClickDispatcher whose activity is a ChargeActivity, 5
 * EuropeActivity, 6 GodActivity, 7 Harvest2Activity, 8 HarvestActivity, 9 JapanActivity, 10
 * RankingActivity, 11 SekigaharaActivity, 12 ImageButton, 13 and 14 TopLinkClickListener, and any
 * other value UserMyPageActivity. A mismatch fails with a ClassCastException.
 */
public final class BackgroundTask extends AsyncTask {
    /**
     * Written on the worker thread and read on the main thread after it. It holds the source
     * Bitmap for types 0, 5, 9 and 11 and the image URL String for type 12. In other cases
     * doInBackground replaces it with a response body, which onPostExecute casts to String. It
     * starts as "" or null depending on the constructor, so a failed request that never assigns it
     * reaches onPostExecute as that starting value.
     */
    public Object data;
    /**
     * Selects the branch in doInBackground, onPreExecute and onPostExecute alike, so one instance
     * always performs a single job.
     */
    public final int type;
    /**
     * Cast to a different class in each branch. A wrong pairing of target and type throws
     * ClassCastException, in some branches outside any try.
     */
    public final Object target;

    /**
     * Generic constructor for the types whose input comes from the target itself. data starts as
     * "", so branches that test for an empty string treat a request that failed before assigning
     * data as an empty reply. With type 6, for example, new JSONObject("") throws JSONException,
     * and the catch shows the connection-error dialog.
     */
    public BackgroundTask(Object target, int type) {
        this.type = type;
        this.target = target;
        this.data = "";
    }

    /**
     * Upload constructor for type 0, which posts with area "2". After a successful upload the
     * given bitmap is recycled, so the caller must not draw it again once the task has been
     * started.
     */
    public BackgroundTask(AsiaActivity activity, Bitmap bitmap) {
        this.type = 0;
        this.target = activity;
        this.data = bitmap;
        new HashMap();
    }

    /**
     * Upload constructor for type 5, which posts with area "3". Like the others, it recycles the
     * bitmap only once the server answers with a success code.
     */
    public BackgroundTask(EuropeActivity activity, Bitmap bitmap) {
        this.type = 5;
        this.target = activity;
        this.data = bitmap;
        new HashMap();
    }

    /**
     * Upload constructor for type 9, which uploadJapanImage posts with area "1".
     */
    public BackgroundTask(JapanActivity activity, Bitmap bitmap) {
        this.type = 9;
        this.target = activity;
        this.data = bitmap;
        new HashMap();
    }

    /**
     * Upload constructor for type 11, which uploadSekigaharaImage posts with area "4".
     */
    public BackgroundTask(SekigaharaActivity activity, Bitmap bitmap) {
        this.type = 11;
        this.target = activity;
        this.data = bitmap;
        new HashMap();
    }

    /**
     * Leaves data null rather than "". The null and empty checks in onPostExecute treat both
     * values alike.
     */
    public BackgroundTask(SeasonBaseActivity activity, int type) {
        this.type = type;
        this.target = activity;
    }

    /**
     * Image-download constructor: data carries the URL that downloadImage opens, and the Bitmap it
     * returns is set on imageButton in onPostExecute.
     */
    public BackgroundTask(String str, ImageButton imageButton) {
        this.type = 12;
        this.data = str;
        this.target = imageButton;
    }

    /**
     * Worker-thread step. Every branch returns null except type 12, which returns the decoded
     * Bitmap or null, so most results reach onPostExecute through data and not through the return
     * value. Exceptions inside each branch's try are caught and the branch returns null, so a
     * failure shows up later only as data left at its starting value.
     */
    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] params) {
        switch (this.type) {
            // Type 0 pipeline, repeated by types 5, 9 and 11 with a different activity and area
            // value: scale, flatten, encode, write a temp file, post it.
            case 0:
                Bitmap bitmap = (Bitmap) this.data;
                AsiaActivity asiaActivity = (AsiaActivity) this.target;
                try {
                    // Dividing by display density turns the pixel size into a dp-sized one. A
                    // 1080x1920 bitmap at density 3.0 becomes 360x640, and the int cast truncates,
                    // so a width of 1000 gives 333. The false filter flag scales without bilinear
                    // filtering.
                    float f = asiaActivity.getResources().getDisplayMetrics().density;
                    Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (((float) bitmap.getWidth()) / f), (int) (((float) bitmap.getHeight()) / f), false);
                    // The bitmap is drawn onto a fresh opaque-colour canvas because JPEG stores no
                    // alpha. Transparent pixels of the source end up as the fill colour instead of
                    // an undefined colour.
                    Bitmap createBitmap = Bitmap.createBitmap(createScaledBitmap.getWidth(), createScaledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(createBitmap);
                    canvas.drawColor(Color.parseColor("#fff6e9"));
                    canvas.drawBitmap(createScaledBitmap, 0.0f, 0.0f, (Paint) null);
                    // The scaled copy is no longer needed once drawn, so its pixel memory is
                    // released right away. The original bitmap is released only after a successful
                    // upload.
                    createScaledBitmap.recycle();
                    // createTempFile adds a unique part between "temp" and ".jpg", so concurrent
                    // uploads never share a file name.
                    File createTempFile = File.createTempFile("temp", ".jpg", asiaActivity.getCacheDir());
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // JPEG quality 30 on a 0–100 scale keeps the upload small at the cost of
                    // visible artefacts.
                    createBitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
                    try (FileOutputStream fileOutputStream = new FileOutputStream(createTempFile)) {
                        // The try-with-resources block closes the stream even if the write fails.
                        fileOutputStream.write(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.toByteArray().length);
                    }
                    createBitmap.recycle();
                    // The endpoint is built from the https and server_name string resources plus a
                    // fixed path, so changing those resources moves every request in this class.
                    String str = asiaActivity.getText(R.string.https).toString() + asiaActivity.getText(R.string.server_name).toString() + "/myojiSengoku3Web/postCountryImage.htm";
                    MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
                    bodyBuilder.setType(MultipartBody.FORM);
                    // The uuid comes from the preferences file named by the PrefName resource,
                    // under the key held in the uuid resource. It is sent as "" when none is
                    // stored.
                    bodyBuilder.addFormDataPart("uuid", asiaActivity.getSharedPreferences(asiaActivity.getText(R.string.PrefName).toString(), 0).getString(asiaActivity.getText(R.string.uuid).toString(), ""));
                    // The area value is the only field that differs between the four upload jobs:
                    // "1", "2", "3" and "4" for types 9, 0, 5 and 11.
                    bodyBuilder.addFormDataPart("area", "2");
                    String name = createTempFile.getName();
                    MediaType mediaType = MediaType.get("image/jpg");
                    // The file part uses the temp file's generated name and is read from disk when
                    // the request body is written.
                    bodyBuilder.addFormDataPart("image", name, RequestBody.create(mediaType, createTempFile));
                    MultipartBody body = bodyBuilder.build();
                    OkHttpClient client = new OkHttpClient();
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.addHeader("ClientName", "myojiAndroid");
                    requestBuilder.url(str);
                    requestBuilder.post(body);
                    Request request = requestBuilder.build();
                    // execute() is a blocking call, which is allowed here because doInBackground
                    // runs off the main thread.
                    Response response = client.newCall(request).execute();
                    // A non-2xx status closes the response and throws. The catch below then
                    // returns null without recycling the bitmap, and the temp file stays in the
                    // cache directory.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected code " + response);
                    }
                    // The body is read only to drain the response, and its text is discarded.
                    response.body().string();
                    if (createTempFile.exists()) {
                        // deleteOnExit only marks the file for removal when the VM exits, so the
                        // file stays in the cache directory for now.
                        createTempFile.deleteOnExit();
                    }
                    bitmap.recycle();
                    return null;
                } catch (Exception e) {
                    return null;
                }
            case 1:
                // Type 1 sends the comment id from resultMap and the stored uuid through
                // PushRegistrar, then keeps whatever getResponse returns in data for onPostExecute
                // to read as a String.
                BbsActivity bbsActivity = (BbsActivity) this.target;
                SharedPreferences sharedPreferences = bbsActivity.getSharedPreferences(bbsActivity.getText(R.string.PrefName).toString(), 0);
                String str2 = bbsActivity.getText(R.string.https).toString() + bbsActivity.getText(R.string.server_name).toString() + "/myojiSengoku3Web/threadCommentDelete.htm?";
                try {
                    ArrayList arrayList = new ArrayList();
                    // resultMap must hold "commentId". If it is absent, toString() throws
                    // NullPointerException, which the catch below swallows, and data keeps its
                    // starting value.
                    arrayList.add(new BasicNameValuePair("threadCommentId", bbsActivity.resultMap.get("commentId").toString()));
                    arrayList.add(new BasicNameValuePair("uuid", sharedPreferences.getString(bbsActivity.getText(R.string.uuid).toString(), "")));
                    PushRegistrar registrar = new PushRegistrar();
                    registrar.request(str2, arrayList);
                    this.data = registrar.getResponse();
                    return null;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return null;
                }
            case 2:
                // Type 2 posts the typed comment together with the app version code and a fixed os
                // value.
                BbsPostActivity bbsPostActivity = (BbsPostActivity) this.target;
                String str3 = bbsPostActivity.getText(R.string.https).toString() + bbsPostActivity.getText(R.string.server_name).toString() + "/myojiSengoku3Web/threadCommentCreate.htm?";
                SharedPreferences sharedPreferences2 = bbsPostActivity.getSharedPreferences(bbsPostActivity.getText(R.string.PrefName).toString(), 0);
                int versionCode = 0;
                try {
                    // Flag 1 is PackageManager.GET_ACTIVITIES. Only versionCode is used, and it
                    // stays 0 when the package lookup fails.
                    versionCode = bbsPostActivity.getPackageManager().getPackageInfo(bbsPostActivity.getPackageName(), 1).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    // The text is read from the EditText on the worker thread. This works for a
                    // plain read, but it means the field must already exist in the activity's
                    // layout.
                    EditText editText = (EditText) bbsPostActivity.findViewById(R.id.comments);
                    ArrayList arrayList2 = new ArrayList();
                    arrayList2.add(new BasicNameValuePair("threadComments", editText.getText().toString()));
                    arrayList2.add(new BasicNameValuePair("uuid", sharedPreferences2.getString(bbsPostActivity.getText(R.string.uuid).toString(), "")));
                    arrayList2.add(new BasicNameValuePair("appVersion", Integer.toString(versionCode)));
                    arrayList2.add(new BasicNameValuePair("os", "1"));
                    PushRegistrar registrar2 = new PushRegistrar();
                    registrar2.request(str3, arrayList2);
                    Object b = registrar2.getResponse();
                    this.data = b;
                    // The raw reply is also printed to standard output.
                    System.out.println(b);
                    return null;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return null;
                }
            case 3:
                // Type 3 asks for village information about bbsVillageDetailActivity.userId. The
                // reply is parsed as JSON in onPostExecute.
                BbsVillageDetailActivity bbsVillageDetailActivity = (BbsVillageDetailActivity) this.target;
                String str4 = bbsVillageDetailActivity.getText(R.string.https).toString() + bbsVillageDetailActivity.getText(R.string.server_name).toString() + "/myojiSengoku3Web/villageInfoJSON.htm?";
                try {
                    ArrayList arrayList3 = new ArrayList();
                    arrayList3.add(new BasicNameValuePair("userId", Integer.toString(bbsVillageDetailActivity.userId)));
                    PushRegistrar registrar3 = new PushRegistrar();
                    registrar3.request(str4, arrayList3);
                    this.data = registrar3.getResponse();
                    return null;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return null;
                }
            case 4:
                try {
                    // The ClickDispatcher's target field must hold a ChargeActivity. Its
                    // fetchChargeJson result becomes the JSON array that applyChargeItems later
                    // parses, and a thrown exception leaves data unchanged.
                    this.data = ((ChargeActivity) ((ClickDispatcher) this.target).target).fetchChargeJson();
                    return null;
                } catch (Exception e5) {
                    return null;
                }
            case 5:
                // Type 5 is the type 0 pipeline with EuropeActivity and area "3". The scaling,
                // flattening and failure handling are identical.
                Bitmap bitmap2 = (Bitmap) this.data;
                EuropeActivity europeActivity = (EuropeActivity) this.target;
                try {
                    float f2 = europeActivity.getResources().getDisplayMetrics().density;
                    Bitmap createScaledBitmap2 = Bitmap.createScaledBitmap(bitmap2, (int) (((float) bitmap2.getWidth()) / f2), (int) (((float) bitmap2.getHeight()) / f2), false);
                    Bitmap createBitmap2 = Bitmap.createBitmap(createScaledBitmap2.getWidth(), createScaledBitmap2.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas2 = new Canvas(createBitmap2);
                    canvas2.drawColor(Color.parseColor("#fff6e9"));
                    canvas2.drawBitmap(createScaledBitmap2, 0.0f, 0.0f, (Paint) null);
                    createScaledBitmap2.recycle();
                    File createTempFile2 = File.createTempFile("temp", ".jpg", europeActivity.getCacheDir());
                    ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
                    createBitmap2.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream2);
                    try (FileOutputStream fileOutputStream2 = new FileOutputStream(createTempFile2)) {
                        fileOutputStream2.write(byteArrayOutputStream2.toByteArray(), 0, byteArrayOutputStream2.toByteArray().length);
                    }
                    createBitmap2.recycle();
                    String str5 = europeActivity.getText(R.string.https).toString() + europeActivity.getText(R.string.server_name).toString() + "/myojiSengoku3Web/postCountryImage.htm";
                    MultipartBody.Builder bodyBuilder2 = new MultipartBody.Builder();
                    bodyBuilder2.setType(MultipartBody.FORM);
                    bodyBuilder2.addFormDataPart("uuid", europeActivity.getSharedPreferences(europeActivity.getText(R.string.PrefName).toString(), 0).getString(europeActivity.getText(R.string.uuid).toString(), ""));
                    bodyBuilder2.addFormDataPart("area", "3");
                    String name2 = createTempFile2.getName();
                    MediaType mediaType2 = MediaType.get("image/jpg");
                    bodyBuilder2.addFormDataPart("image", name2, RequestBody.create(mediaType2, createTempFile2));
                    MultipartBody body2 = bodyBuilder2.build();
                    OkHttpClient client2 = new OkHttpClient();
                    Request.Builder requestBuilder2 = new Request.Builder();
                    requestBuilder2.addHeader("ClientName", "myojiAndroid");
                    requestBuilder2.url(str5);
                    requestBuilder2.post(body2);
                    Request request2 = requestBuilder2.build();
                    Response response2 = client2.newCall(request2).execute();
                    if (!response2.isSuccessful()) {
                        response2.close();
                        throw new IOException("Unexpected code " + response2);
                    }
                    response2.body().string();
                    if (createTempFile2.exists()) {
                        createTempFile2.deleteOnExit();
                    }
                    bitmap2.recycle();
                    return null;
                } catch (Exception e6) {
                    return null;
                }
            case 6:
                // Type 6 looks up godActivity.name as the myojiKanji query parameter, and
                // onPostExecute reads the RANK field from the reply.
                GodActivity godActivity = (GodActivity) this.target;
                String str6 = godActivity.getText(R.string.https).toString() + godActivity.getText(R.string.server_name).toString() + "/mapp/searchResultJSON.htm?";
                try {
                    ArrayList arrayList4 = new ArrayList();
                    arrayList4.add(new BasicNameValuePair("myojiKanji", godActivity.name));
                    // URLEncodedUtils.format joins pairs as name=value with UTF-8 percent-encoding
                    // and a plus sign for spaces, so a name "a b" becomes "myojiKanji=a+b". It is
                    // appended straight after the "?" already at the end of str6.
                    String format = URLEncodedUtils.format(arrayList4, "UTF-8");
                    HttpGet httpGet = new HttpGet(str6 + format);
                    httpGet.setHeader("ClientName", "myojiAndroid");
                    BasicHttpParams basicHttpParams = new BasicHttpParams();
                    // Both the connect timeout and the socket read timeout are set to 50000 ms,
                    // which is 50 seconds.
                    HttpConnectionParams.setConnectionTimeout(basicHttpParams, 50000);
                    HttpConnectionParams.setSoTimeout(basicHttpParams, 50000);
                    httpGet.setParams(basicHttpParams);
                    // The try-with-resources block closes the client after the body is read or the
                    // status check throws.
                    try (CloseableHttpClient client = HttpClients.createDefault()) {
                        HttpResponse execute = client.execute(httpGet);
                        // Any status other than 200 throws. The outer catch prints the trace and
                        // leaves data as it was, so onPostExecute then fails to parse it.
                        if (execute.getStatusLine().getStatusCode() != 200) {
                            throw new Exception("");
                        }
                        Object entityUtils = EntityUtils.toString(execute.getEntity(), "UTF-8");
                        this.data = entityUtils;
                        System.out.println(entityUtils);
                        return null;
                    }
                } catch (Exception e7) {
                    e7.printStackTrace();
                    return null;
                }
            case 7:
                // Type 7 fetches the information list from the host in the hikitsugiServerApiDns
                // resource. Unlike the other GETs, it sets no ClientName header and no timeouts.
                Harvest2Activity harvest2Activity = (Harvest2Activity) this.target;
                try {
                    try (CloseableHttpClient client = HttpClients.createDefault()) {
                        HttpResponse execute2 = client.execute(new HttpGet(harvest2Activity.getText(R.string.https).toString() + harvest2Activity.getText(R.string.hikitsugiServerApiDns).toString() + "/myojiSengoku3Web/informationListJSON.htm"));
                        // A non-200 status returns early and leaves data and informationList
                        // unchanged.
                        if (execute2.getStatusLine().getStatusCode() != 200) {
                            return null;
                        }
                        Object entityUtils2 = EntityUtils.toString(execute2.getEntity(), "UTF-8");
                        this.data = entityUtils2;
                        // Only a non-empty reply other than "fail" is parsed. The parsing runs
                        // here on the worker thread and its result is assigned directly to the
                        // activity field, since onPostExecute does nothing for this type.
                        if (entityUtils2 != null && ((String) entityUtils2).length() != 0 && !((String) this.data).equals("fail")) {
                            harvest2Activity.informationList = harvest2Activity.parseInformations((String) this.data);
                        }
                        return null;
                    }
                } catch (Exception e8) {
                    return null;
                }
            case 8:
                // Type 8 makes the same request as type 7 but parses the reply with
                // HarvestActivity.parseInformationJson.
                HarvestActivity harvestActivity = (HarvestActivity) this.target;
                try {
                    try (CloseableHttpClient client = HttpClients.createDefault()) {
                        HttpResponse execute3 = client.execute(new HttpGet(harvestActivity.getText(R.string.https).toString() + harvestActivity.getText(R.string.hikitsugiServerApiDns).toString() + "/myojiSengoku3Web/informationListJSON.htm"));
                        if (execute3.getStatusLine().getStatusCode() != 200) {
                            return null;
                        }
                        Object entityUtils3 = EntityUtils.toString(execute3.getEntity(), "UTF-8");
                        this.data = entityUtils3;
                        if (entityUtils3 != null && ((String) entityUtils3).length() != 0 && !((String) this.data).equals("fail")) {
                            harvestActivity.informationList = harvestActivity.parseInformationJson((String) this.data);
                        }
                        return null;
                    }
                } catch (Exception e9) {
                    return null;
                }
            case 9:
                return uploadJapanImage(params);
            case 10:
                // Type 10 requests one ranking list. The query pairs the kind parameter with
                // currentPage and the page parameter with currentTab, then onPostExecute turns the
                // JSON array into list rows.
                RankingActivity rankingActivity = (RankingActivity) this.target;
                String str7 = rankingActivity.getText(R.string.https).toString() + rankingActivity.getText(R.string.server_name).toString() + "/myojiSengoku3Web/rankingListJSON.htm?";
                try {
                    ArrayList arrayList5 = new ArrayList();
                    arrayList5.add(new BasicNameValuePair("kind", Integer.toString(rankingActivity.currentPage)));
                    arrayList5.add(new BasicNameValuePair("page", Integer.toString(rankingActivity.currentTab)));
                    String format2 = URLEncodedUtils.format(arrayList5, "UTF-8");
                    HttpGet httpGet2 = new HttpGet(str7 + format2);
                    httpGet2.setHeader("ClientName", "myojiAndroid");
                    BasicHttpParams basicHttpParams2 = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(basicHttpParams2, 50000);
                    HttpConnectionParams.setSoTimeout(basicHttpParams2, 50000);
                    httpGet2.setParams(basicHttpParams2);
                    try (CloseableHttpClient client = HttpClients.createDefault()) {
                        HttpResponse execute4 = client.execute(httpGet2);
                        // A non-200 status throws. The catch leaves data as it was, and
                        // onPostExecute then shows an empty list if data is null or empty.
                        if (execute4.getStatusLine().getStatusCode() != 200) {
                            throw new Exception("");
                        }
                        this.data = EntityUtils.toString(execute4.getEntity(), "UTF-8");
                        return null;
                    }
                } catch (Exception e10) {
                    e10.printStackTrace();
                    return null;
                }
            case 11:
                return uploadSekigaharaImage(params);
            case 12:
                return downloadImage(params);
            case 13:
                return fetchGameDataForMenu(params);
            case 14:
                return fetchGameDataForStart(params);
            default:
                try {
                    // The default branch covers every type above 14 or below 0. The target must be
                    // a UserMyPageActivity, whose fetchMyPageJson result onPostExecute parses for
                    // UUID and USERID.
                    this.data = ((UserMyPageActivity) this.target).fetchMyPageJson();
                    return null;
                } catch (Exception e11) {
                    return null;
                }
        }
    }

    /**
     * Main-thread step. Among the branches written here, only type 12 reads obj; the others read
     * data. Types 4, 13 and 14 pass obj to helpers that also work from data. Types 0, 5, 7, 8, 9
     * and 11 return at once, because their work is done or applied in doInBackground.
     */
    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        switch (this.type) {
            case 0:
                return;
            case 1:
                try {
                    String str = (String) this.data;
                    BbsActivity bbsActivity = (BbsActivity) this.target;
                    // A null or empty reply, or exactly "success", shows the deletion-complete
                    // dialog with requestCode 103. Any other text shows the retry notice with
                    // requestCode 100.
                    if (str == null || str.length() == 0 || ((String) this.data).equals("success")) {
                        MessageDialog messageDialog = new MessageDialog(bbsActivity);
                        messageDialog.title = "削除完了";
                        messageDialog.message = "削除完了しました";
                        messageDialog.requestCode = 103;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();
                        return;
                    }
                    MessageDialog messageDialog2 = new MessageDialog(bbsActivity);
                    messageDialog2.title = "お知らせ";
                    messageDialog2.message = "削除できませんでした。再度お試しください。";
                    messageDialog2.requestCode = 100;
                    messageDialog2.positiveText = "OK";
                    messageDialog2.show();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                BbsPostActivity bbsPostActivity = (BbsPostActivity) this.target;
                // The dialog stored by onPreExecute is dismissed first, so it closes whether the
                // post succeeded or not. The null check covers a task whose onPreExecute did not
                // set it.
                ProgressDialogFragment progressDialogFragment = bbsPostActivity.loadingDialog;
                if (progressDialogFragment != null) {
                    progressDialogFragment.dismiss();
                }
                try {
                    String str2 = (String) this.data;
                    // Here a null, empty or "fail" reply counts as failure and shows requestCode
                    // 100. Any other reply shows the completion dialog with requestCode 102.
                    if (str2 == null || str2.length() == 0 || ((String) this.data).equals("fail")) {
                        MessageDialog messageDialog3 = new MessageDialog(bbsPostActivity);
                        messageDialog3.title = "お知らせ";
                        messageDialog3.message = "投稿できませんでした。再度お試しください。";
                        messageDialog3.requestCode = 100;
                        messageDialog3.positiveText = "OK";
                        messageDialog3.show();
                        return;
                    }
                    MessageDialog messageDialog4 = new MessageDialog(bbsPostActivity);
                    messageDialog4.title = "作成完了";
                    messageDialog4.message = "投稿完了しました";
                    messageDialog4.requestCode = 102;
                    messageDialog4.positiveText = "OK";
                    messageDialog4.show();
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case 3:
                BbsVillageDetailActivity bbsVillageDetailActivity = (BbsVillageDetailActivity) this.target;
                ProgressDialogFragment progressDialogFragment2 = bbsVillageDetailActivity.loadingDialog;
                if (progressDialogFragment2 != null) {
                    progressDialogFragment2.dismiss();
                }
                new ArrayList();
                try {
                    String str3 = (String) this.data;
                    // A null, empty or "fail" reply stops before any view is filled and shows a
                    // notice that no village data exists yet.
                    if (str3 == null || str3.length() == 0 || ((String) this.data).equals("fail")) {
                        MessageDialog messageDialog5 = new MessageDialog(bbsVillageDetailActivity);
                        messageDialog5.title = "お知らせ";
                        messageDialog5.message = "まだ村情報がありません";
                        messageDialog5.requestCode = 100;
                        messageDialog5.positiveText = "OK";
                        messageDialog5.show();
                        return;
                    }
                    // Every field below is read with JSONObject.get. A missing key throws
                    // JSONException, which skips the remaining views and the WebView load.
                    JSONObject jSONObject = new JSONObject((String) this.data);
                    bbsVillageDetailActivity.comment = jSONObject.get("myojiKanji").toString();
                    // officeRank is read through its string form, so it parses whether the JSON
                    // holds a number or a numeric string.
                    int parseInt = jSONObject.get("officeRank") != null ? Integer.parseInt(jSONObject.get("officeRank").toString()) : 0;
                    ((TextView) bbsVillageDetailActivity.findViewById(R.id.title_txt)).setText(((Object) jSONObject.get("myojiKanji")) + "村");
                    ((TextView) bbsVillageDetailActivity.findViewById(R.id.population)).setText("村人数" + NumberFormat.getNumberInstance().format((long) (jSONObject.get("population") != null ? Integer.parseInt(jSONObject.get("population").toString()) : 0)));
                    // The remaining labels format counts with the default locale's number format,
                    // which groups 12345 as "12,345" in many locales.
                    TextView textView = (TextView) bbsVillageDetailActivity.findViewById(R.id.kanrei);
                    StringBuilder sb = new StringBuilder("官位 ");
                    // officeRank 0 shows as "なし"; any other value is looked up through
                    // dbHelper.getOfficeRankName.
                    sb.append(parseInt != 0 ? bbsVillageDetailActivity.dbHelper.getOfficeRankName(parseInt) : "なし");
                    textView.setText(sb.toString());
                    ((TextView) bbsVillageDetailActivity.findViewById(R.id.ine)).setText(NumberFormat.getNumberInstance().format((long) Integer.parseInt(jSONObject.get("points").toString())) + "稲");
                    ((TextView) bbsVillageDetailActivity.findViewById(R.id.myoji_count)).setText("村人の名字" + NumberFormat.getNumberInstance().format((long) Integer.parseInt(jSONObject.get("myojiKinds").toString())) + "家");
                    ((TextView) bbsVillageDetailActivity.findViewById(R.id.item_count)).setText("レアアイテム" + NumberFormat.getNumberInstance().format((long) Integer.parseInt(jSONObject.get("itemCounts").toString())));
                    ((TextView) bbsVillageDetailActivity.findViewById(R.id.seiatsu_count)).setText("制圧数" + NumberFormat.getNumberInstance().format((long) Integer.parseInt(jSONObject.get("underControl").toString())));
                    TextView textView2 = (TextView) bbsVillageDetailActivity.findViewById(R.id.satisfaction);
                    // satisfaction packs a level and a percentage into one integer: 1234 shows as
                    // level 12 with 34%, and 99 shows as level 0 with 99%.
                    int parseInt2 = Integer.parseInt(jSONObject.get("satisfaction").toString());
                    textView2.setText("村人の満足度 レベル" + Integer.toString(parseInt2 / 100) + " " + Integer.toString(parseInt2 % 100) + "%");
                    // The q parameter is the current time in whole minutes, so it changes every
                    // minute and the page address differs from one minute to the next.
                    String str4 = "https://www2.sengoku-server.example/myojiSengoku3Web/userMapsAndroid.htm?userId=" + bbsVillageDetailActivity.userId + "&q=" + Long.toString(System.currentTimeMillis() / 60000);
                    WebView webView = (WebView) bbsVillageDetailActivity.findViewById(R.id.webview);
                    // Zoom controls, a wide viewport and overview mode make the page open scaled
                    // to the view's width and let the user pinch-zoom. Style 0 is
                    // SCROLLBARS_INSIDE_OVERLAY.
                    webView.getSettings().setBuiltInZoomControls(true);
                    webView.getSettings().setSupportZoom(true);
                    webView.getSettings().setUseWideViewPort(true);
                    webView.getSettings().setLoadWithOverviewMode(true);
                    webView.setScrollBarStyle(0);
                    webView.loadUrl(str4);
                    ((Button) bbsVillageDetailActivity.findViewById(R.id.detail_button)).setText(((Object) jSONObject.get("myojiKanji")) + "家の詳細");
                    // Both listeners receive this task plus a selector, 0 for like_count and 1 for
                    // bbs_like, so they can reach its target.
                    bbsVillageDetailActivity.findViewById(R.id.like_count).setOnClickListener(new VillageReportClickListener(this, 0));
                    bbsVillageDetailActivity.findViewById(R.id.bbs_like).setOnClickListener(new VillageReportClickListener(this, 1));
                    // The like-count task runs on the shared thread pool, not on AsyncTask's
                    // default serial executor, so it does not wait behind other queued tasks.
                    new LikeVillageTask(bbsVillageDetailActivity, bbsVillageDetailActivity.userId, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    return;
                } catch (JSONException e3) {
                    e3.printStackTrace();
                    return;
                }
            case 4:
                applyChargeItems(obj);
                return;
            case 5:
                return;
            case 6:
                GodActivity godActivity = (GodActivity) this.target;
                // dialogHelp is set in onPreExecute for this type and dismissed before the reply
                // is inspected.
                godActivity.dialogHelp.dismiss();
                try {
                    // A failed request leaves data as "" or an unparsed body. That makes this
                    // constructor throw, which routes to the same connection-error dialog as an
                    // empty RANK.
                    JSONObject jSONObject2 = new JSONObject((String) this.data);
                    // A RANK whose string form is empty counts as no connection, and requestCode
                    // 101 is shown.
                    if (jSONObject2.get("RANK") == null || jSONObject2.get("RANK").toString().length() == 0) {
                        MessageDialog messageDialog6 = new MessageDialog(godActivity);
                        messageDialog6.title = "アクセスできません";
                        messageDialog6.message = "ネットに繋がなくては問題が出せないぞ。もう一度試してみるかの？";
                        messageDialog6.requestCode = 101;
                        messageDialog6.positiveText = "OK";
                        messageDialog6.show();
                        return;
                    }
                    // On success only randomId changes. No dialog is shown and no other state is
                    // touched here.
                    godActivity.randomId = Integer.parseInt(jSONObject2.get("RANK").toString());
                } catch (JSONException e4) {
                    e4.printStackTrace();
                    // This branch shows its dialog only while the activity is not finishing.
                    if (!godActivity.isFinishing()) {
                        MessageDialog messageDialog7 = new MessageDialog(godActivity);
                        messageDialog7.title = "アクセスできません";
                        messageDialog7.message = "ネットに繋がなくては問題が出せないぞ。もう一度試してみるかの？";
                        messageDialog7.requestCode = 101;
                        messageDialog7.positiveText = "OK";
                        messageDialog7.show();
                        return;
                    }
                    return;
                }
            case 7:
                return;
            case 8:
                return;
            case 9:
                return;
            case 10:
                RankingActivity rankingActivity = (RankingActivity) this.target;
                // consentHelper holds the progress dialog stored by onPreExecute for this type.
                rankingActivity.consentHelper.dismiss();
                ArrayList arrayList = new ArrayList();
                try {
                    ListView listView = (ListView) rankingActivity.findViewById(R.id.ranking_list);
                    // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
                    LayoutInflater layoutInflater = (LayoutInflater) rankingActivity.getSystemService("layout_inflater");
                    String str5 = (String) this.data;
                    // A null, empty or "fail" reply clears items and sets an adapter built with
                    // mode 0. No item click listener is attached in that case.
                    if (str5 == null || str5.length() == 0 || ((String) this.data).equals("fail")) {
                        rankingActivity.items = new ArrayList();
                        listView.setAdapter(new RankingListAdapter(this, layoutInflater, 0));
                        return;
                    }
                    JSONArray jSONArray = new JSONArray((String) this.data);
                    // Each array element is copied into a HashMap of 22 string fields read with
                    // getString. A missing key throws and jumps to the catch before items is
                    // reassigned.
                    int i = 0;
                    while (i < jSONArray.length()) {
                        HashMap hashMap = new HashMap();
                        hashMap.put("userId", jSONArray.getJSONObject(i).getString("userId"));
                        hashMap.put("myojiKanji", jSONArray.getJSONObject(i).getString("myojiKanji"));
                        hashMap.put("nickname", jSONArray.getJSONObject(i).getString("nickname"));
                        hashMap.put("ownSex", jSONArray.getJSONObject(i).getString("ownSex"));
                        hashMap.put("ownKind", jSONArray.getJSONObject(i).getString("ownKind"));
                        hashMap.put("population", jSONArray.getJSONObject(i).getString("population"));
                        hashMap.put("myojiKinds", jSONArray.getJSONObject(i).getString("myojiKinds"));
                        hashMap.put("officeRank", jSONArray.getJSONObject(i).getString("officeRank"));
                        hashMap.put("itemCounts", jSONArray.getJSONObject(i).getString("itemCounts"));
                        hashMap.put("points", jSONArray.getJSONObject(i).getString("points"));
                        hashMap.put("satisfaction", jSONArray.getJSONObject(i).getString("satisfaction"));
                        hashMap.put("underControl", jSONArray.getJSONObject(i).getString("underControl"));
                        hashMap.put("alliance", jSONArray.getJSONObject(i).getString("alliance"));
                        hashMap.put("likeCount", jSONArray.getJSONObject(i).getString("likeCount"));
                        hashMap.put("offense", jSONArray.getJSONObject(i).getString("offense"));
                        hashMap.put("defense", jSONArray.getJSONObject(i).getString("defense"));
                        hashMap.put("pointsTotal", jSONArray.getJSONObject(i).getString("pointsTotal"));
                        hashMap.put("falconry", jSONArray.getJSONObject(i).getString("falconry"));
                        hashMap.put("yabusame", jSONArray.getJSONObject(i).getString("yabusame"));
                        hashMap.put("populationRise", jSONArray.getJSONObject(i).getString("populationRise"));
                        hashMap.put("pointsRise", jSONArray.getJSONObject(i).getString("pointsRise"));
                        hashMap.put("satisfactionRise", jSONArray.getJSONObject(i).getString("satisfactionRise"));
                        arrayList.add(hashMap);
                        i++;
                    }
                    // items is replaced only after every row has parsed, so a bad row leaves the
                    // previous list and adapter in place.
                    rankingActivity.items = arrayList;
                    listView.setAdapter(new RankingListAdapter(this, layoutInflater, 1));
                    // Row taps are handled by an ItemClickHandler built from this task and
                    // selector 9.
                    listView.setOnItemClickListener(new app.ui.clicks.ItemClickHandler(this, 9));
                    return;
                } catch (Exception e5) {
                    e5.printStackTrace();
                    return;
                }
            case 11:
                return;
            case 12:
                // obj is the Bitmap returned by downloadImage, or null if the download or decode
                // failed. In that case setImageBitmap(null) clears the image, and the button is
                // still made visible.
                Bitmap bitmap = (Bitmap) obj;
                ImageButton imageButton = (ImageButton) this.target;
                try {
                    imageButton.setImageBitmap(bitmap);
                    imageButton.setVisibility(View.VISIBLE);
                    return;
                } catch (Exception e6) {
                    e6.printStackTrace();
                    return;
                }
            case 13:
                showDataDownloadDialog(obj);
                return;
            case 14:
                openStartScreen(obj);
                return;
            default:
                UserMyPageActivity userMyPageActivity = (UserMyPageActivity) this.target;
                // listener holds the progress dialog stored by onPreExecute in the default branch,
                // and it is dismissed before the reply is checked.
                userMyPageActivity.listener.dismiss();
                String str6 = (String) this.data;
                // A null, empty or "fail" reply returns silently and leaves the uuid label
                // unchanged.
                if (str6 == null || str6.length() == 0 || ((String) this.data).equals("fail")) {
                    return;
                }
                Object obj2 = this.data;
                HashMap hashMap2 = new HashMap();
                try {
                    // Both UUID and USERID must be present. A JSONException returns before the
                    // label is touched.
                    JSONObject jSONObject3 = new JSONObject((String) obj2);
                    hashMap2.put("uuid", jSONObject3.get("UUID").toString());
                    hashMap2.put("userId", jSONObject3.get("USERID").toString());
                } catch (JSONException ignored) {
                    return;
                }
                ((TextView) userMyPageActivity.findViewById(R.id.uuid)).setText(((String) hashMap2.get("uuid")).substring(0, 8) + ((String) hashMap2.get("userId")));
                return;
        }
    }

    /**
     * Main-thread step before doInBackground. For types 2, 3, 4, 6, 10, 13, 14 and the default
     * branch, it creates a ProgressDialogFragment and stores it in the target field that
     * onPostExecute dismisses. The other listed types start with no UI.
     */
    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        switch (this.type) {
            case 0:
            case 1:
            case 5:
            case 7:
            case 8:
            case 9:
            case 11:
            case 12:
                return;
            case 2:
                // The dialog is stored in loadingDialog before it is shown, so onPostExecute's
                // type 2 branch can dismiss it.
                ProgressDialogFragment dialog = ProgressDialogFragment.newInstance("通信中…");
                BbsPostActivity bbsPostActivity = (BbsPostActivity) this.target;
                bbsPostActivity.loadingDialog = dialog;
                dialog.show(bbsPostActivity.getSupportFragmentManager(), "Tag");
                return;
            case 3:
                ProgressDialogFragment dialog2 = ProgressDialogFragment.newInstance("通信中…");
                BbsVillageDetailActivity bbsVillageDetailActivity = (BbsVillageDetailActivity) this.target;
                bbsVillageDetailActivity.loadingDialog = dialog2;
                dialog2.show(bbsVillageDetailActivity.getSupportFragmentManager(), "Tag");
                return;
            case 4:
                // Type 4 keeps its dialog in ChargeActivity.messenger. applyChargeItems dismisses
                // it without a null check, so this step must have run first.
                ClickDispatcher buttonClickListener = (ClickDispatcher) this.target;
                ((ChargeActivity) buttonClickListener.target).messenger = ProgressDialogFragment.newInstance("データ取得中・・・");
                ChargeActivity chargeActivity = (ChargeActivity) buttonClickListener.target;
                chargeActivity.messenger.show(chargeActivity.getSupportFragmentManager(), "Tag");
                return;
            case 6:
                ProgressDialogFragment dialog3 = ProgressDialogFragment.newInstance("仙人が問題を考えています。しばらくお待ち下さい…");
                GodActivity godActivity = (GodActivity) this.target;
                godActivity.dialogHelp = dialog3;
                dialog3.show(godActivity.getSupportFragmentManager(), "Tag");
                return;
            case 10:
                ProgressDialogFragment dialog4 = ProgressDialogFragment.newInstance("データ取得中・・・");
                RankingActivity rankingActivity = (RankingActivity) this.target;
                rankingActivity.consentHelper = dialog4;
                dialog4.show(rankingActivity.getSupportFragmentManager(), "Tag");
                return;
            case 13:
                TopLinkClickListener topLinkClickListener = (TopLinkClickListener) this.target;
                // Any exception while creating or showing the dialog is swallowed, so
                // progressDialog may be set but never shown. openStartScreen and
                // showDataDownloadDialog check it for null before dismissing.
                try {
                    topLinkClickListener.activity.progressDialog = ProgressDialogFragment.newInstance("ゲームデータチェック中。しばらくお待ち下さい…");
                    TopActivity topActivity = topLinkClickListener.activity;
                    topActivity.progressDialog.show(topActivity.getSupportFragmentManager(), "Tag");
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 14:
                // Type 14 uses the same dialog and message as type 13. The two differ only in what
                // onPostExecute shows afterwards.
                TopLinkClickListener topLinkClickListener2 = (TopLinkClickListener) this.target;
                try {
                    topLinkClickListener2.activity.progressDialog = ProgressDialogFragment.newInstance("ゲームデータチェック中。しばらくお待ち下さい…");
                    TopActivity topActivity2 = topLinkClickListener2.activity;
                    topActivity2.progressDialog.show(topActivity2.getSupportFragmentManager(), "Tag");
                    return;
                } catch (Exception unused2) {
                    return;
                }
            default:
                // The default branch stores its dialog in UserMyPageActivity.listener, which
                // onPostExecute dismisses before checking the reply.
                ProgressDialogFragment dialog5 = ProgressDialogFragment.newInstance("登録中…");
                UserMyPageActivity userMyPageActivity = (UserMyPageActivity) this.target;
                userMyPageActivity.listener = dialog5;
                dialog5.show(userMyPageActivity.getSupportFragmentManager(), "Tag");
                return;
        }
    }

    /**
     * Applies every purchase in the JSON array held in data. For each one it credits points,
     * records a history row, starts an ApplyChargeTask for its paymentId, and for two codes grants
     * items too. It then refreshes the title. obj is not read.
     */
    private final void applyChargeItems(Object obj) {
        ChargeActivity chargeActivity = (ChargeActivity) ((ClickDispatcher) this.target).target;
        chargeActivity.messenger.dismiss();
        ArrayList arrayList = new ArrayList();
        try {
            JSONArray jSONArray = new JSONArray((String) this.data);
            SharedPreferences.Editor edit = chargeActivity.getSharedPreferences(chargeActivity.getText(R.string.PrefName).toString(), 0).edit();
            // The chargeTimes setting multiplies every plain charge and defaults to 1 when absent.
            // getSetting is queried twice, once for the null test and once for parsing.
            int parseInt = chargeActivity.mainDbHelper.getSetting("chargeTimes") != null ? Integer.parseInt(chargeActivity.mainDbHelper.getSetting("chargeTimes")) : 1;
            String str = "";
            // The history suffix appears only for multipliers other than 1: 3 gives "x3", and 1
            // gives no suffix.
            if (parseInt != 1) {
                str = "x" + parseInt;
            }
            // One pass per purchase entry. Codes outside the table match no branch and are skipped
            // without starting an ApplyChargeTask. A JSONException part-way through stops the loop
            // and skips the title update, while entries already credited stay credited.
            int i = 0;
            while (i < jSONArray.length()) {
                String string = jSONArray.getJSONObject(i).getString("itemNumber");
                String str2 = str;
                // The current total is read fresh on each pass, before this entry's points are
                // added, so each history row's total includes earlier entries from the same array.
                long currentIne = CapacityCalculator.calculate(chargeActivity);
                // Eight item codes map to fixed point amounts, and any other code gives 0, which
                // sends the entry to the set-code checks below.
                int ineAmount = string.equals("33210") ? 1300 : string.equals("33211") ? 2800 : string.equals("33212") ? 4400 : string.equals("33213") ? 9300 : string.equals("33214") ? 24800 : string.equals("33215") ? 49000 : string.equals("33216") ? 100000 : string.equals("33217") ? 210000 : 0;
                if (ineAmount != 0) {
                    // Example: code "33211" with chargeTimes 2 gives ineAmount 2800 and
                    // chargeAmount 5600. If the current total is 1000, newTotal is 6600.
                    long chargeAmount = (long) (ineAmount * parseInt);
                    chargeActivity.database.addPaidInePoints(false, chargeAmount);
                    long newTotal = chargeAmount + currentIne;
                    ((ChargeActivity) ((ClickDispatcher) this.target).target).loadCompatibility(newTotal, chargeAmount, "20", 0);
                    // The description uses the unmultiplied amount plus the suffix, for example
                    // "チャージ2800稲x2", while the recorded amount and total are the multiplied
                    // values.
                    chargeActivity.database.insertIneUseHistory("4", "チャージ" + ineAmount + "稲" + str2, "", "ine1.png", chargeAmount, newTotal);
                    Sengoku3Database database = chargeActivity.database;
                    // advanceMission(7, 0) runs only for plain charges. The two set codes below
                    // never advance it.
                    database.advanceMission(7, 0);
                    database.addIneKind9(chargeAmount);
                    edit.commit();
                    // Each confirmed payment gets its own ApplyChargeTask on the shared thread
                    // pool, so several purchases are handled concurrently.
                    new ApplyChargeTask(chargeActivity, Integer.parseInt(jSONArray.getJSONObject(i).getString("paymentId"))).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else if (string.equals("33250")) {
                    // The first set code credits a flat 10000 points. The chargeTimes multiplier
                    // and suffix are ignored, and its history text is fixed.
                    long setAmount = 10000;
                    chargeActivity.database.addPaidInePoints(false, setAmount);
                    long setTotal = currentIne + setAmount;
                    ((ChargeActivity) ((ClickDispatcher) this.target).target).loadCompatibility(setTotal, setAmount, "20", 0);
                    chargeActivity.database.insertIneUseHistory("4", "初心者限定！お得セット" + 10000 + "稲", "", "ine1.png", setAmount, setTotal);
                    chargeActivity.database.addIneKind9(setAmount);
                    edit.commit();
                    new ApplyChargeTask(chargeActivity, Integer.parseInt(jSONArray.getJSONObject(i).getString("paymentId"))).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    // Item rows are fetched by id from mainDbHelper and handed to the database:
                    // items 2 and 8 through addItemCount with 5, item 25 through insertUsedItem,
                    // and items 203 and 227 through incrementItemCount.
                    HashMap item2 = chargeActivity.mainDbHelper.getItem(2);
                    Sengoku3Database database2 = chargeActivity.database;
                    database2.addItemCount(5, item2);
                    HashMap item8 = chargeActivity.mainDbHelper.getItem(8);
                    database2.addItemCount(5, item8);
                    HashMap item25 = chargeActivity.mainDbHelper.getItem(25);
                    database2.insertUsedItem(item25);
                    HashMap item203 = chargeActivity.mainDbHelper.getItem(203);
                    database2.incrementItemCount(item203);
                    HashMap item227 = chargeActivity.mainDbHelper.getItem(227);
                    database2.incrementItemCount(item227);
                } else if (string.equals("33251")) {
                    // The second set code credits a flat 50000 points, again without the
                    // multiplier, and then increments items 603, 613 and 657.
                    long packAmount = 50000;
                    chargeActivity.database.addPaidInePoints(false, packAmount);
                    long packTotal = currentIne + packAmount;
                    ((ChargeActivity) ((ClickDispatcher) this.target).target).loadCompatibility(packTotal, packAmount, "20", 0);
                    chargeActivity.database.insertIneUseHistory("4", "超お買い得パック" + 50000 + "稲", "", "ine1.png", packAmount, packTotal);
                    chargeActivity.database.addIneKind9(packAmount);
                    edit.commit();
                    new ApplyChargeTask(chargeActivity, Integer.parseInt(jSONArray.getJSONObject(i).getString("paymentId"))).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    HashMap item603 = chargeActivity.mainDbHelper.getItem(603);
                    Sengoku3Database database3 = chargeActivity.database;
                    database3.incrementItemCount(item603);
                    HashMap item613 = chargeActivity.mainDbHelper.getItem(613);
                    database3.incrementItemCount(item613);
                    HashMap item657 = chargeActivity.mainDbHelper.getItem(657);
                    database3.incrementItemCount(item657);
                }
                i++;
                str = str2;
            }
            ((TextView) chargeActivity.findViewById(R.id.title_txt)).setText("稲チャージ　現在" + CapacityCalculator.calculate(chargeActivity) + "稲\nうち有償稲" + CapacityCalculator.getPaidIne(chargeActivity) + "稲");
        } catch (JSONException unused) {
        }
    }

    /**
     * Handles the type 14 reply, which is the same add-data check as type 13. It compares the
     * server's gameDbId with the one stored in preferences and then either continues into the game
     * or offers a download dialog with requestCode 104. It re-enables start_button whatever the
     * outcome.
     */
    private final void openStartScreen(Object obj) {
        TopLinkClickListener topLinkClickListener = (TopLinkClickListener) this.target;
        try {
            TopActivity topActivity = topLinkClickListener.activity;
            ProgressDialogFragment progressDialogFragment = topActivity.progressDialog;
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
            topActivity.findViewById(R.id.start_button).setEnabled(true);
            SharedPreferences sharedPreferences = topActivity.getSharedPreferences(topActivity.getText(R.string.PrefName).toString(), 0);
            String str = (String) this.data;
            // A reply counts as unusable when it is null, empty, exactly "fail", or missing the
            // substring "gameDbId". A plain text search is used here, so JSON parsing happens only
            // in the else branch.
            if (str == null || str.length() == 0 || ((String) this.data).equals("fail") || !((String) this.data).contains("gameDbId")) {
                // A non-zero stored gameDbId lets the start go ahead without a usable reply. A
                // stored 0 shows the could-not-fetch notice instead.
                if (sharedPreferences.getInt("gameDbId", 0) != 0) {
                    if (sharedPreferences.getString(topActivity.getText(R.string.uuid).toString(), "").length() == 0) {
                        // With no stored uuid the opening screen is started and TopActivity stays
                        // open behind it. With a uuid, VillageActivity is started and TopActivity
                        // is finished.
                        topActivity.startActivity(new Intent(topActivity, OpeningActivity.class));
                        return;
                    } else {
                        topActivity.startActivity(new Intent(topActivity, VillageActivity.class));
                        topActivity.finish();
                        return;
                    }
                } else {
                    MessageDialog messageDialog = new MessageDialog(topActivity);
                    messageDialog.title = "お知らせ";
                    messageDialog.message = "追加データの取得ができませんでした。";
                    messageDialog.requestCode = 100;
                    messageDialog.positiveText = "OK";
                    messageDialog.show();
                    return;
                }
            } else {
                JSONObject jSONObject = new JSONObject((String) this.data);
                // getInt throws JSONException if gameDbId is absent or not numeric. The outer
                // catch then shows the could-not-fetch toast.
                int gameDbId = jSONObject.getInt("gameDbId");
                if (sharedPreferences.getInt("gameDbId", 0) == gameDbId) {
                    if (sharedPreferences.getString(topActivity.getText(R.string.uuid).toString(), "").length() == 0) {
                        topActivity.startActivity(new Intent(topActivity, OpeningActivity.class));
                        return;
                    } else {
                        topActivity.startActivity(new Intent(topActivity, VillageActivity.class));
                        topActivity.finish();
                        return;
                    }
                } else {
                    // fileSize is in bytes, and a missing fileName or fileSize throws into the
                    // same catch.
                    long j = jSONObject.getLong("fileSize");
                    Bundle bundle = new Bundle();
                    bundle.putString("fileName", jSONObject.getString("fileName"));
                    bundle.putInt("gameDbId", gameDbId);
                    MessageDialog messageDialog2 = new MessageDialog(topActivity);
                    messageDialog2.title = "お知らせ";
                    // Bytes are divided by 1024 twice and shown with one decimal place, so 1572864
                    // bytes shows as 1.5 MB and 5242880 shows as 5.0.
                    Object[] objArr = {Double.valueOf(((((double) j) / 1024.0d) / 1024.0d))};
                    messageDialog2.message = new StringBuilder("追加データのダウンロードが必要です。今ダウンロードしますか？\n(").append(String.format("%.1f", objArr)).append("MB)\nWi-Fiでのダウンロードをおすすめします。").toString();
                    messageDialog2.requestCode = 104;
                    // The bundle carries fileName and the new gameDbId with the dialog, so whoever
                    // handles requestCode 104 knows what to fetch and record.
                    messageDialog2.params = bundle;
                    messageDialog2.positiveText = "OK";
                    messageDialog2.negativeText = "キャンセル";
                    messageDialog2.show();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Toast length 1 is Toast.LENGTH_LONG. Any exception in this method ends here,
            // including a JSON parse failure.
            Toast.makeText(topLinkClickListener.activity, "追加データの取得ができませんでした", 1).show();
        }
    }

    /**
     * Handles the type 13 reply. It follows the same gameDbId comparison as openStartScreen, but
     * shows the menu dialog with requestCode 111 where that method would navigate, and offers the
     * download with requestCode 106. start_button is not touched here.
     */
    private final void showDataDownloadDialog(Object obj) {
        TopLinkClickListener topLinkClickListener = (TopLinkClickListener) this.target;
        try {
            TopActivity topActivity = topLinkClickListener.activity;
            ProgressDialogFragment progressDialogFragment = topActivity.progressDialog;
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
            SharedPreferences sharedPreferences = topActivity.getSharedPreferences(topActivity.getText(R.string.PrefName).toString(), 0);
            String str = (String) this.data;
            // An unusable reply is one that is null, empty, "fail" or lacks "gameDbId". A non-zero
            // stored id still opens the menu; otherwise the could-not-fetch notice appears.
            if (str == null || str.length() == 0 || ((String) this.data).equals("fail") || !((String) this.data).contains("gameDbId")) {
                if (sharedPreferences.getInt("gameDbId", 0) != 0) {
                    // The version label falls back to this value when the package lookup throws,
                    // and the lookup result replaces it otherwise.
                    String sb = new StringBuilder().toString();
                    try {
                        sb = topActivity.getPackageManager().getPackageInfo(topActivity.getPackageName(), 0).versionName;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ChoiceDialogBuilder choiceDialogBuilder = new ChoiceDialogBuilder(topActivity);
                    choiceDialogBuilder.title = "メニュー";
                    choiceDialogBuilder.requestCode = 111;
                    // The menu for an unusable reply lists "セーブデータ復元" as its third entry. The
                    // matching-id menu below lists "セーブデータ引き継ぎ" there instead; the other nine
                    // entries are the same.
                    choiceDialogBuilder.items = new String[]{"マイページ", "セーブデータバックアップ", "セーブデータ復元", "遊び方", "購入情報の復元", "このアプリについて", "利用規約", "プライバシーポリシー", "お問い合わせ", "ver." + sb};
                    choiceDialogBuilder.cancelText = "キャンセル";
                    choiceDialogBuilder.show();
                    return;
                }
                MessageDialog messageDialog = new MessageDialog(topActivity);
                messageDialog.title = "お知らせ";
                messageDialog.message = "追加データの取得ができませんでした。";
                messageDialog.requestCode = 100;
                messageDialog.positiveText = "OK";
                messageDialog.show();
                return;
            }
            JSONObject jSONObject = new JSONObject((String) this.data);
            // A reply that passes the substring check but has no numeric gameDbId throws here and
            // ends in the toast.
            int gameDbId = jSONObject.getInt("gameDbId");
            if (sharedPreferences.getInt("gameDbId", 0) == gameDbId) {
                String sb2 = new StringBuilder().toString();
                try {
                    sb2 = topActivity.getPackageManager().getPackageInfo(topActivity.getPackageName(), 0).versionName;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                ChoiceDialogBuilder choiceDialogBuilder2 = new ChoiceDialogBuilder(topActivity);
                choiceDialogBuilder2.title = "メニュー";
                choiceDialogBuilder2.requestCode = 111;
                choiceDialogBuilder2.items = new String[]{"マイページ", "セーブデータバックアップ", "セーブデータ引き継ぎ", "遊び方", "購入情報の復元", "このアプリについて", "利用規約", "プライバシーポリシー", "お問い合わせ", "ver." + sb2};
                choiceDialogBuilder2.cancelText = "キャンセル";
                choiceDialogBuilder2.show();
                return;
            }
            // Same size formatting as openStartScreen: bytes divided by 1024 twice and shown with
            // one decimal place.
            long j = jSONObject.getLong("fileSize");
            Bundle bundle = new Bundle();
            bundle.putString("fileName", jSONObject.getString("fileName"));
            bundle.putInt("gameDbId", gameDbId);
            MessageDialog messageDialog2 = new MessageDialog(topActivity);
            messageDialog2.title = "お知らせ";
            messageDialog2.message = "追加データのダウンロードが必要です。今ダウンロードしますか？\n(" + String.format("%.1f", Double.valueOf(((((double) j) / 1024.0d) / 1024.0d))) + "MB)\nWi-Fiでのダウンロードをおすすめします。";
            // requestCode 106 separates this download prompt from the 104 used by openStartScreen,
            // although both carry the same bundle keys.
            messageDialog2.requestCode = 106;
            messageDialog2.params = bundle;
            messageDialog2.positiveText = "OK";
            messageDialog2.negativeText = "キャンセル";
            messageDialog2.show();
        } catch (Exception e3) {
            e3.printStackTrace();
            // Toast length 1 is Toast.LENGTH_LONG. This catch covers JSON errors and any failure
            // while building the dialogs.
            Toast.makeText(topLinkClickListener.activity, "追加データの取得ができませんでした", 1).show();
        }
    }

    /**
     * Type 9 job: the same scale, flatten, JPEG and multipart pipeline as type 0, posted with area
     * "1". It returns null in every case, and onPostExecute does nothing for this type.
     */
    private final Object uploadJapanImage(Object[] params) {
        Bitmap bitmap = (Bitmap) this.data;
        JapanActivity japanActivity = (JapanActivity) this.target;
        try {
            float f = japanActivity.getResources().getDisplayMetrics().density;
            // Dividing by density gives a dp-sized bitmap, for example 720x1280 at density 2.0
            // becomes 360x640, and the int cast truncates fractions.
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (((float) bitmap.getWidth()) / f), (int) (((float) bitmap.getHeight()) / f), false);
            Bitmap createBitmap = Bitmap.createBitmap(createScaledBitmap.getWidth(), createScaledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            canvas.drawColor(Color.parseColor("#fff6e9"));
            canvas.drawBitmap(createScaledBitmap, 0.0f, 0.0f, (Paint) null);
            createScaledBitmap.recycle();
            File createTempFile = File.createTempFile("temp", ".jpg", japanActivity.getCacheDir());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            createBitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
            try (FileOutputStream fileOutputStream = new FileOutputStream(createTempFile)) {
                fileOutputStream.write(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.toByteArray().length);
            }
            createBitmap.recycle();
            String str = japanActivity.getText(R.string.https).toString() + japanActivity.getText(R.string.server_name).toString() + "/myojiSengoku3Web/postCountryImage.htm";
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            bodyBuilder.setType(MultipartBody.FORM);
            bodyBuilder.addFormDataPart("uuid", japanActivity.getSharedPreferences(japanActivity.getText(R.string.PrefName).toString(), 0).getString(japanActivity.getText(R.string.uuid).toString(), ""));
            // area "1" is the one value that differs from the other three upload jobs.
            bodyBuilder.addFormDataPart("area", "1");
            String name = createTempFile.getName();
            MediaType mediaType = MediaType.get("image/jpg");
            bodyBuilder.addFormDataPart("image", name, RequestBody.create(mediaType, createTempFile));
            MultipartBody body = bodyBuilder.build();
            OkHttpClient client = new OkHttpClient();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.addHeader("ClientName", "myojiAndroid");
            requestBuilder.url(str);
            requestBuilder.post(body);
            Request request = requestBuilder.build();
            Response response = client.newCall(request).execute();
            // A non-2xx status closes the response and throws. The catch returns null, skipping
            // bitmap.recycle and the temp-file marking.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }
            response.body().string();
            if (createTempFile.exists()) {
                createTempFile.deleteOnExit();
            }
            bitmap.recycle();
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Type 11 job: the same pipeline as type 0, posted with area "4".
     */
    private final Object uploadSekigaharaImage(Object[] params) {
        Bitmap bitmap = (Bitmap) this.data;
        SekigaharaActivity sekigaharaActivity = (SekigaharaActivity) this.target;
        try {
            float f = sekigaharaActivity.getResources().getDisplayMetrics().density;
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (((float) bitmap.getWidth()) / f), (int) (((float) bitmap.getHeight()) / f), false);
            Bitmap createBitmap = Bitmap.createBitmap(createScaledBitmap.getWidth(), createScaledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            canvas.drawColor(Color.parseColor("#fff6e9"));
            canvas.drawBitmap(createScaledBitmap, 0.0f, 0.0f, (Paint) null);
            createScaledBitmap.recycle();
            File createTempFile = File.createTempFile("temp", ".jpg", sekigaharaActivity.getCacheDir());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            createBitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
            try (FileOutputStream fileOutputStream = new FileOutputStream(createTempFile)) {
                fileOutputStream.write(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.toByteArray().length);
            }
            createBitmap.recycle();
            String str = sekigaharaActivity.getText(R.string.https).toString() + sekigaharaActivity.getText(R.string.server_name).toString() + "/myojiSengoku3Web/postCountryImage.htm";
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            bodyBuilder.setType(MultipartBody.FORM);
            bodyBuilder.addFormDataPart("uuid", sekigaharaActivity.getSharedPreferences(sekigaharaActivity.getText(R.string.PrefName).toString(), 0).getString(sekigaharaActivity.getText(R.string.uuid).toString(), ""));
            // area "4" is the one value that differs from the other three upload jobs.
            bodyBuilder.addFormDataPart("area", "4");
            String name = createTempFile.getName();
            MediaType mediaType = MediaType.get("image/jpg");
            bodyBuilder.addFormDataPart("image", name, RequestBody.create(mediaType, createTempFile));
            MultipartBody body = bodyBuilder.build();
            OkHttpClient client = new OkHttpClient();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.addHeader("ClientName", "myojiAndroid");
            requestBuilder.url(str);
            requestBuilder.post(body);
            Request request = requestBuilder.build();
            Response response = client.newCall(request).execute();
            // A non-2xx status closes the response and throws. The catch returns null, skipping
            // bitmap.recycle and the temp-file marking.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }
            response.body().string();
            if (createTempFile.exists()) {
                createTempFile.deleteOnExit();
            }
            bitmap.recycle();
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Type 12 job. It opens the URL stored in data and decodes the stream into a Bitmap. An
     * exception leaves the result null, and BitmapFactory.decodeStream also returns null for data
     * it cannot decode, so onPostExecute may receive null.
     */
    private final Object downloadImage(Object[] params) {
        Bitmap bitmap = null;
        try {
            // The try-with-resources block closes the stream after decoding, whether decoding
            // succeeds or fails.
            try (InputStream inputStream = new URL((String) this.data).openStream()) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Type 13 job. It GETs the add-data check endpoint, whose last path segment comes from the
     * addDataCheck string resource, and stores the body in data for showDataDownloadDialog. A
     * failure leaves data at its starting value.
     */
    private final Object fetchGameDataForMenu(Object[] params) {
        TopLinkClickListener topLinkClickListener = (TopLinkClickListener) this.target;
        // context and topActivity refer to the same TopActivity object.
        Context context = topLinkClickListener.activity;
        TopActivity topActivity = topLinkClickListener.activity;
        context.getSharedPreferences(context.getText(R.string.PrefName).toString(), 0).edit();
        try {
            String str = topActivity.getText(R.string.https).toString() + topActivity.getText(R.string.server_name).toString() + "/myojiSengoku3Web/" + topActivity.getText(R.string.addDataCheck).toString();
            try {
                HttpGet httpGet = new HttpGet(str);
                httpGet.setHeader("ClientName", "myojiAndroid");
                BasicHttpParams basicHttpParams = new BasicHttpParams();
                // The connect timeout and the read timeout are both 50 seconds, the same as the
                // other Apache HttpClient requests in this class.
                HttpConnectionParams.setConnectionTimeout(basicHttpParams, 50000);
                HttpConnectionParams.setSoTimeout(basicHttpParams, 50000);
                httpGet.setParams(basicHttpParams);
                try (CloseableHttpClient client = HttpClients.createDefault()) {
                    HttpResponse execute = client.execute(httpGet);
                    // A non-200 status throws into the inner catch, so data is never assigned and
                    // onPostExecute falls back to the stored gameDbId.
                    if (execute.getStatusLine().getStatusCode() != 200) {
                        throw new Exception("");
                    }
                    this.data = EntityUtils.toString(execute.getEntity(), "UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
        }
        return null;
    }

    /**
     * Type 14 job. It makes the same request as fetchGameDataForMenu, and only the main-thread
     * follow-up differs: openStartScreen instead of showDataDownloadDialog.
     */
    private final Object fetchGameDataForStart(Object[] params) {
        TopLinkClickListener topLinkClickListener = (TopLinkClickListener) this.target;
        Context context = topLinkClickListener.activity;
        TopActivity topActivity = topLinkClickListener.activity;
        context.getSharedPreferences(context.getText(R.string.PrefName).toString(), 0).edit();
        try {
            String str = topActivity.getText(R.string.https).toString() + topActivity.getText(R.string.server_name).toString() + "/myojiSengoku3Web/" + topActivity.getText(R.string.addDataCheck).toString();
            try {
                HttpGet httpGet = new HttpGet(str);
                httpGet.setHeader("ClientName", "myojiAndroid");
                BasicHttpParams basicHttpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(basicHttpParams, 50000);
                HttpConnectionParams.setSoTimeout(basicHttpParams, 50000);
                httpGet.setParams(basicHttpParams);
                try (CloseableHttpClient client = HttpClients.createDefault()) {
                    HttpResponse execute = client.execute(httpGet);
                    // A non-200 status leaves data unassigned. openStartScreen then treats the
                    // reply as unusable and relies on the stored gameDbId.
                    if (execute.getStatusLine().getStatusCode() != 200) {
                        throw new Exception("");
                    }
                    this.data = EntityUtils.toString(execute.getEntity(), "UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
        }
        return null;
    }
}

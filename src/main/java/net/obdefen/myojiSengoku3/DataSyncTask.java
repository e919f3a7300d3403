/*
 * Runs one of three network jobs off the main thread for TopActivity and reports the outcome back
 * on the main thread: checking whether extra game data must be downloaded, fetching popup
 * settings, or uploading an encrypted backup of the user database. The mode chosen at construction
 * selects the branch in each of onPreExecute, doInBackground and onPostExecute, so the three
 * callbacks must agree on its values. doInBackground only stores the server's reply text in
 * result; onPostExecute then parses or shows it and drives dialogs, a toast, preferences, the
 * clipboard or an inflated popup on the activity. A failed request leaves result null or empty,
 * which each handler turns into a failure message or no action.
 */
package net.obdefen.myojiSengoku3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import net.obdefen.myojiSengoku3.CapacityCalculator;
import cz.msebera.android.httpclient.Consts;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.util.EntityUtils;
import dialog.MessageDialog;
import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;

import org.json.JSONObject;

public final class DataSyncTask extends AsyncTask<Void, Void, Void> {
    /**
     * Branch selector read by all three callbacks: 0 runs the extra-data check, 1 the popup fetch,
     * and any other value the backup upload.
     */
    public final int mode;
    /**
     * Reply body written by doInBackground and read by onPostExecute; AsyncTask orders the two
     * calls, so no extra synchronization is used here. It starts null with the one-argument
     * constructor and empty with the two-argument one, and keeps that value unless a request
     * succeeds.
     */
    public String result;
    /**
     * Host activity supplying context, resources, preferences, the database file and the views the
     * popup and dialogs attach to; it is held for the task's whole life.
     */
    public final TopActivity activity;

    /**
     * Builds a popup-fetch task (mode 1); unlike the other constructor it leaves result null.
     */
    public DataSyncTask(TopActivity activity) {
        this.mode = 1;
        this.activity = activity;
    }

    private final void reset() {}

    private final void release() {}

    /**
     * Always returns null; the outcome travels only through the result field.
     */
    @Override
    public final Void doInBackground(Void... params) {
        switch (this.mode) {
            case 0: {
                Context context = this.activity;
                context.getSharedPreferences(context.getText(R.string.myoji_preference_name).toString(), 0).edit();
                try {
                    String urlString = context.getText(R.string.web_host_url).toString() + 
                        context.getText(R.string.myojiSengoku3WebHost).toString() + "/myojiSengoku3Web/" + 
                        context.getText(R.string.addDataCheck).toString();
                    try {
                        HttpGet httpGet = new HttpGet(urlString);
                        httpGet.setHeader("ClientName", "myojiAndroid");
                        BasicHttpParams httpParams = new BasicHttpParams();
                        // Connect and read timeouts are both 50000 ms (50 s); a stalled server
                        // ends in an exception that is logged below, with result left as it was.
                        HttpConnectionParams.setConnectionTimeout(httpParams, 50000);
                        HttpConnectionParams.setSoTimeout(httpParams, 50000);
                        httpGet.setParams(httpParams);
                        // try-with-resources closes the client whether the request succeeds or
                        // throws.
                        try (CloseableHttpClient client = HttpClients.createDefault()) {
                            HttpResponse response = client.execute(httpGet);
                            // Any status other than 200 throws, so an error page never lands in
                            // result; the throw is caught and logged below.
                            boolean allowOk = response.getStatusLine().getStatusCode() != 200;
                            if (allowOk) {
                                throw new Exception("");
                            }
                            // Decoded as UTF-8; onPostExecute expects JSON carrying gameDbId,
                            // fileSize and fileName.
                            this.result = EntityUtils.toString(response.getEntity(), "UTF-8");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception ignored) {
                    // ignored
                }
                return null;
            }
            case 1: {
                try {
                    // Fixed HTTPS settings page fetched with the client's default timeouts; every
                    // failure, a non-200 status included, is swallowed without logging and leaves
                    // result unchanged.
                    HttpGet httpGet = new HttpGet("https://www.app-maker.example/popup/myojiSengoku3Android.html");
                    try (CloseableHttpClient client = HttpClients.createDefault()) {
                        HttpResponse response = client.execute(httpGet);
                        boolean allowOk = response.getStatusLine().getStatusCode() != 200;
                        if (allowOk) {
                            throw new Exception("");
                        }
                        this.result = EntityUtils.toString(response.getEntity(), "UTF-8");
                    }
                } catch (Exception ignored) {
                    // ignored
                }
                return null;
            }
            default: {
                TopActivity activity = this.activity;
                // A flag of 0 skips the upload entirely; this branch is only reached through the
                // two-argument constructor, so result stays empty and onPostExecute shows the
                // backup failure dialog.
                int backupFlag = activity.fetchUserId();
                if (backupFlag != 0) {
                    SharedPreferences myoji_preference = 
                        activity.getSharedPreferences(activity.getText(R.string.myoji_preference_name).toString(), 0);
                    // Missing preference values become empty strings, so each text part is still
                    // sent.
                    String uuid = myoji_preference.getString("uuid", "").length() != 0 ? myoji_preference.getString("uuid", "") : "";
                    String myoji = myoji_preference.getString("myoji", "").length() != 0 ? myoji_preference.getString("myoji", "") : "";
                    // A null spouse name from saveDatabase is sent as an empty string.
                    String spouseName = activity.saveDatabase.getDefaultValue("spouseName") != null ? activity.saveDatabase.getDefaultValue("spouseName") : "";
                    if (myoji_preference.getInt("country", 0) != 0) {
                        myoji_preference.getInt("country", 0);
                    }
                    String nickname = myoji_preference.getString("nickname", "").length() != 0 ? myoji_preference.getString("nickname", "") : "";
                    // The capacity is computed twice, once for the zero test and once for the
                    // text; a result of 1500 is sent as "1500" and 0 as "0".
                    String inePoints = CapacityCalculator.calculate(activity) != 0 ? Long.toString(CapacityCalculator.calculate(activity)) : "0";
                    // Created before the try so the finally below closes it on every path,
                    // including the early return on a non-200 status.
                    CloseableHttpClient httpClient = HttpClients.createDefault();
                    try {
                        String backupUrl = activity.getText(R.string.web_host_url).toString() + 
                            activity.getText(R.string.hikitsugiServerApiDns).toString() + "/myojiSengoku3Web/backup.htm";
                        HttpPost httpPost = new HttpPost(backupUrl);
                        httpPost.setHeader("ClientName", "myojiAndroid");
                        ContentType contentType = ContentType.create("text/plain", Consts.UTF_8);
                        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
                        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                        multipartEntityBuilder.setCharset(Charset.forName("UTF-8"));
                        multipartEntityBuilder.addTextBody("uuid", uuid, contentType);
                        multipartEntityBuilder.addTextBody("nickname", nickname, contentType);
                        multipartEntityBuilder.addTextBody("myoji", myoji, contentType);
                        multipartEntityBuilder.addTextBody("spouseName", spouseName, contentType);
                        multipartEntityBuilder.addTextBody("inePoints", inePoints, contentType);
                        // An officeRank never stored is sent as "0".
                        multipartEntityBuilder.addTextBody("officeRank", Integer.toString(myoji_preference.getInt("officeRank", 0)), contentType);
                        String path = activity.databaseFile.getPath();
                        File file = new File(path);
                        FileInputStream fileInputStream = new FileInputStream(file);
                        // Throws StringIndexOutOfBoundsException when the stored uuid has fewer
                        // than 8 characters; the outer catch only logs it, so nothing is uploaded
                        // and result stays empty.
                        String passwordPrefix = myoji_preference.getString("uuid", "").substring(0, 8);
                        // The archive is built wholly in memory; for example a uuid beginning
                        // abcdefgh with backup flag 3 gives the password abcdefgh3.
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // archive password: first 8 characters of the uuid followed by the backup flag
                        ZipOutputStream zipWriter = new ZipOutputStream(byteArrayOutputStream, (passwordPrefix + backupFlag).toCharArray());
                        byte[] zipBytes;
                        try {
                            // One entry named myojiSengoku3User.db, compressed at ULTRA level and
                            // encrypted with standard ZIP encryption under the password above.
                            ZipParameters zipOptions = new ZipParameters();
                            zipOptions.setCompressionLevel(CompressionLevel.ULTRA);
                            zipOptions.setEncryptFiles(true);
                            zipOptions.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
                            zipOptions.setFileNameInZip("myojiSengoku3User.db");
                            zipWriter.putNextEntry(zipOptions);
                            // TopActivity.readStreamBytes reads the database file's bytes, which
                            // become the entry's content.
                            zipWriter.write(TopActivity.readStreamBytes(fileInputStream));
                            zipWriter.closeEntry();
                            // Closing before toByteArray flushes the entry and the zip's central
                            // directory into the buffer; reading the buffer earlier would yield an
                            // incomplete archive.
                            zipWriter.close();
                            zipBytes = byteArrayOutputStream.toByteArray();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        } finally {
                            // These closes run on every path, and a failure while closing is
                            // ignored so it cannot replace an exception already in flight.
                            try {
                                zipWriter.close();
                            } catch (IOException ignored) {
                                // ignored
                            }
                            try {
                                fileInputStream.close();
                            } catch (IOException ignored) {
                                // ignored
                            }
                        }
                        // The archive goes as the file part userDb named archive.zip, beside the
                        // text fields.
                        multipartEntityBuilder.addBinaryBody("userDb", zipBytes, ContentType.create("application/zip"), "archive.zip");
                        httpPost.setEntity(multipartEntityBuilder.build());
                        HttpResponse response = httpClient.execute(httpPost);
                        // A non-200 reply returns at once with result still empty, which
                        // onPostExecute reports as a failed backup; the finally still closes the
                        // client.
                        boolean allowOk = response.getStatusLine().getStatusCode() != 200;
                        if (allowOk) {
                            return null;
                        }
                        ByteArrayOutputStream responseStream = new ByteArrayOutputStream();
                        // The whole reply body becomes result, shown to the user as the transfer
                        // password; ByteArrayOutputStream.toString decodes it with the platform
                        // default charset.
                        response.getEntity().writeTo(responseStream);
                        this.result = responseStream.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            httpClient.close();
                        } catch (IOException ignored) {
                            // ignored
                        }
                    }
                }
                return null;
            }
        }
    }

    /**
     * Runs on the main thread after doInBackground and turns result into UI for the current mode.
     */
    @Override
    public final void onPostExecute(Void param) {
        switch (this.mode) {
            case 0: {
                TopActivity activity = this.activity;
                try {
                    // Dismisses the dialog that onPreExecute shows for mode 0; the null check
                    // covers the case where it was never created.
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }
                    activity.getSharedPreferences(activity.getText(R.string.myoji_preference_name).toString(), 0);
                    // A null or empty reply, the literal fail, or a reply lacking gameDbId counts
                    // as failure; passing this check does not guarantee valid JSON, and a parse
                    // error falls to the toast below.
                    if (this.result == null || this.result.length() == 0 || this.result.equals("fail") || !this.result.contains("gameDbId")) {
                        MessageDialog messageDialog = new MessageDialog(activity);
                        messageDialog.title = "お知らせ";
                        messageDialog.message = "追加データの取得ができませんでした。";
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();
                    } else {
                        // All three keys are required; getInt, getLong or getString throws if one
                        // is missing, which also ends in the toast.
                        JSONObject json = new JSONObject(this.result);
                        int gameDbId = json.getInt("gameDbId");
                        long fileSize = json.getLong("fileSize");
                        String fileName = json.getString("fileName");
                        Bundle bundle = new Bundle();
                        bundle.putString("fileName", fileName);
                        bundle.putInt("gameDbId", gameDbId);
                        MessageDialog messageDialog = new MessageDialog(activity);
                        messageDialog.title = "お知らせ";
                        StringBuilder sb = new StringBuilder();
                        sb.append("追加データのダウンロードが必要です。今ダウンロードしますか？\n(");
                        double unit = 1024.0d;
                        // Bytes become megabytes by dividing by 1024 twice and keeping one
                        // decimal: a fileSize of 5242880 shows 5.0 and 1572864 shows 1.5.
                        sb.append(String.format("%.1f", Double.valueOf((fileSize / 1024.0d) / unit)));
                        sb.append("MB)\nWi-Fiでのダウンロードをおすすめします。");
                        messageDialog.message = sb.toString();
                        // The bundle holding fileName and gameDbId is attached to the dialog under
                        // request code 106, set apart from the plain notice code 100.
                        messageDialog.requestCode = 106;
                        messageDialog.params = bundle;
                        messageDialog.positiveText = "OK";
                        messageDialog.negativeText = "キャンセル";
                        messageDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(activity, "追加データの取得ができませんでした", 1).show();
                }
                return;
            }
            case 1: {
                TopActivity activity = this.activity;
                SharedPreferences myoji_preference = activity.getSharedPreferences(activity.getText(R.string.myoji_preference_name).toString(), 0);
                boolean popupFlag = false;
                try {
                    // An empty or unparsable reply throws here, is logged below and leaves
                    // popupFlag false, so no popup appears.
                    JSONObject children = new JSONObject(this.result);
                    if (children.length() != 0) {
                        // Keys other than the three known ones are ignored, and the image and link
                        // URLs are copied to the activity even when no popup is shown.
                        for (Iterator<String> keys = children.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            if (key.equals("popupId")) {
                                activity.popupId = children.getString(key);
                                // Only a popupId different from the stored lastPopupId shows the
                                // popup, and the new id is committed synchronously before display,
                                // so the same id is not shown again even if building the popup
                                // then fails.
                                if (!myoji_preference.getString("lastPopupId", "").equals(activity.popupId)) {
                                    popupFlag = true;
                                    SharedPreferences.Editor editor = myoji_preference.edit();
                                    editor.putString("lastPopupId", activity.popupId);
                                    editor.commit();
                                }
                            } else if (key.equals("popupImageUrl")) {
                                activity.popupImageUrl = children.getString(key);
                            } else if (key.equals("popupLinkUrl")) {
                                activity.popupLinkUrl = children.getString(key);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The popup is built only after the loop, so popupImageUrl is already read
                // whatever the order of the JSON keys.
                if (popupFlag) {
                    try {
                        FrameLayout activityRoot = (FrameLayout) activity.findViewById(R.id.activity_root);
                        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                        // Inflated with no parent and then added to the activity root so it
                        // overlays the current screen.
                        FrameLayout popupLayout = (FrameLayout) layoutInflater.inflate(R.layout.weekly_popup, null);
                        activityRoot.addView(popupLayout);
                        ImageButton imageButton = popupLayout.findViewById(R.id.popupButton);
                        String popupImageUrl = activity.popupImageUrl;
                        BackgroundTask backgroundTask = new BackgroundTask(popupImageUrl, imageButton);
                        // THREAD_POOL_EXECUTOR lets the image load run in parallel rather than
                        // queue behind other AsyncTasks on the default serial executor.
                        backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        // Fades the overlay in from fully transparent to opaque over 300 ms.
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                        alphaAnimation.setDuration(300L);
                        popupLayout.startAnimation(alphaAnimation);
                        activityRoot.invalidate();
                        ImageButton cancelButton = popupLayout.findViewById(R.id.popupCancelButton);
                        // The close button's listener receives both the root and the overlay.
                        ActionClickListener2 actionClickListener2 = new ActionClickListener2(activityRoot, popupLayout);
                        cancelButton.setOnClickListener(actionClickListener2);
                        MenuClickListener2 menuClickListener2 = new MenuClickListener2(this, 2);
                        imageButton.setOnClickListener(menuClickListener2);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            }
            default: {
                try {
                    String str = this.result;
                    TopActivity activity = this.activity;
                    // Null, empty or fail means the backup did not complete; any other reply is
                    // treated as the password.
                    if (str == null || str.length() == 0 || this.result.equals("fail")) {
                        MessageDialog messageDialog = new MessageDialog(activity);
                        messageDialog.title = "お知らせ";
                        messageDialog.message = "バックアップが出来ませんでした。電波の良い所でお試しください。";
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();
                    } else {
                        // On success the password is both shown in the dialog and copied through
                        // the legacy android.text.ClipboardManager.
                        MessageDialog messageDialog = new MessageDialog(activity);
                        messageDialog.title = "バックアップ";
                        messageDialog.message = "バックアップが完了しました。他の機種などにデータを引き継ぐには次のパスワードが必要になります。メモなどに記録し、忘れないようにしてください。なお、パスワードはクリップボードにコピーされています。\n" 
                            + "パスワード：" + this.result;
                        messageDialog.requestCode = 102;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();
                        ((ClipboardManager) activity.getSystemService("clipboard")).setText(this.result);
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    /**
     * Only mode 0 shows a progress fragment before the work starts; the reference is kept on the
     * activity so onPostExecute can dismiss it.
     */
    @Override
    public final void onPreExecute() {
        switch (this.mode) {
            case 0: {
                TopActivity activity = this.activity;
                try {
                    activity.progressDialog = ProgressDialogFragment.newInstance("ゲームデータチェック中。しばらくお待ち下さい…");
                    activity.progressDialog.show(activity.getSupportFragmentManager(), "Tag");
                } catch (Exception ignored) {
                    // ignored
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Used for any mode; result starts empty, so the check and backup handlers report failure when
     * no successful reply replaces it.
     */
    public DataSyncTask(TopActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.result = "";
    }
}

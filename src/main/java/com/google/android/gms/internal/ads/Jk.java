/*
 * Runs a background upload chosen by kind, and only kind 15 does any work. It shrinks the owner
 * activity's bitmap from pixels to dp, flattens it onto an opaque colour and compresses it to
 * JPEG. It then posts the image as a multipart form with the saved uuid through OkHttp, blocking
 * the thread until the server answers. Every failure is caught and dropped without a report.
 */
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.obdefen.myojiSengoku3.R;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's background job run on its own thread (new Thread(new Jk(owner, data, kind, flag))).
 * kind 15: uploads the village map picture (VillageActivity.onWindowFocusChanged) the same way the
 * map screens upload theirs: scaled to dp, drawn on the paper colour, JPEG quality 30, posted with
 * the player's uuid. The ranking shows it as images/userMaps/&lt;userId&gt;.jpg.
 */
public final class Jk implements Runnable {
    public final Object owner;
    public final Object data;
    public final int kind;
    public final boolean flag;

    public Jk(Object owner, Object data, int kind, boolean flag) {
        this.owner = owner;
        this.data = data;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Kinds other than 15 return without doing anything.
        switch (kind) {
            case 15:
                uploadVillageImage();
                break;
        }
    }

    private void uploadVillageImage() {
        Activity activity = (Activity) owner;
        Bitmap bitmap = (Bitmap) data;
        try {
            float f = activity.getResources().getDisplayMetrics().density;
            // Dividing by density gives the dp size, so a 1080×1920 bitmap at density 3.0 becomes
            // 360×640; the int cast truncates.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / f), (int) (bitmap.getHeight() / f), false);
            Bitmap image = Bitmap.createBitmap(scaled.getWidth(), scaled.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            // JPEG keeps no alpha, so this fill decides how the transparent parts of the map look.
            canvas.drawColor(Color.parseColor("#fff6e9"));
            canvas.drawBitmap(scaled, 0.0f, 0.0f, (Paint) null);
            scaled.recycle();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Quality 30 of 100 keeps the upload small at the cost of detail.
            image.compress(Bitmap.CompressFormat.JPEG, 30, out);
            image.recycle();
            String url = activity.getText(R.string.https).toString() + activity.getText(R.string.server_name).toString() + "/myojiSengoku3Web/postVillageImage.htm";
            // The uuid comes from the saves preferences file, and both the file name and the key
            // are string resources.
            String uuid = activity.getSharedPreferences(activity.getText(R.string.saves_key_v3).toString(), 0).getString(activity.getText(R.string.uuid).toString(), "");
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("uuid", uuid)
                    .addFormDataPart("file", "village.jpg", RequestBody.create(MediaType.parse("image/jpg"), out.toByteArray()))
                    .build();
            Request request = new Request.Builder().addHeader("ClientName", "myojiAndroid").url(url).post(body).build();
            // execute() blocks until the response arrives, so run() must stay off the main thread.
            Response response = new OkHttpClient().newCall(request).execute();
            // A status outside 2xx becomes an IOException, which the catch below swallows.
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }
            response.body().close();
            // The caller's bitmap is recycled only after a successful post and must not be drawn
            // again after that.
            bitmap.recycle();
        } catch (Exception e) {
        }
    }
}

/*
 * Copies one omamori history image from app-private storage into shared photo storage when the
 * dialog button is pressed. The image is decoded from the file named by the row's imageName and
 * re-encoded as JPEG at quality 80. On newer systems it goes through MediaStore; on older ones it
 * is written as a plain file and then media-scanned. Any failure is only printed.
 */
package com.google.android.gms.internal.ads;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import app.ui.clicks.ItemClickHandler;
import net.obdefen.myojiSengoku3.OmamoriHistoryFragment;

/**
 * 御守履歴の「画像をコピー」ボタン。履歴の画像 (アプリ内ファイル imageName) をアルバムにコピーする。
 * Android 10 以上は MediaStore に書き、それより前は外部ストレージの myojiOmamori/ に書いてスキャンする。
 */
public final class Te implements DialogInterface.OnClickListener {
    public final ItemClickHandler handler;
    public final Map historyMap;

    public Te(ItemClickHandler handler, Map historyMap) {
        this.handler = handler;
        this.historyMap = historyMap;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // handler.target must be the history fragment, and its activity supplies the context, so
        // the fragment must still be attached.
        OmamoriHistoryFragment fragment = (OmamoriHistoryFragment) this.handler.target;
        Context context = fragment.getActivity();
        try {
            Bitmap bitmap;
            // The file is read from the app's own files directory; a missing name or file throws
            // and ends the copy.
            try (InputStream input = context.openFileInput(this.historyMap.get("imageName").toString())) {
                bitmap = BitmapFactory.decodeStream(input);
            }
            // API 29 is Android 10, the level from which this code writes through MediaStore
            // instead of a direct path.
            if (Build.VERSION.SDK_INT >= 29) {
                ContentValues values = new ContentValues();
                values.put("_display_name", System.currentTimeMillis() + ".jpg");
                values.put("mime_type", "image/jpeg");
                // is_pending 1 hides the new entry from other apps while the bytes are written;
                // the update below sets it to 0 to publish it.
                values.put("is_pending", Integer.valueOf(1));
                ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
                // If insert returns null, openOutputStream throws and the catch ends the copy.
                Uri uri = contentResolver.insert(MediaStore.Images.Media.getContentUri("external_primary"), values);
                try (OutputStream stream = contentResolver.openOutputStream(uri)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                }
                // The values are cleared so that the update changes only is_pending and not the
                // name or type again.
                values.clear();
                values.put("is_pending", Integer.valueOf(0));
                contentResolver.update(uri, values, null, null);
            } else {
                File directory = new File(Environment.getExternalStorageDirectory().getPath() + "/myojiOmamori/");
                if (!directory.exists()) {
                    // mkdir creates only the last folder, and its result is not checked, so a
                    // failure shows up as FileOutputStream throwing.
                    directory.mkdir();
                }
                // The file is named by the current epoch milliseconds plus ".jpg".
                String path = directory.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
                try (FileOutputStream stream = new FileOutputStream(path)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                }
                // Scanning makes the file visible to gallery apps, and fragment.viewTypeConfig
                // receives the scan callback.
                MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, new String[]{"image/jpeg"}, fragment.viewTypeConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

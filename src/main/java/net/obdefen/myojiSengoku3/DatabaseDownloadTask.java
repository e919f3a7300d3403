/*
 * Downloads a zipped game database in the background and puts it in place of the local one, with a
 * progress dialog shown before the download and dismissed after it. onPreExecute shows a
 * ProgressDialogFragment on the TopActivity. doInBackground saves the archive as download.zip and
 * extracts it two levels above the database file. It then replaces the database and the files/item
 * folder and stores gameDbId in preferences. Any exception there sets result to "fail", and
 * onPostExecute turns that into a failure dialog; otherwise it shows a completion dialog chosen by
 * destination.
 */
package net.obdefen.myojiSengoku3;

import dialog.MessageDialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import net.lingala.zip4j.ZipFile;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * サーバーからゲームDBをダウンロードして置き換える処理
 */
public final class DatabaseDownloadTask extends AsyncTask<Void, Void, Void> {
    public final TopActivity activity;
    public final String dbFileName;
    public final int gameDbId;
    /**
     * Stays "" on success; only the value "fail" is checked afterwards.
     */
    public String result = "";
    /**
     * "menu" gives a completion dialog with requestCode 100 and no cancel button; any other value
     * gives requestCode 105 with a cancel button.
     */
    public final String destination;

    public DatabaseDownloadTask(TopActivity activity, String dbFileName, int gameDbId, String destination) {
        this.activity = activity;
        this.dbFileName = dbFileName;
        this.gameDbId = gameDbId;
        this.destination = destination;
    }

    @Override
    public final void onPreExecute() {
        TopActivity activity = this.activity;
        // An exception while showing the dialog is ignored so the download still starts;
        // onPostExecute checks progressDialog for null before dismissing it.
        try {
            activity.progressDialog = ProgressDialogFragment.newInstance("データダウンロード中。しばらくお待ち下さい…\n時間がかかる場合がありますので、電波の良いところで行ってください。");
            activity.progressDialog.show(activity.getSupportFragmentManager(), "Tag");
        } catch (Exception e) {
        }
    }

    @Override
    public final Void doInBackground(Void... voids) {
        TopActivity activity = this.activity;

        // 設定用プリファレンスを取得
        SharedPreferences pref = activity.getSharedPreferences(activity.getText(R.string.preferenceKey).toString(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        try {
            File dest = new File(this.activity.getDatabasePath(this.activity.gameDatabase.getDatabaseName()).getPath());

            // The URL is two string resources, the fixed /myojiSengoku3Web/gameDb/ path and the
            // file name joined in that order.
            HttpURLConnection http = (HttpURLConnection) new URL(
                    this.activity.getText(R.string.dbUrl).toString()
                            + this.activity.getText(R.string.databaseUrl).toString()
                            + "/myojiSengoku3Web/gameDb/"
                            + this.dbFileName
            ).openConnection();

            http.setAllowUserInteraction(false);
            http.setInstanceFollowRedirects(true);
            http.setRequestMethod("GET");

            //------------------------------------------------------------------------------
            // 接続
            //------------------------------------------------------------------------------
            http.connect();
            // Any status other than 200, after redirects are followed, is thrown into the catch
            // below and marks result as "fail".
            if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception();
            }
            //------------------------------------------------------------------------------
            // データの読み取りを実行
            //------------------------------------------------------------------------------
            {
                DataInputStream inStream = new DataInputStream(http.getInputStream());
                File destFile = new File(this.activity.getFilesDir(), "download.zip");
                DataOutputStream outStream = new DataOutputStream(
                        new BufferedOutputStream(new FileOutputStream(
                                destFile.getAbsolutePath()
                        )));

                // Copies in 4096-byte chunks, writing only the number of bytes read, so the last
                // partial chunk is not padded.
                byte bytes[] = new byte[4096];
                int read;
                while (true) {
                    read = inStream.read(bytes);

                    // 最後まで読み取ったので、ループを抜ける
                    if (-1 == read) break;
                    outStream.write(bytes, 0, read);
                }

                inStream.close();
                outStream.close();

                File oldDb = new File(dest.getPath());

                ZipFile zipArc = new ZipFile(destFile);
                // Extracts into the grandparent of the database file, the folder above the
                // databases directory. The archive must leave myojiSengoku3.db and an item folder
                // there.
                zipArc.extractAll(oldDb.getParentFile().getParent());

                // 展開できたときだけ既存のDBを置き換える
                File oldDbDir = new File(oldDb.getParentFile().getParentFile(), "myojiSengoku3.db");
                // Throws before the existing database is touched, so a bad archive leaves the
                // current database in place.
                if (!oldDbDir.exists()) {
                    throw new Exception();
                }
                if (oldDb.exists()) {
                    // The helper is closed before its file is deleted, and the file is reopened
                    // after the rename so later access uses the new file.
                    this.activity.gameDatabase.close();
                    oldDb.delete();
                }
                oldDbDir.renameTo(oldDb);

                this.activity.gameDatabase.getReadableDatabase();

                // 既存のitemフォルダを削除
                {
                    File itemDir = new File(this.activity.getFilesDir(), "item");
                    if (itemDir.exists()) {
                        String itemDirPath = itemDir.getAbsolutePath();
                        TopActivity.deleteRecursive(new File(itemDirPath));
                    }
                }
                // Moves the extracted item folder into the files directory after the old one has
                // been removed.
                File newDbDir = new File(oldDb.getParentFile().getParentFile(), "item");
                newDbDir.renameTo(new File(this.activity.getFilesDir(), "item"));

                if (destFile.exists()) {
                    destFile.deleteOnExit();
                }

                // Reached only if every step above succeeded, so gameDbId is saved only after a
                // complete replacement.
                editor.putInt("gameDbId", this.gameDbId);
                editor.commit();
            }
            return null;
        } catch (Exception ex) {
            this.result = "fail";
            return null;
        }
    }

    @Override
    public final void onPostExecute(Void param) {
        DatabaseDownloadTask task = this;
        TopActivity activity = this.activity;
        try {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }

            MessageDialog dialogX;
            if (task.result != null && task.result.equals("fail")) {
                dialogX = new MessageDialog(activity);
                dialogX.title = "お知らせ";
                dialogX.message = "追加データの取得ができませんでした。";
                dialogX.requestCode = 100;
                dialogX.positiveText = "OK";
                dialogX.negativeText = "キャンセル";
            } else if (task.destination.equals("menu")) {
                dialogX = new MessageDialog(activity);
                dialogX.title = "お知らせ";
                dialogX.message = "追加データの取得が完了しました。";
                dialogX.requestCode = 100;
                dialogX.positiveText = "OK";
            } else {
                dialogX = new MessageDialog(activity);
                dialogX.title = "お知らせ";
                dialogX.message = "追加データの取得が完了しました。";
                dialogX.requestCode = 105;
                dialogX.positiveText = "OK";
                dialogX.negativeText = "キャンセル";
            }
            dialogX.show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "追加データの取得ができませんでした", Toast.LENGTH_LONG).show();
        }
    }
}

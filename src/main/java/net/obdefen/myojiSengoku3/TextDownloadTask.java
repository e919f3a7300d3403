/*
 * Fetches a text document over HTTPS on a background thread and shows it, or a retry notice, in a
 * closable message dialog. onPreExecute shows a progress dialog and stores it in
 * activity.listener. doInBackground then downloads the text: mode 0 picks the terms document and
 * any other mode picks the privacy document. onPostExecute dismisses whatever activity.listener
 * holds at that point and shows the result. UserRegistClickListener also assigns activity.listener
 * when registering, so whichever dialog was stored last is the one dismissed here.
 */
package net.obdefen.myojiSengoku3;

import dialog.MessageDialog;

import android.os.AsyncTask;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class TextDownloadTask extends AsyncTask {
    /**
     * 0 selects the terms document and its dialog title; any other value selects the privacy
     * document.
     */
    public final int mode;
    public final UserRegistActivity activity;

    public TextDownloadTask(UserRegistActivity activity, int dialogMode){
        this.mode = dialogMode;
        this.activity = activity;
    }
    @Override
    public Object doInBackground(Object[] params) {
        // Stays null unless the server answers 200 and the whole body is read. A null result is
        // what makes onPostExecute show the retry notice.
        String result = null;
        HttpURLConnection urlConnection = null;
        switch (mode){
            case 0:
                try {
                //データを受信
                URL url = new URL("https://www.studio.example/android/myojiSengoku3/terms.txt");
                urlConnection = (HttpURLConnection) url.openConnection();
                // getResponseCode sends the request. Connection failures throw and land in the
                // catch below, which leaves result null.
                int conStatus = urlConnection.getResponseCode();

                if (conStatus == HttpURLConnection.HTTP_OK) {
                    //取得成功
                    //String型で取得
                    InputStream in = urlConnection.getInputStream();
                    // No charset is given, so the platform default is used, which on Android is
                    // UTF-8.
                    InputStreamReader isr = new InputStreamReader(in);
                    StringBuilder builder = new StringBuilder();
                    char[] buffer = new char[1024];
                    int read;
                    // read returns -1 at end of stream, and only the characters actually read on
                    // each pass are appended.
                    while ((read = isr.read(buffer)) >= 0) {
                        builder.append(buffer, 0, read);
                    }
                    isr.close();

                    result = (builder.toString());
                    // Every "&appName" placeholder in the terms text is replaced with the app
                    // title; the privacy branch has no such replacement.
                    result = result.replace("&appName", "戦国村を作ろう3");
                }
            } catch (Exception e) {
                // 例外発生時は処理中断
                e.printStackTrace();
            } finally {
                // Runs after a success, a non-200 answer or an exception alike, so the connection
                // is disconnected whenever one was opened.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
                break;
            default:
                try {
                    //データを受信
                    URL url = new URL("https://www.studio.example/privacy.txt");
                    urlConnection = (HttpURLConnection) url.openConnection();
                    int conStatus = urlConnection.getResponseCode();

                    if (conStatus == HttpURLConnection.HTTP_OK) {
                        //取得成功
                        //String型で取得
                        InputStream in = urlConnection.getInputStream();
                        InputStreamReader isr = new InputStreamReader(in);
                        StringBuilder builder = new StringBuilder();
                        char[] buffer = new char[1024];
                        int read;
                        while ((read = isr.read(buffer)) >= 0) {
                            builder.append(buffer, 0, read);
                        }
                        isr.close();

                        result = (builder.toString());
                    }
                } catch (Exception e) {
                    // 例外発生時は処理中断
                    e.printStackTrace();
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
        }
        return result;
    }

    @Override
    public void onPostExecute(Object result) {
        String strResult = (String) result;
        switch (mode){
            case 0:
                //プログレスダイアログを削除
                try {
                    // Null when no progress dialog was ever stored; in that case only the message
                    // dialog is shown.
                    ProgressDialogFragment pd = activity.listener;
                    if (pd != null) {
                        pd.dismiss();
                    }
                    if (strResult != null) {
                        //ダウンロード成功
                        MessageDialog md = new MessageDialog(activity);
                        md.title = "利用規約";
                        md.message = strResult;
                        // Both outcomes use request code 100, the same code the registration form
                        // uses for its validation notices.
                        md.requestCode = 100;
                        md.showClose = true;
                        md.show();
                    } else {
                        MessageDialog md = new MessageDialog(activity);
                        md.title = "お知らせ";
                        md.message = "読み込みできませんでした。再度お試しください。";
                        md.requestCode = 100;
                        md.showClose = true;
                        md.show();
                    }
                } catch (Exception e){
                    // Exceptions from dismissing or showing are printed and swallowed, and in that
                    // case no message dialog appears.
                    e.printStackTrace();
                }
                break;
            default:
                //プログレスダイアログを削除
                try {
                    ProgressDialogFragment pd = activity.listener;
                    if (pd != null) {
                        pd.dismiss();
                    }
                    if (strResult != null) {
                        //ダウンロード成功
                        MessageDialog md = new MessageDialog(activity);
                        md.title = "プライバシーポリシー";
                        md.message = strResult;
                        md.requestCode = 100;
                        md.showClose = true;
                        md.show();
                    } else {
                        MessageDialog md = new MessageDialog(activity);
                        md.title = "お知らせ";
                        md.message = "読み込みできませんでした。再度お試しください。";
                        md.requestCode = 100;
                        md.showClose = true;
                        md.show();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void onPreExecute() {
        switch (mode){
            case 0:
                try {
                    //プログレスダイアログを表示
                    activity.listener = ProgressDialogFragment.newInstance("読み込み中。しばらくお待ち下さい…");
                    activity.listener.show(activity.getSupportFragmentManager(), "Tag");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    //プログレスダイアログを表示
                    activity.listener = ProgressDialogFragment.newInstance("読み込み中。しばらくお待ち下さい…");
                    activity.listener.show(activity.getSupportFragmentManager(), "Tag");
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}

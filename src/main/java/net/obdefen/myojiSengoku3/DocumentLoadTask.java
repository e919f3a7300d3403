/*
 * Fetches one of two remote plain-text documents on a background thread and shows it in a dialog
 * on the given AboutActivity. The constant mode picks the document: 0 fetches the terms text and
 * titles the dialog 利用規約, and any other value fetches the privacy text and titles it プライバシーポリシー.
 * onPreExecute stores a progress dialog in the activity's dialogManager field. doInBackground
 * returns the downloaded text or null. onPostExecute dismisses that same dialogManager and then
 * shows either the text or a retry notice, so that field is the state the three steps share.
 */
package net.obdefen.myojiSengoku3;

import android.os.AsyncTask;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import dialog.MessageDialog;

/**
 * The String... params are never read; the String result is the document body, with null standing
 * for any failure.
 */
public final class DocumentLoadTask extends AsyncTask<String, Void, String> {
    /**
     * Selects both the document fetched and the dialog titles: 0 means terms, every other value
     * means privacy.
     */
    public final int mode;
    /**
     * Receives the progress dialog in its dialogManager field and serves as the context for the
     * result dialog, so it is used at both ends of the task.
     */
    public final AboutActivity activity;

    /**
     * Runs on the UI thread before the download; both branches show the same loading message and
     * keep the fragment in activity.dialogManager so onPostExecute can dismiss it. Any exception
     * while showing it is printed and ignored, so the download still starts.
     */
    @Override
    public final void onPreExecute() {
        int currentMode = this.mode;
        AboutActivity aboutActivity;
        switch(currentMode) {
            case 0:
                aboutActivity = this.activity;

                try {
                    aboutActivity.dialogManager = ProgressDialogFragment.newInstance("読み込み中。しばらくお待ち下さい…");
                    aboutActivity.dialogManager.show(aboutActivity.getSupportFragmentManager(), "Tag");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                aboutActivity = this.activity;

                try {
                    aboutActivity.dialogManager = ProgressDialogFragment.newInstance("読み込み中。しばらくお待ち下さい…");
                    aboutActivity.dialogManager.show(aboutActivity.getSupportFragmentManager(), "Tag");
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

    }

    public DocumentLoadTask(AboutActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Makes one GET per call and returns the full body only when the response code is 200. Any
     * other code leaves the inner try, disconnects and returns the null held in result, and any
     * exception is printed and also yields null.
     */
    @Override
    public final String doInBackground(String... params) {
        int currentMode = this.mode;
        String result;
        switch(currentMode) {
            case 0:
                result = null;

                try {
                    URL url = new URL("https://www.game-studio.example/android/myojiSengoku3/terms.txt");
                    HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
                    try {
                    int state = urlConnection.getResponseCode();
                    if (state == 200) {
                        InputStream bufferedInputStream = urlConnection.getInputStream();
                        // The reader uses the platform default charset, which is UTF-8 on Android.
                        InputStreamReader inputStreamReader = new InputStreamReader(bufferedInputStream);
                        StringBuilder stringBuilder = new StringBuilder();
                        char[] buff = new char[1024];

                        int readSize = 0;
                        // Reads chunks of up to 1024 chars until read returns -1, appending only
                        // readSize chars of each; e.g. a 2500-char body arrives as 1024, 1024 and
                        // 452.
                        while (true) {
                            readSize = inputStreamReader.read(buff);
                            if (readSize < 0) break;
                            stringBuilder.append(buff, 0, readSize);
                        }
                        result = stringBuilder.toString();
                        // Replaces every occurrence of the &appName placeholder in the terms text
                        // with the game title; the privacy branch does no substitution.
                        result = result.replace("&appName", "戦国村を作ろう3");
                        inputStreamReader.close();
                        return result;
                    }
                    } finally {
                        // Runs on both the early return and the non-200 path, so the connection is
                        // released either way.
                        urlConnection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached only after a non-200 status or an exception, so the value returned here
                // is null.
                return result;
            default:
                result = null;

                try {
                    URL url = new URL("https://www.game-studio.example/privacy.txt");
                    HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
                    try {
                    int state = urlConnection.getResponseCode();
                    if (state == 200) {
                        InputStream bufferedInputStream = urlConnection.getInputStream();
                        InputStreamReader inputStreamReader = new InputStreamReader(bufferedInputStream);
                        StringBuilder stringBuilder = new StringBuilder();
                        char[] buff = new char[1024];

                        int readSize = 0;
                        while (true) {
                            readSize = inputStreamReader.read(buff);
                            if (readSize < 0) break;
                            stringBuilder.append(buff, 0, readSize);
                        }
                        String result2 = stringBuilder.toString();
                        inputStreamReader.close();
                        return result2;
                    }
                    } finally {
                        urlConnection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return result;
        }
    }

    /**
     * Runs on the UI thread with doInBackground's result. A null text stands for any failed
     * download, and the user then sees a notice asking them to try again instead of the document.
     */
    @Override
    public final void onPostExecute(String text) {
        int currentMode = this.mode;
        AboutActivity aboutActivity;
        MessageDialog messageDialog;
        switch(currentMode) {
            case 0:
                aboutActivity = this.activity;

                try {
                    // dialogManager stays null if onPreExecute failed before assigning it, and
                    // this check avoids calling dismiss on null.
                    if (aboutActivity.dialogManager != null) {
                        aboutActivity.dialogManager.dismiss();
                    }

                    if (text != null) {
                        messageDialog = new MessageDialog(aboutActivity);
                        messageDialog.title = "利用規約";
                        messageDialog.message = text;
                        // Both outcomes use the same request code and a close button; only the
                        // title and message differ.
                        messageDialog.requestCode = 100;
                        messageDialog.showClose = true;
                        messageDialog.show();
                    } else {
                        messageDialog = new MessageDialog(aboutActivity);
                        messageDialog.title = "お知らせ";
                        messageDialog.message = "読み込みできませんでした。再度お試しください。";
                        messageDialog.requestCode = 100;
                        messageDialog.showClose = true;
                        messageDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                aboutActivity = this.activity;

                try {
                    if (aboutActivity.dialogManager != null) {
                        aboutActivity.dialogManager.dismiss();
                    }

                    if (text != null) {
                        messageDialog = new MessageDialog(aboutActivity);
                        messageDialog.title = "プライバシーポリシー";
                        messageDialog.message = text;
                        messageDialog.requestCode = 100;
                        messageDialog.showClose = true;
                        messageDialog.show();
                    } else {
                        messageDialog = new MessageDialog(aboutActivity);
                        messageDialog.title = "お知らせ";
                        messageDialog.message = "読み込みできませんでした。再度お試しください。";
                        messageDialog.requestCode = 100;
                        messageDialog.showClose = true;
                        messageDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

    }
}

/*
 * Handles the controls of the kamon search screen, with the behaviour chosen by the mode passed
 * in. Mode 0 starts a new search: it stores the normalised keyword, the genre spinner position and
 * page "1" on the activity, shows a spinner dialog and starts the activity as a Runnable on a new
 * thread, then writes an HTML label of the conditions. Mode 1 moves one page forward and any other
 * mode one page back, each fetching again the same way. The worker thread reads keyword, genre and
 * page from the activity, so they are set before the thread starts.
 */
package net.obdefen.myojiSengoku3;

import android.app.ProgressDialog;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;


public final class OmamoriSearchClickListener implements View.OnClickListener {
    final OmamoriKamonSearchActivity activity;
    /**
     * 0 starts a new search, 1 goes to the next page, any other value goes to the previous page.
     */
    final int mode;

    public OmamoriSearchClickListener(OmamoriKamonSearchActivity omamoriKamonSearchActivity, int i) {
        this.mode = i;
        this.activity = omamoriKamonSearchActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String textString;
        String condition;
        int i = this.mode;
        OmamoriKamonSearchActivity omamoriKamonSearchActivity = this.activity;
        switch (i) {
            case 0:
                // The keyword is passed through NumberUtil.normalize before it is stored and
                // shown.
                textString = NumberUtil.normalize(((EditText) omamoriKamonSearchActivity.findViewById(R.id.omamoriKeyword)).getText().toString());
                Spinner spinner = (Spinner) omamoriKamonSearchActivity.findViewById(R.id.omamoriGenre);
                ((InputMethodManager) omamoriKamonSearchActivity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
                omamoriKamonSearchActivity.keyword = textString;
                // The genre is the spinner's position as a string, for example the third entry
                // gives "2".
                omamoriKamonSearchActivity.genre = Integer.toString(spinner.getSelectedItemPosition());
                // A new search always starts from the first page.
                omamoriKamonSearchActivity.page = "1";
                // A new ProgressDialog replaces the one in the field each time; style 0 is
                // ProgressDialog.STYLE_SPINNER. Back cancels it, but a touch outside does not.
                omamoriKamonSearchActivity.progressDialog = new ProgressDialog(omamoriKamonSearchActivity);
                omamoriKamonSearchActivity.progressDialog.setTitle("通信中");
                omamoriKamonSearchActivity.progressDialog.setMessage("データ取得中・・・");
                omamoriKamonSearchActivity.progressDialog.setIndeterminate(false);
                omamoriKamonSearchActivity.progressDialog.setProgressStyle(0);
                omamoriKamonSearchActivity.progressDialog.setCancelable(true);
                omamoriKamonSearchActivity.progressDialog.setCanceledOnTouchOutside(false);
                omamoriKamonSearchActivity.progressDialog.show();
                // The label below is built on the UI thread after the worker starts, so it does
                // not delay the fetch.
                new Thread(omamoriKamonSearchActivity).start();
                // An empty keyword shows "なし" in red instead of the keyword.
                if (textString.length() == 0) {
                    condition = "【条件】キーワード：<font color=#ff0000>なし</font> ";
                } else {
                    condition = StringUtil.concat("【条件】キーワード：<font color=#ff0000>", textString, "</font> ");
                }
                // Positions 0 to 7 each add one genre label; any other position adds none, leaving
                // only the keyword part.
                if (omamoriKamonSearchActivity.genre.equals("0")) {
                    condition = Utils.concat(condition, "種類：<font color=#ff0000>すべて</font>");
                }
                if (omamoriKamonSearchActivity.genre.equals("1")) {
                    condition = Utils.concat(condition, "種類：<font color=#ff0000>植物</font>");
                }
                if (omamoriKamonSearchActivity.genre.equals("2")) {
                    condition = Utils.concat(condition, "種類：<font color=#ff0000>動物</font>");
                }
                if (omamoriKamonSearchActivity.genre.equals("3")) {
                    condition = Utils.concat(condition, "種類：<font color=#ff0000>自然</font>");
                }
                if (omamoriKamonSearchActivity.genre.equals("4")) {
                    condition = Utils.concat(condition, "種類：<font color=#ff0000>建物</font>");
                }
                if (omamoriKamonSearchActivity.genre.equals("5")) {
                    condition = Utils.concat(condition, "種類：<font color=#ff0000>家具・道具</font>");
                }
                if (omamoriKamonSearchActivity.genre.equals("6")) {
                    condition = Utils.concat(condition, "種類：<font color=#ff0000>文字</font>");
                }
                if (omamoriKamonSearchActivity.genre.equals("7")) {
                    condition = Utils.concat(condition, "種類：<font color=#ff0000>文様</font>");
                }
                ((TextView) omamoriKamonSearchActivity.findViewById(R.id.omamoriKamonSerchCondition)).setText(Html.fromHtml(condition));
                break;
            case 1:
                // The page is kept as a string, so it is parsed, raised by one and stored back:
                // "3" becomes "4". A non-numeric page throws NumberFormatException.
                omamoriKamonSearchActivity.page = Integer.toString(Integer.parseInt(omamoriKamonSearchActivity.page) + 1);
                omamoriKamonSearchActivity.progressDialog = new ProgressDialog(omamoriKamonSearchActivity);
                omamoriKamonSearchActivity.progressDialog.setTitle("通信中");
                omamoriKamonSearchActivity.progressDialog.setMessage("データ取得中・・・");
                omamoriKamonSearchActivity.progressDialog.setIndeterminate(false);
                omamoriKamonSearchActivity.progressDialog.setProgressStyle(0);
                omamoriKamonSearchActivity.progressDialog.setCancelable(true);
                omamoriKamonSearchActivity.progressDialog.setCanceledOnTouchOutside(false);
                omamoriKamonSearchActivity.progressDialog.show();
                // Keyword and genre keep their last values, so the next page uses the same
                // conditions.
                new Thread(omamoriKamonSearchActivity).start();
                break;
            default:
                // Lowers the page by one in the same way: "3" becomes "2". Nothing here stops it
                // from going below 1.
                omamoriKamonSearchActivity.page = Integer.toString(Integer.parseInt(omamoriKamonSearchActivity.page) - 1);
                omamoriKamonSearchActivity.progressDialog = new ProgressDialog(omamoriKamonSearchActivity);
                omamoriKamonSearchActivity.progressDialog.setTitle("通信中");
                omamoriKamonSearchActivity.progressDialog.setMessage("データ取得中・・・");
                omamoriKamonSearchActivity.progressDialog.setIndeterminate(false);
                omamoriKamonSearchActivity.progressDialog.setProgressStyle(0);
                omamoriKamonSearchActivity.progressDialog.setCancelable(true);
                omamoriKamonSearchActivity.progressDialog.setCanceledOnTouchOutside(false);
                omamoriKamonSearchActivity.progressDialog.show();
                new Thread(omamoriKamonSearchActivity).start();
                break;
        }
    }
}

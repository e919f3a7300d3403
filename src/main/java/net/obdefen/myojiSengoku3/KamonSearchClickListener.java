/*
 * Handles the search screen's button taps for the activity it is built with, choosing by
 * actionType: 0 starts a new search from the keyword field and genre spinner, 1 moves one page
 * forward, and any other value moves one page back. Each branch writes the search state into the
 * activity's public fields, shows a spinner progress dialog, then starts a new Thread on the
 * activity, which serves as the Runnable. Only a new search rewrites the condition line shown
 * above the results.
 */
package net.obdefen.myojiSengoku3;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;


public final class KamonSearchClickListener implements View.OnClickListener {
	public final int actionType;
	public final KamonSearchActivity activity;
	
	public KamonSearchClickListener(final KamonSearchActivity activity, final int actionType) {
		this.actionType = actionType;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		switch (actionType) {
		case 0:
			final EditText theKeyword = (EditText) activity.findViewById(R.id.keyword_form);
			final String kwd = (theKeyword.getText().toString());
			final String keyword = NumberUtil.normalize(kwd);
	        final Spinner genreList = (Spinner) activity.findViewById(R.id.spinner_genre);
	        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	        // Closes the soft keyboard using the tapped view's window token, so it no longer
	        // covers the screen once the search starts.
	        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	        activity.keyword = keyword;
			// Genre is stored as the spinner position in text form, so position 3 becomes "3"; the
			// label checks below compare against these same strings.
			activity.genre = Integer.toString(genreList.getSelectedItemPosition());
			// A new search always restarts from page "1"; the paging branches parse this string
			// and add or subtract one.
			activity.page = "1";
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setTitle("通信中");
			activity.progressDialog.setMessage("データ取得中・・・");
			activity.progressDialog.setIndeterminate(false);
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The back key can cancel the dialog, but with setCanceledOnTouchOutside(false) taps
			// outside it are ignored.
			activity.progressDialog.setCancelable(true);
			activity.progressDialog.setCanceledOnTouchOutside(false);
			activity.progressDialog.show();
			
			// All state fields above are assigned before start(), and Thread.start makes writes
			// made before it visible to the new thread.
			new Thread(activity).start();
			
			String keywordText;
			
			if (keyword.length() == 0) {
				keywordText = "【条件】キーワード：<font color=#ff0000>なし</font> ";
			} else {
				// The keyword is HTML-escaped because the whole string is parsed by Html.fromHtml
				// below; a keyword such as "<b>" would otherwise become markup instead of showing
				// as text.
				keywordText = StringUtil.concat("【条件】キーワード：<font color=#ff0000>", TextUtils.htmlEncode(keyword), "</font> ");
			}
			
			// Positions 0 to 7 each append one label; a position past 7 leaves only the keyword
			// part.
			if (activity.genre.equals("0")) {
				keywordText = Utils.concat(keywordText, "種類：<font color=#ff0000>すべて</font>");
			}
			if (activity.genre.equals("1")) {
				keywordText = Utils.concat(keywordText, "種類：<font color=#ff0000>植物</font>");
			}
			if (activity.genre.equals("2")) {
				keywordText = Utils.concat(keywordText, "種類：<font color=#ff0000>動物</font>");
			}
			if (activity.genre.equals("3")) {
				keywordText = Utils.concat(keywordText, "種類：<font color=#ff0000>自然</font>");
			}
			if (activity.genre.equals("4")) {
				keywordText = Utils.concat(keywordText, "種類：<font color=#ff0000>建物</font>");
			}
			if (activity.genre.equals("5")) {
				keywordText = Utils.concat(keywordText, "種類：<font color=#ff0000>家具・道具</font>");
			}
			if (activity.genre.equals("6")) {
				keywordText = Utils.concat(keywordText, "種類：<font color=#ff0000>文字</font>");
			}
			if (activity.genre.equals("7")) {
				keywordText = Utils.concat(keywordText, "種類：<font color=#ff0000>文様</font>");
			}
	        final TextView info = (TextView) activity.findViewById(R.id.conditionTextView);
	        info.setText(Html.fromHtml(keywordText));
	        
	        break;
		case 1:
			// Expects page to hold a decimal string such as the "1" set by a new search; from "2"
			// this gives "3". A null or non-numeric page makes parseInt throw
			// NumberFormatException.
			activity.page = Integer.toString(Integer.parseInt(activity.page) + 1);
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setTitle("通信中");
			activity.progressDialog.setMessage("データ取得中・・・");
			activity.progressDialog.setIndeterminate(false);
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			activity.progressDialog.setCancelable(true);
			activity.progressDialog.setCanceledOnTouchOutside(false);
			activity.progressDialog.show();
			
			new Thread(activity).start();
			break;
		default:
			// Reached for every actionType other than 0 and 1; from "3" this gives "2".
			activity.page = Integer.toString(Integer.parseInt(activity.page) - 1);
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setTitle("通信中");
			activity.progressDialog.setMessage("データ取得中・・・");
			activity.progressDialog.setIndeterminate(false);
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			activity.progressDialog.setCancelable(true);
			activity.progressDialog.setCanceledOnTouchOutside(false);
			activity.progressDialog.show();
			
			new Thread(activity).start();
		}
	}
}

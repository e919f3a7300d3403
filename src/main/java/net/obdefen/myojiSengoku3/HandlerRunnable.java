/*
 * Hides the soft keyboard: run looks up InputMethodManager from the owner's activity and passes it
 * the window token of that activity's country_name_text view, with flags 0.
 */
package net.obdefen.myojiSengoku3;

import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

/**
 * 国選択の地図ダイアログを表示した後に実行する。国名の欄をタップしたときに開いたソフトキーボードを閉じ、
 * 地図が隠れないようにする。
 */
public final class HandlerRunnable implements Runnable {
	public final UserRegistClickListener owner;
	public final Handler handler;

	public HandlerRunnable(UserRegistClickListener owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public final void run() {
		InputMethodManager inputMethodManager = (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(owner.activity.findViewById(R.id.country_name_text).getWindowToken(), 0);
	}
}

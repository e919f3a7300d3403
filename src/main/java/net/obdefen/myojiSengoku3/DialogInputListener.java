/*
 * Sends the text typed in the dialog's editText1 field: whatever the mode, a click reads the field
 * and starts a NetworkTask for the activity in mode 1 on the thread pool executor.
 */
package net.obdefen.myojiSengoku3;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

/**
 * ダイアログの入力を送信するリスナー.
 */
public final class DialogInputListener implements View.OnClickListener {

	public final int mode;

	/** アクティビティ. */
	public final TopActivity activity;
	/** ダイアログ. */
	public final Dialog dialog;

	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 * @param dialog ダイアログ
	 * @param mode モード
	 */
	public DialogInputListener(final TopActivity activity,
			final Dialog dialog, final int mode) {
		this.mode = mode;
		this.activity = activity; //アクティビティ
		this.dialog = dialog; //ダイアログ
	}

	@Override
	public void onClick(final View v)
	{
		switch (mode)
		{
		case 0: {
			// The field is looked up on the dialog, so the dialog's layout must contain editText1;
			// otherwise getText is called on null and throws.
			String text = ((EditText) dialog.findViewById(R.id.editText1)).getText().toString();
			new NetworkTask(activity, text, 1).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
			break;
		}
		default:
			{
				String text = ((EditText) dialog.findViewById(R.id.editText1)).getText().toString();
				new NetworkTask(activity, text, 1).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}
}

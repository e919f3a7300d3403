/*
 * Handles a click on the about screen by the mode fixed at construction: 0 finishes the activity,
 * 1 starts a DocumentLoadTask in mode 1, and any other value starts one in mode 0.
 */
package net.obdefen.myojiSengoku3;

import android.os.AsyncTask;
import android.view.View;

public final class AboutClickListener implements View.OnClickListener {

	public final int mode;

	/** アクティビティ. */
	public final AboutActivity activity;

	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 * @param mode モード
	 */
	public AboutClickListener(final AboutActivity activity, final int mode) {
		this.mode = mode;
		this.activity = activity; // アクティビティ
	}

	@Override
	public void onClick(final View v) {
		final AboutActivity activity = this.activity;
		switch (mode)
		{
		case 0: {
			activity.finish();
			break;
		}
		case 1: {
			// The thread pool executor lets the load run beside other AsyncTasks.
			new DocumentLoadTask(activity, 1).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
			break;
		}
		default:
			{
				new DocumentLoadTask(activity, 0).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}
}

/*
 * Builds a dialog from the progress_dialog layout that the user cannot cancel and that shows the
 * caller's message, and closes it without failing when detached.
 */
package net.obdefen.myojiSengoku3;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * 通信中などに表示する、キャンセルできない進捗ダイアログ。
 */
public class ProgressDialogFragment extends DialogFragment {

	public static ProgressDialogFragment newInstance(String message) {
		ProgressDialogFragment fragment = new ProgressDialogFragment();
		Bundle args = new Bundle();
		args.putString("message", message);
		fragment.setArguments(args);
		// Not cancelable, so back presses and outside taps leave it open until dismiss is called.
		fragment.setCancelable(false);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.getWindow().requestFeature(1);
		dialog.setContentView(R.layout.progress_dialog);
		// Color 0 is fully transparent, so only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		((TextView) dialog.findViewById(R.id.progress_dialog_message)).setText(getArguments().getString("message"));
		return dialog;
	}

	@Override
	public void dismiss() {
		// 表示前や画面の保存後に閉じられても落ちないようにする
		if (getFragmentManager() != null) {
			dismissAllowingStateLoss();
		}
	}
}

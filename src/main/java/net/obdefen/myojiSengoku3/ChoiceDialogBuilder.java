/*
 * Collects dialog settings in public fields and, when show is called, copies them into a Bundle
 * for a new ChoiceDialogFragment shown through the activity's support fragment manager.
 */
package net.obdefen.myojiSengoku3;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.click.ChoiceDialogFragment;

/**
 * 選択肢ダイアログを組み立てて表示する。選ばれた行は表示した画面の
 * DialogActionListener.onDialogItemSelected に requestCode 付きで届く。
 */
public class ChoiceDialogBuilder {
	public final FragmentActivity activity;
	public String title;
	public String[] items;
	public int requestCode;
	public String cancelText;
	public Bundle params;

	public ChoiceDialogBuilder(FragmentActivity activity) {
		this.activity = activity;
	}

	public void show() {
		// Any field still unset when show runs goes into the arguments as null, or as 0 for
		// requestCode, so set the fields before calling show.
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putStringArray("items", items);
		args.putInt("request_code", requestCode);
		args.putString("cancel_label", cancelText);
		args.putBundle("params", params);
		ChoiceDialogFragment fragment = new ChoiceDialogFragment();
		fragment.setArguments(args);
		fragment.show(activity.getSupportFragmentManager(), "ChoiceDialogBuilder");
	}
}

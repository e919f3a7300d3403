/*
 * Collects dialog settings in public fields and, on show, copies them into a new
 * MessageDialogFragment's arguments.
 */
package dialog;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.click.MessageDialogFragment;

/**
 * 汎用メッセージダイアログを組み立てて表示する。
 * 設定した値は MessageDialogFragment の引数になり、ボタンの結果は表示した画面の
 * DialogResultListener に requestCode 付きで届く。
 */
public class MessageDialog {
    public final FragmentActivity activity;
    public String title;
    public String message;
    // 空のボタンは表示しない
    public String positiveText;
    public String negativeText;
    public int requestCode;
    public Bundle params;
    // 右上の閉じるボタンを表示する
    public boolean showClose;

    public MessageDialog(FragmentActivity activity) {
        this.activity = activity;
    }

    public void show() {
        // The fields are read only here, so changing them after show does not affect the dialog
        // already shown.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positive_label", positiveText);
        args.putString("negative_label", negativeText);
        args.putBoolean("showClose", showClose);
        args.putInt("request_code", requestCode);
        args.putBundle("params", params);
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setArguments(args);
        // The tag is the same for every dialog, so it does not tell one shown dialog from another.
        fragment.show(activity.getSupportFragmentManager(), "MessageDialog");
    }
}

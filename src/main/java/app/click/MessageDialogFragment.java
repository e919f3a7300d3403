/*
 * Shows a popup with the fullscreen window flag, built from its arguments: a title, a scrollable
 * message, up to two labeled buttons and an optional close button. Each button gets a
 * ButtonClickListener that dismisses the dialog and calls back the DialogResultListener found in
 * onAttach, the parent fragment if there is one, otherwise the host activity. Cancellation goes to
 * onCancelled instead.
 */
package app.click;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.TextView;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import net.obdefen.myojiSengoku3.R;

/**
 * 汎用的なメッセージダイアログを表示する。
 */
public final class MessageDialogFragment extends DialogFragment {
    /**
     * Receiver of results and cancellations; assigned in onAttach and set to null in onDetach.
     */
    public DialogResultListener listener;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(this.getActivity());
        try {
            dialog.getWindow().requestFeature(1);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.setContentView(R.layout.popup_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Taps outside the popup neither close it nor reach onCancel.
            dialog.setCanceledOnTouchOutside(false);
            ((TextView) dialog.findViewById(R.id.popup_dialog_textview1)).setText(this.getArguments().getString("title"));
            ((TextView) dialog.findViewById(R.id.popup_dialog_textview2)).setText(this.getArguments().getString("message"));
            ((TextView) dialog.findViewById(R.id.popup_dialog_textview2)).setMovementMethod(ScrollingMovementMethod.getInstance());
            // Button1 reports result -1, button2 reports -3 and the close image button reports -2,
            // through ButtonClickListener's action codes 0, 1 and 2.
            dialog.findViewById(R.id.popup_dialog_button1).setOnClickListener(new ButtonClickListener(this, 0));
            dialog.findViewById(R.id.popup_dialog_button2).setOnClickListener(new ButtonClickListener(this, 1));
            dialog.findViewById(R.id.popup_dialog_imagebutton).setOnClickListener(new ButtonClickListener(this, 2));
            String positiveLabel = this.getArguments().getString("positive_label");
            String negativeLabel = this.getArguments().getString("negative_label");
            // A missing or empty label hides that button rather than showing a
            // blank one.
            if (TextUtils.isEmpty(this.getArguments().getString("positive_label"))) {
                dialog.findViewById(R.id.popup_dialog_button1).setVisibility(View.GONE);
            } else {
                ((Button) dialog.findViewById(R.id.popup_dialog_button1)).setText(positiveLabel);
            }
            if (TextUtils.isEmpty(this.getArguments().getString("negative_label"))) {
                dialog.findViewById(R.id.popup_dialog_button2).setVisibility(View.GONE);
            } else {
                ((Button) dialog.findViewById(R.id.popup_dialog_button2)).setText(negativeLabel);
            }
            // When "showClose" is false, the close button keeps its layout
            // visibility.
            if (this.getArguments().getBoolean("showClose")) {
                dialog.findViewById(R.id.popup_dialog_imagebutton).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        // Any failure while building the content is swallowed, so a partly set up dialog may still
        // be returned.
        return dialog;
    }

    public final int getRequestCode() {
        // An explicit request_code argument wins; otherwise the target fragment's request code is
        // used.
        return this.getArguments().containsKey("request_code") ? this.getArguments().getInt("request_code") : this.getTargetRequestCode();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A parent fragment is used as the listener directly; only when there is none must the
        // activity implement DialogResultListener, or IllegalStateException is thrown.
        Object parent = this.getParentFragment();
        if (parent == null) {
            parent = this.getActivity();
            if (parent == null || !(parent instanceof DialogResultListener)) {
                throw new IllegalStateException();
            }
        }
        this.listener = (DialogResultListener) parent;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogResultListener listener = this.listener;
        // Cancellation reports only the request code to the listener.
        int requestCode = this.getRequestCode();
        this.getArguments().getBundle("params");
        listener.onCancelled(requestCode);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Dropping the listener on detach keeps the fragment from holding a reference to its
        // former host.
        this.listener = null;
    }
}

/*
 * Builds a list dialog from its argument bundle (title, items, cancel_label, request_code) and
 * sends its events back to the hosting activity. The activity becomes the listener in onAttach, so
 * onStart can tell it the dialog is shown. A back-press cancel goes through onCancel rather than
 * through the cancel button.
 */
package app.click;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.ui.clicks.ItemClickHandler;

import net.obdefen.myojiSengoku3.R;

/**
 * 選択肢の一覧を表示するダイアログ。行を選ぶと ItemClickHandler(1)、キャンセルボタンで
 * ClickDispatcher(0) が、呼び出し元の DialogActionListener に結果を渡す。
 */
public final class ChoiceDialogFragment extends DialogFragment {
    /**
     * Set in onAttach from the hosting activity and null before that, so onStart depends on attach
     * having run first.
     */
    public DialogActionListener listener;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(this.getActivity());
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView or
        // the window throws.
        dialog.getWindow().requestFeature(1);
        dialog.setContentView(R.layout.choice_dialog);
        // Colour 0 is fully transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Outside taps do not close the dialog, but back still cancels it and reaches onCancel.
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.choice_dialog_title)).setText(this.getArguments().getString("title"));
        ListView listView = (ListView) dialog.findViewById(R.id.choice_dialog_list);
        // Each string of the items array becomes one row, in array order.
        listView.setAdapter(new ArrayAdapter<String>(this.getActivity(), R.layout.choice_dialog_item, this.getArguments().getStringArray("items")));
        listView.setOnItemClickListener(new ItemClickHandler(this, 1));
        Button cancel = (Button) dialog.findViewById(R.id.choice_dialog_cancel);
        String cancelText = this.getArguments().getString("cancel_label");
        // A null or empty cancel_label hides the button; the listener below is still attached, but
        // a GONE button cannot be tapped.
        if (TextUtils.isEmpty(cancelText)) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(cancelText);
        }
        cancel.setOnClickListener(new ClickDispatcher(this, 0));
        return dialog;
    }

    public final int getRequestCode() {
        return this.getArguments().getInt("request_code");
    }

    @Override
    public final void onAttach(android.content.Context context) {
        super.onAttach(context);
        // The hosting activity must implement DialogActionListener, or this cast throws
        // ClassCastException during attach.
        this.listener = (DialogActionListener) this.getActivity();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // This runs each time the fragment starts, so the activity can be told more than once, for
        // example after returning from the background.
        this.listener.onDialogShown();
    }

    /**
     * On cancel the activity is cast to DialogResultListener, so the host must implement that
     * interface as well; it gets only the request code from the arguments.
     */
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ((DialogResultListener) this.getActivity()).onCancelled(this.getRequestCode());
    }
}

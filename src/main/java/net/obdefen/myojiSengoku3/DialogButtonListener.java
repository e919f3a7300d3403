package net.obdefen.myojiSengoku3;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Click handler for the surname selection dialog. Mode 0 copies the chosen text into the field,
 * and any other mode acts as cancel.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final UserRegistClickListener owner;
    public final Dialog dialog;
    public final int mode;

    public DialogButtonListener(UserRegistClickListener owner, MyojiSelectDialog dialog, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                // Copy the selected text into the input field
                TextView tv = dialog.findViewById(R.id.setText);
                String selected = tv.getText().toString();
                ((EditText) owner.activity.findViewById(R.id.editMyoji)).setText(selected);
                dialog.dismiss();
                break;
            }
            default: {
                // Clear the pending value when the input field was left empty
                EditText editText = owner.activity.findViewById(R.id.editMyoji);
                int length = editText.getText().length();
                // A non-empty field keeps pendingText as it was. The dialog closes either way.
                if (length == 0) {
                    owner.activity.pendingText = "";
                }
                dialog.dismiss();
                break;
            }
        }
    }
}

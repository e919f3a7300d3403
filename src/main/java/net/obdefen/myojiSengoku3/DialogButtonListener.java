package net.obdefen.myojiSengoku3;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Click handler for the country selection dialog. Mode 0 copies the chosen country into the field,
 * and any other mode acts as cancel.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final UserRegistClickListener owner;
    public final Dialog dialog;
    public final int mode;

    public DialogButtonListener(UserRegistClickListener owner, Dialog dialog, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                // Copy the selected text into the input field
                TextView tv = dialog.findViewById(R.id.select_country);
                String selected = tv.getText().toString();
                ((EditText) owner.activity.findViewById(R.id.country_name_text)).setText(selected);
                dialog.dismiss();
                break;
            }
            default: {
                // Clear the chosen country when the input field was left empty
                EditText editText = owner.activity.findViewById(R.id.country_name_text);
                int length = editText.getText().length();
                // A non-empty field keeps the country as it was. The dialog closes either way.
                if (length == 0) {
                    owner.activity.country = "";
                }
                dialog.dismiss();
                break;
            }
        }
    }
}

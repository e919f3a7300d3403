/*
 * Handles a button in a dialog opened by ActionClickListener, choosing the action by mode.
 */
package net.obdefen.myojiSengoku3;

import android.app.Dialog;
import android.view.View;

import com.google.android.gms.internal.play_billing.x1_2;

/**
 * 行動ダイアログのボタン。0 は関連アプリの一覧(AppLinkClickListener 0〜9)を開き、それ以外は行動ダイアログを
 * 閉じる。
 */
public final class DialogButtonClickListener implements View.OnClickListener {
    public final ActionClickListener owner;
    public final Dialog dialog;
    public final int mode;

    public DialogButtonClickListener(ActionClickListener owner, Dialog dialog, int mode) {
        this.owner = owner;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                Dialog appDialog = new Dialog(owner.activity);
                appDialog.setContentView(R.layout.dialog_app_links);
                // The position in this array is the index handed to AppLinkClickListener, so
                // app_link0 gets 0 and app_link9 gets 9.
                int[] buttons = {R.id.app_link0, R.id.app_link1, R.id.app_link2, R.id.app_link3, R.id.app_link4,
                        R.id.app_link5, R.id.app_link6, R.id.app_link7, R.id.app_link8, R.id.app_link9};
                for (int i = 0; i < buttons.length; i++) {
                    appDialog.findViewById(buttons[i]).setOnClickListener(new AppLinkClickListener(this, i));
                }
                // The close button gets ActionClickListener2 with mode 10 and the new dialog; the
                // dialog that held the clicked button stays open on this path.
                appDialog.findViewById(R.id.app_links_close).setOnClickListener(new ActionClickListener2(this, 10, appDialog));
                x1_2.k(0, appDialog.getWindow(), appDialog);
                return;
            }
            default:
                // Any mode other than 0 closes the owning dialog and clears the activity's
                // confirmingExit flag.
                dialog.dismiss();
                owner.activity.confirmingExit = false;
                return;
        }
    }
}

/*
 * Handles the buttons of UserMyPageActivity. Mode 0 reads the name fields into the activity,
 * requires nickname and myojiName to be non-empty and shows a message dialog with request code 100
 * for the first one missing. When both are present, it shows a progress fragment and runs the
 * activity itself as a Runnable on a new thread. Any other mode closes the screen.
 */
package net.obdefen.myojiSengoku3;

import android.view.View;
import android.widget.EditText;

import dialog.MessageDialog;

public final class MyPageClickListener implements View.OnClickListener {
    final UserMyPageActivity activity;
    final int mode;

    public MyPageClickListener(UserMyPageActivity userMyPageActivity, int i) {
        this.mode = i;
        this.activity = userMyPageActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        // The activity holds nickname, myojiName and the progress fragment, and is the Runnable
        // started below.
        UserMyPageActivity userMyPageActivity = this.activity;
        switch (i) {
            case 0:
                // The password field is read but its value is not used here.
                ((EditText) userMyPageActivity.findViewById(R.id.nameValue)).getText().toString();
                // Both values are stored on the activity before validation, so they stay there
                // even when the checks below reject them.
                userMyPageActivity.nickname = ((EditText) userMyPageActivity.findViewById(R.id.firstNameValue)).getText().toString();
                userMyPageActivity.myojiName = ((EditText) userMyPageActivity.findViewById(R.id.spouseNameValue)).getText().toString();
                // Only an empty string fails; a name made only of spaces has a non-zero length and
                // passes.
                if (userMyPageActivity.nickname.length() == 0) {
                    MessageDialog messageDialog = new MessageDialog(userMyPageActivity);
                    messageDialog.title = "お知らせ";
                    messageDialog.message = "ニックネームは必ず入力してください";
                    messageDialog.requestCode = 100;
                    messageDialog.positiveText = "OK";
                    messageDialog.show();
                    break;
                } else if (userMyPageActivity.myojiName.length() == 0) {
                    MessageDialog messageDialog2 = new MessageDialog(userMyPageActivity);
                    messageDialog2.title = "お知らせ";
                    messageDialog2.message = "伴侶の名前を入力してください";
                    messageDialog2.requestCode = 100;
                    messageDialog2.positiveText = "OK";
                    messageDialog2.show();
                    break;
                } else {
                    // The fragment is kept in the activity's listener field; the worker started
                    // next reads the stored names.
                    userMyPageActivity.listener = ProgressDialogFragment.newInstance("登録中…");
                    userMyPageActivity.listener.show(userMyPageActivity.getSupportFragmentManager(), "Tag");
                    // Each tap with valid input starts another thread; nothing here stops a second
                    // tap while one is running.
                    new Thread(userMyPageActivity).start();
                    break;
                }
            // Every mode but 0 only finishes the activity; case 0 always breaks first, so it never
            // falls through to here.
            default:
                userMyPageActivity.finish();
                break;
        }
    }
}

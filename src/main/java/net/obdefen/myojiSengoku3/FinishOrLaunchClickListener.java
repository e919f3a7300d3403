/*
 * Handles two actions on the village detail screen, chosen by `type`. Type 0 closes the activity.
 * Any other type opens a separate app: if it is installed, its search screen opens with the
 * activity's `comment` as the surname, or its launcher screen when there is no comment. If it is
 * missing, a message dialog says so.
 */
package net.obdefen.myojiSengoku3;

import dialog.MessageDialog;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

public final class FinishOrLaunchClickListener implements View.OnClickListener {
    public final int type;
    public final BbsVillageDetailActivity activity;

    public FinishOrLaunchClickListener(BbsVillageDetailActivity bbsVillageDetailActivity, int i) {
        this.type = i;
        this.activity = bbsVillageDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BbsVillageDetailActivity bbsVillageDetailActivity = this.activity;
        switch (this.type) {
            case 0:
                bbsVillageDetailActivity.finish();
                return;
            default:
                PackageManager packageManager = bbsVillageDetailActivity.getPackageManager();
                try {
                    // Used only as an installed check: getApplicationInfo throws
                    // NameNotFoundException when the package is absent, which jumps to the dialog
                    // below.
                    packageManager.getApplicationInfo("net.obdefen.myojiAndroid", 0);
                    Intent intent = new Intent();
                    intent.setFlags(402653184);
                    // A null or empty comment takes this branch. It replaces the intent object, so
                    // the flags set just above apply only to the explicit search-screen intent.
                    if (bbsVillageDetailActivity.comment == null || bbsVillageDetailActivity.comment.length() == 0) {
                        intent = packageManager.getLaunchIntentForPackage("net.obdefen.myojiAndroid");
                    } else {
                        intent.setClassName("net.obdefen.myojiAndroid", "net.obdefen.myojiAndroid.SearchResultActivity");
                        // The target receives the comment under "myojiKanji", with "eval" set to
                        // false.
                        intent.putExtra("myojiKanji", bbsVillageDetailActivity.comment);
                        intent.putExtra("eval", false);
                    }
                    bbsVillageDetailActivity.startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    int defaultValue = BbsVillageDetailActivity.defaultValue;
                    MessageDialog messageDialog = new MessageDialog(bbsVillageDetailActivity);
                    messageDialog.title = bbsVillageDetailActivity.getApplicationContext().getString(R.string.myoji_app_not_installed_title);
                    messageDialog.message = bbsVillageDetailActivity.getApplicationContext().getString(R.string.myoji_app_not_installed_message);
                    // The request code tags this dialog's result so it can be told apart from
                    // other dialogs on the activity.
                    messageDialog.requestCode = 101;
                    messageDialog.positiveText = "はい";
                    messageDialog.show();
                }
                return;
        }
    }
}

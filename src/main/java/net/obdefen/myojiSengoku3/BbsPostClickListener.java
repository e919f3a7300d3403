/*
 * Handles clicks on the bulletin-board post screen: mode 0 goes back to BbsActivity and closes the
 * post screen, while any other mode only shows a post confirmation MessageDialog with requestCode
 * 101.
 */
package net.obdefen.myojiSengoku3;

import dialog.MessageDialog;

import android.content.Intent;
import android.view.View;

/** 掲示板投稿画面のリスナー */
public final class BbsPostClickListener implements View.OnClickListener {
    public final BbsPostActivity activity;
    public final int mode;

    public BbsPostClickListener(BbsPostActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // 掲示板一覧へ戻る
                activity.startActivity(new Intent(activity, BbsActivity.class));
                // Finishing removes the post screen from the back stack, so Back from BbsActivity
                // does not return to it.
                activity.finish();
                break;
            default:
                // ダイアログ表示
                final MessageDialog dialog = new MessageDialog(activity);
                dialog.title = "コメント投稿";
                dialog.message = "この内容で投稿します。よろしいですか？";
                dialog.requestCode = 101;
                dialog.positiveText = "投稿";
                dialog.negativeText = "キャンセル";
                dialog.show();
                break;
        }
    }


}

/*
 * Acts as a MediaPlayer completion callback that moves on from the activity that played the sound
 * once playback ends. The int given at construction decides which concrete activity type the
 * stored AdActivity is cast to. Kinds 0, 2, 3 and any other value open VillageActivity and finish
 * the current screen. Kind 1 instead shows a welcome message dialog with request code 101 and
 * leaves the opening activity running.
 */
package net.obdefen.myojiSengoku3;

import android.content.Intent;
import android.media.MediaPlayer;

import dialog.MessageDialog;

public final class CompletionNavigator implements MediaPlayer.OnCompletionListener {
    public final AdActivity activity;
    public final int navigationKind;

    public CompletionNavigator(AdActivity a, int k) {
        navigationKind = k;
        activity = a;
    }
    @Override
    public void onCompletion(MediaPlayer mp){
        // Each case casts to a specific activity class, so the kind must match the activity
        // actually passed in, or a ClassCastException is thrown when playback completes.
        switch (navigationKind) {
            case 0:
                EndingActivity ending = (EndingActivity) activity;
                Intent intent = new Intent(ending, VillageActivity.class);
                ending.startActivity(intent);
                ending.finish();
                break;
            case 1:
                OpeningActivity opening = (OpeningActivity) activity;
                // Only this branch keeps the activity alive; the user's answer to the dialog is
                // delivered later under request code 101.
                MessageDialog alertDlg2 = new MessageDialog(opening);
                alertDlg2.title = "戦国村を作ろう3へようこそ";
                alertDlg2.message = "このあと、位置情報使用許可の表示が出る場合、許可設定をお願いいたします。許可しない場合、位置情報を使用した機能がご利用いただけません。";
                alertDlg2.requestCode = 101;
                alertDlg2.positiveText = "OK";
                alertDlg2.show();
                break;
            case 2:
                SekigaharaMovieActivity sekigahara = (SekigaharaMovieActivity) activity;
                intent = new Intent(sekigahara, VillageActivity.class);
                sekigahara.startActivity(intent);
                sekigahara.finish();
                break;
            case 3:
                UnityAsiaActivity unityAsia = (UnityAsiaActivity) activity;
                intent = new Intent(unityAsia, VillageActivity.class);
                unityAsia.startActivity(intent);
                unityAsia.finish();
                break;
            // Any kind outside 0 to 3 lands here, so an unexpected value is handled as the
            // UnityJapanActivity case.
            default:
                UnityJapanActivity unityJapan = (UnityJapanActivity) activity;
                intent = new Intent(unityJapan, VillageActivity.class);
                unityJapan.startActivity(intent);
                unityJapan.finish();
                break;
        }
    }
}

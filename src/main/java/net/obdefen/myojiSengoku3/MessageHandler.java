package net.obdefen.myojiSengoku3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import dialog.MessageDialog;

/**
 * バックグラウンド処理の終わりを画面のメインスレッドで仕上げる。owner は処理を始めた画面、
 * mode はその処理の種類。
 */
public final class MessageHandler extends Handler {
	public final Object owner;
	public final int mode;

	public MessageHandler(Object owner, int mode) {
		super(Looper.getMainLooper());
		this.owner = owner;
		this.mode = mode;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (mode) {
			case 11: {
				// マイページ更新の応答: ニックネームと伴侶の名前を保存して完了のダイアログ 101 を出す(閉じると画面を終える)
				UserMyPageActivity activity = (UserMyPageActivity) owner;
				if (activity.listener != null) {
					activity.listener.dismiss();
				}
				MessageDialog dialog = new MessageDialog(activity);
				String response = activity.responseText;
				if (response == null || response.length() == 0 || response.equals("fail")) {
					dialog.title = "お知らせ";
					dialog.message = "更新できませんでした。電波の良い所で再度お試しください。";
					dialog.requestCode = 100;
					dialog.positiveText = "OK";
					dialog.show();
					return;
				}
				activity.prefsEditor.putString("nickname", activity.nickname);
				activity.prefsEditor.commit();
				activity.settingsStore.saveDefault("spouseName", activity.myojiName);
				dialog.title = "更新完了";
				dialog.message = "マイページを更新しました。";
				dialog.requestCode = 101;
				dialog.positiveText = "OK";
				dialog.show();
				return;
			}
			default:
				return;
		}
	}
}

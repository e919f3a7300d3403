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
			case 12: {
				// 利用者登録の応答: 登録内容を保存して完了のダイアログ 101 を出す
				UserRegistActivity activity = (UserRegistActivity) owner;
				if (activity.listener != null) {
					activity.listener.dismiss();
				}
				MessageDialog dialog = new MessageDialog(activity);
				String response = activity.responseText;
				if (response == null || response.length() == 0 || response.equals("fail")) {
					dialog.title = "お知らせ";
					dialog.message = "登録できませんでした。電波の良い所で再度お試しください。";
					dialog.requestCode = 100;
					dialog.positiveText = "OK";
					dialog.show();
					return;
				}
				int countryId = Integer.parseInt(activity.country);
				activity.prefsEditor.putString("uuid", activity.uuid);
				activity.prefsEditor.putString("myoji", activity.myoji);
				activity.prefsEditor.putString("nickname", activity.nickname);
				activity.prefsEditor.putInt("country", countryId);
				activity.prefsEditor.commit();
				Sengoku3Database db = activity.settingsStore;
				db.saveDefault("ownSex", activity.ownSex);
				db.saveDefault("ownKind", activity.ownKind);
				db.saveDefault("spouseName", activity.familyName);
				db.saveDefault("spouseSex", activity.spouseSex);
				db.saveDefault("spouseKind", activity.spouseKind);
				db.saveDefault("kamonId", Integer.toString(activity.kamonId));
				// 自分の国（種別 "1"）。日本地図はここから攻められる国を探す
				java.util.HashMap home = activity.dbHelper.getCountry(countryId);
				db.saveCountry(home.get("head_name").toString(), countryId, "1", Integer.parseInt(home.get("area").toString()));
				dialog.title = "登録完了";
				dialog.message = activity.myoji + "村の登録が完了しました。";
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

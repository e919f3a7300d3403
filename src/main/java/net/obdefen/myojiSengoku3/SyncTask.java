/*
 * Runs one top-screen network job chosen by mode, with load returning null on any failure. Modes 1
 * and 2 fetch the terms or the privacy text and show a progress dialog until the text dialog
 * opens. Mode 0 does no network work and only starts a DataSyncTask afterwards. Other modes fetch
 * the top message JSON.
 */
package net.obdefen.myojiSengoku3;

import android.os.AsyncTask;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import dialog.MessageDialog;

/**
 * トップ画面の通信処理。mode 0: 村がある場合の起動時の同期（週替わりポップアップの確認を始める）、
 * 1: 利用規約、2: プライバシーポリシー、3: トップのお知らせ（流れる文字とそのリンク先）。
 * 通信に失敗したときの結果は null。
 */
public final class SyncTask extends AsyncTask<Void, Void, String> {
	public final TopActivity activity;
	public final int mode;

	public SyncTask(TopActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final void onPreExecute() {
		// 文書の読み込み中だけ進捗ダイアログを出す
		if (mode == 1 || mode == 2) {
			// A failure to show is only logged, and the task still runs.
			try {
				activity.progressDialog = ProgressDialogFragment.newInstance("読み込み中。しばらくお待ち下さい…");
				activity.progressDialog.show(activity.getSupportFragmentManager(), "Tag");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final String doInBackground(Void... params) {
		switch (mode) {
			case 0:
				// No network work here; mode 0 acts only in onPostExecute.
				return null;
			case 1:
				String terms = load("https://www.game-studio.example/android/myojiSengoku3/terms.txt");
				// Every "&appName" placeholder becomes the app title, and null passes through.
				return terms == null ? null : terms.replace("&appName", "戦国村を作ろう3");
			case 2:
				return load("https://www.game-studio.example/privacy.txt");
			default:
				// Mode 3 and any other mode fetch the top message from the configured server.
				return load(activity.getText(R.string.https).toString() + activity.getText(R.string.server_name).toString() + "/myojiSengoku3Web/topMessageJSON.htm");
		}
	}

	// 200 のときだけ本文を返す
	private static String load(String address) {
		HttpURLConnection urlConnection = null;
		try {
			urlConnection = (HttpURLConnection) new URL(address).openConnection();
			urlConnection.setRequestProperty("ClientName", "myojiAndroid");
			// Any status other than 200 returns null without reading the body.
			if (urlConnection.getResponseCode() != 200) return null;
			InputStream in = urlConnection.getInputStream();
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			StringBuilder sb = new StringBuilder();
			char[] buff = new char[1024];
			int readSize;
			try {
				while ((readSize = reader.read(buff)) >= 0) {
					sb.append(buff, 0, readSize);
				}
			} finally {
				reader.close();
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early return for a non-200 status.
			if (urlConnection != null) urlConnection.disconnect();
		}
	}

	@Override
	public final void onPostExecute(String text) {
		try {
			switch (mode) {
				case 0:
					// 週替わりポップアップ
					new DataSyncTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					return;
				case 1:
				case 2:
					// Dismissed whether or not the load worked, before the result dialog opens.
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
					}
					MessageDialog messageDialog = new MessageDialog(activity);
					// Null from load shows a retry notice instead of the document.
					if (text != null) {
						messageDialog.title = (mode == 1) ? "利用規約" : "プライバシーポリシー";
						messageDialog.message = text;
					} else {
						messageDialog.title = "お知らせ";
						messageDialog.message = "読み込みできませんでした。再度お試しください。";
					}
					messageDialog.requestCode = 100;
					messageDialog.showClose = true;
					messageDialog.show();
					return;
				default:
					// {message, messageUrl, messageUrl2}: 流れる文字と、タップしたときに開くページ
					if (text == null || text.length() == 0 || text.equals("fail")) return;
					JSONObject json = new JSONObject(text);
					// Missing keys become empty strings rather than throwing.
					activity.messageUrl = json.optString("messageUrl", "");
					activity.messageUrl2 = json.optString("messageUrl2", "");
					TextViewMarquee marquee = activity.findViewById(R.id.adAreaText);
					marquee.setText(json.optString("message", ""));
					marquee.setSelected(true);
					return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

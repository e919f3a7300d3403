/*
 * Runs a gift event in which villagers hand the player an item. Mode 0 steps through states keyed
 * by the activity's state field. At state 1 it picks a random item and adds it once per count from
 * the sub database, then shows the result text and a dialog, plays sound and records history. At
 * any other state it saves the event time, opens the village screen and shows a loaded
 * interstitial. Any other mode shares the received item's name as plain text, read from mapCache,
 * which state 1 filled.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

public final class VegetableClickListener implements View.OnClickListener {

	public final int mode;
	public final VegetableActivity activity;

	public VegetableClickListener(VegetableActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		switch(this.mode) {

			case 0: // 次へボタンがクリックされたときの処理
				VegetableActivity a = this.activity;
				final Button nextButton = a.findViewById(R.id.ok_button);
				if (a.state==1) {

					// The item id is 905 plus a random 0 to 3, so 905 to 908; the empty map
					// created first is replaced by the database result.
					a.mapCache = new HashMap<>();
					// 村人からアイテムをランダムに獲得
					int saleItemId = (int) (Math.random() * 4) + 905;
					// データ追加
					a.mapCache = a.mainDbHelper2.getItem(saleItemId);
					// The item is added once per count returned by countBuildingsForItem(694), and the
					// count is re-read on every pass. A count of 0 adds nothing.
					for (int i = 0; i < a.subDbHelper.countBuildingsForItem(694); i++) {
						// データ追加
						a.subDbHelper.incrementItemCount(a.mapCache);
					}

					// カスタムダイアログ起動

					// メッセージダイアログ作成
					TextView dialogTextView = a.findViewById(R.id.eventText);
					// テキスト
					dialogTextView.setText("村人から" + a.mapCache.get("item_name") + "をもらいました！");

					// OKに変更
					nextButton.setText("OK");

					a.findViewById(R.id.share_button).setVisibility(View.VISIBLE);

					Button btnBottom = a.findViewById(R.id.share_button);
					btnBottom.setOnClickListener(a.optionClickListener);

					// ダイアログ作成
					final Dialog dialog = new Dialog(a);
					// ダイアログにインポートするレイアウトを準備
					dialog.setContentView(R.layout.dialog_item_get);
					// ダイアログにタイトルをセット
					dialog.setTitle(null);
					// TextViewの作成
					TextView dialogTextView1 = dialog.findViewById(R.id.title_txt);
					// テキストをセット
					dialogTextView1.setText("");

					// TextViewの作成
					TextView txtDialog1 = dialog.findViewById(R.id.message_txt);
					// テキストをセット
					txtDialog1.setText("村人から" + a.mapCache.get("item_name") + "をもらいました！");

					// Errors while resolving or loading the picture are swallowed, so the dialog
					// still opens.
					try {
						// 画像からアイテム画像を取得する場合
						ImageView imageView = dialog.findViewById(R.id.item_image);

						// アイテム種別
						String itemKind = "";
						// Kinds 2 and 3 share the /item/2/ folder, and an unlisted kind leaves the
						// prefix empty, so the file is looked up in the files directory itself.
						if (a.mapCache.get("item_kind").toString().equals("1")) {
							itemKind = "/item/1/";
						} else if (a.mapCache.get("item_kind").toString().equals("2") || a.mapCache.get("item_kind").toString().equals("3")) {
							itemKind = "/item/2/";
						} else if (a.mapCache.get("item_kind").toString().equals("4")) {
							itemKind = "/item/4/";
						} else if (a.mapCache.get("item_kind").toString().equals("5")) {
							itemKind = "/item/5/";
						}

						// アイテムコードから画像URIを作成
						File file = new File(a.getFilesDir() + itemKind + a.mapCache.get("item_image").toString());
						// 包帯の場合内側の包帯の画像を指定
						if (a.mapCache.get("item_kind").toString().equals("4")) {
							file = new File(a.getFilesDir() + itemKind + a.mapCache.get("item_image").toString().replace(".png","_1.png"));
						}
						// 画像取得
						RequestCreator request = Picasso.get().load(file);
						request.fit();
						request.centerInside();
						request.into(imageView);

					} catch (Exception e) {
					}

					// ダイアログにクリックイベント追加
					dialog.findViewById(R.id.complete_btn).setOnClickListener(new DismissDialogListener(dialog,29));

					// ダイアログの背景を透明にする
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

					// ダイアログ表示
					dialog.show();

					// 音再生
					//// BGMの設定
					SharedPreferences pref = a.getSharedPreferences(a.getText(R.string.comment).toString(), Context.MODE_PRIVATE);
					//// BGMの状態を取得
					AudioManager audioManager = (AudioManager)a.getSystemService(Context.AUDIO_SERVICE);
					audioManager.getRingerMode();

					// Sound plays only when a player exists and the music setting is "1", its
					// default; the completion listener is attached each time playback starts.
					if (a.player != null) {
						String strMusic = pref.getString("music", "1");
						// 音ONの場合再生
						if (strMusic.equals("1")) {
							a.player.start();
							a.player.setOnCompletionListener(new MusicCompletionListener(15));
						}
					}
					// データベースに村人からXXXをもらいましたのメッセージを追加
					a.subDbHelper.insertVillageHistory("村人から" + a.mapCache.get("item_name") + "をもらいました！","15");
				} else {
					// 現在時間取得
					Date dateObj = new Date();
					// Stored in the preferences file named by R.string.comment, as milliseconds
					// since the epoch.
					long now = dateObj.getTime();

					// 端末内の設定に保存
					SharedPreferences pref = a.getSharedPreferences(a.getText(R.string.comment).toString(), Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = pref.edit();
					// イベント実行済時間を保存する
					edit.putLong("lastEventTime", now);
					edit.commit();
					// 村画面へ遷移
					Intent intent = new Intent(a, VillageActivity.class);
					// finish is requested before the ad is shown; since finish does not destroy
					// the activity at once, show can still use it as host, and a null ad skips
					// this step.
					a.startActivity(intent);

					a.finish(); // 今のActivityを終了する

					if (a.interstitialAd != null) { // インタースティシャル広告を表示
						a.interstitialAd.show(a);
					}
				}
				// Incremented after either branch, so a click in state 1 leads to a click in state
				// 2, which leaves for the village.
				a.state++;
				break;

			default: // 共有ボタンがクリックされたときの処理

				// メッセージ
				String message;
				// Activity
				Context context = activity;

				try {

					// Reads the item saved in mapCache during state 1, so the shared text names
					// the same item the dialog showed.
					message = "【戦国村を作ろう3】村人から" + activity.mapCache.get("item_name") + "をもらいました！";
					// ランディングページURL
					String landingPage = "https://www.game-studio.example/landingpage/Sengoku3/";
					// ハッシュタグ
					message = message + " #戦国村3";

					// メッセージにURLを追加
					String messageWithUrl = message + " " + landingPage;

					//メッセージ作成
					final Intent intent = new Intent();
					//アクションを設定
					intent.setAction(Intent.ACTION_SEND);

					//Package名を取得
					final String packageName = context.getPackageName();

					//Package名を設定
					intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", packageName);
					// Both the AndroidX and the older support-library keys are set, so either
					// reader finds the calling package.
					intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", packageName);

					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

					//Activityを取得
					Context baseContext = context;
					Activity callingActivity = null;
					// Climbs ContextWrapper base contexts to reach an Activity; context is the
					// activity here, so the first check succeeds and its component name is added.
					while (baseContext instanceof ContextWrapper) {
						if (baseContext instanceof Activity) {
							callingActivity = (Activity) baseContext;
							break;
						}
						baseContext = ((ContextWrapper) baseContext).getBaseContext();
					}
					if (callingActivity != null) {
						final ComponentName component = callingActivity.getComponentName();

						//ComponentNameを設定
						intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", component);
						intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", component);
					}

					//メッセージを設定
					intent.putExtra(Intent.EXTRA_SUBJECT, message);
					intent.putExtra(Intent.EXTRA_TEXT, (CharSequence) messageWithUrl);
					intent.setType("text/plain");

					// Only text is shared, so stream extras, clip data and the read-URI grant flag
					// are cleared.
					intent.setAction(Intent.ACTION_SEND);
					intent.removeExtra(Intent.EXTRA_STREAM);
					intent.setClipData(null);
					intent.setFlags(intent.getFlags() & (~Intent.FLAG_GRANT_READ_URI_PERMISSION));

					context.startActivity(Intent.createChooser(intent, "共有"));

				} catch (Exception e) {
					// Any exception is printed and the click ends without sharing.
					e.printStackTrace();
				}
				break;
		}
	}
}

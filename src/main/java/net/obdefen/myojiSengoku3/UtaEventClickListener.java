/*
 * Runs the song-gathering event screen. Mode 0 advances scenes keyed by the activity's sceneIndex.
 * At scene 1 it plays sound, shows the result, reveals the share button, records history and
 * recomputes satisfaction points; when the level in hundreds changes it advances a mission per
 * level and grants an item or shows a message. At any other scene it records the event time, opens
 * the village screen and shows a loaded interstitial. Any other mode shares a plain-text message.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import dialog.MessageDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

public final class UtaEventClickListener implements View.OnClickListener {

	public final int mode;
	public final UtaActivity activity;

	public UtaEventClickListener(UtaActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		switch(this.mode) {

			case 0: // 次へボタンがクリックされたときの処理
				UtaActivity a = this.activity;
				final Button nextButton = a.findViewById(R.id.ok_button);
				// カスタムダイアログ起動
				if (a.sceneIndex==1) {

					if (a.player != null) {
						SharedPreferences pref = a.prefs;
						// A missing music setting defaults to "1", so sound plays unless it was
						// switched off.
						String strMusic = pref.getString("music", "1");
						// 音ONの場合再生
						if (strMusic.equals("1")) {
							a.player.start();
						}
					}
					TextView dialogTextView = a.findViewById(R.id.eventText);
					// テキスト
					dialogTextView.setText("歌会により、村人の満足度が上がりました");

					// OKに変更
					nextButton.setText("OK");

					a.findViewById(R.id.share_button).setVisibility(View.VISIBLE);

					Button btnBottom = a.findViewById(R.id.share_button);
					btnBottom.setOnClickListener(a.skipListener);

					a.settingsStore.insertVillageHistory("村で歌会が開かれました","27");

					// 村人の満足度アップ
					int myojiPointCount = a.settingsStore.countSatisfactionBuildings();
					// 所持ポイント
					int pointCount = myojiPointCount + a.settingsStore.getUsedItemEffectSum();

					// Levels are hundreds of points under integer division: 250 and 299 are both
					// level 2, so only crossing a multiple of 100 counts. a.pointCount holds the
					// earlier total and is not changed in this listener.
					if (a.pointCount / 100 != pointCount / 100) {

						// 村人の満足度
						SharedPreferences satisfactionPref = a.getSharedPreferences(a.getText(R.string.comment).toString(), Context.MODE_PRIVATE);
						SharedPreferences.Editor satisfactionEdit = satisfactionPref.edit();

						// One mission step per level gained: going from 250 to 530 points runs the
						// loop for i = 2, 3 and 4, which is three calls.
						for (int i = a.pointCount / 100; i < pointCount / 100; i++) {
							a.settingsStore.advanceMission(10, 0);
						}

						// 村人の満足アイテム獲得
						if (((pointCount / 100) % 3 == 0 && (pointCount / 100) > satisfactionPref.getInt("satisfactionLevel", 0))
								|| a.pointCount / 100 <= (pointCount / 100) - 3) {

							// An item is granted when the new level is a multiple of 3 and above
							// the stored satisfactionLevel, or when three or more levels were
							// gained at once. Example: 250 to 530 is level 2 to 5; 5 is not a
							// multiple of 3, but 2 <= 5 - 3, so the item is given. The item id is
							// 17 plus a random 0 to 5, so 17 to 22.
							HashMap<String, Object> villageMouseMap;
							// アイテムをランダムに選択
							villageMouseMap = a.dbHelper.getItem((int) (Math.random() * 6) + 17);
							// データ追加
							// 所持アイテムにアイテムを追加
							a.settingsStore.incrementItemCount(villageMouseMap);

							// ダイアログ作成
							Dialog dialog = new Dialog(a);
							// ダイアログにインポートするレイアウトを準備
							dialog.setContentView(R.layout.dialog_item_get);

							// ダイアログにタイトルをセット
							dialog.setTitle("満足度");
							// TextViewの作成
							TextView txtDialogTitle1 = dialog.findViewById(R.id.title_txt);
							// テキストをセット
							txtDialogTitle1.setText("");

							// TextViewの作成
							TextView txtDialog1 = dialog.findViewById(R.id.message_txt);
							// テキストをセット
							txtDialog1.setText("村人の満足度レベルが" + (pointCount / 100) + "に上がり、" + villageMouseMap.get("item_name") + "を手に入れました！");

							// Any failure while building the image path or loading the picture is
							// swallowed, so the dialog still shows, only without a picture.
							try {
								// 画像からアイテム画像を取得する場合
								ImageView imageView = dialog.findViewById(R.id.item_image);

								// アイテム種別
								String itemKind = "";
								// Kinds 2 and 3 share one folder, and any unlisted kind leaves the
								// prefix empty, so the image is looked up directly in the files
								// directory.
								if (villageMouseMap.get("item_kind").toString().equals("1")) {
									itemKind = "/item/1/";
								} else if (villageMouseMap.get("item_kind").toString().equals("2") || villageMouseMap.get("item_kind").toString().equals("3")) {
									itemKind = "/item/2/";
								} else if (villageMouseMap.get("item_kind").toString().equals("4")) {
                                    itemKind = "/item/4/";
                                } else if (villageMouseMap.get("item_kind").toString().equals("5")) {
                                    itemKind = "/item/5/";
                                }

								// アイテムコードから画像URIを作成
								File file = new File(a.getFilesDir() + itemKind + villageMouseMap.get("item_image").toString());
								// 包帯の場合内側の包帯の画像を指定
								if (villageMouseMap.get("item_kind").toString().equals("4")) {
                                    file = new File(a.getFilesDir() + itemKind + villageMouseMap.get("item_image").toString().replace(".png", "_1.png"));
                                }
								// 画像取得
								RequestCreator request = Picasso.get().load(file);
								request.fit();
								request.centerInside();
								request.into(imageView);

							} catch (Exception e) {
							}
							// ダイアログにクリックイベント追加
							dialog.findViewById(R.id.complete_btn).setOnClickListener(new DismissDialogListener(dialog,28));

							// ダイアログの表示設定
							com.google.android.gms.internal.play_billing.x1_2.k(0, dialog.getWindow(), dialog);

							// The new level is stored so the multiple-of-3 test will not grant
							// again for the same level; commit writes synchronously before the
							// history entry is added.
							satisfactionEdit.putInt("satisfactionLevel", pointCount / 100);
							satisfactionEdit.commit();

							a.settingsStore.insertVillageHistory("村人の満足度レベルが" + (pointCount / 100) + "に上がり、" + villageMouseMap.get("item_name") + "を手に入れました！","20");
						} else {
							MessageDialog messageDialog = new MessageDialog(a);
							// タイトル
							messageDialog.title = "満足度";
							// メッセージ
							messageDialog.message = "村人の満足度レベルが" + (pointCount / 100) + "に上がりました！";
							messageDialog.requestCode = 100;
							// ボタンテキスト
							messageDialog.positiveText = "OK";
							// ダイアログ表示
							messageDialog.show();

							// Saved here too, so a later level that is a multiple of 3 is compared
							// against this one.
							satisfactionEdit.putInt("satisfactionLevel", pointCount / 100);
							satisfactionEdit.commit();

							a.settingsStore.insertVillageHistory("村人の満足度レベルが" + (pointCount / 100) + "に上がりました！","20");

						}

					}
				} else {
					// 次にすすむボタンがクリックされたら、村のトップへ遷移する
					// 現在時間取得
					Date dateObj = new Date();
					long now = dateObj.getTime();

					// 端末内の設定に保存
					SharedPreferences pref = a.getSharedPreferences(a.getText(R.string.comment).toString(), Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = pref.edit();
					// イベント実行済時間を保存する
					edit.putLong("lastEventTime", now);
					edit.commit();
					// 村画面へ遷移
					Intent intent = new Intent(a, VillageActivity.class);
					a.startActivity(intent);

					// finish only marks the activity to close, so the ad below can still use it as
					// host; if no ad was loaded, the field is null and nothing is shown.
					a.finish(); // 今のActivityを終了する

					if(a.interstitialAd != null) { // インタースティシャル広告を表示
						a.interstitialAd.show(a);
					}
				}
				// Runs after either branch, so a click at scene 1 is followed by a click at scene
				// 2, which leaves for the village.
				++a.sceneIndex;
				break;

			default: // 共有ボタンがクリックされた時の処理
					String message = "";
					// The message uses the stored surname, empty if none is saved; the subject
					// omits the landing page address while the text includes it.
					Context context = activity;

					try {

						// 名字取得
						// 端末内の設定から名字を取得
						SharedPreferences pref = context.getSharedPreferences(context.getText(R.string.comment).toString(), Context.MODE_PRIVATE);
						message = "【戦国村を作ろう3】" + pref.getString("myoji", "") + "村で歌会が開かれました。";
						String landingPage = "https://www.game-studio.example/landingpage/Sengoku3/";
						message = message + " #戦国村3";
						String messageWithUrl = message + " " + landingPage;

						//メッセージ作成
						final Intent intent = new Intent();
						//アクションを設定
						intent.setAction(Intent.ACTION_SEND);

						//Package名を取得
						final String packageName = context.getPackageName();

						//Package名を設定
						intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", packageName);
						intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", packageName);

						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

						//Activityを取得
						Context baseContext = context;
						Activity callingActivity = null;
						// Walks through ContextWrapper base contexts until an Activity is found;
						// here context is the activity itself, so the first pass matches.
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

						// Only plain text is shared, so any stream extra, clip data and read-URI
						// grant flag are cleared before the chooser opens.
						intent.setAction(Intent.ACTION_SEND);
						intent.removeExtra(Intent.EXTRA_STREAM);
						intent.setClipData(null);
						intent.setFlags(intent.getFlags() &(~Intent.FLAG_GRANT_READ_URI_PERMISSION));

						context.startActivity(Intent.createChooser(intent, "共有"));

					} catch (Exception e) {
						e.printStackTrace();
					}

				break;

		}
	}
}

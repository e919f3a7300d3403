/*
 * Handles clicks for GodActivity, with the behaviour set by mode. Mode 0 opens a companion app,
 * either at a search result for the activity's name or at its launcher, and offers an install
 * dialog when that app is absent. Mode 1 advances a quiz by one step per click, reading and then
 * incrementing activity.stage. Stage 1 asks for the name's rank, stage 2 checks the answer against
 * activity.randomId and grants a reward, and any later stage records the time and returns to the
 * village. Any other mode opens a text share chooser. The listener shares name, stage, randomId
 * and both databases with the activity.
 */
package net.obdefen.myojiSengoku3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.obdefen.myojiSengoku3.CapacityCalculator;
import dialog.MessageDialog;

import java.util.HashMap;

final public class GodActionListener implements View.OnClickListener {

	public final int mode;
	public final GodActivity activity;

	public GodActionListener(GodActivity godActivity,int mode) {
		this.mode = mode;
		activity = godActivity;
	}
	@Override
	public final void onClick(View v) {
		switch(mode){
		case 0:
			PackageManager packageManager = activity.getPackageManager();
			try{
				//アプリケーションがインストールされているかのチェック
				packageManager.getApplicationInfo("net.obdefen.myojiAndroid", 0);
				Intent intent;
				intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

				// With a non-empty name, the app opens directly at its search result with that
				// name; otherwise the package's launch intent replaces the intent built above,
				// together with its flags.
				if(activity.name != null && activity.name.length() !=0){
					intent.setClassName("net.obdefen.myojiAndroid", "net.obdefen.myojiAndroid.SearchResultActivity");
					intent.putExtra("myojiKanji", activity.name);
					intent.putExtra("eval", false);
				}else{
					intent = packageManager.getLaunchIntentForPackage("net.obdefen.myojiAndroid"); 
				}
				// Starts the chosen intent with request code 100.
				activity.startActivityForResult(intent, 100);
			} catch(PackageManager.NameNotFoundException e){
				MessageDialog mMessageDialog = new MessageDialog(activity);
				mMessageDialog.title = activity.getApplicationContext().getString(R.string.install_myojiAndroidApp);
				mMessageDialog.message = activity.getApplicationContext().getString(R.string.install_myojiAndroidMessage);

				mMessageDialog.requestCode = 102;
				mMessageDialog.positiveText = "はい";
				mMessageDialog.show();

			}
			break;
		case 1:
			//予言フェーズ、正解発表フェーズ、メインメニューに戻るボタン
			Button mainMenuButton = (Button)activity.findViewById(R.id.ok_button);
			EditText answerEditText;


			// Stage 1 shows the answer field and announce button and poses the question about
			// activity.name.
			if(activity.stage == 1){
				answerEditText = (EditText) activity.findViewById(R.id.guess_answer_edit);
				answerEditText.setVisibility(View.VISIBLE);
				answerEditText.setOnFocusChangeListener(new FocusHideKeyboardListener(this));

				Button announceButton = (Button)activity.findViewById(R.id.announce_answer_button);
				announceButton.setVisibility(View.VISIBLE);

				mainMenuButton.setText("OK");
				TextView prophesy = (TextView)activity.findViewById(R.id.eventText);

				prophesy.setText(
					"日本の家99％網羅の姓氏データサイトでは" +
					"\n「" +
					activity.name +
					"」" + 
					"\n" +
					"は全国で何番目に多い家(名字)？");


				// Math.random() * 5 < 1 is a 1-in-5 chance; the hint appears only when spouseKind
				// is "3", and its text contains randomId, which is the answer itself.
				if(Math.random() * 5 < 1){
					SharedPreferences pref = activity.getSharedPreferences(activity.getText(R.string.pref_file).toString(), Context.MODE_PRIVATE);
					if(activity.stateDatabase.getDefaultValue("spouseKind").equals("3")){
						MessageDialog mMessageDialog = new MessageDialog(activity);
						mMessageDialog.title = "頭脳系伴侶からのヒント";
						mMessageDialog.message = StringUtil.appendAndBuild(new StringBuilder().append(activity.name).append("さんは"), activity.randomId, "位って聞いたことあるよ");
						mMessageDialog.requestCode = 100;
						mMessageDialog.positiveText = "OK";
						mMessageDialog.show();
					}

				}
			}else if(activity.stage == 2){
				// Stage 2 hides the input and checks the answer.
				answerEditText = (EditText) activity.findViewById(R.id.guess_answer_edit);
				String answerText = answerEditText.getText().toString();
				answerEditText.setVisibility(View.GONE);

				Button announceButton = (Button)activity.findViewById(R.id.announce_answer_button);
				announceButton.setVisibility(View.GONE);

				mainMenuButton.setText("メイン画面に戻る");
				SharedPreferences pref = activity.getSharedPreferences(activity.getText(R.string.pref_file).toString(), Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();

				// The match is exact string equality: with randomId 57, "57" wins, while "057" and
				// " 57" do not.
				if(answerText.equals(Integer.toString(activity.randomId))){
					// r ranges over 0..14, so values 0..12 (13 in 15) give rice points and 13..14
					// give a random god item.
					int r = (int)(Math.random() * 15);

					long currentTotalIne = CapacityCalculator.calculate(activity);
					String itemName = "";
					if(r < 13){
						int effect;
						effect = (int) activity.stateDatabase.getGodEffect();
						// With effect 0 the reward is 100; otherwise it is 100 plus 100 times a
						// random integer below effect/10. For example, effect 35 gives effect/10 =
						// 3, so the reward is 100, 200 or 300, and effect 5 gives 0, so the reward
						// is always 100.
						r = effect == 0 ? 100 :
							100 + (int)(Math.random() * (effect/10) ) * 100;

						itemName = r + "稲";
						activity.stateDatabase.addInePoints(false, r);
						// The history total adds r to the capacity measured before addInePoints
						// ran.
						activity.stateDatabase.insertIneUseHistory("5" 
								,"仙人"
								,""
								,"ine1.png"
								,r 
								,currentTotalIne + r);
					}else{

						// 神様のアイテムからランダムに1件取得
						SQLiteOpenHelper database = activity.gameDatabase;
						HashMap<String,Object> data = new HashMap<String,Object>();
						// The join limits the draw to items listed in godItem, and ORDER BY
						// RANDOM() LIMIT 1 picks one row.
						Cursor cursor = database.getReadableDatabase().rawQuery(
								"SELECT i.item_id,i.item_name,i.item_price,i.item_kind,i.item_text,i.item_image,i.item_effect,i.item_effect_time,i.item_effect_percent,i.item_seller,i.item_grade,i.item_need,i.item_rare FROM item i INNER JOIN godItem gi ON i.item_id=gi.item_id ORDER BY RANDOM() LIMIT 1 ",
								new String[0]);
						if(cursor.moveToNext()){
							data.put("item_id", cursor.getInt(0));
							data.put("item_price", Utils.putStringAndReadInt(data, "item_name", cursor.getString(1), cursor, 2));
							data.put("item_text", Utils.putColumnAndRead(cursor, 3, data, "item_kind", 4));
							data.put("item_effect_time",
									Utils.putStringAndReadInt(data, "item_effect", Utils.putColumnAndRead(cursor, 5, data, "item_image", 6), cursor, 7));
							data.put("item_effect_percent", cursor.getDouble(8));
							data.put("item_need",
									Utils.putStringAndReadInt(data, "item_grade", Utils.putColumnAndRead(cursor, 9, data, "item_seller", 10), cursor, 11));
							data.put("item_rare", cursor.getString(12));
						}
						// The cursor and the helper are closed before data is used; data already
						// holds copies of the column values.
						cursor.close();
						database.close();

						itemName = data.get("item_name").toString();
						activity.stateDatabase.incrementItemCount(data);

					}
					com.google.android.gms.internal.play_billing.x1_2.p("よくできたな。ご褒美に", itemName, "をやろう", (TextView)activity.findViewById(R.id.eventText));
					// The share button is shown and wired only after a correct answer.
					Button flushList = (Button)activity.findViewById(R.id.share_button);
					flushList.setVisibility(View.VISIBLE);
					flushList.setOnClickListener(activity.thirdButtonListener); 



					activity.stateDatabase.insertVillageHistory("仙人のクイズに正解しました","11");

				}else{
					TextView questionTextView = (TextView)activity.findViewById(R.id.eventText);
					questionTextView.setText("残念、不正解じゃ。次回は頑張るのじゃ");
				}



			}else{
				// Stages after 2 store the current time in ms as lastEventTime, then replace this
				// screen with VillageActivity.
				SharedPreferences pref = activity.getSharedPreferences(activity.getText(R.string.pref_file).toString(), Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putLong("lastEventTime", System.currentTimeMillis());
				editor.commit();

				activity.startActivity(new Intent(activity, VillageActivity.class));
				activity.finish();
			}

			// Runs after every branch, so each click moves the quiz one phase forward.
			activity.stage ++;
			break;
		default:
			try{
				SharedPreferences pref = activity.getSharedPreferences(activity.getText(R.string.pref_file).toString(), Context.MODE_PRIVATE);

				Intent sharingIntent = new Intent().setAction(Intent.ACTION_SEND);

				// Puts the calling package under both the androidx and the support-library keys.
				sharingIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE",activity.getPackageName());
				sharingIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE",activity.getPackageName());
				sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

				Context context = activity;
				Activity thisActivity = null;
				// Walks down the ContextWrapper chain until it reaches an Activity, whose
				// component name is then attached under both keys.
				while (context instanceof ContextWrapper) {
					if (context instanceof Activity) {
						thisActivity = (Activity)context;
						break;
					}
					context = ((ContextWrapper)context).getBaseContext();
				}
				if(thisActivity!=null){
					ComponentName componentName = thisActivity.getComponentName();
					sharingIntent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY",componentName);
					sharingIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY",componentName);

				}

				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "【戦国村3】仙人のクイズに正解しました!! #戦国村3");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, (CharSequence) "【戦国村3】仙人のクイズに正解しました!! #戦国村3 https://www.sengoku-game.example/landingpage/Sengoku3/");

				// The type is text/plain, and the stream extra, clip data and URI read grant are
				// stripped, so only the subject and text are sent.
				sharingIntent.setType("text/plain");
				sharingIntent.setAction(Intent.ACTION_SEND);
				sharingIntent.removeExtra(Intent.EXTRA_STREAM);
				sharingIntent.setClipData(null);
				sharingIntent.setFlags(sharingIntent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);

				activity.startActivity(Intent.createChooser(sharingIntent, "共有"));
			}catch(Exception e){
				e.printStackTrace();
			}

			break;
		}
	}

}

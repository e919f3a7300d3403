/*
 * Drives the title screen of the village game: it builds the screen, sets up notification
 * permission and channels, opens the static game database and the save database, and, once a
 * village exists (a non-empty "uuid" preference), turns the save data into a status snapshot for
 * GameStatusUploadTask. It also handles the first launch after an update, where it may grant bonus
 * rice, add any missions the save is missing and store the new version code. Menu and dialog
 * results come back through onDialogItemSelected and onResult, and each one starts a task or
 * another activity. Title music follows the lifecycle: onResume plays it and onPause pauses it.
 */
package net.obdefen.myojiSengoku3;

import app.tasks.TouchDispatcher;
import nativebridge.NativeWebViewClient;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessaging;

import net.obdefen.myojiSengoku3.CapacityCalculator;
import app.click.DialogActionListener;
import app.click.DialogResultListener;
import dialog.MessageDialog;
import firebase.AppRegistry;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements both dialog listener interfaces, so every MessageDialog and menu opened here reports
 * back to this activity by request code.
 */
public class TopActivity extends AdActivity implements DialogResultListener, DialogActionListener {

	public static final int DEFAULT_MODE = Context.MODE_PRIVATE;
	
	public ProgressDialogFragment progressDialog;

	/**
	 * Static game data, read-only here: countries, missions and surname ranks.
	 */
	public GameDatabase gameDatabase;
	public SQLiteDatabase gameReadableDb;

	/**
	 * The player's own save database, which holds buildings, items, countries, missions and rice
	 * history; onCreate both reads from it and writes to it.
	 */
	public Sengoku3Database saveDatabase;
	public SQLiteDatabase saveReadableDb;
	
	public float scale;
	// トップ画面の広告 WebView を縦に動かさないよう、タッチを押した位置の高さに固定する (TouchDispatcher 4)
	public float touchDownY;

	public com.google.android.gms.internal.measurement.H1_2 adLoader;
	
	public String text0 = "";
	public String text1 = "";
	public String text2 = "";
	public String text3 = "";
	public String text4 = "";
	public String text5 = "";
	public String text6 = "";

	public final String appName = "myojiSengoku3";

	// セーブデータ（ユーザーDB）のファイル
	public File databaseFile;

	// 週替わりポップアップ
	public String popupId;
	public String popupImageUrl;
	public String popupLinkUrl;

	// トップのお知らせのリンク先
	public String messageUrl;
	public String messageUrl2;
	
	/**
	 * Index 0 is the handler for the scrolling ad text; index 1 is kept as a field so other views
	 * can use it.
	 */
	public final TopLinkClickListener linkClickListener = new TopLinkClickListener(TopActivity.this, 0);
	public final TopLinkClickListener otherClickListener = new TopLinkClickListener(TopActivity.this, 1);
	
	/**
	 * All setup runs in one pass. The broad catch blocks mean that a failure part-way through
	 * skips the remaining steps but does not crash the screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This try block only wraps creation of the ad loader, so a failure there still lets the
		// layout and the rest of setup run.
		try {
			
			// The loader is created only when the application's adState equals "0"; in every other
			// case adLoader stays null, which onDestroy checks for.
			if (((MyojiSengoku3Application)this.getApplication()).adState.equals("0")) {
				
				BillingAndPushCallback callback = new BillingAndPushCallback(TopActivity.this);
				adLoader = new com.google.android.gms.internal.measurement.H1_2(TopActivity.this, callback);
				
			}
		
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		setContentView(R.layout.top);
		
		MobileAds.a(this, new ActionTask(2));
		
		WebView webView = findViewById(R.id.topadsWebView);
		
		// When hidden, the WebView still loads its page; it just takes no space in the layout.
		if (!((MyojiSengoku3Application)this.getApplication()).showAppsWebView) {
			webView.setVisibility(View.GONE);
		}
		
		webView.loadUrl("file:///android_asset/html/app/apps.html");
		
		//背景を透明にする
		webView.setBackgroundColor(0);
		//WEB表示
		webView.setWebViewClient(new NativeWebViewClient(this, 16));
		
		//スクロールバーを表示しない
		webView.setVerticalScrollBarEnabled(false);
		
		//タッチしたときのイベント
		webView.setOnTouchListener(new TouchDispatcher(this, 4));
		
		//広告
		TextViewMarquee ad = findViewById(R.id.adAreaText);
		ad.setOnClickListener(linkClickListener);
		
		//メニューボタン
		Button terms = findViewById(R.id.termsLinkButton);
		terms.setOnClickListener(new TopLinkClickListener(TopActivity.this, 2));

		//スタートボタン（openStartScreen が同じ id のボタンを有効に戻す）
		Button policy = findViewById(R.id.start_button);
		// The start button goes to TopLinkClickListener index 3; index 2 above goes to the terms
		// button.
		policy.setOnClickListener(new TopLinkClickListener(TopActivity.this, 3));
	
		AudioManager am = (AudioManager)getSystemService(AUDIO_SERVICE);
		am.getRingerMode();
	
		// The same preferences file is read again in fetchUserId; the keys used here are "music",
		// "uuid", "officeRank", "country", "satisfactionLevel" and "versionCode".
		SharedPreferences settings = getSharedPreferences(getText(R.string.PrefName).toString(), DEFAULT_MODE);
		
		//音楽ボタン
		final Button musicButton = (Button) findViewById(R.id.topMusicButton);
		// A missing "music" key counts as "1", so a fresh install shows the music-on icon.
		musicButton.setBackgroundResource((settings.getString("music", "1").equals("1")) ? R.drawable.music_on : R.drawable.music_off);
		musicButton.setOnClickListener(new ActionClickListener2(this, 12, musicButton));
		
		setTitle("戦国村3");

		// The request is made only on API 33 and above, only while the permission is not yet
		// granted (0 is PERMISSION_GRANTED), and only when the system gives no rationale flag, so
		// a user who has already been asked is not asked again here.
		if (Build.VERSION.SDK_INT >= 33
				&& ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0
				&& !shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
			// registerForActivityResult has to be called before the activity reaches STARTED, so
			// it sits inside onCreate.
			registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionResultCallback(13)).launch("android.permission.POST_NOTIFICATIONS");
		}
		
		//通知チャンネル（Android 8.0以降）
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Two channels are created, "channelId" without vibration and "channelIdVib" with it;
			// creating a channel with an existing id does not make a duplicate.
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			NotificationChannel channel = new NotificationChannel("channelId", getText(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
			channel.setDescription(getText(R.string.app_name).toString());
			channel.enableVibration(false);
			manager.createNotificationChannel(channel);
			//バイブレーション用のチャンネル
			NotificationChannel channelVib = new NotificationChannel("channelIdVib", getText(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
			channelVib.enableVibration(true);
			channelVib.setVibrationPattern(new long[]{0});//バイブレーションパターン
			manager.createNotificationChannel(channelVib);
		}
		// The messaging setup is skipped entirely when no Firebase app is registered, because
		// getInstance needs the default app.
		if (!AppRegistry.getApps().isEmpty()) {
			FirebaseMessaging messaging;
			synchronized (FirebaseMessaging.class) {
				messaging = FirebaseMessaging.getInstance(AppRegistry.getDefaultApp());
			}
			messaging.i();

			FirebaseMessaging tokenMessaging;
			synchronized (FirebaseMessaging.class) {
				tokenMessaging = FirebaseMessaging.getInstance(AppRegistry.getDefaultApp());
			}
			// A separate BillingAndPushCallback is passed to the result of d(), apart from the one
			// given to the ad loader.
			tokenMessaging.d().b(new BillingAndPushCallback(TopActivity.this));
		}

		// SyncTask mode 3 starts on every launch; startSync uses mode 0 and the menu uses modes 1
		// and 2.
		new SyncTask(TopActivity.this, 3).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				
		settings.edit();
                
		//データベース
		getResources().getAssets();
        
		//データベースのインスタンスを生成して読み出し用を取得
		gameDatabase = GameDatabase.getInstance(this);
		gameReadableDb = gameDatabase.getReadableDatabase();

		getResources().getAssets();
		
		//データベースのインスタンスを生成して読み出し用を取得
		saveDatabase = Sengoku3Database.getInstance(this);
		saveReadableDb = saveDatabase.getReadableDatabase();
		// databaseFile is where the save database is stored on disk, found by its name.
		databaseFile = getDatabasePath(saveDatabase.getDatabaseName());
        
		boolean hasSellerBuilding = saveDatabase.hasBuildingOfItem(619);
		boolean topSellerFlag = false;
		// The "seller" flag is true when item 619 is placed as a building; otherwise it is true on
		// about half of all launches, because Math.random()*2 is below 1 half the time.
		if (Math.random() * 2 < 1 || hasSellerBuilding)	topSellerFlag = true;
		prefsEditor.putBoolean("seller", topSellerFlag);
		prefsEditor.commit();

		try {
            
			String uuid = settings.getString("uuid", "");

			// A non-empty uuid means a village exists; without one, no snapshot is built and no
			// mission progress is updated here.
			if (uuid.length() != 0) {
				readLastBootTime();
				System.currentTimeMillis();

				int kindMyojiCount = saveDatabase.countDistinctMyoji();
				int population = saveDatabase.getTotalPopulation();
				ArrayList<Map<String, String>> rareItems = saveDatabase.getRareItems();
				ArrayList<Map> buildings = saveDatabase.getBuildings();
				ArrayList<Map<String, String>> rareBuildings = saveDatabase.getRareBuildings();
				int rareItemCount = 0;

				// rareItemCount adds the item_count of every rare item row and then one per rare
				// building; for example, rows of 2 and 3 plus one rare building give 6.
				for (Map map : rareItems) {
					rareItemCount += Integer.parseInt(map.get("item_count").toString());
				}

				for (Map<String, String> map : rareBuildings) {
					rareItemCount++;
				}
        		
				int mapSize = 0;
				String mapDataString = "";
        		
				// If the save has no "mapSize" default value, the grid is taken to be 5 by 5.
				if ((saveDatabase.getDefaultValue("mapSize") != null)) {
					String defaultValue = saveDatabase.getDefaultValue("mapSize");
					mapSize = Integer.parseInt(defaultValue);
				}
				else {
					mapSize = 5;
				}

				// The grid is built row by row: row i is matched to position_y and column j to
				// position_x.
				for (int i = 0; i < mapSize; i++) {
					for (int j = 0; j < mapSize; j++) {
						boolean setting = false;
						int buildingId = 0;
						// All buildings are scanned for each cell, so if two share a cell the
						// later one wins; the cost grows as mapSize squared times the number of
						// buildings.
						for (int z = 0; z < buildings.size(); z++) {
							if (
								Integer.parseInt(buildings.get(z).get("position_x").toString()) == j
								&& Integer.parseInt(buildings.get(z).get("position_y").toString()) == i
							) {
								setting = true;
								buildingId = Integer.parseInt(buildings.get(z).get("item_id").toString());
							}
						}
	    	    		
						// An empty cell is written as "0" and a filled cell as its item_id.
						if (!setting)	mapDataString += "0";
						else			mapDataString += buildingId;
						// A comma follows every cell except the last one. For example, mapSize 2
						// with item 7 at x=1, y=0 gives "0,7,0,0".
						if (	i != (mapSize - 1)	||	j != (mapSize - 1)	)	mapDataString += ",";
					}
				}
			
				// A stored officeRank of 0, or no stored value, leaves flag at 0.
				int flag = 0;
				if (settings.getInt("officeRank", 0) != 0)	flag = settings.getInt("officeRank", 0);
			
				ArrayList<Map<String, String>> countries = gameDatabase.getAllCountries();
				String kinds = "";
				for (int i = 0; i < countries.size(); i++) {
					Map country = countries.get(i);
		            
					HashMap<String, String> myCountry = saveDatabase.getCountry(Integer.parseInt(country.get("country_id").toString()));
		            
					// Each country gets a code: "0" if the save has no row for it, "1" if it is
					// the player's chosen country, and otherwise its stored kind.
					if (myCountry.size() == 0) {
						kinds += "0";
					}
					else if (Integer.parseInt(country.get("country_id").toString()) == settings.getInt("country", 0)) {
						kinds += "1";
					}
					else {
						kinds += myCountry.get("kind").toString();
					}
					
					// The comma is left off after the last country, so three countries give, for
					// example, "0,1,2".
					if (i <= countries.size() - 2)	kinds += ",";
				}

				int kind2Count = saveDatabase.countKind2Countries();
	        	
				int kind3Count = saveDatabase.countKind3Countries();
	        	
				int satisfaction = saveDatabase.countSatisfactionBuildings() + saveDatabase.getUsedItemEffectSum();
	        	
				// Rice entries are weighted by kind: ine1 and ine9 count 1 each, ine2 counts 10,
				// ine3 counts 20 and ine4 counts 100, and other kinds are ignored. For example, 3
				// of ine2 plus 2 of ine4 gives 230. A long is used so large totals do not
				// overflow.
				long ineCount = 0;
				ArrayList<Map<String, String>> ineMapArray = saveDatabase.getIneHistory();
				for (Map map : ineMapArray) {
					if (map.get("ine_kind").toString().equals("ine1")) {
						ineCount += Long.parseLong(map.get("ine_count").toString());
					}
					else if (map.get("ine_kind").toString().equals("ine2")) {
						ineCount += (Long.parseLong(map.get("ine_count").toString()) * 10);
					}
					else if (map.get("ine_kind").toString().equals("ine3")) {
						ineCount += (Long.parseLong(map.get("ine_count").toString()) * 20);
					}
					else if (map.get("ine_kind").toString().equals("ine4")) {
						ineCount += (Long.parseLong(map.get("ine_count").toString()) * 100);
					}
					else if (map.get("ine_kind").toString().equals("ine9")) {
						ineCount += Long.parseLong(map.get("ine_count").toString());
					}
				}
				int MaxIneElement12 = saveDatabase.getMaxIne12();
				int MaxIneElement10 = saveDatabase.getMaxIne10();
				// If the package cannot be looked up, version stays 0, and 0 is what gets
				// uploaded.
				int version = 0;
				try {
					PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
					version = packageInfo.versionCode;
				}
				catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
	    		
				String populationString = Integer.toString(population);
				String kindMyojiCountString = Integer.toString(kindMyojiCount);
				String flagString = Integer.toString(flag);
				String rareItemCountString = Integer.toString(rareItemCount);
				String mapSizeString = Integer.toString(mapSize);
				String kind2CountString = Integer.toString(kind2Count);
				String kind3CountString = Integer.toString(kind3Count);
				String satisfactionString = Integer.toString(satisfaction);
				String effectKind3String = Integer.toString((int)saveDatabase.getFitEffectKind3());
				String effectTotalString = Integer.toString((int)(saveDatabase.getFitEffectKind4() + saveDatabase.getFitEffectTotal()));
				String ineCountString = Long.toString(ineCount);
				String MaxIneElement12String = Integer.toString(MaxIneElement12);
				String MaxIneElement10String = Integer.toString(MaxIneElement10);
				String versionString = Integer.toString(version);

				// Every value is turned into a string before being handed to the upload task,
				// which runs on the thread pool and does not block onCreate.
				GameStatusUploadTask anotherTask = new GameStatusUploadTask(TopActivity.this,
					populationString,
					kindMyojiCountString,
					flagString,
					rareItemCountString,
					mapSizeString,
					satisfactionString,
					kind2CountString,
					kind3CountString,
					effectKind3String,
					effectTotalString,
					ineCountString,
					MaxIneElement12String,
					MaxIneElement10String,
					versionString
				);

				anotherTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	    		
				// Missions 11, 12 and 13 are updated from the population, surname-kind and
				// rare-item counts worked out above.
				startSync();
				saveDatabase.updateMissionProgress(11, population);
				saveDatabase.updateMissionProgress(12, kindMyojiCount);
				saveDatabase.updateMissionProgress(13, rareItemCount);

				// floor(random*1000)+1 always lands between 1 and 1000, so the resident surname is
				// taken from that rank range.
				double _rand = Math.floor(Math.random() * 1000) + 1;
				HashMap<String, String> topMyoji = gameDatabase.getMyojiByRank((int)_rand);
				saveDatabase.updateResidentMyoji(topMyoji.get("myoji_kanji").toString());
			}
			// bootTime is written on every launch, village or not, and it is written after
			// readLastBootTime has run.
			prefsEditor.putLong("bootTime", System.currentTimeMillis());
			prefsEditor.commit();
	
			// The first update check uses a default of 0, so a missing versionCode counts as
			// changed. The bonus check uses version0 as its default, so a missing key is not
			// "lower" and gives no bonus. Only a real upgrade, with a stored code below the
			// current one, and an existing village get the bonus.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
			int version0 = packageInfo.versionCode;
			
			//アップデートして初めて起動
			if (settings.getInt("versionCode", 0) != version0) {
				//アップデートプレゼントを渡す
				if (settings.getInt("versionCode", version0) < version0 && (settings.getString("uuid", "").length() != 0)) {

					// The capacity is taken before the bonus is added; the history row then
					// records it plus the bonus as the resulting amount.
					long nToreiAmount = CapacityCalculator.calculate(this);
					long presentIne = 1000;
	        		
					// The fixed bonus of 1000 rice is added to the save first, and only then is
					// the dialog shown and the history row written.
					saveDatabase.addInePoints(false, presentIne);
		    		
					MessageDialog alv = new MessageDialog(TopActivity.this);
					alv.title = "アップデート特典";
					alv.message = "バージョンアップありがとうございます。" + presentIne + "稲をプレゼントいたしました！";
					alv.requestCode = 100;
					alv.positiveText = "OK";
					alv.show();
					
					saveDatabase.insertIneUseHistory("3", "アップデート特典", "", "ine1.png", presentIne, (nToreiAmount + presentIne));
				}
        		
				if (settings.getInt("versionCode", 0) != 0) {
					int oldVersion = settings.getInt("versionCode", 0);
				}
        		
				// ミッションのアップデート
				ArrayList<Map<String, String>> missions = gameDatabase.getNonDailyMissions();
				// Only non-daily missions missing from the save get a new row, with a starting
				// progress of 0, so missions the player already has keep their progress.
				for (Map map : missions) {
					HashMap<String, String> mission = saveDatabase.getMission(Integer.parseInt(map.get("mission_id").toString()));
    				
					if (mission.isEmpty()) {
						saveDatabase.insertMission(
							Integer.parseInt(map.get("mission_id").toString()),
							Integer.parseInt(map.get("target").toString()),
							Integer.parseInt(map.get("kind").toString()),
							0
						);
					}
				}

				// Mission 14 is recalculated from the rice-use history after an update.
				int ineUseHistoryCount = saveDatabase.countIneUseHistoryByName();
				saveDatabase.updateMissionProgress(14, ineUseHistoryCount);
    			
				// Storing the new version code makes this block run only once per update.
				prefsEditor.putInt("versionCode", version0);
				prefsEditor.commit();
			}
			else {
				// ApiTask runs only on launches where the version has not changed.
				new ApiTask(TopActivity.this, version0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			
			// Mission 10 is refreshed on every launch from the stored satisfactionLevel, or 0 if
			// none is stored.
			int satisfactionLevel = settings.getInt("satisfactionLevel", 0);
			saveDatabase.updateMissionProgress(10, satisfactionLevel);
			    		
		}
		catch (SQLiteException e) {
			e.printStackTrace();
			// A database error in the block above starts DataSyncTask mode 0; other exceptions are
			// only logged.
			new DataSyncTask(TopActivity.this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
     
	}
	
	//同期タスクを開始
	public void startSync() {
		// Each call starts a new task; calls are not merged or deduplicated.
		new SyncTask(TopActivity.this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Only the top menu, request code 111, is handled here. which chooses the item: 0 opens my
	 * page, 1 backs up, 2 transfers data, 3 opens how-to, 4 runs the loader flow, 5 opens about, 6
	 * and 7 sync, and 8 opens the inquiry page.
	 */
	@Override
	public void onDialogItemSelected(int requestCode, int which, Bundle arg2) {
		if (requestCode != 111) return;

		try {
			if (which == 0) {
				// Items 0, 1 and 4 need an existing village (a non-empty uuid); without one they
				// show a notice dialog with request code 100 instead.
				if (prefs.getString(getText(R.string.uuid).toString(), "").length() != 0) {
					startActivity(new Intent(TopActivity.this, UserMyPageActivity.class));
					return;
				}
				MessageDialog alv = new MessageDialog(TopActivity.this);
				alv.title = "お知らせ";
				alv.message = "まだ村が作られていません。村を作ると、マイページで情報の変更ができます。";
				alv.requestCode = 100;
				alv.positiveText = "OK";
				alv.show();
			}
			else if (which == 1) {
				if (prefs.getString(getText(R.string.uuid).toString(), "").length() != 0) {
					MessageDialog alv = new MessageDialog(TopActivity.this);
					alv.title = "データをバックアップ";
					alv.message = "他の端末へゲームを引き継ぐため、データをバックアップします。\nよろしいですか？\n※他OS版とは稲の引き継ぎはできません";
					// Request code 101 comes back to onResult, which starts the backup only when
					// the user presses OK.
					alv.requestCode = 101;
					alv.positiveText = "OK";
					alv.negativeText = "キャンセル";
					alv.show();
					return;
				}
				MessageDialog alv = new MessageDialog(TopActivity.this);
				alv.title = "お知らせ";
				alv.message = "まだ村が作られていません";
				alv.requestCode = 100;
				alv.positiveText = "OK";
				alv.show();
			}
			else if (which == 2) {
				//データの引き継ぎ
				Dialog dialog;
				Window window;
				ColorDrawable drawable;
				// Both branches build the same password dialog. The DialogInputListener mode (0 or
				// 1) and the cancel id (23 or 24) tell the rest of the code whether an existing
				// village will be overwritten.
				if (prefs.getString(getText(R.string.uuid).toString(), "").length() != 0) {
					dialog = new Dialog(this);
					dialog.setContentView(R.layout.dialog_password);
					dialog.setTitle("データを引き継ぐ");
					((TextView) dialog.findViewById(R.id.dialogMessageText))
							.setText("引き継ぎパスワードを入力してください。この端末でプレイしている村の情報は引き継ぎ元の村に置き換えられ、消えてしまいますのでご注意ください。\n※他OS版とは稲の引き継ぎはできません");
					dialog.findViewById(R.id.dialogOkButton).setOnClickListener(new DialogInputListener(this, dialog, 0));
					dialog.findViewById(R.id.dialogCancelButton).setOnClickListener(new DismissDialogListener(dialog, 23));
					window = dialog.getWindow();
					drawable = new ColorDrawable(0);
				}
				else {
					dialog = new Dialog(this);
					dialog.setContentView(R.layout.dialog_password);
					dialog.setTitle("データを引き継ぐ");
					((TextView) dialog.findViewById(R.id.dialogMessageText))
							.setText("引き継ぎパスワードを入力してください\n※他OS版とは稲の引き継ぎはできません");
					dialog.findViewById(R.id.dialogOkButton).setOnClickListener(new DialogInputListener(this, dialog, 1));
					dialog.findViewById(R.id.dialogCancelButton).setOnClickListener(new DismissDialogListener(dialog, 24));
					window = dialog.getWindow();
					drawable = new ColorDrawable(0);
				}
				// The dialog's window gets a fully transparent background, so only the custom
				// layout is visible.
				window.setBackgroundDrawable(drawable);
				dialog.show();
				return;
			}
			else if (which == 3)	startActivity(new Intent(TopActivity.this, HowToUseTopActivity.class));
			else if (which == 4) {
				// The progress dialog is shown first, and a failure to show it is ignored so the
				// loader is still created.
				if (prefs.getString(getText(R.string.uuid).toString(), "").length() != 0) {
					try {
						progressDialog = ProgressDialogFragment.newInstance("処理中です。\nしばらくお待ちください。");
						progressDialog.show(getSupportFragmentManager(), "Tag");
					}
					catch (Exception e) {
					}

					// This replaces any existing adLoader without calling c() on the old one;
					// onDestroy only handles the current loader.
					BillingAndPushCallback callback = new BillingAndPushCallback(TopActivity.this);
					adLoader = new com.google.android.gms.internal.measurement.H1_2(TopActivity.this, callback);
					return;
				}
				MessageDialog alv = new MessageDialog(TopActivity.this);
				alv.title = "お知らせ";
				alv.message = "まだ村が作られていません";
				alv.requestCode = 100;
				alv.positiveText = "OK";
				alv.show();
			}
			else if (which == 5)	startActivity(new Intent(TopActivity.this, AboutActivity.class));
			else if (which == 6)	new SyncTask(TopActivity.this, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else if (which == 7)	new SyncTask(TopActivity.this, 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else if (which == 8) {
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www2.game-inquiry.example/gameInquiryOther/main.htm?app=myojiSengoku3&os=Android"));
				startActivity(intent);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	        
	}

	/**
	 * Only the top menu reports a cancel with a toast; other request codes are ignored.
	 */
	@Override
	public void onCancelled(int requestCode) {
		if (requestCode == 111) {
			Toast.makeText(this, "cancelled", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onDialogShown() {
		
	}

	//ダイアログの選択時処理
	@Override
	public void onResult(int requestCode, int resultCode, Bundle bundle) {
		// Request codes: 101 confirms a backup, 102 is ignored, 103 exits the process, 104 and 106
		// download a database, and 105 continues from the start screen. Every other code,
		// including 100 from the notice dialogs, falls through with no action.
		if (requestCode == 101) {

			if (resultCode == Activity.RESULT_OK) {
				new DataSyncTask(TopActivity.this, 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			return;
		}
		else if (requestCode == 102) {
			return;
		}
		else if (requestCode == 103) {
        	
			// System.exit ends the whole process, so the return after it never runs.
			System.exit(0);
        	
			return;
		}
		else if (requestCode == 104) {

			if (resultCode == Activity.RESULT_OK) {
				String serverFileName = bundle.getString("fileName");
				int gameDbId = bundle.getInt("gameDbId");

				// 104 and 106 differ only in the origin tag passed to DatabaseDownloadTask,
				// "start" or "menu". Both read "fileName" and "gameDbId" from the bundle, so a
				// RESULT_OK without a bundle would throw here.
				DatabaseDownloadTask downloadTask = new DatabaseDownloadTask(this, serverFileName, gameDbId, "start");

				downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
		else if (requestCode == 105) {

			if (resultCode == Activity.RESULT_OK) {
				String uuid = prefs.getString(getText(R.string.uuid).toString(), "");
	        	
				// Without a village the opening flow starts and this screen stays in the back
				// stack; with one, the village screen replaces this one.
				if (uuid.length() == 0) {
					startActivity(new Intent(TopActivity.this, OpeningActivity.class));
				}
				else {
					startActivity(new Intent(TopActivity.this, VillageActivity.class));
					finish();
				}
			}
		} 
		else if (requestCode == 106) {

			if (resultCode == Activity.RESULT_OK) {
				
				String serverFileName = bundle.getString("fileName");
				int gameDbId = bundle.getInt("gameDbId");

				DatabaseDownloadTask downloadTask = new DatabaseDownloadTask(this, serverFileName, gameDbId, "menu");

				downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}

		return;

	}

	/**
	 * Reads one byte at a time until end of stream. The buffered writer must be flushed before
	 * toByteArray, or the bytes still in its buffer would be lost. On an IOException, the bytes
	 * read so far are returned. The input stream is left open for the caller to close.
	 */
	public static byte[] readStreamBytes(FileInputStream in) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		BufferedOutputStream writer = new BufferedOutputStream(buffer);
	
		int c = 0;
		try {
		
			while ( (c = in.read()) != -1) {
				writer.write(c);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				writer.flush();
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return buffer.toByteArray();
	}
	
    /**
     * Deletes depth-first: children go before their directory, because a non-empty directory
     * cannot be deleted. A path that does not exist returns straight away.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (!fileOrDirectory.exists())	return;
    	
        if (fileOrDirectory.isDirectory()) {
        	for (File child : fileOrDirectory.listFiles()) {
        		deleteRecursive(child);
        	}
        }
	
        fileOrDirectory.delete();
    	
    }

    @Override
    public void onStop() {
    	super.onStop();

        // play(-1) is called only when the player's state is 2; onResume later calls play with the
        // title track again.
        if (MusicPlayer.getInstance(TopActivity.this).state == 2) {
        	MusicPlayer.getInstance(TopActivity.this).play(-1);
        }
    }

    @Override
    public void onDestroy() {
    	
    	// adLoader is null unless onCreate or menu item 4 created it.
    	if (adLoader != null) adLoader.c();

    	super.onDestroy();
    }

    @Override
    public void onPause() {
       	super.onPause();
    	
    	// Pausing here and playing again in onResume keeps the music in step with whether the
    	// screen is visible.
    	MusicPlayer.getInstance(TopActivity.this).pause();
    }
   	
    @Override
    public void onResume() {
       	super.onResume();
    	
    	MusicPlayer.getInstance(TopActivity.this).play(R.raw.bgm_top);
    }
    
    /**
     * Runs on every focus change, including losing focus. It uses the width from the laid-out
     * view, which is not available yet in onCreate.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        ImageView background = (ImageView)findViewById(R.id.topBackground);
        // Height is width times 2436 over 1125, with integer division after the multiplication so
        // precision is kept; for example, width 1080 gives 2338.
        int height = background.getWidth() * 2436 / 1125;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(background.getWidth(), height);
        layoutParams.gravity = (Gravity.TOP | Gravity.LEFT);
        layoutParams.setMargins(0, 0, 0, 0);
        background.setLayoutParams(layoutParams);
        background.invalidate();
        
    }
	
	/**
	 * Makes a blocking HTTP request, so it must not run on the main thread, where Android throws
	 * NetworkOnMainThreadException. It returns 0 on any failure: a non-200 status, an empty or
	 * "fail" body, or a missing or non-integer "USERID".
	 */
	public int fetchUserId() {

		int userId = 0;
		// Protocol and domain come from string resources; the uuid is URL-encoded as the only
		// query parameter.
		String url = getText(R.string.serverProtocol).toString() + getText(R.string.serverDomain).toString() + "/myojiSengoku3Web/userMyPageJSON.htm?";

		SharedPreferences prefs = getSharedPreferences(getText(R.string.PrefName).toString(), DEFAULT_MODE);

		try {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	
			params.add(new BasicNameValuePair("uuid", prefs.getString(getText(R.string.uuid).toString(), "")));
	        
			String paramString = URLEncodedUtils.format(params, "UTF-8");
	
			HttpGet request = new HttpGet(url + paramString);
			request.setHeader("ClientName", "myojiAndroid");

			// try-with-resources closes both the response and the client, even when the status
			// check throws.
			try (CloseableHttpClient client = HttpClients.createDefault();
					CloseableHttpResponse httpResponse = client.execute(request)) {
	        
				if (httpResponse.getStatusLine().getStatusCode() != 200) {
					throw new Exception("");
				}

				String resultString = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");

				if (resultString != null && resultString.length() != 0 && !resultString.equals("fail")) {
					JSONObject json = new JSONObject(resultString);

					// If "USERID" is missing, json.get throws a JSONException, which the outer
					// catch handles, so userId stays 0.
					if (json.get("USERID") != null)
						userId = json.getInt("USERID");
				}
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return userId;
	
	}

}

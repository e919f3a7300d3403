/*
 * Shows the battle screen for attacking a foreign country. It needs the target's data as a
 * serializable map under the intent extra "countryMap"; without it, it returns to AsiaActivity at
 * once. onCreate reads the player's data from Sengoku3Database and shows up to four fitted item
 * images, the enemy image and the bonus values. It then derives attack and defense strength from
 * the total population, the country's power value and random factors. It wires the buttons to
 * AsiaBattleButtonListener instances built with this activity and adds the red and blue gauge
 * bars. A dialog result with id 101 sends the player back to AsiaActivity.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import app.click.DialogResultListener;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

// バトル画面アクティビティクラス（外国攻略用）
public class AsiaBattleActivity extends AdActivity implements DialogResultListener{

	// フィールド変数
	public GameDatabase gameDb;								// メイン処理用データベースクラスの変数
	public Sengoku3Database playerDb;						// プレイヤーのステータス情報が入ったデータベースクラスの変数
	public AttackTimerTask adHolder = null;
	public Timer timer = null;
	public Map countryMap;									// 攻め込もうとする国の情報
	public TextView titleText;
	public final Handler uiHandler = new Handler();
	public int gaugePosition;								// ゲージの現在値
	/**
	 * Gold bonus from the fitted items' kind 3 effect; after it is displayed it is raised by 5%
	 * when spouseKind is "5".
	 */
	public double goldBonus;
	/**
	 * Rice bonus from the fitted items' kind 4 effect; it is shown rounded up and not changed
	 * afterwards.
	 */
	public double riceBonus;
	public double attackPower;								// 攻撃力
	public double defensePower;								// 防御力
	public int attempts = 0;
	public boolean finished = false;
	public View redBar;										// 赤ゲージバー
	public View blueBar;									// 青ゲージバー
	public float density;									// 端末のdensity
	public MediaPlayer bgmPlayer;
	public MediaPlayer sePlayer;
	public MediaPlayer cancelPlayer;


	// リスナーの定義
	public final AsiaBattleButtonListener attackClickListener = new AsiaBattleButtonListener(this, 0);				// 攻撃開始ボタンタッチリスナー
	/**
	 * Each listener carries a mode number, but onCreate attaches only modes 0 and 4 to buttons,
	 * with mode 4 shared by the retreat, spouse and gift buttons.
	 */
	public final AsiaBattleButtonListener retreatClickListener = new AsiaBattleButtonListener(this, 1);
	public final AsiaBattleButtonListener spouseClickListener = new AsiaBattleButtonListener(this, 2);
	public final AsiaBattleButtonListener giftClickListener = new AsiaBattleButtonListener(this, 3);
	public final AsiaBattleButtonListener battleClickListener = new AsiaBattleButtonListener(this, 4);			// 3つのボタン共通のタッチリスナー

	// ダイアログの結果受け取り時のイベント
	@Override
	public final void onResult(int callbackId, int which, Bundle data) {
		// Only the dialog with id 101 leads anywhere; other ids are ignored. Calling finish()
		// after startActivity removes this screen so the player cannot come back to it.
		if(callbackId == 101) {
			// 外国攻略画面へ戻る
			Intent intent = new Intent(this, AsiaActivity.class);
			startActivity(intent);
			finish();
		}
	}
	@Override
	public final void onCancelled(int callbackId) {
		// ここでは何もしない
	}

	/* ****************************************
	 * Activity中止時処理メソッド
	 * **************************************** */
	@Override
	public final void onStop() {
		super.onStop();
		// When the shared MusicPlayer reports state 2, play is called with -1 as this screen
		// stops; in any other state the player is left alone.
		if (MusicPlayer.getInstance(this).state == 2) {
			MusicPlayer.getInstance(this).play(-1);
		}
	}

	/* ****************************************
	 * Activity作成時処理メソッド
	 * **************************************** */
	@Override
	public final void onCreate(Bundle savedInstanceState) {

		SharedPreferences settings;

		super.onCreate(savedInstanceState);

		// レイアウトファイルの指定
		setContentView(R.layout.activity_asia_battle);

		// countryMap is read from the intent, which is kept when the activity is recreated, so it
		// is also set again on a restore.
		if(countryMap == null){
				// 呼び出し元からの引数判定処理
				if(getIntent().getExtras() == null || getIntent().getExtras().get("countryMap") == null){
					// 引数がない場合は外国攻略画面へ
					Intent intent = new Intent(this, AsiaActivity.class);
					startActivity(intent);
					finish();
					// The early return keeps the rest of onCreate, which reads countryMap
					// throughout, from running without it.
					return;
				}else{
					// 引数を設定
					countryMap = (Map)getIntent().getExtras().getSerializable("countryMap");
				}
		}


		// データベースクラスのインスタンス化
		getResources().getAssets();
		gameDb = GameDatabase.getInstance(AsiaBattleActivity.this);
		gameDb.getReadableDatabase();

		getResources().getAssets();
		playerDb = Sengoku3Database.getInstance(this);
		playerDb.getReadableDatabase();

		bgmPlayer = MediaPlayer.create(AsiaBattleActivity.this, R.raw.bgm2);
		cancelPlayer = MediaPlayer.create(AsiaBattleActivity.this, R.raw.se_cancel);
		sePlayer = MediaPlayer.create(AsiaBattleActivity.this, R.raw.se1);

		// 家の情報を取得
		settings = getSharedPreferences(getText(R.string.settingsName).toString(), Context.MODE_PRIVATE);            // ゲーム用設定の格納されたSharedPreferencesオブジェクトを取得

		// タイトルの変更
		TextView titleView = findViewById(R.id.title_txt);
		// head_name and country_name must both be present in countryMap; a missing key makes
		// toString() throw NullPointerException here.
		titleView.setText(countryMap.get("head_name").toString() + "(" + countryMap.get("country_name").toString() + ")に攻め込みました");


		// 装備している道具の取得
		ArrayList selectItemList = playerDb.getFittedItems();                                          // 選択している道具の詳細データ読み込み
		if(selectItemList.size() != 0){
			for(int i = 0; i < selectItemList.size(); i++){
				// Only the first four fitted items get an image, one per fittedTool_img slot; any
				// further items are skipped.
				if(i < 4) {
					Map selectItem = (Map) selectItemList.get(i);
					try {
						File itemImageFile;
						// Kinds 2 and 3 share the /item/2/ folder. Kind 4 inserts "_1" before
						// ".png", so a.png becomes a_1.png. Any other kind looks in the files
						// directory itself, because filePath stays empty.
						String filePath = "";

						// 道具の種類ごとに画像ファイルの場所を決める
						if (selectItem.get("item_kind").toString().equals("1")) {
							filePath = "/item/1/";
							itemImageFile = new File(this.getFilesDir() + filePath + selectItem.get("item_image").toString());
						} else if (selectItem.get("item_kind").toString().equals("2") || selectItem.get("item_kind").toString().equals("3")) {
							filePath = "/item/2/";
							itemImageFile = new File(this.getFilesDir() + filePath + selectItem.get("item_image").toString());
						} else if (selectItem.get("item_kind").toString().equals("4")) {
							filePath = "/item/4/";
							itemImageFile = new File(this.getFilesDir() + filePath + selectItem.get("item_image").toString().replace(".png", "_1.png"));
						} else if (selectItem.get("item_kind").toString().equals("5")) {
							filePath = "/item/5/";
							itemImageFile = new File(this.getFilesDir() + filePath + selectItem.get("item_image").toString());
						} else {
							itemImageFile = new File(this.getFilesDir() + filePath + selectItem.get("item_image").toString());
						}
						// 画像をImageViewに設定する
						if (i == 0) {
							ImageView fittedTool1 = (ImageView) findViewById(R.id.fittedTool_img1);                            // 所持している道具1つ目の画像
							// Picasso loads the file off the main thread, and fit() with
							// centerCrop() scales it to the ImageView's measured size, cropping
							// the overflow.
							RequestCreator request = Picasso.get().load(itemImageFile);
							request.fit();
							request.centerCrop();
							request.into(fittedTool1);
						} else if (i == 1) {
							ImageView fittedTool2 = (ImageView) findViewById(R.id.fittedTool_img2);
							RequestCreator request = Picasso.get().load(itemImageFile);
							request.fit();
							request.centerCrop();
							request.into(fittedTool2);
						} else if (i == 2) {
							ImageView fittedTool3 = (ImageView) findViewById(R.id.fittedTool_img3);
							RequestCreator request = Picasso.get().load(itemImageFile);
							request.fit();
							request.centerCrop();
							request.into(fittedTool3);
						} else if (i == 3) {
							ImageView fittedTool4 = (ImageView) findViewById(R.id.fittedTool_img4);
							RequestCreator request = Picasso.get().load(itemImageFile);
							request.fit();
							request.centerCrop();
							request.into(fittedTool4);
						}
					} catch (Exception e) {
						// A failure for one item is printed and the loop moves on, so the
						// remaining slots are still filled.
						e.printStackTrace();
					}
				}
			}
		}

		/* ****************************************
		• 初期ゲージ設定　初期値はゼロ
		**************************************** */
		gaugePosition = 0;

		// 外国画像の設定
		try {
			ImageView enemy_flag_img = (ImageView) findViewById(R.id.wall);
			// The image is picked from assets by country_id, so id 3 opens
			// country/enemy_country3.png. If it cannot be opened, the exception is printed and the
			// wall view is left unchanged.
			InputStream is = getResources().getAssets().open("country/enemy_country" + countryMap.get("country_id").toString() + ".png");
			Bitmap b = BitmapFactory.decodeStream(is);
			enemy_flag_img.setImageBitmap(new SoftReference<Bitmap>(b).get());
			is.close();
		}catch(Exception e){
			e.printStackTrace();
		}


		// ボーナス計算
		goldBonus = playerDb.getFitEffectKind3();
		riceBonus = playerDb.getFitEffectKind4();

		// 家の情報の表示
		((TextView)findViewById(R.id.taisei_txt)).setText(settings.getString("myoji","") + "家の情報");

		// 補正値の表示
		((TextView)findViewById(R.id.goldbonus_count)).setText("★x" + Integer.toString((int)Math.ceil(goldBonus)));	// ★x{補正値}
		((TextView)findViewById(R.id.upmize_count)).setText("★x" + Integer.toString((int)Math.ceil(riceBonus)));	// ★x{補正値}

		// 配偶者の種類による補正値の計算
		if(playerDb.getDefaultValue("spouseKind").equals("5")){
			// This increase happens after the gold bonus is displayed, so the shown ★ value does
			// not include it.
			goldBonus = goldBonus * 1.05;		// 配偶者の種類が5の場合は、補正値が５％上昇する
		}

		// 攻撃・防御力の計算
		attackPower = 0;
		defensePower = 0;
		int samuraiCount = playerDb.getTotalPopulation();
		double attackPowerSpan = 0;

		// The population is scaled by tier. For example, 50 gives 50/5 = 10, and 200 gives
		// 200/(500/200) = 80, which is the count squared over 500. 800 stays 800, 2000 gives
		// 2000/0.9 ≈ 2222, and from 50000 up the count is doubled.
		if(samuraiCount < 100)
			attackPowerSpan = (double)samuraiCount / 5.0;
		else if(samuraiCount < 500)
			attackPowerSpan = (double)samuraiCount / (500.0 / (double)samuraiCount);
		else if(samuraiCount < 1000)
			attackPowerSpan = (double)samuraiCount;
		else if(samuraiCount < 3000)
			attackPowerSpan = (double)samuraiCount / 0.9;
		else if(samuraiCount < 5000)
			attackPowerSpan = (double)samuraiCount / 0.8;
		else if(samuraiCount < 10000)
			attackPowerSpan = (double)samuraiCount / 0.7;
		else if(samuraiCount < 50000)
			attackPowerSpan = (double)samuraiCount / 0.6;
		else
			attackPowerSpan = (double)samuraiCount / 0.5;

		// The country's "power" value acts as a percentage added to the span in both strength
		// formulas below.
		int power = x1_2.e("power", countryMap);

		// 攻撃力の計算
		attackPower = attackPowerSpan + ((attackPowerSpan * (double)power)  / 100.0);
		// Attack and defense each use their own Math.random() call, so they vary independently.
		// Example with span 80 and power 20: 80 + 16 = 96; times (1 + r) * 2 this gives 192 up to
		// just under 384; times 0.6 it gives 115.2 up to just under 230.4.
		attackPower = attackPower * (1.0 + Math.random()) * 2.0;
		attackPower = attackPower * 0.6;							// 攻撃力を下げる

		// 防御力の計算
		defensePower = 0.8 * attackPowerSpan + ((0.8 * attackPowerSpan * (double)power)  / 100.0);
		// Defense starts from 80% of the span. With the same numbers, 76.8 becomes 153.6 up to
		// just under 307.2, and then 92.16 up to just under 184.32 after the 0.6 cut.
		defensePower = defensePower * (1.0 + Math.random()) * 2.0;
		defensePower = defensePower * 0.6;							// 防御力を下げる

		((TextView)findViewById(R.id.gunnbi_count)).setText("★x" + Integer.toString((int)Math.ceil(attackPower)));	// ★x{補正値}
		((TextView)findViewById(R.id.bouei_count)).setText("★x" + Integer.toString((int)Math.ceil(defensePower)));	// ★x{補正値}

		// イベントリスナーの登録
		final Button attackstartBtn = (Button)findViewById(R.id.startButton);												// 攻撃開始ボタン
		// The start button gets mode 0, while retreat, spouse and gift all share the single mode 4
		// listener rather than modes 1 to 3.
		attackstartBtn.setOnClickListener(attackClickListener);

		final View retreatBtn = findViewById(R.id.retreat_btn);
		retreatBtn.setOnClickListener(battleClickListener);

		final View spouseBtn = findViewById(R.id.spouse_btn);
		spouseBtn.setOnClickListener(battleClickListener);

		final View giftBtn = findViewById(R.id.gift_btn);
		giftBtn.setOnClickListener(battleClickListener);

		// ゲージ部分の設定
		density = getResources().getDisplayMetrics().density;                // 端末のdensityを取得

		// 赤色のViewオブジェクトを作成し、サイズを設定
		redBar = new View(this);
		// Each bar is 200 by 20 dp converted to pixels, for example 400 by 40 px at density 2.0;
		// the int cast drops any fraction.
		final int redWidth = (int) (200 * density);
		final int redHeight = (int) (20 * density);
		redBar.setBackgroundColor(Color.RED);                                     // 赤色
		FrameLayout.LayoutParams layoutRed = new FrameLayout.LayoutParams(redWidth, redHeight);
		// Anchored at the top-left corner of its FrameLayout with zero margins.
		layoutRed.gravity = Gravity.LEFT | Gravity.TOP;
		layoutRed.setMargins(0, 0, 0, 0);
		redBar.setLayoutParams(layoutRed);

		// 青色のViewオブジェクトを作成し、サイズを設定
		blueBar = new View(this);
		final int blueWidth = (int) (200 * density);
		final int blueHeight = (int) (20 * density);
		blueBar.setBackgroundColor(Color.BLUE);                                     // 青色
		FrameLayout.LayoutParams layoutBlue = new FrameLayout.LayoutParams(blueWidth, blueHeight);
		layoutBlue.gravity = Gravity.LEFT | Gravity.TOP;
		layoutBlue.setMargins(0, 0, 0, 0);
		blueBar.setLayoutParams(layoutBlue);

		// FrameLayoutを取得してViewを追加
		FrameLayout layoutLeft = (FrameLayout) findViewById(R.id.frame_left);
		FrameLayout layoutRight = (FrameLayout) findViewById(R.id.frame_right);
		// The red bar goes into frame_left and the blue one into frame_right; both start at full
		// width while gaugePosition is 0.
		layoutLeft.addView(redBar);
		layoutRight.addView(blueBar);
	}

	// 一時停止
	@Override
	public final void onPause() {
		super.onPause();
		// The shared MusicPlayer is paused here and onResume plays bgm_battle again, so the music
		// follows the screen's visibility.
		MusicPlayer.getInstance(this).pause();
	}

	// 再開
	@Override
	public final void onResume() {
		super.onResume();
		MusicPlayer.getInstance(this).play(R.raw.bgm_battle);
	}

	//フォーカスの変化を検知
	@Override
	public final void onWindowFocusChanged(boolean hasFocus){

		super.onWindowFocusChanged(hasFocus);

		// 背景画像の高さを幅に合わせて調整する
		ImageView bg = findViewById(R.id.menu_bgimg);
		final int imgWidth = bg.getWidth();
		// Keeps the 1125:2436 ratio of the background image, multiplying before dividing in
		// integers. A 540 px wide view gets 540 * 2436 / 1125 = 1169 px of height. This runs on
		// every focus change, whether focus is gained or lost, and a width of 0 gives a height of
		// 0.
		final int imgHeight = imgWidth * 2436 / 1125;
		FrameLayout.LayoutParams layoutMenu = new FrameLayout.LayoutParams(imgWidth, imgHeight);
		layoutMenu.gravity = Gravity.LEFT | Gravity.TOP;
		layoutMenu.setMargins(0, 0, 0, 0);
		bg.setLayoutParams(layoutMenu);
		bg.invalidate();

	}

	// バックボタン押下でも、画面遷移させたくない
	@Override
	public final void onBackPressed() {
		// skip this
	}
}

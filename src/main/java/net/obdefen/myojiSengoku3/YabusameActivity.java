/*
 * Runs the yabusame mini-game screen. onCreate loads the layout, opens both databases, prepares
 * sound players, loads a local page into the background WebView and shows a how-to-play dialog
 * with request code 101. onResult handles that dialog. On OK it records the play time under
 * yabusameTime, starts a repeating one-second AttackTimerTask and the mountain animation; on any
 * other result it returns to VillageActivity. For request code 102 it builds a centered overlay
 * with a one-second countdown task when adView2 is set, and otherwise returns to the village.
 * onRewardEarned moves yabusameTime four hours into the past.
 */
package net.obdefen.myojiSengoku3;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.ads.M4_2;
import com.google.android.gms.internal.ads.Yc;

import java.util.ArrayList;
import java.util.Timer;

import dialog.MessageDialog;
import app.click.DialogResultListener;
import rewards.ActivityListener;
import nativebridge.TouchListener;

public class YabusameActivity
	extends AdActivity
	implements DialogResultListener, ActivityListener {
	public long points = 0;
	public int count = 0;
	/**
	 * Holds seconds, not milliseconds, and stays 0 until play starts in onResult.
	 */
	public long startTime = 0l;
	public String pointsText = "0";
	public final ArrayList list = new ArrayList();
	/**
	 * Stays 0 until the first onWindowFocusChanged call, yet onResult multiplies every overlay
	 * size by it.
	 */
	public float density;
	public MediaPlayer arrowSound, bgmPlayer;
	public AttackTimerTask clockTask = null;
	public Timer timer = null;
	public final Handler handler = new Handler();
	public ImageView arrowImage;
	public Sengoku3Database saveData;
	public DelayedPostTask countdownTask = null;
	public Timer countdownTimer = null;
	public Yc adView2;
	/**
	 * Starts at 5, the same count the ad overlay message announces.
	 */
	public int delaySeconds = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yabusame);
		if (savedInstanceState != null) {
			savedInstanceState.isEmpty();
		}

		getResources().getAssets();
		GameDatabase gameSimpleDbHelper = GameDatabase.getInstance(this);
		gameSimpleDbHelper.getReadableDatabase();
		getResources().getAssets();
		Sengoku3Database saveDataDb = Sengoku3Database.getInstance(this);
		saveData = saveDataDb;
		saveDataDb.getReadableDatabase();
		MediaPlayer unusedPlayer = MediaPlayer.create(this, R.raw.bgm_358);
		if (unusedPlayer != null) {
			unusedPlayer.release();
		}
		// MediaPlayer.create returns null when it cannot prepare the resource, which is why
		// onDestroy checks both players before releasing them.
		arrowSound = MediaPlayer.create(this, R.raw.arrow_sound);
		bgmPlayer = MediaPlayer.create(this, R.raw.bgm_yabusame);

		//タッチイベントリスナを設定する
		TouchListener onNetworkTouchListener
			= new TouchListener(1);
		findViewById(R.id.backgroundWebView).setOnTouchListener(onNetworkTouchListener);

		TextView mPointsText = (TextView)findViewById(R.id.pointsText);
		// points is still 0 here, so the label starts as 0稲.
		mPointsText.setText(points + "稲");

		TextView leftTimeText = (TextView)findViewById(R.id.leftTimeText);
		leftTimeText.setText("残り時間 60秒");

		final MessageDialog dialog1 = new MessageDialog(this);
		dialog1.title = "流鏑馬の遊び方";
		dialog1.message = "馬に乗り、たくさんの的を射掛けましょう。\n\n画面上に的が出てきたら、画面下部の武士をタップします。\n矢が放たれ、的を射ることができたら稲ポイントが手に入ります。的の距離によって得られる稲ポイントは変わります。\n制限時間は60秒です。時間内にたくさん的に当てましょう。\n\n矢は前に放たれますので、タイミングを見計らって弓を射ってください。\n\nなお、一度プレイすると次にできるようになるまでしばらく時間が必要になりますのでご注意ください。\n";
		// onResult checks this code to decide between starting the game and leaving for the
		// village.
		dialog1.requestCode = 101;
		dialog1.positiveText = "流鏑馬スタート";
		dialog1.negativeText = "今はしない";
		dialog1.showClose = false;
		dialog1.show();

		// 矢を射る
		findViewById(R.id.attackBtn).setOnClickListener(new YabusameClickListener(this, 0));

		WebView backgroundView = (WebView)findViewById(R.id.backgroundWebView);
		//HTMLファイルを読み込む
		backgroundView.loadUrl("file:///android_asset/html/yabusame_back.html");
		//ＪａｖａＳｃｒｉｐｔが動作できるようにする
		backgroundView.getSettings().setJavaScriptEnabled(true);

		MobileAds.a(this, new AdLoadListener(this, 2));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// This runs on every focus change, but the arrow ImageView is created and added only on
		// the first gain of focus. attackBtn's left, top and width are only
		// meaningful after layout, so the arrow is placed here rather than in onCreate.
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		density = metrics.density;
		// Falls back to scaledDensity only when density reads as exactly zero.
		if(density==0.0){
			density = metrics.scaledDensity;
		}

		if (!hasFocus || arrowImage != null) {
			return;
		}

		// 矢を射る
		Button attackBtn = (Button)this.findViewById(R.id.attackBtn);
		arrowImage = new ImageView(this);
		arrowImage.setImageResource(R.drawable.yabusame_arrow);
		FrameLayout.LayoutParams arrowImageParams = new FrameLayout.LayoutParams(
				(int)(10f*density),
				(int)(80f*density));
		arrowImageParams.gravity = Gravity.LEFT | Gravity.TOP;
		// Example: a button at left 100 px, 200 px wide and top 900 px, at density 2, gives
		// arrowLeft 200, a left margin of 240 and a top margin of 880. The arrow is 20 by 160 px.
		int arrowLeft = attackBtn.getLeft() + (attackBtn.getWidth()/2);
		arrowImageParams.setMargins(
			(int)(arrowLeft + 20f*density),
			(int)(attackBtn.getTop() - 10f*density),
			0,0);
		arrowImage.setLayoutParams(arrowImageParams);

		FrameLayout frameLayout = (FrameLayout)findViewById(R.id.base_frame_layout);
		frameLayout.addView(arrowImage);
		arrowImage.bringToFront();
	}

	@Override
	public void onBackPressed() {
		// The back key is ignored, so the screen is left only through the dialog or button paths
		// that start VillageActivity.
		return;
	}
	
	@Override
	public void onResult(int requestCode,int resultCode,Bundle data){
		if(requestCode == 101){
			if(resultCode == Activity.RESULT_OK){
				// The timestamp is saved as soon as play is accepted, so any wait is counted from
				// the start of play rather than its end.
				saveData.saveDefault("yabusameTime", Long.toString(System.currentTimeMillis()));

				startTime = System.currentTimeMillis()/1000;

				clockTask = new AttackTimerTask(this, 12);
				timer = new Timer(true);
				// The first tick comes after one second and then every second. Timer(true) runs on
				// a daemon thread, which does not keep the process alive.
				timer.schedule(clockTask,1000,1000);

				// 背景のアニメーションを開始する
				View mountainArea = findViewById(R.id.mountainArea);
				// The cast requires mountainArea's background to be an AnimationDrawable; any
				// other drawable throws ClassCastException here.
				AnimationDrawable annicactiAnime = (AnimationDrawable)mountainArea.getBackground();
				annicactiAnime.start();
			} else {
				Intent mapIntent = new Intent(this,VillageActivity.class);
				startActivity(mapIntent);
				finish();
			}
		} else if(requestCode == 102){
			if (adView2 != null) {
				FrameLayout adView2Layout = new FrameLayout(this);
				// At density 2 the panel is 480 by 320 px, centered in the base frame layout.
				FrameLayout.LayoutParams adView2ParentLayoutParams = new FrameLayout.LayoutParams(
						(int)(240f*density),
						(int)(160f*density));
				adView2ParentLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
				adView2Layout.setLayoutParams(adView2ParentLayoutParams);
				adView2Layout.setBackgroundResource(R.drawable.yabusame_speedup_orange);
	
				TextView messageText = new TextView(this);
				FrameLayout.LayoutParams aParams = new FrameLayout.LayoutParams(
					(int)(220f*density),
					(int)(220f*density));
				aParams.gravity = Gravity.LEFT | Gravity.TOP;
				aParams.setMargins(
					(int)(10f*density),
					(int)(10f*density),
					(int)(10f*density),
					0);
				messageText.setLayoutParams(aParams);
				messageText.setText("動画広告を見ると、流鏑馬がすぐにもう一度できるようになります。\nあと5秒で再生します。");
				adView2Layout.addView(messageText);
	
				// 広告を閉じる
				Button adCloseBtn = new Button(this);
				FrameLayout.LayoutParams adCloseBtnParams = new FrameLayout.LayoutParams(
						(int)(200f*density),
						(int)(40f*density));
				adCloseBtnParams.gravity = Gravity.LEFT | Gravity.TOP;
				adCloseBtnParams.setMargins(
					(int)(20f*density),
					(int)(100f*density),
					0,0);
				adCloseBtn.setLayoutParams(adCloseBtnParams);
				adCloseBtn.setText("今は見ない");
				adCloseBtn.setTextColor(Color.WHITE);
				// The same listener class as the attack button, built with 1 instead of 0.
				adCloseBtn.setOnClickListener(new YabusameClickListener(this, 1));
				adCloseBtn.setBackgroundResource(R.drawable.input_submit);
				adView2Layout.addView(adCloseBtn);

				FrameLayout dilationArea = (FrameLayout)findViewById(R.id.base_frame_layout);
				dilationArea.addView(adView2Layout);
				adView2Layout.bringToFront();

				countdownTask = new DelayedPostTask(this, 3);
				countdownTask.payload = messageText;
				countdownTimer = new Timer(true);
				// Runs at once and then every second, with messageText handed over as the task's
				// payload.
				countdownTimer.schedule(countdownTask,0,1000);
			} else {
                startActivity(new Intent(YabusameActivity.this, VillageActivity.class));
				finish();
			}
		}
	}
	
	@Override
	public void onCancelled(int requestCode) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Background music runs through the shared MusicPlayer with bgm_358, not through
		// bgmPlayer.
		MusicPlayer.getInstance(this).play(R.raw.bgm_358);
	}

	@Override
	public void onPause() {
		super.onPause();
		MusicPlayer.getInstance(this).pause();
	}

	@Override
	public void onStop() {
		super.onStop();
        if (MusicPlayer.getInstance(this).state == 2) {
        	MusicPlayer.getInstance(this).play(-1);
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each player is set to null after release, so a repeated call skips it instead of
		// releasing it twice.
		if (arrowSound != null) {
			arrowSound.release();
			arrowSound = null;
		}
		if (bgmPlayer != null) {
			bgmPlayer.release();
			bgmPlayer = null;
		}
	}

	@Override
	public void onRewardEarned(M4_2 reward) {
		// 待ち時間の4時間が過ぎたことにして、すぐにもう一度遊べるようにする
		saveData.saveDefault("yabusameTime", Long.toString(System.currentTimeMillis() - AlarmManager.INTERVAL_HOUR * 4));
	}
}

/*
 * Runs the hawk-hunting mini-game screen. onCreate opens both databases, loads the sound effects
 * and shows a rules dialog with request code 101. When the player accepts, onResult records the
 * start time and starts a daemon timer. That timer runs AttackTimerTask once per 2000/maxTarget
 * ms. Request code 102 lays a countdown panel over the screen before a rewarded ad, and
 * onRewardEarned backdates the saved start time. onWindowFocusChanged caches the screen density
 * and places the falconer image once the launch button has been laid out. The other lifecycle
 * methods pause, resume or stop the shared background music and release the sound players.
 */
package net.obdefen.myojiSengoku3;

import app.click.ClickDispatcher;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.ads.M4_2;
import com.google.android.gms.internal.ads.Yc;

import app.click.DialogResultListener;
import rewards.ActivityListener;
import dialog.MessageDialog;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

public class HawkActivity
      extends AdActivity
      implements ActivityListener, DialogResultListener
{

// Fields:
    public GameDatabase                  gameDatabase;
    /**
     * Stores the game start time under the "hawkTime" key, written both when play begins and when
     * an ad reward is earned.
     */
    public Sengoku3Database              itemDatabase;
    public ImageView                     img;
    /**
     * Written by onWindowFocusChanged and then used to size the ad prompt overlay; it holds 0
     * until the first focus change.
     */
    public float                         density;
    /**
     * Created in onCreate and released in onDestroy; MediaPlayer.create returns null if loading
     * fails, so both players may be null.
     */
    public MediaPlayer                   startSE;
    public MediaPlayer                   reactionSE;
    public Yc                            rewardedAd;

    /**
     * Shown as the starting score with the "稲" unit when the screen opens.
     */
    public long                          startCount                                = 0L;
    public int                           resultCount                               = 0;
    /**
     * The start time in whole seconds, set at the same moment the millisecond value is saved to
     * itemDatabase.
     */
    public long                          hawkTimeSeconds                           = 0L;
    public String                        maxTargetText                             = "0";

// Final Fields:
    public final ArrayList<Map<String, Object>> targets                             = new ArrayList<> ();
    public final ArrayList<Map<String, Object>> hits                                = new ArrayList<> ();

    /**
     * Built anew each time the player accepts the rules dialog, then run by attackTimer.
     */
    public AttackTimerTask               attackTask                                = null;
    public Timer                         attackTimer                               = null;

    /**
     * The no-argument constructor binds this Handler to the looper of the thread that creates the
     * activity.
     */
    public final Handler                 handler                                   = new Handler ();

    public boolean                       gameFinal                                 = false;
    /**
     * Ticks once per second for the ad prompt countdown and carries the prompt's TextView as its
     * payload.
     */
    public DelayedPostTask               finalTask                                 = null;
    public Timer                         finalTimer                                = null;
    /**
     * Starts at 5, the same count of seconds that the ad prompt text announces.
     */
    public int                           finalTime                                 = 5;

 // ダイアログのボタン選択時処理
 @Override
    public final void onResult(int requestCode, int resultCode, Bundle data)
    {
       // 101 is the rules dialog built in onCreate; 102 is the ad prompt; any other code is
       // ignored.
       if (requestCode == 101)
       {
          // 処理実行
          if (resultCode == DialogInterface.BUTTON_POSITIVE)
          {
             // 開始時間の記録
             itemDatabase.saveDefault ("hawkTime", Long.toString (System.currentTimeMillis ()));
             // The millisecond string goes to storage, while this whole-second copy stays in
             // memory for the running game.
             this.hawkTimeSeconds = System.currentTimeMillis () / 1000L;

             // Used when no "maxTarget" setting exists; a stored value must parse as an int.
             int maxTarget = 2;

             // 獲物の最大数の取得
             if (gameDatabase.getSetting ("maxTarget") != null) {
                maxTarget = Integer.parseInt (gameDatabase.getSetting ("maxTarget"));
             }

             // タイマーのセット
             attackTask = new AttackTimerTask (this, 7);
             // A daemon timer does not keep the process alive; the first task run comes after 1000
             // ms.
             attackTimer = new Timer (true);
             // The period shrinks as maxTarget grows: 2 gives one run per 1000 ms, 4 gives one per
             // 500 ms (integer division).
             attackTimer.schedule (attackTask, 1000L, 2000 / maxTarget);
          }
          else
          {
             // 村画面へ戻る
             Intent intent = new Intent (this, VillageActivity.class);
             startActivity (intent);
             finish ();
          }
       }
       else if (requestCode == 102)
       {
          // With no rewarded ad loaded, the player is sent straight back to the village instead of
          // being shown the prompt.
          if (rewardedAd != null) {

              // Builds a 240x160 dp panel centred on screen; pixel sizes are the dp values times
              // density, e.g. 240 × 2.0 = 480 px.
              FrameLayout frame = new FrameLayout (this);

              FrameLayout.LayoutParams frameParam =
                    new FrameLayout.LayoutParams (
                          (int)(240 * density),
                          (int)(density * 160));

              frameParam.gravity = Gravity.CENTER;
              frame.setLayoutParams (frameParam);
              frame.setBackgroundResource (R.drawable.dialog_bg);

              TextView dialog_text = new TextView (this);

              // The text area is 220x220 dp, inset 10 dp from the panel's top-left corner.
              FrameLayout.LayoutParams param1 = new FrameLayout.LayoutParams (
                    (int)(density * 220),
                    (int)(density * 220));

              param1.gravity = Gravity.TOP | Gravity.LEFT;
              param1.setMargins ((int)(density * 10), (int)(density * 10),
                                    (int)(density * 10), 0);

              dialog_text.setLayoutParams (param1);

              {
                 String createText = "動画広告を見ると、鷹狩がすぐにもう一度できるようになります。\n" +
                                     "あと5秒で再生します。";
                 dialog_text.setText (createText);

              }
              frame.addView (dialog_text);

              // The decline button is 200x40 dp, placed 20 dp from the left and 100 dp down, so it
              // sits below the text.
              Button ng_btn    = new Button   (this);
              FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams (
                    (int)(200 * density),
                    (int)(density * 40));
              param2.gravity = Gravity.TOP | Gravity.LEFT;
              param2.setMargins ((int)(20 * density),
                    (int)(density * 100),
                    0, 0);

              ng_btn.setLayoutParams (param2);
              ng_btn.setText ("今は見ない");
              ng_btn.setTextColor (Color.WHITE);
              // ClickDispatcher mode 18 handles the "not now" choice.
              ng_btn.setOnClickListener (new ClickDispatcher (this, 18));
              ng_btn.setBackgroundResource(R.drawable.game_button);
              frame.addView (ng_btn);

              // メイン画面に重ねて表示
              FrameLayout mainFrame = (FrameLayout) findViewById (R.id.base_frame_layout);

              // The overlay goes into the screen's base FrameLayout, and bringToFront draws it
              // above the game views.
              mainFrame.addView (frame);

              frame.bringToFront ();

              // 再生までのカウントダウン
              {
                 // The task starts at once (delay 0) and repeats every 1000 ms on a daemon timer,
                 // updating dialog_text through its payload.
                 finalTask   = new DelayedPostTask (this, 1);
                 finalTask.payload = dialog_text;
                 finalTimer  = new Timer (true);
                 finalTimer.schedule (finalTask, 0L, 1000L);
              }
           }
           else
           {
              // 村画面へ戻る
              Intent intent = new Intent (this, VillageActivity.class);
              startActivity (intent);
              finish ();
           }
       }
    } // End of onResult

 // 報酬を得たら次の鷹狩までの待ち時間をなくす
 @Override
 public final void onRewardEarned (M4_2 ad) {
    // Saves the current time minus 14,400,000 ms (4 hours) under the same key that game start
    // writes.
    itemDatabase.saveDefault("hawkTime",Long.toString(System.currentTimeMillis() - 14400000L));
 }

    @Override
    public final void onCancelled(int requestCode)
    {
       // 何もしない
    }

    // 起動時処理
    @Override
	public final void onCreate (Bundle savedInstanceState) {
	   super.onCreate (savedInstanceState);

       setContentView (R.layout.activity_hunting_hawk);

       if (savedInstanceState != null) {
          savedInstanceState.isEmpty ();
       }

       getResources ().getAssets ();

       // ゲームデータベースのオープン
       gameDatabase = GameDatabase.getInstance (this);
       gameDatabase.getReadableDatabase ();

       getResources ().getAssets ();
       // Both database helpers are singletons fetched with this activity as the context.
       itemDatabase = Sengoku3Database.getInstance (this);
       itemDatabase.getReadableDatabase ();

		 MediaPlayer unusedSE = MediaPlayer.create (this, R.raw.fas_mf_popn_hitbeat_10_270);
		 if (unusedSE != null) {
		    unusedSE.release ();
		 }
		 // The start jingle and the reaction sound are kept for the game; onDestroy releases them.
		 startSE = MediaPlayer.create (this, R.raw.game_maoudamashii_1_jingle23_1);
		 reactionSE = MediaPlayer.create (this, R.raw.game_maoudamashii_7_event11);


       ((TextView)findViewById (R.id.txtHawkScore)).setText (this.startCount + "稲");
       ((TextView)findViewById (R.id.txtRemainingTime)).setText ("残り時間 " + 60 + "秒");

       // 遊び方の表示
       {
          // The player's choice comes back through onResult with requestCode 101: the positive
          // button starts play, the negative one returns to the village.
          MessageDialog dialog = new MessageDialog (this);

          dialog.title = "鷹狩の遊び方";

          StringBuilder stringBuilder = new StringBuilder ()
                .append ("鷹匠となり、鷹を使って獲物をたくさん捕まえましょう。\n")
                .append ("\n")
                .append ("画面上に獲物が出てきたら、画面下部の鷹匠をタップします。\n")
                .append ("鷹が飛び立ち、獲物を捕まえることができたら稲ポイントが手に入ります。獲物によって得られる稲ポイントは様々です。\n")
                .append ("制限時間は60秒です。時間内にたくさん捕まえましょう。\n")
                .append ("\n")
                .append ("鷹は真っすぐ前に飛びますので、タイミングを見計らって飛び立たせてください。\n")
                .append ("\n")
                .append ("なお、一度プレイすると次にできるようになるまでしばらく時間が必要になりますのでご注意ください。\n");
          dialog.message = stringBuilder.toString ();

          dialog.requestCode = 101;
          dialog.positiveText = "鷹狩スタート";
          dialog.negativeText = "今はしない";
          dialog.showClose = false;

          dialog.show ();

       }

       // タッチリスナーの設定
       GestureDetector gestureDetector = new GestureDetector (this, new CastleDragListener (this));
       // Touches on the launch button go to HawkTouchListener, together with a GestureDetector
       // built on CastleDragListener for this activity.
       findViewById (R.id.btnHawkLauch).setOnTouchListener (new HawkTouchListener (this, gestureDetector));

       // 広告の初期化
       MobileAds.a (this, new AdLoadListener (this, 1));
	}

    @Override
    public final void onStop ()
    {
       super.onStop ();

       // BGMの状態に応じて停止
       if (MusicPlayer.getInstance (this).state == 2) {
          // Runs only when MusicPlayer reports state 2.
          MusicPlayer.getInstance (this).play (-1);
       }
    }

    @Override
    public final void onDestroy ()
    {
       super.onDestroy ();

       // Each player is released once and then nulled, so a second onDestroy call skips it.
       if (startSE != null) {
          startSE.release ();
          startSE = null;
       }
       if (reactionSE != null) {
          reactionSE.release ();
          reactionSE = null;
       }
    }

    // 戻るボタン無効
    @Override
    public final void onBackPressed ()
    {
       // 何もしない
    }

    @Override
    public final void onPause ()
    {
       super.onPause ();

       // BGMの一時停止
       MusicPlayer.getInstance (this).pause ();
    }

    @Override
    public final void onResume ()
    {
       super.onResume ();

       // BGMの再生
       MusicPlayer.getInstance (this).play (R.raw.fas_mf_popn_hitbeat_10_270);
    }

    @Override
    public final void onWindowFocusChanged (boolean hasFocus)
    {
       super.onWindowFocusChanged (hasFocus);

       // 画面情報の取得
       DisplayMetrics metrics = getResources ().getDisplayMetrics ();

       // When density reads 0, scaledDensity is used instead, so the dp-based sizes below do not
       // collapse to zero.
       float density = metrics.density;
       if (density == 0)
       {
          density  = metrics.scaledDensity;  // densityが0のときはscaledDensityを使う
       }

       this.density = density;

       // 鷹匠アイコンの配置（初期状態）
       if (this.img != null) {
          // Focus changes happen many times; once img exists the icon is already placed, so
          // returning here prevents duplicates.
          return;
       }
       Button btnLaunchHawk = (Button) findViewById (R.id.btnHawkLauch);

       this.img = new ImageView (this);
       this.img.setImageResource (R.drawable.hunting_taka);

       // レイアウト情報の変更
       FrameLayout.LayoutParams param = new FrameLayout.LayoutParams (
               (int)(120 * density),
               (int)(density * 91));

       // 配置場所の変更
       param.gravity = Gravity.TOP | Gravity.LEFT;

       // The button's position is only known after layout, which is why this runs on focus change.
       // centerX uses integer division: a button 200 px wide at left 40 gives 100 + 40 = 140.
       float centerX = btnLaunchHawk.getWidth() / 2 + btnLaunchHawk.getLeft();
       float centerY = btnLaunchHawk.getTop();

       // With density 2, centerX 140 and button top 1000, the 240x182 px icon gets a left margin
       // of 60 + 140 − 120 = 80 and a top margin of 100 + 1000 = 1100.
       param.setMargins (
             (int)(30 * density + centerX - density * 60),      // 左
             (int)(density * 50 + centerY),                     // 上
             0,                                      // 右
             0);                                     // 下
       // 鷹匠アイコン画像の変更
       this.img.setLayoutParams (param);

       // 鷹匠アイコンの表示
       FrameLayout mainLayout = (FrameLayout) findViewById (R.id.base_frame_layout);
       mainLayout.addView (this.img);


       // 鷹アイコンを最前面に
       img.bringToFront ();
    }

}  // End of class HawkActivity

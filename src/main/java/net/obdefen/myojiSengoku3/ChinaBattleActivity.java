/*
 * Sets up the invasion battle screen. onCreate reads fitted-item effects, spouse kind, famous
 * power and population from Sengoku3Database. From these it derives baseIncome, totalIncome and
 * two randomized rewards, and writes rounded-up figures into text views. The values stay in public
 * fields, where the ChinaBattleClickListener instances, each given this activity and an index, can
 * reach them. onResult with request code 101 stores lastEventTime, opens VillageActivity,
 * finishes, and shows the interstitial if one is held. Background music follows the lifecycle
 * through the shared MusicPlayer: onPause pauses it and onResume requests the battle track.
 */
package net.obdefen.myojiSengoku3;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;


import app.click.DialogResultListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

/**
 * Invasion battle screen. It shows up to four fitted item images, the player's two strength
 * values and two randomized rewards, adds the two HP bars, and may load a full-screen ad.
 */
public class ChinaBattleActivity extends AdActivity implements DialogResultListener {

    /**
     * Bound to the looper of the thread that constructs the activity, which is the main thread in
     * normal Android startup.
     */
    public final Handler mainHandler = new Handler();
    /**
     * The listeners share one class and differ only by index. onCreate attaches confirm to
     * startButton, cancel to button_busyo_status, and listenerC to three enemy views.
     */
    public final ChinaBattleClickListener cancelListener = new ChinaBattleClickListener(this, 0);
    public final ChinaBattleClickListener confirmListener = new ChinaBattleClickListener(this, 1);
    public final ChinaBattleClickListener listenerZ = new ChinaBattleClickListener(this, 2);
    public final ChinaBattleClickListener listenerA = new ChinaBattleClickListener(this, 3);
    public final ChinaBattleClickListener listenerB = new ChinaBattleClickListener(this, 4);
    public final ChinaBattleClickListener listenerC = new ChinaBattleClickListener(this, 5);
    public AttackTimerTask adHolder = null;
    public Timer countdownTimer = null;
    // 音声登録
    public MediaPlayer openingSound;
    /**
     * Created in onCreate, then released and nulled in onDestroy. MediaPlayer.create returns null
     * on failure, so these may be null.
     */
    public MediaPlayer victorySound;
    public MediaPlayer battleSound;
    public GameDatabase dbHelper;
    public Sengoku3Database gameDatabase;
    public InterstitialAd interstitialAd;
    /**
     * Display density, used to convert dp sizes to pixels.
     */
    public float density;
    public double rewardB, rewardA;
    public View redBar;
    public View blueBar;
    public TextView messageText;
    /**
     * Starts as the kind-3 fit effect. It then gains the spouse and famous-power bonuses, which
     * are applied after it has been displayed.
     */
    public double baseIncome;
    /**
     * The kind-4 effect plus the total fit effect, with no bonuses applied.
     */
    public double totalIncome;
    /**
     * Battle progress state: phase is reset to 0 in onCreate, counter starts at 0 and finished
     * starts false.
     */
    public int phase;
    public int counter = 0;
    public boolean finished = false;

    @Override
    public final void onResult(int requestCode, int resultCode, Bundle data) {
        // Only request code 101 is handled; every other code is ignored.
        if (requestCode == 101) {
            SharedPreferences pref;
            pref = this.getSharedPreferences(this.getText(R.string.data_shared_preferences).toString(), MODE_PRIVATE);

            // SharedPreferences prefのデータ保存
            SharedPreferences.Editor editor = pref.edit();
            // Stored as epoch milliseconds. commit writes synchronously, so the value is saved
            // before the village screen is started.
            editor.putLong("lastEventTime", System.currentTimeMillis());
            editor.commit();


            this.startActivity(new Intent(this, VillageActivity.class));
            this.finish();
            if (this.interstitialAd != null) {
                this.interstitialAd.show(ChinaBattleActivity.this);
            }
        }
    }

    @Override
    public final void onCancelled(int requestCode) {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.sengoku3_china_battle_activity);

        if (savedInstanceState == null || savedInstanceState.isEmpty()
                ) {

        }

        final Resources resources = getResources();
        final AssetManager assetManager = resources.getAssets();

        // テーブルオープン
        this.dbHelper = GameDatabase.getInstance(this);
        final SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();

        final Resources resources2 = getResources();
        final AssetManager assetManager2 = resources2.getAssets();

        // テーブルオープン
        this.gameDatabase = Sengoku3Database.getInstance(this);
        final SQLiteDatabase readableDatabase2 = gameDatabase.getReadableDatabase();
        MediaPlayer bgm = MediaPlayer.create(this, R.raw.sounds_bgm_0005);
        if (bgm != null) {
            bgm.release();
        }
        this.openingSound = MediaPlayer.create(this, R.raw.shoukintou_se);
        this.victorySound = MediaPlayer.create(this, R.raw.sand_croissant);
        this.battleSound = MediaPlayer.create(this, R.raw.saisei_se);

        SharedPreferences sharedPreferences = this.getSharedPreferences(this.getText(R.string.data_shared_preferences).toString(), MODE_PRIVATE);

        TextView nameText = this.findViewById(R.id.textArea);
        nameText.setText("明から敵がやってきました");

        // Only the first four fitted items are drawn, with item i going to slot golden_ex_(i+1).
        // Any further rows are iterated but skipped.
        ArrayList list2 = gameDatabase.getFittedItems();
        if (list2.size() != 0) {
            for (int i = 0; i < list2.size(); i++) {
                if (i < 4) {
                    Map data = (Map) list2.get(i);
                    try {
                        // アイテム画像ファイルを読み込む
                        String fileName = "";
                        // item_kind selects the subfolder: 1 goes to /item/1/, 2 and 3 share
                        // /item/2/, 4 goes to /item/4/ and 5 goes to /item/5/.
                        if (data.get("item_kind").toString().equals("1")) {
                            fileName = "/item/1/";
                        } else if (data.get("item_kind").toString().equals("2") || data.get("item_kind").toString().equals("3")) {
                            fileName = "/item/2/";
                        } else if (data.get("item_kind").toString().equals("4")) {
                            fileName = "/item/4/";
                        } else if (data.get("item_kind").toString().equals("5")) {
                            fileName = "/item/5/";
                        }
                        File file = new File(this.getFilesDir() + fileName + data.get("item_image").toString());
                        // Kind 4 uses the "_1" variant of its image, so "a.png" becomes "a_1.png".
                        // replace changes every ".png" occurrence in the name.
                        if (data.get("item_kind").toString().equals("4")) {
                            file = new File(this.getFilesDir() + fileName + data.get("item_image").toString().replace(".png", "_1.png"));
                        }

                        ImageView imgView;
                        RequestCreator oRequest;
                        if (i == 0) {
                            imgView = this.findViewById(R.id.golden_ex_1);
                            // fit() waits until the ImageView is measured and scales the image to
                            // its bounds. centerInside keeps the aspect ratio while doing so.
                            oRequest = Picasso.get().load(file);
                            oRequest.fit();
                            oRequest.centerInside();
                            oRequest.into(imgView);
                        } else if (i == 1) {
                            imgView = this.findViewById(R.id.golden_ex_2);
                            oRequest = Picasso.get().load(file);
                            oRequest.fit();
                            oRequest.centerInside();
                            oRequest.into(imgView);
                        } else if (i == 2) {
                            imgView = this.findViewById(R.id.golden_ex_3);
                            oRequest = Picasso.get().load(file);
                            oRequest.fit();
                            oRequest.centerInside();
                            oRequest.into(imgView);
                        } else if (i == 3) {
                            imgView = this.findViewById(R.id.golden_ex_4);
                            oRequest = Picasso.get().load(file);
                            oRequest.fit();
                            oRequest.centerInside();
                            oRequest.into(imgView);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        }

        this.phase = 0;
        // Math.random() is in [0, 1), so doubling it and comparing with 1 gives even odds of
        // swapping in the alternate wall image.
        if (Math.random() * 2.0 < 1.0) {
            ImageView img = this.findViewById(R.id.wall);
            img.setImageResource(R.drawable.spouse4_0);
        }

        // 基礎収入を算出
        double temp3 = this.gameDatabase.getFitEffectKind3();
        double temp4 = this.gameDatabase.getFitEffectKind4();
        double temp5 = this.gameDatabase.getFitEffectTotal();
        this.baseIncome = temp3;
        this.totalIncome = temp4 + temp5;

        TextView nameText2 = this.findViewById(R.id.textArea2);
        nameText2.setText(com.google.android.gms.internal.play_billing.x1_2.h(sharedPreferences, "myoji", "",
                new StringBuilder(), "家の情報"));
        TextView nameText3 = this.findViewById(R.id.defText);
        // Values are rounded up with Math.ceil, so 12.1 shows as 13. baseIncome is shown here
        // before the spouse and famous-power bonuses below are applied.
        nameText3.setText("★x" + Integer.toString((int) Math.ceil(this.baseIncome)));
        TextView nameText4 = this.findViewById(R.id.atkText);
        nameText4.setText("★x" + Integer.toString((int) Math.ceil(this.totalIncome)));

        String pet = this.gameDatabase.getDefaultValue("spouseKind");
        // Spouse kind "5" raises baseIncome by 5%, for example from 40 to 42.
        if (pet.equals("5")) {
            this.baseIncome = this.baseIncome * 1.05;
        }

        // 名字POWERを加算
        int temp7 = this.gameDatabase.sumFamousPowerByKind("2");
        // The cast to double comes first, so small sums are not truncated to zero. A kind-2 sum of
        // 500 gives 500 × 2 / 10000 = 0.1, which turns 42 into 46.2.
        double temp8 = (double) temp7 * 2 / 10000;
        this.baseIncome = this.baseIncome + (baseIncome * temp8);
        this.rewardA = 0.0;
        this.rewardB = 0.0;

        int population = this.gameDatabase.getTotalPopulation();
        double baseValue;
        // Population tiers: below 100 the value is population / 5. From 100 to 499 it is
        // population² / 500, which meets the first tier at 100 (value 20) and equals the
        // population at 500. Higher tiers divide by 1.0, 0.9, 0.8, 0.7, 0.6 and 0.5, with a step
        // at 1000 (1000 / 0.9 ≈ 1111). For example, a population of 200 gives 80.
        if (population < 100) {
            baseValue = (double) population / 5;
        } else if (population < 500) {
            baseValue = (double) population / ((double) 500 / population);
        } else if (population < 1000) {
            baseValue = (double) population * 1.0;
        } else if (population < 3000) {
            baseValue = (double) population / 0.9;
        } else if (population < 5000) {
            baseValue = (double) population / 0.8;
        } else if (population < 10000) {
            baseValue = (double) population / 0.7;
        } else if (population < 50000) {
            baseValue = (double) population / 0.6;
        } else {
            baseValue = (double) population / 0.5;
        }

        temp8 = (double) 0 / 100;
        // temp8 is zero here, so the reward reduces to base × a random factor in [1, 2) × 6. A
        // population of 200 gives rewardA between 480 and 960.
        this.rewardA = (baseValue + (baseValue * temp8)) * (1.0 + Math.random() * 1.0) * 10 * 0.6;

        temp8 = (double) 0 / 100;
        double tempBaseValue = baseValue * 0.8;
        // rewardB starts from 80% of the base value and draws its own random factor, so the two
        // rewards vary independently. For a population of 200, 64 × [1, 2) × 6 gives 384 to 768.
        this.rewardB = (tempBaseValue + (tempBaseValue * temp8)) * (1.0 + Math.random() * 1.0) * 10 * 0.6;

        TextView nameText5 = this.findViewById(R.id.atkText2);
        nameText5.setText("★x" + Integer.toString((int) Math.ceil(this.rewardA)));
        TextView nameText6 = this.findViewById(R.id.defText2);
        nameText6.setText("★x" + Integer.toString((int) Math.ceil(this.rewardB)));

        this.findViewById(R.id.startButton).setOnClickListener(this.confirmListener);
        this.findViewById(R.id.button_busyo_status).setOnClickListener(this.cancelListener);
        this.findViewById(R.id.enemyArea).setOnClickListener(this.listenerC);
        this.findViewById(R.id.enemyBtn).setOnClickListener(this.listenerC);
        this.findViewById(R.id.official_setup).setOnClickListener(this.listenerC);

        this.density = getResources().getDisplayMetrics().density; // スクリーン密度取得

        redBar = new View(this);
        redBar.setBackgroundColor(Color.RED);
        int width = 200;
        int height = 20;
        float density = getResources().getDisplayMetrics().density;
        // The float product is narrowed back to int, which truncates it. At density 2.75 the
        // 200×20 dp bar becomes 550×55 pixels.
        width *= density;
        height *= density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // Top-left gravity with zero margins pins each bar to the top-left corner of its
        // container.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        params.setMargins(left, top, right, bottom);
        redBar.setLayoutParams(params);

        blueBar = new View(this);
        blueBar.setBackgroundColor(Color.BLUE);
        width = 200;
        height = 20;
        density = getResources().getDisplayMetrics().density;
        width *= density;
        height *= density;
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(width, height);
        params2.gravity = Gravity.TOP | Gravity.LEFT;
        left = 0;
        top = 0;
        right = 0;
        bottom = 0;
        params2.setMargins(left, top, right, bottom);
        blueBar.setLayoutParams(params2);

        FrameLayout layout1 = this.findViewById(R.id.hpBarEnemy);
        FrameLayout layout2 = this.findViewById(R.id.hpBarEnemy2);
        // The red bar goes into hpBarEnemy and the blue bar into hpBarEnemy2, each at the full 200
        // dp width.
        layout1.addView(redBar);
        layout2.addView(blueBar);

        // 広告表示
        if (((MyojiSengoku3Application) this.getApplication()).adState.equals("0")) {
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            com.google.ads.mediation.d_2 adLoadCallback = new com.google.ads.mediation.d_2(this, 4);
            AdRequest adRequest2 = adRequestBuilder.build();
            CallbackBinder fullScreenContentCallback = new CallbackBinder(this, adLoadCallback, 1);
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest2, fullScreenContentCallback);
        }


    }

    @Override
    public final void onStop() {
        super.onStop();

        if (MusicPlayer.getInstance(this).state == 2) {
            MusicPlayer.getInstance(this).play(-1);
        }
    }

    @Override
    public final void onDestroy() {
        // Each player is released and nulled before super.onDestroy. The null checks cover the
        // case where create returned null.
        if (this.openingSound != null) {
            this.openingSound.release();
            this.openingSound = null;
        }
        if (this.victorySound != null) {
            this.victorySound.release();
            this.victorySound = null;
        }
        if (this.battleSound != null) {
            this.battleSound.release();
            this.battleSound = null;
        }
        super.onDestroy();
    }

    /**
     * This override is empty and does not call super, so Back does not close the screen. The user
     * leaves through the listeners or the dialog result instead.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onPause() {
        super.onPause();
        MusicPlayer.getInstance(this).pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The battle track is requested on every resume, including the first one after onCreate.
        MusicPlayer.getInstance(this).play(R.raw.sounds_bgm_0005);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, once layout is done and getWidth returns a real width.
        // During onCreate the width would still be 0.
        super.onWindowFocusChanged(hasFocus);

        ImageView imgView = this.findViewById(R.id.japanMap2);
        int nDrawableWidth = imgView.getWidth();

        int rate = 1125;
        int rate2 = 2436;
        // The height is width × 2436 / 1125 in int arithmetic, multiplying first to keep
        // precision. A width of 540 gives 1315440 / 1125 = 1169.
        int nrate = nDrawableWidth * rate2 / rate;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(nDrawableWidth, nrate);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        params.setMargins(left, top, right, bottom);
        imgView.setLayoutParams(params);
        imgView.invalidate();
    }
}

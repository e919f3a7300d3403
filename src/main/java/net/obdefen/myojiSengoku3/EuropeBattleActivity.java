/*
 * Runs one invasion battle against the country map passed in the countryMap extra, and returns to
 * EuropeActivity when no map can be recovered. onCreate loads both databases and sound effects,
 * shows up to four fitted item images, the enemy picture from assets and the player's star values.
 * It then derives attack and defense scores from total population, the enemy's power and a random
 * factor, and builds red and blue bars of 200 by 20 dp. The button handlers, which receive this
 * activity, share the timer, sound, score and bar fields. Battle music follows the lifecycle
 * through MusicPlayer.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

import app.click.DialogResultListener;

/**
 * 侵攻バトル画面
 */
public class EuropeBattleActivity extends AdActivity implements DialogResultListener {

    // =========================================================================
    // フィールド
    // =========================================================================
    public GameDatabase worldDb;
    public Sengoku3Database playerDb;
    /**
     * Timer, task and handler are left for the button handlers; onCreate does not start them.
     */
    public AttackTimerTask timerTask = null;
    public Timer timer = null;
    public final Handler handler = new Handler();
    /**
     * Effect players created in onCreate; MediaPlayer.create may return null, so each is
     * null-checked before release in onDestroy.
     */
    public MediaPlayer startSound;
    public MediaPlayer attackSound;
    public MediaPlayer victorySound;
    public TextView battleTitle;
    /**
     * Shared counters and values for the battle run by the click handlers, which get this
     * activity.
     */
    public int count = 0;
    /**
     * Starts as the fitted kind-3 effect total and is raised by 5% for spouse kind "5".
     */
    public double playerPower;
    public double playerGold;
    /**
     * Both scores are fixed once in onCreate and only shown as rounded-up star counts there.
     */
    public double attackScore;
    public double defenseScore;
    /**
     * Bars start 200 dp wide; the handlers can resize them through these fields.
     */
    public View attackBar;
    public View defenseBar;
    public float density;
    public boolean isRunningTask = false;
    /**
     * Country row from EuropeActivity; its keys head_name, country_name, country_id and power are
     * read here.
     */
    public Map enemyCountry;
    public int pageIndex;

    /**
     * One ButtonClickHandler per action, told apart by its selector: 0 attack, 1 defend, 2
     * retreat, 3 charge, 4 finish.
     */
    public final ButtonClickHandler attackListener = new ButtonClickHandler(this, 0);
    public final ButtonClickHandler defendListener = new ButtonClickHandler(this, 1);
    public final ButtonClickHandler retreatListener = new ButtonClickHandler(this, 2);
    public final ButtonClickHandler chargeListener = new ButtonClickHandler(this, 3);
    public final ButtonClickHandler finishListener = new ButtonClickHandler(this, 4);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.europe_battle);
        // 引き継ぎした情報が存在しないか未取得（ログインした直後など）の場合
        if (savedInstanceState == null || savedInstanceState.isEmpty() == true) {
            if (!((getIntent().getExtras()) == null)) {
                // Extras that lack countryMap mean no target was chosen, so the screen returns to
                // the menu at once.
                if (getIntent().getExtras().get("countryMap") == null) {
                    Intent intent = new Intent(this, EuropeActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                } else {
                    Map countryMap = (Map) getIntent().getExtras().getSerializable("countryMap");
                    enemyCountry = countryMap;
                }
            }
        }
        // Second read covers a restored instance, whose saved bundle is non-empty and so skips the
        // block above.
        if (enemyCountry == null && getIntent().getExtras() != null) {
            enemyCountry = (Map) getIntent().getExtras().getSerializable("countryMap");
        }
        // Covers a launch without any extras.
        if (enemyCountry == null) {
            Intent intent = new Intent(this, EuropeActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        Resources res = getResources();
        AssetManager amgr = res.getAssets();
        worldDb = GameDatabase.getInstance(this);
        worldDb.getReadableDatabase();
        res = getResources();
        amgr = res.getAssets();
        playerDb = Sengoku3Database.getInstance(this);
        playerDb.getReadableDatabase();
        MediaPlayer battleBgm = MediaPlayer.create(this, R.raw.bgm_battle);
        if (battleBgm != null) {
            battleBgm.release();
        }
        // Start, victory and hit sounds are kept in fields for the handlers and released in
        // onDestroy.
        startSound = MediaPlayer.create(this, R.raw.bgm_start);
        victorySound = MediaPlayer.create(this, R.raw.bgm_victory);
        attackSound = MediaPlayer.create(this, R.raw.battle);
        SharedPreferences prefEuroBackup = getSharedPreferences(
                getText(R.string.file_myojiyurai).toString(),
                Activity.MODE_PRIVATE);
        TextView titleTextView = (TextView) findViewById(R.id.title);
        // The title reads "<head_name>(<country_name>)に攻め込みました"; x1_2.u receives the builder, key,
        // suffix and target view.
        StringBuilder titleBuilder = new StringBuilder().append(enemyCountry.get("head_name").toString()).append("(");
        x1_2.u(enemyCountry, "country_name", titleBuilder, ")に攻め込みました", titleTextView);
        // 装備品スロットの処理
        {
            ArrayList fittedItems = playerDb.getFittedItems();
            if (fittedItems.size() != 0) {
                // Only the first four fitted items are shown, into slots 4 to 7 in list order;
                // further items are skipped.
                for (int f = 0; f < fittedItems.size(); f++) {
                    if (f < 4) {
                        Map item = (Map) fittedItems.get(f);
                        try {
                            String path = "";
                            // The item kind picks the subfolder: 1 uses item/1, 2 and 3 share
                            // item/2, 4 and 5 their own; any other kind leaves the path empty.
                            if (item.get("item_kind").toString().equals("1")) {
                                path = "/item/1/";
                            } else if (item.get("item_kind").toString().equals("2") || item.get("item_kind").toString().equals("3")) {
                                path = "/item/2/";
                            } else if (item.get("item_kind").toString().equals("4")) {
                                path = "/item/4/";
                            } else if (item.get("item_kind").toString().equals("5")) {
                                path = "/item/5/";
                            }
                            File imageFile = new File(getFilesDir() + path + item.get("item_image").toString());
                            // Kind 4 images use a _1 variant, e.g. sword.png becomes sword_1.png.
                            if (item.get("item_kind").toString().equals("4")) {
                                imageFile = new File(getFilesDir() + path + item.get("item_image").toString().replace(".png", "_1.png"));
                            }
                            // Picasso loads each file off the main thread and scales it to fit
                            // inside its slot.
                            if (f == 0) {
                                RequestCreator imageRequest = Picasso.get().load(imageFile);
                                imageRequest.fit();
                                imageRequest.centerInside();
                                imageRequest.into((ImageView) findViewById(R.id.itemImageView4));
                            } else if (f == 1) {
                                RequestCreator imageRequest = Picasso.get().load(imageFile);
                                imageRequest.fit();
                                imageRequest.centerInside();
                                imageRequest.into((ImageView) findViewById(R.id.itemImageView5));
                            } else if (f == 2) {
                                RequestCreator imageRequest = Picasso.get().load(imageFile);
                                imageRequest.fit();
                                imageRequest.centerInside();
                                imageRequest.into((ImageView) findViewById(R.id.itemImageView6));
                            } else if (f == 3) {
                                RequestCreator imageRequest = Picasso.get().load(imageFile);
                                imageRequest.fit();
                                imageRequest.centerInside();
                                imageRequest.into((ImageView) findViewById(R.id.itemImageView7));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        pageIndex = 0;
        try {
            // The enemy picture comes from assets as country/enemy_country<country_id>.png; a
            // missing file is caught and the wall stays as laid out.
            ImageView viewCountry = (ImageView) findViewById(R.id.wall);
            AssetManager assetManager = getResources().getAssets();
            String path = "country/enemy_country" + enemyCountry.get("country_id").toString() + ".png";
            InputStream istr = assetManager.open(path);
            // InputStreamからBitmapを取得
            Bitmap bmp = BitmapFactory.decodeStream(istr);
            SoftReference softRef = new SoftReference(bmp);
            Bitmap bmp2 = (Bitmap) softRef.get();
            viewCountry.setImageBitmap(bmp2);
            istr.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Both values are shown as ★ counts rounded up, e.g. 12.2 shows ★x13.
        playerPower = playerDb.getFitEffectKind3();
        playerGold = playerDb.getFitEffectKind4();
        ((TextView) findViewById(R.id.home_param_textview)).setText(x1_2.h(prefEuroBackup, "myoji", "", new StringBuilder(), "家の情報"));
        ((TextView) findViewById(R.id.government_value_textview)).setText("★x" + Integer.toString((int) (Math.ceil(playerPower))));
        ((TextView) findViewById(R.id.tce_value_textview)).setText("★x" + Integer.toString((int) (Math.ceil(playerGold))));

        {
            String spouseKind = playerDb.getDefaultValue("spouseKind");
            // The spouse bonus is applied after the displayed value is set, so the shown ★ count
            // does not include it.
            if ((spouseKind).equals("5")) {
                playerPower = playerPower * 1.05;
            }
        }
        // Scores are derived from a population-based troop value, e.g. 50 people give 10, 200 give
        // 200 / 2.5 = 80, 700 give 700, and 2000 give about 2222.
        attackScore = 0;
        defenseScore = 0;
        double gotMoreResidentMax_value;
        int townPopulation = playerDb.getTotalPopulation();
        if (townPopulation < 100) {
            gotMoreResidentMax_value = townPopulation / 5.0;
        } else if (townPopulation < 500) {
            gotMoreResidentMax_value = townPopulation / (500.0 / townPopulation);
        } else if (townPopulation < 1000) {
            gotMoreResidentMax_value = townPopulation;
        } else if (townPopulation < 3000) {
            gotMoreResidentMax_value = townPopulation / 0.9;
        } else {
            gotMoreResidentMax_value = townPopulation / 0.8;
        }
        // The enemy power scales both scores as a percentage bonus on top of the base.
        int enemyPower = x1_2.e("power", enemyCountry);
        // 攻撃側は兵力と敵国の power から算出し、ランダムで 1～2 倍
        attackScore = (gotMoreResidentMax_value * enemyPower / 100.0 + gotMoreResidentMax_value) * (Math.random() + 1.0) * 50.0 * 0.6;
        // 防御側は兵力の 8 割を基準にする
        double defenseBase = gotMoreResidentMax_value * 0.8;
        // Example with troop value 80 and enemy power 50: attack is (40 + 80) x [1, 2) x 30, so
        // 3600 to under 7200; defense base 64 gives (32 + 64) x [1, 2) x 30, so 2880 to under
        // 5760.
        defenseScore = (enemyPower * defenseBase / 100.0 + defenseBase) * (Math.random() + 1.0) * 50.0 * 0.6;
        ((TextView) findViewById(R.id.attackValueTextView)).setText("★x" + Integer.toString((int) (Math.ceil(attackScore))));
        ((TextView) findViewById(R.id.defenseValueTextView)).setText("★x" + Integer.toString((int) (Math.ceil(defenseScore))));

        // Only the start button begins the attack; finish is reachable from three views, including
        // the item layout.
        Button attackButton = (Button) findViewById(R.id.startButton);
        attackButton.setOnClickListener(attackListener);
        findViewById(R.id.battleFinishButton).setOnClickListener(finishListener);
        findViewById(R.id.imageViewClose).setOnClickListener(finishListener);
        findViewById(R.id.itemLayout).setOnClickListener(finishListener);

        DisplayMetrics disMetrics = getResources().getDisplayMetrics();
        // Stored in the field so the handlers can size the bars in pixels later.
        density = disMetrics.density;
        attackBar = new View(this);
        attackBar.setBackgroundColor(Color.RED);
        // Both bars start full width, 200 x 20 dp, pinned to the top-left of their frames.
        FrameLayout.LayoutParams attackLayoutParams = new FrameLayout.LayoutParams((int) (200 * density), (int) (20 * density));
        attackLayoutParams.gravity = (Gravity.LEFT | Gravity.TOP);
        attackLayoutParams.setMargins(0, 0, 0, 0);
        attackBar.setLayoutParams(attackLayoutParams);
        defenseBar = new View(this);
        defenseBar.setBackgroundColor(Color.BLUE);
        FrameLayout.LayoutParams defenseLayoutParams = new FrameLayout.LayoutParams((int) (200 * density), (int) (20 * density));
        defenseLayoutParams.gravity = (Gravity.LEFT | Gravity.TOP);
        defenseLayoutParams.setMargins(0, 0, 0, 0);
        defenseBar.setLayoutParams(defenseLayoutParams);
        FrameLayout frame1 = (FrameLayout) findViewById(R.id.attackBarFrame);
        FrameLayout frame2 = (FrameLayout) findViewById(R.id.defenseBarFrame);
        frame1.addView(attackBar);
        frame2.addView(defenseBar);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View itemImage = (ImageView) findViewById(R.id.imageViewDepartureBack);
        int width = itemImage.getWidth();
        int height = width * 2436 / 1125;

        FrameLayout.LayoutParams backLayoutParams = new FrameLayout.LayoutParams(width, height);
        backLayoutParams.gravity = (Gravity.LEFT | Gravity.TOP);
        backLayoutParams.setMargins(0, 0, 0, 0);
        itemImage.setLayoutParams(backLayoutParams);
        itemImage.invalidate();
    }

    @Override
    public final void onCancelled(int requestCode) {
    }

    @Override
    public final void onResult(int requestCode, int which, Bundle data) {
        if (requestCode == 101) {
            Intent intent = new Intent(this, EuropeActivity.class);
            startActivity(intent);
            finish();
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
        MusicPlayer.getInstance(this).play(R.raw.bgm_battle);
    }

    @Override
    public void onDestroy() {
        if (startSound != null) {
            startSound.release();
            startSound = null;
        }
        if (attackSound != null) {
            attackSound.release();
            attackSound = null;
        }
        if (victorySound != null) {
            victorySound.release();
            victorySound = null;
        }
        super.onDestroy();
    }
}

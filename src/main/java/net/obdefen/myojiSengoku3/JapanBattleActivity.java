/*
 * Prepares an attack on another country and shows both sides' strength before the fight starts.
 * onCreate takes the target's data from the intent extras, reads both databases, shows up to four
 * fitted items and the enemy picture, and computes gold and rice rewards, with a random chance of
 * an ally bonus. It then works out player and enemy power from total population and the target's
 * power, and wires BattleButtonListener instances to the views. The listeners and onResult share
 * the public fields set here. Dialog 101 returns the player to JapanActivity.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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


import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import app.click.DialogResultListener;
import dialog.MessageDialog;

public class JapanBattleActivity extends AdActivity implements DialogResultListener {
    public AttackTimerTask adLoader = null;
    public Timer timer = null;
    public int turnCount;
    /**
     * Player (left) and enemy (right) strength, set once in onCreate; the right side starts from
     * 0.8 of the left base, and each side gets its own random factor in [1, 2).
     */
    public double leftPower;
    public double rightPower;
    /**
     * Rewards start from the fitted-item effect totals and are multiplied by the ally factor gbk.
     */
    public double goldReward;
    public double riceReward;
    public MediaPlayer battleStartSound;
    public MediaPlayer victorySound;
    public MediaPlayer battleSound;
    private MediaPlayer battleEveSound;
    public final Handler mHandler = new Handler();
    public Map countryData;
    public Sengoku3Database c_db;
    public GameDatabase m_db;
    public TextView myojiNameView;
    public View leftProgressBar;
    public View rightProgressBar;
    /**
     * Display density, used to turn the power bars' dp sizes into pixels.
     */
    public float density;
    public int dialogResult = 0;
    public boolean finished = false;
    /**
     * The number passed to BattleButtonListener picks its behaviour. Kind 0 is wired to the attack
     * button and kind 4 to the back, enemy-gold and enemy-rice views.
     */
    public final BattleButtonListener attackClickListener = new BattleButtonListener(this, 0);
    public final BattleButtonListener listenerKind1 = new BattleButtonListener(this, 1);
    public final BattleButtonListener listenerKind2 = new BattleButtonListener(this, 2);
    public final BattleButtonListener listenerKind3 = new BattleButtonListener(this, 3);
    public final BattleButtonListener backClickListener = new BattleButtonListener(this, 4);

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_japan_battle);

        // Extras are read on every creation, including recreation. If extras are missing or lack
        // "countryMap", the player is sent back to JapanActivity and onCreate returns before any
        // database or view work.
        if (countryData == null) {
            if (getIntent().getExtras() == null || getIntent().getExtras().get("countryMap") == null) {
                Intent intent = new Intent(this, JapanActivity.class);
                startActivity(intent);
                finish();
                return;
            } else {
                countryData = (Map) getIntent().getExtras().getSerializable("countryMap");
            }
        }

        getResources().getAssets();
        m_db = GameDatabase.getInstance(this);
        m_db.getReadableDatabase(); //これでデータベースが作成される
        getResources().getAssets();
        c_db = Sengoku3Database.getInstance(this);
        c_db.getReadableDatabase(); //これでデータベースが作成される

        //戦闘音読み込み
        battleEveSound = MediaPlayer.create(this, R.raw.battle_eve);
        battleStartSound = MediaPlayer.create(this, R.raw.okbattle);
        victorySound = MediaPlayer.create(this, R.raw.gainitem);
        battleSound = MediaPlayer.create(this, R.raw.battle);

        // mc is the stored record for the target; a kind of 3 or 4 sets spouseExist, which later
        // triples both sides' power.
        HashMap mc = c_db.getCountry(Integer.parseInt(countryData.get("country_id").toString()));
        boolean spouseExist = false;
        if (mc.get("kind") != null && mc.get("kind").equals("3")) {
            spouseExist = true;
            // Saving the country as kind 4 means a later attack takes the else-if branch, so power
            // is still tripled but nothing is saved again.
            c_db.saveCountry(countryData.get("head_name").toString(), Integer.parseInt(countryData.get("country_id").toString()), "4", 1);
        } else if (mc.get("kind") != null && mc.get("kind").equals("4")) {
            spouseExist = true;
        }
        SharedPreferences pref = getSharedPreferences(getText(R.string.app_name).toString(), Context.MODE_PRIVATE);

        TextView cn = (TextView)findViewById(R.id.battleNameView);
        cn.setText(countryData.get("head_name").toString() + "(" + countryData.get("country_name").toString() + ")に攻め込みました");

        // Only the first four fitted items are shown, one per battle item view; any further
        // entries are skipped by the i < 4 check.
        ArrayList fitted_items = c_db.getFittedItems();
        //装着アイテム表示
        if (fitted_items.size() != 0) {
            for (int i = 0; i < fitted_items.size(); i++) {
                if (i < 4) {
                    Map field_itemData = (Map) fitted_items.get(i);
                    try {
                        String itemPath = "";
                        // Kinds 2 and 3 share the /item/2/ folder; any other kind leaves itemPath
                        // empty, so the image name is joined straight onto the files directory.
                        if (field_itemData.get("item_kind").toString().equals("1")) {
                            itemPath = "/item/1/";
                        } else if (field_itemData.get("item_kind").toString().equals("2") || field_itemData.get("item_kind").toString().equals("3")) {
                            itemPath = "/item/2/";
                        } else if (field_itemData.get("item_kind").toString().equals("4")) {
                            itemPath = "/item/4/";
                        } else if (field_itemData.get("item_kind").toString().equals("5")) {
                            itemPath = "/item/5/";
                        }
                        File loadFile = new File(this.getFilesDir() + itemPath + field_itemData.get("item_image").toString());
                        // Kind 4 items load the variant with _1 before .png, for example a.png
                        // becomes a_1.png.
                        if (field_itemData.get("item_kind").toString().equals("4")) {
                            loadFile = new File(this.getFilesDir() + itemPath + field_itemData.get("item_image").toString().replace(".png", "_1.png"));
                        }
                        ImageView pView;
                        if (i == 0) {
                            pView = (ImageView) findViewById(R.id.battleItemView1);
                            RequestCreator request = Picasso.get().load(loadFile);
                            request.fit();
                            request.centerInside();
                            request.into(pView);
                        } else if (i == 1) {
                            pView = (ImageView) findViewById(R.id.battleItemView2);
                            RequestCreator request = Picasso.get().load(loadFile);
                            request.fit();
                            request.centerInside();
                            request.into(pView);
                        } else if (i == 2) {
                            pView = (ImageView) findViewById(R.id.battleItemView3);
                            RequestCreator request = Picasso.get().load(loadFile);
                            request.fit();
                            request.centerInside();
                            request.into(pView);
                        } else if (i == 3) {
                            pView = (ImageView) findViewById(R.id.battleItemView4);
                            RequestCreator request = Picasso.get().load(loadFile);
                            request.fit();
                            request.centerInside();
                            request.into(pView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        turnCount = 0;
        //攻撃する相手国の画面
        try {
            ImageView chara;
            chara = (ImageView) findViewById(R.id.wall);
            // The enemy picture is chosen by country_id, so id 12 loads
            // country/enemy_country12.png from the assets; if that fails, the error is logged and
            // the view is left as the layout set it.
            InputStream is = getResources().getAssets().open("country/enemy_country" + countryData.get("country_id").toString() + ".png");
            Bitmap b = BitmapFactory.decodeStream(is);
            // b still holds a strong reference, so softRef.get() returns the same bitmap that was
            // just decoded.
            SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(b);
            b = softRef.get();
            chara.setImageBitmap(b);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //戦争報酬
        goldReward = c_db.getFitEffectKind3();
        riceReward = c_db.getFitEffectKind4();

        TextView tv = (TextView) findViewById(R.id.renkeiView);
        double gbk = 1.0;
        // An ally only helps when area 1 has at least one kind-3 country, and even then only on
        // about half of the attacks.
        if (c_db.countKind3CountriesInArea(1) > 0 && (Math.random() > 0.5)) {
            int otherCid = 0;
//有効な同盟国ユニットを置いてある国の中からランダムに１つ取り出す
            String selectQuery = "SELECT country_id FROM country WHERE kind='3' AND area=? ORDER BY RANDOM() LIMIT 1 ";
            SQLiteDatabase db = c_db.getReadableDatabase();
            Cursor cursor = null;
            String[] args = {Integer.toString(1)};
            try {
                cursor = db.rawQuery(selectQuery, args);
                // If the query returns no row, otherCid stays 0 and id 0 is the one looked up
                // next.
                if (cursor.moveToNext()) {
                    otherCid = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // The candidate id comes from c_db, but the ally's details are read from m_db.
            HashMap other_country = m_db.getCountry(otherCid);
            int otherpower = Integer.parseInt(other_country.get("power").toString());
            // The ally's power is added as a percentage, so power 30 gives gbk 1.3, and both
            // rewards grow by 30%.
            gbk = 1.0 + (double) otherpower / 100;
            tv.setText(pref.getString("myoji", "") + "家の情報" + "\n援軍:" + other_country.get("head_name").toString());
            MessageDialog alertDlg = new MessageDialog(this);
            alertDlg.title = "援軍";
            alertDlg.message = "同盟を結んでいる" + other_country.get("head_name").toString() + "が援軍を送ってくれました";
            // onResult only acts on 101, so closing this reinforcement dialog does not navigate
            // anywhere.
            alertDlg.requestCode = 100;
            alertDlg.positiveText = "OK";
            alertDlg.show();
        } else {
            tv.setText(pref.getString("myoji", "") + "家の情報");
        }

        goldReward *= gbk;
        riceReward *= gbk;
        TextView gv = (TextView) findViewById(R.id.goldView);
        // Shown values are rounded up, so a reward of 12.1 is displayed as ★x13.
        gv.setText("★x" + Integer.toString((int)Math.ceil(goldReward)));
        TextView rv = (TextView) findViewById(R.id.riceView);
        rv.setText("★x" + Integer.toString((int)Math.ceil(riceReward)));

        // The 5% gold bonus is applied after the gold text has been set, so the number on screen
        // does not include it.
        if (c_db.getDefaultValue("spouseKind").equals("5")) {
            goldReward *= 1.05;
        }

        leftPower = 0;
        rightPower = 0;
        //戦争力計算//
        int totalP = c_db.getTotalPopulation();
        double bat_power = 0;
        //人口１００人未満
        if (totalP < 100) {
            bat_power = totalP / 5.0;
            //人口１００人〜５００人
        } else if (totalP >= 100 && totalP < 500) {
            bat_power = totalP / (500 / (double)totalP);
            //人口５００人〜１０００人
        } else if (totalP >= 500 && totalP < 1000) {
            bat_power = totalP;
            //人口１０００〜３０００人
        } else if (totalP >= 1000 && totalP < 3000) {
            bat_power = totalP / 0.9;
            //人口３０００〜５０００人
        } else if (totalP >= 3000 && totalP < 5000) {
            bat_power = totalP / 0.8;
            //人口５０００〜１００００人
        } else if (totalP >= 5000 && totalP < 10000) {
            bat_power = totalP / 0.7;
            //人口１００００人〜５００００人
        } else if (totalP >= 10000 && totalP < 50000) {
            bat_power = totalP / 0.6;
            //人口５００００人以上
        } else {
            bat_power = totalP / 0.5;
        }
        int power = Integer.parseInt(countryData.get("power").toString());
        // The target's power adds a percentage to both sides; with bat_power 1000 and power 20,
        // the left base is 1200 and the right base is 960, and each is then multiplied by its own
        // random factor from 1 up to but not including 2.
        leftPower = (bat_power + bat_power * (double)power / 100.0) * (1.0 + (Math.random() * 1.0));
        rightPower = (bat_power * 0.8 + bat_power * 0.8 * (double)power / 100.0) * (1.0 + (Math.random() * 1.0));
        if (spouseExist) {
            leftPower *= 3.0;
            rightPower *= 3.0;
        }
        TextView rpb = (TextView) findViewById(R.id.renpowView);
        rpb.setText("★x" + Integer.toString((int)Math.ceil(leftPower)));
        TextView epw = (TextView) findViewById(R.id.enepowView);
        epw.setText("★x" + Integer.toString((int)Math.ceil(rightPower)));

        Button attackButton = (Button) findViewById(R.id.startButton);
        // The attack button uses kind 0, and the back, enemy-gold and enemy-rice views all share
        // kind 4.
        attackButton.setOnClickListener(attackClickListener);
        View engold = findViewById(R.id.enemyGoldView);
        engold.setOnClickListener(backClickListener);
        View enrice = findViewById(R.id.enemyRiceView);
        enrice.setOnClickListener(backClickListener);
        View toBack = findViewById(R.id.battleToBack);
        toBack.setOnClickListener(backClickListener);

        //戦力バー作成
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        density = metrics.density;
        leftProgressBar = new View(this);
        leftProgressBar.setBackgroundColor(Color.RED);
        FrameLayout.LayoutParams params_left = new FrameLayout.LayoutParams((int) (200 * density), (int) (20 * density));
        params_left.gravity = Gravity.TOP | Gravity.LEFT;
        params_left.setMargins(0, 0, 0, 0);
        leftProgressBar.setLayoutParams(params_left);
        rightProgressBar = new View(this);
        rightProgressBar.setBackgroundColor(Color.BLUE);
        FrameLayout.LayoutParams params_right = new FrameLayout.LayoutParams((int) (200 * density), (int) (20 * density));
        params_right.gravity = Gravity.TOP | Gravity.LEFT;
        params_right.setMargins(0, 0, 0, 0);
        rightProgressBar.setLayoutParams(params_right);
        FrameLayout leftFrame = (FrameLayout) findViewById(R.id.renkeidownmenu);
        FrameLayout rightFrame = (FrameLayout) findViewById(R.id.gedownmenu);
        leftFrame.addView(leftProgressBar);
        rightFrame.addView(rightProgressBar);
    }

    /**
     * Left empty, so the system back key does nothing here; leaving the screen goes through the
     * views wired to backClickListener.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Each player is released before super.onDestroy, and the fields are set to null so that no
     * released player is used again.
     */
    @Override
    public void onDestroy() {
        releasePlayer(battleEveSound);
        releasePlayer(battleStartSound);
        releasePlayer(victorySound);
        releasePlayer(battleSound);
        battleEveSound = null;
        battleStartSound = null;
        victorySound = null;
        battleSound = null;
        super.onDestroy();
    }

    private static void releasePlayer(MediaPlayer player) {
        if (player != null) {
            player.release();
        }
    }

    /**
     * Background music follows the lifecycle: it pauses in onPause and restarts battle_eve in
     * onResume, while onStop calls play(-1) only when the player's state is 2.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (MusicPlayer.getInstance(this).state == 2) {
            MusicPlayer.getInstance(this).play(-1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MusicPlayer.getInstance(this).pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MusicPlayer.getInstance(this).play(R.raw.battle_eve);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ImageView batbg = (ImageView)findViewById(R.id.batbg);
        int w = batbg.getWidth();
        // The background height keeps a 1125:2436 width-to-height ratio; for example, width 1080
        // gives 2338 after integer division. This runs on every focus change, whether focus is
        // gained or lost.
        int h = 2436 * w / 1125;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.setMargins(0, 0, 0, 0);
        batbg.setLayoutParams(params);
        batbg.invalidate();
    }

    /**
     * Only dialog 101 leads anywhere: it opens JapanActivity and finishes this screen. Other ids,
     * such as the reinforcement dialog's 100, are ignored.
     */
    @Override
    public void onResult(int dialogId, int which, Bundle resultValues) {
        if (dialogId == 101) {
            Intent intent = new Intent(this, JapanActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Cancelling any dialog leaves the screen as it is.
     */
    @Override
    public void onCancelled(int dialogId) {

    }
}

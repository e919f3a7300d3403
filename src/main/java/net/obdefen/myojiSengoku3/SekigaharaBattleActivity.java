/*
 * Builds the battle screen for an attack on one country at Sekigahara. The country map arrives as
 * the "countryMap" intent extra, and onCreate combines it with saved village data to show attack
 * and defence scores. Both databases are opened in onCreate and kept in masterDb and saveDb, next
 * to four BattleResultClickListener instances built with modes 0 to 3; here the attack button gets
 * mode 0 and three screen areas get mode 3. Sound players are created in onCreate and released in
 * onDestroy, while MusicPlayer follows onResume, onPause and onStop.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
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


import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

import app.click.DialogResultListener;

public class SekigaharaBattleActivity extends AdActivity implements DialogResultListener {
    public MediaPlayer battleBgm;
    public MediaPlayer victorySound;
    public MediaPlayer clickSound;
    public AttackTimerTask adTask = null;
    public Timer timer = null;
    public final Handler handler = new Handler();
    public int tickCount = 0;
    public boolean finished = false;
    public GameDatabase masterDb;
    public Sengoku3Database saveDb;
    public int progress;
    /**
     * Fitted-item effect values read in onCreate; goldAmount is later multiplied by 1.05 when
     * spouseKind is "1".
     */
    public double goldAmount;
    public double rewardAmount;
    /**
     * Random battle scores computed in onCreate, so a recreated screen rolls new values.
     */
    public double attackScore;
    public double defenseScore;
    public float density;
    public TextView countryTitleView;
    public View redBarView;
    public View blueBarView;
    /**
     * Country row taken from the intent; onCreate reads its head_name, country_name, country_id
     * and power entries.
     */
    public Map countryData;
    public final BattleResultClickListener startButtonListener = new BattleResultClickListener(this,0);
    public final BattleResultClickListener backButtonListener = new BattleResultClickListener(this,1);
    public final BattleResultClickListener helpButtonListener = new BattleResultClickListener(this,2);
    public final BattleResultClickListener mainClickListener = new BattleResultClickListener(this,3);

    @Override//戻るキーを無効にする
    public void onBackPressed(){
    }

    @Override
    public void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_sekigahara_battle);

        {
            {
                // Without a country map there is nothing to fight, so this returns to the Sekigahara
                // map. The return stops the rest of onCreate, which reads countryData throughout.
                // A recreated screen reads the same map from its intent.
                if (getIntent().getExtras() != null && getIntent().getExtras().get("countryMap") != null) {
                    countryData = (Map) getIntent().getExtras().getSerializable("countryMap");
                } else {
                    startActivity(new Intent(SekigaharaBattleActivity.this, SekigaharaActivity.class));
                    finish();
                    return;
                }
            }
        }

        //データベースをオープンする
        getResources().getAssets();
        masterDb = GameDatabase.getInstance(this);
        masterDb.getReadableDatabase();
        getResources().getAssets();
        saveDb = Sengoku3Database.getInstance(this);
        saveDb.getReadableDatabase();

        //効果音と音楽のインスタンスを作る
        MediaPlayer moviePlayer = MediaPlayer.create(this, R.raw.movie_sound_sekigahara);
        if (moviePlayer != null) moviePlayer.release();

        final MediaPlayer battleBgm;
        battleBgm = MediaPlayer.create(this, R.raw.sekigahara_bgm);
        this.battleBgm = battleBgm;

        clickSound = MediaPlayer.create(this, R.raw.clicksound);

        MediaPlayer victorySound;
        victorySound = MediaPlayer.create(this,R.raw.fanfare);
        this.victorySound = victorySound;

        //SharedPreferencesから各パラメータを取得する
        SharedPreferences settings = getSharedPreferences(getText(R.string.Data_Sengoku3).toString(), MODE_PRIVATE);

        final TextView messageText = (TextView) findViewById(R.id.message);
        messageText.setText( countryData.get("head_name").toString() + "(" + countryData.get("country_name").toString() + ")に攻め込みました");

        //装着中のアイテムの画像を表示する
        ArrayList<Map<String, Object>> fittedItems = saveDb.getFittedItems();
        // Only the first four fitted items are shown, in item1 to item4. Each one loads inside its
        // own try, so one bad row does not stop the others.
        if(fittedItems.size() != 0) {
            for (int j = 0; j < fittedItems.size(); j++) {
                if(j < 4) {
                    final Map<String, Object> fittedItemMap = fittedItems.get(j);
                    try {
                        String imgPath = "";
                        // Kinds 2 and 3 share the /item/2/ folder; kinds 1, 4 and 5 each have
                        // their own folder.
                        if (fittedItemMap.get("item_kind").toString().equals("1")) {
                            imgPath = "/item/1/";
                        } else if (fittedItemMap.get("item_kind").toString().equals("2")
                                || fittedItemMap.get("item_kind").toString().equals("3")) {
                            imgPath = "/item/2/";
                        } else if (fittedItemMap.get("item_kind").toString().equals("4")) {
                            imgPath = "/item/4/";
                        } else if (fittedItemMap.get("item_kind").toString().equals("5")) {
                            imgPath = "/item/5/";
                        }

                        File imgFile = new File(getFilesDir() + imgPath + fittedItemMap.get("item_image").toString());
                        // Kind 4 uses a variant image file, for example "a.png" becomes "a_1.png".
                        if (fittedItemMap.get("item_kind").toString().equals("4")) {
                            imgFile = new File(getFilesDir() + imgPath +
                                    fittedItemMap.get("item_image").toString().replace(".png", "_1.png"));
                        }

                        if (j == 0) {
                            ImageView itemView = (ImageView) findViewById(R.id.item1);
                            // fit() waits for the view's measured size before decoding, and
                            // centerInside() scales the image to sit within that size without
                            // cropping.
                            RequestCreator request = Picasso.get().load(imgFile);
                            request.fit();
                            request.centerInside();
                            request.into(itemView);
                        } else if (j == 1) {
                            ImageView itemView = (ImageView) findViewById(R.id.item2);
                            RequestCreator request = Picasso.get().load(imgFile);
                            request.fit();
                            request.centerInside();
                            request.into(itemView);
                        } else if (j == 2) {
                            ImageView itemView = (ImageView) findViewById(R.id.item3);
                            RequestCreator request = Picasso.get().load(imgFile);
                            request.fit();
                            request.centerInside();
                            request.into(itemView);
                        } else if (j == 3) {
                            ImageView itemView = (ImageView) findViewById(R.id.item4);
                            RequestCreator request = Picasso.get().load(imgFile);
                            request.fit();
                            request.centerInside();
                            request.into(itemView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        progress = 0;
        try {
            ImageView enemyView = (ImageView) findViewById(R.id.EnemyImageView);
            AssetManager as = getResources().getAssets();//AssetManager用意//アセットフォルダーの読み込みの準備
            // For example, country_id 7 gives "country/enemy_country7.png". A missing asset
            // throws; the error is logged and the view keeps what the layout set.
            String image = "country/enemy_country" + countryData.get("country_id").toString() + ".png";//画像へのパス
            InputStream is = as.open(image);//ファイルを読み込む
            Bitmap bitmap = BitmapFactory.decodeStream(is);//ビットマップ画像にする
            SoftReference softBitmap = new SoftReference(bitmap);//ソフトリファレンス,ガベージコレクションするときにメモリが足りなかったら解放してくれる
            enemyView.setImageBitmap((Bitmap) softBitmap.get());
            is.close();
        } catch (Exception e) {//読み込むファイルがなかったときはこっちへ
            e.printStackTrace();
        }

        // The labels below show each value rounded up, for example 12.3 shows as ★x13.
        goldAmount = saveDb.getFitEffectKind3();
        rewardAmount = saveDb.getFitEffectKind4();

        ((TextView) findViewById(R.id.rewartTextView)).setText(
                settings.getString("myoji","") + "家の情報"
        );

        ((TextView) findViewById(R.id.goldCoinTextView)).setText(
                "★" + "x" + Integer.toString((int) Math.ceil(goldAmount))
        );
        ((TextView) findViewById(R.id.rewardCoinTextView)).setText(
                "★" + "x" + Integer.toString((int) Math.ceil(rewardAmount))
        );
        if(saveDb.getDefaultValue("spouseKind").equals("1")) {
            // This bonus is applied after the gold label is set, so the label shows the unscaled
            // value.
            goldAmount *= 1.05;
        }

        attackScore = 0;
        defenseScore = 0;
        int totalPopulation = saveDb.getTotalPopulation();
        double population;
        // Maps the raw total to an effective population. The first two formulas agree at 100, both
        // giving 20. Between 100 and 500 the formula equals total²/500, so 200 gives 80 and 500
        // gives 500. Above 1000 the divisors below 1 make it exceed the total: 3000 gives 3750 and
        // 50000 gives 100000.
        if (totalPopulation < 100) {//人口100人未満
            population = totalPopulation / 5.0;
        } else if (totalPopulation >= 100 && totalPopulation < 500) {//人口100～500人
            population = totalPopulation / (500.0 / (double)totalPopulation);
        } else if (totalPopulation >= 500 && totalPopulation < 1000) {//人口500～1000人
            //そのまま
            population = totalPopulation;
        } else if (totalPopulation >= 1000 && totalPopulation < 3000) {//人口1000～3000人
            population = totalPopulation / 0.9;
        } else if (totalPopulation >= 3000 && totalPopulation < 5000) {//人口3000～5000人
            population = totalPopulation / 0.8;
        } else if (totalPopulation >= 5000 && totalPopulation < 10000) {//人口5000～10000人
            population = totalPopulation / 0.7;
        } else if (totalPopulation >= 10000 && totalPopulation < 50000) {//人口10000～50000人
            population = totalPopulation / 0.6;
        } else {
            population = totalPopulation / 0.5;
        }

        int countryPower = com.google.android.gms.internal.play_billing.x1_2.e("power", countryData);
        // Attack equals population × (1 + power/100) × 50, times a random factor in [1, 2). With
        // population 500 and power 20, that is 30000 up to just under 60000.
        attackScore = (population * countryPower / 100.0 + population) * (Math.random() + 1.0) * 50.0;
        // Defence uses 80% of the same population and its own random factor. With the numbers
        // above it ranges from 24000 up to just under 48000, so either side can come out ahead.
        double defensePopulation = population * 0.8;
        defenseScore = (countryPower * defensePopulation / 100.0 + defensePopulation) * (Math.random() + 1.0) * 50.0;

        ((TextView) findViewById(R.id.AttackTextView)).setText("★" + "x" + Integer.toString((int) Math.ceil(attackScore)));
        ((TextView) findViewById(R.id.defenseTextView)).setText("★" + "x" + Integer.toString((int) Math.ceil(defenseScore)));

        ((Button) findViewById(R.id.AttackButton)).setOnClickListener(startButtonListener);
        // Taps on these three areas all go to the mode-3 listener.
        findViewById(R.id.LL).setOnClickListener(mainClickListener);
        findViewById(R.id.rewardLayout).setOnClickListener(mainClickListener);
        findViewById(R.id.MainImageView).setOnClickListener(mainClickListener);

        this.density = getResources().getDisplayMetrics().density;

        // Two bars of 200dp × 20dp, one red and one blue, each pinned at the top left of its own
        // frame. density converts dp to pixels, for example 200 × 3.0 = 600 px.
        this.redBarView = new View(this);
        this.redBarView.setBackgroundColor(Color.RED);
        FrameLayout.LayoutParams redParams = new FrameLayout.LayoutParams((int) (200*density),(int) (20*density));
        redParams.gravity = Gravity.TOP | Gravity.LEFT;
        redParams.setMargins(0, 0, 0, 0);
        this.redBarView.setLayoutParams(redParams);

        this.blueBarView = new View(this);
        this.blueBarView.setBackgroundColor(Color.BLUE);
        FrameLayout.LayoutParams blueParams = new FrameLayout.LayoutParams((int) (200*density),(int) (20*density));
        blueParams.gravity = Gravity.TOP | Gravity.LEFT;
        blueParams.setMargins(0, 0, 0, 0);
        this.blueBarView.setLayoutParams(blueParams);

        FrameLayout redLayout = (FrameLayout) this.findViewById(R.id.redLayout);
        FrameLayout blueLayout = (FrameLayout) this.findViewById(R.id.blueLayout);

        redLayout.addView(this.redBarView);
        blueLayout.addView(this.blueBarView);
    }

    @Override
    public void onDestroy() {
        // Each player is released and then nulled, so a second pass through here skips it instead
        // of touching a released player.
        if (battleBgm != null) {
            battleBgm.release();
            battleBgm = null;
        }
        if (clickSound != null) {
            clickSound.release();
            clickSound = null;
        }
        if (victorySound != null) {
            victorySound.release();
            victorySound = null;
        }
        super.onDestroy();
    }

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
        // Starts the shared MusicPlayer with the Sekigahara track on every resume; onPause pauses
        // it again.
        MusicPlayer.getInstance(this).play(R.raw.movie_sound_sekigahara);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //背景画像を画面幅に合わせて縦長の比率で表示する
        ImageView backImageView = (ImageView) findViewById(R.id.BackImageView);
        // Runs whenever focus is gained or lost. The height keeps a 1125:2436 ratio using integer
        // division, for example width 1080 gives 1080 × 2436 / 1125 = 2338.
        int width = backImageView.getWidth();
        int height = width * 2436 / 1125;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.setMargins(0, 0, 0, 0);
        backImageView.setLayoutParams(params);
        backImageView.invalidate();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Bundle data) {
        // Only request 101 is handled: it leads back to the Sekigahara map. All other codes are
        // ignored.
        switch (requestCode) {
            case 101: {
                startActivity(new Intent(SekigaharaBattleActivity.this, SekigaharaActivity.class));
                finish();
                break;
            }
        }
    }

    @Override
    public void onCancelled(int requestCode) {
    }
}

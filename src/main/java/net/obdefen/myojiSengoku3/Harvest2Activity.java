/*
 * Runs the rice-paddy harvest screen: it builds the menus, status panels, spouse message and
 * information web view, then lays out a grid of 30 rice plants whose state is restored from a
 * saved character string and moved forward by the time that has passed. Each plant is a HashMap in
 * faces that holds its face code, status, appearance time, pixel position and ImageView. After
 * onCreate, two daemon timers run HarvestFaceUpdateTask instances built with this activity (kinds
 * 1 and 0). The plant string and lastCommingUpTime are written back at the end of onCreate and
 * again in onPause, and the next onCreate rebuilds the grid from them. The dialog and result
 * callbacks handle menu choices, charge 100 paid rice for the card, hawk and yabusame games and
 * switch to other screens; onDestroy stops both timers and releases both media players.
 */
package net.obdefen.myojiSengoku3;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import dialog.MessageDialog;
import nativebridge.NativeWebViewClient;
import app.tasks.TouchDispatcher;

public class Harvest2Activity extends SeasonBaseActivity {
    public android.media.MediaPlayer musicPlayer;
    public android.media.MediaPlayer soundPlayer;
    public GameDatabase gameDatabase;
    public Sengoku3Database sengokuDatabase;
    /**
     * Summed item_effect_percent of active items: effect "2" shortens the full regrowth time in
     * onCreate, and effect "30" is passed into the rarity thresholds for plants that regrow.
     */
    public double effect2Percent, effect30Percent;//エフェクト
    /**
     * Set when an active item with effect "1" started more than 660 minutes ago; while it is true,
     * the 720/1080/1440-minute withering rules in onCreate are skipped.
     */
    public boolean hasExpiredItem;
    public int maxIne;
    public ArrayList activeItems;
    public Bitmap ineDefaultBitmap, ine1Bitmap, ine2Bitmap, ine3Bitmap, ine4Bitmap;
    /**
     * Number of plant slots; both the saved face string and faces must have exactly this many
     * entries, because onPause indexes faces.get(i) up to this count.
     */
    public final int faceCount = 30;
    /**
     * One HashMap per slot, with keys face, status, commingUpTime, x, y and ineImageView, added in
     * slot order 0..29 so that a slot's index matches its position in the saved string.
     */
    public final ArrayList faces = new ArrayList();
    /**
     * Base time in ms for regrowth and withering; loaded from the "lastCommingUpTime2" default, or
     * set to the current time when none is stored.
     */
    public long lastCommingUpTime = 0;
    public String informationUrl = "";
    /**
     * Information entries (informationId, title, validFrom) fetched by BackgroundTask.
     */
    public ArrayList informationList;
    public HarvestFaceUpdateTask spawnTask = null;
    public java.util.Timer spawnTimer = null;
    public final android.os.Handler uiHandler = new android.os.Handler();

    public HarvestFaceUpdateTask tickTask = null;
    public java.util.Timer tickTimer = null;
    public final android.os.Handler tickHandler = new android.os.Handler();

    /**
     * Per-plant growth interval in ms; the "ineSpeed" setting overrides it and famous-resident
     * power then reduces it in onCreate.
     */
    public long ineSpeed = 7500;

    public final HarvestMenuClickListener harvestMenuListener = new HarvestMenuClickListener(this, 1);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The calls below fill every field that the timers, onPause and onDestroy read, so the
        // timers are scheduled last, once faces is complete.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_harvest2);
        FrameLayout baseFrame = (FrameLayout)this.findViewById(R.id.baseFrame);
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.temp_layout_harvest2_layout, null);
        applyFont(view);
        baseFrame.addView(view);

        //インスタンスを取得
        AssetManager assetManager = getResources().getAssets();
        gameDatabase = GameDatabase.getInstance(this);
        AssetManager assetManager1 = getResources().getAssets();
        sengokuDatabase = Sengoku3Database.getInstance(this);//データベース準備

        musicPlayer = MediaPlayer.create(this, R.raw.music_1);
        soundPlayer = MediaPlayer.create(this, R.raw.sound_kk_harvest);

        ineDefaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ine);
        ine1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ine1);
        ine2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ine2);
        ine3Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ine3);
        ine4Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ine4);

        // The setting is read twice: once to test for null and once to parse it as a long.
        if(gameDatabase.getSetting("ineSpeed") != null) ineSpeed = Long.parseLong(gameDatabase.getSetting("ineSpeed"));//稲スピードを得る
        //重みつき効果
        ineSpeed = ineSpeed - (int) ((double)2.0 * sengokuDatabase.sumFamousPowerByKind("1") / 10000.0 * ineSpeed);

        // Loads background data off the UI thread; the informationList field is documented as
        // filled by this task.
        final BackgroundTask backgroundTask = new BackgroundTask(this, 7);
        backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        //インフォメーション表示
        WebView webView = (WebView)view.findViewById(R.id.informationWebView);
        //透過
        webView.setBackgroundColor(0);

        // The page URL is built by joining the image-root and server-URL strings with a fixed
        // path; the cache is turned off so the page is fetched fresh on each load.
        webView.loadUrl(getText(R.string.utlImageRoot).toString() + getText(R.string.serverURL).toString() + "/myojiSengoku3Web/information.htm");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new NativeWebViewClient(this, 7));

        view.findViewById(R.id.menuBattleButton).setOnClickListener(menuClickListener2);
        view.findViewById(R.id.itemButton).setOnClickListener(menuClickListener3);
        view.findViewById(R.id.menuHomeButton).setOnClickListener(harvestMenuListener);
        view.findViewById(R.id.menuConfigButton).setOnClickListener(menuClickListener4);
        // The config button shows its "new" image while hasClearableMissions reports missions that
        // can be cleared.
        if(hasClearableMissions()) ((ImageButton)view.findViewById(R.id.menuConfigButton)).setImageResource(R.drawable.harvest_menu_config_new_button);//新着ミッションあり
        // Copies each daily mission into the local database only when getMission finds no row for
        // its id, so running onCreate again adds no duplicates; the stored date is today formatted
        // yyyyMMdd as an eight-digit int.
        for (Object obj : gameDatabase.getDailyMissions()) {
            if (sengokuDatabase.getMission(Integer.parseInt(((java.util.Map) obj).get("mission_id").toString())).isEmpty()) {
                SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMdd" );
                sengokuDatabase.insertMission(com.google.android.gms.internal.play_billing.x1_2.e("mission_id", (java.util.Map) obj),
                        com.google.android.gms.internal.play_billing.x1_2.e("target", (java.util.Map) obj),
                        com.google.android.gms.internal.play_billing.x1_2.e("kind", (java.util.Map) obj),
                        Integer.parseInt(sdf.format(new Date())));
            }
        }
        view.findViewById(R.id.missionTouchPanel).setOnClickListener(new HarvestMenuClickListener(this, 2));//ミッションパネル
        view.findViewById(R.id.familyTouchPanel).setOnClickListener(new HarvestMenuClickListener(this, 3));//家族パネル
        ((ImageButton)view.findViewById(R.id.familyTouchPanel)).setImageResource(R.drawable.harvest_menu_family_balloon);
        long hawkTime;//最終放鷹時間
        // Each timed game (hawk, yabusame, card) reads its last-played time; when none is stored,
        // Utils.touchTimestamp supplies the value used here.
        if(sengokuDatabase.getDefaultValue("hawkTime") != null) hawkTime = Long.parseLong(sengokuDatabase.getDefaultValue("hawkTime"));
        else hawkTime = Utils.touchTimestamp(sengokuDatabase, "hawkTime");
        // 60000*240 ms is 4 hours; once that has passed since the stored time, the button switches
        // to its ready image and is made visible.
        if(hawkTime + (long)60000 * 240 < System.currentTimeMillis()) {//4時間経過
            ((Button)view.findViewById(R.id.hawkButton)).setBackgroundResource(R.drawable.harvest_hawk_qbutton);
            view.findViewById(R.id.hawkButton).setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.hawkButton).setOnClickListener(new HarvestMenuClickListener(this, 4));
        long yabusameTime;//最終流鏑馬時間
        if(sengokuDatabase.getDefaultValue("yabusameTime") != null) yabusameTime = Long.parseLong(sengokuDatabase.getDefaultValue("yabusameTime"));
        else yabusameTime = Utils.touchTimestamp(sengokuDatabase, "yabusameTime");
        if(yabusameTime + (long)60000 * 240 < System.currentTimeMillis()) {//4時間経過
            ((Button)view.findViewById(R.id.yabusameButton)).setBackgroundResource(R.drawable.harvest_yabusame_qbutton);
            view.findViewById(R.id.yabusameButton).setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.yabusameButton).setOnClickListener(new HarvestMenuClickListener(this, 5));
        long cardTime;//最終カード時間
        if(sengokuDatabase.getDefaultValue("cardTime") != null) cardTime = Long.parseLong(sengokuDatabase.getDefaultValue("cardTime"));
        else cardTime = Utils.touchTimestamp(sengokuDatabase, "cardTime");
        // Unlike hawk and yabusame, the card button only changes its background here and its
        // visibility is left as it is.
        if(cardTime + (long)60000 * 240 < System.currentTimeMillis()) {//4時間経過
            ((Button)view.findViewById(R.id.cardButton)).setBackgroundResource(R.drawable.harvest_card_qbutton);
        }
        view.findViewById(R.id.cardButton).setOnClickListener(new HarvestMenuClickListener(this, 6));
        view.findViewById(R.id.spouseImageView).setOnClickListener(new HarvestMenuClickListener(this, 7));

        findViewById(R.id.officeRankButton).setOnClickListener(menuClickListener5);
        findViewById(R.id.ieyasuTouchPanel).setOnClickListener(menuClickListener9);
        findViewById(R.id.maedaMasatoshiTouchPanel).setOnClickListener(menuClickListener6);
        findViewById(R.id.menuRankButton).setOnClickListener(menuClickListener7);
        findViewById(R.id.menuEventButton).setOnClickListener(menuClickListener8);
        findViewById(R.id.menuShopButton).setOnClickListener(menuClickListener1);

        int officeRank = 0;
        // An officeRank of 0 means no rank, and the text shows "官位なし" instead of looking up a
        // name.
        if(prefs.getInt("officeRank", 0) != 0) officeRank = prefs.getInt("officeRank", 0);
        int residentCount = sengokuDatabase.getTotalPopulation();//武将の人数カウント
        //ステータス表示
        ((TextView)view.findViewById(R.id.getMoneyTextView)).setText((lastUpdateTime = CapacityCalculator.calculate(this)) + "稲");
        ((TextView)view.findViewById(R.id.populationTextView)).setText(residentCount + "人");
        ((TextView)view.findViewById(R.id.officeRankTextView)).setText(officeRank == 0 ? "官位なし" : gameDatabase.getOfficeRankColor(officeRank).get("name").toString());

        //タッチパネル
        ((LinearLayout)view.findViewById(R.id.getMoneyTouchPanel)).setOnClickListener(new HarvestMenuClickListener(this, 8));
        ((LinearLayout)view.findViewById(R.id.officeRankTouchPanel)).setOnClickListener(new HarvestMenuClickListener(this, 9));
        ((LinearLayout)view.findViewById(R.id.populationTouchPanel)).setOnClickListener(new HarvestMenuClickListener(this, 0));

        //有効なアイテム効果用:エフェクトを得る
        activeItems = sengokuDatabase.getActiveUsedItemsEffect1();
        effect2Percent = 0;
        effect30Percent = 0;//レア確率アップ
        // Goes through every active item once and adds matching effects together, so two
        // effect-"2" items at 20 and 30 give effect2Percent 50.
        for(int i = 0; i < activeItems.size(); i++) {//有効アイテム情報を取得
            if(com.google.android.gms.internal.play_billing.x1_2.v("item_effect", "2", (java.util.Map)activeItems.get(i))) {
                effect2Percent += Double.parseDouble(((java.util.Map)activeItems.get(i)).get("item_effect_percent").toString());
            } else if(com.google.android.gms.internal.play_billing.x1_2.v("item_effect", "1", (java.util.Map)activeItems.get(i))) {
                // item_from + 660 minutes is the cutoff: an effect-"1" item used more than 11
                // hours ago marks hasExpiredItem.
                if (Long.parseLong(((java.util.Map) activeItems.get(i)).get("item_from").toString()) + (long) 60000 * 660 < System.currentTimeMillis()) {//終了時間
                    hasExpiredItem = true;
                }
            } else if(com.google.android.gms.internal.play_billing.x1_2.v("item_effect", "30", (java.util.Map)activeItems.get(i))) {//レア確率アップ
                effect30Percent += Double.parseDouble(((java.util.Map)activeItems.get(i)).get("item_effect_percent").toString());
            }
        }
        maxIne = sengokuDatabase.getMaxIneFromBuildings();

        ((TextView)view.findViewById(R.id.messageNameTextView)).setText("伴侶 " + sengokuDatabase.getDefaultValue("spouseName"));//名前表示
        String targetKd = sengokuDatabase.getDefaultValue("spouseKind");
        StringBuilder nicknameBuilder = new StringBuilder("");
        String nickname = com.google.android.gms.internal.play_billing.x1_2.h(prefs, "nickname", "", nicknameBuilder, "さん\n");
        // Gives 0..3; only 0 (about one time in four) takes getRandomSpouseMessage, and the other
        // three values take a random non-rare row from spouseMessage.
        int messageKind = (int) (Math.random() * 4);
        String spouseSex = sengokuDatabase.getDefaultValue("spouseSex");
        String message;
        if (messageKind == 0) {
            message = StringUtil.newBuilder(nickname).append(gameDatabase.getRandomSpouseMessage()).toString();
        } else {
            StringBuilder messageBuilder = StringUtil.newBuilder(nickname);
            SQLiteOpenHelper helper = gameDatabase;
            Cursor cursor = helper.getReadableDatabase()
                    .rawQuery("SELECT message FROM spouseMessage where rare=? ORDER BY RANDOM() LIMIT 1",
                    new String[]{"0"});//メッセージ取得
            // An empty table yields "", so the message is just the nickname prefix.
            String spouseMessage = cursor.moveToNext() ? cursor.getString(0) : "";
            cursor.close();
            helper.close();
            message = messageBuilder.append(spouseMessage).toString();
        }
        ((TextView)view.findViewById(R.id.messageTextView)).setText(message);//メッセージ表示
        ((TextView)view.findViewById(R.id.messageTextView)).setOnClickListener(new ActionClickListener2(this, 0, message));

        ImageView householdImageView = (ImageView)view.findViewById(R.id.spouseImageView);//伴侶表示
        // Sex "0" picks the man image and any other value, null included, picks the woman image;
        // the drawable name is the prefix joined with spouseKind.
        if(spouseSex != null && spouseSex.equals("0")) {//男
            householdImageView.setImageResource(getResources().getIdentifier(Utils.concat("spouse_man", targetKd), "drawable", getPackageName()));
        } else {//女
            householdImageView.setImageResource(getResources().getIdentifier(Utils.concat("spouse_woman", targetKd), "drawable", getPackageName()));
        }

        if(prefs.getBoolean("seller", false) == true) {
            ((ImageButton)view.findViewById(R.id.itemButton)).setImageResource(R.drawable.harvest_menu_item_new_button);//新着アイテムあり
        }

        float dd = getResources().getDisplayMetrics().density;
        FrameLayout insideGame = (FrameLayout)view.findViewById(R.id.insideGameFrameLayout);
        // Touches and swipes across the paddy frame go to TouchDispatcher kind 2.
        insideGame.setOnTouchListener(new TouchDispatcher(this, 2));

        String ineFaceList;
        String lastCommingUpTime1 = sengokuDatabase.getDefaultValue("lastCommingUpTime2");
        // A missing or empty stored value starts the clock now, so plusPercent below begins at 0.
        if(lastCommingUpTime1 != null && lastCommingUpTime1.length() != 0) lastCommingUpTime = Long.parseLong(lastCommingUpTime1);
        else lastCommingUpTime = System.currentTimeMillis();
        ineFaceList = prefs.getString("ineFace2", "");
        // Time for a full regrowth of all 30 slots, shortened by effect 2: 7500 ms * 30 = 225000,
        // and with effect2Percent 50 that becomes 225000*100/150 = 150000 ms.
        long maxTime = (long) (ineSpeed * faceCount * 100 / (100 + effect2Percent));
        // Elapsed time as a percentage of maxTime; for example 75000 ms elapsed against 150000
        // gives 50, which is the chance that each empty slot regrows.
        long plusPercent = (System.currentTimeMillis() - lastCommingUpTime) * 100 / maxTime;
        if (plusPercent > 100) plusPercent = 100;//上限100%
        for (int i = 0; i < faceCount; i++) {
            HashMap face = new HashMap();
            // An empty saved string means first load: slot 29 gets ine4, slots 10 and 20 get ine3,
            // slots 0, 5, 15 and 25 get ine2, and the other 23 slots get ine1, all visible from
            // now.
            if (ineFaceList == null || ineFaceList.length() == 0) {
                //初期ロード
                if (i == faceCount - 1) {//4
                    face.put("face", "ine4");
                } else if (i == 10 || i == 20) {//3
                    face.put("face", "ine3");
                } else if (i == 0 || i == 5 || i == 15 || i == 25) {//2
                    face.put("face", "ine2");
                } else {//1
                    face.put("face", "ine1");
                }
                face.put("status", "appear");
                face.put("commingUpTime", System.currentTimeMillis());
            } else {//保存済みの状態がある場合
                // Decodes one character per slot: '0'-'4' are plant faces, 'd' is damage, and 'n'
                // is an empty slot waiting with time 0.
                if(ineFaceList.charAt(i) == '0') {
                    face.put("face", "ine0");
                    face.put("status", "appear");
                    face.put("commingUpTime", lastCommingUpTime);
                } else if(ineFaceList.charAt(i) == '1') {
                    face.put("face", "ine1");
                    face.put("status", "appear");
                    face.put("commingUpTime", lastCommingUpTime);
                } else if(ineFaceList.charAt(i) == '2') {
                    face.put("face", "ine2");
                    face.put("status", "appear");
                    face.put("commingUpTime", lastCommingUpTime);
                } else if(ineFaceList.charAt(i) == '3') {
                    face.put("face", "ine3");
                    face.put("status", "appear");
                    face.put("commingUpTime", lastCommingUpTime);
                } else if(ineFaceList.charAt(i) == '4') {
                    face.put("face", "ine4");
                    face.put("status", "appear");
                    face.put("commingUpTime", lastCommingUpTime);
                } else if(ineFaceList.charAt(i) == 'd') {
                    face.put("face", "damage");
                    face.put("status", "appear");
                    face.put("commingUpTime", lastCommingUpTime);
                } else if(ineFaceList.charAt(i) == 'n') {
                    face.put("face", "none");
                    face.put("status", "waiting");
                    face.put("commingUpTime", 0);
                }

                // Withering by age when no item has expired: after 1440 minutes every slot becomes
                // ine0, after 1080 minutes each slot has a 75% chance and after 720 minutes a 50%
                // chance, each timed at that threshold; these checks replace whatever face the
                // string restored.
                if (!hasExpiredItem && lastCommingUpTime + (long)60000 * 1440 < System.currentTimeMillis()) {//1440分経過
                    face.put("face", "ine0");
                    face.put("status", "appear");
                    face.put("commingUpTime", lastCommingUpTime + (long) 60000 * 1440);
                } else if (!hasExpiredItem && lastCommingUpTime + (long)60000 * 1080 < System.currentTimeMillis()) {//1080分経過
                    if (Math.random() < 0.75) {//75%
                        face.put("face", "ine0");
                        face.put("status", "appear");
                        face.put("commingUpTime", lastCommingUpTime + (long) 60000 * 1080);
                    }
                } else if (!hasExpiredItem && lastCommingUpTime + (long)60000 * 720 < System.currentTimeMillis()) {//720分経過
                    if (Math.random() < 0.5) {//50%
                        face.put("face", "ine0");
                        face.put("status", "appear");
                        face.put("commingUpTime", lastCommingUpTime + (long) 60000 * 720);
                    }
                } else {
                    // Only in the younger-than-720-minutes case, an empty 'n' slot regrows with
                    // probability plusPercent; ineRare (0..99) is compared against two thresholds
                    // from x1_2.a.
                    if (ineFaceList.charAt(i) == 'n' && Math.random() * 100 < plusPercent) {//プラス確率
                        int ineRare = (int) (Math.random() * 100);
                        // spouseKind "2" passes the constant pairs 12/88 and 2/98 to x1_2.a, while
                        // other kinds pass 6/94 and 1/99, with effect30Percent given in both
                        // cases.
                        if (sengokuDatabase.getDefaultValue("spouseKind").equals("2")) {
                            if (ineRare < com.google.android.gms.internal.play_billing.x1_2.a(effect30Percent, 12.0, 100.0, 88.0)) {
                                face.put("face", "ine1");
                            } else if (ineRare < com.google.android.gms.internal.play_billing.x1_2.a(effect30Percent, 2.0, 100.0, 98.0)) {
                                face.put("face", "ine2");
                            } else if (Math.random() * 3 < 2) {
                                face.put("face", "ine3");
                            } else {
                                face.put("face", "ine4");
                            }
                        } else {
                            if (ineRare < com.google.android.gms.internal.play_billing.x1_2.a(effect30Percent, 6.0, 100.0, 94.0)) {
                                face.put("face", "ine1");
                            } else if (ineRare < com.google.android.gms.internal.play_billing.x1_2.a(effect30Percent, 1.0, 100.0, 99.0)) {
                                face.put("face", "ine2");
                            } else if (Math.random() * 3 < 2) {
                                face.put("face", "ine3");
                            } else {
                                face.put("face", "ine4");
                            }
                        }
                        face.put("status", "appear");
                        face.put("commingUpTime", System.currentTimeMillis());
                    }
                }
            }

            //位置情報
            if (i < 8) {
                face.put("x", (int)(float)(40 * dd + 25.0 * i * dd * 1.4));
                face.put("y", (int)(55.0 * dd));
            } else if (i < 15) {
                face.put("x", (int)(50 * dd + (float)(25.0 * (i - 8) * dd) * 1.4));
                face.put("y", (int)(95.0 * dd));
            } else if (i < 23) {
                face.put("x", (int)(40 * dd + (float)(25.0 * (i - 15) * dd) * 1.4));
                face.put("y", (int)(135.0 * dd));
            } else {
                face.put("x", (int)(50 * dd + (float)(25.0 * (i - 23) * dd) * 1.4));
                face.put("y", (int)(175.0 * dd));
            }

            //imageView
            final ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(ineDefaultBitmap);
            // The view id is slot index + 1000, so slot 0 has id 1000 and slot 29 has id 1029.
            imageView.setId(i + 1000);
            imageView.setVisibility(View.INVISIBLE);
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(
                            ineDefaultBitmap.getWidth(),
                            ineDefaultBitmap.getHeight());
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            // The margins place the view at the slot's x and y, with gravity fixed to the top-left
            // corner.
            layoutParams.setMargins(com.google.android.gms.internal.play_billing.x1_2.f(face, "x"), com.google.android.gms.internal.play_billing.x1_2.f(face, "y"), 0, 0);
            imageView.setLayoutParams(layoutParams);
            face.put("ineImageView", imageView);
            insideGame.addView(imageView);
            imageView.bringToFront();//topに表示
            // Appearing slots show their face bitmap (ine0 and damage keep the default bitmap),
            // become visible and rise 25 dp over 1000 ms; waiting slots stay invisible.
            if(face.get("status").equals("appear")) {//見える状態
                //Animation
                if(face.get("face").equals("ine1")) imageView.setImageBitmap(ine1Bitmap);
                else if(face.get("face").equals("ine2")) imageView.setImageBitmap(ine2Bitmap);
                else if(face.get("face").equals("ine3")) imageView.setImageBitmap(ine3Bitmap);
                else if(face.get("face").equals("ine4")) imageView.setImageBitmap(ine4Bitmap);
                imageView.setVisibility(View.VISIBLE);
                ObjectAnimator objectAnimator = null;
                objectAnimator = ObjectAnimator.ofFloat(imageView, "translationY", -25 * dd);
                objectAnimator.setDuration(1000);
                objectAnimator.addListener(new AnimatorEndListener(0));
                objectAnimator.start();
            }
            faces.add(face);
        }
        // Re-encodes the grid at once so the string saved for the next launch already contains the
        // withering and regrowth worked out above; a slot that is not appearing, or has the damage
        // face, is saved as 'n'.
        String faceString = "";
        for (int i = 0; i < faceCount; i++) {
            if(!com.google.android.gms.internal.play_billing.x1_2.v("status", "appear", (java.util.Map)faces.get(i))) {
                faceString = Utils.concat(faceString, "n");
            } else if(com.google.android.gms.internal.play_billing.x1_2.v("face", "ine0", (java.util.Map)faces.get(i))) {
                faceString = Utils.concat(faceString, "0");
            } else if(com.google.android.gms.internal.play_billing.x1_2.v("face", "ine1", (java.util.Map)faces.get(i))) {
                faceString = Utils.concat(faceString, "1");
            } else if(com.google.android.gms.internal.play_billing.x1_2.v("face", "ine2", (java.util.Map)faces.get(i))) {
                faceString = Utils.concat(faceString, "2");
            } else if(com.google.android.gms.internal.play_billing.x1_2.v("face", "ine3", (java.util.Map)faces.get(i))) {
                faceString = Utils.concat(faceString, "3");
            } else if(com.google.android.gms.internal.play_billing.x1_2.v("face", "ine4", (java.util.Map)faces.get(i))) {
                faceString = Utils.concat(faceString, "4");
            } else {
                faceString = Utils.concat(faceString, "n");
            }
        }
        // The base time is saved unchanged, so elapsed time keeps counting from the same moment
        // across launches.
        sengokuDatabase.saveDefault("lastCommingUpTime2", Long.toString(lastCommingUpTime));
        prefsEditor.putString("ineFace2", faceString);//faceStringを保存
        prefsEditor.commit();

        //チュートリアルダイアログ
        if (prefs.getBoolean("isTutorial", false) == true  && prefs.getInt("tutorialScene", 0) == 2) {
            MessageDialog alertDialog = new MessageDialog(this);
            alertDialog.title = "チュートリアル2";
            alertDialog.message = "水田画面では、稲を刈り取ることができます。\n\n水田に稲が生えてきたら、タップしたりスワイプすると刈り取ることができます。\n稲を刈り取ると、稲ポイントが増えていきます。\n普通の稲は1つ1稲ポイントですが、ときどき珍しい稲も生えてきます。\n銀の稲は10、金の稲は20、プラチナ稲は100稲ポイントになります。\nなお、稲を長期間放っておくと、稲が枯れてしまいます。枯れた稲はポイントになりませんのでご注意ください。\n\nまずは1000稲になるまで刈り取ってみましょう。\n";
            alertDialog.requestCode = 100;
            alertDialog.positiveText = "OK";
            alertDialog.show();
            prefsEditor.putInt("tutorialScene", 3);//ひとまず進めとく
            prefsEditor.commit();
            findViewById(R.id.ineSwipe).setVisibility(View.VISIBLE);
            ((AnimationDrawable)findViewById(R.id.ineSwipe).getBackground()).start();
        }
        ((ImageView) view.findViewById(R.id.menuHomeImageView)).setOnClickListener(harvestMenuListener);

        // Kind 1 runs every 250 ms after a 2-second delay; the timer is a daemon thread and must
        // be cancelled in onDestroy.
        spawnTask = new HarvestFaceUpdateTask(this, 1);
        spawnTimer = new java.util.Timer(true);
        spawnTimer.schedule(spawnTask, 2000, 250);//ミリ秒。2秒後に0.25秒間隔で

        // Kind 0 runs every 10 seconds after a 1-second delay on its own daemon timer.
        tickTask = new HarvestFaceUpdateTask(this, 0);
        tickTimer = new java.util.Timer(true);//タイマーインスタンス生成
        tickTimer.schedule(tickTask, 1000, 10000);//ミリ秒。10秒間隔
    }

    @Override
    public final void onPause() {
        //稲の状態を保存
        String ineFaceList = "";
        for (int i = 0; i < faceCount; i++) {
            if(com.google.android.gms.internal.play_billing.x1_2.v("face", "ine0", (java.util.Map)faces.get(i))) {
                ineFaceList = Utils.concat(ineFaceList, "0");
            } else if(com.google.android.gms.internal.play_billing.x1_2.v("face", "ine1", (java.util.Map)faces.get(i))) {
                ineFaceList = Utils.concat(ineFaceList, "1");
            } else if(com.google.android.gms.internal.play_billing.x1_2.v("face", "ine2", (java.util.Map)faces.get(i))) {
                ineFaceList = Utils.concat(ineFaceList, "2");
            } else if(com.google.android.gms.internal.play_billing.x1_2.v("face", "ine3", (java.util.Map)faces.get(i))) {
                ineFaceList = Utils.concat(ineFaceList, "3");
            } else if(com.google.android.gms.internal.play_billing.x1_2.v("face", "ine4", (java.util.Map)faces.get(i))) {
                ineFaceList = Utils.concat(ineFaceList, "4");
            } else {
                ineFaceList = Utils.concat(ineFaceList, "n");
            }
        }
        sengokuDatabase.saveDefault("lastCommingUpTime2", Long.toString(lastCommingUpTime));
        prefsEditor.putString("ineFace2", ineFaceList);//faceStringを保存
        prefsEditor.commit();
        // The state is committed before the superclass pause runs.
        super.onPause();
    }

    @Override
    public final void loadSeasonScores(int targetSeason) {
        GameScreen networkTask = new GameScreen(this, targetSeason);
        networkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds one map per element with informationId, title and validFrom; if a JSONException
     * occurs, the entries parsed before it are returned, and unparsable input gives an empty list.
     */
    public final ArrayList parseInformations(String result) {
        ArrayList informationList = new ArrayList();
        try {
            org.json.JSONArray jsonInformationArray = new org.json.JSONArray(result);//パース
            //informationList取得
            for(int index = 0; index < jsonInformationArray.length(); index++) {
                HashMap informationMap = new HashMap();
                int informationId = jsonInformationArray.getJSONObject(index).getInt("informationId");
                String title = jsonInformationArray.getJSONObject(index).getString("title");
                String validFrom = jsonInformationArray.getJSONObject(index).getString("validFrom");
                informationMap.put("informationId", informationId);
                informationMap.put("title", title);
                informationMap.put("validFrom", validFrom);
                informationList.add(informationMap);
            }
        } catch (org.json.JSONException e) {
        }
        return informationList;
    }

    @Override
    public final void onResult(int targetKind, final int result, final Bundle extras) {
        super.onResult(targetKind, result, extras);
        if(targetKind ==  101) {
            if (result == Activity.RESULT_OK) {
                Intent intent = new Intent(this, TopActivity.class);
                startActivity(intent);
                finish();
            }
        } else if(targetKind == 140) {//絵合わせ
            if (result == Activity.RESULT_OK) {
                // The card, hawk and yabusame branches follow one pattern: with at least 100 paid
                // rice, take off 100, log the use with the balance minus 100, set the game's time
                // and open its screen; with less, a charge dialog with request code 103 is shown.
                if (CapacityCalculator.getPaidIne(this) - 100 >= 0) {
                    lastUpdateTime = CapacityCalculator.calculate(this);
                    sengokuDatabase.addPaidInePoints(false, (long)0 - 100);
                    sengokuDatabase.insertIneUseHistory("15", "絵合わせ", "", "ine1.png", (long)0 - 100,lastUpdateTime - 100);
                    // The stored time is set to now minus 4 hours, so at the next onCreate the
                    // stored time + 4 hours equals the moment of purchase and the ready check is
                    // already true.
                    sengokuDatabase.saveDefault("cardTime", Long.toString(System.currentTimeMillis() - (long)60000 * 240));//カード時間
                    Intent intent = new Intent(this, CardActivity.class);
                    startActivity(intent);
                    finish();
                    confirmingExit = false;
                } else {//稲が足りない場合
                    MessageDialog alertDialog = new MessageDialog(this);
                    alertDialog.title = "有償稲が足りません";
                    alertDialog.message = "稲チャージしますか？";
                    alertDialog.requestCode = 103;
                    alertDialog.positiveText = "稲チャージ";
                    alertDialog.negativeText = "キャンセル";
                    alertDialog.show();
                }
            }
            // The button is enabled again whatever the result, so a cancel or a failed purchase
            // leaves it usable.
            findViewById(R.id.cardButton).setEnabled(true);
        } else if(targetKind == 141) {//鷹狩り
            if (result == Activity.RESULT_OK) {
                if (CapacityCalculator.getPaidIne(this) - 100 >= 0) {
                    lastUpdateTime = CapacityCalculator.calculate(this);
                    sengokuDatabase.addPaidInePoints(false, (long)0 - 100);
                    sengokuDatabase.insertIneUseHistory("15", "鷹狩", "", "ine1.png", (long)0 - 100,lastUpdateTime - 100);
                    sengokuDatabase.saveDefault("hawkTime", Long.toString(System.currentTimeMillis() - (long)60000 * 240));//鷹
                    Intent intent = new Intent(this, HawkActivity.class);
                    startActivity(intent);
                    finish();
                    confirmingExit = false;
                } else {//稲が足りない場合
                    MessageDialog alertDialog = new MessageDialog(this);
                    alertDialog.title = "有償稲が足りません";
                    alertDialog.message = "稲チャージしますか？";
                    alertDialog.requestCode = 103;
                    alertDialog.positiveText = "稲チャージ";
                    alertDialog.negativeText = "キャンセル";
                    alertDialog.show();
                }
            }
            findViewById(R.id.hawkButton).setEnabled(true);
        } else if(targetKind == 142) {//流鏑馬
            if (result == Activity.RESULT_OK) {
                if (CapacityCalculator.getPaidIne(this) - 100 >= 0) {
                    lastUpdateTime = CapacityCalculator.calculate(this);
                    sengokuDatabase.addPaidInePoints(false, (long)0 - 100);
                    sengokuDatabase.insertIneUseHistory("15", "流鏑馬", "", "ine1.png", (long)0 - 100,lastUpdateTime - 100);
                    sengokuDatabase.saveDefault("yabusameTime", Long.toString(System.currentTimeMillis() - (long)60000 * 240));//流鏑馬
                    Intent intent = new Intent(this, YabusameActivity.class);
                    startActivity(intent);
                    finish();
                    confirmingExit = false;
                } else {//稲が足りない場合
                    MessageDialog alertDialog = new MessageDialog(this);
                    alertDialog.title = "有償稲が足りません";
                    alertDialog.message = "稲チャージしますか？";
                    alertDialog.requestCode = 103;
                    alertDialog.positiveText = "稲チャージ";
                    alertDialog.negativeText = "キャンセル";
                    alertDialog.show();
                }
            }
            findViewById(R.id.yabusameButton).setEnabled(true);
        }
    }

    @Override
    public final void onCancelled(int targetKind) {
    }

    @Override
    public final void onDialogShown() {
    }

    @Override
    public final void onDialogItemSelected(int buttonType, int selectedItem, Bundle extras) {
        super.onDialogItemSelected(buttonType, selectedItem, extras);
        // Button type 111 is the office-rank panel: item 0 lists the player's rank history and
        // item 1 lists all ranks, both in the shared rank-list dialog with different adapter modes
        // (0 and 1).
        if(buttonType == 111) {
            if(selectedItem == 0) {//官位
                float dd = getResources().getDisplayMetrics().density;
                ArrayList dataList = sengokuDatabase.getOfficeRankHistory();
                Dialog customDialog = new Dialog(this);//ダイアログを作成
                customDialog.setContentView(R.layout.dialog_rank_list);//レイアウトXML

                TextView titleTextView = (TextView)customDialog.findViewById(R.id.tvListTitle);//タイトル部分
                String resultText = "官位の記録";
                titleTextView.setText(resultText);
                ListView rankList = (ListView)customDialog.findViewById(R.id.list);//ランキングリスト部分
                rankList.setDividerHeight((int)(com.google.android.gms.internal.play_billing.x1_2.c(getResources(), R.drawable.list_divider, null, rankList, dd, 2.0F)));//解像度によって変化
                rankList.setAdapter(new RankListAdapter3(this, (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE), dataList, 0));

                customDialog.findViewById(R.id.closeButton).setOnClickListener(new DialogDismissListener2(customDialog, 17));
                Window dialogWindow = customDialog.getWindow();
                com.google.android.gms.internal.play_billing.x1_2.k(0, dialogWindow, customDialog);
            } else if(selectedItem == 1) {//官位一覧
                float dd = getResources().getDisplayMetrics().density;
                ArrayList dataList = gameDatabase.getOfficeRanks();
                Dialog customDialog = new Dialog(this);//ダイアログを作成
                customDialog.setContentView(R.layout.dialog_rank_list);//レイアウトXML

                TextView titleTextView = (TextView)customDialog.findViewById(R.id.tvListTitle);//タイトル部分
                String resultText = "官位一覧";
                titleTextView.setText(resultText);
                ListView rankList = (ListView)customDialog.findViewById(R.id.list);//ランキングリスト部分
                rankList.setDividerHeight((int)(com.google.android.gms.internal.play_billing.x1_2.c(getResources(), R.drawable.list_divider, null, rankList, dd, 2.0F)));//解像度によって変化
                rankList.setAdapter(new RankListAdapter3(this, (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE), dataList,  1));

                customDialog.findViewById(R.id.closeButton).setOnClickListener(new DialogDismissListener2(customDialog, 18));
                Window dialogWindow = customDialog.getWindow();
                com.google.android.gms.internal.play_billing.x1_2.k(0, dialogWindow, customDialog);
            }
        } else if(buttonType == 112) {//人口パネル
            if(selectedItem == 0) {//家臣団
                Intent intent = new Intent(this, ResidentListActivity.class);
                startActivity(intent);
                finish();
            } else if(selectedItem == 1) {//名士の里
                Intent intent = new Intent(this, FamousResidentListActivity.class);
                startActivity(intent);
                finish();
            }
        } else if(buttonType == 113) {
            if(selectedItem == 0) {
                //パートナー画像
                Dialog customDialog = new Dialog(this);//ダイアログを作成
                customDialog.setContentView(R.layout.spouse_info);//レイアウトXML

                String spouseKind = sengokuDatabase.getDefaultValue("spouseKind");
                String spouseSex = sengokuDatabase.getDefaultValue("spouseSex");

                ImageView imageView = (ImageView)customDialog.findViewById(R.id.spouse_image);
                if("0".equals(spouseSex)) {//男
                    imageView.setImageResource(getResources().getIdentifier(Utils.concat("spouse_man", spouseKind), "drawable", getPackageName()));
                } else {//女
                    imageView.setImageResource(getResources().getIdentifier(Utils.concat("spouse_woman", spouseKind), "drawable", getPackageName()));
                }
                // Intimacy is the satisfaction-building count plus the used-item effect sum;
                // level/100 is the level and level%100 the percent, so 250 shows "レベル2:50%".
                int intimacy = sengokuDatabase.countSatisfactionBuildings();
                int previousIntimacy = sengokuDatabase.getUsedItemEffectSum();
                int level = intimacy + previousIntimacy;
                TextView levelTextView = (TextView)customDialog.findViewById(R.id.spouse_love);
                if(level >= 100) {
                    levelTextView.setText("レベル" + (level / 100) + ":" + (level % 100) + "%");//親密度
                } else {
                    levelTextView.setText("レベル0" + ":" + (level % 100) + "%");//親密度
                }
                float dd = getResources().getDisplayMetrics().density;
                View levelGaugeFrameLayout = customDialog.findViewById(R.id.spouse_loveind);
                // The gauge is 2 dp per percent, so its width runs from 0 to 198 dp; 50% gives 100
                // dp, with a fixed height of 20 dp.
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(
                                (int)(2 * (level % 100) * dd),
                                (int)(20 * dd));
                levelGaugeFrameLayout.setLayoutParams(layoutParams);

                customDialog.findViewById(R.id.closeButton).setOnClickListener(new DialogDismissListener2(customDialog, 19));

                Window dialogWindow = customDialog.getWindow();
                com.google.android.gms.internal.play_billing.x1_2.k(0, dialogWindow, customDialog);

            } else if(selectedItem == 1) {
                showCompatibilityDialog();
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Both the task and its timer are cancelled and set to null so that no tick runs on a
        // destroyed activity; the null checks let this run safely when onCreate stopped before
        // scheduling them.
        if(spawnTask != null && spawnTimer != null) {
            spawnTask.cancel();
            spawnTimer.cancel();
            spawnTask = null;
            spawnTimer = null;
        }
        if(tickTask != null && tickTimer != null) {
            tickTask.cancel();
            tickTimer.cancel();
            tickTask = null;
            tickTimer = null;
        }
        // Both players are released and set to null; other code must check them for null after
        // this point.
        if(musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        if(soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
        super.onDestroy();
    }

    //背景画像のサイズ調整
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        ImageView backgroundImageView = (ImageView)this.findViewById(R.id.backgroundImageView);
        //Width:Height=1125:2436
        int width = backgroundImageView.getWidth();
        // Keeps the 1125:2436 artwork ratio from the measured width: a width of 1080 gives
        // 1080*2436/1125 = 2338 after integer division.
        int height = width * 2436 / 1125;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.setMargins(0, 0, 0, 0);
        backgroundImageView.setLayoutParams(layoutParams);
        backgroundImageView.invalidate();//再描画
    }
}

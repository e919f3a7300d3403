/*
 * Drives the paddy-field screen. onCreate builds the layout, reads player data from GameDatabase
 * and Sengoku3Database, and restores a field of 30 rice faces from a string with one character per
 * slot. It then grows new faces from the elapsed time and active item effects, and starts two
 * timer tasks that work on the shared faces list. onCreate and onPause both write the faces back
 * as that string, together with lastComeUpTime, so the next visit resumes the same field. Dialog
 * results arrive in onResult and onDialogItemSelected, keyed by request code; they either spend
 * rice points and open another activity, or show rank and spouse dialogs.
 */
package net.obdefen.myojiSengoku3;

import app.tasks.TouchDispatcher;
import nativebridge.NativeWebViewClient;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import com.google.android.gms.internal.play_billing.x1_2;

import dialog.MessageDialog;
import net.obdefen.myojiSengoku3.CapacityCalculator;

import org.json.JSONArray;
import org.json.JSONException;

public class HarvestActivity extends SeasonBaseActivity {
    /**
     * Each task/Timer pair is cancelled only when both are non-null, then both are nulled, so a
     * repeated call skips the block; the media players are released and nulled the same way before
     * the base class tears down.
     */
    @Override
    public final void onDestroy() {
        if (reminderTask != null && reminderTimer != null) {
            reminderTask.cancel();
            reminderTimer.cancel();
            reminderTask = null;
            reminderTimer = null;
        }
        if (refreshTask != null && refreshTimer != null) {
            refreshTask.cancel();
            refreshTimer.cancel();
            refreshTask = null;
            refreshTimer = null;
        }
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        super.onDestroy();
    }
    /**
     * Both players are created in onCreate. Only musicPlayer is started in this class, in the
     * request-code-102 branch of onResult; null checks guard it after onDestroy.
     */
    public MediaPlayer soundPlayer;
    public MediaPlayer musicPlayer;
    public GameDatabase dataStore;
    public Sengoku3Database playerState;
    /**
     * Highest storage value from buildings. Below 1000, onCreate warns the player once the stored
     * ine reaches 1000 or more.
     */
    public int riceMineLevel;
    public ArrayList items;
    /**
     * Summed percents from items whose item_effect passes the x1_2.v checks for "2" and "30".
     * effect2Percent divides the fly time by (100 + effect2Percent) / 100; effect30Percent is
     * passed to x1_2.a when choosing rare faces.
     */
    public double effect2Percent;
    public double effect30Percent;
    /**
     * Set when an effect "1" item started more than 39,600,000 ms (11 hours) ago. While it is
     * true, the 12/18/24-hour refill branches in onCreate are skipped.
     */
    public boolean hasEffect1;
    /**
     * faceBitmap is the ine0 image. Every face view starts with it and takes its width and height
     * from it, whatever image it shows later.
     */
    public Bitmap faceBitmap;
    public Bitmap faceBitmap1;
    public Bitmap faceBitmap2;
    public Bitmap faceBitmap3;
    public Bitmap faceBitmap4;
    /**
     * Fixes the number of slots, the length of the saved "ineFace" string and the view ids 1000 to
     * 1029.
     */
    public final int faceCount = 30;
    /**
     * One HashMap per slot, in slot order, with keys face, status, commingUpTime, x, y and
     * ineImageView. onPause reads indexes 0 to 29, so onCreate must have filled all of them first.
     */
    public final ArrayList faces = new ArrayList();
    /**
     * Epoch milliseconds loaded from the "lastCommingUpTime" default, or now when it is absent or
     * empty. Both onCreate and onPause save it back unchanged.
     */
    public long lastComeUpTime = 0;
    public String pendingText = "";
    /**
     * Information entries (informationId, title, validFrom) fetched by BackgroundTask.
     */
    public ArrayList informationList;
    /**
     * Mode-1 task, scheduled in onCreate to run every 250 ms after a 2 s delay. Timer(true) runs
     * it on a daemon thread.
     */
    public HarvestFaceTimerTask refreshTask = null;
    public Timer refreshTimer = null;
    /**
     * A Handler built without a Looper binds to the thread that constructs the activity.
     */
    public final Handler uiHandler = new Handler();

    /**
     * Mode-0 task, scheduled every 10,000 ms after a 1 s delay, on its own daemon Timer.
     */
    public HarvestFaceTimerTask reminderTask = null;
    public Timer reminderTimer = null;
    public final Handler reminderHandler = new Handler();

    /**
     * Milliseconds per face. The default of 7500 is replaced by the "ineSpeed" setting when
     * present, then shortened by famous power in onCreate.
     */
    public long comingUpPeriod = 7500;
    /**
     * Shared by the office button and the main harvest image, so both take the same mode-1 path.
     */
    public final HarvestMenuClickListener2 clickListener = new HarvestMenuClickListener2(this,1);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // harvest2 is inflated without a parent and added into harvestLayout. Its views are
        // therefore reachable both through inflatedView and this.findViewById, which onResult
        // relies on for harvest_ine.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.harvest);

        final FrameLayout mainLayout = (FrameLayout) this.findViewById(R.id.harvestLayout);

        final LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);

        final View inflatedView = inflater.inflate(R.layout.harvest2, null);
        applyFont(inflatedView);
        mainLayout.addView(inflatedView);

        // The two stores and the two players are set up first because every later step reads from
        // them.
        dataStore = GameDatabase.getInstance(this);
        playerState = Sengoku3Database.getInstance(this);
        soundPlayer = MediaPlayer.create(this, R.raw.inenari);
        musicPlayer = MediaPlayer.create(this, R.raw.exeed);

        faceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ine0);
        faceBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.ine1);
        faceBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.ine2);
        faceBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.ine3);
        faceBitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.ine4);

        // ine speed setting
        if (dataStore.getSetting("ineSpeed") != null) {
            // The setting is parsed as a long count of milliseconds and replaces the 7500 default.
            comingUpPeriod = Long.parseLong(dataStore.getSetting("ineSpeed"));
        }
        // Reduction is famous power × 2 / 10000 of the period. For example, power 500 gives 0.1,
        // so 7500 loses 750 and becomes 6750. Power of 5000 or more would remove the whole period.
        comingUpPeriod -= (int)((playerState.sumFamousPowerByKind("1") * 2. / 10000) * comingUpPeriod);

        // BackgroundTask runs on the shared thread pool, so it proceeds alongside the rest of
        // onCreate.
        new BackgroundTask(this, 8).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // information
        WebView webview = (WebView) inflatedView.findViewById(R.id.harvest_information);
        // Colour 0 makes the page background transparent. The URL joins two string resources with
        // a fixed path; JavaScript is on and caching is off, so each load fetches the page again.
        webview.setBackgroundColor(0);
        webview.loadUrl(getText(R.string.topServerUrl).toString() + getText(R.string.localWebDir).toString() + "/myojiSengoku3Web/information.htm");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.setWebViewClient(new NativeWebViewClient(this, 8));

        // menu key
        View v;
        v = inflatedView.findViewById(R.id.harvest_map_button);
        v.setOnClickListener(menuClickListener2);
        v = inflatedView.findViewById(R.id.imageButton4);
        v.setOnClickListener(menuClickListener3);
        v = inflatedView.findViewById(R.id.harvest_office_button);
        v.setOnClickListener(clickListener);
        v = inflatedView.findViewById(R.id.harvest_mission_button);
        v.setOnClickListener(menuClickListener4);

        if (hasClearableMissions()) {
            ImageButton imageButton = (ImageButton) v;
            imageButton.setImageResource(R.drawable.mission_clear_button);
        }

        // mission
        final ArrayList missions = dataStore.getDailyMissions();
        // Each daily mission that has no row in playerState yet is inserted once, stamped with
        // today as an eight-digit yyyyMMdd integer. Missions that already have a row are left
        // untouched.
        for (Object o: missions) {
            Map m = (Map)o;
            if (playerState.getMission(Integer.parseInt(m.get("mission_id").toString())).isEmpty()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                playerState.insertMission(x1_2.e("mission_id", m),
                        x1_2.e("target", m),
                        x1_2.e("kind", m),
                        Integer.parseInt(sdf.format(new java.util.Date())));
            }
        }

        // HarvestMenuClickListener2 codes 1 to 9 and 0 are spread over the buttons and status
        // areas; code 1 is the shared clickListener.
        inflatedView.findViewById(R.id.harvest_company_button).setOnClickListener(new HarvestMenuClickListener2(this, 2));
        inflatedView.findViewById(R.id.harvest_nohka_button).setOnClickListener(new HarvestMenuClickListener2(this, 3));

        Button fatherBtn = (Button) inflatedView.findViewById(R.id.harvest_hawk_button);
        long hawkTime;
        // The stored value is epoch milliseconds as a string. When it is absent, the value
        // returned by Utils.touchTimestamp is used instead.
        if (playerState.getDefaultValue("hawkTime") != null) {
            hawkTime = Long.parseLong(playerState.getDefaultValue("hawkTime"));
        } else {
            hawkTime = Utils.touchTimestamp(playerState, "hawkTime");
        }
        // 14,400,000 ms is 4 hours. Once that has passed since hawkTime, the button gets the
        // animated background and is made visible; otherwise its layout visibility is kept.
        if (hawkTime + 14400000L < System.currentTimeMillis()) {
            fatherBtn.setBackgroundResource(R.drawable.hawk_gif);
            inflatedView.findViewById(R.id.harvest_hawk_button).setVisibility(View.VISIBLE);
        }
        inflatedView.findViewById(R.id.harvest_hawk_button).setOnClickListener(new HarvestMenuClickListener2(this, 4));

        fatherBtn = (Button) inflatedView.findViewById(R.id.harvest_yabusame_button);
        long yabusameTime;
        if (playerState.getDefaultValue("yabusameTime") != null) {
            yabusameTime = Long.parseLong(playerState.getDefaultValue("yabusameTime"));
        } else {
            yabusameTime = Utils.touchTimestamp(playerState, "yabusameTime");
        }
        // Same 4-hour rule as the hawk button, for yabusameTime.
        if (yabusameTime + 14400000L < System.currentTimeMillis()) {
            fatherBtn.setBackgroundResource(R.drawable.yabusame_gif);
            inflatedView.findViewById(R.id.harvest_yabusame_button).setVisibility(View.VISIBLE);
        }
        inflatedView.findViewById(R.id.harvest_yabusame_button).setOnClickListener(new HarvestMenuClickListener2(this, 5));

        fatherBtn = (Button) inflatedView.findViewById(R.id.harvest_card_button);
        long cardTime;
        if (playerState.getDefaultValue("cardTime") != null) {
            cardTime = Long.parseLong(playerState.getDefaultValue("cardTime"));
        } else {
            cardTime = Utils.touchTimestamp(playerState, "cardTime");
        }
        // Card uses the same 4-hour rule, but only its background changes; its visibility is never
        // set here.
        if (cardTime + 14400000L < System.currentTimeMillis()) {
            fatherBtn.setBackgroundResource(R.drawable.card_gif);
        }
        inflatedView.findViewById(R.id.harvest_card_button).setOnClickListener(new HarvestMenuClickListener2(this, 6));

        inflatedView.findViewById(R.id.harvest_spouse_button).setOnClickListener(new HarvestMenuClickListener2(this, 7));

        this.findViewById(R.id.harvest_global_button).setOnClickListener(menuClickListener5);
        this.findViewById(R.id.harvest_powerrank_button).setOnClickListener(menuClickListener9);
        this.findViewById(R.id.harvest_seasonscore_button).setOnClickListener(menuClickListener6);
        this.findViewById(R.id.harvest_famoustop_button).setOnClickListener(menuClickListener7);
        this.findViewById(R.id.harvest_ranking_button).setOnClickListener(menuClickListener8);
        this.findViewById(R.id.harvest_option_button).setOnClickListener(menuClickListener1);

        // Shown with the 人 suffix in harvest_power.
        final int totalPower = playerState.getTotalPopulation();
        int officeRank = 0;
        // officeRank stays 0 when the preference is missing, which selects the 官位なし label below.
        if (prefs.getInt("officeRank", 0) != 0) {
            officeRank = prefs.getInt("officeRank", 0);
        }

        // status
        lastUpdateTime = CapacityCalculator.calculate(this);
        ((TextView) inflatedView.findViewById(R.id.harvest_ine)).setText(lastUpdateTime + "稲");
        ((TextView) inflatedView.findViewById(R.id.harvest_power)).setText(totalPower + "人");
        // Any non-zero rank is looked up with getOfficeRankColor, and its "name" entry is shown.
        TextView officeTextView = (TextView)inflatedView.findViewById(R.id.harvest_office);
        officeTextView.setText(officeRank == 0 ? "官位なし" : dataStore.getOfficeRankColor(officeRank).get("name").toString());
        inflatedView.findViewById(R.id.harvest_status1).setOnClickListener(new HarvestMenuClickListener2(this, 8));
        inflatedView.findViewById(R.id.harvest_status2).setOnClickListener(new HarvestMenuClickListener2(this, 9));
        inflatedView.findViewById(R.id.harvest_status3).setOnClickListener(new HarvestMenuClickListener2(this, 0));

        // The loop classifies each active item by the x1_2.v checks on item_effect. Items matching
        // none of "2", "1" or "30" are ignored.
        items = playerState.getActiveUsedItemsEffect1();
        effect2Percent = 0;
        effect30Percent = 0;
        for (int i = 0; i < items.size(); i++) {
            Map item = (Map)items.get(i);
            if (x1_2.v("item_effect", "2", item)) {
                effect2Percent += Double.parseDouble(item.get("item_effect_percent").toString());
            } else if (x1_2.v("item_effect", "1", item)) {
                // item_from is epoch milliseconds; 39,600,000 ms is 11 hours.
                if (Long.parseLong(item.get("item_from").toString()) + 39600000L < System.currentTimeMillis()) {
                    hasEffect1 = true;
                }
            } else if (x1_2.v("item_effect", "30", item)) {
                effect30Percent += Double.parseDouble(item.get("item_effect_percent").toString());
            }
        }

        // 米蔵
        riceMineLevel = playerState.getMaxIneFromBuildings();
        // The warning needs both conditions: storage below 1000 from buildings and at least 1000
        // ine held. It uses request code 100, which onResult does not branch on.
        if (riceMineLevel < 1000 && lastUpdateTime >= 1000L) {
                MessageDialog dialog = new MessageDialog(this);
                dialog.title = "米蔵がありません";
                dialog.message = "村に米蔵がないと、1000稲以上貯めておくことができません。まずは米蔵を建ててみましょう。";
                dialog.requestCode = 100;
                dialog.positiveText = "OK";
                dialog.show();
        }

        // spouse
        ((TextView) inflatedView.findViewById(R.id.harvest_wife)).setText("伴侶 " + playerState.getDefaultValue("spouseName"));

        // The message starts with the nickname preference (empty by default) followed by さん and a
        // newline.
        String spouseKind = playerState.getDefaultValue("spouseKind");
        String message = prefs.getString("nickname", "") + "さん\n";
        // 1 in 4 a rare message, otherwise a plain one, as in field 2
        int messageKind = (int) (Math.random() * 4);
        String sex = playerState.getDefaultValue("spouseSex");
        // rare is bound as a query argument. ORDER BY RANDOM() LIMIT 1 picks one row, and an empty
        // string is appended when no row matches.
        android.database.Cursor cursor = dataStore.getReadableDatabase().rawQuery("SELECT message FROM spouseMessage where rare=? ORDER BY RANDOM() LIMIT 1", new String[]{messageKind == 0 ? "1" : "0"});
        message = StringUtil.newBuilder(message).append(cursor.moveToNext() ? cursor.getString(0) : "").toString();
        cursor.close();
        TextView spouseTextView = ((TextView) inflatedView.findViewById(R.id.harvest_spouse_message));
        spouseTextView.setText(message);
        // The click listener receives the complete message text built above.
        spouseTextView.setOnClickListener(new ActionClickListener2(this, 1, message));

        ImageView imageView = ((ImageView) inflatedView.findViewById(R.id.harvest_spouse_button));
        // Only a sex value of exactly "0" picks the spouse_man drawables. Null or any other value
        // picks spouse_woman, and the resource name is completed by spouseKind.
        if (sex != null && sex.equals("0")) {
            imageView.setImageResource(this.getResources().getIdentifier("spouse_man" + spouseKind, "drawable", this.getPackageName()));
        } else {
            imageView.setImageResource(this.getResources().getIdentifier("spouse_woman" + spouseKind, "drawable", this.getPackageName()));
        }

        // When the "seller" preference is true, the seller image replaces the one on imageButton4.
        if (prefs.getBoolean("seller", false)) {
            ImageButton ib = (ImageButton)inflatedView.findViewById(R.id.imageButton4);
            ib.setImageResource(R.drawable.seller);
        }

        // ine
        float density = this.getResources().getDisplayMetrics().density;
        final FrameLayout layout = (FrameLayout) inflatedView.findViewById(R.id.harvest_waterRice);
        // Touches on the paddy area go to TouchDispatcher in mode 3.
        layout.setOnTouchListener(new TouchDispatcher(this, 3));

        // One character per slot: '0' to '4' are faces ine0 to ine4, 'd' is damage, and any other
        // character is an empty, waiting slot.
        String strInFaces = prefs.getString("ineFace", "");
        String lastCommingUpTime = playerState.getDefaultValue("lastCommingUpTime");
        if (lastCommingUpTime == null || lastCommingUpTime.length() == 0) {
            lastComeUpTime = System.currentTimeMillis();
        } else {
            lastComeUpTime = Long.parseLong(lastCommingUpTime);
        }

        // flyTime = period × 30 × 100 / (100 + effect2Percent). With 7500 and 0 that is 225,000
        // ms; with effect2Percent 50 it drops to 150,000 ms.
        long flyTime = (long) (((comingUpPeriod * faceCount * 100) / (100. + effect2Percent)));
        // Percent of a full cycle elapsed since lastComeUpTime. For example, 112,500 ms against
        // 225,000 gives 50. It is capped at 100 below, so a long absence acts like a full cycle.
        long flyDistance = 100L * (System.currentTimeMillis() - lastComeUpTime) / flyTime;
        if (flyDistance > 100L)
        {
            flyDistance = 100L;
        }

        for (int i = 0; i < faceCount; i++) {
            Map face = new HashMap();
            // A non-empty saved string restores the field slot by slot. An empty string means a
            // first visit and takes the fixed layout in the else branch.
            if (strInFaces != null && strInFaces.length() != 0) {
                if (strInFaces.charAt(i) == '0') {
                    face.put("face", "ine0");
                    face.put("status", "appear");
                    face.put("commingUpTime", lastComeUpTime);
                } else if (strInFaces.charAt(i) == '1') {
                    face.put("face", "ine1");
                    face.put("status", "appear");
                    face.put("commingUpTime", lastComeUpTime);
                } else if (strInFaces.charAt(i) == '2') {
                    face.put("face", "ine2");
                    face.put("status", "appear");
                    face.put("commingUpTime", lastComeUpTime);
                } else if (strInFaces.charAt(i) == '3') {
                    face.put("face", "ine3");
                    face.put("status", "appear");
                    face.put("commingUpTime", lastComeUpTime);
                } else if (strInFaces.charAt(i) == '4') {
                    face.put("face", "ine4");
                    face.put("status", "appear");
                    face.put("commingUpTime", lastComeUpTime);
                } else if (strInFaces.charAt(i) == 'd') {
                    face.put("face", "damage");
                    face.put("status", "appear");
                    face.put("commingUpTime", lastComeUpTime);
                } else {
                    face.put("face", "none");
                    face.put("status", "waiting");
                    face.put("commingUpTime", 0);
                }

                // The else-if chain applies only the largest elapsed threshold and overwrites
                // whatever was restored. After 24 h every slot becomes ine0; after 18 h each slot
                // has a 75% chance; after 12 h, a 50% chance. For example, 20 hours elapsed takes
                // the 18 h branch.
                if (!hasEffect1 && lastComeUpTime + 86400000L < System.currentTimeMillis()) {
                    face.put("face", "ine0");
                    face.put("status", "appear");
                    face.put("commingUpTime", lastComeUpTime + 86400000L);
                } else if (!hasEffect1 && lastComeUpTime + 64800000L < System.currentTimeMillis()) {
                    if (Math.random() < 0.75) {
                        face.put("face", "ine0");
                        face.put("status", "appear");
                        face.put("commingUpTime", lastComeUpTime + 64800000L);
                    }
                } else if (!hasEffect1 && lastComeUpTime + 43200000L < System.currentTimeMillis()) {
                    if (Math.random() < 0.5) {
                        face.put("face", "ine0");
                        face.put("status", "appear");
                        face.put("commingUpTime", lastComeUpTime + 43200000L);
                    }
                } else if (strInFaces.charAt(i) == 'n' && 100. * Math.random() < flyDistance) {
                    // ineKind is 0 to 99. It is compared in order against thresholds from x1_2.a;
                    // the first threshold it falls under picks ine1, then ine2, and anything above
                    // both goes to the ine3/ine4 draw.
                    int ineKind = (int) (100 * Math.random());
                    // spouseKind "2" passes base values 12 and 2 (with 88 and 98) to x1_2.a,
                    // against 6 and 1 (with 94 and 99) for every other kind.
                    if (playerState.getDefaultValue("spouseKind").equals("2")) {
                        if (ineKind < x1_2.a(effect30Percent, 12, 100, 88)) {
                            face.put("face", "ine1");
                        } else if (ineKind < x1_2.a(effect30Percent, 2, 100, 98)) {
                            face.put("face", "ine2");
                        } else {
                            // seed is in [0, 3), so ine3 comes up two times in three and ine4 one
                            // time in three.
                            double seed = 3 * Math.random();
                            if (seed < 2) {
                                face.put("face", "ine3");
                            } else {
                                face.put("face", "ine4");
                            }
                        }
                    } else {
                        if (ineKind < x1_2.a(effect30Percent, 6, 100, 94)) {
                            face.put("face", "ine1");
                        } else if (ineKind < x1_2.a(effect30Percent, 1, 100, 99)) {
                            face.put("face", "ine2");
                        } else {
                            double seed = 3 * Math.random();
                            if (seed < 2) {
                                face.put("face", "ine3");
                            } else {
                                face.put("face", "ine4");
                            }
                        }
                    }
                    face.put("status", "appear");
                    face.put("commingUpTime", System.currentTimeMillis());
                }
            } else {
                // First-visit field: slot 29 is ine4, slots 10 and 20 are ine3, slots 0, 5, 15 and
                // 25 are ine2, and the other 23 slots are ine1, all showing at once.
                if (i == 29) {
                    face.put("face", "ine4");
                } else if (i == 10 || i == 20) {
                    face.put("face", "ine3");;
                } else if (i == 0 || i == 5 || i == 15 || i == 25) {
                    face.put("face", "ine2");
                } else {
                    face.put("face", "ine1");
                }
                face.put("status", "appear");
                face.put("commingUpTime", System.currentTimeMillis());
            }
            // Four staggered rows of 8, 7, 8 and 7 slots at y of 55, 95, 135 and 175 dp. Each slot
            // steps 35 dp (25 × 1.4) to the right, starting at 40 dp on rows one and three and 50
            // dp on rows two and four. For example, slot 9 sits at x 85 dp, which is 170 px at
            // density 2.
            if (i < 8) {
                face.put("x", (int) (float) ((25. * i * density * 1.4) + density * 40.f));
                face.put("y", (int) (density * 55.));
            } else if (i < 15) {
                face.put("x", (int) ((float) (25. * (i - 8) * density) * 1.4 + density * 50.f));
                face.put("y", (int) (density * 95.));
            } else if (i < 23) {
                face.put("x", (int) ((float) (25. * (i - 15) * density) * 1.4 + density * 40.f));
                face.put("y", (int) (density * 135.));
            } else {
                face.put("x", (int) ((float) (25. * (i - 23) * density) * 1.4 + density * 50.f));
                face.put("y", (int) (density * 175.));
            }

            Bitmap bitmap = faceBitmap;
            // Each view starts invisible with the ine0 bitmap and gets the id 1000 + i, so slot i
            // can be found again by that id.
            ImageView ineImageView = new ImageView(this);
            ineImageView.setImageBitmap(bitmap);
            ineImageView.setId(1000 + i);
            ineImageView.setVisibility(View.INVISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(faceBitmap.getWidth(), faceBitmap.getHeight());
            // Top-left gravity makes the margins act as absolute x/y offsets inside the paddy
            // FrameLayout.
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.setMargins(x1_2.f(face, "x"), x1_2.f(face, "y"), 0, 0);
            ineImageView.setLayoutParams(layoutParams);
            face.put("ineImageView", ineImageView);
            layout.addView(ineImageView);
            ineImageView.bringToFront();
            // Only faces with status appear are shown. ine1 to ine4 swap in their bitmap, while
            // ine0 and damage keep faceBitmap.
            if (face.get("status").equals("appear")) {
                if (face.get("face").equals("ine1")) {
                    ineImageView.setImageBitmap(faceBitmap1);
                } else if (face.get("face").equals("ine2")) {
                    ineImageView.setImageBitmap(faceBitmap2);
                } else if (face.get("face").equals("ine3")) {
                    ineImageView.setImageBitmap(faceBitmap3);
                } else if (face.get("face").equals("ine4")) {
                    ineImageView.setImageBitmap(faceBitmap4);
                }
                ineImageView.setVisibility(View.VISIBLE);
                // Each shown face slides 25 dp upward over 1000 ms, with AnimatorEndListener in
                // mode 1 attached for the end of the animation.
                ObjectAnimator animation = ObjectAnimator.ofFloat(ineImageView, "translationY", - 25 * density);
                animation.setDuration(1000);
                animation.addListener(new AnimatorEndListener(1));
                animation.start();
            }

            faces.add(face);
        }

        // Rebuilds the saved string from the final faces. A status other than appear is written as
        // 'n', and so is any face not matched by the ine0 to ine4 checks, such as damage.
        String strInFaces2 = "";
        for (int i = 0; i < faceCount; i++) {
            if (!x1_2.v("status", "appear", (Map)faces.get(i))) {
                strInFaces2 = Utils.concat(strInFaces2, "n");
            } else if (x1_2.v("face", "ine0", (Map)faces.get(i))) {
                strInFaces2 = Utils.concat(strInFaces2, "0");
            } else if (x1_2.v("face", "ine1", (Map)faces.get(i))) {
                strInFaces2 = Utils.concat(strInFaces2, "1");
            } else if (x1_2.v("face", "ine2", (Map)faces.get(i))) {
                strInFaces2 = Utils.concat(strInFaces2, "2");
            } else if (x1_2.v("face", "ine3", (Map)faces.get(i))) {
                strInFaces2 = Utils.concat(strInFaces2, "3");
            } else if (x1_2.v("face", "ine4", (Map)faces.get(i))) {
                strInFaces2 = Utils.concat(strInFaces2, "4");
            } else {
                strInFaces2 = Utils.concat(strInFaces2, "n");
            }
        }

        // lastComeUpTime is saved unchanged, so refill timing keeps counting from the same moment
        // across visits.
        playerState.saveDefault("lastCommingUpTime", Long.toString(lastComeUpTime));
        prefsEditor.putString("ineFace", strInFaces2);
        prefsEditor.commit();

        // tutorial //
        if (prefs.getBoolean("isTutorial", false)) {
            // Scene 2 shows the tutorial once and advances the scene to 3, so it does not appear
            // again. The arrow is then made visible and its AnimationDrawable background started.
            if (prefs.getInt("tutorialScene", 0) == 2) {
                MessageDialog dialog = new MessageDialog(this);
                dialog.title = "チュートリアル2";
                dialog.message = "水田画面では、稲を刈り取ることができます。\n\n水田に稲が生えてきたら、タップしたりスワイプすると刈り取ることができます。\n稲を刈り取ると、稲ポイントが増えていきます。\n普通の稲は1つ1稲ポイントですが、ときどき珍しい稲も生えてきます。\n銀の稲は10、金の稲は20、プラチナ稲は100稲ポイントになります。\nなお、稲を長期間放っておくと、稲が枯れてしまいます。枯れた稲はポイントになりませんのでご注意ください。\n\nまずは1000稲になるまで刈り取ってみましょう。\n";
                dialog.requestCode = 100;
                dialog.positiveText = "OK";
                dialog.show();
                prefsEditor.putInt("tutorialScene", 3);
                prefsEditor.commit();
                this.findViewById(R.id.harvest_arrow1).setVisibility(View.VISIBLE);
                ((AnimationDrawable) this.findViewById(R.id.harvest_arrow1).getBackground()).start();
            }
        }
        // tutorial //

        final ImageView mainImage = (ImageView)inflatedView.findViewById(R.id.harvestImage);
        mainImage.setOnClickListener(clickListener);

        // The refresh timer is created before the reminder timer; onDestroy cancels both.
        refreshTask = new HarvestFaceTimerTask(this, 1);
        refreshTimer = new Timer(true);
        refreshTimer.schedule(refreshTask, 2000, 250);

        reminderTask = new HarvestFaceTimerTask(this, 0);
        reminderTimer = new Timer(true);
        reminderTimer.schedule(reminderTask, 1000, 10000);
    }

    @Override
    public final void onPause() {
        // Unlike onCreate, the encoding here looks only at the face name and ignores status. Any
        // face other than ine0 to ine4 is written as 'n'. It is saved before super.onPause.
        String strInFaces = "";
        for (int i = 0; i < faceCount; i++) {
            if (x1_2.v("face", "ine0", (Map)faces.get(i))) {
                strInFaces = Utils.concat(strInFaces, "0");
            } else if (x1_2.v("face", "ine1", (Map)faces.get(i))) {
                strInFaces = Utils.concat(strInFaces, "1");
            } else if (x1_2.v("face", "ine2", (Map)faces.get(i))) {
                strInFaces = Utils.concat(strInFaces, "2");
            } else if (x1_2.v("face", "ine3", (Map)faces.get(i))) {
                strInFaces = Utils.concat(strInFaces, "3");
            } else if (x1_2.v("face", "ine4", (Map)faces.get(i))) {
                strInFaces = Utils.concat(strInFaces, "4");
            } else {
                strInFaces = Utils.concat(strInFaces, "n");
            }
        }
        playerState.saveDefault("lastCommingUpTime", Long.toString(lastComeUpTime));
        prefsEditor.putString("ineFace", strInFaces);
        prefsEditor.commit();
        super.onPause();
    }

    @Override
    public final void onResult(int requestCode, int resultCode, Bundle data) {
        // The base class handles the result first; this class then branches on its own request
        // codes.
        super.onResult(requestCode, resultCode, data);
        // 101: a positive answer opens TopActivity and closes this screen.
        if (requestCode == 101) {
            if (resultCode == DialogInterface.BUTTON_POSITIVE) {
                Intent intent = new Intent(this, TopActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (requestCode == 102) {
            if (resultCode == DialogInterface.BUTTON_POSITIVE) {
                lastUpdateTime = CapacityCalculator.calculate(this);
                if (lastUpdateTime < 5000L) {
                    MessageDialog _dialog = new MessageDialog(this);
                    _dialog.title = "";
                    _dialog.message = "稲が足りません";
                    _dialog.requestCode = 103;
                    _dialog.positiveText = "稲チャージ";
                    _dialog.negativeText = "OK";
                    _dialog.show();
                } else {
                    // Item 25 is recorded as used, and its item_price is taken from the points.
                    // The label then shows a fresh CapacityCalculator value rather than the
                    // locally reduced one.
                    HashMap item = dataStore.getItem(25);
                    playerState.insertUsedItem(item);
                    lastUpdateTime -= (long) x1_2.f(item, "item_price");

                    playerState.addInePoints(false, -x1_2.f(item, "item_price"));
                    TextView textView =  (TextView) findViewById(R.id.harvest_ine);
                    lastUpdateTime = CapacityCalculator.calculate(this);
                    textView.setText(lastUpdateTime+"稲");
                    // The price is passed as a negative change with code "02", and the same
                    // negative amount goes into the use history with kind "1".
                    loadCompatibility(lastUpdateTime, -x1_2.f(item, "item_price"), "02", 0);
                    playerState.insertIneUseHistory("1", item.get("item_name").toString(),
                            item.get("item_kind").toString(),
                            item.get("item_image").toString(),
                            -x1_2.f(item, "item_price"),
                            lastUpdateTime);
                    MessageDialog dialog = new MessageDialog(this);
                    dialog.title = "水田2";
                    dialog.message = "水田2を手に入れました!";
                    dialog.requestCode = 100;
                    dialog.positiveText = "OK";
                    dialog.show();

                    // Music plays only while the "music" preference is "1", which is also its
                    // default. Any exception from start is printed and otherwise ignored.
                    if (musicPlayer != null && prefs.getString("music", "1").equals("1")) {
                        try {
                            musicPlayer.start();
                            musicPlayer.setOnCompletionListener(new MusicCompletionListener(4));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (requestCode == 103) {
            // 103: a positive answer opens ChargeActivity, closes this screen and clears
            // confirmingExit.
            if (resultCode == DialogInterface.BUTTON_POSITIVE) {
                Intent intent = new Intent(this, ChargeActivity.class);
                startActivity(intent);
                finish();
                confirmingExit = false;
            }
        } else if (requestCode == 140) {
            // 140, 141 and 142 share one pattern. With at least 100 paid ine, spend 100, log it
            // with kind "15", save the matching timestamp and open the game; otherwise offer a
            // charge with code 103.
            if (resultCode == DialogInterface.BUTTON_POSITIVE) {
                long paidIne = CapacityCalculator.getPaidIne(this);
                if (paidIne - 100 >= 0) {
                    lastUpdateTime = CapacityCalculator.calculate(this);
                    playerState.addPaidInePoints(false, -100L);
                    playerState.insertIneUseHistory("15", "絵合わせ", "", "ine1.png", -100L, lastUpdateTime - 100);
                    // The stored time is now minus 14,400,000 ms, so the 4-hour check in onCreate
                    // is already past as soon as any time elapses.
                    playerState.saveDefault("cardTime", Long.toString(System.currentTimeMillis() - 14400000L));
                    Intent intent = new Intent(this, CardActivity.class);
                    startActivity(intent);
                    finish();
                    confirmingExit = false;
                } else {
                    MessageDialog _dialog = new MessageDialog(this);
                    _dialog.title = "有償稲が足りません";
                    _dialog.message = "稲チャージしますか？";
                    _dialog.requestCode = 103;
                    _dialog.positiveText = "稲チャージ";
                    _dialog.negativeText = "キャンセル";
                    _dialog.show();
                }
            }
            // The card button is re-enabled for every result code, including negative answers.
            findViewById(R.id.harvest_card_button).setEnabled(true);
        } else if (requestCode == 141) {
            if (resultCode == DialogInterface.BUTTON_POSITIVE) {
                long paidIne = CapacityCalculator.getPaidIne(this);
                if (paidIne - 100 >= 0) {
                    lastUpdateTime = CapacityCalculator.calculate(this);
                    playerState.addPaidInePoints(false, -100L);
                    playerState.insertIneUseHistory("15", "鷹狩", "", "ine1.png", -100L, lastUpdateTime - 100);
                    playerState.saveDefault("hawkTime", Long.toString(System.currentTimeMillis() - 14400000L));
                    Intent intent = new Intent(this, HawkActivity.class);
                    startActivity(intent);
                    finish();
                    confirmingExit = false;
                } else {
                    MessageDialog _dialog = new MessageDialog(this);
                    _dialog.title = "有償稲が足りません";
                    _dialog.message = "稲チャージしますか？";
                    _dialog.requestCode = 103;
                    _dialog.positiveText = "稲チャージ";
                    _dialog.negativeText = "キャンセル";
                    _dialog.show();
                }
            }
            // The hawk button is re-enabled whatever the result was.
            findViewById(R.id.harvest_hawk_button).setEnabled(true);
        } else if (requestCode == 142) {
            if (resultCode == DialogInterface.BUTTON_POSITIVE) {
                long paidIne = CapacityCalculator.getPaidIne(this);
                if (paidIne - 100 >= 0) {
                    lastUpdateTime = CapacityCalculator.calculate(this);
                    playerState.addPaidInePoints(false, -100L);
                    playerState.insertIneUseHistory("15", "流鏑馬", "", "ine1.png", -100L, lastUpdateTime - 100);
                    playerState.saveDefault("yabusameTime", Long.toString(System.currentTimeMillis() - 14400000L));
                    Intent intent = new Intent(this, YabusameActivity.class);
                    startActivity(intent);
                    finish();
                    confirmingExit = false;
                } else {
                    MessageDialog _dialog = new MessageDialog(this);
                    _dialog.title = "有償稲が足りません";
                    _dialog.message = "稲チャージしますか？";
                    _dialog.requestCode = 103;
                    _dialog.positiveText = "稲チャージ";
                    _dialog.negativeText = "キャンセル";
                    _dialog.show();
                }
            }
            // The yabusame button is re-enabled whatever the result was.
            findViewById(R.id.harvest_yabusame_button).setEnabled(true);
        }
    }

    @Override
    public final void onDialogItemSelected(int requestCode, int resultCode, Bundle data) {
        // The base class handles the selection first; this class then branches on its own request
        // codes.
        super.onDialogItemSelected(requestCode, resultCode, data);
        // 111: item 0 lists the player's office rank history, and item 1 lists every office rank.
        // Both use the same dialog layout and HarvestListAdapter, with mode 0 or 1.
        if (requestCode == 111) {
            if (resultCode == 0) {
                float density = this.getResources().getDisplayMetrics().density;

                final ArrayList officeRankHistory = playerState.getOfficeRankHistory();

                final Dialog searchDialog = new Dialog(this);
                searchDialog.setContentView(R.layout.dialog_rank_list);
                TextView dialogText = (TextView) searchDialog.findViewById(R.id.tvListTitle);
                dialogText.setText("官位の記録");
                final ListView listView1 = (ListView) searchDialog.findViewById(R.id.list);
                // The divider height comes from x1_2.c given the divider drawable, the list view
                // and the density.
                listView1.setDividerHeight((int) x1_2.c(this.getResources(), R.drawable.list_divider, null, listView1, density, 2));

                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                final ListAdapter adapter = new HarvestListAdapter(
                        this,
                        inflater,
                        officeRankHistory,
                        0);

                listView1.setAdapter(adapter);

                // The close button dismisses the dialog through DialogDismissListener2, with code
                // 23 here and 24 for the full list.
                searchDialog.findViewById(R.id.closeButton).setOnClickListener(new DialogDismissListener2(searchDialog, 23));

                final Window window = searchDialog.getWindow();
                // The dialog and its window are handed to x1_2.k with 0; no show call appears in
                // this class.
                x1_2.k(0, window, searchDialog);
            } else if (resultCode == 1) {
                float density = this.getResources().getDisplayMetrics().density;

                final ArrayList officeRanks = dataStore.getOfficeRanks();

                final Dialog searchDialog = new Dialog(this);
                searchDialog.setContentView(R.layout.dialog_rank_list);
                TextView dialogText = (TextView) searchDialog.findViewById(R.id.tvListTitle);
                dialogText.setText("官位一覧");
                final ListView listView1 = (ListView) searchDialog.findViewById(R.id.list);
                listView1.setDividerHeight((int) x1_2.c(this.getResources(), R.drawable.list_divider, null, listView1, density, 2));

                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                final ListAdapter adapter = new HarvestListAdapter(
                        this,
                        inflater,
                        officeRanks,
                        1);

                listView1.setAdapter(adapter);

                searchDialog.findViewById(R.id.closeButton).setOnClickListener(new DialogDismissListener2(searchDialog, 24));

                final Window window = searchDialog.getWindow();
                x1_2.k(0, window, searchDialog);
            }
        } else if (requestCode == 112) {
            // 112: item 0 opens ResidentListActivity and item 1 opens FamousResidentListActivity.
            // Any other item returns without leaving the screen.
            Intent intent;
            if (resultCode == 0) {
                intent = new Intent(this, ResidentListActivity.class);
            } else if (resultCode == 1) {
                intent = new Intent(this, FamousResidentListActivity.class);
            } else {
                return;
            }
            startActivity(intent);
            finish();
        } else if (requestCode == 113) {
            // 113: item 0 builds the spouse info dialog and item 1 opens the compatibility dialog.
            if (resultCode == 0) {
                final Dialog spouseDialog = new Dialog(this);
                spouseDialog.setContentView(R.layout.spouse_info);

                String spouseKind = playerState.getDefaultValue("spouseKind");
                String sex = playerState.getDefaultValue("spouseSex");

                ImageView imageView = (ImageView)spouseDialog.findViewById(R.id.spouse_image);
                // sex is dereferenced here without the null check used in onCreate.
                if (sex.equals("0")) {
                    imageView.setImageResource(getResources().getIdentifier("spouse_man" + spouseKind, "drawable", getPackageName()));
                } else {
                    imageView.setImageResource(getResources().getIdentifier("spouse_woman" + spouseKind, "drawable", getPackageName()));
                }

                // Affection is the satisfaction-building count plus the summed used-item effect.
                int love = playerState.countSatisfactionBuildings();
                love += playerState.getUsedItemEffectSum();

                TextView message = (TextView)spouseDialog.findViewById(R.id.spouse_love);
                // Level is love / 100 and the percent is love % 100. For example, 250 shows as
                // level 2 at 50%, and 40 shows as level 0 at 40%.
                if (love >= 100) {
                    message.setText("レベル" + (love / 100) + ":" + (love % 100) + "%");
                } else {
                    message.setText("レベル0:" + (love % 100) + "%");
                }
                float density = this.getResources().getDisplayMetrics().density;
                View view = (View)spouseDialog.findViewById(R.id.spouse_loveind);
                // The bar is 2 dp wide per percent point, so 50% is 100 dp wide; it is always 20
                // dp tall.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        (int)(2 * density * (love % 100)),
                        (int)(20 * density));
                view.setLayoutParams(layoutParams);

                spouseDialog.findViewById(R.id.closeButton).setOnClickListener(
                        new DialogDismissListener2(spouseDialog, 25));

                final Window window = spouseDialog.getWindow();
                x1_2.k(0, window, spouseDialog);
            } else if (resultCode == 1) {
                showCompatibilityDialog();
            }
        }
    }

    /**
     * Each element must carry informationId, title and validFrom. Entries are kept in array order.
     */
    public final ArrayList parseInformationJson(String str) {
        ArrayList array = new ArrayList();
        try {
            JSONArray obj = new JSONArray(str);
            for (int i = 0; i < obj.length(); i++) {
                Map map = new HashMap();
                map.put("informationId", obj.getJSONObject(i).getInt("informationId"));
                map.put("title", obj.getJSONObject(i).getString("title"));
                map.put("validFrom", obj.getJSONObject(i).getString("validFrom"));
                array.add(map);
            }
        } catch (JSONException ignored) {}
        return array;
    }

    /**
     * No action is taken when a dialog is cancelled.
     */
    @Override
    public final void onCancelled(int requestCode) {
    }

    /**
     * No action is taken when a dialog is shown.
     */
    @Override
    public final void onDialogShown() {

    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ImageView imageView = ((ImageView)findViewById(R.id.harvest_background));
        int newWidth = imageView.getWidth();
        int newHeight = newWidth * 2436 / 1125;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(newWidth, newHeight);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.setMargins(0, 0, 0, 0);
        imageView.setLayoutParams(layoutParams);
        imageView.invalidate();
    }

    /**
     * A GameScreen task with the given sort key is run on the shared thread pool, so loading does
     * not block the caller.
     */
    @Override
    public final void loadSeasonScores(int sortKey) {
        GameScreen task = new GameScreen(this, sortKey);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

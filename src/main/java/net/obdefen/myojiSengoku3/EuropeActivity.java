/*
 * Shows the Europe map menu and starts the paid conquest of a country. onCreate inflates the
 * europe layout into the shared game frame and fills attackCountryIds with ids the player has no
 * record for, reached from countries whose player record passes the kind checks. It then places a
 * castle button for each area-3 country and wires the status rows and menus to
 * EuropeMenuClickListener. On focus the map first scrolls to centre country 74's castle, then the
 * map layer is drawn to a bitmap for BackgroundTask. Dialog results finish the flow: request 101
 * spends 500000 稲 and opens EuropeBattleActivity, and request 102 opens ChargeActivity.
 */
package net.obdefen.myojiSengoku3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.obdefen.myojiSengoku3.CapacityCalculator;
import dialog.MessageDialog;
import net.obdefen.util.widget.BothScrollView;

/**
 * 欧州メニュー画面
 */
public class EuropeActivity extends SeasonBaseActivity {

    // =========================================================================
    // フィールド
    // =========================================================================
    public GameDatabase worldDb;
    /**
     * Player-side database; getCountry on it returns an empty map for countries the player has no
     * record of, which onCreate treats as "not yet taken".
     */
    public Sengoku3Database playerDb;
    /**
     * Id of the country picked for conquest, parsed with Integer.parseInt in onResult, so it must
     * hold digits by the time request 101 returns OK.
     */
    public String countryId = "";
    /**
     * Pinch detector fed from dispatchTouchEvent; its listener gets this activity.
     */
    public ScaleGestureDetector gestureDetector;
    /**
     * Target country ids built in onCreate; holds Integer values and is never empty after onCreate
     * because of the fallback id.
     */
    public ArrayList attackCountryIds;
    /**
     * Cleared after the first successful scroll so later focus changes leave the user's scroll
     * position alone.
     */
    public boolean scrollToCastlePending = true;
    public float density = 1.0f;
    /**
     * Reset to false at the end of every onResult call.
     */
    public boolean resultPending = false;

    @Override
    public final void onDialogShown() {
    }

    @Override
    public final void onResult(int requestCode, int resultCode, Bundle data) {
        super.onResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                // The editor carries no changes here; its commit below only runs in the paid
                // branch.
                SharedPreferences.Editor editEuroBackup = getSharedPreferences(
                        getText(R.string.file_myojiyurai).toString(),
                        Activity.MODE_PRIVATE).edit();

                // Balance left after paying the fixed 500000 cost, e.g. a balance of 620000 leaves
                // 120000 and one of 300000 gives -200000, which takes the charge branch.
                long remaining = CapacityCalculator.calculate(this) - 500000L;

                if (remaining < 0) {
                    // Its requestCode 102 routes the user's answer back into the else-if below.
                    MessageDialog messageDialog = new MessageDialog(this);
                    messageDialog.title = "お知らせ";
                    messageDialog.message = "稲が足りません。稲チャージしますか？";
                    messageDialog.requestCode = 102;
                    messageDialog.positiveText = "稲チャージする";
                    messageDialog.negativeText = "キャンセル";
                    messageDialog.show();
                } else {
                    // Deducts first, then records: loadCompatibility and the use-history row both
                    // get the pre-computed remaining balance and the -500000 delta.
                    playerDb.addInePoints(false, -500000L);
                    editEuroBackup.commit();
                    loadCompatibility(remaining, -500000L, "20", 0);
                    playerDb.insertIneUseHistory("9", "制圧", "", "ine1.png", -500000L, remaining);

                    // Copied into a new HashMap so it can be put into the intent as a Serializable
                    // extra, which EuropeBattleActivity reads back under "countryMap".
                    HashMap countryInfo = new HashMap(worldDb.getCountry(Integer.parseInt(countryId)));
                    Intent intent = new Intent(this, EuropeBattleActivity.class);
                    intent.putExtra("countryMap", countryInfo);
                    startActivity(intent);
                    // Finishing here keeps this menu off the back stack while the battle runs.
                    finish();
                }
            }
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(this, ChargeActivity.class);
            startActivity(intent);
            finish();
        }
        resultPending = false;
    }

    @Override
    public final void onCancelled(int requestCode) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.game_main);

        FrameLayout gameFrame = (FrameLayout) findViewById(R.id.contents_frame);
        // The europe layout is inflated without a parent and then added to contents_frame, so
        // applyFont runs on it before it is attached.
        LayoutInflater mainInflater = (LayoutInflater)getApplicationContext().getSystemService("layout_inflater");
        final View mainView = mainInflater.inflate((int) R.layout.europe, null);

        applyFont(mainView);
        gameFrame.addView(mainView);

        Resources res = getResources();
        AssetManager amgr = res.getAssets();
        worldDb = GameDatabase.getInstance(this);

        res = getResources();
        amgr = res.getAssets();
        playerDb = Sengoku3Database.getInstance(this);

        // The bottom menu buttons reuse listener fields inherited from SeasonBaseActivity.
        findViewById(R.id.profile_button).setOnClickListener(menuClickListener5);
        findViewById(R.id.men_button).setOnClickListener(menuClickListener9);
        findViewById(R.id.village_button).setOnClickListener(menuClickListener6);
        findViewById(R.id.inn_button).setOnClickListener(menuClickListener7);
        findViewById(R.id.camp_button).setOnClickListener(menuClickListener8);
        findViewById(R.id.home_button).setOnClickListener(menuClickListener1);

        gestureDetector = new ScaleGestureDetector(this, new PinchZoomListener(this, 0));

        // 攻撃できる未占領国のID配列を取得
        attackCountryIds = new ArrayList();
        // For each world country, check whether the player holds it and, if so, collect its
        // neighbours that the player does not yet hold.
        ArrayList list = worldDb.getAllCountries();
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);

            // An empty map means the player has no record for this country, so its neighbours are
            // skipped.
            HashMap shortCountryMap = playerDb.getCountry(Integer.parseInt(map.get("country_id").toString()));

            if (shortCountryMap.size() != 0
                    && (x1_2.w(shortCountryMap, "kind", "1")
                    || x1_2.w(shortCountryMap, "kind", "2")
                    || x1_2.w(shortCountryMap, "kind", "3"))) {
                // attack_country_id is a comma list; splitting "12,,15" yields an empty entry that
                // the check below skips, e.g. "12,15" adds 12 and 15 if neither has a player
                // record.
                String[] attackCountries = map.get("attack_country_id").toString().split(",");

                for (int ai = 0; ai < attackCountries.length; ai++) {
                    if (attackCountries[ai].length() == 0) {
                        continue;
                    }
                    int key = Integer.parseInt(attackCountries[ai]);

                    // Reuses the same variable for the neighbour lookup; the same id can be added
                    // more than once when it borders several held countries.
                    shortCountryMap = playerDb.getCountry(key);
                    if (shortCountryMap.size() == 0) {
                        attackCountryIds.add(key);
                    }
                }
            }

        }
        // Keeps the list non-empty so code reading it always has at least one target.
        if (attackCountryIds.isEmpty()) {
            attackCountryIds.add(90);
        }

        // Total population is shown with the 人 suffix in the status row.
        int population = playerDb.getTotalPopulation();
        int officeRank = prefs.getInt("officeRank", 0);
        if (!((officeRank) == (0))) {
            officeRank = prefs.getInt("officeRank", 0);
        } else {
            officeRank = 0;
        }
        // A copy held in a separate local for the office-rank text below; rank 0 shows 官位なし and
        // any other rank looks up its name in worldDb.
        int finalOfficeRank = officeRank;
        ((TextView) mainView.findViewById(R.id.textViewBalance)).setText(CapacityCalculator.calculate(this) + "稲");
        ((TextView) mainView.findViewById(R.id.textViewPopulation)).setText(population + "人");
        ((TextView) mainView.findViewById(R.id.textViewOfficeRank)).setText((finalOfficeRank == 0 ? "官位なし" : worldDb.getOfficeRankColor(finalOfficeRank).get("name").toString()));
        ((LinearLayout) mainView.findViewById(R.id.linearLayoutBalance)).setOnClickListener(new EuropeMenuClickListener(this, 0));
        ((LinearLayout) mainView.findViewById(R.id.linearLayoutOfficeRank)).setOnClickListener(new EuropeMenuClickListener(this, 1));
        ((LinearLayout) mainView.findViewById(R.id.linearLayoutPopulation)).setOnClickListener(new EuropeMenuClickListener(this, 2));

        FrameLayout mapView = (FrameLayout) mainView.findViewById(R.id.views);
        // Screen density converts the dp sizes and stored castle coordinates into pixels, e.g. a
        // 32 dp button is 64 px at density 2.0.
        float density = getResources().getDisplayMetrics().density;

        // 城ボタンを生成
        ArrayList countries = worldDb.getCountriesByArea(3);
        // One castle button per country returned for area 3; the button is stored back into the
        // country map so the shared list passed to every click listener can reach all buttons.
        for (int i = 0; i < countries.size(); i++) {
            Map country = (Map) countries.get(i);

            Button castleButton = new Button(this);
            castleButton.setBackgroundResource(R.drawable.castle);
            country.put("castleButton", castleButton);

            // Top-left gravity makes the left/top margins act as absolute positions on the map
            // frame.
            FrameLayout.LayoutParams castleLayoutParams = new FrameLayout.LayoutParams((int) (32 * density), (int) (32 * density));
            castleLayoutParams.gravity = (Gravity.LEFT | Gravity.TOP);
            castleLayoutParams.setMargins((int) (x1_2.e("castle_x", country) * density), (int) (x1_2.e("castle_y", country) * density), 0, 0);
            castleButton.setLayoutParams(castleLayoutParams);
            castleButton.setOnClickListener(new CountryClickListener(this, country, countries, 1));

            HashMap shortCountryMap = playerDb.getCountry(Integer.parseInt(country.get("country_id").toString()));
            // Only countries whose player record passes the kind "2" check get the king icon on
            // the right of the castle.
            if (shortCountryMap.size() != 0 && x1_2.w(shortCountryMap, "kind", "2")) {
                castleButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.king, 0);
            }

            mapView.addView(castleButton);
        }
        ((ImageView) mainView.findViewById(R.id.wall)).setOnClickListener(new EuropeMenuClickListener(this, 3));

        // Each EuropeMenuClickListener gets the activity plus a selector: 0 balance, 1 office
        // rank, 2 population, 3 the map wall, 4 the info menu.
        mainView.findViewById(R.id.japan_card_menu_info).setOnClickListener(new EuropeMenuClickListener(this, 4));
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            if (scrollToCastlePending) {
                SharedPreferences euroBackupPref = getSharedPreferences(
                        getText(R.string.file_myojiyurai).toString(),
                        Activity.MODE_PRIVATE);

                // Country 74's castle coordinates are in dp, like those used for the buttons.
                HashMap castleCountry = worldDb.getCountry(74);
                int castleX = Integer.parseInt(castleCountry.get("castle_x").toString());
                int castleY = Integer.parseInt(castleCountry.get("castle_y").toString());
                float density = getResources().getDisplayMetrics().density;
                final BothScrollView scrollView = (BothScrollView) findViewById(R.id.vertical_map);

                // Centres the castle: with castle_x 400, density 2.0 and a 1080 px wide view, 800
                // - 540 scrolls to x 260; results can be negative for castles near the edge.
                int finalX = (int) (((castleX) * density - scrollView.getWidth() / 2));
                int finalY = (int) (((castleY) * density - scrollView.getHeight() / 2));

                scrollView.scrollTo(finalX, finalY);
                // Set only after scrollTo succeeds, so a parse failure above leaves the scroll
                // pending for the next focus change.
                scrollToCastlePending = false;
            }

            FrameLayout layout = (FrameLayout) findViewById(R.id.views);
            // Bitmap.createBitmap throws IllegalArgumentException if the frame is not yet measured
            // (width or height 0); the catch below absorbs that.
            Bitmap b = Bitmap.createBitmap(layout.getMeasuredWidth(),
                    layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);

            // Renders the whole castle layer, including all buttons, into the bitmap.
            layout.draw(c);

            if (b != null) {
                new BackgroundTask(this, b).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        return false;
    }

    @Override
    public final void onDialogItemSelected(int which, int itemPosition, Bundle data) {
        super.onDialogItemSelected(which, itemPosition, data);
        if (which == 111) {
            // Item 0 shows the player's own rank history, item 1 the full rank table from worldDb;
            // both reuse dialog_rank_list and differ in data, title, adapter mode and close
            // listener selector.
            if (itemPosition == 0) {
                DisplayMetrics disMetrics = getResources().getDisplayMetrics();
                float density = disMetrics.density;
                ArrayList ranks = playerDb.getOfficeRankHistory();
                final Dialog rankDialog = new Dialog(this);
                rankDialog.setContentView((int) R.layout.dialog_rank_list);

                TextView titleTextView = (TextView) rankDialog.findViewById(R.id.tvListTitle);
                titleTextView.setText("官位の記録");

                ListView list = (ListView) rankDialog.findViewById(R.id.list);
                Resources res = getResources();
                // Divider height is computed from the list_divider drawable and density through
                // x1_2.c.
                list.setDividerHeight((int) x1_2.c(res, R.drawable.list_divider, null, list, density, 2.0F));
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Adapter mode 1 is used for the history list and 0 for the full rank list below.
                list.setAdapter(new RankListAdapter2(this, inflater, ranks, 1));

                rankDialog.findViewById(R.id.closeButton).setOnClickListener(new DialogDismissListener2(rankDialog, 12));
                x1_2.k(0, rankDialog.getWindow(), rankDialog);
            } else if (itemPosition == 1) {
                DisplayMetrics disMetrics = getResources().getDisplayMetrics();
                float density = disMetrics.density;
                ArrayList ranks = worldDb.getOfficeRanks();
                final Dialog rankDialog = new Dialog(this);
                rankDialog.setContentView((int) R.layout.dialog_rank_list);

                TextView titleTextView = (TextView) rankDialog.findViewById(R.id.tvListTitle);
                titleTextView.setText("官位一覧");

                ListView list = (ListView) rankDialog.findViewById(R.id.list);
                Resources res = getResources();
                list.setDividerHeight((int) x1_2.c(res, R.drawable.list_divider, null, list, density, 2.0F));
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                list.setAdapter(new RankListAdapter2(this, inflater, ranks, 0));

                rankDialog.findViewById(R.id.closeButton).setOnClickListener(new DialogDismissListener2(rankDialog, 9));
                x1_2.k(0, rankDialog.getWindow(), rankDialog);
            }
        } else if (which == 112) {
            // Both items leave this screen: 0 opens the resident list, 1 the famous resident list.
            if (itemPosition == 0) {
                Intent intent = new Intent(this, ResidentListActivity.class);
                startActivity(intent);
                finish();
            } else if (itemPosition == 1) {
                Intent intent = new Intent(this, FamousResidentListActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }
}

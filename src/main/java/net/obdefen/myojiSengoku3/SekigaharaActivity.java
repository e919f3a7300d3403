/*
 * Shows the Sekigahara map: onCreate builds the header, menu and stats, collects attackable
 * country ids and places one castle button per area-4 country at its density-scaled map position.
 * Dialog selections 111 and 112 open rank lists or resident screens. onResult handles the battle
 * request: with enough ine (1,000,000) it deducts them, logs the use and starts the battle screen
 * with the chosen country. Otherwise it offers a recharge, whose confirmation (102) opens the
 * charge screen. Each window-focus change redraws frameLayout2 into a bitmap for a background
 * task, and the first one scrolls the map to the player's country castle. Touch events go to the
 * views first and then to a pinch-zoom detector.
 */
package net.obdefen.myojiSengoku3;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dialog.MessageDialog;
import net.obdefen.myojiSengoku3.CapacityCalculator;
import net.obdefen.util.widget.BothScrollView;

public class SekigaharaActivity extends SeasonBaseActivity {
    public GameDatabase masterData;
    public float mapViewMatrix = 1.0f;
    /**
     * Ids of countries with no stored row that a stored country lists as attack targets; it can
     * hold duplicates and is never left empty after onCreate.
     */
    public ArrayList matrixArray;
    /**
     * Must hold a numeric country id before result 101 arrives, since onResult parses it with
     * Integer.parseInt.
     */
    public String countryId = "";
    public Sengoku3Database villageStore;
    public ScaleGestureDetector scaleGestureDetector;
    /**
     * Cleared after the first successful scroll, so later focus changes keep the user's scroll
     * position.
     */
    public boolean needsInitialScroll = true;
    /**
     * Reset to false at the end of every onResult call, whatever the request and result codes.
     */
    public boolean actionPending = false;

    @Override
    public final void onCancelled(int i) {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_sekigahara);
        ViewGroup frameLayout = (FrameLayout) findViewById(R.id.frameLayout1);
        // The header is inflated without a parent and then added to frameLayout1 by hand.
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService("layout_inflater");
        View headerView = layoutInflater.inflate(R.layout.header_sekigahara, null);
        applyFont(headerView);
        frameLayout.addView(headerView);
        this.getResources().getAssets();
        this.masterData = GameDatabase.getInstance(this);
        this.getResources().getAssets();
        this.villageStore = Sengoku3Database.getInstance(this);
        this.findViewById(R.id.btnTitle).setOnClickListener(this.menuClickListener5);
        this.findViewById(R.id.btnVillage).setOnClickListener(this.menuClickListener9);
        this.findViewById(R.id.btnExplore).setOnClickListener(this.menuClickListener6);
        this.findViewById(R.id.btnMyoji).setOnClickListener(this.menuClickListener7);
        this.findViewById(R.id.btnMission).setOnClickListener(this.menuClickListener8);
        this.findViewById(R.id.btnMessage).setOnClickListener(this.menuClickListener1);
        this.scaleGestureDetector = new ScaleGestureDetector(this, new PinchZoomListener(this, 2));
        this.matrixArray = new ArrayList();
        ArrayList countries = this.masterData.getAllCountries();
        // collect the unowned countries that owned countries can attack
        for (int i = 0; i < countries.size(); ++i) {
            Map country = (Map) countries.get(i);
            HashMap countryState = this.villageStore.getCountry(Integer.parseInt(country.get("country_id").toString()));
            // A country with no stored row is skipped before any kind check runs; otherwise it is
            // kept only if one of the three checks on "kind" with "1", "2" or "3" passes.
            if (countryState.size() == 0 || !(com.google.android.gms.internal.play_billing.x1_2.w(countryState, "kind", "1") || com.google.android.gms.internal.play_billing.x1_2.w(countryState, "kind", "2") || com.google.android.gms.internal.play_billing.x1_2.w(countryState, "kind", "3"))) continue;
            // attack_country_id is comma-separated; empty pieces such as those from "" or "12,,15"
            // are skipped, and an id is added only when the village store has no row for it.
            String[] attackIds = country.get("attack_country_id").toString().split(",");
            for (int j = 0; j < attackIds.length; ++j) {
                if (attackIds[j].length() == 0) continue;
                int n = Integer.parseInt(attackIds[j]);
                if (this.villageStore.getCountry(n).size() != 0) continue;
                this.matrixArray.add(n);
            }
        }
        // With no target found, the list falls back to the single id 91.
        if (this.matrixArray.isEmpty()) {
            this.matrixArray.add(91);
        }
        int population = this.villageStore.getTotalPopulation();
        int n = 0;
        if (this.prefs.getInt("officeRank", 0) != 0) {
            n = this.prefs.getInt("officeRank", 0);
        }
        ((TextView) headerView.findViewById(R.id.tvGold)).setText((CharSequence) (CapacityCalculator.calculate(this) + "稲"));
        ((TextView) headerView.findViewById(R.id.tvPopulation)).setText((CharSequence) (population + "人"));
        // Rank 0 (also the default when unset) shows the no-rank label; any other rank takes its
        // name from the master data.
        String offceName = n == 0 ? "官位なし" : this.masterData.getOfficeRankColor(n).get("name").toString();
        ((TextView) headerView.findViewById(R.id.tvOffice)).setText((CharSequence) offceName);
        ((LinearLayout) headerView.findViewById(R.id.layoutGold)).setOnClickListener(new MenuClickListener2(this, 0));
        ((LinearLayout) headerView.findViewById(R.id.layoutOffice)).setOnClickListener(new MenuClickListener2(this, 1));
        ((LinearLayout) headerView.findViewById(R.id.layoutPopulation)).setOnClickListener(new MenuClickListener2(this, 2));
        ViewGroup castleLayout = (FrameLayout) headerView.findViewById(R.id.frameLayout2);
        // Screen density converts the dp-based sizes and castle coordinates to pixels.
        float bonus = this.getResources().getDisplayMetrics().density;
        ArrayList sEffectRate = this.masterData.getCountriesByArea(4);
        for (int i = 0; i < sEffectRate.size(); ++i) {
            Map selectItemLoader = (Map) sEffectRate.get(i);
            Button button = new Button(this);
            button.setBackgroundResource(R.drawable.sankin_button);
            // Each country map gets its own button under "castleButton", so the listener holding
            // the whole list can reach every castle's button.
            selectItemLoader.put("castleButton", button);
            // 32 dp square, e.g. 64 px at density 2.0.
            int n2 = (int) (32.0f * bonus);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(n2, n2);
            // With top-left gravity the margins position the button from
            // the top-left corner.
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            // Margins place the button at the castle coordinates scaled to pixels, e.g. castle_x
            // 100 at density 2.0 gives a left margin of 200 px.
            n2 = (int) (com.google.android.gms.internal.play_billing.x1_2.e("castle_x", selectItemLoader) * bonus);
            int n3 = (int) (com.google.android.gms.internal.play_billing.x1_2.e("castle_y", selectItemLoader) * bonus);
            layoutParams.setMargins(n2, n3, 0, 0);
            button.setLayoutParams(layoutParams);
            button.setOnClickListener(new CountryClickListener(this, selectItemLoader, sEffectRate, 3));
            HashMap castleState = this.villageStore.getCountry(Integer.parseInt(selectItemLoader.get("country_id").toString()));
            // The castle2 drawable is drawn to the right of the button text only when the stored
            // row exists and the check on kind "2" passes.
            if (castleState.size() != 0 && com.google.android.gms.internal.play_billing.x1_2.w(castleState, "kind", "2")) {
                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.castle2, 0);
            }
            castleLayout.addView(button);
        }
        ((ImageView) headerView.findViewById(R.id.btnWelcome)).setOnClickListener(new MenuClickListener2(this, 3));
        headerView.findViewById(R.id.btnBattle).setOnClickListener(new MenuClickListener2(this, 4));
    }

    @Override
    public final void onDialogItemSelected(int n, int n2, Bundle bundle) {
        super.onDialogItemSelected(n, n2, bundle);
        // Request 111 opens one of two rank-list dialogs: choice 0 lists the village's own
        // office-rank history, choice 1 lists all office ranks from the master data.
        if (n == 111) {
            if (n2 == 0) {
                float f = this.getResources().getDisplayMetrics().density;
                ArrayList rankHistory = this.villageStore.getOfficeRankHistory();
                Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialog_rank_list);
                ((TextView) dialog.findViewById(R.id.tvListTitle)).setText((CharSequence) "\u5b98\u4f4d\u306e\u8a18\u9332");
                ListView listView = (ListView) dialog.findViewById(R.id.list);
                Resources resources = this.getResources();
                listView.setDividerHeight((int) com.google.android.gms.internal.play_billing.x1_2.c(resources, R.drawable.list_divider, null, listView, f, 2.0f));
                LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService("layout_inflater");
                dialog.findViewById(R.id.closeButton).setOnClickListener(new DismissDialogListener(dialog, 17));
                listView.setAdapter(new RankListAdapter(this, layoutInflater, rankHistory, 1));
                com.google.android.gms.internal.play_billing.x1_2.k(0, dialog.getWindow(), dialog);
            } else if (n2 == 1) {
                float f = this.getResources().getDisplayMetrics().density;
                ArrayList ranks = this.masterData.getOfficeRanks();
                Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialog_rank_list);
                ((TextView) dialog.findViewById(R.id.tvListTitle)).setText((CharSequence) "\u5b98\u4f4d\u4e00\u89a7");
                ListView listView = (ListView) dialog.findViewById(R.id.list);
                Resources resources = this.getResources();
                listView.setDividerHeight((int) com.google.android.gms.internal.play_billing.x1_2.c(resources, R.drawable.list_divider, null, listView, f, 2.0f));
                LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService("layout_inflater");
                dialog.findViewById(R.id.closeButton).setOnClickListener(new DismissDialogListener(dialog, 14));
                listView.setAdapter(new RankListAdapter(this, layoutInflater, ranks, 0));
                com.google.android.gms.internal.play_billing.x1_2.k(0, dialog.getWindow(), dialog);
            }
        } else if (n == 112) {
            if (n2 == 0) {
                Intent intent = new Intent(this, ResidentListActivity.class);
                this.startActivity(intent);
                this.finish();
            } else if (n2 == 1) {
                Intent intent = new Intent(this, FamousResidentListActivity.class);
                this.startActivity(intent);
                this.finish();
            }
        }
    }

    @Override
    public final void onDialogShown() {
    }

    @Override
    public final void onResult(int n, int n2, Bundle object) {
        super.onResult(n, n2, object);
        // Request 101 only acts on result -1; any other result just falls through to clearing
        // actionPending.
        if (n == 101) {
            if (n2 == -1) {
                SharedPreferences.Editor editor = this.getSharedPreferences(this.getText(R.string.app_name).toString(), 0).edit();
                long ine = CapacityCalculator.calculate(this);
                // the battle costs 1,000,000 ine
                if (ine < 1000000L) {
                    MessageDialog messageDialog = new MessageDialog(this);
                    messageDialog.title = "お知らせ";
                    messageDialog.message = "稲が足りません。稲チャージしますか？";
                    messageDialog.requestCode = 102;
                    messageDialog.positiveText = "稲チャージする";
                    messageDialog.negativeText = "キャンセル";
                    messageDialog.show();
                } else {
                    this.villageStore.addInePoints(false, -1000000L);
                    editor.commit();
                    // The balance after paying, e.g. 1,500,000 ine leaves 500,000, is passed with
                    // the -1,000,000 change to loadCompatibility and the ine-use history.
                    long charge = ine - 1000000L;
                    this.loadCompatibility(charge, -1000000L, "20", 0);
                    this.villageStore.insertIneUseHistory("9", "制圧", "", "ine1.png", -1000000L, charge);
                    // The country's master-data map is copied into a HashMap so it can travel as a
                    // Serializable intent extra to the battle screen.
                    HashMap castle = new HashMap(this.masterData.getCountry(Integer.parseInt(this.countryId)));
                    Intent intent = new Intent(this, SekigaharaBattleActivity.class);
                    intent.putExtra("countryMap", castle);
                    this.startActivity(intent);
                    this.finish();
                }
            }
        } else if (n == 102 && n2 == -1) {
            Intent intent = new Intent(this, ChargeActivity.class);
            this.startActivity(intent);
            this.finish();
        }
        this.actionPending = false;
    }

    @Override
    public final void onWindowFocusChanged(boolean bl) {
        super.onWindowFocusChanged(bl);
        try {
            // scroll to the player's castle the first time the window gets focus
            if (this.needsInitialScroll) {
                // With no saved country, 39 is used as the country id.
                int n4 = this.getSharedPreferences(this.getText(R.string.app_name).toString(), 0).getInt("country", 39);
                HashMap country = this.masterData.getCountry(n4);
                int x = Integer.parseInt(country.get("castle_x").toString());
                int y = Integer.parseInt(country.get("castle_y").toString());
                float f2 = this.getResources().getDisplayMetrics().density;
                BothScrollView mapView = (BothScrollView)this.findViewById(R.id.mapView);
                // Centres the castle in the view: x 300 at density 2.0 in an 800 px wide view
                // scrolls to 600 - 400 = 200.
                mapView.scrollTo((int)(x * f2 - mapView.getWidth() / 2), (int)(y * f2 - mapView.getHeight() / 2));
                // Set only after a successful scroll, so an exception above leaves the scroll to
                // be retried on the next focus change.
                this.needsInitialScroll = false;
            }
            View viewGroup = (FrameLayout)this.findViewById(R.id.frameLayout2);
            // Bitmap.createBitmap throws when the measured width or height is 0, which the catch
            // below absorbs, so no task starts then.
            Bitmap bitmap = Bitmap.createBitmap(viewGroup.getMeasuredWidth(), viewGroup.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            viewGroup.draw(new Canvas(bitmap));
            if (bitmap != null) {
                // A new task runs on the thread pool for each focus change, whether focus was
                // gained or lost.
                new BackgroundTask(this, bitmap).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Views get the event first, then the pinch detector sees the same event; the method
        // returns false regardless of the super call's result.
        super.dispatchTouchEvent(motionEvent);
        this.scaleGestureDetector.onTouchEvent(motionEvent);
        return false;
    }
}

/*
 * Builds the village summary screen, all in onCreate. It inflates the content into the wrapper
 * layout and opens the game and save databases. It fills text views with population, office rank,
 * the CapacityCalculator value, surname count, rare items, conquered count and total harvest, each
 * formatted with the default locale's number format. It also loads a village image page in a
 * WebView, starts two background tasks, requests an ad through Yc.a, and wires the buttons. Dialog
 * results are then routed: item choices open one of three omamori screens, create results call
 * hideButtonAndShowAd, and the underneath result calls purchase on the H1_2 instance.
 */
package net.obdefen.myojiSengoku3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import callback.ContextHolder;
import net.obdefen.myojiSengoku3.CapacityCalculator;
import app.tasks.ScreenTask;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.Yc;
import com.google.android.gms.internal.measurement.H1_2;
import com.google.android.gms.internal.play_billing.x1_2;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;

public class VillageDetailActivity extends SeasonBaseActivity {
    public static final int DEFAULT_MODE = 0;
    /**
     * Request code handled in onResult: a -1 or -3 result hides the create button and shows the
     * ad.
     */
    private static final int REQUEST_CREATE = 101;
    /**
     * Request code handled in onDialogItemSelected, where result codes 0 to 2 pick an omamori
     * screen.
     */
    private static final int REQUEST_ITEM = 111;
    /**
     * Request code handled in onResult: only a -1 result starts the purchase.
     */
    private static final int REQUEST_UNDERNEATH = 102;

    public H1_2 billingClient;
    public Yc loadedAd;
    public GameDatabase gameDatabase;
    public Sengoku3Database sengokuDatabase;

    public int pendingCount;
    public String myoji = "";
    public String myojiKana = "";

    public final VillageActionListener clickListener = new VillageActionListener(this, 0);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wrapper_activity);

        FrameLayout container = findViewById(R.id.wrapper_view);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(getApplicationContext().LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.content_village_detail, null);
        applyFont(view);
        container.addView(view);

        ContextHolder listener = new ContextHolder(this, 24);
        this.billingClient = new H1_2(this, listener);

        getResources().getAssets();
        this.gameDatabase = GameDatabase.getInstance(this);
        this.gameDatabase.getReadableDatabase();
        getResources().getAssets();
        this.sengokuDatabase = Sengoku3Database.getInstance(this);
        this.sengokuDatabase.getReadableDatabase();

        String myojiPrefs = getText(R.string.myojiPrefs).toString();
        SharedPreferences prefs = getSharedPreferences(myojiPrefs, MODE_PRIVATE);

        int totalPopulation = this.sengokuDatabase.getTotalPopulation();
        ArrayList arrayList4 = this.sengokuDatabase.getRareItems();
        ArrayList arrayList5 = this.sengokuDatabase.getBuildings();
        ArrayList arrayList6 = this.sengokuDatabase.getRareBuildings();
        int maxPopulation = this.sengokuDatabase.getMaxPopulation();
        // mapSize lives in the save's defaults (VillageActivity stores it). When it was never
        // stored it is 0, so the loops run zero times and the cell string stays empty.
        int mapSize = this.sengokuDatabase.getDefaultValue("mapSize") != null ? Integer.parseInt(this.sengokuDatabase.getDefaultValue("mapSize")) : 0;

        // Comma-separated item id per map cell, "0" for empty cells
        String s1 = "";
        // Cells are visited row by row, with x moving fastest, and each cell gets the item_id of a
        // building at that position or "0". For example, with mapSize 2 and one building of item 5
        // at x 1, y 0, the cells (0,0), (1,0), (0,1), (1,1) produce "0,5,0,0".
        for(int y=0; y<mapSize; y++) {
            for(int x=0; x<mapSize; x++) {
                int itemId = 0;
                boolean b1 = false;

                // Every building row is checked without stopping at a match. If two rows share a
                // position, the later row's item_id wins.
                for(int i=0; i<arrayList5.size(); i++) {
                    if ((x == x1_2.e("position_x", (Map) arrayList5.get(i))) && (y == x1_2.e("position_y", (Map) arrayList5.get(i)))) {
                        b1 = true;
                        itemId = x1_2.e("item_id", (Map) arrayList5.get(i));
                    }
                }

                if (!b1) {
                    s1 = Utils.concat(s1, "0");
                } else {
                    s1 += itemId;
                }
                // A comma follows every cell except the last one, (mapSize-1, mapSize-1), so the
                // string has no trailing separator.
                if ((x != mapSize - 1) || (y != mapSize - 1)) {
                    s1 = Utils.concat(s1, ",");
                }
            }
        }

        int iOfficeRank = prefs.getInt("officeRank", 0);
        iOfficeRank = iOfficeRank != 0 ? iOfficeRank : 0;

        ((TextView)view.findViewById(R.id.villageName)).setText(x1_2.h(prefs, "myoji", "", new StringBuilder(), "村"));
        ((TextView)view.findViewById(R.id.population)).setText("村人数" + NumberFormat.getNumberInstance().format(totalPopulation) + "(最大" + NumberFormat.getNumberInstance().format(maxPopulation) + "人)");

        String sOfficeRank = "";
        // A stored rank of 0, or no stored rank, shows なし instead of looking up a rank name.
        if ((prefs.getInt("officeRank", 0) != 0)) {
            sOfficeRank = this.gameDatabase.getOfficeRankName(iOfficeRank);
        } else {
            sOfficeRank = "なし";
        }
        ((TextView)view.findViewById(R.id.officeRanking)).setText("官位 " + sOfficeRank);
        ((TextView)view.findViewById(R.id.gold)).setText(NumberFormat.getNumberInstance().format(CapacityCalculator.calculate(this)) + "稲");

        int myojiCount = this.sengokuDatabase.countDistinctMyoji();
        ((TextView)view.findViewById(R.id.myojiCount)).setText("村人の名字" + NumberFormat.getNumberInstance().format(myojiCount) + "家");

        int rareItemCount = 0;
        // Each rare-item row contributes its item_count, while each rare-building row counts as
        // one. For example, item counts 2 and 3 plus four rare buildings give 9.
        for(Map map : (ArrayList<Map>) arrayList4) {
            rareItemCount += Integer.parseInt(map.get("item_count").toString());
        }
        rareItemCount = rareItemCount + arrayList6.size();
        TextView rareItemView = (TextView) view.findViewById(R.id.rareItemCount);
        x1_2.r(NumberFormat.getNumberInstance(), rareItemCount, new StringBuilder("レアアイテム"), rareItemView);

        int countryCount = this.sengokuDatabase.countKind2Countries();
        TextView countryView = (TextView) view.findViewById(R.id.countryCount);
        x1_2.r(NumberFormat.getNumberInstance(), countryCount, new StringBuilder("制圧数"), countryView);

        // Each history row's ine_count is weighted by its kind: ine1 and ine9 count once, ine2 ten
        // times, ine3 twenty times, ine4 a hundred times, and any other kind is skipped. For
        // example, 3 of ine1 plus 2 of ine4 gives 3 + 200 = 203. A long is used so large weighted
        // sums do not wrap as an int would.
        long acquiredCoins = 0;
        for(Map map : (ArrayList<Map>) this.sengokuDatabase.getIneHistory()) {
            if (x1_2.v("ine_kind", "ine1", map)) {
                acquiredCoins = Long.parseLong(map.get("ine_count").toString()) + acquiredCoins;
            } else if (x1_2.v("ine_kind", "ine2", map)) {
                acquiredCoins = Long.parseLong(map.get("ine_count").toString()) * 10 + acquiredCoins;
            } else if (x1_2.v("ine_kind", "ine3", map)) {
                acquiredCoins = Long.parseLong(map.get("ine_count").toString()) * 20 + acquiredCoins;
            } else if (x1_2.v("ine_kind", "ine4", map)) {
                acquiredCoins = Long.parseLong(map.get("ine_count").toString()) * 100 + acquiredCoins;
            } else if (x1_2.v("ine_kind", "ine9", map)) {
                acquiredCoins = Long.parseLong(map.get("ine_count").toString()) + acquiredCoins;
            }
        }
        ((TextView)view.findViewById(R.id.acquiredCoins)).setText("累計稲刈数" + NumberFormat.getNumberInstance().format(acquiredCoins));

        // Wide viewport with overview mode fits the page to the view's width, and built-in zoom
        // lets the user zoom into it.
        WebView webview = view.findViewById(R.id.webView1);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // The URL joins the https and server_name string resources with the page path. The uuid
        // comes from the preference named by user_preference and is empty if that preference was
        // never stored.
        webview.loadUrl(getText(R.string.https).toString() + getText(R.string.server_name) + "/myojiSengoku3Web/villageImageAndroid.htm?uuid=" + prefs.getString(getText(R.string.user_preference).toString(), ""));

        // Both tasks run on the thread pool, so they proceed alongside each other while onCreate
        // goes on to set up the ad and the buttons.
        new NetworkTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        new ScreenTask(this, 7).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        com.google.ads.mediation.d_2 loadListener = new com.google.ads.mediation.d_2(this, 15);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        Yc.a(this, "YOUR_VILLAGE_DETAIL_AD_UNIT_ID", adRequestBuilder.build(), new VillageDetailAdListener(this, loadListener));

        Button createButton = view.findViewById((R.id.button_create));
        createButton.setOnClickListener(new VillageActionListener(this, 1));
        view.findViewById((R.id.button_village_war)).setOnClickListener(new VillageActionListener(this, 2));
        view.findViewById((R.id.button_bill)).setOnClickListener(new VillageActionListener(this, 3));
        // The underneath button is enabled only when the application's adState equals "0". It
        // still gets its click listener either way.
        if (((MyojiSengoku3Application) this.getApplication()).adState.equals("0")) {
            findViewById((R.id.button_underneath)).setEnabled(true);
        } else {
            findViewById((R.id.button_underneath)).setEnabled(false);
        }
        view.findViewById((R.id.button_underneath)).setOnClickListener(new VillageActionListener(this, 4));
        view.findViewById((R.id.micro_omamori_button)).setOnClickListener(new VillageActionListener(this, 5));

        // These footer listeners are not declared in this class; they come from the superclass.
        findViewById((R.id.seiyakBtn)).setOnClickListener(menuClickListener5);
        findViewById((R.id.toriatukai)).setOnClickListener(menuClickListener9);
        findViewById((R.id.tokushou)).setOnClickListener(menuClickListener6);
        findViewById((R.id.toriatukai2)).setOnClickListener(menuClickListener7);
        findViewById((R.id.shiharaihouhou)).setOnClickListener(menuClickListener8);
        findViewById((R.id.kiyaku)).setOnClickListener(menuClickListener1);

        view.findViewById((R.id.omamori_button)).setOnClickListener(new VillageActionListener(this, 5));
    }

    /**
     * Hides the create button first. INVISIBLE keeps its space in the layout, so the rest of the
     * screen does not shift. loadedAd is shown with a RewardHandler only if one has been stored;
     * otherwise just the button is hidden.
     */
    public final void hideButtonAndShowAd() {
        View createButton = findViewById(R.id.button_create);
        createButton.setVisibility(View.INVISIBLE);
        if (this.loadedAd != null) {
            Yc sc = this.loadedAd;
            sc.show(this, new RewardHandler(this));
        }
    }

    @Override
    public final void onDestroy() {
        H1_2 billingClient = this.billingClient;
        if (billingClient != null) {
            // c() is called before super.onDestroy(), while the activity is still alive.
            billingClient.c();
        }
        super.onDestroy();
    }

    @Override
    public final void onDialogItemSelected(int requestCode, int resultCode, Bundle data) {
        super.onDialogItemSelected(requestCode, resultCode, data);
        // Result 0 opens SengokuOmamoriActivity, 1 opens MyojiOmamoriActivity and 2 opens
        // KamonOmamoriActivity. Other result codes, and any other request code, do nothing here
        // beyond the superclass call.
        if (requestCode == REQUEST_ITEM) {
            Intent intent;
            if (resultCode == 0) {
                intent = new Intent(this, SengokuOmamoriActivity.class);
                startActivity(intent);
            } else if (resultCode == 1) {
                intent = new Intent(this, MyojiOmamoriActivity.class);
                startActivity(intent);
            } else if (resultCode == 2) {
                intent = new Intent(this, KamonOmamoriActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public final void onCancelled(int requestCode) {
    }

    @Override
    public final void onResult(int requestCode, int resultCode, Bundle data) {
        super.onResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CREATE) {
            // -1 and -3 lead to the same step. Any other result for the create request is ignored.
            if (resultCode == -1) {
                hideButtonAndShowAd();
            } else if (resultCode == -3) {
                hideButtonAndShowAd();
            }
        } else if (requestCode == REQUEST_UNDERNEATH &&
                resultCode == -1) {
            // Reached only for a -1 result from the underneath request. It passes product "33230"
            // with type "subs".
            this.billingClient.purchase("33230", "subs");
        }
    }

    @Override
    public final void onDialogShown() {
    }
}

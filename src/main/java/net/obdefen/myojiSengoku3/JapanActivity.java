/*
 * Shows the map of Japan with the player's rice, population and court rank, and routes the map's
 * menus and dialogs to other screens. onCreate inflates the content, opens both databases, wires
 * the listeners and collects the attackable country ids, then starts CastleMapTask on the thread
 * pool. On the first focus change the map scrolls to the player's castle, and each focus change
 * hands a snapshot of the guide layout to BackgroundTask. Dialog results spend rice and then open
 * the battle or alliance screen, or offer a recharge when the balance is too low; list selections
 * open the rank lists or the resident screens.
 */
package net.obdefen.myojiSengoku3;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dialog.MessageDialog;
import net.obdefen.myojiSengoku3.CapacityCalculator;
import net.obdefen.util.widget.BothScrollView;

public class JapanActivity extends SeasonBaseActivity {
    /**
     * Integer ids of countries that have no record in sengoku3_db and appear in the attack list of
     * an area-1 country the player holds; filled once in onCreate with no duplicate check, so a
     * target next to two held countries is added twice.
     */
    public ArrayList attackable_country_ids;
    public ProgressDialogFragment dialog_builder;
    public GameDatabase game_db;
    public ScaleGestureDetector mScaleDetector;
    public Sengoku3Database sengoku3_db;
    /**
     * Parsed with Integer.parseInt when request 101 or 103 is confirmed, so it must hold a numeric
     * id by then; the empty default would throw NumberFormatException.
     */
    public String country_id = "";
    public float current_zoom = 1.0f;
    public BitmapDrawable background_map = null;
    /**
     * Stays true until the first successful scroll to the castle, so later focus changes don't
     * move the map back.
     */
    public boolean initial_load = true;
    public boolean is_dialog_showing = false;

    @Override
    public final void onDialogShown() {
    }

    // which == -1 is the positive button; 101 = conquest, 102 = recharge, 103 = alliance
    @Override
    public final void onResult(int requestCode, int which, Bundle args) {
        super.onResult(requestCode, which, args);
        if (requestCode == 101) {
            if (which == -1) {
                SharedPreferences.Editor editor = getSharedPreferences(getText(R.string.app_name).toString(), 0).edit();
                // The balance is read before any deduction; the check is >=, so exactly 8000 is
                // accepted and leaves 0. With 12000 the remaining value is 4000, and that same
                // number goes to loadCompatibility and to the use history.
                long current_rice = CapacityCalculator.calculate(this);
                if (current_rice >= 8000L) {
                    // The deduction is stored as a negative amount, and remaining_rice is worked
                    // out locally from the earlier reading rather than read back.
                    this.sengoku3_db.addInePoints(false, -8000L);
                    editor.commit();
                    long remaining_rice = current_rice - 8000L;
                    loadCompatibility(remaining_rice, -8000L, "20", 0);
                    this.sengoku3_db.insertIneUseHistory("9", "制圧", "", "ine1.png", -8000L, remaining_rice);
                    // The country record is copied into a HashMap so that it can travel as a
                    // Serializable extra under "countryMap", the key the target screen reads.
                    HashMap country_map = new HashMap<>(this.game_db.getCountry(Integer.parseInt(this.country_id)));
                    Intent intent_action = new Intent(this, JapanBattleActivity.class);
                    intent_action.putExtra("countryMap", country_map);
                    startActivity(intent_action);
                    // Finishing the map means Back from the battle screen doesn't return to it.
                    finish();
                } else {
                    MessageDialog builder = new MessageDialog(this);
                    builder.title = "お知らせ";
                    builder.message = "稲が足りません。稲チャージしますか？";
                    // Reusing request code 102 makes a confirm on this notice go through the 102
                    // branch to ChargeActivity.
                    builder.requestCode = 102;
                    builder.positiveText = "稲チャージする";
                    builder.negativeText = "キャンセル";
                    builder.show();
                }
            }
        } else if (requestCode == 102) {
            if (which == -1) {
                startActivity(new Intent(this, ChargeActivity.class));
                finish();
            }
        } else if (requestCode == 103 && which == -1) {
            SharedPreferences.Editor editor = getSharedPreferences(getText(R.string.app_name).toString(), 0).edit();
            long current_rice = CapacityCalculator.calculate(this);
            // Same flow as conquest at a cost of 5000: a balance of 5000 passes and leaves 0,
            // while 4999 falls through to the recharge offer.
            if (current_rice >= 5000L) {
                this.sengoku3_db.addInePoints(false, -5000L);
                editor.commit();
                long remaining_rice = current_rice - 5000L;
                loadCompatibility(remaining_rice, -5000L, "21", 0);
                this.sengoku3_db.insertIneUseHistory("10", "同盟", "", "ine1.png", -5000L, remaining_rice);
                HashMap country_map = new HashMap<>(this.game_db.getCountry(Integer.parseInt(this.country_id)));
                Intent intent_action = new Intent(this, JapanAllianceActivity.class);
                intent_action.putExtra("countryMap", country_map);
                startActivity(intent_action);
                finish();
            } else {
                MessageDialog builder = new MessageDialog(this);
                builder.title = "お知らせ";
                builder.message = "稲が足りません。次回のために稲チャージしますか？";
                builder.requestCode = 102;
                builder.positiveText = "稲チャージする";
                builder.negativeText = "キャンセル";
                builder.show();
            }
        }
        // Runs after every branch, including negative buttons and unknown request codes.
        this.is_dialog_showing = false;
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_japan);
        FrameLayout frame_main = (FrameLayout) findViewById(R.id.frame_main);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService("layout_inflater");
        View content_japan = inflater.inflate(R.layout.content_japan, (ViewGroup) null);
        // The font is applied to the inflated tree before it is attached to frame_main.
        applyFont(content_japan);
        frame_main.addView(content_japan);
        getResources().getAssets();
        this.game_db = GameDatabase.getInstance(this);
        getResources().getAssets();
        this.sengoku3_db = Sengoku3Database.getInstance(this);
        findViewById(R.id.japan_map).setOnClickListener(this.menuClickListener5);
        findViewById(R.id.btn_bushou_list).setOnClickListener(this.menuClickListener9);
        findViewById(R.id.btn_military_affairs).setOnClickListener(this.menuClickListener6);
        findViewById(R.id.btn_diplomacy).setOnClickListener(this.menuClickListener7);
        findViewById(R.id.btn_nouryoku_naiyou).setOnClickListener(this.menuClickListener8);
        findViewById(R.id.btn_bushinashi_haitou).setOnClickListener(this.menuClickListener1);
        // The detector only receives events because dispatchTouchEvent forwards every event to it.
        this.mScaleDetector = new ScaleGestureDetector(this, new PinchZoomListener(this, 1));
        this.attackable_country_ids = new ArrayList();
        Sengoku3Database sengoku3_db = this.sengoku3_db;
        ArrayList eu_countries = this.game_db.getCountriesByArea(1);
        int i = 0;
        // collect unowned countries adjacent to the player's countries
        while (i < eu_countries.size()) {
            Map eu_country = (Map) eu_countries.get(i);
            int eu_country_id = Integer.parseInt(eu_country.get("country_id").toString());
            // An empty map means sengoku3_db has no record of this country; only records that
            // exist and pass one of the three kind checks go on to their attack lists.
            HashMap owner = sengoku3_db.getCountry(eu_country_id);
            if (owner.size() != 0) {
                if (com.google.android.gms.internal.play_billing.x1_2.w(owner, "kind", "1")
                        || com.google.android.gms.internal.play_billing.x1_2.w(owner, "kind", "2")
                        || com.google.android.gms.internal.play_billing.x1_2.w(owner, "kind", "3")) {
                    // attack_country_id is a comma-separated list of integer ids, so "3,5" checks
                    // countries 3 and 5; an entry that isn't numeric throws NumberFormatException
                    // and aborts onCreate.
                    String[] eu_attack_countries = eu_country.get("attack_country_id").toString().split(",");
                    for (int k = 0; k < eu_attack_countries.length; k++) {
                        int attack_id = Integer.parseInt(eu_attack_countries[k]);
                        HashMap attack_country = sengoku3_db.getCountry(attack_id);
                        // A neighbour counts as attackable only when sengoku3_db holds no record
                        // for it.
                        if (attack_country.size() == 0) {
                            this.attackable_country_ids.add(Integer.valueOf(attack_id));
                        }
                    }
                }
            }
            i++;
        }
        int total_population = this.sengoku3_db.getTotalPopulation();
        // A rank of 0 means no rank: the label then shows the fixed no-rank text and
        // getOfficeRankColor is never called.
        int rank_id = prefs.getInt("officeRank", 0);
        if (rank_id != 0) {
            rank_id = prefs.getInt("officeRank", 0);
        }
        ((TextView) content_japan.findViewById(R.id.activity_japan_tv_gold)).setText(CapacityCalculator.calculate(this) + "稲");
        ((TextView) content_japan.findViewById(R.id.activity_japan_tv_hito)).setText(total_population + "人");
        ((TextView) content_japan.findViewById(R.id.activity_japan_tv_posision)).setText(rank_id == 0 ? "官位なし" : this.game_db.getOfficeRankColor(rank_id).get("name").toString());
        ((LinearLayout) content_japan.findViewById(R.id.md_japan_card_gold)).setOnClickListener(new MenuClickListener(this, 0));
        ((LinearLayout) content_japan.findViewById(R.id.md_japan_card_posision)).setOnClickListener(new MenuClickListener(this, 1));
        ((LinearLayout) content_japan.findViewById(R.id.md_japan_card_hito)).setOnClickListener(new MenuClickListener(this, 2));
        FrameLayout background_layout = (FrameLayout) content_japan.findViewById(R.id.japan_guide_layout);
        float screen_scale = getResources().getDisplayMetrics().density;
        // The task runs on the shared thread pool, so it can run alongside the BackgroundTask
        // started from onWindowFocusChanged.
        new CastleMapTask(this, screen_scale, background_layout).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        ((ImageView) content_japan.findViewById(R.id.wall)).setOnClickListener(new MenuClickListener(this, 3));
        content_japan.findViewById(R.id.japan_card_menu_info).setOnClickListener(new MenuClickListener(this, 4));
        content_japan.findViewById(R.id.japan_card_menu_r_info).setOnClickListener(new MenuClickListener(this, 5));
        content_japan.findViewById(R.id.japan_card_menu_map).setOnClickListener(new MenuClickListener(this, 6));
    }

    @Override // android.app.Activity
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            // Scrolling waits for a focus change because the scroll view's width and height are
            // only known once it has been laid out.
            if (this.initial_load) {
                // The player's country defaults to id 1 when the preference is absent.
                int country_id = getSharedPreferences(getText(R.string.app_name).toString(), 0).getInt("country", 1);
                HashMap country = this.game_db.getCountry(country_id);
                int center_x = Integer.parseInt(country.get("castle_x").toString());
                int center_y = Integer.parseInt(country.get("castle_y").toString());
                float scale = getResources().getDisplayMetrics().density;
                BothScrollView both_scroll_layout = (BothScrollView) findViewById(R.id.scroll_layout);
                // Castle coordinates are in dp, so they are scaled by density and then offset by
                // half the viewport to centre the castle; with castle_x 400, density 2 and a width
                // of 1080, the x scroll is 800 - 540 = 260.
                both_scroll_layout.scrollTo((int) (center_x * scale - both_scroll_layout.getWidth() / 2), (int) (center_y * scale - both_scroll_layout.getHeight() / 2));
                this.initial_load = false;
            }
            // This part runs on every focus change, gained or lost, and each time it makes a new
            // full-size ARGB bitmap of the guide layout.
            FrameLayout background_layout = (FrameLayout) findViewById(R.id.japan_guide_layout);
            // Bitmap.createBitmap throws IllegalArgumentException when the measured width or
            // height is 0; the catch below absorbs it.
            Bitmap background = Bitmap.createBitmap(background_layout.getMeasuredWidth(), background_layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas background_canvas = new Canvas(background);
            background_layout.draw(background_canvas);
            if (background != null) {
                BackgroundTask dialog_builder = new BackgroundTask(this, background);
                dialog_builder.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.app.Activity
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Each event goes through normal view dispatch first and then to the pinch detector, and
        // the result of super is not passed on.
        super.dispatchTouchEvent(ev);
        this.mScaleDetector.onTouchEvent(ev);
        return false;
    }

    @Override
    public final void onDialogItemSelected(int requestCode, int which, Bundle args) {
        super.onDialogItemSelected(requestCode, which, args);
        // Request 111 offers two rank lists: item 0 shows the player's rank history from
        // sengoku3_db, and item 1 shows every rank from game_db.
        if (requestCode == 111) {
            if (which == 0) {
                float screen_scale = getResources().getDisplayMetrics().density;
                Sengoku3Database sengoku3_db = this.sengoku3_db;
                ArrayList rank_list_data = sengoku3_db.getOfficeRankHistory();
                Dialog rank_list_dialog = new Dialog(this);
                rank_list_dialog.setContentView(R.layout.dialog_rank_list);
                ((TextView) rank_list_dialog.findViewById(R.id.tvListTitle)).setText("官位の記録");
                ListView rank_list_view = (ListView) rank_list_dialog.findViewById(R.id.list);
                Resources resources = getResources();
                rank_list_view.setDividerHeight((int) com.google.android.gms.internal.play_billing.x1_2.c(resources, R.drawable.list_divider, null, rank_list_view, screen_scale, 2.0f));
                LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
                // The last argument selects the adapter's mode: 0 for the history, 1 for the full
                // rank list.
                RankListAdapter rank_list_adapter = new RankListAdapter(this, inflater, rank_list_data, 0);
                rank_list_view.setAdapter(rank_list_adapter);
                rank_list_dialog.findViewById(R.id.closeButton).setOnClickListener(new DismissDialogListener(rank_list_dialog, 4));
                com.google.android.gms.internal.play_billing.x1_2.k(0, rank_list_dialog.getWindow(), rank_list_dialog);
            }
            if (which == 1) {
                float screen_scale2 = getResources().getDisplayMetrics().density;
                GameDatabase game_db = this.game_db;
                ArrayList rank_list_data2 = game_db.getOfficeRanks();
                Dialog rank_list_dialog2 = new Dialog(this);
                rank_list_dialog2.setContentView(R.layout.dialog_rank_list);
                ((TextView) rank_list_dialog2.findViewById(R.id.tvListTitle)).setText("官位一覧");
                ListView rank_list_view2 = (ListView) rank_list_dialog2.findViewById(R.id.list);
                Resources resources2 = getResources();
                rank_list_view2.setDividerHeight((int) com.google.android.gms.internal.play_billing.x1_2.c(resources2, R.drawable.list_divider, null, rank_list_view2, screen_scale2, 2.0f));
                LayoutInflater inflater2 = (LayoutInflater) getSystemService("layout_inflater");
                RankListAdapter rank_list_adapter2 = new RankListAdapter(this, inflater2, rank_list_data2, 1);
                rank_list_view2.setAdapter(rank_list_adapter2);
                rank_list_dialog2.findViewById(R.id.closeButton).setOnClickListener(new DismissDialogListener(rank_list_dialog2, 5));
                com.google.android.gms.internal.play_billing.x1_2.k(0, rank_list_dialog2.getWindow(), rank_list_dialog2);
            }
        } else if (requestCode == 112) {
            // Request 112 opens the resident list (item 0) or the famous resident list (item 1),
            // finishing the map either way; other items do nothing.
            if (which == 0) {
                Intent intent_action = new Intent(this, ResidentListActivity.class);
                startActivity(intent_action);
                finish();
            } else if (which == 1) {
                Intent intent_action2 = new Intent(this, FamousResidentListActivity.class);
                startActivity(intent_action2);
                finish();
            }
        }
    }

    /**
     * Cancelling does nothing here, and unlike onResult it leaves is_dialog_showing unchanged.
     */
    @Override
    public final void onCancelled(int requestCode) {
    }
}

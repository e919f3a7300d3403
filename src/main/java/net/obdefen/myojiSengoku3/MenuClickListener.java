/*
 * Handles taps on the game screen's menu buttons, with the button index fixed at construction
 * choosing the action. Index 0 shows the village finance record list, 1 and 2 show choice menus,
 * and 3 shows a portrait of the selected country. Indices 4 and 5 check villagers, office rank and
 * weighted harvested rice against requirement steps before offering to attack or to seek an
 * alliance. Any other index opens a web page for the selected country's oshiro_id. All branches
 * read shared state from the activity, chiefly country_id, its two databases and prefs, and the
 * attack and alliance branches also set its is_dialog_showing flag.
 */
package net.obdefen.myojiSengoku3;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dialog.MessageDialog;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One instance per menu button; it keeps no state beyond the two final fields, so every click
 * rereads the activity's current selection and database values.
 */
public final class MenuClickListener implements View.OnClickListener {
    /**
     * Activity whose fields (country_id, sengoku3_db, game_db, prefs, is_dialog_showing) every
     * branch reads; it is also the context for each dialog shown.
     */
    public final JapanActivity activity;
    /**
     * Chosen action: 0 to 5 select the dialogs below, and any other value, negative ones included,
     * falls to the default branch.
     */
    public final int         menuIndex;

    /**
     * Stores both values unchecked; a null activity fails only on the first click, since every
     * branch dereferences it.
     */
    public MenuClickListener(JapanActivity japanActivity, int i) {
        this.menuIndex = i;
        this.activity = japanActivity;
    }

    /**
     * Dispatches on menuIndex; each case returns after showing at most one dialog or starting one
     * activity, and nothing appears when the needed selection is missing.
     */
    @Override
    public final void onClick(View view) {
        int index = this.menuIndex;
        JapanActivity japanActivity = this.activity;
        switch (index) {
            case 0:
                float density = japanActivity.getResources().getDisplayMetrics().density;
                // Rows of the rice-use history go to the list adapter as returned; an empty
                // history gives an empty list inside the dialog.
                ArrayList records = japanActivity.sengoku3_db.getIneUseHistory();
                Dialog dialog = new Dialog(japanActivity);
                dialog.setContentView(R.layout.dialog_rank_list);
                ((TextView) dialog.findViewById(R.id.tvListTitle)).setText("村の財政記録");
                ListView listView = (ListView) dialog.findViewById(R.id.list);
                Resources resources = japanActivity.getResources();
                listView.setDividerHeight((int) com.google.android.gms.internal.play_billing.x1_2.c(resources, R.drawable.list_divider, null, listView, density, 2.0f));
                // The service name string is the value of Context.LAYOUT_INFLATER_SERVICE, and the
                // result is cast to LayoutInflater for the adapter.
                Object systemService = japanActivity.getSystemService("layout_inflater");
                LayoutInflater layoutInflater = (LayoutInflater) systemService;
                listView.setAdapter(new ItemListAdapter2(this, layoutInflater, records, 8));
                dialog.findViewById(R.id.closeButton).setOnClickListener(new DismissDialogListener(dialog, 6));
                com.google.android.gms.internal.play_billing.x1_2.k(0, dialog.getWindow(), dialog);
                return;
            case 1:
                ChoiceDialogBuilder choiceDialogBuilder = new ChoiceDialogBuilder(japanActivity);
                choiceDialogBuilder.title = "官位";
                // Request code 111 tells this rank choice apart from the villager and general
                // choice in case 2, which uses 112.
                choiceDialogBuilder.requestCode = 111;
                choiceDialogBuilder.items = new String[]{"これまでにもらった官位", "官位一覧"};
                choiceDialogBuilder.cancelText = "キャンセル";
                choiceDialogBuilder.show();
                return;
            case 2:
                ChoiceDialogBuilder choiceDialogBuilder2 = new ChoiceDialogBuilder(japanActivity);
                choiceDialogBuilder2.title = "村人・有名武将";
                choiceDialogBuilder2.requestCode = 112;
                choiceDialogBuilder2.items = new String[]{"村人一覧", "有名武将一覧"};
                choiceDialogBuilder2.cancelText = "キャンセル";
                choiceDialogBuilder2.show();
                return;
            case 3:
                // Preferences are opened by the name held in the PrefName string resource, with
                // mode 0, which is Context.MODE_PRIVATE.
                int savedCountry = japanActivity.getSharedPreferences(japanActivity.getText(R.string.PrefName).toString(), 0).getInt("country", 1);
                // The portrait dialog appears only when the selected country differs from the one
                // saved under "country" in the preferences file named by the string resource. The
                // saved value defaults to 1. When they match, or no castle is chosen yet, the
                // click does nothing.
                if (japanActivity.country_id.length() != 0 && Integer.parseInt(japanActivity.country_id) != savedCountry) {
                    Dialog dialog2 = new Dialog(japanActivity);
                    dialog2.setContentView(R.layout.dialog_country);
                    ImageView imageView = (ImageView) dialog2.findViewById(R.id.item_image);
                    try {
                        // The asset path is built from the raw id text, so id 7 loads
                        // country/enemy_country7.png; a missing asset throws and lands in the
                        // catch below.
                        InputStream inputStream = japanActivity.getResources().getAssets().open("country/enemy_country" + japanActivity.country_id + ".png");
                        // The decoded bitmap is held only through a soft reference and handed
                        // straight to the view, which then keeps its own strong reference to it.
                        SoftReference softReference = new SoftReference(BitmapFactory.decodeStream(inputStream));
                        imageView.setImageBitmap((Bitmap) softReference.get());
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Status comes from sengoku3_db while the title below comes from game_db, so
                    // the same numeric id is looked up in both databases.
                    HashMap countryStatus = japanActivity.sengoku3_db.getCountry(Integer.parseInt(japanActivity.country_id));
                    // Conquered ("2") or allied ("3") countries are shown in colour, others are darkened
                    if ((countryStatus.isEmpty() || !com.google.android.gms.internal.play_billing.x1_2.w(countryStatus, "kind", "2")) && (countryStatus.isEmpty() || !com.google.android.gms.internal.play_billing.x1_2.w(countryStatus, "kind", "3"))) {
                        japanActivity.attackable_country_ids.contains(Integer.parseInt(japanActivity.country_id));
                        // The filter uses SRC_IN mode, which keeps the image's shape but replaces
                        // all its colours with the filter colour.
                        imageView.setColorFilter(-872415232, PorterDuff.Mode.SRC_IN);
                    } else {
                        imageView.clearColorFilter();
                    }
                    HashMap country = japanActivity.game_db.getCountry(Integer.parseInt(japanActivity.country_id));
                    ((TextView) dialog2.findViewById(R.id.tvListTitle)).setText(country.get("head_name").toString());
                    dialog2.findViewById(R.id.closeButton).setOnClickListener(new DismissDialogListener(dialog2, 7));
                    com.google.android.gms.internal.play_billing.x1_2.k(0, dialog2.getWindow(), dialog2);
                    return;
                }
                return;
            case 4:
                // The flag is set before any database work or early return, so while it stays true
                // every later click on the attack or alliance buttons does nothing.
                if (!japanActivity.is_dialog_showing) {
                    japanActivity.is_dialog_showing = true;
                    // Counts of conquered (kind 2) and allied (kind 3) countries in area 1; their
                    // sum picks which requirement step applies below.
                    int conqueredCount = japanActivity.sengoku3_db.countKind2CountriesInArea(1);
                    int allianceCount = japanActivity.sengoku3_db.countKind3CountriesInArea(1);
                    // Rank reads as 0 when unset, which can never pass the first gate's minimum of
                    // 2.
                    int officeRank = japanActivity.prefs.getInt("officeRank", 0) != 0 ? japanActivity.prefs.getInt("officeRank", 0) : 0;
                    int villagerCount = japanActivity.sengoku3_db.getTotalPopulation();
                    // Total harvested rice, weighted by rice kind
                    Iterator iterator = japanActivity.sengoku3_db.getIneHistory().iterator();
                    // ine1 and ine9 add ine_count as is, ine2 adds ten times it, ine3 twenty times
                    // and ine4 a hundred times; any other kind adds nothing. For example 500 ine1,
                    // 300 ine2 and 50 ine4 give 500 + 3000 + 5000 = 8500.
                    long riceTotal = 0;
                    while (iterator.hasNext()) {
                        Map record = (Map) iterator.next();
                        if (com.google.android.gms.internal.play_billing.x1_2.v("ine_kind", "ine1", record)) {
                            // ine_count must parse as a long; a non-numeric value throws
                            // NumberFormatException and ends the click there.
                            riceTotal = Long.parseLong(record.get("ine_count").toString()) + riceTotal;
                        } else if (com.google.android.gms.internal.play_billing.x1_2.v("ine_kind", "ine2", record)) {
                            riceTotal = (Long.parseLong(record.get("ine_count").toString()) * 10) + riceTotal;
                        } else if (com.google.android.gms.internal.play_billing.x1_2.v("ine_kind", "ine3", record)) {
                            riceTotal = (Long.parseLong(record.get("ine_count").toString()) * 20) + riceTotal;
                        } else {
                            // The nesting differs from case 5 but gives the same weights: ine4
                            // takes the times-100 branch, and ine9 is tested only when the kind is
                            // not ine4.
                            if (!com.google.android.gms.internal.play_billing.x1_2.v("ine_kind", "ine4", record)) {
                                if (com.google.android.gms.internal.play_billing.x1_2.v("ine_kind", "ine9", record)) {
                                    riceTotal = Long.parseLong(record.get("ine_count").toString()) + riceTotal;
                                }
                            } else {
                                riceTotal = (Long.parseLong(record.get("ine_count").toString()) * 100) + riceTotal;
                            }
                        }
                    }
                    japanActivity.prefs.getInt("country", 1);
                    // This check follows the totals, so the history and population queries run
                    // even when no castle is selected.
                    if (japanActivity.country_id.length() == 0) {
                        MessageDialog messageDialog = new MessageDialog(japanActivity);
                        messageDialog.title = "お知らせ";
                        messageDialog.message = "城を選択してください";
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();
                        return;
                    }
                    // Copy of the game_db row, used only for head_name in the dialog titles.
                    HashMap map = new HashMap(japanActivity.game_db.getCountry(Integer.parseInt(japanActivity.country_id)));
                    HashMap countryStatus = japanActivity.sengoku3_db.getCountry(Integer.parseInt(japanActivity.country_id));
                    // Allied status only changes the confirmation wording; kind 2 targets are not
                    // turned away here, unlike in case 5.
                    boolean allied = !countryStatus.isEmpty() && com.google.android.gms.internal.play_billing.x1_2.w(countryStatus, "kind", "3");
                    // The first gate applies at every country count: rank 2, 250 villagers and
                    // 100,000 rice are all required.
                    if (officeRank < 2 || villagerCount < 250 || riceTotal < 100000) {
                        // The hint names the first unmet need in the order villagers, rice, rank:
                        // with 300 villagers, 50,000 rice and rank 5 the villagers pass and rice
                        // fails, so the harvest hint is chosen; rank is named only when both
                        // others pass.
                        String hint = villagerCount < 250 ? "村人を増やしてみましょう。" : riceTotal >= 100000 ? "官位を上げてみましょう。" : "稲刈りをたくさんしてみましょう。";
                        MessageDialog messageDialog = new MessageDialog(japanActivity);
                        messageDialog.title = com.google.android.gms.internal.play_billing.x1_2.i(map, "head_name", new StringBuilder(), "を攻める");
                        messageDialog.message = "まだ他国に攻め入ることができません。まずは".concat(hint);
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();
                        return;
                    }
                    // Each further step of countries requires higher rank, villagers and rice
                    int countryCount = conqueredCount + allianceCount;
                    // Step gates fire only when the count is exactly 5, 15, 25, 35, 45 or 55; a
                    // count such as 6 or 16 matches none of them and goes on to the confirmation
                    // once the first gate is met.
                    if (countryCount == 5 && (officeRank < 40 || villagerCount < 500 || riceTotal < 500000)) {
                        String hint = villagerCount < 500 ? "村人を増やしてみましょう。" : riceTotal >= 500000 ? "官位を上げてみましょう。" : "稲刈りをたくさんしてみましょう。";
                        MessageDialog messageDialog = new MessageDialog(japanActivity);
                        messageDialog.title = com.google.android.gms.internal.play_billing.x1_2.i(map, "head_name", new StringBuilder(), "を攻める");
                        messageDialog.message = "次の国に攻め入ることができません。まずは".concat(hint);
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();
                        return;
                    }
                    // At 15 countries the minimums rise to rank 90, 1,000 villagers and 1,200,000
                    // rice, with the same hint order as the first gate.
                    if (countryCount == 15 && (officeRank < 90 || villagerCount < 1000 || riceTotal < 1200000)) {
                        String hint = villagerCount < 1000 ? "村人を増やしてみましょう。" : riceTotal >= 1200000 ? "官位を上げてみましょう。" : "稲刈りをたくさんしてみましょう。";
                        MessageDialog messageDialog = new MessageDialog(japanActivity);
                        messageDialog.title = com.google.android.gms.internal.play_billing.x1_2.i(map, "head_name", new StringBuilder(), "を攻める");
                        messageDialog.message = "次の国に攻め入ることができません。まずは".concat(hint);
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();
                        return;
                    }
                    if (countryCount == 25 && (officeRank < 140 || villagerCount < 1500 || riceTotal < 2000000)) {
                        String hint = villagerCount < 1500 ? "村人を増やしてみましょう。" : riceTotal >= 2000000 ? "官位を上げてみましょう。" : "稲刈りをたくさんしてみましょう。";
                        MessageDialog messageDialog = new MessageDialog(japanActivity);
                        messageDialog.title = com.google.android.gms.internal.play_billing.x1_2.i(map, "head_name", new StringBuilder(), "を攻める");
                        messageDialog.message = "次の国に攻め入ることができません。まずは".concat(hint);
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();
                        return;
                    }
                    if (countryCount == 35 && (officeRank < 190 || villagerCount < 2000 || riceTotal < 3000000)) {
                        String hint = villagerCount < 2000 ? "村人を増やしてみましょう。" : riceTotal >= 3000000 ? "官位を上げてみましょう。" : "稲刈りをたくさんしてみましょう。";
                        MessageDialog messageDialog = new MessageDialog(japanActivity);
                        messageDialog.title = com.google.android.gms.internal.play_billing.x1_2.i(map, "head_name", new StringBuilder(), "を攻める");
                        messageDialog.message = "次の国に攻め入ることができません。まずは".concat(hint);
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();
                        return;
                    }
                    // The 45-country step is the last before the 55 check; each step raises all
                    // three minimums, here to rank 240, 2,500 villagers and 5,000,000 rice.
                    if (countryCount == 45 && (officeRank < 240 || villagerCount < 2500 || riceTotal < 5000000)) {
                        String hint = villagerCount < 2500 ? "村人を増やしてみましょう。" : riceTotal >= 5000000 ? "官位を上げてみましょう。" : "稲刈りをたくさんしてみましょう。";
                        MessageDialog messageDialog = new MessageDialog(japanActivity);
                        messageDialog.title = com.google.android.gms.internal.play_billing.x1_2.i(map, "head_name", new StringBuilder(), "家を攻める");
                        messageDialog.message = "次の国に攻め入ることができません。まずは".concat(hint);
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();
                        return;
                    }
                    // The 55-country step's test is inverted here: the confirmation is reached for
                    // any other count, or at 55 only with rank 290, 3,000 villagers and 10,000,000
                    // rice.
                    if (countryCount != 55 || (officeRank >= 290 && villagerCount >= 3000 && riceTotal >= 10000000)) {
                        MessageDialog messageDialog = new MessageDialog(japanActivity);
                        // Both variants use request code 101 and an OK and cancel pair and state
                        // the 8,000 rice cost; the allied text also asks whether to break the
                        // alliance. No rice is spent in this listener.
                        if (allied) {
                            messageDialog.title = com.google.android.gms.internal.play_billing.x1_2.i(map, "head_name", new StringBuilder(), "を攻める");
                            messageDialog.message = "出陣には8,000稲必要です。同盟を結んでいますが、破棄してもよろしいですか？";
                            messageDialog.requestCode = 101;
                            messageDialog.positiveText = "OK";
                            messageDialog.negativeText = "キャンセル";
                        } else {
                            messageDialog.title = com.google.android.gms.internal.play_billing.x1_2.i(map, "head_name", new StringBuilder(), "を攻める");
                            messageDialog.message = "出陣には8,000稲必要です。よろしいですか？";
                            messageDialog.requestCode = 101;
                            messageDialog.positiveText = "OK";
                            messageDialog.negativeText = "キャンセル";
                        }
                        messageDialog.show();
                        return;
                    }
                    // Reached only at exactly 55 countries with a need unmet; the hint follows the
                    // same order as the earlier gates.
                    String hint = villagerCount < 3000 ? "村人を増やしてみましょう。" : riceTotal >= 10000000 ? "官位を上げてみましょう。" : "稲刈りをたくさんしてみましょう。";
                    MessageDialog messageDialog = new MessageDialog(japanActivity);
                    messageDialog.title = com.google.android.gms.internal.play_billing.x1_2.i(map, "head_name", new StringBuilder(), "家を攻める");
                    messageDialog.message = "次の国に攻め入ることができません。まずは".concat(hint);
                    messageDialog.requestCode = 100;
                    messageDialog.positiveText = "OK";
                    messageDialog.show();
                    return;
                }
                return;
            case 5:
                // Same guard flag, statistics and rice weighting as case 4, so a dialog from
                // either button blocks both.
                if (!japanActivity.is_dialog_showing) {
                    japanActivity.is_dialog_showing = true;
                    int conqueredCount = japanActivity.sengoku3_db.countKind2CountriesInArea(1);
                    int allianceCount = japanActivity.sengoku3_db.countKind3CountriesInArea(1);
                    int officeRank = japanActivity.prefs.getInt("officeRank", 0) != 0 ? japanActivity.prefs.getInt("officeRank", 0) : 0;
                    int villagerCount = japanActivity.sengoku3_db.getTotalPopulation();
                    // Total harvested rice, weighted by rice kind
                    Iterator iterator = japanActivity.sengoku3_db.getIneHistory().iterator();
                    long riceTotal = 0;
                    while (iterator.hasNext()) {
                        Map record = (Map) iterator.next();
                        if (com.google.android.gms.internal.play_billing.x1_2.v("ine_kind", "ine1", record)) {
                            riceTotal = Long.parseLong(record.get("ine_count").toString()) + riceTotal;
                        } else if (com.google.android.gms.internal.play_billing.x1_2.v("ine_kind", "ine2", record)) {
                            riceTotal = (Long.parseLong(record.get("ine_count").toString()) * 10) + riceTotal;
                        } else if (com.google.android.gms.internal.play_billing.x1_2.v("ine_kind", "ine3", record)) {
                            riceTotal = (Long.parseLong(record.get("ine_count").toString()) * 20) + riceTotal;
                        } else if (com.google.android.gms.internal.play_billing.x1_2.v("ine_kind", "ine4", record)) {
                            riceTotal = (Long.parseLong(record.get("ine_count").toString()) * 100) + riceTotal;
                        } else if (com.google.android.gms.internal.play_billing.x1_2.v("ine_kind", "ine9", record)) {
                            riceTotal = Long.parseLong(record.get("ine_count").toString()) + riceTotal;
                        }
                    }
                    japanActivity.prefs.getInt("country", 1);
                    // As in case 4, this check runs only after all totals are computed.
                    if (japanActivity.country_id.length() == 0) {
                        MessageDialog messageDialog = new MessageDialog(japanActivity);
                        messageDialog.title = "お知らせ";
                        messageDialog.message = "城を選択してください";
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();
                        return;
                    }
                    HashMap map = new HashMap(japanActivity.game_db.getCountry(Integer.parseInt(japanActivity.country_id)));
                    HashMap countryStatus = japanActivity.sengoku3_db.getCountry(Integer.parseInt(japanActivity.country_id));
                    // Countries already conquered (kind 2) or allied (kind 3) are refused before
                    // any requirement check, so no hint is shown for them.
                    if (!countryStatus.isEmpty() && com.google.android.gms.internal.play_billing.x1_2.w(countryStatus, "kind", "2")) {
                        MessageDialog messageDialog = new MessageDialog(japanActivity);
                        messageDialog.title = com.google.android.gms.internal.play_billing.x1_2.i(map, "head_name", new StringBuilder(), "と同盟");
                        messageDialog.message = "すでに制圧しています";
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();
                        return;
                    }
                    if (!countryStatus.isEmpty() && com.google.android.gms.internal.play_billing.x1_2.w(countryStatus, "kind", "3")) {
                        MessageDialog messageDialog = new MessageDialog(japanActivity);
                        messageDialog.title = com.google.android.gms.internal.play_billing.x1_2.i(map, "head_name", new StringBuilder(), "と同盟");
                        messageDialog.message = "すでに同盟しています";
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();
                        return;
                    }
                    // The requirement gates repeat case 4's thresholds and hint order; only the
                    // titles and message wording differ.
                    if (officeRank < 2 || villagerCount < 250 || riceTotal < 100000) {
                        String hint = villagerCount < 250 ? "村人を増やしてみましょう。" : riceTotal >= 100000 ? "官位を上げてみましょう。" : "稲刈りをたくさんしてみましょう。";
                        MessageDialog messageDialog = new MessageDialog(japanActivity);
                        messageDialog.title = com.google.android.gms.internal.play_billing.x1_2.i(map, "head_name", new StringBuilder(), "と同盟");
                        messageDialog.message = "まだ他国に同盟交渉することができません。まずは".concat(hint);
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();
                        return;
                    }
                    int countryCount = conqueredCount + allianceCount;
                    // As in case 4, this step applies only when the combined count is exactly 5.
                    if (countryCount == 5 && (officeRank < 40 || villagerCount < 500 || riceTotal < 500000)) {
                        String hint = villagerCount < 500 ? "村人を増やしてみましょう。" : riceTotal >= 500000 ? "官位を上げてみましょう。" : "稲刈りをたくさんしてみましょう。";
                        MessageDialog messageDialog = new MessageDialog(japanActivity);
                        messageDialog.title = com.google.android.gms.internal.play_billing.x1_2.i(map, "head_name", new StringBuilder(), "と同盟");
                        messageDialog.message = "次の国に同盟交渉することができません。まずは".concat(hint);
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();
                        return;
                    }
                    if (countryCount == 15 && (officeRank < 90 || villagerCount < 1000 || riceTotal < 1200000)) {
                        String hint = villagerCount < 1000 ? "村人を増やしてみましょう。" : riceTotal >= 1200000 ? "官位を上げてみましょう。" : "稲刈りをたくさんしてみましょう。";
                        MessageDialog messageDialog = new MessageDialog(japanActivity);
                        messageDialog.title = com.google.android.gms.internal.play_billing.x1_2.i(map, "head_name", new StringBuilder(), "と同盟");
                        messageDialog.message = "次の国に同盟交渉することができません。まずは".concat(hint);
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();
                        return;
                    }
                    if (countryCount == 25 && (officeRank < 140 || villagerCount < 1500 || riceTotal < 2000000)) {
                        String hint = villagerCount < 1500 ? "村人を増やしてみましょう。" : riceTotal >= 2000000 ? "官位を上げてみましょう。" : "稲刈りをたくさんしてみましょう。";
                        MessageDialog messageDialog = new MessageDialog(japanActivity);
                        messageDialog.title = com.google.android.gms.internal.play_billing.x1_2.i(map, "head_name", new StringBuilder(), "と同盟");
                        messageDialog.message = "次の国に同盟交渉することができません。まずは".concat(hint);
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();
                        return;
                    }
                    if (countryCount == 35 && (officeRank < 190 || villagerCount < 2000 || riceTotal < 3000000)) {
                        String hint = villagerCount < 2000 ? "村人を増やしてみましょう。" : riceTotal >= 3000000 ? "官位を上げてみましょう。" : "稲刈りをたくさんしてみましょう。";
                        MessageDialog messageDialog = new MessageDialog(japanActivity);
                        messageDialog.title = com.google.android.gms.internal.play_billing.x1_2.i(map, "head_name", new StringBuilder(), "と同盟");
                        messageDialog.message = "次の国に同盟交渉することができません。まずは".concat(hint);
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();
                        return;
                    }
                    if (countryCount == 45 && (officeRank < 240 || villagerCount < 2500 || riceTotal < 5000000)) {
                        String hint = villagerCount < 2500 ? "村人を増やしてみましょう。" : riceTotal >= 5000000 ? "官位を上げてみましょう。" : "稲刈りをたくさんしてみましょう。";
                        MessageDialog messageDialog = new MessageDialog(japanActivity);
                        messageDialog.title = com.google.android.gms.internal.play_billing.x1_2.i(map, "head_name", new StringBuilder(), "と同盟");
                        messageDialog.message = "次の国に同盟交渉することができません。まずは".concat(hint);
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();
                        return;
                    }
                    // Passing every gate offers the alliance with request code 103 and a 5,000
                    // rice cost in the text, while the OK-only notices throughout use 100.
                    if (countryCount != 55 || (officeRank >= 290 && villagerCount >= 3000 && riceTotal >= 10000000)) {
                        MessageDialog messageDialog = new MessageDialog(japanActivity);
                        messageDialog.title = com.google.android.gms.internal.play_billing.x1_2.i(map, "head_name", new StringBuilder(), "と同盟を結ぶ");
                        messageDialog.message = "同盟の使者を送るには5,000稲必要です。よろしいですか？";
                        messageDialog.requestCode = 103;
                        messageDialog.positiveText = "OK";
                        messageDialog.negativeText = "キャンセル";
                        messageDialog.show();
                    } else {
                        String hint = villagerCount < 3000 ? "村人を増やしてみましょう。" : riceTotal >= 10000000 ? "官位を上げてみましょう。" : "稲刈りをたくさんしてみましょう。";
                        MessageDialog messageDialog = new MessageDialog(japanActivity);
                        messageDialog.title = com.google.android.gms.internal.play_billing.x1_2.i(map, "head_name", new StringBuilder(), "と同盟");
                        messageDialog.message = "次の国に同盟交渉することができません。まずは".concat(hint);
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();
                    }
                }
                return;
            // Any index other than 0 to 5 lands here; with no country selected the click is
            // ignored.
            default:
                if (japanActivity.country_id.length() == 0) {
                    return;
                }
                HashMap countryInfo = new HashMap(japanActivity.game_db.getCountry(Integer.parseInt(japanActivity.country_id)));
                // oshiro_id must be present in the game_db row, and its text is appended as is to
                // the query; startActivity throws ActivityNotFoundException when no installed app
                // handles the VIEW intent.
                japanActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://oshiro-iine.net/detail.htm?oshiroId=" + countryInfo.get("oshiro_id").toString())));
                return;
        }
    }
}

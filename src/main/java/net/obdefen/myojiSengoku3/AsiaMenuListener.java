/*
 * Handles taps on the Asia screen's menu buttons, and the action code fixed at construction
 * decides what a tap does. Action 0 shows the village's rice-use history in a list dialog, and
 * actions 1 and 2 open two-item choice dialogs with request codes 111 and 112. Action 3 shows a
 * card for the selected enemy country, and any other code runs the attack check. Every branch
 * reads AsiaActivity state (selectedCountryId, attackableCountryIds, awaitingResult, stateDb and
 * gameDb), and only the attack check sets awaitingResult.
 */
package net.obdefen.myojiSengoku3;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import dialog.MessageDialog;

/**
 * The clicked view is never read: the behaviour depends only on the activity and action given
 * here.
 */
public final class AsiaMenuListener implements View.OnClickListener {
    public final int action;
    public final AsiaActivity activity;

    public AsiaMenuListener(AsiaActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Screen density is passed with the list_divider drawable to x1_2.c, whose result,
                // cast to int, becomes the divider height.
                float f = activity.getResources().getDisplayMetrics().density;
                ArrayList arrayList = activity.stateDb.getIneUseHistory();
                Dialog dialog = new Dialog(activity);
                // The content view must be set before any findViewById on the dialog, or the
                // title, list and close-button lookups return null.
                dialog.setContentView(R.layout.dialog_rank_list);
                ((TextView) dialog.findViewById(R.id.tvListTitle)).setText("村の財政記録");
                ListView listView = (ListView) dialog.findViewById(R.id.list);
                Resources resources = activity.getResources();
                listView.setDividerHeight((int) x1_2.c(resources, R.drawable.list_divider, null, listView, f, 2.0F));
                // The adapter receives this listener, the system inflater, the history rows and
                // mode 0.
                listView.setAdapter(new ItemListAdapter2(
                        this,
                        (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                        arrayList,
                        0));

                // The close button gets a DialogDismissListener2 in mode 2, bound to this dialog.
                dialog.findViewById(R.id.closeButton)
                        .setOnClickListener(new DialogDismissListener2(dialog, 2));

                x1_2.k(0, dialog.getWindow(), dialog);
                break;

            case 1:
                ChoiceDialogBuilder dialog2 = new ChoiceDialogBuilder(activity);
                dialog2.title = "官位";
                dialog2.requestCode = 111;
                dialog2.items = new String[]{"これまでにもらった官位", "官位一覧"};
                dialog2.cancelText = "キャンセル";
                dialog2.show();
                break;

            case 2:
                ChoiceDialogBuilder dialog3 = new ChoiceDialogBuilder(activity);
                dialog3.title = "村人・有名武将";
                dialog3.requestCode = 112;
                dialog3.items = new String[]{"村人一覧", "有名武将一覧"};
                dialog3.cancelText = "キャンセル";
                dialog3.show();
                break;

            case 3:
                // The player's home country id from preferences, 1 when none is stored; the card
                // is skipped for it and when nothing is selected.
                int i = activity.getSharedPreferences(activity.getText(R.string.PrefName).toString(), 0).getInt("country", 1);
                // Integer.parseInt throws NumberFormatException on an empty or non-numeric id, so
                // with no country selected nothing is shown.
                if (activity.selectedCountryId.length() == 0 || Integer.parseInt(activity.selectedCountryId) == i) {
                    break;
                }

                Dialog dialog4 = new Dialog(activity);
                dialog4.setContentView(R.layout.dialog_country);
                ImageView imageView = dialog4.findViewById(R.id.item_image);

                try {
                    // The asset name is built from the id, for example id 7 opens
                    // country/enemy_country7.png; a failure to open or decode is only logged, and
                    // the dialog still opens.
                    InputStream inputstream = activity.getResources().getAssets()
                            .open("country/enemy_country" + activity.selectedCountryId + ".png");
                    Bitmap bitmap = BitmapFactory.decodeStream(inputstream);
                    // The local variable still holds the bitmap, so get() returns it.
                    imageView.setImageBitmap(new SoftReference<>(bitmap).get());
                    inputstream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                HashMap hashMap = activity.stateDb.getCountry(Integer.parseInt(activity.selectedCountryId));
                // A non-empty stateDb record that passes the kind "2" or kind "3" check shows the
                // portrait without a filter; every other country is tinted with the same colour
                // filter.
                if (!hashMap.isEmpty() && x1_2.w(hashMap, "kind", "2") || !hashMap.isEmpty() && x1_2.w(hashMap, "kind", "3")) {
                    imageView.clearColorFilter();
                } else if (activity.attackableCountryIds.contains(Integer.parseInt(activity.selectedCountryId))) {
                    imageView.setColorFilter(-872415232, PorterDuff.Mode.SRC_IN);
                } else {
                    imageView.setColorFilter(-872415232, PorterDuff.Mode.SRC_IN);
                }

                // The title comes from gameDb's record for the country, while the kind check above
                // reads stateDb.
                HashMap hashMap2 = activity.gameDb.getCountry(Integer.parseInt(activity.selectedCountryId));
                ((TextView) dialog4.findViewById(R.id.tvListTitle)).setText(hashMap2.get("head_name").toString());
                dialog4.findViewById(R.id.closeButton).setOnClickListener(new DialogDismissListener2(dialog4, 3));
                x1_2.k(0, dialog4.getWindow(), dialog4);
                break;

            default:
                // awaitingResult is set before any dialog is built, and this method never clears
                // it; while it stays true, this branch and the castle-tap handler skip their work.
                if (!activity.awaitingResult) {
                    activity.awaitingResult = true;
                    // With no country chosen the map is empty, and its head_name is only read when
                    // a country is selected.
                    HashMap hashMap3 = activity.selectedCountryId.length() == 0
                            ? new HashMap()
                            : new HashMap(activity.gameDb.getCountry(Integer.parseInt(activity.selectedCountryId)));
                    activity.stateDb.countKind2CountriesInArea(1);
                    activity.stateDb.countKind3CountriesInArea(1);
                    int officeRank = 0;
                    // Office rank from preferences, 0 when absent; the attack needs at least 297.
                    if (activity.prefs.getInt("officeRank", 0) != 0) {
                        officeRank = activity.prefs.getInt("officeRank", 0);
                    }

                    int population = activity.stateDb.getTotalPopulation();
                    long ine = 0;
                    // Weighted rice total: ine1 counts ×1, ine2 ×10, ine3 ×20, ine4 ×100 and ine9
                    // ×1, and rows of any other kind are skipped. For rows ine1 5, ine2 3, ine4 2
                    // and ine9 7, the total is 5 + 30 + 200 + 7 = 242.
                    Iterator it = activity.stateDb.getIneHistory().iterator();

                    long parsedCount;
                    // each rice grade counts with its own weight
                    while (it.hasNext()) {
                        Map ineMap = (Map) it.next();
                        if (x1_2.v("ine_kind", "ine1", ineMap)) {
                            // A non-numeric ine_count makes Long.parseLong throw
                            // NumberFormatException.
                            parsedCount = Long.parseLong(ineMap.get("ine_count").toString()) * 1L;
                        } else if (x1_2.v("ine_kind", "ine2", ineMap)) {
                            parsedCount = Long.parseLong(ineMap.get("ine_count").toString()) * 10L;
                        } else if (x1_2.v("ine_kind", "ine3", ineMap)) {
                            parsedCount = Long.parseLong(ineMap.get("ine_count").toString()) * 20L;
                        } else if (x1_2.v("ine_kind", "ine4", ineMap)) {
                            parsedCount = Long.parseLong(ineMap.get("ine_count").toString()) * 100L;
                        } else if (!x1_2.v("ine_kind", "ine9", ineMap)) {
                            continue;
                        } else {
                            parsedCount = Long.parseLong(ineMap.get("ine_count").toString());
                        }

                        ine += parsedCount;
                    }

                    // hasParent becomes true when any active effect-1 item row has item_id 26.
                    ArrayList arrayList2 = activity.stateDb.getActiveUsedItemsEffect1();
                    boolean hasParent = false;

                    for (int i3 = 0; i3 < arrayList2.size(); i3++) {
                        if (x1_2.e("item_id", (Map) arrayList2.get(i3)) == 26) {
                            hasParent = true;
                        }
                    }

                    // With no castle chosen, only a notice is shown, with request code 100.
                    if (activity.selectedCountryId.length() == 0) {
                        MessageDialog dialog5 = new MessageDialog(activity);
                        dialog5.title = "お知らせ";
                        dialog5.message = "城を選択してください";
                        dialog5.requestCode = 100;
                        dialog5.positiveText = "OK";
                        dialog5.show();
                    } else {
                        MessageDialog dialog6;
                        // All four conditions must hold: office rank ≥ 297, population ≥ 4000,
                        // weighted rice ≥ 30,000,000 and item 26 active. Only then does the dialog
                        // ask to confirm, with a cancel button and request code 101.
                        if (officeRank >= 297 && population >= 4000 && ine >= 30000000L && hasParent) {
                            dialog6 = new MessageDialog(activity);
                            dialog6.title = x1_2.i(hashMap3, "head_name", new StringBuilder(), "を攻める");
                            dialog6.message = "出陣には50,000稲必要です。よろしいですか？";
                            dialog6.requestCode = 101;
                            dialog6.positiveText = "OK";
                            dialog6.negativeText = "キャンセル";
                        } else {
                            String village;
                            // Only the first unmet condition is named, checked in the order
                            // population, rice, item 26. For example, population 5000 with rice
                            // 10,000,000 gets the rice hint even when the rank is also too low.
                            // The last branch is reached only when the first three pass, so it
                            // names the office rank.
                            if (population < 4000) {
                                village = "村人を増やしてみましょう。";
                            } else if (ine < 30000000L) {
                                village = "稲刈りをたくさんしてみましょう。";
                            } else if (!hasParent) {
                                village = "明からの敵と戦ってみましょう。";
                            } else {
                                village = "官位を上げてみましょう。";
                            }

                            dialog6 = new MessageDialog(activity);
                            dialog6.title = x1_2.i(hashMap3, "head_name", new StringBuilder(), "を攻める");
                            dialog6.message = "次の国に攻め入ることができません。まずは" + village;
                            dialog6.requestCode = 100;
                            dialog6.positiveText = "OK";
                        }

                        dialog6.show();
                    }
                }
                break;
        }
    }
}

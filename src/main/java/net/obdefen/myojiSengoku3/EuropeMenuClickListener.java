/*
 * Dispatches clicks from an EuropeActivity menu by the actionId fixed at construction. Value 0
 * lists the ine use history in a dialog, and 1 and 2 open choice dialogs tagged with request codes
 * 111 and 112. Value 3 shows the selected foreign country's flag and head family name. Any other
 * value checks whether the player may attack the selected country and shows either a confirmation
 * or a hint. Data comes from the activity's playerDb, worldDb and prefs, and the string countryId
 * names the selected country throughout.
 */
package net.obdefen.myojiSengoku3;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dialog.MessageDialog;

public final class EuropeMenuClickListener implements View.OnClickListener {
    public final int actionId;
    public final EuropeActivity activity;

    public EuropeMenuClickListener(EuropeActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0:
                // 村の財政記録をダイアログで表示する
                HashMap hashMap;
                Dialog financeDialog;
                ListView financeHistoryList;
                float density = this.activity.getResources().getDisplayMetrics().density;
                // Rows come from playerDb's ine use history and are handed, with this listener and
                // an inflater, to ItemListAdapter2 with mode 4.
                ArrayList countryChangeHistoryArray = activity.playerDb.getIneUseHistory();
                financeDialog = new Dialog(activity);
                financeDialog.setContentView(R.layout.dialog_rank_list);
                ((TextView) financeDialog.findViewById(R.id.tvListTitle)).setText("村の財政記録");
                financeHistoryList = (ListView) financeDialog.findViewById(R.id.list);
                // The int result of x1_2.c, which receives the screen density and the divider
                // drawable, becomes the list's divider height.
                financeHistoryList.setDividerHeight((int) x1_2.c(this.activity.getResources(), R.drawable.list_divider, null, financeHistoryList, density, 2.0F));
                financeHistoryList.setAdapter(new ItemListAdapter2(this, (LayoutInflater) this.activity.getSystemService("layout_inflater"), countryChangeHistoryArray, 4));
                // The close button gets a DialogDismissListener2 bound to this dialog.
                financeDialog.findViewById(R.id.closeButton).setOnClickListener(new DialogDismissListener2(financeDialog, 10));
                Window financeDialogWindow = financeDialog.getWindow();
                x1_2.k(0, financeDialogWindow, financeDialog);
                return;
            case 1:
                // 官位メニュー（これまでにもらった官位・官位一覧）
                ChoiceDialogBuilder dialog = new ChoiceDialogBuilder(this.activity);
                dialog.title = "官位";
                dialog.requestCode = 111;
                dialog.items = new String[]{"これまでにもらった官位", "官位一覧"};
                dialog.cancelText = "キャンセル";
                dialog.show();
                return;
            case 2:
                // 村人・有名武将メニュー（村人一覧or有名武将一覧）
                dialog = new ChoiceDialogBuilder(this.activity);
                dialog.title = "村人・有名武将";
                dialog.requestCode = 112;
                dialog.items = new String[]{"村人一覧", "有名武将一覧"};
                dialog.cancelText = "キャンセル";
                dialog.show();
                return;
            case 3:
                // 選択中の国が自国でなければ国旗と家名を表示する
                SharedPreferences sharedPref = this.activity.getSharedPreferences(this.activity.getText(R.string.PrefName).toString(), 0);
                // countryId is a string. parseInt throws on an empty or non-numeric value, so with
                // no country selected nothing is shown. The player's own country defaults to 1 when
                // the preference is unset, and selecting it shows nothing.
                if (this.activity.countryId.length() != 0 && Integer.parseInt(this.activity.countryId) != sharedPref.getInt("country", 1)) {
                    Dialog countryDialogDlg = new Dialog(this.activity);
                    countryDialogDlg.setContentView(R.layout.dialog_country);
                    ImageView flagIcon = (ImageView) countryDialogDlg.findViewById(R.id.item_image);
                    try {
                        AssetManager assets = this.activity.getResources().getAssets();
                        // The flag image path is built from the raw countryId string, so countryId
                        // "12" opens "country/enemy_country12.png".
                        InputStream picStream = assets.open("country/enemy_country" + this.activity.countryId + ".png");
                        // After setImageBitmap the ImageView holds the bitmap directly. Any
                        // exception while opening or decoding is printed, and the dialog still
                        // opens with no flag.
                        SoftReference<Bitmap> softbitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(picStream));
                        flagIcon.setImageBitmap(softbitmap.get());
                        picStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    hashMap = this.activity.playerDb.getCountry(Integer.parseInt(this.activity.countryId));
                    // The player's own record of the country decides the tint: kind "2" or "3"
                    // keeps the flag in full color. An empty record or any other kind gets a color
                    // filter.
                    if ((!hashMap.isEmpty() && x1_2.w(hashMap, "kind", "2")) || (!hashMap.isEmpty() && x1_2.w(hashMap, "kind", "3"))) {
                        flagIcon.clearColorFilter();
                    } else {
                        this.activity.attackCountryIds.contains(Integer.parseInt(this.activity.countryId));
                        // SRC_IN paints the filter color over only the flag's non-transparent
                        // pixels, so the shape stays but the colors are replaced.
                        flagIcon.setColorFilter(-872415232, PorterDuff.Mode.SRC_IN);
                    }
                    // The title is read from worldDb rather than playerDb; a head_name of "X"
                    // becomes the title "X家".
                    hashMap = this.activity.worldDb.getCountry(Integer.parseInt(this.activity.countryId));
                    ((TextView) countryDialogDlg.findViewById(R.id.tvListTitle)).setText(hashMap.get("head_name").toString() + "家");
                    countryDialogDlg.findViewById(R.id.closeButton).setOnClickListener(new DialogDismissListener2(countryDialogDlg, 11));
                    Window window = countryDialogDlg.getWindow();
                    x1_2.k(0, window, countryDialogDlg);
                    return;
                }
                return;
            default:
                // 次の国に攻め入る条件を確認してダイアログを表示する
                if (!this.activity.resultPending) {
                    this.activity.resultPending = true;
                    // 城が選択されていなければ国の情報は読み込まない
                    hashMap = this.activity.countryId.length() == 0 ? new HashMap() : new HashMap(this.activity.worldDb.getCountry(Integer.parseInt(this.activity.countryId)));
                    // fcmrank ends up as the stored officeRank, or 0 when that preference is
                    // unset.
                    int fcmrank = 0;
                    if (this.activity.prefs.getInt("officeRank", 0) != 0) {
                        fcmrank = this.activity.prefs.getInt("officeRank", 0);
                    }
                    int poem = this.activity.playerDb.getTotalPopulation();
                    long fcmine = 0;

                    // 稲の種類ごとの倍率で合計を求める
                    ArrayList ineHistoryArray = this.activity.playerDb.getIneHistory();
                    // Each history row adds its ine_count times a weight for its kind: ine1 and
                    // ine9 count once, ine2 ten times, ine3 twenty times and ine4 a hundred times.
                    // Other kinds add nothing. For example, rows ine2 with count 5 and ine4 with
                    // count 3 give 50 + 300 = 350. The sum is a long, and a non-numeric count
                    // throws.
                    for (int i = 0; i < ineHistoryArray.size(); i++) {
                        if (x1_2.v("ine_kind", "ine1", (Map) ineHistoryArray.get(i))) {
                            fcmine += Long.parseLong(((Map) ineHistoryArray.get(i)).get("ine_count").toString());
                        } else {
                            if (x1_2.v("ine_kind", "ine2", (Map) ineHistoryArray.get(i))) {
                                fcmine += Long.parseLong(((Map) ineHistoryArray.get(i)).get("ine_count").toString()) * 10;
                            } else {
                                if (x1_2.v("ine_kind", "ine3", (Map) ineHistoryArray.get(i))) {
                                    fcmine += Long.parseLong(((Map) ineHistoryArray.get(i)).get("ine_count").toString()) * 20;
                                } else {
                                    if (x1_2.v("ine_kind", "ine4", (Map) ineHistoryArray.get(i))) {
                                        fcmine += Long.parseLong(((Map) ineHistoryArray.get(i)).get("ine_count").toString()) * 100;
                                    } else {
                                        if (x1_2.v("ine_kind", "ine9", (Map) ineHistoryArray.get(i))) {
                                            fcmine += Long.parseLong(((Map) ineHistoryArray.get(i)).get("ine_count").toString());
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // total works as a flag: it becomes 1 if any active used item has item_id 27,
                    // otherwise it stays 0.
                    int total = 0;
                    ArrayList usedItemsInfoArray = this.activity.playerDb.getActiveUsedItemsEffect1();
                    for (int i = 0; i < usedItemsInfoArray.size(); i++) {
                        if (x1_2.e("item_id", (Map) usedItemsInfoArray.get(i)) == 27) {
                            total = 1;
                        }
                    }

                    String alertMessage = "";
                    // With no castle selected, the only result is a notice with request code 100,
                    // the same code used for the refusal message.
                    if (this.activity.countryId.length() == 0) {
                        alertMessage = "城を選択してください";
                        MessageDialog msgDialog = new MessageDialog(this.activity);
                        msgDialog.title = "お知らせ";
                        msgDialog.message = alertMessage;
                        msgDialog.requestCode = 100;
                        msgDialog.positiveText = "OK";
                        msgDialog.show();
                    } else {
                        MessageDialog msgDialog;
                        String title;
                        // Attacking needs all four conditions: rank at least 299, population at
                        // least 5000, weighted ine at least 100,000,000, and item 27 active. Only
                        // then is a confirmation with OK and Cancel shown under request code 101.
                        if (fcmrank >= 299 && poem >= 5000 && fcmine >= 100000000L && total != 0) {
                            msgDialog = new MessageDialog(this.activity);
                            title = x1_2.i(hashMap, "head_name", new StringBuilder(), "を攻める");
                            alertMessage = "出陣には500,000稲必要です。よろしいですか？";
                            msgDialog.title = title;
                            msgDialog.message = alertMessage;
                            msgDialog.requestCode = 101;
                            msgDialog.positiveText = "OK";
                            msgDialog.negativeText = "キャンセル";
                        } else {
                            String hint;
                            // The hint names the first unmet condition in the order population,
                            // ine, item 27, and mentions the rank only when the other three pass.
                            // For example, a population of 6000, a weighted ine of 200,000,000 and
                            // no item 27 gives the hint about fighting enemies from 南蛮.
                            if (poem >= 5000) {
                                if (fcmine >= 100000000L) {
                                    if (total != 0) {
                                        hint = "官位を上げてみましょう。";
                                    } else {
                                        hint = "南蛮からの敵と戦ってみましょう。";
                                    }
                                } else {
                                    hint = "稲刈りをたくさんしてみましょう。";
                                }
                            } else {
                                hint = "村人を増やしてみましょう。";
                            }
                            msgDialog = new MessageDialog(this.activity);
                            title = x1_2.i(hashMap, "head_name", new StringBuilder(), "を攻める");
                            alertMessage = "次の国に攻め入ることができません。まずは" + hint;
                            msgDialog.title = title;
                            msgDialog.message = alertMessage;
                            msgDialog.requestCode = 100;
                            msgDialog.positiveText = "OK";
                        }
                        // A single show() covers both the confirmation and the refusal built
                        // above.
                        msgDialog.show();
                    }
                }
                return;
        }
    }
}

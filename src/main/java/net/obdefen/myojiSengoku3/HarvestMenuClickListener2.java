/*
 * Handles clicks on the harvest screen's menu buttons, with one listener per button chosen by
 * mode. Some modes open a choice or message dialog tagged with a request code. Two modes build a
 * list dialog on the rank-list layout, and the rest start another activity and finish this one.
 * Modes 4 to 6 share a four-hour cooldown check against a timestamp read from playerState's
 * defaults; while it runs, a dialog with its own request code is shown instead.
 */
package net.obdefen.myojiSengoku3;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import dialog.MessageDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * メニュー用クリックリスナー
 */
public final class HarvestMenuClickListener2 implements View.OnClickListener {
    public final HarvestActivity activity;
    /**
     * Picks the action in onClick: 0 to 8 have their own cases, and any other value takes default.
     */
    public final int mode;

    public HarvestMenuClickListener2(HarvestActivity v, int button) {
        this.activity = v;
        this.mode = button;
    }

    @Override
    public void onClick(View view) {
        HarvestActivity context = this.activity;

        switch (this.mode) {
            // Two items and a cancel button, under request code 112.
            case 0: {
                // 村人・有名武将選択モーダル表示
                ChoiceDialogBuilder chDialog = new ChoiceDialogBuilder(context);
                chDialog.title = "\u6751\u4eba\u30fb\u6709\u540d\u6b66\u5c06";
                chDialog.requestCode = 112;
                chDialog.items = new String[]{"\u6751\u4eba\u4e00\u89a7", "\u6709\u540d\u6b66\u5c06\u4e00\u89a7"};
                chDialog.cancelText = "\u30ad\u30e3\u30f3\u30bb\u30eb";
                chDialog.show();
            }
            break;
            case 1: {
                // 使用中アイテム一覧
                context.confirmingExit = true;
                float dimen = context.getResources().getDisplayMetrics().density;
                ArrayList cores = context.playerState.getActiveUsedItemsEffect2();
                // One formatter serves both the title, stamped with the current time, and the
                // adapter.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                // ダイアログ作成
                Dialog dialog = new Dialog(context);
                // 枠のみ
                dialog.setContentView(R.layout.dialog_rank_list);
                // タイトル
                ((TextView)dialog.findViewById(R.id.tvListTitle)).setText("\u4f7f\u7528\u4e2d\u30a2\u30a4\u30c6\u30e0(" + sdf.format(new Date()) + "\u73fe\u5728)");
                ListView listView = (ListView) dialog.findViewById(R.id.list);
                // 区切り線設定
                listView.setDividerHeight((int) x1_2.c(context.getResources(), R.drawable.list_divider, null, listView, dimen, 2.0F));
                LayoutInflater inf = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
                // The adapter gets this listener, not the activity, along with the inflater, the
                // active-item list, the formatter and 1.
                listView.setAdapter(
                        new ItemListAdapter(
                                this, inf, cores, sdf, 1
                        )
                );

                // 閉じるボタン
                dialog.findViewById(R.id.closeButton).setOnClickListener(
                        new DialogDismissListener2(
                                dialog, 27
                        )
                );

                x1_2.k(0, dialog.getWindow(), dialog);
            }
            break;
            case 2:
                // 村へ戻る
                view.setEnabled(false);
                context.startActivity(new Intent(context, VillageActivity.class));
                // finish() removes the harvest screen, so going back from the village does not
                // return here.
                context.finish();
                break;
            case 3: {
                // 水田2へ移動
                view.setEnabled(false);
                // Paddy field 2 opens only when getActiveUsedItemsEffect24 is non-empty. Otherwise the button
                // is re-enabled and the purchase offer, dialog 102, is shown.
                if (context.playerState.getActiveUsedItemsEffect24().size() > 0) {
                    // 水田2保有時
                    Intent intent = new Intent(
                            context, Harvest2Activity.class
                    );
                    // On this path the button stays disabled, since the activity finishes.
                    context.startActivity(intent);
                    context.finish();
                } else {
                    // Re-enabled only here, because the screen stays open behind the purchase
                    // dialog.
                    view.setEnabled(true);
                    // 未購入
                    MessageDialog messageDialog = new MessageDialog(context);
                    messageDialog.title = "\u6c34\u75302";
                    messageDialog.message = "\u6c34\u75302\u3092\u624b\u306b\u5165\u308c\u308b\u3068\u3001\u884c\u304f\u3053\u3068\u304c\u3067\u304d\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002\u4eca\u3059\u3050\u5165\u624b\u3057\u307e\u3059\u304b?(5,000\u7a32)";
                    messageDialog.requestCode = 102;
                    messageDialog.positiveText = "\u4eca\u3059\u3050\u5165\u624b";
                    messageDialog.negativeText = "\u307e\u305f\u4eca\u5ea6";

                    messageDialog.show();
                }
            }
            break;
            case 4: {
                // 鷹狩（4時間毎）
                view.setEnabled(false);
                context.confirmingExit = true;
                // The cooldown is 60*60*4*1000 = 14,400,000 ms, computed in int and widened to
                // long. With a stored hawkTime of T, HawkActivity opens only when now is strictly
                // after T + 14,400,000, so at exactly four hours the dialog still shows. A null
                // value is replaced by Utils.touchTimestamp's result, and a stored value that is
                // not a number makes Long.parseLong throw.
                if ((System.currentTimeMillis() > ( (context.playerState.getDefaultValue("hawkTime") != null ? Long.parseLong(context.playerState.getDefaultValue("hawkTime")) : Utils.touchTimestamp(context.playerState, "hawkTime")) + 60 * 60 * 4 * 1000))) {
                    Intent intent = new Intent(context, HawkActivity.class);
                    context.startActivity(intent);
                    context.finish();
                } else {
                    // Cooldown still running: a dialog under request code 141 is shown instead.
                    MessageDialog messageDialog = new MessageDialog(context);
                    messageDialog.title = "\u9df9\u72e9";
                    messageDialog.message = "100\u6709\u511f\u7a32\u3092\u4f7f\u3046\u3068\u3001\u3059\u3050\u306b\u9df9\u72e9\u304c\u697d\u3057\u3081\u307e\u3059\u3002\u9df9\u72e9\u3092\u59cb\u3081\u307e\u3059\u304b\uff1f";
                    messageDialog.requestCode = 141;
                    messageDialog.positiveText = "OK";
                    messageDialog.negativeText = "\u30ad\u30e3\u30f3\u30bb\u30eb";

                    messageDialog.show();
                }
            }
            break;
            case 5: {
                // 流鏑馬
                view.setEnabled(false);
                context.confirmingExit = true;
                // Same four-hour check as mode 4, against yabusameTime; request code 142 on the
                // blocked path.
                if ((System.currentTimeMillis() > ( (context.playerState.getDefaultValue("yabusameTime") != null ? Long.parseLong(context.playerState.getDefaultValue("yabusameTime")) : Utils.touchTimestamp(context.playerState, "yabusameTime")) + 60 * 60 * 4 * 1000))) {
                    // 4時間毎OK
                    Intent intent = new Intent(context, YabusameActivity.class);
                    context.startActivity(intent);
                    context.finish();
                } else {
                    MessageDialog messageDialog = new MessageDialog(context);
                    messageDialog.title = "\u6d41\u93d1\u99ac";
                    messageDialog.message = "100\u6709\u511f\u7a32\u3092\u4f7f\u3046\u3068\u3001\u3059\u3050\u306b\u6d41\u93d1\u99ac\u304c\u697d\u3057\u3081\u307e\u3059\u3002\u6d41\u93d1\u99ac\u3092\u59cb\u3081\u307e\u3059\u304b\uff1f";
                    messageDialog.requestCode = 142;
                    messageDialog.positiveText = "OK";
                    messageDialog.negativeText = "\u30ad\u30e3\u30f3\u30bb\u30eb";

                    messageDialog.show();
                }
            }
            break;
            case 6: {
                // 絵合わせ（4時間毎）
                view.setEnabled(false);
                context.confirmingExit = true;
                // Same check again with cardTime, opening CardActivity or a dialog under code 140.
                if ((System.currentTimeMillis() > ( (context.playerState.getDefaultValue("cardTime") != null ? Long.parseLong(context.playerState.getDefaultValue("cardTime")) : Utils.touchTimestamp(context.playerState, "cardTime")) + 60 * 60 * 4 * 1000))) {
                    Intent intent = new Intent(context, CardActivity.class);
                    context.startActivity(intent);
                    context.finish();
                } else {
                    MessageDialog messageDialog = new MessageDialog(context);
                    messageDialog.title = "\u7d75\u5408\u308f\u305b";
                    messageDialog.message = "100\u6709\u511f\u7a32\u3092\u4f7f\u3046\u3068\u3001\u3059\u3050\u306b\u7d75\u5408\u308f\u305b\u304c\u697d\u3057\u3081\u307e\u3059\u3002\u7d75\u5408\u308f\u305b\u3092\u59cb\u3081\u307e\u3059\u304b\uff1f";
                    messageDialog.requestCode = 140;
                    messageDialog.positiveText = "OK";
                    messageDialog.negativeText = "\u30ad\u30e3\u30f3\u30bb\u30eb";

                    messageDialog.show();
                }
            }
            break;
            case 7: {
                // 伴侶
                ChoiceDialogBuilder chDialog = new ChoiceDialogBuilder(context);
                // Choice dialog under request code 113.
                chDialog.title = "\u4f34\u4fb6";
                chDialog.requestCode = 113;
                chDialog.items = new String[]{"\u6e80\u8db3\u5ea6", "\u4eca\u65e5\u306e\u4f34\u4fb6\u3068\u306e\u76f8\u6027\u8a3a\u65ad"};
                chDialog.cancelText = "\u30ad\u30e3\u30f3\u30bb\u30eb";
                chDialog.show();
            }
            break;
            case 8: {
                // 村の財政記録
                float dimen = context.getResources().getDisplayMetrics().density;
                // Lists getIneUseHistory's records instead of active items, with no date
                // formatter.
                ArrayList records = context.playerState.getIneUseHistory();
                Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialog_rank_list);
                ((TextView)dialog.findViewById(R.id.tvListTitle)).setText("\u6751\u306e\u8ca1\u653f\u8a18\u9332");
                ListView listView = (ListView) dialog.findViewById(R.id.list);
                // 区切り線設定
                listView.setDividerHeight((int) x1_2.c(context.getResources(), R.drawable.list_divider, null, listView, dimen, 2.0F));
                LayoutInflater inf = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
                // ItemListAdapter2 receives this listener, the inflater, the records and 7.
                listView.setAdapter(new ItemListAdapter2(this, inf, records, 7));

                // 閉じるボタン
                dialog.findViewById(R.id.closeButton).setOnClickListener(new DialogDismissListener2(dialog, 28));

                x1_2.k(0, dialog.getWindow(), dialog);
            }
            break;
            // Any mode outside 0 to 8 lands here and shows a choice dialog under code 111.
            default: {
                // 官位選択モーダル表示
                ChoiceDialogBuilder chDialog = new ChoiceDialogBuilder(context);
                chDialog.title = "\u5b98\u4f4d";
                chDialog.requestCode = 111;
                chDialog.items = new String[]{"\u3053\u308c\u307e\u3067\u306b\u3082\u3089\u3063\u305f\u5b98\u4f4d", "\u5b98\u4f4d\u4e00\u89a7"};
                chDialog.cancelText = "\u30ad\u30e3\u30f3\u30bb\u30eb";
                chDialog.show();
            }
        }
    }
}

/*
 * Turns taps on the harvest screen's menu buttons into actions on the owning Harvest2Activity,
 * with one listener instance per button, told apart by its action code. Codes 0, 7 and the default
 * open choice dialogs. Codes 1 and 8 build list dialogs from the activity's sengokuDatabase, 2 and
 * 3 switch to another screen, and 4 to 6 start a timed mini-game or offer a paid start. Every
 * branch works directly on the activity passed to the constructor, and several set its
 * confirmingExit flag.
 */
package net.obdefen.myojiSengoku3;

import dialog.MessageDialog;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class HarvestMenuClickListener implements View.OnClickListener {

    /**
     * Selects the branch taken in onClick. Values 0 to 8 have their own cases, and any other value
     * falls through to the rank dialog.
     */
    public final int action;
    public final Harvest2Activity activity;

    /**
     * The activity is kept as the owner of every dialog, intent and database access made later, so
     * it must outlive the button that holds this listener.
     */
    public HarvestMenuClickListener(Harvest2Activity harvest2Activity, int i) {
        this.action = i;
        this.activity = harvest2Activity;
    }

    @Override
    public final void onClick(View view) {
        Harvest2Activity harvest2Activity = this.activity;
        switch (this.action) {
            case 0:
                // The three choice dialogs differ only in title, items and request code, and each
                // gets its own code: 112 here, 113 for the spouse menu and 111 for the rank menu.
                ChoiceDialogBuilder villagerDialog = new ChoiceDialogBuilder(harvest2Activity);
                villagerDialog.title = "村人・有名武将";
                villagerDialog.requestCode = 112;
                villagerDialog.items = new String[]{"村人一覧", "有名武将一覧"};
                villagerDialog.cancelText = "キャンセル";
                villagerDialog.show();
                return;
            case 1:
                harvest2Activity.confirmingExit = true;
                float density = harvest2Activity.getResources().getDisplayMetrics().density;
                // The active item effects are read from the database at tap time, so the list
                // shows the state when the dialog opens, not when the listener was created.
                ArrayList arrayList = harvest2Activity.sengokuDatabase.getActiveUsedItemsEffect2();
                // One formatter serves both the title timestamp and the adapter, so the item dates
                // and the title share the yyyy/MM/dd HH:mm pattern.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                Dialog dialog = new Dialog(harvest2Activity);
                dialog.setContentView(R.layout.dialog_rank_list);
                ((TextView) dialog.findViewById(R.id.tvListTitle)).setText("使用中アイテム(" + simpleDateFormat.format(new Date()) + "現在)");
                ListView listView = (ListView) dialog.findViewById(R.id.list);
                Resources resources = harvest2Activity.getResources();
                listView.setDividerHeight((int) x1_2.c(resources, R.drawable.list_divider, null, listView, density, 2.0f));
                // The listener itself is passed to the adapter, together with the inflater taken
                // from the activity's system services.
                listView.setAdapter(new ItemListAdapter(this, (LayoutInflater) harvest2Activity.getSystemService("layout_inflater"), arrayList, simpleDateFormat, 0));
                dialog.findViewById(R.id.closeButton).setOnClickListener(new DialogDismissListener2(dialog, 21));
                x1_2.k(0, dialog.getWindow(), dialog);
                return;
            case 2:
                // Disabling the button before starting the next activity and finishing this one
                // keeps a second tap from launching the screen twice.
                view.setEnabled(false);
                harvest2Activity.startActivity(new Intent(harvest2Activity, VillageActivity.class));
                harvest2Activity.finish();
                return;
            case 3:
                view.setEnabled(false);
                harvest2Activity.startActivity(new Intent(harvest2Activity, HarvestActivity.class));
                harvest2Activity.finish();
                return;
            case 4:
                view.setEnabled(false);
                harvest2Activity.confirmingExit = true;
                // Free play once the four-hour wait has passed; otherwise offer paid play.
                long hawkTime = harvest2Activity.sengokuDatabase.getDefaultValue("hawkTime") != null ? Long.parseLong(harvest2Activity.sengokuDatabase.getDefaultValue("hawkTime")) : Utils.touchTimestamp(harvest2Activity.sengokuDatabase, "hawkTime");
                // 14400000 ms is 4 × 60 × 60 × 1000. For a stored time of 1,000,000, the game
                // opens directly only once the clock passes 15,400,000. At exactly that value the
                // strict comparison still shows the paid prompt.
                if (hawkTime + 14400000 < System.currentTimeMillis()) {
                    harvest2Activity.startActivity(new Intent(harvest2Activity, HawkActivity.class));
                    harvest2Activity.finish();
                    return;
                }
                // The prompt only asks. This code spends nothing and starts nothing, and the
                // answer is left to be handled under request code 141.
                MessageDialog hawkDialog = new MessageDialog(harvest2Activity);
                hawkDialog.title = "鷹狩";
                hawkDialog.message = "100有償稲を使うと、すぐに鷹狩が楽しめます。鷹狩を始めますか？";
                hawkDialog.requestCode = 141;
                hawkDialog.positiveText = "OK";
                hawkDialog.negativeText = "キャンセル";
                hawkDialog.show();
                return;
            case 5:
                view.setEnabled(false);
                harvest2Activity.confirmingExit = true;
                // Same check as the hawk case but with its own key, so each mini-game keeps a
                // separate four-hour timer.
                long yabusameTime = harvest2Activity.sengokuDatabase.getDefaultValue("yabusameTime") != null ? Long.parseLong(harvest2Activity.sengokuDatabase.getDefaultValue("yabusameTime")) : Utils.touchTimestamp(harvest2Activity.sengokuDatabase, "yabusameTime");
                if (yabusameTime + 14400000 < System.currentTimeMillis()) {
                    harvest2Activity.startActivity(new Intent(harvest2Activity, YabusameActivity.class));
                    harvest2Activity.finish();
                    return;
                }
                MessageDialog yabusameDialog = new MessageDialog(harvest2Activity);
                yabusameDialog.title = "流鏑馬";
                yabusameDialog.message = "100有償稲を使うと、すぐに流鏑馬が楽しめます。流鏑馬を始めますか？";
                yabusameDialog.requestCode = 142;
                yabusameDialog.positiveText = "OK";
                yabusameDialog.negativeText = "キャンセル";
                yabusameDialog.show();
                return;
            case 6:
                view.setEnabled(false);
                harvest2Activity.confirmingExit = true;
                // The card game uses the third timer key, and its prompt carries request code 140,
                // next to the hawk's 141 and the archery's 142.
                long cardTime = harvest2Activity.sengokuDatabase.getDefaultValue("cardTime") != null ? Long.parseLong(harvest2Activity.sengokuDatabase.getDefaultValue("cardTime")) : Utils.touchTimestamp(harvest2Activity.sengokuDatabase, "cardTime");
                if (cardTime + 14400000 < System.currentTimeMillis()) {
                    harvest2Activity.startActivity(new Intent(harvest2Activity, CardActivity.class));
                    harvest2Activity.finish();
                    return;
                }
                MessageDialog cardDialog = new MessageDialog(harvest2Activity);
                cardDialog.title = "絵合わせ";
                cardDialog.message = "100有償稲を使うと、すぐに絵合わせが楽しめます。絵合わせを始めますか？";
                cardDialog.requestCode = 140;
                cardDialog.positiveText = "OK";
                cardDialog.negativeText = "キャンセル";
                cardDialog.show();
                return;
            case 7:
                ChoiceDialogBuilder spouseDialog = new ChoiceDialogBuilder(harvest2Activity);
                spouseDialog.title = "伴侶";
                spouseDialog.requestCode = 113;
                spouseDialog.items = new String[]{"満足度", "今日の伴侶との相性診断"};
                spouseDialog.cancelText = "キャンセル";
                spouseDialog.show();
                return;
            case 8:
                // This is built like the item list in case 1 but uses a different adapter and no
                // date formatter. It does not touch confirmingExit.
                float density2 = harvest2Activity.getResources().getDisplayMetrics().density;
                // The ine use history is loaded at tap time and passed to ItemListAdapter2 with
                // the code 6.
                ArrayList arrayList2 = harvest2Activity.sengokuDatabase.getIneUseHistory();
                Dialog dialog2 = new Dialog(harvest2Activity);
                dialog2.setContentView(R.layout.dialog_rank_list);
                ((TextView) dialog2.findViewById(R.id.tvListTitle)).setText("村の財政記録");
                ListView listView2 = (ListView) dialog2.findViewById(R.id.list);
                Resources resources2 = harvest2Activity.getResources();
                listView2.setDividerHeight((int) x1_2.c(resources2, R.drawable.list_divider, null, listView2, density2, 2.0f));
                listView2.setAdapter(new ItemListAdapter2(this, (LayoutInflater) harvest2Activity.getSystemService("layout_inflater"), arrayList2, 6));
                // Each dialog gets its own dismiss listener bound to that dialog, with code 22
                // here and 21 for the item list.
                dialog2.findViewById(R.id.closeButton).setOnClickListener(new DialogDismissListener2(dialog2, 22));
                x1_2.k(0, dialog2.getWindow(), dialog2);
                return;
            default:
                // Reached for every action code not listed above, so an unexpected code still
                // opens the rank menu rather than doing nothing.
                ChoiceDialogBuilder rankDialog = new ChoiceDialogBuilder(harvest2Activity);
                rankDialog.title = "官位";
                rankDialog.requestCode = 111;
                rankDialog.items = new String[]{"これまでにもらった官位", "官位一覧"};
                rankDialog.cancelText = "キャンセル";
                rankDialog.show();
                return;
        }
    }
}

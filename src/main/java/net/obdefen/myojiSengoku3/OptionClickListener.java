/*
 * Handles the choices of an action menu on a season screen, selected by the action fixed at
 * construction. Actions 1 and 2 move to another screen and finish the current one. Actions 0, 3
 * and the default open choice dialogs that carry fixed request codes. Action 3 and the default are
 * gated: country counts from the game database and the officeRank preference decide which screen
 * or dialog appears. If the default branch's rank check fails, control falls out of the switch to
 * a notice dialog.
 */
package net.obdefen.myojiSengoku3;

import dialog.MessageDialog;

import android.content.Intent;
import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    /**
     * 0 opens items, 1 opens the village, 2 opens the harvest, 3 opens conquest, and any other
     * value opens high-difficulty conquest.
     */
    public final int action;
    public final ActionClickListener owner;

    public OptionClickListener(ActionClickListener owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // These two are only assigned on the default branch's path to the notice dialog after the
        // switch; every other path returns inside the switch.
        SeasonBaseActivity activity;
        int requestCode;
        String[] items;
        switch (this.action) {
            case 0:
                SeasonBaseActivity context = this.owner.activity;
                ChoiceDialogBuilder choiceDialogBuilder = new ChoiceDialogBuilder(context);
                choiceDialogBuilder.title = "アイテム";
                // The activity handling the dialog result can tell this choice from 212 and 213 by
                // the request code.
                choiceDialogBuilder.requestCode = 211;
                items = new String[]{"所有アイテム", "商人から購入", "アイテム市場", "御朱印"};
                choiceDialogBuilder.items = items;
                choiceDialogBuilder.cancelText = "キャンセル";
                choiceDialogBuilder.show();
                return;
            case 1:
                // Disabling the button before switching screens keeps a quick second tap from
                // starting a second copy.
                view.setEnabled(false);
                SeasonBaseActivity villageActivity = this.owner.activity;
                Intent intent = new Intent(villageActivity, VillageActivity.class);
                villageActivity.startActivity(intent);
                // Finishing replaces the current screen instead of stacking on it, so Back does
                // not return here.
                villageActivity.finish();
                return;
            case 2:
                view.setEnabled(false);
                SeasonBaseActivity villageActivity2 = this.owner.activity;
                Intent intent2 = new Intent(villageActivity2, HarvestActivity.class);
                villageActivity2.startActivity(intent2);
                villageActivity2.finish();
                return;
            case 3:
                ActionClickListener owner = this.owner;
                // Adds the two country counts. At 88 or below the Japan map opens directly; at 89
                // or more the two-stage choice dialog appears instead.
                int kind2Count = owner.activity.gameDbHelper.countKind2Countries() + owner.activity.gameDbHelper.countKind3Countries();
                if (kind2Count < 89) {
                    view.setEnabled(false);
                    SeasonBaseActivity villageActivity3 = owner.activity;
                    Intent intent3 = new Intent(villageActivity3, JapanActivity.class);
                    villageActivity3.startActivity(intent3);
                    villageActivity3.finish();
                    return;
                }
                activity = owner.activity;
                ChoiceDialogBuilder choiceDialogBuilder2 = new ChoiceDialogBuilder(activity);
                choiceDialogBuilder2.title = "制圧";
                choiceDialogBuilder2.requestCode = 213;
                choiceDialogBuilder2.items = new String[]{"日本", "関ヶ原(超高難度)"};
                choiceDialogBuilder2.cancelText = "キャンセル";
                choiceDialogBuilder2.show();
                return;
            default:
                ActionClickListener owner2 = this.owner;
                // With officeRank at 297 or above, the two high-difficulty stages are offered. A
                // missing key reads as 0, so the notice dialog appears.
                if (owner2.activity.prefs.getInt("officeRank", 0) >= 297) {
                    activity = owner2.activity;
                    ChoiceDialogBuilder choiceDialogBuilder3 = new ChoiceDialogBuilder(activity);
                    choiceDialogBuilder3.title = "制圧(高難度)";
                    choiceDialogBuilder3.requestCode = 212;
                    choiceDialogBuilder3.items = new String[]{"亜細亜", "南蛮"};
                    choiceDialogBuilder3.cancelText = "キャンセル";
                    choiceDialogBuilder3.show();
                    return;
                }
                activity = owner2.activity;
                // The notice dialog's request code, which keeps its result apart from the choice
                // dialogs.
                requestCode = 100;
                break;
        }
        // rank too low for the high-difficulty stages
        MessageDialog messageDialog = new MessageDialog(activity);
        messageDialog.title = "制圧(高難度)";
        messageDialog.message = "このステージにはまだ進むことができません";
        messageDialog.requestCode = requestCode;
        messageDialog.positiveText = "OK";
        messageDialog.show();
    }
}

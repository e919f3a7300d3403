/*
 * Drives the item list's filter and sort controls on the owned-items screen. Types 0 through 4 set
 * the activity's filterMode to type + 1 (1 to 5) and then call refreshList so the list is rebuilt
 * under the new mode. Any other type opens a six-option sort chooser tagged with request code 111.
 */
package net.obdefen.myojiSengoku3;

import android.view.View;

public final class ItemSortClickListener implements View.OnClickListener {
    public final int type;
    public final ItemOwnActivity activity;

    public ItemSortClickListener(ItemOwnActivity itemOwnActivity, int i) {
        this.type = i;
        this.activity = itemOwnActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ItemOwnActivity itemOwnActivity = this.activity;
        // Each case stores a mode before refreshList, so the refresh runs with the new filterMode.
        // For example, type 2 sets mode 3.
        switch (this.type) {
            case 0:
                itemOwnActivity.filterMode = 1;
                itemOwnActivity.refreshList();
                return;
            case 1:
                itemOwnActivity.filterMode = 2;
                itemOwnActivity.refreshList();
                return;
            case 2:
                itemOwnActivity.filterMode = 3;
                itemOwnActivity.refreshList();
                return;
            case 3:
                itemOwnActivity.filterMode = 4;
                itemOwnActivity.refreshList();
                return;
            case 4:
                itemOwnActivity.filterMode = 5;
                itemOwnActivity.refreshList();
                return;
            default:
                ChoiceDialogBuilder choiceDialogBuilder = new ChoiceDialogBuilder(itemOwnActivity);
                choiceDialogBuilder.title = "並び替え";
                choiceDialogBuilder.requestCode = 111;
                // The array order sets each option's index: the three sorts come first, and their
                // reversed forms follow in the same order.
                choiceDialogBuilder.items = new String[]{"購入順", "価格順", "種類順", "購入順(逆順)", "価格順(逆順)", "種類順(逆順)"};
                choiceDialogBuilder.cancelText = "キャンセル";
                choiceDialogBuilder.show();
                return;
        }
    }
}

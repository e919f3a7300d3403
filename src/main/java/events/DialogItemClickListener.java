/*
 * Opens the detail of a tapped notice row by passing that row's informationId to the owning
 * activity's loadSeasonScores.
 */
package events;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.internal.play_billing.x1_2;

import net.obdefen.myojiSengoku3.MenuItemClickListener;

import java.util.Map;

/**
 * お知らせ一覧の行タップ: その行の informationId のお知らせ詳細を開く(loadSeasonScores → GameScreen)。
 */
public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final MenuItemClickListener owner;
    public final int kind;
    public final Dialog dialog;

    public DialogItemClickListener(MenuItemClickListener owner, int kind, Dialog dialog) {
        this.owner = owner;
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // pendingItems must be indexed the same way as the list rows.
        Map information = (Map) owner.owner.activity.pendingItems.get(position);
        // informationId must parse as an int, or parseInt throws.
        owner.owner.activity.loadSeasonScores(x1_2.e("informationId", information));
    }
}

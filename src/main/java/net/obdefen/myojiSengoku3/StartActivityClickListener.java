/*
 * View click handler that leaves the holder's activity for AsiaActivity or UnityAsiaActivity,
 * picked by mode.
 */
package net.obdefen.myojiSengoku3;

import android.content.Intent;
import android.view.View;

public final class StartActivityClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Only its activity field is used, both as launch context and as the screen to close.
     */
    public final AsiaBattleButtonListener holder;

    public StartActivityClickListener(final AsiaBattleButtonListener holder, final int modeIn) {
        mode = modeIn;
        this.holder = holder;

    }

    @Override
    public final void onClick(final View view) {

        // Modes 0 and 1 both start AsiaActivity with no extras and so behave alike; every other
        // mode starts UnityAsiaActivity.
        switch (mode) {
            case 0:
                final Intent intentGenji = new Intent(holder.activity, AsiaActivity.class);
                holder.activity.startActivity(intentGenji);
                // finish() after startActivity takes the current screen off the back stack, so
                // Back does not return to it.
                holder.activity.finish();
                break;
            case 1:
                final Intent intentFujiwara = new Intent(holder.activity, AsiaActivity.class);
                holder.activity.startActivity(intentFujiwara);
                holder.activity.finish();
                break;
            default:
                final Intent intentY = new Intent(holder.activity, UnityAsiaActivity.class);
                holder.activity.startActivity(intentY);
                holder.activity.finish();
                break;
        }
    }
}

/*
 * Turns a click into a screen change for the activity held by the BattleButtonListener owner. It
 * builds an explicit intent, starts the target and finishes that activity in the same step, so the
 * previous screen does not remain to return to.
 */
package net.obdefen.myojiSengoku3;

import android.content.Intent;
import android.view.View;

/**
 * Click handler owned by a BattleButtonListener. Modes 0 to 5 open JapanActivity, any other mode
 * (the 60-country milestone) opens UnityJapanActivity; the owner's activity is finished.
 */
public final class JapanNavigationListener implements View.OnClickListener {
    public final int mode;
    /**
     * Only owner.activity is read, and only at click time, so the owner's activity must be set
     * before any click.
     */
    public final BattleButtonListener owner;

    public JapanNavigationListener(BattleButtonListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Intent i;
        // As in JapanButtonListener, only the default branch has a different target.
        switch (mode) {
            // Each case calls startActivity before finish(), so the new screen is launched while
            // the old one is still alive. Modes 0 through 5 behave identically.
            case 0:
                i = new Intent(owner.activity, JapanActivity.class);
                owner.activity.startActivity(i);
                owner.activity.finish();
                break;
            case 1:
                i = new Intent(owner.activity, JapanActivity.class);
                owner.activity.startActivity(i);
                owner.activity.finish();
                break;
            case 2:
                i = new Intent(owner.activity, JapanActivity.class);
                owner.activity.startActivity(i);
                owner.activity.finish();
                break;
            case 3:
                i = new Intent(owner.activity, JapanActivity.class);
                owner.activity.startActivity(i);
                owner.activity.finish();
                break;
            case 4:
                i = new Intent(owner.activity, JapanActivity.class);
                owner.activity.startActivity(i);
                owner.activity.finish();
                break;
            case 5:
                i = new Intent(owner.activity, JapanActivity.class);
                owner.activity.startActivity(i);
                owner.activity.finish();
                break;
            // Any mode outside 0 to 5, such as 6 or -1, lands here.
            default:
                i = new Intent(owner.activity, UnityJapanActivity.class);
                owner.activity.startActivity(i);
                owner.activity.finish();
                break;
        }
    }
}

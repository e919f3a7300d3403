/*
 * Routes a click for the BattleButtonListener owner's activity to another screen. Modes 0 to 5 all
 * start JapanActivity, every other mode starts UnityJapanActivity, and in each case the owner's
 * activity is finished right after the start call. The switch has the same branches as
 * JapanNavigationListener.
 */
package net.obdefen.myojiSengoku3;

import android.content.Intent;
import android.view.View;

public final class UnityJapanNavigationListener implements View.OnClickListener {
    public final int mode;
    /**
     * Read only through owner.activity at click time, so that activity must be set before the
     * listener fires.
     */
    public final BattleButtonListener owner;

    public UnityJapanNavigationListener(BattleButtonListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Intent i;
        switch (mode) {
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

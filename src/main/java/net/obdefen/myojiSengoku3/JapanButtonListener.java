/*
 * Handles clicks for a screen reached through an AllianceButtonListener. Each click starts a new
 * activity from that listener's activity and then finishes the old one, so the current screen
 * leaves the back stack. The variant fixed at construction picks the target: values 0 to 5 open
 * JapanActivity, and any other value, negatives included, opens UnityJapanActivity.
 */
package net.obdefen.myojiSengoku3;

import android.content.Intent;
import android.view.View;

public final class JapanButtonListener implements View.OnClickListener {
    /**
     * Set once by the creator of each button and read only in onClick to choose the target screen.
     */
    public final int variant;
    /**
     * Supplies the activity that starts the next screen and is then finished.
     */
    public final AllianceButtonListener screen;

    public JapanButtonListener(AllianceButtonListener allianceButtonListener, int variant) {
        this.variant = variant;
        this.screen = allianceButtonListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch ( this.variant ) {
            case 0:
                AllianceButtonListener allianceButtonListener0 = this.screen;
                // Cases 0 through 5 each repeat this same body, so changing the target for one
                // variant means editing only its own case.
                Intent intent = new Intent(allianceButtonListener0.activity, (Class<?>) JapanActivity.class);
                allianceButtonListener0.activity.startActivity(intent);
                // finish runs after startActivity, so the old screen closes once the new one has
                // been requested, and pressing back will not return to it.
                allianceButtonListener0.activity.finish();
                return;
            case 1:
                AllianceButtonListener allianceButtonListener1 = this.screen;
                Intent intent2 = new Intent(allianceButtonListener1.activity, (Class<?>) JapanActivity.class);
                allianceButtonListener1.activity.startActivity(intent2);
                allianceButtonListener1.activity.finish();
                return;
            case 2:
                AllianceButtonListener allianceButtonListener2 = this.screen;
                Intent intent3 = new Intent(allianceButtonListener2.activity, (Class<?>) JapanActivity.class);
                allianceButtonListener2.activity.startActivity(intent3);
                allianceButtonListener2.activity.finish();
                return;
            case 3:
                AllianceButtonListener allianceButtonListener3 = this.screen;
                Intent intent4 = new Intent(allianceButtonListener3.activity, (Class<?>) JapanActivity.class);
                allianceButtonListener3.activity.startActivity(intent4);
                allianceButtonListener3.activity.finish();
                return;
            case 4:
                AllianceButtonListener allianceButtonListener4 = this.screen;
                Intent intent5 = new Intent(allianceButtonListener4.activity, (Class<?>) JapanActivity.class);
                allianceButtonListener4.activity.startActivity(intent5);
                allianceButtonListener4.activity.finish();
                return;
            case 5:
                AllianceButtonListener allianceButtonListener5 = this.screen;
                Intent intent6 = new Intent(allianceButtonListener5.activity, (Class<?>) JapanActivity.class);
                allianceButtonListener5.activity.startActivity(intent6);
                allianceButtonListener5.activity.finish();
                return;
            // Every variant outside 0 to 5 lands here, for example 6 or -1.
            default:
                AllianceButtonListener allianceButtonListener6 = this.screen;
                Intent intent7 = new Intent(allianceButtonListener6.activity, (Class<?>) UnityJapanActivity.class);
                allianceButtonListener6.activity.startActivity(intent7);
                allianceButtonListener6.activity.finish();
                return;
        }
    }
}

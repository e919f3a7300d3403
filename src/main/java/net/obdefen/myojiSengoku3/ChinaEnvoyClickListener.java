/*
 * Drives the two buttons of the envoy event screen: one instance with mode 0 advances the event,
 * and one with any other mode shares it as plain text. The OK button reads the activity's
 * dialogPage and increments it on every click. On page 1 it grants item 26, records the gift in
 * the village history and reveals the share button wired to the activity's clickListenerB. On any
 * other page it opens VillageActivity and finishes the event. The share branch builds an
 * ACTION_SEND intent and shows it through a chooser.
 */
package net.obdefen.myojiSengoku3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

public final class ChinaEnvoyClickListener implements View.OnClickListener {
    /**
     * 0 selects the OK-button behaviour; every other value selects sharing, since the switch has
     * only case 0 and a default.
     */
    public final int mode;
    public final ChinaEnvoyActivity activity;

    public ChinaEnvoyClickListener(ChinaEnvoyActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Button nextButton = (Button) this.activity.findViewById(R.id.ok_button);
                // Only page 1 grants the gift. Every other page value leaves, so a click after the
                // gift (page 2) returns to the village.
                if (this.activity.dialogPage != 1) {
                    this.activity.startActivity(new Intent(this.activity, VillageActivity.class));
                    this.activity.finish();
                } else {
                    // The "music" preference defaults to "1", so music plays unless the player has
                    // stored another value.
                    if ((this.activity.bgm != null) && (this.activity.prefs.getString("music", "1").equals("1"))) {
                        this.activity.bgm.start();
                    }
                    HashMap item = this.activity.dbHelper.getItem(26);
                    // The item map read from the helper is recorded as used in the game database
                    // before its name is shown.
                    this.activity.gameDatabase.insertUsedItem(item);
                    TextView messageView = (TextView) this.activity.findViewById(R.id.eventText);
                    com.google.android.gms.internal.play_billing.x1_2.s(item, "item_name",
                            new StringBuilder("明の使者から"), "をもらいました！", messageView);
                    nextButton.setText("OK");
                    this.activity.findViewById(R.id.share_button).setVisibility(View.VISIBLE);
                    ((Button) this.activity.findViewById(R.id.share_button)).setOnClickListener(this.activity.clickListenerB);
                    // The history text matches the on-screen message and is stored with kind "27".
                    this.activity.gameDatabase.insertVillageHistory("明の使者から" + item.get("item_name")
                            + "をもらいました！", "27");
                }
                // Runs after both branches, so page 1 becomes 2 after the gift and the next click
                // takes the leave branch.
                this.activity.dialogPage++;
                return;
            default:
                try {
                    this.activity.getSharedPreferences(this.activity.getText(R.string.PrefName).toString(), 0);
                    Intent intent = new Intent().setAction("android.intent.action.SEND");
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", this.activity.getPackageName());
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", this.activity.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // find the Activity behind the context to report it as the caller
                    Context context = this.activity;
                    Activity callingActivity = null;
                    // Unwraps nested ContextWrappers until an Activity is found. If the chain ends
                    // at a context that is not a wrapper, callingActivity stays null and the
                    // calling-activity extras are skipped.
                    while (context instanceof ContextWrapper) {
                        if (context instanceof Activity) {
                            callingActivity = (Activity) context;
                            break;
                        }
                        context = ((ContextWrapper) context).getBaseContext();
                    }
                    if (callingActivity != null) {
                        ComponentName componentName = callingActivity.getComponentName();
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }
                    String subject = "【戦国村3】明から使者がやってきました #戦国村3";
                    intent.putExtra("android.intent.extra.SUBJECT", subject);
                    intent.putExtra("android.intent.extra.TEXT",
                            (CharSequence) (subject + " https://www.studio.example/landingpage/Sengoku3/"));
                    intent.setType("text/plain");
                    intent.setAction("android.intent.action.SEND");
                    intent.removeExtra("android.intent.extra.STREAM");
                    intent.setClipData(null);
                    // Clears bit 1, Intent.FLAG_GRANT_READ_URI_PERMISSION. With the stream extra
                    // and clip data removed, the intent carries only text.
                    intent.setFlags(intent.getFlags() & -2);
                    this.activity.startActivity(Intent.createChooser(intent, "共有"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
    }
}

/*
 * Handles the sunny day event's buttons by mode. Mode 0 is a two-step flow keyed on the activity's
 * step counter. At step 1 it records item 916 as used, updates the event text, reveals and wires
 * the share button, shows an info dialog, may start the weather music and logs a village history
 * row. At any other step it stamps lastEventTime, returns to VillageActivity, and shows the
 * interstitial if one is held. Every other mode shares a fixed sunny-day text through a chooser.
 */
package net.obdefen.myojiSengoku3;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

public final class SunnyDayClickListener implements View.OnClickListener {
    public final int mode;
    public final SunnyDayActivity activity;

    public SunnyDayClickListener(SunnyDayActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                SunnyDayActivity activity = this.activity;

                Button button = activity.findViewById(R.id.ok_button);
                // The click that finds step at 1 applies the effect. Every other value takes the
                // leave branch.
                if (activity.step == 1) {
                    HashMap m = new HashMap();
                    m = activity.masterDb.getItem(916);
                    // The item 916 row read from masterDb is written into saveDb as a used item.
                    activity.saveDb.insertUsedItem(m);

                    TextView tvk = activity.findViewById(R.id.eventText);
                    tvk.setText("本日晴天。1日間稲の生育速度が上がります。");
                    button.setText("OK");

                    // The second button appears only once the effect has been
                    // applied.
                    activity.findViewById(R.id.share_button).setVisibility(View.VISIBLE);
                    ((Button)activity.findViewById(R.id.share_button)).setOnClickListener(activity.secondListener);

                    // Unlike the event dialogs themed with AlertDialogCustom, this dialog uses the
                    // activity's own theme and stays cancellable. Its OK button gets a
                    // DismissDialogListener that holds the dialog.
                    Dialog dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.dialog);
                    dialog.setTitle(null);
                    TextView name = dialog.findViewById(R.id.title);
                    name.setText("");
                    TextView desc = dialog.findViewById(R.id.desc);
                    desc.setText("本日晴天につき、1日間稲の生育速度が上がります。");
                    Button btOk = dialog.findViewById(R.id.ok);
                    btOk.setOnClickListener(new DismissDialogListener(dialog, 20));
                    // A transparent window background leaves only the layout's own drawing visible
                    // behind the content.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    SharedPreferences sp = activity.getSharedPreferences(activity.getText(R.string.preference_key).toString(), Context.MODE_PRIVATE);
                    AudioManager am0 = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    am0.getRingerMode();
                    if (activity.weatherBgm != null) {
                        // Music plays only when weatherBgm exists and the music preference is "1".
                        // "1" is also the default when the key is absent.
                        if (sp.getString("music", "1").equals("1")) {
                            activity.weatherBgm.start();
                            activity.weatherBgm.setOnCompletionListener(new MusicCompletionListener(14));
                        }
                    }

                    // The history row is logged after the effect, text, dialog and music steps
                    // above.
                    activity.saveDb.insertVillageHistory("本日晴天！", "15");
                } else {
                    SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getText(R.string.preference_key).toString(), Context.MODE_PRIVATE).edit();

                    // commit() writes the timestamp synchronously, before VillageActivity starts.
                    editor.putLong("lastEventTime", System.currentTimeMillis());
                    editor.commit();

                    Intent i = new Intent(activity, VillageActivity.class);
                    activity.startActivity(i);
                    activity.finish();

                    // The interstitial is shown after finish() has been called, with the finishing
                    // activity as host. A null interstitialAd skips this step.
                    if (activity.interstitialAd != null) {
                        activity.interstitialAd.show(activity);
                    }
                }

                // Incremented on both branches, so every mode 0 click advances the flow.
                activity.step = activity.step + 1;
                break;
            default:
                try {
                    String txt = "【戦国村を作ろう3】本日晴天！稲の生育速度が上がります。 #戦国村3";
                    String uri = "https://www.studio.example/landingpage/Sengoku3/";
                    activity = this.activity;
                    Intent intent = new Intent().setAction("android.intent.action.SEND");
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // Contextを辿って呼び出し元のActivityを探す
                    Context context = activity;
                    Activity callingActivity;
                    // SunnyDayActivity is itself an Activity, so the loop stops on its first pass
                    // with callingActivity set.
                    while (true) {
                        if (!(context instanceof ContextWrapper)) {
                            callingActivity = null;
                            break;
                        }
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
                    intent.putExtra("android.intent.extra.SUBJECT", txt);
                    intent.putExtra("android.intent.extra.TEXT", (CharSequence) (txt + " " + uri));
                    intent.setType("text/plain");
                    intent.setAction("android.intent.action.SEND");
                    intent.removeExtra("android.intent.extra.STREAM");
                    intent.setClipData(null);
                    // Clearing bit 1 removes FLAG_GRANT_READ_URI_PERMISSION, which matches the
                    // stream extra and clip data removed above, so the chooser gets text only.
                    intent.setFlags(intent.getFlags() & ~1);
                    activity.startActivity(Intent.createChooser(intent, "共有"));
                } catch (Exception ex) {
                    // A failure while building or starting the share intent is printed, and the
                    // click ends there.
                    ex.printStackTrace();
                }
                break;
        }
    }
}

/*
 * Handles the two buttons of the office-appointment screen: mode 0 is a two-step OK button, and
 * any other mode shares the appointment. The OK button branches on ImperialActivity.clickCount,
 * which every mode-0 click increments. When the count is 1, the click shows the appointment text,
 * reveals the share button wired to the activity's secondListener, logs the appointment and starts
 * the music if it is enabled. Any other count records the event time in both the preferences and
 * the database, then opens VillageActivity and finishes this screen.
 */
package net.obdefen.myojiSengoku3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class ImperialButtonListener implements View.OnClickListener {
    /**
     * Owning screen, which supplies the views, officeTitle, clickCount, bgm and the history
     * database.
     */
    public final ImperialActivity activity;
    public final int mode;

    public ImperialButtonListener(ImperialActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                // First click announces the appointment, the next one returns to the village
                ImperialActivity act = activity;
                Button nextButton = act.findViewById(R.id.ok_button);
                // With clickCount 1 this click announces the appointment and the count becomes 2,
                // so the next click takes the leave branch.
                if (act.clickCount == 1) {
                    TextView title = act.findViewById(R.id.eventText);
                    String ceremonyText = "官位「" + act.officeTitle + "」に任命されました！";
                    title.setText(ceremonyText);
                    nextButton.setText("OK");
                    View button2 = act.findViewById(R.id.share_button);
                    button2.setVisibility(View.VISIBLE);
                    Button button2Ref = act.findViewById(R.id.share_button);
                    button2Ref.setOnClickListener(act.secondListener);
                    Sengoku3Database eventLogger = act.secondaryDatabaseHelper;
                    String eventText = "「" + act.officeTitle + "」に任命されました！";
                    // The history entry uses type code "13", the same code the Asia result dialogs
                    // log with.
                    eventLogger.insertVillageHistory(eventText, "13");
                    AudioManager audioMgr = (AudioManager) act.getSystemService("audio");
                    int ringerMode = audioMgr.getRingerMode();
                    CharSequence settingsName = act.getText(R.string.settings);
                    SharedPreferences prefs = act.getSharedPreferences(settingsName.toString(), android.content.Context.MODE_PRIVATE);
                    // The music setting defaults to "1" when unset, so music plays unless it was
                    // turned off, and a null bgm skips playback.
                    if (act.bgm != null && prefs.getString("music", "1").equals("1")) {
                        act.bgm.start();
                        MediaPlayer mp = act.bgm;
                        MediaPlayer.OnCompletionListener listener = new MusicCompletionListener(6);
                        mp.setOnCompletionListener(listener);
                    }
                } else {
                    CharSequence settingsName = act.getText(R.string.settings);
                    SharedPreferences prefs = act.getSharedPreferences(settingsName.toString(), android.content.Context.MODE_PRIVATE);
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    long timeValue = System.currentTimeMillis();
                    // lastEventTime and imperialTime come from two separate clock reads, so they
                    // can differ by a few milliseconds.
                    prefsEditor.putLong("lastEventTime", timeValue);
                    prefsEditor.commit();
                    Sengoku3Database eventLogger = act.secondaryDatabaseHelper;
                    long timeMs = System.currentTimeMillis();
                    String timeStr = Long.toString(timeMs);
                    // The database keeps the time as a decimal string of epoch milliseconds.
                    eventLogger.saveDefault("imperialTime", timeStr);
                    Intent intent = new Intent(act, VillageActivity.class);
                    act.startActivity(intent);
                    act.finish();
                }
                // The count rises after both branches, including after finish() has been called.
                act.clickCount++;
                return;
            }
            default: {
                // Share the appointment through the system chooser
                ImperialActivity act = activity;
                try {
                    CharSequence settingsName = act.getText(R.string.settings);
                    SharedPreferences prefs = act.getSharedPreferences(settingsName.toString(), android.content.Context.MODE_PRIVATE);
                    String shareText = "【戦国村3】官位「" + act.officeTitle + "」に任命されました #戦国村3";
                    String shareTextWithUrl = shareText + " https://www.game-studio.example/landingpage/Sengoku3/";
                    Intent intentShare = new Intent().setAction("android.intent.action.SEND");
                    intentShare.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", act.getPackageName());
                    intentShare.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", act.getPackageName());
                    intentShare.addFlags(0x00080000);
                    Activity findActivity = null;
                    android.content.Context ctx = act;
                    // Unwraps ContextWrapper layers until an Activity is found; a plain Context
                    // ends the search with nothing found.
                    while (true) {
                        if (ctx instanceof ContextWrapper) {
                            if (ctx instanceof Activity) {
                                findActivity = (Activity) ctx;
                                break;
                            }
                            ctx = ((ContextWrapper) ctx).getBaseContext();
                        } else {
                            break;
                        }
                    }
                    if (findActivity != null) {
                        ComponentName componentName = findActivity.getComponentName();
                        intentShare.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        intentShare.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }
                    intentShare.putExtra("android.intent.extra.SUBJECT", shareText);
                    intentShare.putExtra("android.intent.extra.TEXT", (CharSequence) shareTextWithUrl);
                    intentShare.setType("text/plain");
                    intentShare.setAction("android.intent.action.SEND");
                    // Removing the stream and clip data and clearing the read-URI grant flag keeps
                    // this share to plain text, with no URI access granted.
                    intentShare.removeExtra("android.intent.extra.STREAM");
                    intentShare.setClipData(null);
                    int flags = intentShare.getFlags();
                    int mask = ~Intent.FLAG_GRANT_READ_URI_PERMISSION;
                    intentShare.setFlags(flags & mask);
                    String chooserTitle = "共有";
                    Intent shareIntent = Intent.createChooser(intentShare, chooserTitle);
                    act.startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

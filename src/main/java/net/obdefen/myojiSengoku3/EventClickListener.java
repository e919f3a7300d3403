/*
 * Handles clicks for NoActivity in one of two ways, chosen by kind. Kind 0 drives the event screen
 * through NoActivity.phase. At phase 1 it announces the result, logs it, and recomputes
 * satisfaction from gameDb. When the hundreds level changes, it advances missions, stores
 * satisfactionLevel and shows an item reward or a level-up alert. At any other phase it saves
 * lastEventTime and moves to VillageActivity. Every other kind builds a plain-text share intent
 * about the event and opens a chooser. The listener reads and writes NoActivity's phase, points,
 * databases and preferences directly.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;


public final class EventClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so one instance always performs the same action.
     */
    public final int kind;
    public final NoActivity activity;

    public EventClickListener(NoActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch(this.kind) {
            case 0: {
                NoActivity noActivity = this.activity;
                Button button = (Button)noActivity.findViewById(R.id.ok_button);
                // Phase 1 shows the outcome, and every other phase value takes the exit branch.
                // Phase is incremented after either branch, so the click after a phase 1 click
                // exits.
                if (noActivity.phase == 1) {
                    // Background music resumes only when a player exists and the music preference
                    // is "1", which is also the default when the key is unset.
                    if (noActivity.bgmPlayer != null && noActivity.prefs.getString("music", "1").equals("1")) {
                        noActivity.bgmPlayer.start();
                    }

                    ((TextView)noActivity.findViewById(R.id.eventText)).setText("能会により、村人の満足度が上がりました");
                    button.setText("OK");
                    noActivity.findViewById(R.id.share_button).setVisibility(View.VISIBLE);
                    ((Button)noActivity.findViewById(R.id.share_button)).setOnClickListener(noActivity.optionClickListener);
                    noActivity.gameDb.insertVillageHistory("村で能会が開かれました", "27");
                    // The new satisfaction is the count of satisfaction buildings plus the summed
                    // effect of used items, while points is taken as the previous value. Both
                    // become levels by integer division by 100; e.g. points 250 gives level 2 and
                    // satisfaction 310 gives level 3.
                    int satisfaction = noActivity.gameDb.countSatisfactionBuildings();
                    satisfaction += noActivity.gameDb.getUsedItemEffectSum();
                    int oldLevel = noActivity.points / 100;
                    int newLevel = satisfaction / 100;
                    if (oldLevel != newLevel) {
                        SharedPreferences prefs = noActivity.getSharedPreferences(noActivity.getText(R.string.file_main).toString(), 0);
                        SharedPreferences.Editor editor = prefs.edit();

                        // Calls advanceMission once for each level gained, so a rise from 2 to 5
                        // makes three calls; when the new level is not higher, the body never
                        // runs.
                        for(int level = noActivity.points / 100; level < newLevel; ++level) {
                            noActivity.gameDb.advanceMission(10, 0);
                        }

                        // An item is given when the new level is a multiple of 3 above the stored
                        // satisfactionLevel, or when the level jumped by three or more at once.
                        // E.g. 2 to 3 with a stored 2 rewards, 3 to 4 does not, and 4 to 7 rewards
                        // through the jump test.
                        if (newLevel % 3 == 0 && newLevel > prefs.getInt("satisfactionLevel", 0) || noActivity.points / 100 <= newLevel - 3) {
                            // Math.random() is below 1, so the cast yields an item id from 17 to
                            // 22 inclusive, each equally likely.
                            int itemId = (int)(Math.random() * 6.0D + 17.0D);
                            HashMap item = noActivity.countryDb.getItem(itemId);
                            noActivity.gameDb.incrementItemCount(item);
                            Dialog dialog = new Dialog(noActivity);
                            dialog.setContentView(R.layout.dialog_item_get);
                            dialog.setTitle("満足度");
                            ((TextView)dialog.findViewById(R.id.title_txt)).setText("");
                            TextView footer = (TextView)dialog.findViewById(R.id.message_txt);
                            com.google.android.gms.internal.play_billing.x1_2.s(item, "item_name", StringUtil.wrapNumber(newLevel, "村人の満足度レベルが", "に上がり、"), "を手に入れました！", footer);

                            try {
                                ImageView imageView = (ImageView)dialog.findViewById(R.id.item_image);
                                String dir;
                                // The image folder depends on item_kind. Kinds 2 and 3 share one
                                // folder, while kinds 1, 4 and 5 each have their own. Any other
                                // kind loads straight from the files directory.
                                if (item.get("item_kind").toString().equals("1")) {
                                    dir = "/item/1/";
                                } else if (item.get("item_kind").toString().equals("2") || item.get("item_kind").toString().equals("3")) {
                                    dir = "/item/2/";
                                } else if (item.get("item_kind").toString().equals("4")) {
                                    dir = "/item/4/";
                                } else if (item.get("item_kind").toString().equals("5")) {
                                    dir = "/item/5/";
                                } else {
                                    dir = "";
                                }

                                File file = new File(noActivity.getFilesDir() + dir + item.get("item_image").toString());
                                // Kind 4 items load a variant file with _1 before the extension,
                                // e.g. a.png becomes a_1.png.
                                if (item.get("item_kind").toString().equals("4")) {
                                    file = new File(noActivity.getFilesDir() + dir + item.get("item_image").toString().replace(".png", "_1.png"));
                                }

                                // Picasso scales the image to fit the view without cropping. Any
                                // failure in this block, such as a missing item_kind or item_image
                                // key, is swallowed so the dialog still opens without a picture.
                                RequestCreator request = Picasso.get().load(file);
                                request.fit();
                                request.centerInside();
                                request.into(imageView);
                            } catch (Exception e) {
                                // the item image is optional
                            }

                            dialog.findViewById(R.id.complete_btn).setOnClickListener(new DismissDialogListener(dialog, 9));
                            com.google.android.gms.internal.play_billing.x1_2.k(0, dialog.getWindow(), dialog);
                            // commit writes synchronously, so the stored level is in place before
                            // the reward check of any later event.
                            editor.putInt("satisfactionLevel", newLevel);
                            editor.commit();
                            noActivity.gameDb.insertVillageHistory(StringUtil.wrapNumber(newLevel, "村人の満足度レベルが", "に上がり、").append(item.get("item_name")).append("を手に入れました！").toString(), "20");
                        } else {
                            (new AlertDialog.Builder(new ContextThemeWrapper(noActivity, R.style.AlertDialogCustom))).setTitle("満足度").setMessage("村人の満足度レベルが" + newLevel + "に上がりました！").setNegativeButton("OK", null).show().setCanceledOnTouchOutside(false);
                            editor.putInt("satisfactionLevel", newLevel);
                            editor.commit();
                            noActivity.gameDb.insertVillageHistory("村人の満足度レベルが" + newLevel + "に上がりました！", "20");
                        }
                    }
                } else {
                    // Any phase other than 1 stamps lastEventTime with the current wall-clock
                    // milliseconds, then replaces this screen with VillageActivity.
                    SharedPreferences.Editor editor = noActivity.getSharedPreferences(noActivity.getText(R.string.file_main).toString(), 0).edit();
                    editor.putLong("lastEventTime", System.currentTimeMillis());
                    editor.commit();
                    noActivity.startActivity(new Intent(noActivity, VillageActivity.class));
                    noActivity.finish();
                }

                ++noActivity.phase;
                break;
            }
            // Builds the share intent by hand, putting the calling package and, when found, the
            // calling activity under both the androidx and the older support-library extra keys.
            default: {
                Context context = this.activity;

                try {
                    // The subject embeds the surname saved under myoji, or an empty string if
                    // unset. The shared text is the subject followed by the landing page address.
                    String subject = "【戦国村を作ろう3】" + context.getSharedPreferences(context.getText(R.string.file_main).toString(), 0).getString("myoji", "") + "村で能会が開かれました。" + " #戦国村3";
                    String text = subject + " https://www.game-studio.example/landingpage/Sengoku3/";
                    Intent intent = new Intent().setAction("android.intent.action.SEND");
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    Context baseContext = context;
                    Activity callingActivity = null;

                    // find the Activity behind the context wrappers
                    while(true) {
                        // Stops at the first context that is not a wrapper. The Activity test
                        // comes second because an Activity is itself a ContextWrapper; otherwise
                        // the walk steps to the wrapped base context.
                        if (!(baseContext instanceof ContextWrapper)) {
                            break;
                        }

                        if (baseContext instanceof Activity) {
                            callingActivity = (Activity)baseContext;
                            break;
                        }

                        baseContext = ((ContextWrapper)baseContext).getBaseContext();
                    }

                    // callingActivity stays null when the chain holds no Activity, and then the
                    // calling-activity extras are left out.
                    if (callingActivity != null) {
                        ComponentName componentName = callingActivity.getComponentName();
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }

                    intent.putExtra("android.intent.extra.SUBJECT", subject);
                    intent.putExtra("android.intent.extra.TEXT", (CharSequence)text);
                    intent.setType("text/plain");
                    intent.setAction("android.intent.action.SEND");
                    // Makes this a text-only share: any stream extra and clip data are removed,
                    // and the & -2 mask clears bit 0, FLAG_GRANT_READ_URI_PERMISSION.
                    intent.removeExtra("android.intent.extra.STREAM");
                    intent.setClipData(null);
                    intent.setFlags(intent.getFlags() & -2);
                    // Failures to build or start the chooser are printed, and the click then does
                    // nothing further.
                    context.startActivity(Intent.createChooser(intent, "共有"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}

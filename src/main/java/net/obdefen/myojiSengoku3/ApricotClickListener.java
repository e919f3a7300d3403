/*
 * Handles clicks on the ApricotActivity event screen, with the behaviour chosen by the mode passed
 * in. In mode 0, a tap while the activity's own mode is 1 loads item 909 and adds it to the stored
 * item counts. It then shows the result in the event text and in an item dialog, may start
 * background music and records a village history entry. A tap at any other activity mode saves
 * lastEventTime and leaves for VillageActivity. Any other listener mode shares a plain-text
 * message built from the same itemMap, so every step reads and writes the activity's fields
 * directly.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;


import java.io.File;
import java.util.HashMap;

public final class ApricotClickListener implements View.OnClickListener {
    /**
     * Screen whose views, databases, itemMap, bgmPlayer and mode counter this listener reads and
     * changes.
     */
    final ApricotActivity activity;
    /**
     * 0 runs the OK-button flow; every other value runs the share flow.
     */
    final int mode;

    public ApricotClickListener(ApricotActivity apricotActivity, int i) {
        this.mode = i;
        this.activity = apricotActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Activity baseContext;
        int i = this.mode;
        ApricotActivity apricotActivity = this.activity;
        switch (i) {
            case 0:
                TextView textView = (Button) apricotActivity.findViewById(R.id.ok_button);
                if (apricotActivity.mode == 1) {
                    apricotActivity.itemMap = new HashMap<>();
                    // Replaces itemMap with the row for item 909; the dialog image, the history
                    // text and the later share message all read item_name, item_kind or item_image
                    // from this map.
                    apricotActivity.itemMap = apricotActivity.gameDb.getItem(909);
                    // The condition is evaluated on every pass, so if addItem changes
                    // stateDb.countBuildingsForItem(676), the number of items added changes too. A count of 0
                    // adds none; a count of 3 adds three.
                    for (int i2 = 0; i2 < apricotActivity.stateDb.countBuildingsForItem(676); i2++) {
                        apricotActivity.stateDb.incrementItemCount(apricotActivity.itemMap);
                    }
                    TextView textView2 = (TextView) apricotActivity.findViewById(R.id.eventText);
                    // The same message goes into the screen's event text here and into the
                    // dialog's message further down.
                    x1_2.s(apricotActivity.itemMap, "item_name", new StringBuilder("村人から"), "をもらいました！", textView2);
                    textView.setText("OK");
                    // The share button stays hidden until the item has been given, so sharing can
                    // only start once itemMap holds the item.
                    apricotActivity.findViewById(R.id.share_button).setVisibility(View.VISIBLE);
                    ((Button) apricotActivity.findViewById(R.id.share_button)).setOnClickListener(apricotActivity.secondaryClickListener);
                    Dialog dialog = new Dialog(apricotActivity);
                    dialog.setContentView(R.layout.dialog_item_get);
                    dialog.setTitle((CharSequence) null);
                    ((TextView) dialog.findViewById(R.id.title_txt)).setText("");
                    textView2 = (TextView) dialog.findViewById(R.id.message_txt);
                    x1_2.s(apricotActivity.itemMap, "item_name", new StringBuilder("村人から"), "をもらいました！", textView2);
                    // Any exception while building the image path or loading it, such as a missing
                    // item_kind or item_image key, skips only the picture; the dialog is still
                    // wired and shown below.
                    try {
                        String path = "";
                        ImageView imageView = (ImageView) dialog.findViewById(R.id.item_image);
                        // Kind 1 uses folder 1, kinds 2 and 3 share folder 2, and kinds 4 and 5
                        // use their own folders; any other kind leaves path empty, so the file
                        // name is joined to getFilesDir() with nothing between them.
                        if (apricotActivity.itemMap.get("item_kind").toString().equals("1")) {
                            path = "/item/1/";
                        } else if (apricotActivity.itemMap.get("item_kind").toString().equals("2") || apricotActivity.itemMap.get("item_kind").toString().equals("3")) {
                            path = "/item/2/";
                        } else if (apricotActivity.itemMap.get("item_kind").toString().equals("4")) {
                            path = "/item/4/";
                        } else if (apricotActivity.itemMap.get("item_kind").toString().equals("5")) {
                            path = "/item/5/";
                        }
                        File file = new File(apricotActivity.getFilesDir() + path + apricotActivity.itemMap.get("item_image").toString());
                        // Kind 4 uses a variant image: for example "castle.png" becomes
                        // "castle_1.png". String.replace changes every ".png" in the name, not
                        // only the last one.
                        if (apricotActivity.itemMap.get("item_kind").toString().equals("4")) {
                            file = new File(apricotActivity.getFilesDir() + path + apricotActivity.itemMap.get("item_image").toString().replace(".png", "_1.png"));
                        }
                        // Picasso loads the file off the UI thread; fit() with centerCrop() scales
                        // it to fill the ImageView's measured bounds and crops the overflow.
                        RequestCreator imageRequestF = Picasso.get().load(file);
                        imageRequestF.fit();
                        imageRequestF.centerCrop();
                        imageRequestF.into(imageView);
                    } catch (Exception unused) {
                    }
                    // The dialog's complete button only dismisses the dialog.
                    dialog.findViewById(R.id.complete_btn).setOnClickListener(new DialogDismissListener2(dialog, 0));
                    // Colour 0 is fully transparent, so only the layout's own background shows
                    // around the dialog content.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();
                    SharedPreferences sharedPreferences = apricotActivity.getSharedPreferences(apricotActivity.getText(R.string.sharedPreferencesModeTwoOrMore).toString(), 0);
                    ((AudioManager) apricotActivity.getSystemService("audio")).getRingerMode();
                    // The "music" preference defaults to "1", so a player that exists plays unless
                    // the user has stored another value.
                    if (apricotActivity.bgmPlayer != null && sharedPreferences.getString("music", "1").equals("1")) {
                        apricotActivity.bgmPlayer.start();
                        apricotActivity.bgmPlayer.setOnCompletionListener(new MusicCompletionListener(0));
                    }
                    // Stores the same message as the dialog with type "15" in the village history.
                    apricotActivity.stateDb.insertVillageHistory("村人から" + ((Object) apricotActivity.itemMap.get("item_name")) + "をもらいました！", "15");
                } else {
                    SharedPreferences sharedPreferences2 = apricotActivity.getSharedPreferences(apricotActivity.getText(R.string.sharedPreferencesModeTwoOrMore).toString(), 0);
                    SharedPreferences.Editor editorEdit = sharedPreferences2.edit();
                    // Saves the time of leaving, in milliseconds since the epoch; commit() writes
                    // it synchronously before VillageActivity starts.
                    editorEdit.putLong("lastEventTime", System.currentTimeMillis());
                    editorEdit.commit();
                    apricotActivity.startActivity(new Intent(apricotActivity, (Class<?>) VillageActivity.class));
                    // Finishing removes this screen from the back stack, so Back from
                    // VillageActivity does not show the event again.
                    apricotActivity.finish();
                }
                apricotActivity.mode++;
                break;
            default:
                // Share flow: reads item_name from itemMap, so a null itemMap throws here and ends
                // up in the catch below.
                try {
                    String subject = "【戦国村を作ろう3】村人から" + apricotActivity.itemMap.get("item_name") + "をもらいました！ #戦国村3";
                    // The shared text is the subject followed by a space and a landing-page
                    // address.
                    String text = subject + " https://www.studio.example/landingpage/Sengoku3/";
                    Intent component = new Intent().setAction("android.intent.action.SEND");
                    component.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", apricotActivity.getPackageName());
                    component.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", apricotActivity.getPackageName());
                    // FLAG_ACTIVITY_NEW_DOCUMENT asks for the receiving activity to open as its
                    // own task in Recents.
                    component.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // Find the Activity behind the context to report it as the calling activity.
                    Context context = apricotActivity;
                    // Unwraps ContextWrapper layers through getBaseContext() until an Activity or
                    // a non-wrapper is reached; since apricotActivity is already an Activity, the
                    // first pass stops at it.
                    while (true) {
                        if (context instanceof ContextWrapper) {
                            if (context instanceof Activity) {
                                baseContext = (Activity) context;
                                break;
                            } else {
                                context = ((ContextWrapper) context).getBaseContext();
                            }
                        } else {
                            baseContext = null;
                            break;
                        }
                    }
                    // The calling-activity extras are added only when an Activity was found.
                    if (baseContext != null) {
                        ComponentName componentName = baseContext.getComponentName();
                        component.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        component.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }
                    component.putExtra("android.intent.extra.SUBJECT", subject);
                    component.putExtra("android.intent.extra.TEXT", (CharSequence) text);
                    component.setType("text/plain");
                    component.setAction("android.intent.action.SEND");
                    // No file is shared, so any stream extra and clip data are removed.
                    component.removeExtra("android.intent.extra.STREAM");
                    component.setClipData(null);
                    // AND with -2 clears bit 1, Intent.FLAG_GRANT_READ_URI_PERMISSION, because no
                    // content URI is attached.
                    component.setFlags(component.getFlags() & (-2));
                    // Shows the system chooser titled "共有" rather than opening one app directly.
                    apricotActivity.startActivity(Intent.createChooser(component, "共有"));
                    break;
                } catch (Exception e) {
                    // Failures are only printed to the log; the user sees nothing.
                    e.printStackTrace();
                    break;
                }
        }
    }
}

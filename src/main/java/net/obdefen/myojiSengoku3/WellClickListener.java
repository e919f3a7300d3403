/*
 * Drives the well event screen's two buttons: mode 0 advances the event, and any other mode shares
 * it. The OK button reads and increments the activity's screenState. On state 1 it loads item 904
 * into the activity's valueMap, adds one of it per building counted for 693, shows the gift on
 * screen and in an image dialog, plays a sound if music is enabled and logs the gift with kind
 * "15". On other states it stores the current time as lastEventTime, returns to the village and
 * shows a loaded interstitial ad. Sharing reads the item name from valueMap, which the state-1
 * branch has filled before it reveals the share button.
 */
package net.obdefen.myojiSengoku3;

import com.google.android.gms.ads.interstitial.InterstitialAd;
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

import java.io.File;
import java.util.HashMap;


public final class WellClickListener implements View.OnClickListener {
    public final int mode;
    public final WellActivity activity;

    public WellClickListener(WellActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Button nextButton = (Button) this.activity.findViewById(R.id.ok_button);
                // Only state 1 grants the gift. Every other state records lastEventTime and
                // leaves.
                if (this.activity.screenState != 1) {
                    SharedPreferences.Editor editor = this.activity.getSharedPreferences(this.activity.getText(R.string.PrefName).toString(), 0).edit();
                    editor.putLong("lastEventTime", System.currentTimeMillis());
                    editor.commit();
                    this.activity.startActivity(new Intent(this.activity, VillageActivity.class));
                    this.activity.finish();
                    InterstitialAd interstitialAd = this.activity.interstitialAd;
                    if (interstitialAd != null) {
                        interstitialAd.show(this.activity);
                    }
                } else {
                    this.activity.valueMap = new HashMap<>();
                    this.activity.valueMap = this.activity.primaryDatabase.getItem(904);
                    // The count is evaluated before each iteration. With three such buildings the
                    // item count rises by three, and with none the message still appears but
                    // nothing is added.
                    for (int i = 0; i < this.activity.secondaryDatabase.countBuildingsForItem(693); i++) {
                        this.activity.secondaryDatabase.incrementItemCount(this.activity.valueMap);
                    }
                    TextView messageView = (TextView) this.activity.findViewById(R.id.eventText);
                    com.google.android.gms.internal.play_billing.x1_2.s(this.activity.valueMap, "item_name",
                            new StringBuilder("村人から"), "をもらいました！", messageView);
                    nextButton.setText("OK");
                    this.activity.findViewById(R.id.share_button).setVisibility(View.VISIBLE);
                    ((Button) this.activity.findViewById(R.id.share_button)).setOnClickListener(this.activity.secondClickListener);
                    Dialog dialog = new Dialog(this.activity);
                    dialog.setContentView(R.layout.dialog_item_get);
                    dialog.setTitle(null);
                    TextView titleView = (TextView) dialog.findViewById(R.id.title_txt);
                    String itemDir = "";
                    titleView.setText("");
                    TextView dialogMessageView = (TextView) dialog.findViewById(R.id.message_txt);
                    com.google.android.gms.internal.play_billing.x1_2.s(this.activity.valueMap, "item_name",
                            new StringBuilder("村人から"), "をもらいました！", dialogMessageView);
                    try {
                        ImageView imageView = (ImageView) dialog.findViewById(R.id.item_image);
                        // Kind 1 uses /item/1/, kinds 2 and 3 share /item/2/, and kinds 4 and 5
                        // have their own folders. Other kinds, including 6, get an empty folder,
                        // so the file is looked up directly in the files directory.
                        if (this.activity.valueMap.get("item_kind").toString().equals("1")) {
                            itemDir = "/item/1/";
                        } else if ((!this.activity.valueMap.get("item_kind").toString().equals("2"))
                                && (!this.activity.valueMap.get("item_kind").toString().equals("3"))) {
                            if (this.activity.valueMap.get("item_kind").toString().equals("4")) {
                                itemDir = "/item/4/";
                            } else if (this.activity.valueMap.get("item_kind").toString().equals("5")) {
                                itemDir = "/item/5/";
                            }
                        } else {
                            itemDir = "/item/2/";
                        }
                        // The folder strings start with "/" because concatenating the File from
                        // getFilesDir() adds no trailing separator.
                        File imageFile = new File(this.activity.getFilesDir() + itemDir + this.activity.valueMap.get("item_image").toString());
                        // kind 4 items use the "_1" variant of their image
                        if (this.activity.valueMap.get("item_kind").toString().equals("4")) {
                            imageFile = new File(this.activity.getFilesDir() + itemDir
                                    + this.activity.valueMap.get("item_image").toString().replace(".png", "_1.png"));
                        }
                        // Picasso loads the file asynchronously, scaled to fit inside the view. A
                        // missing file leaves the view empty rather than throwing here.
                        RequestCreator request = Picasso.get().load(imageFile);
                        request.fit();
                        request.centerInside();
                        request.into(imageView);
                    } catch (Exception e) {
                        // the dialog is shown without an image if it cannot be loaded
                    }
                    dialog.findViewById(R.id.complete_btn).setOnClickListener(new DismissDialogListener(dialog, 8));
                    // Color 0 is fully transparent, so only the dialog layout is visible, not the
                    // default window frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();
                    SharedPreferences sharedPreferences = this.activity.getSharedPreferences(this.activity.getText(R.string.PrefName).toString(), 0);
                    ((AudioManager) this.activity.getSystemService("audio")).getRingerMode();
                    if ((this.activity.soundPlayer != null) && (sharedPreferences.getString("music", "1").equals("1"))) {
                        this.activity.soundPlayer.start();
                        this.activity.soundPlayer.setOnCompletionListener(new MusicCompletionListener(18));
                    }
                    // Kind "15" here, unlike the "27" and "20" entries the other event screens
                    // write.
                    this.activity.secondaryDatabase.insertVillageHistory("村人から" + this.activity.valueMap.get("item_name")
                            + "をもらいました！", "15");
                }
                // Runs after both branches, so state 1 becomes 2 and the next OK click leaves the
                // event.
                this.activity.screenState++;
                return;
            default:
                try {
                    // valueMap is only filled in the state-1 branch, which also reveals the share
                    // button, so the name is available when this runs.
                    String subject = "【戦国村を作ろう3】村人から" + this.activity.valueMap.get("item_name")
                            + "をもらいました！ #戦国村3";
                    String text = subject + " https://www.studio.example/landingpage/Sengoku3/";
                    Intent intent = new Intent().setAction("android.intent.action.SEND");
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", this.activity.getPackageName());
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", this.activity.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // find the Activity behind the context to report it as the caller
                    Context context = this.activity;
                    Activity callingActivity = null;
                    // Unwraps nested ContextWrappers until an Activity is found. If none is found,
                    // the calling-activity extras are skipped.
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
                    intent.putExtra("android.intent.extra.SUBJECT", subject);
                    intent.putExtra("android.intent.extra.TEXT", (CharSequence) text);
                    intent.setType("text/plain");
                    intent.setAction("android.intent.action.SEND");
                    intent.removeExtra("android.intent.extra.STREAM");
                    intent.setClipData(null);
                    // Clears bit 1, Intent.FLAG_GRANT_READ_URI_PERMISSION. With the stream extra
                    // and clip data removed, only text is shared.
                    intent.setFlags(intent.getFlags() & -2);
                    this.activity.startActivity(Intent.createChooser(intent, "共有"));
                } catch (Exception e) {
                    // Any failure while building or starting the share is logged, and the click
                    // then does nothing.
                    e.printStackTrace();
                }
                return;
        }
    }
}

/*
 * Handles clicks on the fishing event screen, and the int action picks what happens: action 0
 * drives the OK button and any other action shares the result as text. The OK path reads and
 * advances the activity's stage counter. A click at stage 1 gives the player an item, stores it,
 * shows a dialog and plays music, and the following click returns to the village screen. The share
 * path reads the item name from the activity's fishingSpot map, which the give step fills.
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

import java.io.File;
import java.util.HashMap;

public final class ItemClickHandler implements View.OnClickListener {
    /**
     * 0 selects the OK-button flow; every other value selects sharing.
     */
    public final int action;
    public final FishActivity activity;

    public ItemClickHandler(FishActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        FishActivity fishActivity;
        String itemDir = "";
        switch(this.action) {
            case 0: {
                fishActivity = this.activity;
                Button okButton = ((Button)fishActivity.findViewById(R.id.ok_button));
                // Any stage other than 1 leaves the event: the time is saved as lastEventTime, the
                // village screen opens, this one finishes, and an interstitial is shown only if
                // one has loaded.
                if(fishActivity.stage != 1) {
                    SharedPreferences.Editor editor = fishActivity.getSharedPreferences(fishActivity.getText(R.string.PrefName).toString(), 0).edit();
                    // commit writes synchronously, so the time is stored before the activity
                    // switch.
                    editor.putLong("lastEventTime", System.currentTimeMillis());
                    editor.commit();
                    fishActivity.startActivity(new Intent(fishActivity, VillageActivity.class));
                    fishActivity.finish();
                    if(fishActivity.interstitialAd != null) {
                        fishActivity.interstitialAd.show(fishActivity);
                    }
                }
                else {
                    // Stage 1 gives item 853: its row becomes fishingSpot and its count is raised
                    // in the player's state.
                    fishActivity.fishingSpot = new HashMap();
                    fishActivity.fishingSpot = fishActivity.gameDatabase.getItem(853);
                    fishActivity.stateDatabase.incrementItemCount(fishActivity.fishingSpot);
                    TextView messageView = (TextView)fishActivity.findViewById(R.id.eventText);
                    StringBuilder message = new StringBuilder("村人から");
                    message.append(fishActivity.fishingSpot.get("item_name").toString());
                    message.append("をもらいました！");
                    messageView.setText(message.toString());
                    okButton.setText("OK");
                    // The share button appears only after the gift, and it gets the activity's
                    // closeButtonListener.
                    fishActivity.findViewById(R.id.share_button).setVisibility(View.VISIBLE);
                    ((Button)fishActivity.findViewById(R.id.share_button)).setOnClickListener(fishActivity.closeButtonListener);
                    Dialog dialog = new Dialog(fishActivity);
                    dialog.setContentView(R.layout.dialog_item_get);
                    dialog.setTitle(null);
                    ((TextView)dialog.findViewById(R.id.title_txt)).setText("");
                    ((TextView)dialog.findViewById(R.id.message_txt)).setText(("村人から" + fishActivity.fishingSpot.get("item_name").toString() + "をもらいました！"));
                    // Failures while building the picture, such as a missing item_kind or
                    // item_image key, are caught so the dialog still shows.
                    try {
                        ImageView itemImage = (ImageView)dialog.findViewById(R.id.item_image);
                        // Kinds 2 and 3 share one folder, and a kind outside 1 to 5 adds no folder
                        // between the files dir and the image name.
                        if(fishActivity.fishingSpot.get("item_kind").toString().equals("1")) {
                            itemDir = "/item/1/";
                        }
                        else if(fishActivity.fishingSpot.get("item_kind").toString().equals("2")
                                || fishActivity.fishingSpot.get("item_kind").toString().equals("3")) {
                            itemDir = "/item/2/";
                        }
                        else if(fishActivity.fishingSpot.get("item_kind").toString().equals("4")) {
                            itemDir = "/item/4/";
                        }
                        else if(fishActivity.fishingSpot.get("item_kind").toString().equals("5")) {
                            itemDir = "/item/5/";
                        }

                        File imageFile = new File(fishActivity.getFilesDir() + itemDir + fishActivity.fishingSpot.get("item_image").toString());
                        File shownFile;
                        // Kind 4 items use their "_1" image variant.
                        if(fishActivity.fishingSpot.get("item_kind").toString().equals("4")) {
                            StringBuilder path = new StringBuilder();
                            path.append(fishActivity.getFilesDir());
                            path.append(itemDir);
                            // For example, "a.png" becomes "a_1.png"; replace changes every ".png"
                            // in the name.
                            path.append(fishActivity.fishingSpot.get("item_image").toString().replace(".png", "_1.png"));
                            shownFile = new File(path.toString());
                        }
                        else {
                            shownFile = imageFile;
                        }
                        // Picasso loads the file and scales it to the view's measured size without
                        // cropping.
                        RequestCreator request = Picasso.get().load(shownFile);
                        request.fit();
                        request.centerInside();
                        request.into(itemImage);
                    }
                    catch(Exception e) {
                    }

                    dialog.findViewById(R.id.complete_btn).setOnClickListener(new DialogDismissListener2(dialog, 16));
                    // A colour of 0 is fully transparent, so only the layout's own drawing shows
                    // around the dialog.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();
                    SharedPreferences preferences = fishActivity.getSharedPreferences(fishActivity.getText(R.string.PrefName).toString(), 0);
                    ((AudioManager)fishActivity.getSystemService("audio")).getRingerMode();
                    // Music plays only when a player exists and the music preference is "1", which
                    // is also the default when the preference is unset.
                    if(fishActivity.mp != null && preferences.getString("music", "1").equals("1")) {
                        fishActivity.mp.start();
                        fishActivity.mp.setOnCompletionListener(new MusicCompletionListener(2));
                    }

                    StringBuilder history = new StringBuilder("村人から");
                    history.append(fishActivity.fishingSpot.get("item_name"));
                    history.append("をもらいました！");
                    // The same message is also written to the village history with the code "15".
                    fishActivity.stateDatabase.insertVillageHistory(history.toString(), "15");
                }

                // stage advances after either branch, so a click at stage 1 moves it to 2 and the
                // next click takes the leaving branch.
                fishActivity.stage++;
                break;
            }
            default: {
                fishActivity = this.activity;
                try {
                    // The subject is the game title, the item from fishingSpot and a hashtag, and
                    // the body adds a web link after it.
                    StringBuilder shareBuilder = new StringBuilder("【戦国村を作ろう3】村人から");
                    shareBuilder.append(fishActivity.fishingSpot.get("item_name"));
                    shareBuilder.append("をもらいました！");
                    shareBuilder.append(" #戦国村3");
                    String subject = shareBuilder.toString();
                    String shareText = subject + " https://www.game-studio.example/landingpage/Sengoku3/";
                    Intent intent = new Intent().setAction("android.intent.action.SEND");
                    // Both the AndroidX and the support-library key are filled for the calling
                    // package and, below, the calling activity.
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", fishActivity.getPackageName());
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", fishActivity.getPackageName());
                    intent.addFlags(0x80000);
                    // Unwrap the context to find the calling activity.
                    Context context = fishActivity;
                    Activity callingActivity = null;
                    // The loop stops at the first Activity along the base-context chain or at a
                    // context that is not a wrapper; in the second case callingActivity stays null
                    // and the activity extras are left out.
                    while(true) {
                        if(!(context instanceof ContextWrapper)) {
                            break;
                        }

                        if(context instanceof Activity) {
                            callingActivity = (Activity)context;
                            break;
                        }

                        context = ((ContextWrapper)context).getBaseContext();
                    }

                    if(callingActivity != null) {
                        ComponentName componentName = callingActivity.getComponentName();
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }

                    intent.putExtra("android.intent.extra.SUBJECT", subject);
                    intent.putExtra("android.intent.extra.TEXT", (CharSequence) shareText);
                    intent.setType("text/plain");
                    // Only plain text is sent: any stream extra and any clip data are removed and
                    // the lowest flag bit is cleared.
                    intent.setAction("android.intent.action.SEND");
                    intent.removeExtra("android.intent.extra.STREAM");
                    intent.setClipData(null);
                    intent.setFlags(intent.getFlags() & -2);
                    // A chooser is always shown instead of a default app, and any failure is
                    // printed with nothing more done.
                    fishActivity.startActivity(Intent.createChooser(intent, "共有"));
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

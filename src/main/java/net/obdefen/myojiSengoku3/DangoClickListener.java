/*
 * Click handler for DangoActivity, with kind choosing the branch. Kind 0 drives the OK button. At
 * stage 1 it loads item 903, grants it once for each building counted for 682, and shows the
 * result as text and as an image dialog. It also plays music when that is enabled, logs the event
 * and reveals the share button. At any other stage it saves lastEventTime, opens VillageActivity,
 * finishes and shows the interstitial. Every kind-0 click advances act.stage. Any other kind
 * builds a plain-text share intent naming the item in act.valueMap, so it relies on stage 1 having
 * run first.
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

public final class DangoClickListener implements View.OnClickListener {

    public final DangoActivity activity;
    public final int kind;

    public DangoClickListener(DangoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        DangoActivity act = this.activity;
        switch (kind) {
            case 0:
                Button openButton = (Button) act.findViewById(R.id.ok_button);
                if (act.stage == 1) {
                    // The empty map is replaced at once by getItem's result; item_name, item_kind
                    // and item_image from it are used below and again when sharing.
                    act.valueMap = new HashMap<>();
                    act.valueMap = act.databaseHelper.getItem(903);
                    String stateStr = "";
                    // The count is evaluated again on each pass. For example, a count of 3 calls
                    // incrementItemCount three times, while 0 grants nothing but still shows the
                    // message.
                    for (int i = 0; i < act.secondaryDatabaseHelper.countBuildingsForItem(682); i++) {
                        act.secondaryDatabaseHelper.incrementItemCount(act.valueMap);
                    }
                    TextView statusTextView = (TextView) act.findViewById(R.id.eventText);
                    stateStr = "村人から" + act.valueMap.get("item_name") + "をもらいました！";
                    statusTextView.setText(stateStr);
                    openButton.setText("OK");
                    act.findViewById(R.id.share_button).setVisibility(View.VISIBLE);
                    ((Button) act.findViewById(R.id.share_button)).setOnClickListener(act.secondClickListener);

                    final Dialog dialog = new Dialog(act);
                    final String VILLAGE_DIR = "/item/";
                    dialog.setContentView(R.layout.dialog_item_get);
                    dialog.setTitle(null);
                    TextView title_textView = (TextView) dialog.findViewById(R.id.title_txt);
                    title_textView.setText("");
                    TextView text_TextView = (TextView) dialog.findViewById(R.id.message_txt);
                    text_TextView.setText("村人から" + act.valueMap.get("item_name") + "をもらいました！");
                    try {
                        ImageView dialogImageView = (ImageView) dialog.findViewById(R.id.item_image);

                        String imageDir = "";

                        // The image folder is chosen by item_kind: "1" gives /item/1/, "2" or "3"
                        // gives /item/2/, "4" gives /item/4/ and "5" gives /item/5/. Any other
                        // kind leaves imageDir empty, so the file sits directly in the files
                        // directory.
                        if (act.valueMap.get("item_kind").toString().equals("1")) {
                            imageDir = VILLAGE_DIR + "1/";
                        } else if (act.valueMap.get("item_kind").toString().equals("2")
                                || act.valueMap.get("item_kind").toString().equals("3")) {
                            imageDir = VILLAGE_DIR + "2/";
                        } else if (act.valueMap.get("item_kind").toString().equals("4")) {
                            imageDir = VILLAGE_DIR + "4/";
                        } else if (act.valueMap.get("item_kind").toString().equals("5")) {
                            imageDir = VILLAGE_DIR + "5/";
                        }
                        File imageFile = new File(act.getFilesDir() + imageDir + act.valueMap.get("item_image").toString());
                        // Kind 4 uses a variant file: for example, "sword.png" becomes
                        // "sword_1.png" in /item/4/. replace changes every ".png" in the name.
                        if (act.valueMap.get("item_kind").toString().equals("4")) {
                            imageFile = new File(act.getFilesDir() + imageDir + act.valueMap.get("item_image").toString().replace(".png", "_1.png"));
                        }
                        Picasso imageLoader = Picasso.get();
                        RequestCreator imageRequestBuilder = imageLoader.load(imageFile);
                        imageRequestBuilder.fit();
                        imageRequestBuilder.centerInside();
                        imageRequestBuilder.into(dialogImageView);
                    } catch (Exception e) {

                    }
                    dialog.findViewById(R.id.complete_btn).setOnClickListener(new DialogDismissListener2(dialog, 8));
                    // ColorDrawable(0) is fully transparent, so only the layout's own background
                    // shows.
                    ColorDrawable decoration = new ColorDrawable(0);
                    dialog.getWindow().setBackgroundDrawable(decoration);
                    dialog.show();

                    String PREFERENCE_NAME = act.getText(R.string.saves_key_v3).toString();;
                    SharedPreferences pref = act.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
                    AudioManager audioManager = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
                    int currentMode = audioManager.getRingerMode();
                    // Music plays only when a player exists and "music" is "1"; an unset
                    // preference counts as "1".
                    if (act.player != null && pref.getString("music", "1").equals("1")
                    ) {
                        act.player.start();
                        act.player.setOnCompletionListener(new MusicCompletionListener(1));
                    }
                    // The history entry repeats the message text with the type "15".
                    act.secondaryDatabaseHelper.insertVillageHistory("村人から" + act.valueMap.get("item_name") + "をもらいました！", "15");
                } else {
                    String PREFERENCE_NAME = act.getText(R.string.saves_key_v3).toString();;
                    SharedPreferences prefs = act.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong("lastEventTime", System.currentTimeMillis());
                    // commit writes synchronously, so the time is saved before the activity is
                    // left.
                    editor.commit();
                    Intent intent = new Intent(act, VillageActivity.class);
                    act.startActivity(intent);

                    act.finish();
                    // The interstitial is shown after finish, using the finishing activity; a null
                    // ad is skipped.
                    InterstitialAd ad = act.interstitialAd;
                    if (ad != null) {
                        ad.show(act);
                    }
                }
                // The stage advances after either branch, so stage 1 becomes 2 and the next OK
                // click takes the leaving path.
                act.stage += 1;
                break;
            default:
                try {
                    // This relies on valueMap being filled at stage 1. Any exception is printed
                    // and no chooser opens.
                    String messageStr = "【戦国村を作ろう3】村人から" + act.valueMap.get("item_name") + "をもらいました！ #戦国村3";
                    String textStr = messageStr + " https://www.studio.example/landingpage/Sengoku3/";

                    Intent intent;
                    intent = new Intent().setAction(Intent.ACTION_SEND);
                    // The calling package and, below, the calling activity are put under both the
                    // androidx and the older support-library extra keys.
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", act.getPackageName());
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", act.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    Context maybeActivity = act;
                    Activity ac = null;
                    // This walks the ContextWrapper chain until it reaches an Activity; act
                    // already is one, so the loop stops on its first pass.
                    while (maybeActivity instanceof ContextWrapper) {
                        if (maybeActivity instanceof Activity) {
                            ac = (Activity) maybeActivity;
                            break;
                        }
                        maybeActivity = ((ContextWrapper) maybeActivity).getBaseContext();
                    }
                    if (ac != null) {
                        ComponentName callingActivity = ac.getComponentName();
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", callingActivity);
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", callingActivity);
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT, messageStr);
                    intent.putExtra(Intent.EXTRA_TEXT, (CharSequence) textStr);
                    intent.setType("text/plain");
                    intent.setAction(Intent.ACTION_SEND);
                    String URI = "android.intent.extra.STREAM";
                    // Removing any stream extra, the clip data and the read-grant flag leaves the
                    // intent carrying text only.
                    intent.removeExtra(URI);
                    intent.setClipData(null);
                    intent.setFlags(
                            intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                    act.startActivity(Intent.createChooser(intent, "共有"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}

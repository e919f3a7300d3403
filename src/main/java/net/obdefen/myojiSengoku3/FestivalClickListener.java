/*
 * Runs the festival screen's buttons, with mode picking the behaviour: mode 0 steps a staged
 * festival flow, and any other mode shares a plain-text post about the village's festival. The
 * mode-0 flow reads and writes the activity's shared state (stage, bonus, stateDatabase, prefs).
 * At stage 1 it shows the result and records history. It then recomputes a satisfaction score and,
 * when the score's hundreds level differs from the activity's bonus, advances missions, may grant
 * a random item and saves the new level. At any other stage it returns to the village, and every
 * mode-0 click then bumps stage.
 */
package net.obdefen.myojiSengoku3;

import com.google.android.gms.ads.interstitial.InterstitialAd;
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


public final class FestivalClickListener implements View.OnClickListener {
    public final FestivalActivity festivalActivity;
    /**
     * 0 runs the festival flow below the switch; every other value takes the default branch, which
     * shares and returns.
     */
    public final int mode;

    public FestivalClickListener(FestivalActivity festivalActivity, int n) {
        this.mode = n;
        this.festivalActivity = festivalActivity;
    }

    @Override
    public final void onClick(View view) {
        int intValue;
        int intValue2;
        int n;
        switch (this.mode) {
            default: {
                Context shareContext = this.festivalActivity;
                try {
                    // The stored "myoji" value (empty if never saved) is placed between the fixed
                    // prefix and suffix of the shared text; the same string doubles as the
                    // subject.
                    String object = "【戦国村を作ろう3】" + shareContext.getSharedPreferences(shareContext.getText(R.string.app_name).toString(), 0).getString("myoji", "") + "村で祭が開かれました #戦国村3";
                    String string = object + " https://www.studio.example/landingpage/Sengoku3/";
                    Intent intent = new Intent().setAction("android.intent.action.SEND");
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", shareContext.getPackageName());
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", shareContext.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // unwrap the context until the calling activity is found
                    Context context = shareContext;
                    Activity activity;
                    // Walks down the ContextWrapper chain: a non-wrapper context ends the search
                    // with null, the first Activity found ends it with that activity, and each
                    // other wrapper is replaced by its base context.
                    while (true) {
                        if (!(context instanceof ContextWrapper)) {
                            activity = null;
                            break;
                        }
                        if (context instanceof Activity) {
                            activity = (Activity) context;
                            break;
                        }
                        context = ((ContextWrapper) context).getBaseContext();
                    }
                    // The calling-activity extras are only attached when an Activity was found in
                    // the chain.
                    if (activity != null) {
                        ComponentName componentName = activity.getComponentName();
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }
                    intent.putExtra("android.intent.extra.SUBJECT", object);
                    intent.putExtra("android.intent.extra.TEXT", (CharSequence) string);
                    intent.setType("text/plain");
                    intent.setAction("android.intent.action.SEND");
                    // Removing any stream, clip data and the read-URI grant bit (value 1) leaves
                    // the intent as a text-only share.
                    intent.removeExtra("android.intent.extra.STREAM");
                    intent.setClipData(null);
                    intent.setFlags(intent.getFlags() & ~1);
                    shareContext.startActivity(Intent.createChooser(intent, "共有"));
                    return;
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
            }
            // Case 0 falls out of the switch into the festival flow; the default branch above
            // always returns first.
            case 0: 
        }
        Button button = (Button)this.festivalActivity.findViewById(R.id.ok_button);
        if (this.festivalActivity.stage == 1) {
            if (this.festivalActivity.mp != null && this.festivalActivity.prefs.getString("music", "1").equals("1")) {
                this.festivalActivity.mp.start();
            }
            ((TextView)this.festivalActivity.findViewById(R.id.eventText)).setText((CharSequence)"祭により、村人の満足度が上がりました");
            button.setText((CharSequence)"OK");
            this.festivalActivity.findViewById(R.id.share_button).setVisibility(View.VISIBLE);
            ((Button)this.festivalActivity.findViewById(R.id.share_button)).setOnClickListener((View.OnClickListener)this.festivalActivity.closeButtonListener);
            this.festivalActivity.stateDatabase.insertVillageHistory("村で祭が開かれました", "27");
            // The new score is the satisfaction-building count plus the effect sum of used items.
            n = this.festivalActivity.stateDatabase.countSatisfactionBuildings();
            n += this.festivalActivity.stateDatabase.getUsedItemEffectSum();
            // Integer division turns scores into levels, e.g. bonus 250 gives level 2 and a score
            // of 430 gives level 4.
            intValue = this.festivalActivity.bonus / 100;
            intValue2 = n / 100;
            if (intValue != intValue2) {
                SharedPreferences sharedPreferences = this.festivalActivity.getSharedPreferences(this.festivalActivity.getText(R.string.app_name).toString(), 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                intValue = this.festivalActivity.bonus / 100;
                // One advanceMission call per level gained, so going from level 2 to 4 makes two
                // calls; if the level fell, the loop runs zero times.
                while (intValue < intValue2) {
                    this.festivalActivity.stateDatabase.advanceMission(10, 0);
                    ++intValue;
                }
                Sengoku3Database database;
                String history;
                // && binds before ||: an item is granted when the new level is a multiple of 3
                // above the saved satisfactionLevel, or when it is at least 3 above the bonus
                // level. E.g. bonus 250 (level 2) to score 610 (level 6) qualifies both ways.
                if (intValue2 % 3 == 0 && intValue2 > sharedPreferences.getInt("satisfactionLevel", 0) || this.festivalActivity.bonus / 100 <= intValue2 - 3) {
                    // Math.random() * 6 truncates to 0..5, so the item id is one of 17 to 22.
                    HashMap object = this.festivalActivity.gameDatabase.getItem((int)(Math.random() * 6.0) + 17);
                    this.festivalActivity.stateDatabase.incrementItemCount(object);
                    Dialog dialog = new Dialog(this.festivalActivity);
                    dialog.setContentView(R.layout.dialog_item_get);
                    dialog.setTitle((CharSequence)"満足度");
                    ((TextView)dialog.findViewById(R.id.title_txt)).setText((CharSequence)"");
                    TextView messageView = (TextView)dialog.findViewById(R.id.message_txt);
                    com.google.android.gms.internal.play_billing.x1_2.s(object, "item_name",
                            StringUtil.wrapNumber(intValue2, "村人の満足度レベルが", "に上がり、"),
                            "を手に入れました！", messageView);
                    try {
                        ImageView imageView = (ImageView)dialog.findViewById(R.id.item_image);
                        String string = "";
                        // The image folder follows item_kind: 1 uses /item/1/, 2 and 3 share
                        // /item/2/, 4 and 5 use their own folders, and any other kind leaves the
                        // folder empty.
                        if (object.get("item_kind").toString().equals("1")) {
                            string = "/item/1/";
                        } else if (!(object.get("item_kind").toString().equals("2") || object.get("item_kind").toString().equals("3"))) {
                            if (object.get("item_kind").toString().equals("4")) {
                                string = "/item/4/";
                            } else if (object.get("item_kind").toString().equals("5")) {
                                string = "/item/5/";
                            }
                        } else {
                            string = "/item/2/";
                        }
                        File file = new File(this.festivalActivity.getFilesDir() + string + object.get("item_image").toString());
                        // Kind 4 items load the "_1.png" variant of their image name.
                        if (object.get("item_kind").toString().equals("4")) {
                            file = new File(this.festivalActivity.getFilesDir() + string + object.get("item_image").toString().replace(".png", "_1.png"));
                        }
                        RequestCreator request = Picasso.get().load(file);
                        request.fit();
                        request.centerInside();
                        request.into(imageView);
                    }
                    catch (Exception exception) {
                        // the dialog is shown without the item image
                    }
                    dialog.findViewById(R.id.complete_btn).setOnClickListener(new DismissDialogListener(dialog, 15));
                    com.google.android.gms.internal.play_billing.x1_2.k(0, dialog.getWindow(), dialog);
                    // The level is saved here so the multiple-of-3 test above compares against it
                    // next time; commit writes synchronously.
                    editor.putInt("satisfactionLevel", intValue2);
                    editor.commit();
                    database = this.festivalActivity.stateDatabase;
                    history = StringUtil.wrapNumber(intValue2, "村人の満足度レベルが", "に上がり、").append(object.get("item_name")).append("を手に入れました！").toString();
                } else {
                    new AlertDialog.Builder(new ContextThemeWrapper(this.festivalActivity, R.style.AlertDialogCustom)).setTitle((CharSequence)"満足度").setMessage((CharSequence)("村人の満足度レベルが" + intValue2 + "に上がりました！")).setNegativeButton((CharSequence)"OK", null).show().setCanceledOnTouchOutside(false);
                    editor.putInt("satisfactionLevel", intValue2);
                    editor.commit();
                    database = this.festivalActivity.stateDatabase;
                    history = "村人の満足度レベルが" + intValue2 + "に上がりました！";
                }
                // Both level-up branches log their message under history kind "20", distinct from
                // the "27" festival entry written earlier.
                database.insertVillageHistory(history, "20");
            }
        } else {
            // Any stage other than 1 leaves for the village screen and finishes this activity; the
            // interstitial is shown only if one was loaded.
            this.festivalActivity.startActivity(new Intent(this.festivalActivity, VillageActivity.class));
            this.festivalActivity.finish();
            InterstitialAd interstitialAd = this.festivalActivity.interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.show(this.festivalActivity);
            }
        }
        // Runs after either branch, so a click at stage 1 moves the screen to stage 2 and the next
        // click takes the exit path.
        this.festivalActivity.stage = this.festivalActivity.stage + 1;
    }
}

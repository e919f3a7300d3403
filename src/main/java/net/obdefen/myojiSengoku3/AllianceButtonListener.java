/*
 * Runs the button clicks on the alliance screen. Mode 0 walks the action button through three
 * stages, chosen by its current label. The "次へ" stage rolls for acceptance of the alliance. The
 * "OK" stage records the result. The final stage checks country-count milestones or returns to
 * JapanActivity. Any other mode opens a plain-text share chooser announcing the alliance. The
 * stages talk to each other through state on the activity: is_music_started carries the outcome of
 * the roll to later clicks, and selected_country_map holds the target country throughout.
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
import android.media.AudioManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import java.io.File;
import java.util.HashMap;

public final class AllianceButtonListener implements View.OnClickListener
{
    /**
     * Picks the behaviour in onClick: 0 runs the alliance flow, and every other value opens the
     * share sheet.
     */
    public final int mode;
    /**
     * Owning screen; its views, databases, preferences editor and shared fields are read and
     * written on every click.
     */
    public final JapanAllianceActivity activity;
    /**
     * Holds both values fixed for the life of the listener, so one instance serves exactly one
     * button role.
     */
    public AllianceButtonListener(JapanAllianceActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                final JapanAllianceActivity activity = this.activity;
                final Button button = activity.findViewById(R.id.actBtn);
                final SharedPreferences sp = activity.getSharedPreferences(activity.getText(R.string.pref_key).toString(), 0);
                final TextView statusView = activity.findViewById(R.id.statusView);
                // The label doubles as the stage counter: "次へ" leads to "OK", and "OK" leads to
                // "戻る". Any other label falls through to the milestone and exit branches below.
                if (button.getText().equals("次へ")) {
                    // The player's own country id defaults to 1 when the preference has never been
                    // written.
                    final int countryId = sp.getInt("country", 1);
                    final HashMap<String, Object> country = activity.game_db.getCountry(countryId);
                    final int ownCompatibility = Integer.parseInt(country.get("compatibility").toString());
                    final int targetCompatibility = Integer.parseInt(activity.selected_country_map.get("compatibility").toString());
                    // Absolute gap between the two compatibility values. A gap of 0 accepts
                    // outright before any random draw.
                    final double difference = Math.abs(targetCompatibility - ownCompatibility);
                    // The test below accepts when random − owned/100 ≤ 10/(difference+10). For
                    // example, difference 30 with 5 owned gives 10/40 = 0.25, so random must be ≤
                    // 0.30, a 30% chance. Owning 100 or more makes the left side at most 0, so
                    // acceptance is certain.
                    final int ownedCount = activity.sengoku3_db.countKind2CountriesInArea(1);
                    // The more countries are owned, the better the chance; a larger compatibility gap lowers it
                    if (difference == 0.0 || Math.random() - ownedCount / 100.0 <= 1.0 / ((difference + 10.0) / 10.0)) {
                        final StringBuilder sb = new StringBuilder();
                        x1_2.u(activity.selected_country_map, "head_name", sb, "家:遠いところよくおいでくださった。両家手をたずさえ、共にこの戦国乱世を乗り越えようぞ！", statusView);
                        // Success is stored on the activity rather than acted on now; the "OK"
                        // click reads it back to decide whether the alliance is saved.
                        activity.is_music_started = true;
                    }
                    else {
                        // Must be reset on failure, since the activity field may still hold true
                        // from an earlier attempt.
                        activity.is_music_started = false;
                        // A gap of 80 or more picks the hostile reply. Smaller gaps get the polite
                        // refusal built from the player's own surname preference.
                        if (difference >= 80.0) {
                            final StringBuilder sb = new StringBuilder();
                            x1_2.u(activity.selected_country_map, "head_name", sb, "家:ふざけたことを。この者をひっとらえよ！", statusView);
                        }
                        else {
                            statusView.setText(x1_2.h(sp, "myoji", "",
                                    new StringBuilder().append(activity.selected_country_map.get("head_name").toString()).append("家:今の当家に"),
                                    "家との同盟は必要ない。お帰りくだされ。"));
                        }
                    }
                    // Only the label changes here. The next click on the same button enters the
                    // "OK" branch.
                    button.setText((CharSequence)"OK");
                }
                else if (button.getText().equals("OK")) {
                    // Reads the outcome rolled on the previous click; nothing is re-rolled here.
                    if (activity.is_music_started) {
                        ((AudioManager)activity.getSystemService("audio")).getRingerMode();
                        // Music plays only when a player exists and the "music" preference is "1",
                        // which is also its default when unset.
                        if (activity.mediaPlayer != null && sp.getString("music", "1").equals("1")) {
                            activity.mediaPlayer.start();
                            // The completion listener is attached after start(). Its argument 11
                            // is passed through unchanged.
                            activity.mediaPlayer.setOnCompletionListener(new MusicCompletionListener(11));
                        }
                        final StringBuilder sb = new StringBuilder();
                        x1_2.u(activity.selected_country_map, "head_name", sb, "家との同盟が成立しました！", statusView);
                        final Sengoku3Database gameStateDatabase = activity.sengoku3_db;
                        final int country_id = x1_2.e("country_id", activity.selected_country_map);
                        // Persists the alliance for the selected country using its head name and
                        // numeric country_id.
                        gameStateDatabase.saveCountry(activity.selected_country_map.get("head_name").toString(), country_id, "3", 1);
                        // The cancel button appears only after a successful alliance and reuses
                        // the activity's shared cancelListener.
                        activity.findViewById(R.id.cancelActBtn).setVisibility(View.VISIBLE);
                        ((Button)activity.findViewById(R.id.cancelActBtn)).setOnClickListener(activity.cancelListener);
                        final StringBuilder history = new StringBuilder();
                        history.append(activity.selected_country_map.get("head_name").toString());
                        history.append("家との同盟が成立しました！");
                        // Writes the same success text shown in statusView into the village
                        // history log.
                        activity.sengoku3_db.insertVillageHistory(history.toString(), "22");
                    }
                    else {
                        final StringBuilder sb = new StringBuilder();
                        x1_2.u(activity.selected_country_map, "head_name", sb, "家との同盟に失敗しました", statusView);
                    }
                    // After this click, the button label no longer matches either branch above.
                    // Every later click therefore goes to the milestone or exit branches.
                    button.setText((CharSequence)"戻る");
                }
                else if (activity.is_music_started) {
                    // Milestones count kind-2 plus kind-3 countries in area 1. Only exact totals
                    // trigger a dialog, so passing a milestone without hitting it on this click
                    // shows nothing.
                    final int ownedCount = activity.sengoku3_db.countKind2CountriesInArea(1);
                    final int total = ownedCount + activity.sengoku3_db.countKind3CountriesInArea(1);
                    if (total == 5) {
                        activity.game_db.getItem(161);
                        // The name of the current rank is fetched first. If the stored rank is
                        // already 38 or higher it is left unchanged, and the dialog names that
                        // rank instead.
                        int rank = sp.getInt("officeRank", 0);
                        String rankName = activity.game_db.getOfficeRankName(rank);
                        if (sp.getInt("officeRank", 0) < 38) {
                            activity.prefsEditor.putInt("officeRank", 38);
                            // commit() writes synchronously, so the new rank is stored before the
                            // history rows and dialog that follow.
                            activity.prefsEditor.commit();
                            rank = 38;
                            rankName = activity.game_db.getOfficeRankName(38);
                            activity.sengoku3_db.insertOfficeRank(rank, rankName);
                            x1_2.q("「", rankName, "」に任命されました！", activity.sengoku3_db, "13");
                        }
                        // The dialog cannot be closed by back or by touching outside; its complete
                        // button carries a JapanButtonListener built with this listener and index
                        // 0.
                        final Dialog dialog = new Dialog((Context)activity);
                        dialog.setContentView(R.layout.dialog_item_get);
                        dialog.setTitle(null);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        ((TextView)dialog.findViewById(R.id.title_txt)).setText((CharSequence)"5ヶ国を制覇！");
                        x1_2.p("おめでとうございます。官位", rankName,
                                "を手に入れました！\nまたいくつかの条件をクリアすると、次の地域に行けるようになります。",
                                (TextView)dialog.findViewById(R.id.message_txt));
                        ((ImageView)dialog.findViewById(R.id.item_image)).setVisibility(View.GONE);
                        dialog.findViewById(R.id.complete_btn).setOnClickListener((View.OnClickListener)new JapanButtonListener(this, 0));
                        x1_2.k(0, dialog.getWindow(), dialog);
                    }
                    else if (total == 15) {
                        activity.game_db.getItem(161);
                        // Same steps as the 5-country case, but with floor 87 and dialog index 1.
                        int rank = sp.getInt("officeRank", 0);
                        String rankName = activity.game_db.getOfficeRankName(rank);
                        if (sp.getInt("officeRank", 0) < 87) {
                            activity.prefsEditor.putInt("officeRank", 87);
                            activity.prefsEditor.commit();
                            rank = 87;
                            rankName = activity.game_db.getOfficeRankName(87);
                            activity.sengoku3_db.insertOfficeRank(rank, rankName);
                            x1_2.q("「", rankName, "」に任命されました！", activity.sengoku3_db, "13");
                        }
                        final Dialog dialog = new Dialog((Context)activity);
                        dialog.setContentView(R.layout.dialog_item_get);
                        dialog.setTitle(null);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        ((TextView)dialog.findViewById(R.id.title_txt)).setText((CharSequence)"15ヶ国を制覇！");
                        x1_2.p("おめでとうございます。官位", rankName,
                                "を手に入れました！\nまたいくつかの条件をクリアすると、次の地域に行けるようになります。",
                                (TextView)dialog.findViewById(R.id.message_txt));
                        ((ImageView)dialog.findViewById(R.id.item_image)).setVisibility(View.GONE);
                        dialog.findViewById(R.id.complete_btn).setOnClickListener((View.OnClickListener)new JapanButtonListener(this, 1));
                        x1_2.k(0, dialog.getWindow(), dialog);
                    }
                    else if (total == 25) {
                        activity.game_db.getItem(161);
                        // Same steps with floor 137 and dialog index 2.
                        int rank = sp.getInt("officeRank", 0);
                        String rankName = activity.game_db.getOfficeRankName(rank);
                        if (sp.getInt("officeRank", 0) < 137) {
                            activity.prefsEditor.putInt("officeRank", 137);
                            activity.prefsEditor.commit();
                            rank = 137;
                            rankName = activity.game_db.getOfficeRankName(137);
                            activity.sengoku3_db.insertOfficeRank(rank, rankName);
                            x1_2.q("「", rankName, "」に任命されました！", activity.sengoku3_db, "13");
                        }
                        final Dialog dialog = new Dialog((Context)activity);
                        dialog.setContentView(R.layout.dialog_item_get);
                        dialog.setTitle(null);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        ((TextView)dialog.findViewById(R.id.title_txt)).setText((CharSequence)"25ヶ国を制覇！");
                        x1_2.p("おめでとうございます。官位", rankName,
                                "を手に入れました！\nまたいくつかの条件をクリアすると、次の地域に行けるようになります。",
                                (TextView)dialog.findViewById(R.id.message_txt));
                        ((ImageView)dialog.findViewById(R.id.item_image)).setVisibility(View.GONE);
                        dialog.findViewById(R.id.complete_btn).setOnClickListener((View.OnClickListener)new JapanButtonListener(this, 2));
                        x1_2.k(0, dialog.getWindow(), dialog);
                    }
                    else if (total == 35) {
                        activity.game_db.getItem(161);
                        // Same steps with floor 187 and dialog index 3.
                        int rank = sp.getInt("officeRank", 0);
                        String rankName = activity.game_db.getOfficeRankName(rank);
                        if (sp.getInt("officeRank", 0) < 187) {
                            activity.prefsEditor.putInt("officeRank", 187);
                            activity.prefsEditor.commit();
                            rank = 187;
                            rankName = activity.game_db.getOfficeRankName(187);
                            activity.sengoku3_db.insertOfficeRank(rank, rankName);
                            x1_2.q("「", rankName, "」に任命されました！", activity.sengoku3_db, "13");
                        }
                        final Dialog dialog = new Dialog((Context)activity);
                        dialog.setContentView(R.layout.dialog_item_get);
                        dialog.setTitle(null);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        ((TextView)dialog.findViewById(R.id.title_txt)).setText((CharSequence)"35ヶ国を制覇！");
                        x1_2.p("おめでとうございます。官位", rankName,
                                "を手に入れました！\nまたいくつかの条件をクリアすると、次の地域に行けるようになります。",
                                (TextView)dialog.findViewById(R.id.message_txt));
                        ((ImageView)dialog.findViewById(R.id.item_image)).setVisibility(View.GONE);
                        dialog.findViewById(R.id.complete_btn).setOnClickListener((View.OnClickListener)new JapanButtonListener(this, 3));
                        x1_2.k(0, dialog.getWindow(), dialog);
                    }
                    else if (total == 45) {
                        activity.game_db.getItem(161);
                        // Same steps with floor 237 and dialog index 4.
                        int rank = sp.getInt("officeRank", 0);
                        String rankName = activity.game_db.getOfficeRankName(rank);
                        if (sp.getInt("officeRank", 0) < 237) {
                            activity.prefsEditor.putInt("officeRank", 237);
                            activity.prefsEditor.commit();
                            rank = 237;
                            rankName = activity.game_db.getOfficeRankName(237);
                            activity.sengoku3_db.insertOfficeRank(rank, rankName);
                            x1_2.q("「", rankName, "」に任命されました！", activity.sengoku3_db, "13");
                        }
                        final Dialog dialog = new Dialog((Context)activity);
                        dialog.setContentView(R.layout.dialog_item_get);
                        dialog.setTitle(null);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        ((TextView)dialog.findViewById(R.id.title_txt)).setText((CharSequence)"45ヶ国を制覇！");
                        x1_2.p("おめでとうございます。官位", rankName,
                                "を手に入れました！\nまたいくつかの条件をクリアすると、次の地域に行けるようになります。",
                                (TextView)dialog.findViewById(R.id.message_txt));
                        ((ImageView)dialog.findViewById(R.id.item_image)).setVisibility(View.GONE);
                        dialog.findViewById(R.id.complete_btn).setOnClickListener((View.OnClickListener)new JapanButtonListener(this, 4));
                        x1_2.k(0, dialog.getWindow(), dialog);
                    }
                    else if (total == 55) {
                        activity.game_db.getItem(161);
                        // Same steps with floor 287 and dialog index 5.
                        int rank = sp.getInt("officeRank", 0);
                        String rankName = activity.game_db.getOfficeRankName(rank);
                        if (sp.getInt("officeRank", 0) < 287) {
                            activity.prefsEditor.putInt("officeRank", 287);
                            activity.prefsEditor.commit();
                            rank = 287;
                            rankName = activity.game_db.getOfficeRankName(287);
                            activity.sengoku3_db.insertOfficeRank(rank, rankName);
                            x1_2.q("「", rankName, "」に任命されました！", activity.sengoku3_db, "13");
                        }
                        final Dialog dialog = new Dialog((Context)activity);
                        dialog.setContentView(R.layout.dialog_item_get);
                        dialog.setTitle(null);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        ((TextView)dialog.findViewById(R.id.title_txt)).setText((CharSequence)"55ヶ国を制覇！");
                        x1_2.p("おめでとうございます。官位", rankName,
                                "を手に入れました！\nまたいくつかの条件をクリアすると、次の地域に行けるようになります。",
                                (TextView)dialog.findViewById(R.id.message_txt));
                        ((ImageView)dialog.findViewById(R.id.item_image)).setVisibility(View.GONE);
                        dialog.findViewById(R.id.complete_btn).setOnClickListener((View.OnClickListener)new JapanButtonListener(this, 5));
                        x1_2.k(0, dialog.getWindow(), dialog);
                    }
                    else if (total == 60) {
                        // At 60 countries, item 973 is awarded instead of a rank. Its count is
                        // raised before the dialog appears.
                        final HashMap<String, Object> item = activity.game_db.getItem(973);
                        activity.sengoku3_db.incrementItemCount(item);
                        // Unlike the milestone dialogs, this one is built on a themed context
                        // wrapper around the activity.
                        final Dialog dialog = new Dialog((Context)new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
                        dialog.setContentView(R.layout.dialog_item_get);
                        dialog.setTitle(null);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        ((TextView)dialog.findViewById(R.id.title_txt)).setText((CharSequence)"天下統一！");
                        final StringBuilder sb = new StringBuilder();
                        sb.append("おめでとうございます。");
                        sb.append(item.get("item_name").toString());
                        sb.append("を手に入れました！");
                        ((TextView)dialog.findViewById(R.id.message_txt)).setText((CharSequence)sb.toString());
                        // Image loading is wrapped so that any exception, such as a missing map
                        // key, still lets the dialog appear with the image view left as laid out.
                        try {
                            final ImageView imageView = (ImageView)dialog.findViewById(R.id.item_image);
                            String dir;
                            // The subfolder under the app's files directory follows item_kind. An
                            // unrecognised kind leaves the subfolder empty, so the image is read
                            // straight from the files directory.
                            if (item.get("item_kind").toString().equals("1")) {
                                dir = "/item/1/";
                            }
                            else if (item.get("item_kind").toString().equals("2")) {
                                dir = "/item/2/";
                            }
                            else if (item.get("item_kind").toString().equals("3")) {
                                dir = "/item/2/";
                            }
                            else if (item.get("item_kind").toString().equals("4")) {
                                dir = "/item/4/";
                            }
                            else if (item.get("item_kind").toString().equals("5")) {
                                dir = "/item/5/";
                            }
                            else {
                                dir = "";
                            }
                            final File file = new File(activity.getFilesDir() + dir + item.get("item_image").toString());
                            File imageFile;
                            // Kind-4 items load a variant file with "_1" inserted before ".png";
                            // other kinds load the named file as is.
                            if (item.get("item_kind").toString().equals("4")) {
                                imageFile = new File(activity.getFilesDir() + dir + item.get("item_image").toString().replace(".png", "_1.png"));
                            }
                            else {
                                imageFile = file;
                            }
                            RequestCreator request = Picasso.get().load(imageFile);
                            // fit() with centerInside() scales the image to the view bounds
                            // without cropping.
                            request.fit();
                            request.centerInside();
                            request.into(imageView);
                        }
                        catch (Exception ex) {}
                        // Index 6 marks the final 60-country dialog for JapanButtonListener.
                        dialog.findViewById(R.id.complete_btn).setOnClickListener((View.OnClickListener)new JapanButtonListener(this, 6));
                        x1_2.k(0, dialog.getWindow(), dialog);
                    }
                    else {
                        // Any total that is not a milestone returns straight to JapanActivity.
                        // This screen is finished so it leaves the back stack.
                        final Intent intent = new Intent((Context)activity, (Class)JapanActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
                else {
                    // A failed alliance also ends on the map screen, after the "戻る" click.
                    final Intent intent = new Intent((Context)activity, (Class)JapanActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            }
            default: {
                // Share mode builds the text from the selected country's head name, a landing page
                // link and a hashtag.
                final JapanAllianceActivity activity = this.activity;
                try {
                    final StringBuilder sb = new StringBuilder();
                    sb.append(activity.selected_country_map.get("head_name").toString());
                    sb.append("家との同盟が成立しました！ https://www.studio.example/landingpage/Sengoku3/ #戦国村3");
                    final String shareText = sb.toString();
                    final Intent intent = new Intent().setAction("android.intent.action.SEND");
                    // Both the AndroidX and the legacy support-library keys are filled, so either
                    // reader finds the calling package.
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // Walk the context wrappers to find the calling activity
                    Context context = activity;
                    Activity callingActivity;
                    // Unwraps ContextWrapper layers until an Activity is found. Any context that
                    // is not a ContextWrapper yields null, and the calling-activity extras are
                    // skipped.
                    while (true) {
                        if (!(context instanceof ContextWrapper)) {
                            callingActivity = null;
                            break;
                        }
                        if (context instanceof Activity) {
                            callingActivity = (Activity)context;
                            break;
                        }
                        context = ((ContextWrapper)context).getBaseContext();
                    }
                    if (callingActivity != null) {
                        final ComponentName component = callingActivity.getComponentName();
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", component);
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", component);
                    }
                    intent.putExtra("android.intent.extra.SUBJECT", "【戦国村3】");
                    intent.putExtra("android.intent.extra.TEXT", (CharSequence)shareText);
                    intent.setType("text/plain");
                    intent.setAction("android.intent.action.SEND");
                    // Only text is shared, so any stream extra and clip data are cleared.
                    intent.removeExtra("android.intent.extra.STREAM");
                    intent.setClipData(null);
                    // The mask clears the lowest flag bit, FLAG_GRANT_READ_URI_PERMISSION, so no
                    // URI read grant goes out with plain text.
                    intent.setFlags(intent.getFlags() & 0xFFFFFFFE);
                    // Wrapping in a chooser makes the user pick a target each time instead of
                    // reusing a default app.
                    final Intent createChooser = Intent.createChooser(intent, "共有");
                    activity.startActivity(createChooser);
                }
                catch (Exception ex) {
                    // Any failure building or launching the share only logs a stack trace; the
                    // screen stays as it was.
                    ex.printStackTrace();
                }
                break;
            }
        }
    }
}

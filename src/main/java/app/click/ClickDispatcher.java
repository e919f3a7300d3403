/*
 * Routes taps from many unrelated screens through one listener: the `kind` fixed at construction
 * picks a branch in onClick, and that branch casts `target` to the type it needs. Some branches
 * forward the tap to dialog, ad, toolbar and date-picker objects. One branch edits a map of track
 * overrides from the tapped row. Several battle screens share a branch shape that bumps a counter,
 * floats a "+N" label and plays a sound gated by the "music" preference, and one branch runs a
 * two-pick card match. The rest switch activities, swap fragments on the back stack or open a
 * confirm dialog, so a dispatcher works only when `kind` and `target` were paired to match.
 */
package app.click;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import net.obdefen.myojiSengoku3.ButtonClickHandler;
import lists.ViewLogSender;

import media.FestivalClickListener;

import screens.GameScreen;

import selection.TrackOverride;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.gms.internal.ads.Vy;
import com.google.android.gms.internal.play_billing.x1_2;

import tracks.TrackGroupInfo;

import display.SystemUiState;

import mode.ClosableMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import jp.maio.sdk.android.AdFullscreenActivity;
import jp.maio.sdk.android.HtmlBasedAdActivity;

import ui.DialogButtons;
import app.ui2.DialogClickHandler;

import handlers.FinishHandler;

import net.obdefen.myojiSengoku3.AsiaBattleButtonListener;
import net.obdefen.myojiSengoku3.BackgroundTask;
import net.obdefen.myojiSengoku3.BattleButtonListener;
import net.obdefen.myojiSengoku3.BattleButtonListener2;
import net.obdefen.myojiSengoku3.BattleResultClickListener;
import net.obdefen.myojiSengoku3.BbsPostActivity;
import net.obdefen.myojiSengoku3.BushoImageFragment;
import net.obdefen.myojiSengoku3.BushoSelectFragment;
import net.obdefen.myojiSengoku3.CardActivity;
import net.obdefen.myojiSengoku3.CardResultRunnable;
import net.obdefen.myojiSengoku3.ChinaBattleClickListener;
import net.obdefen.myojiSengoku3.EndingActivity;
import net.obdefen.myojiSengoku3.FaqActivity;
import net.obdefen.myojiSengoku3.HawkActivity;
import net.obdefen.myojiSengoku3.HowToUseTopActivity;
import net.obdefen.myojiSengoku3.KamonCreateFragment;
import net.obdefen.myojiSengoku3.KamonEditFragment;
import net.obdefen.myojiSengoku3.OmamoriFragment;
import net.obdefen.myojiSengoku3.OmamoriFragment2;
import net.obdefen.myojiSengoku3.OmamoriHistoryFragment;
import net.obdefen.myojiSengoku3.OmamoriPreviewFragment;
import net.obdefen.myojiSengoku3.OmamoriPreviewFragment2;
import net.obdefen.myojiSengoku3.R;
import net.obdefen.myojiSengoku3.RemoveViewOnAnimationEnd;
import net.obdefen.myojiSengoku3.RomaBattleButtonListener;
import net.obdefen.myojiSengoku3.SekigaharaMovieActivity;
import net.obdefen.myojiSengoku3.VillageActivity;

/**
 * Click listener shared by many screens. The {@code kind} tag selects which
 * handler runs, and {@code target} is the object that handler acts on; it is
 * cast to the matching type in {@link #onClick(View)}.
 */
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Chooses the branch in onClick; values 0 through 28 have their own case, and every other
     * value, negatives included, falls to the default branch, which expects a BushoImageFragment.
     */
    public final int kind;
    /**
     * Must be an instance of the type that the branch for `kind` casts to; a mismatch shows up
     * only on tap, as a ClassCastException. Every branch except kind 12 reads it, so a null target
     * fails there with a NullPointerException.
     */
    public final Object target;

    /**
     * Arguments come target first, then kind, the reverse of the field order; for example new
     * ClickDispatcher(fragment, 21) opens the edit screen for a KamonCreateFragment.
     */
    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Each case ends in break, so exactly one branch runs per tap.
        switch (kind) {
            case 0: {
                // The fragment is dismissed before its listener is told, and the listener receives
                // the request code, the fixed value -2 and the nested "params" bundle.
                // getArguments() must be non-null here or the call throws.
                ChoiceDialogFragment fragment = (ChoiceDialogFragment) target;
                fragment.dismiss();
                fragment.listener
                        .onDialogItemSelected(fragment.getRequestCode(), -2, fragment.getArguments().getBundle("params"));
                break;
            }
            // Unwraps field c of the Vy target into the ad activity and runs the close script
            // string through evaluateJavascript on its field g. The null callback means any script
            // result is dropped.
            case 1:
                ((HtmlBasedAdActivity) ((Vy) target).c).g
                        .evaluateJavascript("javascript:setTimeout(Maio.closeAd(true), 0);", null);
                break;
            case 2: {
                // Writes the stored visibility value back onto the stored view, so the view shows
                // whatever flags SystemUiState captured earlier.
                SystemUiState container = ((AdFullscreenActivity) target).a;
                container.view.setSystemUiVisibility(container.visibility);
                break;
            }
            case 3: {
                // Taps come from three kinds of row: the view c, the view d, and per-track rows.
                // Each path edits the override map g, keyed by track group, and then calls a().
                TrackSelectionView container = (TrackSelectionView) target;
                CheckedTextView audioCard = container.c;
                HashMap overrides = container.g;

                // Tapping c sets l to true and drops every override, and tapping d does the same
                // with l false.
                if (v == audioCard) {
                    container.l = true;
                    overrides.clear();

                } else if (v == container.d) {
                    container.l = false;
                    overrides.clear();

                } else {
                    // For a track row, the row's tag must be a GameScreen that carries the group
                    // info and the track index within that group.
                    container.l = false;
                    Object tag = v.getTag();
                    // getClass() is called only so that a row with no tag throws a
                    // NullPointerException here, before the cast.
                    tag.getClass();
                    GameScreen info = (GameScreen) tag;
                    TrackGroupInfo trackGroup = info.groupInfo;
                    FestivalClickListener groupIndex = trackGroup.group;
                    // The lookup is keyed by the group object, so a null result means this group
                    // has no override yet.
                    TrackOverride trackGroupOverride = (TrackOverride) overrides.get(groupIndex);
                    int trackIndex = info.trackIndex;

                    if (trackGroupOverride == null) {
                        // Unless i is set, overrides for other groups are dropped first, so at
                        // most one group keeps an override. For example, with group A overridden
                        // and i false, tapping a row in group B leaves only B's override.
                        if (!container.i && overrides.size() > 0) {
                            overrides.clear();
                        }
                        // The new override holds a one-element track list built from the tapped
                        // index.
                        ViewLogSender buttonClickHandler = ViewLogSender.of(trackIndex);
                        TrackOverride override = new TrackOverride(groupIndex, buttonClickHandler);
                        overrides.put(groupIndex, override);
                    } else {
                        ViewLogSender tracksCopy = trackGroupOverride.trackIndices;
                        // The stored track list is copied into a new ArrayList, so the edits below
                        // never touch the existing override's list, and each change stores a fresh
                        // TrackOverride.
                        ArrayList tracks = new ArrayList(tracksCopy);
                        // The checked state is read before anything changes, so it is the state
                        // the user saw. The row view must be a CheckedTextView.
                        boolean isCurrentlySelected = ((CheckedTextView) v).isChecked();
                        boolean isMultiChoice = container.h && trackGroup.multiSelectable;
                        // A checked row can be toggled off only when the group allows multiple
                        // choices, or when i is set and f holds more than one entry.
                        boolean shouldToggle = isMultiChoice
                                || (container.i && container.f.size() > 1);
                        // An unchecked row is added or made the only selection. A checked row is
                        // removed only when shouldToggle holds. A checked row that cannot be
                        // toggled leaves the map as it was, though a() still runs.
                        if (!isCurrentlySelected || !shouldToggle) {
                            if (!isCurrentlySelected) {
                                if (isMultiChoice) {
                                    // In multi-choice mode the index is appended; for example,
                                    // tracks [0] plus a tap on row 2 gives an override of [0, 2].
                                    tracks.add(Integer.valueOf(trackIndex));
                                    TrackOverride override = new TrackOverride(groupIndex, tracks);
                                    overrides.put(groupIndex, override);
                                } else {
                                    // In single-choice mode the tapped track replaces the group's
                                    // whole list.
                                    ViewLogSender buttonClickHandler = ViewLogSender.of(trackIndex);
                                    TrackOverride override = new TrackOverride(groupIndex, buttonClickHandler);
                                    overrides.put(groupIndex, override);
                                }
                            }
                        } else {
                            // Integer.valueOf makes this remove(Object) rather than remove(int
                            // index). For example, [1, 3] minus track 3 gives [1], where remove(3)
                            // as a position would be out of range.
                            tracks.remove(Integer.valueOf(trackIndex));
                            if (tracks.isEmpty()) {
                                // Removing the last track drops the group's entry entirely instead
                                // of storing an empty override; for example, [1] minus 1 leaves no
                                // override for that group.
                                overrides.remove(groupIndex);
                            } else {
                                TrackOverride override = new TrackOverride(groupIndex, tracks);
                                overrides.put(groupIndex, override);
                            }
                        }
                    }
                }

                // Runs after every path of this case, including the c and d rows and the case
                // where nothing changed.
                container.a();
                break;
            }
            case 4: {
                com.google.android.material.datepicker.k_2 container = (com.google.android.material.datepicker.k_2) target;
                // Flips e between 2 and 1 through j; any other value of e leaves the picker
                // untouched.
                int currentInputMode = container.e;

                if (currentInputMode == 2) {
                    container.j(1);
                } else if (currentInputMode == 1) {
                    container.j(2);
                }
                break;
            }
            case 5: {
                DialogButtons container = (DialogButtons) target;
                Message message;

                // Only the button whose stored message is non-null produces a message; a view that
                // matches no button, or a button without a message, leaves `message` null.
                if (v == container.positiveButton && container.positiveMessage != null) {
                    // Message.obtain(orig) sends a copy, so the stored template is not handed to
                    // the queue and can be sent again on a later tap.
                    message = Message.obtain(container.positiveMessage);
                } else if (v == container.negativeButton && container.negativeMessage != null) {
                    message = Message.obtain(container.negativeMessage);
                } else if (v == container.neutralButton && container.neutralMessage != null) {
                    message = Message.obtain(container.neutralMessage);
                } else {
                    message = null;
                }

                if (message != null) {
                    message.sendToTarget();
                }

                // Sent after every tap whether or not a button message went out, with what = 1 and
                // the owner as obj; the handler decides what 1 means.
                Message msg = container.handler.obtainMessage(1, container.owner);
                msg.sendToTarget();
                break;
            }
            case 6: {
                ((ClosableMode) target).close();
                break;
            }
            case 7: {
                ((Toolbar) target).collapseActionView();
                break;
            }
            case 8: {
                FinishHandler container = (FinishHandler) target;
                // state is set to 2 before finish() is called, so code that reads it after this
                // tap sees 2.
                container.state = 2;
                container.activity.finish();
                break;
            }
            case 9: {
                // Each battle tap bumps the activity's counter, floats a red "+N" label over the
                // main layout and may play a sound. Cases 10, 13, 14, 20, 26 and 27 repeat this
                // with their own counter, sound field and listener tag.
                AsiaBattleButtonListener container = (AsiaBattleButtonListener) target;
                // The label shows the counter after the increment; for example, 4 becomes 5 and
                // the label reads "+5".
                container.activity.attempts++;

                // layout_main must be a FrameLayout, since FrameLayout.LayoutParams are attached
                // to the label below.
                ViewGroup container2 = (android.widget.FrameLayout) container.activity.findViewById(R.id.layout_main);

                TextView battleButton = new TextView(container.activity);
                battleButton.setText("+" + container.activity.attempts);
                // -65536 is 0xFFFF0000 as an ARGB int, which is opaque red.
                battleButton.setTextColor(-65536);

                // The 30 by 20 dp size is converted with the screen density and truncated to int;
                // at density 1.5 the label is 45 by 30 px.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        (int) (30.0f * container.activity.density),
                        (int) (20.0f * container.activity.density));
                // The label sits centered at the bottom, lifted by 100 dp of margin, which is 150
                // px at density 1.5.
                params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
                params.setMargins(0,0,0,(int) (100.0f * container.activity.density));

                battleButton.setLayoutParams(params);
                container2.addView(battleButton);

                // Grows the label from 1x to 4x on both axes over 500 ms, pivoting at -0.1 and 0.1
                // of the parent's size.
                ScaleAnimation animation = new ScaleAnimation(
                        1.0f, 4.0f, 1.0f, 4.0f,
                        Animation.RELATIVE_TO_PARENT, -0.1f,
                        Animation.RELATIVE_TO_PARENT, 0.1f);
                animation.setDuration(500);
                battleButton.startAnimation(animation);

                // RemoveViewOnAnimationEnd receives this dispatcher, the label and tag 0; each
                // battle case passes its own tag.
                animation.setAnimationListener(new RemoveViewOnAnimationEnd(this, battleButton, 0));

                // Preferences come from the file named after the app_name string. The sound plays
                // only when a player exists and "music" equals "1", and the default of "1" means
                // it also plays when the key was never set.
                SharedPreferences container3 = container.activity.getSharedPreferences(container.activity.getText(R.string.app_name).toString(), Context.MODE_PRIVATE);
                if (container.activity.sePlayer != null) {
                    if (container3.getString("music", "1").equals("1")) {
                        container.activity.sePlayer.start();
                    }
                }
                break;
            }
            case 10: {
                BattleButtonListener2 container = (BattleButtonListener2) target;
                // Same floating "+N" label, animation and sound gate as case 9, driven by
                // cnt and victorySound.
                container.activity.cnt++;

                ViewGroup container2 = (FrameLayout) container.activity.findViewById(R.id.layout_main);

                TextView battleButton = new TextView(container.activity);
                battleButton.setText("+" + container.activity.cnt);
                battleButton.setTextColor(-65536);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        (int) (30.0f * container.activity.density),
                        (int) (20.0f * container.activity.density));
                params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
                params.setMargins(0,0,0,(int) (100.0f * container.activity.density));

                battleButton.setLayoutParams(params);
                container2.addView(battleButton);

                ScaleAnimation animation = new ScaleAnimation(
                        1.0f, 4.0f, 1.0f, 4.0f,
                        Animation.RELATIVE_TO_PARENT, -0.1f,
                        Animation.RELATIVE_TO_PARENT, 0.1f);
                animation.setDuration(500);
                battleButton.startAnimation(animation);

                // Tag 1 marks this case's label for RemoveViewOnAnimationEnd.
                animation.setAnimationListener(new RemoveViewOnAnimationEnd(this, battleButton, 1));

                SharedPreferences container3 = container.activity.getSharedPreferences(container.activity.getText(R.string.app_name).toString(), Context.MODE_PRIVATE);
                if (container.activity.winSound != null) {
                    if (container3.getString("music", "1").equals("1")) {
                        container.activity.winSound.start();
                    }
                }
                break;
            }
            case 11: {
                // Handles one tap in the card-matching game, at most two picks per round.
                CardActivity container = (CardActivity) target;
                // Taps are ignored unless both opened and finished are true, and finished works as
                // a lock that is cleared while a pick is processed.
                if (container.opened && container.finished) {

                    // A third pick is refused while two are pending.
                    if (container.selectedCount < 2) {
                        // The lock is taken before the tapped view is resolved, so a second tap
                        // during this work is ignored.
                        container.finished = false;
                        new HashMap<>();
                        // Starts at 2 because card2ImageView leaves it unchanged; every other
                        // known card view sets its own index below.
                        int index = 2;
                        ImageView imageView = (ImageView) v;
                        // Map the tapped card view to its position in the card list
                        if (v == container.findViewById(R.id.card0ImageView)) {
                            index = 0;
                        } else if (v == container.findViewById(R.id.card1ImageView)) {
                            index = 1;
                        } else if (v != container.findViewById(R.id.card2ImageView)) {
                            if (v == container.findViewById(R.id.card3ImageView)) {
                                index = 3;
                            } else if (v == container.findViewById(R.id.card4ImageView)) {
                                index = 4;
                            } else if (v == container.findViewById(R.id.card5ImageView)) {
                                index = 5;
                            } else if (v == container.findViewById(R.id.card6ImageView)) {
                                index = 6;
                            } else if (v == container.findViewById(R.id.card7ImageView)) {
                                index = 7;
                            } else if (v == container.findViewById(R.id.card8ImageView)) {
                                index = 8;
                            } else if (v == container.findViewById(R.id.card9ImageView)) {
                                index = 9;
                            } else if (v == container.findViewById(R.id.card10ImageView)) {
                                index = 10;
                            } else if (v == container.findViewById(R.id.card11ImageView)) {
                                index = 11;
                            } else if (v == container.findViewById(R.id.card12ImageView)) {
                                index = 12;
                            } else if (v == container.findViewById(R.id.card13ImageView)) {
                                index = 13;
                            } else if (v == container.findViewById(R.id.card14ImageView)) {
                                index = 14;
                            } else {
                                // Any view that matches none of card0 to card14 is treated as card
                                // 15.
                                index = 15;
                            }
                        }
                        // Each card is a Map holding "card_id" and "points", plus "status" once it
                        // is picked or matched.
                        Map card = (Map) container.cards.get(index);

                        // A card that is already selected or open is ignored, and only the lock is
                        // released.
                        if (card.containsKey("status")) {
                            container.finished = true;
                        } else {
                            container.selectedCount++;
                            card.put("status", "selected");

                            AudioManager audioManager = (AudioManager) container.getSystemService(Context.AUDIO_SERVICE);
                            audioManager.getRingerMode();
                            // The sound plays only when a player exists and the "music" preference
                            // is "1", with "1" as the default when the key is unset.
                            if (container.musicPlayer != null) {
                                if (container.prefs.getString("music", "1").equals("1")) {
                                    container.musicPlayer.start();
                                }
                            }

                            Resources res = container.getResources();
                            // Finds the face drawable by name, so card_id 7 loads the drawable
                            // "card7". getIdentifier returns 0 when no drawable has that name.
                            String resId = "card" + card.get("card_id").toString();
                            String pkg = container.getPackageName();
                            int drawableId = res.getIdentifier(resId, "drawable", pkg);
                            // Picasso loads the face into the tapped view, and fit() waits until
                            // the view has been measured before it scales the image inside it.
                            RequestCreator imageRequest = Picasso.get().load(drawableId);
                            imageRequest.fit();
                            imageRequest.centerInside();
                            imageRequest.into(imageView);

                            // On the first pick the index is kept in matchCount and the lock is
                            // released for the second pick.
                            if (container.selectedCount == 1) {
                                container.matchCount = index;
                                container.finished = true;
                            } else {
                                // On the second pick the index goes to tryCount, and the two
                                // cards' "card_id" values are compared.
                                container.tryCount = index;
                                if (
                                        x1_2.e("card_id", (Map) container.cards.get(container.matchCount))
                                                ==
                                                x1_2.e("card_id", (Map) container.cards.get(container.tryCount))
                                ) {
                                    ((Map) container.cards.get(container.matchCount)).put("status", "open");
                                    ((Map) container.cards.get(container.tryCount)).put("status", "open");
                                    // A match adds the first card's "points" to startedAt, which
                                    // is the total shown in txt_score; for example, 120 plus 30
                                    // shows "150".
                                    container.startedAt += x1_2.e("points", (Map) container.cards.get(container.matchCount));
                                    ((TextView) container.findViewById(R.id.txt_score)).setText("" + container.startedAt);
                                    // finished stays false on both outcomes of the second pick, so
                                    // taps stay blocked; CardResultRunnable runs after 1000 ms
                                    // with tag 0 for a match.
                                    new Handler().postDelayed(new CardResultRunnable(this, 0), 1000);
                                } else {
                                    ((Map) container.cards.get(container.matchCount)).remove("status");
                                    ((Map) container.cards.get(container.tryCount)).remove("status");
                                    // On a mismatch both statuses are cleared so the cards can be
                                    // picked again, and CardResultRunnable gets tag 1.
                                    new Handler().postDelayed(new CardResultRunnable(this, 1), 1000);
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 12: {
                // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
                // waiting on the default serial executor; it receives this dispatcher and tag 4,
                // not the target.
                new BackgroundTask(this, 4).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                break;
            }
            case 13: {
                // Battle tap with counter, battleSound and tag 2; the steps match case 9.
                ChinaBattleClickListener container = (ChinaBattleClickListener) target;
                container.activity.counter++;

                ViewGroup container2 = (FrameLayout) container.activity.findViewById(R.id.layout_main);

                TextView battleButton = new TextView(container.activity);
                battleButton.setText("+" + container.activity.counter);
                battleButton.setTextColor(-65536);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        (int) (30.0f * container.activity.density),
                        (int) (20.0f * container.activity.density));
                params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
                params.setMargins(0,0,0,(int) (100.0f * container.activity.density));

                battleButton.setLayoutParams(params);
                container2.addView(battleButton);

                ScaleAnimation animation = new ScaleAnimation(
                        1.0f, 4.0f, 1.0f, 4.0f,
                        Animation.RELATIVE_TO_PARENT, -0.1f,
                        Animation.RELATIVE_TO_PARENT, 0.1f);
                animation.setDuration(500);
                battleButton.startAnimation(animation);

                animation.setAnimationListener(new RemoveViewOnAnimationEnd(this, battleButton, 2));

                SharedPreferences container3 = container.activity.getSharedPreferences(container.activity.getText(R.string.app_name).toString(), Context.MODE_PRIVATE);
                if (container.activity.battleSound != null) {
                    if (container3.getString("music", "1").equals("1")) {
                        container.activity.battleSound.start();
                    }
                }
                break;
            }
            case 14: {
                ButtonClickHandler container = (ButtonClickHandler) target;
                // Same floating label and sound gate as case 9, driven by count and
                // attackSound.
                container.activity.count++;

                ViewGroup container2 = (FrameLayout) container.activity.findViewById(R.id.layout_main);

                TextView battleButton = new TextView(container.activity);
                battleButton.setText("+" + container.activity.count);
                battleButton.setTextColor(-65536);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        (int) (30.0f * container.activity.density),
                        (int) (20.0f * container.activity.density));
                params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
                params.setMargins(0,0,0,(int) (100.0f * container.activity.density));

                battleButton.setLayoutParams(params);
                container2.addView(battleButton);

                ScaleAnimation animation = new ScaleAnimation(
                        1.0f, 4.0f, 1.0f, 4.0f,
                        Animation.RELATIVE_TO_PARENT, -0.1f,
                        Animation.RELATIVE_TO_PARENT, 0.1f);
                animation.setDuration(500);
                battleButton.startAnimation(animation);

                // Tag 3 marks this case's label.
                animation.setAnimationListener(new RemoveViewOnAnimationEnd(this, battleButton, 3));

                SharedPreferences container3 = container.activity.getSharedPreferences(container.activity.getText(R.string.app_name).toString(), Context.MODE_PRIVATE);
                if (container.activity.attackSound != null) {
                    if (container3.getString("music", "1").equals("1")) {
                        container.activity.attackSound.start();
                    }
                }
                break;
            }
            case 15: {
                ButtonClickHandler container = (ButtonClickHandler) target;
                // Cases 15 and 16 both open the movie screen and finish the current activity, so
                // Back does not return to it.
                Intent intent = new Intent(container.activity, SekigaharaMovieActivity.class);
                container.activity.startActivity(intent);
                container.activity.finish();
                break;
            }
            case 16: {
                ButtonClickHandler container = (ButtonClickHandler) target;
                Intent intent = new Intent(container.activity, SekigaharaMovieActivity.class);
                container.activity.startActivity(intent);
                container.activity.finish();
                break;
            }
            case 17: {
                FaqActivity container = (FaqActivity) target;
                // Finishing after startActivity takes the FAQ screen off the back stack.
                Intent intent = new Intent(container, BbsPostActivity.class);
                container.startActivity(intent);
                container.finish();
                break;
            }
            case 18: {
                HawkActivity container = (HawkActivity) target;
                // Cancelling the timer before leaving stops its scheduled tasks from firing after
                // the activity finishes, and nulling the field prevents a second cancel.
                Timer countdownTimer = container.finalTimer;
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    container.finalTimer = null;
                }
                Intent intent = new Intent(container, VillageActivity.class);
                container.startActivity(intent);
                container.finish();
                break;
            }
            case 19: {
                HowToUseTopActivity container = (HowToUseTopActivity) target;
                // Only closes the screen, returning to whatever activity is below it.
                container.finish();
                break;
            }
            case 20: {
                // The counter here is dialogResult and the label tag is 5.
                BattleButtonListener container = (BattleButtonListener) target;
                // Same floating label and sound gate as case 9.
                container.activity.dialogResult++;

                ViewGroup container2 = (FrameLayout) container.activity.findViewById(R.id.layout_main);

                TextView battleButton = new TextView(container.activity);
                battleButton.setText("+" + container.activity.dialogResult);
                battleButton.setTextColor(-65536);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        (int) (30.0f * container.activity.density),
                        (int) (20.0f * container.activity.density));
                params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
                params.setMargins(0,0,0,(int) (100.0f * container.activity.density));

                battleButton.setLayoutParams(params);
                container2.addView(battleButton);

                ScaleAnimation animation = new ScaleAnimation(
                        1.0f, 4.0f, 1.0f, 4.0f,
                        Animation.RELATIVE_TO_PARENT, -0.1f,
                        Animation.RELATIVE_TO_PARENT, 0.1f);
                animation.setDuration(500);
                battleButton.startAnimation(animation);

                animation.setAnimationListener(new RemoveViewOnAnimationEnd(this, battleButton, 5));

                SharedPreferences container3 = container.activity.getSharedPreferences(container.activity.getText(R.string.app_name).toString(), Context.MODE_PRIVATE);
                if (container.activity.battleSound != null) {
                    if (container3.getString("music", "1").equals("1")) {
                        container.activity.battleSound.start();
                    }
                }
                break;
            }
            case 21: {
                KamonCreateFragment container = (KamonCreateFragment) target;
                FragmentManager fragmentManager = container.getFragmentManager();
                // Replaces the fragment in its own container with the edit screen, passing the
                // same kamonId. addToBackStack lets Back return to the create screen, and commit()
                // applies the change asynchronously.
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

                Bundle bundle = new Bundle();
                bundle.putString("kamonId", container.kamonId);

                KamonEditFragment kamonEditFragment = new KamonEditFragment();
                kamonEditFragment.setArguments(bundle);

                transaction.replace(container.getId(), kamonEditFragment, null);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            }
            case 22: {
                OmamoriPreviewFragment container = (OmamoriPreviewFragment) target;
                FragmentActivity activity = container.getActivity();
                // Asks for confirmation before the paid creation. Only the positive button acts,
                // through DialogClickHandler with this dispatcher and tag 4, while the null
                // negative listener just closes the dialog.
                new AlertDialog.Builder(activity)
                        .setTitle("家紋御守を作成")
                        .setMessage("家紋御守を作成しますか？(300円)")
                        .setPositiveButton("作成する", new DialogClickHandler(this, 4))
                        .setNegativeButton("キャンセル", null)
                        .show();
                break;
            }
            case 23: {
                OmamoriFragment container = (OmamoriFragment) target;
                FragmentManager fragmentManager = container.getFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

                Bundle bundle = new Bundle();
                // The next screen receives this fragment's myojiKanji and replaces it in the same
                // container, with a back-stack entry.
                bundle.putString("myojiKanji", container.myojiKanji);

                OmamoriFragment2 omamoriFragment2 = new OmamoriFragment2();
                omamoriFragment2.setArguments(bundle);

                transaction.replace(container.getId(), omamoriFragment2, null);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            }
            case 24: {
                OmamoriPreviewFragment2 container = (OmamoriPreviewFragment2) target;
                FragmentActivity activity = container.getActivity();
                // The same confirmation as case 22, except that the positive button uses
                // DialogClickHandler tag 8.
                new AlertDialog.Builder(activity)
                        .setTitle("名字御守を作成")
                        .setMessage("名字御守を作成しますか？(300円)")
                        .setPositiveButton("作成する", new DialogClickHandler(this, 8))
                        .setNegativeButton("キャンセル", null)
                        .show();
                break;
            }
            case 25: {
                OmamoriFragment2 container = (OmamoriFragment2) target;
                FragmentManager fragmentManager = container.getFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

                OmamoriHistoryFragment omamoriHistoryFragment = new OmamoriHistoryFragment();

                // The "OmamoriHistoryFragment" tag lets the history fragment be found later with
                // findFragmentByTag.
                transaction.replace(container.getId(), omamoriHistoryFragment, "OmamoriHistoryFragment");
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            }
            case 26: {
                // Battle tap with tick, soundB and tag 6; the steps match case 9.
                RomaBattleButtonListener container = (RomaBattleButtonListener) target;
                container.activity.tick++;

                ViewGroup container2 = (FrameLayout) container.activity.findViewById(R.id.layout_main);

                TextView battleButton = new TextView(container.activity);
                battleButton.setText("+" + container.activity.tick);
                battleButton.setTextColor(-65536);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        (int) (30.0f * container.activity.density),
                        (int) (20.0f * container.activity.density));
                params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
                params.setMargins(0,0,0,(int) (100.0f * container.activity.density));

                battleButton.setLayoutParams(params);
                container2.addView(battleButton);

                ScaleAnimation animation = new ScaleAnimation(
                        1.0f, 4.0f, 1.0f, 4.0f,
                        Animation.RELATIVE_TO_PARENT, -0.1f,
                        Animation.RELATIVE_TO_PARENT, 0.1f);
                animation.setDuration(500);
                battleButton.startAnimation(animation);

                animation.setAnimationListener(new RemoveViewOnAnimationEnd(this, battleButton, 6));

                SharedPreferences container3 = container.activity.getSharedPreferences(container.activity.getText(R.string.app_name).toString(), Context.MODE_PRIVATE);
                if (container.activity.soundB != null) {
                    if (container3.getString("music", "1").equals("1")) {
                        container.activity.soundB.start();
                    }
                }
                break;
            }
            case 27: {
                // Battle tap with tickCount, victorySound and tag 7; the steps match case 9.
                BattleResultClickListener container = (BattleResultClickListener) target;
                container.activity.tickCount++;

                ViewGroup container2 = (FrameLayout) container.activity.findViewById(R.id.layout_main);

                TextView battleButton = new TextView(container.activity);
                battleButton.setText("+" + container.activity.tickCount);
                battleButton.setTextColor(-65536);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        (int) (30.0f * container.activity.density),
                        (int) (20.0f * container.activity.density));
                params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
                params.setMargins(0,0,0,(int) (100.0f * container.activity.density));

                battleButton.setLayoutParams(params);
                container2.addView(battleButton);

                ScaleAnimation animation = new ScaleAnimation(
                        1.0f, 4.0f, 1.0f, 4.0f,
                        Animation.RELATIVE_TO_PARENT, -0.1f,
                        Animation.RELATIVE_TO_PARENT, 0.1f);
                animation.setDuration(500);
                battleButton.startAnimation(animation);

                animation.setAnimationListener(new RemoveViewOnAnimationEnd(this, battleButton, 7));

                SharedPreferences container3 = container.activity.getSharedPreferences(container.activity.getText(R.string.app_name).toString(), Context.MODE_PRIVATE);
                if (container.activity.victorySound != null) {
                    if (container3.getString("music", "1").equals("1")) {
                        container.activity.victorySound.start();
                    }
                }
                break;
            }
            case 28: {
                BattleResultClickListener container = (BattleResultClickListener) target;
                // Opens the ending screen and finishes the battle activity so Back cannot reach
                // it.
                Intent intent = new Intent(container.activity, EndingActivity.class);
                container.activity.startActivity(intent);
                container.activity.finish();
                break;
            }
            default: {
                // Reached for any kind outside 0 to 28. It pushes BushoSelectFragment with the
                // current myojiKanji into this fragment's container and adds a back-stack entry.
                BushoImageFragment container = (BushoImageFragment) target;
                FragmentManager fragmentManager = container.getFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

                Bundle bundle = new Bundle();
                bundle.putString("myojiKanji", container.myojiKanji);

                BushoSelectFragment bushoSelectFragment = new BushoSelectFragment();
                bushoSelectFragment.setArguments(bundle);

                transaction.replace(container.getId(), bushoSelectFragment, null);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            }
        }
    }
}

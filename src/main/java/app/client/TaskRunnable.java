/*
 * A single Runnable whose type selects one of a dozen unrelated tasks. Each task casts parameter
 * to the class that task needs and reads value as its index, id, attempt number, focus change or
 * scroll position. Instances come from the generic constructor, the dispatcher constructor (type
 * 10) or the callback-list constructor (type 4). Types 3 and 5 block in Thread.sleep, so they
 * belong on a background thread. Type 9, type 11 and the default branch touch views, which Android
 * requires on the view's own thread.
 */
package app.client;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.view.View;

import androidx.core.util.Preconditions;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.foreground.SystemForegroundService;

import app.dispatch.ResultDispatcher;
import app.listeners.ListenerHolder;
import app.resourcehelper.Listener;
import app.ui.clicks.AnimationListener;

import com.google.android.gms.internal.ads.TF;
import com.google.android.gms.internal.ads.U4_2;
import com.google.android.gms.internal.ads.UF;
import com.google.android.gms.internal.ads.Xd;
import com.google.android.gms.internal.ads.Yd;
import com.google.android.gms.internal.ads.ce;
import com.google.android.gms.internal.ads.kG;
import com.google.android.gms.internal.ads.n4_2;
import com.google.android.gms.internal.ads.nG;
import com.google.android.gms.internal.ads.oz;
import com.google.android.gms.internal.ads.qe;
import com.google.android.gms.internal.play_billing.x1_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import net.obdefen.myojiSengoku3.Harvest2Activity;
import net.obdefen.myojiSengoku3.HarvestActivity;

import nativebridge.Cache;
import nativebridge.Config;
import nativebridge.Entry;
import nativebridge.Group;
import nativebridge.Item;
import nativebridge.NativeException;
import nativebridge.Session;

public final class TaskRunnable implements Runnable {
    /**
     * Its runtime class must match what run() casts to for this type, or run() throws
     * ClassCastException.
     */
    public final Object parameter;
    // Selects which task run() performs.
    public final int type;
    public final int value;

    /**
     * Builds a type 10 task that hands value to the dispatcher's target when run.
     */
    public TaskRunnable(ResultDispatcher dispatcher, int value, Bundle bundle) {
        this.type = 10;
        this.parameter = dispatcher;
        this.value = value;
    }

    @Override
    public final void run() {
        Map map;
        String str;
        Entry entry;
        n4_2 info;
        PackageInfo packageInfo;
        switch (this.type) {
            case 0:
                ((ClickListener4) this.parameter).onItemClick(this.value);
                return;
            case 1:
                // A null listener makes type 1 a no-op instead of an error.
                Listener listener = (Listener) ((ListenerHolder) this.parameter).listener;
                if (listener != null) {
                    listener.onIndex(this.value);
                    return;
                }
                return;
            case 2:
                ((SystemForegroundService) this.parameter).e.cancel(this.value);
                return;
            case 3:
                // For each group, the loop picks the first entry that is ready and whose id
                // differs from value, then loads it. When no such entry exists, or load() returns
                // null, that group is finished with no retry. Only a NativeException or
                // InterruptedException counts as a failed attempt. The first attempt doesn't
                // sleep, so a group that always fails costs nine sleeps, 180 seconds in all. An
                // interrupt that lands during the sleep counts as one failure, and throwing clears
                // the interrupt flag, so later sleeps still wait.
                Session session = (Session) this.parameter;
                // Each group is tried up to 10 times, waiting 20 seconds between attempts.
                for (Group group : (Collection<Group>) session.groups.values()) {
                    int retries = 0;
                    while (true) {
                        try {
                            if (retries > 0) {
                                Thread.sleep(20000L);
                            }
                            // Value is an entry id to skip, so the entry with that id is never
                            // chosen.
                            int predicate = this.value;
                            Iterator<Entry> iterator = group.entries.iterator();
                            while (true) {
                                if (iterator.hasNext()) {
                                    entry = iterator.next();
                                    if (entry.isReady() && predicate != entry.id) {
                                        break;
                                    }
                                } else {
                                    entry = null;
                                    break;
                                }
                            }
                            if (entry == null) {
                                break;
                            }
                            Item load = entry.load();
                            if (load == null) {
                                break;
                            }
                            Config config = session.config;
                            // The entry is stamped with the session's source before the cache is
                            // checked, so this happens whether or not the item was already cached.
                            entry.sourceId = config.id;
                            entry.sourceType = config.type;
                            // Cache.entries is static and keyed by item id, so it is shared by
                            // every session. Only the first load of an id runs prepare() and is
                            // stored. Later loads copy size, width, flags and extra from the
                            // stored item instead of preparing again.
                            if (Cache.entries.containsKey(load.id)) {
                                Item item = (Item) Cache.entries.get(load.id);
                                load.size = item.size;
                                load.width = item.width;
                                load.flags = item.flags;
                                load.extra = item.extra;
                            } else {
                                load.prepare();
                                Cache.entries.put(load.id, load);
                            }
                            // Success ends the retry loop for this group, and the outer loop moves
                            // on to the next group.
                            break;
                        } catch (NativeException | InterruptedException e) {
                            retries++;
                            if (retries == 10) {
                                break;
                            }
                        }
                    }
                }
                return;
            case 4:
                // The list is the copy made by the list constructor. Value 1 calls a() on each
                // callback in order. Any other value only calls getClass(), which throws
                // NullPointerException on a null element but has no other effect.
                ArrayList callbacks = (ArrayList) this.parameter;
                int size = callbacks.size();
                if (this.value != 1) {
                    for (int i = 0; i < size; i++) {
                        ((androidx.emoji2.text.g_2) callbacks.get(i)).getClass();
                    }
                    return;
                }
                for (int i = 0; i < size; i++) {
                    ((androidx.emoji2.text.g_2) callbacks.get(i)).a();
                }
                return;
            case 5:
                // Value is the attempt number, and each attempt waits that many seconds first. For
                // example, attempt 0 starts at once and attempt 3 sleeps 3000 ms. An interrupt
                // cuts the wait short, and the attempt goes ahead anyway.
                int attempt = this.value;
                U4_2 task = (U4_2) this.parameter;
                if (attempt > 0) {
                    try {
                        Thread.sleep(attempt * 1000);
                    } catch (InterruptedException e) {
                    }
                }
                try {
                    // Any Throwable from the package lookup or from oz.g turns into a null result
                    // rather than escaping run().
                    packageInfo = task.a.getPackageManager().getPackageInfo(task.a.getPackageName(), 0);
                    Context context = task.a;
                    info = oz.g(context, context.getPackageName(), Integer.toString(packageInfo.versionCode));
                } catch (Throwable e) {
                    info = null;
                }
                boolean done = true;
                ((U4_2) this.parameter).j = info;
                int current = this.value;
                // Attempts 0 to 3 count as unfinished when the result is null, fails any of the
                // j0, k0 or B checks, matches the fixed string in the check, or has z() equal to
                // -2. Attempt 4 always counts as done. So there are at most five attempts, with
                // waits of 0, 1, 2, 3 and 4 seconds.
                if (current < 4 && (info == null || !info.j0() || info.x0().equals("0000000000000000000000000000000000000000000000000000000000000000") || !info.k0() || !info.v0().B() || info.v0().z() == -2)) {
                    done = false;
                }
                if (!done) {
                    U4_2 retryTask = (U4_2) this.parameter;
                    // A retry is only scheduled while the task's n flag is set. It goes to
                    // executor b as a new type 5 task carrying the next attempt number.
                    if (retryTask.n) {
                        Future future = retryTask.b.submit(new TaskRunnable(current + 1, retryTask, 5));
                        if (current + 1 == 0) {
                            retryTask.k = future;
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 6:
                // Types 6 and 7 forward value as a window visibility change to the view, when one
                // is attached. A null view makes the task a no-op.
                Yd adView = ((Xd) this.parameter).p;
                if (adView != null) {
                    ((ce) adView).onWindowVisibilityChanged(this.value);
                    return;
                }
                return;
            case 7:
                Yd adView2 = ((qe) this.parameter).f;
                if (adView2 != null) {
                    ((ce) adView2).onWindowVisibilityChanged(this.value);
                    return;
                }
                return;
            case 8:
                // Value is a focus change code, handled as four cases. For -3, only state 4 is
                // set. For -2, the player gets C(0, 1, ...) and then state 3 is set. For -1, the
                // player gets C(-1, 2, ...), then a() runs and state 1 is set. For 1, state 2 is
                // set first and the player then gets C(1, 1, ...). Any other code is logged as a
                // warning and changes nothing.
                UF manager = (UF) ((TF) this.parameter).c;
                int focusChange = this.value;
                // This branch takes every code except -3 and -2, which are handled below.
                if (focusChange != -3 && focusChange != -2) {
                    if (focusChange == -1) {
                        kG focusListener = manager.c;
                        if (focusListener != null) {
                            nG player = focusListener.a;
                            player.C(-1, 2, player.n());
                        }
                        manager.a();
                        manager.b(1);
                        return;
                    } else if (focusChange != 1) {
                        Log.w("AudioFocusManager", "Unknown focus change type: " + focusChange);
                        return;
                    } else {
                        manager.b(2);
                        kG focusListener = manager.c;
                        if (focusListener != null) {
                            nG player = focusListener.a;
                            player.C(1, 1, player.n());
                            return;
                        }
                        return;
                    }
                } else if (focusChange != -2) {
                    manager.b(4);
                    return;
                } else {
                    kG focusListener = manager.c;
                    if (focusListener != null) {
                        nG player = focusListener.a;
                        player.C(0, 1, player.n());
                    }
                    manager.b(3);
                    return;
                }
            case 9:
                RecyclerView recyclerView = ((com.google.android.material.datepicker.k_2) this.parameter).h;
                int position = this.value;
                // The request is dropped silently while layout is suppressed. A missing layout
                // manager logs an error instead of throwing.
                if (!recyclerView.isLayoutSuppressed()) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager == null) {
                        Log.e("RecyclerView", "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
                        return;
                    }
                    // The position is passed on unchanged; range checks are left to RecyclerView
                    // and its layout manager.
                    recyclerView.smoothScrollToPosition(position);
                    return;
                }
                return;
            case 10:
                ((ResultDispatcher) this.parameter).target.onResult(this.value);
                return;
            case 11:
                // Value indexes the faces list. Each element is a map holding the view under
                // "ineImageView", and it receives the chosen face under "face". The view is made
                // visible and slides up by its own height over one second. One random roll then
                // picks which of four bitmaps it shows.
                Harvest2Activity harvest2Activity = (Harvest2Activity) this.parameter;
                ImageView imageView = (ImageView) ((Map) harvest2Activity.faces.get(this.value)).get("ineImageView");
                imageView.setVisibility(View.VISIBLE);
                // getHeight() is 0 before the view has been laid out, and then the animation
                // doesn't move the view.
                ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "translationY", -imageView.getHeight());
                animator.setDuration(1000L);
                animator.addListener(new AnimationListener(this, 4));
                animator.start();
                // Truncating a value below 100 gives a whole-number roll from 0 to 99.
                int roll = (int) (Math.random() * 100.0d);
                if (harvest2Activity.sengokuDatabase.getDefaultValue("spouseKind").equals("3")) {
                    double chance = (double) roll;
                    double bonus = harvest2Activity.effect30Percent;
                    // Both thresholds come from x1_2.a applied to effect30Percent. The constants
                    // are 12/88 and 2/98 when spouseKind is "3", and 6/94 and 1/99 otherwise. Each
                    // test runs only when every earlier test failed.
                    if (chance < x1_2.a(bonus, 12.0d, 100.0d, 88.0d)) {
                        imageView.setImageBitmap(harvest2Activity.ine1Bitmap);
                        map = (Map) harvest2Activity.faces.get(this.value);
                        str = "ine1";
                    } else if (chance < x1_2.a(bonus, 2.0d, 100.0d, 98.0d)) {
                        imageView.setImageBitmap(harvest2Activity.ine2Bitmap);
                        map = (Map) harvest2Activity.faces.get(this.value);
                        str = "ine2";
                    } else if (Math.random() * 3.0d < 2.0d) {
                        imageView.setImageBitmap(harvest2Activity.ine3Bitmap);
                        map = (Map) harvest2Activity.faces.get(this.value);
                        str = "ine3";
                    } else {
                        imageView.setImageBitmap(harvest2Activity.ine4Bitmap);
                        map = (Map) harvest2Activity.faces.get(this.value);
                        str = "ine4";
                    }
                } else {
                    double chance = (double) roll;
                    double bonus = harvest2Activity.effect30Percent;
                    if (chance < x1_2.a(bonus, 6.0d, 100.0d, 94.0d)) {
                        imageView.setImageBitmap(harvest2Activity.ine1Bitmap);
                        map = (Map) harvest2Activity.faces.get(this.value);
                        str = "ine1";
                    } else if (chance < x1_2.a(bonus, 1.0d, 100.0d, 99.0d)) {
                        imageView.setImageBitmap(harvest2Activity.ine2Bitmap);
                        map = (Map) harvest2Activity.faces.get(this.value);
                        str = "ine2";
                    } else if (Math.random() * 3.0d < 2.0d) {
                        imageView.setImageBitmap(harvest2Activity.ine3Bitmap);
                        map = (Map) harvest2Activity.faces.get(this.value);
                        str = "ine3";
                    } else {
                        imageView.setImageBitmap(harvest2Activity.ine4Bitmap);
                        map = (Map) harvest2Activity.faces.get(this.value);
                        str = "ine4";
                    }
                }
                // The faces map is fetched again at the same index, and the chosen key is recorded
                // there, so later code can tell which face is shown.
                map.put("face", str);
                return;
            default:
                // Every type outside 0 to 11 lands here and is treated as a HarvestActivity. The
                // flow matches type 11 with the same thresholds, but reads spouseKind from
                // playerState, uses faceBitmap1 to faceBitmap4 and passes mode 5 to the animation
                // listener.
                HarvestActivity harvestActivity = (HarvestActivity) this.parameter;
                ImageView imageView2 = (ImageView) ((Map) harvestActivity.faces.get(this.value)).get("ineImageView");
                imageView2.setVisibility(View.VISIBLE);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView2, "translationY", -imageView2.getHeight());
                animator2.setDuration(1000L);
                animator2.addListener(new AnimationListener(this, 5));
                animator2.start();
                int roll2 = (int) (Math.random() * 100.0d);
                if (harvestActivity.playerState.getDefaultValue("spouseKind").equals("3")) {
                    double chance = (double) roll2;
                    double bonus = harvestActivity.effect30Percent;
                    if (chance < x1_2.a(bonus, 12.0d, 100.0d, 88.0d)) {
                        imageView2.setImageBitmap(harvestActivity.faceBitmap1);
                        map = (Map) harvestActivity.faces.get(this.value);
                        str = "ine1";
                    } else if (chance < x1_2.a(bonus, 2.0d, 100.0d, 98.0d)) {
                        imageView2.setImageBitmap(harvestActivity.faceBitmap2);
                        map = (Map) harvestActivity.faces.get(this.value);
                        str = "ine2";
                    } else if (Math.random() * 3.0d < 2.0d) {
                        imageView2.setImageBitmap(harvestActivity.faceBitmap3);
                        map = (Map) harvestActivity.faces.get(this.value);
                        str = "ine3";
                    } else {
                        imageView2.setImageBitmap(harvestActivity.faceBitmap4);
                        map = (Map) harvestActivity.faces.get(this.value);
                        str = "ine4";
                    }
                } else {
                    double chance = (double) roll2;
                    double bonus = harvestActivity.effect30Percent;
                    if (chance < x1_2.a(bonus, 6.0d, 100.0d, 94.0d)) {
                        imageView2.setImageBitmap(harvestActivity.faceBitmap1);
                        map = (Map) harvestActivity.faces.get(this.value);
                        str = "ine1";
                    } else if (chance < x1_2.a(bonus, 1.0d, 100.0d, 99.0d)) {
                        imageView2.setImageBitmap(harvestActivity.faceBitmap2);
                        map = (Map) harvestActivity.faces.get(this.value);
                        str = "ine2";
                    } else if (Math.random() * 3.0d < 2.0d) {
                        imageView2.setImageBitmap(harvestActivity.faceBitmap3);
                        map = (Map) harvestActivity.faces.get(this.value);
                        str = "ine3";
                    } else {
                        imageView2.setImageBitmap(harvestActivity.faceBitmap4);
                        map = (Map) harvestActivity.faces.get(this.value);
                        str = "ine4";
                    }
                }
                map.put("face", str);
                return;
        }
    }

    /**
     * The arguments run value, parameter, type, which is a different order from the fields;
     * swapping the two ints silently picks a different task.
     */
    public TaskRunnable(int value, Object parameter, int type) {
        this.type = type;
        this.parameter = parameter;
        this.value = value;
    }

    /**
     * A null list fails at once with NullPointerException. The list is copied, so later changes to
     * the caller's list don't affect the callbacks this task runs.
     */
    public TaskRunnable(List list, int value, Throwable throwable) {
        this.type = 4;
        Preconditions.checkNotNull(list, "initCallbacks cannot be null");
        this.parameter = new ArrayList(list);
        this.value = value;
    }
}

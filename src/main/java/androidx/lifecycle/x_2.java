/*
 * Bundles many unrelated small jobs into one Runnable. The constructor fixes a kind number and a
 * target object, and run() switches on the kind, casts the target to the type that job needs and
 * works on it directly. Kinds 20, 21, 27 and 28 each advance one turn of a two-bar battle screen
 * through the private methods b(), c(), d() and e(); each turn changes bar widths, sounds and the
 * player database, and at the end shows a result panel or dialog. The card game chains kind 25
 * into kind 24 with delays, and kind 23 posts kind 22 to a player's handler, so those jobs depend
 * on one instance wrapping another. Kind 19 uses a() to collect invalidated table ids under the
 * database's close lock, and every kind not matched by a case falls through to the harvest screen
 * refresh in the default branch.
 */
package androidx.lifecycle;

import net.obdefen.myojiSengoku3.R;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.media.AudioManager;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.Gravity;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.MediaView;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;
import com.google.android.gms.internal.ads.Jk;
import com.google.android.gms.internal.ads.M9;
import net.obdefen.myojiSengoku3.MusicPlayer;
import com.google.android.gms.internal.ads.Qc;
import com.google.android.gms.internal.ads.Zc;
import com.google.android.gms.internal.ads.qg;
import com.google.android.gms.internal.play_billing.x1_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.ui.ToolbarActionBar;

import adsclient.AdEventListener;
import adsclient.CompletionNotifier;
import adsclient.KamonClickListener;
import adsclient.OmamoriFragment;

import adslog.AdsLog;

import collections.EntryIterator;

import dialog.MessageDialog;

import drag.DragHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;

import net.obdefen.myojiSengoku3.AsiaBattleActivity;
import net.obdefen.myojiSengoku3.AttackTimerTask;
import net.obdefen.myojiSengoku3.BattleActivity;
import net.obdefen.myojiSengoku3.CapacityCalculator;
import net.obdefen.myojiSengoku3.CardActivity;
import net.obdefen.myojiSengoku3.CardUpdateRunnable;
import net.obdefen.myojiSengoku3.ChinaBattleActivity;
import net.obdefen.myojiSengoku3.EuropeBattleActivity;
import net.obdefen.myojiSengoku3.Harvest2Activity;
import net.obdefen.myojiSengoku3.HarvestFaceUpdateTask;
import net.obdefen.myojiSengoku3.Sengoku3Database;
import net.obdefen.myojiSengoku3.StringUtil;

import overlay.OverlayController;

import power.TimedWakeLock;

import query.RawQuery;

import recycler.ChangeEntry;
import recycler.ItemAnimatorBase;
import recycler.ItemHolder;
import recycler.MoveEntry;
import recycler.PendingItemAnimator;
import recycler.RecyclerView;
import recycler.RemoveAnimationListener;
import recycler.ScrollbarController;
import recycler.StaggeredGridLayoutManager;

import render.RenderTask;

import room.LocalDatabase;
import room.TableInvalidationTracker;
import room.TableObserverEntry;

import session.SessionWorker;

import sheet.SettlingRunnable;

import sqlite.SqliteConnection;

import tasks.CompletionCallback;
import tasks.CompletionTask;

import viewcompat.ViewAnimators;

import widget.MarketCheckListener;
import widget.SearchView$SearchAutoComplete;

/**
 * Runs one of many small tasks, chosen by a when run() executes. The object in b must have the
 * type that kind expects, or the cast in run() throws ClassCastException. Kinds 20, 21, 26, 27 and
 * 28 expect an AttackTimerTask whose activity is the matching one. Kinds 22 and 24 expect another x_2
 * whose own b is a MusicPlayer or a CardActivity.
 */
public final class x_2 implements Runnable {

    /** Selects which task {@link #run()} performs. */
    public final int a;
    /**
     * The job's target. It is final, so an instance always works on the same object, and the cases
     * mutate that object's fields rather than anything held here.
     */
    public final Object b;

    /**
     * Takes the target first and the kind second, the reverse of the field order. For example, new
     * x_2(this, 22) in kind 23 wraps the current instance, so kind 22 reaches its player through
     * b.b.
     */
    public x_2(Object target, int kind) {
        a = kind;
        b = target;
    }

    /**
     * One tick of the Asia battle. It stores the tick time, then shrinks the red bar on even
     * gaugePosition values and the blue bar on odd ones. Afterwards it checks, in this order,
     * whether the battle already ended, whether the red bar fell under 1 dp, or whether the blue
     * bar fell under 1 px; only the first test that holds is acted on.
     */
    private final void b() {
        AsiaBattleActivity asiaBattleActivity = (AsiaBattleActivity) ((AttackTimerTask) this.b).activity;
        // Preferences are opened by the name held in the PrefName string resource, in private mode
        // (0). The same object is read later for the myoji title prefix and for the music switch.
        SharedPreferences sharedPreferences = asiaBattleActivity.getSharedPreferences(asiaBattleActivity.getText(R.string.PrefName).toString(), 0);
        SharedPreferences.Editor editorEdit = sharedPreferences.edit();
        editorEdit.putLong("battleTime", System.currentTimeMillis());
        // commit() writes synchronously before the tick continues, so battleTime is stored even if
        // a later step throws.
        editorEdit.commit();
        // Both widths are read before the turn, so the bar that is not damaged keeps its current
        // width for the end checks below.
        int width = asiaBattleActivity.redBar.getWidth();
        int width2 = asiaBattleActivity.blueBar.getWidth();
        double d3 = asiaBattleActivity.goldBonus;
        // Divisor for the damage formula. A goldBonus above 100 is multiplied by 5, and anything
        // else gives 100: goldBonus 40 gives 100, while goldBonus 200 gives 1000.
        double d4 = d3 > 100.0d ? d3 * 5.0d : 100.0d;
        // Because gaugePosition is incremented after every tick, the red-bar and blue-bar turns
        // alternate, starting from whatever parity the field held when the timer began.
        if (asiaBattleActivity.gaugePosition % 2 == 0) {
            asiaBattleActivity.titleText.setText(x1_2.h(sharedPreferences, "myoji", "", new StringBuilder("\u3000"),
                    "\u5bb6\u306e\u653b\u6483\n\u3000\u6575\u306b\u30c0\u30e1\u30fc\u30b8\u3092\u4e0e\u3048\u305f"));
            // Both random bases lie in [30, 55) dp and are converted to pixels with density. With
            // density 2, each one is an int from 60 to 109.
            int i3 = (int) ((Math.random() * 25.0d + 30.0d) * asiaBattleActivity.density);
            int iD = (int) ((Math.random() * 25.0d + 30.0d) * asiaBattleActivity.density);
            double d5 = i3;
            // Scales the base by goldBonus over the divisor. With base 60, goldBonus 40 and
            // divisor 100, this gives 40 * 60 / 100 + 60 = 84.
            double d6 = asiaBattleActivity.goldBonus * d5 / d4 + d5;
            // attempts is added after the x1_2.a result is truncated to int. It is cleared to 0 at
            // the end of this branch, so each bonus is applied once.
            int damage = (int) (x1_2.a(iD, asiaBattleActivity.defensePower, d4, d6) + 0) + asiaBattleActivity.attempts;
            // Clamps damage into [1, current width]. A raw 350 against a 300 px bar becomes 300
            // and leaves width 0, while any result below 1 still takes 1 px, so each turn moves
            // the bar.
            if (damage > asiaBattleActivity.redBar.getWidth()) {
                damage = asiaBattleActivity.redBar.getWidth();
            } else if (damage < 1) {
                damage = 1;
            }
            // Kept in a local because getWidth() keeps returning the old size until the next
            // layout pass, and the end checks need the new width now.
            width = asiaBattleActivity.redBar.getWidth() - damage;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(asiaBattleActivity.redBar.getWidth() - damage,
                    (int) (asiaBattleActivity.density * 20.0f));
            // Top-left gravity keeps the bar anchored at the left and shrinks
            // from the right. It stays 20 dp tall.
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.setMargins(0, 0, 0, 0);
            asiaBattleActivity.redBar.setLayoutParams(layoutParams);
            asiaBattleActivity.redBar.invalidate();
            ((AudioManager) asiaBattleActivity.getSystemService("audio")).getRingerMode();
            // Sound plays only when bgmPlayer exists and the music preference reads "1", which is
            // also the value used when the key is missing.
            if (asiaBattleActivity.bgmPlayer != null && sharedPreferences.getString("music", "1").equals("1")) {
                asiaBattleActivity.bgmPlayer.start();
            }
            asiaBattleActivity.attempts = 0;
        } else {
            // Blue-bar turn. It has the same shape as the red-bar branch, but attackPower scales
            // the base, riceBonus is the second argument to x1_2.a, and no attempts bonus is
            // added.
            asiaBattleActivity.titleText.setText("\u3000\u6575\u306e\u653b\u6483\n\u3000\u6575\u304b\u3089\u30c0\u30e1\u30fc\u30b8\u3092\u53d7\u3051\u305f");
            int i7 = (int) ((Math.random() * 25.0d + 30.0d) * asiaBattleActivity.density);
            int iD3 = (int) ((Math.random() * 25.0d + 30.0d) * asiaBattleActivity.density);
            double d6 = i7;
            double d7 = asiaBattleActivity.attackPower * d6 / d4 + d6;
            int damage = (int) (x1_2.a(iD3, asiaBattleActivity.riceBonus, d4, d7) + 0);
            if (damage > asiaBattleActivity.blueBar.getWidth()) {
                damage = asiaBattleActivity.blueBar.getWidth();
            } else if (damage < 1) {
                damage = 1;
            }
            // Stored for the blue-bar end check below, for the same layout-timing reason as the
            // red-bar width.
            width2 = asiaBattleActivity.blueBar.getWidth() - damage;
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(asiaBattleActivity.blueBar.getWidth() - damage,
                    (int) (asiaBattleActivity.density * 20.0f));
            layoutParams2.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams2.setMargins(0, 0, 0, 0);
            asiaBattleActivity.blueBar.setLayoutParams(layoutParams2);
            asiaBattleActivity.blueBar.invalidate();
            ((AudioManager) asiaBattleActivity.getSystemService("audio")).getRingerMode();
            if (asiaBattleActivity.bgmPlayer != null && sharedPreferences.getString("music", "1").equals("1")) {
                asiaBattleActivity.bgmPlayer.start();
            }
        }
        // Incremented after both branches, so the next tick takes the other bar even when this
        // tick ends the battle.
        asiaBattleActivity.gaugePosition++;
        // Once finished is set, later ticks still apply damage above, then only reach this branch.
        // Here cancel() stops scheduling, purge() drops cancelled tasks, and nulling the field
        // makes this run once.
        if (asiaBattleActivity.finished) {
            Timer timer = asiaBattleActivity.timer;
            if (timer != null) {
                timer.cancel();
                asiaBattleActivity.timer.purge();
                asiaBattleActivity.timer = null;
            }
        } else if (width < asiaBattleActivity.density * 1.0f) {
            asiaBattleActivity.redBar.setVisibility(View.INVISIBLE);
            // Clearing the wall view's click listener means taps on it no longer reach the
            // activity's handler after the battle ends.
            asiaBattleActivity.findViewById(R.id.wall).setOnClickListener(null);
            // Here the timer is cancelled and dropped without purge(). Nulling the field also
            // means the finished branch skips its cancel on any tick that was already queued.
            Timer timer2 = asiaBattleActivity.timer;
            if (timer2 != null) {
                timer2.cancel();
                asiaBattleActivity.timer = null;
            }
            // Setting finished sends any later tick into the first branch above, so the result
            // panel and rewards are produced once.
            asiaBattleActivity.finished = true;
            ((AudioManager) asiaBattleActivity.getSystemService("audio")).getRingerMode();
            if (asiaBattleActivity.cancelPlayer != null && sharedPreferences.getString("music", "1").equals("1")) {
                asiaBattleActivity.cancelPlayer.start();
            }
            // Result panel, 240 by 220 dp, at the top centre.
            // The OK button sits 50 dp from the top, above the other button at 100 dp.
            FrameLayout frameLayout = new FrameLayout(asiaBattleActivity);
            float f4 = asiaBattleActivity.density;
            FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams((int) (f4 * 240.0f), (int) (f4 * 220.0f));
            layoutParams3.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            frameLayout.setLayoutParams(layoutParams3);
            frameLayout.setBackgroundResource(R.drawable.dialog_bg1_trans);
            TextView textView = new TextView(asiaBattleActivity);
            float f5 = asiaBattleActivity.density;
            FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams((int) (240.0f * f5), (int) (f5 * 160.0f));
            layoutParams4.gravity = Gravity.TOP | Gravity.LEFT;
            float f6 = asiaBattleActivity.density;
            layoutParams4.setMargins((int) (f6 * 20.0f), (int) (f6 * 10.0f), 0, 0);
            textView.setLayoutParams(layoutParams4);
            // The text view shows a fixed message that contains the 55,000 figure, which matches
            // the reward added below.
            textView.setText("\u6226\u3044\u306b\u52dd\u5229!!55,000\u7a32\u7372\u5f97");
            frameLayout.addView(textView);
            Button button = new Button(asiaBattleActivity);
            float f7 = asiaBattleActivity.density;
            // Both buttons are 200 by 40 dp with a 20 dp left margin and white text; colour -1 is
            // 0xFFFFFFFF, opaque white.
            FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams((int) (f7 * 200.0f), (int) (f7 * 40.0f));
            layoutParams5.gravity = Gravity.TOP | Gravity.LEFT;
            float f8 = asiaBattleActivity.density;
            layoutParams5.setMargins((int) (f8 * 20.0f), (int) (f8 * 100.0f), 0, 0);
            button.setLayoutParams(layoutParams5);
            button.setText("\u5171\u6709");
            button.setTextColor(-1);
            // The lower button uses the activity's retreatClickListener, and the OK button uses
            // spouseClickListener; neither listener is created here.
            button.setOnClickListener(asiaBattleActivity.retreatClickListener);
            button.setBackgroundResource(R.drawable.dialog_button1);
            frameLayout.addView(button);
            Button button2 = new Button(asiaBattleActivity);
            float f9 = asiaBattleActivity.density;
            FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams((int) (200.0f * f9), (int) (f9 * 40.0f));
            layoutParams6.gravity = Gravity.TOP | Gravity.LEFT;
            float f10 = asiaBattleActivity.density;
            layoutParams6.setMargins((int) (f10 * 20.0f), (int) (f10 * 50.0f), 0, 0);
            button2.setLayoutParams(layoutParams6);
            button2.setText("OK");
            button2.setTextColor(-1);
            button2.setOnClickListener(asiaBattleActivity.spouseClickListener);
            button2.setBackgroundResource(R.drawable.dialog_button);
            frameLayout.addView(button2);
            ((FrameLayout) asiaBattleActivity.findViewById(R.id.layout_main)).addView(frameLayout);
            frameLayout.bringToFront();
            Sengoku3Database playerDb = asiaBattleActivity.playerDb;
            // country_id is read as a number through x1_2.e and passed with head_name to
            // saveCountry. head_name must be present in countryMap, or toString() on the missing
            // value throws NullPointerException.
            int countryId = x1_2.e("country_id", asiaBattleActivity.countryMap);
            playerDb.saveCountry(asiaBattleActivity.countryMap.get("head_name").toString(), countryId, "2", 2);
            asiaBattleActivity.playerDb.insertVillageHistory(asiaBattleActivity.countryMap.get("head_name").toString() + "\u3092\u5236\u5727\u3057\u307e\u3057\u305f!!", "21");
            // The figure is read before the reward is added, so the history row logs it plus the
            // reward. A calculated 20,000 with the 55,000 reward is logged as 75,000.
            long jA = CapacityCalculator.calculate(asiaBattleActivity);
            Sengoku3Database playerDb2 = asiaBattleActivity.playerDb;
            long reward = 55000;
            // The reward goes through addInePoints with false as the first argument, then is
            // logged with category "6" and the ine1.png icon.
            playerDb2.addInePoints(false, reward);
            asiaBattleActivity.playerDb.insertIneUseHistory("6", "\u5236\u5727\u7279\u5178", "", "ine1.png", reward, jA + reward);
            asiaBattleActivity.playerDb.advanceMission(8, 0);
        } else if (width2 < 1) {
            asiaBattleActivity.blueBar.setVisibility(View.INVISIBLE);
            asiaBattleActivity.findViewById(R.id.wall).setOnClickListener(null);
            Timer timer3 = asiaBattleActivity.timer;
            if (timer3 != null) {
                timer3.cancel();
                asiaBattleActivity.timer = null;
            }
            asiaBattleActivity.finished = true;
            // Picks one resident family at random. Its myoji and population entries decide the
            // loss below, and myoji must be present or toString() throws.
            HashMap map = asiaBattleActivity.playerDb.getRandomResidentSummary();
            int iF = x1_2.f(map, "population");
            // A family larger than 20 loses 10 to 14 members ((int)(random * 5) + 10), which is
            // saved as a negative count. A family of 20 or fewer is deleted whole, and iF keeps
            // its full population for the message.
            if (x1_2.f(map, "population") > 20) {
                iF = (int) (Math.random() * 5.0d) + 10;
                asiaBattleActivity.playerDb.saveResident(map.get("myoji").toString(), "7", -iF, "0", "0", "");
            } else {
                asiaBattleActivity.playerDb.deleteResidentsByMyoji(map.get("myoji").toString());
            }
            // The dialog carries requestCode 101 and a message built from the family name and iF,
            // so the count shown matches what was removed or deleted.
            MessageDialog messageDialog = new MessageDialog(asiaBattleActivity);
            messageDialog.title = "\u6226\u3044\u306b\u6557\u5317\u30fb\u30fb\u30fb";
            messageDialog.message = "\u6b21\u56de\u306e\u6226\u3044\u306b\u5411\u3051\u3001\u88c5\u5099\u3092\u5f37\u5316\u3057\u3066\u304f\u3060\u3055\u3044\uff01\n"
                    + map.get("myoji").toString() + "\u5bb6" + iF
                    + "\u4eba\u304c\u9023\u308c\u53bb\u3089\u308c\u307e\u3057\u305f";
            messageDialog.requestCode = 101;
            messageDialog.positiveText = "OK";
            messageDialog.show();
        }
    }

    /**
     * One tick of BattleActivity. It uses the same turn alternation and clamp as the Asia tick,
     * but stores battleTime through villageDatabase.saveDefault. Both end checks use the 1 dp
     * threshold, and the blue-bar end takes either ine points or residents.
     */
    private final void c() {
        BattleActivity battleActivity = (BattleActivity) ((AttackTimerTask) this.b).activity;
        // These preferences serve only the title prefix and the music switch; the tick time goes
        // to the database instead.
        SharedPreferences sharedPreferences = battleActivity.getSharedPreferences(battleActivity.getText(R.string.PrefName).toString(), 0);
        sharedPreferences.edit();
        long jCurrentTimeMillis = System.currentTimeMillis();
        // The time is saved as a decimal string of epoch milliseconds under the battleTime key.
        battleActivity.villageDatabase.saveDefault("battleTime", Long.toString(jCurrentTimeMillis));
        int width = battleActivity.redBar.getWidth();
        int width2 = battleActivity.blueBar.getWidth();
        double d3 = battleActivity.starCount;
        double d4;
        // starCount sets the divisor: five times starCount when it is above 100, otherwise 100.
        // For example, 150 gives 750.
        if (d3 > 100.0d) {
            d4 = d3 * 5.0d;
        } else {
            d4 = 100.0d;
        }
        if (battleActivity.battleRound % 2 == 0) {
            battleActivity.textFieldView.setText(x1_2.h(sharedPreferences, "myoji", "", new StringBuilder("\u3000"),
                    "\u5bb6\u306e\u653b\u6483\n\u3000\u6575\u306b\u30c0\u30e1\u30fc\u30b8\u3092\u4e0e\u3048\u305f"));
            // The first base lies in [30, 60) dp and is truncated to whole pixels before scaling;
            // the second stays in [30, 55) dp.
            double dRandom = Math.random() * 30.0d + 30.0d;
            float f3 = battleActivity.density;
            int iD = (int) ((Math.random() * 25.0d + 30.0d) * battleActivity.density);
            double d5 = (int) (dRandom * f3);
            double d6 = battleActivity.starCount * d5 / d4 + d5;
            // cnt counts only on the player's turn and is reset once applied.
            int damage = (int) (x1_2.a(iD, battleActivity.value2, d4, d6) + 0) + battleActivity.cnt;
            // Clamps against the width read at the start of the tick, so the bar can reach 0 but
            // never goes negative, and each turn still takes at least 1 px.
            if (damage > width) {
                damage = width;
            } else if (damage < 1) {
                damage = 1;
            }
            width -= damage;
            // The new layout width is the post-damage width. A width of 0 is allowed and draws an
            // empty bar until the end check hides it.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, (int) (battleActivity.density * 20.0f));
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.setMargins(0, 0, 0, 0);
            battleActivity.redBar.setLayoutParams(layoutParams);
            battleActivity.redBar.invalidate();
            ((AudioManager) battleActivity.getSystemService("audio")).getRingerMode();
            if (battleActivity.battleSound2 != null && sharedPreferences.getString("music", "1").equals("1")) {
                battleActivity.battleSound2.start();
            }
            battleActivity.cnt = 0;
        } else {
            battleActivity.textFieldView.setText("\u3000\u6575\u306e\u653b\u6483\n\u3000\u6575\u304b\u3089\u30c0\u30e1\u30fc\u30b8\u3092\u53d7\u3051\u305f");
            int iD2 = (int) ((Math.random() * 25.0d + 30.0d) * battleActivity.density);
            // On the blue-bar turn, d6 is the pixel base and d7 adds iD2 scaled by killStarCount
            // over the divisor. bonusCount is the second argument to x1_2.a.
            double d6 = (int) ((Math.random() * 30.0d + 30.0d) * battleActivity.density);
            double d7 = iD2 * battleActivity.killStarCount / d4 + d6;
            int damage = (int) (x1_2.a(d6, battleActivity.bonusCount, d4, d7) + 0);
            if (damage > width2) {
                damage = width2;
            } else if (damage < 1) {
                damage = 1;
            }
            width2 -= damage;
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(width2, (int) (battleActivity.density * 20.0f));
            layoutParams2.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams2.setMargins(0, 0, 0, 0);
            battleActivity.blueBar.setLayoutParams(layoutParams2);
            battleActivity.blueBar.invalidate();
            ((AudioManager) battleActivity.getSystemService("audio")).getRingerMode();
            if (battleActivity.battleSound2 != null && sharedPreferences.getString("music", "1").equals("1")) {
                battleActivity.battleSound2.start();
            }
        }
        // battleRound flips parity here whether or not this tick ends the battle.
        battleActivity.battleRound++;
        if (battleActivity.isFinished) {
            Timer timer = battleActivity.timer;
            if (timer != null) {
                timer.cancel();
                battleActivity.timer.purge();
                battleActivity.timer = null;
            }
        } else {
            // Both bars share this dp threshold in this tick. With density 3, anything under 3 px
            // ends the battle on either side.
            float minWidth = battleActivity.density * 1.0f;
            if (width < minWidth) {
                battleActivity.redBar.setVisibility(View.INVISIBLE);
                battleActivity.findViewById(R.id.wall).setOnClickListener(null);
                Timer timer3 = battleActivity.timer;
                if (timer3 != null) {
                    timer3.cancel();
                    // In this tick the end branches purge the timer before dropping it, as the
                    // finished branch does.
                    battleActivity.timer.purge();
                    battleActivity.timer = null;
                }
                battleActivity.isFinished = true;
                ((AudioManager) battleActivity.getSystemService("audio")).getRingerMode();
                if (battleActivity.loseSound != null && sharedPreferences.getString("music", "1").equals("1")) {
                    battleActivity.loseSound.start();
                }
                FrameLayout frameLayout = new FrameLayout(battleActivity);
                float f9 = battleActivity.density;
                // This panel is 240 by 160 dp, pinned top-left with a 40 dp left margin and a 10
                // dp top margin, instead of being centred like the Asia panel.
                FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams((int) (f9 * 240.0f), (int) (f9 * 160.0f));
                layoutParams3.gravity = Gravity.TOP | Gravity.LEFT;
                float f10 = battleActivity.density;
                layoutParams3.setMargins((int) (f10 * 40.0f), (int) (f10 * 10.0f), 0, 0);
                frameLayout.setLayoutParams(layoutParams3);
                frameLayout.setBackgroundResource(R.drawable.dialog_bg1_trans);
                TextView textView = new TextView(battleActivity);
                float f11 = battleActivity.density;
                FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams((int) (240.0f * f11), (int) (f11 * 220.0f));
                layoutParams4.gravity = Gravity.TOP | Gravity.LEFT;
                float f12 = battleActivity.density;
                layoutParams4.setMargins((int) (f12 * 20.0f), (int) (f12 * 10.0f), 0, 0);
                textView.setLayoutParams(layoutParams4);
                textView.setText("\u6226\u3044\u306b\u52dd\u5229!!");
                frameLayout.addView(textView);
                Button button = new Button(battleActivity);
                float f13 = battleActivity.density;
                FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams((int) (f13 * 200.0f), (int) (f13 * 40.0f));
                layoutParams5.gravity = Gravity.TOP | Gravity.LEFT;
                float f14 = battleActivity.density;
                layoutParams5.setMargins((int) (f14 * 20.0f), (int) (f14 * 100.0f), 0, 0);
                button.setLayoutParams(layoutParams5);
                button.setText("\u5171\u6709");
                button.setTextColor(-1);
                // The lower button uses recruitListener and the OK button uses reinforceListener,
                // both taken from the activity.
                button.setOnClickListener(battleActivity.recruitListener);
                button.setBackgroundResource(R.drawable.dialog_button1);
                frameLayout.addView(button);
                Button button2 = new Button(battleActivity);
                float f15 = battleActivity.density;
                FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams((int) (200.0f * f15), (int) (f15 * 40.0f));
                layoutParams6.gravity = Gravity.TOP | Gravity.LEFT;
                float f16 = battleActivity.density;
                layoutParams6.setMargins((int) (f16 * 20.0f), (int) (f16 * 50.0f), 0, 0);
                button2.setLayoutParams(layoutParams6);
                button2.setText("OK");
                button2.setTextColor(-1);
                button2.setOnClickListener(battleActivity.reinforceListener);
                button2.setBackgroundResource(R.drawable.dialog_button);
                frameLayout.addView(button2);
                ((FrameLayout) battleActivity.findViewById(R.id.layout_main)).addView(frameLayout);
                frameLayout.bringToFront();
                // Adds a history entry built from myojiName, with category "10". This end adds no
                // ine points.
                battleActivity.villageDatabase.insertVillageHistory(battleActivity.myojiName + "\u5bb6\u306b\u52dd\u5229\u3057\u307e\u3057\u305f", "10");
            } else if (width2 < minWidth) {
                battleActivity.blueBar.setVisibility(View.INVISIBLE);
                battleActivity.findViewById(R.id.wall).setOnClickListener(null);
                Timer timer2 = battleActivity.timer;
                if (timer2 != null) {
                    timer2.cancel();
                    battleActivity.timer.purge();
                    battleActivity.timer = null;
                }
                battleActivity.isFinished = true;
                // Total population decides both which kind of loss applies and how large an ine
                // loss can be.
                int iTotalPopulation = battleActivity.villageDatabase.getTotalPopulation();
                HashMap randomResidentSummary;
                // lossKind 1 needs a population of at least 1000 and a roll in [60, 100) out of
                // [0, 100), which is a 40 percent chance. Every other case takes lossKind 0.
                int lossKind;
                // Large villages may lose residents instead of rice
                if (iTotalPopulation >= 1000 && (int) (Math.random() * 100.0d) >= 60) {
                    randomResidentSummary = battleActivity.villageDatabase.getRandomResidentSummary();
                    lossKind = 1;
                } else {
                    randomResidentSummary = null;
                    lossKind = 0;
                }
                // Read before the loss and used twice: as the cap on the amount taken and for the
                // balance recorded in history.
                long jA2 = CapacityCalculator.calculate(battleActivity);
                if (lossKind == 0) {
                    int stolen;
                    // Above 1000 people the range grows with population: 5,000 gives 5000 / 100 +
                    // 91 = 141, so the amount is 0 to 140 before the +10, that is 10 to 150. At
                    // exactly 1000 or fewer it is 10 to 100.
                    if (iTotalPopulation > 1000) {
                        stolen = (int) (Math.random() * (iTotalPopulation / 100 + 91));
                    } else {
                        stolen = (int) (Math.random() * 91.0d);
                    }
                    stolen += 10;
                    long j4 = stolen;
                    // Capped at the calculated figure. A calculated 60 with an amount of 90 takes
                    // only 60, and the dialog shows the capped number.
                    if (j4 > jA2) {
                        j4 = jA2;
                    }
                    Sengoku3Database villageDatabase = battleActivity.villageDatabase;
                    long j5 = -j4;
                    // The same negative amount goes to addInePoints and to the history row, whose
                    // last argument is the figure after the loss.
                    villageDatabase.addInePoints(false, j5);
                    MessageDialog messageDialog = new MessageDialog(battleActivity);
                    messageDialog.title = "\u6226\u3044\u306b\u6557\u5317\u30fb\u30fb\u30fb";
                    messageDialog.message = "\u6b21\u56de\u306e\u6226\u3044\u306b\u5411\u3051\u3001\u88c5\u5099\u3092\u5f37\u5316\u3057\u3066\u304f\u3060\u3055\u3044\uff01\n"
                            + battleActivity.myojiName + "\u5bb6\u306b" + j4 + "\u7a32\u3092\u596a\u308f\u308c\u307e\u3057\u305f";
                    messageDialog.requestCode = 101;
                    messageDialog.positiveText = "OK";
                    messageDialog.show();
                    battleActivity.villageDatabase.insertIneUseHistory("6", "\u6226\u3044\u306b\u6557\u5317", "", "ine1.png", j5, jA2 - j4);
                } else if (lossKind == 1) {
                    // Here the population is read with x1_2.x, while the other ticks use x1_2.f.
                    // The 20-member threshold and the 10-to-14 loss are the same.
                    int iF2 = x1_2.x(randomResidentSummary, "population");
                    if (x1_2.x(randomResidentSummary, "population") > 20) {
                        iF2 = (int) (Math.random() * 5.0d) + 10;
                        battleActivity.villageDatabase.saveResident(randomResidentSummary.get("myoji").toString(), "7", -iF2, "0", "0", "");
                    } else {
                        battleActivity.villageDatabase.deleteResidentsByMyoji(randomResidentSummary.get("myoji").toString());
                    }
                    // The message names the family and iF, which is either the number removed or
                    // the whole population when the family was deleted.
                    MessageDialog messageDialog2 = new MessageDialog(battleActivity);
                    messageDialog2.title = "\u6226\u3044\u306b\u6557\u5317\u30fb\u30fb\u30fb";
                    messageDialog2.message = "\u6b21\u56de\u306e\u6226\u3044\u306b\u5411\u3051\u3001\u88c5\u5099\u3092\u5f37\u5316\u3057\u3066\u304f\u3060\u3055\u3044\uff01\n"
                            + randomResidentSummary.get("myoji").toString() + "\u5bb6" + iF2
                            + "\u4eba\u304c\u9023\u308c\u53bb\u3089\u308c\u307e\u3057\u305f";
                    messageDialog2.requestCode = 101;
                    messageDialog2.positiveText = "OK";
                    messageDialog2.show();
                }
            }
        }
    }

    /**
     * One tick of the China battle. Its random bases run from 0 up to 55 dp rather than 30 to 55,
     * and counter is the bonus on the red-bar turn. The timer lives in countdownTimer; the red bar
     * ends under 1 dp and the blue bar under 1 px.
     */
    private final void d() {
        ChinaBattleActivity chinaBattleActivity = (ChinaBattleActivity) ((AttackTimerTask) this.b).activity;
        SharedPreferences sharedPreferences = chinaBattleActivity.getSharedPreferences(chinaBattleActivity.getText(R.string.PrefName).toString(), 0);
        sharedPreferences.edit();
        long jCurrentTimeMillis = System.currentTimeMillis();
        // battleTime is stored through gameDatabase.saveDefault as a string, as in
        // BattleActivity's tick.
        chinaBattleActivity.gameDatabase.saveDefault("battleTime", Long.toString(jCurrentTimeMillis));
        int width = chinaBattleActivity.redBar.getWidth();
        int width2 = chinaBattleActivity.blueBar.getWidth();
        double d3 = chinaBattleActivity.baseIncome;
        // baseIncome sets the divisor: five times its value when above 100, otherwise 100.
        double d4 = d3 > 100.0d ? d3 * 5.0d : 100.0d;
        if (chinaBattleActivity.phase % 2 == 0) {
            chinaBattleActivity.messageText.setText(x1_2.h(sharedPreferences, "myoji", "", new StringBuilder("\u3000"),
                    "\u5bb6\u306e\u653b\u6483\n\u3000\u6575\u306b\u30c0\u30e1\u30fc\u30b8\u3092\u4e0e\u3048\u305f"));
            // Because a base can be near 0, the formula can come out below 1. The clamp below then
            // still takes 1 px.
            double dRandom = Math.random() * 55.0d;
            int i3 = (int) (chinaBattleActivity.density * dRandom);
            int iRandom = (int) (Math.random() * 55.0d * chinaBattleActivity.density);
            double d5 = i3;
            double d6 = chinaBattleActivity.baseIncome * d5 / d4 + d5;
            int iA2 = (int) (x1_2.a(iRandom, chinaBattleActivity.rewardB, d4, d6) + 0);
            // counter is added after x1_2.a, and is cleared at the end of this branch so it counts
            // once.
            int damage = chinaBattleActivity.counter + iA2;
            if (damage > chinaBattleActivity.redBar.getWidth()) {
                damage = chinaBattleActivity.redBar.getWidth();
            } else if (damage < 1) {
                damage = 1;
            }
            width = chinaBattleActivity.redBar.getWidth() - damage;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(chinaBattleActivity.redBar.getWidth() - damage,
                    (int) (chinaBattleActivity.density * 20.0f));
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.setMargins(0, 0, 0, 0);
            chinaBattleActivity.redBar.setLayoutParams(layoutParams);
            chinaBattleActivity.redBar.invalidate();
            ((AudioManager) chinaBattleActivity.getSystemService("audio")).getRingerMode();
            if (chinaBattleActivity.openingSound != null && sharedPreferences.getString("music", "1").equals("1")) {
                chinaBattleActivity.openingSound.start();
            }
            chinaBattleActivity.counter = 0;
        } else {
            chinaBattleActivity.messageText.setText("\u3000\u6575\u306e\u653b\u6483\n\u3000\u6575\u304b\u3089\u30c0\u30e1\u30fc\u30b8\u3092\u53d7\u3051\u305f");
            int iRandom2 = (int) (Math.random() * 55.0d * chinaBattleActivity.density);
            int iRandom3 = (int) (Math.random() * 55.0d * chinaBattleActivity.density);
            double d7 = iRandom2;
            // On the blue-bar turn, rewardA scales the base over the divisor, and totalIncome is
            // the second argument to x1_2.a.
            double d8 = chinaBattleActivity.rewardA * d7 / d4 + d7;
            int damage = (int) (x1_2.a(iRandom3, chinaBattleActivity.totalIncome, d4, d8) + 0);
            if (damage > chinaBattleActivity.blueBar.getWidth()) {
                damage = chinaBattleActivity.blueBar.getWidth();
            } else if (damage < 1) {
                damage = 1;
            }
            width2 = chinaBattleActivity.blueBar.getWidth() - damage;
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(chinaBattleActivity.blueBar.getWidth() - damage,
                    (int) (chinaBattleActivity.density * 20.0f));
            layoutParams2.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams2.setMargins(0, 0, 0, 0);
            chinaBattleActivity.blueBar.setLayoutParams(layoutParams2);
            chinaBattleActivity.blueBar.invalidate();
            ((AudioManager) chinaBattleActivity.getSystemService("audio")).getRingerMode();
            if (chinaBattleActivity.openingSound != null && sharedPreferences.getString("music", "1").equals("1")) {
                chinaBattleActivity.openingSound.start();
            }
        }
        // phase advances after either branch, so the next tick damages the other bar.
        chinaBattleActivity.phase++;
        // Only this branch purges the timer; the end branches below cancel and drop it.
        if (chinaBattleActivity.finished) {
            Timer timer = chinaBattleActivity.countdownTimer;
            if (timer != null) {
                timer.cancel();
                chinaBattleActivity.countdownTimer.purge();
                chinaBattleActivity.countdownTimer = null;
            }
        } else if (width < chinaBattleActivity.density * 1.0f) {
            chinaBattleActivity.redBar.setVisibility(View.INVISIBLE);
            chinaBattleActivity.findViewById(R.id.wall).setOnClickListener(null);
            // Nulling countdownTimer here also makes the finished branch skip its own cancel on a
            // tick that was already queued.
            Timer timer3 = chinaBattleActivity.countdownTimer;
            if (timer3 != null) {
                timer3.cancel();
                chinaBattleActivity.countdownTimer = null;
            }
            chinaBattleActivity.finished = true;
            ((AudioManager) chinaBattleActivity.getSystemService("audio")).getRingerMode();
            if (chinaBattleActivity.victorySound != null && sharedPreferences.getString("music", "1").equals("1")) {
                chinaBattleActivity.victorySound.start();
            }
            FrameLayout frameLayout = new FrameLayout(chinaBattleActivity);
            float f6 = chinaBattleActivity.density;
            // The panel uses the same 240 by 160 dp top-left layout with 40 dp and 10 dp margins
            // as BattleActivity's panel.
            FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams((int) (f6 * 240.0f), (int) (f6 * 160.0f));
            layoutParams3.gravity = Gravity.TOP | Gravity.LEFT;
            float f7 = chinaBattleActivity.density;
            layoutParams3.setMargins((int) (f7 * 40.0f), (int) (f7 * 10.0f), 0, 0);
            frameLayout.setLayoutParams(layoutParams3);
            frameLayout.setBackgroundResource(R.drawable.dialog_bg1_trans);
            TextView textView = new TextView(chinaBattleActivity);
            float f8 = chinaBattleActivity.density;
            FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams((int) (240.0f * f8), (int) (f8 * 220.0f));
            layoutParams4.gravity = Gravity.TOP | Gravity.LEFT;
            float f9 = chinaBattleActivity.density;
            layoutParams4.setMargins((int) (f9 * 20.0f), (int) (f9 * 10.0f), 0, 0);
            textView.setLayoutParams(layoutParams4);
            textView.setText("\u6226\u3044\u306b\u52dd\u5229!!");
            frameLayout.addView(textView);
            Button button = new Button(chinaBattleActivity);
            float f10 = chinaBattleActivity.density;
            FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams((int) (f10 * 200.0f), (int) (f10 * 40.0f));
            layoutParams5.gravity = Gravity.TOP | Gravity.LEFT;
            float f11 = chinaBattleActivity.density;
            layoutParams5.setMargins((int) (f11 * 20.0f), (int) (f11 * 100.0f), 0, 0);
            button.setLayoutParams(layoutParams5);
            button.setText("\u5171\u6709");
            button.setTextColor(-1);
            // The lower button uses listenerZ and the OK button uses listenerA, both read from the
            // activity.
            button.setOnClickListener(chinaBattleActivity.listenerZ);
            button.setBackgroundResource(R.drawable.dialog_button1);
            frameLayout.addView(button);
            Button button2 = new Button(chinaBattleActivity);
            float f12 = chinaBattleActivity.density;
            FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams((int) (200.0f * f12), (int) (f12 * 40.0f));
            layoutParams6.gravity = Gravity.TOP | Gravity.LEFT;
            float f13 = chinaBattleActivity.density;
            layoutParams6.setMargins((int) (f13 * 20.0f), (int) (f13 * 50.0f), 0, 0);
            button2.setLayoutParams(layoutParams6);
            button2.setText("OK");
            button2.setTextColor(-1);
            button2.setOnClickListener(chinaBattleActivity.listenerA);
            button2.setBackgroundResource(R.drawable.dialog_button);
            frameLayout.addView(button2);
            ((FrameLayout) chinaBattleActivity.findViewById(R.id.layout_main)).addView(frameLayout);
            frameLayout.bringToFront();
            // Adds a fixed history entry with category "10". This end adds no reward, unlike the
            // Asia and Europe ticks.
            chinaBattleActivity.gameDatabase.insertVillageHistory("\u660e\u304b\u3089\u306e\u6575\u306b\u52dd\u5229\u3057\u307e\u3057\u305f", "10");
        } else if (width2 < 1) {
            chinaBattleActivity.blueBar.setVisibility(View.INVISIBLE);
            chinaBattleActivity.findViewById(R.id.wall).setOnClickListener(null);
            Timer timer2 = chinaBattleActivity.countdownTimer;
            if (timer2 != null) {
                timer2.cancel();
                chinaBattleActivity.countdownTimer = null;
            }
            chinaBattleActivity.finished = true;
            chinaBattleActivity.gameDatabase.getTotalPopulation();
            // Same resident loss as the other ticks: a family over 20 loses 10 to 14 members, and
            // a smaller one is deleted.
            HashMap randomResidentSummary = chinaBattleActivity.gameDatabase.getRandomResidentSummary();
            int iF = x1_2.f(randomResidentSummary, "population");
            if (x1_2.f(randomResidentSummary, "population") > 20) {
                iF = (int) (Math.random() * 5.0d) + 10;
                chinaBattleActivity.gameDatabase.saveResident(randomResidentSummary.get("myoji").toString(), "7", -iF, "0", "0", "");
            } else {
                chinaBattleActivity.gameDatabase.deleteResidentsByMyoji(randomResidentSummary.get("myoji").toString());
            }
            MessageDialog messageDialog = new MessageDialog(chinaBattleActivity);
            messageDialog.title = "\u6226\u3044\u306b\u6557\u5317\u30fb\u30fb\u30fb";
            messageDialog.message = "\u6b21\u56de\u306e\u6226\u3044\u306b\u5411\u3051\u3001\u88c5\u5099\u3092\u5f37\u5316\u3057\u3066\u304f\u3060\u3055\u3044\uff01\n"
                    + randomResidentSummary.get("myoji").toString() + "\u5bb6" + iF
                    + "\u4eba\u304c\u9023\u308c\u53bb\u3089\u308c\u307e\u3057\u305f";
            messageDialog.requestCode = 101;
            messageDialog.positiveText = "OK";
            messageDialog.show();
        }
    }

    /**
     * One tick of the Europe battle. isRunningTask is set true when the battle ends; after that,
     * ticks only stop the timer.
     */
    private final void e() {
        // This tick keeps battleTime in shared preferences like the Asia tick and uses attackBar
        // and defenseBar. playerPower scales the attackBar turn, attackScore scales the defenseBar
        // turn, and count is the turn bonus.
        EuropeBattleActivity europeBattleActivity = (EuropeBattleActivity) ((AttackTimerTask) this.b).activity;
        SharedPreferences sharedPreferences = europeBattleActivity.getSharedPreferences(europeBattleActivity.getText(R.string.PrefName).toString(), 0);
        SharedPreferences.Editor editorEdit = sharedPreferences.edit();
        editorEdit.putLong("battleTime", System.currentTimeMillis());
        editorEdit.commit();
        int width = europeBattleActivity.attackBar.getWidth();
        int width2 = europeBattleActivity.defenseBar.getWidth();
        double d3 = europeBattleActivity.playerPower;
        // playerPower both sets the divisor (five times its value when above 100, else 100) and
        // scales the attackBar base.
        double d5 = d3 > 100.0d ? d3 * 5.0d : 100.0d;
        if (europeBattleActivity.pageIndex % 2 == 0) {
            europeBattleActivity.battleTitle.setText(x1_2.h(sharedPreferences, "myoji", "", new StringBuilder("\u3000"),
                    "\u5bb6\u306e\u653b\u6483\n\u3000\u6575\u306b\u30c0\u30e1\u30fc\u30b8\u3092\u4e0e\u3048\u305f"));
            int i3 = (int) ((Math.random() * 25.0d + 30.0d) * europeBattleActivity.density);
            int iD = (int) ((Math.random() * 25.0d + 30.0d) * europeBattleActivity.density);
            double d6 = i3;
            double d7 = europeBattleActivity.playerPower * d6 / d5 + d6;
            // count is added after the x1_2.a result and cleared to 0 once this branch finishes.
            int damage = (int) (x1_2.a(iD, europeBattleActivity.defenseScore, d5, d7) + 0) + europeBattleActivity.count;
            if (damage > europeBattleActivity.attackBar.getWidth()) {
                damage = europeBattleActivity.attackBar.getWidth();
            } else if (damage < 1) {
                damage = 1;
            }
            width = europeBattleActivity.attackBar.getWidth() - damage;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(europeBattleActivity.attackBar.getWidth() - damage,
                    (int) (europeBattleActivity.density * 20.0f));
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.setMargins(0, 0, 0, 0);
            europeBattleActivity.attackBar.setLayoutParams(layoutParams);
            europeBattleActivity.attackBar.invalidate();
            ((AudioManager) europeBattleActivity.getSystemService("audio")).getRingerMode();
            if (europeBattleActivity.startSound != null && sharedPreferences.getString("music", "1").equals("1")) {
                europeBattleActivity.startSound.start();
            }
            europeBattleActivity.count = 0;
        } else {
            // The defenseBar turn's title embeds the enemy head_name, so enemyCountry must hold
            // that key on every odd tick, not only at the end.
            europeBattleActivity.battleTitle.setText("\u3000" + europeBattleActivity.enemyCountry.get("head_name").toString()
                    + "\u5bb6\u306e\u653b\u6483\n\u3000\u6575\u304b\u3089\u30c0\u30e1\u30fc\u30b8\u3092\u53d7\u3051\u305f");
            int i8 = (int) ((Math.random() * 25.0d + 30.0d) * europeBattleActivity.density);
            int i7 = (int) ((Math.random() * 25.0d + 30.0d) * europeBattleActivity.density);
            double d7 = i8;
            double d8 = europeBattleActivity.attackScore * d7 / d5 + d7;
            int damage = (int) (x1_2.a(i7, europeBattleActivity.playerGold, d5, d8) + 0);
            if (damage > europeBattleActivity.defenseBar.getWidth()) {
                damage = europeBattleActivity.defenseBar.getWidth();
            } else if (damage < 1) {
                damage = 1;
            }
            width2 = europeBattleActivity.defenseBar.getWidth() - damage;
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(europeBattleActivity.defenseBar.getWidth() - damage,
                    (int) (europeBattleActivity.density * 20.0f));
            layoutParams2.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams2.setMargins(0, 0, 0, 0);
            europeBattleActivity.defenseBar.setLayoutParams(layoutParams2);
            europeBattleActivity.defenseBar.invalidate();
            ((AudioManager) europeBattleActivity.getSystemService("audio")).getRingerMode();
            if (europeBattleActivity.startSound != null && sharedPreferences.getString("music", "1").equals("1")) {
                europeBattleActivity.startSound.start();
            }
        }
        europeBattleActivity.pageIndex++;
        if (europeBattleActivity.isRunningTask) {
            Timer timer0 = europeBattleActivity.timer;
            if (timer0 != null) {
                timer0.cancel();
                europeBattleActivity.timer.purge();
                europeBattleActivity.timer = null;
            }
        } else if (width < europeBattleActivity.density * 1.0f) {
            europeBattleActivity.attackBar.setVisibility(View.INVISIBLE);
            europeBattleActivity.findViewById(R.id.wall).setOnClickListener(null);
            Timer timer = europeBattleActivity.timer;
            if (timer != null) {
                timer.cancel();
                europeBattleActivity.timer = null;
            }
            europeBattleActivity.isRunningTask = true;
            ((AudioManager) europeBattleActivity.getSystemService("audio")).getRingerMode();
            if (europeBattleActivity.victorySound != null && sharedPreferences.getString("music", "1").equals("1")) {
                europeBattleActivity.victorySound.start();
            }
            FrameLayout frameLayout = new FrameLayout(europeBattleActivity);
            float f9 = europeBattleActivity.density;
            // Same centred 240 by 220 dp panel as the Asia tick; only the message, listeners and
            // reward differ.
            FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams((int) (f9 * 240.0f), (int) (f9 * 220.0f));
            layoutParams3.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            frameLayout.setLayoutParams(layoutParams3);
            frameLayout.setBackgroundResource(R.drawable.dialog_bg1_trans);
            TextView textView = new TextView(europeBattleActivity);
            float f10 = europeBattleActivity.density;
            FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams((int) (240.0f * f10), (int) (f10 * 160.0f));
            layoutParams4.gravity = Gravity.TOP | Gravity.LEFT;
            float f11 = europeBattleActivity.density;
            layoutParams4.setMargins((int) (f11 * 20.0f), (int) (f11 * 10.0f), 0, 0);
            textView.setLayoutParams(layoutParams4);
            // The text view's message contains the 510,000 figure, which matches the reward added
            // below.
            textView.setText("\u6226\u3044\u306b\u52dd\u5229!!510,000\u7a32\u7372\u5f97");
            frameLayout.addView(textView);
            Button button = new Button(europeBattleActivity);
            float f12 = europeBattleActivity.density;
            FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams((int) (f12 * 200.0f), (int) (f12 * 40.0f));
            layoutParams5.gravity = Gravity.TOP | Gravity.LEFT;
            float f13 = europeBattleActivity.density;
            layoutParams5.setMargins((int) (f13 * 20.0f), (int) (f13 * 100.0f), 0, 0);
            button.setLayoutParams(layoutParams5);
            button.setText("\u5171\u6709");
            button.setTextColor(-1);
            button.setOnClickListener(europeBattleActivity.defendListener);
            button.setBackgroundResource(R.drawable.dialog_button1);
            frameLayout.addView(button);
            Button button2 = new Button(europeBattleActivity);
            float f14 = europeBattleActivity.density;
            FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams((int) (200.0f * f14), (int) (f14 * 40.0f));
            layoutParams6.gravity = Gravity.TOP | Gravity.LEFT;
            float f15 = europeBattleActivity.density;
            layoutParams6.setMargins((int) (f15 * 20.0f), (int) (f15 * 50.0f), 0, 0);
            button2.setLayoutParams(layoutParams6);
            button2.setText("OK");
            button2.setTextColor(-1);
            // The lower button uses defendListener and the OK button uses retreatListener.
            button2.setOnClickListener(europeBattleActivity.retreatListener);
            button2.setBackgroundResource(R.drawable.dialog_button);
            frameLayout.addView(button2);
            ((FrameLayout) europeBattleActivity.findViewById(R.id.layout_main)).addView(frameLayout);
            frameLayout.bringToFront();
            Sengoku3Database playerDb = europeBattleActivity.playerDb;
            int countryId = x1_2.e("country_id", europeBattleActivity.enemyCountry);
            // saveCountry gets 3 as its last argument here, where the Asia tick passes 2.
            playerDb.saveCountry(europeBattleActivity.enemyCountry.get("head_name").toString(), countryId, "2", 3);
            europeBattleActivity.playerDb.insertVillageHistory(europeBattleActivity.enemyCountry.get("head_name").toString() + "\u3092\u5236\u5727\u3057\u307e\u3057\u305f!!", "21");
            long jA4 = CapacityCalculator.calculate(europeBattleActivity);
            Sengoku3Database playerDb2 = europeBattleActivity.playerDb;
            // The reward is added, then logged with the calculated figure read before the addition
            // plus 510,000.
            long reward = 510000;
            playerDb2.addInePoints(false, reward);
            europeBattleActivity.playerDb.insertIneUseHistory("6", "\u5236\u5727\u7279\u5178", "", "ine1.png", reward, jA4 + reward);
            // advanceMission(8, 0) runs after both reward writes, as in the Asia tick.
            europeBattleActivity.playerDb.advanceMission(8, 0);
        } else if (width2 < 1) {
            europeBattleActivity.defenseBar.setVisibility(View.INVISIBLE);
            europeBattleActivity.findViewById(R.id.wall).setOnClickListener(null);
            Timer timer2 = europeBattleActivity.timer;
            if (timer2 != null) {
                timer2.cancel();
                europeBattleActivity.timer = null;
            }
            europeBattleActivity.isRunningTask = true;
            // Resident loss as in the other ticks; the dialog reports iF, either the members
            // removed or the whole family.
            HashMap randomResidentSummary = europeBattleActivity.playerDb.getRandomResidentSummary();
            int iF = x1_2.f(randomResidentSummary, "population");
            if (x1_2.f(randomResidentSummary, "population") > 20) {
                iF = (int) (Math.random() * 5.0d) + 10;
                europeBattleActivity.playerDb.saveResident(randomResidentSummary.get("myoji").toString(), "7", -iF, "0", "0", "");
            } else {
                europeBattleActivity.playerDb.deleteResidentsByMyoji(randomResidentSummary.get("myoji").toString());
            }
            MessageDialog messageDialog = new MessageDialog(europeBattleActivity);
            messageDialog.title = "\u6226\u3044\u306b\u6557\u5317\u30fb\u30fb\u30fb";
            messageDialog.message = "\u6b21\u56de\u306e\u6226\u3044\u306b\u5411\u3051\u3001\u88c5\u5099\u3092\u5f37\u5316\u3057\u3066\u304f\u3060\u3055\u3044\uff01\n"
                    + randomResidentSummary.get("myoji").toString() + "\u5bb6" + iF
                    + "\u4eba\u304c\u9023\u308c\u53bb\u3089\u308c\u307e\u3057\u305f";
            messageDialog.requestCode = 101;
            messageDialog.positiveText = "OK";
            messageDialog.show();
        }
    }

    /** Reads the ids of invalidated tables and resets their flags. */
    public HashSet a() {
        // A set keeps each table id once, even if several rows share it.
        HashSet set = new HashSet<>();
        // Runs on the tracker's database. Kind 19 calls this either directly or inside a
        // transaction when write-ahead logging is on.
        Cursor cursor = ((TableInvalidationTracker) b).database
                .query(new RawQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 18));
        // Column 0 of each row is read as an int; the cursor is closed in finally even when
        // reading throws.
        try {
            while (cursor.moveToNext()) {
                set.add(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }
        // The cleanup statement runs only when at least one id was found, so an empty scan writes
        // nothing.
        if (!set.isEmpty()) {
            ((TableInvalidationTracker) b).cleanupStatement.execute();
        }
        return set;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0: {
                Object pendingData;
                // Reading the pending value and putting NOT_SET back happen as one step for any
                // code that synchronizes on mDataLock. setValue is then called after the lock is
                // released, so observers run without holding it.
                synchronized (((LiveData) b).mDataLock) {
                    pendingData = ((LiveData) b).mPendingData;
                    ((LiveData) b).mPendingData = LiveData.NOT_SET;
                }
                ((LiveData) b).setValue(pendingData);
                return;
            }
            case 1: {
                TimedWakeLock wakeLock = (TimedWakeLock) b;
                // The lock is held across the check and both releases, so no other holder of
                // wakeLock.lock can change the state in between.
                synchronized (wakeLock.lock) {
                    if (wakeLock.isHeld()) {
                        Log.e("WakeLock", String.valueOf(wakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        // If releaseTimedOut() leaves the lock held, refCount is forced to 1 so
                        // the single release() below drops it, whatever count had built up.
                        wakeLock.releaseTimedOut();
                        if (wakeLock.isHeld()) {
                            wakeLock.refCount = 1;
                            wakeLock.release();
                        }
                    }
                }
                return;
            }
            case 2:
                // The callback is read and invoked while holding the task's lock. A null callback
                // makes this job do nothing.
                synchronized (((CompletionTask) b).lock) {
                    CompletionCallback callback = (CompletionCallback) ((CompletionTask) b).callback;
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
                return;
            case 3: {
                MediaView mediaView = (MediaView) b;
                // The order matters: children and the old component API are cleared, a fresh media
                // view API is created from the dynamic loader and attached, and only then is it
                // initialized with the stored constructor parameters.
                mediaView.removeAllViews();
                mediaView.mAdComponentViewApi = null;
                mediaView.mMediaViewApi = DynamicLoaderFactory.makeLoader(mediaView.mConstructorParams.getContext()).createMediaViewApi();
                mediaView.attachAdComponentViewApi(mediaView.mMediaViewApi);
                mediaView.mMediaViewApi.initialize(mediaView.mConstructorParams, mediaView);
                return;
            }
            case 4: {
                ToolbarActionBar menuHost = (ToolbarActionBar) b;
                Window.Callback callback = menuHost.windowCallback;
                // Stopping item-change dispatch while the menu is cleared and refilled groups the
                // changes into one. The finally block restarts dispatch even if a callback throws.
                Menu menuEnsureMenu = menuHost.getPreparedMenu();
                MenuBuilder menuImpl = menuEnsureMenu instanceof MenuBuilder ? (MenuBuilder) menuEnsureMenu : null;
                if (menuImpl != null) {
                    menuImpl.stopDispatchingItemsChanged();
                }
                try {
                    menuEnsureMenu.clear();
                    // The menu is kept only when both onCreatePanelMenu and onPreparePanel return
                    // true for feature 0. The || short-circuits, so onPreparePanel is not called
                    // when creation fails, and a rejected menu is cleared again.
                    if (!callback.onCreatePanelMenu(0, menuEnsureMenu) || !callback.onPreparePanel(0, null, menuEnsureMenu)) {
                        menuEnsureMenu.clear();
                    }
                } finally {
                    if (menuImpl != null) {
                        menuImpl.startDispatchingItemsChanged();
                    }
                }
                return;
            }
            case 5: {
                // Reports a load failure with code 1 when a listener is set. A RemoteException
                // from the call is logged as a warning and not rethrown.
                AdEventListener adListener = ((KamonClickListener) b).loader.listener;
                if (adListener != null) {
                    try {
                        adListener.notifyLoadFailed(1);
                    } catch (RemoteException e) {
                        AdsLog.warn("Could not notify onAdFailedToLoad event.", e);
                    }
                }
                return;
            }
            case 6: {
                // The same failure notice as kind 5, but the listener is read directly from the
                // fragment.
                AdEventListener adListener2 = ((OmamoriFragment) b).listener;
                if (adListener2 != null) {
                    try {
                        adListener2.notifyLoadFailed(1);
                    } catch (RemoteException e2) {
                        AdsLog.warn("Could not notify onAdFailedToLoad event.", e2);
                    }
                }
                return;
            }
            case 7: {
                // Completion is reported with an empty list; a RemoteException is logged as a
                // warning and dropped.
                M9 m9 = ((CompletionNotifier) b).callback;
                if (m9 != null) {
                    try {
                        m9.Q1(Collections.emptyList());
                    } catch (RemoteException e3) {
                        AdsLog.warn("Could not notify onComplete event.", e3);
                    }
                }
                return;
            }
            case 8: {
                Qc qc = (Qc) b;
                // A null target only skips the call. A RemoteException is logged at error level,
                // unlike the warnings in kinds 5 to 7.
                if (qc != null) {
                    try {
                        qc.F(1);
                    } catch (RemoteException e4) {
                        AdsLog.error("#007 Could not call remote method.", e4);
                    }
                }
                return;
            }
            case 9: {
                MarketCheckListener marketCheckListener = (MarketCheckListener) b;
                // The pending runnable reference is cleared first, then drawableStateChanged()
                // refreshes the drawable state.
                marketCheckListener.pendingHoverRunnable = null;
                marketCheckListener.drawableStateChanged();
                return;
            }
            case 10: {
                SearchView$SearchAutoComplete searchView$SearchAutoComplete = (SearchView$SearchAutoComplete) b;
                // Shows the keyboard only while flag f is set, then clears the flag, so several
                // posts after one request show it once.
                if (searchView$SearchAutoComplete.f) {
                    ((InputMethodManager) searchView$SearchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchView$SearchAutoComplete, 0);
                    searchView$SearchAutoComplete.f = false;
                }
                return;
            }
            case 11:
                ((Toolbar) b).showOverflowMenu();
                return;
            case 12: {
                SettlingRunnable settlingRunnable = (SettlingRunnable) b;
                // posted is cleared first so that continueSettling can post the runnable again
                // while the drag helper is still moving.
                settlingRunnable.posted = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) settlingRunnable.behavior;
                DragHelper dragHelper = bottomSheetBehavior.M_3;
                // While the drag helper keeps settling, this reschedules toward the same
                // targetState. Once settling stops and L_3 equals 2, C(targetState) is applied;
                // with any other L_3 value nothing happens.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settlingRunnable.continueSettling(settlingRunnable.targetState);
                } else if (bottomSheetBehavior.L_3 == 2) {
                    bottomSheetBehavior.C(settlingRunnable.targetState);
                }
                return;
            }
            case 13:
                ((OverlayController) b).refresh();
                return;
            case 14: {
                Thread.currentThread();
                SessionWorker sessionWorker = (SessionWorker) b;
                sessionWorker.getClass();
                // process() runs on whichever thread executes this runnable.
                sessionWorker.process();
                return;
            }
            case 15:
                ((RenderTask) b).execute();
                return;
            case 16: {
                ScrollbarController scrollbarController = (ScrollbarController) b;
                // State 1 cancels the running animator and then hides; state 2 hides from the
                // current position. Any other state returns without change.
                int state = scrollbarController.animationState;
                ValueAnimator valueAnimator = scrollbarController.showHideAnimator;
                if (state != 1) {
                    if (state != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                // State 3 marks the hide. The bar animates from its current value to 0 over 500
                // ms, so a bar at 0.5 takes the same 500 ms as a fully shown one.
                scrollbarController.animationState = 3;
                valueAnimator.setFloatValues((Float) valueAnimator.getAnimatedValue(), 0.0f);
                valueAnimator.setDuration(500);
                valueAnimator.start();
                return;
            }
            case 17: {
                RecyclerView recyclerView = (RecyclerView) b;
                // With no item animator set, the job only clears F0 below.
                ItemAnimatorBase itemAnimator = recyclerView.h0;
                if (itemAnimator != null) {
                    PendingItemAnimator animator = (PendingItemAnimator) itemAnimator;
                    ArrayList pendingRemovals = animator.pendingRemovals;
                    boolean hasRemovals = !pendingRemovals.isEmpty();
                    ArrayList pendingMoves = animator.pendingMoves;
                    boolean hasMoves = !pendingMoves.isEmpty();
                    ArrayList pendingChanges = animator.pendingChanges;
                    boolean hasChanges = !pendingChanges.isEmpty();
                    ArrayList pendingAdditions = animator.pendingAdditions;
                    boolean hasAdditions = !pendingAdditions.isEmpty();
                    // Nothing starts when all four pending lists are empty.
                    if (hasRemovals || hasMoves || hasAdditions || hasChanges) {
                        Iterator it = pendingRemovals.iterator();
                        long removeDuration;
                        // removeDuration is read on each pass, and the value read when the loop
                        // exits is the one used for the delays below.
                        while (true) {
                            boolean hasNext = it.hasNext();
                            removeDuration = animator.removeDuration;
                            if (!hasNext) {
                                break;
                            }
                            ItemHolder holder = (ItemHolder) it.next();
                            View view = holder.itemView;
                            ViewPropertyAnimator viewPropertyAnimatorAnimate = view.animate();
                            // Each holder joins removeAnimations before its fade to alpha 0
                            // starts. The RemoveAnimationListener gets the animator, holder,
                            // property animator and view.
                            animator.removeAnimations.add(holder);
                            viewPropertyAnimatorAnimate.setDuration(removeDuration).alpha(0.0f)
                                    .setListener(new RemoveAnimationListener(animator, holder, viewPropertyAnimatorAnimate, view)).start();
                        }
                        pendingRemovals.clear();
                        if (hasMoves) {
                            // Moves are copied into a new list, recorded in movesList and cleared
                            // from pending, so entries queued later do not join this batch.
                            ArrayList moves = new ArrayList<>();
                            moves.addAll(pendingMoves);
                            animator.movesList.add(moves);
                            pendingMoves.clear();
                            Jk jk = new Jk(animator, moves, 14, false);
                            // While removals run, the moves runnable is posted on the first moved
                            // item's view after removeDuration; otherwise it runs at once.
                            // hasMoves guarantees that get(0) exists.
                            if (hasRemovals) {
                                View view2 = ((MoveEntry) moves.get(0)).holder.itemView;
                                WeakHashMap weakHashMap = ViewAnimators.animatorMap;
                                view2.postOnAnimationDelayed(jk, removeDuration);
                            } else {
                                jk.run();
                            }
                        }
                        if (hasChanges) {
                            ArrayList changes = new ArrayList<>();
                            changes.addAll(pendingChanges);
                            animator.changesList.add(changes);
                            pendingChanges.clear();
                            Zc zc = new Zc(animator, changes, 20, false);
                            // Changes follow the same rule: they wait for removeDuration on the
                            // first changed item's view when removals exist, otherwise they run
                            // immediately.
                            if (hasRemovals) {
                                View view3 = ((ChangeEntry) changes.get(0)).holder.itemView;
                                WeakHashMap weakHashMap2 = ViewAnimators.animatorMap;
                                view3.postOnAnimationDelayed(zc, removeDuration);
                            } else {
                                zc.run();
                            }
                        }
                        if (hasAdditions) {
                            ArrayList additions = new ArrayList<>();
                            additions.addAll(pendingAdditions);
                            animator.additionsList.add(additions);
                            pendingAdditions.clear();
                            qg qgVar = new qg(animator, additions);
                            if (!hasRemovals && !hasMoves && !hasChanges) {
                                qgVar.run();
                            } else {
                                // Additions wait for removals plus the longer of moves and
                                // changes. With removeDuration 120, moveDuration 250 and
                                // changeDuration 200 all pending, the delay is 120 + 250 = 370 ms;
                                // with only changes pending it is 0 + 200.
                                long j2 = !hasRemovals ? 0L : removeDuration;
                                long delay = Math.max(hasMoves ? animator.moveDuration : 0L, hasChanges ? animator.changeDuration : 0L) + j2;
                                View view4 = ((ItemHolder) additions.get(0)).itemView;
                                WeakHashMap weakHashMap3 = ViewAnimators.animatorMap;
                                view4.postOnAnimationDelayed(qgVar, delay);
                            }
                        }
                    }
                }
                // F0 is cleared whether or not any animation was started.
                recyclerView.F0 = false;
                return;
            }
            case 18:
                ((StaggeredGridLayoutManager) b).D0();
                return;
            case 19: {
                TableInvalidationTracker tracker = (TableInvalidationTracker) b;
                // The read side of closeLock is held through the checks and the scan. The finally
                // block releases it on every path, including the early returns.
                Lock lock = tracker.database.closeLock.readLock();
                Set set = null;
                try {
                    lock.lock();
                    if (!tracker.ensureInitialized()) {
                        return;
                    }
                    // compareAndSet(true, false) lets only one run consume a pending refresh; when
                    // the flag is already false, this run returns at once.
                    if (!tracker.pendingRefresh.compareAndSet(true, false)) {
                        return;
                    }
                    // The scan is skipped while the SQLiteDatabase is in a transaction, and by
                    // this point pendingRefresh has already been cleared.
                    if (((SQLiteDatabase) tracker.database.openHelper.getConnection().database).inTransaction()) {
                        return;
                    }
                    LocalDatabase database = tracker.database;
                    // Without write-ahead logging, a() runs directly. With it, a() runs inside a
                    // transaction that is marked successful only when a() returns normally.
                    if (!database.writeAheadLogging) {
                        set = a();
                    } else {
                        SqliteConnection connection = database.openHelper.getConnection();
                        connection.beginTransaction();
                        try {
                            set = a();
                            connection.setTransactionSuccessful();
                        } finally {
                            connection.endTransaction();
                        }
                    }
                } catch (IllegalStateException | SQLiteException e5) {
                    // An IllegalStateException or SQLiteException is logged and leaves set null,
                    // so the observer step below is skipped.
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e5);
                } finally {
                    lock.unlock();
                }
                // Observers are visited only for a non-empty id set, while holding the observerMap
                // lock.
                if (set != null && !set.isEmpty()) {
                    synchronized (tracker.observerMap) {
                        EntryIterator entryIterator = (EntryIterator) tracker.observerMap.iterator();
                        if (entryIterator.hasNext()) {
                            ((TableObserverEntry) ((Map.Entry) entryIterator.next()).getValue()).getClass();
                            throw null;
                        }
                    }
                }
                return;
            }
            case 20:
                b();
                return;
            case 21:
                c();
                return;
            case 22: {
                // b is the kind-23 instance, and its own b is the MusicPlayer. play(-1) is called
                // only when state is 2 at the moment this runs.
                MusicPlayer music = (MusicPlayer) ((x_2) b).b;
                if (music.state == 2) {
                    music.play(-1);
                }
                return;
            }
            case 23:
                try {
                    // Blocks the thread running this job for 5 seconds. An interrupt ends the wait
                    // early, and its stack trace is printed before the post still happens.
                    Thread.sleep(5000L);
                } catch (InterruptedException e7) {
                    e7.printStackTrace();
                }
                ((MusicPlayer) b).handler.post(new x_2(this, 22));
                return;
            case 24: {
                Map map = new HashMap<>();
                double random = Math.random();
                // The second pick of the opponent turn, posted by kind 25 two seconds after the
                // first. firstFlip is that kind-25 instance, and its b is the CardActivity.
                x_2 firstFlip = (x_2) b;
                // Sometimes the opponent picks the matching card on purpose
                if (random < 0.3d) {
                    // The loop looks for the first card with no status whose card_id equals that
                    // of the card at matchCount; the first pick is skipped because it already has
                    // status "selected". If nothing matches, tryCount keeps its earlier value.
                    for (int i4 = 0; i4 < ((CardActivity) firstFlip.b).cards.size(); i4++) {
                        CardActivity cardActivity = (CardActivity) firstFlip.b;
                        map = (Map) cardActivity.cards.get(i4);
                        if (!map.containsKey("status") && x1_2.e("card_id", (Map) cardActivity.cards.get(cardActivity.matchCount))
                                == x1_2.e("card_id", (Map) cardActivity.cards.get(i4))) {
                            cardActivity.tryCount = i4;
                            break;
                        }
                    }
                } else {
                    int i4;
                    CardActivity cardActivity2;
                    // Indexes are drawn at random until a card with no status turns up, so at
                    // least one such card must remain for the loop to end.
                    do {
                        i4 = (int) (Math.random() * ((CardActivity) firstFlip.b).cards.size());
                        cardActivity2 = (CardActivity) firstFlip.b;
                        map = (Map) cardActivity2.cards.get(i4);
                    } while (map.containsKey("status"));
                    cardActivity2.tryCount = i4;
                }
                ((CardActivity) firstFlip.b).selectedCount++;
                map.put("status", "selected");
                CardActivity cardActivity3 = (CardActivity) firstFlip.b;
                ((AudioManager) cardActivity3.getSystemService("audio")).getRingerMode();
                // Sound plays only when a player exists and the activity's prefs read "1" for
                // music, which is also the default.
                if (cardActivity3.musicPlayer != null && cardActivity3.prefs.getString("music", "1").equals("1")) {
                    cardActivity3.musicPlayer.start();
                }
                // The ImageView id is looked up by a name that StringUtil.appendAndBuild builds
                // from "card", tryCount and "ImageView". The face drawable is looked up as "card"
                // plus card_id, and Picasso loads it fitted and centre-cropped.
                int identifier = cardActivity3.getResources()
                        .getIdentifier(StringUtil.appendAndBuild(new StringBuilder("card"), cardActivity3.tryCount, "ImageView"), "id",
                                cardActivity3.getPackageName());
                int identifier2 = cardActivity3.getResources()
                        .getIdentifier("card" + map.get("card_id").toString(), "drawable", cardActivity3.getPackageName());
                RequestCreator imageRequestE = Picasso.get().load(identifier2);
                imageRequestE.fit();
                imageRequestE.centerCrop();
                imageRequestE.into((ImageView) cardActivity3.findViewById(identifier));
                Handler handler;
                CardUpdateRunnable cardUpdateRunnable;
                // Matching card_ids open both cards and add the first card's points to pausedAt;
                // otherwise both statuses are removed so the cards can be drawn again. Either way,
                // CardUpdateRunnable gets mode 0 or 1 with this kind-24 instance and runs after
                // 1000 ms.
                if (x1_2.e("card_id", (Map) cardActivity3.cards.get(cardActivity3.matchCount))
                        == x1_2.e("card_id", (Map) cardActivity3.cards.get(cardActivity3.tryCount))) {
                    ((Map) cardActivity3.cards.get(cardActivity3.matchCount)).put("status", "open");
                    ((Map) cardActivity3.cards.get(cardActivity3.tryCount)).put("status", "open");
                    // For example, a card worth 30 points with pausedAt at 120 makes the opponent
                    // score read 150.
                    cardActivity3.pausedAt += (long) x1_2.e("points", (Map) cardActivity3.cards.get(cardActivity3.matchCount));
                    ((TextView) cardActivity3.findViewById(R.id.txt_score_opponent)).setText("" + cardActivity3.pausedAt);
                    handler = new Handler();
                    cardUpdateRunnable = new CardUpdateRunnable(this, 0);
                } else {
                    ((Map) cardActivity3.cards.get(cardActivity3.matchCount)).remove("status");
                    ((Map) cardActivity3.cards.get(cardActivity3.tryCount)).remove("status");
                    handler = new Handler();
                    cardUpdateRunnable = new CardUpdateRunnable(this, 1);
                }
                handler.postDelayed(cardUpdateRunnable, 1000L);
                return;
            }
            case 25: {
                new HashMap<>();
                CardActivity cardActivity7;
                int iSize;
                Map map;
                // First pick of the turn: random indexes are drawn until a card with no status is
                // found, so at least one must exist for the loop to end.
                do {
                    double random = Math.random();
                    cardActivity7 = (CardActivity) b;
                    iSize = (int) (random * cardActivity7.cards.size());
                    map = (Map) cardActivity7.cards.get(iSize);
                } while (map.containsKey("status"));
                // matchCount stores the first pick so that kind 24 can compare the second card
                // against it.
                cardActivity7.matchCount = iSize;
                cardActivity7.selectedCount++;
                map.put("status", "selected");
                ((AudioManager) cardActivity7.getSystemService("audio")).getRingerMode();
                if (cardActivity7.musicPlayer != null && cardActivity7.prefs.getString("music", "1").equals("1")) {
                    cardActivity7.musicPlayer.start();
                }
                int identifier3 = cardActivity7.getResources()
                        .getIdentifier(StringUtil.appendAndBuild(new StringBuilder("card"), cardActivity7.matchCount, "ImageView"), "id",
                                cardActivity7.getPackageName());
                int identifier4 = cardActivity7.getResources()
                        .getIdentifier("card" + map.get("card_id").toString(), "drawable", cardActivity7.getPackageName());
                RequestCreator imageRequestE2 = Picasso.get().load(identifier4);
                imageRequestE2.fit();
                imageRequestE2.centerCrop();
                imageRequestE2.into((ImageView) cardActivity7.findViewById(identifier3));
                // Kind 24 wraps this instance and runs 2000 ms later on a new Handler, which is
                // bound to the current thread's Looper.
                new Handler().postDelayed(new x_2(this, 24), 2000L);
                return;
            }
            case 26: {
                AttackTimerTask periodicTask = (AttackTimerTask) b;
                CardActivity cardActivity11 = (CardActivity) periodicTask.activity;
                periodicTask.getClass();
                // Counts down one per tick and acts only once the value is below 0. Starting at 3,
                // ticks set 2, 1, 0 and -1, and the fifth tick cancels the timer and shows the
                // rewarded ad, passing the activity as both arguments.
                int remaining = cardActivity11.countdownSeconds;
                if (remaining < 0) {
                    Timer timer = cardActivity11.timer;
                    if (timer != null) {
                        timer.cancel();
                        cardActivity11.timer = null;
                    }
                    cardActivity11.rewardedAd.show(cardActivity11, cardActivity11);
                } else {
                    cardActivity11.countdownSeconds = remaining - 1;
                }
                return;
            }
            case 27:
                d();
                return;
            case 28:
                e();
                return;
            default: {
                // Harvest screen refresh, run for every kind not listed above, negatives included;
                // b must be a HarvestFaceUpdateTask.
                Harvest2Activity harvest2Activity = ((HarvestFaceUpdateTask) b).activity;
                // Until seller is true, each tick rolls a wait of 2 to 9 whole minutes
                // ((int)(random * 8 + 2) * 60000 ms) past bootTime. A roll of 0.5 gives 6 minutes,
                // so the button changes once now passes bootTime + 360,000 ms; the threshold is
                // redrawn on every tick.
                if (!harvest2Activity.prefs.getBoolean("seller", false) && harvest2Activity.prefs.getLong("bootTime", 0L)
                        + (int) (Math.random() * 8.0d + 2.0d) * 60000 < System.currentTimeMillis()) {
                    ((ImageButton) harvest2Activity.findViewById(R.id.itemButton)).setImageResource(R.drawable.harvest_menu_item_new_button);
                    // seller is committed at once, so later ticks skip the roll.
                    harvest2Activity.prefsEditor.putBoolean("seller", true);
                    harvest2Activity.prefsEditor.commit();
                }
                // activeItems is replaced with a fresh query result on every tick.
                harvest2Activity.activeItems = harvest2Activity.sengokuDatabase.getActiveUsedItemsEffect1();
                ImageView imageView = (ImageView) harvest2Activity.findViewById(R.id.overlayImageTop);
                ImageView imageView2 = (ImageView) harvest2Activity.findViewById(R.id.itemIconImageView);
                // Both totals are reset to 0 before summing, so each tick recomputes them from the
                // current item list.
                harvest2Activity.effect2Percent = 0.0d;
                harvest2Activity.effect30Percent = 0.0d;
                int i5;
                if (harvest2Activity.activeItems.size() != 0) {
                    try {
                        // The overlay image is read from the first active item's item_image file
                        // under item/1 in the app's files directory.
                        File file = new File(harvest2Activity.getFilesDir() + "/item/1/"
                                + ((Map) harvest2Activity.activeItems.get(0)).get("item_image").toString());
                        RequestCreator imageRequestF = Picasso.get().load(file);
                        imageRequestF.fit();
                        imageRequestF.centerCrop();
                        imageRequestF.into(imageView);
                        ((TextView) harvest2Activity.findViewById(R.id.itemText))
                                .setText("\u4f7f\u7528\u4e2d\u30a2\u30a4\u30c6\u30e0\u6570:"
                                        + Integer.toString(harvest2Activity.activeItems.size()));
                        for (int i6 = 0; i6 < harvest2Activity.activeItems.size(); i6++) {
                            Map map2 = (Map) harvest2Activity.activeItems.get(i6);
                            // Effect "2" adds to effect2Percent and "30" to effect30Percent. Effect "1"
                            // only sets hasExpiredItem once 39,600,000 ms (11 hours) have passed
                            // since item_from. This code only ever sets hasExpiredItem to true.
                            if (map2.get("item_effect").toString().equals("2")) {
                                harvest2Activity.effect2Percent += Double.parseDouble(map2.get("item_effect_percent").toString());
                            } else if (map2.get("item_effect").toString().equals("1")) {
                                if (Long.parseLong(map2.get("item_from").toString()) + 39600000L < System.currentTimeMillis()) {
                                    harvest2Activity.hasExpiredItem = true;
                                }
                            } else if (map2.get("item_effect").toString().equals("30")) {
                                harvest2Activity.effect30Percent += Double.parseDouble(map2.get("item_effect_percent").toString());
                            }
                        }
                        // For example, two effect "2" items of 100 and 80 give 180, which picks
                        // haya2; exactly 300 already picks haya3.
                        double d3 = harvest2Activity.effect2Percent;
                        // The image depends on effect2Percent: 300 or more, 150 or more, or below
                        // 150.
                        i5 = d3 >= 300.0d ? R.drawable.haya3 : d3 >= 150.0d ? R.drawable.haya2 : R.drawable.haya1;
                    } catch (Exception e8) {
                        // Any exception in the item path, such as a missing key or a non-numeric
                        // percent, ends the tick early. The icon is not updated, and the totals
                        // keep whatever was summed before the failure.
                        harvest2Activity.effect2Percent = harvest2Activity.effect2Percent;
                        harvest2Activity.effect30Percent = harvest2Activity.effect30Percent;
                        return;
                    }
                } else {
                    try {
                        // With no active items, the overlay is cleared and the icon falls back to
                        // gyou0.
                        imageView.setImageBitmap(null);
                        ((TextView) harvest2Activity.findViewById(R.id.itemText))
                                .setText("\u4f7f\u7528\u4e2d\u30a2\u30a4\u30c6\u30e0\u306a\u3057");
                        i5 = R.drawable.gyou0;
                    } catch (Exception e9) {
                        harvest2Activity.effect2Percent = harvest2Activity.effect2Percent;
                        harvest2Activity.effect30Percent = harvest2Activity.effect30Percent;
                        return;
                    }
                }
                try {
                    // A failure while setting the icon is ignored, and the tick still returns
                    // normally.
                    imageView2.setImageResource(i5);
                } catch (Exception e10) {
                }
                harvest2Activity.effect2Percent = harvest2Activity.effect2Percent;
                harvest2Activity.effect30Percent = harvest2Activity.effect30Percent;
                return;
            }
        }
    }
}

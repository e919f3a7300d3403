/*
 * Plays the village's mini-games through AppDriver and checks what they leave in the save
 * database. Each game test first sets its time key (hawkTime, yabusameTime, cardTime) to a little
 * over four hours before start so that the village button can start it. It then plays by reading
 * the running activity's own fields, checks the score text, the result dialog and the newest
 * ineUseHistory row, and after the ad offer checks that the key was moved back into the past. The
 * treasure-hall test inserts a building and an item, then taps the building's tagged view on the
 * village map. setUp registers a player and records start, which the time assertions compare
 * against.
 */
package net.obdefen.myojiSengoku3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The village's mini-games (hawk hunting, yabusame, card matching) started from their village
 * buttons, with their cooldown, their rice and the rewarded-ad offer that makes them ready again;
 * and the treasure hall opened by a tap on its building.
 */
@RunWith(AppTestRunner.class)
public class MiniGameTest {
    /**
     * 4 × 3600 × 1000 = 14,400,000 ms. Tests store start minus this minus one second, and later
     * require the key to be earlier than now minus this plus one minute of slack.
     */
    static final long FOUR_HOURS = 4 * 3600 * 1000L;
    AppDriver driver;
    Sengoku3Database db;
    /**
     * Wall-clock milliseconds taken in setUp. A time key that is at least start after the game
     * starts proves that the start button wrote the current time.
     */
    long start;

    @Before
    public void setUp() throws Exception {
        Fixture.registerPlayer();
        db = Sengoku3Database.getInstance(Fixture.context());
        driver = new AppDriver();
        start = System.currentTimeMillis();
    }

    /**
     * Parses a saved default as a long, so a key holding no number fails with
     * NumberFormatException.
     */
    long time(String key) {
        return Long.parseLong(db.getDefaultValue(key));
    }

    String ineHistoryKind() {
        // Reads the newest ineUseHistory row by rowid as "kind:amount", the form the tests build,
        // e.g. "13:2000" after the card game.
        return SeasonEventTest.query(db, "SELECT ine_use_kind||':'||ine FROM ineUseHistory ORDER BY rowid DESC LIMIT 1");
    }

    /** Waits until the game shows a new target: the player shoots when one appears, as the rules say. */
    void waitForANewTarget(List<?> targets) {
        // Marks the list's current last element, or null when the list is empty. Targets are
        // compared by identity, so a new but equal object still counts as a new target.
        Object last = targets.isEmpty() ? null : targets.get(targets.size() - 1);
        // Waits at most 40 × 0.05 s, about two seconds, then returns without failing, so a shot
        // may still come with no fresh target.
        for (int i = 0; i < 40 && (targets.isEmpty() || targets.get(targets.size() - 1) == last); i++) {
            driver.waitSeconds(0.05);
        }
    }

    static void tap(View v) {
        // Unlike driver.click, this goes through dispatchTouchEvent, so the view's touch handling
        // sees an ACTION_DOWN and, 50 ms later, an ACTION_UP at (5, 5) in its own coordinates.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void hawkHuntingPaysTheCatchAndTheAdMakesItReadyAgain() {
        db.saveDefault("hawkTime", Long.toString(start - FOUR_HOURS - 1000));
        driver.start(VillageActivity.class);
        driver.click("hawk");
        driver.click("鷹狩スタート");
        HawkActivity hawk = (HawkActivity) driver.current();
        assertTrue(time("hawkTime") >= start);
        // the falconer sends the hawk up when a prey appears, until it catches one
        for (int shot = 0; shot < 10 && hawk.resultCount == 0; shot++) {
            waitForANewTarget(hawk.targets);
            tap(driver.require("btnHawkLauch"));
            assertEquals("1", hawk.maxTargetText);
            driver.waitSeconds(1.2);
        }
        // After the 1.2 s waits, no launch is in flight any more.
        assertEquals("0", hawk.maxTargetText);
        // Taking 60 from hawkTimeSeconds pushes the game past its end instead of playing out a
        // minute, and the 2.5 s wait lets the result dialog appear.
        hawk.hawkTimeSeconds -= 60;
        driver.waitSeconds(2.5);
        long caught = 0;
        // Sums each hit's Integer "point". For example, hits of 100 and 250 give 350, which must
        // read "350稲" and appear in history as "12:350".
        for (Map<String, Object> prey : hawk.hits) {
            caught += (Integer) prey.get("point");
        }
        assertTrue(caught > 0);
        assertEquals(caught + "稲", ((TextView) driver.require("txtHawkScore")).getText().toString());
        assertNotNull(driver.describe(), driver.find("獲物を" + hawk.hits.size() + "捕まえ、" + caught + "稲を獲得しました！"));
        assertEquals("12:" + caught, ineHistoryKind());
        assertEquals(caught, CapacityCalculator.calculate(hawk));
        driver.click("OK");
        // The 7.5 s wait lets the rewarded-ad offer follow OK. The check then shows that hawkTime
        // has been moved back so the game is ready again, and "今は見ない" returns to the village.
        driver.waitSeconds(7.5);
        assertTrue(time("hawkTime") < System.currentTimeMillis() - FOUR_HOURS + 60000);
        driver.click("今は見ない");
        assertTrue(driver.current() instanceof VillageActivity);
    }

    @Test
    public void yabusamePaysTheTargetsHit() {
        db.saveDefault("yabusameTime", Long.toString(start - FOUR_HOURS - 1000));
        driver.start(VillageActivity.class);
        driver.click("yabusame");
        driver.click("流鏑馬スタート");
        YabusameActivity yabusame = (YabusameActivity) driver.current();
        assertTrue(time("yabusameTime") >= start);
        // the archer shoots when a target appears, until one is hit
        for (int shot = 0; shot < 10 && yabusame.count == 0; shot++) {
            waitForANewTarget(yabusame.list);
            driver.click("attackBtn");
            driver.waitSeconds(1.2);
        }
        // Lowering startTime by 60 ends the round early, like hawkTimeSeconds above.
        yabusame.startTime -= 60;
        driver.waitSeconds(1.5);
        // Drops the 稲 suffix so that the bare number can be matched in the dialog and the history
        // row.
        String points = ((TextView) driver.require("pointsText")).getText().toString().replace("稲", "");
        assertTrue(yabusame.count > 0);
        assertNotNull(driver.describe(), driver.find("的を" + yabusame.count + "射って、" + points + "稲を獲得しました！"));
        assertEquals("10:" + points, ineHistoryKind());
        driver.click("OK");
        driver.waitSeconds(7.5);
        assertTrue(time("yabusameTime") < System.currentTimeMillis() - FOUR_HOURS + 60000);
        driver.click("今は見ない");
        assertTrue(driver.current() instanceof VillageActivity);
    }

    @Test
    public void cardMatchingWonPays2000() {
        db.saveDefault("cardTime", Long.toString(start - FOUR_HOURS - 1000));
        driver.start(VillageActivity.class);
        driver.click("card");
        driver.click("絵合わせスタート");
        CardActivity card = (CardActivity) driver.current();
        assertTrue(time("cardTime") >= start);
        // the player knows where every pair lies and takes them all, one pair a second
        for (int i = 0; i < 16; i++) {
            for (int j = i + 1; j < 16; j++) {
                if (card.cards.get(i).get("card_id").equals(card.cards.get(j).get("card_id"))) {
                    driver.click("card" + i + "ImageView");
                    driver.click("card" + j + "ImageView");
                    driver.waitSeconds(1.5);
                }
            }
        }
        assertEquals("100", ((TextView) driver.require("txt_score")).getText().toString());
        assertNotNull(driver.describe(), driver.find("2000稲を獲得しました！"));
        assertEquals("13:2000", ineHistoryKind());
        driver.click("OK");
        driver.waitSeconds(7.5);
        assertTrue(time("cardTime") < System.currentTimeMillis() - FOUR_HOURS + 60000);
        driver.click("今は見ない");
        assertTrue(driver.current() instanceof VillageActivity);
    }

    @Test
    public void treasureHallListsTheRareItemsOwnedAndReleased() {
        // A building row with item_id 658 and building_kind "3". The insertBuilding arguments
        // match the view tag "b,1,1" used below to find it on the map.
        HashMap<String, Object> hall = new HashMap<>();
        hall.put("item_id", 658);
        hall.put("building_kind", "3");
        db.insertBuilding(hall, 0, 1, 1);
        // Gives the player one item from the game database, so the count must read "所持数:1/N",
        // where N is the size of availableItems.
        db.incrementItemCount(GameDatabase.getInstance(Fixture.context()).getItem(917));
        driver.start(VillageActivity.class);
        driver.current().findViewById(R.id.village_map).findViewWithTag("b,1,1").performClick();
        driver.settle();
        TreasureActivity treasure = (TreasureActivity) driver.current();
        assertEquals(Fixture.MYOJI + "村宝物殿", ((TextView) driver.require("title_txt")).getText().toString());
        assertEquals("所持数:1/" + treasure.availableItems.size(), ((TextView) driver.require("treasure_count")).getText().toString());
        // The owned filter then shows only that one item, and tapping it opens its detail dialog.
        driver.click("buttonAvailable");
        assertEquals(1, treasure.displayedItems.size());
        driver.click("imageview");
        assertNotNull(driver.describe(), driver.find("dialog_text_title"));
        driver.back();
        driver.click("村へ戻る");
        assertTrue(driver.current() instanceof VillageActivity);
    }
}

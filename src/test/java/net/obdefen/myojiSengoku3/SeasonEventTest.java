/*
 * Starts each village event the way the village does: by feeding an OK result with the event's
 * request code into onResult, or by tapping a ripe fruit tree's tile. Helpers then play the screen
 * through its buttons and return to the village. Buildings are inserted into the save database
 * first, because the grants count them. Readings come from the item, used_item and villageHistory
 * tables and from the preferences. query is static and is also used by SekigaharaTest. The gift
 * and satisfaction helpers bundle the shared start, play and leave sequence for the events that
 * differ only in codes and items.
 */
package net.obdefen.myojiSengoku3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The village's events (area C): each screen started as the village starts it (its event dialog
 * answered OK, or a tap on a ready fruit tree), played through its buttons, and what it leaves in
 * the save database and the preferences.
 */
@RunWith(AppTestRunner.class)
public class SeasonEventTest {
    AppDriver driver;
    Sengoku3Database db;

    @Before
    public void setUp() throws Exception {
        Fixture.registerPlayer();
        db = Sengoku3Database.getInstance(Fixture.context());
        driver = new AppDriver();
    }

    /** Places buildings (kind 3) along the diagonal of the village map. */
    void build(int... itemIds) {
        // Building i lands on tile (i+1, i+1), so build(676, 676) fills (1,1) and (2,2); these are
        // the tags tapTile looks up.
        for (int i = 0; i < itemIds.length; i++) {
            HashMap<String, Object> b = new HashMap<>();
            b.put("item_id", itemIds[i]);
            b.put("building_kind", "3");
            db.insertBuilding(b, 0, i + 1, i + 1);
        }
    }

    /**
     * Returns the first column of the first row as a string, or null when there is no row. The
     * cursor is closed by try-with-resources.
     */
    static String query(android.database.sqlite.SQLiteOpenHelper db, String sql, String... args) {
        try (Cursor c = db.getReadableDatabase().rawQuery(sql, args)) {
            return c.moveToNext() ? c.getString(0) : null;
        }
    }

    int count(int itemId) {
        String n = query(db, "SELECT item_count FROM item WHERE item_id=?", Integer.toString(itemId));
        // A missing item row counts as 0 owned.
        return n == null ? 0 : Integer.parseInt(n);
    }

    String lastHistory() {
        // Kind and message are joined with ':' so a single prefix such as "15:村人から" checks both,
        // and rowid DESC picks the newest entry.
        return query(db, "SELECT history_kind||':'||message FROM villageHistory ORDER BY rowid DESC LIMIT 1");
    }

    /** The village, with its event dialog of the given request code answered OK. */
    Activity event(int requestCode, Bundle params) {
        VillageActivity village = (VillageActivity) driver.start(VillageActivity.class);
        // -1 is RESULT_OK, standing for the event dialog's OK. After settling, the top screen is
        // the event the village opened.
        village.onResult(requestCode, -1, params);
        driver.settle();
        return driver.current();
    }

    /** Taps the village tile at (x, y) whose building is shown there. */
    void tapTile(int x, int y) {
        // Each building's view on the map is tagged "b,x,y", which is how a tile is found.
        driver.current().findViewById(R.id.village_map).findViewWithTag("b," + x + "," + y).performClick();
        driver.settle();
    }

    /** The first tap grants, the item dialog closes, the second tap goes back to the village. */
    void playThrough() {
        driver.click("次へ");
        // Only some event screens show a complete button after the grant, so it is clicked only
        // when present.
        if (driver.find("complete_btn") != null) {
            driver.click("complete_btn");
        }
    }

    void leave() {
        driver.click("ok_button");
        assertTrue(driver.describe(), driver.current() instanceof VillageActivity);
    }

    /** A gift screen: one item for each counted building, granted once. */
    void gift(int requestCode, int itemId, int expected) {
        event(requestCode, null);
        playThrough();
        assertEquals(expected, count(itemId));
        assertTrue(lastHistory(), lastHistory().startsWith("15:村人から"));
        leave();
        // Leaving must stamp lastEventTime; anything within the last minute passes.
        assertTrue(Fixture.prefs().getLong("lastEventTime", 0) > System.currentTimeMillis() - 60000);
        // The same count after leaving shows that returning to the village does not grant a second
        // time.
        assertEquals(expected, count(itemId));
    }

    @Test
    public void apricotTreeGivesAnApricotForEachTreeAndNothingAgainWithinAWeek() {
        // Two trees and an apricotTime of 0 make the tree ripe; tapping either tile harvests for
        // both.
        build(676, 676);
        db.saveDefault("apricotTime", "0");
        driver.start(VillageActivity.class);
        tapTile(1, 1);
        driver.click("OK");
        assertTrue(driver.describe(), driver.current() instanceof ApricotActivity);
        playThrough();
        // Two apricots, one per tree.
        assertEquals(2, count(909));
        leave();
        // the tree was harvested: a tap within the week offers nothing
        tapTile(1, 1);
        assertTrue(driver.dialogs().isEmpty());
        assertEquals(2, count(909));
    }

    @Test
    public void orangeTreeGivesOranges() {
        build(674);
        db.saveDefault("orangeTime", "0");
        driver.start(VillageActivity.class);
        tapTile(1, 1);
        driver.click("OK");
        playThrough();
        assertEquals(1, count(838));
        // Recreates the screen, as on a configuration change, and repoints the driver's top entry
        // at the new instance. The count after leaving shows that the recreation granted nothing
        // more.
        driver.stack.peek().controller.recreate();
        driver.stack.peek().activity = driver.stack.peek().controller.get();
        leave();
        assertEquals(1, count(838));
    }

    @Test
    public void peachTreeGivesPeaches() {
        build(675, 675, 675);
        db.saveDefault("peachTime", "0");
        driver.start(VillageActivity.class);
        // The middle of three trees; the tap grants three peaches, one per tree.
        tapTile(2, 2);
        driver.click("OK");
        playThrough();
        assertEquals(3, count(841));
        leave();
    }

    @Test
    public void dangoShopGivesDango() {
        build(682, 682);
        gift(120, 903, 2);
    }

    @Test
    public void vegetableFieldGivesOneVegetable() {
        build(694);
        event(121, null);
        playThrough();
        // The field grants exactly one of the four items 905 to 908, so only their sum is fixed.
        int total = count(905) + count(906) + count(907) + count(908);
        assertEquals(1, total);
        leave();
    }

    @Test
    public void wellGivesWater() {
        build(693, 693);
        gift(133, 904, 2);
    }

    @Test
    public void fishingGivesOneSeaBream() {
        build(628, 672);
        // Two buildings are present but the fishing grant is exactly one item.
        gift(129, 853, 1);
    }

    /** A satisfaction event: the used item stored, the history written, the way back. */
    void satisfaction(int requestCode, int usedItem, String history) {
        event(requestCode, null);
        // The used item is stored as soon as the event screen starts, before 次へ is clicked.
        assertEquals("1", query(db, "SELECT COUNT(*) FROM used_item WHERE item_id=?", Integer.toString(usedItem)));
        driver.click("次へ");
        assertTrue(lastHistory(), lastHistory().startsWith(history));
        leave();
    }

    @Test
    public void festivalIsOfferedByTheVillageAndNotAgainWithinItsCooldown() {
        build(680);
        // only the festival is due: the events before it in the village's chain have just happened
        for (String key : new String[]{"visitTime", "godTime", "sunnyDayTime"}) {
            db.saveDefault(key, Long.toString(System.currentTimeMillis()));
        }
        Fixture.prefs().edit().putInt("loginBonusDate", 99999999).commit();
        driver.start(VillageActivity.class);
        // The wait lets the village's timed check raise the festival dialog, answered OK on the
        // next line.
        driver.waitSeconds(5.5);
        driver.click("OK");
        assertTrue(driver.describe(), driver.current() instanceof FestivalActivity);
        // the interstitial shown on leaving is loaded
        assertNotNull(((FestivalActivity) driver.current()).interstitialAd);
        driver.click("次へ");
        assertTrue(lastHistory(), lastHistory().startsWith("27:村で祭が開かれました"));
        leave();
        driver.waitSeconds(5.5);
        // Waiting just as long after leaving raises no second festival, and a single 913 row shows
        // it was counted once.
        assertNull(driver.describe(), driver.find("村で祭が開かれることになりました"));
        assertEquals("1", query(db, "SELECT COUNT(*) FROM used_item WHERE item_id=913"));
    }

    @Test
    public void sumo() {
        satisfaction(128, 917, "27:村で相撲が行われました");
    }

    @Test
    public void poemParty() {
        satisfaction(130, 915, "27:村で歌会が開かれました");
    }

    @Test
    public void teaCeremonyAtATeaHouseRaisesTheSatisfactionLevel() {
        build(701);
        // 1 for the tea house (a satisfaction building) + 298 used gifts: the tea reaches 300
        db.getWritableDatabase().execSQL("WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i+1 FROM n WHERE i<298) INSERT INTO used_item SELECT 838, 0 FROM n");
        event(118, null);
        driver.click("次へ");
        // Level 3 is reached at a tea value of 300, as the seeding above arranges.
        assertEquals(3, Fixture.prefs().getInt("satisfactionLevel", 0));
        assertTrue(lastHistory(), lastHistory().startsWith("20:村人の満足度レベルが3に上がり、"));
        int rewards = 0;
        // Exactly one reward item with an id from 17 to 24 must have been granted.
        for (int id = 17; id <= 24; id++) {
            rewards += count(id);
        }
        assertEquals(1, rewards);
        driver.click("OK");
        leave();
    }

    @Test
    public void sunnyDay() {
        event(131, null);
        driver.click("次へ");
        assertEquals("1", query(db, "SELECT COUNT(*) FROM used_item WHERE item_id=916"));
        assertTrue(lastHistory(), lastHistory().startsWith("15:"));
        // The sunny-day screen has its own ok button, clicked before the common ok_button.
        driver.click("ok");
        leave();
    }

    @Test
    public void imperialEnvoyRaisesTheOfficeRankOnceEvenWhenTheScreenIsRecreated() {
        Activity imperial = event(112, null);
        // The rank is raised as soon as the screen starts.
        assertEquals(1, Fixture.prefs().getInt("officeRank", 0));
        // The recreated screen must not raise the rank again: the rank stays 1 and
        // officeRankHistory keeps a single row.
        driver.stack.peek().controller.recreate();
        driver.stack.peek().activity = driver.stack.peek().controller.get();
        assertEquals(1, Fixture.prefs().getInt("officeRank", 0));
        assertEquals("1", query(db, "SELECT COUNT(*) FROM officeRankHistory"));
        driver.click("次へ");
        assertTrue(lastHistory(), lastHistory().startsWith("13:"));
        leave();
    }

    @Test
    public void missionaryGivesTheChurchAndSharesWithTheGamesTag() {
        event(116, null);
        driver.click("次へ");
        assertEquals(1, count(695));
        assertTrue(lastHistory(), lastHistory().startsWith("26:"));
        driver.click("share_button");
        // The share goes through a chooser, so the text sits in the intent stored under
        // EXTRA_INTENT.
        Intent share = shadowOf(driver.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("#戦国村3 "));
        leave();
    }

    @Test
    public void southSeaGivesAMusket() {
        event(115, null);
        driver.click("次へ");
        assertEquals("南蛮人から火縄銃をもらいました", ((android.widget.TextView) driver.require("eventText")).getText().toString());
        assertEquals(1, count(236));
        assertTrue(lastHistory(), lastHistory().startsWith("28:"));
        leave();
        // the owned items show it under that name
        driver.click("present");
        driver.click("imageButton4");
        driver.click("所有アイテム");
        assertNotNull(driver.describe(), driver.find("火縄銃 x1"));
    }

    @Test
    public void hermitsQuizRewardsTheRightRank() {
        event(113, null);
        GodActivity god = (GodActivity) driver.current();
        driver.waitSeconds(1);
        driver.click("次へ");
        // A dialog may or may not appear after 次へ, so it is closed only if one is shown.
        if (!driver.dialogs().isEmpty()) {
            driver.click("OK");
        }
        // Types the right answer by reading the rank of the quiz's surname from the screen's own
        // game database.
        driver.type("guess_answer_edit", query(god.gameDatabase, "SELECT rank FROM myoji WHERE myoji_kanji = ?", god.name));
        long rice = CapacityCalculator.calculate(god);
        driver.click("ok_button");
        assertTrue(lastHistory(), lastHistory().startsWith("11:"));
        // The reward is either more rice or a single item row, so either outcome passes.
        assertTrue(driver.describe(), CapacityCalculator.calculate(god) > rice || query(db, "SELECT COUNT(*) FROM item").equals("1"));
        leave();
    }

}

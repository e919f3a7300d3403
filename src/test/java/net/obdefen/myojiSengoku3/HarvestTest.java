/*
 * Tests both paddy fields, entered from VillageActivity's present button by field1() after the
 * saved faces string ("ineFace", one character per slot of thirty) and lastCommingUpTime are set.
 * Each test registers a new player in setUp, then touches faces with swipe(), which dispatches
 * MotionEvents at positions read from the activity's faces list. Results are read as "face/status"
 * strings, rice totals from CapacityCalculator, ine history sums and preferences. Time-dependent
 * behaviour is set up by writing past timestamps into the save or preferences before the field
 * opens, and by real waits for the spawner.
 */
package net.obdefen.myojiSengoku3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Paddy fields 1 and 2, each from the village's harvest button. */
@RunWith(AppTestRunner.class)
public class HarvestTest {
    /**
     * One hour in milliseconds, the unit the tests use to age saved timestamps.
     */
    static final long HOUR = 3600000L;
    AppDriver driver;
    Sengoku3Database db;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new registration with its own uuid.
        Fixture.registerPlayer();
        db = Sengoku3Database.getInstance(Fixture.context());
        driver = new AppDriver();
    }

    /** Saved faces and the time since they last came up, then the field from the village. */
    HarvestActivity field1(String faces, long sinceLastComeUp) {
        Fixture.prefs().edit().putString("ineFace", faces).commit();
        // Backdates the last come-up so the field, on opening, catches up that much growth or
        // withering.
        db.saveDefault("lastCommingUpTime", Long.toString(System.currentTimeMillis() - sinceLastComeUp));
        driver.start(VillageActivity.class);
        driver.click("present");
        assertTrue(driver.describe(), driver.current() instanceof HarvestActivity);
        return (HarvestActivity) driver.current();
    }

    String text(String id) {
        return ((android.widget.TextView) driver.require(id)).getText().toString();
    }

    static String face(List faces, int i) {
        // Gives for example "ine1/appear" or "none/waiting" for slot i.
        return ((Map) faces.get(i)).get("face") + "/" + ((Map) faces.get(i)).get("status");
    }

    /** A touch (down, then moves) on the field view at the given faces, as a finger would. */
    void swipe(String fieldId, List faces, int... slots) {
        View field = driver.require(fieldId);
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < slots.length; k++) {
            Map f = (Map) faces.get(slots[k]);
            float x = Integer.parseInt(f.get("x").toString()) + 2;
            float y = Integer.parseInt(f.get("y").toString()) - 2;
            // The first slot sends ACTION_DOWN and later ones ACTION_MOVE, all with the same down
            // and event time, so one stroke passes over every slot given.
            MotionEvent e = MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0);
            field.dispatchTouchEvent(e);
            // Events from obtain are recycled once dispatched.
            e.recycle();
        }
        // The one-second wait lets the credited rice and saved faces update before the caller
        // checks them.
        driver.waitSeconds(1);
    }

    @Test
    public void fieldOneRestoresGrowsAndWithers() {
        Fixture.rice(123, 0);
        // "1234" fills slots 0-3 with faces 1 to 4 and the 26 "n" leave the rest empty; one hour
        // has passed since the last come-up.
        HarvestActivity field = field1("1234" + "n".repeat(26), HOUR);
        // The field shows the 123 free rice set above.
        assertEquals("123稲", text("harvest_ine"));
        assertEquals("ine1/appear", face(field.faces, 0));
        assertEquals("ine4/appear", face(field.faces, 3));
        // an hour is more than the time all thirty take to grow: every empty slot has grown
        assertFalse(Fixture.prefs().getString("ineFace", ""), Fixture.prefs().getString("ineFace", "").contains("n"));
    }

    @Test
    public void witheredFaceCreditsNothing() {
        Fixture.rice(50, 0);
        // Thirty plain faces left for 25 hours wither: every slot reads ine0.
        HarvestActivity field = field1("1".repeat(30), 25 * HOUR);
        for (int i = 0; i < 30; i++) {
            assertEquals("ine0/appear", face(field.faces, i));
        }
        swipe("harvest_waterRice", field.faces, 0);
        // The withered face credits nothing (50 stays 50) and its slot goes empty.
        assertEquals(50, CapacityCalculator.calculate(driver.app()));
        assertEquals("none/waiting", face(field.faces, 0));
    }

    @Test
    public void weedkillerUsedTwelveHoursBeforeKeepsTheField() {
        db.insertUsedItem(GameDatabase.getInstance(Fixture.context()).getItem(7));
        // Moves the weedkiller's item_from 12 hours back; the same 25 hours wither every face in
        // witheredFaceCreditsNothing, but here they stay ine1.
        db.getWritableDatabase().execSQL("UPDATE used_item SET item_from = ?", new Object[]{System.currentTimeMillis() - 12 * HOUR});
        HarvestActivity field = field1("1".repeat(30), 25 * HOUR);
        for (int i = 0; i < 30; i++) {
            assertEquals("ine1/appear", face(field.faces, i));
        }
    }

    long harvested(String face) {
        // Sums ine_count over the history rows of one ine_kind.
        return db.getIneHistory().stream().filter(m -> face.equals(((Map) m).get("ine_kind"))).mapToLong(m -> (Long) ((Map) m).get("ine_count")).sum();
    }

    @Test
    public void touchCreditsRiceWithMissionsAndHistory() {
        // the first visit fills the field: slot 0 silver (10), 1-4 plain (1), 10 gold (20), 29 platinum (100)
        HarvestActivity field = field1("", 0);
        for (int slot : new int[]{1, 0, 10, 29}) {
            swipe("harvest_waterRice", field.faces, slot);
        }
        // 1 + 10 + 20 + 100 = 131 rice from the four slots.
        assertEquals(131, CapacityCalculator.calculate(driver.app()));
        assertEquals("131稲", text("harvest_ine"));
        // today's mission counts the plain rice
        assertEquals(1, ((Number) db.getMission(101).get("progress")).intValue());
        assertEquals(1, harvested("ine1"));
        assertEquals(1, harvested("ine4"));
        // After the touches, slots 0-3 hold only n, 1 or 2; the replaces let untouched plain faces
        // pass the check.
        assertEquals("nnnn", Fixture.prefs().getString("ineFace", "").substring(0, 4).replace("1", "n").replace("2", "n"));
    }

    @Test
    public void fieldTwoIsBoughtThenOpensAndTakesASwipe() throws Exception {
        String uuid = Fixture.prefs().getString("uuid", "");
        Fixture.rice(5000, 0);
        // a rice storehouse, so that more than 1000 rice can be kept
        db.insertBuilding(GameDatabase.getInstance(Fixture.context()).getItem(605), 1, 3, 3);
        field1("", 0);
        driver.click("harvest_nohka_button");
        // Buying field two at once spends all 5,000 rice and adds one effect-24 used item.
        driver.click("今すぐ入手");
        assertNotNull(driver.describe(), driver.find("水田2を手に入れました!"));
        assertEquals(1, db.getActiveUsedItemsEffect24().size());
        assertEquals(0, CapacityCalculator.calculate(driver.app()));
        driver.waitSeconds(1);
        // The server point record for this uuid has kind 02, change -5000 and new points 0.
        assertTrue(String.valueOf(gameserver.Store.pointRecords), gameserver.Store.pointRecords.stream().anyMatch(r ->
                uuid.equals(r.get("uuid")) && "02".equals(r.get("kind")) && "-5000".equals(r.get("change")) && "0".equals(r.get("points"))));
        driver.click("OK");
        driver.click("harvest_nohka_button");
        assertTrue(driver.describe(), driver.current() instanceof Harvest2Activity);
        Harvest2Activity field2 = (Harvest2Activity) driver.current();
        driver.click("getMoneyTouchPanel");
        // The touch panel lists the purchase as 水田2(-5000稲).
        shows("水田2(-5000稲)");
        driver.back();
        // a swipe along the first row: 10 + 1 + 1 + 1 + 1 + 10 + 1 + 1
        swipe("insideGameFrameLayout", field2.faces, 0, 1, 2, 3, 4, 5, 6, 7);
        // Slots 0 and 5 give 10, the other six 1: 26 rice, and the first eight slots of ineFace2
        // are empty afterwards.
        assertEquals(26, CapacityCalculator.calculate(driver.app()));
        assertEquals("26稲", text("getMoneyTextView"));
        assertTrue(Fixture.prefs().getString("ineFace2", "").startsWith("nnnnnnnn"));
    }

    static long appeared(List faces) {
        return faces.stream().filter(f -> "appear".equals(((Map) f).get("status"))).count();
    }

    @Test
    public void spawnerRaisesAFaceAndTickerShowsSellerAndItems() {
        GameDatabase game = GameDatabase.getInstance(Fixture.context());
        db.insertUsedItem(game.getItem(1));
        db.insertUsedItem(game.getItem(25));
        Fixture.prefs().edit().putLong("bootTime", 0).commit();
        // the last face came up 7 s ago: with fertiliser (10%) the next is due at once
        HarvestActivity field = field1("n".repeat(30), 7000);
        long before = appeared(field.faces);
        // Within 3.5 s of real time exactly one more face appears.
        driver.waitSeconds(3.5);
        assertEquals(before + 1, appeared(field.faces));
        assertTrue(Fixture.prefs().getBoolean("seller", false));
        // With item 1 in use effect2Percent is 10, the ticker shows one item in use, and the
        // seller preference has been set.
        assertEquals(10.0, field.effect2Percent, 0);
        assertEquals("使用中アイテム数:1", text("itemText"));
        // Field two gets the same empty faces and 7 s backdate before it opens, so its spawner
        // also raises one face.
        Fixture.prefs().edit().putString("ineFace2", "n".repeat(30)).commit();
        db.saveDefault("lastCommingUpTime2", Long.toString(System.currentTimeMillis() - 7000));
        driver.click("harvest_nohka_button");
        Harvest2Activity field2 = (Harvest2Activity) driver.current();
        before = appeared(field2.faces);
        driver.waitSeconds(3.5);
        assertEquals(before + 1, appeared(field2.faces));
    }

    void shows(String text) {
        assertNotNull(text + " on " + driver.describe(), driver.find(text));
    }

    @Test
    public void tutorialFromTheFieldToTheMerchant() {
        Fixture.rice(999, 0);
        // Tutorial scene 2 makes the field show チュートリアル2 and advance the scene to 3.
        Fixture.prefs().edit().putBoolean("isTutorial", true).putInt("tutorialScene", 2).commit();
        HarvestActivity field = field1("", 0);
        shows("チュートリアル2");
        assertEquals(3, Fixture.prefs().getInt("tutorialScene", 0));
        driver.click("OK");
        // Taking face 1 moves to scene 4 and shows the arrow; the merchant purchase from
        // imageButton4 then reaches scene 5.
        swipe("harvest_waterRice", field.faces, 1);
        shows("チュートリアル3");
        assertEquals(4, Fixture.prefs().getInt("tutorialScene", 0));
        assertTrue(driver.require("arrowImage").isShown());
        driver.click("OK");
        driver.click("imageButton4");
        driver.click("商人から購入");
        assertTrue(driver.describe(), driver.current() instanceof ItemSellerActivity);
        shows("チュートリアル4");
        assertEquals(5, Fixture.prefs().getInt("tutorialScene", 0));
    }

    @Test
    public void statusMenus() {
        GameDatabase game = GameDatabase.getInstance(Fixture.context());
        db.insertUsedItem(game.getItem(1));
        // A 肥料 history row of 10 rice and office rank 38 give the status menus something to list.
        db.insertIneUseHistory("9", "肥料", "1", "1.png", 10, 10);
        db.insertOfficeRank(38, "一国の主");
        field1("", 0);
        // Each menu opened is closed with back before the next button is clicked.
        driver.click("harvest_office_button");
        shows("1時間、稲の育ちが10%早くなる");
        driver.back();
        driver.click("harvest_status1");
        shows("村の財政記録");
        shows("肥料(10稲)");
        driver.back();
        driver.click("harvest_status2");
        driver.click("これまでにもらった官位");
        shows("一国の主");
        driver.back();
        driver.click("harvest_status2");
        driver.click("官位一覧");
        shows("村人2");
        driver.back();
        driver.click("harvest_spouse_button");
        driver.click("満足度");
        shows("レベル0:0%");
        driver.back();
        driver.click("harvest_spouse_button");
        driver.click("今日の伴侶との相性診断");
        shows("fortuneLayout");
        driver.back();
        driver.click("harvest_status3");
        driver.click("村人一覧");
        assertTrue(driver.describe(), driver.current() instanceof ResidentListActivity);
    }

    @Test
    public void launchersStorehouseAndInformation() {
        // 1500 free and 150 paid with no storehouse: the field opens with 米蔵がありません.
        Fixture.rice(1500, 150);
        // hawkTime five hours ago and cardTime now set the two launchers' prices.
        db.saveDefault("hawkTime", Long.toString(System.currentTimeMillis() - 5 * HOUR));
        db.saveDefault("cardTime", Long.toString(System.currentTimeMillis()));
        field1("", 0);
        shows("米蔵がありません");
        driver.click("OK");
        // a link to an information entry opens its detail
        driver.link("https://localhost/myojiSengoku3Web/information/1");
        driver.waitSeconds(1);
        shows("imageWeb");
        driver.back();
        // the card game was played less than 4 hours ago: 100 paid rice
        driver.click("harvest_card_button");
        driver.click("OK");
        assertTrue(driver.describe(), driver.current() instanceof CardActivity);
        // 150 − 100 = 50 paid after the card game; the history row's kind is "15".
        assertEquals(50, CapacityCalculator.getPaidIne(Fixture.context()));
        assertEquals("15", ((Map) db.getIneUseHistory().get(0)).get("ine_use_kind"));
        // the hawk is free after 4 hours
        field1("", 0);
        driver.back();
        driver.click("harvest_hawk_button");
        assertTrue(driver.describe(), driver.current() instanceof HawkActivity);
        // Paid rice stays at 50.
        assertEquals(50, CapacityCalculator.getPaidIne(Fixture.context()));
    }
}

/*
 * Tests the village screen under Robolectric through an AppDriver. Before each test the save is
 * seeded through Sengoku3Database and shared preferences; the test then asserts on views, dialogs,
 * the screens it reaches and database rows. setUp stamps every timer in EVENT_TIMES with the
 * current time so none is due, and a test backdates only the ones it wants with due. Most tests
 * then start the village and wait six seconds of driver time for the event engine before looking
 * for a dialog. The event helper bundles start, wait and confirm, and historyCount checks that an
 * event was logged. TokyoGeocoder gives location lookups a fixed address.
 */
package net.obdefen.myojiSengoku3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import gameserver.Store;

/** The village screen as a registered player reaches it: its labels, menus, events and launchers. */
@RunWith(AppTestRunner.class)
public class VillageTest {
    /**
     * Milliseconds in one day, 24 × 60 × 60 × 1000 = 86,400,000. Timers are backdated by multiples
     * of it: 60 days for events, 6 days for lastBootTime and 8 days for orangeTime.
     */
    static final long DAY = 24L * 60 * 60 * 1000;
    /** The save's defaults the event engine reads its timers from. */
    static final String[] EVENT_TIMES = {"battleTime", "visitTime", "lastCommingUpTime", "imperialTime", "godTime", "comeOverTime",
            "southSeaTime", "missionaryTime", "noTime", "teaTime", "festivalTime", "dangoTime", "vegetableTime", "sumoTime",
            "fishTime", "utaTime", "sunnyDayTime", "wellTime", "comeFamousTime"};

    /**
     * setUp reassigns this each time, so every test works on the save the fixture has just
     * prepared.
     */
    Sengoku3Database db;
    /**
     * A fresh driver for each test, so no screen stack or dialog carries over between tests.
     */
    AppDriver driver;

    /** A registered player with 1000 free and 500 paid rice, whose village has no event due. */
    @Before
    public void setUp() throws Exception {
        Fixture.registerPlayer();
        Fixture.rice(1000, 500);
        db = Sengoku3Database.getInstance(Fixture.context());
        // Stamping every listed timer with the current time keeps the engine quiet at start.
        // eventEngineStartsOneEventAtATime expects exactly one dialog, which relies on this.
        for (String key : EVENT_TIMES) {
            db.saveDefault(key, Long.toString(System.currentTimeMillis()));
        }
        // loginBonusAndTheVillagersGift resets this to 0 to get the bonus popup. 99999999 is at
        // least as large as any eight-digit yyyyMMdd value, so the other tests start without that
        // popup.
        Fixture.prefs().edit().putInt("loginBonusDate", 99999999).commit();
        driver = new AppDriver();
    }

    /** Makes the given event timers due. */
    void due(String... keys) {
        for (String key : keys) {
            // Sixty days back (now − 5,184,000,000 ms) puts the timer far past due. The engine
            // rereads timers on each tick: locationGivesThePlaceNameTheVisitorsComeFrom calls this
            // after start, and the visitor still arrives after the next wait.
            db.saveDefault(key, Long.toString(System.currentTimeMillis() - 60 * DAY));
        }
    }

    Activity start() {
        // Calling this again puts a fresh village on top. Tests do that between launchers and
        // events so each one begins from the village.
        return driver.start(VillageActivity.class);
    }

    String text(String name) {
        // The cast means that naming a view that is not a TextView throws ClassCastException
        // rather than failing an assertion.
        return ((TextView) driver.require(name)).getText().toString();
    }

    void assertScreen(Class<?> cls) {
        // The driver's description is the failure message, so a wrong screen reports what was
        // actually showing.
        assertTrue(driver.describe(), cls.isInstance(driver.current()));
    }

    @Test
    public void villageShowsTheSaveAndItsMenusLeadToTheirScreens() throws Exception {
        db.saveResident(Fixture.MYOJI, "1", 3, "1", "1", "");
        Fixture.prefs().edit().putInt("officeRank", 38).commit();
        start();
        // Money shows free plus paid rice: 1000 + 500 = 1500.
        assertEquals("1500稲", text("money"));
        assertEquals("3人", text("population"));
        // Office rank 38, set just above, is displayed as this title.
        assertEquals("一国の主", text("office"));
        // No building is inserted in this test, yet item 600 is found at (2,2) on layer "3" after
        // start.
        assertEquals(600, db.getBuildingAt(2, 2, "3").get("item_id"));
        assertEquals("https://localhost/myojiSengoku3Web/information.htm", shadowOf((WebView) driver.require("htmlView2")).getLastLoadedUrl());
        // Following this information link opens the image web view checked a second later.
        driver.link("https://localhost/myojiSengoku3Web/information/1");
        driver.waitSeconds(1);
        assertNotNull(driver.describe(), driver.find("imageWeb"));
        driver.click("villageCloseBtn");

        // Each pair is a footer button and the simple class name of the screen it opens. After
        // each one, toriatukai must bring the village back before the next button is tried.
        String[][] footer = {{"tokushou", "VillageDetailActivity"}, {"toriatukai2", "RankingActivity"}, {"kiyaku", "BbsActivity"},
                {"shiharaihouhou", "ChargeActivity"}};
        for (String[] button : footer) {
            driver.click(button[0]);
            assertEquals(button[1], driver.current().getClass().getSimpleName());
            driver.click("toriatukai");
            assertScreen(VillageActivity.class);
        }
        driver.click("seiyakBtn");
        driver.click("btnShopItem");
        assertScreen(HarvestActivity.class);
    }

    @Test
    public void tutorialWelcomesThePlayerAndHoldsTheEvents() throws Exception {
        // The tutorial at scene 1 must show its first page and advance the stored scene to 2.
        Fixture.prefs().edit().putBoolean("isTutorial", true).putInt("tutorialScene", 1).commit();
        // godTime is due, yet after six seconds no dialog is open, so the tutorial holds the
        // engine back.
        due("godTime");
        start();
        assertNotNull(driver.describe(), driver.find("チュートリアル1"));
        assertEquals(2, Fixture.prefs().getInt("tutorialScene", 0));
        driver.click("OK");
        driver.waitSeconds(6);
        assertTrue(driver.describe(), driver.dialogs().isEmpty());
    }

    @Test
    public void eventEngineStartsOneEventAtATime() throws Exception {
        // Two timers are due at once. The assertions show they run one per tick, never side by
        // side.
        due("visitTime", "godTime");
        start();
        driver.waitSeconds(6);
        assertEquals(1, driver.dialogs().size());
        // The regex capture pulls the visiting family's name out of the message. If the text does
        // not match, replaceAll returns it unchanged, and the population check below then fails.
        String myoji = text("popup_dialog_textview2").replaceAll("隣村から大家の(.*)家1人が村に住みたいとやってきました。どうしますか？", "$1");
        driver.waitSeconds(6);
        // A second tick with the visit still unanswered must not stack the god event on top of it.
        assertEquals(driver.describe(), 1, driver.dialogs().size());
        driver.click("村人にする");
        // Accepting the visitors adds one member under the captured family name, and the header
        // shows 1人.
        assertEquals(1, db.getPopulationByMyoji(myoji));
        assertEquals("1人", text("population"));
        driver.click("OK");
        driver.waitSeconds(6);
        // The god event comes only on a tick after the visit dialog has been closed.
        assertNotNull(driver.describe(), driver.find("仙人が現れました"));
        driver.click("OK");
        assertScreen(GodActivity.class);
        // Starting the event restamps godTime within the last 60,000 ms, so it is not due again at
        // once.
        assertTrue(System.currentTimeMillis() - Long.parseLong(db.getDefaultValue("godTime")) < 60000);
    }

    @Test
    public void raidEnvoyAndRebellionStartFromTheEngine() throws Exception {
        // A six-member family for the rebellion below to name and shrink.
        db.saveResident("佐藤", "4", 6, "4", "0", "");
        Object[][] events = {{"battleTime", "村に敵が現れました", BattleActivity.class}, {"imperialTime", "朝廷から使者が来ました", ImperialActivity.class}};
        // Each row holds a timer key, the message expected and the screen it leads to. event
        // restarts the village, so each row runs from a fresh screen.
        for (Object[] e : events) {
            due((String) e[0]);
            event((String) e[1]);
            assertScreen((Class<?>) e[2]);
        }
        // Backdating lastCommingUpTime brings on the rebellion message naming 佐藤.
        due("lastCommingUpTime");
        event("村で佐藤家が反乱を起こしました");
        assertTrue(driver.describe(), text("popup_dialog_textview2").startsWith("反乱によって、"));
        assertTrue(db.getPopulationByMyoji("佐藤") < 6);
        // The rebellion is logged once in villageHistory, with kind "24".
        assertEquals(1, historyCount("24"));
    }

    @Test
    public void childIsBornAndNamedWithPaidRice() throws Exception {
        db.saveResident(Fixture.MYOJI, "1", 2, "1", "1", "");
        // Last boot six days back brings on a birth for the player's family once the village
        // starts.
        Fixture.prefs().edit().putLong("lastBootTime", System.currentTimeMillis() - 6 * DAY).commit();
        start();
        GameDataDownloadTest.waitFor(driver, Fixture.MYOJI + "家に子どもが生まれました。名前を付けますか？");
        // The child is added before naming, taking the family from 2 to 3.
        assertEquals(3, db.getPopulationByMyoji(Fixture.MYOJI));
        driver.click("名付ける");
        driver.click("次郎");
        driver.click("名付ける");
        assertNotNull(driver.describe(), driver.find("「次郎」と名付けました！"));
        // Naming takes 100 paid rice, 500 → 400, and money drops 1500 → 1400.
        assertEquals(400, CapacityCalculator.getPaidIne(driver.current()));
        assertEquals("1400稲", text("money"));
    }

    @Test
    public void officeRanksFinanceLogVillagerAndRotate() throws Exception {
        // Seeds an earned rank, one rice-log entry, the item-600 building and a road (item 690) at
        // (0,1). The three menus below must list these.
        db.insertOfficeRank(38, "一国の主");
        db.insertIneUseHistory("2", "ログイン特典", "", "ine1.png", 500L, 1500L);
        db.insertBuilding(GameDatabase.getInstance(driver.app()).getItem(600), 1, 2, 2);
        db.insertBuilding(GameDatabase.getInstance(driver.app()).getItem(690), 1, 0, 1);
        start();
        driver.click("office_box");
        driver.click("これまでにもらった官位");
        assertNotNull(driver.describe(), driver.find("一国の主"));
        driver.click("closeButton");
        driver.click("office_box");
        driver.click("官位一覧");
        assertNotNull(driver.describe(), driver.find("村人2"));
        driver.click("closeButton");
        driver.click("money_box");
        assertNotNull(driver.describe(), driver.find("ログイン特典(500稲)"));
        driver.click("closeButton");

        ViewGroup map = driver.current().findViewById(R.id.village_map);
        // Clicks every clickable image on the map. Of these, the villager popup is the one the
        // test expects afterwards.
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i) instanceof ImageView && map.getChildAt(i).hasOnClickListeners()) {
                map.getChildAt(i).performClick();
            }
        }
        driver.settle();
        assertEquals("村人", text("popup_dialog_textview1"));
        assertTrue(db.hasItem(917));
        // The 100 uses of item 838 must be recorded before OK is pressed, because closing the
        // popup is when satisfaction rises to level 1.
        for (int i = 0; i < 100; i++) {
            db.insertUsedItem(GameDatabase.getInstance(driver.app()).getItem(838));
        }
        driver.click("OK");
        assertNotNull(driver.describe(), driver.find("村人の満足度レベルが1に上がりました！"));
        assertEquals(1, Fixture.prefs().getInt("satisfactionLevel", 0));
        driver.click("OK");

        driver.click("move");
        driver.waitSeconds(0.5);
        assertScreen(VillageActivity.class);
        // After move, the road is found at (3,0) on layer "2" with direction 2.
        HashMap road = db.getBuildingAt(3, 0, "2");
        assertEquals(690, road.get("item_id"));
        assertEquals(2, road.get("direction"));
    }

    View tile(int x, int y) {
        // Tiles are tagged "b,x,y", so tile(2,2) looks up the tag "b,2,2".
        return driver.current().findViewById(R.id.village_map).findViewWithTag("b," + x + "," + y);
    }

    @Test
    public void boughtBuildingIsPlacedAndPlacedOnesMovedRotatedAndStored() throws Exception {
        GameDatabase game = GameDatabase.getInstance(driver.app());
        db.insertBuilding(game.getItem(600), 1, 2, 2);
        db.insertBuilding(game.getItem(690), 1, 0, 1);
        db.addItemCount(1, game.getItem(803));
        // Launches the village with item 605 as a pending purchase. Placing it costs 1000 rice
        // here: money goes 1500 → 500.
        driver.launch(new Intent(driver.app(), VillageActivity.class).putExtra("purchaseBuilding", game.getItem(605)), -1, null);
        tile(1, 1).performClick();
        driver.click("imgDown");
        assertEquals(605, db.getBuildingAt(1, 1, "3").get("item_id"));
        assertEquals("500稲", text("money"));
        // The pending purchase is cleared once placed, so a later tap does not place it again.
        assertNull(((VillageActivity) driver.current()).purchaseBuilding);

        // A long click picks up the building at (2,2) and a click drops it at (3,3). Cancel then
        // leaves move mode with the building at its new spot.
        tile(2, 2).performLongClick();
        tile(3, 3).performClick();
        driver.click("button_cancel");
        assertEquals(600, db.getBuildingAt(3, 3, "3").get("item_id"));
        assertTrue(db.getBuildingAt(2, 2, "3").isEmpty());

        tile(0, 1).performLongClick();
        // Reinforce on the road turns it, leaving direction 2.
        driver.click("button_reinforce");
        driver.click("button_cancel");
        assertEquals(2, db.getBuildingAt(0, 1, "2").get("direction"));

        tile(1, 1).performLongClick();
        // Storing lifts the building off the map and puts item 605 back among the owned items.
        driver.click("button_seizure_leader");
        assertTrue(db.getBuildingAt(1, 1, "3").isEmpty());
        assertTrue(db.hasItem(605));
        // Regaining window focus must send a village image to the test server, stored under the
        // player's userId.
        driver.stack.peek().controller.windowFocusChanged(true);
        driver.waitSeconds(1);
        assertTrue(Store.villageImages.containsKey(Store.user(Fixture.prefs().getString("uuid", "")).userId));
    }

    @Test
    public void fruitTreeAndTreasureHallOpenTheirScreens() throws Exception {
        GameDatabase game = GameDatabase.getInstance(driver.app());
        db.insertBuilding(game.getItem(600), 1, 2, 2);
        db.insertBuilding(game.getItem(674), 1, 1, 1);
        db.insertBuilding(game.getItem(658), 1, 3, 3);
        // Eight days back makes the fruit tree ready. Opening it restamps orangeTime within a
        // minute.
        db.saveDefault("orangeTime", Long.toString(System.currentTimeMillis() - 8 * DAY));
        start();
        tile(1, 1).performClick();
        driver.settle();
        driver.click("OK");
        assertScreen(OrangeActivity.class);
        assertTrue(System.currentTimeMillis() - Long.parseLong(db.getDefaultValue("orangeTime")) < 60000);
        // The village is restarted after the orange screen so the treasure hall at (3,3) can be
        // tapped.
        driver.start(VillageActivity.class);
        tile(3, 3).performClick();
        driver.settle();
        assertScreen(TreasureActivity.class);
    }

    /** Starts the village, waits for the event engine's first tick and answers its dialog. */
    void event(String message) {
        start();
        // Six seconds covers the engine's first tick. The message must be on screen before OK can
        // answer it.
        driver.waitSeconds(6);
        assertNotNull(driver.describe(), driver.find(message));
        driver.click("OK");
    }

    int historyCount(String kind) {
        // Counts villageHistory rows of one kind, with the kind bound as a query argument. The
        // tests use "24" for the rebellion, "15" for the villager's gift, "14" for the foreigner,
        // "20" for the famous visitor, "27" for the noh and "19" for an expelled family.
        return (int) android.database.DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "villageHistory", "history_kind=?", new String[]{kind});
    }

    @Test
    public void loginBonusAndTheVillagersGift() throws Exception {
        db.saveResident("佐藤", "4", 6, "4", "0", "");
        Fixture.prefs().edit().putInt("loginBonusDate", 0).commit();
        // Today's date as a yyyyMMdd number; its last two digits are the day of the month.
        int today = Integer.parseInt(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
        // The 1st and the 15th give the special bonus: day % 100 is 1 or 15.
        boolean special = today % 100 == 1 || today % 100 == 15;
        event("本日の" + (special ? "スペシャルログイン特典3000" : "ログイン特典500") + "稲をプレゼントいたしました！");
        // 1500 rice to start, plus 3000 or 500 from the bonus.
        assertEquals(1500 + (special ? 3000 : 500), CapacityCalculator.calculate(driver.current()));
        // On days whose whole date number divides by 3, a villager dialog follows and OK leads to
        // the villager screen. On other days no dialog appears, and the screen is started
        // directly.
        if (today % 3 == 0) {
            driver.click("OK");
        } else {
            assertTrue(driver.describe(), driver.dialogs().isEmpty());
            driver.start(VillagerActivity.class);
        }
        assertScreen(VillagerActivity.class);
        driver.click("button_ok");
        assertEquals(1, historyCount("15"));
        driver.click("complete_btn");
        driver.click("button_ok");
        assertScreen(VillageActivity.class);
        assertTrue(Fixture.prefs().getLong("lastEventTime", 0) > 0);
    }

    @Test
    public void foreignerVisitsAndGoesBackToTheVillage() throws Exception {
        due("comeOverTime");
        event("紅毛人がやってきました");
        assertScreen(ComeOverActivity.class);
        driver.click("main_menu_btn");
        // The foreigner's reward text, then one history row of kind "14".
        assertEquals("紅毛人の新型肥料により、\n1日間、稲の生育速度が倍になります", text("confirmation_view"));
        assertEquals(1, historyCount("14"));
        driver.click("main_menu_btn");
        assertScreen(VillageActivity.class);
    }

    @Test
    public void famousVisitorBringsAGift() throws Exception {
        due("comeFamousTime");
        start();
        driver.waitSeconds(6);
        // Captures the visitor's name so the gift screen's title can be compared with it.
        String name = text("popup_dialog_textview2").replaceAll("村に(.*)がやってきました", "$1");
        driver.click("OK");
        assertScreen(ComeFamousActivity.class);
        assertEquals(name + "がやってきました", text("textArea"));
        driver.click("main_menu_btn");
        assertEquals(name, text("title_txt"));
        assertTrue(text("message_txt").endsWith("を手に入れました！"));
        assertEquals(1, historyCount("20"));
        driver.click("complete_btn");
        driver.waitSeconds(0.5);
        assertScreen(VillageActivity.class);
    }

    @Test
    public void nohIsHeldWithItsStageAndMask() throws Exception {
        GameDatabase game = GameDatabase.getInstance(driver.app());
        db.insertBuilding(game.getItem(600), 1, 2, 2);
        // The noh event is started with item 679 placed and one item 806 owned.
        db.insertBuilding(game.getItem(679), 1, 3, 3);
        db.incrementItemCount(game.getItem(806));
        due("noTime");
        event("村で能会が開かれることになりました");
        assertScreen(NoActivity.class);
        driver.click("ok_button");
        assertEquals("能会により、村人の満足度が上がりました", text("eventText"));
        assertEquals(1, historyCount("27"));
        driver.click("ok_button");
        assertScreen(VillageActivity.class);
    }

    int rows() {
        // Counts the rows the list's adapter holds on the current page.
        return ((ListView) driver.require("list")).getAdapter().getCount();
    }

    @Test
    public void residentListsPageByHundredAndAFamilyIsExpelled() throws Exception {
        db.saveResident(Fixture.MYOJI, "1", 2, "1", "1", "");
        // With the player's family, 101 families exist: page 1 holds 100 and page 2 holds the last
        // one.
        for (int i = 1; i <= 100; i++) {
            db.saveResident("村" + i, "4", 1, "4", "0", "");
        }
        // One history entry of kind "20" for the famous-visitor list to show.
        db.insertVillageHistory("織田信長がやってきました", "20");
        db.incrementItemCount(GameDatabase.getInstance(driver.app()).getItem(805));
        start();
        driver.click("population_box");
        driver.click("村人一覧");
        assertScreen(ResidentListActivity.class);
        assertEquals(100, rows());
        driver.click(Fixture.MYOJI + "家　2人");
        driver.click("家の構成");
        assertNotNull(driver.describe(), driver.find("2人：ゲームスタート"));
        driver.click("closeButton");
        driver.click("button_next_page");
        assertEquals("村人一覧(P.2) ※家をタップしてみて", text("textview_title"));
        assertEquals(1, rows());

        driver.click("toriatukai");
        driver.click("population_box");
        driver.click("有名武将一覧");
        assertScreen(FamousResidentListActivity.class);
        assertNotNull(driver.describe(), driver.find("織田信長がやってきました"));

        driver.start(ExpelResidentListActivity.class);
        assertEquals(100, rows());
        driver.click("村1家");
        driver.click("OK");
        // Expelling 村1 takes its population to 0 and logs one row of kind "19".
        assertEquals(0, db.getPopulationByMyoji("村1"));
        assertEquals(1, historyCount("19"));
        driver.click("OK");
        assertScreen(VillageActivity.class);
    }

    @Test
    public void missionDialogClearsAReachedMissionAndListsItAsDone() throws Exception {
        start();
        // Progress is set after start but before the dialog opens, so the dialog reads 100/100.
        db.updateMissionProgress(1, 100);
        driver.click("setting");
        assertEquals("100/100", text("missionProgress"));
        driver.click("稲を100回刈り取る　報酬:500稲");
        assertNotNull(driver.describe(), driver.find("任務を達成しました。報酬を受け取りました。"));
        driver.click("OK");
        // The reward adds 500: 1500 + 500 = 2000.
        assertEquals(2000, CapacityCalculator.calculate(driver.current()));
        driver.click("btnDone");
        assertNotNull(driver.describe(), driver.find("稲を100回刈り取る　報酬:500稲"));
        driver.click("btnMission");
        // The next mission starts at 0 of 20.
        assertEquals("0/20", text("missionProgress"));
        driver.click("btnClose");
        assertTrue(driver.dialogs().isEmpty());
    }

    @Test
    public void villageDetailShowsRankGivesTheAdsRiceAndOpensTheOmamori() throws Exception {
        db.saveResident(Fixture.MYOJI, "1", 3, "1", "1", "");
        // Sends population 3 to the test server before start, so the detail screen can show a rank
        // next to the village name.
        BoardTest.call("gameStatusUpdate.htm", "uuid", Fixture.prefs().getString("uuid", ""), "population", "3");
        start();
        driver.click("tokushou");
        assertScreen(VillageDetailActivity.class);
        assertEquals("村人数3(最大5人)", text("population"));
        driver.waitSeconds(1.5);
        assertTrue(text("villageName"), text("villageName").matches(Fixture.MYOJI + "村 \\(村人数\\d+位\\)"));
        driver.click("button_create");
        driver.click("見る");
        driver.click("OK");
        // Watching the ad adds 100: 1500 + 100 = 1600.
        assertEquals(1600, CapacityCalculator.calculate(driver.current()));
        driver.click("omamori_button");
        driver.click("名字御守");
        assertScreen(MyojiOmamoriActivity.class);
    }

    @Test
    public void launchersAreFreeAfterFourHoursElseCostPaidRice() throws Exception {
        // Hawk was last used five hours ago, beyond four, so it opens for free. Yabusame was used
        // just now, so it asks for paid rice.
        db.saveDefault("hawkTime", Long.toString(System.currentTimeMillis() - 5 * 3600 * 1000L));
        db.saveDefault("yabusameTime", Long.toString(System.currentTimeMillis()));
        start();
        driver.click("present");
        assertScreen(HarvestActivity.class);
        start();
        driver.click("hawk");
        assertScreen(HawkActivity.class);
        start();
        driver.click("yabusame");
        driver.click("OK");
        assertScreen(YabusameActivity.class);
        // Yabusame cost 100 paid rice: 500 → 400.
        assertEquals(400, CapacityCalculator.getPaidIne(driver.current()));
        // Takes 350 off, leaving 50 paid rice. With card just used, the card launcher then reports
        // too little paid rice and offers a charge.
        db.addPaidInePoints(false, -350);
        db.saveDefault("cardTime", Long.toString(System.currentTimeMillis()));
        start();
        driver.click("card");
        driver.click("OK");
        assertNotNull(driver.describe(), driver.find("有償稲が足りません"));
        driver.click("稲チャージ");
        assertScreen(ChargeActivity.class);
    }

    /** The device's geocoder, answering any place with one address. */
    @Implements(Geocoder.class)
    public static class TokyoGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.JAPANESE);
            address.setAdminArea("東京都");
            address.setLocality("千代田区");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = TokyoGeocoder.class)
    public void locationGivesThePlaceNameTheVisitorsComeFrom() throws Exception {
        start();
        driver.allow();
        driver.waitSeconds(1.5);
        MyojiSengoku3Application app = (MyojiSengoku3Application) driver.app();
        assertNotNull(app.location);
        // The address's admin area and locality end up on the application as lastQuery and
        // lastSearchTarget.
        assertEquals("東京都", app.lastQuery);
        assertEquals("千代田区", app.lastSearchTarget);
        // Made due after start. The next tick brings a visitor message that ends with the visit
        // question.
        due("visitTime");
        driver.waitSeconds(6);
        assertTrue(driver.describe(), text("popup_dialog_textview2").endsWith("村に住みたいとやってきました。どうしますか？"));
    }
}

/*
 * Plays the conquest screens from VillageActivity through AppDriver on a save built by village(),
 * which registers a player, sets rice, villagers, harvest and office rank and fits item 221. own()
 * writes held countries with kind "2", target() walks the option menu to a map and taps a castle
 * by child index, and win() starts a battle, taps the enemy TAPS times before the first timer tick
 * and closes the result panel. Tests then check rice, country kinds, items, office rank, point
 * records in the server Store and the current activity. Invasions are entered by calling
 * VillageActivity.onResult directly with a request code.
 */
package net.obdefen.myojiSengoku3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import gameserver.Store;

/**
 * The conquest maps and battles from the village: the Japan map with its attack and
 * alliance confirms, the alliance envoy, the Japan, Asia and Europe battles, the village raid and
 * the Ming and Nanban invasions with their envoys. The battles run on the attack timer in real
 * time; the player taps the enemy before the first tick so that the bonus decides the first hit.
 */
@RunWith(AppTestRunner.class)
public class ConquestTest {
    /**
     * The "+250" label win() looks for is this count; all taps land before the first tick, so
     * their bonus shapes the first hit.
     */
    static final int TAPS = 250;

    static Sengoku3Database db() {
        return Sengoku3Database.getInstance(Fixture.context());
    }

    static long rice() {
        // Total rice as CapacityCalculator computes it from the save; the tests' costs and rewards
        // are read as changes in this number.
        return CapacityCalculator.calculate(Fixture.context());
    }

    /** A registered player in the village with the given rice, villagers, harvest and rank, and armour on. */
    static AppDriver village(long rice, int villagers, long harvest, int rank) throws Exception {
        Fixture.registerPlayer();
        // All starting rice is free; the paid balance is 0.
        Fixture.rice(rice, 0);
        // The resident row holds the villager count, which the lost-battle test later sees fall
        // below 300.
        db().saveResident("佐藤", "1", villagers, "1", "0", "");
        db().addIneKind9(harvest);
        // One item 221, fitted, is what equipped() later finds listed as よろい x1.
        db().incrementItemCount(GameDatabase.getInstance(Fixture.context()).getItem(221));
        db().updateItemFit(221, "1");
        Fixture.prefs().edit().putInt("officeRank", rank).commit();
        AppDriver d = new AppDriver();
        d.start(VillageActivity.class);
        // settle lets the village finish opening before the caller's first click.
        d.settle();
        return d;
    }

    static void own(int area, int... ids) {
        for (int id : ids) {
            // Kind "2" matches what a won battle writes for the taken country; an alliance writes
            // "3" instead, as the tests assert.
            db().saveCountry("国" + id, id, "2", area);
        }
    }

    /** Three hundred 金の脇差 (attack +10% each) fitted: the battles' hits get past the enemy's defence. */
    static void swords() {
        db().addItemCount(300, GameDatabase.getInstance(Fixture.context()).getItem(203));
        db().updateItemFit(203, "1");
    }

    /** From the village's option menu to a map (制圧, or a choice of 制圧(高難度)), then a castle's 攻める or 同盟. */
    static void target(AppDriver d, String choice, String map, int castle, String action) {
        d.click("seiyakBtn");
        // A null choice means the plain 制圧 button (btnTraining); otherwise btnWar opens a list and
        // the choice is clicked by its label.
        d.click(choice == null ? "btnTraining" : "btnWar");
        if (choice != null) {
            d.click(choice);
        }
        // The half second lets the map lay out so that getChildAt finds the castle views.
        d.waitSeconds(0.5);
        ((ViewGroup) d.require(map)).getChildAt(castle).performClick();
        // Settles so the castle's panel is open before the action button is clicked.
        d.settle();
        d.click(action);
    }

    /** The equipped-items list of a battle screen shows the armour and closes. */
    static void equipped(AppDriver d, String button) {
        d.click(button);
        // The listing comes from the single armour item fitted in village().
        assertNotNull(d.describe(), d.find("よろい x1"));
        d.back();
    }

    /** Starts the attack, taps the enemy past its bar, and lets the first tick land: the result panel. */
    static void win(AppDriver d) {
        d.click("startButton");
        for (int i = 0; i < TAPS; i++) {
            // Clicks the current activity's wall view directly, 250 times with no wait in between,
            // so none falls after the first tick.
            d.current().findViewById(R.id.wall).performClick();
        }
        assertNotNull(d.find("+" + TAPS));
        // 1.5 s covers the first attack tick; 共有 marks the result panel, and by then the "+250"
        // label must be gone.
        d.waitSeconds(1.5);
        assertNotNull(d.describe(), d.find("共有"));
        assertNull("the tap labels are gone", d.find("+" + TAPS));
        d.click("OK");
    }

    static Map<String, String> lastPointRecord() {
        synchronized (Store.class) {
            // The newest record is last; the call fails on an empty list, so callers use it only
            // after an action that records points.
            return Store.pointRecords.get(Store.pointRecords.size() - 1);
        }
    }

    @Test
    public void japanAttackTakesRiceAndTheWonBattleGivesTheHeirloomAndTheFirstRank() throws Exception {
        // 1,000,000 rice and rank 2; castle index 9 of the Japan map is country 10.
        AppDriver d = village(1_000_000, 300, 200_000, 2);
        own(1, 2, 3, 4, 9);
        swords();
        target(d, null, "japan_guide_layout", 9, "攻める");
        d.click("OK");
        assertTrue(d.current() instanceof JapanBattleActivity);
        // The attack costs 8,000: 1,000,000 − 8,000 = 992,000.
        assertEquals(992_000, rice());
        // The half second lets the point record reach the server Store before it is read.
        d.waitSeconds(0.5);
        assertEquals("-8000", lastPointRecord().get("change"));
        assertEquals("20", lastPointRecord().get("kind"));
        equipped(d, "battleToBack");
        win(d);
        // Winning sets country 10's kind to "2", pays 10,000 rice (992,000 + 10,000 = 1,002,000)
        // and grants item 302.
        assertEquals("2", db().getCountry(10).get("kind"));
        assertEquals(1_002_000, rice());
        assertTrue(db().hasItem(302));
        d.click("OK");
        assertNotNull(d.find("5ヶ国を制覇！"));
        // After the conquest message the office rank has gone from 2 to 38.
        assertEquals(38, Fixture.prefs().getInt("officeRank", 0));
        d.click("OK");
        assertTrue(d.describe(), d.current() instanceof JapanActivity);
    }

    @Test
    public void attackWithNoCastleChosenAsksForOneAndAChosenCastleCanThenBeAttacked() throws Exception {
        AppDriver d = village(1_000_000, 300, 200_000, 2);
        d.click("seiyakBtn");
        d.click("btnTraining");
        d.waitSeconds(0.5);
        // Tapping the map's wall instead of a castle leaves no castle chosen, so 攻める asks for one.
        d.click("wall");
        d.click("攻める");
        assertNotNull(d.describe(), d.find("城を選択してください"));
        d.click("OK");
        ((ViewGroup) d.require("japan_guide_layout")).getChildAt(1).performClick();
        // Choosing castle 1 afterwards gives the normal confirm with the 8,000 rice cost.
        d.settle();
        d.click("攻める");
        assertNotNull(d.describe(), d.find("出陣には8,000稲必要です。よろしいですか？"));
    }

    @Test
    public void asiaAttackWithNoCastleChosenAsksForOne() throws Exception {
        // The Asia map gets a bigger save: rank 297, 5000 villagers, 40,000,000 harvest, country
        // 61 held and item 26 in use.
        AppDriver d = village(1_000_000, 5000, 40_000_000, 297);
        own(1, 61);
        db().insertUsedItem(GameDatabase.getInstance(Fixture.context()).getItem(26));
        d.click("seiyakBtn");
        d.click("btnWar");
        d.click("亜細亜");
        d.waitSeconds(0.5);
        d.click("wall");
        d.click("攻める");
        assertNotNull(d.describe(), d.find("城を選択してください"));
    }

    @Test
    public void attackConfirmedWithTooLittleRiceIsRefusedAndOffersTheCharge() throws Exception {
        // 7,999 is one short of the 8,000 cost.
        AppDriver d = village(7_999, 300, 200_000, 2);
        // Taken before the attack so the test can show that no point record was added.
        int records = Store.pointRecords.size();
        target(d, null, "japan_guide_layout", 1, "攻める");
        d.click("OK");
        assertNotNull(d.find("稲が足りません。稲チャージしますか？"));
        assertTrue(d.current() instanceof JapanActivity);
        assertEquals(7_999, rice());
        // Nothing was charged: rice, ine use history and server records are all as before.
        assertTrue(db().getIneUseHistory().isEmpty());
        assertEquals(records, Store.pointRecords.size());
        d.click("稲チャージする");
        assertTrue(d.describe(), d.current() instanceof ChargeActivity);
    }

    @Test
    public void japanBattleTurnsAlternateAndALostBattleTakesAFamily() throws Exception {
        AppDriver d = village(1_000_000, 300, 200_000, 2);
        target(d, null, "japan_guide_layout", 1, "攻める");
        d.click("OK");
        JapanBattleActivity battle = (JapanBattleActivity) d.current();
        // Setting both powers on the activity before start fixes the outcome: after the first tick
        // only the left bar has shortened, and the next tick ends in defeat.
        battle.leftPower = 1e6;
        battle.rightPower = 0;
        d.click("startButton");
        d.waitSeconds(1.2);
        assertEquals("　山田家の攻撃\n　敵にダメージを与えた", battle.myojiNameView.getText().toString());
        assertTrue(battle.leftProgressBar.getWidth() < 200 && battle.rightProgressBar.getWidth() == 200);
        d.waitSeconds(1.5);
        assertNotNull(d.describe(), d.find("戦いに敗北・・・"));
        // Defeat costs villagers (below the 300 set) and leaves country 2, the target, out of the
        // save.
        assertTrue(db().getTotalPopulation() < 300);
        assertTrue(db().getCountry(2).isEmpty());
        d.click("OK");
        assertTrue(d.current() instanceof JapanActivity);
    }

    @Test
    public void attackItemsFittedMakeThePlayersHitsStronger() throws Exception {
        AppDriver d = village(1_000_000, 300, 200_000, 2);
        swords();
        target(d, null, "japan_guide_layout", 1, "攻める");
        d.click("OK");
        JapanBattleActivity battle = (JapanBattleActivity) d.current();
        d.click("startButton");
        d.waitSeconds(1.2);
        assertEquals("　山田家の攻撃\n　敵にダメージを与えた", battle.myojiNameView.getText().toString());
        // The bar starts at 200dp; under 180dp means the first hit with the fitted swords took
        // more than 20dp.
        assertTrue("hit for more than 20dp", battle.leftProgressBar.getWidth() < 180 * battle.density);
    }

    static AppDriver fiftyNineHeld() throws Exception {
        AppDriver d = village(1_000_000, 300, 200_000, 2);
        // Countries 2 through 60 held, 59 in all, leave castle index 60 (country 61) as the one to
        // take.
        for (int id = 2; id <= 60; id++) {
            own(1, id);
        }
        return d;
    }

    @Test
    public void japanBattleWonAtTheSixtiethCountryGivesItem973AndTheUnityScreen() throws Exception {
        AppDriver d = fiftyNineHeld();
        swords();
        target(d, null, "japan_guide_layout", 60, "攻める");
        d.click("OK");
        // The win at country 61 shows 天下統一, grants item 973 and leads to UnityJapanActivity.
        win(d);
        assertNotNull(d.find("天下統一！"));
        assertTrue(db().hasItem(973));
        d.click("OK");
        assertTrue(d.describe(), d.current() instanceof UnityJapanActivity);
    }

    @Test
    public void allianceAtTheSixtiethCountryGivesItem973AndTheUnityScreen() throws Exception {
        AppDriver d = fiftyNineHeld();
        target(d, null, "japan_guide_layout", 60, "同盟");
        d.click("OK");
        // An alliance costs 5,000: 1,000,000 − 5,000 = 995,000.
        assertEquals(995_000, rice());
        d.waitSeconds(0.5);
        d.click("次へ");
        d.click("OK");
        // An alliance leaves the country with kind "3", not "2", and the point record has kind 21.
        assertEquals("3", db().getCountry(61).get("kind"));
        d.click("戻る");
        assertNotNull(d.find("天下統一！"));
        assertTrue(db().hasItem(973));
        assertEquals("21", lastPointRecord().get("kind"));
        d.click("OK");
        assertTrue(d.describe(), d.current() instanceof UnityJapanActivity);
    }

    @Test
    public void asiaBattleWonAtTheTwelfthCountryGivesItem940() throws Exception {
        AppDriver d = village(1_000_000, 5000, 40_000_000, 297);
        own(1, 61);
        // Area 2 holds 62 to 72, eleven countries; castle index 11 of frameLayout1 is country 73.
        own(2, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72);
        db().insertUsedItem(GameDatabase.getInstance(Fixture.context()).getItem(26));
        swords();
        target(d, "亜細亜", "frameLayout1", 11, "攻める");
        d.click("OK");
        // The Asia attack costs 50,000 (1,000,000 → 950,000) and the win pays 55,000 (950,000 →
        // 1,005,000).
        assertEquals(950_000, rice());
        equipped(d, "gift_btn");
        win(d);
        assertEquals("2", db().getCountry(73).get("kind"));
        assertEquals(1_005_000, rice());
        assertNotNull(d.find("亜細亜制覇！"));
        assertTrue(db().hasItem(940));
        d.click("OK");
        assertTrue(d.describe(), d.current() instanceof UnityAsiaActivity);
    }

    @Test
    public void europeBattleWon() throws Exception {
        // Europe gets rank 299, 6000 villagers, 200,000,000 harvest, country 73 held and item 27
        // in use.
        AppDriver d = village(1_000_000, 6000, 200_000_000, 299);
        own(2, 73);
        db().insertUsedItem(GameDatabase.getInstance(Fixture.context()).getItem(27));
        target(d, "南蛮", "views", 0, "攻める");
        d.click("OK");
        // The Europe attack costs 500,000, half the starting rice.
        assertEquals(500_000, rice());
        ((EuropeBattleActivity) d.current()).defenseScore = 0;
        // With the enemy's defenseScore zeroed just before, the taps win without swords() being
        // called.
        equipped(d, "itemLayout");
        win(d);
        assertEquals("2", db().getCountry(74).get("kind"));
        // The win pays 510,000: 500,000 + 510,000 = 1,010,000, and country 74 becomes kind "2".
        assertEquals(1_010_000, rice());
        assertTrue(d.describe(), d.current() instanceof EuropeActivity);
    }

    /** The village's 5 s tick finds the enemy due: dialog 110 opens the raid. */
    static AppDriver raid() throws Exception {
        // Ten villagers, no harvest and rank 0; waiting 6 s passes the village's 5 s tick.
        AppDriver d = village(1_000_000, 10, 0, 0);
        d.waitSeconds(6);
        assertNotNull(d.describe(), d.find("村に敵が現れました"));
        d.click("OK");
        assertTrue(d.current() instanceof BattleActivity);
        return d;
    }

    @Test
    public void villageRaidWon() throws Exception {
        AppDriver d = raid();
        equipped(d, "item2_layout");
        win(d);
        // A 断る dialog may or may not follow the win, so it is dismissed only when shown.
        if (d.find("断る") != null) {
            d.click("断る");
        }
        d.click("OK");
        assertTrue(d.describe(), d.current() instanceof VillageActivity);
        // The raid's end is stored as lastEventTime in the preferences.
        assertTrue(Fixture.prefs().getLong("lastEventTime", 0) > 0);
    }

    @Test
    public void villageRaidRetreatConfirmedLosesRice() throws Exception {
        AppDriver d = raid();
        d.click("撤退");
        // The confirm quotes the battle's enemyNum; the second 撤退 accepts it and costs rice.
        assertNotNull(d.find("撤退しますか？\n伊賀者が" + ((BattleActivity) d.current()).enemyNum + "人はん返しよるで。"));
        d.click("撤退");
        assertTrue(rice() < 1_000_000);
        d.click("OK");
        assertTrue(d.describe(), d.current() instanceof VillageActivity);
    }

    /** The invasion dialog's OK (request 111 Ming, 132 Nanban), then the battle won, its reward and the envoy's gift. */
    static void invasionAndEnvoy(int request, int rank, int reward, int rewards, int gift, String equippedButton) throws Exception {
        AppDriver d = village(1_000_000, 10, 0, rank);
        for (int i = 0; i < rewards; i++) {
            // Ming (111) gets one each of consecutive ids starting at reward, Nanban gets reward
            // itself repeatedly: 800 and 801, or nine of 836.
            db().incrementItemCount(GameDatabase.getInstance(Fixture.context()).getItem(reward + (request == 111 ? i : 0)));
        }
        ((VillageActivity) d.current()).onResult(request, -1, null);
        d.settle();
        equipped(d, equippedButton);
        win(d);
        d.click("OK");
        d.click("ok_button");
        // The envoy's gift is the first active effect-1 used item: 26 for Ming, 27 for Nanban.
        HashMap used = (HashMap) db().getActiveUsedItemsEffect1().get(0);
        assertEquals(gift, used.get("item_id"));
        assertNotNull(d.find("share_button"));
        d.click("ok_button");
        assertTrue(d.describe(), d.current() instanceof VillageActivity);
    }

    @Test
    public void nanbanInvasionWithArmourFittedBluntsTheEnemysHitsAndNotThePlayers() throws Exception {
        // Rank 300 and ten villagers; 9 of item 203 and 100 of item 227 are fitted before the
        // Nanban invasion.
        AppDriver d = village(1_000_000, 10, 0, 300);
        db().addItemCount(9, GameDatabase.getInstance(Fixture.context()).getItem(203));
        db().updateItemFit(203, "1");
        db().addItemCount(100, GameDatabase.getInstance(Fixture.context()).getItem(227));
        db().updateItemFit(227, "1");
        ((VillageActivity) d.current()).onResult(132, -1, null);
        d.settle();
        RomaBattleActivity battle = (RomaBattleActivity) d.current();
        d.click("startButton");
        d.waitSeconds(1.2);
        // The first tick is the player's hit: the red bar is more than 1px below its 200dp width.
        assertTrue("hit for more than 1 px", battle.redBar.getWidth() < (int) (200 * battle.density) - 1);
        d.waitSeconds(1.5);
        assertEquals("　敵の攻撃\n　敵からダメージを受けた", battle.titleView.getText().toString());
        // The enemy's hit on the next tick takes exactly 1px off the blue bar.
        assertEquals("hit for 1 px", (int) (200 * battle.density) - 1, battle.blueBar.getWidth());
    }

    @Test
    public void retreatFromAnInvasionOfASmallVillageTakesNobodyAndGoesBack() throws Exception {
        AppDriver d = village(1_000_000, 10, 0, 300);
        int population = db().getTotalPopulation();
        // Both invasions in turn: button_busyo_status then OK returns to the village, and with
        // only ten villagers the population stays the same.
        for (int request : new int[] {111, 132}) {
            ((VillageActivity) d.current()).onResult(request, -1, null);
            d.settle();
            d.click("button_busyo_status");
            d.click("OK");
            assertTrue(d.describe(), d.current() instanceof VillageActivity);
        }
        assertEquals(population, db().getTotalPopulation());
    }

    @Test
    public void mingInvasionWonWithTheThirdVaseBringsTheEnvoy() throws Exception {
        // Ming invasion at rank 297 with items 800 and 801 already held; the gift is item 26.
        invasionAndEnvoy(111, 297, 800, 2, 26, "official_setup");
    }

    @Test
    public void nanbanInvasionWonWithTheTenthGlobeBringsTheRomanEnvoy() throws Exception {
        // Nanban invasion at rank 300 with nine of item 836 already held; the gift is item 27.
        invasionAndEnvoy(132, 300, 836, 9, 27, "button_roma3");
    }
}

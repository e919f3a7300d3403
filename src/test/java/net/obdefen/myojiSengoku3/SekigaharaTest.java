/*
 * Tests the Sekigahara stage end to end. openMap seeds the prerequisites and follows the village's
 * war menu to the map, and attack picks the first castle of area 4, pays 1,000,000 rice and
 * strikes once. The two battle tests then force a bar almost empty so that the next blow decides
 * the battle, and check the castle, rice, population and the screen reached. The last tests start
 * the conquest movies directly and end them by invoking the video's completion listener.
 */
package net.obdefen.myojiSengoku3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Sekigahara: the village's war menu opens the map once Japan is taken, a castle is chosen and
 * attacked for 1,000,000 rice, and the battle is won or lost; the movies that end a conquest and
 * raise the office rank.
 */
@RunWith(AppTestRunner.class)
public class SekigaharaTest {
    AppDriver driver;
    Sengoku3Database db;

    @Before
    public void setUp() throws Exception {
        Fixture.registerPlayer();
        db = Sengoku3Database.getInstance(Fixture.context());
        driver = new AppDriver();
    }

    /** Japan, Asia and Europe taken, rank 300, 10,000 villagers, a large rice store and 2,000,000 rice: the map. */
    SekigaharaActivity openMap() {
        for (int id = 2; id <= 90; id++) {
            // Countries 2 to 90 are saved with kind "2", split by id into area 1 (up to 60), 2 (61
            // to 72) and 3 (73 to 90); for example, id 65 goes to area 2.
            db.saveCountry("国" + id, id, "2", id <= 60 ? 1 : id <= 72 ? 2 : 3);
        }
        Fixture.prefs().edit().putInt("officeRank", 300).commit();
        db.saveResident("佐藤", "1", 10000, "0", "0", "");
        db.getWritableDatabase().execSQL("INSERT INTO ineHistory (ine_kind, ine_count) VALUES ('ine4', 1500000)");
        // With 2,000,000 free and no paid rice, the 1,000,000 attack leaves exactly 1,000,000.
        Fixture.rice(2000000, 0);
        driver.start(VillageActivity.class);
        driver.click("seiyakBtn");
        driver.click("btnTraining");
        driver.click("関ヶ原(超高難度)");
        return (SekigaharaActivity) driver.current();
    }

    SekigaharaBattleActivity attack() {
        SekigaharaActivity map = openMap();
        // Area 4 holds the Sekigahara castles; the first, country 91, is the one tapped next as
        // the layout's first child.
        ArrayList castles = map.masterData.getCountriesByArea(4);
        assertEquals(91, ((Map) castles.get(0)).get("country_id"));
        FrameLayout castleLayout = (FrameLayout) map.findViewById(R.id.frameLayout2);
        castleLayout.getChildAt(0).performClick();
        driver.click("合戦");
        driver.click("OK");
        // 2,000,000 - 1,000,000 = 1,000,000 after the confirmed attack, and the newest use-history
        // row is of kind "9".
        assertEquals(1000000, CapacityCalculator.calculate(map));
        assertEquals("9", SeasonEventTest.query(db, "SELECT ine_use_kind FROM ineUseHistory ORDER BY rowid DESC LIMIT 1"));
        SekigaharaBattleActivity battle = (SekigaharaBattleActivity) driver.current();
        assertEquals(91, battle.countryData.get("country_id"));
        // The first blow starts the exchange of blows that the two battle tests then decide.
        driver.click("AttackButton");
        return battle;
    }

    @Test
    public void wonBattleTakesTheCastleAndItsTreasure() {
        SekigaharaBattleActivity battle = attack();
        // the player's taps add to the next blow, and the enemy's army is all but beaten
        for (int i = 0; i < 3; i++) {
            driver.click("wall");
        }
        // Three taps on the wall show "+3" to be added to the next blow.
        assertNotNull(driver.find("+3"));
        // A one-pixel red bar leaves the enemy army almost empty, so the next blow wins within the
        // wait.
        battle.redBarView.setLayoutParams(new FrameLayout.LayoutParams(1, 20));
        driver.waitSeconds(1.5);
        // Kind "2" is the taken state used for the seeded countries.
        assertEquals("2", db.getCountry(91).get("kind"));
        // The win brings the total back from 1,000,000 to 2,000,000.
        assertEquals(2000000, CapacityCalculator.calculate(battle));
        driver.click("共有");
        Intent share = shadowOf(driver.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("を制圧しました!! #戦国村3"));
        driver.click("OK");
        assertNotNull(driver.describe(), driver.find("関ヶ原の戦いに勝利！"));
        driver.click("complete_btn");
        assertTrue(driver.describe(), driver.current() instanceof EndingActivity);
    }

    @Test
    public void lostBattleReturnsToTheSekigaharaMap() {
        SekigaharaBattleActivity battle = attack();
        // the player's army is all but beaten: the enemy's next blow ends it
        battle.blueBarView.setLayoutParams(new FrameLayout.LayoutParams(1, 20));
        // The wait is longer here because the battle must reach the enemy's blow.
        driver.waitSeconds(3.5);
        assertNotNull(driver.describe(), driver.find("戦いに敗北・・・"));
        // Losing takes villagers from the 10,000 seeded by openMap.
        assertTrue(db.getTotalPopulation() < 10000);
        driver.click("OK");
        assertTrue(driver.describe(), driver.current() instanceof SekigaharaActivity);
    }

    @Test
    public void mapHeaderListsTheOfficeRanksAndTheRiceRecord() {
        SekigaharaActivity map = openMap();
        driver.click("layoutOffice");
        driver.click("官位一覧");
        assertEquals(map.masterData.getOfficeRanks().size(), ((ListView) driver.require("list")).getCount());
        driver.click("closeButton");
        driver.click("layoutGold");
        assertNotNull(driver.find("村の財政記録"));
    }

    void endMovie() {
        // The Sekigahara movie uses the MovieView id and the other movies use myVideo. The
        // completion listener is called directly to end playback.
        VideoView video = (VideoView) driver.current().findViewById(driver.current() instanceof SekigaharaMovieActivity ? R.id.MovieView : R.id.myVideo);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        driver.settle();
        assertTrue(driver.describe(), driver.current() instanceof VillageActivity);
    }

    @Test
    public void japanUnitedMovieMakesTheRank297() {
        driver.start(UnityJapanActivity.class);
        // Starting the movie alone sets rank 297 and writes its officeRankHistory row.
        assertEquals(297, Fixture.prefs().getInt("officeRank", 0));
        assertEquals("297", SeasonEventTest.query(db, "SELECT office_rank FROM officeRankHistory"));
        endMovie();
    }

    @Test
    public void asiaUnitedMovieMakesTheRank300() {
        // Starting from 297, the movie raises the rank to 300 and writes a history of kind 13
        // whose message begins with 「.
        Fixture.prefs().edit().putInt("officeRank", 297).commit();
        driver.start(UnityAsiaActivity.class);
        assertEquals(300, Fixture.prefs().getInt("officeRank", 0));
        assertTrue(SeasonEventTest.query(db, "SELECT history_kind||message FROM villageHistory").startsWith("13「"));
        endMovie();
    }

    @Test
    public void sekigaharaMovieLeadsToTheVillage() {
        driver.start(SekigaharaMovieActivity.class);
        endMovie();
    }
}

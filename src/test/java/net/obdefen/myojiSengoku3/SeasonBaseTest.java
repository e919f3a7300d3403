/*
 * Exercises behaviour shared by the game screens, mostly starting from VillageActivity and
 * following the buttons it opens. Each test registers a player and gets the save database
 * singleton and a fresh AppDriver in setUp. Rows are then seeded into that database or into the
 * preferences before the screen starts. Assertions read the driver's current activity, visible
 * text, shadows of drawables, and the MusicPlayer singleton.
 */
package net.obdefen.myojiSengoku3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageButton;


import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * What every game screen (SeasonBaseActivity) does, seen on the village and the screens it opens:
 * the exit prompt, the logout, the item and war menus, the compatibility of the day, the
 * clearable-mission mark, the music and the ad area.
 */
@RunWith(AppTestRunner.class)
public class SeasonBaseTest {
    AppDriver driver;
    /**
     * The save database singleton, used to seed rows before a screen is started.
     */
    Sengoku3Database db;

    @Before
    public void setUp() throws Exception {
        Fixture.registerPlayer();
        db = Sengoku3Database.getInstance(Fixture.context());
        driver = new AppDriver();
    }

    @Test
    public void backAsksBeforeLeavingTheGame() {
        VillageActivity village = (VillageActivity) driver.start(VillageActivity.class);
        driver.back();
        assertNotNull(driver.find("終了してもよろしいですか？"));
        driver.click("いいえ");
        assertFalse(village.isFinishing());
        driver.back();
        driver.click("はい");
        // Accepting may tear the activity down entirely once the driver settles, so either
        // finishing or destroyed counts as having left.
        assertTrue(village.isFinishing() || village.isDestroyed());
    }

    @Test
    public void logoutReturnsToTheTitle() {
        driver.start(VillageActivity.class);
        driver.click("log");
        driver.click("logout");
        driver.click("OK");
        assertTrue(driver.describe(), driver.current() instanceof TopActivity);
    }

    @Test
    public void itemMenuShowsTheAutographsAndOpensTheOwnedItems() {
        db.getWritableDatabase().execSQL("INSERT INTO autograph (autograph_date, namae) VALUES (1, '織田信長')");
        driver.start(VillageActivity.class);
        driver.click("seller");
        driver.click("御朱印");
        assertNotNull(driver.describe(), driver.find("織田信長"));
        driver.click("cancelBtn");
        driver.click("seller");
        driver.click("所有アイテム");
        assertTrue(driver.describe(), driver.current() instanceof ItemOwnActivity);
    }

    @Test
    public void warMenuOpensAsiaAndRefusesEuropeBelowRank299() {
        // Rank 297 is stored before the start, so the 南蛮 stage is refused while 亜細亜 still opens.
        Fixture.prefs().edit().putInt("officeRank", 297).commit();
        driver.start(VillageActivity.class);
        driver.click("seiyakBtn");
        driver.click("btnWar");
        driver.click("南蛮");
        assertNotNull(driver.find("このステージにはまだ進むことができません"));
        driver.click("OK");
        driver.click("btnWar");
        driver.click("亜細亜");
        assertTrue(driver.describe(), driver.current() instanceof AsiaActivity);
    }

    @Test
    public void compatibilityOfTheDayIsShownWithItsStars() {
        HarvestActivity harvest = (HarvestActivity) driver.start(HarvestActivity.class);
        // Both score lists are already filled when the screen has started, before any button is
        // pressed.
        assertEquals(25, harvest.combinedScores.size());
        assertEquals(34, harvest.combinedWindowScores.size());
        driver.click("harvest_spouse_button");
        driver.click("今日の伴侶との相性診断");
        assertNotNull(harvest.compatibilityView);
        // The question text appears only some time after the compatibility view is created.
        driver.waitSeconds(1.2);
        assertNotNull(driver.describe(), driver.find("花子さんとの今日の相性は？"));
    }

    @Test
    public void clearableMissionMarksTheVillageSettings() {
        // A mission whose progress equals its target and whose clear_date is 0 is expected to be
        // clearable. That changes the settings button's image, which is checked by its source
        // resource id through the shadow.
        db.getWritableDatabase().execSQL("INSERT INTO mission (mission_id, date, clear_date, progress, target, kind) VALUES (1, 0, 0, 100, 100, 1)");
        VillageActivity village = (VillageActivity) driver.start(VillageActivity.class);
        ImageButton setting = (ImageButton) village.findViewById(R.id.setting);
        assertEquals(R.drawable.photo5665481912873203631, shadowOf(setting.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void musicPlaysWhileShownAndTheAdAreaFollowsTheAdState() {
        // every sound resource plays for a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        driver.start(VillageActivity.class);
        assertEquals(R.raw.bgm, MusicPlayer.instance.trackId);
        // The state is compared with the value 1 that MusicPlayer holds once the village is shown.
        assertEquals(1, MusicPlayer.instance.state);
        ((MyojiSengoku3Application) driver.app()).adState = "1";
        ((VillageActivity) driver.current()).onResult(131, -1, null);
        driver.settle();
        assertEquals(View.GONE, driver.current().findViewById(R.id.adLayout).getVisibility());
    }
}

/*
 * Checks the map screens. The Japan map gets one castle button for each area-1 country. Five
 * screens open the office-rank panel and show both the ranks received and the full rank list. The
 * Europe battle, launched against the first area-3 country, shows the equipped items and starts.
 * Each test registers its own player and driver.
 */
package net.obdefen.myojiSengoku3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The map screens: the castle map of Japan, the office-rank lists, the Europe battle buttons. */
@RunWith(AppTestRunner.class)
public class MapRankTest {
    @Test
    public void castleMapOfJapanPlacesOneCastlePerCountry() throws Exception {
        Fixture.registerPlayer();
        AppDriver driver = new AppDriver();
        driver.start(JapanActivity.class);
        driver.waitSeconds(1);
        ViewGroup map = driver.current().findViewById(R.id.japan_guide_layout);
        int castles = 0;
        Button home = null;
        // Counts every Button child of the map and keeps the first as home, whose right-hand
        // compound drawable, index 2, must be set.
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i) instanceof Button) {
                castles++;
                home = home == null ? (Button) map.getChildAt(i) : home;
            }
        }
        assertEquals(GameDatabase.getInstance(driver.app()).getCountriesByArea(1).size(), castles);
        assertNotNull(home.getCompoundDrawables()[2]);
    }

    @Test
    public void mapScreensListTheOfficeRanks() throws Exception {
        Fixture.registerPlayer();
        Sengoku3Database.getInstance(Fixture.context()).insertOfficeRank(38, "一国の主");
        AppDriver driver = new AppDriver();
        // Pairs each screen with the control that opens its rank panel on that screen.
        Object[][] screens = {{JapanActivity.class, "md_japan_card_posision"}, {SekigaharaActivity.class, "layoutOffice"},
                {EuropeActivity.class, "linearLayoutOfficeRank"}, {AsiaActivity.class, "layoutInventory"},
                {Harvest2Activity.class, "officeRankTouchPanel"}};
        // The panel closes between lists, so it is opened again for the full list. That list holds
        // rank 38, inserted above, and entries such as 村人2.
        for (Object[] screen : screens) {
            driver.start((Class<? extends Activity>) screen[0]);
            driver.waitSeconds(0.5);
            driver.click((String) screen[1]);
            driver.click("これまでにもらった官位");
            assertNotNull(screen[0] + driver.describe(), driver.find("一国の主"));
            driver.click("closeButton");
            driver.click((String) screen[1]);
            driver.click("官位一覧");
            assertNotNull(screen[0] + driver.describe(), driver.find("村人2"));
            driver.click("closeButton");
        }
    }

    @Test
    public void europeBattleStartsAndShowsTheEquippedItems() throws Exception {
        Fixture.registerPlayer();
        AppDriver driver = new AppDriver();
        HashMap enemy = (HashMap) GameDatabase.getInstance(driver.app()).getCountriesByArea(3).get(0);
        // The enemy is handed over as the countryMap extra.
        driver.launch(new Intent(driver.app(), EuropeBattleActivity.class).putExtra("countryMap", enemy), -1, null);
        driver.click("itemLayout");
        assertNotNull(driver.describe(), driver.find("装備中アイテム"));
        driver.back();
        driver.click("startButton");
        // startButton hides as soon as it is clicked, and after two seconds the battle title has
        // text.
        assertEquals(View.INVISIBLE, driver.current().findViewById(R.id.startButton).getVisibility());
        driver.waitSeconds(2);
        assertTrue(driver.describe(), ((EuropeBattleActivity) driver.current()).battleTitle.getText().length() > 0);
    }
}

/*
 * Drives the ranking screens against the game server's Store, which the test reads directly.
 * Players are seeded through BoardTest helpers and the status-update call, then RankingActivity is
 * started through AppDriver. After each wait for the list to load, the assertions read view text.
 * The first test pages forward and switches category. The second opens a ranked village, likes it,
 * checks the report link and goes back. Each test registers its own player through Fixture first.
 */
package net.obdefen.myojiSengoku3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import gameserver.Store;

/** The rankings: the list by category and page with the player's own rank, and a ranked village. */
@RunWith(AppTestRunner.class)
public class RankingTest {
    /**
     * Finds the view by its id name through AppDriver.require and reads its text; the cast fails
     * if that view is not a TextView.
     */
    static String text(AppDriver driver, String id) {
        return ((TextView) driver.require(id)).getText().toString();
    }

    @Test
    public void rankingListShowsCategoriesPagesAndOwnRank() throws Exception {
        String me = Fixture.registerPlayer();
        for (int i = 1; i <= 100; i++) {
            BoardTest.otherPlayer("村" + i, 1000000000 + i);
        }
        // The player's population of 999,999,999 is below all 100 others, giving 101st. The points
        // of 2,000,000,000 are what put the player first in category 4.
        BoardTest.call("gameStatusUpdate.htm", "uuid", me, "population", "999999999", "points", "2000000000");
        AppDriver driver = new AppDriver();
        driver.start(RankingActivity.class);
        // The list loads asynchronously, so the title and rows are read only after this wait.
        driver.waitSeconds(1.5);
        assertEquals("ランキング(村人数) (101位)", text(driver, "action_bar_title"));
        assertNotNull(driver.describe(), driver.find("村100村 (次郎さん)"));
        assertNotNull(driver.find("村人数1,000,000,100人"));

        // Rank 101 and the player's own row appear only on the next page, so the first page holds
        // fewer than 101 rows.
        driver.click("rankingNextButton");
        driver.waitSeconds(1.5);
        assertNotNull(driver.describe(), driver.find("101位"));
        assertNotNull(driver.find(Fixture.MYOJI + "村 (" + Fixture.NICKNAME + "さん)"));

        // Switching category reloads the list and the title, which now carry the rice ranking and
        // the player's new rank.
        driver.click("rankingCategory4");
        driver.waitSeconds(1.5);
        assertEquals("ランキング(稲) (1位)", text(driver, "action_bar_title"));
        assertNotNull(driver.describe(), driver.find("2,000,000,000稲"));
    }

    @Test
    public void rankedVillageIsShownLikedAndReported() throws Exception {
        String me = Fixture.registerPlayer();
        String other = BoardTest.otherPlayer("高橋", 40);
        // The high offense is what is expected to place this village in the list opened by
        // rankingCategory9.
        BoardTest.call("gameStatusUpdate.htm", "uuid", other, "population", "40", "offense", "2000000000");
        // Both the like and the report URL use the server's userId for the village, not the uuid.
        int village = Store.user(other).userId;
        AppDriver driver = new AppDriver();
        driver.start(RankingActivity.class);
        driver.click("rankingCategory9");
        driver.waitSeconds(1.5);
        driver.click("高橋村 (次郎さん)");
        assertTrue(driver.describe(), driver.current() instanceof RankingDetailActivity);
        assertEquals("村人数40", text(driver, "population"));
        // The like button's label is loaded after the screen opens, so the test waits for it
        // before clicking.
        GameDataDownloadTest.waitFor(driver, "いいね");
        driver.click("liked_button");
        GameDataDownloadTest.waitFor(driver, "いいね済");
        // The like is stored in the server's Store under the village id and holds the liker's
        // uuid.
        assertTrue(Store.likes.get(village).contains(me));
        // The report opens as an external intent whose data URL carries the village id and the
        // reporter's uuid; Robolectric records it instead of starting it.
        driver.require("report_btn").performClick();
        assertEquals("https://localhost/myojiSengoku3Web/villageReport.htm?reportVillageUserId=" + village + "&uuid=" + me,
                shadowOf(driver.app()).getNextStartedActivity().getDataString());
        driver.click("back_btn");
        assertTrue(driver.describe(), driver.current() instanceof RankingActivity);
    }
}

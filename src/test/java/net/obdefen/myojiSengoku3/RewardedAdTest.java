/*
 * Starts with 300 free and 500 paid rice, opens the village detail's present and watches the ad.
 * It then checks that the 100 rice is added to the free balance only: the total goes from 800 to
 * 900, the paid part stays 500, and the gold label agrees. The use history records +100 under the
 * present's item name.
 */
package net.obdefen.myojiSengoku3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The village detail's rice present: the rewarded ad (stand-in) watched to the end grants 100 rice. */
@RunWith(AppTestRunner.class)
public class RewardedAdTest {
    @Test
    public void watchingTheRewardedAdGrantsOneHundredRice() throws Exception {
        Fixture.registerPlayer();
        Fixture.rice(300, 500);
        AppDriver driver = new AppDriver();
        driver.start(VillageDetailActivity.class);
        driver.click("button_create");
        driver.click("見る");
        // The grant message appears only after the ad's end has been delivered, hence the short
        // wait.
        driver.waitSeconds(0.5);
        assertNotNull(driver.describe(), driver.find("100稲をプレゼントしました！"));
        assertEquals(900, CapacityCalculator.calculate(driver.app()));
        assertEquals(500, CapacityCalculator.getPaidIne(driver.app()));
        assertEquals("900稲", ((TextView) driver.require("gold")).getText().toString());
        assertEquals(100, ChargeTest.saved("SELECT ine FROM ineUseHistory WHERE item_name = '稲プレゼント'"));
    }
}

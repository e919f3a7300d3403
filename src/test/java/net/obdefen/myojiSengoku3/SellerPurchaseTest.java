/*
 * Tests the seller's purchase confirm against the two rice balances set by Fixture.rice(free,
 * paid). buy clicks a row, types the amount and confirms. The first test pays an ordinary item
 * from free rice first and the rest from paid rice. The second marks item 1 paid-only, pays it
 * from paid rice alone, and checks that a shortage leaves the balances untouched and offers the
 * charge screen.
 */
package net.obdefen.myojiSengoku3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The seller's purchase confirm (PurchaseClickListener) against the free and the paid rice. */
@RunWith(AppTestRunner.class)
public class SellerPurchaseTest {
    /**
     * The row is found by its visible label, which includes the price and its unit.
     */
    static void buy(AppDriver driver, String row, String amount) {
        driver.click(row);
        driver.type("editText1", amount);
        driver.click("btn_OK");
    }

    @Test
    public void anOrdinaryItemIsPaidWithTheFreeRiceFirstThenThePaid() throws Exception {
        Fixture.registerPlayer();
        Fixture.rice(300, 1000);
        AppDriver driver = new AppDriver();
        driver.start(ItemSellerActivity.class);
        // The 500 is taken from the 300 free rice first and the remaining 200 from the 1,000 paid,
        // leaving 800 in total, all of it paid.
        buy(driver, "金の肥料　500稲", "1");
        assertEquals(800, CapacityCalculator.calculate(driver.app()));
        assertEquals(800, CapacityCalculator.getPaidIne(driver.app()));
        assertEquals("アイテム購入 800稲\nうち有償稲800稲", ((TextView) driver.require("subTitle")).getText().toString());
        assertEquals(1, ChargeTest.saved("SELECT item_count FROM item WHERE item_id = 2"));
        // The use history records the cost as a negative amount under the item name with its
        // count.
        assertEquals(-500, ChargeTest.saved("SELECT ine FROM ineUseHistory WHERE item_name = '金の肥料1個'"));
    }

    @Test
    public void aPaidOnlyItemIsCheckedAgainstAndPaidFromThePaidRiceAndAShortageOffersTheCharge() throws Exception {
        Fixture.registerPlayer();
        Fixture.rice(1000, 250);
        // Marking item 1 as paid-only in the game database makes the seller price it in paid rice.
        GameDatabase.getInstance(Fixture.context()).getWritableDatabase().execSQL("UPDATE item SET payment_only = '1' WHERE item_id = 1");
        AppDriver driver = new AppDriver();
        driver.start(ItemSellerActivity.class);
        buy(driver, "肥料　100有償稲", "1");
        // Only paid rice is used: 1,250 - 100 = 1,150 in total and 250 - 100 = 150 paid, with the
        // 1,000 free untouched.
        assertEquals(1150, CapacityCalculator.calculate(driver.app()));
        assertEquals(150, CapacityCalculator.getPaidIne(driver.app()));

        // Two items cost 200 paid rice, more than the 150 left, so the purchase is refused and
        // nothing is deducted.
        buy(driver, "肥料　100有償稲", "2");
        assertNotNull(driver.find("稲が足りません"));
        assertEquals(150, CapacityCalculator.getPaidIne(driver.app()));
        driver.click("稲チャージする");
        assertTrue(driver.describe(), driver.current() instanceof ChargeActivity);
    }
}

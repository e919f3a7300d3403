/*
 * Drives ChargeActivity through AppDriver against the game server's Store, checking the page URL
 * it loads, the balance line, and the purchase flow from link to credited rice. The static store
 * on H1_2 decides whether following a product link yields a purchase: PAID answers each buy with
 * one Purchase built by purchase() under a new order id, and the @After method puts UNPAID back.
 * Purchases the server received are copied from Store.purchases under the Store.class lock.
 * Credited rice is checked in the balance text, in CapacityCalculator and in the save database
 * through saved().
 */
package net.obdefen.myojiSengoku3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.measurement.H1_2;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import gameserver.Store;

/**
 * The charge screen: its page, balance and footer; a purchase link handed to the billing helper
 * (unpaid as it ships, paid only through the test's store); crediting what the server lists as paid.
 */
@RunWith(AppTestRunner.class)
public class ChargeTest {
    /**
     * Counts buys across every test in the run, so each order id differs; a test that buys once
     * can rebuild its id from the current value.
     */
    static int orders;

    /** A shop that sells whatever is asked for, with an order id of its own each time. */
    static final H1_2.Store PAID = new H1_2.Store() {
        @Override
        public List<Purchase> owned() {
            // No earlier purchases are reported, so only what buy returns is new.
            return new ArrayList<>();
        }

        @Override
        public List<Purchase> buy(String sku, String type) {
            // The pre-increment makes the first id GPA.charge-1; the same id also forms the
            // signature in purchase().
            return purchase("GPA.charge-" + (++orders), sku);
        }
    };

    static List<Purchase> purchase(String orderId, String sku) {
        List<Purchase> list = new ArrayList<>();
        try {
            // The JSON carries the productId and orderId the server copies into
            // Store.Purchase.fields, and the second argument becomes the signature it records as
            // "signature-" plus the order id.
            list.add(new Purchase("{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku
                    + "\",\"purchaseTime\":1700000000000,\"purchaseState\":0}", "signature-" + orderId));
        } catch (Exception e) {
            // The Purchase constructor declares a checked JSON exception; wrapping it lets buy()
            // keep the interface's signature.
            throw new RuntimeException(e);
        }
        return list;
    }

    @After
    public void unpaid() {
        // The store field is static, so without this a PAID store set by one test would still sell
        // in the next.
        H1_2.store = H1_2.UNPAID;
    }

    /** The player's purchases the server holds. */
    static List<Store.Purchase> purchases(String uuid) {
        List<Store.Purchase> list = new ArrayList<>();
        // Iterates only while holding the Store.class lock, the same lock the tests take around
        // Store.pointRecords.
        synchronized (Store.class) {
            for (Store.Purchase p : Store.purchases) {
                if (p.uuid.equals(uuid)) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    /** One number from the save database. */
    static long saved(String sql) {
        try (Cursor c = Sengoku3Database.getInstance(Fixture.context()).getReadableDatabase().rawQuery(sql, null)) {
            // A query with no row gives 0, so a missing history row fails the equality checks
            // instead of throwing.
            return c.moveToNext() ? c.getLong(0) : 0;
        }
    }

    static String balance(AppDriver driver) {
        return ((TextView) driver.require("title_txt")).getText().toString();
    }

    static void chargeTimes(int times) {
        // chargeTimes lives in the game database's settings table, not the save database that
        // saved() reads; it reaches the page URL as chargeTimes=2.
        GameDatabase.getInstance(Fixture.context()).getWritableDatabase()
                .execSQL("UPDATE settings SET val = ? WHERE key_name = 'chargeTimes'", new Object[]{Integer.toString(times)});
    }

    @Test
    public void theChargeScreenShowsTheSalePageTheBalanceTheTermsAndItsFooter() throws Exception {
        String uuid = Fixture.registerPlayer();
        Fixture.rice(300, 500);
        chargeTimes(2);
        AppDriver driver = new AppDriver();
        driver.start(ChargeActivity.class);
        assertTrue(driver.describe().contains("\"https://localhost/myojiSengoku3Web/chargeAndroid.htm?uuid=" + uuid + "&sale=true&chargeTimes=2\""));
        // Fixture.rice gave 300 free and 500 paid: the first line shows the 800 total, the second
        // only the paid 500.
        assertEquals("稲チャージ　現在800稲\nうち有償稲500稲", balance(driver));

        // The terms link opens a dialog closed with OK; the 特定商取引法 link shows its page, and back
        // returns to the charge screen.
        driver.link("https://localhost/myojiSengoku3Web/terms.htm");
        GameDataDownloadTest.waitFor(driver, "利用規約");
        driver.click("OK");
        driver.link("https://localhost/myojiSengoku3Web/tokusho.htm");
        assertNotNull(driver.find("特定商取引法に関する表示"));
        driver.back();

        driver.click("tokushou");
        // The footer button with id tokushou leaves the charge screen for VillageDetailActivity.
        assertTrue(driver.describe(), driver.current() instanceof VillageDetailActivity);
    }

    @Test
    public void aPurchaseWithTheBillingAsItShipsCreditsNothing() throws Exception {
        String uuid = Fixture.registerPlayer();
        Fixture.rice(300, 500);
        AppDriver driver = new AppDriver();
        driver.start(ChargeActivity.class);
        // With H1_2.store still UNPAID, following the product link sends nothing to the server.
        driver.link("https://localhost/myojiSengoku3Web/33213.htm");
        driver.waitSeconds(1);
        assertTrue(purchases(uuid).isEmpty());

        // OK after the failed purchase must leave the balance, paid rice and history exactly as
        // Fixture.rice set them.
        driver.click("ok_button");
        driver.waitSeconds(1);
        assertEquals("稲チャージ　現在800稲\nうち有償稲500稲", balance(driver));
        assertEquals(500, CapacityCalculator.getPaidIne(driver.app()));
        assertEquals(0, saved("SELECT count(*) FROM ineUseHistory"));
    }

    @Test
    public void aPaidPurchaseReachesTheServerAndOkCreditsItOnce() throws Exception {
        String uuid = Fixture.registerPlayer();
        Fixture.rice(300, 500);
        // Set before the activity starts; unpaid() restores it after the test.
        H1_2.store = PAID;
        AppDriver driver = new AppDriver();
        driver.start(ChargeActivity.class);
        driver.link("https://localhost/myojiSengoku3Web/33213.htm");
        driver.waitSeconds(1);
        List<Store.Purchase> bought = purchases(uuid);
        assertEquals(1, bought.size());
        Store.Purchase p = bought.get(0);
        assertEquals("33213", p.fields.get("productId"));
        // orders was raised once by this test's buy, so its current value names this order.
        assertEquals("GPA.charge-" + orders, p.fields.get("orderId"));
        assertEquals("signature-GPA.charge-" + orders, p.fields.get("signature"));
        // The server marks the purchase applied in its fields at once, while p.applied only turns
        // true after the app confirms with OK below.
        assertEquals("1", p.fields.get("applied"));

        driver.click("ok_button");
        driver.waitSeconds(1);
        assertTrue(p.applied);
        // Product 33213 credits 9300 paid rice: 800 + 9300 = 10100 in all, 500 + 9300 = 9800 paid.
        assertEquals("稲チャージ　現在10100稲\nうち有償稲9800稲", balance(driver));
        assertEquals(9300, saved("SELECT ine FROM ineUseHistory WHERE item_name = 'チャージ9300稲'"));
        assertEquals(9300, saved("SELECT ine_count FROM ineHistory WHERE ine_kind = 'ine9'"));
        synchronized (Store.class) {
            // The point record for this uuid carries the new total 10100, the change 9300 and kind
            // 20.
            assertTrue(Store.pointRecords.toString(), Store.pointRecords.stream().anyMatch(r -> uuid.equals(r.get("uuid"))
                    && "10100".equals(r.get("points")) && "9300".equals(r.get("change")) && "20".equals(r.get("kind"))));
        }

        // A second OK must not credit the same purchase again: paid rice stays 9800 and
        // ineUseHistory keeps its single row.
        driver.click("ok_button");
        driver.waitSeconds(1);
        assertEquals(9800, CapacityCalculator.getPaidIne(driver.app()));
        assertEquals(1, saved("SELECT count(*) FROM ineUseHistory"));
    }

    @Test
    public void aSaleMultipliesTheRiceChargesButNotTheSetWhichBringsItsItems() throws Exception {
        String uuid = Fixture.registerPlayer();
        chargeTimes(2);
        H1_2.store = PAID;
        AppDriver driver = new AppDriver();
        driver.start(ChargeActivity.class);
        // Two purchases from one screen: a rice charge the sale multiplies and a set it leaves
        // alone.
        driver.link("https://localhost/myojiSengoku3Web/33210.htm");
        driver.link("https://localhost/myojiSengoku3Web/33250.htm");
        driver.waitSeconds(1);
        assertEquals(2, purchases(uuid).size());

        driver.click("ok_button");
        driver.waitSeconds(1);
        // With chargeTimes 2 the 1300 rice charge is credited as 2600, and the set adds 10000
        // unmultiplied: 12600 paid rice.
        assertEquals(1300 * 2 + 10000, CapacityCalculator.getPaidIne(driver.app()));
        assertEquals(1, saved("SELECT count(*) FROM ineUseHistory WHERE item_name = 'チャージ1300稲x2' AND ine = 2600"));
        // The set's items land in the item table (ids 2, 8, 203, 227) plus one used_item row for
        // id 25.
        assertEquals(5, saved("SELECT item_count FROM item WHERE item_id = 2"));
        assertEquals(5, saved("SELECT item_count FROM item WHERE item_id = 8"));
        assertEquals(1, saved("SELECT count(*) FROM used_item WHERE item_id = 25"));
        assertEquals(1, saved("SELECT item_count FROM item WHERE item_id = 203"));
        assertEquals(1, saved("SELECT item_count FROM item WHERE item_id = 227"));
    }
}

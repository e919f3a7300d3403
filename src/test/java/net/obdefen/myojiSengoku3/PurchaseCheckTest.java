package net.obdefen.myojiSengoku3;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.measurement.H1_2;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import gameserver.Store;

/**
 * The ad-free restore from the top menu: the owned purchase 33230 removes the ads and is checked with
 * the server (purchaseGooglePlay), which then answers the premium check (isPremiumJSON) at the next start.
 */
@RunWith(AppTestRunner.class)
public class PurchaseCheckTest {
    @After
    public void unpaid() {
        H1_2.store = H1_2.UNPAID;
    }

    @Test
    public void restoringPurchasesFromTheTopMenuRemovesTheAdsAndMakesThePlayerPremium() throws Exception {
        String uuid = Fixture.registerPlayer();
        AppDriver driver = new AppDriver();
        driver.start(TopActivity.class);
        driver.waitSeconds(1);
        MyojiSengoku3Application app = (MyojiSengoku3Application) driver.app();
        assertEquals("0", app.adState);

        H1_2.store = new H1_2.Store() {
            @Override
            public List<Purchase> owned() {
                return ChargeTest.purchase("GPA.adfree-1", "33230");
            }

            @Override
            public List<Purchase> buy(String sku, String type) {
                return null;
            }
        };
        driver.click("termsLinkButton");
        GameDataDownloadTest.waitFor(driver, "購入情報の復元");
        driver.click("購入情報の復元");
        driver.waitSeconds(1);
        assertEquals("1", app.adState);
        List<Store.Purchase> checked = ChargeTest.purchases(uuid);
        assertEquals(1, checked.size());
        assertEquals("GPA.adfree-1", checked.get(0).fields.get("orderId"));
        assertEquals("33230", checked.get(0).fields.get("productId"));
        assertEquals("1700000000000", checked.get(0).fields.get("purchaseTime"));
        assertEquals("signature-GPA.adfree-1", checked.get(0).fields.get("signature"));

        // The next start of the app asks the server whether the player is premium.
        app.onCreate();
        driver.waitSeconds(1);
        assertEquals("1", app.isPremium);
    }
}

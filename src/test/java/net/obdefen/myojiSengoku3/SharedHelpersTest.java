package net.obdefen.myojiSengoku3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The rules the shared helpers carry: the rice balances and the dialogs' result routing. */
@RunWith(AppTestRunner.class)
public class SharedHelpersTest {
    @Test
    public void balancesSurviveAndADebitBeyondTheFreeRiceTakesTheRestFromThePaid() {
        Context context = RuntimeEnvironment.getApplication();
        Sengoku3Database db = Sengoku3Database.getInstance(context);
        db.addInePoints(true, 300);
        db.addPaidInePoints(true, 500);
        assertEquals(800, CapacityCalculator.calculate(context));
        assertEquals(500, CapacityCalculator.getPaidIne(context));

        db.addInePoints(false, -450);
        assertEquals(350, CapacityCalculator.calculate(context));
        assertEquals(350, CapacityCalculator.getPaidIne(context));
    }

    @Test
    public void aMessageDialogsButtonReachesTheScreensOnResultWithItsRequestCode() {
        AppDriver driver = new AppDriver();
        driver.start(OpeningActivity.class);
        // The skip button shows the welcome dialog 101; its OK goes to onResult(101), which opens
        // the registration.
        driver.click("skip");
        driver.click("OK");
        assertTrue(driver.describe(), driver.current() instanceof UserRegistActivity);
    }
}

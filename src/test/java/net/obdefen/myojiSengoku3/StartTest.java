package net.obdefen.myojiSengoku3;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The start: the splash, then after its delay the top screen with its buttons. */
@RunWith(AppTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensTheTopScreen() {
        AppDriver driver = new AppDriver();
        driver.start(SplashActivity.class);
        driver.waitSeconds(1.5);
        assertTrue(driver.describe(), driver.current() instanceof TopActivity);
        assertNotNull(driver.find("start_button"));
        assertNotNull(driver.find("termsLinkButton"));
        assertNotNull(driver.find("topMusicButton"));
    }
}

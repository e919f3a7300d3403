package net.obdefen.myojiSengoku3;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: runs the app under Robolectric from SplashActivity, outside the test report,
 * with the game server stand-in on this machine. Commands come from the arguments (separated by
 * ';') or, without arguments, from standard input. See README.
 */
public class Play {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The session runs in Robolectric's sandbox (another class loader), so the commands go
        // there as a system property.
        System.setProperty("play.commands", String.join(" ", args));
        Result result = new JUnitCore().run(PlaySession.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

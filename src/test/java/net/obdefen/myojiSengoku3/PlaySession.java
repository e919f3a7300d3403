/*
 * Runs one long test that starts the app at SplashActivity and carries out typed commands on it,
 * printing the screen description and saving a PNG after each one. Commands come from the
 * play.commands property split on ';', or, when that is empty, from standard input line by line
 * until "quit" or end of input. A leading "player" installs a returning player's save before the
 * app starts. run sends each command to AppDriver, to Fixture, or to the system properties that
 * DeviceGeocoder reads, and pref writes preferences in a type worked out from the old value or the
 * text.
 */
package net.obdefen.myojiSengoku3;

import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The start command's session (see Play): the app from SplashActivity, driven by typed commands.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PlaySession.DeviceGeocoder.class)
public class PlaySession {
    @Test
    public void play() throws Exception {
        AppDriver driver = new AppDriver();
        String commands = System.getProperty("play.commands", "").trim();
        if (commands.startsWith("player")) {
            // A returning player's save (registered, past the tutorial, game data in place), put in
            // place before the app starts.
            Fixture.registerPlayer();
            // For example, "player; click OK" becomes " click OK" once the word and the first ';'
            // are removed. "player" alone leaves nothing, which falls through to standard input.
            commands = commands.substring("player".length()).replaceFirst("^\\s*;", "");
        }
        driver.start(SplashActivity.class);
        driver.settle();
        show(driver);
        if (!commands.trim().isEmpty()) {
            for (String line : commands.split(";")) {
                run(driver, line.trim());
            }
        } else {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            System.out.println("commands: click NAME | tap PARENT N | touch NAME X Y [X Y ...] | hold NAME | type NAME TEXT | pick TEXT | link URL | back | home | open | allow | push TEXT | location LAT,LNG PREFECTURE CITY | wait N | show | rice FREE PAID | save SQL | pref NAME VALUE | quit");
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().equals("quit")) {
                    break;
                }
                run(driver, line.trim());
            }
        }
    }

    /**
     * Numbers the saved pictures 01, 02 and so on across the whole session.
     */
    static int shot;

    static void run(AppDriver driver, String line) throws Exception {
        if (line.isEmpty()) {
            return;
        }
        System.out.println("> " + line);
        // Splits into at most three words, so the third keeps its spaces, e.g. "type
        // user_regist_myoji 織田 太郎" gives w[2] = "織田 太郎".
        String[] w = line.split("\\s+", 3);
        try {
            switch (w[0]) {
                case "click":
                case "pick":
                    // Takes the whole rest of the line, so names containing spaces can be clicked.
                    driver.click(line.substring(w[0].length()).trim());
                    break;
                case "tap":
                    driver.tap(w[1], Integer.parseInt(w[2]));
                    break;
                case "touch": {
                    // Splits on all whitespace, and everything after the view name is a
                    // coordinate, e.g. "touch map 10 20 30 40" gives xy {10, 20, 30, 40}.
                    String[] a = line.split("\\s+");
                    float[] xy = new float[a.length - 2];
                    for (int i = 0; i < xy.length; i++) {
                        xy[i] = Float.parseFloat(a[i + 2]);
                    }
                    driver.touch(a[1], xy);
                    break;
                }
                case "hold":
                    driver.hold(w[1]);
                    break;
                case "allow":
                    driver.allow();
                    break;
                case "push":
                    driver.push(line.substring(4).trim());
                    break;
                case "location":
                    // The device's position and the place its geocoder names there.
                    System.setProperty("stub.location", w[1]);
                    System.setProperty("stub.place", w[2]);
                    break;
                case "pref":
                    pref(w[1], w.length > 2 ? w[2] : "");
                    break;
                case "save":
                    // Edits the save database as the game would have left it (cooldowns, buildings,
                    // items, conquered countries).
                    Sengoku3Database.getInstance(driver.app()).getWritableDatabase().execSQL(line.substring(4).trim());
                    break;
                case "rice":
                    Fixture.rice(Long.parseLong(w[1]), Long.parseLong(w[2]));
                    break;
                case "type":
                    driver.type(w[1], w.length > 2 ? w[2] : "");
                    break;
                case "link":
                    driver.link(w[1]);
                    break;
                case "home":
                    driver.home();
                    break;
                case "open":
                    driver.open();
                    break;
                case "back":
                    driver.back();
                    break;
                case "wait":
                    driver.waitSeconds(Double.parseDouble(w[1]));
                    break;
                case "show":
                    break;
                // Returning here skips show, so an unknown command saves no picture.
                default:
                    System.out.println("unknown command: " + w[0]);
                    return;
            }
        } catch (Throwable t) {
            System.out.println("! " + t);
        }
        show(driver);
    }

    /**
     * Sets a preference as the game would have left it, in the type of the value it replaces (a new
     * one: true or false a boolean, a whole number an int, or a long if too large, else a string).
     */
    static void pref(String name, String value) {
        Object old = Fixture.prefs().getAll().get(name);
        // The regex allows at most 18 digits, so Long.parseLong cannot overflow. A new "42"
        // becomes an int, a new "5000000000" a long because the int cast changes it, and a new
        // "true" a boolean.
        boolean number = old == null && value.matches("-?\\d{1,18}");
        SharedPreferences.Editor editor = Fixture.prefs().edit();
        if (old instanceof Boolean || (old == null && value.matches("true|false"))) {
            editor.putBoolean(name, Boolean.parseBoolean(value));
        } else if (old instanceof Long || (number && Long.parseLong(value) != (int) Long.parseLong(value))) {
            editor.putLong(name, Long.parseLong(value));
        } else if (old instanceof Integer || number) {
            // An existing Integer with non-numeric text throws here, and run prints the exception.
            editor.putInt(name, Integer.parseInt(value));
        } else {
            editor.putString(name, value);
        }
        editor.commit();
    }

    /**
     * The device's geocoder: any point's address is the place of the setting stub.place
     * ("PREFECTURE CITY", beside stub.location; default Tokyo station's).
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Latitude, longitude and max are ignored, and every call returns one address. The
            // default is 東京都 千代田区.
            String[] place = System.getProperty("stub.place", "東京都 千代田区").split("\\s+");
            Address address = new Address(Locale.JAPANESE);
            address.setAdminArea(place[0]);
            address.setLocality(place[1]);
            return Collections.singletonList(address);
        }
    }

    static void show(AppDriver driver) throws Exception {
        System.out.print(driver.describe());
        if (driver.current() != null) {
            // Files are named like target/screens/03-VillageActivity.png, and a picture is taken
            // only while an activity is current.
            File png = driver.snapshot(new File(String.format("target/screens/%02d-%s.png", ++shot, driver.current().getClass().getSimpleName())));
            System.out.println("(picture: " + png.getPath() + ")");
        }
    }
}

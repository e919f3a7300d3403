/*
 * Covers how the app is entered through TopActivity, OpeningActivity, UserRegistActivity and
 * SplashActivity. It checks the screens reached, the dialog texts, and what registration leaves in
 * the server Store, SharedPreferences and Sengoku3Database. register() fills in and sends the
 * whole form and returns the driver on the completion dialog, and three tests continue from there.
 * Game data is prepared either with Fixture.installGameData or with GameData.build alone, and
 * Fixture.registerPlayer supplies a returning player's save.
 */
package net.obdefen.myojiSengoku3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.ImageButton;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;

import gameserver.GameData;
import gameserver.Store;

/**
 * A new player's way in: the start button's data check, the additional-data check of a
 * fresh install, the opening, the registration and what it saves; and a returning player's start.
 */
@RunWith(AppTestRunner.class)
public class NewPlayerTest {
    @Test
    public void startWithUnchangedDataOpensTheOpening() throws Exception {
        Fixture.installGameData();
        AppDriver d = new AppDriver();
        d.start(TopActivity.class);
        d.click("start_button");
        waitFor(d, OpeningActivity.class);
        // A stack of two means TopActivity is still below the opening.
        assertEquals("the top screen stays below", 2, d.stack.size());
    }

    @Test
    public void freshInstallOffersTheAdditionalData() throws Exception {
        // Only GameData.build runs, so nothing is installed and the download prompt appears. It
        // shows the zip size in MB with one decimal, e.g. 3,250,000 bytes / 1,048,576 ≈ 3.1.
        GameData.build();
        AppDriver d = new AppDriver();
        d.start(TopActivity.class);
        GameDataDownloadTest.waitFor(d, "追加データのダウンロードが必要です。今ダウンロードしますか？\n("
                + String.format("%.1f", GameData.zip.length / 1024.0 / 1024.0) + "MB)\nWi-Fiでのダウンロードをおすすめします。");
        d.click("OK");
        GameDataDownloadTest.waitFor(d, "追加データの取得が完了しました。");
        // The completed download records the built data's gameDbId in preferences.
        assertEquals(GameData.gameDbId, Fixture.prefs().getInt("gameDbId", 0));
        d.click("OK");
        assertTrue(d.current() instanceof TopActivity);
    }

    @Test
    public void openingLeadsToTheWelcomeAndTheRegistration() throws Exception {
        Fixture.installGameData();
        AppDriver d = new AppDriver();
        d.start(OpeningActivity.class);
        // Fires the shadow VideoView's completion listener directly, as if the opening video had
        // ended.
        shadowOf((VideoView) d.require("video")).getOnCompletionListener().onCompletion(null);
        d.settle();
        assertNotNull(d.find("戦国村を作ろう3へようこそ"));
        // Pressing back on the welcome dialog also leads to registration, like skip followed by OK
        // below.
        d.back();
        assertTrue(d.describe(), d.current() instanceof UserRegistActivity);
        d.start(OpeningActivity.class);
        d.click("skip");
        d.click("OK");
        assertTrue(d.describe(), d.current() instanceof UserRegistActivity);
    }

    @Test
    public void registrationRefusesAnEmptyVillageName() throws Exception {
        Fixture.installGameData();
        AppDriver d = new AppDriver();
        d.start(UserRegistActivity.class);
        // With only the nickname filled in, the village name is refused first, and once it is
        // given the spouse name is refused next, so the form checks in that order.
        d.type("user_regist_nickname", "信長");
        d.click("alert_positive");
        assertNotNull(d.describe(), d.find("村の名前は必ず入力してください"));
        d.click("OK");
        d.type("user_regist_myoji", "織田");
        d.click("alert_positive");
        assertNotNull(d.describe(), d.find("伴侶の名前を入力してください"));
        // Nothing reaches the server: either Store has no users, or none for this form's uuid.
        assertTrue(Store.users.isEmpty() || Store.user(((UserRegistActivity) d.current()).uuid) == null);
    }

    @Test
    public void registrationSendsTheProfile() throws Exception {
        AppDriver d = register();
        String uuid = ((UserRegistActivity) d.current()).uuid;
        Store.User user = Store.user(uuid);
        assertNotNull(user);
        assertEquals("織田", user.myoji);
        assertEquals("信長", user.nickname);
        assertEquals("1", user.ownSex);
        assertEquals("2", user.ownKind);
        assertNotNull(d.find("織田村の登録が完了しました。"));
    }

    @Test
    public void registrationIsSavedAndStartsTheTutorial() throws Exception {
        AppDriver d = register();
        UserRegistActivity regist = (UserRegistActivity) d.current();
        SharedPreferences prefs = Fixture.prefs();
        assertEquals(regist.uuid, prefs.getString("uuid", ""));
        assertEquals("織田", prefs.getString("myoji", ""));
        assertEquals("信長", prefs.getString("nickname", ""));
        int country = prefs.getInt("country", 0);
        // The form holds the country as a string, and the preference holds it as an int.
        assertEquals(Integer.parseInt(regist.country), country);
        Sengoku3Database db = Sengoku3Database.getInstance(Fixture.context());
        assertEquals("1", db.getDefaultValue("ownSex"));
        assertEquals("2", db.getDefaultValue("ownKind"));
        // 帰蝶 is the spouse name typed in register(), and the spouse values come from the spouse
        // face picked there.
        assertEquals("帰蝶", db.getDefaultValue("spouseName"));
        assertEquals("0", db.getDefaultValue("spouseSex"));
        assertEquals("2", db.getDefaultValue("spouseKind"));
        assertEquals(Integer.toString(regist.kamonId), db.getDefaultValue("kamonId"));
        assertEquals("1", db.getCountry(country).get("kind").toString());
        d.click("OK");
        assertTrue(d.describe(), d.current() instanceof VillageActivity);
        // getIntExtra falls back to -1, so 0 proves the tutorial extra was actually sent.
        assertEquals(0, d.current().getIntent().getIntExtra("tutorial", -1));
        assertTrue(prefs.getBoolean("isTutorial", false));
    }

    /** The faces picked at the registration (a woman's second, a man's second for the spouse) show on my page. */
    @Test
    public void registeredFacesShowOnMyPage() throws Exception {
        AppDriver d = register();
        d.click("OK");
        d.start(UserMyPageActivity.class);
        assertNotNull(((ImageButton) d.require("own_image_btn")).getDrawable());
        assertNotNull(((ImageButton) d.require("spouse_image_btn")).getDrawable());
    }

    @Test
    public void returningPlayerGoesToTheVillage() throws Exception {
        String uuid = Fixture.registerPlayer();
        AppDriver d = new AppDriver();
        d.start(SplashActivity.class);
        d.waitSeconds(1.5);
        // After the first 1.5 s, polls up to 20 more times at 0.5 s until the server has filled in
        // this user's status map.
        for (int i = 0; i < 20 && Store.user(uuid).status.isEmpty(); i++) {
            d.waitSeconds(0.5);
        }
        assertEquals(Fixture.MYOJI, Store.user(uuid).status.get("myojiKanji"));
        assertEquals("5", Store.user(uuid).status.get("mapSize"));
        // the missions of the game data are put in the save on the first start, and the version noted last
        assertTrue(Fixture.prefs().getInt("versionCode", 0) != 0);
        assertFalse(Sengoku3Database.getInstance(Fixture.context()).getMission(1).isEmpty());
        d.click("start_button");
        waitFor(d, VillageActivity.class);
        // Only the village remains on the stack, so the splash and top screens were finished.
        assertEquals(1, d.stack.size());
    }

    /** Fills the registration form as a player would (faces, country on the map, kamon search) and sends it. */
    static AppDriver register() throws Exception {
        Fixture.installGameData();
        AppDriver d = new AppDriver();
        d.start(UserRegistActivity.class);
        d.type("user_regist_myoji", "織田");
        d.type("user_regist_nickname", "信長");
        d.type("user_regist_family_name", "帰蝶");
        d.click("own_image_btn");
        d.click("女2");
        d.click("spouse_image_btn");
        d.click("働き者系(男)");
        d.click("country_name_text");
        // Picks the first entry in the country dialog.
        d.tap("frame_counry_dialog", 0);
        d.click("決定");
        d.click("kamon_name_text");
        d.type("keyword_form", "桔梗");
        d.click("button_search");
        // The kamon search answers asynchronously, so this waits for the result text before taking
        // the second row.
        GameDataDownloadTest.waitFor(d, "丸に桔梗");
        d.tap("kamon_result_list", 1);
        assertEquals("丸に桔梗", ((android.widget.TextView) d.require("kamon_name_text")).getText().toString());
        d.click("alert_positive");
        GameDataDownloadTest.waitFor(d, "登録完了");
        return d;
    }

    static void waitFor(AppDriver d, Class<?> screen) {
        // Polls up to 40 × 0.5 s, about 20 seconds, then fails with the driver's description of
        // the screen.
        for (int i = 0; i < 40 && !screen.isInstance(d.current()); i++) {
            d.waitSeconds(0.5);
        }
        assertTrue(d.describe(), screen.isInstance(d.current()));
    }
}

/*
 * Robolectric tests that play the player through the top menu, the account and related screens.
 * Each test prepares state with Fixture, drives screens through AppDriver by view id or text, and
 * polls with waitFor or waitForMessage for background work. Results are then checked in
 * preferences, the local databases and gameserver.Store, which holds what the test server
 * received. The helpers build on each other: menu opens the menu and picks a row, and backup and
 * restore go through it.
 */
package net.obdefen.myojiSengoku3;

import static net.obdefen.myojiSengoku3.GameDataDownloadTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.nio.file.Files;

import net.lingala.zip4j.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import gameserver.Store;

/**
 * The top menu and the player's account: my page, backup and restore, the documents,
 * the top screen's messages and music, information, presents, point records, push and the ending.
 */
@RunWith(AppTestRunner.class)
public class AccountTest {
    /** Lines of the served terms (with the app's name put in) and privacy policy. */
    static final String TERMS = "第1条 本規約は戦国村を作ろう3(以下「本アプリ」)の利用条件を定めるものです。";
    /**
     * Compared with contains against the message dialog's text, so each constant only needs to
     * match one line of the served document.
     */
    static final String PRIVACY = "本アプリは、ゲームの進行と引き継ぎのために、端末ごとの識別子、名字、ニックネーム、村の状況を保存します。";

    @Test
    public void topMenuOffersItsItems() throws Exception {
        // Game data is installed but no player is registered, so my page shows the no-village
        // message instead of the profile.
        Fixture.installGameData();
        AppDriver d = new AppDriver();
        d.start(TopActivity.class);
        ListView list = openMenu(d);
        // The menu has 10 rows with the inquiry at index 8; adding or reordering menu rows changes
        // these numbers.
        assertEquals(10, list.getCount());
        assertEquals("お問い合わせ", list.getItemAtPosition(8));
        pick(d, "マイページ");
        assertNotNull(d.describe(), d.find("まだ村が作られていません。村を作ると、マイページで情報の変更ができます。"));
    }

    @Test
    public void myPageShowsAndUpdatesTheProfile() throws Exception {
        String uuid = Fixture.registerPlayer();
        AppDriver d = new AppDriver();
        d.start(TopActivity.class);
        menu(d, "マイページ");
        // The transfer ID shown on my page is the first 8 characters of the uuid followed by the
        // server's user id.
        waitFor(d, uuid.substring(0, 8) + Store.user(uuid).userId);
        assertEquals(Fixture.MYOJI, text(d, "nameValue"));
        assertEquals("花子", text(d, "spouseNameValue"));
        // The expected country name is read from the game database rather than written into the
        // test.
        assertEquals(GameDatabase.getInstance(d.app()).getCountry(Fixture.COUNTRY).get("country_name"), text(d, "country_name_text"));
        d.type("firstNameValue", "次郎");
        d.type("spouseNameValue", "松");
        d.click("alert_positive");
        waitFor(d, "マイページを更新しました。");
        // One update reaches three places: the nickname goes to the server and to preferences, and
        // the spouse name goes to the local database.
        assertEquals("次郎", Store.user(uuid).nickname);
        assertEquals("次郎", Fixture.prefs().getString("nickname", ""));
        assertEquals("松", Sengoku3Database.getInstance(d.app()).getDefaultValue("spouseName"));
    }

    @Test
    public void backupSendsTheSaveUnderItsPassword() throws Exception {
        String uuid = Fixture.registerPlayer();
        AppDriver d = new AppDriver();
        d.start(TopActivity.class);
        String password = backup(d);
        // The backup password has the same form as the my page ID and is also put on the
        // clipboard.
        assertEquals(uuid.substring(0, 8) + Store.user(uuid).userId, password);
        assertEquals(password, ((ClipboardManager) d.app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        File zip = new File(d.app().getCacheDir(), "backup.zip");
        // The uploaded bytes are written to a file so zip4j can open them with the password and
        // check that the user database is inside, encrypted.
        Files.write(zip.toPath(), Store.backups.get(Store.user(uuid).userId).zip);
        ZipFile archive = new ZipFile(zip, password.toCharArray());
        assertTrue(archive.isEncrypted());
        assertNotNull(archive.getFileHeader("myojiSengoku3User.db"));
    }

    @Test
    public void restoreBringsBackTheBackedUpVillage() throws Exception {
        String uuid = Fixture.registerPlayer();
        // 1234 rice before the backup and 5000 after it, so a successful restore is seen as the
        // count going back to 1234.
        Fixture.rice(1234, 0);
        AppDriver d = new AppDriver();
        d.start(TopActivity.class);
        String password = backup(d);
        d.click("OK");
        Fixture.rice(5000, 0);
        // A different uuid stands for another device; the restore must write the backed-up uuid
        // back.
        Fixture.prefs().edit().putString("uuid", "another-device").commit();
        restore(d, password);
        waitFor(d, "データの引き継ぎが完了しました。一旦アプリを終了しますので、再度起動してください。");
        assertEquals(uuid, Fixture.prefs().getString("uuid", ""));
        // the app ends here (dialog 103); a new start opens the restored save
        Sengoku3Database.instance = null;
        assertEquals(1234, CapacityCalculator.calculate(d.app()));
    }

    @Test
    public void restoreWithAWrongPasswordIsRefused() throws Exception {
        Fixture.registerPlayer();
        Fixture.rice(1234, 0);
        AppDriver d = new AppDriver();
        d.start(TopActivity.class);
        restore(d, "wrongpass");
        waitFor(d, "引き継ぎが出来ませんでした。パスワードが正しいことをご確認の上、電波の良い所でお試しください。");
        Sengoku3Database.instance = null;
        // The failed restore must leave the save as it was, still 1234.
        assertEquals(1234, CapacityCalculator.calculate(d.app()));
    }

    @Test
    public void documentsAndHelpPages() throws Exception {
        Fixture.registerPlayer();
        AppDriver d = new AppDriver();
        d.start(TopActivity.class);
        menu(d, "このアプリについて");
        // The about screen loads its page from the app's assets.
        assertEquals("file:///android_asset/html/about.html", shadowOf((WebView) d.require("webView")).getLastLoadedUrl());
        d.click("site");
        // The about page's two buttons open the privacy policy and the terms in a message dialog,
        // and back closes each.
        waitForMessage(d, PRIVACY);
        d.back();
        d.click("mailbox");
        waitForMessage(d, TERMS);
        d.back();
        d.click("back");
        menu(d, "利用規約");
        waitForMessage(d, TERMS);
        d.back();
        menu(d, "プライバシーポリシー");
        waitForMessage(d, PRIVACY);
        d.back();
        menu(d, "お問い合わせ");
        // The inquiry leaves the app, so AppDriver records its intent in external, and that entry
        // also serves as the failure message.
        assertTrue(d.external.get(0), d.external.get(0).contains("www2.game-inquiry.example"));
        menu(d, "遊び方");
        assertTrue(d.current() instanceof HowToUseTopActivity);
        d.click("back_btn_how_to_use_top");
        assertTrue(d.current() instanceof TopActivity);
        // in the village: how to use and the FAQ with the game's footer
        d.start(HowToUseActivity.class);
        assertEquals("https://www.app-maker.example/howToUseAndroid/myojiSengoku3/howToUse.html", shadowOf((WebView) d.require("wvHowToUse")).getLastLoadedUrl());
        d.click("toriatukai");
        // The footer button on how-to-use returns to the village screen.
        assertTrue(d.describe(), d.current() instanceof VillageActivity);
        d.start(FaqActivity.class);
        assertTrue(shadowOf((WebView) d.require("webView")).getLastLoadedUrl().startsWith("https://www.game-site.example/sengoku3Web/faq.htm"));
    }

    @Test
    public void topScreenMessagesPopupAndMusic() throws Exception {
        Fixture.registerPlayer();
        // an older app version than the server's newest
        Context app = Fixture.context();
        // A version code of 0 makes the installed app older than the server's newest version,
        // which triggers the update notice.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        AppDriver d = new AppDriver();
        d.start(TopActivity.class);
        waitFor(d, "新しいバージョンがあります。ストアから更新してください。");
        d.click("OK");
        // remove(0) takes the intent just checked, so each later check reads the next one.
        assertTrue(d.external.remove(0).contains("market://"));
        waitFor(d, "popupButton");
        d.click("popupButton");
        assertTrue(d.external.remove(0).contains("dat=https://www.app-maker.example/"));
        // Tapping the popup stores its id as lastPopupId in preferences.
        assertEquals(Fixture.prefs().getString("lastPopupId", ""), ((TopActivity) d.current()).popupId);
        d.click("popupCancelButton");
        assertNull(d.find("popupButton"));
        d.click("adAreaText");
        assertTrue(d.external.remove(0).contains("dat=https://localhost/"));
        d.click("topMusicButton");
        // Each tap on the music button flips the music preference between "0" and "1".
        assertEquals("0", Fixture.prefs().getString("music", ""));
        d.click("topMusicButton");
        assertEquals("1", Fixture.prefs().getString("music", ""));
    }

    @Test
    public void informationListAndDetail() throws Exception {
        Fixture.registerPlayer();
        AppDriver d = new AppDriver();
        VillageActivity village = (VillageActivity) d.start(VillageActivity.class);
        // Polls for up to 20 × 0.5 s = 10 s until the village has received its pending items.
        for (int i = 0; i < 20 && village.pendingItems.isEmpty(); i++) {
            d.waitSeconds(0.5);
        }
        assertEquals(2, village.pendingItems.size());
        d.start(HarvestActivity.class);
        // The URL is handed to the WebView client on the harvest screen; its information detail is
        // then shown as HTML in imageWeb.
        d.link("https://localhost/myojiSengoku3Web/information/1");
        waitFor(d, "villageCloseBtn");
        assertTrue(shadowOf((WebView) d.require("imageWeb")).getLastLoadDataWithBaseURL().data.contains("<h3>戦国村3へようこそ</h3>"));
    }

    @Test
    public void presentsAreCreditedOnce() throws Exception {
        String uuid = Fixture.registerPlayer();
        // One present gives 500 rice and the other gives item 600.
        Store.addPresent(uuid, "お祝い", 500, 0);
        Store.addPresent(uuid, "記念品", 0, 600);
        AppDriver d = new AppDriver();
        d.start(VillageActivity.class);
        waitFor(d, "お祝いで500稲を獲得しました!");
        waitFor(d, "記念品で家を獲得しました!");
        assertEquals(500, CapacityCalculator.calculate(d.app()));
        assertTrue(Sengoku3Database.getInstance(d.app()).hasItem(600));
        d.click("OK");
        d.click("complete_btn");
        // After the presents are completed, restarting the village must not credit them again, so
        // the count stays at 500.
        d.start(VillageActivity.class);
        d.waitSeconds(2);
        assertEquals(500, CapacityCalculator.calculate(d.app()));
    }

    @Test
    public void pointRecordsReachTheServer() throws Exception {
        String uuid = Fixture.registerPlayer();
        Fixture.rice(100000, 0);
        AppDriver d = new AppDriver();
        d.start(ItemSellerActivity.class);
        d.click("肥料　100稲");
        // Two fertilizers at 100 rice each: the record shows a change of -200 and 100000 - 200 =
        // 99800 points.
        d.type("editText1", "2");
        d.click("btn_OK");
        java.util.Map<String, String> record = null;
        // Polls for up to 10 s; the list is copied each pass because a background thread may add
        // to it, and the last record for this uuid is kept.
        for (int i = 0; i < 20 && record == null; i++) {
            d.waitSeconds(0.5);
            for (java.util.Map<String, String> r : new java.util.ArrayList<>(Store.pointRecords)) {
                record = uuid.equals(r.get("uuid")) ? r : record;
            }
        }
        assertEquals("01", record.get("kind"));
        assertEquals("-200", record.get("change"));
        assertEquals("99800", record.get("points"));
    }

    @Test
    public void pushTokenAndMessage() throws Exception {
        Fixture.registerPlayer();
        AppDriver d = new AppDriver();
        d.start(TopActivity.class);
        d.waitSeconds(1);
        assertEquals("myojiSengoku3", Store.pushRegistrations.get(FirebaseMessaging.TOKEN));
        MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class).create().get();
        // A token refresh registers the new token for the app on the server.
        service.onNewToken("new-token");
        assertEquals("myojiSengoku3", Store.pushRegistrations.get("new-token"));
        Bundle bundle = new Bundle();
        bundle.putString("from", "server");
        bundle.putString("message", "稲が実りました");
        service.onMessageReceived(new RemoteMessage(bundle));
        Notification n = shadowOf((NotificationManager) d.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("channelId", n.getChannelId());
        assertEquals("稲が実りました", shadowOf(n).getContentText().toString());
        // The notification's tap intent is launched through the driver, and after the wait the top
        // screen is current.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        d.launch(tap, -1, null);
        d.waitSeconds(1.5);
        assertTrue(d.current() instanceof TopActivity);
    }

    @Test
    public void endingAppointsOnceAndReturnsToTheVillage() throws Exception {
        Fixture.registerPlayer();
        AppDriver d = new AppDriver();
        d.start(EndingActivity.class);
        // The rank is stored as soon as the ending screen starts, before the video ends.
        assertEquals(301, Fixture.prefs().getInt("officeRank", 0));
        // The video's end is signalled by hand, which returns the player to the village.
        shadowOf((VideoView) d.require("video")).getOnCompletionListener().onCompletion(null);
        d.settle();
        assertTrue(d.current() instanceof VillageActivity);
        assertEquals(1, Sengoku3Database.getInstance(d.app()).getOfficeRankHistory().size());
        d.start(EndingActivity.class);
        // A second ending adds no second rank history row.
        assertEquals(1, Sengoku3Database.getInstance(d.app()).getOfficeRankHistory().size());
    }

    // ---- helpers

    static String text(AppDriver d, String name) {
        // Goes through require, so a view that is missing or hidden fails the test with a dump of
        // the screen.
        return ((TextView) d.require(name)).getText().toString();
    }

    /** Waits for a message dialog whose text holds the given part. */
    static void waitForMessage(AppDriver d, String part) {
        // Waits up to 40 × 0.5 s = 20 s; find is checked first so text does not fail while no
        // dialog is shown.
        for (int i = 0; i < 40 && (d.find("popup_dialog_textview2") == null || !text(d, "popup_dialog_textview2").contains(part)); i++) {
            d.waitSeconds(0.5);
        }
        assertTrue(d.describe(), text(d, "popup_dialog_textview2").contains(part));
    }

    static ListView openMenu(AppDriver d) {
        // The menu is opened by the button with id termsLinkButton.
        d.click("termsLinkButton");
        waitFor(d, "choice_dialog_list");
        return (ListView) d.require("choice_dialog_list");
    }

    /** Picks a row of the open menu, scrolling to it first as a player would. */
    static void pick(AppDriver d, String item) {
        ListView list = (ListView) d.require("choice_dialog_list");
        // ListView only makes views for the rows in sight, so the row is selected to scroll it
        // into view before it is found by its text.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(item)) {
                list.setSelection(i);
            }
        }
        d.settle();
        d.click(item);
    }

    static void menu(AppDriver d, String item) {
        openMenu(d);
        pick(d, item);
    }

    /** Backs the save up through the menu; returns the transfer password shown. */
    static String backup(AppDriver d) {
        menu(d, "セーブデータバックアップ");
        d.click("OK");
        waitFor(d, "バックアップ");
        String message = text(d, "popup_dialog_textview2");
        // The password is everything after the six-character label to the end of the message;
        // without the label, indexOf gives -1 and the cut starts at index 5.
        return message.substring(message.indexOf("パスワード：") + "パスワード：".length());
    }

    static void restore(AppDriver d, String password) {
        menu(d, "セーブデータ引き継ぎ");
        d.type("editText1", password);
        // The password dialog is confirmed with its dialogOkButton.
        d.click("dialogOkButton");
    }
}

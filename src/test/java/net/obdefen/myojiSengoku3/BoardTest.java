package net.obdefen.myojiSengoku3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import org.junit.Test;
import org.junit.runner.RunWith;

import gameserver.Store;

/** The board: its list, posting, and a village seen from the board with its likes and report. */
@RunWith(AppTestRunner.class)
public class BoardTest {
    /** Sends one request to the game server stand-in as another client would. */
    static String call(String page, String... keyValues) throws Exception {
        List<NameValuePair> params = new ArrayList<>();
        // keyValues are read as alternating key and value, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.add(new BasicNameValuePair(keyValues[i], keyValues[i + 1]));
        }
        PushRegistrar r = new PushRegistrar();
        // The page is joined to the fixed base URL with a trailing "?", and the parameters are
        // handed over separately.
        r.request("https://localhost/myojiSengoku3Web/" + page + "?", params);
        return r.getResponse();
    }

    /** Another registered player whose village sent a game status; returns the uuid. */
    static String otherPlayer(String myoji, int population) throws Exception {
        String uuid = UUID.randomUUID().toString();
        call("userRegist.htm", "uuid", uuid, "myoji", myoji, "country", "2", "nickname", "次郎", "ownSex", "0", "ownKind", "1");
        // The population and satisfaction sent here are the figures that the village test later
        // expects on screen.
        call("gameStatusUpdate.htm", "uuid", uuid, "population", Integer.toString(population), "points", "1200", "officeRank", "0",
                "myojiKinds", "3", "itemCounts", "2", "countries", "4", "satisfaction", "345");
        return uuid;
    }

    static int rows(AppDriver driver) {
        // This counts the adapter's items, not the row views on screen, so it gives every row the
        // list currently holds.
        return ((ListView) driver.require("topicList")).getAdapter().getCount();
    }

    static void waitFor(AppDriver driver, String text) {
        GameDataDownloadTest.waitFor(driver, text);
    }

    @Test
    public void boardListPagesSearchesAndDeletesOwnComment() throws Exception {
        String me = Fixture.registerPlayer();
        String other = otherPlayer("佐藤", 40);
        String word = "b1list" + System.nanoTime();
        // There are 21 posts from the other player plus one of mine, so 22 match the word; the
        // asserted counts, 20 and then 2, show a first page of 20 rows and a second page of 2.
        for (int i = 0; i < 21; i++) {
            call("threadCommentCreate.htm", "uuid", other, "threadComments", word + " " + i, "os", "1");
        }
        call("threadCommentCreate.htm", "uuid", me, "threadComments", word + " mine", "os", "1");
        AppDriver driver = new AppDriver();
        driver.start(BbsActivity.class);
        driver.waitSeconds(1);
        driver.type("searchWords", word);
        driver.click("search_btn");
        driver.waitSeconds(1);
        assertEquals(20, rows(driver));
        driver.click("categoryBtn1");
        driver.waitSeconds(1);
        assertEquals("戦国村3掲示板\n(2ページ)", ((TextView) driver.require("headlineText")).getText().toString());
        assertEquals(2, rows(driver));
        driver.click("categoryBtn2");
        driver.waitSeconds(1);
        assertEquals(20, rows(driver));

        // Deleting leaves 21 matches, so the refreshed first page still holds 20 rows.
        driver.click(word + " mine");
        driver.click("削除");
        waitFor(driver, "削除完了しました");
        driver.click("OK");
        driver.waitSeconds(1);
        assertEquals(20, rows(driver));
        // The server's comment list is read while holding the Store.class monitor.
        synchronized (Store.class) {
            assertFalse(Store.comments.stream().anyMatch(c -> c.text.equals(word + " mine")));
        }
    }

    @Test
    public void postChooserOpensTheFormAndThePostReachesTheBoard() throws Exception {
        Fixture.registerPlayer();
        AppDriver driver = new AppDriver();
        driver.start(BbsActivity.class);
        driver.waitSeconds(1);
        driver.click("categoryBtn3");
        driver.click("自分の村の状況などを投稿");
        driver.click("OK");
        assertTrue(driver.describe(), driver.current() instanceof BbsPostActivity);
        String text = "b1post" + System.nanoTime();
        driver.type("comments", text);
        // The same click sequence is used in anEmptyCommentIsRefused, where empty text brings up
        // the error message instead of a post.
        driver.click("cancelPostButton");
        driver.click("投稿");
        waitFor(driver, "投稿完了しました");
        driver.click("OK");
        assertTrue(driver.describe(), driver.current() instanceof BbsActivity);
        driver.waitSeconds(1);
        assertNotNull(driver.describe(), driver.find(text));
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        Fixture.registerPlayer();
        // The count is taken before the attempt, and the half-second wait below gives any request
        // time to arrive before the sizes are compared.
        int before = Store.comments.size();
        AppDriver driver = new AppDriver();
        driver.start(BbsPostActivity.class);
        driver.click("cancelPostButton");
        driver.click("投稿");
        assertNotNull(driver.describe(), driver.find("本文を入力してください"));
        driver.waitSeconds(0.5);
        assertEquals(before, Store.comments.size());
    }

    @Test
    public void villageFromTheBoardShowsItsStatusLikesAndReport() throws Exception {
        String me = Fixture.registerPlayer();
        String other = otherPlayer("鈴木", 40);
        String word = "b1village" + System.nanoTime();
        call("threadCommentCreate.htm", "uuid", other, "threadComments", word + "の村", "os", "1");
        AppDriver driver = new AppDriver();
        driver.start(BbsActivity.class);
        driver.waitSeconds(1);
        driver.type("searchWords", word);
        driver.click("search_btn");
        driver.waitSeconds(1);
        driver.click(word + "の村");
        driver.click("村情報を確認");
        assertTrue(driver.describe(), driver.current() instanceof BbsVillageDetailActivity);
        waitFor(driver, "鈴木村");
        // otherPlayer sent population 40 and satisfaction 345, and the screen shows level 3 and
        // 45%, which matches 345 = 3 × 100 + 45.
        assertNotNull(driver.describe(), driver.find("村人数40"));
        assertNotNull(driver.find("村人の満足度 レベル3 45%"));
        waitFor(driver, "いいね");
        driver.click("bbs_like");
        waitFor(driver, "いいね済");
        // likes is keyed by the village owner's userId and holds the uuids of the players who
        // liked it.
        int village = Store.user(other).userId;
        assertTrue(Store.likes.get(village).contains(me));
        driver.require("like_count").performClick();
        // The report link is built from the village owner's userId and the viewing player's uuid,
        // and it is checked through the data of the next started intent.
        assertEquals("https://localhost/myojiSengoku3Web/villageReport.htm?reportVillageUserId=" + village + "&uuid=" + me,
                shadowOf(driver.app()).getNextStartedActivity().getDataString());
        driver.click("detail_button");
        driver.require("はい").performClick();
        // The confirmation leads to a market link for a different package id, again read from the
        // next started intent.
        assertEquals("market://details?id=net.obdefen.myojiAndroid", shadowOf(driver.app()).getNextStartedActivity().getDataString());
    }
}

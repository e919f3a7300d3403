/*
 * Opens each charm from VillageDetailActivity's omamori button and checks the charm screens, their
 * purchase and what gets saved. open passes each charm's help page by following its link to
 * omamori.html. buyAndCreate switches H1_2.store to ChargeTest.PAID, confirms and waits for the
 * saved text. lastHistory reads the newest row of OmamoriDbHelper's omamoriHistory table, so tests
 * check the name, ids and image file the purchase recorded. The After method puts the static store
 * back to UNPAID.
 */
package net.obdefen.myojiSengoku3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.H1_2;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The charms: the choice from the village detail, the warlord, surname and kamon charms, the history. */
@RunWith(AppTestRunner.class)
public class OmamoriTest {
    AppDriver d;

    @Before
    public void setUp() throws Exception {
        Fixture.registerPlayer();
        d = new AppDriver();
        d.start(VillageDetailActivity.class);
    }

    /**
     * H1_2.store is a static field, so a paid store left by one test would carry into the next.
     */
    @After
    public void unpaid() {
        H1_2.store = H1_2.UNPAID;
    }

    /** From the village detail's omamori button, the charm of the given row, past its help page. */
    void open(String row) {
        d.click("omamori_button");
        d.click(row);
        d.link("file:///android_asset/html/omamori.html");
    }

    /** Buys at the shown confirm dialog with the paid shop and waits for the picture to be saved. */
    void buyAndCreate() {
        H1_2.store = ChargeTest.PAID;
        d.click("作成する");
        d.click("OK");
        // Allows 4.5 s for the charm picture to be written before omamori_saved_text is expected.
        d.waitSeconds(4.5);
        assertNotNull(d.describe(), d.find("omamori_saved_text"));
    }

    /** The newest charm history row: NAMAE, OMAMORIID, PRODUCTID, IMAGENAME. */
    String[] lastHistory() {
        // Orders by HISTORYID descending, so the first row is the newest. Returns null when the
        // table is empty, which the surname test relies on before buying.
        try (Cursor c = OmamoriDbHelper.getInstance((androidx.fragment.app.FragmentActivity) d.current()).getReadableDatabase()
                .rawQuery("SELECT NAMAE, OMAMORIID, PRODUCTID, IMAGENAME FROM omamoriHistory ORDER BY HISTORYID DESC", null)) {
            return c.moveToFirst() ? new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)} : null;
        }
    }

    @Test
    public void choiceOpensEachCharmScreenWithItsHelpMusicAndMenu() throws Exception {
        String[][] choices = {{"武将御守", "SengokuOmamoriActivity", "howToUseSengokuOmamori.html"},
                {"名字御守", "MyojiOmamoriActivity", "howToUseMyojiOmamori.html"},
                {"家紋御守", "KamonOmamoriActivity", "howToUseOmamori.html"}};
        // Gives every media source 1000 ms of media info so that the shadow player can play the
        // start music checked below.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        for (String[] choice : choices) {
            d.click("omamori_button");
            d.click(choice[0]);
            Activity charm = d.current();
            assertEquals(choice[1], charm.getClass().getSimpleName());
            assertTrue(shadowOf(d.findWebView(charm.getWindow().getDecorView())).getLastLoadedUrl().endsWith("/html/" + choice[2]));
            // Each screen's WebView loaded its help page, and that asset file links to
            // omamori.html, which open() follows.
            assertTrue(new String(charm.getAssets().open("html/" + choice[2]).readAllBytes(), "UTF-8").contains("href=\"omamori.html\""));
            assertEquals(1, MusicPlayer.getInstance(charm).state);
            assertEquals(R.raw.bgm_start, MusicPlayer.getInstance(charm).trackId);
            // The close menu item returns to the village detail screen, so the loop can open the
            // next charm from it.
            shadowOf(charm).clickMenuItem(R.id.omamori_menu_close);
            d.settle();
            assertTrue(d.current() instanceof VillageDetailActivity);
        }
    }

    @Test
    public void warlordCharmIsPreviewedBoughtAndCreated() {
        open("武将御守");
        d.type("surname", "山田");
        // The second busho page selects 武田信玄, and the third green charm opens the preview showing
        // the typed surname.
        d.tap("pager_busho", 1);
        assertEquals("選択中の武将：武田信玄", ((TextView) d.require("busho_txt3")).getText().toString());
        d.tap("pager_omamori_green", 2);
        assertEquals("山田", ((TextView) d.require("kanji_name")).getText().toString());
        d.click("btn_back");
        buyAndCreate();
        String[] row = lastHistory();
        assertEquals("山田 3 33203", row[0] + " " + row[1] + " " + row[2]);
        // The row's IMAGENAME names a non-empty file in the app's files directory.
        assertTrue(new File(d.app().getFilesDir(), row[3]).length() > 0);
    }

    @Test
    public void surnameCharmIsCreatedOnlyWhenBought() {
        open("名字御守");
        d.type("surname", "佐藤");
        d.tap("omamoriSelect", 4);
        assertEquals("佐藤", ((TextView) d.require("textView_myoji")).getText().toString());
        d.click("omamoriImageButton");
        // The unpaid shop buys nothing: the preview stays and nothing is made.
        d.click("作成する");
        d.waitSeconds(0.5);
        assertNotNull(d.find("omamoriImageButton"));
        assertNull(lastHistory());
        d.click("omamoriImageButton");
        buyAndCreate();
        String[] row = lastHistory();
        assertEquals("佐藤 5 33202", row[0] + " " + row[1] + " " + row[2]);
    }

    @Test
    public void kamonCharmNeedsACrestChosenInTheSearch() {
        open("家紋御守");
        d.type("surname", "山田");
        // Tapping a charm before any crest is chosen brings up the alert instead of a preview.
        d.tap("kamon_omamori_list", 0);
        assertNotNull(d.find("家紋を選択してください"));
        d.click("OK");
        assertNotNull(d.find("kamon_select_button"));

        d.click("kamon_select_button");
        d.type("omamoriKeyword", "桜");
        d.click("omamoriSearchButton");
        d.waitSeconds(0.5);
        d.tap("kamon_result_list", 1);
        assertTrue(d.current() instanceof KamonOmamoriActivity);
        d.tap("kamon_omamori_list", 1);
        // The preview fragment holds the kamonId of the crest taken from the search, here "41".
        assertEquals("41", ((OmamoriPreviewFragment) ((KamonOmamoriActivity) d.current()).getSupportFragmentManager()
                .findFragmentByTag("KamonOmamoriPreviewFragment")).kamonId);
        d.click("dummyclose_button");
        buyAndCreate();
        String[] row = lastHistory();
        assertEquals("山田 2 33201", row[0] + " " + row[1] + " " + row[2]);
    }

    @Test
    public void historyListsTheCharmsAndCopiesOneToTheAlbum() throws Exception {
        open("武将御守");
        // Writes an 8×8 JPEG and a history row pointing to it, so the history list has a charm
        // without a purchase.
        File image = new File(d.app().getFilesDir(), "20250101120000.jpg");
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, new java.io.FileOutputStream(image));
        OmamoriDbHelper.getInstance((androidx.fragment.app.FragmentActivity) d.current())
                .insertHistory("鈴木", 4, "33203", image.getName(), 1735700000L);
        d.click("button_make");
        d.waitSeconds(0.5);
        assertTrue(d.describe(), ((TextView) d.require("title_textview")).getText().toString().endsWith("名前：鈴木"));
        // Counts content-resolver inserts beforehand. Copying to the album must add exactly one
        // insert, with mime_type image/jpeg.
        int before = shadowOf(d.app().getContentResolver()).getInsertStatements().size();
        d.click("imageview");
        d.click("button1");
        assertEquals(before + 1, shadowOf(d.app().getContentResolver()).getInsertStatements().size());
        assertEquals("image/jpeg", shadowOf(d.app().getContentResolver()).getInsertStatements().get(before).getContentValues().getAsString("mime_type"));
    }
}

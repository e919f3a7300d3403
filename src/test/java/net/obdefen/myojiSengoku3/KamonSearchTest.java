/*
 * Exercises the crest search: the registration search by keyword, the charm search paged by genre,
 * and the crest name on the my page. Each test sets up its own fixture and AppDriver. The short
 * waits let search results arrive before their rows are counted.
 */
package net.obdefen.myojiSengoku3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The crest search of the registration and of the kamon charm, and the crest detail of the my page. */
@RunWith(AppTestRunner.class)
public class KamonSearchTest {
    static String text(AppDriver d, String name) {
        return ((TextView) d.require(name)).getText().toString();
    }

    @Test
    public void registrationSearchReturnsTheChosenCrest() throws Exception {
        // Only game data is installed, with no player registered, since registration is the screen
        // under test.
        Fixture.installGameData();
        AppDriver d = new AppDriver();
        UserRegistActivity regist = (UserRegistActivity) d.start(UserRegistActivity.class);
        d.click("kamon_name_text");
        d.type("keyword_form", "桜");
        d.click("button_search");
        d.waitSeconds(0.5);
        // 桜 matches five crests. Tapping row 1 returns to the same registration instance holding
        // that crest's name and id 41.
        assertEquals(5, ((ViewGroup) d.require("kamon_result_list")).getChildCount());
        d.tap("kamon_result_list", 1);
        assertTrue(d.current() == regist);
        assertEquals("丸に桜", text(d, "kamon_name_text"));
        assertEquals(41, regist.kamonId);
    }

    @Test
    public void charmSearchPagesThroughAGenre() throws Exception {
        Fixture.registerPlayer();
        AppDriver d = new AppDriver();
        d.start(OmamoriKamonSearchActivity.class);
        ((Spinner) d.require("omamoriGenre")).setSelection(1);
        d.click("omamoriSearchButton");
        d.waitSeconds(0.5);
        // The plants (8 motifs in 5 framings): 30 on the first page, 10 on the second.
        ViewGroup list = (ViewGroup) d.require("kamon_result_list");
        assertEquals(30, list.getChildCount());
        assertFalse(d.require("genreButton").isEnabled());
        d.click("ok_button");
        d.waitSeconds(0.5);
        assertEquals(10, list.getChildCount());
        assertEquals("隅切り角に桜", ((TextView) list.getChildAt(2).findViewById(R.id.kamon_row_name)).getText().toString());
        d.click("genreButton");
        d.waitSeconds(0.5);
        assertEquals(30, list.getChildCount());
    }

    @Test
    public void myPageShowsTheCrestDetail() throws Exception {
        Fixture.registerPlayer();
        AppDriver d = new AppDriver();
        d.start(UserMyPageActivity.class);
        d.waitSeconds(1);
        assertEquals("桜", text(d, "kamon_name_txt"));
    }
}

/*
 * Tests the village's neighbour lookups and two harvest-screen features. setUp registers a player
 * and gives the application a fixed location near Kyoto and a last query, which the visitor and
 * enemy lookups use. The visitor test matches the arrival message with a regular expression and
 * compares the surname with the saved resident. The enemy test delivers the tick's OK and checks
 * the battle's surname map and battleTime. The remaining tests tap a ripe orchard tile and touch
 * the compatibility graph at the best hour's point.
 */
package net.obdefen.myojiSengoku3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The village's neighbour lookups (MyojiLookupTask), the harvest-ready notice and the compatibility graph. */
@RunWith(AppTestRunner.class)
public class SurnameLookupTest {
    AppDriver d;

    @Before
    public void setUp() throws Exception {
        Fixture.registerPlayer();
        d = new AppDriver();
        // A fixed location set on the application before any screen starts, so the lookups use it.
        Location here = new Location("stub");
        here.setLatitude(35.0);
        here.setLongitude(135.7);
        ((MyojiSengoku3Application) d.app()).location = here;
        ((MyojiSengoku3Application) d.app()).lastQuery = "京都府";
    }

    @Test
    public void visitorFromTheNeighbouringVillageBecomesAVillager() {
        VillageActivity village = (VillageActivity) d.start(VillageActivity.class);
        // What the village tick calls when a visitor is due.
        village.requestVisitor();
        d.waitSeconds(1);
        String message = ((TextView) d.require("popup_dialog_textview2")).getText().toString();
        // Group 2 captures the surname; the optional group 1 covers the two prefixed variants of
        // the message.
        Matcher m = Pattern.compile("隣村から(大家の|希少な)?(.+)家1人が村に住みたいとやってきました。どうしますか？").matcher(message);
        assertTrue(message, m.matches());
        d.click("村人にする");
        Map resident = (Map) Sengoku3Database.getInstance(village).getResidentSummaries().get(0);
        // The new resident is the first summary, and it must carry the offered surname.
        assertEquals(m.group(2), resident.get("myoji"));
        // The old country comes from the server's answer for the place.
        assertFalse(resident.get("old_country").toString().isEmpty());
    }

    @Test
    public void enemyFromNearbyStartsABattle() {
        VillageActivity village = (VillageActivity) d.start(VillageActivity.class);
        // The OK of the tick's "村に敵が現れました".
        village.onResult(110, -1, null);
        d.waitSeconds(1);
        assertTrue(d.describe(), d.current() instanceof BattleActivity);
        Map enemy = (Map) d.current().getIntent().getSerializableExtra("myojiMap");
        assertFalse(enemy.get("oldCountry").toString().isEmpty());
        // battleTime must have been saved as the battle started, within the last ten seconds.
        long battleTime = Long.parseLong(Sengoku3Database.getInstance(village).getDefaultValue("battleTime"));
        assertTrue(System.currentTimeMillis() - battleTime < 10000);
    }

    @Test
    public void ripeOrchardAnnouncesTheHarvest() {
        Sengoku3Database db = Sengoku3Database.getInstance(d.app());
        HashMap orchard = new HashMap();
        orchard.put("item_id", 674);
        orchard.put("building_kind", "3");
        db.insertBuilding(orchard, 1, 1, 1);
        // Eight days ago is more than a week, so the orange tree counts as ripe.
        db.saveDefault("orangeTime", Long.toString(System.currentTimeMillis() - 8L * 24 * 3600 * 1000));
        VillageActivity village = (VillageActivity) d.start(VillageActivity.class);
        village.getWindow().getDecorView().findViewWithTag("b,1,1").performClick();
        d.settle();
        assertNotNull(d.describe(), d.find("収穫できるようになりました"));
        d.click("OK");
        assertTrue(d.describe(), d.current() instanceof OrangeActivity);
    }

    @Test
    public void compatibilityGraphTellsTheBestHour() {
        HarvestActivity harvest = (HarvestActivity) d.start(HarvestActivity.class);
        d.click("harvest_spouse_button");
        d.click("今日の伴侶との相性診断");
        d.waitSeconds(1.5);
        d.click("OK");
        View graph = ((ViewGroup) d.require("fortuneLayout")).getChildAt(0);
        // The graph is drawn once into an off-screen bitmap the size of the view, so it has been
        // laid out and painted before it is touched.
        graph.draw(new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888)));
        // The gold star, over the best hour of the two together.
        float scale = ((FortuneView) graph).scale;
        // The star for hour h sits at x = 55 + 10h and y = 15 in unscaled units, so bestIndex3 = 6
        // touches at 115 × scale.
        graph.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (55 + 10 * harvest.bestIndex3) * scale, 15 * scale, 0));
        d.settle();
        assertNotNull(d.describe(), d.find("相性の良い時間は" + harvest.bestIndex3 + "時です"));
    }
}

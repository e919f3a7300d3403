/*
 * Drives the item screens through AppDriver for a freshly registered player, then checks the
 * outcome in the player's Sengoku3Database, the GameDatabase master rows, the shared preferences
 * and the in-test gameserver.Store. setUp must run first: it registers the player, takes both
 * database singletons, stamps the start time and only then builds the driver. Tests seed state
 * directly with own, Fixture.rice or database inserts, walk the screens from the village's item
 * button, and read results back through owned, lastUse and CapacityCalculator. Market tests add
 * other sellers' listings through listed, which posts form requests to localhost, and wait after
 * clicks that reach the server.
 */
package net.obdefen.myojiSengoku3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Items: the item menu, owned items, the merchant, the market and the game menus. */
@RunWith(AppTestRunner.class)
public class ItemsTest {
    AppDriver driver;
    Sengoku3Database db;
    GameDatabase game;

    /**
     * With bootTime set to now, the street merchant has not arrived yet, which
     * merchantTabsAndBuyRules relies on when 金の肥料 is refused.
     */
    @Before
    public void setUp() throws Exception {
        Fixture.registerPlayer();
        db = Sengoku3Database.getInstance(Fixture.context());
        game = GameDatabase.getInstance(Fixture.context());
        // the top screen's start: the street merchant comes some minutes later
        Fixture.prefs().edit().putLong("bootTime", System.currentTimeMillis()).commit();
        driver = new AppDriver();
    }

    /**
     * Passes the master row from game.getItem, so itemId must exist in GameDatabase.
     */
    void own(int itemId, int count) {
        db.addItemCount(count, game.getItem(itemId));
    }

    /**
     * The failure message carries driver.describe(), so a failed lookup prints what the current
     * screen holds.
     */
    void shows(String text) {
        assertNotNull(text + " on " + driver.describe(), driver.find(text));
    }

    /** The item menu from the paddy field's item button. */
    void itemMenu(String choice) {
        // Restarts from the village on every call, so a test can reopen the menu after leaving it,
        // as opens does after logout.
        driver.start(VillageActivity.class);
        driver.click("present");
        driver.click("imageButton4");
        driver.click(choice);
    }

    /**
     * The cast means id must name a TextView.
     */
    String text(String id) {
        return ((android.widget.TextView) driver.require(id)).getText().toString();
    }

    long owned(int itemId) {
        // Sums item_count over every row whose item_id matches, comparing as strings so the stored
        // type doesn't matter. An item with no rows gives 0, which the sell and buy checks compare
        // against.
        return db.getAllItems("0", false).stream().filter(m -> ((Map) m).get("item_id").toString().equals("" + itemId))
                .mapToLong(m -> Long.parseLong(((Map) m).get("item_count").toString())).sum();
    }

    Object lastUse(String key) {
        // Row 0 is read right after an action as that action's record, so the history must list
        // the latest use first.
        return ((Map) db.getIneUseHistory().get(0)).get(key);
    }

    /**
     * Kind 2 shows the 脇差 and hides the tangerines. Rare-only leaves just id 203. Clicking it
     * again clears the filter, and sorting by price in reverse then puts 203 ahead of 201.
     */
    @Test
    public void ownedItemsFilterRareAndSort() {
        own(201, 1);
        own(203, 1);
        own(838, 2);
        itemMenu("所有アイテム");
        driver.click("btnFilterKind2");
        shows("脇差 x1");
        assertEquals(null, driver.find("みかん x2"));
        driver.click("checkRareOnly");
        shows("金の脇差 x1");
        assertEquals(null, driver.find("脇差 x1"));
        driver.click("checkRareOnly");
        driver.click("btnSort");
        driver.click("価格順(逆順)");
        ItemOwnActivity screen = (ItemOwnActivity) driver.current();
        assertEquals(203, Integer.parseInt(((Map) screen.itemList.get(0)).get("item_id").toString()));
    }

    @Test
    public void ownedItemActions() {
        Fixture.rice(100, 0);
        own(1, 3);
        own(201, 1);
        own(838, 150);
        own(605, 1);
        itemMenu("所有アイテム");
        // equip
        driver.click("脇差 x1");
        driver.click("装備");
        driver.click("装備");
        assertEquals("所有アイテム\n(攻撃 2 防御0)", text("txtSummary"));
        // use two fertilisers
        driver.click("肥料 x3");
        driver.click("使う");
        driver.type("editText1", "2");
        driver.click("btn_yes");
        // Using 2 of 3 fertilisers gives two active effect rows and leaves 1 owned.
        assertEquals(2, db.getActiveUsedItemsEffect1().size());
        assertEquals(1, owned(1));
        // sell the last one to the merchant: a tenth of its price
        driver.click("肥料 x1");
        driver.click("商人に売る");
        driver.type("editText1", "1");
        driver.click("btn_yes");
        // Sale price worked through: 100 starting rice plus a tenth of the fertiliser's 100 price
        // is 100 + 10 = 110. Kind "9" is the sale record, the same kind japanAndSekigaharaMapMenus
        // inserts for 肥料売却.
        assertEquals(110, CapacityCalculator.calculate(driver.app()));
        assertEquals(0, owned(1));
        assertEquals("9", lastUse("ine_use_kind"));
        // 150 tangerines, doubled for this spouse, raise the satisfaction three levels: a reward item
        db.saveDefault("spouseKind", "4");
        driver.click("btnFilterKind4");
        // After the first gift of 75 the row reads みかん x75, so the second round clicks that label.
        // back returns to the list between gifts.
        for (String n : new String[]{"150", "75"}) {
            driver.click("みかん x" + n);
            driver.click("伴侶にあげる");
            driver.type("editText1", "75");
            driver.click("btn_yes");
            driver.back();
        }
        assertTrue(Fixture.prefs().getInt("satisfactionLevel", 0) >= 3);
        // The reward lands on some id from 17 to 24, so the test only asks for at least one of
        // them.
        assertTrue(java.util.stream.IntStream.rangeClosed(17, 24).mapToLong(this::owned).sum() >= 1);
        // build the storehouse: to the village with it
        driver.click("btnFilterKind3");
        driver.click("米蔵 x1");
        driver.click("建てる");
        assertTrue(driver.describe(), driver.current() instanceof VillageActivity);
        // The village receives the storehouse's item row in the purchaseBuilding extra.
        assertEquals(605, Integer.parseInt(((Map) driver.current().getIntent().getSerializableExtra("purchaseBuilding")).get("item_id").toString()));
    }

    @Test
    public void theExpulsionLetterOpensTheExpelList() {
        own(805, 1);
        itemMenu("所有アイテム");
        driver.click("追放状 x1");
        driver.click("使う");
        assertTrue(driver.describe(), driver.current() instanceof ExpelResidentListActivity);
    }

    @Test
    public void putAnItemOnTheMarket() {
        String uuid = Fixture.prefs().getString("uuid", "");
        own(1, 3);
        itemMenu("所有アイテム");
        driver.click("肥料 x3");
        driver.click("市場に出品");
        driver.type("edit_price", "80");
        driver.type("text_exhibit_count", "2");
        driver.click("btn_yes");
        driver.waitSeconds(1);
        shows("出品しました");
        assertEquals(1, owned(1));
        assertEquals(2, gameserver.Store.market.stream().filter(l -> uuid.equals(l.sellerUuid) && l.itemId == 1 && l.price == 80).count());
        // the village record has the listing
        driver.click("OK");
        // Walks from the result back through the menus to the village record, where the listing
        // shows up as 肥料を出品.
        driver.click("btn_1_3_2_1");
        driver.click("btnShop");
        driver.click("アイテム市場");
        driver.click("OK");
        driver.click("kiyaku");
        shows("肥料を出品");
    }

    @Test
    public void sellingOrListingMoreThanOwnedIsRefused() {
        own(1, 3);
        itemMenu("所有アイテム");
        driver.click("肥料 x3");
        driver.click("商人に売る");
        driver.type("editText1", "4");
        driver.click("btn_yes");
        shows("所持数を超えています");
        driver.click("OK");
        driver.click("肥料 x3");
        driver.click("市場に出品");
        driver.type("edit_price", "80");
        driver.type("text_exhibit_count", "4");
        driver.click("btn_yes");
        shows("所持数を超えています");
        assertEquals(3, owned(1));
        assertEquals(0, CapacityCalculator.calculate(driver.app()));
        // nor can more than 40 paddy items be in use at once
        driver.click("OK");
        // 40 used rows inserted straight into the database reach the limit, so the 41st use from
        // the screen is refused.
        for (int i = 0; i < 40; i++) {
            db.insertUsedItem(game.getItem(1));
        }
        driver.click("肥料 x3");
        driver.click("使う");
        shows("同時に使用できる水田のアイテムは40個までです");
    }

    /** A player (another one, registered here, when uuid is null) puts units of an item on the market. */
    static void listed(String uuid, int itemId, String name, String kind, int price, int num) throws Exception {
        // A null uuid gets a random seller, who must be registered before listing.
        String seller = uuid != null ? uuid : java.util.UUID.randomUUID().toString();
        String[] regist = {"uuid", seller, "myoji", "佐藤", "country", "2", "nickname", "次郎", "ownSex", "0", "ownKind", "2"};
        String[] put = {"uuid", seller, "itemId", "" + itemId, "itemName", name, "itemText", "", "itemKind", kind, "price", "" + price, "num", "" + num};
        // A given uuid only lists, so that player must already exist on the server. A new seller
        // is registered first, then lists.
        for (String[] call : uuid != null ? new String[][]{put} : new String[][]{regist, put}) {
            List<cz.msebera.android.httpclient.NameValuePair> params = new java.util.ArrayList<>();
            // call holds name/value pairs side by side, so stepping by two builds one parameter
            // per pair.
            for (int i = 0; i < call.length; i += 2) {
                params.add(new cz.msebera.android.httpclient.message.BasicNameValuePair(call[i], call[i + 1]));
            }
            // call == put compares references, which holds because the loop iterates these very
            // arrays.
            new PushRegistrar().request("https://localhost/myojiSengoku3Web/" + (call == put ? "itemMarketPut" : "userRegist") + ".htm?", params);
        }
    }

    ItemMarketActivity market() {
        return (ItemMarketActivity) driver.current();
    }

    @Test
    public void marketNoticePagesCategoriesOwnListingsAndSort() throws Exception {
        listed(null, 201, "脇差", "2", 500, 1);
        listed(null, 1, "肥料", "1", 50, 21);
        listed(Fixture.prefs().getString("uuid", ""), 221, "よろい", "3", 700, 1);
        itemMenu("アイテム市場");
        driver.waitSeconds(1);
        shows("アイテム市場(P.1)");
        driver.click("OK(以後メッセージ非表示)");
        // Dismissing the notice this way writes marketMessage false. Other tests set that
        // preference directly to skip the notice.
        assertEquals(false, Fixture.prefs().getBoolean("marketMessage", true));
        assertEquals(20, market().itemList.size());
        driver.click("dangoButton");
        driver.waitSeconds(1);
        shows("アイテム市場(P.2)");
        assertEquals(3, market().itemList.size());
        driver.click("marketTab3");
        driver.waitSeconds(1);
        shows("アイテム市場(P.1)");
        assertEquals(2, market().itemList.size());
        driver.click("item_market_own_check");
        driver.waitSeconds(1);
        assertEquals(1, market().itemList.size());
        shows("よろい　700稲");
        driver.click("item_market_own_check");
        driver.click("item_market_sort_button");
        driver.click("価格順");
        driver.waitSeconds(1);
        assertEquals("脇差", ((Map) market().itemList.get(0)).get("itemName"));
    }

    @Test
    public void marketFooterButtonsOpenWhatTheirCaptionsName() throws Exception {
        Fixture.prefs().edit().putBoolean("marketMessage", false).commit();
        itemMenu("アイテム市場");
        driver.waitSeconds(1);
        // Each footer button is checked by text found on the opened screen, and back returns to
        // the market before the next button.
        driver.click("アイテム");
        shows("商人から購入");
        driver.back();
        driver.click("行動");
        shows("制圧");
        driver.back();
        driver.click("任務");
        shows("達成済み");
        driver.back();
        driver.click("メニュー");
        shows("遊び方");
        driver.back();
        driver.click("記録");
        shows("村の記録");
    }

    @Test
    public void buyFromTheMarket() throws Exception {
        String uuid = Fixture.prefs().getString("uuid", "");
        // Rice worked through: 600 minus the 500 price leaves 100. The purchase leaves kind "1" in
        // the local history, a kind "01" point record of -500 on the server, and the buyer's uuid
        // on the listing.
        Fixture.rice(600, 0);
        Fixture.prefs().edit().putBoolean("marketMessage", false).commit();
        listed(null, 201, "脇差", "2", 500, 1);
        itemMenu("アイテム市場");
        driver.waitSeconds(1);
        driver.click("脇差　500稲");
        shows("次郎さんから脇差を500稲で買いますか？");
        driver.click("OK");
        driver.waitSeconds(1);
        shows("購入しました");
        assertEquals(1, owned(201));
        assertEquals(100, CapacityCalculator.calculate(driver.app()));
        assertEquals("1", lastUse("ine_use_kind"));
        assertTrue(gameserver.Store.pointRecords.stream().anyMatch(r -> uuid.equals(r.get("uuid")) && "01".equals(r.get("kind")) && "-500".equals(r.get("change"))));
        assertTrue(gameserver.Store.market.stream().anyMatch(l -> uuid.equals(l.buyerUuid) && l.itemId == 201));
    }

    @Test
    public void merchantTabsAndBuyRules() throws Exception {
        String uuid = Fixture.prefs().getString("uuid", "");
        Fixture.rice(300, 0);
        // 金の肥料 comes only with the street merchant, 除草剤 only for paid rice
        android.database.sqlite.SQLiteDatabase master = game.getWritableDatabase();
        // The master table is edited before the screen opens, so the merchant list is built with
        // id 2 sold only by the street merchant and id 7 sold only for paid rice.
        master.execSQL("UPDATE item SET item_seller='1' WHERE item_id=2");
        master.execSQL("UPDATE item SET payment_only='1' WHERE item_id=7");
        itemMenu("商人から購入");
        driver.click("levelLv1");
        ItemSellerActivity seller = (ItemSellerActivity) driver.current();
        // After levelLv1, every row listed has item_kind "1".
        for (Object item : seller.items) {
            assertEquals("1", ((Map) item).get("item_kind"));
        }
        driver.click("金の肥料　500稲");
        shows("今は商人が村に居ないため購入できません。時々商人が来ているかどうか確認しましょう。");
        driver.click("OK");
        // Fixture.rice(300, 0) gives no paid rice, so the paid-only item is refused.
        driver.click("除草剤　100有償稲");
        shows("稲が足りません");
        driver.click("OK");
        driver.click("肥料　100稲");
        driver.type("editText1", "2");
        driver.click("btn_OK");
        assertEquals(2, owned(1));
        // Rice worked through: 2 fertilisers at 100 each take 300 down to 100, and the history
        // names the purchase 肥料2個. The point record waits for the server.
        assertEquals(100, CapacityCalculator.calculate(driver.app()));
        assertTrue(text("subTitle").startsWith("アイテム購入 100稲"));
        assertEquals("肥料2個", lastUse("item_name"));
        driver.waitSeconds(1);
        assertTrue(gameserver.Store.pointRecords.stream().anyMatch(r -> uuid.equals(r.get("uuid")) && "01".equals(r.get("kind")) && "-200".equals(r.get("change"))));
        // a building that needs another first
        driver.click("levelLv3");
        // Scrolls the list to the row with item_id 679 so that row exists as a view; settle lets
        // the list lay it out before the click.
        for (int i = 0; i < seller.items.size(); i++) {
            if (((Map) seller.items.get(i)).get("item_id").toString().equals("679")) {
                ((android.widget.ListView) driver.require("listView")).setSelection(i);
            }
        }
        driver.settle();
        driver.click("能舞台　5,000稲");
        shows("このアイテムを手に入れるには能面が必要です");
    }

    /**
     * Each call starts over from the village's item menu, then checks the class of the screen the
     * button opens.
     */
    void opens(String button, Class<?> screen) {
        itemMenu("所有アイテム");
        driver.click(button);
        assertTrue(driver.describe(), screen.isInstance(driver.current()));
    }

    @Test
    public void itemMenuAndTheSharedMenus() {
        Fixture.prefs().edit().putBoolean("marketMessage", false).commit();
        db.insertVillageHistory("米蔵を建てました", "1");
        // today's merchant mission, done
        db.insertMission(103, 1, 5, Integer.parseInt(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())));
        db.updateMissionProgress(5, 1);
        itemMenu("アイテム市場");
        driver.click("kiyaku");
        shows("米蔵を建てました");
        driver.back();
        driver.click("seiyakBtn");
        shows("御朱印");
        driver.back();
        driver.click("toriatukai2");
        driver.click("今日は商人からアイテムを1つ買う　報酬:100稲");
        shows("任務を達成しました。報酬を受け取りました。");
        // Claiming the reward takes rice from 0 to 100.
        assertEquals(100, CapacityCalculator.calculate(driver.app()));
        driver.click("OK");
        driver.back();
        driver.click("toriatukai");
        shows("btnTraining");
        driver.back();
        // settings: the music switch, then back to the title
        driver.click("shiharaihouhou");
        driver.click("music_switch");
        assertEquals("0", Fixture.prefs().getString("music", "1"));
        driver.click("logout");
        driver.click("OK");
        assertTrue(driver.describe(), driver.current() instanceof TopActivity);
        opens("btn_1_3_2_2", VillageActivity.class);
        opens("btn_1_3_2_3", VillageDetailActivity.class);
        opens("btn_1_3_2_4", RankingActivity.class);
        opens("btn_1_3_2_5", ChargeActivity.class);
        opens("btn_1_3_2_6", BbsActivity.class);
    }

    @Test
    public void storeABuildingWithTheStonemasons() {
        // The storehouse is placed at cell 3,3, which the village tags "b,3,3". The first attempt
        // is refused while item 803 is missing. After owning 803, the building returns as one
        // owned 605 and the building list is empty.
        db.insertBuilding(game.getItem(605), 1, 3, 3);
        driver.start(VillageActivity.class);
        android.view.View cell = driver.current().getWindow().getDecorView().findViewWithTag("b,3,3");
        cell.performLongClick();
        driver.settle();
        driver.click("button_seizure_leader");
        shows("建物をしまうには、穴太衆が必要です。");
        driver.click("OK");
        own(803, 1);
        driver.click("button_seizure_leader");
        assertEquals(1, owned(605));
        assertEquals(0, db.getBuildings().size());
    }

    @Test
    public void fishEventGift() {
        // The gift adds one 853. Sharing opens the system chooser, the event time is stamped, and
        // the flow ends back in the village.
        driver.start(FishActivity.class);
        driver.click("ok_button");
        shows("村人から鯛をもらいました！");
        assertEquals(1, owned(853));
        driver.click("complete_btn");
        driver.click("share_button");
        assertTrue(driver.describe().contains("android.intent.action.CHOOSER"));
        driver.click("ok_button");
        assertTrue(Fixture.prefs().getLong("lastEventTime", 0) > 0);
        assertTrue(driver.describe(), driver.current() instanceof VillageActivity);
    }

    void actionMenu(String button) {
        driver.start(VillageActivity.class);
        driver.click("present");
        driver.click("harvest_global_button");
        driver.click(button);
        // The wait lets the opened map load its data before the first click.
        driver.waitSeconds(1);
    }

    /** The finance, rank and villager panels, a castle's portrait and the attack gate of a map screen. */
    void mapMenu(String gold, String rank, String villagers, String mapId, List countries, String portrait, String attack) {
        driver.click(gold);
        shows("肥料売却(10稲)");
        driver.back();
        driver.click(rank);
        shows("官位一覧");
        driver.back();
        driver.click(villagers);
        shows("村人一覧");
        driver.back();
        // a castle of another country on the map
        int other = ((Map) countries.get(0)).get("country_id").toString().equals("" + Fixture.COUNTRY) ? 1 : 0;
        driver.tap(mapId, other);
        driver.click(portrait);
        String head = ((Map) countries.get(other)).get("head_name").toString();
        shows(head);
        driver.back();
        driver.click(attack);
        shows(head + "を攻める");
        String screen = driver.describe();
        // A fresh player attacking is sent to the prompt to add villagers, not into a battle.
        assertTrue(screen, screen.contains("村人を増やしてみましょう。"));
        driver.click("OK");
    }

    @Test
    public void japanAndSekigaharaMapMenus() {
        db.insertIneUseHistory("9", "肥料売却", "1", "1.png", 10, 10);
        actionMenu("btnTraining");
        mapMenu("md_japan_card_gold", "md_japan_card_posision", "md_japan_card_hito", "japan_guide_layout", game.getCountriesByArea(1),
                "wall", "japan_card_menu_info");
        // with 89 countries taken the action menu offers Sekigahara
        for (int id = 2; id <= 90; id++) {
            db.saveCountry("国" + id, id, "2", 1);
        }
        actionMenu("btnTraining");
        driver.click("関ヶ原(超高難度)");
        assertTrue(driver.describe(), driver.current() instanceof SekigaharaActivity);
        mapMenu("layoutGold", "layoutOffice", "layoutPopulation", "frameLayout2", game.getCountriesByArea(4), "btnWelcome", "btnBattle");
    }

    @Test
    public void avatarPickersAndThePaidChildName() {
        driver.start(UserRegistActivity.class);
        UserRegistActivity regist = (UserRegistActivity) driver.current();
        driver.click("own_image_btn");
        driver.click("女2");
        assertEquals("2", regist.ownKind);
        assertEquals("1", regist.ownSex);
        driver.click("spouse_image_btn");
        driver.click("頭脳系(男)");
        assertEquals("3", regist.spouseKind);
        assertEquals("0", regist.spouseSex);

        Fixture.rice(0, 150);
        driver.start(VillageActivity.class);
        // the village's prompt when a child is born in the player's own house, answered 名付ける
        ((VillageActivity) driver.current()).onResult(137, android.content.DialogInterface.BUTTON_POSITIVE, null);
        driver.settle();
        driver.click("太郎");
        shows("「太郎」でよろしいですか？");
        driver.click("名付ける");
        shows("「太郎」と名付けました！");
        // Paid rice worked through: naming takes 150 down to 50, logged with kind "14". The second
        // prompt is refused because 50 is short of the 100 a name costs.
        assertEquals(50, CapacityCalculator.getPaidIne(Fixture.context()));
        assertEquals("14", lastUse("ine_use_kind"));
        driver.click("OK");
        // 50 paid rice are not enough for another
        ((VillageActivity) driver.current()).onResult(137, android.content.DialogInterface.BUTTON_POSITIVE, null);
        driver.settle();
        driver.click("次郎");
        shows("有償稲が足りません");
    }
}

// Part of the game server stand-in (see GameServer): the endpoints of the kamon (crest) search,
// details and pictures used by the omamori and my-page screens, the surname lookups and the
// premium state.
package gameserver;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer.Response;

final class EndpointsE {
    static final int KAMON_PER_PAGE = 30;

    /** Crest motifs by genre (the search screens' genres 1..7); each comes plain and in four framings. */
    static final String[][] MOTIFS = {
            {"桜", "梅", "桔梗", "藤", "柏", "菊", "竹", "松"},
            {"鶴", "亀", "蝶", "鷹の羽", "雁", "兎"},
            {"月", "星", "雲", "波", "山", "雪"},
            {"鳥居", "井桁", "石畳", "垣"},
            {"扇", "団扇", "車", "笠", "釘抜", "分銅"},
            {"一文字", "大文字", "上文字", "吉文字"},
            {"巴", "菱", "木瓜", "輪違い", "亀甲", "目結"}};
    static final String[] FRAMES = {"", "丸に", "陰", "細輪に", "隅切り角に"};

    /** The crests: id (from 1), name and genre. */
    static final List<Object[]> KAMON = new ArrayList<>();

    static {
        int id = 1;
        for (String frame : FRAMES) {
            for (int genre = 0; genre < MOTIFS.length; genre++) {
                for (String motif : MOTIFS[genre]) {
                    KAMON.add(new Object[]{id++, frame + motif, genre + 1});
                }
            }
        }
    }

    static void register() {
        // ---- kamon
        GameServer.route("/mapp/kamonSearchResultJSON.htm", r -> {
            String keyword = Normalizer.normalize(r.get("keyword"), Normalizer.Form.NFKC).trim();
            int genre = EndpointsA.parse(r.get("genre"));
            List<Object[]> found = new ArrayList<>();
            for (Object[] k : KAMON) {
                if (k[1].toString().contains(keyword) && (genre == 0 || (int) k[2] == genre)) {
                    found.add(k);
                }
            }
            int from = (Math.max(1, EndpointsA.parse(r.get("page"))) - 1) * KAMON_PER_PAGE;
            List<Object> list = new ArrayList<>();
            for (int i = from; i < Math.min(found.size(), from + KAMON_PER_PAGE); i++) {
                Object[] k = found.get(i);
                list.add(Json.obj("KAMONID", k[0].toString(), "KAMONNAME", k[1], "FAMOUS", famous((int) k[0])));
            }
            return Response.json(Json.of(Json.obj("list", list)));
        });
        GameServer.route("/mapp/kamonDetailIdJSON.htm", r -> {
            Object[] k = kamon(EndpointsA.parse(r.get("kamonId")));
            return k == null ? Response.text("fail") : Response.json(Json.of(Json.obj("KAMONID", k[0].toString(), "KAMONNAME", k[1])));
        });
        GameServer.folder("/images/kamon/", r -> {
            Object[] k = kamon(EndpointsA.parse(GameServer.rest(r, "/images/kamon/").replace(".png", "")));
            return k == null ? Response.notFound() : EndpointsA.png("kamon" + k[0]);
        });

        // ---- surname lookups (from the game data's surname table)
        GameServer.route("/mapp/searchResultJSON.htm", r -> {
            String rank = r.get("myojiKanji").isEmpty() ? null : GameData.query("SELECT rank FROM myoji WHERE myoji_kanji = ?", r.get("myojiKanji"));
            return Response.json(Json.of(Json.obj("RANK", rank == null ? "" : rank)));
        });
        // A surname of the place and the old country it lies in, drawn from the place sent.
        GameServer.route("/myojiSengoku3Web/getMyojiOldCountryJSON.htm", r -> {
            double latitude;
            double longitude;
            try {
                latitude = Double.parseDouble(r.get("latitude"));
                longitude = Double.parseDouble(r.get("longitude"));
            } catch (NumberFormatException e) {
                return Response.json("{\"result\":\"fail\"}");
            }
            int place = Math.abs((r.get("prefecture") + r.get("town") + Math.round(latitude * 10) + "," + Math.round(longitude * 10)).hashCode());
            String myoji = GameData.query("SELECT myoji_kanji FROM myoji WHERE rank = ?", place % 1000 + 1);
            String oldCountry = GameData.query("SELECT country_name FROM country WHERE area = 1 ORDER BY country_id LIMIT 1 OFFSET ?", place % 60);
            return Response.json(Json.of(Json.obj("myoji", myoji, "oldCountry", oldCountry)));
        });

        // ---- premium: a player who bought anything other than rice charges
        GameServer.route("/myojiSengoku3Web/isPremiumJSON.htm", r -> {
            boolean premium = false;
            synchronized (Store.class) {
                for (Store.Purchase p : Store.purchases) {
                    premium |= p.uuid.equals(r.get("uuid")) && !EndpointsA.isCharge(p.fields.get("productId"));
                }
            }
            return Response.json(Json.of(Json.obj("isPremium", premium ? "1" : "0")));
        });
    }

    static Object[] kamon(int id) {
        return id >= 1 && id <= KAMON.size() ? KAMON.get(id - 1) : null;
    }

    /** The houses (country heads in the game data) that bear the crest. */
    static String famous(int kamonId) throws Exception {
        String head = GameData.query("SELECT group_concat(head_name || '家', '、') FROM country WHERE kamon_id = ?", kamonId);
        return head == null ? "" : head;
    }
}

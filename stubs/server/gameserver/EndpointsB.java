// Part of the game server stand-in (see GameServer): the endpoints of the village (village info,
// pictures of villages and country maps), the board, likes and reports, the rankings, the item
// market and the item pictures.
package gameserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import gameserver.GameServer.Response;

/**
 * Registers the HTTP handlers of the board, village pictures, likes, reports, rankings and item
 * market on GameServer, all working on the shared in-memory Store. register installs every route
 * through GameServer.route and GameServer.folder. Each write to a Store collection happens inside
 * synchronized (Store.class). The lists are paged, and a page number below 1 counts as page 1.
 * Rankings are worked out again on each request from the status maps the villages sent, through
 * ranking, value and number, which turn a missing or non-numeric field into 0.
 */
final class EndpointsB {
    static final int COMMENTS_PER_PAGE = 20;
    static final int RANKS_PER_PAGE = 100;
    static final int LISTINGS_PER_PAGE = 20;
    /**
     * Caps the unsold listings one seller may hold at once; itemMarketPut checks it before adding
     * anything.
     */
    static final int MAX_LISTINGS = 100;

    /** The status field each ranking kind (RankingActivity.currentPage) sorts on. */
    static final String[] RANKING_FIELDS = {null, "population", "myojiKinds", "officeRank", "itemCounts", "points", "satisfaction",
            "underControl", "alliance", "likeCount", "populationRise", "pointsRise", "satisfactionRise", "offense", "defense",
            "pointsTotal", "falconry", "yabusame"};

    static void register() {
        // ---- board
        GameServer.route("/myojiSengoku3Web/threadCommentJSON.htm", r -> {
            // Comments are appended in creation order, and each match is inserted at the front, so
            // found ends up newest first. An empty searchWord matches every comment, because
            // contains of an empty string is true.
            List<Store.Comment> found = new ArrayList<>();
            synchronized (Store.class) {
                for (Store.Comment c : Store.comments) {
                    if (c.text.contains(r.get("searchWord")) || c.nickname.contains(r.get("searchWord"))) {
                        found.add(0, c);
                    }
                }
            }
            // Page 3 starts at index (3 - 1) * 20 = 40. Page 0, or a value parse turns into 0, is
            // raised to 1 and starts at 0.
            int from = (Math.max(1, EndpointsA.parse(r.get("page"))) - 1) * COMMENTS_PER_PAGE;
            List<Object> list = new ArrayList<>();
            // A start past the end of found leaves the loop at once and returns an empty JSON
            // list.
            for (int i = from; i < Math.min(found.size(), from + COMMENTS_PER_PAGE); i++) {
                Store.Comment c = found.get(i);
                // The poster may no longer be found; own is then false and the real id is sent.
                Store.User poster = Store.userById(c.userId);
                // "0" marks the asker's own comment (the app offers to delete it) when the asker says who they are.
                boolean own = poster != null && poster.uuid.equals(r.get("uuid"));
                list.add(Json.obj("createdDate", Long.toString(c.createdDate), "nickname", c.nickname,
                        "createdUserId", own ? "0" : Integer.toString(c.userId), "threadComments", c.text,
                        "commentId", Integer.toString(c.commentId), "textColor", "", "backgroundColor", "", "os", c.os,
                        "ownSex", c.ownSex, "ownKind", c.ownKind));
            }
            return Response.json(Json.of(list));
        });
        GameServer.route("/myojiSengoku3Web/threadCommentCreate.htm", r -> {
            Store.User u = Store.user(r.get("uuid"));
            // Needs a known player and text that is not only whitespace; nothing is stored
            // otherwise.
            if (u == null || r.get("threadComments").isBlank()) {
                return Response.text("fail");
            }
            synchronized (Store.class) {
                Store.Comment c = new Store.Comment();
                // The id is taken and advanced under the Store lock, so two concurrent posts
                // cannot get the same id.
                c.commentId = Store.nextCommentId++;
                c.userId = u.userId;
                c.nickname = u.nickname;
                c.text = r.get("threadComments");
                c.createdDate = System.currentTimeMillis();
                c.os = r.get("os");
                c.ownSex = u.ownSex;
                c.ownKind = u.ownKind;
                Store.comments.add(c);
            }
            return Response.text("success");
        });
        GameServer.route("/myojiSengoku3Web/threadCommentDelete.htm", r -> {
            Store.User u = Store.user(r.get("uuid"));
            synchronized (Store.class) {
                // Removes only a comment of the asking player whose id, as text, equals
                // threadCommentId. "07" does not match id 7, and another player's comment with
                // that id stays.
                boolean removed = u != null && Store.comments.removeIf(
                        c -> Integer.toString(c.commentId).equals(r.get("threadCommentId")) && c.userId == u.userId);
                return Response.text(removed ? "success" : "fail");
            }
        });

        // ---- village
        GameServer.route("/myojiSengoku3Web/villageInfoJSON.htm", r -> {
            Store.User u = Store.userById(EndpointsA.parse(r.get("userId")));
            // An empty status means the player never sent one, so there is nothing to show.
            if (u == null || u.status.isEmpty()) {
                return Response.text("fail");
            }
            // number gives 0 for a missing field. underControl is read from the status field
            // "countries".
            return Response.json(Json.of(Json.obj("myojiKanji", u.myoji, "officeRank", number(u, "officeRank"),
                    "population", number(u, "population"), "points", number(u, "points"), "myojiKinds", number(u, "myojiKinds"),
                    "itemCounts", number(u, "itemCounts"), "underControl", number(u, "countries"),
                    "satisfaction", number(u, "satisfaction"))));
        });
        GameServer.route("/myojiSengoku3Web/postVillageImage.htm", r -> {
            Store.User u = Store.user(r.get("uuid"));
            // The village picture comes in the multipart part named "file", while the country map
            // below uses "image".
            byte[] image = r.files.get("file");
            if (u == null || image == null) {
                return Response.text("fail");
            }
            synchronized (Store.class) {
                Store.villageImages.put(u.userId, image);
            }
            return Response.text("success");
        });
        // A map picture per area (1 Japan, 2 Asia, 3 Europe, 4 Sekigahara), shown as countryMaps/<userId>_<area>.jpg.
        GameServer.route("/myojiSengoku3Web/postCountryImage.htm", r -> {
            Store.User u = Store.user(r.get("uuid"));
            byte[] image = r.files.get("image");
            if (u == null || image == null) {
                return Response.text("fail");
            }
            synchronized (Store.class) {
                // The key joins the user id and the area as sent, e.g. user 12 and area 3 give
                // "12_3"; the area is not checked.
                Store.countryImages.put(u.userId + "_" + r.get("area"), image);
            }
            return Response.text("success");
        });
        GameServer.folder("/sengoku3Web/images/userMaps/", r -> {
            // "12.jpg" after the folder becomes "12", is parsed to 12 and looked up by user id.
            // This read takes no lock.
            byte[] image = Store.villageImages.get(EndpointsA.parse(GameServer.rest(r, "/sengoku3Web/images/userMaps/").replace(".jpg", "")));
            return image == null ? Response.notFound() : new Response(200, "image/jpeg", image);
        });
        GameServer.folder("/sengoku3Web/images/countryMaps/", r -> {
            // The file name without ".jpg" is the same "<userId>_<area>" key postCountryImage
            // stored under.
            byte[] image = Store.countryImages.get(GameServer.rest(r, "/sengoku3Web/images/countryMaps/").replace(".jpg", ""));
            return image == null ? Response.notFound() : new Response(200, "image/jpeg", image);
        });
        // One page looks the village up by user id and the next by the asker's uuid; both build
        // the page through villagePage.
        GameServer.route("/myojiSengoku3Web/userMapsAndroid.htm", r -> villagePage(Store.userById(EndpointsA.parse(r.get("userId")))));
        GameServer.route("/myojiSengoku3Web/villageImageAndroid.htm", r -> villagePage(Store.user(r.get("uuid"))));
        // The marquee of the village detail screen.
        GameServer.route("/android/myojiSengoku3.html", r -> Response.html(EndpointsA.page("お知らせ",
                "<p id=\"message3\">村の様子を他の村の人にも見てもらいましょう。</p>"
                        + "<p id=\"url3\">https://localhost/myojiSengoku3Web/information.htm</p>")));

        // ---- likes and reports
        GameServer.route("/myojiSengoku3Web/likeVillage.htm", r -> {
            // Each set holds the uuids of the players who liked that village.
            Set<String> likers = Store.likes.get(EndpointsA.parse(r.get("villageUserId")));
            return Response.text(likers != null && likers.contains(r.get("uuid")) ? "like" : "none");
        });
        GameServer.route("/myojiSengoku3Web/insertLikeVillage.htm", r -> {
            int village = EndpointsA.parse(r.get("villageUserId"));
            if (Store.user(r.get("uuid")) == null || Store.userById(village) == null) {
                return Response.text("fail");
            }
            synchronized (Store.class) {
                Set<String> likers = Store.likes.computeIfAbsent(village, k -> new java.util.LinkedHashSet<>());
                // A second like from the same uuid takes the like back and answers "delete", so
                // the call toggles. The set keeps one entry per uuid.
                if (likers.remove(r.get("uuid"))) {
                    return Response.text("delete");
                }
                likers.add(r.get("uuid"));
                return Response.text("success");
            }
        });
        GameServer.route("/myojiSengoku3Web/villageReport.htm", r -> {
            synchronized (Store.class) {
                // Copies the request parameters into a new map, so the stored report does not
                // share r.params.
                Store.reports.add(new java.util.LinkedHashMap<>(r.params));
            }
            return Response.html(EndpointsA.page("通報", "<p>通報を受け付けました。内容を確認いたします。</p>"));
        });

        // ---- rankings (from the game statuses the villages sent)
        GameServer.route("/myojiSengoku3Web/rankingListJSON.htm", r -> {
            // With 100 per page, rank 101 is the first entry of page 2.
            List<Store.User> ranked = ranking(EndpointsA.parse(r.get("kind")));
            int from = (Math.max(1, EndpointsA.parse(r.get("page"))) - 1) * RANKS_PER_PAGE;
            List<Object> list = new ArrayList<>();
            for (int i = from; i < Math.min(ranked.size(), from + RANKS_PER_PAGE); i++) {
                Store.User u = ranked.get(i);
                // Each field goes through str and then value, so likeCount, underControl, alliance
                // and the rises are derived values, not raw status text.
                list.add(Json.obj("userId", Integer.toString(u.userId), "myojiKanji", u.myoji, "nickname", u.nickname,
                        "ownSex", u.ownSex, "ownKind", u.ownKind, "population", str(u, "population"), "myojiKinds", str(u, "myojiKinds"),
                        "officeRank", str(u, "officeRank"), "itemCounts", str(u, "itemCounts"), "points", str(u, "points"),
                        "satisfaction", str(u, "satisfaction"), "underControl", str(u, "underControl"), "alliance", str(u, "alliance"),
                        "likeCount", str(u, "likeCount"), "offense", str(u, "offense"), "defense", str(u, "defense"),
                        "pointsTotal", str(u, "pointsTotal"), "falconry", str(u, "falconry"), "yabusame", str(u, "yabusame"),
                        "populationRise", str(u, "populationRise"), "pointsRise", str(u, "pointsRise"),
                        "satisfactionRise", str(u, "satisfactionRise")));
            }
            return Response.json(Json.of(list));
        });
        GameServer.route("/myojiSengoku3Web/ownRankingJSON.htm", r -> {
            Store.User me = Store.user(r.get("uuid"));
            // indexOf gives -1 for a player without a status, so that player gets rank 0, as does
            // an unknown uuid.
            int rank = me == null ? 0 : ranking(EndpointsA.parse(r.get("kind"))).indexOf(me) + 1;
            return Response.json(Json.of(Json.obj("rank", rank)));
        });

        // ---- market
        GameServer.route("/myojiSengoku3Web/itemMarketJSON.htm", r -> {
            List<Store.Listing> found = new ArrayList<>();
            String kind = r.get("itemKind");
            synchronized (Store.class) {
                for (Store.Listing l : Store.market) {
                    // An empty kind or "0" matches all listings, and kind "2" also takes listings
                    // of kind "3". Sold listings, which have a buyerUuid, are always left out.
                    boolean kindMatches = kind.isEmpty() || kind.equals("0") || l.itemKind.equals(kind) || (kind.equals("2") && l.itemKind.equals("3"));
                    // Only when isOwn is "true" is the list limited to the asker's own listings.
                    boolean ownMatches = !r.get("isOwn").equals("true") || l.sellerUuid.equals(r.get("uuid"));
                    if (l.buyerUuid == null && kindMatches && ownMatches) {
                        found.add(l);
                    }
                }
            }
            // sortKind: 0 newest first, 1 by price, 2 by kind
            Comparator<Store.Listing> newest = Comparator.comparingInt((Store.Listing l) -> l.marketId).reversed();
            // sortKind "1" orders by price, lowest first, and "2" by the kind text. Ties fall back
            // to the highest marketId first, and any other sortKind uses that order alone.
            found.sort(r.get("sortKind").equals("1") ? Comparator.comparingInt((Store.Listing l) -> l.price).thenComparing(newest)
                    : r.get("sortKind").equals("2") ? Comparator.comparing((Store.Listing l) -> l.itemKind).thenComparing(newest) : newest);
            int from = (Math.max(1, EndpointsA.parse(r.get("page"))) - 1) * LISTINGS_PER_PAGE;
            List<Object> list = new ArrayList<>();
            for (int i = from; i < Math.min(found.size(), from + LISTINGS_PER_PAGE); i++) {
                Store.Listing l = found.get(i);
                Store.User seller = Store.user(l.sellerUuid);
                list.add(Json.obj("marketId", l.marketId, "itemId", l.itemId, "itemName", l.itemName, "itemText", l.itemText,
                        "itemKind", l.itemKind, "price", l.price, "myoji", seller.myoji, "nickname", seller.nickname,
                        "ownItem", l.sellerUuid.equals(r.get("uuid")) ? "1" : "0"));
            }
            return Response.json(Json.of(list));
        });
        // One listing per unit put up; at most MAX_LISTINGS unsold listings per player.
        GameServer.route("/myojiSengoku3Web/itemMarketPut.htm", r -> {
            int num = EndpointsA.parse(r.get("num"));
            int price = EndpointsA.parse(r.get("price"));
            // Needs a known seller, at least one unit, a price of at least 1 and a nonzero item
            // id.
            if (Store.user(r.get("uuid")) == null || num < 1 || price < 1 || EndpointsA.parse(r.get("itemId")) == 0) {
                return Response.text("fail");
            }
            synchronized (Store.class) {
                // For example, 95 unsold listings plus 10 new ones make 105, which is over 100.
                // The answer is "over" and none are added.
                long mine = Store.market.stream().filter(l -> l.buyerUuid == null && l.sellerUuid.equals(r.get("uuid"))).count();
                if (mine + num > MAX_LISTINGS) {
                    return Response.text("over");
                }
                // Each unit becomes its own listing with its own marketId, all at the same price.
                for (int i = 0; i < num; i++) {
                    Store.Listing l = new Store.Listing();
                    l.marketId = Store.nextMarketId++;
                    l.sellerUuid = r.get("uuid");
                    l.itemId = EndpointsA.parse(r.get("itemId"));
                    l.itemName = r.get("itemName");
                    l.itemText = r.get("itemText");
                    l.itemKind = r.get("itemKind");
                    l.price = price;
                    l.created = System.currentTimeMillis();
                    Store.market.add(l);
                }
            }
            return Response.text("success");
        });
        // A sale reaches the seller as a present of the price.
        GameServer.route("/myojiSengoku3Web/itemMarketBuy.htm", r -> {
            synchronized (Store.class) {
                for (Store.Listing l : Store.market) {
                    if (Integer.toString(l.marketId).equals(r.get("marketId"))) {
                        // Fails when the listing is already sold, the buyer is unknown, or the
                        // buyer is the seller.
                        if (l.buyerUuid != null || Store.user(r.get("uuid")) == null || l.sellerUuid.equals(r.get("uuid"))) {
                            return Response.text("fail");
                        }
                        // A sold listing stays in Store.market, and the buyerUuid set here hides
                        // it from the market list and from the seller's count.
                        l.buyerUuid = r.get("uuid");
                        Store.addPresent(l.sellerUuid, "アイテム市場での" + l.itemName + "の売上", l.price, 0);
                        return Response.text("success");
                    }
                }
            }
            // Reached when no listing has the id sent.
            return Response.text("fail");
        });

        // ---- items: the family tree pictures shown by the treasure list
        GameServer.folder("/myojiSengoku3Web/images/familytree/", r -> EndpointsA.png(r.path));
    }

    static Response villagePage(Store.User u) {
        // Answers with a placeholder page, not an error, when the player is unknown or has no
        // village picture.
        if (u == null || !Store.villageImages.containsKey(u.userId)) {
            return Response.html(EndpointsA.page("村の様子", "<p>まだ村の絵がありません。</p>"));
        }
        // q is the current minute (milliseconds / 60000), so the picture URL changes once a minute
        // and a newly posted picture shows within about a minute.
        return Response.html(EndpointsA.page(u.myoji + "村", "<img src=\"https://localhost/sengoku3Web/images/userMaps/" + u.userId
                + ".jpg?q=" + System.currentTimeMillis() / 60000 + "\" width=\"100%\">"));
    }

    /** The players with a game status, best first, for one ranking kind. */
    static List<Store.User> ranking(int kind) {
        // Index 0 is null and kinds outside 1..17 use index 1, so an unknown or missing kind ranks
        // by population.
        String field = kind > 0 && kind < RANKING_FIELDS.length ? RANKING_FIELDS[kind] : RANKING_FIELDS[1];
        List<Store.User> users = new ArrayList<>();
        synchronized (Store.class) {
            for (Store.User u : Store.users.values()) {
                // Players who never sent a status are left out, so they get no rank.
                if (!u.status.isEmpty()) {
                    users.add(u);
                }
            }
        }
        // Only the value is reversed. For values 80, 50, 50 with user ids 1, 3, 2 the order is 1,
        // 2, 3: ties go to the lower user id.
        users.sort(Comparator.comparingLong((Store.User u) -> value(u, field)).reversed().thenComparingInt(u -> u.userId));
        return users;
    }

    /** A ranking value: a status field, the likes, or a rise since the status before. */
    static long value(Store.User u, String field) {
        switch (field) {
            case "likeCount":
                // The like count is the number of distinct uuids in the village's set, 0 when
                // nobody liked it.
                Set<String> likers = Store.likes.get(u.userId);
                return likers == null ? 0 : likers.size();
            case "underControl":
                return number(u, "countries");
            case "alliance":
                return number(u, "alliances");
            case "populationRise":
            case "pointsRise":
            case "satisfactionRise":
                // "pointsRise" reads "points". With 120 now and 100 in the status before, the rise
                // is 20, and it is 0 when there is no earlier status.
                String base = field.replace("Rise", "");
                return u.previousStatus.isEmpty() ? 0 : number(u, base) - parseLong(u.previousStatus.get(base));
            default:
                return number(u, field);
        }
    }

    static long number(Store.User u, String field) {
        return parseLong(u.status.get(field));
    }

    static String str(Store.User u, String field) {
        return Long.toString(value(u, field));
    }

    /**
     * null (trim throws, and the catch takes it), empty or non-numeric text all give 0, and trim
     * lets " 42 " parse as 42.
     */
    static long parseLong(String number) {
        try {
            return Long.parseLong(number.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}

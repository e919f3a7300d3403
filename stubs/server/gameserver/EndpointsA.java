// Part of the game server stand-in (see GameServer): the endpoints of the start-up, the account
// (registration, my page, backup and restore, game status), the documents, the charge, push
// registration, presents and the information pages.
package gameserver;

import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer.Response;

/**
 * Binds request handlers on one register call: GameServer.route takes exact paths,
 * GameServer.folder takes prefixes, and GameServer.rest gives the rest of the path after the
 * prefix. Each handler reads parameters through r.get and builds a Response. Accounts, backups,
 * purchases, point records, push registrations and presents live in Store's static collections,
 * and insertions into them happen under the Store.class lock. A purchase goes from
 * purchaseGooglePlay (recorded) to chargeJSON (listed while unapplied) to applyCharge (marked
 * applied). Backups are keyed by user id: restoreJSON finds one by its password, and userDb serves
 * its zip.
 */
final class EndpointsA {
    /** The newest app version (system property gameserver.latestVersion, 1 by default): older ones get the version-up message. */
    static final int LATEST_VERSION = Integer.getInteger("gameserver.latestVersion", 1);

    /** The charge items the charge page offers (item number, rice, price in yen). */
    static final Object[][] CHARGE_ITEMS = {
            {"33210", 1300, 120}, {"33211", 2800, 250}, {"33212", 4400, 370}, {"33213", 9300, 730},
            {"33214", 24800, 1840}, {"33215", 49000, 3060}, {"33216", 100000, 6100}, {"33217", 210000, 12000}};

    /** The information notices (plain fixed data): id, title, contents, valid from (epoch ms). */
    static final Object[][] INFORMATION = {
            {1, "戦国村3へようこそ", "<p>村を作り、稲を育てて、天下統一を目指しましょう。</p>", "1704067200000"},
            {2, "稲チャージのご案内", "<p>稲が足りないときは<a href=\"https://localhost/myojiSengoku3Web/charge.htm\">稲チャージ</a>をご利用ください。</p>", "1706745600000"}};

    /**
     * Each lambda runs once per request and keeps no state of its own, so anything that must
     * outlive a request goes into Store or comes from GameData.
     */
    static void register() {
        // ---- start
        // Remote flags of the application class: the apps page and the collapsible banner stay off.
        GameServer.route("/android/myojiSengoku3/settings.json", r -> GameServer.Response.json(Json.of(
                Json.obj("showAppsWebView", false, "showCollapsibleBanner", false))));
        // The game-data descriptor (R.string.addDataCheck) and the zip it names.
        GameServer.route("/myojiSengoku3Web/gameDataJSON.htm", r -> {
            // build is called before GameData's fields are read, here and in the zip handler, so
            // either request can come first.
            GameData.build();
            // fileName is the one name the gameDb folder handler below will serve.
            return Response.json(Json.of(Json.obj("gameDbId", GameData.gameDbId, "fileSize", GameData.zip.length, "fileName", GameData.fileName)));
        });
        GameServer.folder("/myojiSengoku3Web/gameDb/", r -> {
            GameData.build();
            // Only the exact name from the descriptor is served; any other name under the folder
            // gets notFound.
            if (!GameServer.rest(r, "/myojiSengoku3Web/gameDb/").equals(GameData.fileName)) {
                return Response.notFound();
            }
            return new Response(200, "application/zip", GameData.zip);
        });
        GameServer.route("/myojiSengoku3Web/versionUpMessageJSON.htm", r -> {
            // A missing or non-numeric appVersion parses to 0, so with the default LATEST_VERSION
            // of 1 it counts as old, while appVersion 1 gets an empty message.
            boolean old = parse(r.get("appVersion")) < LATEST_VERSION;
            return Response.json(Json.of(Json.obj("message", old ? "新しいバージョンがあります。ストアから更新してください。" : "", "imageUrl", "")));
        });
        GameServer.route("/myojiSengoku3Web/topMessageJSON.htm", r -> Response.json(Json.of(Json.obj(
                "message", "戦国村3へようこそ。お知らせは村の情報からご覧ください。",
                "messageUrl", "https://localhost/myojiSengoku3Web/information.htm",
                "messageUrl2", "https://www.app-maker.example/howToUseAndroid/myojiSengoku3/howToUse.html"))));
        // The weekly popup: a new id each week, so the top screen shows it once a week.
        GameServer.route("/popup/myojiSengoku3Android.html", r -> {
            LocalDate today = LocalDate.now();
            // Uses the week-based year, so late December days that fall in week 1 get the next
            // year's number; the week is not zero-padded, so ids run from <year>w1 to <year>w52 or
            // w53.
            String id = today.get(IsoFields.WEEK_BASED_YEAR) + "w" + today.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
            return Response.json(Json.of(Json.obj("popupId", id,
                    "popupImageUrl", "https://www.app-maker.example/popup/images/" + id + ".png",
                    "popupLinkUrl", "https://www.app-maker.example/howToUseAndroid/myojiSengoku3/howToUse.html")));
        });
        // png is given the full request path, week id included.
        GameServer.folder("/popup/images/", r -> png(r.path));

        // ---- account
        GameServer.route("/myojiSengoku3Web/userRegist.htm", r -> {
            // Refusing uuids under 8 characters is what lets the backup handler take
            // uuid.substring(0, 8) for users created here.
            if (r.get("uuid").length() < 8 || r.get("myoji").isEmpty()) {
                return Response.text("fail");
            }
            // The lookup and the insert share one lock, so two concurrent registrations of a new
            // uuid cannot both create a user and draw two ids.
            synchronized (Store.class) {
                Store.User u = Store.users.get(r.get("uuid"));
                if (u == null) {
                    u = new Store.User();
                    // A new uuid takes the next id from the shared counter; a repeat registration
                    // keeps its id and only overwrites the profile fields below.
                    u.userId = Store.nextUserId++;
                    u.uuid = r.get("uuid");
                    Store.users.put(u.uuid, u);
                }
                u.myoji = r.get("myoji");
                u.nickname = r.get("nickname");
                // country is kept as a number, and a non-numeric value becomes 0.
                u.country = parse(r.get("country"));
                u.ownSex = r.get("ownSex");
                u.ownKind = r.get("ownKind");
            }
            return Response.text("success");
        });
        GameServer.route("/myojiSengoku3Web/userMyPageJSON.htm", r -> {
            Store.User u = Store.user(r.get("uuid"));
            // An unknown uuid gets the plain text fail instead of JSON.
            return u == null ? Response.text("fail") : Response.json(Json.of(Json.obj("UUID", u.uuid, "USERID", u.userId)));
        });
        GameServer.route("/myojiSengoku3Web/userMyPage.htm", r -> {
            Store.User u = Store.user(r.get("uuid"));
            // An empty nickname is refused, so this page cannot blank the name.
            if (u == null || r.get("nickname").isEmpty()) {
                return Response.text("fail");
            }
            u.nickname = r.get("nickname");
            return Response.text("success");
        });
        // The backup: the zip is kept as sent; its password (uuid's first 8 characters and the
        // user id) is the transfer password the reply carries.
        GameServer.route("/myojiSengoku3Web/backup.htm", r -> {
            Store.User u = Store.user(r.get("uuid"));
            byte[] zip = r.files.get("userDb");
            // An empty upload counts as missing, so every stored backup has bytes to serve.
            if (u == null || zip == null || zip.length == 0) {
                return Response.text("fail");
            }
            Store.Backup b = new Store.Backup();
            b.userId = u.userId;
            // Example: uuid "abcd1234-…" with user id 7 gives the password "abcd12347".
            b.password = u.uuid.substring(0, 8) + u.userId;
            b.zip = zip;
            // All request parameters are kept with the backup; restoreJSON reads nickname, myoji
            // and officeRank from these, not from the user record.
            b.fields.putAll(r.params);
            u.nickname = r.get("nickname");
            u.myoji = r.get("myoji");
            u.officeRank = parse(r.get("officeRank"));
            synchronized (Store.class) {
                // One backup per user id: a new one replaces the last, and its password stays the
                // same because it depends only on the uuid and the user id.
                Store.backups.put(u.userId, b);
            }
            return Response.text(b.password);
        });
        GameServer.route("/myojiSengoku3Web/restoreJSON.htm", r -> {
            // Scans a copy of the values and answers with the first backup whose password equals
            // key.
            for (Store.Backup b : new ArrayList<>(Store.backups.values())) {
                if (b.password.equals(r.get("key"))) {
                    // uuid and country come from the current user record, while the other profile
                    // fields come from the backup's saved parameters.
                    Store.User u = Store.userById(b.userId);
                    return Response.json(Json.of(Json.obj("userId", b.userId, "uuid", u.uuid, "nickname", b.fields.get("nickname"),
                            "country", u.country, "myoji", b.fields.get("myoji"), "officeRank", parse(b.fields.get("officeRank")))));
                }
            }
            return Response.text("fail");
        });
        GameServer.folder("/myojiSengoku3Web/userDb/", r -> {
            // The file name is the user id plus .zip, so userDb/7.zip looks up backup 7; a
            // non-numeric name parses to 0.
            Store.Backup b = Store.backups.get(parse(GameServer.rest(r, "/myojiSengoku3Web/userDb/").replace(".zip", "")));
            return b == null ? Response.notFound() : new Response(200, "application/zip", b.zip);
        });
        GameServer.route("/myojiSengoku3Web/gameStatusUpdate.htm", r -> {
            Store.User u = Store.user(r.get("uuid"));
            if (u == null) {
                return Response.text("fail");
            }
            synchronized (Store.class) {
                // One earlier snapshot is kept; the new status is a copy of all parameters of this
                // request.
                u.previousStatus = u.status;
                u.status = new java.util.LinkedHashMap<>(r.params);
                u.officeRank = parse(r.get("officeRank"));
            }
            return Response.text("success");
        });

        // ---- documents
        GameServer.route("/android/myojiSengoku3/terms.txt", r -> Response.text(
                "&appName 利用規約\n\n第1条 本規約は&appName(以下「本アプリ」)の利用条件を定めるものです。\n"
                        + "第2条 利用者は本アプリを私的な範囲で利用できます。\n"
                        + "第3条 有償の稲は購入後の返金ができません。\n"
                        + "第4条 不正な行為が見られた場合、利用を停止することがあります。\n"));
        GameServer.route("/privacy.txt", r -> Response.text(
                "プライバシーポリシー\n\n本アプリは、ゲームの進行と引き継ぎのために、端末ごとの識別子、名字、ニックネーム、村の状況を保存します。\n"
                        + "これらの情報を法令に基づく場合を除き第三者に提供することはありません。\n"));
        GameServer.route("/howToUseAndroid/myojiSengoku3/howToUse.html", r -> Response.html(page("遊び方",
                "<h2 id=\"village\">村づくり</h2><p>建物を建てて村人を増やしましょう。</p>"
                        + "<h2 id=\"harvest\">稲刈り</h2><p>育った稲を刈り取ると稲が貯まります。</p>"
                        + "<h2 id=\"battle\">合戦</h2><p>隣の国に攻め込んで国を広げましょう。</p>"
                        + "<p><a href=\"https://app-site.example/myojiSengoku3/\">公式サイト</a></p>")));
        GameServer.route("/sengoku3Web/faq.htm", r -> Response.html(page("よくある質問",
                "<h2 id=\"data\">データの引き継ぎ</h2><p>バックアップで表示されたパスワードを新しい端末で入力してください。</p>"
                        + "<h2 id=\"charge\">稲チャージ</h2><p>購入した稲が届かない場合は稲チャージ画面のボタンを押してください。</p>"
                        + "<p><a href=\"https://app-site.example/inquiry/\">お問い合わせ</a></p>")));
        // One handler serves both inquiry paths; app and os come from the request and are escaped
        // before they go into the HTML.
        GameServer.Handler inquiry = r -> Response.html(page("お問い合わせ",
                "<form method=\"post\"><p>アプリ:" + esc(r.get("app")) + " (" + esc(r.get("os")) + ")</p>"
                        + "<textarea name=\"body\"></textarea><input type=\"submit\" value=\"送信\"></form>"));
        GameServer.route("/gameInquiryOther/main.htm", inquiry);
        GameServer.route("/gameInquiry/main.htm", inquiry);

        // ---- charge
        GameServer.route("/myojiSengoku3Web/chargeAndroid.htm", r -> {
            // The multiplier applies only when sale is "true", and a chargeTimes under 1, missing
            // or non-numeric gives 1. Example: sale=true with chargeTimes=2 lists 1300 rice as
            // 2600 and adds the sale banner.
            int times = r.get("sale").equals("true") ? Math.max(1, parse(r.get("chargeTimes"))) : 1;
            StringBuilder body = new StringBuilder();
            if (times != 1) {
                body.append("<p class=\"sale\">セール中！稲が").append(times).append("倍</p>");
            }
            body.append("<ul>");
            // Each link is the item number plus .htm, such as 33210.htm for 1300 rice at 120 yen.
            for (Object[] item : CHARGE_ITEMS) {
                body.append("<li><a href=\"").append(item[0]).append(".htm\">").append((int) item[1] * times)
                        .append("稲 ").append(item[2]).append("円</a></li>");
            }
            // The two sets can be bought once each.
            if (!bought(r.get("uuid"), "33250")) {
                // bought counts any recorded purchase by this uuid, applied or not, so the link
                // disappears as soon as purchaseGooglePlay has stored the order.
                body.append("<li><a href=\"33250.htm\">初心者限定！お得セット 980円</a> <a href=\"33250detail.htm\">詳細</a></li>");
            }
            if (!bought(r.get("uuid"), "33251")) {
                body.append("<li><a href=\"33251.htm\">超お買い得パック 4900円</a> <a href=\"33251detail.htm\">詳細</a></li>");
            }
            body.append("</ul><p><a href=\"terms.htm\">利用規約</a> <a href=\"tokusho.htm\">特定商取引法に関する表示</a></p>");
            return Response.html(page("稲チャージ", body.toString()));
        });
        // A purchase is recorded once per order id; chargeJSON lists it until applyCharge marks it applied.
        GameServer.route("/myojiSengoku3Web/purchaseGooglePlay.htm", r -> {
            // All three parameters are required; failures here are JSON, unlike the plain-text
            // fail of the other handlers.
            if (r.get("uuid").isEmpty() || r.get("orderId").isEmpty() || r.get("productId").isEmpty()) {
                return Response.json("{\"result\":\"fail\"}");
            }
            synchronized (Store.class) {
                // The orderId check and the add share one lock, so a repeated orderId is refused
                // even when two requests race, and a paymentId is drawn only for a new order.
                for (Store.Purchase p : Store.purchases) {
                    if (p.fields.get("orderId").equals(r.get("orderId"))) {
                        return Response.json("{\"result\":\"fail\"}");
                    }
                }
                Store.Purchase p = new Store.Purchase();
                p.paymentId = Store.nextPaymentId++;
                p.uuid = r.get("uuid");
                p.fields.putAll(r.params);
                Store.purchases.add(p);
                return Response.json(Json.of(Json.obj("result", "success", "paymentId", p.paymentId)));
            }
        });
        GameServer.route("/myojiSengoku3Web/chargeJSON.htm", r -> {
            List<Object> list = new ArrayList<>();
            synchronized (Store.class) {
                for (Store.Purchase p : Store.purchases) {
                    // Lists only this uuid's unapplied purchases of a rice charge or a set, so
                    // premium products never appear; paymentId is sent as a string, matching
                    // applyCharge's text comparison.
                    if (!p.applied && p.uuid.equals(r.get("uuid")) && isCharge(p.fields.get("productId"))) {
                        list.add(Json.obj("itemNumber", p.fields.get("productId"), "paymentId", Integer.toString(p.paymentId)));
                    }
                }
            }
            return Response.json(Json.of(list));
        });
        GameServer.route("/myojiSengoku3Web/applyCharge.htm", r -> {
            synchronized (Store.class) {
                for (Store.Purchase p : Store.purchases) {
                    // uuid and paymentId are compared as text; a purchase that is already applied
                    // still matches and answers success again.
                    if (p.uuid.equals(r.get("uuid")) && Integer.toString(p.paymentId).equals(r.get("paymentId"))) {
                        p.applied = true;
                        return Response.text("success");
                    }
                }
            }
            return Response.text("fail");
        });
        GameServer.route("/myojiSengoku3Web/pointRecordsInsert.htm", r -> {
            synchronized (Store.class) {
                // Stores a copy of all parameters without checking them and always answers
                // success.
                Store.pointRecords.add(new java.util.LinkedHashMap<>(r.params));
            }
            return Response.text("success");
        });

        // ---- push
        GameServer.route("/mapp/userPushRegist.htm", r -> {
            if (r.get("regId").isEmpty()) {
                return Response.text("fail");
            }
            synchronized (Store.class) {
                // Keyed by regId, so registering the same id again replaces its app name.
                Store.pushRegistrations.put(r.get("regId"), r.get("appName"));
            }
            return Response.text("success");
        });

        // ---- presents: each present once per player
        GameServer.route("/myojiSengoku3Web/presentJSON.htm", r -> {
            List<Object> list = new ArrayList<>();
            // An unknown uuid gets an empty list rather than fail.
            if (Store.user(r.get("uuid")) != null) {
                synchronized (Store.class) {
                    for (Store.Present p : Store.presents) {
                        // A present with a null uuid is for every player, one with a uuid only for
                        // that player; appliedBy hides the ones this player has already taken.
                        if ((p.uuid == null || p.uuid.equals(r.get("uuid"))) && !p.appliedBy.contains(r.get("uuid"))) {
                            list.add(Json.obj("presentId", p.presentId, "message", p.message, "points", p.points, "itemId", p.itemId));
                        }
                    }
                }
            }
            return Response.json(Json.of(list));
        });
        GameServer.route("/myojiSengoku3Web/applyPresent.htm", r -> {
            synchronized (Store.class) {
                for (Store.Present p : Store.presents) {
                    // The && order matters: appliedBy.add runs only after the id, the target
                    // player and the user's existence have been checked, and its boolean result
                    // decides success.
                    if (Integer.toString(p.presentId).equals(r.get("presentId")) && (p.uuid == null || p.uuid.equals(r.get("uuid")))
                            && Store.user(r.get("uuid")) != null && p.appliedBy.add(r.get("uuid"))) {
                        return Response.text("success");
                    }
                }
            }
            return Response.text("fail");
        });

        // ---- information
        GameServer.route("/myojiSengoku3Web/informationListJSON.htm", r -> {
            List<Object> list = new ArrayList<>();
            for (Object[] info : INFORMATION) {
                // contents is left out of the list; informationJSON gives it for one id.
                list.add(Json.obj("informationId", info[0], "title", info[1], "validFrom", info[3]));
            }
            return Response.json(Json.of(list));
        });
        GameServer.route("/myojiSengoku3Web/informationJSON.htm", r -> {
            for (Object[] info : INFORMATION) {
                // Ids are compared as strings, so informationId=1 matches but 01 does not.
                if (info[0].toString().equals(r.get("informationId"))) {
                    return Response.json(Json.of(Json.obj("informationId", info[0], "title", info[1], "contents", info[2], "validFrom", info[3])));
                }
            }
            return Response.text("fail");
        });
        // The list page: each link ends in "/<informationId>", which the app's WebViewClient opens as a dialog.
        GameServer.route("/myojiSengoku3Web/information.htm", r -> {
            StringBuilder body = new StringBuilder("<ul>");
            for (Object[] info : INFORMATION) {
                // The last path segment is the id, which the information/ folder handler below
                // serves.
                body.append("<li><a href=\"https://localhost/myojiSengoku3Web/information/").append(info[0]).append("\">")
                        .append(info[1]).append("</a></li>");
            }
            return Response.html(page("お知らせ", body.append("</ul>").toString()));
        });
        GameServer.folder("/myojiSengoku3Web/information/", r -> {
            for (Object[] info : INFORMATION) {
                // Unknown ids get notFound; contents is HTML and goes into the page as is, while
                // page escapes the title.
                if (info[0].toString().equals(GameServer.rest(r, "/myojiSengoku3Web/information/"))) {
                    return Response.html(page(info[1].toString(), info[2].toString()));
                }
            }
            return Response.notFound();
        });
        // Any image path under this folder gets a placeholder picture.
        GameServer.folder("/myojiSengoku3Web/informationImages/", r -> png(r.path));
    }

    /** The rice charges and the two sets; any other product (such as ad removal) is premium. */
    static boolean isCharge(String productId) {
        // Example: 33213 is a rice charge and 33250 a set; productId must not be null for the
        // final check.
        for (Object[] item : CHARGE_ITEMS) {
            if (item[0].equals(productId)) {
                return true;
            }
        }
        return productId.equals("33250") || productId.equals("33251");
    }

    static boolean bought(String uuid, String productId) {
        synchronized (Store.class) {
            for (Store.Purchase p : Store.purchases) {
                // Putting productId first means a purchase without a productId field simply does
                // not match.
                if (p.uuid.equals(uuid) && productId.equals(p.fields.get("productId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    static int parse(String number) {
        try {
            // Trims first, so " 12 " gives 12; null, empty, non-numeric or out-of-int-range input
            // gives 0.
            return Integer.parseInt(number.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String esc(String text) {
        // & is replaced first so that the entities added after it are not escaped again; single
        // quotes are left as they are.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        // Only the title is escaped; body goes in as given, so callers must escape request text
        // themselves, as the inquiry page does.
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    /** A placeholder picture named after the request path. */
    static Response png(String path) throws Exception {
        // Declared throws Exception, so any failure of GameData.png passes through the handler to
        // GameServer.
        return new Response(200, "image/png", GameData.png(path));
    }
}

// Part of the game server stand-in (see GameServer): the endpoints the app calls.
package gameserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class Endpoints {
    static void register() {
        // Remote flags of the application class: the apps page and the collapsible banner stay off.
        GameServer.route("/android/myojiSengoku3/settings.json", r -> {
            Map<String, Object> flags = new LinkedHashMap<>();
            flags.put("showAppsWebView", false);
            flags.put("showCollapsibleBanner", false);
            return GameServer.Response.json(Json.of(flags));
        });
    }
}

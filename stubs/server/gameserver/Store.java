// Part of the game server stand-in (see GameServer): what the clients sent, kept in memory. Public
// and static so that the tests, which run the server in their own JVM, can read it.
package gameserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {
    /** A registered player (userRegist), with what later requests told about them. */
    public static final class User {
        public int userId;
        public String uuid;
        public String myoji = "";
        public String nickname = "";
        public int country;
        public String ownSex = "0";
        public String ownKind = "1";
        public int officeRank;
        /** The last game status (gameStatusUpdate's parameters) and the one before it. */
        public Map<String, String> status = new LinkedHashMap<>();
        public Map<String, String> previousStatus = new LinkedHashMap<>();
    }

    public static final class Comment {
        public int commentId;
        public int userId;
        public String nickname;
        public String text;
        public long createdDate;
        public String os;
        public String ownSex;
        public String ownKind;
    }

    public static final class Listing {
        public int marketId;
        public String sellerUuid;
        public int itemId;
        public String itemName;
        public String itemText;
        public String itemKind;
        public int price;
        public long created;
        public String buyerUuid;
    }

    public static final class Backup {
        public int userId;
        public String password;
        public byte[] zip;
        public Map<String, String> fields = new LinkedHashMap<>();
    }

    public static final class Purchase {
        public int paymentId;
        public String uuid;
        public Map<String, String> fields = new LinkedHashMap<>();
        public boolean applied;
    }

    public static final class Present {
        public int presentId;
        /** The player it is for, or null for every player. */
        public String uuid;
        public String message;
        public int points;
        public int itemId;
        public final Set<String> appliedBy = new HashSet<>();
    }

    public static final Map<String, User> users = new LinkedHashMap<>();
    public static final List<Comment> comments = new ArrayList<>();
    /** The uuids that like each village, by the village's userId. */
    public static final Map<Integer, Set<String>> likes = new LinkedHashMap<>();
    public static final List<Listing> market = new ArrayList<>();
    public static final Map<Integer, Backup> backups = new LinkedHashMap<>();
    public static final List<Purchase> purchases = new ArrayList<>();
    public static final List<Present> presents = new ArrayList<>();
    public static final List<Map<String, String>> pointRecords = new ArrayList<>();
    public static final List<Map<String, String>> reports = new ArrayList<>();
    /** Push registration ids with the app name they were sent with. */
    public static final Map<String, String> pushRegistrations = new LinkedHashMap<>();
    /** Village pictures by userId, and country map pictures by "userId_area". */
    public static final Map<Integer, byte[]> villageImages = new LinkedHashMap<>();
    public static final Map<String, byte[]> countryImages = new LinkedHashMap<>();

    /** User ids start at 2: 1 is the operator's id, which the board shows in its own style. */
    static int nextUserId = 2;
    static int nextCommentId = 1;
    static int nextMarketId = 1;
    static int nextPaymentId = 1;
    static int nextPresentId = 1;

    public static synchronized User user(String uuid) {
        return uuid == null ? null : users.get(uuid);
    }

    public static synchronized User userById(int userId) {
        for (User u : users.values()) {
            if (u.userId == userId) {
                return u;
            }
        }
        return null;
    }

    /** A present for one player (a market sale) or, with a null uuid, for every player. */
    public static synchronized Present addPresent(String uuid, String message, int points, int itemId) {
        Present p = new Present();
        p.presentId = nextPresentId++;
        p.uuid = uuid;
        p.message = message;
        p.points = points;
        p.itemId = itemId;
        presents.add(p);
        return p;
    }
}

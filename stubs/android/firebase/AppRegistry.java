// Stand-in for Firebase's FirebaseApp: one default app, always there.
package firebase;

import java.util.Collections;
import java.util.List;

public final class AppRegistry {
    private static final AppRegistry DEFAULT = new AppRegistry();

    public static List<AppRegistry> getApps() {
        return Collections.singletonList(DEFAULT);
    }

    public static AppRegistry getDefaultApp() {
        return DEFAULT;
    }
}

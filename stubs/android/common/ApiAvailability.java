// Stand-in for Play services internals (GoogleApiAvailabilityLight), only so the merged dispatcher compiles; nothing in the app reaches it.
package common;

import android.content.Context;

public final class ApiAvailability {
    public static final ApiAvailability INSTANCE = new ApiAvailability();

    public int isAvailable(Context context, int minVersion) {
        return 1;
    }
}

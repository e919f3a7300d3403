// Stand-in for Play services' GoogleApiClient: enqueue(call) runs the location settings check, which
// answers "settings satisfied" (status 0); d(call) (execute) accepts a call and does nothing more.
package app.client;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import locationapi.SettingsResult;

public final class ClientManager {
    public final BasePendingResult enqueue(Object call) {
        return new BasePendingResult(new SettingsResult(new Status(0, null)));
    }

    public final Object d(Object call) {
        return call;
    }
}

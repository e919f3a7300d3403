// Stand-in for Play services' GoogleApiClient.Builder: the lists it fills, and build().
package gmsapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import app.client.ClientManager;

public final class ApiClientBuilder {
    public final ArrayList<ConnectionListener> connectionListeners = new ArrayList<>();
    public final ArrayList<ConnectionFailureListener> failureListeners = new ArrayList<>();
    public final HashMap<ServiceApi, Object> apis = new HashMap<>();
    public final HashSet requiredScopes = new HashSet();
    public final HashSet scopes = new HashSet();

    public ApiClientBuilder(Context context) {
    }

    /**
     * Unlike Play services, where build() throws if no API was added, this stub never throws and
     * ignores the filled lists.
     */
    public final ClientManager build() {
        return new ClientManager();
    }
}

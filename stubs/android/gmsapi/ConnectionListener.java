// Stand-in for Play services' GoogleApiClient.ConnectionCallbacks.
package gmsapi;

import android.os.Bundle;

public interface ConnectionListener {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}

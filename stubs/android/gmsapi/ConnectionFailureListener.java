// Stand-in for Play services' GoogleApiClient.OnConnectionFailedListener.
package gmsapi;

import gmscommon.ConnectionOutcome;

public interface ConnectionFailureListener {
    void onConnectionFailed(ConnectionOutcome result);
}

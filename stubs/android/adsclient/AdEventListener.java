// Stand-in for Google Mobile Ads internals (an ad event listener), only so the merged dispatcher compiles; nothing in the app reaches it.
package adsclient;

import android.os.RemoteException;

public class AdEventListener {
    public void notifyLoadFailed(int code) throws RemoteException {
    }
}

// Stand-in for Google Mobile Ads internals (the search-ads page delegate), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.tasks;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;
import com.google.android.gms.internal.ads.K4_2;

public class AdDelegate {
    public Listener listener;
    public Context context;
    public ClickProcessor clickProcessor;

    public String getBaseUrl() {
        return "";
    }

    public void setAdHeight(int height) {
    }

    public static class Listener {
        public void onAdFailed(Object error) throws RemoteException {
        }

        public void onAdFailedWithCode(int code) throws RemoteException {
        }

        public void onAdResized() throws RemoteException {
        }

        public void onAdClicked() throws RemoteException {
        }

        public void onLeaveApplication() throws RemoteException {
        }
    }

    public static class ClickProcessor {
        public Uri a(Uri uri, Context context, Object view, Object activity) throws K4_2 {
            return uri;
        }
    }
}

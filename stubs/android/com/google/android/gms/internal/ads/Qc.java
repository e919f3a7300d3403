// Stand-in for Google Mobile Ads internals (an ad listener), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public class Qc {
    public void F(int code) throws RemoteException {
    }
}

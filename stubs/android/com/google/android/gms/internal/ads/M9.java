// Stand-in for Google Mobile Ads internals (a completion callback), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;
import java.util.List;

public class M9 {
    public void Q1(List list) throws RemoteException {
    }
}

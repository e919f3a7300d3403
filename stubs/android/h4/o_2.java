// Stand-in for Firebase's RemoteMessage: a is the message bundle, b its data map (built from a by
// the receiver when absent).
package h4;

import android.os.Bundle;

import androidx.collection.ArrayMap;

public final class o_2 {
    public final Bundle a;
    public ArrayMap b;

    public o_2(Bundle bundle) {
        this.a = bundle;
    }
}

// Stand-in for Play services internals (a SafeParcelable creator), only so the merged dispatcher compiles; nothing in the app reaches it.
package creator;

import android.os.Parcel;
import android.os.Parcelable;

public class IndexedCreator implements Parcelable.Creator {
    public IndexedCreator(int kind) {
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return null;
    }

    @Override
    public Object[] newArray(int size) {
        return new Object[size];
    }
}

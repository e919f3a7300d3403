// Stand-in for Play services internals (AbstractSafeParcelable), only so the merged dispatcher compiles; nothing in the app reaches it.
package safeparcel;

import android.os.Parcelable;

public abstract class BaseParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}

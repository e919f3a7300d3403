// Stand-in for Play services internals (SafeParcelWriter), only so the merged dispatcher compiles; nothing in the app reaches it.
package writer;

import android.os.Parcel;

public final class ParcelWriter {
    public static int beginHeader(Parcel parcel, int header) {
        return 0;
    }

    public static void writeString(Parcel parcel, int field, String value) {
    }

    public static void writeFieldHeader(Parcel parcel, int field, int size) {
    }

    public static void finishHeader(Parcel parcel, int header) {
    }
}

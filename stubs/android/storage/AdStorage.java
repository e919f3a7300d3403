// Stand-in for Google Mobile Ads internals (its preferences store), only so the merged dispatcher compiles; nothing in the app reaches it.
package storage;

import android.content.SharedPreferences;

public final class AdStorage {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public int count;
    public Object lock;
}

// Stand-in for Room internals (RoomDatabase), only so the merged dispatcher compiles; nothing in the app reaches it.
package room;

import android.database.Cursor;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import query.RawQuery;
import sqlite.SqliteConnection;

public class LocalDatabase {
    public ReentrantReadWriteLock closeLock;
    public LocalDatabase openHelper;
    public boolean writeAheadLogging;

    public SqliteConnection getConnection() {
        return null;
    }

    public Cursor query(RawQuery query) {
        return null;
    }
}

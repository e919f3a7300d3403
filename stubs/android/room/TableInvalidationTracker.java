// Stand-in for Room internals (InvalidationTracker), only so the merged dispatcher compiles; nothing in the app reaches it.
package room;

import java.util.concurrent.atomic.AtomicBoolean;

import sqlite.SqliteConnection;

public class TableInvalidationTracker {
    public LocalDatabase database;
    public SqliteConnection cleanupStatement;
    public AtomicBoolean pendingRefresh;
    public ObserverMap observerMap;

    public boolean ensureInitialized() {
        return false;
    }

    public static class ObserverMap {
        public collections.EntryIterator iterator() {
            return new collections.EntryIterator();
        }
    }
}

// Stand-in for Room internals (a SupportSQLiteDatabase), only so the merged dispatcher compiles; nothing in the app reaches it.
package sqlite;

public class SqliteConnection {
    public Object database;

    public void beginTransaction() {
    }

    public void setTransactionSuccessful() {
    }

    public void endTransaction() {
    }

    public void execute() {
    }
}

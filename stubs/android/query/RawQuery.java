// Stand-in for Room internals (a SimpleSQLiteQuery), only so the merged dispatcher compiles; nothing in the app reaches it.
package query;

public class RawQuery {
    public RawQuery(String sql, int kind) {
    }
}

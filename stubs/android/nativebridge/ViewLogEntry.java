// Stand-in for maio SDK internals (a view log entry), only so the merged dispatcher compiles; nothing in the app reaches it.
package nativebridge;

import java.util.Date;

public class ViewLogEntry {
    public ViewLogEntry(String viewLogId, boolean skipped, long viewTime, String query, Date date) {
    }
}

// Stand-in for Google Mobile Ads internals (the API 28 helper), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.ui2;

import scheduling.Scheduler;

public class ApiLevel28Helper extends Scheduler {
    public ApiLevel28Helper(int kind) {
        super(kind);
    }
}

// Stand-in for Google Mobile Ads internals (the API 26 helper), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.ui2;

import scheduling.Scheduler;

public class ApiLevel26Helper extends Scheduler {
    public ApiLevel26Helper(int kind) {
        super(kind);
    }
}

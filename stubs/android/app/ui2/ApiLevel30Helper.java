// Stand-in for Google Mobile Ads internals (the API 30 helper), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.ui2;

import scheduling.Scheduler;

public class ApiLevel30Helper extends Scheduler {
    public ApiLevel30Helper(int kind) {
        super(kind);
    }
}

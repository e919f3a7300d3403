// Stand-in for ExoPlayer internals inside the fluct SDK (AnalyticsCollector), only so the merged dispatcher compiles; nothing in the app reaches it.
package j1;

import Y1.A_2;

public class e {
    public A_2 h;
}

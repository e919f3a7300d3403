// Stand-in for Google Mobile Ads internals (an API-level helper), only so the merged dispatcher compiles; nothing in the app reaches it.
package scheduling;

public class Scheduler {
    public Scheduler(int kind) {
    }
}

// Stand-in for Play services internals (a timed wake lock), only so the merged dispatcher compiles; nothing in the app reaches it.
package power;

public class TimedWakeLock {
    public Object lock;
    public String tag;
    public int refCount;

    public boolean isHeld() {
        return false;
    }

    public void releaseTimedOut() {
    }

    public void release() {
    }
}

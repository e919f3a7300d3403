// Stand-in for library internals (a session worker), only so the merged dispatcher compiles; nothing in the app reaches it.
package session;

public class SessionWorker {
    public void process() {
    }
}

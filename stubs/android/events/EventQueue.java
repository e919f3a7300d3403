// Stand-in for Google Mobile Ads internals (a service holder), only so the merged dispatcher compiles; nothing in the app reaches it.
package events;

public final class EventQueue {
    public EventQueue(int kind) {
    }
}

// Stand-in for Play services' ListenerHolder.ListenerKey.
package listeners;

public final class ListenerKey {
    public ListenerKey(Object listener, String type) {
    }
}

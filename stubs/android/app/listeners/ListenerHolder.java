// Stand-in for library internals (a listener holder), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.listeners;

public class ListenerHolder {
    public Object listener;
}

// Stand-in for Room internals (an observer entry), only so the merged dispatcher compiles; nothing in the app reaches it.
package room;

public class TableObserverEntry {
}

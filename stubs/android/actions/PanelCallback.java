// Stand-in for AppCompat internals (a panel's callback), only so the merged dispatcher compiles; nothing in the app reaches it.
package actions;

public class PanelCallback {
}

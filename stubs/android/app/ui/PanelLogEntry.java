// Stand-in for AppCompat internals (a panel's menu state), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.ui;

public class PanelLogEntry {
}

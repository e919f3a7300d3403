// Stand-in for AppCompat internals (a panel's list menu presenter), only so the merged dispatcher compiles; nothing in the app reaches it.
package menus;

public class PanelPresenter {
}

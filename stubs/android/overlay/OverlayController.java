// Stand-in for library internals (an overlay refresher), only so the merged dispatcher compiles; nothing in the app reaches it.
package overlay;

public class OverlayController {
    public void refresh() {
    }
}

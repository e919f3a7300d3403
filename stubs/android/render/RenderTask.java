// Stand-in for library internals (a render task), only so the merged dispatcher compiles; nothing in the app reaches it.
package render;

public class RenderTask {
    public void execute() {
    }
}

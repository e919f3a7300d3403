// Stand-in for AndroidX core internals (a view animator listener), only so the merged dispatcher compiles; nothing in the app reaches it.
package animation;

public abstract class AnimatorListenerBase {
    public abstract void onAnimationFinished();
}

package handlers;

/**
 * The owner of UiTaskRunnable tasks 1 (hawk) and 12 (yabusame): the listener that launched the
 * shot and the launch button whose picture the task restores.
 */
public final class ButtonHolder {
    public final Object holder;
    public final Object button;

    public ButtonHolder(Object holder, Object button) {
        this.holder = holder;
        this.button = button;
    }
}

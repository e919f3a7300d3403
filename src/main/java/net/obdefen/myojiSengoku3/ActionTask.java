/*
 * Callback keyed by an index; onAction switches on 0, 1 and 2, every case does nothing, and any
 * other index does nothing either.
 */
package net.obdefen.myojiSengoku3;

import callback.ActionCallback;

public final class ActionTask implements ActionCallback {
    public final int index;
    public ActionTask(int index) {
        this.index = index;
    }

    @Override
    public final void onAction() {
        switch (index) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
        }
    }

    private final void emptyStepB() {
    }
    private final void emptyStepC() {
    }
    private final void emptyStepD() {
    }
}

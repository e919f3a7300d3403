/*
 * Listens only for the end of an animation: index 0 goes to emptyStepA and index 1 to emptyStepB,
 * both with empty bodies, and any other index does nothing.
 */
package net.obdefen.myojiSengoku3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final int index;

    public AnimatorEndListener(int index) {
        this.index = index;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (index) {
            case 0:
                emptyStepA(animator);
                break;
            case 1:
                emptyStepB(animator);
                break;
        }
    }

    private final void emptyStepA(Animator animator) {
    }

    private final void emptyStepB(Animator animator) {
    }
}

/*
 * Animation-end listener for a shared AdCreative. Mode 0 finishes a hide: it resets translation,
 * hides the container, clears the current animation, runs any deferred action-mode destroy and
 * requests insets. Any other mode only clears the animation and asks the container to lay out
 * again.
 */
package app.ui;
import android.view.View;

import actions.ActionModeCallback;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import animation.AnimatorListenerBase;

import androidx.core.view.ViewCompat;

import compat.ButtonClickListener2;

import java.util.WeakHashMap;

public final class HideAnimationListener extends AnimatorListenerBase {
    public final AdCreative owner;

    public final int mode;

    public HideAnimationListener(AdCreative adCreative, int mode) {
        super();
        this.mode = mode;
        owner = adCreative;
    }

    @Override
    public final void onAnimationFinished() {
        AdCreative adCreative = owner;
        switch (mode) {
            case 0:
                // Content translation is reset only when content animations are on and a content
                // view exists; the container's translation is reset in that same case only.
                if (adCreative.contentAnimations && adCreative.contentView != null) {
                    adCreative.contentView.setTranslationY(0.0f);
                    owner.containerView.setTranslationY(0.0f);
                }

                owner.containerView.setVisibility(View.GONE);
                owner.containerView.setTransitioning(false);
                owner.currentAnimation = null;
                ActionModeCallback callback = owner.deferredDestroyCallback;

                if (callback != null) {
                    // The callback receives the stored mode before both fields are cleared, so
                    // each deferred destroy runs at most once.
                    callback.onDestroyActionMode(adCreative.deferredDestroyMode);
                    owner.deferredDestroyMode = null;
                    owner.deferredDestroyCallback = null;
                }

                ActionBarOverlayLayout actionBarOverlayLayout = owner.overlayLayout;
                // Insets are requested again only when an overlay layout is attached.
                if (actionBarOverlayLayout != null) {
                    WeakHashMap tags = ButtonClickListener2.tags;

                    ViewCompat.requestApplyInsets(actionBarOverlayLayout);
                }

                return;
            default:
                adCreative.currentAnimation = null;
                adCreative.containerView.requestLayout();
        }
    }
}

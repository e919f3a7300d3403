package net.obdefen.myojiSengoku3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.Button;

import handlers.ButtonHolder;

/**
 * 鷹・矢の飛行アニメーション終了時の処理. Mode 2 is the hawk (holder CastleDragListener) and any
 * other mode the yabusame arrow (holder YabusameClickListener): the flown image is hidden and put
 * back at its start, and UiTaskRunnable 1 or 12 then shows it again and unlocks the launch button.
 */
public final class LaunchEndListener extends AnimatorListenerAdapter {
    public final Object holder;
    public final int mode;
    public final Button button;

    public LaunchEndListener(Object holder, int mode, Button button) {
        this.holder = holder;
        this.mode = mode;
        this.button = button;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 2: {
                HawkActivity activity = ((CastleDragListener) holder).activity;
                activity.img.setVisibility(View.INVISIBLE);
                activity.img.setTranslationY(0f);
                activity.handler.post(new UiTaskRunnable(new ButtonHolder(holder, button), 1));
                break;
            }
            default: {
                YabusameActivity activity = ((YabusameClickListener) holder).activity;
                activity.arrowImage.setVisibility(View.INVISIBLE);
                activity.arrowImage.setTranslationY(0f);
                activity.handler.post(new UiTaskRunnable(new ButtonHolder(holder, button), 12));
                break;
            }
        }
    }
}

/*
 * Marks one face on a harvest screen as appeared when its rise animation ends, and kind picks
 * which activity type owns the faces list.
 */
package app.ui.clicks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.Map;

import app.client.TaskRunnable;
import net.obdefen.myojiSengoku3.Harvest2Activity;
import net.obdefen.myojiSengoku3.HarvestActivity;

/**
 * 稲の顔がせり上がる動き (TaskRunnable 11 / 12) の終わりに、その顔を "appear" にして、
 * タッチで取れるようにする。kind 4 は Harvest2Activity、それ以外は HarvestActivity の顔。
 */
public final class AnimationListener extends AnimatorListenerAdapter {
    public final TaskRunnable runnable;
    public final int kind;

    public AnimationListener(TaskRunnable runnable, int kind) {
        this.runnable = runnable;
        this.kind = kind;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // runnable.parameter must be the matching activity and runnable.value an index inside its
        // faces list, or the cast or the get throws.
        switch (this.kind) {
            case 4:
                ((Map) ((Harvest2Activity) this.runnable.parameter).faces.get(this.runnable.value)).put("status", "appear");
                return;
            default:
                ((Map) ((HarvestActivity) this.runnable.parameter).faces.get(this.runnable.value)).put("status", "appear");
                return;
        }
    }
}

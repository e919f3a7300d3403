/*
 * Lets the user slide a launch button along the bottom of the frame and tap it to lock it, all
 * through one gesture listener that holds the activity. Any scroll or fling sets
 * activity.gameFinal. A scroll moves the button under the finger and, while maxTargetText is not
 * "1", moves activity.img along with it. A single tap while maxTargetText is "0" sets it to "1",
 * swaps the button background and animates the image upward, and LaunchEndListener takes over when
 * that animation ends.
 */
package net.obdefen.myojiSengoku3;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.FrameLayout;

public final class CastleDragListener implements GestureDetector.OnGestureListener {
    public final HawkActivity activity;

    public CastleDragListener (HawkActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Returning true from onDown is what makes GestureDetector go on to deliver scroll, fling
        // and tap events for this touch.
        return true;
    }
    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        activity.gameFinal = true;
        return true;
    }
    @Override
    public void onLongPress(MotionEvent event) {
    }
    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        activity.gameFinal = true;
        //ボタンを移動します
        Button castle = activity.findViewById(R.id.btnHawkLauch);
        //背景横幅を取得
        FrameLayout mapFrame = activity.findViewById(R.id.base_frame_layout);
        // Largest allowed left margin is the frame width minus the button width minus 20dp, e.g.
        // 1080 - 150 - 60 = 870 at density 3.
        int maxWidth = mapFrame.getWidth()-castle.getWidth() - (int) (10 * 2 * activity.density);
        // Centres the button on the finger's raw screen X, e.g. rawX 500 with width 150 gives 425;
        // a touch at rawX 30 gives -45, which the check below clamps to 0.
        int moveX = (int) event2.getRawX() - castle.getWidth() / 2;

        if(moveX < 0){
            moveX = 0;
        } else if (moveX > maxWidth){
            moveX = maxWidth;
        }
        FrameLayout.LayoutParams params = new
                FrameLayout.LayoutParams(castle.getWidth(), castle.getWidth());

        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        params.setMargins(moveX, 0, 0, 0);
        castle.setLayoutParams(params);

        //画面ロックがない場合のみ
        if(!activity.maxTargetText.equals("1")){
            //吹き出しを移動
            FrameLayout.LayoutParams hawkParam = new FrameLayout.LayoutParams((int) (120 * activity.density), (int) (91 * activity.density));
            hawkParam.gravity = Gravity.TOP | Gravity.LEFT;
            // Places the centre of the 120dp-wide image 30dp right of the button centre and its
            // top 50dp below the button top. getLeft and getTop still report the last layout pass,
            // not the margin set just above.
            hawkParam.setMargins((int) (30 * activity.density + (castle.getLeft() + castle.getWidth() / 2) - 60 * activity.density) ,(int)(castle.getTop() + 50 * activity.density),0,0);
            activity.img.setLayoutParams(hawkParam);
        }

        return false;
    }
    @Override
    public void onShowPress(MotionEvent event) {
    }
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        //画面ロックが有効ではないことを確認
        if(activity.maxTargetText.equals("0")){
            //画面ロックを有効にする
            activity.maxTargetText = "1";
            Button btnBorder = activity.findViewById(R.id.btnHawkLauch);
            btnBorder.setBackgroundResource(R.drawable.btn_lock);
            //ボーダー領域
            FrameLayout borderLayout = activity.findViewById(R.id.base_frame_layout);
            //吹き出しアニメーション(ボーダー領域の高さ - 吹き出し高さ)だけ上へ移動
            ObjectAnimator hawkAnimationAnimator = ObjectAnimator.ofFloat(activity.img, "translationY", -(float) (borderLayout.getHeight() - activity.img.getHeight()));
            AnimatorSet hawkAnimation = new AnimatorSet();
            hawkAnimation.playTogether(hawkAnimationAnimator);
            hawkAnimation.setDuration(1000);
            // LaunchEndListener receives this listener, 2 and the button, and runs once the 1000
            // ms rise finishes. By then maxTargetText is already "1", so later taps do nothing.
            hawkAnimation.addListener(new LaunchEndListener(this, 2, btnBorder));
            hawkAnimation.start();
        }
        return true;
    }
}

/*
 * A FrameLayout that scrolls its first child in both directions by finger drags. Measuring gives
 * the child its full natural size, and scrollTo clamps every position to the child's bounds. Touch
 * interception lets taps reach children until the finger moves more than 10 pixels. After that the
 * drag turns into scrolling in onTouchEvent.
 */
package net.obdefen.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 縦横どちらにもスクロールできる FrameLayout（地図の入れ物）。子は縦横とも自分の大きさで測り、
 * ドラッグした分だけ scrollTo で動かす。スクロール位置は子の大きさの範囲に収める。
 */
public class BothScrollView extends FrameLayout {
	/**
	 * lastX and lastY hold the previous touch point; each move scrolls by the distance from it,
	 * then moves it on.
	 */
	private float lastX;
	private float lastY;
	/**
	 * Once true, interception keeps returning true, so later events of the gesture go to
	 * onTouchEvent instead of the child.
	 */
	private boolean dragging;

	public BothScrollView(Context context) {
		super(context);
	}

	public BothScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BothScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		// UNSPECIFIED in both axes lets the child take its content size, even when that is larger
		// than this view; the parent's specs are ignored.
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
		// FrameLayout's own measuring calls this variant, so it is routed to the same unbounded
		// measure and margins are ignored.
		measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
	}

	@Override
	public void scrollTo(int x, int y) {
		// ScrollView と同じく、子の大きさの範囲に収める（測る前は 0 に戻る）
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			// With a child 2000 pixels wide in an 800-pixel view, x is kept within 0..1200, so
			// 1500 becomes 1200 and -50 becomes 0; a child narrower than the view always gives 0.
			x = Math.max(0, Math.min(x, child.getWidth() - getWidth()));
			y = Math.max(0, Math.min(y, child.getHeight() - getHeight()));
		}
		super.scrollTo(x, y);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = ev.getX();
				lastY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// 指が少し動いたらドラッグとみなし、子のタップを取り上げる
				if (Math.abs(ev.getX() - lastX) > 10 || Math.abs(ev.getY() - lastY) > 10) {
					dragging = true;
				}
				break;
			default:
				break;
		}
		// Android sends the child a cancel once this returns true, so a drag never ends as a tap
		// on a child.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = ev.getX();
				lastY = ev.getY();
				// Claiming the down event keeps the gesture here when no child took it, so the
				// following moves arrive.
				return true;
			case MotionEvent.ACTION_MOVE:
				// The delta is reversed so the content follows the finger: moving from x 100 to x
				// 130 scrolls by -30.
				scrollTo(getScrollX() + (int) (lastX - ev.getX()), getScrollY() + (int) (lastY - ev.getY()));
				lastX = ev.getX();
				lastY = ev.getY();
				return true;
			default:
				// Up, cancel and any other action end the drag, so the next gesture starts with
				// interception off.
				dragging = false;
				return true;
		}
	}
}

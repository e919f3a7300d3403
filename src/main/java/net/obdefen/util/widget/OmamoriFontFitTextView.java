/*
 * Shrinks a TextView's font until its text fits the inner width and one line's height. The size
 * from the layout is the ceiling. Each layout pass and text change recomputes from that ceiling,
 * so shorter text can grow back.
 */
package net.obdefen.util.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 御守の名字表示用 TextView。文字列が幅と高さに収まるまで文字の大きさを縮める
 * （レイアウトで指定した大きさが上限）。
 */
public class OmamoriFontFitTextView extends TextView {
	/**
	 * Read once in the constructor from the layout's text size in pixels, before any shrinking
	 * changes getTextSize.
	 */
	private float maxTextSize;

	public OmamoriFontFitTextView(Context context) {
		this(context, null);
	}

	public OmamoriFontFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The size can only be computed once the view has a size; earlier text changes return
		// early because the width is still 0.
		fitText();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		fitText();
	}

	// 幅と高さに収まる大きさまで 1px ずつ縮める
	private void fitText() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (width <= 0 || height <= 0 || maxTextSize <= 0) {
			return;
		}
		String text = getText().toString();
		// A copy of the paint is used, so trying sizes leaves the view's own paint alone until the
		// final setTextSize.
		Paint paint = new Paint(getPaint());
		float size = maxTextSize;
		paint.setTextSize(size);
		// Steps down by one pixel: with a ceiling of 40 and text that first fits at 33, this loops
		// 7 times. At 1 it stops even if the text still overflows.
		while (size > 1 && (paint.measureText(text) > width || paint.descent() - paint.ascent() > height)) {
			size -= 1;
			paint.setTextSize(size);
		}
		// setTextSize requests a new layout, which calls fitText again; skipping an unchanged size
		// ends that cycle.
		if (size != getTextSize()) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}

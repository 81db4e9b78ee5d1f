/*
 * Clips the image drawing to a rounded rectangle that covers the whole view. The clip is rebuilt
 * on every draw, so it follows size changes.
 */
package com.gallenia.dhroster.ui.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角显示的 ImageView（半径 4dp）
 */
public class RoundCornerImageView extends ImageView {

	private final Path clip = new Path();
	private final RectF rect = new RectF();

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 4dp in pixels, for example 12px at density 3.
		float radius = 4 * getResources().getDisplayMetrics().density;
		rect.set(0, 0, getWidth(), getHeight());
		clip.reset();
		clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// The clip has to be in place before super.onDraw so the image is drawn through it.
		canvas.clipPath(clip);
		super.onDraw(canvas);
	}
}

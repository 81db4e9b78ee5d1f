/*
 * Draws each page-indicator dot by reusing one oval GradientDrawable, which it recolours and
 * repositions on every call.
 */
package com.gallenia.dhroster.ui.activity.guide.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;

import com.cleveroad.slidingtutorial.Renderer;

/**
 * 引导页的页码指示：每页一个圆点，颜色取指示器给的画笔颜色（当前页为选中色）
 */
public class DrawableRenderer implements Renderer {

	private final GradientDrawable dot = new GradientDrawable();

	private DrawableRenderer() {
		dot.setShape(GradientDrawable.OVAL);
	}

	public static DrawableRenderer create(Context context) {
		return new DrawableRenderer();
	}

	@Override
	public void draw(Canvas canvas, RectF elementBounds, Paint paint, boolean isActive) {
		// Colour and bounds are reset before each draw because all dots share this one drawable.
		// Bounds are rounded to whole pixels, e.g. a left edge of 10.6 becomes 11.
		dot.setColor(paint.getColor());
		dot.setBounds(Math.round(elementBounds.left), Math.round(elementBounds.top),
				Math.round(elementBounds.right), Math.round(elementBounds.bottom));
		dot.draw(canvas);
	}
}

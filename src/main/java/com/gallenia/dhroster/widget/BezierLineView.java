/*
 * Draws one white dashed quadratic curve between two points given in the view's own pixel
 * coordinates. The path is built once in the constructor and onDraw only strokes it, so different
 * endpoints need a new view.
 */
package com.gallenia.dhroster.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * 录音时从录音按钮指向取消按钮的虚线弧线（两端坐标由调用方给出）
 */
public class BezierLineView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public BezierLineView(Context context, int startX, int startY, int endX, int endY) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		// The stroke is 3dp converted to pixels, for example 9 px at density 3.
		paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
		paint.setPathEffect(new DashPathEffect(new float[] { 12, 12 }, 0));
		// Example: from (100,500) to (300,500) the control point is (200, 500 - 200/2) =
		// (200,400), so the curve peaks above both ends.
		path.moveTo(startX, startY);
		// 控制点取两端中间偏上，画成向上拱的弧
		path.quadTo((startX + endX) / 2f, Math.min(startY, endY) - Math.abs(endX - startX) / 2f,
				endX, endY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}
}

/*
 * Shows a bitmap under a dimmed overlay with a square crop frame. One shared Matrix maps the
 * bitmap into the view; fitToFrame resets it, and then one-finger drags and pinch scaling change
 * it. clip() draws the bitmap through that same matrix onto a canvas the size of the frame, so the
 * result matches what the user sees inside the frame. fitToFrame does nothing until a bitmap is
 * set and the view has a size, so whichever of setImageBitmap and onSizeChanged runs second does
 * the fit.
 */
package com.gallenia.dhroster.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * 头像裁剪：显示图片，用户拖动、双指缩放，把图片摆进中间的正方形框，clip() 取出框内的图
 */
public class ClipImageLayout extends View {

	/**
	 * Maps bitmap pixels to view pixels. onDraw and clip() both use it.
	 */
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Rect frame = new Rect();
	private final ScaleGestureDetector scaleDetector;
	private Bitmap bitmap;
	/**
	 * The last touch position, used to turn each move event into a translation delta.
	 */
	private float lastX, lastY;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// Scales about the midpoint of the fingers, so the spot under them stays
						// in place. No minimum or maximum scale is applied.
						matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
								detector.getFocusX(), detector.getFocusY());
						invalidate();
						return true;
					}
				});
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		fitToFrame();
		invalidate();
	}

	/** 返回正方形框里的图片，边长为框的像素大小 */
	public Bitmap clip() {
		Bitmap result = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		// Shifting by the frame's top-left corner puts the view point (frame.left, frame.top) at
		// the result's origin (0,0).
		canvas.translate(-frame.left, -frame.top);
		canvas.drawBitmap(bitmap, matrix, paint);
		return result;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The frame side is the width minus a 20dp margin on each side; width 1080 at density 3
		// gives 1080 - 120 = 960. Height is not used.
		int side = w - 2 * (int) (20 * getResources().getDisplayMetrics().density);
		// Centers the square: with w=1080, h=1920 and side 960, the frame is (60, 480, 1020,
		// 1440).
		frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
		fitToFrame();
	}

	/** 让图片正好盖住框并居中 */
	private void fitToFrame() {
		if (bitmap == null || frame.isEmpty()) {
			return;
		}
		// Takes the larger ratio so the bitmap covers the frame on both axes. A 2000x1000 bitmap
		// in a 960x960 frame gives max(0.48, 0.96) = 0.96, so the bitmap becomes 1920x960 and its
		// width spills past the frame.
		float scale = Math.max((float) frame.width() / bitmap.getWidth(),
				(float) frame.height() / bitmap.getHeight());
		matrix.setScale(scale, scale);
		// Then moves the scaled bitmap so its center sits on the frame's center.
		matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2,
				frame.centerY() - bitmap.getHeight() * scale / 2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event first, so its pinch state is current before the drag
		// logic checks isInProgress.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Drags only with a single finger and no pinch in progress, so a two-finger gesture
			// does not also pan the image.
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				invalidate();
			}
			// Updated even when no drag was applied, so the first drag after a pinch starts from
			// the current finger position instead of jumping.
			lastX = event.getX();
			lastY = event.getY();
			break;
		default:
			break;
		}
		// Always consumes the event, so the rest of the gesture keeps arriving here.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, matrix, paint);
		}
		// 框外半透明遮罩，框线白色
		Paint shade = new Paint();
		shade.setColor(0xaa000000);
		// Four rectangles dim the areas above, below, left and right of the frame, which leaves
		// the frame itself undimmed.
		canvas.drawRect(0, 0, getWidth(), frame.top, shade);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shade);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shade);
		shade.setColor(Color.WHITE);
		shade.setStyle(Paint.Style.STROKE);
		shade.setStrokeWidth(2);
		canvas.drawRect(frame, shade);
	}
}

/*
 * An ImageView that pinch-zooms by changing its own scaleX and scaleY, held between 1 and 3. When
 * a second finger appears, the current press is cancelled in the superclass and the rest of the
 * gesture is consumed, so lifting the fingers does not count as a click. The next ACTION_DOWN
 * clears the flag for a new gesture.
 */
package com.gallenia.dhroster.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放（1 到 3 倍）的 ImageView，单击仍走 OnClickListener
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 3f;

	private final ScaleGestureDetector scaleDetector;
	private boolean scaling;

	public TouchImageView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// Multiplies the current scale by the gesture factor and then clamps it;
						// at 2.5 with factor 1.4, the result 3.5 becomes 3.
						float scale = Math.max(1f,
								Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
						setScaleX(scale);
						setScaleY(scale);
						return true;
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			scaling = false;
		}
		if (!scaling && event.getPointerCount() > 1) {
			// 开始缩放：取消这次按下，抬起时不算单击
			scaling = true;
			// Stops the parent, such as a pager, from taking over the touch stream during the
			// pinch.
			getParent().requestDisallowInterceptTouchEvent(true);
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		// While scaling, events are consumed here and never reach the superclass.
		return scaling || super.onTouchEvent(event);
	}
}

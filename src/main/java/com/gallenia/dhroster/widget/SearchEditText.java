/*
 * Uses a clear icon as the right compound drawable, which the caller shows or hides. While the
 * icon is shown, a touch released over the right padding area empties the text.
 */
package com.gallenia.dhroster.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除图标的输入框：setClearIconVisible 显示或隐藏右侧的清除图标，点图标清空内容
 */
public class SearchEditText extends EditText {

	private final Drawable clearIcon;

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// The icon is sized to the text size, so 42 px text gives a 42x42 icon. Bounds are needed
		// because setCompoundDrawables uses them exactly as given.
		clearIcon.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
	}

	public void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		// Keeps the left, top and bottom drawables and swaps only the right one.
		setCompoundDrawables(d[0], d[1], visible ? clearIcon : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit area is everything to the right of width minus total right padding, which covers
		// the icon and its padding. The event still goes on to the superclass afterwards.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}
}

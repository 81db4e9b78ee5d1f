/*
 * Measures the list with an AT_MOST height too large to limit it. The list therefore reports the
 * full height of every row, and the enclosing scrolling container scrolls instead.
 */
package com.gallenia.dhroster.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不自己滚动的 ListView：高度撑开到全部内容，用于嵌在可滚动的页面里
 */
public class NoScrollListView extends ListView {

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift by two keeps the size inside the 30 bits below the two mode bits of a measure
		// spec.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

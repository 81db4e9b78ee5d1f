/*
 * Extends ScrollView so that one outside listener hears every scroll position change, receiving
 * the view itself plus the new and old offsets in pixels.
 */
package com.gallenia.dhroster.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听滚动位置的 ScrollView
 */
public class CanListenerScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
	}

	/**
	 * Holds at most one listener. Setting a new one replaces the old one, and null turns reporting
	 * off.
	 */
	private OnScrollChangedListener onScrollChangedListener;

	public CanListenerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		onScrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass runs first, so the ScrollView's own handling is done before the listener
		// sees the new offsets.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedListener != null) {
			onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}

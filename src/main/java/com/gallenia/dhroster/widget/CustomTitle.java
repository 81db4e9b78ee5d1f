/*
 * Wraps a title TextView and a right-side view that the caller supplies. It only sets the title
 * text and hands back the right view, and keeps no other state.
 */
package com.gallenia.dhroster.widget;

import android.view.View;
import android.widget.TextView;

/**
 * 页面标题栏：居中的标题文字和右侧按钮（刷新动画挂在右侧按钮上），
 * 由页面在 setCustomTitle() 里用自己布局中的控件创建
 */
public class CustomTitle {

	private final TextView center;
	private final View right;

	public CustomTitle(TextView center, View right) {
		this.center = center;
		this.right = right;
	}

	public void setCenterText(String text) {
		center.setText(text);
	}

	public View getRight() {
		return right;
	}
}

/*
 * Adds no behaviour to ImageView and declares only the two-argument constructor that layout
 * inflation uses.
 */
package com.gallenia.dhroster.ui.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 列表行里的图片控件（RosterHolder 的字段类型）
 */
public class SmartImageView extends ImageView {

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

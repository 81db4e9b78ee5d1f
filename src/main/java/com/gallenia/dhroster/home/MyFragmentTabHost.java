/*
 * FragmentTabHost subclass with only the (Context, AttributeSet) constructor, the one used when
 * inflating it from layout XML.
 */
package com.gallenia.dhroster.home;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 首页底部标签栏（activity_main 中的 R.id.tabhost）
 */
public class MyFragmentTabHost extends FragmentTabHost {

	public MyFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

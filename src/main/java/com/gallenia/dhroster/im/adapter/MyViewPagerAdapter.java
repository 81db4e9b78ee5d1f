/*
 * PagerAdapter over a fixed list of prebuilt views. instantiateItem attaches the view at a
 * position and returns that view as the page key, isViewFromObject matches by identity, and
 * destroyItem detaches it. Views are reused, not recreated, when a page scrolls back into range.
 */
package com.gallenia.dhroster.im.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 分页显示一组现成的页面（如礼物面板、表情面板的每一页网格）。
 * 页面由调用方事先建好，这里只负责挂上和取下。
 */
public class MyViewPagerAdapter extends PagerAdapter {
	private List<? extends View> views;

	public MyViewPagerAdapter(Context context, List<? extends View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can have only one parent; the pager detaches it in destroyItem before it is added
		// again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

/*
 * Enumerates four tabs, each pairing a position with a title string resource, an icon drawable
 * resource and the class to show for that tab.
 */
package com.gallenia.dhroster.home;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.ui.activity.active.LearnLessionForActivity;
import com.gallenia.dhroster.ui.activity.active.PurchasedFragment;
import com.gallenia.dhroster.ui.activity.active.RosterFragmentForActivity;
import com.gallenia.dhroster.ui.activity.myself.RosterFragmentUserInfo;

/**
 * 首页底部的四个标签，顺序即标签位置
 */
public enum BottomTab {

	DYMANIC(0, R.string.main_tab_name_home, R.drawable.tab_icon_home, RosterFragmentForActivity.class),

	GROUP(1, R.string.main_tab_name_class, R.drawable.tab_icon_class, LearnLessionForActivity.class),

	MESSAGE(2, R.string.main_tab_name_purchased, R.drawable.tab_icon_purchased, PurchasedFragment.class),

	ME(3, R.string.main_tab_name_me, R.drawable.tab_icon_me, RosterFragmentUserInfo.class);

	/**
	 * Stored apart from ordinal(), so reordering the constants would not change it. Each index
	 * currently equals its constant's ordinal, 0 through 3.
	 */
	private final int index;
	/**
	 * resName and resIcon hold R resource ids, not text or images, and must be resolved through
	 * Resources before display.
	 */
	private final int resName;
	private final int resIcon;
	private final Class<?> clz;

	BottomTab(int index, int resName, int resIcon, Class<?> clz) {
		this.index = index;
		this.resName = resName;
		this.resIcon = resIcon;
		this.clz = clz;
	}

	public int getIndex() {
		return index;
	}

	public int getResName() {
		return resName;
	}

	public int getResIcon() {
		return resIcon;
	}

	public Class<?> getClz() {
		return clz;
	}
}

/*
 * Callbacks for showing, hiding and refreshing the header, showing or hiding the footer, and
 * recording the last refresh time.
 */
package com.gallenia.dhroster.ui.util;

/**
 * 可下拉刷新、上拉加载的列表：RosterListAdapter 通过它控制头部和底部
 */
public interface OnTouchListListener {

	void headerShow();

	void headerHiden();

	void headerRefresh();

	void footerShow();

	void showFooterView();

	void hideFooterView();

	void setLastRefresh(long time);
}

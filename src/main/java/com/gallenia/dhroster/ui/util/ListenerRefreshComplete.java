package com.gallenia.dhroster.ui.util;

/**
 * 列表刷新完成的监听（RosterListAdapter.setOnCompleteListener 保存它）
 */
public interface ListenerRefreshComplete {
}

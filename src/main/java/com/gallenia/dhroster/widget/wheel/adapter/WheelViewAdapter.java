package com.gallenia.dhroster.widget.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的视图适配器
 * Wheel adapter interface
 */
public interface WheelViewAdapter {

    /**
     * 返回项目数量
     * Returns items count
     * @return the items count
     */
    int getItemsCount();
    
    /**
     * 获取一项的视图
     * Returns view at specified position
     * @param index the item index
     * @param convertView the old view to reuse if possible
     * @param parent the parent view that this view will eventually be attached to
     * @return the wheel item View
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 返回一个EmptyView
     * Returns view for empty item.
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item View
     */
    View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * 注册数据回调
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册数据回调
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}

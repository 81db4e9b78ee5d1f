package com.gallenia.dhroster.widget.wheel;

/**
 * 当前项点击监听
 * Interface that occurs when you click the current item.
 *
 */
public interface OnWheelClickedListener {
    /**
     * WheelView的点击回调
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}

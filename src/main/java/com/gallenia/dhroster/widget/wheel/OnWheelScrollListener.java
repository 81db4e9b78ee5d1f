package com.gallenia.dhroster.widget.wheel;

/**
 * Wheel scrolled listener interface.
 * 滚轮的完成监听。
 *
 */
public interface OnWheelScrollListener {
   /**
    * 滚动开始的回调
    * Callback method to be invoked when scrolling started.
    * @param wheel the wheel view whose state has changed.
    */
   void onScrollingStarted(WheelView wheel);
   
   /**
    * 滚动完成的回调
    * Callback method to be invoked when scrolling ended.
    * @param wheel the wheel view whose state has changed.
    */
   void onScrollingFinished(WheelView wheel);
}

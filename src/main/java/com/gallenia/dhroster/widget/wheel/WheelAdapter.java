package com.gallenia.dhroster.widget.wheel;

/**
 * 通过滚轮来使用一个 View 的适配器
 * Wheel adapter.
 */
@Deprecated
public interface WheelAdapter {
    
    /** 返回项目数量 
     * Returns items count */
    int getItemsCount();
    
    /**
     * 返回指定索引项
     * Returns wheel item by index 
     * @param index the item index
     * @return the wheel item text or null
     * 
     */
    String getItem(int index);
    
    /**
     * 返回的项目内容的最大长度。如果你想要使用一些字符的左和右填充项目的返回值核定。
     * Returns maximum length of text item 
     * Use it if you want to make each item have the same length
     * by filling each item with some chars on the left and right.
     * @return the maximum length of item
     */
    int getMaximumLength();
}

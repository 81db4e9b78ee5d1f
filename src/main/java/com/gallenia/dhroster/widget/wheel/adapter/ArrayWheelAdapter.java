package com.gallenia.dhroster.widget.wheel.adapter;

import android.content.Context;

/**
 * 使用数组的迷你适配器
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    
    // 条目
    // items
    private T items[];

    /**
     * 构造函数
     * Constructor
     */
    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        
        //设置要显示的项目
        //Set up content
        this.items = items;
    }
    
    @Override
    public CharSequence getItemText(int index) {
        // An index outside 0..length-1 yields null instead of throwing. For example, index 5 on a
        // 5-item array returns null.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            // CharSequence items are returned as they are, so styled text keeps its spans. Other
            // types are shown through toString().
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    /**
     * Constructor with custom item layout and text view resources
     */
    public ArrayWheelAdapter(Context context, T items[], int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
        this.items = items;
    }
}

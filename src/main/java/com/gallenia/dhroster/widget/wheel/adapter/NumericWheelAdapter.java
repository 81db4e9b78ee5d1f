/*
 * Maps row index i to the integer minValue + i followed by the suffix, and reports maxValue -
 * minValue + 1 rows. For example, 2000 to 2030 with suffix "年" gives 31 rows, with row 5 reading
 * "2005年".
 */
package com.gallenia.dhroster.widget.wheel.adapter;

import android.content.Context;

/**
 * 数字滚轮适配器：minValue 到 maxValue 的整数，可加单位后缀（如“年”）
 * Numeric wheel adapter with an optional suffix
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    /**
     * Empty, so there is no suffix until setTextType is called.
     */
    private String textType = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue, int itemResource,
            int itemTextResource) {
        super(context, itemResource, itemTextResource);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /** 每项文字后面加的单位 */
    public void setTextType(String textType) {
        this.textType = textType;
    }

    @Override
    public CharSequence getItemText(int index) {
        return (minValue + index) + textType;
    }

    @Override
    public int getItemsCount() {
        // If maxValue is below minValue this is zero or less, so setCurrentItem accepts no index
        // and every row is built blank.
        return maxValue - minValue + 1;
    }
}

/*
 * Immutable page description with public final fields. The Bundle is stored by reference, so
 * changes made to it elsewhere stay visible here.
 */
package com.gallenia.dhroster.home;

import android.os.Bundle;

/**
 * AdapterViewPager 的一页：标题、标签、Fragment 类与参数
 */
public final class ViewPageInfo {

    public final String title;
    public final String tag;
    public final Class<?> clss;
    public final Bundle args;

    public ViewPageInfo(String title, String tag, Class<?> clss, Bundle args) {
        this.title = title;
        this.tag = tag;
        this.clss = clss;
        this.args = args;
    }
}

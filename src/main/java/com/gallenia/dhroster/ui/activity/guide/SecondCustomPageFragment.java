/*
 * The tutorial page that the provider creates for positions equal to 1 modulo four; it inflates
 * fragment_page_second, and its empty transform array means no elements move while paging.
 */
package com.gallenia.dhroster.ui.activity.guide;

import android.support.annotation.NonNull;

import com.gallenia.dhroster.R;
import com.cleveroad.slidingtutorial.PageFragment;
import com.cleveroad.slidingtutorial.TransformItem;

public class SecondCustomPageFragment extends PageFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_page_second;
    }

    @NonNull
    @Override
    protected TransformItem[] getTransformItems() {
        return new TransformItem[0];
    }

}

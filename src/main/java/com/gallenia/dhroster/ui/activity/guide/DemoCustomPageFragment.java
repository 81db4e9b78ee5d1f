/*
 * A tutorial page with layout resource 0 and no transform items. The provider in
 * CustomTutorialFragment never creates it, unlike the four numbered pages.
 */
package com.gallenia.dhroster.ui.activity.guide;

import android.support.annotation.NonNull;

import com.cleveroad.slidingtutorial.PageFragment;
import com.cleveroad.slidingtutorial.TransformItem;

public class DemoCustomPageFragment extends PageFragment {

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @NonNull
    @Override
    protected TransformItem[] getTransformItems() {
        return new TransformItem[0];
    }
}

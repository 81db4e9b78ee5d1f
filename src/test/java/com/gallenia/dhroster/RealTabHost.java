package com.gallenia.dhroster;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost run under Robolectric: its default shadow keeps tabs in a list of its own
 * and never puts their indicators into the TabWidget, where the app looks them up.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The tab specs' own indicator and content, which the default shadow keeps aside. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}

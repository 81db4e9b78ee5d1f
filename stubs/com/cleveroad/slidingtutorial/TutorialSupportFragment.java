// Stand-in for the sliding tutorial library (com.cleveroad.slidingtutorial, a fork with left/right buttons):
// only its constant is used: the position reported for the empty page after the last one. This
// stand-in adds no empty page, so that position never comes.
package com.cleveroad.slidingtutorial;

public final class TutorialSupportFragment {

    public static final int EMPTY_FRAGMENT_POSITION = -1;

    private TutorialSupportFragment() {
    }
}

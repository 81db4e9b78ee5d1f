// Stand-in for the sliding tutorial library (com.cleveroad.slidingtutorial, a fork with left/right buttons):
// told the position of each page the pager settles on.
package com.cleveroad.slidingtutorial;

public interface OnTutorialPageChangeListener {

    void onPageChanged(int position);
}

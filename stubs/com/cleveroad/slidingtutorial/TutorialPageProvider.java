// Stand-in for the sliding tutorial library (com.cleveroad.slidingtutorial, a fork with left/right buttons):
// makes the page for a position.
package com.cleveroad.slidingtutorial;

import android.support.annotation.NonNull;

public interface TutorialPageProvider<T> {

    @NonNull
    T providePage(int position);
}

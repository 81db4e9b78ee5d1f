/*
 * Builds a 250 ms automatic transition that runs the caller's listener. The private constructor
 * means this class is only used through its static factory, which returns a plain AutoTransition
 * rather than an instance of this class.
 */
package com.gallenia.dhroster.ui.activity.search.transition;

import android.transition.AutoTransition;
import android.transition.Transition;

public class FadeOutTransition extends AutoTransition {
    private static final int FADE_OUT_DURATION = 250;

    private FadeOutTransition() {
    }

    public static Transition withAction(Transition.TransitionListener finishingAction) {
        Transition transition = new AutoTransition();
        transition.setDuration(FADE_OUT_DURATION);
        transition.addListener(finishingAction);
        return transition;
    }

}

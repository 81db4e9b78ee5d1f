// Stand-in for the sliding tutorial library (com.cleveroad.slidingtutorial, a fork with left/right buttons):
// what the tutorial shows (page count, pages, page colours, indicator) and its button listeners.
package com.cleveroad.slidingtutorial;

import android.app.Fragment;
import android.view.View;

public final class TutorialOptions {

    final int[] pagesColors;
    final int pagesCount;
    final IndicatorOptions indicatorOptions;
    final TutorialPageProvider<Fragment> pageProvider;
    final View.OnClickListener onSkipClickListener;
    final View.OnClickListener onLeftClickListener;
    final View.OnClickListener onRightClickListener;

    private TutorialOptions(Builder b) {
        pagesColors = b.pagesColors;
        pagesCount = b.pagesCount;
        indicatorOptions = b.indicatorOptions;
        pageProvider = b.pageProvider;
        onSkipClickListener = b.onSkipClickListener;
        onLeftClickListener = b.onLeftClickListener;
        onRightClickListener = b.onRightClickListener;
    }

    public static final class Builder {
        private int[] pagesColors;
        private int pagesCount;
        private IndicatorOptions indicatorOptions;
        private TutorialPageProvider<Fragment> pageProvider;
        private View.OnClickListener onSkipClickListener;
        private View.OnClickListener onLeftClickListener;
        private View.OnClickListener onRightClickListener;

        Builder() {
        }

        /** One background colour per page, or null to leave the background alone. */
        public Builder setPagesColors(int[] pagesColors) {
            this.pagesColors = pagesColors;
            return this;
        }

        public Builder setPagesCount(int pagesCount) {
            this.pagesCount = pagesCount;
            return this;
        }

        public Builder setIndicatorOptions(IndicatorOptions indicatorOptions) {
            this.indicatorOptions = indicatorOptions;
            return this;
        }

        public Builder setTutorialPageProvider(TutorialPageProvider<Fragment> pageProvider) {
            this.pageProvider = pageProvider;
            return this;
        }

        public Builder setOnSkipClickListener(View.OnClickListener listener) {
            onSkipClickListener = listener;
            return this;
        }

        public Builder setOnLeftClickListener(View.OnClickListener listener) {
            onLeftClickListener = listener;
            return this;
        }

        public Builder setOnRightClickListener(View.OnClickListener listener) {
            onRightClickListener = listener;
            return this;
        }

        public TutorialOptions build() {
            return new TutorialOptions(this);
        }
    }
}

// Stand-in for the sliding tutorial library (com.cleveroad.slidingtutorial, a fork with left/right buttons):
// size, spacing, colours and renderer of the page indicator.
package com.cleveroad.slidingtutorial;

import android.content.Context;

public final class IndicatorOptions {

    final int elementSize;
    final int elementSpacing;
    final int elementColor;
    final int selectedElementColor;
    final Renderer renderer;

    private IndicatorOptions(Builder b) {
        elementSize = b.elementSize;
        elementSpacing = b.elementSpacing;
        elementColor = b.elementColor;
        selectedElementColor = b.selectedElementColor;
        renderer = b.renderer;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private int elementSize;
        private int elementSpacing;
        private int elementColor;
        private int selectedElementColor;
        private Renderer renderer;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setElementSizeRes(int dimenRes) {
            elementSize = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setElementSpacingRes(int dimenRes) {
            elementSpacing = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setElementColorRes(int colorRes) {
            elementColor = context.getColor(colorRes);
            return this;
        }

        public Builder setSelectedElementColor(int color) {
            selectedElementColor = color;
            return this;
        }

        public Builder setRenderer(Renderer renderer) {
            this.renderer = renderer;
            return this;
        }

        public IndicatorOptions build() {
            return new IndicatorOptions(this);
        }
    }
}

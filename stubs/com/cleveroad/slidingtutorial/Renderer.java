// Stand-in for the sliding tutorial library (com.cleveroad.slidingtutorial, a fork with left/right buttons):
// draws one element of the page indicator.
package com.cleveroad.slidingtutorial;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public interface Renderer {

    void draw(Canvas canvas, RectF elementBounds, Paint paint, boolean isActive);
}

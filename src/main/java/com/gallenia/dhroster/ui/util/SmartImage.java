/*
 * A contract for objects that can produce a Bitmap from a Context.
 */
package com.gallenia.dhroster.ui.util;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {

	Bitmap getBitmap(Context context);

}

// Stand-in for the Umeng share SDK's UMImage (com.umeng.socialize): the picture of a share (a url,
// a drawable or a bitmap). Nothing is shared here, so it keeps nothing.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}

/*
 * Holds shared photo constants (request codes, head/cover kinds, image directory) and two mutable
 * static fields that any class in the app can read or change.
 */
package com.gallenia.dhroster.qav;

import android.net.Uri;

public class ImageConstant
{
    public static final int HEAD = 2;
    public static final int COVER = 1;
    public static final int TAKE_PHOTO = 11;
    public static final int CROP_PHOTO = 12;
    public static final int SELECT_PHOTO = 13;
    public static final String ROOT_DIR = "/sdcard/Image/";
    public static int PhotoClassflag;
    public static Uri imageuri = null;
}

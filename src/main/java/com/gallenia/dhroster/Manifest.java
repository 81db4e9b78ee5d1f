/*
 * Holds the app's custom push-message permission name as one string constant.
 */
package com.gallenia.dhroster;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.gallenia.dhroster.permission.JPUSH_MESSAGE";
    }
}

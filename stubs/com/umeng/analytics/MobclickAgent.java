// Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics): nothing is reported.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void setDebugMode(boolean debug) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

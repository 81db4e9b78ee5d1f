// Stand-in for the MagicWindow SDK's Session (com.zxinsight): session statistics; nothing is
// reported.
package com.zxinsight;

import android.content.Context;

public class Session {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

// Stand-in for the Baidu auto-update SDK's BDAutoUpdateSDK (com.baidu.autoupdatesdk). The update
// service is not reachable here: a check finds no update (onNoUpdateFound, then onCheckComplete,
// on the main thread).
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAutoUpdateSDK {

    public static void uiUpdateAction(Context context, final UICheckUpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onNoUpdateFound();
                callback.onCheckComplete();
            }
        });
    }
}

// Stand-in for the JPush SDK's CustomPushNotificationBuilder (cn.jpush.android.api): the layout of
// push notifications. No push arrives here, so it only keeps what it is given.
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {

    public int layoutIconDrawable;
    public String developerArg0;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
    }
}

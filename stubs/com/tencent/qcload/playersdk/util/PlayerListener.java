// Stand-in for the Tencent cloud player SDK's PlayerListener (com.tencent.qcload.playersdk): told of
// errors and of each new VideoRootFrame status.
package com.tencent.qcload.playersdk.util;

public interface PlayerListener {

    void onError(Exception error);

    void onStateChanged(int state);
}

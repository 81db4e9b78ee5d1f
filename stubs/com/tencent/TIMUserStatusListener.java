// Stands in for the Tencent IM SDK class TIMUserStatusListener (in-process replacement).
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();
}

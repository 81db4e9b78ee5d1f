// Stands in for the Tencent IM SDK class TIMCallBack (in-process replacement).
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}

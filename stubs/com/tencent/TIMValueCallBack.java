// Stands in for the Tencent IM SDK class TIMValueCallBack (in-process replacement).
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}

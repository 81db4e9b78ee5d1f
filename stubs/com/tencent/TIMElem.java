// Stands in for the Tencent IM SDK class TIMElem (in-process replacement).
package com.tencent;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}

// Stands in for the Tencent IM SDK class TIMGroupAddOpt (in-process replacement).
package com.tencent;

public enum TIMGroupAddOpt { }

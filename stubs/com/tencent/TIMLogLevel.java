// Stands in for the Tencent IM SDK class TIMLogLevel (in-process replacement).
package com.tencent;

public enum TIMLogLevel { }

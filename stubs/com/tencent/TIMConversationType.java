// Stands in for the Tencent IM SDK class TIMConversationType (in-process replacement).
package com.tencent;

public enum TIMConversationType { Invalid, C2C, Group, System }

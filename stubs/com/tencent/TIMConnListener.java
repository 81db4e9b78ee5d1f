// Stands in for the Tencent IM SDK class TIMConnListener (in-process replacement).
package com.tencent;

public interface TIMConnListener { }

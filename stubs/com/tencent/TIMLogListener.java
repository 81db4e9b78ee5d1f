// Stands in for the Tencent IM SDK class TIMLogListener (in-process replacement).
package com.tencent;

public interface TIMLogListener { }

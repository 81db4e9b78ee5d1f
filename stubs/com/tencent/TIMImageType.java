// Stands in for the Tencent IM SDK class TIMImageType (in-process replacement).
package com.tencent;

public enum TIMImageType { Original, Thumb, Large }

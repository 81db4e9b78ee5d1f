// Stands in for the Tencent IM SDK class TIMElemType (in-process replacement).
package com.tencent;

public enum TIMElemType { Text, Image, Sound, Custom, File, GroupTips, Face, Location, GroupSystem, SNSTips, Video }

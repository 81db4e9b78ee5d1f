// Stands in for the Tencent IM SDK class TIMSNSSystemType (in-process replacement).
package com.tencent;

public enum TIMSNSSystemType { TIM_SNS_SYSTEM_ADD_FRIEND, TIM_SNS_SYSTEM_DEL_FRIEND }

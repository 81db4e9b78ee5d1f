// Stands in for the Tencent IM SDK class TIMGroupTipsType (in-process replacement).
package com.tencent;

public enum TIMGroupTipsType { Join, Quit, Kick, SetAdmin, CancelAdmin, ModifyGroupInfo, ModifyMemberInfo }

// Stands in for the Tencent IM SDK class TIMGroupMemberRoleType (in-process replacement).
package com.tencent;

public enum TIMGroupMemberRoleType { Normal, Owner }

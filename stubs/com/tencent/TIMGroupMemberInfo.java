// Stands in for the Tencent IM SDK class TIMGroupMemberInfo (in-process replacement).
package com.tencent;

public class TIMGroupMemberInfo {
    final String user;
    final TIMGroupMemberRoleType role;

    TIMGroupMemberInfo(String user, TIMGroupMemberRoleType role) {
        this.user = user;
        this.role = role;
    }
}

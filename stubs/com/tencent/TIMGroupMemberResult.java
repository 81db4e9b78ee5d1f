// Stands in for the Tencent IM SDK class TIMGroupMemberResult (in-process replacement).
package com.tencent;

public class TIMGroupMemberResult {
    final String user;
    final boolean ok;

    TIMGroupMemberResult(String user, boolean ok) {
        this.user = user;
        this.ok = ok;
    }
}

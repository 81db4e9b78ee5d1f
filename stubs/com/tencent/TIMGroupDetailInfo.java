// Stands in for the Tencent IM SDK class TIMGroupDetailInfo (in-process replacement).
package com.tencent;

import java.util.LinkedHashMap;
import java.util.Map;

/** A group as TIMGroupManager keeps it. */
public class TIMGroupDetailInfo extends TIMGroupBaseInfo {
    String introduction, notification;
    TIMGroupAddOpt addOpt;
    final Map<String, TIMGroupMemberRoleType> members = new LinkedHashMap<>();

    TIMGroupDetailInfo(String groupId, String groupName, String groupType) { super(groupId, groupName, groupType); }
}

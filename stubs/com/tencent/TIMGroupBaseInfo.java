// Stands in for the Tencent IM SDK class TIMGroupBaseInfo (in-process replacement).
package com.tencent;

public class TIMGroupBaseInfo {
    final String groupId;
    String groupName, groupType, faceUrl;

    TIMGroupBaseInfo(String groupId, String groupName, String groupType) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupType = groupType;
    }

    public String getGroupId() { return groupId; }

    public String getGroupName() { return groupName; }

    /** "Public", "Private" or "ChatRoom". */
    public String getGroupType() { return groupType; }

    public String getFaceUrl() { return faceUrl; }
}

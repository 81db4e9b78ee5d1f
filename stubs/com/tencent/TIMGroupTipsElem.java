// Stands in for the Tencent IM SDK class TIMGroupTipsElem (in-process replacement).
package com.tencent;

import java.util.List;

/** Made by whoever hands in a group tip through TIMManager.deliver. */
public class TIMGroupTipsElem extends TIMElem {
    private final TIMGroupTipsType tipsType;
    private final String groupId, groupName, opUser;
    private final List<String> userList;

    public TIMGroupTipsElem(TIMGroupTipsType tipsType, String groupId, String groupName, String opUser,
                            List<String> userList) {
        this.tipsType = tipsType;
        this.groupId = groupId;
        this.groupName = groupName;
        this.opUser = opUser;
        this.userList = userList;
    }

    public TIMElemType getType() { return TIMElemType.GroupTips; }

    public TIMGroupTipsType getTipsType() { return tipsType; }

    public String getGroupId() { return groupId; }

    public String getGroupName() { return groupName; }

    public String getOpUser() { return opUser; }

    public List<String> getUserList() { return userList; }
}

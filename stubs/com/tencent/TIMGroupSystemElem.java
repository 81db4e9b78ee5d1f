// Stands in for the Tencent IM SDK class TIMGroupSystemElem (in-process replacement).
package com.tencent;

/** Made by whoever hands in a group system notice through TIMManager.deliver. */
public class TIMGroupSystemElem extends TIMElem {
    private final String groupId;

    public TIMGroupSystemElem(String groupId) { this.groupId = groupId; }

    public TIMElemType getType() { return TIMElemType.GroupSystem; }

    public String getGroupId() { return groupId; }
}

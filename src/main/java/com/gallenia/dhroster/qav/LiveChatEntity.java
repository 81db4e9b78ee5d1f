/*
 * Holds one message element for the live chat list, along with the sender name, whether this user
 * sent it, the time, the conversation type and the status. Setters fill these from a received or
 * sent message. Time, type and status have no getters here, so only the element, the sender and
 * the self flag can be read back.
 */
package com.gallenia.dhroster.qav;

import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMMessageStatus;

/**
 * 直播聊天列表中的一条消息元素，elem 为空时是空消息
 */
public class LiveChatEntity {
    private TIMElem elem;
    private boolean isSelf;
    private String senderName;
    private long time;
    private TIMConversationType type;
    private TIMMessageStatus status;

    public boolean isEmptyMsg() {
        return elem == null;
    }

    public TIMElem getElem() {
        return elem;
    }

    public void setElem(TIMElem elem) {
        this.elem = elem;
    }

    public boolean getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(TIMConversationType type) {
        this.type = type;
    }

    public void setStatus(TIMMessageStatus status) {
        this.status = status;
    }
}

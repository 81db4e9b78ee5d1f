/*
 * Mutable holder for one entry of the chat list. It keeps the TIM message together with the
 * element to draw, whether it is one's own, its time, the conversation type, the sender display
 * name and the send status. It is filled through setters by whatever builds the list, and no field
 * is derived from another here, so callers must keep message, elem, time and status consistent.
 */
package com.gallenia.dhroster.im.bean;

import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

/**
 * 聊天列表中的一条消息元素
 */
public class ChatEntity {
    private TIMMessage message;
    /**
     * Held apart from message; nothing here checks that it belongs to that message.
     */
    private TIMElem elem;
    private boolean isSelf;
    /**
     * Set independently of message.timestamp(), in whatever unit the caller stores.
     */
    private long time;
    private TIMConversationType type;
    private String senderName;
    /**
     * A value set by the caller; it does not follow the message's status on its own after the send
     * finishes.
     */
    private TIMMessageStatus status;

    public TIMMessage getMessage() {
        return message;
    }

    public void setMessage(TIMMessage message) {
        this.message = message;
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void setType(TIMConversationType type) {
        this.type = type;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public TIMMessageStatus getStatus() {
        return status;
    }

    public void setStatus(TIMMessageStatus status) {
        this.status = status;
    }
}

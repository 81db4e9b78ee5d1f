/*
 * One row of the recent-conversation list as MyMsgAdapter reads it. name is the key looked up as a
 * group or as a user, isGroupMsg picks which, message is the latest TIMMessage, and count feeds
 * the unread badge.
 */
package com.gallenia.dhroster.im.bean;

import com.tencent.TIMMessage;

/**
 * 最近会话
 */
public class RecentEntity {
    private String faceUrl;
    /**
     * Must be set before the row is bound, because the adapter reads its timestamp without a null
     * check.
     */
    private TIMMessage message;
    private String name;
    /**
     * Read only for groups; the adapter shows name instead when this is blank.
     */
    private String nick;
    private boolean isGroupMsg;
    /**
     * Shown as is; 0 hides the badge.
     */
    private long count;

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public TIMMessage getMessage() {
        return message;
    }

    public void setMessage(TIMMessage message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public boolean getIsGroupMsg() {
        return isGroupMsg;
    }

    public void setIsGroupMsg(boolean isGroupMsg) {
        this.isGroupMsg = isGroupMsg;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}

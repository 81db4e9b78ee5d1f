// Stands in for the Tencent IM SDK class TIMMessage (in-process replacement).
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    // Set by TIMManager when the message enters the store.
    TIMConversation conversation;
    String msgId, sender;
    boolean self, read;
    long timestamp;
    TIMMessageStatus status;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public int getElementCount() { return elems.size(); }

    public TIMElem getElement(int i) { return elems.get(i); }

    public TIMConversation getConversation() { return conversation; }

    public String getMsgId() { return msgId; }

    public String getSender() { return sender; }

    public boolean isSelf() { return self; }

    public TIMMessageStatus status() { return status; }

    /** Seconds. */
    public long timestamp() { return timestamp; }

    /** Deletes the message from the local store. */
    public boolean remove() {
        synchronized (TIMManager.getInstance()) {
            return conversation != null && TIMManager.getInstance().messages(conversation).remove(this);
        }
    }
}

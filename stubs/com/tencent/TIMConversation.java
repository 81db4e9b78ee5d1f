// Stands in for the Tencent IM SDK class TIMConversation (in-process replacement).
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/** A view onto the shared store of TIMManager: it sees every later change of its conversation. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    String key() { return type + "/" + peer; }

    public TIMConversationType getType() { return type; }

    public String getPeer() { return peer; }

    /** Stores the message at once as Sending; it turns SendSucc when the callback runs. */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        TIMManager m = TIMManager.getInstance();
        m.store(this, msg, m.getLoginUser(), true);
        TIMManager.post(new Runnable() {
            public void run() {
                msg.status = TIMMessageStatus.SendSucc;
                cb.onSuccess(msg);
            }
        });
    }

    /** Up to count messages, newest first, older than last (from the newest when last is null). */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> page = new ArrayList<>();
        synchronized (TIMManager.getInstance()) {
            List<TIMMessage> all = TIMManager.getInstance().messages(this);
            int i = last == null ? all.size() : all.indexOf(last);
            while (--i >= 0 && page.size() < count) page.add(all.get(i));
        }
        TIMManager.answer(cb, page);
    }

    /** Received messages not yet read. */
    public long getUnreadMessageNum() {
        long n = 0;
        synchronized (TIMManager.getInstance()) {
            for (TIMMessage msg : TIMManager.getInstance().messages(this)) if (!msg.self && !msg.read) n++;
        }
        return n;
    }

    public void setReadMessage() { setReadMessage(null); }

    /** Marks the messages up to and including msg as read (all of them when msg is null). */
    public void setReadMessage(TIMMessage msg) {
        synchronized (TIMManager.getInstance()) {
            List<TIMMessage> all = TIMManager.getInstance().messages(this);
            int end = msg == null ? all.size() : all.indexOf(msg) + 1;
            for (int i = 0; i < end; i++) all.get(i).read = true;
        }
    }
}

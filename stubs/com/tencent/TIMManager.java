// Stands in for the Tencent IM SDK class TIMManager (in-process replacement).
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The one message store of the process: messages per conversation, oldest first, and the
 * conversation list. Callbacks and listeners run on the main thread.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private final Map<String, List<TIMMessage>> store = new HashMap<>();
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    private String loginUser;

    public static TIMManager getInstance() { return INSTANCE; }

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    /** Calls back on the main thread: onSuccess(value), or onError when the value is missing. */
    static <T> void answer(final TIMValueCallBack<T> cb, final T value) {
        post(new Runnable() {
            public void run() {
                if (value == null) cb.onError(-1, "not found");
                else cb.onSuccess(value);
            }
        });
    }

    static void answer(final TIMCallBack cb, final boolean ok) {
        post(new Runnable() {
            public void run() {
                if (ok) cb.onSuccess();
                else cb.onError(-1, "not found");
            }
        });
    }

    static void read(String path, TIMValueCallBack<byte[]> cb) {
        byte[] data;
        try {
            data = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            data = null;
        }
        answer(cb, data);
    }

    // Set-up of the cloud connection: nothing to do for the in-process store.
    public void init(Context context) { }

    public void init(Context context, int sdkAppId, String accountType) { }

    public void setEnv(int env) { }

    public void setConnectionListener(TIMConnListener listener) { }

    public void setLogListener(TIMLogListener listener) { }

    public void setLogLevel(TIMLogLevel level) { }

    public void disableCrashReport() { }

    private TIMUserStatusListener statusListener;

    public void setUserStatusListener(TIMUserStatusListener listener) { statusListener = listener; }

    /** The account signs in on another device (the IM server tells this one): the user is forced offline. */
    public void signedInElsewhere() {
        post(new Runnable() {
            public void run() {
                if (statusListener != null) statusListener.onForceOffline();
            }
        });
    }

    public void initStorage(int sdkAppId, TIMUser user, String sig, TIMCallBack cb) { login(sdkAppId, user, sig, cb); }

    public void login(int sdkAppId, TIMUser user, String sig, TIMCallBack cb) {
        loginUser = user.getIdentifier();
        answer(cb, true);
    }

    public void logout() { loginUser = null; }

    public void logout(TIMCallBack cb) {
        logout();
        answer(cb, true);
    }

    public String getLoginUser() { return loginUser; }

    /** Empties the store, groups and listeners, as on a new install (a run that starts over calls it). */
    public synchronized void reset() {
        store.clear();
        conversations.clear();
        listeners.clear();
        statusListener = null;
        loginUser = null;
        TIMGroupManager.getInstance().clear();
    }

    public synchronized void addMessageListener(TIMMessageListener listener) { listeners.add(listener); }

    public synchronized void removeMessageListener(TIMMessageListener listener) { listeners.remove(listener); }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /** Conversations that have had messages since they were last deleted. */
    public synchronized long getConversationCount() { return conversations.size(); }

    public synchronized TIMConversation getConversationByIndex(long index) {
        return new ArrayList<>(conversations.values()).get((int) index);
    }

    /** Takes the conversation off the list; its messages stay and show again with the next one. */
    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        conversations.remove(new TIMConversation(type, peer).key());
        return true;
    }

    public synchronized boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        deleteConversation(type, peer);
        store.remove(new TIMConversation(type, peer).key());
        return true;
    }

    /**
     * Hands in messages delivered to this user from sender (by the replacement backend or a
     * test): they are stored unread in conversation (type, peer) and given to the message
     * listeners together, as one batch.
     */
    public void deliver(TIMConversationType type, String peer, String sender, TIMMessage... batch) {
        for (TIMMessage msg : batch) store(new TIMConversation(type, peer), msg, sender, false);
        final List<TIMMessage> msgs = Arrays.asList(batch);
        post(new Runnable() {
            public void run() {
                List<TIMMessageListener> copy;
                synchronized (TIMManager.this) {
                    copy = new ArrayList<>(listeners);
                }
                for (TIMMessageListener l : copy) l.onNewMessages(msgs);
            }
        });
    }

    synchronized List<TIMMessage> messages(TIMConversation c) {
        List<TIMMessage> list = store.get(c.key());
        if (list == null) store.put(c.key(), list = new ArrayList<>());
        return list;
    }

    synchronized void store(TIMConversation c, TIMMessage msg, String sender, boolean self) {
        msg.conversation = c;
        msg.msgId = UUID.randomUUID().toString();
        msg.sender = sender;
        msg.self = self;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.status = self ? TIMMessageStatus.Sending : TIMMessageStatus.SendSucc;
        messages(c).add(msg);
        conversations.put(c.key(), c);
    }
}

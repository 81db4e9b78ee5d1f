// Stands in for the Tencent IM SDK class TIMMessageListener (in-process replacement).
package com.tencent;

public interface TIMMessageListener {
    boolean onNewMessages(java.util.List<TIMMessage> msgs);
}

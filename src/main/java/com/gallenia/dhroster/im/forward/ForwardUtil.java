/*
 * Holds one pending forward payload (a note, a gift, or a vote or question link) in a single
 * shared instance, then sends it as a Tencent IM custom message into a chosen conversation.
 * Callers first call one of the saveForward methods, which replace the whole stored map, and then
 * call forwardMsg, which reads the stored type and dispatches to sendCustomNote, sendCustomGift or
 * sendCustomMsg. Each send method checks the network and its required fields, wraps a content
 * entity in a CustomMsgEntity, serializes it to JSON as the custom element's bytes, and reports
 * the outcome through toasts in the send callback. Because there is one instance, every caller
 * shares the same pending payload.
 */
package com.gallenia.dhroster.im.forward;

import android.app.Activity;
import android.widget.Toast;

import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.im.bean.custom.CommonCusEntity;
import com.gallenia.dhroster.im.bean.custom.CustomMsgEntity;
import com.gallenia.dhroster.im.bean.custom.GiftEntity;
import com.gallenia.dhroster.im.bean.custom.RecieveGiftCusEntity;
import com.gallenia.dhroster.im.utils.CommonHelper;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.GsonHelper;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.HashMap;
import java.util.Map;

public class ForwardUtil {
    /**
     * These are local type codes stored under MSG_TYPE in forwardMap. They differ from the type
     * numbers written into CustomMsgEntity: for example NOTE (2) is sent as entity type 3, and
     * VOTE (3) is sent as 1.
     */
    public static final int INVAID = 0;
    public static final int TEXT = 1;
    public static final int NOTE = 2;
    public static final int VOTE = 3;
    public static final int QUESTION = 4;
    public static final int GIFT = 5;
    /**
     * MSG_TYPE and the keys that follow it index forwardMap. Each save method fills only the keys
     * its kind needs.
     */
    public static final String MSG_TYPE = "type";
    public static final String MSG_ID = "msg_id";
    public static final String TITLE = "title";
    public static final String CUSTOM_URL = "url";
    public static final String NOTE_TITLE = "note_title";
    public static final String NOTE_DESC = "note_desc";
    public static final String GIFT_ENTITY = "gift_entity";
    private String msgContent = "";
    private String msgId = "";
    private int msgType = INVAID;
    /**
     * This map is the single pending payload that forwardMsg reads. It keeps its contents after
     * sending, so a second forwardMsg call resends the same payload.
     */
    private Map<String, Object> forwardMap = new HashMap<>();

    private ForwardUtil() {
    }

    public int getMsgType() {
        return msgType;
    }

    /**
     * The holder class is initialized on the first getInstance call, and the JVM's one-time class
     * initialization creates exactly one ForwardUtil without explicit locking.
     */
    private static class ForwardUtilHolder {
        private static ForwardUtil instance = new ForwardUtil();
    }

    public static ForwardUtil getInstance() {
        return ForwardUtilHolder.instance;
    }

    private void saveForwardType(Map<String, Object> forwardMap) {
        // Clearing before copying means keys from the previous kind are dropped. For example, a
        // GIFT_ENTITY saved earlier does not survive after a note is saved. Copying the entries
        // also stops later changes to the caller's map from reaching the stored one.
        this.forwardMap.clear();
        this.forwardMap.putAll(forwardMap);
    }

    public void saveForwardNote(String note_id, String title, String desc) {
        Map<String, Object> forwardMap = new HashMap<>();
        forwardMap.put(MSG_TYPE, NOTE);
        forwardMap.put(MSG_ID, note_id);
        forwardMap.put(NOTE_TITLE, title);
        forwardMap.put(NOTE_DESC, desc);
        saveForwardType(forwardMap);
    }

    public void saveForwardGiftMsg(GiftEntity giftEntity) {
        Map<String, Object> forwardMap = new HashMap<>();
        forwardMap.put(MSG_TYPE, GIFT);
        forwardMap.put(GIFT_ENTITY, giftEntity);
        saveForwardType(forwardMap);
    }

    public void saveForwardVoteOrQuestion(String title, String url, int type) {
        Map<String, Object> forwardMap = new HashMap<>();
        // Only type 1 (vote) and type 2 (question) set MSG_TYPE. For any other value the saved map
        // holds TITLE and CUSTOM_URL but no MSG_TYPE entry.
        if (type == 1) {
            forwardMap.put(MSG_TYPE, VOTE);
        } else if (type == 2) {
            forwardMap.put(MSG_TYPE, QUESTION);
        }
        forwardMap.put(TITLE, title);
        forwardMap.put(CUSTOM_URL, url);
        saveForwardType(forwardMap);
    }

    public void forwardMsg(Activity activity, TIMConversation conversation) {
        // The cast unboxes a stored Integer, so a save call must have put MSG_TYPE first. If the
        // entry is missing, this line throws NullPointerException.
        int forwardType = (int) forwardMap.get(MSG_TYPE);
        if (forwardType == NOTE) {
            String note_id = (String) forwardMap.get(MSG_ID);
            String note_title = (String) forwardMap.get(NOTE_TITLE);
            String note_desc = (String) forwardMap.get(NOTE_DESC);
            sendCustomNote(activity, conversation, note_id, note_title, note_desc);
        } else if (forwardType == GIFT) {
            GiftEntity giftEntity = (GiftEntity) forwardMap.get(GIFT_ENTITY);
            sendCustomGift(activity, conversation, giftEntity);
        } else {
            // This branch handles VOTE and QUESTION. MSG_TYPE is passed on unchanged, so
            // sendCustomMsg receives 3 or 4.
            String title = (String) forwardMap.get(TITLE);
            String url = (String) forwardMap.get(CUSTOM_URL);
            Integer type = (Integer) forwardMap.get(MSG_TYPE);
            sendCustomMsg(activity, conversation, title, url, type);
        }
    }

    /**
     * Maps the local type to the wire type: 3 (VOTE) becomes entity type 1 with element desc "1",
     * and any other value, such as 4 (QUESTION), becomes 2 with desc "2".
     */
    public void sendCustomMsg(final Activity activity, TIMConversation conversation, String title, String url, final int type) {
        LogFactory.createLog().e("ready forward  msg");
        // The network check runs before field validation. Either failure shows a toast and
        // returns, and nothing is queued for sending.
        Boolean isConnect = CommonHelper.GetNetWorkStatus(activity);
        if (!isConnect) {
            ToastUtil.showToast(activity, "网络不可用，请检查网络设置!");
            return;
        }
        if (StringUtils.isEmpty(title) || StringUtils.isEmpty(url)) {
            ToastUtil.showToast(activity, "输入内容不能为空");
            return;
        }
        TIMMessage msg = new TIMMessage();     //单个消息内容包括文本、表情、语音、图片等。
        TIMCustomElem elem = new TIMCustomElem();
        CustomMsgEntity customMsgEntity = new CustomMsgEntity();
        if (type == 3) {
            customMsgEntity.setType(1);
        } else {
            customMsgEntity.setType(2);
        }
        CommonCusEntity commonCusEntity = new CommonCusEntity();
        commonCusEntity.setTitle(title);
        // Stores seconds since the epoch, truncated to int. For example, 1,700,000,000,123 ms
        // becomes 1700000000.
        commonCusEntity.setDate((int) (System.currentTimeMillis() / 1000));
        commonCusEntity.setWriter("大咖");
        commonCusEntity.setUrl(url);
        customMsgEntity.setContent(commonCusEntity);
        // The entity is serialized to JSON, and String.getBytes() encodes it with the platform
        // default charset.
        elem.setData(GsonHelper.getInstance().getJsonStr(customMsgEntity).getBytes());
        if (type == 3) {
            elem.setDesc(String.valueOf(1));
        } else {
            elem.setDesc(String.valueOf(2));
        }
        // 添加自定义消息元素到消息载体
        if (msg.addElement(elem) != 0) {
            // A non-zero return means the element was not attached. The method logs and stops
            // without sending and without a toast.
            LogFactory.createLog().e("addElement failed");
            return;
        }
        // Sending is asynchronous. The outcome reaches the user only through this callback, after
        // sendCustomMsg has already returned.
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            //发送消息回调
            public void onError(int code, String desc) {
                LogFactory.createLog().e("send message failed. code: " + code + " errmsg: " + desc);
                // Codes 20006 and 10007 each get their own custom toast. Any other code is shown
                // raw together with its description in a short system Toast.
                if (code == 20006) {
                    ToastUtil.showCustomToast(activity, "对方未回复,您暂时不能发起会话", 3, 1);
                } else if (code == 10007) {
                    ToastUtil.showCustomToast(activity, "您还没有付费参加活动,暂时不能发起会话", 3, 1);
                } else {
                    Toast.makeText(activity, "发送消息失败. code: " + code + " errmsg: " + desc, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                LogFactory.createLog().e("Forwardnote SendMsg ok");
                ToastUtil.showCustomToast(activity, "转发成功", 1, 1);
            }
        });
    }

    /**
     * Only title and desc are validated. note_id goes into msg_id unchecked, and the element is
     * tagged with entity type and desc 3.
     */
    public void sendCustomNote(final Activity activity, TIMConversation conversation, String note_id, String title, String desc) {
        LogFactory.createLog().e("ready forward  msg");
        Boolean isConnect = CommonHelper.GetNetWorkStatus(activity);
        if (!isConnect) {
            ToastUtil.showToast(activity, "网络不可用，请检查网络设置!");
            return;
        }
        // An empty title or description stops the send with a toast, before any message object is
        // built.
        if (StringUtils.isEmpty(title) || StringUtils.isEmpty(desc)) {
            ToastUtil.showToast(activity, "输入内容不能为空");
            return;
        }
        TIMMessage msg = new TIMMessage();     //单个消息内容包括文本、表情、语音、图片等。
        TIMCustomElem elem = new TIMCustomElem();
        CustomMsgEntity customMsgEntity = new CustomMsgEntity();
        // Entity type 3 here matches the desc "3" set on the element, so a receiver can read the
        // kind from either place.
        customMsgEntity.setType(3);
        CommonCusEntity commonCusEntity = new CommonCusEntity();
        commonCusEntity.setMsg_id(note_id);
        commonCusEntity.setTitle(title);
        commonCusEntity.setDescription(desc);
        commonCusEntity.setDate((int) (System.currentTimeMillis() / 1000));
        commonCusEntity.setWriter("大咖");
        commonCusEntity.setUrl("");
        customMsgEntity.setContent(commonCusEntity);
        elem.setData(GsonHelper.getInstance().getJsonStr(customMsgEntity).getBytes());
        elem.setDesc(String.valueOf(3));
        // 添加自定义消息元素到消息载体
        if (msg.addElement(elem) != 0) {
            LogFactory.createLog().e("addElement failed");
            return;
        }
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            //发送消息回调
            public void onError(int code, String desc) {
                LogFactory.createLog().e("send message failed. code: " + code + " errmsg: " + desc);
                if (code == 20006) {
                    ToastUtil.showCustomToast(activity, "对方未回复,您暂时不能发起会话", 3, 1);
                } else if (code == 10007) {
                    ToastUtil.showCustomToast(activity, "您还没有付费参加活动,暂时不能发起会话", 3, 1);
                } else {
                    Toast.makeText(activity, "发送消息失败. code: " + code + " errmsg: " + desc, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                LogFactory.createLog().e("Forwardnote SendMsg ok");
                ToastUtil.showCustomToast(activity, "转发成功", 1, 1);
            }
        });
    }

    /**
     * Sends entity type 7, built from the gift's name and image plus the current user's profile
     * from RosterData. Unlike the other two senders, it sets no desc on the element.
     */
    public void sendCustomGift(final Activity activity, TIMConversation conversation, GiftEntity giftEntity) {
        LogFactory.createLog().e("ready forward  msg");
        Boolean isConnect = CommonHelper.GetNetWorkStatus(activity);
        if (!isConnect) {
            ToastUtil.showToast(activity, "网络不可用，请检查网络设置!");
            return;
        }
        // A null gift is reported with the same empty-input toast the other senders use.
        if (giftEntity == null) {
            ToastUtil.showToast(activity, "输入内容不能为空");
            return;
        }
        // The sender fields below are read from this user object, which must be non-null when a
        // gift is forwarded.
        UserBean userBean = RosterData.getInstance().getMy();
        TIMMessage msg = new TIMMessage();     //单个消息内容包括文本、表情、语音、图片等。
        TIMCustomElem elem = new TIMCustomElem();
        CustomMsgEntity customMsgEntity = new CustomMsgEntity();
        customMsgEntity.setType(7);
        RecieveGiftCusEntity commonCusEntity = new RecieveGiftCusEntity();
        commonCusEntity.setGift_name(giftEntity.getGiftName());
        commonCusEntity.setGift_img(giftEntity.getGiftUrl());
        commonCusEntity.setSender_name(userBean.getTruename());
        commonCusEntity.setSender_avatar(userBean.getAvatar());
        commonCusEntity.setSender_position(userBean.getAvatar());
        commonCusEntity.setSender_corp(userBean.getCorp());
        // This second setSender_position call replaces the value set two lines above, so the sent
        // position field carries getPosition().
        commonCusEntity.setSender_position(userBean.getPosition());
        customMsgEntity.setContent(commonCusEntity);
        elem.setData(GsonHelper.getInstance().getJsonStr(customMsgEntity).getBytes());
        // 添加自定义消息元素到消息载体
        if (msg.addElement(elem) != 0) {
            LogFactory.createLog().e("addElement failed");
            return;
        }
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            //发送消息回调
            public void onError(int code, String desc) {
                // The error handling matches the other two senders: two codes get custom toasts
                // and the rest show the raw code.
                LogFactory.createLog().e("send message failed. code: " + code + " errmsg: " + desc);
                if (code == 20006) {
                    ToastUtil.showCustomToast(activity, "对方未回复,您暂时不能发起会话", 3, 1);
                } else if (code == 10007) {
                    ToastUtil.showCustomToast(activity, "您还没有付费参加活动,暂时不能发起会话", 3, 1);
                } else {
                    Toast.makeText(activity, "发送消息失败. code: " + code + " errmsg: " + desc, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                // On success the gift path only logs. It shows no success toast, unlike the note
                // and link senders.
                LogFactory.createLog().e("Forwardnote SendMsg ok");
            }
        });
    }
}

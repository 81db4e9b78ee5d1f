/*
 * Builds and sends IM messages and manages conversations through the SDK's TIMManager and
 * TIMConversation objects. The get...Elem factories turn inputs that may be null into message
 * elements with empty or generated defaults. sendMsg packs a list of those elements into one
 * TIMMessage and sends it on a conversation. The remaining methods fetch history, count, look up,
 * delete and mark conversations as read. All methods are static and hold no state: conversations
 * obtained from getConversation or getConversationByIndex are passed back into sendMsg, getMessage
 * and the read and unread helpers.
 */
package com.gallenia.dhroster.im.imhelper;

import android.util.Log;

import com.gallenia.dhroster.im.constant.IMConstant;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMFaceElem;
import com.tencent.TIMFileElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMLocationElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;

import java.util.List;

public class IMMsgHelper {

    /**
     * 初始化本地存储，identifier为空
     * @param userSig 用户登录凭证
     * @param timCallBack
     */
    public static void initStorage(String userSig, TIMCallBack timCallBack) {
        // Differs from IMInitHelper.initStorage only in the identifier, which is set to an empty
        // string instead of AppConstant.UID; the account type, third-party app id and SDK app id
        // are the same constants.
        TIMUser user = new TIMUser();
        user.setAccountType(IMConstant.ACCOUNT_TYPE);
        user.setAppIdAt3rd(IMConstant.SDK_APP_ID_AT_3RD);
        user.setIdentifier("");
        TIMManager.getInstance().initStorage(IMConstant.SDK_APP_ID, user, userSig, timCallBack);
    }

    /**
     * 获取当前登录用户
     * @return
     */
    public static String getLoginUser() {
        return TIMManager.getInstance().getLoginUser();
    }

    /**
     * 获取type类型，id会话
     * @param type
     * @param id
     * @return
     */
    public static TIMConversation getConversation(TIMConversationType type, String id) {
       return TIMManager.getInstance().getConversation(type, id);
    }


    /**
     * 获取TIMMessage对应的TIMConversation
     * @param message
     * @return
     */
    public static TIMConversation getConversation(TIMMessage message) {
        // Reads the conversation straight off the message with no TIMManager lookup, so a null
        // message throws NullPointerException.
        return message.getConversation();
    }

    /**
     * 发送消息，任一内容添加失败时不发送
     * @param peer
     * @param elems
     * @param sendMsgCallback
     */
    public static void sendMsg(TIMConversation peer, List<TIMElem> elems, TIMValueCallBack<TIMMessage> sendMsgCallback) {
        // A null or empty list returns before any message is built, so sendMsgCallback is never
        // invoked in that case and the caller gets no signal.
        if (elems == null || elems.isEmpty()) {
            return;
        }
        //发送消息
        TIMMessage msg = new TIMMessage();
        //添加消息内容

        for (TIMElem elem : elems) {
            // addElement reports failure as a non-zero return, and the first failure logs and
            // abandons the whole message. For example, with three elements where the second fails,
            // the third is never added, nothing is sent and the callback is not called.
            if(msg.addElement(elem) != 0) {
                Log.d("addelem", "addElement failed");
                return;
            }
        }

        // Reached only when every element was added; success or error of the send then arrives
        // through sendMsgCallback.
        peer.sendMessage(msg, sendMsgCallback);
    }

    /**
     * 图文混合消息时，首先构造一个TIMMessage消息，然后再往消息里塞入实际的消息内容，每个消息内容用一个TIMElem表示，
     * 支持如下消息：文本消息，图片消息，文件消息，语音消息，位置消息，自定义消息等等
     　* 文本消息
     　*/
    public static TIMTextElem getTextElem(String msg) {
        // Null text becomes an empty string, so the element always gets a non-null value; the
        // factories below use the same null-to-empty pattern.
        String sendMsg = msg==null?"":msg;
        TIMTextElem elem = new TIMTextElem();
        elem.setText(sendMsg);
        return elem;
    }

    /**
     * 图片消息,picPath为图片文件路径
     * @param picPath
     * @return
     */
    public static TIMImageElem getImageElem(String picPath) {
        String path = picPath==null?"":picPath;
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        return elem;
    }
    /**
     * 表情消息，索引越界时使用0。
     * @param faceData 表情数据，用户开发者自行决定。
     * @param index 表情索引，用户开发者自行决定。
     * @return
     */
    public static TIMFaceElem getFaceElem(byte[] faceData, int index) {
        byte[] data = faceData==null?new byte[0]:faceData;
        // The index falls back to 0 when the data is null or the index is not below the data
        // length. With 3 bytes, index 2 is kept while index 3 or 5 becomes 0; with null data, any
        // index becomes 0.
        int i = faceData==null||faceData.length<=index?0:index;

        TIMFaceElem elem = new TIMFaceElem();
        elem.setData(data);
        elem.setIndex(i);

        return elem;
    }
    /**
     * 语音消息
     　*/
    public static TIMSoundElem getSoundElem(byte[] soundData, long duration) {

        // Null sound data becomes an empty array; duration is passed through without checks.
        byte[] data = soundData==null?new byte[0]:soundData;

        TIMSoundElem elem = new TIMSoundElem();
        elem.setData(data);
        elem.setDuration(duration);
        return elem;
    }


    /**
     * 位置消息。
     * @param desc 位置描述，用户开发者自行决定。
     * @param latitude 纬度，用户开发者自行决定。
     * @param longitude 经度，用户开发者自行决定。
     * @return
     */
    public static TIMLocationElem getLocationElem(String desc, double latitude, double longitude) {
        // Only the description is defaulted; latitude and longitude are primitives and cannot be
        // null.
        String locationDesc = desc==null?"":desc;

        TIMLocationElem elem = new TIMLocationElem();
        elem.setDesc(locationDesc);
        elem.setLatitude(latitude);
        elem.setLongitude(longitude);
        return elem;
    }

    /**
     * 文件消息，未给文件名时按当前时间生成
     * @param fileData
     * @param fileName
     * @return
     */
    public static TIMFileElem getFileElem(byte[] fileData, String fileName) {
        // A null name becomes "file" followed by System.currentTimeMillis(), so a clock reading of
        // 12345 gives file12345. An empty but non-null name is kept as it is.
        String fName = fileName==null?"file"+System.currentTimeMillis():fileName;
        TIMFileElem elem = new TIMFileElem();
        byte[] data = fileData==null?new byte[0]:fileData;
        elem.setData(data);
        elem.setFileName(fName);
        return elem;
    }

    /**
     * 用户定义的内容。
     * @param data 自定义二进制数据，用户开发者自行决定。
     * @param desc 自定义描述信息，用户开发者自行决定。
     * @return
     */
    public static TIMCustomElem getCustomElem(byte[] data, String desc) {
        // Both fields are defaulted independently, so null data with a description still yields an
        // element carrying that description.
        byte[] customData = data==null?new byte[0]:data;
        String customDesc = desc==null?"":desc;
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(customData);
        elem.setDesc(customDesc);
        return elem;
    }

    /**
     * 获取消息列表
     * @param peer
     * @param count 期望获取的消息数量
     * @param lastMsg 上一条消息的位置，获取更多历史消息时传入
     * @param getMsgCallback
     */
    public static void getMessage(TIMConversation peer, int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> getMsgCallback) {
        // count, lastMsg and the callback pass straight to the conversation; the messages arrive
        // in getMsgCallback, not as a return value.
        peer.getMessage(count, lastMsg, getMsgCallback);
    }

    /**
     * 获取会话数目
     * @return
     */
    public static long getConversationCount() {
        return TIMManager.getInstance().getConversationCount();
    }

    /**
     * 根据索引获取会话
     * @param index
     * @return
     */
    public static TIMConversation getConversationByIndex(long index) {
        // The index is a long, the same type that getConversationCount returns.
        return TIMManager.getInstance().getConversationByIndex(index);
    }

    /**
     * 删除会话,从数据列表中删除指定会话。
     * @param type
     * @param userID
     * @return
     */
    public static boolean deleteConversation(TIMConversationType type, String userID)  {
        // Returns the manager's boolean result directly; deleteConversationAndLocalMsgs below
        // differs only in the manager method it calls.
        return TIMManager.getInstance().deleteConversation(type, userID);
    }

    /**
     * 删除会话以及本地消息
     * @param type
     * @param userID
     * @return
     */
    public static boolean deleteConversationAndLocalMsgs(TIMConversationType type, String userID)  {
        return TIMManager.getInstance().deleteConversationAndLocalMsgs(type, userID);
    }

    public static long getUnreadMessageNum(TIMConversation conversation){
        // Reads the count from the conversation object itself, with no call to TIMManager.
        return conversation.getUnreadMessageNum();
    }

    /**
     * 设置消息已读。
     * @param conversation
     * @param msg
     */
    public static void setReadMessage(TIMConversation conversation, TIMMessage msg) {
        // One of two overloads: this one passes a specific message to the conversation, and the
        // one below passes none.
        conversation.setReadMessage(msg);
    }

    /**
     * 设置会话消息已读。
     * @param conversation
     */
    public static void setReadMessage(TIMConversation conversation) {
        conversation.setReadMessage();
    }


}

/*
 * Binds a list of LiveChatEntity chat messages to list rows, inflating one row layout and reusing
 * it through a ViewHolder kept in the view tag. getView reads each entry's TIMElem: text elements
 * go through Emoparser to render emoticons, and custom elements are parsed by CustomMsgJsonParse
 * and handled by their numeric type (7, 6 or 13). The sender's display name comes from JSON
 * fields, the current user or the cached chat user map in RosterData, with literal fallbacks. An
 * optional room title badge in tv_level is colored from hex strings prefixed with "#". The host
 * used to pick names is reloaded from the application on every getView call and can also be set
 * through refresh.
 */
package com.gallenia.dhroster.qav;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.im.bean.custom.CustomMsgEntity;
import com.gallenia.dhroster.im.bean.custom.RecieveGiftCusEntity;
import com.gallenia.dhroster.im.bean.custom.TextCusEntity;
import com.gallenia.dhroster.im.utils.Emoparser;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.CustomMsgJsonParse;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMTextElem;

import java.util.List;

import org.json.JSONObject;

/***********************************************************
 * 聊天列表
 ***********************************************************/
public class LiveChatMsgListAdapter extends BaseAdapter {
    private static String TAG = LiveChatMsgListAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the caller's list by reference, so additions made by the caller show up after
     * notifyDataSetChanged.
     */
    private List<LiveChatEntity> listMessage = null;
    private RosterApplication mQavsdkApplication;
    /**
     * A single field reassigned on every getView call, pointing at the holder of the row currently
     * being bound.
     */
    private ViewHolder holder;
    /**
     * Starts as an empty MemberInfo and is replaced in getView and refresh; its getUserPhone is
     * compared with a message's sender name to treat that sender as the host.
     */
    private MemberInfo host;

    /**
     * Messages from the current user map to TYPE_TEXT_SEND and all others to TYPE_TEXT_RECV.
     */
    public static final int TYPE_TEXT_SEND = 0;
    public static final int TYPE_TEXT_RECV = 1;

    /**
     * Caches the three TextViews of chat_item_left so a recycled row is rebound without
     * findViewById.
     */
    static class ViewHolder {

        public TextView tv_level;
        public TextView tv_chatcontent;
        public TextView tv_name;
    }

    public LiveChatMsgListAdapter(Context context,
                                  List<LiveChatEntity> objects) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        listMessage = objects;
        host = new MemberInfo();

    }

    @Override
    public int getCount() {
        return listMessage.size();
    }

    @Override
    public Object getItem(int position) {
        return listMessage.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Empty entries and Text or Custom elements all resolve by getIsSelf only; any other element
     * type yields -1. For example, a custom element sent by another user returns 1.
     */
    @Override
    public int getItemViewType(int position) {
        LiveChatEntity entity = listMessage.get(position);
        if (entity.isEmptyMsg()) {
            return entity.getIsSelf() ? TYPE_TEXT_SEND : TYPE_TEXT_RECV;
        } else {
            if (entity.getElem().getType() == TIMElemType.Text) {
                return entity.getIsSelf() ? TYPE_TEXT_SEND : TYPE_TEXT_RECV;
            } else if (entity.getElem().getType() == TIMElemType.Custom) {
                return entity.getIsSelf() ? TYPE_TEXT_SEND : TYPE_TEXT_RECV;
            } else {
                return -1;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 得到该对象
        LiveChatEntity entity = listMessage.get(position);
        // 得到显示的内容
        TIMElem elem = entity.getElem();
        // Only when nothing is recycled; the switch on 0 always takes case 0, so every row uses
        // chat_item_left.
        if (convertView == null) {
            switch (0) {
                case 0:// 左边聊天(显示左边头像)

                    convertView = inflater.inflate(R.layout.chat_item_left, null);
                    holder = new ViewHolder();
                    holder.tv_chatcontent = (TextView) convertView
                            .findViewById(R.id.tv_chatcontent);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
                    convertView.setTag(holder);
                    break;
                default:
                    break;
            }
        } else {
            // A recycled row carries the holder set at creation in its tag.
            holder = (ViewHolder) convertView.getTag();
        }

        mQavsdkApplication = (RosterApplication) context.getApplicationContext();

        // The result may be null, which is why each host check below tests host != null before
        // calling getUserPhone.
        host = mQavsdkApplication.getHostInfo();

        // The sender name is used as a user id for all lookups below.
        String uid = entity.getSenderName();
        UserBean userBean;
        // Messages from the current user use their own bean; others come from the chat user map,
        // and the branches below check userBean for null before reading its name.
        if (uid.equals(RosterData.getInstance().getMy().getUser_id())) {
            userBean = RosterData.getInstance().getMy();
        } else {
            userBean = RosterData.getInstance().getChatUserMap(uid);
        }

        if (elem.getType() == TIMElemType.Custom) {
            // 自定义消息
            TIMCustomElem customElem = (TIMCustomElem) elem;
             byte[] data = customElem.getData();
            // Decodes the payload with the platform default charset.
            String customJsonStr = new String(data);
            CustomMsgEntity customMsgEntity = CustomMsgJsonParse.getJsonParse().parseCustomMsg(customJsonStr);
            if (customMsgEntity != null) {
                // The type is turned into a string so it can be compared with "7", "6" and "13"; a
                // null parse result or any other type binds nothing here.
                String msgType = customMsgEntity.getType() + "";
                if (msgType.equals("7")) {
                    //接收礼物通知
                    RecieveGiftCusEntity rec = (RecieveGiftCusEntity) customMsgEntity.getContent();
                    String trueName = rec.getSender_name();
                    // Falls back to a fixed display name when sender_name is empty or null.
                    if (StringUtils.isEmpty(trueName)) trueName = "黑马用户";
                    holder.tv_name.setText(trueName + ":");
                    String gift_name = rec.getGift_name();
                    if (StringUtils.isEmpty(gift_name)) gift_name = "礼物";
                    // Row text is a fixed prefix plus the gift name, which falls back to a fixed
                    // word when missing.
                    holder.tv_chatcontent.setText("我送了" + gift_name);
                    holder.tv_chatcontent.setTextColor(context.getResources().getColor(
                            R.color.bg_color_suc));
                    if (!TextUtils.isEmpty(rec.getTitleInRoom())) {
                        holder.tv_level.setVisibility(View.VISIBLE);
                        holder.tv_level.setText(rec.getTitleInRoom());
                        try {
                            // Color.parseColor throws IllegalArgumentException on a malformed
                            // value, for example "#" plus null; it is caught, so the badge keeps
                            // its current text color.
                            holder.tv_level.setTextColor(Color.parseColor("#" + rec.getTitleInRoomFontColor()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Receives the same "#"-prefixed form as the font color.
                        DHRosterUIUtils.changeShapeBgColor(holder.tv_level, "#" + rec.getTitleInRoomBgColor());
                    } else {
                        // Hidden explicitly because a recycled row may still show a badge from an
                        // earlier message.
                        holder.tv_level.setVisibility(View.GONE);
                    }
                } else if (msgType.equals(String.valueOf(6))) {
                    //从原始JSON中读取消息内容和用户头衔
                    String msgContent = "";
                    String titleInRoom = "";
                    // Color defaults are "000000", so a title without colors is drawn as "#000000"
                    // text on a "#000000" background.
                    String titleInRoomBgColor = "000000";
                    String titleInRoomFontColor = "000000";
                    String receiveTruename = "";
                    try {
                        // Reparses the raw JSON instead of using customMsgEntity; any JSON error
                        // leaves the defaults above in place.
                        JSONObject dataObj = new JSONObject(customJsonStr.toString());
                        // isNull is true both for a missing key and for a JSON null, so absent
                        // fields keep their defaults.
                        if (!dataObj.isNull("content")) {
                            JSONObject contentObj = dataObj.getJSONObject("content");
                            if (!contentObj.isNull("message")) {
                                msgContent = contentObj.getString("message");
                            }
                            if (!contentObj.isNull("user_info")) {
                                JSONObject user_info = contentObj.getJSONObject("user_info");
                                if (!user_info.isNull("titleInRoom")) {
                                    titleInRoom = user_info.getString("titleInRoom");
                                }
                                if (!user_info.isNull("titleInRoomBgColor")) {
                                    titleInRoomBgColor = user_info.getString("titleInRoomBgColor");
                                }
                                if (!user_info.isNull("titleInRoomFontColor")) {
                                    titleInRoomFontColor = user_info.getString("titleInRoomFontColor");
                                }
                                if (!user_info.isNull("truename")) {
                                    receiveTruename = user_info.getString("truename");
                                }
                            }
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                    // The sender is treated as the host when the host's phone equals the sender
                    // name; the host's name comes from userBean, or a fixed host label if none is
                    // cached.
                    if (host != null && host.getUserPhone().equals(uid)) {
                        String trueName = "房主";
                        if (userBean != null) {
                            trueName = userBean.getTruename();
                        }
                        holder.tv_name.setText(trueName + ":");
                    } else {
                        // Name priority for others: truename from user_info, then the cached
                        // userBean, then a fixed fallback. With an empty truename and no cached
                        // user, the fallback is shown.
                        String trueName = "黑马用户";
                        if (!StringUtils.isEmpty(receiveTruename)) {
                            trueName = receiveTruename;
                        } else {
                            if (userBean != null) {
                                trueName = userBean.getTruename();
                            }
                        }

                        holder.tv_name.setText(trueName + ":");
                    }
                    holder.tv_chatcontent.setTextColor(context.getResources().getColor(R.color
                            .white));
                    holder.tv_chatcontent.setText(msgContent);
                    if (!TextUtils.isEmpty(titleInRoom)) {
                        holder.tv_level.setVisibility(View.VISIBLE);
                        holder.tv_level.setText(titleInRoom);
                        try {
                            holder.tv_level.setTextColor(Color.parseColor("#" + titleInRoomFontColor));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        DHRosterUIUtils.changeShapeBgColor(holder.tv_level, "#" + titleInRoomBgColor);
                    } else {
                        holder.tv_level.setVisibility(View.GONE);
                    }
                } else if (msgType.equals(String.valueOf(13))) {

                    if (host != null && host.getUserPhone().equals(uid)) {
                        //房主
                    }
                    // For this type the name comes from the nickname in the parsed content, not
                    // from the user lookups above.
                    TextCusEntity tce = (TextCusEntity) customMsgEntity.getContent();
                    String msgContent = tce.getText();
                    String userName = tce.getNickname();
                    // Uses the same 0.6f scale as the plain text path.
                    CharSequence emo_content = Emoparser.getInstance(context).emoCharsequence(
                            msgContent, 0.6f);
                    holder.tv_chatcontent.setTextColor(context.getResources().getColor(R.color
                            .white));
                    holder.tv_chatcontent.setText(emo_content);
                    holder.tv_name.setText(userName + ":");
                    // TextUtils.isEmpty already returns true for null, so this is equivalent to
                    // the single isEmpty check.
                    if (tce.getTitleInRoom() != null && !TextUtils.isEmpty(tce.getTitleInRoom())) {
                        holder.tv_level.setVisibility(View.VISIBLE);
                        holder.tv_level.setText(tce.getTitleInRoom());

                        String fontColor = "#" + tce.getTitleInRoomFontColor();
                        try {
                            holder.tv_level.setTextColor(Color.parseColor(fontColor));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        DHRosterUIUtils.changeShapeBgColor(holder.tv_level, "#"+tce.getTitleInRoomBgColor());
                    } else {
                        holder.tv_level.setVisibility(View.GONE);
                    }
                }
            }

        }
        else if (elem.getType() == TIMElemType.Text) {
            // 文本消息
            TIMTextElem textElem = (TIMTextElem) elem;
            // Text messages never show a title badge.
            holder.tv_level.setVisibility(View.GONE);
            CharSequence emo_content = Emoparser.getInstance(context).emoCharsequence(textElem.getText(),
                    0.6f);
            // The host and non-host branches differ only in the fallback name used when no user
            // bean is cached.
            if (host != null && host.getUserPhone().equals(uid)) {
                //房主
                String trueName = "房主";
                if (userBean != null) {
                    trueName = userBean.getTruename();
                }
                holder.tv_name.setText(trueName + ":");
                holder.tv_chatcontent.setTextColor(context.getResources().getColor(
                        R.color.white));
                holder.tv_chatcontent.setText(emo_content);
            } else {
                String trueName = "黑马用户";
                if (userBean != null) {
                    trueName = userBean.getTruename();
                }
                holder.tv_name.setText(trueName + ":");
                holder.tv_chatcontent.setText(emo_content);
                holder.tv_chatcontent.setTextColor(context.getResources().getColor(
                        R.color.white));
            }
        } else {
            // Other element types are only logged, and no view is bound for them.
            LogFactory.createLog().i(
                    "一条" + elem.getType() + "消息未能解析");
        }
        return convertView;
    }

    /**
     * The value lasts only until the next getView call, which reloads host from the application.
     */
    public void refresh(MemberInfo member) {
        host = member;
    }
}

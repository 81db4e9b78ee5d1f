/*
 * Binds each LiveChatEntity in a caller-supplied list to one chat-row layout, filling a sender
 * name, message text, an optional room-title badge and a circular avatar. getView chooses a branch
 * from the message element. An empty message keeps the cleared fields, and a Text element gets
 * emoji-parsed text plus a name from the UserBean lookup. A Custom element is decoded from its
 * byte payload into a CustomMsgEntity, whose type selects one of three renderings. The host
 * MemberInfo is reread from RosterApplication on every getView call and decides the name fallback
 * in the type 6 and plain-text branches, and each row ends with a Glide load of whatever avatar
 * URL its branch found.
 */
package com.gallenia.dhroster.qav.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.im.bean.custom.CustomMsgEntity;
import com.gallenia.dhroster.im.bean.custom.RecieveGiftCusEntity;
import com.gallenia.dhroster.im.bean.custom.TextCusEntity;
import com.gallenia.dhroster.im.utils.Emoparser;
import com.gallenia.dhroster.qav.LiveChatEntity;
import com.gallenia.dhroster.qav.MemberInfo;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.CustomMsgJsonParse;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMTextElem;

import java.util.List;

import org.json.JSONObject;

public class LiveChatMsgListAdapter3_3 extends BaseAdapter {

    private static String TAG = LiveChatMsgListAdapter3_3.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;

    private RosterApplication mQavsdkApplication;

    /**
     * getItemViewType returns one of these two values; the choice between them comes only from
     * LiveChatEntity.getIsSelf.
     */
    public static final int TYPE_TEXT_SEND = 0;
    public static final int TYPE_TEXT_RECV = 1;

    /**
     * The list is assigned, not copied, so a caller that edits its own list sees the change after
     * notifyDataSetChanged; getCount, getItem and getView all index straight into it.
     */
    private List<LiveChatEntity> listMessage = null;
    /**
     * Starts as an empty MemberInfo and is replaced by refresh and again by every getView; getView
     * only compares its getUserPhone with the sender name.
     */
    private MemberInfo host;
    /**
     * Kept as a field across calls; each getView points it at the holder of the row being bound
     * before any view is written.
     */
    private ViewHolder holder;

    public LiveChatMsgListAdapter3_3(Context context, List<LiveChatEntity> listMessage) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listMessage = listMessage;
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

    @Override
    public int getItemViewType(int position) {
        // The isEmptyMsg check runs first, so getElem is not consulted for empty messages. Empty,
        // Text and Custom messages all map to send or receive by getIsSelf.
        LiveChatEntity entity = listMessage.get(position);
        if (entity.isEmptyMsg()) {
            return entity.getIsSelf() ? TYPE_TEXT_SEND : TYPE_TEXT_RECV;
        } else if (entity.getElem().getType() == TIMElemType.Text) {
            return entity.getIsSelf() ? TYPE_TEXT_SEND : TYPE_TEXT_RECV;
        } else if (entity.getElem().getType() == TIMElemType.Custom) {
            return entity.getIsSelf() ? TYPE_TEXT_SEND : TYPE_TEXT_RECV;
        } else {
            // Any element type other than Text or Custom yields -1.
            return -1;
        }
    }

    /**
     * The value set here lasts only until the next getView, which overwrites host with
     * RosterApplication.getHostInfo.
     */
    public void refresh(MemberInfo otherHostInfo) {
        host = otherHostInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LiveChatEntity entity = listMessage.get(position);
        final TIMElem elem = entity.getElem();
        if (convertView == null) {
            // Inflated without a parent, so the row's root layout params from the XML are not
            // applied against the list.
            convertView = this.inflater.inflate(R.layout.live_chat_item_left3_3, null);
            holder = new ViewHolder();

            holder.tv_chatcontent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The host is refreshed on every bind, so a host change in the application shows up on the
        // next scroll or redraw.
        mQavsdkApplication = (RosterApplication) context.getApplicationContext();
        host = mQavsdkApplication.getHostInfo();

        // The sender name is used as a user id. A match with the current user's id selects the own
        // UserBean; otherwise getChatUserMap looks it up, and the name fallbacks below guard
        // against a null result.
        String uid = entity.getSenderName();
        UserBean userBean;
        if (uid.equals(RosterData.getInstance().getMy().getUser_id())) {
            userBean = RosterData.getInstance().getMy();
        } else {
            userBean = RosterData.getInstance().getChatUserMap(uid);
        }
        // The row views are reset before branching because rows are recycled. A branch that writes
        // nothing, such as an empty message or an unknown custom type, would otherwise keep the
        // previous row's name, text or badge.
        String userIcon = "";
        holder.tv_name.setText("");
        holder.tv_chatcontent.setText("");
        holder.tv_level.setVisibility(View.GONE);
        if (entity.isEmptyMsg()) {
            // An empty message has no element, so the row stays cleared and only the avatar loads.
        } else if (elem.getType() == TIMElemType.Custom) {
            TIMCustomElem customElem = (TIMCustomElem) elem;
            byte[] data = customElem.getData();
            // The payload bytes are decoded with the platform default charset before JSON parsing.
            String customJsonStr = new String(data);
            CustomMsgEntity customMsgEntity = CustomMsgJsonParse.getJsonParse().parseCustomMsg
                    (customJsonStr);
            // A null parse result, or a type other than 7, 6 or 13, sets no text. The row then
            // stays cleared, and only the avatar is reloaded.
            if (customMsgEntity != null) {
                // The type is compared as text after string concatenation, so a type of 7 becomes
                // "7" and takes the first branch.
                String msgType = "" + customMsgEntity.getType();
                if (msgType.equals("7")) {
                    RecieveGiftCusEntity recieveGiftCusEntity = (RecieveGiftCusEntity)
                            customMsgEntity.getContent();
                    // The sender name and gift name come from the parsed gift entity, and each
                    // falls back to a fixed string when it is empty.
                    String trueName = recieveGiftCusEntity.getSender_name();
                    if (StringUtils.isEmpty(trueName)) {
                        trueName = "黑马用户";
                    }
                    holder.tv_name.setText(trueName);
                    String giftName = recieveGiftCusEntity.getGift_name();
                    if (StringUtils.isEmpty(giftName)) {
                        giftName = "礼物";
                    }
                    // The message text is a fixed prefix followed by the gift name, and it is
                    // drawn in the bg_color_suc_3_3 color.
                    holder.tv_chatcontent.setText("我送了" + giftName);
                    holder.tv_chatcontent.setTextColor(context.getResources()
                            .getColor(R.color.bg_color_suc_3_3));

                    // The badge is shown only when the title is non-empty, and its colors are
                    // built by putting "#" in front of the stored hex values.
                    if (!TextUtils.isEmpty(recieveGiftCusEntity.getTitleInRoom())) {
                        holder.tv_level.setVisibility(View.VISIBLE);
                        holder.tv_level.setText(recieveGiftCusEntity.getTitleInRoom());
                        // A value such as ff0000 becomes "#ff0000". A null or malformed value
                        // makes parseColor throw, which is caught, so the badge keeps its previous
                        // text color.
                        try {
                            holder.tv_level.setTextColor(Color.parseColor("#" +
                                    recieveGiftCusEntity.getTitleInRoomFontColor()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DHRosterUIUtils.changeShapeBgColor(holder.tv_level, "#" + recieveGiftCusEntity
                                .getTitleInRoomBgColor());
                    } else {
                        holder.tv_level.setVisibility(View.GONE);
                    }

                    // The avatar for a gift row comes from the gift entity, not from the UserBean
                    // lookup.
                    userIcon = recieveGiftCusEntity.getSender_avatar();

                } else if (msgType.equals(String.valueOf(6))) {
                    // These defaults apply when a key is missing or null: empty text and title,
                    // and "000000" for both badge colors, which becomes "#000000".
                    String msgContent = "";
                    String titleInRoom = "";
                    String titleInRoomBgColor = "000000";
                    String titleInRoomFontColor = "000000";
                    String receiveTruename = "";

                    try {
                        // Type 6 rereads the raw JSON instead of using the parsed entity, taking
                        // content.message and the fields of content.user_info. A parse error is
                        // caught, and any values read before the failure are kept.
                        JSONObject dataObj = new JSONObject(customJsonStr.toString());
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
                                if (!user_info.isNull("avatar")) {
                                    userIcon = user_info.getString("avatar");
                                }
                            }
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                    // When the sender matches the host phone, the name is the UserBean's truename,
                    // or a fixed host fallback when there is no UserBean. Otherwise the JSON
                    // truename wins, then the UserBean's, then a fixed user fallback.
                    if (host != null && host.getUserPhone().equals(uid)) {
                        String trueName = "房主";
                        if (userBean != null) {
                            trueName = userBean.getTruename();
                        }
                        holder.tv_name.setText(trueName);
                    } else {
                        String trueName = "黑马用户";
                        if (!StringUtils.isEmpty(receiveTruename)) {
                            trueName = receiveTruename;
                        } else {
                            if (userBean != null) {
                                trueName = userBean.getTruename();
                            }
                        }
                        holder.tv_name.setText(trueName);
                    }
                    holder.tv_chatcontent.setTextColor(context.getResources().getColor(R.color.c_black1));
                    holder.tv_chatcontent.setText(msgContent);

                    // The badge handling matches the gift branch but uses the values read from
                    // user_info, so missing colors render as #000000.
                    if (!TextUtils.isEmpty(titleInRoom)) {
                        holder.tv_level.setVisibility(View.VISIBLE);
                        holder.tv_level.setText(titleInRoom);
                        try {
                            holder.tv_level.setTextColor(Color.parseColor("#" +
                                    titleInRoomFontColor));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DHRosterUIUtils.changeShapeBgColor(holder.tv_level, "#" +
                                titleInRoomBgColor);
                    } else {
                        holder.tv_level.setVisibility(View.GONE);
                    }
                } else if (msgType.equals(String.valueOf(13))) {
                    if (host != null && host.getUserPhone().equals(uid)) {
                    }
                    // Type 13 reads a TextCusEntity, whose nickname is shown directly as the name
                    // with no fallback.
                    final TextCusEntity textCusEntity = (TextCusEntity) customMsgEntity
                            .getContent();
                    final String msgContent = textCusEntity.getText();
                    final String userName = textCusEntity.getNickname();
                    // The text is run through Emoparser with a scale argument of 0.6f, and the
                    // result is set as a CharSequence.
                    CharSequence charSequence = Emoparser.getInstance(context).emoCharsequence(
                            msgContent, 0.6f);
                    holder.tv_chatcontent.setTextColor(context.getResources().getColor(R.color.c_black1));
                    holder.tv_chatcontent.setText(charSequence);
                    holder.tv_name.setText(userName);

                    // The avatar comes from the TextCusEntity.
                    userIcon = textCusEntity.getAvatar();

                    if (textCusEntity.getTitleInRoom() != null && !TextUtils.isEmpty(textCusEntity.getTitleInRoom())) {
                        holder.tv_level.setVisibility(View.VISIBLE);
                        holder.tv_level.setText(textCusEntity.getTitleInRoom());
                        // The font color is built the same way as in the other branches; a bad
                        // value is caught and leaves the color unchanged.
                        String fontColor =  "#" + textCusEntity.getTitleInRoomFontColor();
                        try {
                            holder.tv_level.setTextColor(Color.parseColor(fontColor));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DHRosterUIUtils.changeShapeBgColor(holder.tv_level, "#" +
                                textCusEntity.getTitleInRoomBgColor());
                    } else {
                        holder.tv_level.setVisibility(View.GONE);
                    }
                }
            }
        } else if (elem.getType() == TIMElemType.Text) {
            // Plain text rows never show tv_level, which was hidden above.
            final TIMTextElem textElem = (TIMTextElem) elem;
            // Both branches show the same emoji-parsed text in white. They differ only in the
            // fixed fallback name used when no UserBean was found, since the UserBean's truename
            // wins in both.
            CharSequence charSequence = Emoparser.getInstance(context).emoCharsequence(
                    textElem.getText(), 0.6f);
            if (host != null && host.getUserPhone().equals(uid)) {
                String trueName = "房主";
                if (userBean != null) {
                    trueName = userBean.getTruename();
                }
                holder.tv_name.setText(trueName);
                holder.tv_chatcontent.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_chatcontent.setText(charSequence);
            } else {
                String trueName = "黑马用户";
                if (userBean != null) {
                    trueName = userBean.getTruename();
                }
                holder.tv_name.setText(trueName);
                holder.tv_chatcontent.setText(charSequence);
                holder.tv_chatcontent.setTextColor(context.getResources().getColor(R.color.white));
            }
        } else {
            // Other element types are only logged, and the row keeps the cleared fields and the
            // default avatar request.
            LogFactory.createLog().i("一条" + elem.getType() + "消息未能解析");
        }

        // userIcon is still empty for empty, plain-text and unrecognized messages. The user_icon
        // drawable serves as both placeholder and error image, and GlideCircleTransform crops the
        // result to a circle.
        Glide.with(RosterApplication.getContext())
                .load(userIcon)
                .crossFade()
                .placeholder(R.drawable.user_icon)
                .error(R.drawable.user_icon)
                .transform(new GlideCircleTransform(context))
                .into(holder.iv_avatar);
        return convertView;
    }


    /**
     * Caches the four child views of a row so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        TextView tv_level;
        TextView tv_chatcontent;
        TextView tv_name;
        ImageView iv_avatar;
    }

}

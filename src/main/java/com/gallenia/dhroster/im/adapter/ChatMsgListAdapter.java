/*
 * Turns a list of ChatEntity messages into chat rows for ChatNewActivity. getItemViewType sorts
 * each message by element type, by sender side and, for custom elements, by the type number parsed
 * from the JSON payload; getView then inflates the matching layout through dynamicCreateView,
 * caches its child views in a ViewHolder, fills the time, name and avatar parts and hands the
 * content to one Display method per element kind. Images, files and voice clips are fetched
 * through the element callbacks when needed, and images and clips are cached on disk under
 * IMConstant paths. Voice playback state (the static MediaPlayer, the playing ImageView and
 * animation, playPos) is shared by all rows, and each new clip stops the one before it. Long
 * presses start ChatMenuActivity for a result, passing the row position, a type code and a resend
 * flag.
 */
package com.gallenia.dhroster.im.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.im.activtiy.ChatMenuActivity;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;
import com.gallenia.dhroster.im.activtiy.ChatNoteFileActivity;
import com.gallenia.dhroster.im.activtiy.DisplayOrgPicActivity;
import com.gallenia.dhroster.im.activtiy.note.ChatReceiveNoteActivity;
import com.gallenia.dhroster.im.activtiy.vote.VoteDetailsActivity;
import com.gallenia.dhroster.im.bean.ChatEntity;
import com.gallenia.dhroster.im.bean.SoundEntity;
import com.gallenia.dhroster.im.bean.custom.AiteCusEntity;
import com.gallenia.dhroster.im.bean.custom.CommonCusEntity;
import com.gallenia.dhroster.im.bean.custom.CommonLiveMembEntity;
import com.gallenia.dhroster.im.bean.custom.CustomMsgEntity;
import com.gallenia.dhroster.im.bean.custom.RecieveGiftCusEntity;
import com.gallenia.dhroster.im.bean.custom.TextCusEntity;
import com.gallenia.dhroster.im.bean.custom.XMSCardEntity;
import com.gallenia.dhroster.im.c2c.UserInfoManagerNew;
import com.gallenia.dhroster.im.constant.IMConstant;
import com.gallenia.dhroster.im.utils.DateHelper;
import com.gallenia.dhroster.im.utils.Emoparser;
import com.gallenia.dhroster.im.utils.LinkMovementClickMethod;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.activity.chat.NoFriendDetailActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.CustomMsgJsonParse;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFileElem;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMSNSSystemElem;
import com.tencent.TIMSNSSystemType;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatMsgListAdapter extends BaseAdapter {
    private static String TAG = ChatMsgListAdapter.class.getSimpleName();

    private static final int HANDLER_MESSAGE_REFRESH_LIST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;
    /**
     * ListView recycles rows by view type and needs every value from getItemViewType to lie in
     * 0..getViewTypeCount()-1, so the constants below run from 0 to 22 and this count is 23; a new
     * row type needs a new constant, a case in dynamicCreateView and a larger count.
     */
    private static final int ITEMCOUNT = 23;
    public static final int TYPE_TEXT_SEND = 0;
    public static final int TYPE_TEXT_RECV = 1;
    public static final int TYPE_IMAGE_SEND = 2;
    public static final int TYPE_IMAGE_RECV = 3;
    public static final int TYPE_FILE_SEND = 4;
    public static final int TYPE_FILE_RECV = 5;
    public static final int TYPE_SOUND_SEND = 6;
    public static final int TYPE_SOUND_RECV = 7;
    public static final int TYPE_GROUP_TIPS = 8;

    public static final int TYPE_VIDEO_SEND = 9;
    public static final int TYPE_VIDEO_RECV = 10;

    public static final int TYPE_CUSTOM_SEND = 11;//自定义消息

    public static final int TYPE_CUSTOM_RECV = 12;//自定义消息左边显示

    public static final int TYPE_CUSTOM_SAYHI = 13;//自定义消息（打招呼）

    public static final int TYPE_CUSTOM_AITE_SEND = 14;//自定义消息(加@全体成员)

    public static final int TYPE_CUSTOM_AITE_RECV = 15;//自定义消息(加@全体成员)接受

    public static final int TYPE_CUSTOM_JION_ROOM = 16;//进入房间消息

    public static final int TYPE_CUSTOM_GIFT= 17;//礼物消息

    public static final int TYPE_CUSTOM_XMS_CARD = 18;//X+消息卡片

    public static final int TYPE_CUSTOM_QUESTION_LEFT = 19;//课前课后问及时问左边显示

    public static final int TYPE_CUSTOM_QUESTION_RIGHT = 20;//课前课后问及时问右边显示

    public static final int TYPE_CUSTOM_TEXT_LEFT = 21;//互动文字左边显示

    public static final int TYPE_CUSTOM_TEXT_RIGHT = 22;//互动文字右边显示

    private Activity activity;
    private ChatNewActivity chatNewActivity;
    private String mStrPeerID;
    /**
     * The caller's list is stored by reference, not copied, so messages the activity adds to its
     * own list show up after notifyDataSetChanged without another hand-off.
     */
    private List<ChatEntity> listMessage = null;
    private LayoutInflater inflater;
    private Context context;//上下文
    /**
     * True from the start of a clip in either playSound until its completion listener or
     * stopCurrentPttMedia runs; together with playPos it lets DisplayPttMsg restart the playing
     * animation on a row that was recycled while the clip played.
     */
    private boolean mIsVoicePalying = false;
    /**
     * The icon view and animation of the clip now playing, kept so that stopCurrentPttMedia and
     * the completion listeners can stop the animation and put back the idle icon;
     * stopCurrentPttMedia does nothing until currentAnimation has been set once.
     */
    private ImageView currentPalyingIV;
    private AnimationDrawable currentAnimation;
    /**
     * Static, so one player is shared by every adapter instance; each play creates a new one after
     * stopping the last, and both the stop path and the completion listeners release it and set it
     * back to null.
     */
    public static MediaPlayer mPlayer = null;
    /**
     * Picks which idle icon stopCurrentPttMedia restores: the own-side record icon when true, the
     * friend-side one when false.
     */
    private boolean currentPalyingIsSelf = false;
    /**
     * List position of the clip started last; it starts at 0 and is compared with the row position
     * in DisplayPttMsg.
     */
    private int playPos = 0;
    private ProgressDialog progressDialog;

    /**
     * The context is cast to both Activity and ChatNewActivity, so this adapter can only be built
     * from a ChatNewActivity; the rows later read its soundMap and soundList, call editmETMsgInput
     * and start menu activities for a result on it.
     */
    public ChatMsgListAdapter(Context context, List<ChatEntity> list, String mStrPeerID) {
        listMessage = list;
        this.context = context;
        this.mStrPeerID = mStrPeerID;
        activity = (Activity) context;
        chatNewActivity = (ChatNewActivity) activity;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null list counts as empty, so the ListView never asks getItem, getItemViewType or getView
     * for a row of a null list.
     */
    public int getCount() {
        return listMessage != null ? listMessage.size() : 0;
    }

    public Object getItem(int position) {
        return listMessage != null ? listMessage.get(position) : null;
    }

    /**
     * The position doubles as the id, so a row's id changes whenever messages are inserted above
     * it.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps a message to a row type in three steps: element type first, then the sender side
     * through getIsSelf, and for custom elements the type number inside the payload. SNS tips
     * share the text layouts, group tips get one centred type for both sides, and each custom
     * number in the code picks its own type, with every unmatched number going to the generic
     * custom layouts.
     */
    @Override
    public int getItemViewType(int position) {
        int result = -1;
        ChatEntity entity = listMessage.get(position);
        if (entity.getElem().getType() == TIMElemType.Text || entity.getElem().getType() == TIMElemType.SNSTips) {
            if (entity.getIsSelf()) {
                result = TYPE_TEXT_SEND;
            } else {
                result = TYPE_TEXT_RECV;
            }
        } else if (entity.getElem().getType() == TIMElemType.Image) {
            if (entity.getIsSelf()) {
                result = TYPE_IMAGE_SEND;
            } else {
                result = TYPE_IMAGE_RECV;
            }
        } else if (entity.getElem().getType() == TIMElemType.File) {
            if (entity.getIsSelf()) {
                result = TYPE_FILE_SEND;
            } else {
                result = TYPE_FILE_RECV;
            }
        } else if (entity.getElem().getType() == TIMElemType.Sound) {
            if (entity.getIsSelf()) {
                result = TYPE_SOUND_SEND;
            } else {
                result = TYPE_SOUND_RECV;
            }
        } else if (entity.getElem().getType() == TIMElemType.GroupTips) {
            result = TYPE_GROUP_TIPS;
        } else if (entity.getElem().getType() == TIMElemType.Video) {
            if (entity.getIsSelf()) {
                result = TYPE_VIDEO_SEND;
            } else {
                result = TYPE_VIDEO_RECV;
            }
        } else if (entity.getElem().getType() == TIMElemType.Custom) {
            // Starts as "7" so that a payload which cannot be read, or that parses to null and
            // throws on getType, is shown as TYPE_CUSTOM_GIFT; getView falls back to the same "7"
            // so the layout and the holder lookups agree.
            String nType ="7";
            TIMCustomElem elem = (TIMCustomElem) entity.getElem();
            try {
                byte[] data = elem.getData();
                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android, before being handed to the JSON parser.
                String customJsonStr = new String(data);
                CustomMsgEntity customMsgEntity = CustomMsgJsonParse.getJsonParse().parseCustomMsg(customJsonStr);
                nType = customMsgEntity.getType() + "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The parsed number is compared as text, so for example a payload type of 13 becomes
            // "13" and matches String.valueOf(13) below.
            if (nType.equals(String.valueOf(4))) {
                result = TYPE_CUSTOM_SAYHI;
            } else if (nType.equals(String.valueOf(13))) {//互动文字
                if (entity.getIsSelf()) {
                    result = TYPE_CUSTOM_TEXT_RIGHT;
                } else {
                    result = TYPE_CUSTOM_TEXT_LEFT;
                }
            } else if (nType.equals(String.valueOf(6))
                    || nType.equals(String.valueOf(8))
                    || nType.equals(String.valueOf(9))) {
                // Custom numbers 6, 8 and 9 all use one view type, and with it the centred tip
                // layout, since they are drawn the same way in DisplayCustomMsg.
                result = TYPE_CUSTOM_JION_ROOM;
            } else if (nType.equals(String.valueOf(7))) {
                result = TYPE_CUSTOM_GIFT;
            } else if (nType.equals(String.valueOf(12))) {
                result = TYPE_CUSTOM_XMS_CARD;
            } else if (nType.equals(String.valueOf(11))) {
                if (entity.getIsSelf()) {
                    result = TYPE_CUSTOM_QUESTION_RIGHT;
                } else {
                    result = TYPE_CUSTOM_QUESTION_LEFT;
                }
            }else if (nType.equals(String.valueOf(5))) {
                if (entity.getIsSelf()) {
                    result = TYPE_CUSTOM_AITE_SEND;
                } else {
                    result = TYPE_CUSTOM_AITE_RECV;
                }
            } else {
                // Every other custom number lands here, including 1, 2 and 3, which
                // DisplayCustomMsg draws as share cards with an icon, a label and a description.
                if (entity.getIsSelf()) {
                    result = TYPE_CUSTOM_SEND;
                } else {
                    result = TYPE_CUSTOM_RECV;
                }
            }
        }
        return result;
    }

    /**
     * One value for each TYPE_ constant from 0 to 22.
     */
    @Override
    public int getViewTypeCount() {
        return ITEMCOUNT;
    }

    private View dynamicCreateView(int type) {
        View result = null;
        switch (type) {
            case TYPE_TEXT_RECV:
                result = inflater.inflate(R.layout.chat_item_text_left, null);
                break;
            case TYPE_TEXT_SEND:
                result = inflater.inflate(R.layout.chat_item_text_right, null);
                break;
            case TYPE_IMAGE_RECV:
                result = inflater.inflate(R.layout.chat_item_pic_left, null);
                break;
            case TYPE_IMAGE_SEND:
                result = inflater.inflate(R.layout.chat_item_pic_right, null);
                break;
            case TYPE_FILE_RECV:
                result = inflater.inflate(R.layout.chat_item_note_left, null);
                break;
            case TYPE_FILE_SEND:
                result = inflater.inflate(R.layout.chat_item_note_right, null);
                break;
            case TYPE_SOUND_RECV:
                result = inflater.inflate(R.layout.chat_item_ptt_left, null);
                break;
            case TYPE_SOUND_SEND:
                result = inflater.inflate(R.layout.chat_item_ptt_right, null);
                break;
            case TYPE_GROUP_TIPS:
                result = inflater.inflate(R.layout.chat_item_group_tips, null);
                break;
            case TYPE_VIDEO_RECV:
                result = inflater.inflate(R.layout.chat_item_video_left, null);
                break;
            case TYPE_VIDEO_SEND:
                result = inflater.inflate(R.layout.chat_item_video_right, null);
                break;
            case TYPE_CUSTOM_RECV:
                result = inflater.inflate(R.layout.chat_item_custom_left, null);
                break;
            case TYPE_CUSTOM_SEND:
                result = inflater.inflate(R.layout.chat_item_custom_right, null);
                break;
            case TYPE_CUSTOM_SAYHI:
                result = inflater.inflate(R.layout.chat_item_group_tips, null);
                break;
            case TYPE_CUSTOM_AITE_SEND:
                result = inflater.inflate(R.layout.chat_item_text_right, null);
                break;
            case TYPE_CUSTOM_AITE_RECV:
                result = inflater.inflate(R.layout.chat_item_text_left, null);
                break;
            case TYPE_CUSTOM_JION_ROOM:
                result = inflater.inflate(R.layout.chat_item_group_tips, null);
                break;
            case TYPE_CUSTOM_GIFT:
                result = inflater.inflate(R.layout.chat_item_group_tips, null);
                break;
            case TYPE_CUSTOM_XMS_CARD:
                result = inflater.inflate(R.layout.chat_item_hm_cardmsg,null);
                break;
            case TYPE_CUSTOM_QUESTION_LEFT:
                result = inflater.inflate(R.layout.chat_item_text_left, null);
                break;
            case TYPE_CUSTOM_QUESTION_RIGHT:
                result = inflater.inflate(R.layout.chat_item_text_right, null);
                break;
            case TYPE_CUSTOM_TEXT_LEFT:
                result = inflater.inflate(R.layout.chat_item_text_left, null);
                break;
            case TYPE_CUSTOM_TEXT_RIGHT:
                result = inflater.inflate(R.layout.chat_item_text_right, null);
                break;
            default:
                result = inflater.inflate(R.layout.chat_item_text_right, null);
                break;
        }
        return result;
    }

    /**
     * Builds or recycles the row in a fixed order: parse the custom type, find the holder views
     * once per inflated view, set the time header, set name, avatar and their listeners for bubble
     * rows, show the failure icon, then delegate the content to the Display method for the element
     * type. The order matters, because DisplayGroupTips runs last and may hide the time header
     * that was just shown.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // countNew stays empty for non-custom elements, so none of the custom checks below match
        // them. A custom payload that fails to parse gives "7", as in getItemViewType.
        final ChatEntity entity = listMessage.get(position);
        ViewHolder viewHolder;
        TIMElem elem = entity.getElem();
        String countNew = "";
        if (elem.getType() == TIMElemType.Custom) {
            TIMCustomElem customElem = (TIMCustomElem) elem;
            try {
                byte[] data = customElem.getData();
                String customJsonStr = new String(data);
                CustomMsgEntity customMsgEntity = CustomMsgJsonParse.getJsonParse().parseCustomMsg(customJsonStr);
                countNew = customMsgEntity.getType() + "";
            } catch (Exception e) {
                e.printStackTrace();
                countNew = "7";
            }
        }
        // Holder fields are found only when a view is first inflated; a recycled view keeps the
        // fields chosen for the message it was made for, which fits because the ListView only
        // passes back views created for the same getItemViewType value.
        if (convertView == null) {
            convertView = dynamicCreateView(getItemViewType(position));
            viewHolder = new ViewHolder();
            // Every layout in dynamicCreateView is looked up for tv_sendtime, since the time
            // header below is set on every row.
            viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
            // Group tips rows only need the text and the outer layout, whose visibility
            // DisplayGroupTips switches.
            if (elem.getType() == TIMElemType.GroupTips) {
                viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_msg_content);
                viewHolder.ll_layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
            }else if (elem.getType() == TIMElemType.Custom && (countNew.equals(String.valueOf(4)) || countNew.equals(String.valueOf(6))
                    || countNew.equals(String.valueOf(7)) || countNew.equals(String.valueOf(9))
                    || countNew.equals(String.valueOf(8)))) {
                // Custom numbers 4, 6, 7, 8 and 9 use the group tips layout, so they get only a
                // text view and a content layout and no avatar, which is why the name and avatar
                // block below leaves them out.
                viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_msg_content);
                viewHolder.rl_file_content = (RelativeLayout) convertView.findViewById(R.id.rl_chat_item_content);
            }else if (elem.getType() == TIMElemType.Custom && countNew.equals(String.valueOf(12))) {
                // The card layout reuses general holder fields: the title goes into tvUserName,
                // the message into tvContent, the picture into ivContent, the button text into
                // tvFileSize, and ll_layout takes the tap that opens the card's link.
                viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_message);
                viewHolder.ivContent = (ImageView) convertView.findViewById(R.id.iv_pic);
                viewHolder.tvFileSize = (TextView) convertView.findViewById(R.id.tv_button);
                viewHolder.ll_layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
            } else {
                // All bubble rows have an avatar, a name, a level label and a sending spinner; the
                // element-specific views are added below.
                viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
                viewHolder.tvUserName.setEllipsize(TextUtils.TruncateAt.END);
                viewHolder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
                viewHolder.pbSending = (ProgressBar) convertView.findViewById(R.id.pb_status);
                // The failure icon is only looked up on the sender side, so ivMsgStatus stays null
                // on received rows, and the status check after this block tests for that.
                if (entity.getIsSelf()) {
                    viewHolder.ivMsgStatus = (ImageView) convertView.findViewById(R.id.iv_msg_status);
                }
                if (elem.getType() == TIMElemType.Text) {
                    viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                } else if (elem.getType() == TIMElemType.Image) {
                    viewHolder.ivContent = (ImageView) convertView.findViewById(R.id.iv_chat_item_content);
                    viewHolder.rl_pic_new_content = (RelativeLayout) convertView.findViewById(R.id.rl_pic_new_content);
                } else if (elem.getType() == TIMElemType.File) {
                    viewHolder.tv_note_message_type = (TextView) convertView.findViewById(R.id.tv_messsage_type);
                    viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_file_name);
                    viewHolder.tvFileSize = (TextView) convertView.findViewById(R.id.tv_file_size);
                    viewHolder.rl_file_content = (RelativeLayout) convertView.findViewById(R.id.rl_chat_item_content);
                    viewHolder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
                    // File rows hide their level label as soon as they are created.
                    viewHolder.tv_level.setVisibility(View.GONE);
                    if (!entity.getIsSelf()) {
                        // Only received file rows look up the save-state label.
                        viewHolder.tvSaveState = (TextView) convertView.findViewById(R.id.tv_state);
                    }
                } else if (elem.getType() == TIMElemType.Sound) {
                    viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_total_time);
                    viewHolder.ivContent = (ImageView) convertView.findViewById(R.id.iv_chat_item_content);
                    viewHolder.rlPttContent = (RelativeLayout) convertView.findViewById(R.id.rl_chat_item_content);
                    viewHolder.pbSending = (ProgressBar) convertView.findViewById(R.id.pb_status);
                    // Voice rows carry the unread dot, which DisplayPttMsg shows for received
                    // clips that are not yet marked as read.
                    viewHolder.iv_ptt_unread = (ImageView) convertView.findViewById(R.id.iv_ptt_unread);
                } else if (elem.getType() == TIMElemType.SNSTips) {
                    viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                } else if (elem.getType() == TIMElemType.Video) {
                    viewHolder.ivContent = (ImageView) convertView.findViewById(R.id.iv_chat_item_content);
                    viewHolder.rl_pic_new_content = (RelativeLayout) convertView.findViewById(R.id.rl_pic_new_content);
                } else if (elem.getType() == TIMElemType.Custom && countNew.equals(String.valueOf(11))) {
                    // Custom numbers 11, 13 and 5 use the plain text bubble layouts, so their
                    // content goes into the ordinary chat text view.
                    viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                } else if (elem.getType() == TIMElemType.Custom && countNew.equals(String.valueOf(13))){
                    viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                } else if (elem.getType() == TIMElemType.Custom && countNew.equals(String.valueOf(5))) {//全员@
                    viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                } else if (elem.getType() == TIMElemType.Custom && countNew.equals(String.valueOf(6))){
                    viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_msg_content);
                    viewHolder.rl_file_content = (RelativeLayout) convertView.findViewById(R.id.rl_chat_item_content);
                } else if (elem.getType() == TIMElemType.Custom && countNew.equals(String.valueOf(8))){
                    viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_msg_content);
                    viewHolder.rl_file_content = (RelativeLayout) convertView.findViewById(R.id.rl_chat_item_content);
                } else if (elem.getType() == TIMElemType.Custom && countNew.equals(String.valueOf(9))){
                    viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_msg_content);
                    viewHolder.rl_file_content = (RelativeLayout) convertView.findViewById(R.id.rl_chat_item_content);
                }
                else if (elem.getType() == TIMElemType.Custom) {
                    // The remaining custom numbers (1, 2, 3 and any unknown one) use the custom
                    // bubble layouts with an icon, a message-type label, a title and a
                    // description, and on the receiving side a save-state label.
                    viewHolder.ivContent = (ImageView) convertView.findViewById(R.id.iv_chat_item_content);
                    viewHolder.tv_note_message_type = (TextView) convertView.findViewById(R.id.tv_messsage_type);
                    viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_file_name);
                    viewHolder.tvFileSize = (TextView) convertView.findViewById(R.id.tv_file_size);
                    viewHolder.rl_file_content = (RelativeLayout) convertView.findViewById(R.id.rl_chat_item_content);
                    viewHolder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
                    viewHolder.tv_level.setVisibility(View.GONE);
                    if (!entity.getIsSelf()) {
                        viewHolder.tvSaveState = (TextView) convertView.findViewById(R.id.tv_state);
                    }
                }
            }
            // The holder is stored on the view so the else branch can get it back when the view is
            // recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置时间和社群标签等公共部分
        if (position == 0) {
            viewHolder.tvSendTime.setText(DateHelper.GetStringFormat(entity.getTime()));
            viewHolder.tvSendTime.setVisibility(View.VISIBLE);
        } else {
            if (DateHelper.LongInterval(entity.getTime(), listMessage.get(position - 1).getTime())) {
                viewHolder.tvSendTime.setText(DateHelper.GetStringFormat(entity.getTime()));
                viewHolder.tvSendTime.setVisibility(View.VISIBLE);
            } else
                viewHolder.tvSendTime.setVisibility(View.GONE);
        }
        // Name and avatar are set only on rows whose layout has them: not group tips, and not
        // custom numbers 4, 12, 6, 8, 9 or 7, which use the tip or card layouts and have no avatar
        // view.
        if (elem.getType() != TIMElemType.GroupTips ) {
            if (elem.getType() != TIMElemType.Custom || (!countNew.equals(String.valueOf(4))
                   && !countNew.equals(String.valueOf(12)) && !countNew.equals(String.valueOf(6))
                    && !countNew.equals(String.valueOf(8)) && !countNew.equals(String.valueOf(9))&&
                    !countNew.equals(String.valueOf(7))) ) {
                // In group chats the sender's name is shown, taken from the user's own profile or
                // from RosterData's chat user map, with a fixed fallback name when that lookup
                // throws; in other conversation types the name view is hidden.
                if (entity.getType() == TIMConversationType.Group) {
                    String sendName;
                    if (entity.getIsSelf()) {
                        sendName = RosterData.getInstance().getMy().getTruename();
                    } else {
                        sendName = "黑马用户";
                        try {//防止因为找不到用户信息造成崩溃
                            sendName = RosterData.getInstance().getChatUserMap(entity.getSenderName()).getTruename();
                        } catch (Exception e) {

                        }
                    }
                    viewHolder.tvUserName.setText(sendName);
                } else
                    viewHolder.tvUserName.setVisibility(View.GONE);

                // Stays empty when the sender is not found in RosterData, because the exception is
                // swallowed; Glide still runs with the user_icon drawable as placeholder and error
                // image.
                String userSmallHeadImgUrl = "";
                if (entity.getIsSelf()) {
                    userSmallHeadImgUrl = OSSUtil.getSmallHeadUrl(RosterData.getInstance().getMy().getAvatar());
                } else {
                    try {
                        userSmallHeadImgUrl = OSSUtil.getSmallHeadUrl(RosterData.getInstance().getChatUserMap(entity.getSenderName()).getAvatar());
                    } catch (Exception e) {
                    }
                }
                // The avatar is loaded through Glide, cropped to a circle by GlideCircleTransform,
                // with a crossfade when it arrives.
                Glide.with(activity).load(userSmallHeadImgUrl).placeholder(
                        R.drawable.user_icon).crossFade().transform(new GlideCircleTransform(activity)).error(
                        R.drawable.user_icon).into(viewHolder.avatar);
                // Tapping any avatar, your own included, opens NoFriendDetailActivity with the
                // sender's id under "friendId".
                viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle data = new Bundle();
                        data.putString("friendId", entity.getSenderName());
                        DHRosterUIUtils.startActivity(activity, NoFriendDetailActivity.class, data);
                    }
                });
                // A long press on another member's avatar in a group passes that member's name and
                // id to editmETMsgInput on the chat screen; returning true consumes the press, so
                // the tap listener above does not also fire.
                viewHolder.avatar.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (entity.getType() == TIMConversationType.Group) {
                            if (!entity.getIsSelf()) {
                                if (entity.getType() == TIMConversationType.Group) {
                                    UserBean userBean = RosterData.getInstance().getChatUserMap(entity.getSenderName());
                                    if (userBean != null) {
                                        chatNewActivity.editmETMsgInput(userBean.getTruename(),
                                                entity.getSenderName());
                                    }
                                }
                            }
                        }
                        return true;
                    }
                });
            }
        }
        // Only sender-side rows have this icon; it shows for SendFail and is hidden again
        // otherwise, because the view may be recycled from a failed message.
        if (viewHolder.ivMsgStatus != null && entity.getStatus() == TIMMessageStatus.SendFail) {
            viewHolder.ivMsgStatus.setVisibility(View.VISIBLE);
        } else if (viewHolder.ivMsgStatus != null) {
            viewHolder.ivMsgStatus.setVisibility(View.GONE);
        }
        //Display content
        if (elem.getType() == TIMElemType.Text) {
            // Content is filled last by element type; Video rows get only the time, name and
            // avatar set above and no content.
            DisplayTextMsg(elem, viewHolder, position,entity);
        } else if (elem.getType() == TIMElemType.Image) {
            DisplayPicMsg(elem, entity.getIsSelf(), entity.getStatus(), viewHolder, position);
        } else if (elem.getType() == TIMElemType.File) {
            DisplayNoteMsg(elem, entity.getIsSelf(), viewHolder, position, entity.getStatus());
        } else if (elem.getType() == TIMElemType.Sound) {
            DisplayPttMsg(elem, entity, viewHolder, position);
        } else if (elem.getType() == TIMElemType.GroupTips) {
            DisplayGroupTips(elem, viewHolder, position);
        } else if (elem.getType() == TIMElemType.SNSTips) {
            DisplaySNSTips(elem, viewHolder, position);
        } else if (elem.getType() == TIMElemType.Video) {
            // 视频消息不显示内容
        } else if (elem.getType() == TIMElemType.Custom) {
            DisplayCustomMsg(elem, viewHolder, position, entity);
        }
        return convertView;
    }



    //自定义消息处理
    private void DisplayCustomMsg(TIMElem elem, ViewHolder viewHolder, final int position, final ChatEntity entity) {
        // Parses the payload again, then fills the holder fields that getView found for the same
        // type number, casting getContent() to the entity class each branch expects. An exception
        // inside the try, such as a failed cast or a null field, is caught by the outer catch, and
        // whatever the branch had already set stays on the row.
        TIMCustomElem customElem = (TIMCustomElem) elem;
        final TIMMessageStatus status = entity.getStatus();
        byte[] data = customElem.getData();
        String customJsonStr = new String(data);
        CustomMsgEntity customMsgEntity = CustomMsgJsonParse.getJsonParse().parseCustomMsg(customJsonStr);
        try {
            // A payload that parses to null leaves the row as it was inflated or recycled.
            if (customMsgEntity != null) {
                String countNew = customMsgEntity.getType() + "";
                if (countNew.equals(String.valueOf(5))) {//@全体成员
                    AiteCusEntity aiteCusEntity = (AiteCusEntity) customMsgEntity.getContent();
                    // The @all description goes through Emoparser before display; its long-press
                    // menu uses type 10 and request code 10, the same codes as the share cards
                    // further down.
                    viewHolder.tvContent.setText(Emoparser.getInstance(context).emoCharsequence(aiteCusEntity.getDescription(), 0.8f));
                    viewHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Intent intent = new Intent(activity, ChatMenuActivity.class);
                            intent.putExtra("item", position);
                            intent.putExtra("type", 10);
                            if (status == TIMMessageStatus.SendFail) {
                                intent.putExtra("needReSend", true);
                            } else {
                                intent.putExtra("needReSend", false);
                            }
                            activity.startActivityForResult(intent, 10);
                            Log.d(TAG, "file menu,put item:" + position);
                            return true;
                        }
                    });
                } else if (countNew.equals(String.valueOf(11))) {
                    // Type 11 only shows its message text through Emoparser and has no long-press
                    // menu here.
                    CommonLiveMembEntity commonLiveMembEntity = (CommonLiveMembEntity) customMsgEntity.getContent();
                    CharSequence content = Emoparser.getInstance(context).emoCharsequence(commonLiveMembEntity.getMessage(), 0.8f);
                    viewHolder.tvContent.setText(content);
                } else if (countNew.equals(String.valueOf(12))) {//卡片消息
                    // The card's tap opens jump_url: a link starting with "roster" goes to
                    // CommonUtils.handleScheme, and any other link opens in GeneralWebViewActivity
                    // with an empty title.
                    final XMSCardEntity xmsCardEntity = (XMSCardEntity) customMsgEntity.getContent();
                    viewHolder.tvUserName.setText(xmsCardEntity.getTitle());
                    viewHolder.tvContent.setText(xmsCardEntity.getMessage());
                    viewHolder.tvFileSize.setText(xmsCardEntity.getButton_msg());
                    Glide.with(activity).load(xmsCardEntity.getPic()).placeholder(
                            R.drawable.xms_bg).into(viewHolder.ivContent);
                    viewHolder.ll_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (xmsCardEntity.getJump_url().startsWith("roster")) {
                                CommonUtils.handleScheme(activity, xmsCardEntity.getJump_url());
                            } else {
                                GeneralWebViewActivity.startActivity(activity, "", xmsCardEntity.getJump_url());
                            }
                        }
                    });
                } else if (countNew.equals(String.valueOf(6)) || countNew.equals(String.valueOf(8)) ||
                        countNew.equals(String.valueOf(9)) ) {
                    // Types 6, 8 and 9 build one line from the sender name followed by the payload
                    // message: your own name when the sender id equals AppConstant.UID, the name
                    // from RosterData when it is known, else the fixed fallback name. For example
                    // sender "42" unknown and message "X" gives the fallback name followed by "X".
                    // An exception in the lookup leaves the line empty.
                    String tilteName = "";
                    String content = ((CommonLiveMembEntity) customMsgEntity.getContent()).getMessage();
                    try {
                        if (entity.getSenderName().equals("" + AppConstant.UID)) {
                            tilteName = RosterData.getInstance().getMy().getTruename() + content;
                        } else {
                            if(RosterData.getInstance().getChatUserMap(entity.getSenderName()) ==null){
                                tilteName = "黑马用户" + content;
                            }else {
                                tilteName = RosterData.getInstance().getChatUserMap(entity.getSenderName()).getTruename() + content;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    viewHolder.tvContent.setText(tilteName);
                } else if (countNew.equals(String.valueOf(4))) {
                    // The say-hi row shows only the description; a null content leaves the text as
                    // it was.
                    CommonCusEntity sayhiCusEntity = (CommonCusEntity) customMsgEntity.getContent();
                    if (sayhiCusEntity != null) {
                        String description = sayhiCusEntity.getDescription();
                        viewHolder.tvContent.setText(description);
                    }
                } else if (countNew.equals(String.valueOf(13))) {//互动文字
                    // For type 13 the avatar and nickname come from the payload itself, not from
                    // RosterData. The text is turned into spans by handlerHtmlContent and wrapped
                    // by Emoparser, LinkMovementClickMethod lets those spans take taps, and the
                    // transparent highlight hides the press colour. The long-press menu uses type
                    // 13 and request code 13.
                    TextCusEntity textCusEntity = (TextCusEntity) customMsgEntity.getContent();
                    String msgContent = textCusEntity.getText();
                    String avatar = textCusEntity.getAvatar();
                    String userName = textCusEntity.getNickname();
                    SpannableString spStr = DHRosterUIUtils.handlerHtmlContent(context, msgContent);
                    viewHolder.tvContent.setText(Emoparser.getInstance(context).emoCharsequence(spStr, 0.8f));
                    viewHolder.tvContent.setHighlightColor(Color.TRANSPARENT);
                    viewHolder.tvContent.setMovementMethod(LinkMovementClickMethod.getInstance());
                    Glide.with(activity).load(avatar).placeholder(
                            R.drawable.user_icon).crossFade().transform(new GlideCircleTransform(activity)).error(
                            R.drawable.user_icon).into(viewHolder.avatar);
                    viewHolder.tvUserName.setText(userName);
                    viewHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Intent intent = new Intent(activity, ChatMenuActivity.class);
                            intent.putExtra("item", position);
                            intent.putExtra("type", 13);
                            if (status == TIMMessageStatus.SendFail) {
                                intent.putExtra("needReSend", true);
                            } else {
                                intent.putExtra("needReSend", false);
                            }
                            chatNewActivity.startActivityForResult(intent, 13);
                            Log.d(TAG, "menu,put item:" + position);
                            return true;
                        }
                    });
                } else if (countNew.equals(String.valueOf(7))) {
                    // Builds the gift line as sender name, a four-character connecting phrase,
                    // then gift name, with fixed fallbacks when either name is empty, and colours
                    // only the gift name. For sender "A" and gift "B", str1 has length 6 and the
                    // prefix length 5, so the span covers 5..6, which is just "B".
                    RecieveGiftCusEntity recieveGiftCusEntity = (RecieveGiftCusEntity) customMsgEntity.getContent();
                    String tilteName = recieveGiftCusEntity.getSender_name();
                    if(StringUtils.isEmpty(tilteName)){
                        tilteName = "黑马用户";
                    }
                    String giftName = recieveGiftCusEntity.getGift_name();
                    if(StringUtils.isEmpty(giftName)){
                        giftName="礼物";
                    }
                    String str1 = tilteName + "送了一个" + giftName;
                    SpannableString spannableString = new SpannableString(str1);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#cb4235")),
                            (tilteName + "送了一个").length(), str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.tvContent.setText(spannableString);
                } else if (countNew.equals(String.valueOf(3)) || countNew.equals(String.valueOf(2))
                        || countNew.equals(String.valueOf(1))) {//分享内容
                    LogFactory.createLog().e("data1===>" + customMsgEntity);
                    // Share cards for types 1, 2 and 3 show the title and the description; the
                    // icon, the type label and both listeners are set only after the message has
                    // left the Sending state.
                    CommonCusEntity qdCusEntity = (CommonCusEntity) customMsgEntity.getContent();
                    if (qdCusEntity != null) {
                        final String title = qdCusEntity.getTitle();
                        final String msg_id = qdCusEntity.getMsg_id();
                        final String description = qdCusEntity.getDescription();
                        final String url = qdCusEntity.getUrl();
                        final String sid = qdCusEntity.getSid();
                        viewHolder.tvContent.setText(title);
                        viewHolder.tvFileSize.setText(description);
                        if (status == TIMMessageStatus.Sending) {
                            viewHolder.pbSending.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.pbSending.setVisibility(View.GONE);
                            // Each of the three types gets its own icon and label text, matched by
                            // the same type strings the tap handler tests.
                            if (countNew.equals("1")) {//投票
                                viewHolder.ivContent.setImageResource(R.drawable.v2_i_tp);
                                viewHolder.tv_note_message_type.setText("我发布了一个投票");
                            } else if (countNew.equals("2")) {//问答
                                viewHolder.ivContent.setImageResource(R.drawable.v2_i_wd);
                                viewHolder.tv_note_message_type.setText("我发布了一个问答");
                            } else if (countNew.equals("3")) {//发布笔记
                                viewHolder.ivContent.setImageResource(R.drawable.v2_i_bj);
                                viewHolder.tv_note_message_type.setText("我发布了一个学习笔记");
                            }
                            // The long-press menu uses type 10 and request code 10 and asks for
                            // resend only when the send failed.
                            viewHolder.rl_file_content.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    Intent intent = new Intent(activity, ChatMenuActivity.class);
                                    intent.putExtra("item", position);
                                    intent.putExtra("type", 10);
                                    if (status == TIMMessageStatus.SendFail) {
                                        intent.putExtra("needReSend", true);
                                    } else {
                                        intent.putExtra("needReSend", false);
                                    }
                                    activity.startActivityForResult(intent, 10);
                                    Log.d(TAG, "file menu,put item:" + position);
                                    return true;
                                }
                            });
                            // A tap opens the target for the card type. Type 2 opens the url in
                            // the web view if it is not empty. Type 3 opens
                            // ChatReceiveNoteActivity with the note id and this conversation's
                            // peer id as group_id. Type 1 opens VoteDetailsActivity when sid is
                            // set and otherwise falls back to the web view with the url.
                            viewHolder.rl_file_content.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (countNew.equals("2")) {//问答
                                        if (!StringUtils.isEmpty(url)) {
                                            GeneralWebViewActivity.startActivity((Activity) context, "", url, Integer.valueOf(countNew), title, Integer.valueOf
                                                    (countNew));
                                        }
                                    } else if (countNew.equals("3")) {//笔记
                                        Bundle bundle = new Bundle();
                                        bundle.putString("note_id", msg_id);
                                        bundle.putString("group_id", mStrPeerID);
                                        DHRosterUIUtils.startActivity(activity, ChatReceiveNoteActivity.class, bundle);
                                    } else if (countNew.equals("1")) {//投票
                                        if (!TextUtils.isEmpty(sid)) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("sid", sid);
                                            DHRosterUIUtils.startActivity(activity, VoteDetailsActivity.class, bundle);
                                        } else {
                                            GeneralWebViewActivity.startActivity((Activity) context, "", url, Integer.valueOf(countNew), title, Integer.valueOf
                                                    (countNew));
                                        }
                                    } else {
                                        ToastUtil.showCustomToast(activity, "无法打开此类型消息,请升级最新版本!", 2, 1);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the add-friend subtype writes a fixed line to the text view; any other subtype is only
     * logged and leaves the text as it was.
     */
    private void DisplaySNSTips(TIMElem elem, ViewHolder viewHolder, final int position) {
        TIMSNSSystemElem tipsElem = (TIMSNSSystemElem) elem;
        if (tipsElem.getSubType() == TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND) {
            viewHolder.tvContent.setText("我通过了你的好友验证请求，现在我们可以开始聊天了");
        } else {
            Log.d(TAG, "sns tips:" + tipsElem.getSubType());
        }
    }

    private void DisplayTextMsg(TIMElem elem, ViewHolder viewHolder, final int position, final ChatEntity entity) {
        TIMTextElem textElem = (TIMTextElem) elem;
        final TIMMessageStatus status = entity.getStatus();
        if (!TextUtils.isEmpty(textElem.getText())) {
            String cs = new String(textElem.getText());
            HashMap<Integer, String> urls = StringUtils.getURLMatcher(cs);
            if (urls.size() > 0) {
                SpannableString spStr = new SpannableString(cs);
                Iterator<Map.Entry<Integer, String>> iter = urls.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Integer, String> entry = iter.next();
                    int start = entry.getKey().intValue();
                    final String url = entry.getValue();
                    int end = start + url.length();
                    spStr.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            if (entity.getIsSelf()) {
                                ds.setColor(Color.WHITE);
                            } else {
                                ds.setColor(Color.parseColor("#0988fb"));
                            }
                            ds.setUnderlineText(true);
                        }

                        @Override
                        public void onClick(View widget) {
                            Bundle bundle = new Bundle();
                            String resultUrl;
                            if (!url.startsWith("http"))
                                resultUrl = "http://" + url;
                            else
                                resultUrl = url;
                            GeneralWebViewActivity.startActivity((Activity) context, "", resultUrl);
                        }
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Spans react to taps only with a movement method on the TextView, and here it is
                // set only on rows that contain links; the transparent highlight hides the press
                // background.
                viewHolder.tvContent.setHighlightColor(Color.TRANSPARENT);
                viewHolder.tvContent.setText(Emoparser.getInstance(context).emoCharsequence(spStr, 0.8f));
                viewHolder.tvContent.setMovementMethod(LinkMovementClickMethod.getInstance());
            } else {
                viewHolder.tvContent.setText(Emoparser.getInstance(context).emoCharsequence(cs, 0.8f));
            }

        }
        // While the message is sending only the spinner shows and no menu is attached; afterwards
        // a long press opens the menu with type 5 and request code 5, marked for resend when the
        // send failed.
        if (status == TIMMessageStatus.Sending) {
            viewHolder.pbSending.setVisibility(View.VISIBLE);
        } else {
            viewHolder.pbSending.setVisibility(View.GONE);
            viewHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent(activity, ChatMenuActivity.class);
                    intent.putExtra("item", position);
                    intent.putExtra("type", 5);
                    if (status == TIMMessageStatus.SendFail) {
                        intent.putExtra("needReSend", true);
                    } else {
                        intent.putExtra("needReSend", false);
                    }
                    activity.startActivityForResult(intent, 5);
                    Log.d(TAG, "menu,put item:" + position);
                    return true;
                }
            });
        }
    }

    /**
     * Builds one line of text for a group tips element. Join lists every joined user, using your
     * own name for your id, the RosterData name when known and the raw id otherwise; Quit names
     * the operator; Kick, SetAdmin and CancelAdmin join the display names from UserInfoManagerNew
     * with commas. ModifyGroupInfo and ModifyMemberInfo hide the whole row, and other tip types
     * leave the text empty.
     */
    private void DisplayGroupTips(TIMElem elem, ViewHolder viewHolder, int position) {
        TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) elem;
        String strTmp = new String();
        Log.d(TAG, "DisplayGroupTips:" + tipsElem.getOpUser() + ":" + tipsElem.getTipsType());
        String strOpUser = UserInfoManagerNew.getInstance().getDisplayName(tipsElem.getOpUser());
        // Both views are made visible first, because a recycled row may have been hidden by one of
        // the modify branches below.
        viewHolder.tvContent.setVisibility(View.VISIBLE);
        viewHolder.ll_layout.setVisibility(View.VISIBLE);
        if (tipsElem.getTipsType() == TIMGroupTipsType.Join) {
            strTmp = "";
            for (int i = 0; i < tipsElem.getUserList().size(); ++i) {
                LogFactory.createLog().e("TIMGroupTipsType.Join==>" + tipsElem.getUserList().get(i));
                // For a join list of "1" and "2" where "1" is your own id and "2" is not in
                // RosterData, the text is your own name, a comma, "2", then the joined suffix.
                if (tipsElem.getUserList().get(i).equals(String.valueOf(AppConstant.UID))) {
                    strTmp = strTmp + RosterData.getInstance().getMy().getTruename();
                } else {
                    UserBean userBean = RosterData.getInstance().getChatUserMap(tipsElem.getUserList().get(i));
                    String showName = tipsElem.getUserList().get(i);
                    if (userBean != null)
                        showName = userBean.getTruename();
                    strTmp = strTmp + showName;
                }
                if (i != tipsElem.getUserList().size() - 1) {
                    strTmp = strTmp + ",";
                }
            }
            strTmp = strTmp + "加入了群聊";
        } else if (tipsElem.getTipsType() == TIMGroupTipsType.ModifyGroupInfo) {
            // The time header is hidden here as well, overriding getView's time logic, which ran
            // before this method.
            viewHolder.tvContent.setVisibility(View.GONE);
            viewHolder.tvSendTime.setVisibility(View.GONE);
            viewHolder.ll_layout.setVisibility(View.GONE);
        } else if (tipsElem.getTipsType() == TIMGroupTipsType.Quit) {
            strTmp = strOpUser + "退出群聊";
        } else if (tipsElem.getTipsType() == TIMGroupTipsType.Kick) {
            for (int i = 0; i < tipsElem.getUserList().size(); ++i) {
                strTmp = strTmp + UserInfoManagerNew.getInstance().getDisplayName(tipsElem.getUserList().get(i));
                if (i != tipsElem.getUserList().size() - 1) {
                    strTmp = strTmp + ",";
                }
            }
            strTmp = strTmp + "被踢出群";
        } else if (tipsElem.getTipsType() == TIMGroupTipsType.SetAdmin) {
            strTmp = strOpUser + "设置";
            Log.d(TAG, "set admin:" + tipsElem.getUserList().size());
            for (int i = 0; i < tipsElem.getUserList().size(); ++i) {
                strTmp = strTmp + UserInfoManagerNew.getInstance().getDisplayName(tipsElem.getUserList().get(i));
                if (i != tipsElem.getUserList().size() - 1) {
                    strTmp = strTmp + ",";
                }
            }
            strTmp = strTmp + "为管理员";
        } else if (tipsElem.getTipsType() == TIMGroupTipsType.CancelAdmin) {
            strTmp = strOpUser + "取消";
            for (int i = 0; i < tipsElem.getUserList().size(); ++i) {
                strTmp = strTmp + UserInfoManagerNew.getInstance().getDisplayName(tipsElem.getUserList().get(i));
                if (i != tipsElem.getUserList().size() - 1) {
                    strTmp = strTmp + ",";
                }
            }
            strTmp = strTmp + "管理员身份";
        } else if (tipsElem.getTipsType() == TIMGroupTipsType.ModifyMemberInfo) {
            viewHolder.tvContent.setVisibility(View.GONE);
            viewHolder.tvSendTime.setVisibility(View.GONE);
            viewHolder.ll_layout.setVisibility(View.GONE);
        }
        viewHolder.tvContent.setText(strTmp);
    }

    /**
     * Writes the bytes to filePath, creating missing parent folders first. The finally block asks
     * MediaScannerConnection to scan the path whether or not the write succeeded; IO errors are
     * only logged.
     */
    private void SaveMap(String filePath, byte[] data) {
        try {
            File file = new File(filePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream fops = new FileOutputStream(file);
            fops.write(data);
            fops.flush();
            fops.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        } finally {
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
        }
    }

    /**
     * Decodes the file and rotates it upright from its EXIF orientation. If the EXIF data cannot
     * be read, the bitmap is returned as decoded.
     */
    public static Bitmap GetRightOritationNew(String file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file);
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(file);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
            return bitmap;
        }
        if (exif == null) {
            return bitmap;
        }
        int degree = 0;

        // A missing orientation tag reads as 0 and, like the mirrored orientations, falls to
        // default, leaving the bitmap unrotated.
        int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        switch (ori) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            default:
                break;

        }
        if (degree != 0) {
            Log.d(TAG, "degree:" + degree);
            Matrix m = new Matrix();
            m.postRotate(degree);
            // createBitmap returns a new rotated bitmap with filtering on; for 90 or 270 degrees
            // the width and height swap.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }

        Log.d(TAG, "degree:" + degree);
        return bitmap;
    }

    /**
     * Shows an image message. While it is sending or after a failed send a default picture is
     * shown; otherwise the first Thumb image in the element is read from the thumbnail cache or
     * downloaded into it, rounded and shown, and a tap opens the Original image full screen. mode
     * is 13 for your own images and 14 for received ones and is passed through to makeRoundCorner.
     */
    private void DisplayPicMsg(final TIMElem e, boolean isSelf, final TIMMessageStatus status, final ViewHolder holder,
                               final int position) {
        final TIMImageElem elem = (TIMImageElem) e;
        final ViewHolder viewHolder = holder;

        LogFactory.createLog(TAG).e("DisplayPicMsg:");
        final int mode;
        if (isSelf)
            mode = 13;
        else
            mode = 14;
        // The long-press menu is attached before the status check, so it is present even while the
        // image is sending; it uses type 6 and request code 6.
        holder.ivContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(activity, ChatMenuActivity.class);
                intent.putExtra("item", position);
                intent.putExtra("type", 6);
                if (status == TIMMessageStatus.SendFail) {
                    intent.putExtra("needReSend", true);
                } else {
                    intent.putExtra("needReSend", false);
                }
                activity.startActivityForResult(intent, 6);
                Log.d(TAG, "pic menu,put item:" + position);
                return true;
            }
        });
        // The image view is hidden first and each branch shows it again, so a recycled row does
        // not keep the previous row's picture when no Thumb entry is found.
        viewHolder.ivContent.setVisibility(View.GONE);
        if (status == TIMMessageStatus.Sending) {
            viewHolder.ivContent.setVisibility(View.VISIBLE);
            viewHolder.ivContent.setImageResource(R.drawable.v2_default);
            viewHolder.pbSending.setVisibility(View.VISIBLE);
        } else if (status == TIMMessageStatus.SendFail) { // 发送失败显示默认图片
            viewHolder.ivContent.setVisibility(View.VISIBLE);
            viewHolder.ivContent.setImageResource(R.drawable.v2_default);
            viewHolder.pbSending.setVisibility(View.GONE);
        } else {
            viewHolder.pbSending.setVisibility(View.GONE);

            // Only the first Thumb entry is used, because of the break below; its cache file is
            // named by the image uuid with ".jpg" under IMConstant.getIM_TH_IMG().
            for (TIMImage image : elem.getImageList()) {
                Log.d(TAG,
                        "image type: " + image.getType() + " image size: " + image.getSize() + " image height: "
                                + image.getHeight() + " image width: " + image.getWidth());
                if (image.getType() == TIMImageType.Thumb) {
                    //get the thumb picture
                    //如果小图存在
                    final String filePath = IMConstant.getIM_TH_IMG() + image.getUuid() + ".jpg";
                    File thumbFile = new File(filePath);
                    if (thumbFile.exists()) {
                        viewHolder.ivContent.setVisibility(View.VISIBLE);

                        Bitmap bitmap = GetRightOritationNew(filePath);
                        // The corner radius is 15 dp converted to pixels through dip2px; the same
                        // conversion is used in the download callback below.
                        int cuadiusmeter = DHRosterUIUtils.dip2px(RosterApplication.getContext(), 15);
                        Bitmap bitamp = DHRosterUIUtils.makeRoundCorner(mode, bitmap, cuadiusmeter);
                        viewHolder.ivContent.setImageBitmap(bitamp);

                    } else {
                        final int finalMode1 = mode;
                        image.getImage(new TIMValueCallBack<byte[]>() {
                            @Override
                            public void onError(int code, String desc) {
                                Log.e(TAG, "getThumbPic failed. code: " + code + " errmsg: " + desc);
                                viewHolder.ivContent.setVisibility(View.VISIBLE);
                                viewHolder.ivContent.setImageResource(R.drawable.v2_default);
                            }

                            @Override
                            public void onSuccess(byte[] data) {
                                // The downloaded bytes are saved first, because the bitmap is then
                                // decoded from that file, not from the byte array.
                                SaveMap(filePath, data);
                                viewHolder.ivContent.setVisibility(View.VISIBLE);
                                Bitmap bitmap = GetRightOritationNew(filePath);
                                int cuadiusmeter = DHRosterUIUtils.dip2px(RosterApplication.getContext(), 15);
                                Bitmap bitamp = DHRosterUIUtils.makeRoundCorner(finalMode1, bitmap, cuadiusmeter);
                                viewHolder.ivContent.setImageBitmap(bitamp);

                                // Redraws the visible rows, and on that pass the thumbnail is read
                                // from the cache file instead of being downloaded again.
                                notifyDataSetChanged();

                            }
                        });
                    }
                    break;
                }
            }
            holder.ivContent.setClickable(true);
            // A tap shows a loading dialog, then looks for the Original entry: if its file exists
            // under IMConstant.getIM_ORG_IMG(), DisplayOrgPicActivity is opened with its path at
            // once; otherwise the image is downloaded, saved and then opened, and a failure shows
            // a toast with the error code. Each path that finds the Original entry dismisses the
            // dialog.
            holder.ivContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProgressUtil.showProgressDialog(activity, "加载中...");
                    for (TIMImage image : elem.getImageList()) {
                        Log.d(TAG, "image type: " + image.getType() + " image size " + image.getSize()
                                + " image height " + image.getHeight() + " image width " + image.getWidth());
                        // 显示原图
                        if (image.getType() == TIMImageType.Original) {
                            final String filePath = IMConstant.getIM_ORG_IMG() + image.getUuid() + ".jpg";
                            File orgFile = new File(filePath);
                            if (orgFile.exists()) {
                                Intent intent = new Intent(activity, DisplayOrgPicActivity.class);
                                intent.putExtra("filePath", filePath);
                                activity.startActivity(intent);
                                ProgressUtil.dismissProgressDialog();
                            } else {
                                image.getImage(new TIMValueCallBack<byte[]>() {
                                    @Override
                                    public void onError(int code, String desc) {
                                        Log.e(TAG, "getOriginPic failed. code: " + code + " errmsg: " + desc);
                                        Toast.makeText(activity, "获取原图失败。 code: " + code + " errmsg: " + desc, Toast.LENGTH_SHORT).show();
                                        ProgressUtil.dismissProgressDialog();
                                    }

                                    @Override
                                    public void onSuccess(byte[] data) {
                                        Log.d(TAG, "getOriginPic success. data size: " + data.length);
                                        SaveMap(filePath, data);
                                        Intent intent = new Intent(activity, DisplayOrgPicActivity.class);
                                        intent.putExtra("filePath", filePath);
                                        activity.startActivity(intent);
                                        ProgressUtil.dismissProgressDialog();
                                        // A static flag on ChatNewActivity, set only after a
                                        // downloaded original has been opened, not when it came
                                        // from the cache.
                                        ChatNewActivity.bFromOrgPic = true;
                                    }
                                });
                            }
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows a file message by its file name. Once sending has finished, a long press opens the
     * menu with type 6, adding needSave for received files, and a tap downloads the file and opens
     * its text in ChatNoteFileActivity.
     */
    private void DisplayNoteMsg(final TIMElem e, boolean isSelf, final ViewHolder holder, final int position,
                                final TIMMessageStatus status) {
        final TIMFileElem elem = (TIMFileElem) e;
        final ViewHolder viewHolder = holder;
        viewHolder.tvContent.setText(elem.getFileName());
        if (status == TIMMessageStatus.Sending) {
            viewHolder.pbSending.setVisibility(View.VISIBLE);
        } else {
            viewHolder.pbSending.setVisibility(View.GONE);
            viewHolder.rl_file_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent(activity, ChatMenuActivity.class);
                    intent.putExtra("item", position);
                    intent.putExtra("type", 6);
                    if (status == TIMMessageStatus.SendFail) {
                        intent.putExtra("needReSend", true);
                    } else {
                        intent.putExtra("needReSend", false);
                    }
                    if (!isSelf) {
                        intent.putExtra("needSave", true);
                    }
                    activity.startActivityForResult(intent, 6);
                    Log.d(TAG, "file menu,put item:" + position);
                    return true;
                }
            });
            viewHolder.rl_file_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entity is read from the list again by position when the tap happens, and
                    // its sender and time go to the note screen.
                    ChatEntity entity = listMessage.get(position);
                    final String title = elem.getFileName();
                    final String author = entity.getMessage().getSender();
                    // Message time is in seconds, as the note screen reads it.
                    final int time = (int) entity.getTime();

                    // The file is fetched again on every tap, with no disk cache; the bytes are
                    // decoded with the default charset, and errors are only logged.
                    elem.getFile(new TIMValueCallBack<byte[]>() {
                        @Override
                        public void onError(int i, String s) {
                            Log.e(TAG, "getFile failed. code: " + i + " errmsg: " + s);
                        }

                        @Override
                        public void onSuccess(byte[] bytes) {
                            String content = new String(bytes);
                            Bundle bundle = new Bundle();
                            bundle.putInt("note_type", 1);
                            bundle.putString("title", title);
                            bundle.putString("content", content);
                            bundle.putString(ChatNoteFileActivity.NOTE_USERID, author);
                            bundle.putInt(ChatNoteFileActivity.NOTE_TIME, time);
                            DHRosterUIUtils.startActivity(activity, ChatNoteFileActivity.class, bundle);
                        }
                    });
                }
            });
        }
    }

    //停止当前正在播放的语音
    public void stopCurrentPttMedia() {
        // currentAnimation stays set after a clip ends by itself, so this also runs after a
        // finished clip: the player is already null, and the animation is stopped again and the
        // idle icon put back.
        if (currentAnimation != null) {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
            currentAnimation.stop();
            if (currentPalyingIsSelf) {
                currentPalyingIV.setImageResource(R.drawable.skin_aio_ptt_record_user_nor);
            } else {
                currentPalyingIV.setImageResource(R.drawable.v2_skin_aio_ptt_record_friend_nor);
            }
            mIsVoicePalying = false;
        }
    }

    /**
     * Makes the voice bubble wider for longer clips: width = base + duration / 60 × base, where
     * base is 100 dp in pixels. With a base of 200 px a 30 s clip gives 200 + 0.5 × 200 = 300 px
     * and a 60 s clip 400 px; the double division keeps short clips from rounding to 0.
     */
    private void handlePttUI(TIMSoundElem elem, final ViewHolder holder) {
        long duration = elem.getDuration();
        int defaultLength = DHRosterUIUtils.dip2px(activity, 100);
        int showLength = (int) (defaultLength + ((double) duration / (double) 60) * defaultLength);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(showLength, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.rlPttContent.setLayoutParams(params);
    }

    /*音频*/
    private void DisplayPttMsg(TIMElem e, final ChatEntity entity, final ViewHolder holder,
                               final int position) {
        // Shows a voice message and handles its tap. The unread dot appears on received clips not
        // yet marked read in RosterData. The row re-attaches its views to the activity's
        // SoundEntity and restarts the playing animation after recycling. A tap either stops the
        // current clip or plays this one from the cache file, downloading it first when it is
        // missing.
        final TIMMessageStatus status = entity.getStatus();
        final TIMSoundElem elem = (TIMSoundElem) e;
        final boolean bSelf = entity.getIsSelf();
        final long duration = elem.getDuration();
        // The read-state key joins the peer id and the clip uuid, so the same uuid is tracked
        // separately for each conversation.
        final String id_uuid = mStrPeerID + elem.getUuid();
        if (bSelf) {
            holder.iv_ptt_unread.setVisibility(View.GONE);
        } else {
            if (RosterData.getInstance().getPttReadFromMap(id_uuid) == true) {
                holder.iv_ptt_unread.setVisibility(View.GONE);
            } else {
                holder.iv_ptt_unread.setVisibility(View.VISIBLE);
            }
        }

        handlePttUI(elem, holder);
        holder.tvContent.setText(duration + "\"");
        final ImageView im = holder.ivContent;
        // soundMap is keyed by clip uuid; pointing the entity at this row's icon and unread dot
        // lets chained playback in playSound(SoundEntity) animate the view now on screen, not one
        // that was recycled.
        if (chatNewActivity.soundMap.containsKey(elem.getUuid())) {
            chatNewActivity.soundMap.get(elem.getUuid()).setAnimView(im);
            chatNewActivity.soundMap.get(elem.getUuid()).setReadView(holder.iv_ptt_unread);
        }
        // The row at playPos gets a new animation drawable started while a clip is playing, and
        // currentPalyingIV and currentAnimation are moved to it, so the completion listener resets
        // the icon that is now visible.
        if (position == playPos && mIsVoicePalying) {
            currentPalyingIV = im;
            currentAnimation = null;
            int animationResId;
            if (bSelf)
                animationResId = R.anim.mystop;
            else
                animationResId = R.anim.stop;
            AnimationDrawable ani = (AnimationDrawable) context.getResources().getDrawable(animationResId);
            im.setImageDrawable(ani);
            ani.start();
            currentAnimation = ani;
        } else {
            if (bSelf) {
                im.setImageResource(R.drawable.skin_aio_ptt_record_user_nor);
            } else {
                im.setImageResource(R.drawable.v2_skin_aio_ptt_record_friend_nor);
            }
        }
        holder.rlPttContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.iv_ptt_unread.setVisibility(View.GONE);
                // Tapping the row that is playing stops it; any other tap starts this clip, and
                // playSound stops the one playing before.
                if (currentPalyingIV == im && mIsVoicePalying) {
                    stopCurrentPttMedia();
                } else {
                    String filePath = IMConstant.getIM_PTT() + mStrPeerID + File.separator + elem.getUuid() + "_ptt.amr";
                    File file = new File(filePath);
                    if (file.exists()) {
                        try {
                            // Own clips and clips already read play directly; an unread received
                            // clip goes through its SoundEntity, which marks it read and then
                            // plays on through the following entries of soundList.
                            if (bSelf || RosterData.getInstance().getPttReadFromMap(id_uuid) == true) {
                                playSound(filePath, bSelf, im, position);
                            } else {
                                playSound(chatNewActivity.soundMap.get(elem.getUuid()));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        holder.pbSending.setVisibility(View.VISIBLE);
                        // The spinner shows during the download; onSuccess moves to the UI thread
                        // with runOnUiThread before writing the cache file and touching views, and
                        // onError only logs and hides the spinner.
                        elem.getSound(new TIMValueCallBack<byte[]>() {
                            @Override
                            public void onError(int code, String desc) {
                                Log.e(TAG, "getSound failed. code: " + code + " errmsg: " + desc);
                                holder.pbSending.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess(final byte[] info) {
                                Log.d(TAG, " getSound succ");
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String filePath = IMConstant.getIM_PTT() + mStrPeerID + File.separator + elem.getUuid() + "_ptt.amr";
                                        try {
                                            File file = new File(filePath);
                                            if (!file.getParentFile().exists()) {
                                                file.getParentFile().mkdirs();
                                            }
                                            FileOutputStream fops = new FileOutputStream(file);
                                            fops.write(info);
                                            fops.flush();
                                            fops.close();
                                            Log.d(TAG, "voice status:" + mIsVoicePalying);
                                            holder.pbSending.setVisibility(View.GONE);
                                            if (bSelf || RosterData.getInstance().getPttReadFromMap(id_uuid) == true) {
                                                playSound(filePath, bSelf, im, position);
                                            } else {
                                                playSound(chatNewActivity.soundMap.get(elem.getUuid()));
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            LogFactory.createLog(TAG).e("ptt paly  failed" + ex.toString());
                                        } catch (IOException ex) {
                                            LogFactory.createLog(TAG).e("ptt paly  failed" + ex.toString());
                                        } finally {
                                            // The spinner is hidden whether the write and play
                                            // succeeded or threw.
                                            holder.pbSending.setVisibility(View.GONE);
                                        }
                                    }
                                });

                            }
                        });
                    }
                }
            }
        });
        // The long-press menu is attached only after sending has finished and uses type 6 and
        // request code 6, the same codes as images and files.
        if (status == TIMMessageStatus.Sending) {
            holder.pbSending.setVisibility(View.VISIBLE);
        } else {
            holder.pbSending.setVisibility(View.GONE);
            holder.rlPttContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent(activity, ChatMenuActivity.class);
                    intent.putExtra("item", position);
                    intent.putExtra("type", 6);
                    if (status == TIMMessageStatus.SendFail) {
                        intent.putExtra("needReSend", true);
                    } else {
                        intent.putExtra("needReSend", false);
                    }
                    activity.startActivityForResult(intent, 6);
                    LogFactory.createLog(TAG).e("ptt menu,put item:" + position);
                    return true;
                }
            });
        }
    }

    /**
     * Plays one clip from a file: stops any current clip, prepares a new MediaPlayer, starts it,
     * records the shared playing state and runs the side-specific animation. Only IOException is
     * caught here; other exceptions from setDataSource or prepare go back to the caller.
     */
    private void playSound(String filePath, boolean bSelf, ImageView im, int position) {
        try {
            if (mIsVoicePalying) {
                stopCurrentPttMedia();
            }
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(filePath);
            // prepare() is synchronous and blocks until the local file is ready, which start()
            // needs before it can play.
            mPlayer.prepare();
            mPlayer.start();
            mIsVoicePalying = true;
            currentPalyingIsSelf = bSelf;
            int animationResId;
            if (bSelf)
                animationResId = R.anim.mystop;
            else
                animationResId = R.anim.stop;
            AnimationDrawable animateDrawable = (AnimationDrawable) context.getResources().getDrawable(animationResId);
            currentPalyingIV = im;
            currentAnimation = animateDrawable;
            playPos = position;
            im.setImageDrawable(animateDrawable);
            Log.d(TAG, "anmination status:" + position + ":" + animateDrawable.isRunning());
            currentAnimation.start();
            // On completion the player is released and the icon that currentPalyingIV holds at
            // that moment goes back to the idle image for this call's side.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mIsVoicePalying = false;
                    if (mPlayer != null) {
                        mPlayer.release();
                        mPlayer = null;
                    }
                    currentAnimation.stop();
                    if (bSelf) {
                        currentPalyingIV.setImageResource(R.drawable.skin_aio_ptt_record_user_nor);
                    } else {
                        currentPalyingIV.setImageResource(R.drawable.v2_skin_aio_ptt_record_friend_nor);
                    }
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays an unread received clip and then the following ones. The clip is marked read in
     * RosterData and its dot hidden before playback, so it counts as read even if prepare fails.
     * When it ends, the next entry of the activity's soundList plays: with [a, b, c], finishing a
     * plays b, and finishing c stops because the next index equals the list size.
     */
    private void playSound(final SoundEntity soundEntity) {
        String filePath = soundEntity.getFilePath();
        final ImageView im = soundEntity.getAnimView();
        ImageView readView = soundEntity.getReadView();
        int position = soundEntity.getPosition();
        String id_uuid = mStrPeerID + soundEntity.getSoundElem().getUuid();
        RosterData.getInstance().setPttReadToMap(id_uuid, true);
        readView.setVisibility(View.GONE);

        try {
            if (mIsVoicePalying) {
                stopCurrentPttMedia();
            }
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(filePath);
            mPlayer.prepare();
            mPlayer.start();
            mIsVoicePalying = true;
            // This path always plays received clips, so the friend-side animation and idle icon
            // are used regardless of who sent it.
            currentPalyingIsSelf = false;
            int animationResId;
            animationResId = R.anim.stop;
            AnimationDrawable animateDrawable = (AnimationDrawable) context.getResources().getDrawable(animationResId);
            currentPalyingIV = im;
            currentAnimation = animateDrawable;
            playPos = position;
            im.setImageDrawable(animateDrawable);
            Log.d(TAG, "anmination status:" + position + ":" + animateDrawable.isRunning());
            currentAnimation.start();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mIsVoicePalying = false;
                    if (mPlayer != null) {
                        mPlayer.release();
                        mPlayer = null;
                    }
                    currentAnimation.stop();
                    currentPalyingIV.setImageResource(R.drawable.v2_skin_aio_ptt_record_friend_nor);
                    int i = chatNewActivity.soundList.indexOf(soundEntity);
                    i++;

                    if (i != chatNewActivity.soundList.size()) {
                        SoundEntity nextEntity = chatNewActivity.soundList.get(i);
                        playSound(nextEntity);
                    }
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the child views of one row; getView fills only the fields that the row's layout has,
     * and the rest stay null. Several fields hold different things by layout: tvUserName holds the
     * card title, tvFileSize the card button or share description, and tvContent the bubble text,
     * file name, clip length or tip line.
     */
    static class ViewHolder {
        public ImageView avatar;
        public TextView tvUserName;
        public TextView tv_level;
        public ImageView ivContent;
        public TextView tvContent;
        public ProgressBar pbSending;
        public TextView tvSendTime;
        public ImageView ivMsgStatus; // message status(success or fali)
        public TextView tvFileSize;
        public RelativeLayout rlPttContent;
        public RelativeLayout rl_file_content;
        public RelativeLayout rl_pic_new_content;
        public LinearLayout ll_layout;  //消息卡片相应部分加入点击事件
        public ImageView iv_ptt_unread;
        public TextView tvSaveState;
        public TextView tv_note_message_type; //投票、学习笔记、问答
    }

}

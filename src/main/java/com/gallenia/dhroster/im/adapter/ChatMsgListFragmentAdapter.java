/*
 * Backs a chat message list: each ChatEntity wraps one IM SDK element, and the adapter turns it
 * into one of 23 row types, inflates the matching left or right layout, binds its views into a
 * ViewHolder and hands off to a Display method for that element type. Custom elements carry a JSON
 * payload that is parsed in three places (getItemViewType, getView and DisplayCustomMsg), and its
 * numeric type picks both the layout and the fields that get filled. Long presses open
 * ChatMenuActivity with the row position, a menu type and a resend flag, and taps open detail
 * screens or web pages. Images, files and voice clips are fetched through SDK callbacks, and
 * thumbnails, original images and voice clips are cached on disk under IMConstant paths. Voice
 * playback state (the static player, the playing flag, the animated icon and playPos) is shared by
 * all rows and works with the fragment's soundMap and soundList so that unread received clips play
 * one after another.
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
import android.text.SpannableString;
import android.text.Spanned;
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
import com.gallenia.dhroster.im.activtiy.ChatNewFragment;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatMsgListFragmentAdapter extends BaseAdapter {
    /**
     * Log tag used by every Log call in this adapter and by the LogFactory loggers.
     */
    private static String TAG = ChatMsgListFragmentAdapter.class.getSimpleName();
    private ProgressDialog progressDialog;
    private LayoutInflater inflater;
    private Context context;
    /**
     * The caller's list is stored by reference, not copied, so rows reflect whatever the list
     * holds the next time the ListView asks for views.
     */
    private List<ChatEntity> listMessage = null;
    private Activity activity;
    /**
     * Owning fragment; the adapter reads its soundMap and soundList, calls editmETMsgInput for
     * mentions, and starts one menu activity through it so the result comes back to the fragment.
     */
    private ChatNewFragment chatNewFragment;
    /**
     * Conversation peer id; it prefixes voice read-state keys, names the per-conversation voice
     * cache folder and is passed as group_id when opening a received note.
     */
    private String mStrPeerID;

    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0x01;
    private static final int HANDLER_MESSAGE_SEEK_TO = 0x02;
    /**
     * Static, so there is one player for all adapter instances; it is released and set to null
     * when a clip completes or is stopped, and recreated for each new clip.
     */
    public static MediaPlayer mPlayer = null;
    /**
     * True from a successful start of a clip until it completes or stopCurrentPttMedia runs;
     * getView and the row click handler use it to decide whether a row is the one playing.
     */
    private boolean mIsVoicePalying = false;
    /**
     * Remembers the side of the clip now playing, so stopCurrentPttMedia restores the matching
     * idle icon.
     */
    private boolean currentPalyingIsSelf = false;
    /**
     * Icon of the row whose clip is playing; compared by identity in the click handler to toggle
     * playback off.
     */
    private ImageView currentPalyingIV;
    /**
     * Running frame animation on currentPalyingIV; stopCurrentPttMedia does nothing while this is
     * null.
     */
    private AnimationDrawable currentAnimation;
    /**
     * List position of the last started clip; getView uses it to restart the playing animation
     * when that row is rebound after scrolling.
     */
    private int playPos = 0;

    /**
     * Row view types must run from 0 up to ITEMCOUNT - 1, because ListView keeps one recycle pool
     * per value returned by getItemViewType.
     */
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
    public static final int TYPE_CUSTOM_SEND = 11;
    public static final int TYPE_CUSTOM_RECV = 12;
    public static final int TYPE_CUSTOM_SAYHI = 13;
    public static final int TYPE_CUSTOM_AITE_SEND = 14;
    public static final int TYPE_CUSTOM_AITE_RECV = 15;
    public static final int TYPE_CUSTOM_JION_ROOM = 16;
    public static final int TYPE_CUSTOM_GIFT = 17;
    public static final int TYPE_CUSTOM_XMS_CARD = 18;
    public static final int TYPE_CUSTOM_QUESTION_LEFT = 19;
    public static final int TYPE_CUSTOM_QUESTION_RIGHT = 20;
    public static final int TYPE_CUSTOM_TEXT_LEFT = 21;
    public static final int TYPE_CUSTOM_TEXT_RIGHT = 22;
    /**
     * Equals the number of TYPE_ constants (0 to 22); adding a row type means adding a constant
     * here and raising this count.
     */
    private static final int ITEMCOUNT = 23;

    /**
     * The context must be an Activity, because it is cast on the next lines; it is used to start
     * activities, load drawables and post to the UI thread.
     */
    public ChatMsgListFragmentAdapter(Context ctx, ChatNewFragment fragment, List<ChatEntity> entity, String peerID) {
        this.listMessage = entity;
        this.context = ctx;
        mStrPeerID = peerID;
        activity = (Activity) context;
        chatNewFragment = fragment;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list instead of failing.
        return listMessage != null ? listMessage.size() : 0;

    }

    @Override
    public Object getItem(int position) {
        // Returns the entity itself, or null when there is no list.
        return listMessage != null ? listMessage.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when messages are inserted above a
        // row.
        return position;
    }

    /**
     * Picks the layout variant from the element type and, for own versus received messages, the
     * right or left side. SNSTips share the text layouts. For a custom element, the payload type
     * decides: for example, a payload of type 13 sent by the user maps to TYPE_CUSTOM_TEXT_RIGHT
     * (22), and type 11 received maps to TYPE_CUSTOM_QUESTION_LEFT (19). Element types that no
     * branch matches keep the initial -1.
     */
    @Override
    public int getItemViewType(int position) {
        ChatEntity data = listMessage.get(position);
        int type = -1;
        if (data.getElem().getType() == TIMElemType.Text || data.getElem().getType() == TIMElemType.SNSTips) {
            type = data.getIsSelf() ? TYPE_TEXT_SEND : TYPE_TEXT_RECV;
        } else if (data.getElem().getType() == TIMElemType.Image) {
            type = data.getIsSelf() ? TYPE_IMAGE_SEND : TYPE_IMAGE_RECV;
        } else if (data.getElem().getType() == TIMElemType.File) {
            type = data.getIsSelf() ? TYPE_FILE_SEND : TYPE_FILE_RECV;
        } else if (data.getElem().getType() == TIMElemType.Sound) {
            type = data.getIsSelf() ? TYPE_SOUND_SEND : TYPE_SOUND_RECV;
        } else if (data.getElem().getType() == TIMElemType.GroupTips) {
            type = TYPE_GROUP_TIPS;
        } else if (data.getElem().getType() == TIMElemType.Video) {
            type = data.getIsSelf() ? TYPE_VIDEO_SEND : TYPE_VIDEO_RECV;
        } else if (data.getElem().getType() == TIMElemType.Custom) {
            // The custom payload is the element's bytes, decoded with the platform default charset
            // and parsed as JSON into a CustomMsgEntity.
            TIMCustomElem customElem = (TIMCustomElem) data.getElem();

            // Preset to "7" so that any parse failure, including a null entity that throws on
            // getType, classifies the row as TYPE_CUSTOM_GIFT; getView uses the same preset so
            // both agree.
            String strKey = "7";
            try {
                byte[] data1 = customElem.getData();
                String jsonStr = new String(data1);
                CustomMsgEntity entity = CustomMsgJsonParse.getJsonParse().parseCustomMsg(jsonStr);
                strKey = "" + entity.getType();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Payload types 4, 6, 8, 9 and 7 become single centered rows on the group-tips layout,
            // 12 becomes the card row, and 13, 11 and 5 use the text bubbles on the sender's side.
            if (strKey.equals(String.valueOf(4))) {
                type = TYPE_CUSTOM_SAYHI;
            } else if (strKey.equals(String.valueOf(6)) || strKey.equals(String.valueOf(8)) || strKey.equals(String.valueOf(9))) {
                type = TYPE_CUSTOM_JION_ROOM;
            } else if (strKey.equals(String.valueOf(13))) {
                type = data.getIsSelf() ? TYPE_CUSTOM_TEXT_RIGHT : TYPE_CUSTOM_TEXT_LEFT;
            } else if (strKey.equals(String.valueOf(7))) {
                type = TYPE_CUSTOM_GIFT;
            } else if (strKey.equals(String.valueOf(11))) {
                type = data.getIsSelf() ? TYPE_CUSTOM_QUESTION_RIGHT : TYPE_CUSTOM_QUESTION_LEFT;
            } else if (strKey.equals(String.valueOf(5))) {
                type = data.getIsSelf() ? TYPE_CUSTOM_AITE_SEND : TYPE_CUSTOM_AITE_RECV;
            } else if (strKey.equals(String.valueOf(12))) {
                type = TYPE_CUSTOM_XMS_CARD;
            } else {
                // Every remaining payload type, including 1, 2 and 3, uses the custom left or
                // right layout that DisplayCustomMsg fills as a titled card with an icon.
                type = data.getIsSelf() ? TYPE_CUSTOM_SEND : TYPE_CUSTOM_RECV;
            }


        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay at least one above the largest TYPE_ constant.
        return ITEMCOUNT;
    }

    /**
     * Maps a row type to a layout resource; several types share one layout, for example the
     * group-tips layout serves GROUP_TIPS, SAYHI, JION_ROOM and GIFT. Inflation passes no parent,
     * so the root's layout_ attributes from XML are not applied.
     */
    private View dynamicCreateView(int type) {
        View v = null;
        switch (type) {
            case TYPE_TEXT_RECV:
                v = inflater.inflate(R.layout.chat_item_text_left, null);
                break;
            case TYPE_TEXT_SEND:
                v = inflater.inflate(R.layout.chat_item_text_right, null);
                break;
            case TYPE_IMAGE_RECV:
                v = inflater.inflate(R.layout.chat_item_pic_left, null);
                break;
            case TYPE_IMAGE_SEND:
                v = inflater.inflate(R.layout.chat_item_pic_right, null);
                break;
            case TYPE_FILE_SEND:
                v = inflater.inflate(R.layout.chat_item_note_right, null);
                break;
            case TYPE_FILE_RECV:
                v = inflater.inflate(R.layout.chat_item_note_left, null);
                break;
            case TYPE_SOUND_RECV:
                v = inflater.inflate(R.layout.chat_item_ptt_left, null);
                break;
            case TYPE_SOUND_SEND:
                v = inflater.inflate(R.layout.chat_item_ptt_right, null);
                break;
            case TYPE_GROUP_TIPS:
                v = inflater.inflate(R.layout.chat_item_group_tips, null);
                break;
            case TYPE_VIDEO_SEND:
                v = inflater.inflate(R.layout.chat_item_video_right, null);
                break;
            case TYPE_VIDEO_RECV:
                v = inflater.inflate(R.layout.chat_item_video_left, null);
                break;
            case TYPE_CUSTOM_SEND:
                v = inflater.inflate(R.layout.chat_item_custom_right, null);
                break;
            case TYPE_CUSTOM_RECV:
                v = inflater.inflate(R.layout.chat_item_custom_left, null);
                break;
            case TYPE_CUSTOM_SAYHI:
                v = inflater.inflate(R.layout.chat_item_group_tips, null);
                break;
            case TYPE_CUSTOM_AITE_SEND:
                v = inflater.inflate(R.layout.chat_item_text_right, null);
                break;
            case TYPE_CUSTOM_AITE_RECV:
                v = inflater.inflate(R.layout.chat_item_text_left, null);
                break;
            case TYPE_CUSTOM_JION_ROOM:
                v = inflater.inflate(R.layout.chat_item_group_tips, null);
                break;
            case TYPE_CUSTOM_GIFT:
                v = inflater.inflate(R.layout.chat_item_group_tips, null);
                break;
            case TYPE_CUSTOM_XMS_CARD:
                v = inflater.inflate(R.layout.chat_item_hm_cardmsg, null);
                break;
            case TYPE_CUSTOM_QUESTION_LEFT:
                v = inflater.inflate(R.layout.chat_item_text_left, null);
                break;
            case TYPE_CUSTOM_QUESTION_RIGHT:
                v = inflater.inflate(R.layout.chat_item_text_right, null);
                break;
            case TYPE_CUSTOM_TEXT_LEFT:
                v = inflater.inflate(R.layout.chat_item_text_left, null);
                break;
            case TYPE_CUSTOM_TEXT_RIGHT:
                v = inflater.inflate(R.layout.chat_item_text_right, null);
                break;
            // Any value outside the known types, such as -1, falls back to the right-side text
            // bubble.
            default:
                v = inflater.inflate(R.layout.chat_item_text_right, null);
                break;
        }
        return v;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        final ChatEntity entity = listMessage.get(position);
        TIMElem elem = entity.getElem();
        // Stays empty for non-custom elements, so none of the payload-type comparisons below can
        // match them.
        String strKey = "";
        if (elem.getType() == TIMElemType.Custom) {
            TIMCustomElem customElem = (TIMCustomElem) elem;
            // Same "7" preset as in getItemViewType, so a payload that fails to parse gets the
            // gift layout and the gift-row bindings here too.
            strKey = "7";
            try {
                byte[] data = customElem.getData();
                String jsonStr = new String(data);
                CustomMsgEntity entity1 = CustomMsgJsonParse.getJsonParse().parseCustomMsg(jsonStr);
                strKey = "" + entity1.getType();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A new row is inflated for this position's view type and its child views are looked up
        // once; ListView only passes back a convertView from the same view-type pool, so a reused
        // row already has the right holder.
        if (convertView == null) {
            convertView = dynamicCreateView(getItemViewType(position));
            holder = new ViewHolder();
            // Every path below reads tvSendTime, so each row layout is expected to contain
            // tv_sendtime.
            holder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);

            if (elem.getType() == TIMElemType.GroupTips) {
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_msg_content);
                holder.ll_layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
            } else if (elem.getType() == TIMElemType.Custom && (strKey.equals(String.valueOf(4)) || strKey.equals(String.valueOf(6)) || strKey.equals(String.valueOf(7)) || strKey.equals(String.valueOf(9)) || strKey.equals(String.valueOf(8)))) {
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_msg_content);
                holder.rl_file_content = (RelativeLayout) convertView.findViewById(R.id.rl_chat_item_content);
            } else if (elem.getType() == TIMElemType.Custom && strKey.equals(String.valueOf(12))) {
                holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_message);
                holder.ivContent = (ImageView) convertView.findViewById(R.id.iv_pic);
                holder.tvFileSize = (TextView) convertView.findViewById(R.id.tv_button);
                holder.ll_layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
            } else {
                holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
                // setWidth takes pixels, so the name area is fixed at 350 px and longer names are
                // cut with a trailing ellipsis.
                holder.tvUserName.setWidth(350);
                holder.tvUserName.setEllipsize(TextUtils.TruncateAt.END);
                holder.pbSending = (ProgressBar) convertView.findViewById(R.id.pb_status);

                // Only own messages have a status icon; for received rows ivMsgStatus stays null,
                // and getView checks for null before using it.
                if (entity.getIsSelf()) {
                    holder.ivMsgStatus = (ImageView) convertView.findViewById(R.id.iv_msg_status);
                }

                if (elem.getType() == TIMElemType.Text) {
                    holder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                } else if (elem.getType() == TIMElemType.Image) {
                    holder.ivContent = (ImageView) convertView.findViewById(R.id.iv_chat_item_content);
                    holder.rl_pic_new_content = (RelativeLayout) convertView.findViewById(R.id.rl_pic_new_content);
                } else if (elem.getType() == TIMElemType.File) {
                    holder.tv_note_message_type = (TextView) convertView.findViewById(R.id.tv_messsage_type);
                    holder.tvContent = (TextView) convertView.findViewById(R.id.tv_file_name);
                    holder.tvFileSize = (TextView) convertView.findViewById(R.id.tv_file_size);
                    // The save-state label is only looked up on received file rows.
                    if (!entity.getIsSelf()) {
                        holder.tvSaveState = (TextView) convertView.findViewById(R.id.tv_state);
                    }
                } else if (elem.getType() == TIMElemType.Sound) {
                    holder.tvContent = (TextView) convertView.findViewById(R.id.tv_total_time);
                    holder.ivContent = (ImageView) convertView.findViewById(R.id.iv_chat_item_content);
                    holder.rlPttContent = (RelativeLayout) convertView.findViewById(R.id.rl_chat_item_content);
                    holder.pbSending = (ProgressBar) convertView.findViewById(R.id.pb_status);
                    holder.iv_ptt_unread = (ImageView) convertView.findViewById(R.id.iv_ptt_unread);
                } else if (elem.getType() == TIMElemType.SNSTips) {
                    holder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                } else if (elem.getType() == TIMElemType.Video) {
                    holder.ivContent = (ImageView) convertView.findViewById(R.id.iv_chat_item_content);
                    holder.rl_pic_new_content = (RelativeLayout) convertView.findViewById(R.id.rl_pic_new_content);
                } else if (elem.getType() == TIMElemType.Custom) if (strKey.equals(String.valueOf(11))) {
                    holder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                } else if (strKey.equals(String.valueOf(13))) {
                    holder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);

                } else if (strKey.equals(String.valueOf(5))) {
                    holder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                } else if (strKey.equals(String.valueOf(6))) {
                    holder.tvContent = (TextView) convertView.findViewById(R.id.tv_msg_content);
                    holder.rl_file_content = (RelativeLayout) convertView.findViewById(R.id.rl_chat_item_content);
                } else if (strKey.equals(String.valueOf(8))) {
                    holder.tvContent = (TextView) convertView.findViewById(R.id.tv_msg_content);
                    holder.rl_file_content = (RelativeLayout) convertView.findViewById(R.id.rl_chat_item_content);
                } else if (strKey.equals(String.valueOf(9))) {
                    holder.tvContent = (TextView) convertView.findViewById(R.id.tv_msg_content);
                    holder.rl_file_content = (RelativeLayout) convertView.findViewById(R.id.rl_chat_item_content);
                } else {
                    holder.ivContent = (ImageView) convertView.findViewById(R.id.iv_chat_item_content);
                    holder.tv_note_message_type = (TextView) convertView.findViewById(R.id.tv_messsage_type);
                    holder.tvContent = (TextView) convertView.findViewById(R.id.tv_file_name);
                    holder.tvFileSize = (TextView) convertView.findViewById(R.id.tv_file_size);
                    holder.rl_file_content = (RelativeLayout) convertView.findViewById(R.id.rl_chat_item_content);
                    if (!entity.getIsSelf()) {
                        holder.tvSaveState = (TextView) convertView.findViewById(R.id.tv_state);
                    }
                }
            }

            // The holder travels with the view, so a recycled convertView skips all the lookups
            // above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first row always shows its time. A later row shows it only when
        // DateHelper.LongInterval reports a long enough gap from the previous message, and is
        // otherwise set to GONE explicitly, since a recycled view keeps its old visibility.
        if (position == 0) {
            holder.tvSendTime.setText(DateHelper.GetStringFormat(entity.getTime()));
            holder.tvSendTime.setVisibility(View.VISIBLE);
        } else {
            if (DateHelper.LongInterval(entity.getTime(),listMessage.get(position - 1).getTime())){
                holder.tvSendTime.setText(DateHelper.GetStringFormat(entity.getTime()));
                holder.tvSendTime.setVisibility(View.VISIBLE);
            }else {
                holder.tvSendTime.setVisibility(View.GONE);
            }
        }

        // display
        if (elem.getType() != TIMElemType.GroupTips && !(elem.getType() == TIMElemType.Custom && (strKey.equals(String.valueOf(4)) || strKey.equals(String.valueOf(12)) || strKey.equals(String.valueOf(6)) || strKey.equals(String.valueOf(8)) || strKey.equals(String.valueOf(9)) || strKey.equals(String.valueOf(7)))))
        {
            // The enclosing condition leaves out group tips and payload types 4, 12, 6, 8, 9 and
            // 7, whose layouts have no avatar or name views. In group chats the sender name is
            // shown: the user's own true name, or the looked-up member's true name, or the fixed
            // default name when the lookup throws, for example on a missing map entry.
            if (entity.getType() == TIMConversationType.Group) {
                String sendName;
                if (entity.getIsSelf()) {
                    sendName = RosterData.getInstance().getMy().getTruename();
                } else {
                    sendName = "黑马用户";
                    try {
                        sendName = RosterData.getInstance().getChatUserMap(entity.getSenderName()).getTruename();
                    } catch (Exception e) {
                        // keep the default name
                    }
                }
                holder.tvUserName.setText(sendName);
            } else {
                // One-to-one chats hide the name line.
                holder.tvUserName.setVisibility(View.GONE);
            }

            // The avatar URL comes from the user's profile or from the chat user map through
            // OSSUtil.getSmallHeadUrl; a failed lookup leaves it empty.
            String avatarUrl;
            if (entity.getIsSelf()) {
                avatarUrl = OSSUtil.getSmallHeadUrl(RosterData.getInstance().getMy().getAvatar());
            } else {
                avatarUrl = "";
                try {
                    avatarUrl = OSSUtil.getSmallHeadUrl(RosterData.getInstance().getChatUserMap(entity.getSenderName()).getAvatar());
                } catch (Exception e) {
                }
            }
            // Glide shows user_icon while loading and on error, and crops the avatar to a circle
            // with GlideCircleTransform.
            Glide.with(activity).load(avatarUrl)
                    .placeholder(R.drawable.user_icon)
                    .crossFade()
                    .transform(new GlideCircleTransform(activity))
                    .error(R.drawable.user_icon)
                    .into(holder.avatar);

            // Tapping any avatar, including the user's own, opens NoFriendDetailActivity with the
            // sender id passed as friendId.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("friendId", entity.getSenderName());
                    DHRosterUIUtils.startActivity(activity, NoFriendDetailActivity.class, bundle);
                }
            });
            // In a group, long-pressing another member's avatar asks the fragment to insert a
            // mention built from that member's true name and id. Returning true consumes the
            // press, so no click follows.
            holder.avatar.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (entity.getType() == TIMConversationType.Group && !entity.getIsSelf() && RosterData.getInstance().getChatUserMap(entity.getSenderName()) != null) {
                        chatNewFragment.editmETMsgInput(RosterData.getInstance().getChatUserMap(entity.getSenderName()).getTruename(), entity.getSenderName());
                    }
                    return true;
                }
            });
        }

        // The failure icon is shown only for own messages whose send failed, and hidden again on a
        // reused own row.
        if (holder.ivMsgStatus != null && entity.getStatus() == TIMMessageStatus.SendFail) {
            holder.ivMsgStatus.setVisibility(View.VISIBLE);
        } else if (holder.ivMsgStatus != null) {
            holder.ivMsgStatus.setVisibility(View.GONE);
        }
        // Video rows have no Display method, so only the header, name and avatar are set for them.
        if (elem.getType() == TIMElemType.Text) {
            DisplayTextMsg(elem, holder, position, entity);
        } else if (elem.getType() == TIMElemType.Image) {
            DisplayPicMsg(elem, entity.getIsSelf(), entity.getStatus(), holder, position);
        } else if (elem.getType() == TIMElemType.File) {
            DisplayNoteMsg(elem, entity.getIsSelf(), holder, position, entity.getStatus());
        } else if (elem.getType() == TIMElemType.Sound) {
            DisplayPttMsg(elem, entity, holder, position);
        } else if (elem.getType() == TIMElemType.GroupTips) {
            DisplayGroupTips(elem, holder, position);
        } else if (elem.getType() == TIMElemType.SNSTips) {
            DisplaySNSTips(elem, holder, position);
        } else if (elem.getType() == TIMElemType.Video) {

        } else if (elem.getType() == TIMElemType.Custom) {
            DisplayCustomMsg(elem, holder, position, entity);
        }

        return convertView;
    }

    /**
     * Fills rows for custom payloads by parsing the JSON again and branching on its type. The
     * payload content is cast to the entity class expected for that type, and any exception inside
     * the try, such as a mismatched class or a missing holder view, is printed and leaves the row
     * partly filled.
     */
    private void DisplayCustomMsg(TIMElem elem, ViewHolder holder, final int position, final ChatEntity entity) {
        //自定义消息
        TIMCustomElem customElem = (TIMCustomElem) elem;
        final TIMMessageStatus status = entity.getStatus();
        String avatarUrl = "";
        String userName = "";


        byte[] data = customElem.getData();
        String jsonStr = new String(data);
        CustomMsgEntity customMsgEntity = CustomMsgJsonParse.getJsonParse().parseCustomMsg(jsonStr);
        try {
            if (customMsgEntity != null) {
                String type = "" + customMsgEntity.getType();
                // Type 5 carries an AiteCusEntity; its description is shown with emoji codes
                // turned into images at 0.8 scale.
                if (type.equals(String.valueOf(5))) {
                    AiteCusEntity aiteEntity = (AiteCusEntity) customMsgEntity.getContent();
                    CharSequence content = Emoparser.getInstance(context).emoCharsequence(aiteEntity.getDescription(), 0.8f);
                    holder.tvContent.setText(content);
                    // The long-press menu here goes out through the fragment's
                    // startActivityForResult, so the result (request code 10) returns to the
                    // fragment rather than to the activity.
                    holder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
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
                            chatNewFragment.startActivityForResult(intent, 10);
                            Log.d(TAG, "file menu,put item:" + position);
                            return true;
                        }
                    });
                } else if (type.equals(String.valueOf(11))) {
                    // Type 11 shows the CommonLiveMembEntity message with emoji.
                    CommonLiveMembEntity liveMembEntity = (CommonLiveMembEntity) customMsgEntity.getContent();
                    CharSequence content = Emoparser.getInstance(context).emoCharsequence(liveMembEntity.getMessage(), 0.8f);
                    holder.tvContent.setText(content);
                }  else if (type.equals(String.valueOf(12))) {
                    // Type 12 fills the card. Tapping it sends a jump_url starting with "roster"
                    // to CommonUtils.handleScheme and opens any other URL in
                    // GeneralWebViewActivity.
                    final XMSCardEntity entity1 = (XMSCardEntity) customMsgEntity.getContent();
                    holder.tvUserName.setText(entity1.getTitle());
                    holder.tvContent.setText(entity1.getMessage());
                    holder.tvFileSize.setText(entity1.getButton_msg());
                    Glide.with(activity).load(entity1.getPic()).placeholder(R.drawable.xms_bg).into(holder.ivContent);
                    holder.ll_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (entity1.getJump_url().startsWith("roster")) {
                                CommonUtils.handleScheme(activity, entity1.getJump_url());
                            } else {
                                GeneralWebViewActivity.startActivity(activity, "", entity1.getJump_url());
                            }
                        }
                    });
                } else if (type.equals(String.valueOf(6)) || type.equals(String.valueOf(8)) || type.equals(String.valueOf(9))) {
                    // Types 6, 8 and 9 show the sender's name followed by the payload message, for
                    // example the true name plus the message text. The sender id is compared with
                    // AppConstant.UID as a string to pick the user's own name, an unknown sender
                    // gets the fixed default name, and an exception leaves the text empty.
                    CommonLiveMembEntity liveMembEntity = (CommonLiveMembEntity) customMsgEntity.getContent();
                    String msgContent = "";
                    String message = liveMembEntity.getMessage();
                    try {
                        if (entity.getSenderName().equals(AppConstant.UID + "")) {
                            msgContent = RosterData.getInstance().getMy().getTruename() + message;
                        } else {
                            msgContent = RosterData.getInstance().getChatUserMap(entity.getSenderName()) == null ? ("黑马用户" + message) : (RosterData.getInstance().getChatUserMap(entity.getSenderName()).getTruename() + message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.tvContent.setText(msgContent);
                } else if (type.equals(String.valueOf(13))) {
                    // Type 13 takes the avatar and nickname from the payload itself, not from
                    // RosterData. The text is turned into spans by handlerHtmlContent before emoji
                    // parsing, and the long-press menu uses type 13 through the activity.
                    TextCusEntity liveMembEntity = (TextCusEntity) customMsgEntity.getContent();
                    String msgContent = liveMembEntity.getText();
                    avatarUrl = liveMembEntity.getAvatar();
                    userName = liveMembEntity.getNickname();
                    SpannableString ss = DHRosterUIUtils.handlerHtmlContent(context, msgContent);
                    CharSequence content = Emoparser.getInstance(context).emoCharsequence(ss, 0.8f);
                    holder.tvContent.setText(content);

                    // Highlight color 0 hides the tap highlight, and LinkMovementClickMethod lets
                    // the link spans receive taps.
                    holder.tvContent.setHighlightColor(0);
                    holder.tvContent.setMovementMethod(LinkMovementClickMethod.getInstance());
                    Glide.with(activity).load(avatarUrl)
                            .placeholder(R.drawable.user_icon)
                            .crossFade()
                            .transform(new GlideCircleTransform(activity))
                            .error(R.drawable.user_icon)
                            .into(holder.avatar);
                    holder.tvUserName.setText(userName);
                    holder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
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
                            activity.startActivityForResult(intent, 13);
                            Log.d(TAG, "menu,put item:" + position);
                            return true;
                        }
                    });
                } else if (type.equals(String.valueOf(7))) {
                    // Type 7 renders "<sender> sent a <gift>", with defaults for an empty sender
                    // or gift name, and colors only the gift name. For example, sender "Li" and
                    // gift "Rose" give "Li送了一个Rose": the prefix length is 2 + 4 = 6, so the span
                    // covers characters 6 to 10.
                    RecieveGiftCusEntity liveMembEntity = (RecieveGiftCusEntity) customMsgEntity.getContent();
                    String msgUserName = liveMembEntity.getSender_name();
                    if (StringUtils.isEmpty(msgUserName)) {
                        msgUserName = "黑马用户";
                    }
                    String giftName = liveMembEntity.getGift_name();
                    if (StringUtils.isEmpty(giftName)) {
                        giftName = "礼物";
                    }
                    String msgContent = msgUserName + "送了一个" + giftName;
                    CharSequence content = new SpannableString(msgContent);
                    ((SpannableString) content).setSpan(new ForegroundColorSpan(Color.parseColor("#cb4235")), (msgUserName + "送了一个").length(), msgContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvContent.setText(content);
                } else if (type.equals(String.valueOf(3)) || type.equals(String.valueOf(2)) || type.equals(String.valueOf(1))) {
                    CommonCusEntity cusEntity = (CommonCusEntity) customMsgEntity.getContent();
                    LogFactory.createLog().e("data1===>"+customMsgEntity);
                    if (cusEntity != null) {
                        String title = cusEntity.getTitle();
                        final String msg_id = cusEntity.getMsg_id();
                        String description = cusEntity.getDescription();
                        final String url = cusEntity.getUrl();
                        final String sid = cusEntity.getSid();
                        holder.tvContent.setText(title);
                        holder.tvFileSize.setText(description);
                        if (status == TIMMessageStatus.Sending) {
                            holder.pbSending.setVisibility(View.VISIBLE);
                        } else {
                            holder.pbSending.setVisibility(View.GONE);
                            if (type.equals("1")) {
                                holder.ivContent.setImageResource(R.drawable.v2_i_tp);
                                holder.tv_note_message_type.setText("我发布了一个投票");
                            } else if (type.equals("2")) {
                                holder.ivContent.setImageResource(R.drawable.v2_i_wd);
                                holder.tv_note_message_type.setText("我发布了一个问答");
                            } else if (type.equals("3")) {
                                holder.ivContent.setImageResource(R.drawable.v2_i_bj);
                                holder.tv_note_message_type.setText("我发布了一个学习笔记");
                            }
                            // The long-press menu uses type 10 with request code 10, started from
                            // the activity.
                            holder.rl_file_content.setOnLongClickListener(new View.OnLongClickListener() {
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
                            // The tap action depends on the type: 2 opens its URL in the web view
                            // when one is given, 3 opens the received note by msg_id with this
                            // conversation as group_id, and 1 opens VoteDetailsActivity when sid
                            // is set and otherwise falls back to the URL.
                            holder.rl_file_content.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (type.equals("2")) {
                                        if (!StringUtils.isEmpty(url)) {
                                            // The numeric type is passed twice along with the
                                            // title, in the extended form of the web view starter.
                                            GeneralWebViewActivity.startActivity((Activity) context, "", url, Integer.valueOf(type), title, Integer.valueOf(type));
                                        }
                                    } else if (type.equals("3")) {

                                        Bundle bundle = new Bundle();
                                        bundle.putString("note_id", msg_id);
                                        bundle.putString("group_id", mStrPeerID);
                                        DHRosterUIUtils.startActivity(activity, ChatReceiveNoteActivity.class, bundle);

                                    } else if (type.equals("1")) {
                                        if (!TextUtils.isEmpty(sid)) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("sid", sid);
                                            DHRosterUIUtils.startActivity(activity, VoteDetailsActivity.class, bundle);
                                        } else {
                                            GeneralWebViewActivity.startActivity((Activity) context, "", url, Integer.valueOf(type), title, Integer.valueOf(type));
                                        }


                                    } else {
                                        // The toast asks the user to upgrade the app to open this
                                        // message type.
                                        ToastUtil.showCustomToast(activity, "无法打开此类型消息,请升级最新版本!", 2, 1);

                                    }
                                }
                            });
                        }
                    }

                } else if (type.equals(String.valueOf(4))) {
                    // Type 4 shows only the payload description as a centered tip.
                    CommonCusEntity cusEntity = (CommonCusEntity) customMsgEntity.getContent();
                    if (cusEntity != null) {
                        String title = cusEntity.getDescription();
                        holder.tvContent.setText(title);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void DisplaySNSTips(TIMElem elem, ViewHolder holder, int position) {
        TIMSNSSystemElem tips = (TIMSNSSystemElem) elem;
        if (tips.getSubType() == TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND) {
            holder.tvContent.setText("我通过了你的好友验证请求，现在我们可以开始聊天了");
        } else {
            Log.d(TAG, "sns tips:" + tips.getSubType());
        }
    }

    private void DisplayTextMsg(TIMElem elem, ViewHolder holder, final int position, final ChatEntity entity) {
        TIMTextElem textElem = (TIMTextElem) elem;
        final TIMMessageStatus status = entity.getStatus();
        if (!TextUtils.isEmpty(textElem.getText())) {
            String cs = new String(textElem.getText());
            //显示网络链接为跳转链接

            HashMap<Integer, String> urls = StringUtils.getURLMatcher(cs);
            if (urls.size() > 0) {
                SpannableString ss = new SpannableString(cs);
                Iterator<Map.Entry<Integer, String>> iter = urls.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Integer, String> entry = iter.next();
                    int start = entry.getKey();
                    final String url = entry.getValue();
                    int end = start + url.length();
                    ss.setSpan(new ClickableSpan() {

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Links are white on own bubbles and blue on received bubbles, and
                            // always underlined.
                            if (entity.getIsSelf()) {
                                ds.setColor(Color.WHITE);
                            } else {
                                ds.setColor(Color.parseColor("#0988fb"));
                            }
                            ds.setUnderlineText(true); //设置下划线
                        }

                        @Override
                        public void onClick(View widget) {
                            Bundle bundle = new Bundle();
                            String url_tmp;
                            if (!url.startsWith("http")) {
                                url_tmp = "http://" + url;
                            } else {
                                url_tmp = url;
                            }
                            GeneralWebViewActivity.startActivity((Activity) context, "", url_tmp);

                        }

                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.tvContent.setHighlightColor(0);
                // Emoji parsing runs on the spanned string, so the link spans are set before the
                // emoji images.
                CharSequence content = Emoparser.getInstance(context).emoCharsequence(ss, 0.8f);
                holder.tvContent.setText(content);
                // A movement method is needed for ClickableSpan to get taps at all; plain text
                // without links skips it.
                holder.tvContent.setMovementMethod(LinkMovementClickMethod.getInstance());
            } else {
                CharSequence content = Emoparser.getInstance(context).emoCharsequence(cs, 0.8f);
                holder.tvContent.setText(content);
            }
        }

        // While sending, only the progress bar is shown; after that, a long press opens the menu
        // with type 5, and needReSend is set only when sending failed.
        if (status == TIMMessageStatus.Sending) {
            holder.pbSending.setVisibility(View.VISIBLE);
        } else {
            holder.pbSending.setVisibility(View.GONE);
            holder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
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
     * Builds the text for a group system tip from its type and user list, using commas between
     * names. For Join, the user's own id shows the own true name, known members show their true
     * name and unknown ids show the raw id; for example ids [own uid, "1002" unknown] give
     * "MyName,1002加入了群聊" ("joined the group chat"). The content, time and container are made
     * visible first because the info-change tips hide them on this recycled view.
     */
    private void DisplayGroupTips(TIMElem elem, ViewHolder holder, int position) {
        TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) elem;
        String strTmp = new String();
        Log.d(TAG, "DisplayGroupTips:" + tipsElem.getOpUser() + ":" + tipsElem.getTipsType());
        // Display name of the member who performed the action; only the Quit, SetAdmin and
        // CancelAdmin texts use it.
        String strOpUser = UserInfoManagerNew.getInstance().getDisplayName(tipsElem.getOpUser());
        holder.tvContent.setVisibility(View.VISIBLE);
        holder.ll_layout.setVisibility(View.VISIBLE);
        if (tipsElem.getTipsType() == TIMGroupTipsType.Join) {
            strTmp = "";
            for (int i = 0; i < tipsElem.getUserList().size(); i++) {
                //某一个人加入群聊
                LogFactory.createLog().e("TIMGroupTipsType.Join==>" + tipsElem.getUserList().get(i));
                if (tipsElem.getUserList().get(i).equals(String.valueOf(AppConstant.UID))) {
                    strTmp += RosterData.getInstance().getMy().getTruename();
                } else {
                    UserBean user = RosterData.getInstance().getChatUserMap(tipsElem.getUserList().get(i));
                    String strName = tipsElem.getUserList().get(i);
                    if (user != null) {
                        strName = user.getTruename();
                    }
                    strTmp += strName;
                }
                if (i != tipsElem.getUserList().size() - 1) {
                    strTmp += ",";
                }
            }
            strTmp += "加入了群聊";
        } else if (tipsElem.getTipsType() == TIMGroupTipsType.ModifyGroupInfo) {
            // Group-info changes show nothing: the content, time and container are hidden, so the
            // row takes no space, and the text is set to empty.
            holder.tvContent.setVisibility(View.GONE);
            holder.tvSendTime.setVisibility(View.GONE);
            holder.ll_layout.setVisibility(View.GONE);
        } else if (tipsElem.getTipsType() == TIMGroupTipsType.Quit) {
            // Quit gives "<name>退出群聊", that is "<name> left the group chat".
            strTmp += strOpUser;
            strTmp += "退出群聊";
        } else if (tipsElem.getTipsType() == TIMGroupTipsType.Kick) {
            // Kick lists the removed members' display names followed by "were removed from the
            // group".
            for (int i = 0; i < tipsElem.getUserList().size(); i++) {
                strTmp += UserInfoManagerNew.getInstance().getDisplayName(tipsElem.getUserList().get(i));
                if (i != tipsElem.getUserList().size() - 1) {
                    strTmp += ",";
                }
            }
            strTmp += "被踢出群";
        } else if (tipsElem.getTipsType() == TIMGroupTipsType.SetAdmin) {
            // SetAdmin gives "<operator> set <names> as admin", and CancelAdmin below gives
            // "<operator> removed admin role from <names>".
            strTmp += strOpUser + "设置";
            Log.d(TAG, "set admin:" + tipsElem.getUserList().size());
            for (int i = 0; i < tipsElem.getUserList().size(); i++) {
                strTmp += UserInfoManagerNew.getInstance().getDisplayName(tipsElem.getUserList().get(i));
                if (i != tipsElem.getUserList().size() - 1) {
                    strTmp += ",";
                }
            }
            strTmp += "为管理员";
        } else if (tipsElem.getTipsType() == TIMGroupTipsType.CancelAdmin) {
            strTmp += strOpUser + "取消";
            for (int i = 0; i < tipsElem.getUserList().size(); i++) {
                strTmp += UserInfoManagerNew.getInstance().getDisplayName(tipsElem.getUserList().get(i));
                if (i != tipsElem.getUserList().size() - 1) {
                    strTmp += ",";
                }
            }
            strTmp += "管理员身份";
        } else if (tipsElem.getTipsType() == TIMGroupTipsType.ModifyMemberInfo) {
            // Member-info changes are hidden in the same way as group-info changes.
            holder.tvContent.setVisibility(View.GONE);
            holder.tvSendTime.setVisibility(View.GONE);
            holder.ll_layout.setVisibility(View.GONE);
        }

        holder.tvContent.setText(strTmp);
    }

    /**
     * Writes downloaded bytes to a path, creating parent folders first; an IO error is logged, and
     * the finally block asks the media scanner to index the path whether or not the write
     * succeeded.
     */
    private void SaveMap(String fileName, byte[] data) {
        try {
            File file = new File(fileName);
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
            MediaScannerConnection.scanFile(context, new String[]{fileName}, null, null);
        }
    }

    /**
     * Decodes an image file and rotates it upright from its EXIF orientation. If the EXIF data
     * cannot be read, the decoded bitmap is returned unrotated; only the 90, 180 and 270
     * orientation values rotate, and flips or undefined values leave it as decoded. For example, a
     * 400x300 file tagged ROTATE_90 comes back as a filtered 300x400 copy.
     */
    public static Bitmap GetRightOritationNew(String fileName) {
        ExifInterface exif = null;
        Bitmap btp = BitmapFactory.decodeFile(fileName); //获取图片
        try {
            exif = new ExifInterface(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
            return btp;
        }
        int ori = ExifInterface.ORIENTATION_UNDEFINED;
        if (exif != null) {
            ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        } else {
            return btp;
        }

        int degree = 0;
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
        }
        if (degree != 0) {
            Log.d(TAG, "degree:" + degree);
            Matrix m = new Matrix();
            m.postRotate(degree);
            btp = Bitmap.createBitmap(btp, 0, 0, btp.getWidth(), btp.getHeight(), m, true);
        }
        Log.d(TAG, "degree:" + degree);
        return btp;
    }

    /**
     * Shows an image message. The mode value 13 for own rows and 14 for received rows is passed to
     * makeRoundCorner together with a 15 dp radius. The long-press menu (type 6) is attached in
     * every status, but the tap-to-view handler only when the image is neither sending nor failed.
     */
    private void DisplayPicMsg(TIMElem e, boolean isSelf, TIMMessageStatus status, ViewHolder holder, final int position) {
        final TIMImageElem elem = (TIMImageElem) e;
        final ViewHolder viewHolder = holder;
        LogFactory.createLog(TAG).e("DisplayPicMsg:");

        final int mode = isSelf ? 13 : 14;
        viewHolder.ivContent.setOnLongClickListener(new View.OnLongClickListener() {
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
        // The image is hidden first and then shown again by each branch: sending or failed rows
        // show the v2_default placeholder, and only sending rows also show the progress bar.
        viewHolder.ivContent.setVisibility(View.GONE);
        if (status == TIMMessageStatus.Sending) {
            viewHolder.ivContent.setVisibility(View.VISIBLE);
            viewHolder.ivContent.setImageResource(R.drawable.v2_default);
            viewHolder.pbSending.setVisibility(View.VISIBLE);
        } else if (status == TIMMessageStatus.SendFail) {
            viewHolder.ivContent.setVisibility(View.VISIBLE);
            viewHolder.ivContent.setImageResource(R.drawable.v2_default);
            viewHolder.pbSending.setVisibility(View.GONE);
        } else {
            viewHolder.pbSending.setVisibility(View.GONE);
            // Only the first Thumb-type image is used (the loop breaks after it). It is cached as
            // IM_TH_IMG + uuid + ".jpg"; on a cache hit it is decoded, rotated and rounded right
            // away, and on a miss it is downloaded, saved and then shown.
            for (TIMImage image : elem.getImageList()) {
                Log.d(TAG, "image type: " + image.getType() + " image size: " + image.getSize() + " image height: " + image.getHeight() + " image width: " + image.getWidth());
                if (image.getType() != TIMImageType.Thumb) continue;

                final String filePath = IMConstant.getIM_TH_IMG() + image.getUuid() + ".jpg";
                File file = new File(filePath);
                if (file.exists()) {
                    viewHolder.ivContent.setVisibility(View.VISIBLE);
                    Bitmap tempBitmap = DHRosterUIUtils.makeRoundCorner(mode,GetRightOritationNew(filePath), DHRosterUIUtils.dip2px(RosterApplication.getContext(),15));
                    viewHolder.ivContent.setImageBitmap(tempBitmap);
                } else {
                    final int finalMode = mode;
                    image.getImage(new TIMValueCallBack<byte[]>() {
                        @Override
                        public void onError(int code, String desc) {
                            Log.e(TAG, "getThumbPic failed. code: " + code + " errmsg: " + desc);
                            viewHolder.ivContent.setVisibility(View.VISIBLE);
                            viewHolder.ivContent.setImageResource(R.drawable.v2_default);
                        }

                        @Override
                        public void onSuccess(byte[] data) {
                            // The bytes are saved before decoding because GetRightOritationNew
                            // reads EXIF data and pixels from the file, not from memory.
                            SaveMap(filePath, data);
                            viewHolder.ivContent.setVisibility(View.VISIBLE);
                            Bitmap tempBitmap = DHRosterUIUtils.makeRoundCorner(finalMode, GetRightOritationNew(filePath),DHRosterUIUtils.dip2px(RosterApplication.getContext(),15));
                            viewHolder.ivContent.setImageBitmap(tempBitmap);
                            // Refreshing the list makes getView run again for the visible rows,
                            // which now find the cached thumbnail.
                            notifyDataSetChanged();
                        }
                    });
                }

                break;
            }

            // A tap shows a "Loading..." dialog, finds the Original-type image and opens
            // DisplayOrgPicActivity with its cached path under IM_ORG_IMG, downloading and saving
            // it first when it is missing.
            holder.ivContent.setClickable(true);
            holder.ivContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProgressUtil.showProgressDialog(activity, "加载中...");
                    for (TIMImage image : elem.getImageList()) {
                        Log.d(TAG, "image type: " + image.getType() + " image size " + image.getSize() + " image height " + image.getHeight() + " image width " + image.getWidth());
                        if (image.getType() != TIMImageType.Original) continue;

                        final String filePath = IMConstant.getIM_ORG_IMG() + image.getUuid() + ".jpg";

                        File file = new File(filePath);
                        if (file.exists()) {
                            Intent intent = new Intent(activity, DisplayOrgPicActivity.class);
                            intent.putExtra("filePath", filePath);
                            activity.startActivity(intent);
                            ProgressUtil.dismissProgressDialog();
                        } else {
                            image.getImage(new TIMValueCallBack<byte[]>() {
                                @Override
                                public void onError(int code, String desc) {
                                    Log.e(TAG, "getOriginPic failed. code: " + code + " errmsg: " + desc);
                                    // The toast reports that fetching the original image failed,
                                    // with the SDK's error code and message.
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
                                    // This flag is set only after a download, not when a cached
                                    // original is opened.
                                    ChatNewActivity.bFromOrgPic = true;
                                }
                            });
                        }

                        break;
                    }
                }
            });
        }

    }

    /**
     * Shows a note file message by its file name. While sending, only the progress bar is shown;
     * after that, a long press opens the menu with type 6 and adds needSave for received files. A
     * tap downloads the file again each time and opens ChatNoteFileActivity with note_type 1, the
     * title, the bytes decoded as text with the default charset, the sender id as author and the
     * send time.
     */
    private void DisplayNoteMsg(TIMElem e, final boolean isSelf, final ViewHolder holder, final int position, final TIMMessageStatus status) {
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
                    // The entity is read again from the list at tap time, so it reflects whatever
                    // sits at this position when the tap happens.
                    final ChatEntity entity1 = listMessage.get(position);
                    final String title = elem.getFileName();
                    final String author = entity1.getMessage().getSender();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // The message time is in seconds and is multiplied by 1000 for Date; the cast
                    // to long first keeps the product from overflowing int, for example
                    // 1,500,000,000 × 1000 = 1.5e12.
                    final String time = sdf.format(new Date((long) entity1.getTime() * 1000));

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
                            bundle.putString("author", author);
                            bundle.putString("time", time);
                            DHRosterUIUtils.startActivity(activity, ChatNoteFileActivity.class, bundle);
                        }
                    });
                }
            });
        }
    }

    /**
     * Stops whatever clip is playing and restores the idle icon by currentPalyingIsSelf. The guard
     * is the animation, not the player, so after a natural completion (player already null) it
     * still stops the animation and resets the icon.
     */
    public void stopCurrentPttMedia() {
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
                currentPalyingIV.setImageResource(R.drawable.skin_aio_ptt_record_friend_nor);
            }
            mIsVoicePalying = false;
        }
    }

    /**
     * Sets the voice bubble width to 100 dp plus 100 dp per 60 seconds of duration, with no upper
     * limit. For example, at a density where 100 dp is 300 px, a 30 second clip gives 300 + 300 ×
     * 0.5 = 450 px and a 60 second clip gives 600 px.
     */
    private void handlePttUI(TIMSoundElem soundElem, final ViewHolder holder) {
        long time = soundElem.getDuration();
        int def = DHRosterUIUtils.dip2px(activity, 100);
        int show = (int) (def + def * (time / 60.0));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(show, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.rlPttContent.setLayoutParams(lp);
    }

    /**
     * Binds a voice row: unread dot, width, duration label, idle or playing icon, and the tap and
     * long-press handlers. The read state is keyed by peer id + clip uuid in RosterData, so the
     * same clip in another conversation has its own flag. Tapping plays from the cache file
     * IM_PTT/<peer>/<uuid>_ptt.amr, downloading it first if needed.
     */
    private void DisplayPttMsg(final TIMElem e, ChatEntity entity, final ViewHolder holder, final int position) {
        final TIMMessageStatus status = entity.getStatus();
        final TIMSoundElem elem = (TIMSoundElem) e;
        final boolean bSelf = entity.getIsSelf();
        long nTime = elem.getDuration();
        final String id_uuid = mStrPeerID + elem.getUuid();

        if (bSelf) {
            holder.iv_ptt_unread.setVisibility(View.GONE);
        } else {
            if (RosterData.getInstance().getPttReadFromMap(id_uuid)) {
                holder.iv_ptt_unread.setVisibility(View.GONE);
            } else {
                holder.iv_ptt_unread.setVisibility(View.VISIBLE);
            }
        }
        handlePttUI(elem, holder);
        // The duration shows as whole seconds followed by a double-quote mark, for example 12".
        holder.tvContent.setText(nTime + "\"");
        final ImageView im = holder.ivContent;

        // When the fragment tracks this clip, its SoundEntity is pointed at this row's current
        // icon and unread dot, so chained playback in playSound(SoundEntity) animates the view now
        // on screen.
        if (chatNewFragment.soundMap.containsKey(elem.getUuid())) {
            chatNewFragment.soundMap.get(elem.getUuid()).setAnimView(im);
            chatNewFragment.soundMap.get(elem.getUuid()).setReadView(holder.iv_ptt_unread);
        }

        // A rebound row that holds the playing clip gets a fresh running animation, and
        // currentPalyingIV and currentAnimation are moved to it so stopping and completion affect
        // the visible view.
        if (position == playPos && mIsVoicePalying) {
            currentPalyingIV = im;
            currentAnimation = null;
            int id = bSelf ? R.anim.mystop : R.anim.stop;
            AnimationDrawable animateDrawable = (AnimationDrawable) context.getResources().getDrawable(id);
            im.setImageDrawable(animateDrawable);
            animateDrawable.start();
            currentAnimation = animateDrawable;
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

                // Any tap clears the unread dot on screen; the stored read flag is only set by
                // playSound(SoundEntity).
                holder.iv_ptt_unread.setVisibility(View.GONE);

                // Tapping the icon of the clip now playing stops it instead of restarting it.
                if (currentPalyingIV == im && mIsVoicePalying) {
                    stopCurrentPttMedia();
                } else {
                    String filePath = IMConstant.getIM_PTT() + mStrPeerID + File.separator + elem.getUuid() + "_ptt.amr";
                    File file = new File(filePath);
                    if (file.exists()) {
                        try {
                            // A received clip not yet marked read plays through the SoundEntity
                            // path, which marks it read and continues with the next clip in
                            // soundList; other clips play once by file path.
                            if (!bSelf && !RosterData.getInstance().getPttReadFromMap(id_uuid)) {
                                playSound(chatNewFragment.soundMap.get(elem.getUuid()));
                            } else {
                                playSound(filePath, bSelf, im, position);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        holder.pbSending.setVisibility(View.VISIBLE);
                        // The download shows the progress bar until it succeeds or fails.
                        elem.getSound(new TIMValueCallBack<byte[]>() {
                            @Override
                            public void onError(int code, String desc) {
                                Log.e(TAG, "getSound failed. code: " + code + " errmsg: " + desc);
                                holder.pbSending.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess(final byte[] info) {
                                Log.d(TAG, " getSound succ");

                                final byte[] bytes = info;

                                // Writing and playing are moved to the UI thread because they
                                // change views and the shared player state; the file is written
                                // there too.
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
                                            fops.write(bytes);
                                            fops.flush();
                                            fops.close();

                                            Log.d(TAG, "voice status:" + mIsVoicePalying);
                                            holder.pbSending.setVisibility(View.GONE);
                                            // The same read-state choice as for a cached clip
                                            // decides which playSound variant runs after the
                                            // download.
                                            if (!bSelf && !RosterData.getInstance().getPttReadFromMap(id_uuid)) {
                                                playSound(chatNewFragment.soundMap.get(elem.getUuid()));
                                            } else {
                                                playSound(filePath, bSelf, im, position);
                                            }

                                        } catch (IllegalArgumentException e) {
                                            LogFactory.createLog(TAG).e("ptt paly  failed" + e.toString());
                                        } catch (IOException e) {
                                            LogFactory.createLog(TAG).e("ptt paly  failed" + e.toString());
                                        } finally {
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

        // The long-press menu (type 6) is only attached once the message has left the sending
        // state; needReSend is true only for a failed send.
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

    // 播放语音
    private void playSound(String filepath, final boolean bSelf, final ImageView im, int pos) {
        // Plays one clip from a file path and animates its icon. Any clip already playing is
        // stopped first, so only one player exists. When the clip completes, the player is
        // released and the idle icon for the clip's side is restored; there is no follow-on
        // playback here.
        try {
            if (mIsVoicePalying) {
                stopCurrentPttMedia();
            }

            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(filepath);
            // prepare runs synchronously on the calling thread; an IOException from setDataSource
            // or prepare skips all state changes below, so the flags and icon stay as they were.
            mPlayer.prepare();
            mPlayer.start();
            mIsVoicePalying = true;
            currentPalyingIsSelf = bSelf;
            int id = bSelf ? R.anim.mystop : R.anim.stop;
            AnimationDrawable animateDrawable = (AnimationDrawable) context.getResources().getDrawable(id);
            this.currentPalyingIV = im;
            this.currentAnimation = animateDrawable;
            // playPos is stored so getView can recognize this row as playing after it scrolls out
            // and back.
            playPos = pos;
            im.setImageDrawable(animateDrawable);

            Log.d(TAG, "anmination status:" + pos + ":" + animateDrawable.isRunning());
            this.currentAnimation.start();
            //增加监听
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // 播放完成
                    mIsVoicePalying = false;
                    // On completion the player is released and the icon reset, which leaves
                    // currentAnimation set, so a later stopCurrentPttMedia only resets the icon
                    // again.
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

    // 播放语音
    private void playSound(final SoundEntity soundEntity) {
        // Plays a received unread clip described by a SoundEntity and then moves on through the
        // fragment's soundList. The clip is marked read in RosterData and its unread dot hidden
        // before playback starts, so the flag is set even if the player then fails to prepare.
        String filepath = soundEntity.getFilePath();
        final ImageView im = soundEntity.getAnimView();
        final ImageView readView = soundEntity.getReadView();
        int pos = soundEntity.getPosition();

        String id_uuid =  mStrPeerID + soundEntity.getSoundElem().getUuid();
        RosterData.getInstance().setPttReadToMap(id_uuid,true);

        readView.setVisibility(View.GONE);

        try {
            if (mIsVoicePalying) {
                stopCurrentPttMedia();
            }

            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(filepath);
            mPlayer.prepare();
            mPlayer.start();
            mIsVoicePalying = true;
            // Chained clips are always received ones, so the received-side animation and idle icon
            // are used.
            currentPalyingIsSelf = false;
            int id =  R.anim.stop;
            AnimationDrawable animateDrawable = (AnimationDrawable) context.getResources().getDrawable(id);
            this.currentPalyingIV = im;
            this.currentAnimation = animateDrawable;
            playPos = pos;
            im.setImageDrawable(animateDrawable);
            Log.d(TAG, "anmination status:" + pos + ":" + animateDrawable.isRunning());
            this.currentAnimation.start();
            //增加监听
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // 播放完成
                    mIsVoicePalying = false;
                    if (mPlayer != null) {
                        mPlayer.release();
                        mPlayer = null;
                    }
                    currentAnimation.stop();
                    currentPalyingIV.setImageResource(R.drawable.v2_skin_aio_ptt_record_friend_nor);
                    //计算下一个
                    int index = chatNewFragment.soundList.indexOf(soundEntity);
                    index ++;

                    // After completion the entry after this one in soundList starts; for example
                    // with [A, B, C], finishing A gives index 0 + 1 = 1, which is not the size 3,
                    // so B plays, and after C the index equals the size and the chain stops.
                    if (index != chatNewFragment.soundList.size()){
                        SoundEntity nextEntity = chatNewFragment.soundList.get(index);
                        playSound(nextEntity);
                    }


                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-row view cache. Only the fields for the row's layout variant are filled and the rest
     * stay null, and some fields change role by row type: tvFileSize holds a file size, a
     * description or a card button label, and tvUserName holds a sender name or a card title.
     */
    static class ViewHolder {
        public TextView tvSendTime;
        public TextView tvUserName;
        public RelativeLayout rl_file_content;
        public ImageView ivMsgStatus;
        public ImageView ivContent;
        public TextView tv_note_message_type;
        public TextView tvContent;
        public TextView tvFileSize;
        public ProgressBar pbSending;
        public RelativeLayout rlPttContent;
        public ImageView iv_ptt_unread;
        public TextView tvSaveState;
        public RelativeLayout rl_pic_new_content;
        public ImageView avatar;
        public LinearLayout ll_layout;
    }
}

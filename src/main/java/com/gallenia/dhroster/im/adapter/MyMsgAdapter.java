/*
 * Binds the conversation list to rows. getView reuses rows through a ViewHolder and chooses group
 * or one-to-one rendering by getIsGroupMsg. It then fills the time, summary text and unread badge
 * from the entity's latest TIMMessage. Names and avatars come from RosterData lookups and avatar
 * URLs from OSSUtil, and Glide loads them with a rounded transform for groups or a circular one
 * for users. getMsgContent turns the message into a one-line summary that Emoparser renders with
 * emoji.
 */
package com.gallenia.dhroster.im.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.GroupBean;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.im.bean.RecentEntity;
import com.gallenia.dhroster.im.bean.custom.AiteCusEntity;
import com.gallenia.dhroster.im.bean.custom.CustomMsgEntity;
import com.gallenia.dhroster.im.bean.custom.TextCusEntity;
import com.gallenia.dhroster.im.utils.DateHelper;
import com.gallenia.dhroster.im.utils.Emoparser;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.GlideRoundTransform;
import com.gallenia.dhroster.util.jsonparse.CustomMsgJsonParse;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.List;

/**
 * 消息页的会话列表：头像、名称、最后一条消息、时间和未读数。
 * 列表由调用方持有并排序，改动后调用 notifyDataSetChanged。
 */
public class MyMsgAdapter extends BaseAdapter {
	/**
	 * The same list object the caller passed in, not a copy.
	 */
	private List<RecentEntity> listRecentMsg;
	private LayoutInflater inflater;
	private Activity activity;

	public MyMsgAdapter(Activity activity, List<RecentEntity> listRecentMsg) {
		this.listRecentMsg = listRecentMsg;
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return listRecentMsg.size();
	}

	@Override
	public Object getItem(int position) {
		return listRecentMsg.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with a conversation when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_msg_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.userName = (TextView) convertView.findViewById(R.id.recent_name);
			viewHolder.sendTime = (TextView) convertView.findViewById(R.id.recent_time);
			viewHolder.message = (TextView) convertView.findViewById(R.id.recent_msg);
			viewHolder.unread_num = (TextView) convertView.findViewById(R.id.recent_unread_num);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
			viewHolder.img_mdr = (ImageView) convertView.findViewById(R.id.img_mdr);
			convertView.setTag(viewHolder);
		} else {
			// Recycled row: every view below is set on both branches, so nothing from the previous
			// conversation remains.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		RecentEntity entity = listRecentMsg.get(position);
		if (entity.getIsGroupMsg()) {
			// 免打扰的群显示免打扰标记
			GroupBean group = RosterData.getInstance().getGroupMap(entity.getName());
			// A MsgFlag of 0 hides the mark and any other value shows it; a group missing from
			// RosterData also hides it.
			viewHolder.img_mdr.setVisibility(group != null && group.getMsgFlag() != 0 ? View.VISIBLE
					: View.GONE);
			String url = OSSUtil.getSmallGroupHeadUrl(ChatUIUitl.getGroupHeadAvater(entity.getName()));
			Glide.with(activity).load(url).crossFade().placeholder(R.drawable.group)
					.transform(new GlideRoundTransform(activity, 2.0F)).error(R.drawable.group)
					.into(viewHolder.avatar);
			String nick = entity.getNick();
			// Falls back to the group id from getName when the nick is null, empty or only
			// whitespace.
			viewHolder.userName.setText(nick != null && nick.trim().length() > 0 ? nick : entity.getName());
		} else {
			viewHolder.img_mdr.setVisibility(View.GONE);
			UserBean user = RosterData.getInstance().getChatUserMap(entity.getName());
			// An unknown user gets an empty URL and a name made from a fixed label followed by the
			// user id.
			String url = user != null ? OSSUtil.getSmallHeadUrl(user.getAvatar()) : "";
			viewHolder.userName.setText(user != null ? user.getTruename() : "黑马用户" + entity.getName());
			Glide.with(activity).load(url).placeholder(R.drawable.user_icon).crossFade()
					.transform(new GlideCircleTransform(activity)).error(R.drawable.user_icon)
					.into(viewHolder.avatar);
		}

		TIMMessage msg = entity.getMessage();
		viewHolder.sendTime.setVisibility(View.VISIBLE);
		// Every entity must carry a message, because it is used here without a null check.
		viewHolder.sendTime.setText(DateHelper.GetStringFormat(msg.timestamp()));
		viewHolder.message.setVisibility(View.VISIBLE);
		viewHolder.message.setText(Emoparser.getInstance(activity).emoCharsequence(getMsgContent(msg), 0.6f));
		// A count of 0 or below hides the badge; otherwise the full number is shown with no cap,
		// for example 150 shows "150".
		if (entity.getCount() > 0) {
			viewHolder.unread_num.setVisibility(View.VISIBLE);
			viewHolder.unread_num.setText(String.valueOf(entity.getCount()));
		} else {
			viewHolder.unread_num.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 由第一个元素得到的消息摘要；群消息前加发送人姓名。
	 * 自定义消息按其 JSON 的 type 区分：13 文字、5 @消息、3 笔记、1 投票、2 问答。
	 */
	private String getMsgContent(TIMMessage msg) {
		// The sender prefix appears only in group conversations, and only when RosterData knows
		// the sender.
		String senderName = "";
		UserBean sender = RosterData.getInstance().getChatUserMap(msg.getSender());
		if (sender != null && msg.getConversation().getType() == TIMConversationType.Group) {
			senderName = sender.getTruename() + ": ";
		}
		// Only the first element is summarized; an empty string comes back when there is no first
		// element.
		TIMElem elem = msg.getElement(0);
		if (elem == null) {
			return "";
		}
		// The default text covers element types not handled below, custom messages with an
		// unlisted type and custom payloads that fail to parse.
		String msgContent = "不支持消息类型,请升级最新版本!";
		if (elem.getType() == TIMElemType.Text) {
			msgContent = ((TIMTextElem) elem).getText();
		} else if (elem.getType() == TIMElemType.Image) {
			msgContent = "[图片]";
		} else if (elem.getType() == TIMElemType.File) {
			msgContent = "[文件]";
		} else if (elem.getType() == TIMElemType.Sound) {
			msgContent = "[语音]";
		} else if (elem.getType() == TIMElemType.GroupTips) {
			msgContent = "[群事件通知]";
		} else if (elem.getType() == TIMElemType.Video) {
			msgContent = "[视频]";
		} else if (elem.getType() == TIMElemType.Custom) {
			// The payload bytes are decoded with the platform default charset and parsed; a null
			// result counts as type 0, which keeps the default text.
			CustomMsgEntity custom = CustomMsgJsonParse.getJsonParse()
					.parseCustomMsg(new String(((TIMCustomElem) elem).getData()));
			int type = custom != null ? custom.getType() : 0;
			if (type == 13) {
				// These casts rely on the parser building TextCusEntity content for type 13 and
				// AiteCusEntity content for type 5.
				msgContent = ((TextCusEntity) custom.getContent()).getText();
			} else if (type == 5) {
				msgContent = ((AiteCusEntity) custom.getContent()).getDescription();
			} else if (type == 3) {
				msgContent = "我发布了一个笔记";
			} else if (type == 1) {
				msgContent = "我发布了一个投票";
			} else if (type == 2) {
				msgContent = "我发布了一个问答";
			}
		}
		// For example, a group image from a known sender gives the sender's truename, then ": ",
		// then "[图片]".
		return senderName + msgContent;
	}

	/**
	 * Cached child views of one row, stored as the row's tag so findViewById runs once per
	 * inflated row.
	 */
	private static class ViewHolder {
		TextView userName;
		TextView message;
		TextView sendTime;
		TextView unread_num;
		ImageView avatar;
		ImageView img_mdr;
	}
}

/*
 * Binds the recent-conversation list to ListView rows, reusing each inflated row through a
 * ViewHolder kept in the row's tag. getView first hides the time, preview and unread views, then
 * branches on whether the entry is a group. For a group it reads the do-not-disturb state and a
 * rounded avatar from RosterData's group map; for a one-to-one chat it looks the contact up in
 * RosterData's chat-user map for a circular avatar and a display name. Callers change the shared
 * list in place and then call refresh to redraw it.
 */
package com.gallenia.dhroster.im.adapter;

import android.app.Activity;
import android.util.Log;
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
import com.gallenia.dhroster.im.bean.RecentEntity;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.GlideRoundTransform;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.List;

public class RecentMsgAdapter extends BaseAdapter {
	private static final String TAG = RecentMsgAdapter.class.getSimpleName();
	/**
	 * Held by reference, so changes the caller makes to this list show up on the next getCount or
	 * getView.
	 */
	private List<RecentEntity> listRecentMsg;
	private LayoutInflater inflater;
	private Activity activity;

	public RecentMsgAdapter(Activity activity, List<RecentEntity> listRecentMsg) {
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
		return position;
	}

	/**
	 * After the caller has changed the shared list, this makes the ListView call getCount and
	 * getView again.
	 */
	public void refresh(){
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflating with a null parent means the root layout_* attributes of the item XML are
			// not applied.
			convertView = inflater.inflate(R.layout.my_msg_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.recent_name);
			viewHolder.sendTime = (TextView) convertView
					.findViewById(R.id.recent_time);
			viewHolder.message = (TextView) convertView
					.findViewById(R.id.recent_msg);
			viewHolder.unread_num = (TextView) convertView
					.findViewById(R.id.recent_unread_num);
			viewHolder.avatar = (ImageView) convertView
					.findViewById(R.id.img_avatar);
			viewHolder.img_mdr = (ImageView) convertView
					.findViewById(R.id.img_mdr);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		RecentEntity msg = listRecentMsg.get(position);
		// These three views are hidden on every bind and nothing here shows them again, so
		// recycled rows never display values from an earlier entry.
		viewHolder.sendTime.setVisibility(View.GONE);
		viewHolder.message.setVisibility(View.GONE);
		viewHolder.unread_num.setVisibility(View.GONE);

		// 群头像
		if (msg.getIsGroupMsg()) {
			// The group lookup is keyed by the entry's name, which is the same key used for the
			// group avatar below.
			GroupBean group = RosterData.getInstance().getGroupMap(msg.getName());
			if(group != null) {
				int msgFlag = group.getMsgFlag();
				// A msgFlag of 0 hides the icon and any other value shows it. Every path must set
				// the visibility, because a recycled row keeps whatever the previous entry left.
				if(msgFlag == 0) {
					viewHolder.img_mdr.setVisibility(View.GONE);
				} else {
					viewHolder.img_mdr.setVisibility(View.VISIBLE);
				}
			} else {
				viewHolder.img_mdr.setVisibility(View.GONE);
			}

			// 加载群小头像
			String groupHeadAvater = ChatUIUitl.getGroupHeadAvater(msg.getName());
			String url = OSSUtil.getSmallGroupHeadUrl(groupHeadAvater);

			Glide.with(activity)
					.load(url)
					.crossFade()
					.placeholder(R.drawable.group)
					.transform(new GlideRoundTransform(activity, 2.0F))
					.error(R.drawable.group).into(viewHolder.avatar);

			String msgName = "";
			// A nick that is null or only whitespace falls back to the raw name. For example, a
			// nick of "  " trims to "" and the name is shown.
			if(msg.getNick() != null && !msg.getNick().trim().equals("")) {
				msgName = msg.getNick();
			} else {
				msgName = msg.getName();
			}
			viewHolder.userName.setText(msgName);
		} else {
			// One-to-one rows never show the group icon, which resets it on rows recycled from
			// group entries.
			viewHolder.img_mdr.setVisibility(View.GONE);
			String url = "";
			// If the user lookup or the URL building throws, the exception is swallowed and url
			// stays the empty string.
			try {
				url = OSSUtil.getSmallHeadUrl(RosterData.getInstance().getChatUserMap(msg.getName()).getAvatar());
			}catch (Exception e){}

			String name = "";
			// If the lookup throws, the label becomes a fixed prefix followed by the raw name.
			try {
				name = RosterData.getInstance().getChatUserMap(msg.getName()).getTruename();
			}catch (Exception e){
				name = "黑马用户"+msg.getName();
			}

			viewHolder.userName.setText(name);
			Glide.with(activity)
					.load(url)
					.placeholder(R.drawable.user_icon)
					.crossFade()
					.transform(new GlideCircleTransform(activity))
					.error(R.drawable.user_icon).into(viewHolder.avatar);
		}
		return convertView;
	}

	/**
	 * Builds a one-line preview from the message's first element. A group message from a sender
	 * found in the chat-user map gets "truename: " in front, so a text "hi" becomes "<truename>:
	 * hi". fromName stays empty, so a null first element returns "".
	 */
	private String getMsgContent(TIMMessage msg) {
		String fromName = new String();
		TIMElem elem = msg.getElement(0);
		String senderName = msg.getSender();
		String senderUserName = "";
		if (RosterData.getInstance().getChatUserMap(senderName)!= null) {
			TIMConversationType conversationType = msg.getConversation()
					.getType();
			if (conversationType == TIMConversationType.Group) {
				senderUserName = RosterData.getInstance().getChatUserMap(
						senderName).getTruename();
				senderUserName += ": ";
			}
		}
		if (elem == null) {
			return fromName + "";
		}
		String msgContent = "";
		if (elem.getType() == TIMElemType.Text) {
			// 处理文本消息
			TIMTextElem e = (TIMTextElem) elem;
			// Each text element's content is written to the debug log.
			Log.d(TAG, "msg: " + e.getText());
			msgContent = e.getText();
		} else if (elem.getType() == TIMElemType.Image) {
			// 处理图片消息
			msgContent = "[图片]";
		} else if (elem.getType() == TIMElemType.File) {
			msgContent = "[文件]";
		} else if (elem.getType() == TIMElemType.Sound) {
			msgContent = "[语音]";
		} else if (elem.getType() == TIMElemType.GroupTips) {
			// 群提示消息
			msgContent = "[群事件通知]";
		} else if (elem.getType() == TIMElemType.Video) {
			// 视频
			msgContent = "[视频]";
		} else if (elem.getType() == TIMElemType.Custom) {
			// For custom elements the desc string picks the label. The values "1" to "4" each map
			// to a fixed text; any other value, or null, gets the unsupported-type text.
			TIMCustomElem e = (TIMCustomElem) elem;
			String cType = e.getDesc();
			if (cType != null) {
				if (cType.equals(String.valueOf(3))) {
					msgContent = "我发布了一个笔记";
				} else if (cType.equals(String.valueOf(1))) {
					msgContent = "我发布了一个投票";
				} else if (cType.equals(String.valueOf(2))) {
					msgContent = "我发布了一个问答";
				} else if (cType.equals(String.valueOf(4))) {
					msgContent = "[系统消息]";
				}else {
					msgContent = "不支持消息类型,请升级最新版本!";
				}
			} else {
				msgContent = "不支持消息类型,请升级最新版本!";
			}
		}
		else {
			msgContent = "不支持消息类型,请升级最新版本!";
		}

		return fromName + senderUserName + msgContent;
	}

	/**
	 * Caches the row's child views so that recycled rows skip findViewById.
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

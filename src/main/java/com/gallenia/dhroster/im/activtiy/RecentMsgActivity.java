/*
 * Shows the user's recent one-to-one and group conversations, newest first, and passes the tapped
 * conversation to ForwardUtil's forwardMsg before closing. Each resume rebuilds the list.
 * loadRecentContent walks the conversations by index, asks each one asynchronously for recent
 * messages, and hands the first non-deleted message to ProcessC2CMsg or ProcessGroupMsg. Those
 * methods replace any older entry for the same peer and insert by timestamp through addListItem.
 * Group messages whose group is not cached first reload the group list. The fields entitys, idSet
 * and conversationMap are filled during loading and read by the click handler and the user lookup.
 */
package com.gallenia.dhroster.im.activtiy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.im.adapter.RecentMsgAdapter;
import com.gallenia.dhroster.im.bean.RecentEntity;
import com.gallenia.dhroster.im.c2c.UserInfoManagerNew;
import com.gallenia.dhroster.im.forward.ForwardUtil;
import com.gallenia.dhroster.im.imhelper.IMMsgHelper;
import com.gallenia.dhroster.im.utils.GroupInfo;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

public class RecentMsgActivity extends RosterAbscractActivity implements
		View.OnClickListener {
	/**
	 * Static, so it is shared by every instance of this screen; holds the conversation count read
	 * at the start of the latest load.
	 */
	private static long conversation_num = 0;

	public ListView recentList;
	private RecentMsgAdapter adapter;
	public int backPos = 0;
	/**
	 * The same list object is handed to the adapter, so clearing or inserting here changes what
	 * the list shows once notifyDataSetChanged runs.
	 */
	private List<RecentEntity> entitys;

	/**
	 * Peer IDs of one-to-one conversations with a non-empty peer, rebuilt on every load and sent
	 * to the user lookup.
	 */
	private Set<String> idSet;
	private Activity activity;

	private LinearLayout layout_empty;
	private TextView emptyText;

	// --------------TitleViewBar--
	private TextView center_tv_title;
	private ImageView left_iv;

	private final String TAG = "RecentMsgActivity";

	/**
	 * Maps a peer ID (a user or group ID) to its conversation for the click handler; this class
	 * only adds to it and never clears it.
	 */
	Map<String, TIMConversation> conversationMap = new HashMap<String, TIMConversation>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		activity = this;
		// initData and initView (which creates entitys and the adapter) must run here, because
		// onResume calls loadRecentContent right after onCreate and uses both.
		initData();
		setTitle();
		initView();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_msg;
	}

	public void initListener() {
	}

	public void initView() {
		layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
		emptyText = (TextView) layout_empty.findViewById(R.id.tv_content);
		emptyText.setText("您还没有会话,快去和吧友们交流吧~");
		getChatList();
	}

	public void initData() {
		idSet = new HashSet<String>();
	}

	private void setTitle() {
		left_iv = (ImageView) findViewById(R.id.left_iv);
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title = (TextView) findViewById(R.id.center_tv_title);
		center_tv_title.setText("最近聊天");
		left_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dispose();
			}
		});
	}

	@Override
	public String getTitleCenter() {
		return null;
	}

	public void getChatList() {
		recentList = (ListView) findViewById(R.id.my_msg_list);
		entitys = new ArrayList<RecentEntity>();
		adapter = new RecentMsgAdapter(activity, entitys);
		recentList.setAdapter(adapter);
		recentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// An entity's name holds the conversation peer, which is the key into
				// conversationMap.
				RecentEntity entity = (RecentEntity) adapter.getItem(position);
				String converId = (String) entity.getName();
				ForwardUtil.getInstance().forwardMsg(activity,
						conversationMap.get(converId));
				String mStrPeerID = "";
				ChatNewActivity chatNewActivity = (ChatNewActivity) AppManager
						.getActivity(ChatNewActivity.class);
				if (chatNewActivity != null) {
					mStrPeerID = chatNewActivity.getStrPeerId();
				}

				// If the open chat screen shows the same peer, it is flagged through the static
				// isRefresh to reload when it returns.
				if (!TextUtils.isEmpty(mStrPeerID)
						&& mStrPeerID.equals(converId)) {

					ChatNewActivity.isRefresh = true;
				}

				dispose();
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
		loadRecentContent();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

	public void loadRecentContent() {
		conversation_num = IMMsgHelper.getConversationCount();
		LogFactory.createLog(TAG).e(
				"loadRecentContent begin:" + conversation_num);
		// The list is cleared so repeated resumes do not stack duplicate entries; callbacks then
		// refill it.
		entitys.clear();
		idSet.clear();
		// The empty view stays visible unless some conversation is one-to-one or group; e.g.
		// [System] leaves it visible, while [System, C2C] hides it at the second entry.
		if (0 == conversation_num) {
			layout_empty.setVisibility(View.VISIBLE);
		}
		for (long i = 0; i < conversation_num; ++i) {
			TIMConversation conversation = IMMsgHelper.getConversationByIndex(i);
			if ((TIMConversationType.C2C == conversation.getType())
					|| (TIMConversationType.Group == conversation.getType())) {
				layout_empty.setVisibility(View.GONE);
				break;
			}
			layout_empty.setVisibility(View.VISIBLE);
		}
		for (long i = 0; i < conversation_num; ++i) {
			final TIMConversation conversation = IMMsgHelper
					.getConversationByIndex(i);
			LogFactory.createLog(TAG).d(
					"loadRecentContent:" + i + ":" + conversation.getType()
							+ ":"
							+ IMMsgHelper.getUnreadMessageNum(conversation));
			// System conversations only update the unread system counter and are never listed.
			if (TIMConversationType.System == conversation.getType()) {
				UserInfoManagerNew.getInstance().setUnReadSystem(
						IMMsgHelper.getUnreadMessageNum(conversation));
				LogFactory.createLog(TAG).d(
						"setUnReadSystem:"
								+ IMMsgHelper.getUnreadMessageNum(conversation));
				continue;
			}
			String strUserName = conversation.getPeer();
			if (TIMConversationType.C2C == conversation.getType()
					&& !StringUtils.isEmpty(strUserName))
				idSet.add(strUserName);

			// Every non-system conversation is mapped, including groups, whose peer is the group
			// ID.
			conversationMap.put(strUserName, conversation);

			// Asks for two messages; the callback keeps the first one not marked HasDeleted, and
			// if all are deleted msg stays null, which both Process methods ignore.
			IMMsgHelper.getMessage(conversation, 2, null,
					new TIMValueCallBack<List<TIMMessage>>() {
						@Override
						public void onError(int code, String desc) {
							LogFactory.createLog(TAG).d(
									"get msgs failed code ==>" + code
											+ "desc===>" + desc);
						}

						@Override
						public void onSuccess(List<TIMMessage> msgs) {
							if (msgs.size() < 1) {
								return;
							}
							TIMMessage msg = null;
							for (TIMMessage msg1 : msgs) {
								if (msg1.status() != TIMMessageStatus.HasDeleted) {
									msg = msg1;
									break;
								}
							}

							if (TIMConversationType.System == conversation
									.getType()) {

							} else if (TIMConversationType.Group == conversation
									.getType()) {
								// 群消息
								ProcessGroupMsg(msg);
							} else {
								ProcessC2CMsg(msg);
							}

						}
					});

		}

		// Runs once the loop ends, after idSet has been filled synchronously, while the message
		// callbacks may still be pending.
		getChatUserInfo(idSet);

	}

	@Override
	public void refreshList() {
		// Runs after each insert, so the list redraws once per conversation as callbacks arrive.
		recentList.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	private void ProcessC2CMsg(TIMMessage msg) {
		if (null != msg) {
			final TIMMessage tmpMsg = msg;
			TIMConversation conversation = IMMsgHelper.getConversation(msg);
			String strUserName = conversation.getPeer();

			RecentEntity entity = new RecentEntity();
			entity.setMessage(tmpMsg);
			entity.setName(strUserName);
			entity.setIsGroupMsg(false);
			entity.setCount(IMMsgHelper.getUnreadMessageNum(conversation));

			LogFactory.createLog(TAG).e(
					"c2c msg:" + strUserName + "|unreadNum:"
							+ conversation.getUnreadMessageNum()
							+ "|entitys size:" + entitys.size());

			// Keeps one entry per peer: an existing entry at the same or a later time wins, e.g.
			// old 100 against new 100 keeps the old; otherwise the old entry is removed and the
			// new one inserted in order.
			for (int i = 0; i < entitys.size(); ++i) {
				if (entitys.get(i).getName().equals(strUserName)) {
					if (entitys.get(i).getMessage().timestamp() >= tmpMsg
							.timestamp()) {
						return;
					}
					entitys.remove(i);
					break;
				}
			}

			addListItem(entity);

			this.refreshList();
		}
	}

	/**
	 * 获取聊天对象的信息,更新界面的名称和头像
	 */
	private void getChatUserInfo(Set<String> idSet) {
		// Code 0 only refreshes the adapter. Code 2000 posts TOKEN_CODE_ERROR to the application
		// handler. Any exception while reading the map, such as a missing code failing to unbox,
		// goes to onFailure.
		UserApi.getUsersById(idSet, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				LogFactory.createLog(TAG).d("remote result:friend" + result);
				Map<String, Object> map = JsonParse.getJsonParse()
						.parseUserInfoByIds(result);

				try {
					int code = (Integer) map.get("code");
					String s = (String) map.get("msg");
					if (code == 0) {
						adapter.notifyDataSetChanged();
					} else if (code == 2000) {
						Message message = new Message();
						message.what = AppConstant.TOKEN_CODE_ERROR;
						message.obj = code;
						RosterApplication.getContext().handler
								.sendMessage(message);

					}
				} catch (Exception e) {
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Failures only print the stack trace; the list keeps whatever the adapter already
				// shows.
				error.printStackTrace();
			}
		});

	}

	/**
	 * Keeps entitys in descending timestamp order by inserting before the first strictly older
	 * entry, so ties go after existing ones; e.g. [300,200,100] plus 200 becomes
	 * [300,200,200,100].
	 */
	private void addListItem(RecentEntity entity) {
		for (int i = 0; i < entitys.size(); ++i) {
			if (entity.getMessage().timestamp() > entitys.get(i).getMessage()
					.timestamp()) {
				entitys.add(i, entity);
				return;
			}
		}
		entitys.add(entity);
	}

	private void ProcessGroupMsg(TIMMessage msg) {
		if (null != msg) {
			final TIMMessage tmpMsg = msg;
			final TIMConversation conversation = IMMsgHelper
					.getConversation(msg);
			final String strGroupID = conversation.getPeer();

			// Same one-entry-per-peer rule as the one-to-one path, keyed by group ID.
			for (int i = 0; i < entitys.size(); ++i) {
				if (entitys.get(i).getName().equals(strGroupID)) {
					if (entitys.get(i).getMessage().timestamp() >= tmpMsg
							.timestamp()) {
						return;
					}
					entitys.remove(i);
					break;
				}
			}

			// 判断群ID是否已存在
			if (!UserInfoManagerNew.getInstance().getGroupID2Info()
					.containsKey(strGroupID)) {
				// Unknown group: the entry is built only after the group list reloads, so a failed
				// reload leaves this group out of the list.
				LogFactory.createLog(TAG).e(
						"grp recent msg, no name,may be change " + strGroupID);

				TIMGroupManager.getInstance().getGroupList(
						new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
							@Override
							public void onError(int code, String desc) {
								LogFactory.createLog(TAG).e(
										"get gruop list failed: " + code
												+ " desc");
							}

							@Override
							public void onSuccess(
									List<TIMGroupBaseInfo> groupInfos) {
								// All four group caches are emptied and rebuilt from the full
								// list. ChatRoom groups are not cached; their conversations are
								// deleted instead.
								UserInfoManagerNew.getInstance()
										.getGroupID2Info().clear();
								UserInfoManagerNew.getInstance()
										.getPrivateGroupID2Name().clear();
								UserInfoManagerNew.getInstance()
										.getPublicGroupID2Name().clear();
								UserInfoManagerNew.getInstance()
										.getChatRoomID2Name().clear();

								for (TIMGroupBaseInfo baseInfo : groupInfos) {
									if (!baseInfo.getGroupType().equals(
											"ChatRoom"))
										UserInfoManagerNew.getInstance()
												.UpdateGroupID2Name(
														baseInfo.getGroupId(),
														baseInfo.getGroupName(),
														baseInfo.getGroupType(),
														true,
														baseInfo.getFaceUrl());
									else
										TIMManager.getInstance()
												.deleteConversation(
														TIMConversationType.Group,
														baseInfo.getGroupId());
								}

								RecentEntity entity = new RecentEntity();
								entity.setMessage(tmpMsg);
								entity.setName(strGroupID);
								entity.setIsGroupMsg(true);
								// The group can still be missing after the reload, in which case
								// the entry gets an empty nick and no face URL.
								if (UserInfoManagerNew.getInstance()
										.getGroupID2Info().containsKey(
												strGroupID)) {
									entity.setNick(((GroupInfo) UserInfoManagerNew
											.getInstance().getGroupID2Info()
											.get(strGroupID)).getName());
									entity.setFaceUrl(((GroupInfo) UserInfoManagerNew
											.getInstance().getGroupID2Info()
											.get(strGroupID)).getFaceUrl());
								} else {
									entity.setNick("");
									LogFactory.createLog(TAG).e(
											"can't get group name" + strGroupID);
								}
								entity.setCount(conversation
										.getUnreadMessageNum());

								addListItem(entity);

								RecentMsgActivity.this.refreshList();

							}
						});
				// Returns so the cached-group path below, which casts the cache entry directly,
				// never runs for a group that is not cached.
				return;
			}

			LogFactory.createLog(TAG).e(
					"grp msg:"
							+ strGroupID
							+ ":"
							+ UserInfoManagerNew.getInstance()
									.getGroupID2Info().get(strGroupID)
							+ "|unreadNum:"
							+ conversation.getUnreadMessageNum()
							+ "|entitys size:" + entitys.size());

			RecentEntity entity = new RecentEntity();
			entity.setMessage(tmpMsg);
			entity.setName(strGroupID);
			entity.setIsGroupMsg(true);
			// The cache value is cast to GroupInfo; the containsKey check above ensures an entry
			// exists.
			entity.setNick(((GroupInfo) UserInfoManagerNew.getInstance()
					.getGroupID2Info().get(strGroupID)).getName());
			entity.setFaceUrl(((GroupInfo) UserInfoManagerNew.getInstance()
					.getGroupID2Info().get(strGroupID)).getFaceUrl());
			entity.setCount(conversation.getUnreadMessageNum());

			addListItem(entity);

			this.refreshList();
		}
	}

	/**
	 * Removes this screen from AppManager's tracking as well as finishing it.
	 */
	public void dispose() {
		AppManager.getAppManager().finishActivity(this);
		this.finish();
	}

}

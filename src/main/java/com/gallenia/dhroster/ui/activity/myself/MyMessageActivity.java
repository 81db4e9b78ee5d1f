/*
 * Shows the list of recent instant-messaging conversations and keeps it sorted newest first. On
 * each resume, loadRecentContent reads every SDK conversation and asks for its recent messages.
 * ProcessC2CMsg or ProcessGroupMsg then turns the newest non-deleted message into a RecentEntity,
 * and both go through addListItem. User ids met along the way collect in convSet; when the
 * callback count reaches the expected number, infoHandler fires getChatUserInfo so the adapter can
 * redraw with user details. ProcessNewMsg feeds single incoming messages through the same path,
 * and tapping or long-pressing a row opens the chat or deletes the conversation.
 */
package com.gallenia.dhroster.ui.activity.myself;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.constant.ReportConstant;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;
import com.gallenia.dhroster.im.adapter.MyMsgAdapter;
import com.gallenia.dhroster.im.bean.RecentEntity;
import com.gallenia.dhroster.im.c2c.UserInfoManagerNew;
import com.gallenia.dhroster.im.imhelper.IMMsgHelper;
import com.gallenia.dhroster.im.utils.GroupInfo;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.util.OnTouchListListener;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 * 菜单：消息页面
 */
@SuppressWarnings("deprecation")
public class MyMessageActivity extends RosterAbscractActivity implements
		View.OnClickListener {
	/**
	 * Static reference to the activity, assigned in initView.
	 */
	public static MyMessageActivity instance;
	private RelativeLayout my_layout;
	/**
	 * Row position returned by the chat screen through onActivityResult; stays 0 until a result
	 * carrying itemPos arrives.
	 */
	public int backPos = 0;
	public ListView recentList;

	private MyMsgAdapter adapter;
	private Activity activity;

	/**
	 * Row chosen by a long press; onClickListener reads it when the delete dialog is confirmed, so
	 * it must be set before that dialog is shown.
	 */
	private RecentEntity deleEntity;
	private Dialog deleDialog;
	/**
	 * Backing list of the adapter, kept in descending timestamp order by addListItem and holding
	 * at most one entry per peer or group id.
	 */
	private List<RecentEntity> entitys;
	/**
	 * Conversation count read at the start of loadRecentContent; being static, it is shared by
	 * every instance.
	 */
	private static long conversation_num = 0;
	// 没有数据的空布局
	private LinearLayout layout_empty;
	private TextView emptyText;

	/**
	 * User ids gathered during a full reload, sent in one request once every expected callback has
	 * reported.
	 */
	private Set<String> convSet;
	/**
	 * User ids taken from a single message in ProcessNewMsg; emptied after each request.
	 */
	private Set<String> receSet;

	private final String TAG = "RosterFragmentMessage";
	private ImageView left_iv;
	private TextView center_tv_title;
	private UserBean user = null;
	private boolean mHidden = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		activity = this;
		// initData must come first because loadRecentContent, which onResume calls right after
		// onCreate, uses the sets it creates; initView must likewise create entitys and the
		// adapter before that call.
		initData();
		setTitle();
		initView();
	}

	/** 标题栏 **/
	private void setTitle() {
		left_iv = (ImageView) findViewById(R.id.left_iv);
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title = (TextView) findViewById(R.id.center_tv_title);
		center_tv_title.setText("消息");

		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispose();
			}
		});
	}

	/**
	 * 关闭Activity
	 */
	public void dispose() {
		AppManager.getAppManager().finishActivity(this);
		finish();
	}

	/**
	 * Creates a fresh entitys list and adapter and wires row clicks; loadRecentContent and the
	 * Process methods rely on both being non-null.
	 */
	public void getChatList() {
		recentList = (ListView) findViewById(R.id.my_msg_list);
		entitys = new ArrayList<RecentEntity>();
		adapter = new MyMsgAdapter(activity, entitys);
		recentList.setAdapter(adapter);

		recentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				RecentEntity entity = (RecentEntity) adapter.getItem(position);
				Intent intent = new Intent(activity, ChatNewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Group rows pass the group id and nickname with chatType 1, single-chat rows pass
				// the peer id with chatType 0; both use request code 1 so the result comes back to
				// onActivityResult.
				if (entity.getIsGroupMsg()) {
					intent.putExtra("chatType", 1);
					intent.putExtra("groupID", entity.getName());
					intent.putExtra("groupName", entity.getNick());
					intent.putExtra("itemPos", position);
					startActivityForResult(intent, 1);
					CommonUtils.reportAppInfo(ReportConstant.modules_message,
							ReportConstant.tag_messageGroup, "",
							ReportConstant.event_click, "");
				} else {
					intent.putExtra("chatType", 0);
					intent.putExtra("userId", entity.getName());
					UserBean userBean = RosterData.getInstance().getChatUserMap(entity.getName());
					// A single chat opens only when the peer's UserBean is already cached in
					// RosterData; otherwise the tap does nothing.
					if (userBean != null) {
						intent.putExtra("userName", userBean.getTruename());
						intent.putExtra("itemPos", position);
						startActivityForResult(intent, 1);
					}
				}
			}
		});

		recentList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The row is kept for onClickListener, which runs later when the user confirms;
				// returning true consumes the long press so no item click follows.
				deleEntity = (RecentEntity) adapter.getItem(position);
				deleDialog = DialogHelper.showChooseDialogNoTitle(activity,
						"确定删除该会话吗？", getString(R.string.sure),
						onClickListener);
				return true;
			}
		});
	}

	/**
	 * Deletes the SDK conversation of deleEntity's message by its type and peer; on success the
	 * whole list is rebuilt from the SDK rather than removing one row. The dialog is dismissed
	 * whether or not deletion worked.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			boolean result = TIMManager.getInstance().deleteConversation(
					deleEntity.getMessage().getConversation().getType(),
					deleEntity.getMessage().getConversation().getPeer());
			LogFactory.createLog(TAG).d("delete conversion result:" + result);
			if (result) {
				loadRecentContent();
			}
			deleDialog.dismiss();
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 0, Activity.RESULT_CANCELED, is handled; the returned itemPos,
		// defaulting to 0, goes into backPos.
		if (resultCode == 0) {
			if (data != null) {
				backPos = data.getIntExtra("itemPos", 0);
				LogFactory.createLog(TAG).e("onActivityResult:" + backPos);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the list every time the screen comes back to the front, so changes made in the
		// chat screen show up.
		loadRecentContent();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Callbacks finished so far in the current reload.
	 */
	private long infoNum = 0;
	/**
	 * Number of callbacks the current reload waits for: the conversation count minus System and
	 * Invalid conversations.
	 */
	private long tempConNum = 0;
	
	/**
	 * Rebuilds the list from scratch; counters are reset and entitys and convSet cleared before
	 * any request is sent, because callbacks from this round add into them.
	 */
	public void loadRecentContent() {
		infoNum = 0;
		conversation_num = IMMsgHelper.getConversationCount();
		tempConNum = conversation_num;
		LogFactory.createLog(TAG)
				.e("loadRecentContent begin:" + conversation_num);
		entitys.clear();
		convSet.clear();

		// With no conversations the empty layout shows and neither loop runs, so infoHandler is
		// not triggered.
		if (0 == conversation_num) {
			layout_empty.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}

		// Shows the empty layout unless at least one C2C or Group conversation exists, stopping at
		// the first one found. Example: types System then C2C show the layout at index 0 and hide
		// it at index 1.
		for (long i = 0; i < conversation_num; i++) {
			TIMConversation conversation = IMMsgHelper
					.getConversationByIndex(i);

			if ((conversation.getType() == TIMConversationType.C2C)
					|| (conversation.getType() == TIMConversationType.Group)) {
				layout_empty.setVisibility(View.GONE);
				break;
			} else {
				layout_empty.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}
		}

		for (long i = 0; i < conversation_num; i++) {
			TIMConversation conversation = IMMsgHelper
					.getConversationByIndex(i);

			LogFactory.createLog(TAG).d(
					"loadRecentContent:" + i + ":" + conversation.getType()
							+ ":" + IMMsgHelper.getUnreadMessageNum(conversation));
			// System conversations only update the unread system count and are skipped: they get
			// no row and no message request, so they are taken out of tempConNum.
			if (conversation.getType() == TIMConversationType.System) {
				UserInfoManagerNew.getInstance().setUnReadSystem(
						IMMsgHelper.getUnreadMessageNum(conversation));
				LogFactory.createLog(TAG).d(
						"setUnReadSystem:" + IMMsgHelper.getUnreadMessageNum(conversation));
				if (tempConNum > 0) {
					tempConNum--;
				} else {
					continue;
				}
				continue;
			} else if (conversation.getType() == TIMConversationType.Invalid) {
				if (tempConNum > 0) {
					tempConNum--;
				}
			}

			// A C2C peer id goes into convSet at once, before its messages arrive.
			if (conversation.getType() == TIMConversationType.C2C) {
				String strUserName = conversation.getPeer();
				if (!StringUtils.isEmpty(strUserName)) {
					convSet.add(strUserName);
				}
			}

			final long finalI = i;
			LogFactory.createLog().e("finalI1==>" + finalI);
			// Asks for 5 messages of each conversation. Both callbacks bump infoNum and compare it
			// with tempConNum; the one that makes them equal posts message 0 to infoHandler with a
			// 200 ms delay. Example: 4 conversations with one System give tempConNum 3, so the
			// third callback triggers the user lookup.
			IMMsgHelper.getMessage(conversation, 5, null,
					new TIMValueCallBack<List<TIMMessage>>() {
						@Override
						public void onError(int code, String desc) {
							LogFactory.createLog(TAG).d(
									"get msgs failed code ==>" + code
											+ "desc===>" + desc);
							infoNum++;
							if (tempConNum == infoNum) {								
								infoHandler.sendEmptyMessageDelayed(0, 200);
							}
						}

						@Override
						public void onSuccess(List<TIMMessage> msgs) {
							// The counter is increased before the empty-list return, so an empty
							// result counts as finished and still runs the completion check.
							infoNum++;
							
							if (msgs.size() < 1) {
								if (tempConNum == infoNum) {
									infoHandler.sendEmptyMessageDelayed(0, 200);
								}
								return;
							}

							// Picks the first returned message whose status is not HasDeleted; if
							// all are deleted, msg stays null and the Process methods return
							// without adding a row.
							TIMMessage msg = null;
							for (TIMMessage temp : msgs) {
								if (temp.status() != TIMMessageStatus.HasDeleted) {
									msg = temp;
									break;
								}
							}
							if (conversation.getType() == TIMConversationType.System) {
								return;
							}

							if ((null != msg) && (null != msg.getElement(0))) {
								TIMElemType timElemType = msg.getElement(0)
										.getType();

								// Group tips carry the affected users' ids, which go into convSet
								// except for member-info changes; for other element types the
								// sender is added unless the message is one's own.
								if (timElemType == TIMElemType.GroupTips) {
									TIMGroupTipsElem e = (TIMGroupTipsElem) msg
											.getElement(0);
									if (e.getTipsType() == TIMGroupTipsType.ModifyMemberInfo) {

									} else {
										if (0 < e.getUserList().size()) {
											for (int num = 0; num < e
													.getUserList().size(); num++) {
												LogFactory.createLog().e(
														"TIMGroupTipsType==>"
																+ e.getUserList()
																		.get(num));
												convSet.add(e.getUserList()
														.get(num));
											}

										}
									}
								} else {
									if (!msg.isSelf()) {
										LogFactory.createLog().e(
												"TIMUSER==>" + msg.getSender());
										convSet.add(msg.getSender());
									}
								}
							}
							
							// Checked before this conversation's row is built below; the posted
							// message is only handled after 200 ms.
							if (tempConNum == infoNum) {								
								infoHandler.sendEmptyMessageDelayed(0, 200);
							}
							
							// C2C and any other non-group type go to ProcessC2CMsg.
							if (conversation.getType() == TIMConversationType.Group) {
								ProcessGroupMsg(msg);
							} else {
								ProcessC2CMsg(msg);
							}
						}
					});
		}

	}

	/**
	 * Makes the list visible and redraws it from entitys.
	 */
	private void refresh() {
		recentList.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Adds or updates the row for one message. Null or deleted messages are ignored; otherwise the
	 * empty layout is hidden, the ids involved are gathered in receSet and their details
	 * requested, and the message is routed by its conversation type.
	 */
	public void ProcessNewMsg(TIMMessage msg) {
		if ((null == msg) || (msg.status() == TIMMessageStatus.HasDeleted))
			return;

		layout_empty.setVisibility(View.GONE);

		if ((null != msg) && (null != msg.getElement(0))) {
			TIMElemType timElemType = msg.getElement(0).getType();
			if (timElemType == TIMElemType.GroupTips) {
				TIMGroupTipsElem e = (TIMGroupTipsElem) msg.getElement(0);
				if (e.getTipsType() == TIMGroupTipsType.ModifyMemberInfo) {

				} else {
					if (0 < e.getUserList().size()) {
						for (int num = 0; num < e.getUserList().size(); num++) {
							LogFactory.createLog().e(
									"TIMGroupTipsType==>"
											+ e.getUserList().get(num));
							receSet.add(e.getUserList().get(num));
						}

					}
				}
			} else {
				if (!msg.isSelf()) {
					LogFactory.createLog().e("TIMUSER==>" + msg.getSender());
					receSet.add(msg.getSender());
				}
			}
		}

		getChatUserInfo(receSet);
		// receSet is emptied right after the request call so the next message starts with an empty
		// set.
		receSet.clear();

		if (msg.getConversation().getType() == TIMConversationType.Group) {
			ProcessGroupMsg(msg);
		} else {
			ProcessC2CMsg(msg);
		}
	}

	/** 将单聊消息加入或更新到会话列表 **/
	private void ProcessC2CMsg(TIMMessage msg) {
		if (null == msg)
			return;

		final TIMMessage tmpMsg = msg;

		TIMConversation conversation = IMMsgHelper.getConversation(msg);
		String strUserName = conversation.getPeer();

		RecentEntity entity = new RecentEntity();
		entity.setMessage(tmpMsg);
		entity.setName(strUserName);
		entity.setIsGroupMsg(false);
		// The unread count comes from the SDK conversation, not from the message itself.
		entity.setCount(IMMsgHelper.getUnreadMessageNum(conversation));
		LogFactory.createLog(TAG).e(
				"c2c msg:" + strUserName + "|unreadNum:"
						+ conversation.getUnreadMessageNum() + "|entitys size:"
						+ entitys.size());

		// Keeps one row per peer: an older row for the same peer is removed and replaced, while an
		// equal or newer one makes the incoming message be dropped. Example: row at 100, message
		// at 120 replaces it; message at 90 is ignored.
		for (int i = 0; i < entitys.size(); i++) {
			if (!entitys.get(i).getName().equals(strUserName))
				continue;

			if (entitys.get(i).getMessage().timestamp() < tmpMsg.timestamp()) {
				entitys.remove(i);
				break;
			} else {
				return;
			}
		}

		addListItem(entity);
		refresh();
	}

	/**
	 * 获取会话用户的信息
	 */
	private void getChatUserInfo(Set<String> set) {
		// Sends the id set to UserApi.getUsersById and reacts to the parsed response code.
		UserApi.getUsersById(set, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				LogFactory.createLog(TAG).d(
						"remote result:" + "friend" + result);
				Map<String,Object> map = JsonParse.getJsonParse().parseUserInfoByIds(result);
				try {
					// Code 2000 is forwarded to the application handler as TOKEN_CODE_ERROR, and
					// any other code redraws the list. A missing or wrongly typed code or msg
					// throws, and the catch routes it to onFailure, which only prints the stack
					// trace.
					int code = (Integer) map.get("code");
					String s = (String) map.get("msg");
					if (code == 2000) {
						Message mes = new Message();
						mes.what = AppConstant.TOKEN_CODE_ERROR;
						mes.obj = code;
						RosterApplication.getContext().handler.sendMessage(mes);
					} else {
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}
		});
	}

	/**
	 * Inserts before the first row with an older timestamp, keeping entitys newest first; a row
	 * with an equal timestamp goes after the existing ones, and the oldest goes to the end.
	 * Example: [300, 200, 100] plus 200 gives [300, 200, 200, 100].
	 */
	private void addListItem(RecentEntity entity) {
		for (int i = 0; i < entitys.size(); i++) {
			if ((entity.getMessage().timestamp() > entitys.get(i).getMessage()
					.timestamp())) {
				entitys.add(i, entity);
				return;
			}
		}

		entitys.add(entity);
	}

	/**
	 * Applies the same one-row-per-id rule as ProcessC2CMsg, keyed by group id, then takes the
	 * group's name and face URL from UserInfoManagerNew's cache, reloading it when the group is
	 * missing.
	 */
	private void ProcessGroupMsg(TIMMessage msg) {
		if (null == msg)
			return;

		final TIMMessage tmpMsg = msg;

		TIMConversation conversation = IMMsgHelper.getConversation(msg);
		String strGroupID = conversation.getPeer();

		int i = 0;
		for (i = 0; i < entitys.size(); i++) {
			if (!entitys.get(i).getName().equals(strGroupID))
				continue;

			if (entitys.get(i).getMessage().timestamp() < tmpMsg.timestamp()) {
				entitys.remove(i);
				break;
			} else {
				return;
			}
		}

		// The group is not cached, so the full group list is fetched and the cached maps rebuilt
		// before the row is created.
		if (!UserInfoManagerNew.getInstance().getGroupID2Info()
				.containsKey(strGroupID)) {
			LogFactory.createLog(TAG).e(
					"grp recent msg, no name,may be change " + strGroupID);
			TIMGroupManager.getInstance().getGroupList(
					new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
						@Override
						public void onError(int code, String desc) {
							LogFactory.createLog(TAG).e(
									"get gruop list failed: " + code + " desc");
						}

						@Override
						public void onSuccess(List<TIMGroupBaseInfo> groupList) {
							// All four cached maps are cleared and refilled from the returned
							// list; ChatRoom groups are not cached and their conversations are
							// deleted instead.
							UserInfoManagerNew.getInstance().getGroupID2Info()
									.clear();
							UserInfoManagerNew.getInstance()
									.getPrivateGroupID2Name().clear();
							UserInfoManagerNew.getInstance()
									.getPublicGroupID2Name().clear();
							UserInfoManagerNew.getInstance()
									.getChatRoomID2Name().clear();

							for (TIMGroupBaseInfo baseInfo : groupList) {
								if (!baseInfo.getGroupType().equals("ChatRoom")) {
									UserInfoManagerNew
											.getInstance()
											.UpdateGroupID2Name(
													baseInfo.getGroupId(),
													baseInfo.getGroupName(),
													baseInfo.getGroupType(),
													true,
													baseInfo.getFaceUrl());
								} else {
									TIMManager.getInstance()
											.deleteConversation(
													TIMConversationType.Group,
													baseInfo.getGroupId());
								}
							}

							RecentEntity entity = new RecentEntity();
							entity.setMessage(tmpMsg);
							entity.setName(strGroupID);
							entity.setIsGroupMsg(true);

							// If the group is still unknown after the reload, its conversation is
							// deleted and no row is added.
							if (UserInfoManagerNew.getInstance()
									.getGroupID2Info().containsKey(strGroupID)) {
								GroupInfo groupInfo = UserInfoManagerNew
										.getInstance().getGroupID2Info()
										.get(strGroupID);
								if (!groupInfo.getType().equals("ChatRoom")) {
									entity.setNick(UserInfoManagerNew
											.getInstance().getGroupID2Info()
											.get(strGroupID).getName());
									entity.setFaceUrl(UserInfoManagerNew
											.getInstance().getGroupID2Info()
											.get(strGroupID).getFaceUrl());
									// The unread count comes from the conversation looked up when
									// the method was entered.
									entity.setCount(conversation
											.getUnreadMessageNum());

									addListItem(entity);
									refresh();
								}
							} else {
								LogFactory.createLog(TAG).e(
										"can't get group name" + strGroupID);
								TIMManager.getInstance().deleteConversation(
										TIMConversationType.Group, strGroupID);
							}
						}
					});
		} else {
			LogFactory.createLog(TAG).e(
					"grp msg:"
							+ strGroupID
							+ ":"
							+ UserInfoManagerNew.getInstance().getGroupID2Info()
									.get(strGroupID) + "|unreadNum:"
							+ conversation.getUnreadMessageNum()
							+ "|entitys size:" + entitys.size());
			// Cached group: the row is built at once from the cached name and face URL.
			RecentEntity entity = new RecentEntity();
			entity.setMessage(tmpMsg);
			entity.setName(strGroupID);
			entity.setIsGroupMsg(true);

			entity.setNick(UserInfoManagerNew.getInstance().getGroupID2Info()
					.get(strGroupID).getName());
			entity.setFaceUrl(UserInfoManagerNew.getInstance()
					.getGroupID2Info().get(strGroupID).getFaceUrl());
			entity.setCount(conversation.getUnreadMessageNum());

			addListItem(entity);
			refresh();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_msg;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * 初始化视图
	 */
	public void initView() {
		// Stores instance, sets the empty-state text and builds the list through getChatList.
		activity = this;
		instance = this;
		layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
		emptyText = (TextView) layout_empty.findViewById(R.id.tv_content);
		emptyText.setText("您还没有会话,快去和吧友们交流吧~");

		getChatList();
	}

	/**
	 * 初始化接页面跳入的Intent数据
	 */
	public void initIntentData() {

	}

	/**
	 * 初始化监听器
	 */
	public void initListener() {

	}

	/**
	 * Creates the two id sets; must run before loadRecentContent or ProcessNewMsg.
	 */
	public void initData() {
		convSet = new HashSet<String>();
		receSet = new HashSet<String>();
	}

	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	public OnTouchListListener getListView() {
		return null;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Created without a looper argument, so it runs on the thread that builds the activity; it
	 * ignores the message contents and requests details for everything in convSet.
	 */
	private Handler infoHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogFactory.createLog().e("getChatUserInfoconvSet==>" + convSet.size());
			getChatUserInfo(convSet);
		}

	};

}

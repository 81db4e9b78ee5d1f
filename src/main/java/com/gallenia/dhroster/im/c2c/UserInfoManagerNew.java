/*
 * Process-wide cache of group membership, contacts and a system unread count, reached through a
 * lazily created singleton. getGroupListFromServer asks TIMGroupManager for joined groups; in the
 * success callback it clears the four group maps and refills them through UpdateGroupID2Name, so
 * the group cache reflects the last successful fetch. The getters return the live collections
 * rather than copies, so callers see later changes and their own edits change the cache. Only
 * getInstance is synchronized.
 */
package com.gallenia.dhroster.im.c2c;

import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.im.utils.GroupInfo;
import com.gallenia.dhroster.util.LogFactory;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IM 资料缓存：已加入的群（群号 -> 群资料，按群类型分的群号 -> 群名）、联系人、系统会话未读数。
 */
public class UserInfoManagerNew {
	private static final String TAG = "UserInfoManagerNew";
	/**
	 * Created on the first getInstance call and then kept; ClearData empties the contents but
	 * keeps this instance.
	 */
	private static UserInfoManagerNew instance;

	/**
	 * Holds joined groups of every type; UpdateGroupID2Name keeps it in step with the three type
	 * maps below.
	 */
	private final Map<String, GroupInfo> groupID2Info = new HashMap<String, GroupInfo>();
	private final Map<String, String> privateGroupID2Name = new HashMap<String, String>();
	private final Map<String, String> publicGroupID2Name = new HashMap<String, String>();
	private final Map<String, String> chatRoomID2Name = new HashMap<String, String>();
	private final List<String> contactsList = new ArrayList<String>();
	private long unReadSystem = 0;

	public static synchronized UserInfoManagerNew getInstance() {
		if (instance == null) {
			instance = new UserInfoManagerNew();
		}
		return instance;
	}

	public Map<String, GroupInfo> getGroupID2Info() {
		return groupID2Info;
	}

	public Map<String, String> getPrivateGroupID2Name() {
		return privateGroupID2Name;
	}

	public Map<String, String> getPublicGroupID2Name() {
		return publicGroupID2Name;
	}

	public Map<String, String> getChatRoomID2Name() {
		return chatRoomID2Name;
	}

	public List<String> getContactsList() {
		return contactsList;
	}

	/**
	 * 记下（isJoined 为 true）或去掉（false）一个群。type 为 "Private"、"Public"、"ChatRoom"。
	 */
	public void UpdateGroupID2Name(String groupId, String name, String type, boolean isJoined,
			String faceUrl) {
		// Any type other than "Private" or "ChatRoom", including null, goes to the public map.
		Map<String, String> typeMap = "Private".equals(type) ? privateGroupID2Name
				: "ChatRoom".equals(type) ? chatRoomID2Name : publicGroupID2Name;
		if (isJoined) {
			// Re-adding an existing id replaces its entry, so no duplicates build up.
			groupID2Info.put(groupId, new GroupInfo(name, type, faceUrl));
			typeMap.put(groupId, name);
		} else {
			// Pass the same type the group was added with; otherwise its name stays in the type
			// map it was first put in.
			groupID2Info.remove(groupId);
			typeMap.remove(groupId);
		}
	}

	public void setUnReadSystem(long unReadSystem) {
		this.unReadSystem = unReadSystem;
	}

	/**
	 * 群提示里显示的用户名：聊天用户资料里的真实姓名，没有时显示用户号
	 */
	public String getDisplayName(String identifier) {
		UserBean user = RosterData.getInstance().getChatUserMap(identifier);
		// For example, an id with no RosterData entry is shown as the id itself.
		return user != null ? user.getTruename() : identifier;
	}

	/**
	 * Also resets contacts and the unread count, while the server refresh touches only the group
	 * maps.
	 */
	public void ClearData() {
		groupID2Info.clear();
		privateGroupID2Name.clear();
		publicGroupID2Name.clear();
		chatRoomID2Name.clear();
		contactsList.clear();
		unReadSystem = 0;
	}

	/**
	 * 从 IM 重新拉取已加入的群，整体替换群缓存
	 */
	public void getGroupListFromServer() {
		// Asynchronous: the call returns at once and the maps change later, when the callback
		// runs.
		TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
			@Override
			public void onError(int code, String desc) {
				// On failure the existing cache is left unchanged.
				LogFactory.createLog(TAG).e("get group list failed: " + code + " " + desc);
			}

			@Override
			public void onSuccess(List<TIMGroupBaseInfo> groupList) {
				// Cleared only on success and just before refilling, so a failed fetch keeps the
				// previous groups instead of empty maps.
				groupID2Info.clear();
				privateGroupID2Name.clear();
				publicGroupID2Name.clear();
				chatRoomID2Name.clear();
				for (TIMGroupBaseInfo info : groupList) {
					UpdateGroupID2Name(info.getGroupId(), info.getGroupName(), info.getGroupType(),
							true, info.getFaceUrl());
				}
			}
		});
	}

	/**
	 * 本人资料取自应用自己的用户数据（RosterData），IM 这边没有要拉取的内容
	 */
	public void getSelfProfile() {
	}

	/**
	 * IM 不保存好友名单；联系人只由好友增删通知（updateContactList / getContactsList().remove）维护
	 */
	public void getContactsListFromServer() {
	}

	/**
	 * IM 不保存黑名单，没有要拉取的内容
	 */
	public void getBlackListFromServer() {
	}

	public void updateContactList(String identifier) {
		// contains scans the whole list, so each add takes time linear in the contact count; an
		// identifier already present is not added twice.
		if (!contactsList.contains(identifier)) {
			contactsList.add(identifier);
		}
	}
}

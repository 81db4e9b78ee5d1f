// Stands in for the Tencent IM SDK class TIMGroupManager (in-process replacement).
package com.tencent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Groups and their members, kept in process; every answer comes through the callback on the main thread. */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();
    private final Map<String, TIMGroupDetailInfo> groups = new LinkedHashMap<>();

    public static TIMGroupManager getInstance() { return INSTANCE; }

    synchronized void clear() { groups.clear(); }

    private static String me() { return TIMManager.getInstance().getLoginUser(); }

    public synchronized void createGroup(String type, List<String> members, String name, TIMValueCallBack<String> cb) {
        // The group id is a random UUID here; the SDK reports the id its server assigns.
        TIMGroupDetailInfo g = new TIMGroupDetailInfo(UUID.randomUUID().toString(), name, type);
        g.members.put(me(), TIMGroupMemberRoleType.Owner);
        for (String m : members) g.members.put(m, TIMGroupMemberRoleType.Normal);
        groups.put(g.groupId, g);
        TIMManager.answer(cb, g.groupId);
    }

    private List<TIMGroupMemberResult> change(String groupId, List<String> members, boolean add) {
        TIMGroupDetailInfo g = groups.get(groupId);
        if (g == null) return null;
        List<TIMGroupMemberResult> results = new ArrayList<>();
        for (String m : members) {
            boolean was = g.members.containsKey(m);
            if (add) g.members.put(m, TIMGroupMemberRoleType.Normal);
            else g.members.remove(m);
            results.add(new TIMGroupMemberResult(m, was != add));
        }
        return results;
    }

    public synchronized void inviteGroupMember(String groupId, List<String> members, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        TIMManager.answer(cb, change(groupId, members, true));
    }

    public synchronized void deleteGroupMember(String groupId, List<String> members, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        TIMManager.answer(cb, change(groupId, members, false));
    }

    /**
     * The groups live on the backend; one first met here is taken into the store as a "ChatRoom",
     * the kind that lets anyone in at once (the live rooms that call this).
     */
    public synchronized void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        TIMGroupDetailInfo g = groups.get(groupId);
        if (g == null) groups.put(groupId, g = new TIMGroupDetailInfo(groupId, groupId, "ChatRoom"));
        // Any stored group lets the user in at once here, whatever its type or addOpt; in the SDK
        // a Public group's add option can require approval or forbid joining.
        if (!g.members.containsKey(me())) g.members.put(me(), TIMGroupMemberRoleType.Normal);
        TIMManager.answer(cb, true);
    }

    public synchronized void quitGroup(String groupId, TIMCallBack cb) {
        TIMGroupDetailInfo g = groups.get(groupId);
        TIMManager.answer(cb, g != null && g.members.remove(me()) != null);
    }

    public synchronized void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        TIMGroupDetailInfo g = groups.get(groupId);
        List<TIMGroupMemberInfo> list = null;
        if (g != null) {
            list = new ArrayList<>();
            for (Map.Entry<String, TIMGroupMemberRoleType> e : g.members.entrySet())
                list.add(new TIMGroupMemberInfo(e.getKey(), e.getValue()));
        }
        TIMManager.answer(cb, list);
    }

    /** The groups this user is in. */
    public synchronized void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        List<TIMGroupBaseInfo> list = new ArrayList<>();
        for (TIMGroupDetailInfo g : groups.values()) if (g.members.containsKey(me())) list.add(g);
        TIMManager.answer(cb, list);
    }

    public synchronized void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        List<TIMGroupDetailInfo> list = new ArrayList<>();
        for (String id : groupIds) if (groups.containsKey(id)) list.add(groups.get(id));
        TIMManager.answer(cb, list);
    }

    /**
     * This is the same as getGroupDetailInfo here, so only stored groups answer; the SDK asks its
     * server, also for groups the user is not in.
     */
    public void getGroupPublicInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        getGroupDetailInfo(groupIds, cb);
    }

    public synchronized void modifyGroupMemberInfoSetRole(String groupId, String user, TIMGroupMemberRoleType role, TIMCallBack cb) {
        TIMGroupDetailInfo g = groups.get(groupId);
        boolean ok = g != null && g.members.containsKey(user);
        if (ok) g.members.put(user, role);
        TIMManager.answer(cb, ok);
    }

    /** Groups whose name holds groupName, one page of them. */
    public synchronized void searchGroup(String groupName, long groupType, List<String> customInfoKey, int pageIndex,
                                         int pageSize, TIMValueCallBack<TIMGroupSearchSucc> cb) {
        // groupType and customInfoKey are ignored here, and the match is a plain substring test on
        // stored names; the SDK sends the search to its server.
        List<TIMGroupDetailInfo> found = new ArrayList<>();
        for (TIMGroupDetailInfo g : groups.values()) if (g.groupName.contains(groupName)) found.add(g);
        int from = Math.min(pageIndex * pageSize, found.size());
        TIMManager.answer(cb, new TIMGroupSearchSucc(found.size(),
                new ArrayList<>(found.subList(from, Math.min(from + pageSize, found.size())))));
    }

    public synchronized void modifyGroupName(String groupId, String name, TIMCallBack cb) {
        TIMGroupDetailInfo g = groups.get(groupId);
        if (g != null) g.groupName = name;
        TIMManager.answer(cb, g != null);
    }

    public synchronized void modifyGroupIntroduction(String groupId, String introduction, TIMCallBack cb) {
        TIMGroupDetailInfo g = groups.get(groupId);
        if (g != null) g.introduction = introduction;
        TIMManager.answer(cb, g != null);
    }

    public synchronized void modifyGroupNotification(String groupId, String notification, TIMCallBack cb) {
        TIMGroupDetailInfo g = groups.get(groupId);
        if (g != null) g.notification = notification;
        TIMManager.answer(cb, g != null);
    }

    public synchronized void modifyGroupFaceUrl(String groupId, String url, TIMCallBack cb) {
        TIMGroupDetailInfo g = groups.get(groupId);
        if (g != null) g.faceUrl = url;
        TIMManager.answer(cb, g != null);
    }

    public synchronized void modifyGroupAddOpt(String groupId, TIMGroupAddOpt addOpt, TIMCallBack cb) {
        TIMGroupDetailInfo g = groups.get(groupId);
        if (g != null) g.addOpt = addOpt;
        TIMManager.answer(cb, g != null);
    }

    public synchronized void deleteGroup(String groupId, TIMCallBack cb) {
        // Any caller can delete any stored group here; the SDK refuses ordinary members.
        TIMManager.answer(cb, groups.remove(groupId) != null);
    }
}

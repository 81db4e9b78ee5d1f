/*
 * A thin forwarding layer over the IM SDK's group manager: each instance method passes its
 * arguments unchanged to TIMGroupManager.getInstance() and returns nothing. Every result or
 * failure therefore reaches the caller only through the callback it supplies. The class holds no
 * fields, so any instance behaves the same as any other, and no call depends on an earlier one
 * made through this helper.
 */
package com.gallenia.dhroster.im.imhelper;

import com.tencent.TIMCallBack;
import com.tencent.TIMGroupAddOpt;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMGroupMemberRoleType;
import com.tencent.TIMGroupSearchSucc;
import com.tencent.TIMValueCallBack;

import java.util.List;

/**
 * Has no state of its own, and it looks up the manager through getInstance on every call rather
 * than caching it.
 */
public class IMGrpHelper {

    /**
     * Static, unlike the wrapper methods, so callers can reach the manager for operations not
     * wrapped here without creating a helper.
     */
    public static TIMGroupManager getTIMGroupManager() {
        return TIMGroupManager.getInstance();
    }


    /**
     * Group type, initial member list and name go straight to the SDK; the String value of
     * creation is delivered to callBack rather than returned here.
     */
    public void createGroup(String type, List<String> members, String groupName, TIMValueCallBack<String> callBack) {
        TIMGroupManager.getInstance().createGroup(type, members, groupName, callBack);
    }

    /**
     * Here the group is named by identify; outcomes come back as a List of TIMGroupMemberResult
     * rather than a single status.
     */
    public void inviteGroupMember(String identify, List<String> members, TIMValueCallBack<List<TIMGroupMemberResult>> callBack) {
        TIMGroupManager.getInstance().inviteGroupMember(identify, members, callBack);
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        TIMGroupManager.getInstance().applyJoinGroup(groupId, reason, callBack);
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        TIMGroupManager.getInstance().quitGroup(groupId, callBack);
    }


    /**
     * Same result shape as inviteGroupMember: a list of per-member results instead of one success
     * or failure.
     */
    public void deleteGroupMember(String groupId, List<String> members, TIMValueCallBack<List<TIMGroupMemberResult>> callBack) {
        TIMGroupManager.getInstance().deleteGroupMember(groupId, members, callBack);
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        TIMGroupManager.getInstance().getGroupMembers(groupId,callBack);
    }

    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> callBack) {
        TIMGroupManager.getInstance().getGroupList(callBack);
    }

    /**
     * Same argument and result types as getGroupPublicInfo below; the two differ only in which SDK
     * method they call.
     */
    public void getGroupDetailInfo(List<String> groupList, TIMValueCallBack<List<TIMGroupDetailInfo>> callBack) {
        TIMGroupManager.getInstance().getGroupDetailInfo(groupList, callBack);
    }

    public void getGroupPublicInfo(List<String> groupList, TIMValueCallBack<List<TIMGroupDetailInfo>> callBack) {
        TIMGroupManager.getInstance().getGroupPublicInfo(groupList, callBack);
    }

    /**
     * 修改某一用户在群中的角色。
     *
     * @param groupId          群组id。
     * @param identifier       生效的用户identifier。
     * @param memberRoleType   要修改的目标角色。
     * @param callBack         操作结果的回调接口。
     */
    public void modifyGroupMemberInfoSetRole(String groupId,String identifier,TIMGroupMemberRoleType memberRoleType,TIMCallBack callBack){
        TIMGroupManager.getInstance().modifyGroupMemberInfoSetRole( groupId, identifier, memberRoleType,callBack);
    }

    /**
     * pageIndex and pageSize are passed through without checks, and the matching page arrives as
     * one TIMGroupSearchSucc.
     */
    public void searchGroup(String groupName, long groupType, List<String> customInfoKey, int pageIndex, int pageSize, TIMValueCallBack<TIMGroupSearchSucc> callBack) {
        TIMGroupManager.getInstance().searchGroup(groupName, groupType, customInfoKey, pageIndex, pageSize, callBack);
    }

    /**
     * This and the next four modify methods each change one group attribute, with the group given
     * as identity, and report only success or failure through a TIMCallBack with no value.
     */
    public void modifyGroupName(String identity,String name,TIMCallBack timCallBack){
        TIMGroupManager.getInstance().modifyGroupName(identity,name,timCallBack);
    }

    public void modifyGroupIntroduction(String identity,String introduction,TIMCallBack timCallBack){
        TIMGroupManager.getInstance().modifyGroupIntroduction(identity, introduction, timCallBack);
    }

    public void modifyGroupNotification(String identity,String notification,TIMCallBack timCallBack){
        TIMGroupManager.getInstance().modifyGroupNotification(identity, notification, timCallBack);
    }

    public void modifyGroupFaceUrl(String identity,String url,TIMCallBack tIMCallBack){
        TIMGroupManager.getInstance().modifyGroupFaceUrl(identity, url, tIMCallBack);
    }

    public void modifyGroupAddOpt(String identity, TIMGroupAddOpt addOpt, TIMCallBack timCallBack){
        TIMGroupManager.getInstance().modifyGroupAddOpt(identity, addOpt, timCallBack);
    }

    /**
     * Like the modify methods, it takes the group as identity and signals the outcome only through
     * timCallBack.
     */
    public void deleteGroup(String identity,TIMCallBack timCallBack){
        TIMGroupManager.getInstance().deleteGroup(identity, timCallBack);
    }



}

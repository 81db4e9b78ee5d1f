/*
 * Declares the user-module calls for activity, news, class-room, live, search and nearby-user
 * lists, plus a profile lookup. Paging mostly arrives as strings, but activityNewList takes int
 * page and count and getHMHMemberList takes an int type. Six methods return Object[] instead of a
 * typed list, so callers depend on the implementation for the element order and types. Only show
 * may also throw DataInvalidException or VerifyErrorException.
 */
package com.gallenia.dhroster.api;

import com.gallenia.dhroster.base.ModelActivityInfo;
import com.gallenia.dhroster.bean.ModelNewActivityInfo;
import com.gallenia.dhroster.bean.ModelUser;
import com.gallenia.dhroster.bean.active.ModelActiveDetailComment;
import com.gallenia.dhroster.bean.active.ModelActiveMember;
import com.gallenia.dhroster.bean.active.ModelClassRoom;
import com.gallenia.dhroster.bean.active.ModelMainAskInfo;
import com.gallenia.dhroster.bean.active.ModelMainDiggInfo;
import com.gallenia.dhroster.bean.active.ModelMainLiveInfo;
import com.gallenia.dhroster.bean.active.ModelMainNewsInfo;
import com.gallenia.dhroster.bean.active.ModelUserNear;
import com.gallenia.dhroster.bean.reship.ModelShip;
import com.gallenia.dhroster.bean.reship.ModelShipMember;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.exception.DataInvalidException;
import com.gallenia.dhroster.exception.VerifyErrorException;

import java.util.List;

public interface ApiUsers {
    /**
     * The slash-prefixed constants are path-style values, unlike the bare names ARTICLELIST,
     * SAVE_USER_INFO, SHOW and TAG, which carry no leading slash.
     */
    public static final String ACTIVITY_DETAIL = "/activity/detail";
    public static final String ACTIVITY_LIST = "/activity/list";
    /**
     * ACTIVITY_MOD_NAME and MOD_NAME hold two different module names inside one interface, so pick
     * the one that matches the call.
     */
    public static final String ACTIVITY_MOD_NAME = "Article";
    public static final String ARTICLELIST = "articleList";
    public static final String HMH_AREA_MEMBER = "/search/findarea";
    public static final String HMH_LIST = "/search/index";
    public static final String HMH_TRADE_MEMBER = "/search/findtrade";
    public static final String HMXY_LIST = "/search/camp";
    public static final String HMXY_MEMBER = "/search/findcamp";
    public static final String MOD_NAME = "User";
    public static final String SAVE_USER_INFO = "save_user_info";
    public static final String SHOW = "show";
    public static final String TAG = "search_by_tag";

    /**
     * The array's length and element types are not fixed by this signature; the same holds for
     * every Object[] method below.
     */
    Object[] activityList(String type, String page) throws ApiException;

    /**
     * Unlike the string-paged methods, page and count are ints here.
     */
    List<ModelNewActivityInfo> activityNewList(String type, int page, int count) throws ApiException;

    List<ModelActivityInfo> dhRosterNewsList(String page) throws ApiException;

    List<ModelActiveDetailComment> getActiveCommentList(String activityId, String page) throws ApiException;

    List<ModelActiveMember> getActiveMemberList(String activityId, String page) throws ApiException;

    Object[] getActivityDetail(String activityId, String type) throws ApiException;

    Object[] getClassRoomList(String page) throws ApiException;

    List<ModelShip> getHMHList() throws ApiException;

    /**
     * The int type sits beside a string id and string page, so the argument kinds differ within
     * one call.
     */
    List<ModelShipMember> getHMHMemberList(int type, String id, String page) throws ApiException;

    List<ModelShip> getHMXYList() throws ApiException;

    Object[] getLiveList(String type, String page) throws ApiException;

    List<ModelMainAskInfo> getMainAskList(String page, String count) throws ApiException;

    List<ModelMainDiggInfo> getMainDiggList(String page, String count) throws ApiException;

    Object[] getMainIndexData(String page, String count) throws ApiException;

    List<ModelMainLiveInfo> getMainLiveList(String page, String count) throws ApiException;

    List<ModelMainNewsInfo> getMainNewsList(String page, String count) throws ApiException;

    List<ModelUserNear> getUserNearList(String page, String count) throws ApiException;

    List<ModelClassRoom> myEnrollActiveList(String userId, String page) throws ApiException;

    Object[] refreshClassRoomList(String id, String page, String count) throws ApiException;

    List<ModelUserNear> searchUserList(String keyword, String page) throws ApiException;

    /**
     * Takes a ModelUser and returns one, and it is the only method that declares the data-invalid
     * and verify-error exceptions alongside ApiException.
     */
    ModelUser show(ModelUser user) throws ApiException, DataInvalidException, VerifyErrorException;
}

/*
 * Process-wide cache of roster data: users, groups, chat users, provinces, trades, areas, the
 * current user, read flags for ptt messages, a gift menu and audio playback lists. Every field is
 * static, so the singleton from getInstance is only an access point and all instances share the
 * same state. User, group and ptt-read setters write the whole map to PreferenceUtil after each
 * put, and the matching load methods swap in the saved map when one is returned. clearRosterData
 * empties most caches but keeps the current user, the read flags, the gift menu and playAudioList.
 */
package com.gallenia.dhroster.app;

import com.gallenia.dhroster.bean.GroupBean;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.bean.myself.AreaBean;
import com.gallenia.dhroster.bean.myself.AudioBean;
import com.gallenia.dhroster.bean.myself.ProvinceModel;
import com.gallenia.dhroster.bean.myself.TradeBean;
import com.gallenia.dhroster.im.bean.GiftMenuEntity;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.gallenia.dhroster.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RosterData {
    private RosterData() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this nested class.
     */
    private static class RosterDataHolder {
        private static RosterData instance = new RosterData();
    }

    public static RosterData getInstance() {
        return RosterDataHolder.instance;
    }

    /**
     * ConcurrentHashMap rejects null keys and values, which is why the getters below map a null id
     * to "-1" and why putting a null bean throws NullPointerException.
     */
    private static ConcurrentHashMap<String, UserBean> userMap = new ConcurrentHashMap<String, UserBean>();
    public static ConcurrentHashMap<String, GroupBean> groupMap = new ConcurrentHashMap<String, GroupBean>();
    public static ConcurrentHashMap<String, UserBean> chatUserMap = new ConcurrentHashMap<String, UserBean>();
    private static ConcurrentHashMap<Integer, ProvinceModel> provinceMap = new ConcurrentHashMap<Integer, ProvinceModel>();
    private static List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
    private static List<TradeBean> tradeList = new ArrayList<TradeBean>();
    private static List<AreaBean> areaList = new ArrayList<AreaBean>();
    private static UserBean my;
    private static ConcurrentHashMap<String, Boolean> pttReadMap = new ConcurrentHashMap<String, Boolean>();
    private static GiftMenuEntity giftMenuEntity;

    /*** 录音信息 */
    public static ArrayList<AudioBean> tempPlayAudioList = new ArrayList<AudioBean>();
    public static ArrayList<AudioBean> playAudioList = new ArrayList<AudioBean>();
    public static Map<String, Integer> tempAudioMap = new HashMap<String, Integer>();

    public void clearTempAudioInfo() {
        tempPlayAudioList.clear();
        tempAudioMap.clear();
    }

    public GiftMenuEntity getGiftMenuEntity() {

        return giftMenuEntity;
    }
    public void setGiftMenuEntity(GiftMenuEntity bean){
        giftMenuEntity=bean;
    }

    public List<TradeBean> getTradeList() {
        return tradeList;
    }

    /**
     * Stores the caller's list itself, so clearRosterData later empties that same list.
     */
    public void setTradeList(List<TradeBean> trade) {
        tradeList = trade;
    }

    public List<AreaBean> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<AreaBean> area) {
        areaList = area;
    }

    public List<ProvinceModel> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(List<ProvinceModel> list) {
        provinceList = list;
    }

    public ProvinceModel getProvinceMap(int id) {
        return provinceMap.get(id);
    }

    public void setProvinceMap(int id, ProvinceModel provinceModel) {
        provinceMap.put(id, provinceModel);
    }

    /**
     * A null id is looked up as "-1" so the concurrent map's get does not throw; it returns null
     * unless something was stored under "-1".
     */
    public UserBean getChatUserMap(String user_id) {
        if (user_id == null) {
            user_id = "-1";
        }
        return chatUserMap.get(user_id);
    }

    /**
     * Unlike the user and group setters, this does not persist the map, so loadChatFrdMap only
     * sees what was saved elsewhere through PreferenceUtil.
     */
    public void setChatUserMap(String user_id, UserBean userBean) {
        chatUserMap.put(user_id, userBean);
    }

    /**
     * Replaces the whole map when saved data exists; otherwise the current in-memory map is kept.
     */
    public void loadChatFrdMap() {
        ConcurrentHashMap<String, UserBean> temp = PreferenceUtil.loadChatFrdMap();
        if (temp != null) {
            chatUserMap = temp;
        }
    }

    /**
     * Never returns null: an empty UserBean is created on first access and kept until setMy
     * replaces it.
     */
    public UserBean getMy() {
        if (my == null) {
            my = new UserBean();
        }
        return my;
    }

    public void setMy(UserBean my) {
        RosterData.my = my;
    }

    public UserBean getUserFromMap(String id) {
        if (id == null) {
            id = "-1";
        }
        return userMap.get(id);
    }

    /**
     * Each call rewrites the complete user map to preferences, so the cost grows with the number
     * of cached users.
     */
    public void setUserToMap(String id, UserBean user) {
        userMap.put(id, user);
        PreferenceUtil.saveFrdMap(userMap);
    }

    public void loadFrdMap() {
        ConcurrentHashMap<String, UserBean> temp = PreferenceUtil.loadFrdMap();
        if (temp != null) {
            userMap = temp;
        }
    }

    /**
     * 记录已读ptt消息
     *
     * @param id_uuid
     */
    public void setPttReadToMap(String id_uuid, boolean isRead) {
        pttReadMap.put(id_uuid, isRead);
        PreferenceUtil.savePttReadMap(pttReadMap);
    }

    public void loadPttReadMap() {
        ConcurrentHashMap<String, Boolean> temp = PreferenceUtil.loadPttReadMap();
        if (temp != null) {
            pttReadMap = temp;
        }
    }

    /**
     * Returns false for a null or empty id and for ids never recorded, so unknown messages count
     * as unread.
     */
    public boolean getPttReadFromMap(String id_uuid) {
        boolean rst = false;
        if (!StringUtils.isEmpty(id_uuid) && pttReadMap.containsKey(id_uuid)) {
            rst = pttReadMap.get(id_uuid);
        }
        return rst;
    }

    public GroupBean getGroupMap(String group_id) {
        if (group_id == null) {
            group_id = "-1";
        }
        return groupMap.get(group_id);
    }

    /**
     * Same pattern as setUserToMap: put, then save the whole group map.
     */
    public void setGroupMap(String group_id, GroupBean groupBean) {
        groupMap.put(group_id, groupBean);
        PreferenceUtil.saveGroupMap(groupMap);
    }

    public void loadGroupBeanMap() {
        ConcurrentHashMap<String, GroupBean> temp = PreferenceUtil.loadGroupMap();
        if (temp != null) {
            groupMap = temp;
        }
    }




    /**
     * Leaves my, pttReadMap, giftMenuEntity and playAudioList as they are; only the temporary
     * audio list and map are cleared through clearTempAudioInfo.
     */
    public void clearRosterData() {
        userMap.clear();
        groupMap.clear();
        chatUserMap.clear();
        provinceMap.clear();
        provinceList.clear();
        tradeList.clear();
        areaList.clear();
        clearTempAudioInfo();
    }
}

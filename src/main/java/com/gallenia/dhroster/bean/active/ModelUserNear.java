/*
 * Holds one contact entry with a user id, name, company, avatar, position, distance, introduction
 * and creation time, all read from JSON by key. It also has two fields that only code sets: a
 * pinyin name and an isUser flag. The JSON constructor copies each key only when present. The
 * two-argument constructor builds an entry from just a name and the flag, without any JSON.
 */
package com.gallenia.dhroster.bean.active;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动----通讯录人员列表的实体类
 */

public class ModelUserNear extends BaseItem {
    private String user_id;// 用户id
    private String truename;// 姓名
    private String corp;// 所在公司
    private String avatar;// 头像
    private String position;// 职位
    private String distance;// 距离
    /**
     * Filled from the "user_introduction" key, not from a "notice" key.
     */
    private String notice;
    private String created_at;
    /**
     * Defaults to true under both the no-argument and the JSON constructors. Only the two-argument
     * constructor or setIsUser can make it false.
     */
    private boolean isUser = true;
    /**
     * Not read by the JSON constructor; it stays null until setPinYinName is called.
     */
    private String pinYinName;


    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getPinYinName() {
        return pinYinName;
    }

    public void setPinYinName(String pinYinName) {
        this.pinYinName = pinYinName;
    }

    public boolean isUser() {
        return isUser;
    }

    public void setIsUser(boolean isUser) {
        this.isUser = isUser;
    }

    public ModelUserNear() {
    }

    /**
     * Does no JSON parsing: only truename and isUser are set, so every other field stays null.
     */
    public ModelUserNear(String truename, boolean isUser) {
        this.truename = truename;
        this.isUser = isUser;
    }

    /**
     * A JSONException is printed and swallowed, so keys read before it keep their values. The base
     * constructor runs outside the try block, so its DataInvalidException reaches the caller.
     */
    public ModelUserNear(JSONObject obj) throws DataInvalidException {
        super(obj);
        try {
            if (obj.has("user_id")) {
                this.setUser_id(obj.getString("user_id"));
            }
            if (obj.has("truename")) {
                this.setTruename(obj.getString("truename"));
            }
            if (obj.has("corp")) {
                this.setCorp(obj.getString("corp"));
            }
            if (obj.has("avatar")) {
                this.setAvatar(obj.getString("avatar"));
            }
            if (obj.has("position")) {
                this.setPosition(obj.getString("position"));
            }
            if (obj.has("distance")) {
                this.setDistance(obj.getString("distance"));
            }
            if (obj.has("user_introduction")) {
                this.setNotice(obj.getString("user_introduction"));
            }
            if (obj.has("created_at")) {
                this.setCreated_at(obj.getString("created_at"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getCorp() {
        return corp;
    }

    public void setCorp(String corp) {
        this.corp = corp;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    @Override
    public boolean checkValid() {
        return false;
    }

    @Override
    public String getUserface() {
        return null;
    }
}

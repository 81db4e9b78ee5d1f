/*
 * One contact found by search, filled by Gson: user_id, truename, avatar, corp and position. Each
 * is a String matched to its JSON key by field name and null if absent.
 */
package com.gallenia.dhroster.bean.search;

/**
 * 搜索到的人脉，由 Gson 按 JSON 字段名填充
 */
public class ContactsBean {
    private String user_id;
    private String truename;
    private String avatar;
    private String corp;
    private String position;

    public String getUser_id() {
        return user_id;
    }

    public String getTruename() {
        return truename;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCorp() {
        return corp;
    }

    public String getPosition() {
        return position;
    }
}

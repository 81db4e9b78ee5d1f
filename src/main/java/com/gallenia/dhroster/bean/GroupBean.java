/*
 * Group record whose fields are read-only except msgFlag, which callers can change in place.
 */
package com.gallenia.dhroster.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 群组信息，由 Gson 按 JSON 字段名填充并存入本地
 */
public class GroupBean {
    private String group_id;
    private String name;
    private String activity_id;
    private String activity_title;
    /**
     * An int, so it reads 0 when never set.
     */
    private int msgFlag;

    /**
     * The JSON key "members" maps to memberList; without this annotation Gson would look for a key
     * named memberList.
     */
    @SerializedName("members")
    private List<UserBean> memberList;

    public List<UserBean> getMemberList() {
        return memberList;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getName() {
        return name;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public int getMsgFlag() {
        return msgFlag;
    }

    public void setMsgFlag(int msgFlag) {
        this.msgFlag = msgFlag;
    }
}

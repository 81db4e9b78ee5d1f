/*
 * Groups a group's banner image address, title, description, purview value and a list of member
 * records. Those records are typed by the nested UserinfoBean of ModelClassRoomDtails. Every
 * accessor stores or returns its field unchanged.
 */
package com.gallenia.dhroster.qav.bean;

import com.gallenia.dhroster.bean.active.ModelClassRoomDtails;

import java.util.List;

public class JoinGroupMsgBean {
    private String group_banner;//群组图片，网络地址
    private String group_title;//群组标题
    private String group_desc;
    private String group_purview;
    /**
     * Starts null, not empty, so callers iterating it must check for null first.
     */
    private List<ModelClassRoomDtails.ClassroomBean.UserinfoBean> members;

    public String getGroup_banner() {
        return group_banner;
    }

    public void setGroup_banner(String group_banner) {
        this.group_banner = group_banner;
    }

    public String getGroup_title() {
        return group_title;
    }

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }

    public String getGroup_desc() {
        return group_desc;
    }

    public void setGroup_desc(String group_desc) {
        this.group_desc = group_desc;
    }

    public String getGroup_purview() {
        return group_purview;
    }

    public void setGroup_purview(String group_purview) {
        this.group_purview = group_purview;
    }

    public List<ModelClassRoomDtails.ClassroomBean.UserinfoBean> getMembers() {
        return members;
    }

    /**
     * Keeps the caller's list reference rather than a copy. Later changes to that list, or to the
     * list getMembers returns, show up in this bean.
     */
    public void setMembers(List<ModelClassRoomDtails.ClassroomBean.UserinfoBean> members) {
        this.members = members;
    }
}

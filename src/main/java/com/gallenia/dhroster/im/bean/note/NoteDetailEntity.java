/*
 * Holds the full detail of a note for display. It covers the author and group ids, the title and
 * text, the creation time, the author's profile, a gift count and gift list, a comment count and
 * comment list, attached files and pictures, share texts, recommendation links, and optional class
 * data in the nested ClassInfo. Only the four share getters replace null, returning "" through
 * getValue. Every other getter returns its field as stored.
 */
package com.gallenia.dhroster.im.bean.note;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoteDetailEntity implements Serializable{
    private String note_id;//笔记id
    private String user_id;//笔记作者id
    private String group_id;//笔记所属小组id
    private String note_title;//笔记标题
    private String note_message;//笔记点评
    private long note_created_at;//发布时间
    private String truename;//笔记作者
    private String corp;//公司
    private String position;//职位
    private String avatar;//头像
    private String count;//礼物数量
    private int chats_is_zan;//礼物列表点赞值，0：未点赞
    private String comment_count;//笔记中点评的数量
    /**
     * The four lists start empty, so their getters return a non-null list until a setter is given
     * null. The getters return the stored list itself, not a copy.
     */
    private List<NoteCommentEntity> commentList = new ArrayList<>();//笔记的点评列表
    private List<NoteFileEntity> fileList =  new ArrayList<>();//笔记附件列表
    private List<NotePicEntity> picList =  new ArrayList<>();//笔记图片列表
    private List<NoteGiftEntity> noteGiftList = new ArrayList<>();//笔记礼物列表
    /**
     * 分享部分
     */
    private String shareTitle;
    /**
     * The share fields are the only ones read through getValue, so code that builds a share can
     * use them without null checks.
     */
    private String shareSummary;
    private String sharePic;
    private String shareUrl;
    /**
     *荐图地址,推荐链接地址
     * 判断是否是课程相关笔记
     */
    private String recommend_img;
    /**
     * Unlike the share fields, recommend_img, recommend_link and classroom_id are returned as
     * stored and may be null.
     */
    private String recommend_link;
    private String classroom_id;
    /**
     * classInfo stays null unless it is set, so callers must check it before reading the group,
     * enrollment or tags.
     */
    private ClassInfo classInfo;
    /**
     * price, like count and comment_count, is a String, so any numeric use needs parsing by the
     * caller.
     */
    private String price;
    /**
     * Because an int starts at 0, an unset value reads as the 0 case described in the field note
     * above.
     */
    public int getChats_is_zan() {
        return chats_is_zan;
    }

    public void setChats_is_zan(int chats_is_zan) {
        this.chats_is_zan = chats_is_zan;
    }

    public String getRecommend_img() {
        return recommend_img;
    }

    public void setRecommend_img(String recommend_img) {
        this.recommend_img = recommend_img;
    }

    public String getRecommend_link() {
        return recommend_link;
    }

    public void setRecommend_link(String recommend_link) {
        this.recommend_link = recommend_link;
    }

    public String getClassroom_id() {
        return classroom_id;
    }

    public void setClassroom_id(String classroom_id) {
        this.classroom_id = classroom_id;
    }

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<NoteGiftEntity> getNoteGiftList() {
        return noteGiftList;
    }

    public void setNoteGiftList(List<NoteGiftEntity> noteGiftList) {
        this.noteGiftList = noteGiftList;
    }

    public String getShareTitle() {
        return getValue(shareTitle);
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareSummary() {
        return getValue(shareSummary);
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }

    public String getSharePic() {
        return getValue(sharePic);
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getShareUrl() {
        return getValue(shareUrl);
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<NoteCommentEntity> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<NoteCommentEntity> commentList) {
        this.commentList = commentList;
    }

    public List<NoteFileEntity> getFileList() {
        return fileList;
    }

    public void setFileList(List<NoteFileEntity> fileList) {
        this.fileList = fileList;
    }

    public List<NotePicEntity> getPicList() {
        return picList;
    }

    public void setPicList(List<NotePicEntity> picList) {
        this.picList = picList;
    }

    public String getNote_id() {
        return note_id;
    }

    public void setNote_id(String note_id) {
        this.note_id = note_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getNote_title() {
        return note_title;
    }

    public void setNote_title(String note_title) {
        this.note_title = note_title;
    }

    public String getNote_message() {
        return note_message;
    }

    public void setNote_message(String note_message) {
        this.note_message = note_message;
    }

    /**
     * note_created_at is a long and can hold either second or millisecond values; nothing here
     * fixes the unit.
     */
    public long getNote_created_at() {
        return note_created_at;
    }

    public void setNote_created_at(long note_created_at) {
        this.note_created_at = note_created_at;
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }
    /**
     * value 为null 返回 ""
     * @param value
     * @return
     */
    private String getValue(String value) {
        // Starts from "" and swaps in the value only when it is non-null, so an empty string
        // passes through unchanged.
        String v = "";
        if (value != null) {
            v = value;
        }
        return v;
    }

    /**
     * ClassInfo is a static nested class, so it can be built without an outer NoteDetailEntity.
     * Its group_id is its own field, separate from the note's group_id.
     */
    public static class ClassInfo{
        private String group_id;
        /**
         * is_enroll is a String kept exactly as received; nothing here interprets its value.
         */
        private String is_enroll;
        /**
         * 标签
         */
        private String tags;

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getIs_enroll() {
            return is_enroll;
        }

        public void setIs_enroll(String is_enroll) {
            this.is_enroll = is_enroll;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }
    }
}

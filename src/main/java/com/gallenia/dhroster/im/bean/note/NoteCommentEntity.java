/*
 * Holds one comment on a note: the author's id, name, avatar, company and position, the comment
 * text, a support value, the iszan flag, and the creation time. Most string getters replace null.
 * Ids and support fall back to "0" through getIntValueFromStr, the text fields fall back to ""
 * through getValue, and iszan falls back to NO_ZAN. Corp and position are returned as stored.
 */
package com.gallenia.dhroster.im.bean.note;

import java.io.Serializable;

public class NoteCommentEntity implements Serializable{
    /**
     * iszan is compared against these string codes, not booleans, so a null iszan reads as NO_ZAN,
     * which is "0".
     */
    public static final String NO_ZAN="0";
    public static final String ZAN="1";
    private String comment_user_id;
    private String comment_id;
    private String note_id;
    private String comment_message;
    private String support;
    private String comment_truename;
    private String comment_avatar;
    private String position;
    private String iszan;
    /**
     * An unset creation time reads as 0, the long default.
     */
    private long comment_created_at;
    private String corp;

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

    public String getIszan() {
        return iszan == null ? NO_ZAN : iszan;
    }

    public void setIszan(String iszan) {
        this.iszan = iszan;
    }

    /**
     * The accessor is spelled Comment_User_id while the field is comment_user_id; both the setter
     * and the getter go through that one field.
     */
    public String getComment_User_id() {
        return getIntValueFromStr(comment_user_id);
    }

    public void setComment_User_id(String comment_User_id) {
        this.comment_user_id = comment_User_id;
    }

    public String getComment_id() {
        return getIntValueFromStr(comment_id);
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getNote_id() {
        return getIntValueFromStr(note_id);
    }

    public void setNote_id(String note_id) {
        this.note_id = note_id;
    }

    public String getComment_message() {
        return getValue(comment_message);
    }

    public void setComment_message(String comment_message) {
        this.comment_message = comment_message;
    }

    public String getSupport() {
        return getIntValueFromStr(support);
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public String getComment_truename() {
        return getValue(comment_truename);
    }

    public void setComment_truename(String comment_truename) {
        this.comment_truename = comment_truename;
    }

    public String getComment_avatar() {
        return getValue(comment_avatar);
    }

    public void setComment_avatar(String comment_avatar) {
        this.comment_avatar = comment_avatar;
    }

    public long getComment_created_at() {
        return comment_created_at;
    }

    public void setComment_created_at(long comment_created_at) {
        this.comment_created_at = comment_created_at;
    }

    /**
     * Despite its name, this method does no parsing. A non-null string is returned unchanged even
     * if it is not numeric, and only null becomes "0".
     */
    private String getIntValueFromStr(String str){
        String thisStr = str;
        if(str==null){
            thisStr="0";
        }
        return thisStr;
    }
    private String getValue(String str){
        String thisStr = str;
        if(str==null){
            thisStr="";
        }
        return thisStr;
    }
}

/*
 * One gift record on a note: the giver's id and profile fields, the amount and an attached
 * message. Serializable lets lists of them travel in Intent extras or bundles.
 */
package com.gallenia.dhroster.im.bean.note;

import java.io.Serializable;

/**
 * 笔记收到的打赏
 */
public class NoteGiftEntity implements Serializable {
    private String user_id;
    /**
     * Amount kept as a string; parse it before summing.
     */
    private String price;
    private String message;
    private String truename;
    private String corp;
    private String position;
    private String avatar;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setMessage(String message) {
        this.message = message;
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
}

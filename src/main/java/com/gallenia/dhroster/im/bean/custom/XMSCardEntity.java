/*
 * Card message payload: title, message and picture for the body, plus jump_url and button_msg. It
 * is a plain holder, and every field stays null until set.
 */
package com.gallenia.dhroster.im.bean.custom;

/**
 * 小秘书卡片消息
 */
public class XMSCardEntity {
    private String title;
    private String message;
    private String pic;
    /**
     * Stored as given; it is not checked to be a valid URL.
     */
    private String jump_url;
    private String button_msg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getButton_msg() {
        return button_msg;
    }

    public void setButton_msg(String button_msg) {
        this.button_msg = button_msg;
    }
}

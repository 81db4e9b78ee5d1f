/*
 * Flat data holder for a live-room member message with identity, profile, message text, an ask id
 * and two room statistics. Every field is a string, so any numeric value must be parsed by the
 * reader.
 */
package com.gallenia.dhroster.im.bean.custom;

/**
 * 直播间成员消息（进入、提问等）
 */
public class CommonLiveMembEntity {
    private String user_id;
    private String user_name;
    private String avatar;
    private String message;
    private String ask_id;
    private String corp;
    /**
     * Spelled positon in the field and its accessors; any name-based JSON mapping uses this
     * spelling as the key.
     */
    private String positon;
    private String listen_statistics;
    private String room_online;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAsk_id() {
        return ask_id;
    }

    public void setAsk_id(String ask_id) {
        this.ask_id = ask_id;
    }

    public String getCorp() {
        return corp;
    }

    public void setCorp(String corp) {
        this.corp = corp;
    }

    public String getPositon() {
        return positon;
    }

    public void setPositon(String positon) {
        this.positon = positon;
    }

    public void setListen_statistics(String listen_statistics) {
        this.listen_statistics = listen_statistics;
    }

    public void setRoom_online(String room_online) {
        this.room_online = room_online;
    }
}

/*
 * Carries one gift event for a room. It holds the gift's id, name, icon and count, the sender's
 * name, avatar, company and position, the series timing and cooldown, a send time, and a room
 * title with its background and font colors. Colors stay as the "#rrggbb" strings seen in the
 * sample and are not parsed. The gift id has two setters: one stores a received id as given, and
 * the other builds a sending id with a fixed prefix.
 */
package com.gallenia.dhroster.im.bean.custom;

/**
 {"gift_id":"11","gift_name":"猪币","gift_img":"","gift_sender":"","sender_avatar":"","gift_count":1,
 "gift_timing":10,"gift_cdtimig":10,"sender_corp":"","sender_position":"","timestamp":1470623976,"titleInRoom":"title","titleInRoomBgColor":"#000000","titleInRoomFontColor":"#ffffff"}
 * 接收礼物
 */

public class RecieveGiftCusEntity {

    private String titleInRoom;
    private String titleInRoomBgColor;//："#000000"
    private String titleInRoomFontColor;//"#ffffff"
    private String gift_id;//礼物id
    private String gift_name;//礼物名称
    private String gift_img;//礼物图标
    private String gift_sender;//送礼物人
    private String sender_avatar;//送礼物人头像
    private int gift_count;//礼物数量
    private int gift_timing;//礼物连发频率
    private int gift_cdtimig;//礼物cd时间
    private String sender_corp;//送礼物人公司
    private String sender_position;//送礼物人职位
    /**
     * send_time is a long, so both second and millisecond values fit.
     */
    private long send_time;

    public String getTitleInRoom() {
        return titleInRoom;
    }

    public void setTitleInRoom(String titleInRoom) {
        this.titleInRoom = titleInRoom;
    }

    public String getTitleInRoomBgColor() {
        return titleInRoomBgColor;
    }

    public void setTitleInRoomBgColor(String titleInRoomBgColor) {
        this.titleInRoomBgColor = titleInRoomBgColor;
    }

    public String getTitleInRoomFontColor() {
        return titleInRoomFontColor;
    }

    public void setTitleInRoomFontColor(String titleInRoomFontColor) {
        this.titleInRoomFontColor = titleInRoomFontColor;
    }

    public String getGift_id() {
        return gift_id;
    }

    /**
     * Use this setter for an id taken from an incoming gift; it stores the value unchanged.
     */
    public void setReceiveGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public void setSendGift_id(String gift_id) {
        String thisGiftId = "YOUR_WX_APP_ID@" + gift_id;
        this.gift_id = thisGiftId;
    }

    public int getGift_count() {
        return gift_count;
    }

    public void setGift_count(int gift_count) {
        this.gift_count = gift_count;
    }

    public long getSend_time() {
        return send_time;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public int getGift_timing() {
        return gift_timing;
    }

    public void setGift_timing(int gift_timing) {
        this.gift_timing = gift_timing;
    }

    public int getGift_cdtimig() {
        return gift_cdtimig;
    }

    public void setGift_cdtimig(int gift_cdtimig) {
        this.gift_cdtimig = gift_cdtimig;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_img() {
        return gift_img;
    }

    public void setGift_img(String gift_img) {
        this.gift_img = gift_img;
    }

    /**
     * The sender-name accessor pair reads and writes the gift_sender field, so the name used in
     * code differs from the field name.
     */
    public String getSender_name() {
        return gift_sender;
    }

    public void setSender_name(String gift_sender) {
        this.gift_sender = gift_sender;
    }

    public String getSender_corp() {
        return sender_corp;
    }

    public void setSender_corp(String sender_corp) {
        this.sender_corp = sender_corp;
    }

    public String getSender_position() {
        return sender_position;
    }

    public void setSender_position(String sender_position) {
        this.sender_position = sender_position;
    }

    public String getSender_avatar() {
        return sender_avatar;
    }

    public void setSender_avatar(String sender_avatar) {
        this.sender_avatar = sender_avatar;
    }
}

/*
 * Text message payload: the sender's nickname and avatar, the text, and an in-room title with its
 * background and font colors. Every field is a string, colors included, and nothing is parsed or
 * checked here. MyMsgAdapter reads only text, for the conversation summary.
 */
package com.gallenia.dhroster.im.bean.custom;

/**
 * 直播文字消息，以 Gson 发送，字段名即 JSON 字段名
 */
public class TextCusEntity {
    private String nickname;
    private String avatar;
    private String text;
    private String titleInRoom;
    /**
     * Colors stay as strings; the code that draws the title must parse them.
     */
    private String titleInRoomBgColor;
    private String titleInRoomFontColor;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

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
}

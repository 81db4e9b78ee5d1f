/*
 * Holds one live chat record: an int type, a creation time string and a message. The message
 * carries the sender name, plain text, a custom message type string and two optional extras, a
 * note and a custom text. Both extras carry the same three in-room title fields: the text, a
 * background colour and a font colour, all kept as strings with no parsing here. Several fields
 * have setters but no getters, so what is written to them cannot be read back through these
 * classes.
 */
package com.gallenia.dhroster.qav.bean;

/**
 * 直播聊天记录
 */
public class LiveRecordEntity {
    /**
     * Only stored and returned. Nothing here gives meaning to any particular value.
     */
    private int type;
    /**
     * Has a setter but no getter, so the time cannot be read back from this class.
     */
    private String created_at;
    private MessageBean message;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    public static class MessageBean {
        private String user_name;
        private String text_msg;
        /**
         * Kept as a string and never compared here. Nothing in this class ties its value to which
         * extra is set.
         */
        private String custom_message_type;
        /**
         * Either extra may stay null. The setters take any value, so both can be set at once.
         */
        private ExtraNoteBean noteBean;
        private ExtraCusTextBean cusTextBean;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getText_msg() {
            return text_msg;
        }

        public void setText_msg(String text_msg) {
            this.text_msg = text_msg;
        }

        public String getCustom_message_type() {
            return custom_message_type;
        }

        public void setCustom_message_type(String custom_message_type) {
            this.custom_message_type = custom_message_type;
        }

        public ExtraNoteBean getNoteBean() {
            return noteBean;
        }

        public void setNoteBean(ExtraNoteBean noteBean) {
            this.noteBean = noteBean;
        }

        public ExtraCusTextBean getCusTextBean() {
            return cusTextBean;
        }

        public void setCusTextBean(ExtraCusTextBean cusTextBean) {
            this.cusTextBean = cusTextBean;
        }

        /**
         * Only the room title and its two colours can be read. writer, desc, msg_id, title, url
         * and date can be set but not read.
         */
        public static class ExtraNoteBean {
            private String writer;
            private String desc;
            private String msg_id;
            private String title;
            private String url;
            /**
             * An int, unlike the string times elsewhere in this record.
             */
            private int date;
            private String titleInRoom;
            /**
             * Colour strings are stored exactly as given. Any parsing of their format happens
             * outside this class.
             */
            private String titleInRoomBgColor;
            private String titleInRoomFontColor;

            public void setWriter(String writer) {
                this.writer = writer;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setMsg_id(String msg_id) {
                this.msg_id = msg_id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setDate(int date) {
                this.date = date;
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

        /**
         * nickname, text and the three title fields can be read. avatar has only a setter.
         */
        public static class ExtraCusTextBean {
            private String nickname;
            private String avatar;
            private String text;
            private String titleInRoom;
            private String titleInRoomBgColor;
            private String titleInRoomFontColor;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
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
    }
}

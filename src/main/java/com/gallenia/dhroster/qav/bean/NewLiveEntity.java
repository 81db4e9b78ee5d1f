/*
 * Describes a newly created live studio: ids and status as strings, a speaker, an int level and
 * room id, share details and a listening count. classroom_id, studio_type, studio_operate_desc,
 * speaker and level have setters only. Because of this, the studio, chatroom and speaker ids, the
 * title, the status, the room id, the share data and the listening count are what can be read
 * back. SpeakerBean itself has only setters, so a speaker attached with setSpeaker cannot be read
 * through this class at all.
 */
package com.gallenia.dhroster.qav.bean;

/**
 * 新建的直播
 */
public class NewLiveEntity {
    private String studio_id;
    private String studio_title;
    private String chatroom_id;
    private String speaker_id;
    private String classroom_id;
    /**
     * Kept as a string, so any comparison of status values is done on text, not on numbers.
     */
    private String studio_status;
    private String studio_type;
    private String studio_operate_desc;
    private SpeakerBean speaker;
    private int level;
    /**
     * An int, while the other ids here are strings, so a caller that mixes them has to convert
     * explicitly.
     */
    private int room_id;
    /**
     * Null until setShare is called. getShare returns the stored ShareBean reference itself, so
     * edits made through it change this entity.
     */
    private ShareBean share;
    /**
     * Defaults to 0 until setListen_statistics is called.
     */
    private int listen_statistics;

    public String getStudio_id() {
        return studio_id;
    }

    public void setStudio_id(String studio_id) {
        this.studio_id = studio_id;
    }

    public String getStudio_title() {
        return studio_title;
    }

    public void setStudio_title(String studio_title) {
        this.studio_title = studio_title;
    }

    public String getChatroom_id() {
        return chatroom_id;
    }

    public void setChatroom_id(String chatroom_id) {
        this.chatroom_id = chatroom_id;
    }

    public String getSpeaker_id() {
        return speaker_id;
    }

    public void setSpeaker_id(String speaker_id) {
        this.speaker_id = speaker_id;
    }

    public void setClassroom_id(String classroom_id) {
        this.classroom_id = classroom_id;
    }

    public String getStudio_status() {
        return studio_status;
    }

    public void setStudio_status(String studio_status) {
        this.studio_status = studio_status;
    }

    public void setStudio_type(String studio_type) {
        this.studio_type = studio_type;
    }

    public void setStudio_operate_desc(String studio_operate_desc) {
        this.studio_operate_desc = studio_operate_desc;
    }

    public void setSpeaker(SpeakerBean speaker) {
        this.speaker = speaker;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public int getListen_statistics() {
        return listen_statistics;
    }

    public void setListen_statistics(int listen_statistics) {
        this.listen_statistics = listen_statistics;
    }

    /**
     * None of the five speaker fields has a getter, so this holder can be filled but not read.
     */
    public static class SpeakerBean {
        private String user_id;
        private String avatar;
        private String truename;
        private String corp;
        private String position;

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public void setCorp(String corp) {
            this.corp = corp;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }

    /**
     * Each share field is read and written on its own. Nothing here requires that the url, title,
     * description or icon be set together.
     */
    public static class ShareBean {
        private String share_url;
        private String share_title;
        private String share_description;
        private String share_icon;

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_description() {
            return share_description;
        }

        public void setShare_description(String share_description) {
            this.share_description = share_description;
        }

        public String getShare_icon() {
            return share_icon;
        }

        public void setShare_icon(String share_icon) {
            this.share_icon = share_icon;
        }
    }
}

/*
 * Describes one item of a live list. It holds studio fields, a chatroom id, a classroom id, an int
 * room id and a speaker given both as an id and as a nested SpeakerBean. All accessors store or
 * return values directly. No field is derived from another, and setting one never updates a
 * related one.
 */
package com.gallenia.dhroster.qav.bean;

import com.gallenia.dhroster.bean.active.LevelBean;

import java.io.Serializable;

public class LiveListItemEntity implements Serializable {
    private String studio_status;
    private String studio_id;
    private String studio_title;
    private String studio_type;
    private String chatroom_id;
    /**
     * Kept separately from speaker's user_id. No code here keeps the two equal, so they can
     * disagree if only one is set.
     */
    private String speaker_id;
    private SpeakerBean speaker;
    private String classroom_id;
    /**
     * Primitive int, so an item whose room id was never set reads back 0 rather than null like the
     * String fields do. Callers cannot tell 0 from unset.
     */
    private int room_id;

    public String getStudio_status() {
        return studio_status;
    }

    /**
     * Stores the argument into studio_status as is.
     */
    public void setStudio_status(String studio_tatus) {
        this.studio_status = studio_tatus;
    }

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

    public String getStudio_type() {
        return studio_type;
    }

    public void setStudio_type(String studio_type) {
        this.studio_type = studio_type;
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

    public String getClassroom_id() {
        return classroom_id;
    }

    public void setClassroom_id(String classroom_id) {
        this.classroom_id = classroom_id;
    }

    /**
     * Returns null until setSpeaker is called. Callers reading speaker details should check before
     * dereferencing.
     */
    public SpeakerBean getSpeaker() {
        return speaker;
    }

    public void setSpeaker(SpeakerBean speaker) {
        this.speaker = speaker;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    /**
     * Static nested, so it can be created on its own without a LiveListItemEntity. It bundles a
     * LevelBean with five String profile fields, each set and read directly.
     */
    public static class SpeakerBean {

        /**
         * Unlike the other speaker fields, this is an object reference and is null until
         * setLevelBean is called.
         */
        private LevelBean levelBean;

        private String user_id;
        private String avatar;
        private String truename;
        private String corp;
        private String position;
        public LevelBean getLevelBean() {
            return levelBean;
        }

        public void setLevelBean(LevelBean levelBean) {
            this.levelBean = levelBean;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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
    }

}

/*
 * Serializable holder for one audio item. It covers the track's identity and text, author details,
 * duration and size, a local path and a remote URL, a play record, a position index, a like flag,
 * and source and classroom ids. Each field is set and read only through its plain setter and
 * getter, with no parsing, checks or defaults beyond Java's own.
 */
package com.gallenia.dhroster.bean.myself;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding, removing
 * or retyping a field changes it and makes instances serialized earlier fail to deserialize.
 */
public class AudioBean implements Serializable{
    private String audio_id;
    private String audio_title;
    private String audio_author;
    private String audio_author_info;
    /**
     * Duration and size are Strings, so any unit or format is whatever the setter was given, and
     * callers must parse them themselves.
     */
    private String audio_timelength;
    private String audio_size;
    private String audio_lacal_path;
    private String audio_url;
    private String audio_play_record;
    /**
     * index and audio_is_zan are ints, so an unset value reads as 0 and cannot be told apart from
     * a deliberate 0.
     */
    private int index;
    private int audio_is_zan;
    private String from;
    private String audio_author_avatar;
    private String sid;
    private String classroom_id;
    private String file_type;

    public String getFile_type() {
        return file_type;
    }
    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getClassroom_id() {
        return classroom_id;
    }

    public void setClassroom_id(String classroom_id) {
        this.classroom_id = classroom_id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getAudio_author_avatar() {
        return audio_author_avatar;
    }

    public void setAudio_author_avatar(String audio_author_avatar) {
        this.audio_author_avatar = audio_author_avatar;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getAudio_is_zan() {
        return audio_is_zan;
    }

    public void setAudio_is_zan(int audio_is_zan) {
        this.audio_is_zan = audio_is_zan;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public String getAudio_title() {
        return audio_title;
    }

    public void setAudio_title(String audio_title) {
        this.audio_title = audio_title;
    }

    public String getAudio_author() {
        return audio_author;
    }

    public void setAudio_author(String audio_author) {
        this.audio_author = audio_author;
    }

    public String getAudio_author_info() {
        return audio_author_info;
    }

    public void setAudio_author_info(String audio_author_info) {
        this.audio_author_info = audio_author_info;
    }

    public String getAudio_timelength() {
        return audio_timelength;
    }

    public void setAudio_timelength(String audio_timelength) {
        this.audio_timelength = audio_timelength;
    }

    public String getAudio_size() {
        return audio_size;
    }

    public void setAudio_size(String audio_size) {
        this.audio_size = audio_size;
    }

    public String getAudio_lacal_path() {
        return audio_lacal_path;
    }

    public void setAudio_lacal_path(String audio_lacal_path) {
        this.audio_lacal_path = audio_lacal_path;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getAudio_play_record() {
        return audio_play_record;
    }

    public void setAudio_play_record(String audio_play_record) {
        this.audio_play_record = audio_play_record;
    }
}

/*
 * Holds nineteen String values about one entry, each reached through its own getter and setter
 * with no parsing, checks or defaults. An instance starts with every field null, and a setter
 * replaces only its own field, so partly filled objects are normal. Unlike BackLiveBean it does
 * not implement Serializable. It cannot go where a Serializable is required unless copied into
 * another type.
 */
package com.gallenia.dhroster.qav.bean;

public class BacklivesBean3_3 {

    private String live_id;
    private String activity_id;
    private String cover_img;
    private String live_url;
    private String live_type;
    /**
     * Held as text rather than a number. Code that adds, compares or formats durations must parse
     * it first and handle null or non-numeric values.
     */
    private String duration;
    /**
     * Kept as a raw String. Nothing here limits it to a set of values, so callers comparing it
     * should expect any text or null.
     */
    private String status;
    /**
     * Stored as a String. Sorting on it directly compares text, where "10" comes before "9", so
     * numeric ordering needs parsing first.
     */
    private String sort;
    /**
     * Stored exactly as received, with no date parsing, so its format depends on whoever calls the
     * setter.
     */
    private String created_at;
    /**
     * Free text with no structure enforced here. Any meaning is up to the code that reads it.
     */
    private String extra;
    private String file_id;
    private String live_title;
    private String live_uid;
    private String live_source;
    private String tag_id;
    private String tag;
    private String studio_id;
    /**
     * Stored as a String like every other field here.
     */
    private String tag_dividing_line;
    /**
     * Text, not a number. Summing or comparing sizes needs parsing and must handle null.
     */
    private String size;

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public String getLive_type() {
        return live_type;
    }

    public void setLive_type(String live_type) {
        this.live_type = live_type;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getLive_title() {
        return live_title;
    }

    public void setLive_title(String live_title) {
        this.live_title = live_title;
    }

    public String getLive_uid() {
        return live_uid;
    }

    public void setLive_uid(String live_uid) {
        this.live_uid = live_uid;
    }

    public String getLive_source() {
        return live_source;
    }

    public void setLive_source(String live_source) {
        this.live_source = live_source;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStudio_id() {
        return studio_id;
    }

    public void setStudio_id(String studio_id) {
        this.studio_id = studio_id;
    }

    public String getTag_dividing_line() {
        return tag_dividing_line;
    }

    public void setTag_dividing_line(String tag_dividing_line) {
        this.tag_dividing_line = tag_dividing_line;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}

/*
 * Holds one related-recommendation entry read from JSON. Each field has only a getter, so the rest
 * of the code can only read it. A field stays null when the response lacks that key.
 */
package com.gallenia.dhroster.qav.bean;

/**
 * 相关推荐，由 Gson 按 JSON 字段名填充
 */
public class RelatedRecommendBean {
    private String title;
    private String banner;
    private String truename;
    private String corp;
    private String position;
    private String tag;
    /**
     * appointmentnums is held as text, so any numeric use must parse it first.
     */
    private String appointmentnums;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getBanner() {
        return banner;
    }

    public String getTruename() {
        return truename;
    }

    public String getCorp() {
        return corp;
    }

    public String getPosition() {
        return position;
    }

    public String getTag() {
        return tag;
    }

    public String getAppointmentnums() {
        return appointmentnums;
    }

    public String getLink() {
        return link;
    }
}

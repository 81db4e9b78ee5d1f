/*
 * Holds a shared-article custom message: ids, writer, link, title, description and a date. The
 * string getters other than sid never return null: msg_id falls back to "0", and writer, url,
 * title and description fall back to an empty string through getVaule.
 */
package com.gallenia.dhroster.im.bean.custom;

/**
 * {"type":"common",//common:嘉宾文章，文章；recommendation推荐文章
 * "sid":"547",
 * "msg_id":"123",   客户端填这个，用来区别语文章。
 * //嘉宾文章URL，或者推荐文章URL
 * "url":"",
 * "title":"",
 * "description":"",
 * "writer":"",
 * "date":1485301949,
 * "thumb_img":""}
 */

public class CommonCusEntity {
    private String sid;
    private String msg_id;
    private String writer;
    private String url;
    private String title;
    private String description;
    /**
     * date is an int, so it fits values like the 1485301949 in the sample above. It cannot hold
     * millisecond timestamps, which exceed 2147483647.
     */
    private int date;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getMsg_id() {
        return msg_id == null ? "0" : msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getWriter() {
        return getVaule(writer);
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    public String getUrl() {
        return getVaule(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return getVaule(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return getVaule(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    private String getVaule(String vaule){
        if(vaule == null){
            vaule = "";
        }
        return vaule;
    }
}

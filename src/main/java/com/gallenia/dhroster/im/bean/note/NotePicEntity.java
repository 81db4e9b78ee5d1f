/*
 * Describes one picture attached to a note: its name, its URL, a size and a time, both as longs.
 * It is Serializable and has only plain getters and setters, so unset strings read as null and
 * unset numbers as zero.
 */
package com.gallenia.dhroster.im.bean.note;

import java.io.Serializable;

public class NotePicEntity implements Serializable {
    private String picName;
    private long time;
    private long picSize;
    private String picUrl;



    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getPicSize() {
        return picSize;
    }

    public void setPicSize(long picSize) {
        this.picSize = picSize;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}

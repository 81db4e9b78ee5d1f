/*
 * Mutable user tag pairing an int id with a name. Both fields have setters, and the class
 * implements Serializable so instances can go through Java object serialization.
 */
package com.gallenia.dhroster.bean.myself;

import java.io.Serializable;

/**
 * 用户标签
 */
public class TagEntity implements Serializable {
    private int tagId;
    private String tagName;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}

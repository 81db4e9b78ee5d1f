/*
 * Read-only attachment record. It has no setters, so its fields come from deserialization, and
 * Serializable lets it travel in Intent extras or bundles.
 */
package com.gallenia.dhroster.im.bean.note;

import java.io.Serializable;

/**
 * 笔记附件
 */
public class NoteFileEntity implements Serializable {
    private String id;
    private String fileName;
    private String fileUrl;
    /**
     * Kept as text; parse it before comparing sizes.
     */
    private String filesize;
    private String author;
    /**
     * 0 when absent from the data.
     */
    private long created_at;

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFilesize() {
        return filesize;
    }

    public String getAuthor() {
        return author;
    }

    public long getCreated_at() {
        return created_at;
    }
}

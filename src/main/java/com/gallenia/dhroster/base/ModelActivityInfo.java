/*
 * News list item filled through its setters rather than from JSON; only published, title, thumb
 * and description can be read back, while author, contentid, url and page are stored but have no
 * getter.
 */
package com.gallenia.dhroster.base;

import com.gallenia.dhroster.bean.BaseItem;

/**
 * 资讯列表（DHRosterNewsActivity）的一条
 */
public class ModelActivityInfo extends BaseItem {

    private String published;
    private String author;
    private String contentid;
    private String title;
    private String thumb;
    private String description;
    private String url;
    private String page;

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * The thumbnail serves as the item's image for code that asks any BaseItem for getUserface.
     */
    @Override
    public String getUserface() {
        return thumb;
    }

    /**
     * An item counts as valid only once a title has been set; every other field may still be null.
     */
    @Override
    public boolean checkValid() {
        return title != null;
    }
}

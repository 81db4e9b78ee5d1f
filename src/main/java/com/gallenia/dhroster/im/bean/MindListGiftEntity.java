/*
 * One gift line on a list entry, with an id, a count, a name and an image URL. count is the only
 * numeric field.
 */
package com.gallenia.dhroster.im.bean;

/**
 * 心享榜用户送出的礼物
 */
public class MindListGiftEntity {
    private String mindId;
    /**
     * Defaults to 0 when never set.
     */
    private int count;
    private String giftName;
    private String imgUrl;

    public void setMindId(String mindId) {
        this.mindId = mindId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}

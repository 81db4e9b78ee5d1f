/*
 * Groups a menu heading string with two gift lists, one for gifts and one for ask gifts. Both
 * lists start empty, so their getters return non-null lists unless a setter is given null. The
 * getters return the stored list itself, so edits made through them change this object.
 */
package com.gallenia.dhroster.im.bean;

import com.gallenia.dhroster.im.bean.custom.GiftEntity;

import java.util.ArrayList;
import java.util.List;

public class GiftMenuEntity {
    private String top;
    private List<GiftEntity> giftEntities =new ArrayList<>();
    private List<GiftEntity> askGiftEntities =new ArrayList<>();

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public List<GiftEntity> getGiftEntities() {
        return giftEntities;
    }

    public void setGiftEntities(List<GiftEntity> giftEntities) {
        this.giftEntities = giftEntities;
    }

    public List<GiftEntity> getAskGiftEntities() {
        return askGiftEntities;
    }

    public void setAskGiftEntities(List<GiftEntity> askGiftEntities) {
        this.askGiftEntities = askGiftEntities;
    }
}

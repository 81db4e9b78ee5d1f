/*
 * One received-gift record filled by Gson: truename, avatar, price and creation time, all Strings
 * matched to JSON keys by field name and null when missing.
 */
package com.gallenia.dhroster.bean.myself;

/**
 * 收到的礼物记录，由 Gson 按 JSON 字段名填充
 */
public class GiftRecordBean {
    private String truename;
    private String avatar;
    private String price;
    private String created_at;

    public String getTruename() {
        return truename;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPrice() {
        return price;
    }

    public String getCreated_at() {
        return created_at;
    }
}

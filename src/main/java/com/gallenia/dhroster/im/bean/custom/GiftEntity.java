/*
 * Describes one gift offered for sending: name, id, icon URL, price, status, rank, whether it must
 * be sent in a series, a coin amount, and the series timing and cooldown. It is Serializable.
 * Every field is a plain getter and setter pair with no defaulting, so unset strings read as null
 * and unset numbers as zero.
 */
package com.gallenia.dhroster.im.bean.custom;

import java.io.Serializable;

public class GiftEntity implements Serializable{
    /**
     * giftSeries holds one of these two codes. Because an int field starts at 0, a GiftEntity
     * whose series was never set reads as GIFT_SERIES_YES.
     */
    public static final int GIFT_SERIES_YES=0;
    public static final int GIFT_SERIES_NO=1;
    private String giftName;//礼物名称
    private String giftId;//礼物Id
    private String giftUrl;//礼物图标
    /**
     * Price is a double, unlike the int coin count, so a fractional price such as 0.5 is kept
     * exactly as set.
     */
    private double giftPrice;//礼物价格
    private int giftStatus;//礼物状态
    private int giftRank;//礼物等级
    private int giftSeries;//是否需要连发，见 GIFT_SERIES_YES / GIFT_SERIES_NO
    private int giftCoin;//兑换猪币数量
    private int giftTiming;//礼物连发频率
    private int giftCdtiming;//礼物连发冷却时间

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public double getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(double giftPrice) {
        this.giftPrice = giftPrice;
    }

    public int getGiftStatus() {
        return giftStatus;
    }

    public void setGiftStatus(int giftStatus) {
        this.giftStatus = giftStatus;
    }

    public int getGiftRank() {
        return giftRank;
    }

    public void setGiftRank(int giftRank) {
        this.giftRank = giftRank;
    }

    public int getGiftSeries() {
        return giftSeries;
    }

    public void setGiftSeries(int giftSeries) {
        this.giftSeries = giftSeries;
    }

    public int getGiftCoin() {
        return giftCoin;
    }

    public void setGiftCoin(int giftCoin) {
        this.giftCoin = giftCoin;
    }

    public int getGiftTiming() {
        return giftTiming;
    }

    public void setGiftTiming(int giftTiming) {
        this.giftTiming = giftTiming;
    }

    public int getGiftCdtiming() {
        return giftCdtiming;
    }

    public void setGiftCdtiming(int giftCdtiming) {
        this.giftCdtiming = giftCdtiming;
    }
}

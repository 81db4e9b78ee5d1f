/*
 * Holds a single avatar string, which has a getter but no setter.
 */
package com.gallenia.dhroster.qav.bean;

/**
 * 直播心享榜用户
 */
public class LiveMindListEntity {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}

/*
 * Ad model whose JSON constructor reads and keeps nothing from its data.
 */
package com.gallenia.dhroster.bean;

import org.json.JSONObject;

/**
 * 广告（旧接口）
 */
public class ModelAds {
    public ModelAds(JSONObject data) {
    }
}

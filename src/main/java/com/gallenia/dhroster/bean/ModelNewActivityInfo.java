/*
 * Search item that reads nothing from its JSON, so checkValid stays false and getUserface stays
 * null.
 */
package com.gallenia.dhroster.bean;

import com.gallenia.dhroster.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * 活动搜索结果项（旧接口）
 */
public class ModelNewActivityInfo extends BaseItem {
    public ModelNewActivityInfo(JSONObject data) throws DataInvalidException {
        super(data);
    }
}

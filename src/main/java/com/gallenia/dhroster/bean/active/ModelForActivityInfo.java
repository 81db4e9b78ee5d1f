/*
 * A mutable holder for one activity-page list entry, filled only through setters, pairing a type
 * string and an id with an untyped list.
 */
package com.gallenia.dhroster.bean.active;

import com.gallenia.dhroster.bean.BaseItem;

import java.util.List;

/**
 * 活动页列表项，data 按 activityType 装不同实体
 */
public class ModelForActivityInfo extends BaseItem {
    private String activityType;
    private String activityId;
    /**
     * A raw List with no element type, so callers must cast each element themselves; nothing here
     * checks that it matches activityType.
     */
    private List data;

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }
}

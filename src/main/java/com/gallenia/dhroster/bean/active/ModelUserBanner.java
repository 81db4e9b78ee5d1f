/*
 * Copies a user-created activity from a JSON object into fields after the base constructor has
 * taken the object; several fields carry names that differ from their JSON keys. A missing key
 * leaves its field null, and a JSONException stops the remaining reads without failing
 * construction.
 */
package com.gallenia.dhroster.bean.active;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动页用户发起的活动
 */
public class ModelUserBanner extends BaseItem {
    private String activity_id;
    private String title;
    /**
     * Filled from the JSON key banner, not bannerUrl.
     */
    private String bannerUrl;
    /**
     * Filled from start_at as the raw string; no date parsing happens here.
     */
    private String activityStart;
    private String area;
    /**
     * Filled from user_id.
     */
    private String userId;
    /**
     * Filled from truename, so a change to that key must be made in the constructor, not here.
     */
    private String userName;
    private String avatar;
    private String corp;
    private String position;

    public ModelUserBanner(JSONObject data) throws DataInvalidException {
        super(data);
        // Keys are read in field order; a JSONException on one key leaves it and every later field
        // null.
        try {
            if (data.has("activity_id")) {
                activity_id = data.getString("activity_id");
            }
            if (data.has("title")) {
                title = data.getString("title");
            }
            if (data.has("banner")) {
                bannerUrl = data.getString("banner");
            }
            if (data.has("start_at")) {
                activityStart = data.getString("start_at");
            }
            if (data.has("area")) {
                area = data.getString("area");
            }
            if (data.has("user_id")) {
                userId = data.getString("user_id");
            }
            if (data.has("truename")) {
                userName = data.getString("truename");
            }
            if (data.has("avatar")) {
                avatar = data.getString("avatar");
            }
            if (data.has("corp")) {
                corp = data.getString("corp");
            }
            if (data.has("position")) {
                position = data.getString("position");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getTitle() {
        return title;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getActivityStart() {
        return activityStart;
    }

    public String getArea() {
        return area;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCorp() {
        return corp;
    }

    public String getPosition() {
        return position;
    }
}

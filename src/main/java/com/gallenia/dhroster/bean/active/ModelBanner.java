/*
 * Banner or recommendation entry parsed from JSON, each key optional and read as a string; the
 * fields are fixed after construction since there are no setters.
 */
package com.gallenia.dhroster.bean.active;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动页 banner、首页推荐位
 */
public class ModelBanner extends BaseItem {
    private String activity_id;
    private String title;
    private String bannerUrl;
    private String recommend_img;
    private String recommend_link;

    public ModelBanner(JSONObject data) throws DataInvalidException {
        super(data);
        try {
            if (data.has("activity_id")) {
                activity_id = data.getString("activity_id");
            }
            if (data.has("title")) {
                title = data.getString("title");
            }
            // The JSON key is banner, but the value lands in bannerUrl and is read through
            // getBannerUrl.
            if (data.has("banner")) {
                bannerUrl = data.getString("banner");
            }
            if (data.has("recommend_img")) {
                // When these keys are absent the fields stay null, so callers must check before
                // using either one.
                recommend_img = data.getString("recommend_img");
            }
            if (data.has("recommend_link")) {
                recommend_link = data.getString("recommend_link");
            }
        } catch (JSONException e) {
            // Errors are printed, not thrown, so a half-filled banner can reach the caller.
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

    public String getRecommend_img() {
        return recommend_img;
    }

    public String getRecommend_link() {
        return recommend_link;
    }
}

/*
 * Reads an activity-page topic's id, banner title, description and image from a JSON object after
 * the base constructor has taken the same object, leaving each field null when its key is missing.
 */
package com.gallenia.dhroster.bean.active;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动页专题
 */
public class ModelSubject extends BaseItem {
    private String subject_id;
    private String banner_title;
    private String banner_desc;
    private String banner_img;

    public ModelSubject(JSONObject data) throws DataInvalidException {
        super(data);
        // Reads run in field order inside one try block. A JSONException from any key is only
        // printed, and every field after that key stays null.
        try {
            if (data.has("subject_id")) {
                subject_id = data.getString("subject_id");
            }
            if (data.has("banner_title")) {
                banner_title = data.getString("banner_title");
            }
            if (data.has("banner_desc")) {
                banner_desc = data.getString("banner_desc");
            }
            if (data.has("banner_img")) {
                banner_img = data.getString("banner_img");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getBanner_title() {
        return banner_title;
    }

    public String getBanner_desc() {
        return banner_desc;
    }

    public String getBanner_img() {
        return banner_img;
    }
}

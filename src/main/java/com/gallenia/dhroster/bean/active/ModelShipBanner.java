/*
 * Reads a contacts-page banner's title, image and link from a JSON object after passing the object
 * to the base constructor. A missing key leaves its field null, and a JSONException stops the
 * remaining reads but keeps the fields already set.
 */
package com.gallenia.dhroster.bean.active;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脉页 banner
 */
public class ModelShipBanner extends BaseItem {
    private String banner_title;
    private String banner_img;
    private String banner_link;

    public ModelShipBanner(JSONObject data) throws DataInvalidException {
        super(data);
        try {
            if (data.has("banner_title")) {
                banner_title = data.getString("banner_title");
            }
            if (data.has("banner_img")) {
                banner_img = data.getString("banner_img");
            }
            if (data.has("banner_link")) {
                banner_link = data.getString("banner_link");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getBanner_title() {
        return banner_title;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public String getBanner_link() {
        return banner_link;
    }
}

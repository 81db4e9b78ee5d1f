/*
 * Holds one sub-category of a contact category, built from a JSONObject after the BaseItem
 * constructor runs. Id, name, type and count are all kept as Strings.
 */
package com.gallenia.dhroster.bean.reship;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脉分类下的子类
 */
public class ModelShipSub extends BaseItem {
    private String id;
    private String name;
    private String type;
    private String count;

    /**
     * Each key is copied only when present, so a missing one leaves its field null. A
     * JSONException stops the reads that follow it and is only printed, so the object is still
     * returned.
     */
    public ModelShipSub(JSONObject data) throws DataInvalidException {
        super(data);
        try {
            if (data.has("id")) {
                id = data.getString("id");
            }
            if (data.has("name")) {
                name = data.getString("name");
            }
            if (data.has("type")) {
                type = data.getString("type");
            }
            if (data.has("count")) {
                count = data.getString("count");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getCount() {
        return count;
    }
}

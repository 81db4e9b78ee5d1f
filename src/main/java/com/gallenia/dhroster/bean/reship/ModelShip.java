/*
 * Holds one contact category built from a JSONObject. After the BaseItem constructor runs, name
 * and count are copied as Strings when present.
 */
package com.gallenia.dhroster.bean.reship;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.exception.DataInvalidException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脉分类
 */
public class ModelShip extends BaseItem {
    private String name;
    private String count;
    /**
     * Not read from the JSON; it stays null until setList supplies the sub-categories.
     */
    private List<ModelShipSub> list;

    /**
     * A JSONException while reading is printed and swallowed, leaving the remaining fields null.
     */
    public ModelShip(JSONObject data) throws DataInvalidException {
        super(data);
        try {
            if (data.has("name")) {
                name = data.getString("name");
            }
            if (data.has("count")) {
                count = data.getString("count");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public List<ModelShipSub> getList() {
        return list;
    }

    public void setList(List<ModelShipSub> list) {
        this.list = list;
    }
}

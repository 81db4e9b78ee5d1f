/*
 * Turns a home-page classroom-column JSONObject into an item. After BaseItem receives the object,
 * each of the seven string keys that is present is copied into its field. There are no setters, so
 * the values are fixed once the object is built.
 */
package com.gallenia.dhroster.bean.active;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页课堂专栏
 */
public class ModelMainClassRoom extends BaseItem {
    private String classroom_id;
    private String title;
    private String img;
    private String url;
    /**
     * The column fields come from the same flat object as the item fields, not from a nested
     * object.
     */
    private String column_title;
    private String column_icon;
    private String column_link;

    public ModelMainClassRoom(JSONObject data) throws DataInvalidException {
        super(data);
        // Reading stops at the first JSONException, leaving that field and every later one null;
        // the exception is only printed, so the constructor still returns normally.
        try {
            // A missing key is skipped and its field stays null.
            if (data.has("classroom_id")) {
                classroom_id = data.getString("classroom_id");
            }
            if (data.has("title")) {
                title = data.getString("title");
            }
            if (data.has("img")) {
                img = data.getString("img");
            }
            if (data.has("url")) {
                url = data.getString("url");
            }
            if (data.has("column_title")) {
                column_title = data.getString("column_title");
            }
            if (data.has("column_icon")) {
                column_icon = data.getString("column_icon");
            }
            if (data.has("column_link")) {
                column_link = data.getString("column_link");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getClassroom_id() {
        return classroom_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getColumn_title() {
        return column_title;
    }

    public String getColumn_icon() {
        return column_icon;
    }

    public String getColumn_link() {
        return column_link;
    }
}

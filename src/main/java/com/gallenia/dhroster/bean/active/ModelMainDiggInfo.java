/*
 * Holds one home-page quote item built from a JSONObject. BaseItem gets the object first, then
 * seven string keys are copied into fields when present and left null when absent. category and
 * title_link are never parsed. They are filled only through their setters, which are the only way
 * this object changes after construction.
 */
package com.gallenia.dhroster.bean.active;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页金句
 */
public class ModelMainDiggInfo extends BaseItem {
    private String source_id;
    private String title;
    private String thumb;
    private String scheme;
    private String tag;
    private String classroom_id;
    private String is_enroll;
    /**
     * Neither this field nor title_link is read from the JSON; both stay null until their setters
     * run.
     */
    private String category;
    private String title_link;

    public ModelMainDiggInfo(JSONObject data) throws DataInvalidException {
        super(data);
        // One try block covers every read. A JSONException on "scheme", for example, leaves
        // scheme, tag, classroom_id and is_enroll null, while source_id, title and thumb keep
        // their parsed values.
        try {
            if (data.has("source_id")) {
                source_id = data.getString("source_id");
            }
            if (data.has("title")) {
                title = data.getString("title");
            }
            if (data.has("thumb")) {
                thumb = data.getString("thumb");
            }
            if (data.has("scheme")) {
                scheme = data.getString("scheme");
            }
            if (data.has("tag")) {
                tag = data.getString("tag");
            }
            if (data.has("classroom_id")) {
                classroom_id = data.getString("classroom_id");
            }
            if (data.has("is_enroll")) {
                is_enroll = data.getString("is_enroll");
            }
        } catch (JSONException e) {
            // The error is only printed, and the caller still receives a normally constructed
            // item.
            e.printStackTrace();
        }
    }

    public String getSource_id() {
        return source_id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getScheme() {
        return scheme;
    }

    public String getTag() {
        return tag;
    }

    public String getClassroom_id() {
        return classroom_id;
    }

    public String getIs_enroll() {
        return is_enroll;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle_link() {
        return title_link;
    }

    public void setTitle_link(String title_link) {
        this.title_link = title_link;
    }
}

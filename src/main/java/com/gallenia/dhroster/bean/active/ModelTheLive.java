/*
 * Turns one JSON object for a classroom live-stream list entry into a read-only holder. The base
 * constructor sees the object first; then each of eleven keys is copied into the field of the same
 * name when present. Every value is kept as text, including the status, the level and the two
 * colour values, and nothing here parses or checks them.
 */
package com.gallenia.dhroster.bean.active;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课堂直播列表项
 */
public class ModelTheLive extends BaseItem {
    private String studio_id;
    private String live_title;
    /**
     * Holds the raw string from the JSON; no set of allowed status values is enforced here.
     */
    private String live_status;
    private String user_id;
    private String user_name;
    private String user_icon;
    private String user_company;
    private String user_position;
    private String level;
    private String degree_color;
    private String font_color;

    public ModelTheLive(JSONObject data) throws DataInvalidException {
        super(data);
        // One try block covers all reads. A JSONException prints its trace and ends reading, so
        // keys after the failing one stay null while construction still completes.
        try {
            if (data.has("studio_id")) {
                studio_id = data.getString("studio_id");
            }
            if (data.has("live_title")) {
                live_title = data.getString("live_title");
            }
            if (data.has("live_status")) {
                live_status = data.getString("live_status");
            }
            if (data.has("user_id")) {
                user_id = data.getString("user_id");
            }
            if (data.has("user_name")) {
                user_name = data.getString("user_name");
            }
            if (data.has("user_icon")) {
                user_icon = data.getString("user_icon");
            }
            if (data.has("user_company")) {
                user_company = data.getString("user_company");
            }
            if (data.has("user_position")) {
                user_position = data.getString("user_position");
            }
            if (data.has("level")) {
                level = data.getString("level");
            }
            if (data.has("degree_color")) {
                degree_color = data.getString("degree_color");
            }
            if (data.has("font_color")) {
                font_color = data.getString("font_color");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getStudio_id() {
        return studio_id;
    }

    public String getLive_title() {
        return live_title;
    }

    public String getLive_status() {
        return live_status;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public String getUser_company() {
        return user_company;
    }

    public String getUser_position() {
        return user_position;
    }

    public String getLevel() {
        return level;
    }

    public String getDegree_color() {
        return degree_color;
    }

    public String getFont_color() {
        return font_color;
    }
}

/*
 * Enrolled member parsed from JSON, with each of the five keys optional and each absent one left
 * null; there are no setters, so values are fixed after construction.
 */
package com.gallenia.dhroster.bean.active;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动报名人员
 */
public class ModelActiveMember extends BaseItem {
    private String user_id;
    private String truename;
    private String corp;
    private String position;
    private String avatar;

    public ModelActiveMember(JSONObject data) throws DataInvalidException {
        super(data);
        try {
            // The order of these checks does not matter, since each key is read on its own.
            if (data.has("user_id")) {
                user_id = data.getString("user_id");
            }
            if (data.has("truename")) {
                truename = data.getString("truename");
            }
            if (data.has("corp")) {
                corp = data.getString("corp");
            }
            if (data.has("position")) {
                position = data.getString("position");
            }
            if (data.has("avatar")) {
                avatar = data.getString("avatar");
            }
        } catch (JSONException e) {
            // A failed read is printed and swallowed, so a partly filled member is returned rather
            // than an exception.
            e.printStackTrace();
        }
    }

    public String getUser_id() {
        return user_id;
    }

    public String getTruename() {
        return truename;
    }

    public String getCorp() {
        return corp;
    }

    public String getPosition() {
        return position;
    }

    public String getAvatar() {
        return avatar;
    }
}

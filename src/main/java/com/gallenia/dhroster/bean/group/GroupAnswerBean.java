/*
 * Builds one group Q&A item from a JSONObject. The BaseItem constructor runs first. Then each
 * known key that the object has is copied into a String field, and the getters return those fields
 * unchanged. A key the object lacks leaves its field null.
 */
package com.gallenia.dhroster.bean.group;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小组问答
 */
public class GroupAnswerBean extends BaseItem {
    private String sid;
    private String title;
    private String user_id;
    private String truename;
    private String avatar;
    private String created_at;
    private String count;

    /**
     * Any DataInvalidException comes from the BaseItem constructor, since the body only catches
     * JSONException. A JSONException while reading stops the reads after it and is only printed,
     * so the object is still returned with the fields read before it set.
     */
    public GroupAnswerBean(JSONObject data) throws DataInvalidException {
        super(data);
        try {
            if (data.has("sid")) {
                sid = data.getString("sid");
            }
            if (data.has("title")) {
                title = data.getString("title");
            }
            if (data.has("user_id")) {
                user_id = data.getString("user_id");
            }
            if (data.has("truename")) {
                truename = data.getString("truename");
            }
            if (data.has("avatar")) {
                avatar = data.getString("avatar");
            }
            if (data.has("created_at")) {
                created_at = data.getString("created_at");
            }
            if (data.has("count")) {
                count = data.getString("count");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getTruename() {
        return truename;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCount() {
        return count;
    }
}

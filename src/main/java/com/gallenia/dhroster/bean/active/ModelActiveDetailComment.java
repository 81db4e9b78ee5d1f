/*
 * Comment parsed from one JSON object: each known key is read as a string when present, and a
 * missing key leaves its field null. Only the support count and the support flag can change after
 * construction.
 */
package com.gallenia.dhroster.bean.active;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动评论
 */
public class ModelActiveDetailComment extends BaseItem {
    private String comment_id;
    private String comment_unique_indentify;
    private String comment_message;
    private String comment_support;
    private String is_support;
    private String created_at;
    private String user_id;
    private String truename;
    private String avatar;

    public ModelActiveDetailComment(JSONObject data) throws DataInvalidException {
        // BaseItem's JSON constructor reads nothing, so all parsing happens below.
        super(data);
        try {
            // has() guards each read, so a comment object with only some of the keys still builds
            // without error.
            if (data.has("comment_id")) {
                comment_id = data.getString("comment_id");
            }
            if (data.has("comment_unique_indentify")) {
                comment_unique_indentify = data.getString("comment_unique_indentify");
            }
            if (data.has("comment_message")) {
                comment_message = data.getString("comment_message");
            }
            if (data.has("comment_support")) {
                // Kept as a string even though it holds a count, so callers must parse it before
                // doing arithmetic.
                comment_support = data.getString("comment_support");
            }
            if (data.has("is_support")) {
                is_support = data.getString("is_support");
            }
            if (data.has("created_at")) {
                created_at = data.getString("created_at");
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
        } catch (JSONException e) {
            // If a read fails, the trace is printed and the object is still returned, keeping the
            // fields read so far and leaving later ones null; this constructor never throws
            // DataInvalidException itself.
            e.printStackTrace();
        }
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getComment_unique_indentify() {
        return comment_unique_indentify;
    }

    public String getComment_message() {
        return comment_message;
    }

    public String getComment_support() {
        return comment_support;
    }

    /**
     * Lets the shown count be updated in place without building a new comment.
     */
    public void setComment_support(String comment_support) {
        this.comment_support = comment_support;
    }

    public String getIs_support() {
        return is_support;
    }

    public void setIs_support(String is_support) {
        this.is_support = is_support;
    }

    public String getCreated_at() {
        return created_at;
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
}

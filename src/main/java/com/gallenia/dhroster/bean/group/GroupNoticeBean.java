/*
 * Builds one group notice from a JSONObject after the BaseItem constructor runs. The title,
 * content, link and creation time are copied as Strings and status as an int, each only if its key
 * is present.
 */
package com.gallenia.dhroster.bean.group;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小组公告
 */
public class GroupNoticeBean extends BaseItem {
    private String notice_title;
    private String notice_content;
    private String notice_link;
    private String created_at;
    private int status;

    /**
     * A missing status key leaves status at 0, which cannot be told apart from an explicit 0. If
     * getInt throws on a non-numeric status, the exception is printed and the object is still
     * returned with the earlier fields set.
     */
    public GroupNoticeBean(JSONObject data) throws DataInvalidException {
        super(data);
        try {
            if (data.has("notice_title")) {
                notice_title = data.getString("notice_title");
            }
            if (data.has("notice_content")) {
                notice_content = data.getString("notice_content");
            }
            if (data.has("notice_link")) {
                notice_link = data.getString("notice_link");
            }
            if (data.has("created_at")) {
                created_at = data.getString("created_at");
            }
            if (data.has("status")) {
                status = data.getInt("status");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getNotice_title() {
        return notice_title;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public String getNotice_link() {
        return notice_link;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getStatus() {
        return status;
    }
}

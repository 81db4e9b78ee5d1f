/*
 * Builds one home-page question-and-answer item from a JSONObject. The constructor first hands the
 * object to BaseItem, then copies each known key that is present into a field, reading iszan as an
 * int and every other key as a string. Absent keys leave their field null, or 0 for iszan. After
 * construction only iszan, category and title_link can change, through setters. category and
 * title_link are never read from the JSON, so they stay null unless a caller sets them.
 */
package com.gallenia.dhroster.bean.active;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页问答
 */
public class ModelMainAskInfo extends BaseItem {
    private String sid;
    private String wid;
    private String title;
    private String user_id;
    private String username;
    private String avatar;
    private String company;
    private String position;
    private String count;
    private String zan;
    /**
     * Read with getInt, unlike the string fields, and 0 when the key is missing; setIszan lets the
     * value change after parsing.
     */
    private int iszan;
    private String tag;
    private String classroom_id;
    private String is_enroll;
    private String teacher_name;
    private String teacher_company;
    private String teacher_position;
    private String teacher_avatar;
    private String teacher_answer_url;
    private String teacher_duration;
    /**
     * The constructor does not fill this field; it stays null until setCategory is called.
     */
    private String category;
    /**
     * As with category, only setTitle_link assigns this field.
     */
    private String title_link;

    /**
     * DataInvalidException can come only from the super call; JSON read errors are caught below
     * and do not stop the object from being built.
     */
    public ModelMainAskInfo(JSONObject data) throws DataInvalidException {
        super(data);
        // Keys are read in a fixed order inside one try block. If reading "zan" throws, for
        // example, zan and every field after it keep their defaults, while the fields read earlier
        // stay filled.
        try {
            // The has check skips a missing key, so that field is left null and no JSONException
            // is raised.
            if (data.has("sid")) {
                sid = data.getString("sid");
            }
            if (data.has("wid")) {
                wid = data.getString("wid");
            }
            if (data.has("title")) {
                title = data.getString("title");
            }
            if (data.has("user_id")) {
                user_id = data.getString("user_id");
            }
            if (data.has("username")) {
                username = data.getString("username");
            }
            if (data.has("avatar")) {
                avatar = data.getString("avatar");
            }
            if (data.has("company")) {
                company = data.getString("company");
            }
            if (data.has("position")) {
                position = data.getString("position");
            }
            if (data.has("count")) {
                count = data.getString("count");
            }
            if (data.has("zan")) {
                zan = data.getString("zan");
            }
            if (data.has("iszan")) {
                iszan = data.getInt("iszan");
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
            if (data.has("teacher_name")) {
                teacher_name = data.getString("teacher_name");
            }
            if (data.has("teacher_company")) {
                teacher_company = data.getString("teacher_company");
            }
            if (data.has("teacher_position")) {
                teacher_position = data.getString("teacher_position");
            }
            if (data.has("teacher_avatar")) {
                teacher_avatar = data.getString("teacher_avatar");
            }
            if (data.has("teacher_answer_url")) {
                teacher_answer_url = data.getString("teacher_answer_url");
            }
            if (data.has("teacher_duration")) {
                teacher_duration = data.getString("teacher_duration");
            }
        } catch (JSONException e) {
            // The failure is only printed; nothing is rethrown or marked on the object, so callers
            // cannot tell a partly filled item from a complete one.
            e.printStackTrace();
        }
    }

    public String getSid() {
        return sid;
    }

    public String getWid() {
        return wid;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCompany() {
        return company;
    }

    public String getPosition() {
        return position;
    }

    public String getCount() {
        return count;
    }

    public String getZan() {
        return zan;
    }

    public int getIszan() {
        return iszan;
    }

    public void setIszan(int iszan) {
        this.iszan = iszan;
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

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getTeacher_company() {
        return teacher_company;
    }

    public String getTeacher_position() {
        return teacher_position;
    }

    public String getTeacher_avatar() {
        return teacher_avatar;
    }

    public String getTeacher_answer_url() {
        return teacher_answer_url;
    }

    public String getTeacher_duration() {
        return teacher_duration;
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

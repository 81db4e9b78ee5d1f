/*
 * Builds a classroom card model from a server JSON object. The constructor copies up to eight keys
 * into string fields when they are present, storing title as the classroom name and enroll_nums as
 * nums, and the getters return them. Parsing stops at the first JSONException, leaving later
 * fields null.
 */
package com.gallenia.dhroster.bean.active;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课堂-写课程课堂
 */
public class ModelClassRoom extends BaseItem {
    /**
     * Payment flags held as Strings; compare them with equals(), not ==.
     */
    public static final String AREADY_PAY = "1";
    public static final String NO_PAY = "0";

    /**
     * Always null for this model.
     */
    @Override
    public String getUserface() {
        return null;
    }

    /**
     * Always false here, whatever was parsed.
     */
    @Override
    public boolean checkValid() {
        return false;
    }

    private String classroom_id;

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    private String nums;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    private String brief_desc;

    public String getBrief_desc() {
        return brief_desc;
    }

    public void setBrief_desc(String brief_desc) {
        this.brief_desc = brief_desc;
    }

    private String classroom_name;

    public String getClassroom_name() {
        return classroom_name;
    }

    public void setClassroom_name(String classroom_name) {
        this.classroom_name = classroom_name;
    }

    private String group_id;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    private String is_enroll;

    public String getIs_enroll() {
        return is_enroll;
    }

    public void setIs_enroll(String is_enroll) {
        this.is_enroll = is_enroll;
    }

    public String getClassroom_id() {
        return classroom_id;
    }

    public void setClassroom_id(String classroom_id) {
        this.classroom_id = classroom_id;
    }

    private String banner;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    /**
     * Leaves every field null.
     */
    public ModelClassRoom(){

    }
    private String icon;

    /**
     * Each key is read only when present, and a JSONException is printed. Such a failure leaves
     * that field and every later one null. For example, a failing is_enroll read keeps
     * classroom_id, banner and group_id but leaves the name, icon, brief_desc and nums unset.
     */
    public ModelClassRoom(JSONObject data) throws DataInvalidException {
        super(data);
        try {
            if (data.has("classroom_id")) {
                setClassroom_id(data.getString("classroom_id"));
            }
            if (data.has("banner")) {
                setBanner(data.getString("banner"));
            }
            if(data.has("group_id")){
                setGroup_id(data.getString("group_id"));
            }
            if (data.has("is_enroll")){
                setIs_enroll(data.getString("is_enroll"));
            }
            // The title key fills classroom_name, so getClassroom_name returns the title.
            if (data.has("title")) {
                setClassroom_name(data.getString("title"));
            }
            if(data.has("icon")){
                setIcon(data.getString("icon"));
            }
            if(data.has("brief_desc")){
                setBrief_desc(data.getString("brief_desc"));
            }
            // The enroll_nums value is kept as a string in nums.
            if(data.has("enroll_nums")){
                setNums(data.getString("enroll_nums"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}

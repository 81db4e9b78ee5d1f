/*
 * Parses one home-page live item from a JSONObject. After BaseItem sees the object, eighteen
 * string keys are each copied into the field of the same name when present, and absent keys leave
 * that field null. Every value is kept as a string, including counts, times and flags, so callers
 * must convert them. The parsed values have no setters. category and title_link are not part of
 * the JSON mapping and change only through their setters.
 */
package com.gallenia.dhroster.bean.active;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页直播
 */
public class ModelMainLiveInfo extends BaseItem {
    private String studio_id;
    private String studio_status;
    private String studio_cover;
    private String title;
    private String desc;
    private String name;
    private String avatar;
    private String company;
    private String position;
    /**
     * live_time and countdown keep the raw strings from the JSON; nothing here parses them into
     * numbers or times, so an unexpected format shows up only where they are used.
     */
    private String live_time;
    private String countdown;
    private String count;
    private String appointmentnums;
    private String homepage_needpay;
    private String pay_way;
    private String tag;
    private String classroom_id;
    private String is_enroll;
    /**
     * Never parsed: this field stays null until setCategory is called, and title_link stays null
     * until setTitle_link is called.
     */
    private String category;
    private String title_link;

    /**
     * DataInvalidException can come only from the super call; JSON read failures inside the body
     * are swallowed.
     */
    public ModelMainLiveInfo(JSONObject data) throws DataInvalidException {
        super(data);
        // Keys are read in declaration order inside a single try block. A JSONException on
        // "countdown", for example, leaves countdown and the seven fields after it null, while the
        // first ten stay set.
        try {
            // The has check guards each read, so a missing key is skipped and no exception is
            // thrown.
            if (data.has("studio_id")) {
                studio_id = data.getString("studio_id");
            }
            if (data.has("studio_status")) {
                studio_status = data.getString("studio_status");
            }
            if (data.has("studio_cover")) {
                studio_cover = data.getString("studio_cover");
            }
            if (data.has("title")) {
                title = data.getString("title");
            }
            if (data.has("desc")) {
                desc = data.getString("desc");
            }
            if (data.has("name")) {
                name = data.getString("name");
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
            if (data.has("live_time")) {
                live_time = data.getString("live_time");
            }
            if (data.has("countdown")) {
                countdown = data.getString("countdown");
            }
            if (data.has("count")) {
                count = data.getString("count");
            }
            if (data.has("appointmentnums")) {
                appointmentnums = data.getString("appointmentnums");
            }
            if (data.has("homepage_needpay")) {
                homepage_needpay = data.getString("homepage_needpay");
            }
            if (data.has("pay_way")) {
                pay_way = data.getString("pay_way");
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
            // Printing is the only reaction, and the item is still returned, so callers cannot
            // tell a partial parse from a full one.
            e.printStackTrace();
        }
    }

    public String getStudio_id() {
        return studio_id;
    }

    public String getStudio_status() {
        return studio_status;
    }

    public String getStudio_cover() {
        return studio_cover;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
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

    public String getLive_time() {
        return live_time;
    }

    public String getCountdown() {
        return countdown;
    }

    public String getCount() {
        return count;
    }

    public String getAppointmentnums() {
        return appointmentnums;
    }

    public String getHomepage_needpay() {
        return homepage_needpay;
    }

    public String getPay_way() {
        return pay_way;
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

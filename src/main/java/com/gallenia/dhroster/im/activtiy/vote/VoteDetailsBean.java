/*
 * Read-only record of one vote's details. There are no setters, so field values come from
 * deserialization. Every field is a String except the options list, so counts, the end time and
 * flags such as is_vote and is_enroll arrive as text and must be parsed by the reader. The share_*
 * fields are carried alongside the vote data for sharing it.
 */
package com.gallenia.dhroster.im.activtiy.vote;

import java.util.List;

/**
 * 投票详情，由 Gson 按 JSON 字段名填充
 */
public class VoteDetailsBean {
    private String sid;
    private String title;
    private String type;
    private String truename;
    private String avatar;
    private String corp;
    private String position;
    private String tags;
    /**
     * Kept as text; parse it before comparing it with the current time.
     */
    private String end_at;
    private String voteing;
    /**
     * A flag stored as a string; compare it as text or parse it, since it is not a boolean.
     */
    private String is_vote;
    private String count;
    /**
     * Null when the JSON has no "options" key, because absent fields keep their default value.
     */
    private List<OptionsBean> options;
    private String classroom_id;
    private String is_enroll;
    private String share_title;
    private String share_desc;
    private String share_icon;
    private String share_link;

    public String getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTruename() {
        return truename;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCorp() {
        return corp;
    }

    public String getPosition() {
        return position;
    }

    public String getTags() {
        return tags;
    }

    public String getEnd_at() {
        return end_at;
    }

    public String getVoteing() {
        return voteing;
    }

    public String getIs_vote() {
        return is_vote;
    }

    public String getCount() {
        return count;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public String getClassroom_id() {
        return classroom_id;
    }

    public String getIs_enroll() {
        return is_enroll;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public String getShare_icon() {
        return share_icon;
    }

    public String getShare_link() {
        return share_link;
    }

    /**
     * One entry of the options array. Its count is a string like the outer count, so summing
     * option counts needs parsing first.
     */
    public static class OptionsBean {
        private String option_id;
        private String value;
        private String count;

        public String getOption_id() {
            return option_id;
        }

        public String getValue() {
            return value;
        }

        public String getCount() {
            return count;
        }
    }
}

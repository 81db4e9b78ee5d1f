/*
 * Serializable record of a user's activity, made of a user summary, three duration summaries for
 * total, month and week, and a list of individual entries. The outer class only holds references
 * to these nested objects, and each nested type is a plain holder filled through setters.
 * Serializing a TrackBean walks into every field, so each nested type implements Serializable as
 * well and the whole graph travels as one unit. Nothing here is computed or checked; a part that
 * is never set stays null, and an unset int or long reads as 0.
 */
package com.gallenia.dhroster.bean.myself;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested types, so changing a field in any of them
 * changes its computed id and breaks reading of earlier serialized data.
 */
public class TrackBean implements Serializable{
    private UserBean user;
    private TotalLongBean total_long;
    private MonthLongBean month_long;
    private WeekLongBean week_long;
    /**
     * Serialization also writes this list object, so the List implementation passed to setData
     * must itself be serializable, or writing the TrackBean throws NotSerializableException.
     */
    private List<DataBean> data;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public TotalLongBean getTotal_long() {
        return total_long;
    }

    public void setTotal_long(TotalLongBean total_long) {
        this.total_long = total_long;
    }

    public MonthLongBean getMonth_long() {
        return month_long;
    }

    public void setMonth_long(MonthLongBean month_long) {
        this.month_long = month_long;
    }

    public WeekLongBean getWeek_long() {
        return week_long;
    }

    public void setWeek_long(WeekLongBean week_long) {
        this.week_long = week_long;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The list is stored by reference, so later changes to the caller's list show through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * This type is static nested, so it can be created without a TrackBean. Removing Serializable
     * from it would make serializing any TrackBean with a non-null user fail.
     */
    public static class UserBean implements Serializable {
        private String avatar;
        private String truename;
        private String level_msg;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getTruename() {
            return truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public String getLevel_msg() {
            return level_msg;
        }

        public void setLevel_msg(String level_msg) {
            this.level_msg = level_msg;
        }
    }

    /**
     * TotalLongBean, MonthLongBean and WeekLongBean have the same five fields but are distinct
     * types, so one cannot be assigned to a field declared as another. A change to one shape has
     * to be repeated in the others by hand.
     */
    public static class TotalLongBean implements Serializable {
        private String date_msg;
        /**
         * This shares its name with the outer total_long field, but here it is an int inside the
         * summary, not the summary object. No relation among total_long, im_long, studio_long and
         * video_long is enforced; each setter accepts its value independently.
         */
        private int total_long;
        private int im_long;
        private int studio_long;
        private int video_long;

        public String getDate_msg() {
            return date_msg;
        }

        public void setDate_msg(String date_msg) {
            this.date_msg = date_msg;
        }

        public int getStudio_long() {
            return studio_long;
        }

        public void setStudio_long(int studio_long) {
            this.studio_long = studio_long;
        }

        public int getVideo_long() {
            return video_long;
        }

        public void setVideo_long(int video_long) {
            this.video_long = video_long;
        }

        public int getIm_long() {
            return im_long;
        }

        public void setIm_long(int im_long) {
            this.im_long = im_long;
        }

        public int getTotal_long() {
            return total_long;
        }

        public void setTotal_long(int total_long) {
            this.total_long = total_long;
        }
    }

    public static class MonthLongBean implements Serializable {
        private String date_msg;
        private int studio_long;
        private int video_long;
        private int im_long;
        private int total_long;

        public String getDate_msg() {
            return date_msg;
        }

        public void setDate_msg(String date_msg) {
            this.date_msg = date_msg;
        }

        public int getStudio_long() {
            return studio_long;
        }

        public void setStudio_long(int studio_long) {
            this.studio_long = studio_long;
        }

        public int getVideo_long() {
            return video_long;
        }

        public void setVideo_long(int video_long) {
            this.video_long = video_long;
        }

        public int getIm_long() {
            return im_long;
        }

        public void setIm_long(int im_long) {
            this.im_long = im_long;
        }

        public int getTotal_long() {
            return total_long;
        }

        public void setTotal_long(int total_long) {
            this.total_long = total_long;
        }
    }

    public static class WeekLongBean implements Serializable {
        private String date_msg;
        private int studio_long;
        private int video_long;
        private int im_long;
        private int total_long;

        public String getDate_msg() {
            return date_msg;
        }

        public void setDate_msg(String date_msg) {
            this.date_msg = date_msg;
        }

        public int getStudio_long() {
            return studio_long;
        }

        public void setStudio_long(int studio_long) {
            this.studio_long = studio_long;
        }

        public int getVideo_long() {
            return video_long;
        }

        public void setVideo_long(int video_long) {
            this.video_long = video_long;
        }

        public int getIm_long() {
            return im_long;
        }

        public void setIm_long(int im_long) {
            this.im_long = im_long;
        }

        public int getTotal_long() {
            return total_long;
        }

        public void setTotal_long(int total_long) {
            this.total_long = total_long;
        }
    }

    /**
     * One entry in the data list. type is an int code, and nothing here checks its value or ties
     * it to icon or jump_url.
     */
    public static class DataBean implements Serializable {
        private int type;
        private String icon;
        private String source_id;
        private String title;
        private String jump_url;
        /**
         * created_at and date are longs rather than ints, so values past 2147483647 fit without
         * overflow; an unset one reads as 0.
         */
        private long created_at;
        private long date;
        private String icon_msg;
        private String user_id;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getSource_id() {
            return source_id;
        }

        public void setSource_id(String source_id) {
            this.source_id = source_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public long getCreated_at() {
            return created_at;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public String getIcon_msg() {
            return icon_msg;
        }

        public void setIcon_msg(String icon_msg) {
            this.icon_msg = icon_msg;
        }
    }
}

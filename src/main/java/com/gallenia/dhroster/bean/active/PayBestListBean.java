/*
 * Groups the serializable beans for a classroom's content list: question-and-answer items,
 * material items with images or a video, and vote items with their options. A holder pairs any of
 * them with an int type tag. The outer class declares no members and serves only as a namespace
 * for the nested static classes. The beans are plain fields with accessors; only the show time is
 * converted, parsed from text into a long. The nested video bean is also filled by Gson from
 * ModelMainNewsInfo's chat_videos object.
 */
package com.gallenia.dhroster.bean.active;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课堂内容列表：问答、资料、投票
 */
public class PayBestListBean {

    /**
     * Pairs an int tag with a payload typed as Object so one list can carry different item beans.
     * Nothing here checks that the tag matches the payload's class, so code that picks a cast from
     * type depends on both being set together.
     */
    public static class LessionBean implements Serializable {
        private int type;
        /**
         * Serializing a LessionBean also serializes this payload, which must itself be
         * Serializable or writeObject throws NotSerializableException.
         */
        private Object payBestListBean;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Object getPayBestListBean() {
            return payBestListBean;
        }

        public void setPayBestListBean(Object payBestListBean) {
            this.payBestListBean = payBestListBean;
        }
    }

    /**
     * One question-and-answer entry. It carries details of the posting user and, in the
     * teacher-prefixed fields, of a teacher, plus an audio URL and duration.
     */
    public static class QueAnsItemBean implements Serializable {
        private String sid;
        private String title;
        private String user_id;
        private String zan;
        private String is_best;
        private String rank;
        private String created_at;
        private String truename;
        /**
         * type is an int here and in VoteItemBean but a String in DataItemBean, so code that
         * switches on it must handle the two forms separately.
         */
        private int type;
        private String corp;
        private String position;
        private String avatar;
        private int count;
        /**
         * level and teacherLevel share the LevelBean type: one for the posting user, one for the
         * teacher.
         */
        private LevelBean level;
        private LevelBean teacherLevel;
        private String wid;
        private String teachername;
        private String teachercorp;
        private String teacherposition;
        private String teacheravatar;
        private String audio_url;
        private String duration;
        /**
         * An int, unlike the string-typed flags such as is_best, so it is compared numerically
         * rather than as text.
         */
        private int ask_is_zan;
        private String views;
        /**
         * Stored as a long, but the only setter shown takes a String; the value is 0 until that
         * setter runs.
         */
        private long showtime;
        private int rocket;

        /**
         * Parses the text with Long.parseLong, so "1500" becomes 1500L. Null, empty or non-numeric
         * text, or a number beyond the long range, throws NumberFormatException before the
         * assignment, leaving the previous value in place.
         */
        public void setShowtime(String showtime) {
            this.showtime = Long.parseLong(showtime);
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getZan() {
            return zan;
        }

        public void setZan(String zan) {
            this.zan = zan;
        }

        public String getIs_best() {
            return is_best;
        }

        public void setIs_best(String is_best) {
            this.is_best = is_best;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getTruename() {
            return truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCorp() {
            return corp;
        }

        public void setCorp(String corp) {
            this.corp = corp;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public LevelBean getLevel() {
            return level;
        }

        public void setLevel(LevelBean level) {
            this.level = level;
        }

        public void setTeacherLevel(LevelBean teacherLevel) {
            this.teacherLevel = teacherLevel;
        }

        public String getWid() {
            return wid;
        }

        public void setWid(String wid) {
            this.wid = wid;
        }

        public String getTeachername() {
            return teachername;
        }

        public void setTeachername(String teachername) {
            this.teachername = teachername;
        }

        public String getTeachercorp() {
            return teachercorp;
        }

        public void setTeachercorp(String teachercorp) {
            this.teachercorp = teachercorp;
        }

        public String getTeacherposition() {
            return teacherposition;
        }

        public void setTeacherposition(String teacherposition) {
            this.teacherposition = teacherposition;
        }

        public String getTeacheravatar() {
            return teacheravatar;
        }

        public void setTeacheravatar(String teacheravatar) {
            this.teacheravatar = teacheravatar;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public int getAsk_is_zan() {
            return ask_is_zan;
        }

        public void setAsk_is_zan(int ask_is_zan) {
            this.ask_is_zan = ask_is_zan;
        }

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public long getShowtime() {
            return showtime;
        }

        public int getRocket() {
            return rocket;
        }

        public void setRocket(int rocket) {
            this.rocket = rocket;
        }
    }

    /**
     * One material entry. It is identified by id rather than sid and has a message body, plus
     * optional image URLs and a video, the same two attachments ModelMainNewsInfo reads from
     * chat_img and chat_videos.
     */
    public static class DataItemBean implements Serializable {
        private String id;
        private String title;
        private String user_id;
        private String message;
        private String is_best;
        private String rank;
        private String created_at;
        private String truename;
        private String corp;
        private LevelBean level;
        private String position;
        /**
         * A String here, unlike the int type in the question and vote beans.
         */
        private String type;
        private String avatar;
        private int count;
        private String views;
        private ArrayList<String> chat_img_list;
        /**
         * Stays null unless setDataChatVideosBean is called or the field is written reflectively.
         */
        private DataChatVideosBean dataChatVideosBean;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getIs_best() {
            return is_best;
        }

        public void setIs_best(String is_best) {
            this.is_best = is_best;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getTruename() {
            return truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public String getCorp() {
            return corp;
        }

        public void setCorp(String corp) {
            this.corp = corp;
        }

        public LevelBean getLevel() {
            return level;
        }

        public void setLevel(LevelBean level) {
            this.level = level;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public ArrayList<String> getChat_img_list() {
            return chat_img_list;
        }

        /**
         * Stores the caller's list itself, so later changes the caller makes to that list show
         * through this bean.
         */
        public void setChat_img_list(ArrayList<String> chat_img_list) {
            this.chat_img_list = chat_img_list;
        }

        public DataChatVideosBean getDataChatVideosBean() {
            return dataChatVideosBean;
        }

        public void setDataChatVideosBean(DataChatVideosBean dataChatVideosBean) {
            this.dataChatVideosBean = dataChatVideosBean;
        }

        /**
         * Describes one video attachment; every value, size included, is a string.
         * ModelMainNewsInfo fills it through Gson, which writes these fields directly by name
         * without calling the setters, so logic added to a setter would not run on that path.
         */
        public static class DataChatVideosBean implements Serializable {
            private String id;
            private String size;
            private String filename;
            private String type;
            private String file;
            private String video_icon;

            public void setId(String id) {
                this.id = id;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public String getFilename() {
                return filename;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getFile() {
                return file;
            }

            public void setFile(String file) {
                this.file = file;
            }

            public String getVideo_icon() {
                return video_icon;
            }

            public void setVideo_icon(String video_icon) {
                this.video_icon = video_icon;
            }
        }
    }

    /**
     * One vote entry: a vote URL and an ordered list of options, alongside the same poster fields
     * as the other item beans.
     */
    public static class VoteItemBean implements Serializable {
        private String sid;
        private String title;
        private String user_id;
        private String vote_url;
        private String rank;
        private String is_best;
        private String created_at;
        /**
         * count is an int here, as in the other two item beans, while views stays a string in all
         * three.
         */
        private int count;
        private String truename;
        private int type;
        private String corp;
        private LevelBean level;
        private String position;
        private String avatar;
        private String views;
        private int rocket;
        /**
         * Null until set; the setter keeps the given list rather than a copy, so option order is
         * whatever the caller supplied.
         */
        private List<OptionslistBean> optionslist;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getVote_url() {
            return vote_url;
        }

        public void setVote_url(String vote_url) {
            this.vote_url = vote_url;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getIs_best() {
            return is_best;
        }

        public void setIs_best(String is_best) {
            this.is_best = is_best;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getTruename() {
            return truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCorp() {
            return corp;
        }

        public void setCorp(String corp) {
            this.corp = corp;
        }

        public LevelBean getLevel() {
            return level;
        }

        public void setLevel(LevelBean level) {
            this.level = level;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public int getRocket() {
            return rocket;
        }

        public void setRocket(int rocket) {
            this.rocket = rocket;
        }

        public List<OptionslistBean> getOptionslist() {
            return optionslist;
        }

        public void setOptionslist(List<OptionslistBean> optionslist) {
            this.optionslist = optionslist;
        }

        /**
         * One choice in a vote; option_id and value are both held as strings.
         */
        public static class OptionslistBean implements Serializable {
            private String option_id;
            private String value;

            public void setOption_id(String option_id) {
                this.option_id = option_id;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}

/*
 * Groups a question-and-answer detail: the question in askinfo, one answer in answerinfo and the
 * replies in replaylist. The question carries its author, zan and ask_is_zan values, a count,
 * share data and optional class info. The answer carries its author, duration and audio address.
 * Each reply carries its author, message, support and iszan values. Most ids, times and counts are
 * strings, with ask_is_zan, count, iszan and is_enroll held as ints. ClassInfo.setIs_enroll is the
 * only setter that converts its input instead of storing it as given.
 */
package com.gallenia.dhroster.qav.bean;

import java.util.List;

/**
 * 问答详情
 */
public class QuesAnsDetailEntity {
    /**
     * Null until setAskinfo is called, so callers reading the question must check it first.
     */
    private AskinfoBean askinfo;
    /**
     * Holds a single answer, not a list. It stays null until setAnswerinfo is called.
     */
    private AnswerinfoBean answerinfo;
    /**
     * Stored and returned as the same list reference, and null until setReplaylist is called.
     */
    private List<ReplaylistBean> replaylist;

    public AskinfoBean getAskinfo() {
        return askinfo;
    }

    public void setAskinfo(AskinfoBean askinfo) {
        this.askinfo = askinfo;
    }

    public AnswerinfoBean getAnswerinfo() {
        return answerinfo;
    }

    public void setAnswerinfo(AnswerinfoBean answerinfo) {
        this.answerinfo = answerinfo;
    }

    public List<ReplaylistBean> getReplaylist() {
        return replaylist;
    }

    public void setReplaylist(List<ReplaylistBean> replaylist) {
        this.replaylist = replaylist;
    }

    /**
     * The question record. type, group_id and updated_at can be set but not read. Every other
     * field, including classInfo, has both a getter and a setter.
     */
    public static class AskinfoBean {
        private String sid;
        private String title;
        private String type;
        private String content;
        private String user_id;
        private String group_id;
        private String created_at;
        private String updated_at;
        private String truename;
        private String corp;
        private String position;
        private String avatar;
        /**
         * A string, while ask_is_zan and count next to it are ints. A caller that needs arithmetic
         * on it must parse it first.
         */
        private String zan;
        /**
         * Like count below, defaults to 0 when its setter never runs.
         */
        private int ask_is_zan;
        private int count;
        /**
         * shareurl, share_pic, share_desc and share_title are stored independently, so any of them
         * may be null while the others are set.
         */
        private String shareurl;
        private String share_pic;
        private String share_desc;
        private String share_title;
        private String classroom_id;
        /**
         * Null until setClassInfo is called, so callers must check it before reading the
         * enrollment value or the tags.
         */
        private ClassInfo classInfo;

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

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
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

        public String getZan() {
            return zan;
        }

        public void setZan(String zan) {
            this.zan = zan;
        }

        public int getAsk_is_zan() {
            return ask_is_zan;
        }

        public void setAsk_is_zan(int ask_is_zan) {
            this.ask_is_zan = ask_is_zan;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }

        public String getShare_pic() {
            return share_pic;
        }

        public void setShare_pic(String share_pic) {
            this.share_pic = share_pic;
        }

        public String getShare_desc() {
            return share_desc;
        }

        public void setShare_desc(String share_desc) {
            this.share_desc = share_desc;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getClassroom_id() {
            return classroom_id;
        }

        public void setClassroom_id(String classroom_id) {
            this.classroom_id = classroom_id;
        }

        public ClassInfo getClassInfo() {
            return classInfo;
        }

        public void setClassInfo(ClassInfo classInfo) {
            this.classInfo = classInfo;
        }

        /**
         * Holds an enrollment value as an int, a tags string and a group id. group_id can be set
         * but not read.
         */
        public static class ClassInfo {
            private int is_enroll;
            private String tags;
            private String group_id;

            /**
             * Parses the string: "1" stores 1. null, an empty string or non-numeric text such as
             * "yes" makes Integer.parseInt throw NumberFormatException, and the earlier value
             * stays in place.
             */
            public void setIs_enroll(String is_enroll) {
                this.is_enroll = Integer.parseInt(is_enroll);
            }

            /**
             * Returns 0, the int default, when setIs_enroll has never run or has only thrown.
             */
            public int getIs_enroll() {
                return is_enroll;
            }

            public String getTags() {
                return tags;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public void setGroup_id(String group_id) {
                this.group_id = group_id;
            }
        }
    }

    /**
     * The answer record. created_at, cover_img and audio_type have setters but no getters, so only
     * the id, title, author fields, duration and audio address can be read.
     */
    public static class AnswerinfoBean {
        private String wid;
        private String title;
        private String user_id;
        private String created_at;
        private String truename;
        private String corp;
        private String position;
        private String avatar;
        /**
         * Kept as a string. Any numeric use of the duration has to convert it outside this class.
         */
        private String duration;
        private String cover_img;
        private String audio_url;
        private String audio_type;

        public String getWid() {
            return wid;
        }

        public void setWid(String wid) {
            this.wid = wid;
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

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public void setAudio_type(String audio_type) {
            this.audio_type = audio_type;
        }
    }

    /**
     * One reply: its rid, an int iszan, the message, author details and a support value. sid,
     * updated_at and reply_ip can be set but not read.
     */
    public static class ReplaylistBean {
        private String rid;
        /**
         * An int defaulting to 0, while support below is a string. The two need different handling
         * by callers.
         */
        private int iszan;
        private String sid;
        private String message;
        private String user_id;
        /**
         * Stored as text, so a caller showing or changing it as a number must parse it.
         */
        private String support;
        private String created_at;
        private String updated_at;
        private String reply_ip;
        private String truename;
        private String corp;
        private String position;
        private String avatar;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public int getIszan() {
            return iszan;
        }

        public void setIszan(int iszan) {
            this.iszan = iszan;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getSupport() {
            return support;
        }

        public void setSupport(String support) {
            this.support = support;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setReply_ip(String reply_ip) {
            this.reply_ip = reply_ip;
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
    }
}

/*
 * Holds a whole classroom detail page as one object tree: the classroom itself plus lists of
 * columns, statistics, studios, questions, recommended items, paid items, enrolled users and
 * payment channels. Each part is a nested static class with plain getters and setters, and no
 * validation runs on any value. Every class declared here implements Serializable, so the tree can
 * be written out as a whole, as long as the list element types taken from PayBestListBean allow it
 * too. Two string setters parse into long fields and throw on bad input.
 */
package com.gallenia.dhroster.bean.active;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课堂详情
 */
public class ModelClassRoomDtails implements Serializable {
    /**
     * Null until setClassroom is called, so callers reaching nested fields such as
     * getClassroom().getTitle() need to check it first.
     */
    private ModelClassRoomDtails.ClassroomBean classroom;
    /**
     * Getters in this class hand back the stored list itself, not a copy, so a caller that adds or
     * removes items changes this object.
     */
    private ArrayList<ColumnBean> column_list;
    private ArrayList<StatisticBean> statistic_list;
    /**
     * Studios keep the order in which they were supplied; ArrayList keeps that order and allows
     * duplicates.
     */
    private ArrayList<Studio_ListBean> studio_list;
    /**
     * Elements come from PayBestListBean rather than from a type declared here; the same holds for
     * pay_best_list.
     */
    private List<PayBestListBean.QueAnsItemBean> ask_list;
    /**
     * Declared as ArrayList, while ask_list and pay_best_list use List, so the setters for these
     * fields require an ArrayList argument.
     */
    private ArrayList<BestListBean> best_list;
    private List<PayBestListBean.LessionBean> pay_best_list;
    /**
     * Enrollment entries, each of which carries only a name and an avatar that can be read back.
     */
    private ArrayList<EnrollListBean> enroll_list;
    /**
     * Plain strings; the list is null, not empty, when nothing was set.
     */
    private ArrayList<String> pay_channel;

    /**
     * Returns the same ClassroomBean instance each time, so edits made to it are visible to every
     * holder of this detail.
     */
    public ModelClassRoomDtails.ClassroomBean getClassroom() {
        return classroom;
    }

    /**
     * Replaces the whole classroom object; passing null clears it.
     */
    public void setClassroom(ModelClassRoomDtails.ClassroomBean classroom) {
        this.classroom = classroom;
    }

    public ArrayList<ColumnBean> getColumn_list() {
        return column_list;
    }

    /**
     * Stores the given list without copying, so later changes the caller makes to it appear here
     * too.
     */
    public void setColumn_list(ArrayList<ColumnBean> column_list) {
        this.column_list = column_list;
    }

    public ArrayList<StatisticBean> getStatistic_list() {
        return statistic_list;
    }

    public void setStatistic_list(ArrayList<StatisticBean> statistic_list) {
        this.statistic_list = statistic_list;
    }

    public ArrayList<Studio_ListBean> getStudio_list() {
        return studio_list;
    }

    public void setStudio_list(ArrayList<Studio_ListBean> studio_list) {
        this.studio_list = studio_list;
    }

    public List<PayBestListBean.QueAnsItemBean> getAsk_list() {
        return ask_list;
    }

    public void setAsk_list(List<PayBestListBean.QueAnsItemBean> ask_list) {
        this.ask_list = ask_list;
    }

    public ArrayList<BestListBean> getBest_list() {
        return best_list;
    }

    public void setBest_list(ArrayList<BestListBean> best_list) {
        this.best_list = best_list;
    }

    public List<PayBestListBean.LessionBean> getPay_best_list() {
        return pay_best_list;
    }

    public void setPay_best_list(List<PayBestListBean.LessionBean> pay_best_list) {
        this.pay_best_list = pay_best_list;
    }

    public ArrayList<EnrollListBean> getEnroll_list() {
        return enroll_list;
    }

    public void setEnroll_list(ArrayList<EnrollListBean> enroll_list) {
        this.enroll_list = enroll_list;
    }

    public ArrayList<String> getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(ArrayList<String> pay_channel) {
        this.pay_channel = pay_channel;
    }

    /**
     * Core classroom fields. Most are strings, including the prices and coin, so any numeric use
     * needs parsing; only ispay and is_free are ints.
     */
    public static class ClassroomBean implements Serializable {
        private String classroom_id;
        private String group_id;
        private String title;
        /**
         * brief_desc and the other descriptive fields are stored exactly as given; no trimming or
         * escaping is done.
         */
        private String brief_desc;
        /**
         * Kept as a string flag; nothing here checks its value.
         */
        private String is_anchor;
        private String icon;
        /**
         * banner, tutor_id, tutor_desc, fit_people, enroll_notice, online_resource, type, sort,
         * status, created_at and userinfo can be set but not read back through a getter.
         */
        private String banner;
        private String bg_banner;
        private String tutor_id;
        private String tutor_desc;
        private String fit_people;
        private String enroll_notice;
        /**
         * offline_resource can be read back, while online_resource has only a setter.
         */
        private String offline_resource;
        private String online_resource;
        /**
         * Each of the four share fields is independent and may be null when its value was never
         * set.
         */
        private String share_title;
        private String share_desc;
        private String share_url;
        private String share_icon;
        private String type;
        /**
         * Prices are strings kept next to their description strings, so a price such as "99.00"
         * stays exactly as written and is never rounded here.
         */
        private String original_price;
        private String original_price_desc;
        private String member_price;
        private String member_price_desc;
        /**
         * rank_role is a string with a getter and a setter; no range or set of values is enforced.
         */
        private String rank_role;
        private String sort;
        private String status;
        /**
         * Ints default to 0, so a classroom whose ispay was never set reports getIspay() == 0, the
         * same as one explicitly set to 0.
         */
        private int ispay;
        /**
         * coin is a string, unlike the int flags beside it.
         */
        private String coin;
        private int is_free;
        /**
         * The only date field on the classroom, and it has no getter.
         */
        private String created_at;
        /**
         * These three lists default to null, not to empty lists.
         */
        private ArrayList<ClassgroupBean> classgroup_list;
        /**
         * Notices keep the order of the list that was set.
         */
        private ArrayList<ClassnoticeBean> classnotice_list;
        private ArrayList<Class_info_bean> class_info_list;
        /**
         * Only a setter exists for userinfo, so the classroom's user info cannot be read back from
         * here.
         */
        private UserinfoBean userinfo;

        public String getClassroom_id() {
            return classroom_id;
        }

        public void setClassroom_id(String classroom_id) {
            this.classroom_id = classroom_id;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBrief_desc() {
            return brief_desc;
        }

        public void setBrief_desc(String brief_desc) {
            this.brief_desc = brief_desc;
        }

        public String getIs_anchor() {
            return is_anchor;
        }

        public void setIs_anchor(String is_anchor) {
            this.is_anchor = is_anchor;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        /**
         * Write-only: no getter returns banner, unlike bg_banner.
         */
        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getBg_banner() {
            return bg_banner;
        }

        public void setBg_banner(String bg_banner) {
            this.bg_banner = bg_banner;
        }

        public void setTutor_id(String tutor_id) {
            this.tutor_id = tutor_id;
        }

        public void setTutor_desc(String tutor_desc) {
            this.tutor_desc = tutor_desc;
        }

        public void setFit_people(String fit_people) {
            this.fit_people = fit_people;
        }

        public void setEnroll_notice(String enroll_notice) {
            this.enroll_notice = enroll_notice;
        }

        public String getOffline_resource() {
            return offline_resource;
        }

        public void setOffline_resource(String offline_resource) {
            this.offline_resource = offline_resource;
        }

        public void setOnline_resource(String online_resource) {
            this.online_resource = online_resource;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_desc() {
            return share_desc;
        }

        public void setShare_desc(String share_desc) {
            this.share_desc = share_desc;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_icon() {
            return share_icon;
        }

        public void setShare_icon(String share_icon) {
            this.share_icon = share_icon;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }

        public String getOriginal_price_desc() {
            return original_price_desc;
        }

        public void setOriginal_price_desc(String original_price_desc) {
            this.original_price_desc = original_price_desc;
        }

        public String getMember_price() {
            return member_price;
        }

        public void setMember_price(String member_price) {
            this.member_price = member_price;
        }

        public String getMember_price_desc() {
            return member_price_desc;
        }

        public void setMember_price_desc(String member_price_desc) {
            this.member_price_desc = member_price_desc;
        }

        public String getRank_role() {
            return rank_role;
        }

        public void setRank_role(String rank_role) {
            this.rank_role = rank_role;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Returns the raw int; callers decide what a non-zero value means.
         */
        public int getIspay() {
            return ispay;
        }

        public void setIspay(int ispay) {
            this.ispay = ispay;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        /**
         * 0 is also what an unset value reads as, so an explicit 0 cannot be told apart from a
         * missing one.
         */
        public int getIs_free() {
            return is_free;
        }

        public void setIs_free(int is_free) {
            this.is_free = is_free;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        /**
         * Returns the live list, so removing a group through it changes this classroom.
         */
        public ArrayList<ClassgroupBean> getClassgroup_list() {
            return classgroup_list;
        }

        public void setClassgroup_list(ArrayList<ClassgroupBean> classgroup_list) {
            this.classgroup_list = classgroup_list;
        }

        public ArrayList<ClassnoticeBean> getClassnotice_list() {
            return classnotice_list;
        }

        public void setClassnotice_list(ArrayList<ClassnoticeBean> classnotice_list) {
            this.classnotice_list = classnotice_list;
        }

        /**
         * Null until set; an empty list and an unset one are different states that callers must
         * both handle.
         */
        public ArrayList<Class_info_bean> getClass_info_list() {
            return class_info_list;
        }

        public void setClass_info_list(ArrayList<Class_info_bean> class_info_list) {
            this.class_info_list = class_info_list;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        /**
         * Chat group attached to the classroom; all six fields are strings.
         */
        public static class ClassgroupBean implements Serializable {
            private String cg_id;
            private String group_id;
            private String group_title;
            private String group_avatar;
            private String is_join;
            /**
             * is_join and join_num are strings, so a count such as "12" must be parsed before
             * being compared or added.
             */
            private String join_num;

            public void setCg_id(String cg_id) {
                // cg_id has a setter but no getter.
                this.cg_id = cg_id;
            }

            public String getGroup_id() {
                return group_id;
            }

            public void setGroup_id(String group_id) {
                this.group_id = group_id;
            }

            public String getGroup_title() {
                return group_title;
            }

            public void setGroup_title(String group_title) {
                this.group_title = group_title;
            }

            public String getGroup_avatar() {
                return group_avatar;
            }

            public void setGroup_avatar(String group_avatar) {
                this.group_avatar = group_avatar;
            }

            public String getIs_join() {
                return is_join;
            }

            public void setIs_join(String is_join) {
                this.is_join = is_join;
            }

            public String getJoin_num() {
                return join_num;
            }

            public void setJoin_num(String join_num) {
                this.join_num = join_num;
            }
        }

        /**
         * Notice entry; only notice_title and notice_link can be read back, and every other field
         * here is write-only.
         */
        public static class ClassnoticeBean implements Serializable {
            private String id;
            private String group_id;
            private String notice_title;
            private String notice_link;
            private String status;
            /**
             * Start and end times are kept as raw strings; nothing here compares them with the
             * current time.
             */
            private String notice_start_at;
            private String notice_end_at;
            /**
             * created_at is write-only here, like status and the two time fields.
             */
            private String created_at;
            private String notice_content;
            private String notice_type;
            private String classroom_id;

            public void setId(String id) {
                this.id = id;
            }

            public void setGroup_id(String group_id) {
                this.group_id = group_id;
            }

            public String getNotice_title() {
                return notice_title;
            }

            public void setNotice_title(String notice_title) {
                this.notice_title = notice_title;
            }

            public String getNotice_link() {
                return notice_link;
            }

            public void setNotice_link(String notice_link) {
                this.notice_link = notice_link;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setNotice_start_at(String notice_start_at) {
                this.notice_start_at = notice_start_at;
            }

            public void setNotice_end_at(String notice_end_at) {
                this.notice_end_at = notice_end_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setNotice_content(String notice_content) {
                this.notice_content = notice_content;
            }

            public void setNotice_type(String notice_type) {
                this.notice_type = notice_type;
            }

            public void setClassroom_id(String classroom_id) {
                this.classroom_id = classroom_id;
            }
        }

        /**
         * Title and text pair, both readable and writable.
         */
        public static class Class_info_bean implements Serializable {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * Only avatar and truename have getters; user_id, position and corp are write-only.
         */
        public static class UserinfoBean implements Serializable {
            private String user_id;
            private String avatar;
            private String truename;
            private String position;
            private String corp;

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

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

            public void setPosition(String position) {
                this.position = position;
            }

            public void setCorp(String corp) {
                this.corp = corp;
            }
        }
    }

    /**
     * Column tab description; all three fields are readable and writable.
     */
    public static class ColumnBean implements Serializable {
        /**
         * title and type are strings; type is not checked against any fixed set of values.
         */
        private String title;
        private String type;
        /**
         * Defaults to 0, so a column whose index was never set and a column set to 0 both report
         * index 0.
         */
        private int index;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    /**
     * Title and count pair; count is a string, so "3" and "03" are kept exactly as written.
     */
    public static class StatisticBean implements Serializable {
        private String title;
        private String count;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }

    /**
     * Live studio entry. Every field except live_time is a string, and the readable ones are
     * studio_id, studio_title, studio_status, truename, avatar, corp, studio_operate_desc,
     * position and live_time.
     */
    public static class Studio_ListBean implements Serializable {
        private String studio_id;
        private String chatroom_id;
        private String classroom_id;
        private String studio_title;
        private String studio_cover;
        private String speaker_id;
        private String studio_type;
        private String studio_status;
        /**
         * studio_start_time is a write-only string, separate from the parsed live_time.
         */
        private String studio_start_time;
        private String secretary_banner;
        private String sort;
        /**
         * status and created_at are write-only, as are sort and is_continue_live.
         */
        private String status;
        private String created_at;
        private String is_continue_live;
        /**
         * Unlike ClassroomBean.is_free, this is_free is a string.
         */
        private String is_free;
        private String truename;
        private String avatar;
        private String room_id;
        private String corp;
        private String studio_operate_desc;
        private String position;
        /**
         * Set only through setLive_time, which parses text; it stays 0 until then.
         */
        private long live_time;

        /**
         * Long.parseLong turns "3600" into 3600; null, an empty string or text such as "1.5"
         * throws NumberFormatException out of this setter.
         */
        public void setLive_time(String live_time) {
            this.live_time = Long.parseLong(live_time);
        }

        public String getStudio_id() {
            return studio_id;
        }

        public void setStudio_id(String studio_id) {
            this.studio_id = studio_id;
        }

        public void setChatroom_id(String chatroom_id) {
            this.chatroom_id = chatroom_id;
        }

        public void setClassroom_id(String classroom_id) {
            this.classroom_id = classroom_id;
        }

        public String getStudio_title() {
            return studio_title;
        }

        public void setStudio_title(String studio_title) {
            this.studio_title = studio_title;
        }

        public void setStudio_cover(String studio_cover) {
            this.studio_cover = studio_cover;
        }

        public void setSpeaker_id(String speaker_id) {
            this.speaker_id = speaker_id;
        }

        public void setStudio_type(String studio_type) {
            this.studio_type = studio_type;
        }

        /**
         * Returns the status exactly as set; no mapping to states is done here.
         */
        public String getStudio_status() {
            return studio_status;
        }

        public void setStudio_status(String studio_status) {
            this.studio_status = studio_status;
        }

        public void setStudio_start_time(String studio_start_time) {
            this.studio_start_time = studio_start_time;
        }

        public void setSecretary_banner(String secretary_banner) {
            this.secretary_banner = secretary_banner;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setIs_continue_live(String is_continue_live) {
            this.is_continue_live = is_continue_live;
        }

        public void setIs_free(String is_free) {
            this.is_free = is_free;
        }

        public String getTruename() {
            return truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getCorp() {
            return corp;
        }

        public void setCorp(String corp) {
            this.corp = corp;
        }

        public String getStudio_operate_desc() {
            return studio_operate_desc;
        }

        public void setStudio_operate_desc(String studio_operate_desc) {
            this.studio_operate_desc = studio_operate_desc;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public long getLive_time() {
            // No string form is kept, so the original text is lost after parsing.
            return live_time;
        }
    }

    /**
     * Recommended item that stores truename, corp, position and avatar on the item itself;
     * created_at, rank and update_time are write-only.
     */
    public static class BestListBean implements Serializable {
        private String title;
        private String created_at;
        /**
         * audio_url and duration are strings; duration is not parsed into a number here.
         */
        private String audio_url;
        private String classroom_id;
        private String rank;
        private String update_time;
        private String duration;
        /**
         * extra_id and type are both readable and writable; nothing here ties type to the other
         * fields.
         */
        private String extra_id;
        private String type;
        /**
         * Filled only by setShowtime, which parses text; it is 0 until then.
         */
        private long showtime;
        /**
         * Person fields are stored flat on the item rather than in a nested object, unlike
         * ClassroomBean.userinfo.
         */
        private String truename;
        private String corp;
        private String position;
        private String avatar;
        private String wid;
        /**
         * had_pay and ask_is_zan are string flags; nothing here limits them to particular values.
         */
        private String had_pay;
        private String ask_is_zan;

        /**
         * Same parsing as Studio_ListBean.setLive_time: "120" gives 120, while null or non-digit
         * text throws NumberFormatException.
         */
        public void setShowtime(String showtime) {
            this.showtime = Long.parseLong(showtime);
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public String getClassroom_id() {
            return classroom_id;
        }

        public void setClassroom_id(String classroom_id) {
            this.classroom_id = classroom_id;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getExtra_id() {
            return extra_id;
        }

        public void setExtra_id(String extra_id) {
            this.extra_id = extra_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getShowtime() {
            // Returns the parsed long; the input string is not kept.
            return showtime;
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

        public String getWid() {
            return wid;
        }

        public void setWid(String wid) {
            this.wid = wid;
        }

        public String getHad_pay() {
            return had_pay;
        }

        public void setHad_pay(String had_pay) {
            this.had_pay = had_pay;
        }

        public String getAsk_is_zan() {
            return ask_is_zan;
        }

        public void setAsk_is_zan(String ask_is_zan) {
            this.ask_is_zan = ask_is_zan;
        }
    }

    /**
     * Enrolled user; enroll_user has no getter, so only truename and avatar can be read back.
     */
    public static class EnrollListBean implements Serializable {
        private String enroll_user;
        /**
         * Names and avatars are plain strings, and an avatar that was never set reads as null.
         */
        private String truename;
        private String avatar;

        public void setEnroll_user(String enroll_user) {
            this.enroll_user = enroll_user;
        }

        public String getTruename() {
            return truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}

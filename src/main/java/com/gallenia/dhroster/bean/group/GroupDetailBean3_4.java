/*
 * Holds the detail data for one group: its identity and display fields, several counters with
 * matching percentage strings, a flag for the current user, and a list of member entries. Values
 * go in only through the setters and come out unchanged through the getters, with no parsing,
 * defaults or checks. Every String field and the list therefore stay null until set, and ismy
 * stays 0.
 */
package com.gallenia.dhroster.bean.group;

import java.util.List;

public class GroupDetailBean3_4 {
    private String cg_id;
    private String fid;
    private String group_id;
    private String group_avatar;
    private String group_title;
    private String group_desc;
    private String signs;//部落主能量值
    private String mranking_at;// 个人排名
    private String zan;
    private String asks;//总用户能量值
    private String codex;//封面地址
    /**
     * The three percentage fields are Strings, like their counters, so a caller that needs a
     * number must parse them and handle null or non-numeric text itself.
     */
    private String zan_percent;
    private String signs_percent;
    private String asks_percent;
    /**
     * This is an int, so a source that never sets it reads as 0, which cannot be told apart from
     * an explicit 0.
     */
    private int ismy;
    /**
     * The list is stored by reference, so getMembers returns the very list given to setMembers and
     * changes made through either side show in both.
     */
    private List<MembersBean> members;

    public String getCg_id() {
        return cg_id;
    }

    public void setCg_id(String cg_id) {
        this.cg_id = cg_id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_avatar() {
        return group_avatar;
    }

    public void setGroup_avatar(String group_avatar) {
        this.group_avatar = group_avatar;
    }

    public String getGroup_title() {
        return group_title;
    }

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }

    public String getGroup_desc() {
        return group_desc;
    }

    public void setGroup_desc(String group_desc) {
        this.group_desc = group_desc;
    }

    public String getSigns() {
        return signs;
    }

    public void setSigns(String signs) {
        this.signs = signs;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getAsks() {
        return asks;
    }

    public void setAsks(String asks) {
        this.asks = asks;
    }

    public String getMranking_at() {
        return mranking_at;
    }

    public void setMranking_at(String mranking_at) {
        this.mranking_at = mranking_at;
    }

    public String getCodex() {
        return codex;
    }

    public void setCodex(String codex) {
        this.codex = codex;
    }

    public String getZan_percent() {
        return zan_percent;
    }

    public void setZan_percent(String zan_percent) {
        this.zan_percent = zan_percent;
    }

    public String getSigns_percent() {
        return signs_percent;
    }

    public void setSigns_percent(String signs_percent) {
        this.signs_percent = signs_percent;
    }

    public String getAsks_percent() {
        return asks_percent;
    }

    public void setAsks_percent(String asks_percent) {
        this.asks_percent = asks_percent;
    }

    public int getIsmy() {
        return ismy;
    }

    public void setIsmy(int ismy) {
        this.ismy = ismy;
    }

    public List<MembersBean> getMembers() {
        return members;
    }

    /**
     * Passing null is accepted and makes getMembers return null, so code that loops over members
     * must check for it first.
     */
    public void setMembers(List<MembersBean> members) {
        this.members = members;
    }

    /**
     * This type is static nested, so member entries can be built without a GroupDetailBean
     * instance; each one is an independent holder for a single member row.
     */
    public static class MembersBean {
        private String avatar;
        /**
         * crank, score and rocket are ints and read as 0 when unset, while add_score, myrank and
         * lastrank are Strings that stay null until set.
         */
        private int crank;
        private int score;
        private String add_score;
        private int rocket;
        private String truename;
        private String position;
        private String user_id;
        private String myrank;
        private String lastrank;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public int getCrank() {
            return crank;
        }

        public void setCrank(int crank) {
            this.crank = crank;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getAdd_score() {
            return add_score;
        }

        public void setAdd_score(String add_score) {
            this.add_score = add_score;
        }

        public int getRocket() {
            return rocket;
        }

        public void setRocket(int rocket) {
            this.rocket = rocket;
        }

        public String getMyrank() {
            return myrank;
        }

        public void setMyrank(String myrank) {
            this.myrank = myrank;
        }

        public String getLastrank() {
            return lastrank;
        }

        public void setLastrank(String lastrank) {
            this.lastrank = lastrank;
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

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }
}

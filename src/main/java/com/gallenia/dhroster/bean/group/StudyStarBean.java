/*
 * Holds a study-star ranking as Gson fills it from JSON. It has top-level Strings for the ranking
 * time, shown week, share text and codex, the current user's entry in myrank, and the ranked list
 * in members. Gson matches fields to keys by name, so a renamed field stays null, or 0 for the int
 * crank.
 */
package com.gallenia.dhroster.bean.group;

import java.util.List;

/**
 * 学习之星排行，由 Gson 按 JSON 字段名填充
 */
public class StudyStarBean {
    private String mranking_at;
    private String showweek;
    private String share_title;
    private String share_desc;
    private String codex;
    /**
     * Null when the response has no myrank object.
     */
    private MyrankBean myrank;
    /**
     * Null rather than empty when the members key is absent.
     */
    private List<MembersBean> members;

    public String getMranking_at() {
        return mranking_at;
    }

    public String getShowweek() {
        return showweek;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public String getCodex() {
        return codex;
    }

    public MyrankBean getMyrank() {
        return myrank;
    }

    public List<MembersBean> getMembers() {
        return members;
    }

    /**
     * Carries the MembersBean fields except user_id. Note that the field myrank is a String while
     * crank is an int, so the two ranks are parsed differently.
     */
    public static class MyrankBean {
        private String avatar;
        private String truename;
        private String position;
        private int crank;
        private String myrank;
        private String score;

        public String getAvatar() {
            return avatar;
        }

        public String getTruename() {
            return truename;
        }

        public String getPosition() {
            return position;
        }

        public int getCrank() {
            return crank;
        }

        public String getMyrank() {
            return myrank;
        }

        public String getScore() {
            return score;
        }
    }

    public static class MembersBean {
        private String user_id;
        private String avatar;
        private String truename;
        private String position;
        private int crank;
        private String myrank;
        private String score;

        public String getUser_id() {
            return user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTruename() {
            return truename;
        }

        public String getPosition() {
            return position;
        }

        public int getCrank() {
            return crank;
        }

        public String getMyrank() {
            return myrank;
        }

        public String getScore() {
            return score;
        }
    }
}

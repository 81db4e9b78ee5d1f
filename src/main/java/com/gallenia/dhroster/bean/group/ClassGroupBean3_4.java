/*
 * Holds a classroom's study groups as two lists, the mygroup entries and the general group list,
 * plus a renew value kept as text. No constructors or setters are declared, so every field keeps
 * its Java default (null or 0) unless written reflectively, for example by Gson.
 */
package com.gallenia.dhroster.bean.group;

import java.util.List;

/**
 * 课堂下的学习小组，由 Gson 按 JSON 字段名填充
 */
public class ClassGroupBean3_4 {
    private String renew;
    private List<MygroupBean> mygroup;
    private List<GrouplistBean> grouplist;

    public String getRenew() {
        return renew;
    }

    public List<MygroupBean> getMygroup() {
        return mygroup;
    }

    public List<GrouplistBean> getGrouplist() {
        return grouplist;
    }

    public static class MygroupBean {
        private String cg_id;
        private String group_title;
        private String group_avatar;
        private String join_num;
        /**
         * is_join and type are ints, so an absent value reads as 0; join_num stays text in both
         * nested beans.
         */
        private int is_join;
        private int type;

        public String getCg_id() {
            return cg_id;
        }

        public String getGroup_title() {
            return group_title;
        }

        public String getGroup_avatar() {
            return group_avatar;
        }

        public String getJoin_num() {
            return join_num;
        }

        public int getIs_join() {
            return is_join;
        }

        public int getType() {
            return type;
        }
    }

    public static class GrouplistBean {
        private String cg_id;
        private String group_title;
        private String group_avatar;
        private String join_num;
        /**
         * group_score and grank are strings, so sorting groups by them needs numeric parsing;
         * string order puts "10" before "9".
         */
        private String group_score;
        private String grank;

        public String getCg_id() {
            return cg_id;
        }

        public String getGroup_title() {
            return group_title;
        }

        public String getGroup_avatar() {
            return group_avatar;
        }

        public String getJoin_num() {
            return join_num;
        }

        public String getGroup_score() {
            return group_score;
        }

        public String getGrank() {
            return grank;
        }
    }
}

/*
 * Holds a group's member list as Gson fills it. The outer object has a members object, which holds
 * two lists, gentleman and common, whose elements carry the same six String fields. Gson fills a
 * field only when its name equals a JSON key, so renaming one leaves it null.
 */
package com.gallenia.dhroster.bean.group;

import java.util.List;

/**
 * 小组成员，由 Gson 按 JSON 字段名填充
 */
public class GroupMemList {
    /**
     * Null when the JSON has no members key, so check it before calling getGentleman or getCommon.
     */
    private MembersBean members;

    public MembersBean getMembers() {
        return members;
    }

    public static class MembersBean {
        /**
         * Either list is null, not empty, when its key is absent from the JSON.
         */
        private List<GentlemanBean> gentleman;
        private List<CommonBean> common;

        public List<GentlemanBean> getGentleman() {
            return gentleman;
        }

        public List<CommonBean> getCommon() {
            return common;
        }

        /**
         * Has exactly the same fields and getters as CommonBean, so both lists can be read the
         * same way, but a List of one type cannot hold the other.
         */
        public static class GentlemanBean {
            private String user_id;
            private String truename;
            private String avatar;
            private String corp;
            private String level_text;
            private String degree_color;

            public String getUser_id() {
                return user_id;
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

            public String getLevel_text() {
                return level_text;
            }

            public String getDegree_color() {
                return degree_color;
            }
        }

        public static class CommonBean {
            private String user_id;
            private String truename;
            private String avatar;
            private String corp;
            private String level_text;
            private String degree_color;

            public String getUser_id() {
                return user_id;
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

            public String getLevel_text() {
                return level_text;
            }

            public String getDegree_color() {
                return degree_color;
            }
        }
    }
}

/*
 * Describes the classroom home page in three parts: a hot-push list, a list of category types each
 * holding its classrooms, and a classrooms block. Gson fills the fields by matching JSON keys to
 * field names. No setters or constructors are declared, so any key missing from the JSON leaves
 * its field null, or 0 for int fields.
 */
package com.gallenia.dhroster.bean.active;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 课堂首页，由 Gson 按 JSON 字段名填充
 */
public class NewRosterClassBean {
    private List<HotPushBean> hot_push;
    private List<TypesBean> types;

    /**
     * The JSON key is classrooms while the field is classRoomsBean, so this annotation alone links
     * them. Renaming the field keeps the mapping; changing the annotation value breaks it.
     */
    @SerializedName("classrooms")
    private ClassRoomsBean classRoomsBean;

    public ClassRoomsBean getClassRoomsBean() {
        return classRoomsBean;
    }

    public List<HotPushBean> getHot_push() {
        return hot_push;
    }

    public List<TypesBean> getTypes() {
        return types;
    }

    public static class ClassRoomsBean {
        private String category;
        /**
         * Gson builds each element as a ModelMainClassRoom from the objects in the JSON list.
         */
        private List<ModelMainClassRoom> list;

        public String getCategory() {
            return category;
        }

        public List<ModelMainClassRoom> getList() {
            return list;
        }
    }

    public static class HotPushBean {
        private String title;
        private String desc;
        private String img;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class TypesBean {
        private String crt_id;
        private String crt_name;
        /**
         * Null when a type carries no list key; an empty JSON array gives an empty list.
         */
        private List<ListBean> list;

        public String getCrt_id() {
            return crt_id;
        }

        public String getCrt_name() {
            return crt_name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * Declared as int, so a missing key reads as 0, which callers cannot tell apart from a
             * real id of 0; enroll_nums behaves the same way.
             */
            private int classroom_id;
            private String title;
            private String desc;
            private String icon;
            private int enroll_nums;
            /**
             * Null when the item has no tutor object.
             */
            private TutorBean tutor;

            public int getClassroom_id() {
                return classroom_id;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getIcon() {
                return icon;
            }

            public int getEnroll_nums() {
                return enroll_nums;
            }

            public TutorBean getTutor() {
                return tutor;
            }

            public static class TutorBean {
                private String truename;
                private String corp;
                private String position;

                public String getTruename() {
                    return truename;
                }

                public String getCorp() {
                    return corp;
                }

                public String getPosition() {
                    return position;
                }
            }
        }
    }
}

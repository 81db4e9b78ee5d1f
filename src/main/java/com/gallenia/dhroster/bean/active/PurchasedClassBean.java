/*
 * Describes one purchased classroom as a plain bean filled by Gson. It carries the classroom id,
 * enrolled user, role type, a nested ClassroomBean with the classroom's own details, and two lists
 * taken from the "studio" and "ask" keys. Apart from those two annotated fields, JSON keys are
 * matched to fields by their exact names. It has no parsing code of its own, so absent keys leave
 * object and list fields null.
 */
package com.gallenia.dhroster.bean.active;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PurchasedClassBean {

    private String classroom_id;
    private String enroll_user;
    private String role_type;
    private ClassroomBean classroom;
    /**
     * Bound to the JSON key "studio", not to the field name. Renaming the field keeps the mapping,
     * but changing the annotation value breaks it.
     */
    @SerializedName("studio")
    private List<ModelClassRoomDtails.Studio_ListBean> studio_listBeen;
    /**
     * Bound to the "ask" key. The list is null, not empty, when the key is absent.
     */
    @SerializedName("ask")
    private List<PayBestListBean.QueAnsItemBean> askList;

    public String getClassroom_id() {
        return classroom_id;
    }

    public void setClassroom_id(String classroom_id) {
        this.classroom_id = classroom_id;
    }

    public String getEnroll_user() {
        return enroll_user;
    }

    public void setEnroll_user(String enroll_user) {
        this.enroll_user = enroll_user;
    }

    public String getRole_type() {
        return role_type;
    }

    public void setRole_type(String role_type) {
        this.role_type = role_type;
    }

    public ClassroomBean getClassroom() {
        return classroom;
    }

    public void setClassroom(ClassroomBean classroom) {
        this.classroom = classroom;
    }

    public List<ModelClassRoomDtails.Studio_ListBean> getStudio_listBeen() {
        return studio_listBeen;
    }

    public void setStudio_listBeen(List<ModelClassRoomDtails.Studio_ListBean> studio_listBeen) {
        this.studio_listBeen = studio_listBeen;
    }

    public List<PayBestListBean.QueAnsItemBean> getAskList() {
        return askList;
    }

    public void setAskList(List<PayBestListBean.QueAnsItemBean> askList) {
        this.askList = askList;
    }

    /**
     * Static nested class, so Gson can create it without an enclosing PurchasedClassBean instance.
     */
    public static class ClassroomBean {

        private String classroom_id;
        private String group_id;
        private String icon;
        private String title;
        private String desc;
        private String tutor_id;
        private String popularity;
        private String pay_way;

        public NewRosterClassBean.TypesBean.ListBean.TutorBean getTutor() {
            return tutor;
        }

        public void setTutor(NewRosterClassBean.TypesBean.ListBean.TutorBean tutor) {
            this.tutor = tutor;
        }

        /**
         * Filled from a nested "tutor" object. Declaring it after its accessors changes nothing
         * for Gson or for Java access.
         */
        private NewRosterClassBean.TypesBean.ListBean.TutorBean tutor;

        /**
         * A primitive int, so it reads 0 when "enroll_nums" is absent, whereas the String fields
         * read null.
         */
        private int enroll_nums;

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTutor_id() {
            return tutor_id;
        }

        public void setTutor_id(String tutor_id) {
            this.tutor_id = tutor_id;
        }

        public String getPopularity() {
            return popularity;
        }

        public void setPopularity(String popularity) {
            this.popularity = popularity;
        }

        public String getPay_way() {
            return pay_way;
        }

        public void setPay_way(String pay_way) {
            this.pay_way = pay_way;
        }

        public int getEnroll_nums() {
            return enroll_nums;
        }

        public void setEnroll_nums(int enroll_nums) {
            this.enroll_nums = enroll_nums;
        }
    }
}

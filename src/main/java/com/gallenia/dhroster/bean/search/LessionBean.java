/*
 * One classroom found by search, filled by Gson from JSON keys matching the field names.
 * enroll_nums is an int and stays 0 when absent.
 */
package com.gallenia.dhroster.bean.search;

import com.gallenia.dhroster.bean.active.NewRosterClassBean;

/**
 * 搜索到的课堂，由 Gson 按 JSON 字段名填充
 */
public class LessionBean {
    private String classroom_id;
    private String title;
    private String desc;
    private String icon;
    private int enroll_nums;
    /**
     * Reuses the tutor type nested in NewRosterClassBean, so Gson fills it with that class's
     * fields.
     */
    private NewRosterClassBean.TypesBean.ListBean.TutorBean tutor;

    public String getClassroom_id() {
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

    public NewRosterClassBean.TypesBean.ListBean.TutorBean getTutor() {
        return tutor;
    }
}

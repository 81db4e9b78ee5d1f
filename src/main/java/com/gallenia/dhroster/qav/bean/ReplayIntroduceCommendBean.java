/*
 * Holds one replay review: the reviewer, a star count and the review text, all read-only after
 * parsing.
 */
package com.gallenia.dhroster.qav.bean;

import com.gallenia.dhroster.bean.UserBean;

/**
 * 回放评价，由 Gson 按 JSON 字段名填充
 */
public class ReplayIntroduceCommendBean {
    private UserBean user;
    /**
     * The star count arrives as a String and must be parsed before doing arithmetic on it.
     */
    private String star_num;
    private String evalu_detail;

    public UserBean getUser() {
        return user;
    }

    public String getStar_num() {
        return star_num;
    }

    public String getEvalu_detail() {
        return evalu_detail;
    }
}

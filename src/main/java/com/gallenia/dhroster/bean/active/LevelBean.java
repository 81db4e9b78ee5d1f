/*
 * Level tag with colours, filled through setters and read back through three getters: level,
 * degree_color and font_color.
 */
package com.gallenia.dhroster.bean.active;

import java.io.Serializable;

/**
 * 用户在课堂中的等级标签
 */
public class LevelBean implements Serializable {
    /**
     * id, classroom_id, enroll_user and status have setters but no getters, so nothing outside
     * this class can read them back.
     */
    private String id;
    private String classroom_id;
    private String enroll_user;
    private String level;
    private String status;
    /**
     * Both colours are kept as plain strings and are not checked or parsed here.
     */
    private String degree_color;
    private String font_color;

    public void setId(String id) {
        this.id = id;
    }

    public void setClassroom_id(String classroom_id) {
        this.classroom_id = classroom_id;
    }

    public void setEnroll_user(String enroll_user) {
        this.enroll_user = enroll_user;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDegree_color() {
        return degree_color;
    }

    public void setDegree_color(String degree_color) {
        this.degree_color = degree_color;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }
}

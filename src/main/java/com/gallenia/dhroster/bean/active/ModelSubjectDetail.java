/*
 * Holds a subject's details parsed from JSON: its id, price, start, end, type, access identity and
 * payment flag. It also holds the recommended banner's title, description, image and link, and the
 * items under "subjects", each turned into a ModelActive. Scalar keys are copied only when
 * present, while the "subjects" array is read last and without a presence check. The list field
 * starts empty and is filled in place, so getSubjects returns null only after setSubjects is given
 * null.
 */
package com.gallenia.dhroster.bean.active;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.exception.DataInvalidException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelSubjectDetail extends BaseItem {
    private String subject_id;// 专题id
    private String subject_price;// 价格
    private String subject_start;// 开始时间
    private String subject_end;// 结束时间
    private String subject_type;// 主题类型
    private String subject_identity;// 访问类型
    private String is_pay;//是否支付

    /**
     * Starts as an empty list, so a response without "subjects" still yields a usable, empty list.
     * The getter hands out this same list, so changes made through it change the model.
     */
    private List<ModelActive> subjects = new ArrayList<>();

    private String banner_title;//推荐图标题
    private String banner_desc;// 推荐图片描述
    private String banner_img;// 推荐图片
    private String banner_link;//推荐图片链接地址

    public ModelSubjectDetail() {
    }

    /**
     * Scalar fields are read first so that they survive a failure in the array step. A
     * JSONException is printed and swallowed, leaving the object partly filled instead of failing.
     */
    public ModelSubjectDetail(JSONObject obj) throws DataInvalidException {
        super(obj);
        try {
            if (obj.has("banner_title")) {
                this.setBanner_title(obj.getString("banner_title"));
            }
            if (obj.has("banner_img")) {
                this.setBanner_img(obj.getString("banner_img"));
            }
            if (obj.has("banner_link")) {
                this.setBanner_link(obj.getString("banner_link"));
            }
            if (obj.has("subject_id")) {
                this.setSubject_id(obj.getString("subject_id"));
            }
            if (obj.has("banner_desc")) {
                this.setBanner_desc(obj.getString("banner_desc"));
            }
            if (obj.has("subject_price")) {
                this.setSubject_price(obj.getString("subject_price"));
            }
            if (obj.has("subject_start")) {
                this.setSubject_start(obj.getString("subject_start"));
            }
            if (obj.has("subject_end")) {
                this.setSubject_end(obj.getString("subject_end"));
            }
            if (obj.has("subject_type")) {
                this.setSubject_type(obj.getString("subject_type"));
            }
            if (obj.has("is_pay")) {
                this.setIs_pay(obj.getString("is_pay"));
            }
            if (obj.has("subject_identity")) {
                this.setSubject_identity(obj.getString("subject_identity"));
            }
            // Read without obj.has, so a missing or non-array "subjects" throws JSONException here
            // and the catch below swallows it. In that case subjects stays empty while every
            // scalar field above is already set.
            JSONArray array = obj.getJSONArray("subjects");
            // Items are appended in array order, so three objects at indices 0, 1 and 2 become
            // three ModelActive entries. If the element at index 2 is not a JSON object,
            // getJSONObject throws and the entries from indices 0 and 1 stay in the list.
            for (int i = 0; i < array.length(); i++) {
                ModelActive item = new ModelActive(array.getJSONObject(i));
                subjects.add(item);
            }
            // Passes the list the loop just filled, so the field keeps pointing at the same
            // instance.
            this.setSubjects(subjects);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public String getSubject_identity() {
        return subject_identity;
    }

    public void setSubject_identity(String subject_identity) {
        this.subject_identity = subject_identity;
    }

    public String getSubject_type() {
        return subject_type;
    }

    public void setSubject_type(String subject_type) {
        this.subject_type = subject_type;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_price() {
        return subject_price;
    }

    public void setSubject_price(String subject_price) {
        this.subject_price = subject_price;
    }

    public String getSubject_start() {
        return subject_start;
    }

    public void setSubject_start(String subject_start) {
        this.subject_start = subject_start;
    }

    public String getSubject_end() {
        return subject_end;
    }

    public void setSubject_end(String subject_end) {
        this.subject_end = subject_end;
    }

    public List<ModelActive> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<ModelActive> subjects) {
        this.subjects = subjects;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getBanner_title() {
        return banner_title;
    }

    public void setBanner_title(String banner_title) {
        this.banner_title = banner_title;
    }

    public String getBanner_desc() {
        return banner_desc;
    }

    public void setBanner_desc(String banner_desc) {
        this.banner_desc = banner_desc;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public void setBanner_img(String banner_img) {
        this.banner_img = banner_img;
    }

    public String getBanner_link() {
        return banner_link;
    }

    public void setBanner_link(String banner_link) {
        this.banner_link = banner_link;
    }

    @Override
    public boolean checkValid() {
        return false;
    }

    @Override
    public String getUserface() {
        return null;
    }
}

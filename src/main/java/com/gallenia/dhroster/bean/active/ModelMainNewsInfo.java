/*
 * Builds one home-page news entry, a vote or a note, from a JSON object. The base constructor
 * takes the object first, then each known key is copied into its field. The chat_img array becomes
 * a list of strings, and the chat_videos object is handed to Gson to fill the video bean nested in
 * PayBestListBean. Afterwards the entry is read only through getters, except category and
 * title_link: no JSON key fills them, so only their setters do.
 */
package com.gallenia.dhroster.bean.active;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.exception.DataInvalidException;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页资讯（投票、笔记），附图片或视频文件
 */
public class ModelMainNewsInfo extends BaseItem {
    private String sid;
    private String type;
    private String title;
    private String desc;
    private String user_id;
    private String username;
    private String avatar;
    private String company;
    private String position;
    private String count;
    private String views;
    private String tag;
    private String classroom_id;
    private String group_id;
    private String is_enroll;
    /**
     * Null when chat_img is absent and empty when its array is empty; otherwise it holds one
     * string per element, in array order.
     */
    private ArrayList<String> chat_img_list;
    private PayBestListBean.DataItemBean.DataChatVideosBean modelMainVideoInfo;
    /**
     * The constructor does not read category or title_link from JSON; both stay null until their
     * setters run.
     */
    private String category;
    private String title_link;

    public ModelMainNewsInfo(JSONObject data) throws DataInvalidException {
        super(data);
        // All reads share one try block, so the first JSONException ends reading. Fields after the
        // failing key stay null, and the object is still constructed with only a printed stack
        // trace.
        try {
            if (data.has("sid")) {
                sid = data.getString("sid");
            }
            if (data.has("type")) {
                type = data.getString("type");
            }
            if (data.has("title")) {
                title = data.getString("title");
            }
            if (data.has("desc")) {
                desc = data.getString("desc");
            }
            if (data.has("user_id")) {
                user_id = data.getString("user_id");
            }
            if (data.has("username")) {
                username = data.getString("username");
            }
            if (data.has("avatar")) {
                avatar = data.getString("avatar");
            }
            if (data.has("company")) {
                company = data.getString("company");
            }
            if (data.has("position")) {
                position = data.getString("position");
            }
            if (data.has("count")) {
                count = data.getString("count");
            }
            if (data.has("views")) {
                views = data.getString("views");
            }
            if (data.has("tag")) {
                tag = data.getString("tag");
            }
            if (data.has("classroom_id")) {
                classroom_id = data.getString("classroom_id");
            }
            if (data.has("group_id")) {
                group_id = data.getString("group_id");
            }
            if (data.has("is_enroll")) {
                is_enroll = data.getString("is_enroll");
            }
            if (data.has("chat_img")) {
                JSONArray chat_img = data.getJSONArray("chat_img");
                // The list is assigned before the loop, so an element that fails to read leaves
                // the elements before it in place; a failure at index 2 keeps indexes 0 and 1.
                chat_img_list = new ArrayList<String>();
                for (int i = 0; i < chat_img.length(); i++) {
                    chat_img_list.add(chat_img.getString(i));
                }
            }
            if (data.has("chat_videos")) {
                // The JSONObject is turned back into text so Gson can match its keys to the bean's
                // fields by name (id, size, filename, type, file, video_icon), ignoring keys with
                // no matching field. A Gson parse error is not a JSONException, so the handler
                // below does not catch it.
                modelMainVideoInfo = new Gson().fromJson(data.getJSONObject("chat_videos").toString(), PayBestListBean.DataItemBean.DataChatVideosBean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSid() {
        return sid;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCompany() {
        return company;
    }

    public String getPosition() {
        return position;
    }

    public String getCount() {
        return count;
    }

    public String getViews() {
        return views;
    }

    public String getTag() {
        return tag;
    }

    public String getClassroom_id() {
        return classroom_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getIs_enroll() {
        return is_enroll;
    }

    public ArrayList<String> getChat_img_list() {
        return chat_img_list;
    }

    public PayBestListBean.DataItemBean.DataChatVideosBean getModelMainVideoInfo() {
        return modelMainVideoInfo;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle_link() {
        return title_link;
    }

    public void setTitle_link(String title_link) {
        this.title_link = title_link;
    }
}

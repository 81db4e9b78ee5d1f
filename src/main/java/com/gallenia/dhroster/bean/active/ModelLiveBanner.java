/*
 * Holds one banner entry parsed from a JSON object. Its own link, image, type and enrollment flag
 * come from the top level, live-room details from a nested "live_msg" object, and classroom
 * details from a nested "classroom_msg" object. The JSON constructor copies each key only when it
 * is present, so absent keys leave the matching field null. The no-argument constructor and the
 * setters let callers build or adjust an entry by hand. Every value is kept as a string.
 */
package com.gallenia.dhroster.bean.active;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelLiveBanner extends BaseItem {
    private String bannerUrl;
    private String bannerImg;

    /**
     * Filled from the same "url" key as bannerUrl, so after JSON parsing the two fields hold the
     * same string until a setter changes one of them.
     */
    private String scheme;    //直播点链接
    private String chatroom_id;
    private String room_id;
    private String studio_id;  // 直播间id
    private String studio_status; // 直播间状态
    private String banner_type;// banner类型
    private String is_enroll;//是否已报名
    private String studio_type;// 直播间类型
    private String speaker_id; // 主播讲师id
    private String classroom_id;//课堂id
    private String group_id;//课堂群聊id

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getStudio_id() {
        return studio_id;
    }

    public void setStudio_id(String studio_id) {
        this.studio_id = studio_id;
    }

    public String getStudio_status() {
        return studio_status;
    }

    public void setStudio_status(String studio_status) {
        this.studio_status = studio_status;
    }

    public String getBanner_type() {
        return banner_type;
    }

    public void setBanner_type(String banner_type) {
        this.banner_type = banner_type;
    }

    public String getIs_enroll() {
        return is_enroll;
    }

    public void setIs_enroll(String is_enroll) {
        this.is_enroll = is_enroll;
    }

    public String getChatroom_id() {
        return chatroom_id;
    }

    public void setChatroom_id(String chatroom_id) {
        this.chatroom_id = chatroom_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getStudio_type() {
        return studio_type;
    }

    public void setStudio_type(String studio_type) {
        this.studio_type = studio_type;
    }

    public String getSpeaker_id() {
        return speaker_id;
    }

    public void setSpeaker_id(String speaker_id) {
        this.speaker_id = speaker_id;
    }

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

    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public ModelLiveBanner() {
    }

    /**
     * Reads the fields in a fixed order inside one try block. A JSONException is printed and
     * swallowed, for example when "live_msg" is present but is not a JSON object. Fields assigned
     * before the failure keep their values and every later one stays null. No other exception type
     * is caught here.
     */
    public ModelLiveBanner(JSONObject obj) throws DataInvalidException {
        // Runs outside the try block, so a DataInvalidException from the base constructor reaches
        // the caller instead of being swallowed.
        super(obj);

        try {

            if (obj.has("url")) {
                this.setBannerUrl(obj.getString("url"));
            }
            if (obj.has("banner_img")) {
                this.setBannerImg(obj.getString("banner_img"));
            }
            if (obj.has("banner_type")) {
                this.setBanner_type(obj.getString("banner_type"));
            }
            if (obj.has("is_enroll")) {
                this.setIs_enroll(obj.getString("is_enroll"));
            }
            // Second read of "url", copying the same value into scheme.
            if (obj.has("url")) {
                this.setScheme(obj.getString("url"));
            }
            //直播内容
            if (obj.has("live_msg")) {
                // The live-room keys are looked up only inside this nested object, not at the top
                // level. A top-level "room_id", for instance, is ignored.
                JSONObject json = obj.getJSONObject("live_msg");
                if (json.has("chatroom_id")) {
                    this.setChatroom_id(json.getString("chatroom_id"));
                }
                if (json.has("room_id")) {
                    this.setRoom_id(json.getString("room_id"));
                }
                if (json.has("studio_type")) {
                    this.setStudio_type(json.getString("studio_type"));
                }
                if (json.has("speaker_id")) {
                    this.setSpeaker_id(json.getString("speaker_id"));
                }
                if (json.has("studio_id")) {
                    this.setStudio_id(json.getString("studio_id"));
                }
                if (json.has("studio_status")) {
                    this.setStudio_status(json.getString("studio_status"));
                }
            }
            // Classroom and group ids come only from the nested "classroom_msg" object. If reading
            // "live_msg" threw above, this step is never reached and both ids stay null.
            if (obj.has("classroom_msg")) {
                JSONObject json = obj.getJSONObject("classroom_msg");
                if (json.has("classroom_id")) {
                    this.setClassroom_id(json.getString("classroom_id"));
                }
                if (json.has("group_id")) {
                    this.setGroup_id(json.getString("group_id"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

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

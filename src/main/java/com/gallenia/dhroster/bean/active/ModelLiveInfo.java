/*
 * Holds one live-studio record parsed from a JSON object, renaming many server keys on the way in.
 * For example, "room_id" becomes roomId, "speaker_id" becomes live_uid, "studio_type" becomes
 * room_type and "studio_cover" becomes live_cover_img. The speaker's name and avatar come from a
 * nested "speaker" object, and a replay's id and URL from a nested "backlive" object. Each key is
 * copied only when present, so absent keys leave their fields null, and the setters let callers
 * fill or override values after parsing.
 */
package com.gallenia.dhroster.bean.active;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.exception.DataInvalidException;

import org.json.JSONObject;

public class ModelLiveInfo extends BaseItem {

    // 直播间id
    private String studio_id;
    //房间号
    private String roomId;
    // 讲师id
    private String live_uid;
    //直播间类型
    private String room_type;

    /**
     * Both are read from the nested "backlive" object rather than the top level, so a top-level
     * "live_id" is ignored.
     */
    private String live_id;
    private String live_url;

    private String live_cover_img;
    private String live_status;
    /**
     * user_icon and user_name are taken from the nested "speaker" object's "avatar" and "truename"
     * keys.
     */
    private String user_icon;
    private String user_name;
    private String live_title;
    /**
     * Taken from the "count" key and kept as a string; no number parsing happens here.
     */
    private String live_num;
    private String chatroom_id;
    private String classroom_id;
    private String is_enroll; // 是否已报名
    private String classroom;
    private String group_id;

    public String getStudio_id() {
        return studio_id;
    }

    public void setStudio_id(String studio_id) {
        this.studio_id = studio_id;
    }

    public String getChatroom_id() {
        return chatroom_id;
    }

    public void setChatroom_id(String chatroom_id) {
        this.chatroom_id = chatroom_id;
    }

    public String getClassroom_id() {
        return classroom_id;
    }

    public void setClassroom_id(String classroom_id) {
        this.classroom_id = classroom_id;
    }

    public String getIs_enroll() {
        return is_enroll;
    }

    public void setIs_enroll(String is_enroll) {
        this.is_enroll = is_enroll;
    }

    public String getClassroom() {
        return classroom;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public String getLive_cover_img() {
        return live_cover_img;
    }

    public void setLive_cover_img(String live_cover_img) {
        this.live_cover_img = live_cover_img;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getLive_title() {
        return live_title;
    }

    public void setLive_title(String live_title) {
        this.live_title = live_title;
    }

    public String getLive_num() {
        return live_num;
    }

    public void setLive_num(String live_num) {
        this.live_num = live_num;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getLive_uid() {
        return live_uid;
    }

    public void setLive_uid(String live_uid) {
        this.live_uid = live_uid;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public ModelLiveInfo() {
    }

    /**
     * This catch takes any Exception, not only JSONException. A "speaker" or "backlive" value that
     * is not a JSON object, or any other failure in the block, is printed and ends parsing at that
     * point. Fields read so far keep their values and the rest stay null.
     */
    public ModelLiveInfo(JSONObject obj) throws DataInvalidException {
        // Runs before the try block, so a DataInvalidException from the base constructor still
        // reaches the caller.
        super(obj);

        try {

            if (obj.has("studio_id")) {
                this.setStudio_id(obj.getString("studio_id"));
            }
            if (obj.has("room_id")) {
                this.setRoomId(obj.getString("room_id"));
            }
            if (obj.has("speaker_id")) {
                // The speaker's id is stored as live_uid, which is what getLive_uid returns.
                this.setLive_uid(obj.getString("speaker_id"));
            }
            if (obj.has("studio_type")) {
                this.setRoom_type(obj.getString("studio_type"));
            }
            if (obj.has("chatroom_id")) {
                this.setChatroom_id(obj.getString("chatroom_id"));
            }
            if (obj.has("classroom")) {
                this.setClassroom(obj.getString("classroom"));
            }
            if (obj.has("group_id")) {
                this.setGroup_id(obj.getString("group_id"));
            }
            if (obj.has("classroom_id")) {
                this.setClassroom_id(obj.getString("classroom_id"));
            }
            if (obj.has("is_enroll")) {
                this.setIs_enroll(obj.getString("is_enroll"));
            }

            if (obj.has("studio_cover")) {
                this.setLive_cover_img(obj.getString("studio_cover"));
            }
            if (obj.has("studio_status")) {
                // The status string is stored without interpretation; {"studio_status":"1"} leaves
                // live_status as "1".
                this.setLive_status(obj.getString("studio_status"));
            }
            if (obj.has("speaker")) {
                // Order matters for partial results. If "speaker" is not an object,
                // "studio_title", "count" and "backlive" are skipped because they are read after
                // it.
                JSONObject json = obj.getJSONObject("speaker");
                if (json.has("truename")) {
                    this.setUser_name(json.getString("truename"));
                }
                if (json.has("avatar")) {
                    this.setUser_icon(json.getString("avatar"));
                }
            }
            if (obj.has("studio_title")) {
                this.setLive_title(obj.getString("studio_title"));
            }
            if (obj.has("count")) {
                this.setLive_num(obj.getString("count"));
            }

            if (obj.has("backlive")) {
                // This is the last step of parsing, so a malformed "backlive" loses only live_id
                // and live_url.
                JSONObject backlive_json = obj.getJSONObject("backlive");

                if (backlive_json.has("live_id")) {
                    this.setLive_id(backlive_json.getString("live_id"));
                }
                if (backlive_json.has("live_url")) {
                    this.setLive_url(backlive_json.getString("live_url"));
                }
            }

        } catch (Exception e) {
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

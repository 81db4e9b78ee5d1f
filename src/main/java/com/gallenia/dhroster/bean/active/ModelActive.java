/*
 * Builds an activity list item from a server JSON object. The constructor reads each known key
 * only when it is present and copies scalar values into string fields. It flattens the nested
 * owner object into user fields on this model, drops empty tag strings, wraps live_msg in a
 * ModelLiveInfo and turns each live_history entry into a small live_id/url map. Parsing runs once,
 * in key order, inside one try block, and the getters afterwards just return what was stored. The
 * no-argument constructor leaves every field null except the two lists, which start empty.
 */
package com.gallenia.dhroster.bean.active;

import android.text.TextUtils;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.exception.DataInvalidException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelActive extends BaseItem{
    private String live_uid;

    public String getLive_uid() {
        return live_uid;
    }

    public void setLive_uid(String live_uid) {
        this.live_uid = live_uid;
    }

    /**
     * Always returns null for this model, whatever was parsed.
     */
    @Override
    public String getUserface() {
        return null;
    }

    /**
     * Always reports the item as not valid; nothing in the parsed fields changes this.
     */
    @Override
    public boolean checkValid() {
        return false;
    }

    /**
     * Leaves all String fields null; activity_tags and playback_url still get their empty lists
     * from their field initializers.
     */
    public ModelActive(){

    }

    /**
     * Every read is guarded by has(), so a missing key leaves its field null instead of failing.
     * Field initializers run right after super(data) returns and before this body, so
     * activity_tags and playback_url are already non-null when the loops below append to them. A
     * JSONException at any key is caught and printed, and parsing stops there. For example, if
     * owner cannot be read as an object, activity_id, title, owner_id, sport and banner stay set,
     * but tags, pay_num and every later field stay null. DataInvalidException is not caught here
     * and leaves the constructor.
     */
    public ModelActive(JSONObject data) throws DataInvalidException {
        super(data);
        try{
            if(data.has("activity_id")){
                setActivity_id(data.getString("activity_id"));
            }
            if(data.has("title")){
                setTitle(data.getString("title"));
            }
            if(data.has("owner_id")){
                setOwner_id(data.getString("owner_id"));
            }
            if(data.has("sport")){
                setSport(data.getString("sport"));
            }
            if(data.has("banner")){
                setBanner(data.getString("banner"));
            }
            // The owner object's fields are copied onto this model itself, so getUser_id,
            // getTruename and the rest describe the activity owner. A key missing inside owner
            // leaves only that field null.
            if(data.has("owner")){
                JSONObject jsonObj = data.getJSONObject("owner");
                if(jsonObj.has("user_id")){
                    setUser_id(jsonObj.getString("user_id"));
                }
                if(jsonObj.has("truename")){
                    setTruename(jsonObj.getString("truename"));
                }
                if(jsonObj.has("corp")){
                    setCorp(jsonObj.getString("corp"));
                }
                if(jsonObj.has("avatar")){
                    setAvatar(jsonObj.getString("avatar"));
                }
                if(jsonObj.has("position")){
                    setPosition(jsonObj.getString("position"));
                }
            }
            if(data.has("activity_tags")){
                JSONArray jsonTags = data.getJSONArray("activity_tags");
                // Empty or null entries are skipped, so ["run", "", "swim"] yields a two-item
                // list. Tags are appended to the existing list rather than replacing it.
                for(int i=0;i<jsonTags.length();i++){
                    String tag = jsonTags.getString(i);
                    if(!TextUtils.isEmpty(tag)){
                        activity_tags.add(tag);
                    }
                }
            }
            if(data.has("pay_num")){
                setPay_num(data.getString("pay_num"));
            }

            if(data.has("activity_status")){
                setActivity_status(data.getString("activity_status"));
            }

            if(data.has("is_need_enroll")){
                setIs_need_enroll(data.getString("is_need_enroll"));
            }
            if(data.has("limit_num")){
                setLimit_num(data.getString("limit_num"));
            }
            if(data.has("operation_describes")){
                setOperation_describes(data.getString("operation_describes"));
            }
            if(data.has("group_id")){
                setGroup_id(data.getString("group_id"));
            }
            if(data.has("live_uid")){
                setLive_uid(data.getString("live_uid"));
            }
            // Parsing of the nested live object is handed to ModelLiveInfo; any JSONException it
            // throws is caught below like the rest.
            if(data.has("live_msg")){
                JSONObject jsonObj = data.getJSONObject("live_msg");
                ModelLiveInfo modelLiveInfo = new ModelLiveInfo(jsonObj);
                setModelLiveInfo(modelLiveInfo);
            }

            // Each history entry goes through ModelReplay only to pull out its live id and url,
            // and the ModelReplay itself is not kept. The result is one map per entry, in array
            // order, with keys live_id and url, so two entries give a two-map list.
            if(data.has("live_history")){
                JSONArray liveArray = data.getJSONArray("live_history");
                for (int i=0;i< liveArray.length();i++){
                    HashMap<String,Object> hashMap = new HashMap<>();
                    ModelReplay modelReplay = new ModelReplay(liveArray.getJSONObject(i));
                    String url = modelReplay.getLive_url();
                    hashMap.put("live_id",modelReplay.getLive_id());
                    hashMap.put("url",url);
                    playback_url.add(hashMap);
                }
                // Passes the list just filled back to its own setter, so the field still refers to
                // the same list object.
                setPlayback_url(playback_url);
            }
        }catch (JSONException e){
            e.printStackTrace();;
        }
    }

    /**
     * One map per replay with keys live_id and url; the values are whatever ModelReplay returned,
     * possibly null.
     */
    private ArrayList<HashMap<String,Object>> playback_url = new ArrayList<>();

    public ArrayList<HashMap<String, Object>> getPlayback_url() {
        return playback_url;
    }

    public void setPlayback_url(ArrayList<HashMap<String, Object>> playback_url) {
        this.playback_url = playback_url;
    }

    private ModelLiveInfo modelLiveInfo;

    public ModelLiveInfo getModelLiveInfo() {
        return modelLiveInfo;
    }

    public void setModelLiveInfo(ModelLiveInfo modelLiveInfo) {
        this.modelLiveInfo = modelLiveInfo;
    }

    private String group_id;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    private String operation_describes;

    public String getOperation_describes() {
        return operation_describes;
    }

    public void setOperation_describes(String operation_describes) {
        this.operation_describes = operation_describes;
    }

    private String limit_num;

    public String getLimit_num() {
        return limit_num;
    }

    public void setLimit_num(String limit_nul) {
        this.limit_num = limit_nul;
    }

    private String is_need_enroll;

    public String getIs_need_enroll() {
        return is_need_enroll;
    }

    public void setIs_need_enroll(String is_need_enroll) {
        this.is_need_enroll = is_need_enroll;
    }

    private String sport;

    public String getSport() {
        return sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    private String banner;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    private String owner_id;
    /**
     * Raw List of tag strings. The JSON constructor adds only non-empty strings, but
     * setActivity_tags accepts any list, including null.
     */
    private List activity_tags = new ArrayList();

    public List getActivity_tags() {
        return activity_tags;
    }

    public void setActivity_tags(List activity_tags) {
        this.activity_tags = activity_tags;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    private String pay_num;

    public String getPay_num() {
        return pay_num;
    }

    public void setPay_num(String pay_num) {
        this.pay_num = pay_num;
    }

    private String activity_status;

    public String getActivity_status() {
        return activity_status;
    }

    public void setActivity_status(String activity_status) {
        this.activity_status = activity_status;
    }

    /**
     * Owner fields filled from the nested owner object, not from top-level keys.
     */
    private String user_id;
    private String truename;
    private String corp;
    private String avatar;
    private String position;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getCorp() {
        return corp;
    }

    public void setCorp(String corp) {
        this.corp = corp;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    private String activity_id;

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

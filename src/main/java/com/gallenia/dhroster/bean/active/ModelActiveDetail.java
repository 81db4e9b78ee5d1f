/*
 * Builds the full activity detail from a server JSON object. The constructor walks a fixed list of
 * keys and stores scalars as strings, with price as a double. It wraps the owner and each enroll
 * entry in a ModelActiveMember, each comment in a ModelActiveDetailComment and live_msg in a
 * ModelLiveInfo. The live_history array is read once and stored twice, in the same order: as
 * ModelReplay objects in replayList and as live_id/url maps in playback_url. All parsing runs in
 * one try block, so a malformed value stops everything after it; the getters and setters only read
 * or replace the stored fields.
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

/**
 * 活动详情
 */
public class ModelActiveDetail extends BaseItem {

    private String live_uid;

    public String getLive_uid() {
        return live_uid;
    }

    public void setLive_uid(String live_uid) {
        this.live_uid = live_uid;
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

    /**
     * Always null for this model.
     */
    @Override
    public String getUserface() {
        return null;
    }

    /**
     * Always false, regardless of what the constructor parsed.
     */
    @Override
    public boolean checkValid() {
        return false;
    }

    /**
     * Creates an empty detail: the initialized lists start empty, replayList stays null, price is
     * 0.0 and every String field is null.
     */
    public ModelActiveDetail(){

    }

    /**
     * Each key is read only if has() finds it, so absent keys leave fields at their defaults. The
     * list fields used below are initialized right after super(data) and before this body runs, so
     * the loops can append to them directly. A JSONException at any key is printed and ends
     * parsing there. For example, if enroll cannot be read as an array, members stays empty and
     * comments, the share fields, the live data and everything later stay unset. Title, banner,
     * owner, tags, type and price keep the values already read.
     */
    public ModelActiveDetail(JSONObject data) throws DataInvalidException {
        super(data);
        try{
            if(data.has("activity_id")){
                setActivity_id(data.getString("activity_id"));
            }
            if(data.has("group_id")){
                setGroup_id(data.getString("group_id"));
            }
            if(data.has("title")){
                setTitle(data.getString("title"));
            }
            if(data.has("banner")){
                setBanner(data.getString("banner"));
            }
            if(data.has("activity_start")){
                setActivity_start(data.getString("activity_start"));
            }
            if(data.has("activity_end")){
                setActivity_end(data.getString("activity_end"));
            }
            if(data.has("limit_num")){
                setLimit_num(data.getString("limit_num"));
            }
            if(data.has("sport")){
                setSport(data.getString("sport"));
            }

            // The lesson_description key is stored under desc, so getDesc returns it.
            if(data.has("lesson_description")){
                setDesc(data.getString("lesson_description"));
            }

            // The owner is kept as a ModelActiveMember object, the same type used for each
            // enrolled member.
            if(data.has("owner")){
                JSONObject jsonObj = data.getJSONObject("owner");
                ModelActiveMember modelActiveMember = new ModelActiveMember(jsonObj);
                setModelActiveMember(modelActiveMember);
            }
            // Blank or null tags are skipped, so ["yoga", ""] adds one tag.
            if(data.has("activity_tags")){
                JSONArray jsonTags = data.getJSONArray("activity_tags");
                for(int i=0;i<jsonTags.length();i++){
                    String tag = jsonTags.getString(i);
                    if(!TextUtils.isEmpty(tag)){
                        activity_tags.add(tag);
                    }
                }
            }
            if(data.has("type_name")){
                setType_name(data.getString("type_name"));
            }
            if(data.has("type_icon")){
                setType_icon(data.getString("type_icon"));
            }
            // Read with getDouble, so price is the only numeric field. An absent key leaves price
            // at 0.0, and a value that cannot be read as a number throws JSONException and stops
            // parsing.
            if(data.has("price")){
                setPrice(data.getDouble("price"));
            }

            // Members are appended in array order. The setter call then stores the same list
            // object back, so getMembers returns the list filled here.
            if(data.has("enroll")){
                JSONArray jsonArray = data.getJSONArray("enroll");
                for(int i=0;i<jsonArray.length();i++){
                    ModelActiveMember modelActiveMember = new ModelActiveMember(jsonArray.getJSONObject(i));
                    members.add(modelActiveMember);
                }

                setMembers(members);
            }
            // The count is taken from the server as given and is not checked against the size of
            // the comments list parsed next.
            if(data.has("comments_count")){
                setComments_count(data.getString("comments_count"));
            }

            // Each comment object becomes a ModelActiveDetailComment, appended in server order.
            if(data.has("comments")){
                JSONArray jsonArrayComment = data.getJSONArray("comments");
                for(int i=0;i<jsonArrayComment.length();i++){
                    ModelActiveDetailComment modelActiveDetailComment = new ModelActiveDetailComment(jsonArrayComment.getJSONObject(i));
                    comments.add(modelActiveDetailComment);
                }

                setComments(comments);
            }
            if(data.has("pay_num")){
                setPay_num(data.getString("pay_num"));
            }
            if(data.has("activity_status")){
                setActivity_status(data.getString("activity_status"));
            }
            if(data.has("show_way")){
                setShow_way(data.getString("show_way"));
            }
            if(data.has("is_call")){
                setIs_call(data.getString("is_call"));
            }
            if(data.has("enroll_status")){
                setEnroll_status(data.getString("enroll_status"));
            }

            if(data.has("allow_enroll")){
                setAllow_enroll(data.getString("allow_enroll"));
            }
            if(data.has("subject_enroll")){
                setSubject_enroll(data.getString("subject_enroll"));
            }
            if(data.has("share_url")){
                setShare_url(data.getString("share_url"));
            }
            if(data.has("share_title")){
                setShare_title(data.getString("share_title"));
            }
            if(data.has("share_summary")){
                setShare_summary(data.getString("share_summary"));
            }
            if(data.has("share_pic")){
                setShare_pic(data.getString("share_pic"));
            }
            if(data.has("live_uid")){
                setLive_uid(data.getString("live_uid"));
            }

            // Both lists are filled in step, so index i in replayList and in playback_url refers
            // to the same live_history entry. With three entries, replayList holds three
            // ModelReplay objects and playback_url holds three maps whose live_id and url come
            // from those objects.
            if(data.has("live_history")){
                JSONArray liveArray = data.getJSONArray("live_history");
                tempReplayList.clear();
                for (int i=0;i< liveArray.length();i++){
                    HashMap<String,Object> hashMap = new HashMap<>();
                    ModelReplay modelReplay = new ModelReplay(liveArray.getJSONObject(i));
                    String url = modelReplay.getLive_url();
                    hashMap.put("live_id",modelReplay.getLive_id());
                    hashMap.put("url",url);
                    tempReplayList.add(modelReplay);
                    playback_url.add(hashMap);
                }
                // replayList now refers to tempReplayList itself, so changes made through the list
                // returned by getReplayList also show in tempReplayList.
                setReplayList(tempReplayList);
                setPlayback_url(playback_url);
            }


            // activity_live_status is read before live_msg, so it stays set even if the live_msg
            // object fails to parse.
            if(data.has("activity_live_status")){
                setActivity_live_status(data.getString("activity_live_status"));
            }
            // The nested live object is parsed by ModelLiveInfo as the last step; if it throws
            // JSONException, the catch below takes it.
            if(data.has("live_msg")){
                JSONObject jsonObj = data.getJSONObject("live_msg");
                ModelLiveInfo modelLiveInfo = new ModelLiveInfo(jsonObj);
                setModelLiveInfo(modelLiveInfo);
            }
        }catch (JSONException e){
            e.printStackTrace();;
        }
    }

    private String comments_count;

    public String getComments_count() {
        return comments_count;
    }

    public void setComments_count(String comments_count) {
        this.comments_count = comments_count;
    }

    private  String activity_live_status;

    public String getActivity_live_status() {
        return activity_live_status;
    }

    public void setActivity_live_status(String activity_live_status) {
        this.activity_live_status = activity_live_status;
    }

    private ModelLiveInfo modelLiveInfo;

    public ModelLiveInfo getModelLiveInfo() {
        return modelLiveInfo;
    }

    public void setModelLiveInfo(ModelLiveInfo modelLiveInfo) {
        this.modelLiveInfo = modelLiveInfo;
    }

    /**
     * Has no initializer, so it stays null until live_history is parsed or setReplayList is
     * called, unlike the other list fields.
     */
    private ArrayList<ModelReplay> replayList;

    public ArrayList<ModelReplay> getReplayList() {
        return replayList;
    }

    public void setReplayList(ArrayList<ModelReplay> replayList) {
        this.replayList = replayList;
    }

    private String share_url;

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    private String share_title;

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    private String share_summary;

    public String getShare_summary() {
        return share_summary;
    }

    public void setShare_summary(String share_summary) {
        this.share_summary = share_summary;
    }

    private String share_pic;

    public String getShare_pic() {
        return share_pic;
    }

    public void setShare_pic(String share_pic) {
        this.share_pic = share_pic;
    }

    private String show_way;

    public String getShow_way() {
        return show_way;
    }

    public void setShow_way(String show_way) {
        this.show_way = show_way;
    }

    private String is_call;

    public String getIs_call() {
        return is_call;
    }

    public void setIs_call(String is_call) {
        this.is_call = is_call;
    }

    private String enroll_status;

    public String getEnroll_status() {
        return enroll_status;
    }

    public void setEnroll_status(String enroll_status) {
        this.enroll_status = enroll_status;
    }

    private String allow_enroll;

    public String getAllow_enroll() {
        return allow_enroll;
    }

    public void setAllow_enroll(String allow_enroll) {
        this.allow_enroll = allow_enroll;
    }

    private String subject_enroll;

    public String getSubject_enroll() {
        return subject_enroll;
    }

    public void setSubject_enroll(String subject_enroll) {
        this.subject_enroll = subject_enroll;
    }

    private double price;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    private String group_id;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    /**
     * One map per replay with keys live_id and url, in the same order as replayList.
     */
    private ArrayList<HashMap<String,Object>> playback_url = new ArrayList<>();


    /**
     * Holding list for parsed ModelReplay objects; after parsing, replayList refers to this same
     * object.
     */
    private ArrayList<ModelReplay> tempReplayList = new ArrayList<>();

    public ArrayList<HashMap<String, Object>> getPlayback_url() {
        return playback_url;
    }

    public void setPlayback_url(ArrayList<HashMap<String, Object>> playback_url) {
        this.playback_url = playback_url;
    }

    /**
     * Starts empty, so getComments returns an empty list, not null, when the response has no
     * comments key.
     */
    private List<ModelActiveDetailComment> comments = new ArrayList<>();

    public List<ModelActiveDetailComment> getComments() {
        return comments;
    }

    public void setComments(List<ModelActiveDetailComment> comments) {
        this.comments = comments;
    }

    /**
     * Enrolled members in server order; empty rather than null when enroll is absent.
     */
    private List<ModelActiveMember> members = new ArrayList<>();
    private String pay_num;

    public List<ModelActiveMember> getMembers() {
        return members;
    }

    public void setMembers(List<ModelActiveMember> members) {
        this.members = members;
    }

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

    private String banner;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    private String activity_start;

    public String getActivity_start() {
        return activity_start;
    }

    public void setActivity_start(String activity_start) {
        this.activity_start = activity_start;
    }

    private String activity_end;

    public String getActivity_end() {
        return activity_end;
    }

    public void setActivity_end(String activity_end) {
        this.activity_end = activity_end;
    }

    private String limit_num;

    public String getLimit_num() {
        return limit_num;
    }

    public void setLimit_num(String limit_num) {
        this.limit_num = limit_num;
    }

    private String sport;

    public String getSport() {
        return sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Raw List holding the non-empty tag strings from activity_tags.
     */
    private List activity_tags = new ArrayList();

    public List getActivity_tags() {
        return activity_tags;
    }

    public void setActivity_tags(List activity_tags) {
        this.activity_tags = activity_tags;
    }

    /**
     * type_id is never read by the JSON constructor and only setType_id assigns it, while
     * type_name and type_icon come from the response.
     */
    private String type_id;
    private String type_name;
    private String type_icon;

    /**
     * The activity owner, parsed from the owner object.
     */
    private ModelActiveMember modelActiveMember;

    public ModelActiveMember getModelActiveMember() {
        return modelActiveMember;
    }

    public void setModelActiveMember(ModelActiveMember modelActiveMember) {
        this.modelActiveMember = modelActiveMember;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType_icon() {
        return type_icon;
    }

    public void setType_icon(String type_icon) {
        this.type_icon = type_icon;
    }
}

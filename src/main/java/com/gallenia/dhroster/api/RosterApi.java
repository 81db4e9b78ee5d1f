/*
 * Wraps the app's HTTP backend: each public method builds a URL with createUrlBuild, fills a Post
 * or Get request with form fields, sends it through run, and parses the JSON reply into model
 * beans, lists or fixed-size result arrays. The nested API classes share the static host, path and
 * context, and most of them also reuse the static post and get fields, so getInstance (or at least
 * setContext) has to run before any call that builds a URL. createUrlBuild fills the host lazily
 * from GlobalConfiguration and appends the stored token as an access_token query parameter.
 * Failures are mostly absorbed: run turns any exception into Status.ERROR, and the parsers return
 * null, an empty list or an array of null slots instead of throwing.
 */
package com.gallenia.dhroster.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.GlobalConfiguration;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.base.ModelActivityInfo;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.ModelAds;
import com.gallenia.dhroster.bean.ModelNewActivityInfo;
import com.gallenia.dhroster.bean.ModelUser;
import com.gallenia.dhroster.bean.ModelWeiba;
import com.gallenia.dhroster.bean.active.ModelActive;
import com.gallenia.dhroster.bean.active.ModelActiveDetail;
import com.gallenia.dhroster.bean.active.ModelActiveDetailComment;
import com.gallenia.dhroster.bean.active.ModelActiveMember;
import com.gallenia.dhroster.bean.active.ModelBanner;
import com.gallenia.dhroster.bean.active.ModelClassRoom;
import com.gallenia.dhroster.bean.active.ModelClassType;
import com.gallenia.dhroster.bean.active.ModelForActivityInfo;
import com.gallenia.dhroster.bean.active.ModelLiveBanner;
import com.gallenia.dhroster.bean.active.ModelLiveInfo;
import com.gallenia.dhroster.bean.active.ModelMainAskInfo;
import com.gallenia.dhroster.bean.active.ModelMainClassRoom;
import com.gallenia.dhroster.bean.active.ModelMainDiggInfo;
import com.gallenia.dhroster.bean.active.ModelMainLiveInfo;
import com.gallenia.dhroster.bean.active.ModelMainNewsInfo;
import com.gallenia.dhroster.bean.active.ModelSubject;
import com.gallenia.dhroster.bean.active.ModelSubjectDetail;
import com.gallenia.dhroster.bean.active.ModelTheLive;
import com.gallenia.dhroster.bean.active.ModelUserBanner;
import com.gallenia.dhroster.bean.active.ModelUserNear;
import com.gallenia.dhroster.bean.group.GroupAnswerBean;
import com.gallenia.dhroster.bean.group.GroupNoteBean;
import com.gallenia.dhroster.bean.group.GroupNoticeBean;
import com.gallenia.dhroster.bean.group.GroupVoteBean;
import com.gallenia.dhroster.bean.reship.ModelShip;
import com.gallenia.dhroster.bean.reship.ModelShipMember;
import com.gallenia.dhroster.bean.reship.ModelShipMemberComparable;
import com.gallenia.dhroster.bean.reship.ModelShipSub;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.exception.DataInvalidException;
import com.gallenia.dhroster.exception.UserDataInvalidException;
import com.gallenia.dhroster.exception.VerifyErrorException;
import com.gallenia.dhroster.ui.util.AddressUtils;
import com.gallenia.dhroster.util.Compress;
import com.gallenia.dhroster.util.FormFile;
import com.gallenia.dhroster.util.FormPost;
import com.gallenia.dhroster.util.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * api接口类，提供可对外使用的外部类。
 */

@SuppressLint("UseValueOf")
public class RosterApi {

    /**
     * Shared request objects. Most nested API methods replace post or get with a fresh instance
     * before filling it, so these always hold the most recently built request rather than one per
     * RosterApi instance.
     */
    public static Request post;
    public static Request get;

    /**
     * Last instance built by getInstance; each call replaces it.
     */
    private static RosterApi instance;
    /**
     * URI authority used by createUrlBuild; null until a constructor, initHost or the lazy
     * fallback in createUrlBuild sets it.
     */
    private static String mHost;
    /**
     * Path of the most recent createUrlBuild call, after setPath has trimmed it; read back by
     * getPath while the same URL is being built.
     */
    private static String mPath;
    /**
     * Kept statically so createUrlBuild can fill a missing host on its own; it must be set before
     * a URL is built or createUrlBuild returns null.
     */
    public static Context mContext;
    public static final String TAG = "DHRosterApi";
    /**
     * Only read and written through getUrl and setUrl; no request in this class uses it.
     */
    private static String url;

    /**
     * 避免默认构造方法被调用
     * 
     * @param context
     */
    private RosterApi(Context context) {
    	// The context is stored before the host is resolved, because the URL builders later fall
    	// back to this static context when the host is missing.
    	RosterApi.setContext(context);
        context.getResources().getStringArray(R.array.dhroster_url);
        // Api base 2 becomes the URI authority; the scheme is picked separately in createUrlBuild
        // from getApiBase, so this value is combined with that scheme rather than carrying one
        // itself.
        String mApiBase2 = GlobalConfiguration.getInstance().getApiBase2();
        setHost(mApiBase2);
        // Fresh request objects replace whatever the previous instance left in the static fields.
        post = new Post();
        get = new Get();
    }

    /**
     * Constructor used when getInstance is called with direct set to true; host is the first entry
     * of the caller's test_url array.
     */
    private RosterApi(String host, Context context) {
    	RosterApi.setContext(context);
        setHost(host);
        // initHost reads through the static mContext, so setContext on the line above has to run
        // first.
        initHost(context);
        post = new Post();
        get = new Get();
    }
    
    /**
     * Resets the host from GlobalConfiguration's api base 2; it reads the static mContext, not the
     * c parameter.
     */
    private void initHost(Context c){
    	
        RosterApi.mContext.getResources().getStringArray(R.array.dhroster_url);
        String mApiBase2 = GlobalConfiguration.getInstance().getApiBase2();
        setHost(mApiBase2);
    }

    /**
     * 每次调用都会创建新的实例
     * 
     * @param context
     * @return
     */
    public static RosterApi getInstance(Context context, boolean direct, String[] test_url) {

        // The direct flag picks the constructor; test_url is only read when direct is true, and
        // then it must hold at least one element or indexing it throws.
        if (!direct)
            instance = new RosterApi(context);
        else
            instance = new RosterApi(test_url[0], context);
        return instance;
    }

    /**
     * The mod argument is ignored, so createUrlBuild("User", "show") builds exactly the same URL
     * as createUrlBuild("show").
     */
    private static Uri.Builder createUrlBuild(String mod, String path) {
        return createUrlBuild(path);
    }

    private static Uri.Builder createUrlBuild(String path) {
    	
    	// Lazy host fill: with no host yet but a stored context, the host is read from api base 2;
    	// with neither, the method returns null and the caller hands that null to setUri.
    	if(getHost()==null){
    		if(mContext==null)
    			return null;
    		else{
                mContext.getResources().getStringArray(R.array.dhroster_url);
                String mApiBase2 = GlobalConfiguration.getInstance().getApiBase2();
                setHost(mApiBase2);
    		}
    	}
    	
        
        // setPath stores into the static mPath as a side effect, and the lines below read it back
        // through getPath, so the two steps must stay in this order.
        setPath(path);
        Uri.Builder ret = new Uri.Builder();
        // The scheme follows the configured api_base, so an https base keeps the token on TLS.
        ret.scheme(GlobalConfiguration.getInstance().getApiBase().startsWith("https://") ? "https" : "http");
        ret.authority(getHost());
        ret.appendEncodedPath(getPath());
        ret.appendQueryParameter("access_token",PreferenceUtil.getToken());
        // 不记录带 access_token 的完整地址
        Log.d(TAG, " ====url===createUrlBuild=== " + getHost() + "/" + getPath());
        return ret;
    }

    /**
     * 上传注册照片
     * 
     * @param bitmap
     * @param mOriginalImageFile
     * @return
     * @throws ApiException
     */
    public Object uploadRegisterFace(Bitmap bitmap, File mOriginalImageFile) throws ApiException {
        // "0" is the value returned whenever building or posting fails, since every exception is
        // caught below.
        String temp = "0";
        try {
            // Only the path "register_upload_avatar" reaches the URL; the "Oauth" label is dropped
            // by createUrlBuild.
            Uri.Builder ret = createUrlBuild("Oauth", "register_upload_avatar");
            // The compressed bitmap bytes are the upload body under form field "Filedata"; from
            // mOriginalImageFile only its file name is used, not its contents.
            FormFile file = new FormFile(Compress.compressPic(bitmap), mOriginalImageFile.getName(), "Filedata",
                    "application/octet-stream");
            // The upload itself goes through FormPost.post with the URL string; setting the URI on
            // the shared post only records it there.
            post.setUri(ret);
            // An empty parameter map means the request carries just the access_token query
            // parameter and the file part.
            HashMap<String, String> param = new HashMap<String, String>();
            temp = FormPost.post(ret.toString(), param, file);

        } catch (Exception e) {
        	e.printStackTrace();
            Log.d("DHRoster", "upload face pic error ..." + e.toString());
        }
        Log.d("DHRoster", temp);
        return temp;
    }

    /**
     * 修改人脸
     * 
     * @param bitmap
     * @param mOriginalImageFile
     * @return
     * @throws ApiException
     */
    public Object changeFace(Bitmap bitmap, File mOriginalImageFile) throws ApiException {
        // Same flow as uploadRegisterFace but for the path "upload_avatar"; a failure also yields
        // "0".
        String temp = "0";
        try {
            Uri.Builder ret = createUrlBuild("User", "upload_avatar");
            // Compressed bitmap bytes go under the "Filedata" field with the original file's name
            // and a generic binary content type.
            FormFile file = new FormFile(Compress.compressPic(bitmap), mOriginalImageFile.getName(), "Filedata",
                    "application/octet-stream");
            post.setUri(ret);
            HashMap<String, String> param = new HashMap<String, String>();
            // The server reply text is returned unparsed; callers must interpret it themselves.
            temp = FormPost.post(ret.toString(), param, file);
        } catch (Exception e) {
        	e.printStackTrace();
            Log.d("DHRoster", "upload face pic error ..." + e.toString());
        }
        Log.d("DHRoster", temp);
        return temp;
    }

    /**
     * 调用此方法参数使用post即可
     * 
     * @param req
     *            参数请使用post请求
     * @return
     * @throws ApiException
     */
    private static Object run(Request req) throws ApiException {
        // Runs a prepared request; any exception from req.run() is logged and replaced by the
        // Status.ERROR enum value, so callers receive either the response object or Status.ERROR
        // and never an exception from this body.
        Object rtn;
        try {
            Log.e(TAG, "begin http reques ===> ...");
            rtn = req.run();
        } catch (Exception e) {
            rtn = Status.ERROR;
            Log.e(TAG, e.toString());
        }
        return rtn;
    }

    /**
     * Only an exact Status.ERROR counts as failure; null and any text, including a server error
     * reply, count as SUCCESS, so JSON-level errors must be checked separately.
     */
    private static Status checkResult(Object result) {
        return (result != null && result.equals(Status.ERROR)) ? Status.ERROR : Status.SUCCESS;
    }

    /**
     * Raises VerifyErrorException carrying the "message" text when the reply has both "code" and
     * "message"; e.g. {"code":1,"message":"x"} throws with "x", while an object with only "code"
     * passes.
     */
    private static void checkHasVerifyError(JSONObject result) throws VerifyErrorException, ApiException {

        if (result.has("code") && result.has("message")) {
            String error = "";
            try {
                error = result.getString("message");
                throw new VerifyErrorException(error);
            } catch (JSONException e) {
                // Reached only when reading "message" fails; the VerifyErrorException thrown just
                // above is not a JSONException and so passes through this catch.
                throw new ApiException("暂无更多数据");
            }
        }
    }

    /**
     * 企业主页
     * */
    public ModelSubjectDetail getSubjectDetail(String subject_id) throws ApiException {
        // Uses the two-argument-free overload, so the path is taken literally; the shared get is
        // replaced by a fresh Get so earlier parameters do not leak in.
        Uri.Builder ret = createUrlBuild("activity/get-subject");
        get = new Get();
        get.setUri(ret);
        get.append("subject_id", subject_id);
        Object result = run(get);
        try {
            // If run returned Status.ERROR, its text "ERROR" is not JSON, parsing throws, and the
            // catch falls through to return null.
            JSONObject jsonObject = new JSONObject(result.toString());
            if (jsonObject.has("code")) {
                // getString turns a numeric code into text, so both "0" and 0 in the reply pass
                // the check below.
                String code = jsonObject.getString("code");
                if ("0".equals(code)) {
                    JSONObject content = jsonObject.getJSONObject("content");
                    ModelSubjectDetail bean = new ModelSubjectDetail(content);
                    return bean;
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getHost() {
        return mHost;
    }

    public static String getPath() {
        return mPath;
    }

    /**
     * @return the mContext
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * @param context
     *            the mContext to set
     */
    public static void setContext(Context context) {
        mContext = context;
    }

    private static void setHost(String host) {
        mHost = host;
    }

    /**
     * Paths containing "php/" lose their last segment; e.g. "index.php/foo/bar" becomes
     * "index.php/foo", while "activity/detail" is stored unchanged.
     */
    private static void setPath(String path) {

        if (path.contains("php/")) {
            mPath = path.substring(0, path.lastIndexOf("/"));
        } else {
            mPath = path;
        }
    }

    public static String getUrl() {
        return url;
    }

    public static void setUrl(String url) {
        RosterApi.url = url;
    }

    /**
     * run produces ERROR, checkResult returns SUCCESS or ERROR, and requestEncrypKey returns
     * RESULT_ERROR or REQUEST_ENCRYP_KEY.
     */
    public enum Status {
        REQUESTING, SUCCESS, ERROR, RESULT_ERROR, REQUEST_ENCRYP_KEY
    }

    /** 群接口 **/

    public static final class GroupApi {

        /** 获取群公告 **/
        public List<GroupNoticeBean> getGroupNoticeList(String gid, String page) throws ApiException {
            // Group list calls share one pattern: build the URL (the "Article" label is ignored),
            // fill a fresh shared post, run it, then read content.list when code is "0".
            Uri.Builder ret = createUrlBuild("Article", "/chat/notice-list");
            post = new Post();
            post.setUri(ret);
            post.append("group_id", gid);
            // This endpoint takes the page size as "page_num"; other endpoints here use "size" or
            // "page_size", each fixed at 10 or 20.
            post.append("page_num", 10);
            post.append("page", page);
            Object result = run(post);
            // null means the request or parse failed or code was not "0"; an empty list means
            // success with no items.
            List<GroupNoticeBean> list = null;

            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        JSONObject jsonObj = jsonObject.getJSONObject("content");
                        list = new ArrayList<GroupNoticeBean>();
                        if (jsonObj == null)
                            return list;
                        // A success reply without a "list" key yields an empty list rather than
                        // null.
                        if (jsonObj.has("list")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjShip = jsonArray.getJSONObject(i);
                                // If a bean constructor throws midway, the catch below returns the
                                // list already holding the items parsed before the failing one;
                                // e.g. a failure on item 3 returns items 0 to 2.
                                GroupNoticeBean bean = new GroupNoticeBean(jsonObjShip);
                                list.add(bean);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("getGroupNoticeList", "/JSONException/" + e.getMessage());
            }
            return list;
        }

        /** 获取学习笔记 **/
        public List<GroupNoteBean> getGroupNoteList(String gid, String clrtype, String page) throws ApiException {
            // Same flow as getGroupNoticeList; the clrtype argument is sent as "classroom_id" and
            // the page size key is "size".
            Uri.Builder ret = createUrlBuild("Article", "/chat/groupclass");
            post = new Post();
            post.setUri(ret);
            post.append("group_id", gid);
            post.append("size", 10);
            post.append("page", page);
            post.append("classroom_id", clrtype);
            Object result = run(post);
            List<GroupNoteBean> list = null;
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        JSONObject jsonObj = jsonObject.getJSONObject("content");
                        list = new ArrayList<GroupNoteBean>();
                        if (jsonObj == null)
                            return list;
                        if (jsonObj.has("list")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjShip = jsonArray.getJSONObject(i);
                                GroupNoteBean bean = new GroupNoteBean(jsonObjShip);
                                list.add(bean);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("getGroupNoteList", "/JSONException/" + e.getMessage());
            }
            return list;
        }

        /** 获取群投票 **/
        public List<GroupVoteBean> getGroupVoteList(String gid, String clrid, String page) throws ApiException {
            // Same flow as getGroupNoteList with the votes endpoint; clrid is sent as
            // "classroom_id".
            Uri.Builder ret = createUrlBuild("Article", "/votes/groupclass");
            post = new Post();
            post.setUri(ret);
            post.append("group_id", gid);
            post.append("classroom_id", clrid);
            post.append("size", 10);
            post.append("page", page);
            Object result = run(post);
            List<GroupVoteBean> list = null;
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        JSONObject jsonObj = jsonObject.getJSONObject("content");
                        list = new ArrayList<GroupVoteBean>();
                        if (jsonObj == null)
                            return list;
                        if (jsonObj.has("list")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjShip = jsonArray.getJSONObject(i);
                                GroupVoteBean bean = new GroupVoteBean(jsonObjShip);
                                list.add(bean);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("getGroupVoteList", "/JSONException/" + e.getMessage());
            }
            return list;
        }

        /** 获取课程直播 **/
        public List<ModelTheLive> getClassRoomLiveList(String classroom_id, int began_time, String page)
                throws ApiException {
            // began_time is sent as an int together with a "page_size" of 10; items are parsed
            // into ModelTheLive beans.
            Uri.Builder ret = createUrlBuild("Article", "/studio/list");
            post = new Post();
            post.setUri(ret);
            post.append("classroom_id", classroom_id);
            post.append("began_time", began_time);
            post.append("page_size", 10);
            post.append("page", page);
            Object result = run(post);
            List<ModelTheLive> list = null;
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        JSONObject jsonObj = jsonObject.getJSONObject("content");
                        list = new ArrayList<ModelTheLive>();
                        if (jsonObj == null)
                            return list;
                        if (jsonObj.has("list")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjShip = jsonArray.getJSONObject(i);
                                ModelTheLive bean = new ModelTheLive(jsonObjShip);
                                list.add(bean);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("getClassRoomLiveList", "/JSONException/" + e.getMessage());
            }
            return list;
        }

        /** 获取群问答 **/
        public List<GroupAnswerBean> getGroupAnswerList(String gid, String page) throws ApiException {
            // Same pattern for group questions and answers, with only group id, size and page
            // sent.
            Uri.Builder ret = createUrlBuild("Article", "/ask/group");
            post = new Post();
            post.setUri(ret);
            post.append("group_id", gid);
            post.append("size", 10);
            post.append("page", page);
            Object result = run(post);
            List<GroupAnswerBean> list = null;
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        JSONObject jsonObj = jsonObject.getJSONObject("content");
                        list = new ArrayList<GroupAnswerBean>();
                        if (jsonObj == null)
                            return list;
                        if (jsonObj.has("list")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjShip = jsonArray.getJSONObject(i);
                                GroupAnswerBean bean = new GroupAnswerBean(jsonObjShip);
                                list.add(bean);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("getGroupAnswerList", "/JSONException/" + e.getMessage());
            }
            return list;
        }

    }

    /** 圈子相关 **/

    public static final class WeibaApi implements ApiWeiba {

        /**
         * The "Weiba" label is dropped by createUrlBuild; only path reaches the URL.
         */
        private Uri.Builder beforeTimeline(String path) {
            return createUrlBuild("Weiba", path);
        }

        /**
         * Parses a JSON array text into ModelWeiba items; when firstTitileName is given, the first
         * item is marked as the start of a section titled with the item count, e.g. three items
         * under "我加入的" give "我加入的(3)".
         */
        private ListData<BaseItem> getWeibaList(Object result, String firstTitileName) {
            ListData<BaseItem> list = null;
            try {
                // The literal text "null" yields null; a null result throws here and the outer
                // catch also leaves list null.
                if (result.equals("null")) {
                    return list;
                }
                // The cast requires result to be a String; a ClassCastException or bad JSON is
                // caught below and leaves list null.
                JSONArray data = new JSONArray((String) result);
                int length = data.length();
                list = new ListData<BaseItem>();
                for (int i = 0; i < length; i++) {
                    try {
                        JSONObject object = data.getJSONObject(i);
                        ModelWeiba ModelWeiba = new ModelWeiba(object);
                        // Only index 0 gets the section flag and title; a null title leaves every
                        // item unflagged.
                        if (i == 0 && firstTitileName != null) {
                            ModelWeiba.setFirstInPart(true);
                            ModelWeiba.setStr_partName(firstTitileName + "(" + length + ")");
                        }
                        list.add(ModelWeiba);
                    } catch (Exception e) {
                        Log.d("DHRosterApi", e.toString());
                        // A bad element ends parsing early: the list holds only the items before
                        // it.
                        return list;
                    }
                }
            } catch (Exception e) {
                Log.d("DHRosterApi", e.toString());
            } finally {
                // Returning from finally makes every path, including the early returns above,
                // yield list as it stands and discards any exception.
                return list;
            }
        }

        /**
         * 我的圈子列表(包括 我加入的，和推荐的)
         * */
        @Override
        public ListData<BaseItem> getMyWeibaList(int count, int max_id) throws ApiException {
            // count and max_id are sent as ints; the reply is expected to be one object with "my"
            // and "recommend" members.
            post = new Post();
            post.setUri(beforeTimeline("weiba_detail"));
            post.append("count", count);
            post.append("max_id", max_id);
            Object result = run(post);
            try {
                JSONObject result2json = new JSONObject(result.toString());
                ListData<BaseItem> returnlist = new ListData<BaseItem>();
                // getString returns a nested array as its JSON text, which getWeibaList then
                // parses again.
                ListData<BaseItem> tempMy = getWeibaList(result2json.getString("my"), "我加入的");
                ListData<BaseItem> tempRecommend = getWeibaList(result2json.getString("recommend"), "推荐的");

                // A null or empty section is replaced by one placeholder header, so the result
                // always carries both headers; e.g. "my" empty and "recommend" with two items
                // gives [my(0) header, rec1 titled "推荐的(2)", rec2].
                if (tempMy != null && tempMy.size() > 0) {
                    returnlist.addAll(tempMy);
                } else {
                    returnlist.add(new ModelWeiba("我加入的(0)"));
                }

                if (tempRecommend != null && tempRecommend.size() > 0) {
                    returnlist.addAll(tempRecommend);
                } else {
                    returnlist.add(new ModelWeiba("推荐的(0)"));
                }
                return returnlist;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        }
    }

    public static final class Users implements ApiUsers {

        @Override
        public ModelUser show(ModelUser user) throws ApiException, DataInvalidException, VerifyErrorException {

            // user_id is always sent; user_name is added only when the passed user has one.
            Uri.Builder ret = createUrlBuild("User", "show");
            get = new Get();
            get.setUri(ret);
            get.append("user_id", user.getUid());
            if (null != user.getUserName()) {
                get.append("user_name", user.getUserName());
            }
            Object result = run(get);
            Log.v("userDetail", "/resultJson/" + result.toString());
            // Status.ERROR from run becomes an ApiException here, before any parsing.
            if (checkResult(result) == Status.ERROR) {
                throw new ApiException("获取个人信息失败");
            }
            String data = (String) result;
            // The server signals an unknown user with the quoted text "false", quotes included; a
            // bare false would fall through to JSON parsing.
            if (data.equals("\"false\"")) {
                throw new DataInvalidException("该用户不存在");
            } else {
                try {
                    JSONObject userData = new JSONObject((String) result);
                    // A reply carrying both "code" and "message" raises VerifyErrorException
                    // before any ModelUser is built.
                    checkHasVerifyError(userData);
                    ModelUser user2 = new ModelUser(userData);
                    return user2;
                } catch (JSONException e) {
                    Log.d("DHRoster", "======》  解析个人信息出错 。。。" + e.toString());
                    throw new DataInvalidException("获取个人信息失败");
                }
            }
        }

        /**
         * changetype picks which single form field carries input; an unmatched changetype sends no
         * field at all, and only the password change also sends oldpwd as "old_password".
         */
        public Object saveUserInfo(int changetype, String input, String oldpwd) {

            Uri.Builder ret = createUrlBuild("User", "save_user_info");
            post = new Post();
            post.setUri(ret);
            if (changetype == AppConstant.CHANGE_USER_INTRO) {
                post.append("intro", input);
            } else if (changetype == AppConstant.CHANGE_USER_NAME) {
                post.append("uname", input);
            } else if (changetype == AppConstant.CHANGE_USER_CITY) {
                post.append("city_id", input);
            } else if (changetype == AppConstant.CHANGE_USER_PWD) {
                post.append("password", input);
                post.append("old_password", oldpwd);
            } else if (changetype == AppConstant.CHANGE_USER_SEX) {
                post.append("sex", input);
            } else if (changetype == AppConstant.CHANGE_USER_COMPANY) {
                post.append("company", input);
            } else if (changetype == AppConstant.CHANGE_USER_JOBS) {
                post.append("position", input);
            } else if (changetype == AppConstant.CHANGE_REAL_NAME) {
                post.append("realname", input);
            }
            // The raw run result is returned unparsed: the server text on success or the
            // Status.ERROR enum on failure.
            Object result = null;
            try {
                result = run(post);
            } catch (ApiException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        public Object[] getActivityDetail(String page, String activityId) throws ApiException {
            // The page argument is not sent; only activity_id goes in the form.
            Uri.Builder ret = createUrlBuild("activity/detail");
            post = new Post();
            post.setUri(ret);
            post.append("activity_id", activityId);
            Object result = run(post);
            // A one-slot array holding the ModelActiveDetail on code "0"; every other outcome
            // returns null instead of an array.
            Object[] res_obj = new Object[1];
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        JSONObject content = jsonObject.getJSONObject("content");
                        ModelActiveDetail modelActiveDetail = new ModelActiveDetail(content);
                        res_obj[0] = modelActiveDetail;
                        return res_obj;
                    } else {
                        return null;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (DataInvalidException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public List<ModelActiveMember> getActiveMemberList(String activityid, String page) throws ApiException {
            // Enrolled users are read from content.enroll rather than content.list.
            Uri.Builder ret = createUrlBuild("Article", "activity/act-enroll-user");
            post = new Post();
            post.setUri(ret);
            post.append("activity_id", activityid);
            post.append("page_num", 10);
            post.append("page", page);
            Object result = run(post);
            List<ModelActiveMember> list = null;
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        JSONObject jsonObj = jsonObject.getJSONObject("content");
                        list = new ArrayList<ModelActiveMember>();
                        if (jsonObj == null)
                            return list;
                        if (jsonObj.has("enroll")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("enroll");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjShip = jsonArray.getJSONObject(i);
                                ModelActiveMember modelActiveMember = new ModelActiveMember(jsonObjShip);
                                list.add(modelActiveMember);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("getActiveMemberList", "/JSONException/" + e.getMessage());
            }
            return list;
        }

        @Override
        public List<ModelActiveDetailComment> getActiveCommentList(String activityid, String page) throws ApiException {
            // Comments are read from content.comments, ten per page.
            Uri.Builder ret = createUrlBuild("Article", "activity/activity-comment-list");
            post = new Post();
            post.setUri(ret);
            post.append("activity_id", activityid);
            post.append("page_num", 10);
            post.append("page", page);
            Object result = run(post);
            List<ModelActiveDetailComment> list = null;
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        JSONObject jsonObj = jsonObject.getJSONObject("content");
                        list = new ArrayList<ModelActiveDetailComment>();
                        if (jsonObj == null)
                            return list;
                        if (jsonObj.has("comments")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("comments");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjShip = jsonArray.getJSONObject(i);
                                ModelActiveDetailComment modelActiveDetailComment = new ModelActiveDetailComment(
                                        jsonObjShip);
                                list.add(modelActiveDetailComment);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("getActiveCommentList", "/JSONException/" + e.getMessage());
            }
            return list;
        }

        @Override
        public List<ModelShip> getHMHList() throws ApiException {
            // No form fields are sent; the reply is a two-level tree of ModelShip groups, each
            // optionally holding ModelShipSub children.
            Uri.Builder ret = createUrlBuild("Article", "/search/index");
            post = new Post();
            post.setUri(ret);
            Object result = run(post);
            List<ModelShip> list = null;
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        JSONObject jsonObj = jsonObject.getJSONObject("content");
                        if (jsonObj.has("list")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("list");
                            // The list is created only when content has "list", so a success reply
                            // without that key returns null here.
                            list = new ArrayList<ModelShip>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjShip = jsonArray.getJSONObject(i);
                                ModelShip bean = new ModelShip(jsonObjShip);
                                // Groups without a nested "list" are added without calling
                                // setList.
                                if (jsonObjShip.has("list")) {
                                    JSONArray jsonArray2 = jsonObjShip.getJSONArray("list");
                                    List<ModelShipSub> listChild = new ArrayList<ModelShipSub>();
                                    for (int j = 0; j < jsonArray2.length(); j++) {
                                        ModelShipSub beanchild = new ModelShipSub(jsonArray2.getJSONObject(j));
                                        listChild.add(beanchild);
                                    }

                                    bean.setList(listChild);
                                }
                                list.add(bean);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("getHMHList", "/JSONException/" + e.getMessage());
            }
            return list;
        }

        @Override
        public List<ModelUserNear> getUserNearList(String path, String page) throws ApiException {
            Uri.Builder ret = createUrlBuild("Article", path);
            post = new Post();
            post.setUri(ret);
            // Only the path "new/apiuser" gets paging fields (20 per page); any other path is
            // posted with no form fields.
            if (path.equals("new/apiuser")) {
                // 圈子最新用户
                post.append("size", 20);
                post.append("page", page);
            }
            Object result = run(post);
            List<ModelUserNear> list = null;
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        JSONObject jsonObj = jsonObject.getJSONObject("content");
                        list = new ArrayList<ModelUserNear>();
                        if (jsonObj == null)
                            return list;
                        if (jsonObj.has("list")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjShip = jsonArray.getJSONObject(i);
                                ModelUserNear bean = new ModelUserNear(jsonObjShip);
                                list.add(bean);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("getUserNearList", "/JSONException/" + e.getMessage());
            }
            return list;
        }

        @Override
        public List<ModelUserNear> searchUserList(String usernameinput, String page) throws ApiException {
            // The keyword is sent as-is, with 20 results per page.
            Uri.Builder ret = createUrlBuild("Article", "global-search");
            post = new Post();
            post.setUri(ret);
            post.append("keyword", usernameinput);
            post.append("size", 20);
            post.append("page", page);
            Object result = run(post);
            List<ModelUserNear> list = null;
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        JSONObject jsonObj = jsonObject.getJSONObject("content");
                        list = new ArrayList<ModelUserNear>();
                        if (jsonObj == null)
                            return list;
                        if (jsonObj.has("list")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjShip = jsonArray.getJSONObject(i);
                                ModelUserNear bean = new ModelUserNear(jsonObjShip);
                                list.add(bean);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("searchUserList", "/JSONException/" + e.getMessage());
            }
            return list;
        }

        @Override
        public List<ModelShip> getHMXYList() throws ApiException {
            Uri.Builder ret = createUrlBuild("Article", "/search/camp");
            post = new Post();
            post.setUri(ret);
            Object result = run(post);
            List<ModelShip> list = null;
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        JSONObject jsonObj = jsonObject.getJSONObject("content");
                        // Unlike getHMHList, the list exists before checking for "list", so a
                        // success reply without that key returns an empty list rather than null.
                        list = new ArrayList<ModelShip>();
                        if (jsonObj.has("list")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjShip = jsonArray.getJSONObject(i);
                                ModelShip bean = new ModelShip(jsonObjShip);
                                if (jsonObjShip.has("list")) {
                                    JSONArray jsonArray2 = jsonObjShip.getJSONArray("list");
                                    List<ModelShipSub> listChild = new ArrayList<ModelShipSub>();
                                    for (int j = 0; j < jsonArray2.length(); j++) {
                                        ModelShipSub beanchild = new ModelShipSub(jsonArray2.getJSONObject(j));
                                        listChild.add(beanchild);
                                    }

                                    bean.setList(listChild);
                                }
                                list.add(bean);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("getHMXYList", "/JSONException/" + e.getMessage());
            }
            return list;
        }

        @Override
        public List<ModelShipMember> getHMHMemberList(int role_Id, String page, String keyword) throws ApiException {

            Uri.Builder ret;
            String path = "";
            // role_Id 0, 1 and 2 select findtrade, findarea and findcamp; any other value leaves
            // path empty.
            if (role_Id == 0) {
                path = "/search/findtrade";
            } else if (role_Id == 1) {
                path = "/search/findarea";
            } else if (role_Id == 2) {
                path = "/search/findcamp";
            }
            ret = createUrlBuild("Article", path);

            post = new Post();
            post.setUri(ret);
            // keyword is sent under the form field "name".
            post.append("name", keyword);
            post.append("size", 10);
            post.append("page", page);

            Object result = run(post);
            List<ModelShipMember> list = null;
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        JSONObject jsonObj = jsonObject.getJSONObject("content");
                        if (jsonObj.has("list")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("list");
                            // list stays null unless content has a "list" key.
                            list = new ArrayList<ModelShipMember>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ModelShipMember bean = new ModelShipMember(jsonArray.getJSONObject(i));
                                list.add(bean);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("getHMHMemberList", "/JSONException/" + e.getMessage());
            }
            return list;
        }

        /**
         * 人脉圈--获取成员信息，该列表根据拼音首字母分组
         * 
         * @return
         * @throws ApiException
         */
        public List<ModelShipMember> getHMHMemberListForReship(int role_Id, String page, String keyword,
                Map<String, Integer> selector) throws ApiException {
            // Builds an index-style member list: one header row per pinyin initial plus the
            // members, sorted by the comparator, while selector is filled with each header's
            // position.
            ModelShipMemberComparable comparator = new ModelShipMemberComparable();
            Map<String, ModelShipMember> firstCharMap = new HashMap<String, ModelShipMember>();
            Uri.Builder ret;
            String path = "";
            if (role_Id == 0) {
                path = "/search/findtrade";
            } else if (role_Id == 1) {
                path = "/search/findarea";
            } else if (role_Id == 2) {
                path = "/search/findcamp";
            }
            ret = createUrlBuild("Article", path);

            post = new Post();
            post.setUri(ret);
            post.append("name", keyword);
            post.append("size", 10);
            post.append("page", page);

            Object result = run(post);
            List<ModelShipMember> list = null;
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        JSONObject jsonObj = jsonObject.getJSONObject("content");
                        if (jsonObj.has("list")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("list");
                            TreeSet<String> rosterNames = new TreeSet<String>();
                            list = new ArrayList<ModelShipMember>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ModelShipMember bean = new ModelShipMember(jsonArray.getJSONObject(i));
                                // Members with no true name get the fixed name "黑马", so every row
                                // has a name to derive pinyin from.
                                if (bean.getTruename() == null || bean.getTruename().equals("")) {
                                    bean.setTruename("黑马");
                                }

                                String headCharStr = AddressUtils.getPinYinHeadChar(bean.getTruename().toString()
                                        .trim());
                                // Only the first character of the head-char string is used; an
                                // empty string makes substring throw, and the catch then returns
                                // the list as built so far, unsorted and without anchors.
                                String headChar = headCharStr.substring(0, 1);
                                // The TreeSet makes each initial produce exactly one header row;
                                // e.g. names with initials L, W, L add headers L and W, giving
                                // five rows before sorting.
                                if (rosterNames.contains(headChar) == false) {
                                    rosterNames.add(headChar);
                                    ModelShipMember bean0 = new ModelShipMember(headChar, false);
                                    list.add(bean0);
                                    // firstCharMap keeps each header object so handleSelector can
                                    // look up its position after sorting.
                                    firstCharMap.put(headChar, bean0);
                                }

                                String pinyinNeedSort = AddressUtils.getPingYin(bean.getTruename().toString().trim()
                                                                                    .replace("\n", ""));

                                // The full pinyin is stored for the comparator, and
                                // setIsUser(true) marks real members apart from the header rows
                                // built with false.
                                bean.setPinYinName(pinyinNeedSort);
                                bean.setIsUser(true);
                                list.add(bean);
                            }
                            // Sorting must come before handleSelector, because the recorded
                            // positions are read from the sorted list.
                            Collections.sort(list, comparator);
                            // 设置anchor
                            handleSelector(list, firstCharMap, selector);
                            return list;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("getHMHMemberList", "/JSONException/" + e.getMessage());
            }
            return list;
        }

        /**
         * Returns a new empty map that can be passed as the selector argument.
         */
        public HashMap<String, Integer> getSelector() {
            HashMap<String, Integer> selector = new HashMap<String, Integer>();

            return selector;
        }

        /**
         * Records the position of every header row in the sorted list, walking
         * AddressUtils.indexStr in its order; initials without a header are not added, and entries
         * already in selector stay unless overwritten. E.g. headers at 0 and 3 give {L=0, W=3}.
         */
        private void handleSelector(List<ModelShipMember> list, Map<String, ModelShipMember> firstCharMap,
                Map<String, Integer> selector) {

            ModelShipMember bean;
            int i;
            for (int j = 0; j < AddressUtils.indexStr.length; j++) {
                if (firstCharMap.containsKey(AddressUtils.indexStr[j])) {
                    bean = firstCharMap.get(AddressUtils.indexStr[j]);
                    // indexOf finds the header by equals in the sorted list.
                    i = list.indexOf(bean);
                    selector.put(AddressUtils.indexStr[j], i);
                }
            }

        }

        /*********** 课程界面 *********/

        /** 我报名的课程 **/
        @Override
        public List<ModelClassRoom> myEnrollActiveList(String page, String url) throws ApiException {
            // url is the caller's endpoint path; the ModelClassRoom items come straight from the
            // content array rather than from a nested list.
            Uri.Builder ret = createUrlBuild("Article", url);
            post = new Post();
            post.setUri(ret);
            post.append("page", page);
            post.append("page_num", 10);
            Object result = run(post);
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        List<ModelClassRoom> list = new ArrayList<ModelClassRoom>();
                        JSONArray jsonArray = jsonObject.getJSONArray("content");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ModelClassRoom modelActiveDetail = new ModelClassRoom(jsonArray.getJSONObject(i));
                            list.add(modelActiveDetail);
                        }
                        return list;
                    } else {
                        // A non-zero code, a missing "code" key or any parsing failure returns
                        // null.
                        return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /** 课程页直播列表 **/
        @Override
        public List<ModelMainLiveInfo> getMainLiveList(String page, String url) throws ApiException {
            Uri.Builder ret = createUrlBuild("Article", url);
            post = new Post();
            post.setUri(ret);
            post.append("page", page);
            post.append("page_num", 10);
            Object result = run(post);
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {

                        JSONObject jsonObj = jsonObject.getJSONObject("content");
                        // list stays null when content has no "lives" key, so a success reply can
                        // still return null.
                        List<ModelMainLiveInfo> list = null;
                        if (jsonObj.has("lives")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("lives");
                            list = new ArrayList<ModelMainLiveInfo>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ModelMainLiveInfo bean = new ModelMainLiveInfo(jsonArray.getJSONObject(i));
                                list.add(bean);
                            }
                        }
                        return list;
                    } else {
                        return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /** 课程页资讯列表 **/
        @Override
        public List<ModelMainNewsInfo> getMainNewsList(String page, String url) throws ApiException {
            Uri.Builder ret = createUrlBuild("Article", url);
            post = new Post();
            post.setUri(ret);
            post.append("page", page);
            post.append("page_num", 10);
            Object result = run(post);
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        JSONObject jsonObj = jsonObject.getJSONObject("content");
                        List<ModelMainNewsInfo> list = null;
                        // Same flow as getMainLiveList, reading content.news.
                        if (jsonObj.has("news")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("news");
                            list = new ArrayList<ModelMainNewsInfo>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ModelMainNewsInfo bean = new ModelMainNewsInfo(jsonArray.getJSONObject(i));
                                list.add(bean);
                            }
                        }

                        return list;
                    } else {
                        return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /** 课程页问答列表 **/
        @Override
        public List<ModelMainAskInfo> getMainAskList(String page, String url) throws ApiException {
            Uri.Builder ret = createUrlBuild("Article", url);
            post = new Post();
            post.setUri(ret);
            post.append("page", page);
            post.append("page_num", 10);
            Object result = run(post);
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                // The whole reply is printed to standard output before the code check.
                System.out.println("ModelMainAskInfo:  " + result.toString());
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        JSONObject jsonObj = jsonObject.getJSONObject("content");
                        List<ModelMainAskInfo> list = null;
                        // Same flow as getMainLiveList, reading content.ask.
                        if (jsonObj.has("ask")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("ask");
                            list = new ArrayList<ModelMainAskInfo>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ModelMainAskInfo bean = new ModelMainAskInfo(jsonArray.getJSONObject(i));
                                list.add(bean);
                            }
                        }
                        return list;
                    } else {
                        return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /** 课程页金句列表 **/
        @Override
        public List<ModelMainDiggInfo> getMainDiggList(String page, String url) throws ApiException {
            Uri.Builder ret = createUrlBuild("Article", url);
            post = new Post();
            post.setUri(ret);
            post.append("page", page);
            post.append("page_num", 10);
            Object result = run(post);
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        JSONObject jsonObj = jsonObject.getJSONObject("content");
                        List<ModelMainDiggInfo> list = null;
                        // Same flow as getMainLiveList, reading content.digg.
                        if (jsonObj.has("digg")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("digg");
                            list = new ArrayList<ModelMainDiggInfo>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ModelMainDiggInfo bean = new ModelMainDiggInfo(jsonArray.getJSONObject(i));
                                list.add(bean);
                            }
                        }
                        return list;
                    } else {
                        return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /** 黑马资讯列表 **/
        @Override
        public List<ModelActivityInfo> dhRosterNewsList(String page) throws ApiException {
            Uri.Builder ret = createUrlBuild("Article", "articleList");
            post = new Post();
            post.setUri(ret);
            post.append("size", 10);
            post.append("page", page);
            Object result = run(post);
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                // This endpoint uses a different envelope: "status" must be "1" and the items are
                // in a top-level "data" array.
                if (jsonObject.has("status")) {
                    String code = jsonObject.getString("status");
                    if ("1".equals(code)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        List<ModelActivityInfo> list = new ArrayList<ModelActivityInfo>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ModelActivityInfo main = new ModelActivityInfo();
                            JSONObject had = (JSONObject) jsonArray.get(i);
                            // Each item must have all seven keys; one missing key throws
                            // JSONException, and the whole call returns null.
                            main.setPublished(had.getString("published"));
                            main.setAuthor(had.getString("author"));
                            main.setContentid(had.getString("contentid"));
                            main.setTitle(had.getString("title"));
                            main.setThumb(had.getString("thumb"));
                            main.setDescription(had.getString("description"));
                            main.setUrl(had.getString("url"));
                            // The top-level "page" value is copied into every item.
                            main.setPage(jsonObject.getString("page"));
                            list.add(main);
                        }
                        return list;
                    } else {
                        return null;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /*** 新的课程页 ***/

        /** 课程页课程主页 新版本 **/
        @Override
        public Object[] getClassRoomList(String mClassUrlPath) throws ApiException {
            Uri.Builder ret = createUrlBuild(mClassUrlPath);
            post = new Post();
            post.setUri(ret);
            Object result = run(post);
            // Slot 0 holds the ModelClassType list from clr_type, slot 1 the ModelClassRoom list
            // from clr_list; on any failure both slots stay null, but the array itself is always
            // returned.
            Object[] res_obj = new Object[2];
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        List<ModelClassType> list1 = new ArrayList<ModelClassType>();
                        List<ModelClassRoom> list2 = new ArrayList<ModelClassRoom>();
                        JSONObject jsonObj = jsonObject.getJSONObject("content");
                        if (jsonObj.has("clr_type")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("clr_type");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ModelClassType bean = new ModelClassType(jsonArray.getJSONObject(i));
                                list1.add(bean);
                            }
                        }
                        if (jsonObj.has("clr_list")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("clr_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ModelClassRoom bean = new ModelClassRoom(jsonArray.getJSONObject(i));
                                list2.add(bean);
                            }
                        }
                        res_obj[0] = list1;
                        res_obj[1] = list2;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res_obj;
        }

        /** 刷新课程列表 新版本 **/
        @Override
        public Object[] refreshClassRoomList(String crt_id, String page, String mClassUrlPath) throws ApiException {
            // Same endpoint path supplied by the caller, now filtered by crt_id and paged ten at a
            // time.
            Uri.Builder ret = createUrlBuild(mClassUrlPath);
            post = new Post();
            post.setUri(ret);
            post.append("page_num", 10);
            post.append("page", page);
            post.append("crt_id", crt_id);
            Object result = run(post);
            // Slot 0 holds the ModelClassRoom list on code "0"; otherwise it stays null.
            Object[] res_obj = new Object[1];
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        List<ModelClassRoom> list2 = new ArrayList<ModelClassRoom>();
                        JSONArray jsonArray = jsonObject.getJSONArray("content");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ModelClassRoom bean = new ModelClassRoom(jsonArray.getJSONObject(i));
                            list2.add(bean);
                        }
                        res_obj[0] = list2;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res_obj;
        }

        /** 课程页直播bannerList 新版本 **/
        @Override
        public Object[] getLiveList(String page, String mLiveUrlPath) throws ApiException {
            Uri.Builder ret = createUrlBuild(mLiveUrlPath);
            post = new Post();
            post.setUri(ret);
            post.append("page_num", 10);
            post.append("page", page);
            Object result = run(post);
            // Slot 0 holds the ModelLiveBanner items from "banner" as a ListData, slot 1 the
            // ModelLiveInfo items from "lives"; both stay null on failure.
            Object[] res_obj = new Object[2];
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        ListData<BaseItem> list1 = new ListData<BaseItem>();
                        List<ModelLiveInfo> list2 = new ArrayList<ModelLiveInfo>();
                        JSONObject jsonObj = jsonObject.getJSONObject("content");
                        if (jsonObj.has("banner")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("banner");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                ModelLiveBanner Banner = new ModelLiveBanner(object);
                                list1.add(Banner);
                            }
                        }
                        if (jsonObj.has("lives")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("lives");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                ModelLiveInfo MainLiveInfo = new ModelLiveInfo(object);
                                list2.add(MainLiveInfo);
                            }
                        }
                        res_obj[0] = list1;
                        res_obj[1] = list2;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res_obj;
        }

        /** 课程页课程页 新版本 **/
        @Override
        public Object[] getMainIndexData(String page, String mIndexUrlPath) throws ApiException {
            Uri.Builder ret = createUrlBuild(mIndexUrlPath);
            post = new Post();
            post.setUri(ret);
            post.append("page_num", 10);
            post.append("page", page);
            Object result = run(post);
            // Slots: 0 banners, 1 lives, 2 ask, 3 news, 4 digg, 5 column classrooms, 6 the
            // recommend ModelBanner, which stays null without a "recommend" key.
            Object[] res_obj = new Object[7];

            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        ListData<BaseItem> list1 = new ListData<BaseItem>();
                        List<ModelMainLiveInfo> list2 = new ArrayList<ModelMainLiveInfo>();
                        List<ModelMainAskInfo> list3 = new ArrayList<ModelMainAskInfo>();
                        List<ModelMainNewsInfo> list4 = new ArrayList<ModelMainNewsInfo>();
                        List<ModelMainDiggInfo> list5 = new ArrayList<ModelMainDiggInfo>();
                        List<ModelMainClassRoom> list6 = new ArrayList<ModelMainClassRoom>();
                        ModelBanner Banner7 = null;
                        JSONObject jsonObj = jsonObject.getJSONObject("content");
                        if (jsonObj.has("banner")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("banner");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                ModelLiveBanner Banner = new ModelLiveBanner(object);
                                list1.add(Banner);
                            }
                        }
                        if (jsonObj.has("lives")) {
                            // The lives, ask, news and digg sections share one shape, {category,
                            // link, list}; category and link default to "" and are stamped onto
                            // every item in that section.
                            JSONObject jsonObject_sub = jsonObj.getJSONObject("lives");
                            String category = "";
                            String title_link = "";
                            if (jsonObject_sub.has("category")) {
                                category = jsonObject_sub.getString("category");
                            }
                            if (jsonObject_sub.has("link")) {
                                title_link = jsonObject_sub.getString("link");
                            }
                            if (jsonObject_sub.has("list")) {
                                JSONArray jsonArray = jsonObject_sub.getJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    ModelMainLiveInfo MainLiveInfo = new ModelMainLiveInfo(object);
                                    MainLiveInfo.setCategory(category);
                                    MainLiveInfo.setTitle_link(title_link);
                                    list2.add(MainLiveInfo);
                                }
                            }
                        }
                        if (jsonObj.has("ask")) {
                            JSONObject jsonObject_sub = jsonObj.getJSONObject("ask");
                            String category = "";
                            String title_link = "";
                            if (jsonObject_sub.has("category")) {
                                category = jsonObject_sub.getString("category");
                            }
                            if (jsonObject_sub.has("link")) {
                                title_link = jsonObject_sub.getString("link");
                            }
                            if (jsonObject_sub.has("list")) {
                                JSONArray jsonArray = jsonObject_sub.getJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    ModelMainAskInfo MainAskInfo = new ModelMainAskInfo(object);
                                    MainAskInfo.setCategory(category);
                                    MainAskInfo.setTitle_link(title_link);
                                    list3.add(MainAskInfo);
                                }
                            }
                        }
                        if (jsonObj.has("news")) {
                            JSONObject jsonObject_sub = jsonObj.getJSONObject("news");
                            String category = "";
                            String title_link = "";
                            if (jsonObject_sub.has("category")) {
                                category = jsonObject_sub.getString("category");
                            }
                            if (jsonObject_sub.has("link")) {
                                title_link = jsonObject_sub.getString("link");
                            }
                            if (jsonObject_sub.has("list")) {
                                JSONArray jsonArray = jsonObject_sub.getJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    ModelMainNewsInfo MainNewsInfo = new ModelMainNewsInfo(object);
                                    MainNewsInfo.setCategory(category);
                                    MainNewsInfo.setTitle_link(title_link);
                                    list4.add(MainNewsInfo);
                                }
                            }
                        }
                        if (jsonObj.has("digg")) {
                            JSONObject jsonObject_sub = jsonObj.getJSONObject("digg");
                            String category = "";
                            String title_link = "";
                            if (jsonObject_sub.has("category")) {
                                category = jsonObject_sub.getString("category");
                            }
                            if (jsonObject_sub.has("link")) {
                                title_link = jsonObject_sub.getString("link");
                            }
                            if (jsonObject_sub.has("list")) {
                                JSONArray jsonArray = jsonObject_sub.getJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    ModelMainDiggInfo MainDiggInfo = new ModelMainDiggInfo(object);
                                    MainDiggInfo.setCategory(category);
                                    MainDiggInfo.setTitle_link(title_link);
                                    list5.add(MainDiggInfo);
                                }
                            }
                        }
                        // The column section has no category or link; only its list is read.
                        if (jsonObj.has("column")) {
                            JSONObject jsonObject_sub = jsonObj.getJSONObject("column");
                            if (jsonObject_sub.has("list")) {
                                JSONArray jsonArray = jsonObject_sub.getJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    ModelMainClassRoom MainClassRoom = new ModelMainClassRoom(object);
                                    list6.add(MainClassRoom);
                                }
                            }
                        }
                        if (jsonObj.has("recommend")) {
                            JSONObject object = jsonObj.getJSONObject("recommend");
                            Banner7 = new ModelBanner(object);
                        }
                        // Slots are filled only after every section parsed, so an exception in any
                        // section leaves all seven slots null.
                        res_obj[0] = list1;
                        res_obj[1] = list2;
                        res_obj[2] = list3;
                        res_obj[3] = list4;
                        res_obj[4] = list5;
                        res_obj[5] = list6;
                        res_obj[6] = Banner7;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res_obj;
        }

        /** 活动页活动列表 **/
        @Override
        public Object[] activityList(String page, String mActiveUrlPath) throws ApiException {
            Uri.Builder ret = createUrlBuild(mActiveUrlPath);
            post = new Post();
            post.setUri(ret);
            post.append("page_num", 10);
            post.append("page", page);
            Object result = run(post);
            // Slot 0 holds the ModelForActivityInfo entries on code "0"; otherwise it stays null.
            Object[] res_obj = new Object[1];
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        List<ModelForActivityInfo> list1 = new ArrayList<ModelForActivityInfo>();
                        JSONObject jsonObj0 = jsonObject.getJSONObject("content");
                        if (jsonObj0.has("list")) {
                            JSONArray jsonArray0 = jsonObj0.getJSONArray("list");
                            for (int i0 = 0; i0 < jsonArray0.length(); i0++) {
                                ModelForActivityInfo ActivityInfo = new ModelForActivityInfo();
                                JSONObject object0 = jsonArray0.getJSONObject(i0);
                                // An entry's "type" picks the data shape: "0" users, "1" and "8" a
                                // single active object, "2" user banners, "3" banners, "4"
                                // subjects; other or missing types set no data.
                                if (object0.has("type")) {
                                    String type = object0.getString("type");
                                    ActivityInfo.setActivityType(object0.getString("type"));
                                    if (type.equals("0")) {
                                        if (object0.has("data")) {
                                            List<ModelUserNear> list2 = new ArrayList<ModelUserNear>();
                                            JSONArray jsonArray1 = object0.getJSONArray("data");
                                            for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                                                ModelUserNear Near = new ModelUserNear(jsonArray1.getJSONObject(i1));
                                                list2.add(Near);
                                            }
                                            if (list2.size() > 0) {
                                                ActivityInfo.setData(list2);
                                            }
                                        }
                                    } else if (type.equals("1")) {
                                        if (object0.has("data")) {
                                            List<ModelActive> list3 = new ArrayList<ModelActive>();
                                            JSONObject object1 = object0.getJSONObject("data");
                                            ModelActive Active = new ModelActive(object1);
                                            list3.add(Active);
                                            // For single-object types the activity id comes from
                                            // that one ModelActive.
                                            ActivityInfo.setActivityId(Active.getActivity_id());
                                            if (list3.size() > 0) {
                                                ActivityInfo.setData(list3);

                                            }
                                        }
                                    } else if (type.equals("2")) {
                                        if (object0.has("data")) {
                                            List<ModelUserBanner> list3 = new ArrayList<ModelUserBanner>();
                                            JSONArray jsonArray1 = object0.getJSONArray("data");
                                            for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                                                ModelUserBanner Banner = new ModelUserBanner(jsonArray1.getJSONObject(i1));
                                                list3.add(Banner);
                                                // For array types the id is overwritten on each
                                                // item, so the last item's id wins; e.g. three
                                                // banners leave the third one's id.
                                                ActivityInfo.setActivityId(Banner.getActivity_id());
                                            }
                                            if (list3.size() > 0) {
                                                ActivityInfo.setData(list3);

                                            }
                                        }
                                    } else if (type.equals("3")) {
                                        if (object0.has("data")) {
                                            List<ModelBanner> list3 = new ArrayList<ModelBanner>();
                                            JSONArray jsonArray1 = object0.getJSONArray("data");
                                            for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                                                ModelBanner Banner = new ModelBanner(jsonArray1.getJSONObject(i1));
                                                list3.add(Banner);
                                                ActivityInfo.setActivityId(Banner.getActivity_id());
                                            }
                                            if (list3.size() > 0) {
                                                ActivityInfo.setData(list3);

                                            }
                                        }
                                    } else if (type.equals("4")) {
                                        if (object0.has("data")) {
                                            List<ModelSubject> list3 = new ArrayList<ModelSubject>();
                                            JSONArray jsonArray1 = object0.getJSONArray("data");
                                            for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                                                ModelSubject Subject = new ModelSubject(jsonArray1.getJSONObject(i1));
                                                list3.add(Subject);
                                                // Subject entries store the subject id in the
                                                // activity id field.
                                                ActivityInfo.setActivityId(Subject.getSubject_id());
                                            }
                                            if (list3.size() > 0) {
                                                ActivityInfo.setData(list3);
                                                
                                            }
                                        }
                                    } else if (type.equals("8")) {
                                        if (object0.has("data")) {
                                            List<ModelActive> list3 = new ArrayList<ModelActive>();
                                            JSONObject object1 = object0.getJSONObject("data");
                                            ModelActive Active = new ModelActive(object1);
                                            list3.add(Active);
                                            ActivityInfo.setActivityId(Active.getActivity_id());
                                            if (list3.size() > 0) {
                                                ActivityInfo.setData(list3);
                                                
                                            }
                                        }
                                    }
                                }
                               // Entries with no data, from an unknown type or an empty data
                               // array, are dropped.
                               if (null != ActivityInfo.getData() && ActivityInfo.getData().size() > 0) {
                                    list1.add(ActivityInfo);
                                }
                            }
                        }
                        res_obj[0] = list1;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res_obj;
        }

        /** 活动页_搜索接口 **/
        @Override
        public List<ModelNewActivityInfo> activityNewList(String page, int district, int industry) throws ApiException {
            // The "Article" label is ignored; the user_id comes from RosterData's current user.
            Uri.Builder ret = createUrlBuild("Article", "/activity/list");
            get.setUri(ret);
            get.append("user_id",RosterData.getInstance().getMy().getUser_id());
            get.append("size", 10);
            get.append("page", page);
            // A zero district or industry means no filter, so that field is left out.
            if(0 != district){
                get.append("district",district);
            }
            if(0 != industry){
                get.append("industry",industry);
            }
            Object result = run(get);
            List<ModelNewActivityInfo> list = null;
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                // Like dhRosterNewsList this reply uses "status" "1", with items under data.list.
                if (jsonObject.has("status")) {
                    String code = jsonObject.getString("status");
                    if ("1".equals(code)) {
                        JSONObject jsonObj = jsonObject.getJSONObject("data");
                        if (jsonObj.has("list")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("list");
                            list = new ArrayList<ModelNewActivityInfo>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ModelNewActivityInfo bean = new ModelNewActivityInfo(jsonArray.getJSONObject(i));
                                list.add(bean);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.v("artileSearch", "/JSONException/" + e.getMessage());
            } catch (DataInvalidException e) {
                e.printStackTrace();
            }
            return list;
        }
    }

    public final static class FindPeople implements ApiFindPeople {
        @Override
        public String updateLocation(String latitude, String longitude) throws ApiException {
            // Uses a local Post, so the shared static post is left untouched.
            Uri.Builder ret = createUrlBuild("FindPeople", "lbs/report");
            Post post = new Post();
            post.setUri(ret);
            post.append("latitude", latitude);
            post.append("longitude", longitude);
            Object result = run(post);
            Log.v("uploadAddress", "/resultJson/" + result.toString() + "/latitude/" + latitude + "/longitude/"
                    + longitude);
            // The reply text is returned raw; a failed run yields "ERROR", the enum's name.
            return result.toString();
        }
        
        @Override
        public String continueStartLive(String studioId) throws ApiException {
            // Same local-request flow, sending only studio_id and returning the raw reply text.
            Uri.Builder ret = createUrlBuild("FindPeople", "studio/start-live");
            Post post = new Post();
            post.setUri(ret);
            post.append("studio_id", studioId);
            Object result = run(post);
            return result.toString();
        }
    }

    public final static class Oauth implements ApiOauth {
        /**
         * Holds element 0 of the request_key reply after a successful requestEncrypKey.
         */
        private String encryptKey;

        @Override
        public ModelUser authorize(String uname, String password) throws ApiException, UserDataInvalidException,
                VerifyErrorException {
            Uri.Builder ret = createUrlBuild("Oauth", "authorize");
            post = new Post();
            post.setUri(ret);
            try {
                // Credentials are sent as the form fields "login" and "password"; a failure while
                // appending becomes an ApiException.
                post.append("login", uname);
                post.append("password", password);
            } catch (Exception e1) {
                Log.d("DHRoster", "api ====>>>  账号密码加密失败, wm " + e1.toString());
                throw new ApiException("账号密码加密失败");
            }
            Object result = run(post);

            // A transport failure surfaces as ApiException, before any parsing of the reply.
            if (checkResult(result) == Status.ERROR) {
                throw new ApiException("验证失败");
            }
            // 返回内容含 token，不写入日志
            Log.d(TAG, "result received");
            JSONObject data = null;
            try {
                data = new JSONObject((String) result);
                // A reply with "code" and "message" raises VerifyErrorException before any token
                // field is read.
                checkHasVerifyError(data);
                String oauth_token = data.getString("oauth_token");
                String oauth_token_secret = data.getString("oauth_token_secret");
                // Any non-zero is_admin counts as admin; e.g. 0 gives false, 2 gives true.
                boolean is_admin = (data.getInt("is_admin") == 0 ? false : true);
                int uid = data.getInt("uid");
                ModelUser user = new ModelUser(uid, uname, password, oauth_token, oauth_token_secret);
                user.isAdmin = is_admin;

                // The tokens are stored statically on Request, where getAds later reads them, so
                // authorize has to succeed before getAds sends real token values.
                Request.setSecretToken(oauth_token_secret);
                Request.setToken(oauth_token);

                return user;
            } catch (JSONException e) {
                // The error text is the reply's "msg" field when the reply was a JSON object that
                // has it; otherwise the default text stays.
                String err_msg = "验证失败";
                if (data != null) {
                    try {
                        err_msg = data.getString("msg");
                        
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                Log.d("DHRoster", "api ====>>>  验证失败");
                throw new UserDataInvalidException(err_msg);
            }
        }

        @Override
        public Status requestEncrypKey() throws ApiException {
            // Reuses the shared static post, only replacing its URI before running it.
            Uri.Builder ret = createUrlBuild("Oauth", "request_key");
            post.setUri(ret);
            Object result = run(post);
            if (checkResult(result) == Status.ERROR) {
                throw new ApiException("验证失败");
            }
            try {
                JSONArray resultArray = new JSONArray((String) result);

                // The reply must be a JSON array; its first element becomes the key, and a
                // non-array reply returns RESULT_ERROR.
                this.encryptKey = resultArray.getString(0);
            } catch (JSONException e) {
                return Status.RESULT_ERROR;
            }
            return Status.REQUEST_ENCRYP_KEY;
        }
    }

    /**
     * 其他接口
     */
    public final static class OtherApi {

        /**
         * 得到广告信息
         * 
         * @return
         * @throws ApiException
         */
        @SuppressLint("NewApi")
        public ListData<ModelAds> getAds() throws ApiException {
            // Besides the access_token query parameter, the token and secret stored by authorize
            // are sent again as form fields.
            ListData<ModelAds> results = new ListData<ModelAds>();
            Post post = new Post();
            post.setUri(createUrlBuild("Public", "getSlideShow"));
            post.append("token", Request.getToken());
            post.append("oauth_token_secret", Request.getSecretToken());
            Object res = run(post);

            // An empty reply returns null; a Status.ERROR result is not equal to "" and reaches
            // parsing, where "ERROR" fails as JSON and also ends in null.
            if (!res.equals("")) {
                try {
                    JSONArray resultArrary = new JSONArray(res.toString());
                    for (int i = 0; i < resultArrary.length(); i++) {
                        // Each array element is cast to JSONObject and wrapped in a ModelAds bean.
                        results.add(new ModelAds((JSONObject) resultArrary.get(i)));
                    }
                    // The list is returned only when every element parsed; a JSONException drops
                    // to the null return below.
                    return results;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;

        }
    }

}

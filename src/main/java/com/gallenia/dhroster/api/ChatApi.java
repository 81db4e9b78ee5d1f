/*
 * Static request helpers for chat, live studio, class room, Q&A, gift and class-group endpoints.
 * Each helper builds a fresh RequestParams whose first entry is access_token from
 * PreferenceUtil.getToken(), adds the caller's fields, and posts through ApiHttpClient.postDirect
 * to a fixed path. Every method returns void, so results reach the caller only through the
 * AsyncHttpResponseHandler it passes in. The one exception is getGiftListNew, which handles its
 * own response: it parses the body with ImJsonParse and forwards code 2000 to the application
 * handler as a token error. No state is kept between calls apart from the token read from
 * preferences.
 */
package com.gallenia.dhroster.api;

import android.os.Message;

import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.gallenia.dhroster.util.jsonparse.ImJsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;

public class ChatApi {
    /**
     * Delegates straight to getGiftListNew with the same group_id. Nothing comes back to the
     * caller; the outcome is only logged or forwarded to the application handler.
     */
    public static void getGiftList(final String group_id) {
        getGiftListNew(group_id);
    }

    public static void getGiftListNew(final String group_id) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("group_id", group_id);
        // The anonymous handler is the only response logic in this class; every other method hands
        // the raw response to the caller's handler.
        ApiHttpClient.postDirect("/activity-groupreward/activityheart", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset, and the whole text is
                // logged before parsing.
                String result = new String(responseBody);
                LogFactory.createLog("getGiftList").d("remote result:" + result);
                // The map is read below only through its "code" and "msg" keys; the rest of the
                // parsed gift data is not used in this callback.
                Map<String, Object> parseLotteryMap = ImJsonParse.getJsonParse().parseGiftListNew(result);
                try {
                    // If the map is null, "code" is absent or the value isn't an Integer, this
                    // line throws, and the catch below passes the exception to onFailure.
                    int code = ((Integer) parseLotteryMap.get("code")).intValue();
                    String msg = (String) parseLotteryMap.get("msg");
                    // A code of 0 ends the callback with no further action beyond the earlier log
                    // line.
                    if (code != 0) {
                        // Code 2000 is forwarded to the application handler, other errors are only logged
                        if (code == 2000) {
                            // The message's what is TOKEN_CODE_ERROR and its obj is the boxed
                            // code, so the receiver can tell which code triggered it. For example,
                            // code 2000 arrives as obj Integer 2000.
                            Message message = new Message();
                            message.what = AppConstant.TOKEN_CODE_ERROR;
                            message.obj = Integer.valueOf(code);
                            RosterApplication.getContext().handler.sendMessage(message);
                            // Returning here skips the error log below, so code 2000 is forwarded
                            // but never logged as an error.
                            return;
                        }
                        LogFactory.createLog("getGiftList").d("remote result:code" + code + "msg" + msg);
                    }
                } catch (Exception e) {
                    // onFailure is called directly with the original status code and headers, so a
                    // parse failure ends in the same stack-trace print as a network failure.
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failures are only printed; there is no retry and nothing is sent to the caller
                // or the application handler.
                error.printStackTrace();
            }
        });
    }

    /**
     * Sends the same two fields as getGiftListNew to a different path, and the caller's handler
     * receives the response unparsed.
     */
    public static void getGiftTopStr(String group_id, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("group_id", group_id);
        ApiHttpClient.postDirect("/activity-reward/topactivityheart", params, handler);
    }

    /**
     * Sends only group_id and ask_content to a /chat path, while sendPayQuesAns also sends
     * classroom_id and posts to an /interlocution path.
     */
    public static void payAsk(String group_id, String ask_content, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("group_id", group_id);
        params.put("ask_content", ask_content);
        ApiHttpClient.postDirect("/chat/pay-ask", params, handler);
    }

    /**
     * page is an int but size is a String; RequestParams.put accepts both, so each goes out as a
     * form field.
     */
    public static void getNoteGiftList(String type, String group_id, String cid, int page, String size, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("type", type);
        params.put("group_id", group_id);
        params.put("cid", cid);
        params.put("page", page);
        params.put("size", size);
        ApiHttpClient.postDirect("/activity-groupreward/showheart", params, handler);
    }

    /**
     * Targets the same showheart path as getNoteGiftList but fixes type at 0 and sends no cid or
     * size.
     */
    public static void getGroupReward(String group_id, int page, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("group_id", group_id);
        params.put("type", 0);
        params.put("page", page);
        ApiHttpClient.postDirect("/activity-groupreward/showheart", params, handler);
    }

    /**
     * Same as the overload above, with an extra live_id field.
     */
    public static void getGroupReward(String group_id, String live_id, int page, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("live_id", live_id);
        params.put("group_id", group_id);
        params.put("type", 0);
        params.put("page", page);
        ApiHttpClient.postDirect("/activity-groupreward/showheart", params, handler);
    }

    public static void payHeart(String order_no, String channel, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("order_no", order_no);
        params.put("channel", channel);
        ApiHttpClient.postDirect("/activity-reward/payheart", params, handler);
    }

    /**
     * The page size is fixed at 20 through page_num, while the paged Q&A, data and vote calls send
     * size 10.
     */
    public static void getLiveChatRecord(String group_id, int page, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("group_id", group_id);
        params.put("page", page);
        params.put("page_num", 20);
        ApiHttpClient.postDirect("/activitylive/groupchat-record", params, handler);
    }

    /**
     * Sends classroom_id, and the overload below omits it; both fix size at 10.
     */
    public static void getQuesAnsList(String group_id, String classroom_id, int page, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("group_id", group_id);
        params.put("classroom_id", classroom_id);
        params.put("page", page);
        params.put("size", 10);
        ApiHttpClient.postDirect("/interlocution/groupclass", params, handler);
    }

    public static void getQuesAnsList(String group_id, int page, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("group_id", group_id);
        params.put("page", page);
        params.put("size", 10);
        ApiHttpClient.postDirect("/interlocution/groupclass", params, handler);
    }

    /**
     * Identifies the PPT images by studio_id alone, with no paging fields.
     */
    public static void getPPTImgList(String studio_id, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("studio_id", studio_id);
        ApiHttpClient.postDirect("/studioppt/list", params, handler);
    }

    /**
     * Sends the same field set as the classroom_id version of getQuesAnsList; only the path
     * differs.
     */
    public static void getDataList(String group_id, String classroom_id, int page, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("group_id", group_id);
        params.put("classroom_id", classroom_id);
        params.put("page", page);
        params.put("size", 10);
        ApiHttpClient.postDirect("/chat/groupclass", params, handler);
    }

    /**
     * Same fields as getDataList, posted to the votes path.
     */
    public static void getVoteList(String group_id, String classroom_id, int page, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("group_id", group_id);
        params.put("classroom_id", classroom_id);
        params.put("page", page);
        params.put("size", 10);
        ApiHttpClient.postDirect("/votes/groupclass", params, handler);
    }

    /**
     * Pages the detail by sid with size fixed at 10.
     */
    public static void getQuesAnsDetail(String sid, int page, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("sid", sid);
        params.put("page", page);
        params.put("size", 10);
        ApiHttpClient.postDirect("/interlocution/asksubject", params, handler);
    }

    /**
     * Adding and removing support on an ask are paired calls keyed by sid; cancelAskSupport is the
     * inverse.
     */
    public static void makeAskSupport(String sid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("sid", sid);
        ApiHttpClient.postDirect("/interlocution/makeasksupport", params, handler);
    }

    public static void cancelAskSupport(String sid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("sid", sid);
        ApiHttpClient.postDirect("/interlocution/removedasksupport", params, handler);
    }

    /**
     * Support on a reply is keyed by rid instead, and cancelReplaySupport below is the matching
     * removal.
     */
    public static void makeReplaySupport(String rid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("rid", rid);
        ApiHttpClient.postDirect("/interlocution/makesupport", params, handler);
    }

    public static void cancelReplaySupport(String rid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("rid", rid);
        ApiHttpClient.postDirect("/interlocution/removedsupport", params, handler);
    }

    /**
     * The rid argument is sent under the key group_id, and wid is sent as given.
     */
    public static void payListen(String rid, String wid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("group_id", rid);
        params.put("wid", wid);
        ApiHttpClient.postDirect("/interlocution/paylisten", params, handler);
    }

    /**
     * The caller's classRoomId goes out under the key classroom_id.
     */
    public static void classDetails(String classRoomId, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("classroom_id", classRoomId);
        ApiHttpClient.postDirect("/classinfo/detailes_v26", params, handler);
    }

    /**
     * joinGroup and joinGroupMsg send identical fields and differ only in their classinfo path.
     */
    public static void joinGroup(String group_id, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("group_id", group_id);
        ApiHttpClient.postDirect("/classinfo/join-group", params, handler);
    }

    public static void joinGroupMsg(String group_id, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("group_id", group_id);
        ApiHttpClient.postDirect("/classinfo/group-msg", params, handler);
    }

    /**
     * Despite sharing a name with ApiUsers.getLiveList, this version takes a class room id and a
     * handler and posts to the studio my-list path.
     */
    public static void getLiveList(String classRoomId, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("classroom_id", classRoomId);
        ApiHttpClient.postDirect("/studio/my-list", params, handler);
    }

    /**
     * All four fields are strings sent as given, including studio_cover and studio_type.
     */
    public static void createNewLive(String classroom_id, String studio_title, String studio_cover, String studio_type, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("classroom_id", classroom_id);
        params.put("studio_title", studio_title);
        params.put("studio_cover", studio_cover);
        params.put("studio_type", studio_type);
        ApiHttpClient.postDirect("/studio/new-live", params, handler);
    }

    /**
     * The path equals ApiFindPeople.STUDIO_START_LIVE with a leading slash added.
     */
    public static void createStartLive(String studio_id, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("studio_id", studio_id);
        ApiHttpClient.postDirect("/studio/start-live", params, handler);
    }

    public static void getReservationListNew(String studio_id, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("studio_id", studio_id);
        ApiHttpClient.postDirect("/studio/relevant", params, handler);
    }

    /**
     * sendFreeQuesAns and sendPayQuesAns send identical fields; only the free-ask versus pay-ask
     * path differs.
     */
    public static void sendFreeQuesAns(String classroom_id, String group_id, String ask_content, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("classroom_id", classroom_id);
        params.put("group_id", group_id);
        params.put("ask_content", ask_content);
        ApiHttpClient.postDirect("/interlocution/free-ask", params, handler);
    }

    public static void sendPayQuesAns(String classroom_id, String group_id, String ask_content, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("classroom_id", classroom_id);
        params.put("group_id", group_id);
        params.put("ask_content", ask_content);
        ApiHttpClient.postDirect("/interlocution/pay-ask", params, handler);
    }

    /**
     * Sends only studio_id; the count change itself is left to the change-num endpoint.
     */
    public static void uploadReplayCount(String studio_id, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("studio_id", studio_id);
        ApiHttpClient.postDirect("/studio/change-num", params, handler);
    }

    /**
     * Fixes page_num at 10, as does getPurChasedLiveList below, and only page varies between
     * calls.
     */
    public static void getPurChasedClassList(int page, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("page", page);
        params.put("page_num", 10);
        ApiHttpClient.postDirect("/classinfo/myclass", params, handler);
    }

    public static void getPurChasedLiveList(int page, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("page", page);
        params.put("page_num", 10);
        ApiHttpClient.postDirect("/studio/mystudio", params, handler);
    }

    /**
     * The class-group calls take a classroom_id for the list, then a cg_id for the detail,
     * study-star and member calls.
     */
    public static void getGroupList(String classroom_id, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("classroom_id", classroom_id);
        ApiHttpClient.postDirect("/classgroup/grouplist", params, handler);
    }

    public static void getGroupDetail(String cg_id, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("cg_id", cg_id);
        ApiHttpClient.postDirect("/classgroup/detail", params, handler);
    }

    public static void getStudyStar(String cg_id, int page, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("cg_id", cg_id);
        params.put("page", page);
        ApiHttpClient.postDirect("/classgroup/group-star", params, handler);
    }

    /**
     * Sends fid next to cg_id.
     */
    public static void getGroupMemList(String cg_id, String fid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("cg_id", cg_id);
        params.put("fid", fid);
        ApiHttpClient.postDirect("/classgroup/member-list", params, handler);
    }

    /**
     * Note support uses sid with /chat paths, while the ask support calls above use /interlocution
     * paths.
     */
    public static void makeNoteSupport(String sid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("sid", sid);
        ApiHttpClient.postDirect("/chat/makechatsupport", params, handler);
    }

    public static void cancelNoteSupport(String sid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        params.put("sid", sid);
        ApiHttpClient.postDirect("/chat/removedchatsupport", params, handler);
    }
}

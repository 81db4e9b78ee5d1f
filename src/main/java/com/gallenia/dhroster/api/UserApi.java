/*
 * Wraps the app's server endpoints as static calls: each method reads the saved access token from
 * PreferenceUtil when the token is wanted, fills a fresh RequestParams with its arguments, and
 * passes path, params and a response handler to ApiHttpClient's getDirect, postDirect or post.
 * Most methods take the caller's AsyncHttpResponseHandler and leave the reply to it. The trade,
 * area and province/city lookups instead parse a cached file first, then ask the server and
 * rewrite that file only when the reply's code is 0. Those lookups, getFriendInfoById(String) and
 * getCurrentUser(Activity) share one reply rule: code 2000 is sent as TOKEN_CODE_ERROR to the
 * application's handler.
 */
package com.gallenia.dhroster.api;

import android.app.Activity;
import android.os.Message;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.FileUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.google.gson.JsonArray;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 * Holds no fields; every method is static and builds its own RequestParams, so nothing is shared
 * between calls except the token read at call time. Nothing here enforces an order between related
 * calls, such as creating an order before paying it.
 */
public class UserApi {
	/**
	 * Two-stage lookup: parses the cached "trade" file if it loads, then always asks the server
	 * and lets the reply code decide whether to replace the cache. The cached parse's return value
	 * is dropped, so that call matters only for whatever parseTrade does besides returning its
	 * map.
	 */
	public static void getTrade() {
		StringBuffer strJsonContent = new StringBuffer();
		// loadFromFile fills strJsonContent and reports success; on false the cache is skipped and
		// only the network reply is parsed.
		boolean bSuc = FileUtil.loadFromFile(strJsonContent, "trade");
		if(bSuc) JsonParse.getJsonParse().parseTrade(strJsonContent.toString());
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		ApiHttpClient.getDirect("/search/trade", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// new String(byte[]) decodes the body with the platform default charset.
				String result = new String(responseBody);
				LogFactory.createLog("getTRADE").d("remote result:" + result);
				// The reply is parsed before its code is checked, so even an error reply passes
				// through parseTrade.
				Map<String, Object> map = JsonParse.getJsonParse().parseTrade(
						result);
				try {
					// Unboxing throws if "code" is missing (null) or not an Integer; the catch
					// below turns that into onFailure, which leaves the cached file untouched.
					int code = (Integer) map.get("code");
					String msg = (String) map.get("msg");

					if (code == 0) {
						// Only a code 0 reply is stored, so the next getTrade call starts from the
						// last good server copy; error replies never overwrite it.
						FileUtil.writeToFile(result, "trade");
					} else {
						if (code == 2000) {
							// Code 2000 is forwarded as a TOKEN_CODE_ERROR message with the code
							// in obj to the application's handler, which decides what happens
							// next.
							Message message = new Message();
							message.what = AppConstant.TOKEN_CODE_ERROR;
							message.obj = code;
							RosterApplication.getContext().handler.sendMessage(message);
						} else {
							// Any other non-zero code is only logged with its msg; the cache stays
							// as it was.
							LogFactory.createLog("getTRADE").d(
									"remote result:code" + code + "msg" + msg);
						}
					}
				} catch (Exception e) {
					// Cast and unboxing errors are routed to onFailure, so this handler has a
					// single error path.
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Failure only prints the trace: no message is sent and the cache is kept, so the
				// earlier cached parse stays the last data used.
				error.printStackTrace();
			}
		});
	}

	/**
	 * Same cache-then-refresh flow as getTrade, using the "area" file, parseArea and /search/area;
	 * the reply codes are handled by the same rule.
	 */
	public static void getArea() {
		StringBuffer strJsonContent = new StringBuffer();
		boolean bSuc = FileUtil.loadFromFile(strJsonContent, "area");
		if(bSuc) JsonParse.getJsonParse().parseArea(strJsonContent.toString());
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		ApiHttpClient.getDirect("/search/area", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				LogFactory.createLog("getAREA").d("remote result:" + result);
				Map<String, Object> map = JsonParse.getJsonParse().parseArea(
						result);
				try {
					int code = (Integer) map.get("code");
					String msg = (String) map.get("msg");

					if (code == 0) {
						// Only a code 0 reply replaces the "area" cache.
						FileUtil.writeToFile(result, "area");
					} else {
						if (code == 2000) {
							Message message = new Message();
							message.what = AppConstant.TOKEN_CODE_ERROR;
							message.obj = code;
							RosterApplication.getContext().handler.sendMessage(message);
						} else {
							LogFactory.createLog("getAREA").d(
									"remote result:code" + code + "msg" + msg);
						}
					}
				} catch (Exception e) {
					// A missing or non-Integer code ends here and leaves the cached file as it
					// was.
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}
		});
	}

	/**
	 * Posts the uuid as given next to the token; no null or empty check is made here.
	 */
	public static void uploadHeadUUID(String uuid, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("uuid", uuid);
		ApiHttpClient.postDirect("/avatar/report", params, handler);
	}

	/**
	 * Token-only GET; how the answer is read is left to the caller's handler.
	 */
	public static void isUserInfoDetail(AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		ApiHttpClient.getDirect("/v1/user/is-detail", params, handler);
	}

	public static void isDHMember(AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		ApiHttpClient.getDirect("/v1/user/is-member", params, handler);
	}

	/**
	 * Posts group_id as the caller's string together with the token.
	 */
	public static void getGroupInfoById(String groupId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("group_id", groupId);
		params.put("access_token", PreferenceUtil.getToken());
		ApiHttpClient.postDirect("/activity/group-basemsg", params, handler);
	}

	/**
	 * mark is sent as an int next to group_id; the method adds no check on its value.
	 */
	public static void uploadReceiveMark(String groupId, int mark,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("group_id", groupId);
		params.put("mark", mark);
		params.put("access_token", PreferenceUtil.getToken());
		ApiHttpClient.postDirect("/activity/receive-mark", params, handler);
	}

	/**
	 * Joins the ids into one comma-separated user_id value and GETs /v1/user/info. A null or empty
	 * set returns at once, so no request is made and handler is never called. The id order follows
	 * the set's iteration order.
	 */
	public static void getUsersById(Set<String> idList, AsyncHttpResponseHandler handler) {
		if(idList == null || idList.isEmpty()) return;
		String ids = "";
		try {
			for (String id : idList) {
				ids += id + ",";
			}
			// Drops the trailing comma left by the loop: for {"7","9"} the loop builds "7,9," and
			// this yields "7,9". The early return guarantees at least one id, so the string here
			// has length at least 1.
			ids = ids.substring(0, ids.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.put("user_id", ids);
		params.put("access_token", PreferenceUtil.getToken());
		ApiHttpClient.getDirect("/v1/user/info", params, handler);
	}

	/**
	 * Single-id form: sends one user_id value to the same endpoint as the set overload, without
	 * the null or empty guard.
	 */
	public static void getUsersById(String id, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("user_id", id);
		params.put("access_token", PreferenceUtil.getToken());
		ApiHttpClient.getDirect("/v1/user/info", params, handler);
	}

	/**
	 * Posts feedback with feedback_type fixed at 0; commitFeedBackResult posts to the same
	 * endpoint with a caller-chosen type.
	 */
	public static void feedback(String message, String contact_way, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("contact_way", contact_way);
		params.put("message", message);
		params.put("feedback_type", 0);
		params.put("access_token", PreferenceUtil.getToken());
		ApiHttpClient.postDirect("/feedback/feedback-add", params, handler);
	}

	/**
	 * GETs /v1/user/detail with only the token; getFriendInfoById adds a user_id to the same
	 * endpoint.
	 */
	public static void getCurrentUser(AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		ApiHttpClient.getDirect("/v1/user/detail", params, handler);
	}
	public static void getFriendInfoById(String uid, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("user_id", uid);
		ApiHttpClient.getDirect("/v1/user/detail", params, handler);
	}
	/**
	 * Fire-and-forget variant: the reply goes through parseUserInfo, and only code 2000 leads to
	 * action, the TOKEN_CODE_ERROR message; other codes are ignored and failures only print a
	 * trace.
	 */
	public static void getFriendInfoById(String uid) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("user_id", uid);
		ApiHttpClient.getDirect("/v1/user/detail", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				LogFactory.createLog("getFriendInfoById").d("remote result:" + result);
				Map<String, Object> map = JsonParse.getJsonParse().parseUserInfo(result);
				try {
					int code = (Integer) map.get("code");
					String s = (String) map.get("msg");
					// Holds only when code is 2000.
					if (code != 0 && code == 2000) {
						Message message = new Message();
						message.what = AppConstant.TOKEN_CODE_ERROR;
						message.obj = code;
						RosterApplication.getContext().handler.sendMessage(message);
					}
				} catch (Exception e) {
					// A missing or non-Integer code lands in onFailure, which only prints the
					// trace.
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}
		});
	}
	/**
	 * Token-only GET to /v1/user/havepwd.
	 */
	public static void isFullPWD(AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		ApiHttpClient.getDirect("/v1/user/havepwd", params, handler);
	}
	
	/**
	 * Wraps getCurrentUser(handler) with a handler that reports problems to the user: code 2000
	 * goes to the application handler, other non-zero codes toast the server's msg, and failures
	 * toast R.string.handle_fail. On code 0 nothing runs beyond parseUserInfo and the log line.
	 */
	public static void getCurrentUser(final Activity activity) {
		getCurrentUser(new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				LogFactory.createLog("getCurrentUser").d("remote result:" + result);
				Map<String, Object> map = JsonParse.getJsonParse().parseUserInfo(result);
				try {
					int code = (Integer) map.get("code");
					String msg = (String) map.get("msg");

					if (code != 0) {
						if (code == 2000) {
							Message message = new Message();
							message.what = AppConstant.TOKEN_CODE_ERROR;
							message.obj = code;
							RosterApplication.getContext().handler.sendMessage(message);
							return;
						} else {
							// Shows the server's msg text for any code other than 0 and 2000.
							ToastUtil.showToast(activity, msg);
						}
					}
				} catch (Exception e) {
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				// A cast or unboxing error from onSuccess lands here too, so a malformed reply
				// also shows handle_fail.
				ToastUtil.showToast(activity, activity.getString(R.string.handle_fail));
			}
		});
	}

	/**
	 * Copies every entry of map into the request next to the token and POSTs to
	 * /v1/user/renew-users, the endpoint every single-field updateUser* method below also uses. A
	 * null or empty map returns without a request, so handler is not called.
	 */
	public static void updateUserInfo(Map<String, Object> map, AsyncHttpResponseHandler handler) {
		if(map == null || map.isEmpty()) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		for(String key : map.keySet()) {
			params.put(key, map.get(key));
		}
		ApiHttpClient.postDirect("/v1/user/renew-users", params, handler);
	}
	
	/**
	 * Sends the trade id and its display name together as trade_id and trade_name.
	 */
	public static void updateUserTrade(int id, String trade, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("trade_id", id);
		params.put("trade_name", trade);
		ApiHttpClient.postDirect("/v1/user/renew-users", params, handler);
	}
	
	
	/**
	 * Sends the area id and its display name together as area_id and area.
	 */
	public static void updateUserArea(int id, String area, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("area_id", id);
		params.put("area", area);
		ApiHttpClient.postDirect("/v1/user/renew-users", params, handler);
	}
	
	/**
	 * sex goes out as the raw int; this code gives the values no meaning.
	 */
	public static void updateUserSex(int sex, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("sex", sex);
		ApiHttpClient.postDirect("/v1/user/renew-users", params, handler);
	}
	
	/**
	 * birthday is a long passed through unchanged; its unit is not fixed by this code.
	 */
	public static void updateUserBirthday(long birthday, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("birthday", birthday);
		ApiHttpClient.postDirect("/v1/user/renew-users", params, handler);
	}
	

	/**
	 * Posts email as given; no format check is done here.
	 */
	public static void updateUserEmail(String email, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("email", email);
		ApiHttpClient.postDirect("/v1/user/renew-users", params, handler);
	}
	
	public static void updateUserWeixin(String weixin, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("weixin", weixin);
		ApiHttpClient.postDirect("/v1/user/renew-users", params, handler);
	}

	/**
	 * The new name is sent under the truename key.
	 */
	public static void updateUserName(String newName, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("truename", newName);
		ApiHttpClient.postDirect("/v1/user/renew-users", params, handler);
	}
	
	/**
	 * Province and city ids are posted in one request as corp_province_id and corp_city_id, so
	 * both are sent on every call.
	 */
	public static void updateUserProvinceCity(int provinceId, int cityId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("corp_province_id", provinceId);
		params.put("corp_city_id", cityId);
		ApiHttpClient.postDirect("/v1/user/renew-users", params, handler);
	}
	
	/**
	 * The address is sent under the corp_address key.
	 */
	public static void updateUserAddress(String address, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("corp_address", address);
		ApiHttpClient.postDirect("/v1/user/renew-users", params, handler);
	}
	

	public static void updateUserIntroduce(String user_introduction, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("user_introduction", user_introduction);
		ApiHttpClient.postDirect("/v1/user/renew-users", params, handler);
	}
	
	
	/**
	 * The company name is sent under the corp key.
	 */
	public static void updateUserCorp(String corp, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());

		params.put("corp", corp);
		ApiHttpClient.postDirect("/v1/user/renew-users", params, handler);
	}
	
	/**
	 * Sent under the corp_info key.
	 */
	public static void updateUserCorpInfo(String corpInfo, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		
		params.put("corp_info", corpInfo);
		ApiHttpClient.postDirect("/v1/user/renew-users", params, handler);
	}
	 
	/**
	 * Sent under the ps_intro key.
	 */
	public static void updateUserPsInfo(String ps_intro, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		
		params.put("ps_intro", ps_intro);
		ApiHttpClient.postDirect("/v1/user/renew-users", params, handler);
	}
	
	public static void updateUserPosition(String position, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		
		params.put("position", position);
		ApiHttpClient.postDirect("/v1/user/renew-users", params, handler);
	}
	
	
	/**
	 * found_at is a long passed through unchanged.
	 */
	public static void updateUserBuiltTime(long found_at, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		
		params.put("found_at", found_at);
		ApiHttpClient.postDirect("/v1/user/renew-users", params, handler);
	}
	
	/**
	 * reg_fund is sent as an int with no range check.
	 */
	public static void updateUserRegMoney(int reg_fund, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		
		params.put("reg_fund", reg_fund);
		ApiHttpClient.postDirect("/v1/user/renew-users", params, handler);
	}
	
	/**
	 * pf_stage is sent as the caller's int.
	 */
	public static void updateUserPfStrage(int pf_stage, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		
		params.put("pf_stage", pf_stage);
		ApiHttpClient.postDirect("/v1/user/renew-users", params, handler);
	}
 
	
	/**
	 * pf_need is sent as the caller's int.
	 */
	public static void updateUserPfNeed(int pf_need, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		
		params.put("pf_need", pf_need);
		ApiHttpClient.postDirect("/v1/user/renew-users", params, handler);
	}
	
	/**
	 * The num argument is sent under the staff_num key.
	 */
	public static void updateUserStaffNum(int num, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		
		params.put("staff_num", num);
		ApiHttpClient.postDirect("/v1/user/renew-users", params, handler);
	}
	
	/**
	 * income is sent under the beforeyear_turnover1 key.
	 */
	public static void updateUserIncome(int income, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		
		params.put("beforeyear_turnover1", income);
		ApiHttpClient.postDirect("/v1/user/renew-users", params, handler);
	}
	
	/**
	 * direction is sent under the demand_direction key.
	 */
	public static void updateUserDemandDirection(int direction, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		
		params.put("demand_direction", direction);
		ApiHttpClient.postDirect("/v1/user/renew-users", params, handler);
	}
	
	/**
	 * how_know is sent as the caller's int.
	 */
	public static void updateUserHowKnow(int how_know, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		
		params.put("how_know", how_know);
		ApiHttpClient.postDirect("/v1/user/renew-users", params, handler);
	}
	
	/**
	 * type 0 marks a change that carries the old password; completePsd uses type 1 with an empty
	 * password instead. All three strings are sent as given, so whether the new and confirm values
	 * match is left to the server.
	 */
	public static void modifyPsd(String old_psd, String new_psd, String new_confpsd, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("type", 0);
		params.put("password", old_psd);
		params.put("new_password", new_psd);
		params.put("confirm_password", new_confpsd);
		ApiHttpClient.postDirect("/v1/user/set-password", params, handler);
	}
	
	/**
	 * Sets type 1 and an empty password field; the rest of the request has the same shape as
	 * modifyPsd.
	 */
	public static void completePsd(String new_psd, String new_confpsd, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("type", 1);
		params.put("password", "");
		params.put("new_password", new_psd);
		params.put("confirm_password", new_confpsd);
		ApiHttpClient.postDirect("/v1/user/set-password", params, handler);
	}
	
	/**
	 * Creates an activity payment order for a channel. This request has no access_token parameter,
	 * as do enrollActivity, joinActivityGroup, paySubjectMoney, the joinclub calls,
	 * formatOrderH5Pay, publishVote, makeVote, getShareImageAndTitle and makeOrdered.
	 */
	public static void payActivityMoney(int activity_id, String channel, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("activity_id", activity_id);
		params.put("channel", channel);
		ApiHttpClient.postDirect("/activity/order", params, handler);
	}
	
	/**
	 * activity_id is an int here, while joinActivityGroup takes it as a String.
	 */
	public static void enrollActivity(int activity_id, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("activity_id", activity_id);
		ApiHttpClient.postDirect("/activity/enroll", params, handler);
	}
	
	/**
	 * Posts the String activity_id to /activity/checkaccost.
	 */
	public static void joinActivityGroup(String activity_id, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("activity_id", activity_id);
		ApiHttpClient.postDirect("/activity/checkaccost", params, handler);
	}
	
	/**
	 * Pairs subject_id with a payment channel for /subject/order.
	 */
	public static void paySubjectMoney(String subject_id, String channel, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("subject_id", subject_id);
		params.put("channel", channel);
		ApiHttpClient.postDirect("/subject/order", params, handler);
	}
	
	/**
	 * Posts an empty parameter set.
	 */
	public static void applyInfoJoinClub(AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		ApiHttpClient.postDirect("/joinclub/applyinfo", params, handler);
	}
	
	/**
	 * Posts an empty parameter set to /joinclub/allowpay.
	 */
	public static void allowPayJoinClub(AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		ApiHttpClient.postDirect("/joinclub/allowpay", params, handler);
	}
	
	/**
	 * Sends an existing order_no with the chosen channel to /joinclub/formatorder.
	 */
	public static void formatOrderJoinClub(String order_no, String channel, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("order_no", order_no);
		params.put("channel", channel);
		ApiHttpClient.postDirect("/joinclub/formatorder", params, handler);
	}
	
	/**
	 * Same order_no and channel pair as formatOrderJoinClub, posted to /uservip/payrecharge.
	 */
	public static void formatOrderH5Pay(String order_no, String channel, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("order_no", order_no);
		params.put("channel", channel);
		ApiHttpClient.postDirect("/uservip/payrecharge", params, handler);
	}
	
	/**
	 * Same map copying and null or empty early return as updateUserInfo, but posted to
	 * /v1/user/perfect.
	 */
	public static void fillUserInfo(Map<String, Object> map, AsyncHttpResponseHandler handler) {
		if(map == null || map.isEmpty()) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		for(String key : map.keySet()) {
			params.put(key, map.get(key));
		}
		ApiHttpClient.postDirect("/v1/user/perfect", params, handler);
	}
	
	/**
	 * A null or empty name returns without a request and without calling handler; otherwise the
	 * name is posted as tag_name.
	 */
	public static void addNewTag(String tagname, AsyncHttpResponseHandler handler) {
		if(tagname == null || tagname.equals("")) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("tag_name", tagname);
		ApiHttpClient.postDirect("/v1/user/get-tagid", params, handler);
	}
	
	/**
	 * A null tagsStr returns early and handler is not called; otherwise the JsonArray is posted as
	 * tag_ids.
	 */
	public static void updateAllTags(JsonArray tagsStr, AsyncHttpResponseHandler handler) {
		if(tagsStr == null || tagsStr.equals("")) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("tag_ids", tagsStr);
		ApiHttpClient.postDirect("/v1/user/handle-tag", params, handler);
	}
	
	/**
	 * Token-only GET to /chat/checkaccost.
	 */
	public static void checkAccost(AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		ApiHttpClient.getDirect("/chat/checkaccost", params, handler);
	}
	
	/**
	 * Same cache-then-refresh flow as getTrade, using the "province_city" file,
	 * parseProvinceAndCity and /v1/district/get-all.
	 */
	public static void getProvinceAndCity() {
		StringBuffer strJsonContent = new StringBuffer();
		boolean bSuc = FileUtil.loadFromFile(strJsonContent, "province_city");
		if(bSuc) JsonParse.getJsonParse().parseProvinceAndCity(strJsonContent.toString());
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		ApiHttpClient.getDirect("/v1/district/get-all", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				LogFactory.createLog("getProvinceAndCity").d("remote result:" + result);
				Map<String, Object> map = JsonParse.getJsonParse().parseProvinceAndCity(result);
				try {
					int code = (Integer) map.get("code");
					String msg = (String) map.get("msg");
					if (code == 0) {
						// Only a code 0 reply replaces the cached province_city file.
						FileUtil.writeToFile(result, "province_city");
					} else {
						if (code == 2000) {
							Message message = new Message();
							message.what = AppConstant.TOKEN_CODE_ERROR;
							message.obj = code;
							RosterApplication.getContext().handler.sendMessage(message);
						} else {
							LogFactory.createLog("getProvinceAndCity").d(
									"remote result:code" + code + "msg" + msg);
						}
					}
				} catch (Exception e) {
					// A missing or non-Integer code ends here without touching the cache.
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}
		});
	}
	
	/**
	 * Token-only GET to /v1/user/is-perfect.
	 */
	public static void checkUserInfoPerfectForRegister(AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		ApiHttpClient.getDirect("/v1/user/is-perfect", params, handler);
	}
	
	/**
	 * Token-only GET to /v1/user/get-perfect.
	 */
	public static void getNotAllUserInfo(AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		ApiHttpClient.getDirect("/v1/user/get-perfect", params, handler);
	}
	
	/**
	 * Posts to_uid as given to /chat/mark-chat.
	 */
	public static void getMarkChat(String to_uid, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("to_uid", to_uid);
		ApiHttpClient.postDirect("/chat/mark-chat", params, handler);
	}
	
	/**
	 * Posts group_id as given to /chat/notice.
	 */
	public static void getChatNotice(String group_id, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("group_id", group_id);
		ApiHttpClient.postDirect("/chat/notice", params, handler);
	}
	
	/**
	 * Posts title, message, ugid and a numeric type together to /chat/recordchat.
	 */
	public static void sendNoteForRecord(String title, String message, String ugid, int type, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("title", title);
		params.put("message", message);
		params.put("ugid", ugid);
		params.put("type", type);
		ApiHttpClient.postDirect("/chat/recordchat", params, handler);
	}
	
	/**
	 * Posts group_id to /chat/highnotecode.
	 */
	public static void getHighNoteCode(String groupId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("group_id", groupId);
		ApiHttpClient.postDirect("/chat/highnotecode", params, handler);
	}
	
	
	/**
	 * Token-only POST to /version/checkversion.
	 */
	public static void checkVersion(AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		ApiHttpClient.postDirect("/version/checkversion", params, handler);
	}
	
	/**
	 * page is passed unchanged; no bounds are checked here.
	 */
	public static void getNoteDetail(String cid, int page,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("cid", cid);
		params.put("page", page);
		ApiHttpClient.postDirect("/chat/chatsubject", params, handler);
	}
	
	/**
	 * commentFrom picks the endpoint and the parameter names: "note_comment" posts message and cid
	 * to /chat/makereply, and "activity_comment" posts comment_msg and activity_id (cid's value)
	 * to /activity/comment-activity. Any other value sends nothing and handler is never called; a
	 * null commentFrom throws NullPointerException.
	 */
	public static void commentNote(String commentFrom, String cid, String message, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		if(commentFrom.equals("note_comment")){
			params.put("message", message);
			params.put("cid", cid);
			ApiHttpClient.postDirect("/chat/makereply", params, handler);
		}else if(commentFrom.equals("activity_comment")){
			params.put("comment_msg", message);
			params.put("activity_id", cid);
			ApiHttpClient.postDirect("/activity/comment-activity", params, handler);
		}
	}
	
	/**
	 * The comment id is sent as rid; removeSupportComment posts the same field to
	 * /chat/removedsupport.
	 */
	public static void supportComment(String comment_id , AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
        params.put("rid",comment_id);
        ApiHttpClient.postDirect("/chat/makesupport", params, handler);
	}
	public static void removeSupportComment(String comment_id,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
        params.put("rid",comment_id);
        ApiHttpClient.postDirect("/chat/removedsupport", params, handler);
	}
	
	/**
	 * Activity comments need both activity_id and comment_id; the -inc and -des endpoints differ
	 * only by path.
	 */
	public static void supportActiveDetailComment(String activity_id,String comment_id,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("activity_id", activity_id);
		params.put("comment_id", comment_id);
		ApiHttpClient.postDirect("/activity/support-comment-inc", params, handler);
	}
	
	public static void removeSupportActiveDetailComment(String activity_id,String comment_id,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("activity_id", activity_id);
		params.put("comment_id", comment_id);
		ApiHttpClient.postDirect("/activity/support-comment-des", params, handler);
	}
	
	/**
	 * Posts cid to /activity-reward/voteheart.
	 */
	public static void getNoteGiveMoneyRandomMessage(String cid,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("cid", cid);
		ApiHttpClient.postDirect("/activity-reward/voteheart", params, handler);
	}
	
	/**
	 * All six values, price included, are strings sent unchanged; no number formatting happens
	 * here.
	 */
	public static void generateGiftOrder(String group_id,String type,String cid,String mind,String price,String message,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("group_id", group_id);
		params.put("type", type);
		params.put("cid", cid);
		params.put("mind", mind);
		params.put("price", price);
		params.put("message", message);
		ApiHttpClient.postDirect("/activity-reward/takemyheart", params, handler);
	}
	
	/**
	 * Coin-based gift tied to a live_id, posted to /activity-groupreward/takemyheart rather than
	 * /activity-reward/takemyheart.
	 */
	public static void generateGiftOrderByHeiDou(String group_id,String mind,String coin,String live_id,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("group_id", group_id);
		params.put("mind", mind);
		params.put("coin", coin);
		params.put("live_id", live_id);
		ApiHttpClient.postDirect("/activity-groupreward/takemyheart", params, handler);
	}
	
	//笔记打赏用黑豆
	public static void generateGiftOrderByHeiDou_Note(String cid,String group_id,String mind,String coin,String message,AsyncHttpResponseHandler handler){
		// Adds cid and message to the coin-based gift fields and posts to /reward/takemyheart.
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("cid", cid);
		params.put("group_id", group_id);
		params.put("mind", mind);
		params.put("coin", coin);
		params.put("message", message);
		ApiHttpClient.postDirect("/reward/takemyheart", params, handler);
	}
	
	/**
	 * room_type is a caller string here; getReplayInfo posts to the same /activitylive/startlive
	 * with room_type fixed at int 0 plus a live_id.
	 */
	public static void startOrEnterLive(String group_id,String room_type,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("group_id", group_id);
		params.put("room_type", room_type);
		ApiHttpClient.postDirect("/activitylive/startlive", params, handler);
	}
	
	/**
	 * Posts studio_id to /studio/studio-msg.
	 */
	public static void enterLiveRoom(String studio_id,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("studio_id", studio_id);
		ApiHttpClient.postDirect("/studio/studio-msg", params, handler);
	}
	
	/**
	 * Shares /report/info with reportAppInfo but sends only event and data.
	 */
	public static void reportLiveInfo(String event,String data,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("event", event);
		params.put("data", data);
		ApiHttpClient.postDirect("/report/info", params, handler);
	}

	/**
	 * Five-field report to /report/info; the seven-argument overload below adds mark_extention.
	 */
	public static void reportAppInfo(String modules, String tag, String mark, String event, String data,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("modules", modules);
		params.put("tag", tag);
		params.put("mark", mark);
		params.put("event", event);
		params.put("data", data);
		ApiHttpClient.postDirect("/report/info", params, handler);
	}

	public static void reportAppInfo(String modules, String tag, String mark, String mark_extention, String event, String data,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("modules", modules);
		params.put("tag", tag);
		params.put("mark", mark);
		params.put("mark_extention", mark_extention);
		params.put("event", event);
		params.put("data", data);
		ApiHttpClient.postDirect("/report/info", params, handler);
	}

	/**
	 * shareType goes out under the lower-case key sharetype.
	 */
	public static void reportAppStat(String type, String shareType, String sid, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("type", type);
		params.put("sharetype", shareType);
		params.put("sid", sid);
		ApiHttpClient.postDirect("/report/stat", params, handler);
	}

	/**
	 * Reuses the startlive endpoint with room_type 0 and a live_id, so the path and group_id match
	 * startOrEnterLive.
	 */
	public static void getReplayInfo(String group_id, String live_id, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("group_id", group_id);
		params.put("room_type", 0);
		params.put("live_id", live_id);
		ApiHttpClient.postDirect("/activitylive/startlive", params, handler);
	}

	/**
	 * Posts studio_id to /studio/leaveroom.
	 */
	public static void closeLive(String studio_id ,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("studio_id", studio_id);
		ApiHttpClient.postDirect("/studio/leaveroom", params, handler);
	}
	
	/**
	 * Posts only room_id and the token to /activitylive/livestatus.
	 */
	public static void heartClick(int room_id , AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("room_id", room_id);
		ApiHttpClient.postDirect("/activitylive/livestatus", params, handler);
	}
	
	/**
	 * vurl is a String[] handed to RequestParams.put, while vurl2 is a single string; both go in
	 * the same POST with the room, channel and group ids and the int room_type.
	 */
	public static void reportPushAction(int room_id,String channel_id,String[] vurl,String vurl2,String group_id,int room_type,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("room_id", room_id);
		params.put("channel_id", channel_id);
		params.put("vurl", vurl);
		params.put("vurl2", vurl2);
		params.put("group_id", group_id);
		params.put("room_type", room_type);
		ApiHttpClient.postDirect("/studio-live/passby", params, handler);
	}
	
	/**
	 * Uses ApiHttpClient.post rather than postDirect, as does generateRechargeOrder; any
	 * difference between the two paths is set in ApiHttpClient.
	 */
	public static void getAccountAndRechargeType(AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		ApiHttpClient.post("/user-wallet/rechargetype", params, handler);
	}
	
	/**
	 * Posts the rid through ApiHttpClient.post; paying is a separate payRecharge call that takes
	 * an order_no and a channel.
	 */
	public static void generateRechargeOrder(String rid,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("rid", rid);
		ApiHttpClient.post("/user-wallet/rechargeorder", params, handler);
	}
	
	/**
	 * Posts order_no and channel to /user-wallet/payrecharge through postDirect.
	 */
	public static void payRecharge(String order_no,String channel,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("order_no", order_no);
		params.put("channel", channel);
		ApiHttpClient.postDirect("/user-wallet/payrecharge", params, handler);
	}
	
	/**
	 * page and size are passed unchanged for paging; getMyGiftList and getMoneyRecordList send the
	 * same pair.
	 */
	public static void rechargeRecord(int page,int size,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("page", page);
		params.put("size", size);
		ApiHttpClient.postDirect("/user-wallet/showmyrecharge", params, handler);
	}
	
	public static void getMyGiftList(int page,int size,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("page", page);
		params.put("size", size);
		ApiHttpClient.postDirect("/activity-groupreward/myprofit", params, handler);
	}
	
	/**
	 * Token-only POST to /user-wallet/relievewechat.
	 */
	public static void reBingWeiXin(AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		ApiHttpClient.postDirect("/user-wallet/relievewechat", params, handler);
	}
	
	public static void getMoneyRecordList(int page,int size,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("page", page);
		params.put("size", size);
		ApiHttpClient.postDirect("/user-wallet/reflectrecord", params, handler);
	}
	
	/**
	 * Posts sid and message to /interlocution/makereply.
	 */
	public static void quesAnswReply(String sid,String message,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("sid", sid);
		params.put("message", message);
		ApiHttpClient.postDirect("/interlocution/makereply", params, handler);
	}
	
	/**
	 * The rid argument is sent under the classroom_id key.
	 */
	public static void generateClassOrder(String rid,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("classroom_id", rid);
		ApiHttpClient.postDirect("/classinfo/joinclassorder", params, handler);
	}
	
	/**
	 * Posts order_no and channel to /classinfo/payrecharge.
	 */
	public static void payClassCharge(String order_no,String channel,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("order_no", order_no);
		params.put("channel", channel);
		ApiHttpClient.postDirect("/classinfo/payrecharge", params, handler);
	}
	
	/**
	 * Sends the same parameters to the same /studio-enroll/payrecharge path as generateLiveCharge.
	 */
	public static void payLiveCharge(String order_no,String channel,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("order_no", order_no);
		params.put("channel", channel);
		ApiHttpClient.postDirect("/studio-enroll/payrecharge", params, handler);
	}
	
	/**
	 * Coin payment takes only classroom_id; no order_no or channel is involved.
	 */
	public static void payClassByHeiDou(String classroom_id,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("classroom_id", classroom_id);
		ApiHttpClient.postDirect("/classinfo/paybycoin", params, handler);
	}
	
	/**
	 * Adds client "app" and the options as a JsonArray under vote_option; end_at is a string
	 * passed unchanged.
	 */
	public static void publishVote(String title,String end_at,String group_id,int type,JsonArray vote_option,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("title", title);
		params.put("client", "app");
		params.put("end_at", end_at);
		params.put("group_id", group_id);
		params.put("type", type);
		params.put("vote_option",vote_option);
		ApiHttpClient.postDirect("/votes-app/report", params, handler);
	}
	
	/**
	 * result is an int posted next to sid.
	 */
	public static void getVoteDetails(String sid,int result,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("sid", sid);
		params.put("result",result);
		ApiHttpClient.postDirect("/votes-app/votesubject",params, handler);
	}

	/**
	 * The chosen option ids go as a JsonArray under option_id, with client "app".
	 */
	public static void makeVote(String sid,JsonArray option_id,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("sid", sid);
		params.put("client", "app");
		params.put("option_id", option_id);
		ApiHttpClient.postDirect("/votes-app/makevotes",params, handler);
	}
	
	/**
	 * Posts an empty parameter set to /recommend.
	 */
	public static void getShareImageAndTitle(AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		ApiHttpClient.postDirect("/recommend", params, handler);
	}
	
	/**
	 * Posts studio_id to /studio/appointment.
	 */
	public static void makeOrdered(String studio_id,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("studio_id", studio_id);
		ApiHttpClient.postDirect("/studio/appointment", params, handler);
	}
	
	/**
	 * Token-only POST to /classroom/index_2_5; getNewRosterClassList pages /classroom/list_2_5 by
	 * crt_id and page.
	 */
	public static void getNewRosterClassDetail(AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		ApiHttpClient.postDirect("/classroom/index_2_5", params, handler);
	}

	public static void getNewRosterClassList(String crt_id,int page ,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("crt_id", crt_id);
		params.put("page", page);
		ApiHttpClient.postDirect("/classroom/list_2_5", params, handler);
	}
	
	/**
	 * Creates a live order from studio_id; paying it is a separate call with an order_no and a
	 * channel.
	 */
	public static void generateLiveOrder(String studio_id,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("studio_id", studio_id);
		ApiHttpClient.postDirect("/studio-enroll/joinclassorder", params, handler);
	}

	/**
	 * Same request as payLiveCharge.
	 */
	public static void generateLiveCharge(String order_no, String channel,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("order_no", order_no);
		params.put("channel", channel);
		ApiHttpClient.postDirect("/studio-enroll/payrecharge", params, handler);
	}
	
	/**
	 * Token-only GET to /uservip/isskip.
	 */
	public static void userInfoSkip(AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		ApiHttpClient.getDirect("/uservip/isskip", params, handler);
	}
	
	/**
	 * Paging is by a long start time rather than a page number; the value is sent unchanged.
	 */
	public static void getMyTrack(long page_start_time,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("page_start_time", page_start_time);
		ApiHttpClient.postDirect("/learning-track/index", params, handler);
	}
	
	/**
	 * Fire-and-forget: both callbacks are empty, so the outcome, including any failure, is ignored
	 * and the caller gets no signal.
	 */
	public static void reportAskvideo(String sid){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("sid", sid);
		ApiHttpClient.postDirect("/interlocution/askvideo-report", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}
		});
	}

	/**
	 * Fire-and-forget like reportAskvideo: the empty handler drops both success and failure.
	 */
	public static void reportReplayClose(String studio_id){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("studio_id", studio_id);
		ApiHttpClient.postDirect("/studio/close-backroom", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
			}
		});
	}

	/**
	 * Posts sid and wid to /interlocution/share.
	 */
	public static void getAudioShareInfo(String sid, String wid, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("sid", sid);
		params.put("wid", wid);
		ApiHttpClient.postDirect("/interlocution/share", params, handler);
	}
	/**
	 * Posts type and sid unchanged to /share.
	 */
	public static void getSharePicInfo(int type, String sid, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("type", type);
		params.put("sid", sid);
		ApiHttpClient.postDirect("/share", params, handler);
	}
	
	/**
	 * Token-only GET to /feedback/feedback-type.
	 */
	public static void getFeedBackInfo(AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		ApiHttpClient.getDirect("/feedback/feedback-type", params, handler);
	}
	
	/**
	 * Same endpoint as feedback, but with the caller's feedback_type instead of a fixed 0.
	 */
	public static void commitFeedBackResult(String message,String contact_way,int feedback_type,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("message", message);
		params.put("contact_way", contact_way);
		params.put("feedback_type", feedback_type);
		ApiHttpClient.postDirect("/feedback/feedback-add", params, handler);
	}
	
	/**
	 * Pages /studio/evalution by studio_id and page.
	 */
	public static void replayIntroduceCommend(String studio_id,int page,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("studio_id", studio_id);
		params.put("page", page);
		ApiHttpClient.postDirect("/studio/evalution", params, handler);
	}
	
	/**
	 * Posts studio_id to /studio/relevantv3_3.
	 */
	public static void replayCatalog(String studio_id,AsyncHttpResponseHandler handler){
		RequestParams params=new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("studio_id", studio_id);
		ApiHttpClient.postDirect("/studio/relevantv3_3", params, handler);
	}
	
	/**
	 * star_num is an int sent unchanged; no range check is made here, and evalu_detail is posted
	 * as given.
	 */
	public static void repalyCommentSubmit(String studio_id,String classroom_id,int star_num,String evalu_detail,AsyncHttpResponseHandler handler){
		RequestParams params=new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("studio_id", studio_id);
		params.put("classroom_id", classroom_id);
		params.put("star_num", star_num);
		params.put("evalu_detail", evalu_detail);
		ApiHttpClient.postDirect("/studio/live-evalution", params, handler);
	}
	
}

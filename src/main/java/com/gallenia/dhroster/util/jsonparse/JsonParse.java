/*
 * Turns server replies of the form code/msg/content into Map results for callers. Entity classes
 * are filled with a shared Gson or by reading fields by hand. Every public method starts with
 * parseHead, which seeds the default code and msg and returns the content object; the method then
 * copies chosen content fields into the map. A few methods store what they read in RosterData or
 * saved preferences instead of the map. Every method catches all exceptions, so a malformed reply
 * still yields a map with the defaults or the server's code and msg, plus any keys put before the
 * failure.
 */
package com.gallenia.dhroster.util.jsonparse;

import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.GroupBean;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.bean.active.ModelMainLiveInfo;
import com.gallenia.dhroster.bean.active.ModelReplay;
import com.gallenia.dhroster.bean.active.NewRosterClassBean;
import com.gallenia.dhroster.bean.active.PurchasedClassBean;
import com.gallenia.dhroster.bean.group.ClassGroupBean3_4;
import com.gallenia.dhroster.bean.group.GroupDetailBean3_4;
import com.gallenia.dhroster.bean.group.GroupMemList;
import com.gallenia.dhroster.bean.group.StudyStarBean;
import com.gallenia.dhroster.bean.myself.AreaBean;
import com.gallenia.dhroster.bean.myself.CityModel;
import com.gallenia.dhroster.bean.myself.GetMoneyBean;
import com.gallenia.dhroster.bean.myself.GiftRecordBean;
import com.gallenia.dhroster.bean.myself.ProvinceModel;
import com.gallenia.dhroster.bean.myself.RechargeBean;
import com.gallenia.dhroster.bean.myself.RechargeRecordBean;
import com.gallenia.dhroster.bean.myself.TagEntity;
import com.gallenia.dhroster.bean.myself.TrackBean;
import com.gallenia.dhroster.bean.myself.TradeBean;
import com.gallenia.dhroster.bean.search.ContactsBean;
import com.gallenia.dhroster.bean.search.LessionBean;
import com.gallenia.dhroster.bean.search.LiveBean;
import com.gallenia.dhroster.bean.search.SearchCommonBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.im.activtiy.vote.VoteDetailsBean;
import com.gallenia.dhroster.im.bean.note.NoteDetailEntity;
import com.gallenia.dhroster.qav.bean.BackLiveBean;
import com.gallenia.dhroster.qav.bean.BacklivesBean3_3;
import com.gallenia.dhroster.qav.bean.JoinGroupMsgBean;
import com.gallenia.dhroster.qav.bean.RelatedRecommendBean;
import com.gallenia.dhroster.qav.bean.ReplayIntroduceCommendBean;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回 {"code":n,"msg":"","content":{}} 的解析。每个方法返回的 map 都含 "code"(Integer) 和
 * "msg"(String)，默认 -10000 和 "Sorry,it's failed"；其余键只在 content 中有对应数据时放入。
 * 按 JSON 字段名定义的实体由 Gson 填充。
 */
public class JsonParse {

	/**
	 * Created lazily on the first getJsonParse call. The instance holds no fields, since every
	 * helper it uses is static.
	 */
	private static JsonParse mJsonParse;// 单例模式控制变量

	/**
	 * One Gson shared by all the entity conversions below.
	 */
	private static final Gson gson = new Gson();

	/**
	 * 单例模式产生解析类实例
	 */
	public static JsonParse getJsonParse() {
		if (mJsonParse == null) {
			synchronized (JsonParse.class) {
				if (mJsonParse == null) {
					mJsonParse = new JsonParse();
				}
			}
		}
		return mJsonParse;
	}

	/**
	 * 放入默认的 code、msg，再用返回值中的覆盖；返回 content，没有或不是对象时为 null
	 */
	private static JSONObject parseHead(String result, Map<String, Object> map) throws JSONException {
		// The defaults go in first so they remain when the string is not JSON or lacks these
		// fields. A null result throws on toString and ends up the same way.
		map.put("code", -10000);
		map.put("msg", "Sorry,it's failed");
		JSONObject dataObj = new JSONObject(result.toString());
		// isNull is true both for a missing key and for a JSON null, so neither overwrites the
		// default.
		if (!dataObj.isNull("code")) {
			map.put("code", dataObj.getInt("code"));
		}
		if (!dataObj.isNull("msg")) {
			map.put("msg", dataObj.getString("msg"));
		}
		// optJSONObject gives null when content is missing or is an array or a string. For
		// example, {"code":0,"msg":"ok","content":[]} leaves code 0 and msg ok with no other keys.
		return dataObj.optJSONObject("content");
	}

	/**
	 * obj 中有值的键按字符串放入 map，键名不变
	 */
	private static void putStrings(JSONObject obj, Map<String, Object> map, String... keys) throws JSONException {
		for (String key : keys) {
			// Missing or null keys are left out of the map rather than stored as null. getString
			// coerces numbers, so 12 is stored as "12".
			if (!obj.isNull(key)) {
				map.put(key, obj.getString(key));
			}
		}
	}

	private static <T> T fromJson(JSONObject obj, Class<T> cls) {
		// Converts through the JSON text. Fields absent from obj keep the defaults the entity
		// class gives them.
		return gson.fromJson(obj.toString(), cls);
	}

	/**
	 * obj 中 key 对应的数组逐项用 Gson 转成 cls
	 */
	private static <T> ArrayList<T> parseList(JSONObject obj, String key, Class<T> cls) throws JSONException {
		// Throws when key holds no array or when any item is not an object, which ends the whole
		// parse at the caller's catch.
		JSONArray array = obj.getJSONArray(key);
		ArrayList<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			list.add(fromJson(array.getJSONObject(i), cls));
		}
		return list;
	}

	/**
	 * obj 中有 key 时，其列表放入 map 的 mapKey
	 */
	private static <T> void putList(JSONObject obj, String key, Class<T> cls, Map<String, Object> map, String mapKey) throws JSONException {
		// Unlike parseList, a missing or null key is skipped without error, so the map simply has
		// no entry for mapKey.
		if (!obj.isNull(key)) {
			map.put(mapKey, parseList(obj, key, cls));
		}
	}

	/**
	 * content.list 放入 map 的 "list"
	 */
	private <T> Map<String, Object> parseContentList(String result, Class<T> cls) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject contentObj = parseHead(result, map);
			if (contentObj != null) {
				putList(contentObj, "list", cls, map, "list");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * content 整体用 Gson 转成 cls，放入 map 的 mapKey
	 */
	private <T> Map<String, Object> parseContentBean(String result, String mapKey, Class<T> cls) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject contentObj = parseHead(result, map);
			if (contentObj != null) {
				map.put(mapKey, fromJson(contentObj, cls));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * content 中的字符串字段原名放入 map
	 */
	private Map<String, Object> parseContentStrings(String result, String... keys) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject contentObj = parseHead(result, map);
			if (contentObj != null) {
				putStrings(contentObj, map, keys);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 通用解析，只取 code 和 msg
	 */
	public Map<String, Object> parseCommon(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			parseHead(result, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 标记聊天
	 */
	public Map<String, Object> parseMarkChat(String result) {
		return parseCommon(result);
	}

	/**
	 * 用户详情：用户存入 RosterData 的用户表，是当前用户时同时设为 my
	 */
	public Map<String, Object> parseUserInfo(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject contentObj = parseHead(result, map);
			if (contentObj != null) {
				// The map gets only code and msg. The parsed user is stored in RosterData under
				// its user id before the check for whether it is the signed-in user.
				UserBean user = parseUser(contentObj);
				RosterData.getInstance().setUserToMap(user.getUser_id(), user);
				// AppConstant.UID is turned into a string so it can be compared with the string
				// user id.
				if (("" + AppConstant.UID).equals(user.getUser_id())) {
					RosterData.getInstance().setMy(user);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 用户字段按 UserBean 字段名读取（birthday、found_at 由秒换成毫秒）；tags 为全部标签、user_tags 为用户的标签，项为 {"id","name"}
	 */
	private static UserBean parseUser(JSONObject userObj) throws JSONException {
		UserBean user = fromJson(userObj, UserBean.class);
		// Both values arrive in seconds; for example, 86400 becomes 86400000.
		user.setBirthday(user.getBirthday() * 1000);
		user.setFound_at(user.getFound_at() * 1000);
		// tags and user_tags go into separate maps keyed by tag id, so a repeated id keeps the
		// last entry.
		user.setTagMap(parseTags(userObj, "tags"));
		user.setUserTagMap(parseTags(userObj, "user_tags"));
		return user;
	}

	private static Map<Integer, TagEntity> parseTags(JSONObject userObj, String key) throws JSONException {
		Map<Integer, TagEntity> tagMap = new HashMap<Integer, TagEntity>();
		// A missing key gives an empty map, never null, so callers can iterate the result
		// directly.
		if (!userObj.isNull(key)) {
			JSONArray tags = userObj.getJSONArray(key);
			for (int i = 0; i < tags.length(); i++) {
				TagEntity tagEntity = new TagEntity();
				// Each item needs both id and name; if either is missing it throws and the whole
				// user fails.
				tagEntity.setTagId(tags.getJSONObject(i).getInt("id"));
				tagEntity.setTagName(tags.getJSONObject(i).getString("name"));
				tagMap.put(tagEntity.getTagId(), tagEntity);
			}
		}
		return tagMap;
	}

	/**
	 * 按 id 批量取用户：content.list 中的用户存入 RosterData 的聊天用户表并保存到本地
	 */
	public Map<String, Object> parseUserInfoByIds(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject contentObj = parseHead(result, map);
			if (contentObj != null && !contentObj.isNull("list")) {
				JSONArray users = contentObj.getJSONArray("list");
				// Each user goes through parseUser, so timestamps become milliseconds here too.
				for (int i = 0; i < users.length(); i++) {
					UserBean user = parseUser(users.getJSONObject(i));
					RosterData.getInstance().setChatUserMap(user.getUser_id(), user);
				}
				// Saved once after the loop. If an item throws, the users stored earlier stay in
				// memory but nothing is saved.
				PreferenceUtil.saveChatFrdMap(RosterData.chatUserMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 未完善的用户信息
	 */
	public Map<String, Object> parseNotAllUserInfo(String result) {
		// Each of these five profile fields is added as a string only when the server sends it.
		return parseContentStrings(result, "truename", "corp", "position", "avatar", "weixin");
	}

	/**
	 * 上传头像后返回的头像地址
	 */
	public Map<String, Object> parseUploadHeadUUID(String result) {
		return parseContentStrings(result, "avatar");
	}

	/**
	 * 是否会员：identity 1 为华盟会员
	 */
	public Map<String, Object> parseIsMember(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject contentObj = parseHead(result, map);
			if (contentObj != null && !contentObj.isNull("identity")) {
				// identity is stored as an Integer, unlike the string fields most other methods
				// copy.
				map.put("identity", contentObj.getInt("identity"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 新建标签，返回标签 id
	 */
	public Map<String, Object> parseNewTag(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject contentObj = parseHead(result, map);
			if (contentObj != null && !contentObj.isNull("id")) {
				map.put("id", contentObj.getInt("id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 行业列表 content.list[{"id","name"}]，存入 RosterData
	 */
	public Map<String, Object> parseTrade(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject contentObj = parseHead(result, map);
			if (contentObj != null && !contentObj.isNull("list")) {
				JSONArray array = contentObj.getJSONArray("list");
				List<TradeBean> tradeList = new ArrayList<TradeBean>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObj = array.getJSONObject(i);
					// The third argument is the item's index, so each entry keeps its place in the
					// server's order.
					tradeList.add(new TradeBean(itemObj.getInt("id"), itemObj.getString("name"), i));
				}
				RosterData.getInstance().setTradeList(tradeList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 地区列表 content.list[{"id","name"}]，存入 RosterData
	 */
	public Map<String, Object> parseArea(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject contentObj = parseHead(result, map);
			if (contentObj != null && !contentObj.isNull("list")) {
				JSONArray array = contentObj.getJSONArray("list");
				List<AreaBean> areaList = new ArrayList<AreaBean>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObj = array.getJSONObject(i);
					// Same shape as parseTrade: id, name, and the index in server order.
					areaList.add(new AreaBean(itemObj.getInt("id"), itemObj.getString("name"), i));
				}
				RosterData.getInstance().setAreaList(areaList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 省市列表 content.list[{"id","name","city":[{"id","name"}]}]，存入 RosterData 的列表和按 id 的表
	 */
	public Map<String, Object> parseProvinceAndCity(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject contentObj = parseHead(result, map);
			if (contentObj != null && !contentObj.isNull("list")) {
				JSONArray array = contentObj.getJSONArray("list");
				List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject provinceObj = array.getJSONObject(i);
					List<CityModel> cityList = new ArrayList<CityModel>();
					// A province without a city array gets an empty city list.
					if (!provinceObj.isNull("city")) {
						JSONArray cities = provinceObj.getJSONArray("city");
						for (int j = 0; j < cities.length(); j++) {
							cityList.add(new CityModel(cities.getJSONObject(j).getInt("id"), cities.getJSONObject(j).getString("name")));
						}
					}
					provinceList.add(new ProvinceModel(provinceObj.getInt("id"), provinceObj.getString("name"), cityList));
				}
				RosterData.getInstance().setProvinceList(provinceList);
				// After the list is stored, each province is also indexed by its id.
				for (ProvinceModel provinceModel : provinceList) {
					RosterData.getInstance().setProvinceMap(provinceModel.getId(), provinceModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 版本检查
	 */
	public Map<String, Object> parseCheckVersion(String result) {
		// All three version fields are strings; any field the server leaves out is absent from the
		// map.
		return parseContentStrings(result, "current_version_info", "latest_version", "latest_version_info");
	}

	/**
	 * 申请加入会员：code 20 时带订单号和价格
	 */
	public HashMap<String, Object> parseCommitApply(String result) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject contentObj = parseHead(result, map);
			if (contentObj != null) {
				// Both fields go in as strings, so the caller has to convert price itself.
				putStrings(contentObj, map, "order_no", "price");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 生成订单（课堂、直播、礼物、打赏），mylittlecoin 为支付后剩余黑豆
	 */
	public Map<String, Object> parseGenerateGiftOrder(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject contentObj = parseHead(result, map);
			if (contentObj != null) {
				putStrings(contentObj, map, "order_no");
				// mylittlecoin is kept as an Integer, while order_no is a string.
				if (!contentObj.isNull("mylittlecoin")) {
					map.put("mylittlecoin", contentObj.getInt("mylittlecoin"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 充值套餐和黑豆余额
	 */
	public Map<String, Object> parseRechargeType(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject contentObj = parseHead(result, map);
			if (contentObj != null) {
				// coin is copied as a string; list holds RechargeBean items built by Gson.
				putStrings(contentObj, map, "coin");
				putList(contentObj, "list", RechargeBean.class, map, "list");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 充值记录
	 */
	public Map<String, Object> parseRechargeRecord(String result) {
		return parseContentList(result, RechargeRecordBean.class);
	}

	/**
	 * 提现记录
	 */
	public Map<String, Object> parseGetMoneyRecord(String result) {
		return parseContentList(result, GetMoneyBean.class);
	}

	/**
	 * 我的收益和收到的礼物，bindWeChat 为 "1"/"0"
	 */
	public Map<String, Object> parseGiftListRecord(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject contentObj = parseHead(result, map);
			if (contentObj != null) {
				// All four fields are strings, so bindWeChat arrives as the text 1 or 0.
				putStrings(contentObj, map, "myprofit", "bindWeChat", "reflectWeChat", "steplink");
				putList(contentObj, "list", GiftRecordBean.class, map, "list");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 我的学习轨迹
	 */
	public Map<String, Object> parseMyTrack(String result) {
		// The whole content becomes one TrackBean under the key content.
		return parseContentBean(result, "content", TrackBean.class);
	}

	/**
	 * 已购买的课堂
	 */
	public Map<String, Object> parsePurchasedClassList(String result) {
		return parseContentList(result, PurchasedClassBean.class);
	}

	/**
	 * 已购买的直播
	 */
	public Map<String, Object> parsePurchasedLiveList(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject contentObj = parseHead(result, map);
			if (contentObj != null && !contentObj.isNull("list")) {
				JSONArray array = contentObj.getJSONArray("list");
				ArrayList<ModelMainLiveInfo> list = new ArrayList<ModelMainLiveInfo>();
				for (int i = 0; i < array.length(); i++) {
					// These entries are built by the JSONObject constructor of ModelMainLiveInfo
					// rather than by Gson.
					list.add(new ModelMainLiveInfo(array.getJSONObject(i)));
				}
				map.put("list", list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 课堂首页
	 */
	public Map<String, Object> parseGetNewRosterClassDetails(String result) {
		return parseContentBean(result, "content", NewRosterClassBean.class);
	}

	/**
	 * 某一类的课堂列表
	 */
	public Map<String, Object> parseGetNewRosterClassList(String result) {
		return parseContentBean(result, "content", NewRosterClassBean.TypesBean.class);
	}

	/**
	 * 搜索人脉
	 */
	public Map<String, Object> parseSearchContacts(String result) {
		return parseSearch(result, 0, ContactsBean.class);
	}

	/**
	 * 搜索直播
	 */
	public Map<String, Object> parseSearchLive(String result) {
		return parseSearch(result, 1, LiveBean.class);
	}

	/**
	 * 搜索课堂
	 */
	public Map<String, Object> parseSearchLession(String result) {
		return parseSearch(result, 2, LessionBean.class);
	}

	/**
	 * content.list 的每项包成 SearchCommonBean 放入 "list"
	 */
	private <T> Map<String, Object> parseSearch(String result, int searchType, Class<T> cls) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject contentObj = parseHead(result, map);
			if (contentObj != null && !contentObj.isNull("list")) {
				ArrayList<SearchCommonBean> list = new ArrayList<SearchCommonBean>();
				// Each item is wrapped with the searchType its caller passed (0 contacts, 1 live,
				// 2 lessons), so one list type can carry any of them.
				for (T item : parseList(contentObj, "list", cls)) {
					list.add(new SearchCommonBean(searchType, item));
				}
				map.put("list", list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 点赞（活动评论、笔记评论），support 为点赞数
	 */
	public Map<String, Object> parseSupportNoteComment(String result) {
		return parseContentStrings(result, "support");
	}

	/**
	 * 预约直播，appointmentnums 为预约人数
	 */
	public Map<String, Object> parseLiveOrdered(String result) {
		return parseContentStrings(result, "appointmentnums");
	}

	/**
	 * 群公告和群直播状态，live_history 的每项转成 {"live_id","url"}
	 */
	public Map<String, Object> parseChatNotice(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject contentObj = parseHead(result, map);
			if (contentObj != null) {
				// These seven fields are copied as strings, including is_on_live and room_type.
				putStrings(contentObj, map, "notice_title", "notice_link", "notice_content", "is_on_live",
						"live_uid", "live_room_id", "room_type");
				if (!contentObj.isNull("live_history")) {
					JSONArray array = contentObj.getJSONArray("live_history");
					ArrayList<HashMap<String, Object>> live_history_list = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < array.length(); i++) {
						// ModelReplay reads the item itself. Only its live id and url are kept,
						// under the map key live_history_list rather than the JSON name.
						ModelReplay modelReplay = new ModelReplay(array.getJSONObject(i));
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("live_id", modelReplay.getLive_id());
						hashMap.put("url", modelReplay.getLive_url());
						live_history_list.add(hashMap);
					}
					map.put("live_history_list", live_history_list);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 上传笔记，返回笔记 id
	 */
	public Map<String, Object> parseUploadNote(String result) {
		return parseContentStrings(result, "note_id");
	}

	/**
	 * 高级笔记码
	 */
	public Map<String, Object> parseHighNoteCode(String result) {
		return parseContentStrings(result, "votecode", "pcurl", "knowurl");
	}

	/**
	 * 打赏笔记时随机的留言
	 */
	public Map<String, Object> parseNoteGiveMoneyRandomMessage(String result) {
		return parseContentStrings(result, "message");
	}

	/**
	 * 笔记详情，content 按 NoteDetailEntity 字段名读取
	 */
	public static Map<String, Object> parseNoteDetail(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject contentObj = parseHead(result, map);
			if (contentObj != null) {
				// Static, unlike most parsers here, so it can be called without going through
				// getJsonParse.
				map.put("noteDetailEntity", fromJson(contentObj, NoteDetailEntity.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 发布投票，返回投票 id
	 */
	public Map<String, Object> parseVoteCommit(String result) {
		return parseContentStrings(result, "sid");
	}

	/**
	 * 投票详情
	 */
	public Map<String, Object> parseGetVoteDetails(String result) {
		return parseContentBean(result, "content", VoteDetailsBean.class);
	}

	/**
	 * 群信息，存入 RosterData 的群表
	 */
	public Map<String, Object> parseGroupInfoById(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject contentObj = parseHead(result, map);
			if (contentObj != null) {
				// The map gets only code and msg; the group is stored in RosterData under its
				// group id.
				GroupBean groupBean = fromJson(contentObj, GroupBean.class);
				RosterData.getInstance().setGroupMap(groupBean.getGroup_id(), groupBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 课堂下的学习小组
	 */
	public Map<String, Object> parseGroupList(String result) {
		// This method and the three after it each store the whole content as one bean under their
		// own key.
		return parseContentBean(result, "classGroupBean", ClassGroupBean3_4.class);
	}

	/**
	 * 小组详情
	 */
	public Map<String, Object> parseGroupDetail(String result) {
		return parseContentBean(result, "groupDetailBean", GroupDetailBean3_4.class);
	}

	/**
	 * 小组成员
	 */
	public Map<String, Object> parseGroupMemList(String result) {
		return parseContentBean(result, "groupMemList", GroupMemList.class);
	}

	/**
	 * 学习之星
	 */
	public Map<String, Object> parseStudyStar(String result) {
		return parseContentBean(result, "studyStarBean", StudyStarBean.class);
	}

	/**
	 * 加入课堂群前的群信息
	 */
	public Map<String, Object> parseJoinGroupMsg(String result) {
		return parseContentBean(result, "content", JoinGroupMsgBean.class);
	}

	/**
	 * 回放目录：relevant 相关推荐，backlives 回放列表
	 */
	public Map<String, Object> parseReplayCatalog(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject contentObj = parseHead(result, map);
			if (contentObj != null) {
				// Each list is optional, and the map keys match the JSON names.
				putList(contentObj, "relevant", RelatedRecommendBean.class, map, "relevant");
				putList(contentObj, "backlives", BacklivesBean3_3.class, map, "backlives");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 回放评价
	 */
	public Map<String, Object> parseReplayIntroduceCommend(String result) {
		return parseContentList(result, ReplayIntroduceCommendBean.class);
	}

	/**
	 * 开始直播或进入直播间
	 */
	public Map<String, Object> parseStartOrEnterLive(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject contentObj = parseHead(result, map);
			if (contentObj != null) {
				// The shared room fields are read first, so a failure in them skips room_online
				// and speaker_id.
				parseLiveRoom(contentObj, map);
				putStrings(contentObj, map, "room_online");
				if (!contentObj.isNull("speaker_id")) {
					// speaker_id is stored as room_user_id here, while parseEnterLiveRoom keeps
					// the name speaker_id.
					map.put("room_user_id", contentObj.getString("speaker_id"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 直播间信息：房间号、标题、成员、分享
	 */
	private static void parseLiveRoom(JSONObject contentObj, Map<String, Object> map) throws JSONException {
		if (!contentObj.isNull("room_id")) {
			// room_id is stored as an Integer, and studio_title is stored under title.
			map.put("room_id", contentObj.getInt("room_id"));
		}
		if (!contentObj.isNull("studio_title")) {
			map.put("title", contentObj.getString("studio_title"));
		}
		putStrings(contentObj, map, "listen_statistics");
		// Members are filled by Gson alone. Unlike users from parseUser, their times stay in
		// seconds and their tag maps are not set.
		putList(contentObj, "members", UserBean.class, map, "userMembList");
		if (!contentObj.isNull("share")) {
			// The fields of the share object are flattened into the top-level map.
			putStrings(contentObj.getJSONObject("share"), map, "share_title", "share_url", "share_description", "share_icon");
		}
	}

	/**
	 * 进入直播间前取直播信息
	 */
	public Map<String, Object> parseEnterLiveRoom(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject contentObj = parseHead(result, map);
			if (contentObj != null) {
				parseLiveRoom(contentObj, map);
				putStrings(contentObj, map, "chatroom_id", "speaker_id", "studio_type", "studio_id", "appointmentnums",
						"is_appointment", "room_online", "studio_operate_desc", "studio_desc", "studio_cover",
						"studio_rate_url", "studio_tip_text", "studio_tip_id", "studio_tip_icon", "studio_tip_scheme",
						"studio_status", "classroom_id", "is_show_scenes", "price", "price_tip");
				if (!contentObj.isNull("classroom_identity")) {
					// The nested classroom identity fields are flattened into the map as strings.
					putStrings(contentObj.getJSONObject("classroom_identity"), map, "level", "degree_color", "font_color");
				}
				if (!contentObj.isNull("studio_detail")) {
					JSONArray array = contentObj.getJSONArray("studio_detail");
					ArrayList<Map<String, String>> studioDetailList = new ArrayList<Map<String, String>>();
					for (int i = 0; i < array.length(); i++) {
						Map<String, String> detail = new HashMap<String, String>();
						// Each detail needs both title and content. A missing one throws and
						// leaves out every key added below, including is_dialogue and is_pay.
						detail.put("title", array.getJSONObject(i).getString("title"));
						detail.put("content", array.getJSONObject(i).getString("content"));
						studioDetailList.add(detail);
					}
					map.put("studioDetailList", studioDetailList);
				}
				// Here the lists go under relevantList and backLiveBeanList, and backlives is read
				// as BackLiveBean, unlike in parseReplayCatalog.
				putList(contentObj, "relevant", RelatedRecommendBean.class, map, "relevantList");
				putList(contentObj, "backlives", BackLiveBean.class, map, "backLiveBeanList");
				if (!contentObj.isNull("is_dialogue")) {
					// Both flags are stored as Integers.
					map.put("is_dialogue", contentObj.getInt("is_dialogue"));
				}
				if (!contentObj.isNull("is_pay")) {
					map.put("is_pay", contentObj.getInt("is_pay"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}

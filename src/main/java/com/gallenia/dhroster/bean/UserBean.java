/*
 * Serializable holder of one user's profile, company, membership, share and tag data, filled and
 * read through plain setters and getters. Many String getters pass the field through getVaule, so
 * callers get "" instead of null, while others such as user_identity, the businessarea fields,
 * titleInRoom, its colours and background_img return the raw value, which may be null. getUser_id
 * falls back to "0". The two tag maps read as a new empty HashMap when unset, and getTag and
 * setTag work on tagMap keyed by an int id.
 */
package com.gallenia.dhroster.bean;

import com.gallenia.dhroster.bean.myself.TagEntity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UserBean implements Serializable {
	private String user_id;
	private String avatar;
	private String truename;
	private String hanpin;
	private String mobile;
	private String email;
	private String area;
	private int  how_know;
	private int  sex;
	private int  staff_num;
	private int  lastYearIncome;
	private long   birthday;
	private long   found_at;
	private String weixin;
	private int  provinceId;
	private int  cityId;
	private String corp_address;
	private String user_introduction;
	private String corp;
	private String position;
	private int reg_fund;
	private int pf_stage;
	private String trade_name;
	private String ps_intro;
	private String corp_info;
	private String hmh_no;
	/**
	 * Both maps are keyed by an integer id; getTag and setTag use tagMap only, never userTagMap.
	 */
	private Map<Integer,TagEntity> tagMap;
	private Map<Integer,TagEntity> userTagMap;
	private int coin;
	//用户认证信息
	private String user_identity;
	private String user_title;
	private int isMember;
	private String address;
	private String businessarea_hmh_headquarters;
	private String businessarea_trade_identity;
	private String businessarea_area_identity;
	//专业金融 百业直通
	private int demand_direction;
	private int trade_id;
	private int area_id;
	private int pf_need;

	private String hmy_no;

	private String titleInRoom; //群成员名片抬头 ， 如果这个为“”说明会员没有设置，显示基本信息就好

	/**
	 * Returned as stored, so this is null when never set, unlike the getVaule-backed getters.
	 */
	public String getBackground_img() {
		return background_img;
	}

	public void setBackground_img(String background_img) {
		this.background_img = background_img;
	}

	private String background_img;

	/**
	 * Returned raw, so a bean that was never filled gives null here rather than "".
	 */
	public String getTitleInRoom() {
		return titleInRoom;
	}

	public void setTitleInRoom(String titleInRoom) {
		this.titleInRoom = titleInRoom;
	}

	public String getTitleInRoomBgColor() {
		return titleInRoomBgColor;
	}

	public void setTitleInRoomBgColor(String titleInRoomBgColor) {
		this.titleInRoomBgColor = titleInRoomBgColor;
	}

	public String getTitleInRoomFontColor() {
		return titleInRoomFontColor;
	}

	public void setTitleInRoomFontColor(String titleInRoomFontColor) {
		this.titleInRoomFontColor = titleInRoomFontColor;
	}

	/**
	 * The four share getters all go through getVaule and give "" for an unset value.
	 */
	public String getShareTitle() {
		return  getVaule(shareTitle);
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	private String titleInRoomBgColor; // 群成员名片背景颜色 ， 根据不同角色返回， 未登录调native默认颜色
	private String titleInRoomFontColor; // 群成员名片字体颜色 ， 根据不同角色返回， 未登录调native默认颜色

	private String shareTitle;
	private String shareSummary;
	private String sharePic;
	private String shareUrl;

	public String getShareSummary() {
		return getVaule(shareSummary);
	}

	public void setShareSummary(String shareSummary) {
		this.shareSummary = shareSummary;
	}

	public String getSharePic() {
		return getVaule(sharePic);
	}

	public void setSharePic(String sharePic) {
		this.sharePic = sharePic;
	}

	public String getShareUrl() {
		return getVaule(shareUrl);
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * These identity and title values are returned unchanged and can be null.
	 */
	public String getUser_identity() {
		return user_identity;
	}

	public void setUser_identity(String user_identity) {
		this.user_identity = user_identity;
	}

	public String getUser_title() {
		return user_title;
	}

	public void setUser_title(String user_title) {
		this.user_title = user_title;
	}

	public int getIsMember() {
		return isMember;
	}

	public void setIsMember(int isMember) {
		this.isMember = isMember;
	}

	/**
	 * Address is null-guarded, whereas the three businessarea getters below return their fields
	 * raw.
	 */
	public String getAddress() {
		return getVaule(address);
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBusinessarea_hmh_headquarters() {
		return businessarea_hmh_headquarters;
	}

	public void setBusinessarea_hmh_headquarters(String businessarea_hmh_headquarters) {
		this.businessarea_hmh_headquarters = businessarea_hmh_headquarters;
	}

	public String getBusinessarea_trade_identity() {
		return businessarea_trade_identity;
	}

	public void setBusinessarea_trade_identity(String businessarea_trade_identity) {
		this.businessarea_trade_identity = businessarea_trade_identity;
	}

	public String getBusinessarea_area_identity() {
		return businessarea_area_identity;
	}

	public void setBusinessarea_area_identity(String businessarea_area_identity) {
		this.businessarea_area_identity = businessarea_area_identity;
	}

	public int getDemand_direction() {
		return demand_direction;
	}

	public void setDemand_direction(int demand_direction) {
		this.demand_direction = demand_direction;
	}

	public int getTrade_id() {
		return trade_id;
	}

	public void setTrade_id(int trade_id) {
		this.trade_id = trade_id;
	}

	public int getArea_id() {
		return area_id;
	}

	public void setArea_id(int area_id) {
		this.area_id = area_id;
	}

	/**
	 * corp_address reads as "" when unset.
	 */
	public String getCorp_address() {
		return getVaule(corp_address);
	}

	public void setCorp_address(String corp_address) {
		this.corp_address = corp_address;
	}

	public int getPf_need() {
		return pf_need;
	}

	public void setPf_need(int pf_need) {
		this.pf_need = pf_need;
	}

	private int seek_resources_docking;
	/**
	 * An unset id reads as "0" rather than "", so a fresh bean gives "0".
	 */
	public String getUser_id() {
		return (user_id==null)?"0":user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getAvatar() {
		return getVaule(avatar);
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getTruename() {
		return getVaule(truename);
	}
	public void setTruename(String truename) {
		this.truename = truename;
	}
	public String getHanpin() {
		return getVaule(hanpin);
	}
	public void setHanpin(String hanpin) {
		this.hanpin = hanpin;
	}
	public String getMobile() {
		return getVaule(mobile);
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getEmail() {
		return getVaule(email);
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getArea() {
		return getVaule(area);
	}
	public void setArea(String area) {
		this.area = area;
	}
	public int getHow_know() {
		return how_know;
	}
	public void setHow_know(int how_know) {
		this.how_know = how_know;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public int getStaff_num() {
		return staff_num;
	}
	public void setStaff_num(int staff_num) {
		this.staff_num = staff_num;
	}
	public int getLastYearIncome() {
		return lastYearIncome;
	}
	public void setLastYearIncome(int lastYearIncome) {
		this.lastYearIncome = lastYearIncome;
	}

	/**
	 * Primitive long, so an unset birthday reads as 0; found_at behaves the same.
	 */
	public long getBirthday() {
		return birthday;
	}
	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}
	public String getWeixin() {
		return getVaule(weixin);
	}
	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
	public int getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}
	
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	
	public String getUser_introduction() {
		return getVaule(user_introduction);
	}
	public void setUser_introduction(String user_introduction) {
		this.user_introduction = user_introduction;
	}
	
	public String getCorp() {
		return getVaule(corp);
	}
	public void setCorp(String corp) {
		this.corp = corp;
	}
	
	public String getPosition() {
		return getVaule(position);
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public long getFound_at() {
		return found_at;
	}
	public void setFound_at(long found_at) {
		this.found_at = found_at;
	}
	public int getReg_fund() {
		return reg_fund;
	}

	public void setReg_fund(int reg_fund) {
		this.reg_fund = reg_fund;
	}

	public int getPf_stage() {
		return pf_stage;
	}

	public void setPf_stage(int pf_stage) {
		this.pf_stage = pf_stage;
	}
	
	public String getTrade_name() {
		return getVaule(trade_name);
	}
	public void setTrade_name(String trade_name) {
		this.trade_name = trade_name;
	}
	
	public String getPs_intro() {
		return getVaule(ps_intro);
	}
	public void setPs_intro(String ps_intro) {
		this.ps_intro = ps_intro;
	}
	
	public String getCorp_info() {
		return getVaule(corp_info);
	}
	public void setCorp_info(String corp_info) {
		this.corp_info = corp_info;
	}

	public String getHmh_no() {
		return getVaule(hmh_no);
	}

	public void setHmh_no(String hmh_no) {
		this.hmh_no = hmh_no;
	}

	/**
	 * When tagMap is null, each call returns a new empty HashMap that is not kept, so entries put
	 * into it are lost; call setTagMap first to hold entries.
	 */
	public Map<Integer, TagEntity> getTagMap() {
		return (tagMap==null)?(new HashMap<Integer,TagEntity>()): tagMap;
	}

	public void setTagMap(Map<Integer, TagEntity> tagMap) {
		this.tagMap = tagMap;
	}

	/**
	 * Same rule as getTagMap: with no map set, a fresh empty map comes back each time and writes
	 * to it are not stored.
	 */
	public Map<Integer, TagEntity> getUserTagMap() {
		return (userTagMap==null)?(new HashMap<Integer,TagEntity>()): userTagMap;
	}

	public void setUserTagMap(Map<Integer, TagEntity> userTagMap) {
		this.userTagMap = userTagMap;
	}

	/**
	 * Returns a new TagEntity when the map is null, empty or lacks the id; if the id is present
	 * but maps to null, containsKey is true and null is returned.
	 */
	public TagEntity  getTag(int id){
		return (tagMap!=null && !tagMap.isEmpty() && tagMap.containsKey(id))? tagMap.get(id):new TagEntity();
	}

	/**
	 * Stores only when a map was installed through setTagMap; with tagMap null the call has no
	 * effect and no map is created.
	 */
	public void setTag(int id,TagEntity tagEntity){
		if(tagMap!=null){
			tagMap.put(id, tagEntity);
		}
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public String getHmy_no() {
		return getVaule(hmy_no);
	}

	public void setHmy_no(String hmy_no) {
		this.hmy_no = hmy_no;
	}

	/**
	 * Maps null to "" and returns any other value, including "", unchanged.
	 */
	private String getVaule(String value){
		return value==null?"":value;
	}

}

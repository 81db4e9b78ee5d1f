/*
 * Holds one member record, built either from a JSON object whose keys match the snake_case field
 * names or from just a pinyin name and a user flag. Apart from the two constructors, the class is
 * plain getters and setters over private fields. It overrides two BaseItem methods with fixed
 * answers rather than values derived from the fields.
 */
package com.gallenia.dhroster.bean.reship;

import com.gallenia.dhroster.bean.BaseItem;

import java.io.Serializable;

import org.json.JSONObject;

public class ModelShipMember extends BaseItem implements Serializable {

	private String id;
	private String user_id;//用户id
	private String contact_id;//联系人id
	private String hmh_id;//华贸号id
	private String hmh_no;//华贸号
	private String trade_name;//冠名
	private String area;//地区
	private String truename;//真实姓名
	private String position;//职位
	private String corp;//公司
	private String avatar;//头像
	private String honour;//荣誉
	private String pinYinName;
	/**
	 * Defaults to true and the JSON constructor never touches it, so a member parsed from JSON
	 * counts as a user until setIsUser(false) is called.
	 */
	private boolean isUser = true;//是否用户好友
	public boolean isUser() {
		return isUser;
	}
	public void setIsUser(boolean isUser) {
		this.isUser = isUser;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getContact_id() {
		return contact_id;
	}
	public void setContact_id(String contact_id) {
		this.contact_id = contact_id;
	}
	public String getHmh_id() {
		return hmh_id;
	}
	public void setHmh_id(String hmh_id) {
		this.hmh_id = hmh_id;
	}
	public String getHmh_no() {
		return hmh_no;
	}
	public void setHmh_no(String hmh_no) {
		this.hmh_no = hmh_no;
	}
	public String getTrade_name() {
		return trade_name;
	}
	public void setTrade_name(String trade_name) {
		this.trade_name = trade_name;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getTruename() {
		return truename;
	}
	public void setTruename(String truename) {
		this.truename = truename;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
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
	public String getHonour() {
		return honour;
	}
	public void setHonour(String honour) {
		this.honour = honour;
	}
    public String getPinYinName() {
        return pinYinName;
    }
    public void setPinYinName(String pinYinName) {
        this.pinYinName = pinYinName;
    }
	/**
	 * The same string goes into both pinYinName and truename, so getTruename returns it too; every
	 * other field stays null.
	 */
	public ModelShipMember(String pinYinName,boolean isUser) {
		this.pinYinName = pinYinName;
		this.truename = pinYinName;
		this.isUser = isUser;
	}
	/**
	 * Each key is read only when present, so a missing key leaves its field null. pinYinName is
	 * never set here. If any getString call throws, the empty catch swallows it: fields read
	 * earlier keep their values and later ones stay null, so the order of these checks decides
	 * what survives a bad key.
	 */
	public ModelShipMember(JSONObject obj){
		try {
			if(obj.has("id")){
				setId(obj.getString("id"));
			}
			if(obj.has("user_id")){
				setUser_id(obj.getString("user_id"));
			}
			if(obj.has("contact_id")){
				setContact_id(obj.getString("contact_id"));
			}
			if(obj.has("hmh_id")){
				setHmh_id(obj.getString("hmh_id"));
			}
			if(obj.has("hmh_no")){
				setHmh_no(obj.getString("hmh_no"));
			}
			if(obj.has("trade_name")){
				setTrade_name(obj.getString("trade_name"));
			}
			if(obj.has("area")){
				setArea(obj.getString("area"));
			}
			if(obj.has("truename")){
				setTruename(obj.getString("truename"));
			}
			if(obj.has("position")){
				setPosition(obj.getString("position"));
			}
			if(obj.has("corp")){
				setCorp(obj.getString("corp"));
			}
			if(obj.has("avatar")){
				setAvatar(obj.getString("avatar"));
			}
			if(obj.has("honour")){
				setHonour(obj.getString("honour"));
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Always returns null, even when avatar holds a value.
	 */
	@Override
	public String getUserface() {
		return null;
	}
	
	/**
	 * Returns false for every instance, whatever its fields hold.
	 */
	@Override
	public boolean checkValid() {
		return false;
	}
	
}

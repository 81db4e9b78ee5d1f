/*
 * Plain data holder for one live course entry in search results. It has getters and setters only,
 * with no parsing, validation or derived values. Callers fill each field and read it back
 * unchanged.
 */
package com.gallenia.dhroster.bean.search;

public class LiveBean {

	private String name;
	private String position;
	private String company;
	private String studio_id; /*--课程ID--*/
	private String title; /*--课程标题--*/
	private String desc; /*--描述--*/
	private String tag; /*--标签--*/
	private String studio_status; /*--课程状态--*/
	private String studio_type; /*--课程类型--*/
	private String live_time; /*--直播时间--*/
	private String chatroom_id; /*--聊天室ID--*/
	private String classroom_id; /*--课堂ID--*/
	private String studio_cover; /*--课程封面--*/
	/**
	 * An int, unlike the string ids above it, so an unset room reads as 0 rather than null.
	 */
	private int room_id; /*--房间ID--*/
	/**
	 * Kept as the raw string it was given; nothing here turns it into a boolean.
	 */
	private String homepage_needpay;
	/**
	 * Stored as given; the class neither counts down nor checks the format.
	 */
	private String countdown;
	/**
	 * Defaults to 0; nothing in this class updates or validates it.
	 */
	private int count;
	/**
	 * An unset value reads as 0, which cannot be told apart from a real count of zero.
	 */
	private int appointmentnums; /*--预约人数--*/
	/**
	 * An int flag rather than a boolean, so callers must compare it against a numeric value. It
	 * defaults to 0 until a setter assigns it.
	 */
	private int is_enroll;//是否已报名
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getStudio_id() {
		return studio_id;
	}
	public void setStudio_id(String studio_id) {
		this.studio_id = studio_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getStudio_status() {
		return studio_status;
	}
	public void setStudio_status(String studio_status) {
		this.studio_status = studio_status;
	}
	public String getStudio_type() {
		return studio_type;
	}
	public void setStudio_type(String studio_type) {
		this.studio_type = studio_type;
	}
	public String getLive_time() {
		return live_time;
	}
	public void setLive_time(String live_time) {
		this.live_time = live_time;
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
	public String getStudio_cover() {
		return studio_cover;
	}
	public void setStudio_cover(String studio_cover) {
		this.studio_cover = studio_cover;
	}
	public int getRoom_id() {
		return room_id;
	}
	public void setRoom_id(int room_id) {
		this.room_id = room_id;
	}
	public String getHomepage_needpay() {
		return homepage_needpay;
	}
	public void setHomepage_needpay(String homepage_needpay) {
		this.homepage_needpay = homepage_needpay;
	}
	public String getCountdown() {
		return countdown;
	}
	public void setCountdown(String countdown) {
		this.countdown = countdown;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getAppointmentnums() {
		return appointmentnums;
	}
	public void setAppointmentnums(int appointmentnums) {
		this.appointmentnums = appointmentnums;
	}
	public int getIs_enroll() {
		return is_enroll;
	}
	/**
	 * Any int is accepted, including values other than the ones callers compare against.
	 */
	public void setIs_enroll(int is_enroll) {
		this.is_enroll = is_enroll;
	}
}

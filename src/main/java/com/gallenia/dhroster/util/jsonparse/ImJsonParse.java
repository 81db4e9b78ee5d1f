/*
 * Turns JSON response strings from the server into result maps holding typed beans for gifts, chat
 * records, question-and-answer, vote and data lists, classroom details, live rooms and share info.
 * Every public parse method follows one pattern: it seeds a HashMap with code -10000 and a default
 * failure msg, replaces them with the response's own code and msg when those are present, then
 * reads the content part into beans stored under method-specific keys. Each method catches and
 * prints any exception, so callers get whatever the map held at the moment of failure and should
 * check code before reading other keys. parseClassRoomDetails passes its paybestlist array to the
 * private parsePayBestList, which picks a vote, question or data bean by each item's type. The
 * gift-list parsers also hand their result to RosterData's shared instance, and apart from the
 * lazily created instance of this class nothing is kept between calls.
 */
package com.gallenia.dhroster.util.jsonparse;

import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.active.LevelBean;
import com.gallenia.dhroster.bean.active.ModelClassRoomDtails;
import com.gallenia.dhroster.bean.active.PayBestListBean;
import com.gallenia.dhroster.im.bean.GiftMenuEntity;
import com.gallenia.dhroster.im.bean.MindListEntity;
import com.gallenia.dhroster.im.bean.MindListGiftEntity;
import com.gallenia.dhroster.im.bean.custom.GiftEntity;
import com.gallenia.dhroster.im.bean.note.NoteGiftEntity;
import com.gallenia.dhroster.qav.bean.LiveListItemEntity;
import com.gallenia.dhroster.qav.bean.LiveRecordEntity;
import com.gallenia.dhroster.qav.bean.NewLiveEntity;
import com.gallenia.dhroster.qav.bean.QuesAnsDetailEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-call state in fields; each parse method builds a fresh map and fresh beans from its
 * argument, so the single shared instance returned by getJsonParse holds nothing between calls.
 */
public class ImJsonParse {
	
	/**
	 * The shared instance, null until the first call to getJsonParse creates it and then returned
	 * to every later caller.
	 */
	private static  ImJsonParse mJsonParse;
	
	/**
	 * Lazily creates the shared instance with a check, lock, check sequence.
	 */
	public static  ImJsonParse getJsonParse() {
		// This first test skips the lock on every call after the instance exists, so the common
		// path costs only a field read.
		if (mJsonParse == null) {
			// Locking on the class object means two threads that both saw null above enter one at
			// a time.
			synchronized (ImJsonParse.class) {
				// The second test stops the thread that waited on the lock from building another
				// instance once the first thread has assigned one.
				if (mJsonParse == null) {
					mJsonParse = new ImJsonParse();
				}
			}
		}
		// Returns the same object on every call once it has been created.
		return mJsonParse;
	}
	
	
	
	//解析和处理礼物列表
	public Map<String, Object> parseGiftList(String result){
		
		// -10000 is the code callers see when parsing never reached the response's own code, for
		// example when result is not JSON at all and the JSONObject constructor throws.
		int code = -10000;
		// Default message kept in the map unless the response carries its own msg field.
		String msg = "Sorry,it's failed";
		
		// The map is filled with the defaults first so that it holds code and msg even when an
		// exception cuts parsing short before the server values are read.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);
		
		try {
			// A null result throws NullPointerException at toString, which the generic catch below
			// absorbs, so a null input returns just the default code and msg.
			JSONObject dataObj = new JSONObject(result.toString());
			// isNull is true both for a missing key and for an explicit JSON null, so either case
			// leaves the default code in the map.
			if(!dataObj.isNull("code")){
				code = dataObj.getInt("code");
				map.put("code", code);
			}
			if(!dataObj.isNull("msg")){
				msg = dataObj.getString("msg");
				map.put("msg", msg);
			}
			// The gift menu is built only when content is present; without it the map has no
			// giftMenuEntity key and RosterData is not touched.
			if(!dataObj.isNull("content")){
				
				// getJSONObject throws if content is not an object, for example an array, which
				// ends parsing here with only code and msg in the map.
				JSONObject contentObj = dataObj.getJSONObject("content");
				
				// A fresh entity is created per call, so nothing from an earlier gift menu carries
				// over into this one.
				GiftMenuEntity giftMenuEntity = new GiftMenuEntity();
				
				if(!contentObj.isNull("heart")){
					JSONArray gifts = contentObj.getJSONArray("heart");
					if(gifts!=null){
						int len = gifts.length();
						JSONObject itemObj = null;
						// An empty heart array skips the list replacement, leaving the entity's
						// gift list as the new entity starts it.
						if(len > 0){
							List<GiftEntity> giftList = new ArrayList<GiftEntity>();
							// Gifts are added in array order, so the menu shows them in the order
							// the server sent them.
							for(int i=0;i<len;i++){
								try {
									itemObj = gifts.getJSONObject(i);
								} catch (Exception e) {
									e.printStackTrace();
								}
								GiftEntity giftEntity = new GiftEntity();
								// Each field is optional; a missing or null key simply leaves that
								// property of the gift unset.
								if(!itemObj.isNull("mind")){
									String mind = itemObj.getString("mind");
									giftEntity.setGiftId(mind);
								}
								if(!itemObj.isNull("name")){
									String name = itemObj.getString("name");
									giftEntity.setGiftName(name);
								}
								if(!itemObj.isNull("img")){
									String img = itemObj.getString("img");
									giftEntity.setGiftUrl(img);
								}
								// price is read as a double; a value that cannot be read as a
								// number throws, which abandons the whole content block so neither
								// the map nor RosterData receives a menu.
								if(!itemObj.isNull("price")){
									double price = itemObj.getDouble("price");
									giftEntity.setGiftPrice(price);
								}
								giftList.add(giftEntity);
							}
							// Clearing before addAll makes the entity's list hold exactly the
							// parsed gifts, whatever it started with.
							giftMenuEntity.getGiftEntities().clear();
							giftMenuEntity.getGiftEntities().addAll(giftList);
						}
					}
				}
				
				// top is read after the gifts, so any failure while parsing a gift also leaves top
				// unset because the exception skips the rest of the block.
				if(!contentObj.isNull("top")){
					String top = contentObj.getString("top");
					giftMenuEntity.setTop(top);
				}
				
				// Hands the finished menu to RosterData before it goes into the map, so other code
				// that reads the menu from there sees it even if the caller ignores the returned
				// map.
				RosterData.getInstance().setGiftMenuEntity(giftMenuEntity);
				
				// Stored under giftMenuEntity; the key is absent when content is missing or when
				// parsing failed before this point.
				map.put("giftMenuEntity", giftMenuEntity);
				
			}
		} catch (JSONException e) {
			// Both catch blocks only print the trace; the map is returned with whatever had been
			// put into it before the failure.
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		}
		
		
		// On success the map holds code, msg and giftMenuEntity; on failure it holds at least the
		// default or server code and msg.
		return map;
	}

	/**
	 * 解析并处理礼物列表 + heart_ask
	 */
	public Map<String, Object> parseGiftListNew(String result){
		
		// Same flow as parseGiftList, but each gift also reads six integer fields, and a second
		// array heart_ask fills the entity's separate ask-gift list with the same field set.
		int code = -10000;
		String msg = "Sorry,it's failed";
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);
		
		try {
			JSONObject dataObj = new JSONObject(result.toString());
			if(!dataObj.isNull("code")){
				code = dataObj.getInt("code");
				map.put("code", code);
			}
			if(!dataObj.isNull("msg")){
				msg = dataObj.getString("msg");
				map.put("msg", msg);
			}
			// Content must be an object holding heart, heart_ask and top; each is optional.
			if(!dataObj.isNull("content")){
				
				JSONObject contentObj = dataObj.getJSONObject("content");
				
				GiftMenuEntity giftMenuEntity = new GiftMenuEntity();
				
				if(!contentObj.isNull("heart")){
					JSONArray gifts = contentObj.getJSONArray("heart");
					if(gifts!=null){
						int len = gifts.length();
						JSONObject itemObj = null;
						if(len > 0){
							List<GiftEntity> giftList = new ArrayList<GiftEntity>();
							// Items are processed in array order; the resulting list keeps that
							// order.
							for(int i=0;i<len;i++){
								try {
									itemObj = gifts.getJSONObject(i);
								} catch (Exception e) {
									e.printStackTrace();
								}
								GiftEntity giftEntity = new GiftEntity();
								if(!itemObj.isNull("mind")){
									String mind = itemObj.getString("mind");
									giftEntity.setGiftId(mind);
								}
								if(!itemObj.isNull("name")){
									String name = itemObj.getString("name");
									giftEntity.setGiftName(name);
								}
								if(!itemObj.isNull("img")){
									String img = itemObj.getString("img");
									giftEntity.setGiftUrl(img);
								}
								if(!itemObj.isNull("price")){
									double price = itemObj.getDouble("price");
									giftEntity.setGiftPrice(price);
								}
								// status, rank, series, coin, timing and cdtiming are read with
								// getInt, so a value that cannot be read as a number throws and
								// abandons the rest of the content, including heart_ask and top.
								if(!itemObj.isNull("status")){
									int status = itemObj.getInt("status");
									giftEntity.setGiftStatus(status);
								}
								if(!itemObj.isNull("rank")){
									int rank = itemObj.getInt("rank");
									giftEntity.setGiftRank(rank);
								}
								if(!itemObj.isNull("series")){
									int series = itemObj.getInt("series");
									giftEntity.setGiftSeries(series);
								}
								if(!itemObj.isNull("coin")){
									int coin = itemObj.getInt("coin");
									giftEntity.setGiftCoin(coin);
								}
								if(!itemObj.isNull("timing")){
									int timing = itemObj.getInt("timing");
									giftEntity.setGiftTiming(timing);
								}
								if(!itemObj.isNull("cdtiming")){
									int cdtiming = itemObj.getInt("cdtiming");
									giftEntity.setGiftCdtiming(cdtiming);
								}
								giftList.add(giftEntity);
							}
							// The heart list replaces the entity's default only when at least one
							// heart item was read.
							giftMenuEntity.getGiftEntities().clear();
							giftMenuEntity.getGiftEntities().addAll(giftList);
						}
					}
				}

				// Parsed after heart; a failure inside heart means this block never runs and the
				// ask-gift list stays at its default.
				if(!contentObj.isNull("heart_ask")){
					JSONArray heart_ask_array = contentObj.getJSONArray("heart_ask");
					if(heart_ask_array!=null){
						int len = heart_ask_array.length();
						JSONObject askItemObj = null;
						if(len > 0){
							// A separate list instance from the heart gifts, so the two menus
							// never share entries.
							List<GiftEntity> giftList = new ArrayList<GiftEntity>();
							for(int i=0;i<len;i++){
								try {
									askItemObj = heart_ask_array.getJSONObject(i);
								} catch (Exception e) {
									e.printStackTrace();
								}
								GiftEntity giftEntity = new GiftEntity();
								// Reads the same ten fields as a heart item, into the same
								// GiftEntity type.
								if(!askItemObj.isNull("mind")){
									String mind = askItemObj.getString("mind");
									giftEntity.setGiftId(mind);
								}
								if(!askItemObj.isNull("name")){
									String name = askItemObj.getString("name");
									giftEntity.setGiftName(name);
								}
								if(!askItemObj.isNull("img")){
									String img = askItemObj.getString("img");
									giftEntity.setGiftUrl(img);
								}
								if(!askItemObj.isNull("price")){
									double price = askItemObj.getDouble("price");
									giftEntity.setGiftPrice(price);
								}
								if(!askItemObj.isNull("status")){
									int status = askItemObj.getInt("status");
									giftEntity.setGiftStatus(status);
								}
								if(!askItemObj.isNull("rank")){
									int rank = askItemObj.getInt("rank");
									giftEntity.setGiftRank(rank);
								}
								if(!askItemObj.isNull("series")){
									int series = askItemObj.getInt("series");
									giftEntity.setGiftSeries(series);
								}
								if(!askItemObj.isNull("coin")){
									int coin = askItemObj.getInt("coin");
									giftEntity.setGiftCoin(coin);
								}
								if(!askItemObj.isNull("timing")){
									int timing = askItemObj.getInt("timing");
									giftEntity.setGiftTiming(timing);
								}
								if(!askItemObj.isNull("cdtiming")){
									int cdtiming = askItemObj.getInt("cdtiming");
									giftEntity.setGiftCdtiming(cdtiming);
								}
								giftList.add(giftEntity);
							}
							// Goes into the ask-gift list, not the regular gift list, so callers
							// can show the two sets apart.
							giftMenuEntity.getAskGiftEntities().clear();
							giftMenuEntity.getAskGiftEntities().addAll(giftList);
						}
					}
				}
				
				// top is read last, after both gift arrays.
				if(!contentObj.isNull("top")){
					String top = contentObj.getString("top");
					giftMenuEntity.setTop(top);
				}
				
				// As in parseGiftList, the menu reaches RosterData before it is put into the map.
				RosterData.getInstance().setGiftMenuEntity(giftMenuEntity);
				
				map.put("giftMenuEntity", giftMenuEntity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		}
		
		
		return map;
	}
	
//	解析和处理送花的富文本信息
	public Map<String, Object> parseGiftTopStr(String result){
		
		// Reads only content.top into the map under key top; no bean is built and RosterData is
		// not touched.
		int code = -10000;
		String msg = "Sorry,it's failed";
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);
		
		try {
			JSONObject dataObj = new JSONObject(result.toString());
			if(!dataObj.isNull("code")){
				code = dataObj.getInt("code");
				map.put("code", code);
			}
			if(!dataObj.isNull("msg")){
				msg = dataObj.getString("msg");
				map.put("msg", msg);
			}
			// If content is missing or top is null, the map ends with just code and msg.
			if(!dataObj.isNull("content")){
				
				JSONObject contentObj = dataObj.getJSONObject("content");
				
				// A missing top leaves no top key at all, so callers should test for the key
				// rather than expect an empty string.
				if(!contentObj.isNull("top")){
					String top = contentObj.getString("top");
					map.put("top", top);
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		}
		
		
		// Returns the map with code, msg and possibly top.
		return map;
	}
	
	
	//获取心享详情列表
	public Map<String, Object> parseMindList(String result){
		
		// Builds a list of MindListEntity, one per sender in content.list, each holding up to six
		// nested gift entries from its mind array.
		int code = -10000;
		String msg = "Sorry,it's failed";
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);
		
		try {
			JSONObject dataObj = new JSONObject(result.toString());
			if(!dataObj.isNull("code")){
				code = dataObj.getInt("code");
				map.put("code", code);
			}
			if(!dataObj.isNull("msg")){
				msg = dataObj.getString("msg");
				map.put("msg", msg);
			}
			if(!dataObj.isNull("content")){
				
				JSONObject contentObj = dataObj.getJSONObject("content");
				
				// Without content.list the map carries no mindListEntityList key.
				if(!contentObj.isNull("list")){
					
					JSONArray mindlist = contentObj.getJSONArray("list");
					
					if(mindlist!=null){
						int len = mindlist.length();
						JSONObject itemObj = null;
						
						// An empty list array also leaves the key out, since the list is created
						// and stored only inside this branch.
						if(len > 0){
							List<MindListEntity> mindListEntityList = new ArrayList<MindListEntity>();
							for(int i=0;i<len;i++){
								try {
									itemObj = mindlist.getJSONObject(i);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								// Each sender's profile fields are read as strings and set only
								// when present.
								MindListEntity mindListEntity = new MindListEntity();
								
								if(!itemObj.isNull("user_id")){
									String user_id = itemObj.getString("user_id");
									mindListEntity.setUser_id(user_id);
								}
								
								// price is read as a string here, unlike the gift menu parsers,
								// which read it as a double.
								if(!itemObj.isNull("price")){
									String price = itemObj.getString("price");
									mindListEntity.setPrice(price);
								}
								
								if(!itemObj.isNull("message")){
									String message = itemObj.getString("message");
									mindListEntity.setMessage(message);
								}
								
								if(!itemObj.isNull("truename")){
									String truename = itemObj.getString("truename");
									mindListEntity.setTruename(truename);
								}
								
								if(!itemObj.isNull("corp")){
									String corp = itemObj.getString("corp");
									mindListEntity.setCorp(corp);
								}
								
								if(!itemObj.isNull("position")){
									String position = itemObj.getString("position");
									mindListEntity.setPosition(position);
								}
								
								if(!itemObj.isNull("avatar")){
									String avatar = itemObj.getString("avatar");
									mindListEntity.setAvatar(avatar);
								}
								
								// The mind field is an array of gifts this sender gave; it is
								// optional and may be empty.
								if(!itemObj.isNull("mind")){
									
									JSONArray giftList = itemObj.getJSONArray("mind");
									
									if(giftList!=null){
										int size = giftList.length();
										JSONObject giftObj = null;
										
										// An empty mind array leaves the sender's gift list unset.
										if(size>0){
											List<MindListGiftEntity> mindListGiftEntityList = new ArrayList<MindListGiftEntity>();
											// 最多显示6个礼物
											if(size>6){
												size = 6;
											}
											
											for(int j=0;j<size;j++){
												try {
													giftObj = giftList.getJSONObject(j);
												} catch (Exception e) {
													e.printStackTrace();
												}
												
												MindListGiftEntity mindListGiftEntity = new MindListGiftEntity();
												
												if(!giftObj.isNull("mind")){
													String mind = giftObj.getString("mind");
													mindListGiftEntity.setMindId(mind);
												}
												
												// count is read as an int; a value that cannot be
												// read as a number throws and ends the whole parse.
												if(!giftObj.isNull("count")){
													int count = giftObj.getInt("count");
													mindListGiftEntity.setCount(count);
												}
												
												if(!giftObj.isNull("name")){
													String name = giftObj.getString("name");
													mindListGiftEntity.setGiftName(name);
												}
												
												if(!giftObj.isNull("img")){
													String img = giftObj.getString("img");
													mindListGiftEntity.setImgUrl(img);
												}
												
												mindListGiftEntityList.add(mindListGiftEntity);
												
											}
											// The nested list is attached after the loop, so it
											// contains at most six gifts in array order.
											mindListEntity.setMindList(mindListGiftEntityList);
											
										}
										
									}
									
								}
								
								mindListEntityList.add(mindListEntity);
								// The same list object is put on each pass, so after the loop the
								// key points to all senders; if a later item throws, the map keeps
								// the senders added before it.
								map.put("mindListEntityList", mindListEntityList);
								
							}//forBig
						}
					}
					
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		}
		
		return map;
	}
	
	
	//获得收到的德highTalk
	public Map<String, Object> parseNoteGift(String result){
		// Builds noteGiftList from content.list, reading the same profile fields as parseMindList
		// but without any nested gift array.
		int code = -10000;
		String msg = "Sorry,it's failed";
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);
		
		try {
			JSONObject dataObj = new JSONObject(result.toString());
			if(!dataObj.isNull("code")){
				code = dataObj.getInt("code");
				map.put("code", code);
			}
			if(!dataObj.isNull("msg")){
				msg = dataObj.getString("msg");
				map.put("msg", msg);
			}
			if(!dataObj.isNull("content")){
				
				JSONObject contentObj = dataObj.getJSONObject("content");
				
				if(!contentObj.isNull("list")){
					
					JSONArray noteGiftArray = contentObj.getJSONArray("list");
					
					if(noteGiftArray!=null){
						// The list is created before the length check, so an empty list array
						// still yields a noteGiftList key with an empty list, unlike
						// parseMindList.
						List<NoteGiftEntity> noteGiftList = new ArrayList<NoteGiftEntity>();
						int len = noteGiftArray.length();
						JSONObject itemObj = null;
						if(len > 0){
							for(int i=0;i<len;i++){
								try {
									itemObj = noteGiftArray.getJSONObject(i);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Each entity takes only fields that are present and non-null.
								NoteGiftEntity noteGiftEntity = new NoteGiftEntity();
								
								if(!itemObj.isNull("user_id")){
									String user_id = itemObj.getString("user_id");
									noteGiftEntity.setUser_id(user_id);
								}
								
								// price is read as a string, matching MindListEntity rather than
								// the gift menu's double.
								if(!itemObj.isNull("price")){
									String price = itemObj.getString("price");
									noteGiftEntity.setPrice(price);
								}
								
								if(!itemObj.isNull("message")){
									String message = itemObj.getString("message");
									noteGiftEntity.setMessage(message);
								}
								
								if(!itemObj.isNull("truename")){
									String truename = itemObj.getString("truename");
									noteGiftEntity.setTruename(truename);
								}
								
								if(!itemObj.isNull("corp")){
									String corp = itemObj.getString("corp");
									noteGiftEntity.setCorp(corp);
								}
								
								if(!itemObj.isNull("position")){
									String position = itemObj.getString("position");
									noteGiftEntity.setPosition(position);
								}
								
								if(!itemObj.isNull("avatar")){
									String avatar = itemObj.getString("avatar");
									noteGiftEntity.setAvatar(avatar);
								}
								
								noteGiftList.add(noteGiftEntity);
							}//for
						}
						// Put once after the loop; an exception inside the loop means the key is
						// never stored.
						map.put("noteGiftList", noteGiftList);
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
//	获得直播间聊天记录
public Map<String, Object> parseLiveChatRecord(String result){
	// Reads a chat history in which content is an array of records, each with a type, a creation
	// time and a message that may carry a note or custom-text extra.
	int code = -10000;
	String msg = "Sorry,it's failed";
	
	Map<String, Object> map = new HashMap<String, Object>();
	map.put("code", code);
	map.put("msg", msg);
	
	try {
		JSONObject dataObj = new JSONObject(result.toString());
		if(!dataObj.isNull("code")){
			code = dataObj.getInt("code");
			map.put("code", code);
		}
		if(!dataObj.isNull("msg")){
			msg = dataObj.getString("msg");
			map.put("msg", msg);
		}
		if(!dataObj.isNull("content")){
			
			// content is read as an array here; if the server sends an object instead,
			// getJSONArray throws and the map gets no records.
			JSONArray recordArray = dataObj.getJSONArray("content");
			
			if(recordArray!=null){
				int len = recordArray.length();
				JSONObject itemObj = null;
				
				// With an empty array the recordEntityList key is never set.
				if(len > 0){
					List<LiveRecordEntity> recordEntityList = new ArrayList<LiveRecordEntity>();
					for(int i=0;i<len;i++){
						try {
							itemObj = recordArray.getJSONObject(i);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						LiveRecordEntity liveRecordEntity = new LiveRecordEntity();
						
						// The local type starts at 0, so a record without type never reaches the
						// extra branch below, while the entity's own type is left unset.
						int type = 0;
						if(!itemObj.isNull("type")){
							type = itemObj.getInt("type");
							liveRecordEntity.setType(type);
						}
						
						if(!itemObj.isNull("created_at")){
							String created_at = itemObj.getString("created_at");
							liveRecordEntity.setCreated_at(created_at);
						}
						
						// A record without message gets no MessageBean at all.
						if(!itemObj.isNull("message")){
							
							JSONObject messageObj = itemObj.getJSONObject("message");
							LiveRecordEntity.MessageBean messageBean = new LiveRecordEntity.MessageBean();
							
							if(!messageObj.isNull("user_name")){
								String user_name = messageObj.getString("user_name");
								messageBean.setUser_name(user_name);
							}
							
							if(!messageObj.isNull("text_msg")){
								String text_msg = messageObj.getString("text_msg");
								messageBean.setText_msg(text_msg);
							}
							
							// The extra block is read only when custom_message_type is present,
							// and only with it does the record get a note or custom-text bean.
							if(!messageObj.isNull("custom_message_type")){
								String custom_message_type = messageObj.getString("custom_message_type");
								messageBean.setCustom_message_type(custom_message_type);
								
								// Extras are parsed only for records of type 3 that carry an extra
								// object; other records keep just user name, text and message
								// type.
								if(type==3&&!messageObj.isNull("extra")){
									
									JSONObject extraObj = messageObj.getJSONObject("extra");
									
									// Type "7" fills an ExtraNoteBean; string equality is used, so
									// the value must read as exactly that text.
									if(custom_message_type.equals("7")){
										LiveRecordEntity.MessageBean.ExtraNoteBean extraNoteBean = new LiveRecordEntity.MessageBean.ExtraNoteBean();
										
										if(!extraObj.isNull("writer")){
											String writer = extraObj.getString("writer");
											extraNoteBean.setWriter(writer);
										}
										
										if(!extraObj.isNull("desc")){
											String desc = extraObj.getString("desc");
											extraNoteBean.setDesc(desc);
										}
										
										if(!extraObj.isNull("msg_id")){
											String msg_id = extraObj.getString("msg_id");
											extraNoteBean.setMsg_id(msg_id);
										}
										
										if(!extraObj.isNull("title")){
											String title = extraObj.getString("title");
											extraNoteBean.setTitle(title);
										}
										
										if(!extraObj.isNull("url")){
											String url = extraObj.getString("url");
											extraNoteBean.setUrl(url);
										}
										
										if(!extraObj.isNull("date")){
											// date is read as an int; a value that cannot be read
											// as a number throws and stops parsing, keeping only
											// records added on earlier loop passes.
											int date = extraObj.getInt("date");
											extraNoteBean.setDate(date);
										}
										
										if(!extraObj.isNull("titleInRoom")){
											String titleInRoom = extraObj.getString("titleInRoom");
											extraNoteBean.setTitleInRoom(titleInRoom);
										}
										
										if(!extraObj.isNull("titleInRoomBgColor")){
											String titleInRoomBgColor = extraObj.getString("titleInRoomBgColor");
											extraNoteBean.setTitleInRoomBgColor(titleInRoomBgColor);
										}
										
										if(!extraObj.isNull("titleInRoomFontColor")){
											String titleInRoomFontColor = extraObj.getString("titleInRoomFontColor");
											extraNoteBean.setTitleInRoomFontColor(titleInRoomFontColor);
										}
										
										messageBean.setNoteBean(extraNoteBean);
									}
									// Type "13" fills an ExtraCusTextBean instead; the two tests
									// are independent, and any other value leaves both beans
									// unset.
									if(custom_message_type.equals("13")){
										
										LiveRecordEntity.MessageBean.ExtraCusTextBean extraCusTextBean = new LiveRecordEntity.MessageBean.ExtraCusTextBean();
										
										if(!extraObj.isNull("nickname")){
											String nickname = extraObj.getString("nickname");
											extraCusTextBean.setNickname(nickname);
										}
										
										if(!extraObj.isNull("avatar")){
											String avatar = extraObj.getString("avatar");
											extraCusTextBean.setAvatar(avatar);
										}
										
										if(!extraObj.isNull("text")){
											String text = extraObj.getString("text");
											extraCusTextBean.setText(text);
										}
										
										if(!extraObj.isNull("titleInRoom")){
											String titleInRoom = extraObj.getString("titleInRoom");
											extraCusTextBean.setTitleInRoom(titleInRoom);
										}
										
										if(!extraObj.isNull("titleInRoomBgColor")){
											String titleInRoomBgColor = extraObj.getString("titleInRoomBgColor");
											extraCusTextBean.setTitleInRoomBgColor(titleInRoomBgColor);
										}
										
										if(!extraObj.isNull("titleInRoomFontColor")){
											String titleInRoomFontColor = extraObj.getString("titleInRoomFontColor");
											extraCusTextBean.setTitleInRoomFontColor(titleInRoomFontColor);
										}
										
										messageBean.setCusTextBean(extraCusTextBean);
									}
								}
							}
							// The MessageBean is attached even when it only holds user name or
							// text.
							liveRecordEntity.setMessage(messageBean);
						}
						
						recordEntityList.add(liveRecordEntity);
						// Like parseMindList, the same list is stored on every pass, so records
						// parsed before a failing record stay in the result.
						map.put("recordEntityList", recordEntityList);
						
					}//for
					
				}
			}
			
			
		}
		
	} catch (JSONException e) {
		e.printStackTrace();
	} catch(Exception e){
		e.printStackTrace();
	}
	
	return map;
}

	//解析提问后返回的币值
	public Map<String, Object> parsePayAsk(String result){
		
		// Reads content.coin into the map under key coin; this group of methods uses a different
		// default failure message from the English one above.
		int code = -10000;
		String msg = "抱歉,出错了,请重试";
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);
		
		try {
			JSONObject jsonObject = new JSONObject(result.toString());
			
			if ( ! jsonObject.isNull("code")) {
				code = jsonObject.getInt("code");
				map.put("code", code);
			}
			
			if ( ! jsonObject.isNull("msg")) {
				msg = jsonObject.getString("msg");
				map.put("msg", msg);
			}
			if ( ! jsonObject.isNull("content")) {
				JSONObject contentObject = jsonObject.getJSONObject("content");
				
				// coin is read as an int; the key is absent when content or coin is missing, or
				// when coin cannot be read as a number.
				if ( ! contentObject.isNull("coin")) {
					int coin = contentObject.getInt("coin");
					map.put("coin", coin);
				}
			}
		} catch (Exception e) {
			
			
			e.printStackTrace();
		}
		return map;
	}


	//解析组织图文直播的ppt列表
	public Map<String, Object> parsePptImgList(String result){
		// Collects content.ppt_detail, an array of strings, into a List under key list.
		int code = -10000;
		String msg = "Sorry,it's failed";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);

		try {
			JSONObject dataObj = new JSONObject(result.toString());

			if(!dataObj.isNull("code")){
				code = dataObj.getInt("code");
				map.put("code", code);
			}
			if(!dataObj.isNull("msg")){
				msg = dataObj.getString("msg");
				map.put("msg", msg);
			}
			if(!dataObj.isNull("content")){
				
				JSONObject content = dataObj.getJSONObject("content");
				
				if(!content.isNull("ppt_detail")){
					JSONArray ppt_jsonArray = content.getJSONArray("ppt_detail");
					// An empty array leaves the list key out entirely.
					int list_size = ppt_jsonArray.length();
					if(list_size>0){
						List<String> list = new ArrayList<>();
						for (int i = 0; i < list_size; i++) {
							// getString on each element throws for a JSON null entry, which ends
							// parsing with no list stored.
							list.add(ppt_jsonArray.getString(i));
						}
						map.put("list", list);
					}
				}//ppt_detail
			}//content
		} catch (Exception e) {
			
			
			e.printStackTrace();
		}
		return map;
		
	}

	
	// 解析和处理提问列表
	public Map<String, Object> parseQueAnsList(String result) {

		// Builds allQAEntityList, a list of QueAnsItemBean from content.list, with each item's
		// asker, answer and level details.
		int code = -10000;
		String msg = "Sorry,it's failed";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);

		try {
			JSONObject dataObj = new JSONObject(result.toString());

			if (!dataObj.isNull("code")) {
				code = dataObj.getInt("code");
				map.put("code", code);
			}
			if (!dataObj.isNull("msg")) {
				msg = dataObj.getString("msg");
				map.put("msg", msg);
			}

			if (!dataObj.isNull("content")) {
				JSONObject contentObj = dataObj.getJSONObject("content");

				if (!contentObj.isNull("list")) {
					JSONArray allArray = contentObj.getJSONArray("list");
					if (allArray != null) {
						int len = allArray.length();
						JSONObject payBestJSONObj = null;

						// The list is created before the length check, so an empty list array
						// still produces the allQAEntityList key.
						List<PayBestListBean.QueAnsItemBean> allQAEntityList = new ArrayList<PayBestListBean.QueAnsItemBean>();
						if (len > 0) {

							for (int i = 0; i < len; i++) {
								try {
									payBestJSONObj = allArray.getJSONObject(i);
								} catch (Exception e) {
									e.printStackTrace();
								}

								// One bean per array element; fields are optional and set only
								// when present.
								PayBestListBean.QueAnsItemBean queAnsItemBean = new PayBestListBean.QueAnsItemBean();

								if (!payBestJSONObj.isNull("sid")) {
									queAnsItemBean.setSid(payBestJSONObj.getString("sid"));
								}
								
								if (!payBestJSONObj.isNull("title")) {
									queAnsItemBean.setTitle(payBestJSONObj.getString("title"));
								}
								if (!payBestJSONObj.isNull("user_id")) {
									queAnsItemBean.setUser_id(payBestJSONObj.getString("user_id"));
								}
								if (!payBestJSONObj.isNull("zan")) {
									queAnsItemBean.setZan(payBestJSONObj.getString("zan"));
								}
								if (!payBestJSONObj.isNull("is_best")) {
									queAnsItemBean.setIs_best(payBestJSONObj.getString("is_best"));
								}
								if (!payBestJSONObj.isNull("rank")) {
									queAnsItemBean.setRank(payBestJSONObj.getString("rank"));
								}
								if (!payBestJSONObj.isNull("created_at")) {
									queAnsItemBean.setCreated_at(payBestJSONObj.getString("created_at"));
								}
								if (!payBestJSONObj.isNull("truename")) {
									queAnsItemBean.setTruename(payBestJSONObj.getString("truename"));
								}
								
								// type is read as an int for questions, while DataItemBean reads
								// its type as a string.
								if (!payBestJSONObj.isNull("type")) {
									queAnsItemBean.setType(payBestJSONObj.getInt("type"));
								}
								if (!payBestJSONObj.isNull("corp")) {
									queAnsItemBean.setCorp(payBestJSONObj.getString("corp"));
								}
								if (!payBestJSONObj.isNull("position")) {
									queAnsItemBean.setPosition(payBestJSONObj.getString("position"));
								}
								if (!payBestJSONObj.isNull("avatar")) {
									queAnsItemBean.setAvatar(payBestJSONObj.getString("avatar"));
								}
								if (!payBestJSONObj.isNull("count")) {
									queAnsItemBean.setCount(payBestJSONObj.getInt("count"));
								}
								// level is parsed only when the level object contains
								// classroom_id; a level object without it is ignored completely,
								// leaving the bean's level unset.
								if (!payBestJSONObj.isNull("level") && !payBestJSONObj.getJSONObject("level").isNull("classroom_id")) {
									
									JSONObject levelObj = payBestJSONObj.getJSONObject("level");
									LevelBean levelBean = null;
									if (!levelObj.isNull("classroom_id")) {
										// The LevelBean is created inside the classroom_id branch,
										// which the outer condition guarantees will run.
										levelBean = new LevelBean();
										levelBean.setClassroom_id(levelObj.getString("classroom_id"));
									}

									if (!levelObj.isNull("degree_color")) {
										levelBean.setDegree_color(levelObj.getString("degree_color"));
									}
									if (!levelObj.isNull("enroll_user")) {
										levelBean.setEnroll_user(levelObj.getString("enroll_user"));
									}
									if (!levelObj.isNull("font_color")) {
										levelBean.setFont_color(levelObj.getString("font_color"));
									}
									if (!levelObj.isNull("id")) {
										levelBean.setId(levelObj.getString("id"));
									}
									if (!levelObj.isNull("level")) {
										levelBean.setLevel(levelObj.getString("level"));
									}

									if (!levelObj.isNull("status")) {
										levelBean.setStatus(levelObj.getString("status"));
									}

									queAnsItemBean.setLevel(levelBean);
									
								}
								
								// teacherlevel is parsed only when its level field is present,
								// mirroring the classroom_id gate above.
								if (!payBestJSONObj.isNull("teacherlevel") && !payBestJSONObj.getJSONObject("teacherlevel").isNull("level")) {
									
									JSONObject levelObj = payBestJSONObj.getJSONObject("teacherlevel");
									LevelBean levelBean = null;
									if (!levelObj.isNull("level")) {
										levelBean = new LevelBean();
										levelBean.setLevel(levelObj.getString("level"));
									}

									// The teacher level's uid is stored in the LevelBean id field,
									// the same field that holds id for the asker's level.
									if (!levelObj.isNull("uid")) {
										levelBean.setId(levelObj.getString("uid"));
									}
									if (!levelObj.isNull("degree_color")) {
										levelBean.setDegree_color(levelObj.getString("degree_color"));
									}
									if (!levelObj.isNull("font_color")) {
										levelBean.setFont_color(levelObj.getString("font_color"));
									}

									// Stored as the teacher level, separate from the asker's level
									// set above.
									queAnsItemBean.setTeacherLevel(levelBean);
								}
								if (!payBestJSONObj.isNull("wid")) {
									queAnsItemBean.setWid(payBestJSONObj.getString("wid"));
								}
								
								if (!payBestJSONObj.isNull("teachername")) {
									queAnsItemBean.setTeachername(payBestJSONObj.getString("teachername"));
								}
								
								if (!payBestJSONObj.isNull("teachercorp")) {
									queAnsItemBean.setTeachercorp(payBestJSONObj.getString("teachercorp"));
								}
								
								if (!payBestJSONObj.isNull("teacherposition")) {
									queAnsItemBean.setTeacherposition(payBestJSONObj.getString("teacherposition"));
								}
								
								if (!payBestJSONObj.isNull("teacheravatar")) {
									queAnsItemBean.setTeacheravatar(payBestJSONObj.getString("teacheravatar"));
								}
								
								if (!payBestJSONObj.isNull("audio_url")) {
									queAnsItemBean.setAudio_url(payBestJSONObj.getString("audio_url"));
								}
								
								if (!payBestJSONObj.isNull("duration")) {
									queAnsItemBean.setDuration(payBestJSONObj.getString("duration"));
								}
								// ask_is_zan is read as an int, so its value can be tested
								// numerically.
								if (!payBestJSONObj.isNull("ask_is_zan")) {
									queAnsItemBean.setAsk_is_zan(payBestJSONObj.getInt("ask_is_zan"));
								}

								allQAEntityList.add(queAnsItemBean);
							}//for

						}//if

						// Stored after the loop; an exception on any item drops the list from the
						// map entirely.
						map.put("allQAEntityList", allQAEntityList);

					}//if
				}//if
			}//if
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	// 解析和处理want2列表
	public Map<String, Object> parseDataList(String result) {

		// Builds allDataEntityList, a list of DataItemBean from content.list, with sender profile
		// and optional classroom level.
		int code = -10000;
		String msg = "Sorry,it's failed";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);

		try {
			JSONObject dataObj = new JSONObject(result.toString());

			if (!dataObj.isNull("code")) {
				code = dataObj.getInt("code");
				map.put("code", code);
			}
			if (!dataObj.isNull("msg")) {
				msg = dataObj.getString("msg");
				map.put("msg", msg);
			}

			if (!dataObj.isNull("content")) {

				JSONObject contentObj = dataObj.getJSONObject("content");

				if (!contentObj.isNull("list")) {

					JSONArray allArray = contentObj.getJSONArray("list");

					if (allArray != null) {

						int len = allArray.length();

						// Created before the length check, so an empty array still yields the key
						// with an empty list.
						List<PayBestListBean.DataItemBean> allDataEntityList = new ArrayList<PayBestListBean.DataItemBean>();
						JSONObject allItemObj = null;
						if (len > 0) {

							for (int i = 0; i < len; i++) {
								try {
									allItemObj = allArray.getJSONObject(i);
								} catch (Exception e) {
									e.printStackTrace();
								}

								PayBestListBean.DataItemBean dataItemBean = new PayBestListBean.DataItemBean();

								if (!allItemObj.isNull("sid")) {
									// The item's sid goes into the bean's id field, not a sid
									// field.
									dataItemBean.setId(allItemObj.getString("sid"));
								}
								if (!allItemObj.isNull("title")) {
									dataItemBean.setTitle(allItemObj.getString("title"));
								}
								if (!allItemObj.isNull("user_id")) {
									dataItemBean.setUser_id(allItemObj.getString("user_id"));
								}
								// message holds the item's text; the other parsers of this list
								// shape carry no such field.
								if (!allItemObj.isNull("message")) {
									dataItemBean.setMessage(allItemObj.getString("message"));
								}
								if (!allItemObj.isNull("is_best")) {
									dataItemBean.setIs_best(allItemObj.getString("is_best"));
								}
								if (!allItemObj.isNull("rank")) {
									dataItemBean.setRank(allItemObj.getString("rank"));
								}
								if (!allItemObj.isNull("created_at")) {
									dataItemBean.setCreated_at(allItemObj.getString("created_at"));
								}
								if (!allItemObj.isNull("truename")) {
									dataItemBean.setTruename(allItemObj.getString("truename"));
								}
								if (!allItemObj.isNull("corp")) {
									dataItemBean.setCorp(allItemObj.getString("corp"));
								}
								
								// Same gate as the question list: level is parsed only when it
								// carries classroom_id.
								if (!allItemObj.isNull("level") && !allItemObj.getJSONObject("level").isNull("classroom_id")) {
									JSONObject levelObj = allItemObj.getJSONObject("level");
									LevelBean levelBean = null;
									if (!levelObj.isNull("classroom_id")) {
										levelBean = new LevelBean();
										levelBean.setClassroom_id(levelObj.getString("classroom_id"));
									}

									if (!levelObj.isNull("degree_color")) {
										levelBean.setDegree_color(levelObj.getString("degree_color"));
									}
									if (!levelObj.isNull("enroll_user")) {
										levelBean.setEnroll_user(levelObj.getString("enroll_user"));
									}
									if (!levelObj.isNull("font_color")) {
										levelBean.setFont_color(levelObj.getString("font_color"));
									}
									if (!levelObj.isNull("id")) {
										levelBean.setId(levelObj.getString("id"));
									}
									if (!levelObj.isNull("level")) {
										levelBean.setLevel(levelObj.getString("level"));
									}

									if (!levelObj.isNull("status")) {
										levelBean.setStatus(levelObj.getString("status"));
									}

									dataItemBean.setLevel(levelBean);
								}

								if (!allItemObj.isNull("position")) {
									dataItemBean.setPosition(allItemObj.getString("position"));
								}

								// type is read as a string for data items, unlike the int type of
								// questions and votes.
								if (!allItemObj.isNull("type")) {
									dataItemBean.setType(allItemObj.getString("type"));
								}
								if (!allItemObj.isNull("avatar")) {
									dataItemBean.setAvatar(allItemObj.getString("avatar"));
								}

								// count is the only int field here; a value that cannot be read as
								// a number throws and drops the whole list.
								if (!allItemObj.isNull("count")) {
									dataItemBean.setCount(allItemObj.getInt("count"));
								}

								allDataEntityList.add(dataItemBean);
							}//for

						}//if

						// Stored once after the loop, holding every item in array order.
						map.put("allDataEntityList", allDataEntityList);

					}//if
				}//if
			}//if
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	
	// 解析和处理vote列表
	public Map<String, Object> parseVoteList(String result) {

		// Builds allVoteEntityList, a list of VoteItemBean from content.list, each with its option
		// list and optional classroom level.
		int code = -10000;
		String msg = "Sorry,it's failed";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);

		try {
			JSONObject dataObj = new JSONObject(result.toString());

			if (!dataObj.isNull("code")) {
				code = dataObj.getInt("code");
				map.put("code", code);
			}
			if (!dataObj.isNull("msg")) {
				msg = dataObj.getString("msg");
				map.put("msg", msg);
			}

			if (!dataObj.isNull("content")) {

				JSONObject contentObj = dataObj.getJSONObject("content");

				if (!contentObj.isNull("list")) {

					JSONArray allArray = contentObj.getJSONArray("list");

					if (allArray != null) {

						// Created before the length check, so the key appears with an empty list
						// when the array is empty.
						List<PayBestListBean.VoteItemBean> allVoteEntityList = new ArrayList<PayBestListBean.VoteItemBean>();

						int len = allArray.length();
						JSONObject allItemObj = null;

						if (len > 0) {

							for (int i = 0; i < len; i++) {
								try {
									allItemObj = allArray.getJSONObject(i);
								} catch (Exception e) {
									e.printStackTrace();
								}
								PayBestListBean.VoteItemBean voteItemBean = new PayBestListBean.VoteItemBean();

								if (!allItemObj.isNull("sid")) {
									voteItemBean.setSid(allItemObj.getString("sid"));
								}
								if (!allItemObj.isNull("title")) {
									voteItemBean.setTitle(allItemObj.getString("title"));
								}

								if (!allItemObj.isNull("user_id")) {
									voteItemBean.setUser_id(allItemObj.getString("user_id"));
								}
								// vote_url is copied as given; this parser does nothing further
								// with it.
								if (!allItemObj.isNull("vote_url")) {
									voteItemBean.setVote_url(allItemObj.getString("vote_url"));
								}
								if (!allItemObj.isNull("rank")) {
									voteItemBean.setRank(allItemObj.getString("rank"));
								}
								if (!allItemObj.isNull("is_best")) {
									voteItemBean.setIs_best(allItemObj.getString("is_best"));
								}
								if (!allItemObj.isNull("created_at")) {
									voteItemBean.setCreated_at(allItemObj.getString("created_at"));
								}
								if (!allItemObj.isNull("count")) {
									voteItemBean.setCount(allItemObj.getInt("count"));
								}

								if (!allItemObj.isNull("truename")) {
									voteItemBean.setTruename(allItemObj.getString("truename"));
								}
								// type is read as an int for votes.
								if (!allItemObj.isNull("type")) {
									voteItemBean.setType(allItemObj.getInt("type"));
								}
								if (!allItemObj.isNull("corp")) {
									voteItemBean.setCorp(allItemObj.getString("corp"));
								}
								// level is parsed only when its object includes classroom_id, as
								// in the other list parsers.
								if (!allItemObj.isNull("level") && !allItemObj.getJSONObject("level").isNull("classroom_id")) {
									
									JSONObject levelObj = allItemObj.getJSONObject("level");
									LevelBean levelBean = null;
									if (!levelObj.isNull("classroom_id")) {
										levelBean = new LevelBean();
										levelBean.setClassroom_id(levelObj.getString("classroom_id"));
									}

									if (!levelObj.isNull("degree_color")) {
										levelBean.setDegree_color(levelObj.getString("degree_color"));
									}
									if (!levelObj.isNull("enroll_user")) {
										levelBean.setEnroll_user(levelObj.getString("enroll_user"));
									}
									if (!levelObj.isNull("font_color")) {
										levelBean.setFont_color(levelObj.getString("font_color"));
									}
									if (!levelObj.isNull("id")) {
										levelBean.setId(levelObj.getString("id"));
									}
									if (!levelObj.isNull("level")) {
										levelBean.setLevel(levelObj.getString("level"));
									}

									if (!levelObj.isNull("status")) {
										levelBean.setStatus(levelObj.getString("status"));
									}

									voteItemBean.setLevel(levelBean);
									
								}
								if (!allItemObj.isNull("position")) {
									voteItemBean.setPosition(allItemObj.getString("position"));
								}
								if (!allItemObj.isNull("avatar")) {
									voteItemBean.setAvatar(allItemObj.getString("avatar"));
								}
								// optionslist holds the choices of the vote, each with an
								// option_id and a value.
								if (!allItemObj.isNull("optionslist")) {
									JSONArray optionslistJSONArray = allItemObj.getJSONArray("optionslist");
									if (optionslistJSONArray != null) {
										int optionslistLen = optionslistJSONArray.length();
										if (optionslistLen > 0) {
											List<PayBestListBean.VoteItemBean.OptionslistBean> optionsList = new ArrayList<PayBestListBean.VoteItemBean.OptionslistBean>();
											JSONObject optionslistJSONObj = null;
											for (int j = 0; j < optionslistLen; j++) {
												// The option bean is created before its JSON object
												// is fetched; both fields are optional.
												PayBestListBean.VoteItemBean.OptionslistBean optionslistBean = new PayBestListBean.VoteItemBean.OptionslistBean();

												try {
													optionslistJSONObj = optionslistJSONArray.getJSONObject(j);
												} catch (Exception e) {
													e.printStackTrace();
												}

												if (!optionslistJSONObj.isNull("option_id")) {
													optionslistBean.setOption_id(optionslistJSONObj.getString("option_id"));
												}
												if (!optionslistJSONObj.isNull("value")) {
													optionslistBean.setValue(optionslistJSONObj.getString("value"));
												}

												optionsList.add(optionslistBean);
											}// for
											// Attached only when at least one option exists, so a
											// vote with an empty option array keeps its default
											// option list.
											voteItemBean.setOptionslist(optionsList);
										}
									}
								}
								allVoteEntityList.add(voteItemBean);
							}//for

						}//if

						// Stored after all votes are read; any thrown exception leaves the key
						// absent.
						map.put("allVoteEntityList", allVoteEntityList);

					}//if
				}//if
			}//if
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}


	// 解析和处理提问列表
	public Map<String, Object> parseQueAnsList1(String result) {

		// Same as parseQueAnsList plus a views field, except that each question is wrapped in a
		// LessionBean tagged with type 2 and the list holds those wrappers.
		int code = -10000;
		String msg = "Sorry,it's failed";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);

		try {
			JSONObject dataObj = new JSONObject(result.toString());

			if (!dataObj.isNull("code")) {
				code = dataObj.getInt("code");
				map.put("code", code);
			}
			if (!dataObj.isNull("msg")) {
				msg = dataObj.getString("msg");
				map.put("msg", msg);
			}

			if (!dataObj.isNull("content")) {
				JSONObject contentObj = dataObj.getJSONObject("content");

				if (!contentObj.isNull("list")) {
					JSONArray allArray = contentObj.getJSONArray("list");
					if (allArray != null) {
						int len = allArray.length();
						JSONObject payBestJSONObj = null;

						// The list holds LessionBean wrappers, so callers read each question
						// through the wrapper's payload.
						List<PayBestListBean.LessionBean> allQAEntityList = new ArrayList<PayBestListBean.LessionBean>();
						if (len > 0) {

							for (int i = 0; i < len; i++) {
								try {
									payBestJSONObj = allArray.getJSONObject(i);
								} catch (Exception e) {
									e.printStackTrace();
								}

								// 这里很重要
								PayBestListBean.LessionBean lessionBean = new PayBestListBean.LessionBean();
								// The question bean is filled first and then placed inside the
								// wrapper created just above.
								PayBestListBean.QueAnsItemBean queAnsItemBean = new PayBestListBean.QueAnsItemBean();

								if (!payBestJSONObj.isNull("sid")) {
									queAnsItemBean.setSid(payBestJSONObj.getString("sid"));
								}
								if (!payBestJSONObj.isNull("title")) {
									queAnsItemBean.setTitle(payBestJSONObj.getString("title"));
								}

								if (!payBestJSONObj.isNull("user_id")) {
									queAnsItemBean.setUser_id(payBestJSONObj.getString("user_id"));
								}
								if (!payBestJSONObj.isNull("zan")) {
									queAnsItemBean.setZan(payBestJSONObj.getString("zan"));
								}
								if (!payBestJSONObj.isNull("is_best")) {
									queAnsItemBean.setIs_best(payBestJSONObj.getString("is_best"));
								}
								// views is the field this parser reads that parseQueAnsList does
								// not.
								if (!payBestJSONObj.isNull("views")) {
									queAnsItemBean.setViews(payBestJSONObj.getString("views"));
								}
								if (!payBestJSONObj.isNull("rank")) {
									queAnsItemBean.setRank(payBestJSONObj.getString("rank"));
								}
								if (!payBestJSONObj.isNull("created_at")) {
									queAnsItemBean.setCreated_at(payBestJSONObj.getString("created_at"));
								}
								if (!payBestJSONObj.isNull("truename")) {
									queAnsItemBean.setTruename(payBestJSONObj.getString("truename"));
								}

								if (!payBestJSONObj.isNull("type")) {
									queAnsItemBean.setType(payBestJSONObj.getInt("type"));
								}
								if (!payBestJSONObj.isNull("corp")) {
									queAnsItemBean.setCorp(payBestJSONObj.getString("corp"));
								}
								if (!payBestJSONObj.isNull("position")) {
									queAnsItemBean.setPosition(payBestJSONObj.getString("position"));
								}
								if (!payBestJSONObj.isNull("avatar")) {
									queAnsItemBean.setAvatar(payBestJSONObj.getString("avatar"));
								}
								if (!payBestJSONObj.isNull("count")) {
									queAnsItemBean.setCount(payBestJSONObj.getInt("count"));
								}
								
								// level is parsed only when it holds classroom_id; otherwise the
								// question has no level.
								if (!payBestJSONObj.isNull("level") && !payBestJSONObj.getJSONObject("level").isNull("classroom_id")) {
									
									JSONObject levelObj = payBestJSONObj.getJSONObject("level");
									LevelBean levelBean = null;
									if (!levelObj.isNull("classroom_id")) {
										levelBean = new LevelBean();
										levelBean.setClassroom_id(levelObj.getString("classroom_id"));
									}

									if (!levelObj.isNull("degree_color")) {
										levelBean.setDegree_color(levelObj.getString("degree_color"));
									}
									if (!levelObj.isNull("enroll_user")) {
										levelBean.setEnroll_user(levelObj.getString("enroll_user"));
									}
									if (!levelObj.isNull("font_color")) {
										levelBean.setFont_color(levelObj.getString("font_color"));
									}
									if (!levelObj.isNull("id")) {
										levelBean.setId(levelObj.getString("id"));
									}
									if (!levelObj.isNull("level")) {
										levelBean.setLevel(levelObj.getString("level"));
									}

									if (!levelObj.isNull("status")) {
										levelBean.setStatus(levelObj.getString("status"));
									}

									queAnsItemBean.setLevel(levelBean);
									
								}
								
								// teacherlevel is parsed only when it holds level, and its uid
								// becomes the LevelBean id.
								if (!payBestJSONObj.isNull("teacherlevel") && !payBestJSONObj.getJSONObject("teacherlevel").isNull("level")) {
									
									JSONObject levelObj = payBestJSONObj.getJSONObject("teacherlevel");
									LevelBean levelBean = null;
									if (!levelObj.isNull("level")) {
										levelBean = new LevelBean();
										levelBean.setLevel(levelObj.getString("level"));
									}

									if (!levelObj.isNull("uid")) {
										levelBean.setId(levelObj.getString("uid"));
									}
									if (!levelObj.isNull("degree_color")) {
										levelBean.setDegree_color(levelObj.getString("degree_color"));
									}
									if (!levelObj.isNull("font_color")) {
										levelBean.setFont_color(levelObj.getString("font_color"));
									}

									queAnsItemBean.setTeacherLevel(levelBean);
								}
								
								if (!payBestJSONObj.isNull("wid")) {
									queAnsItemBean.setWid(payBestJSONObj.getString("wid"));
								}
								if (!payBestJSONObj.isNull("teachername")) {
									queAnsItemBean.setTeachername(payBestJSONObj.getString("teachername"));
								}
								
								if (!payBestJSONObj.isNull("teachercorp")) {
									queAnsItemBean.setTeachercorp(payBestJSONObj.getString("teachercorp"));
								}
								
								if (!payBestJSONObj.isNull("teacherposition")) {
									queAnsItemBean.setTeacherposition(payBestJSONObj.getString("teacherposition"));
								}
								
								if (!payBestJSONObj.isNull("teacheravatar")) {
									queAnsItemBean.setTeacheravatar(payBestJSONObj.getString("teacheravatar"));
								}
								
								if (!payBestJSONObj.isNull("audio_url")) {
									queAnsItemBean.setAudio_url(payBestJSONObj.getString("audio_url"));
								}
								
								
								if (!payBestJSONObj.isNull("duration")) {
									queAnsItemBean.setDuration(payBestJSONObj.getString("duration"));
								}
								
								if (!payBestJSONObj.isNull("ask_is_zan")) {
									queAnsItemBean.setAsk_is_zan(payBestJSONObj.getInt("ask_is_zan"));
								}
								

								// Type 2 is the tag parsePayBestList gives question items, so
								// lists from both sources can be handled by the same type switch.
								lessionBean.setType(2);
								lessionBean.setPayBestListBean(queAnsItemBean);

								allQAEntityList.add(lessionBean);
							}
						}

						// Present even for an empty array, because the list exists before the
						// length check.
						map.put("allQAEntityList", allQAEntityList);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	// 解析和处理 want了
	public Map<String, Object> parseDataList1(String result) {

		// Same as parseDataList plus views, with each data item wrapped in a LessionBean tagged
		// type 3.
		int code = -10000;
		String msg = "Sorry,it's failed";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);

		try {
			JSONObject dataObj = new JSONObject(result.toString());

			if (!dataObj.isNull("code")) {
				code = dataObj.getInt("code");
				map.put("code", code);
			}
			if (!dataObj.isNull("msg")) {
				msg = dataObj.getString("msg");
				map.put("msg", msg);
			}

			if (!dataObj.isNull("content")) {
				JSONObject contentObj = dataObj.getJSONObject("content");

				if (!contentObj.isNull("list")) {

					JSONArray allArray = contentObj.getJSONArray("list");

					if (allArray != null) {

						int len = allArray.length();
						// Holds LessionBean wrappers rather than raw DataItemBean objects.
						List<PayBestListBean.LessionBean> allDataEntityList = new ArrayList<PayBestListBean.LessionBean>();
						JSONObject allItemObj = null;

						if (len > 0) {

							for (int i = 0; i < len; i++) {
								try {
									allItemObj = allArray.getJSONObject(i);
								} catch (Exception e) {
									e.printStackTrace();
								}

								// 这里很重要
								PayBestListBean.LessionBean lessionBean = new PayBestListBean.LessionBean();
								PayBestListBean.DataItemBean dataItemBean = new PayBestListBean.DataItemBean();

								if (!allItemObj.isNull("sid")) {
									// sid is stored in the bean's id field, as in parseDataList.
									dataItemBean.setId(allItemObj.getString("sid"));
								}
								if (!allItemObj.isNull("title")) {
									dataItemBean.setTitle(allItemObj.getString("title"));
								}
								if (!allItemObj.isNull("user_id")) {
									dataItemBean.setUser_id(allItemObj.getString("user_id"));
								}

								if (!allItemObj.isNull("message")) {
									dataItemBean.setMessage(allItemObj.getString("message"));
								}
								
								if (!allItemObj.isNull("is_best")) {
									dataItemBean.setIs_best(allItemObj.getString("is_best"));
								}
								// views is read as a string; it is absent from parseDataList.
								if (!allItemObj.isNull("views")) {
									dataItemBean.setViews(allItemObj.getString("views"));
								}

								if (!allItemObj.isNull("rank")) {
									dataItemBean.setRank(allItemObj.getString("rank"));
								}
								if (!allItemObj.isNull("created_at")) {
									dataItemBean.setCreated_at(allItemObj.getString("created_at"));
								}
								if (!allItemObj.isNull("truename")) {
									dataItemBean.setTruename(allItemObj.getString("truename"));
								}
								if (!allItemObj.isNull("corp")) {
									dataItemBean.setCorp(allItemObj.getString("corp"));
								}
								
								// level is parsed only when its object contains classroom_id.
								if (!allItemObj.isNull("level") && !allItemObj.getJSONObject("level").isNull("classroom_id")) {
									
									JSONObject levelObj = allItemObj.getJSONObject("level");
									LevelBean levelBean = null;
									if (!levelObj.isNull("classroom_id")) {
										levelBean = new LevelBean();
										levelBean.setClassroom_id(levelObj.getString("classroom_id"));
									}

									if (!levelObj.isNull("degree_color")) {
										levelBean.setDegree_color(levelObj.getString("degree_color"));
									}
									if (!levelObj.isNull("enroll_user")) {
										levelBean.setEnroll_user(levelObj.getString("enroll_user"));
									}
									if (!levelObj.isNull("font_color")) {
										levelBean.setFont_color(levelObj.getString("font_color"));
									}
									if (!levelObj.isNull("id")) {
										levelBean.setId(levelObj.getString("id"));
									}
									if (!levelObj.isNull("level")) {
										levelBean.setLevel(levelObj.getString("level"));
									}

									if (!levelObj.isNull("status")) {
										levelBean.setStatus(levelObj.getString("status"));
									}

									dataItemBean.setLevel(levelBean);
									
								}
								
								
								if (!allItemObj.isNull("position")) {
									dataItemBean.setPosition(allItemObj.getString("position"));
								}

								if (!allItemObj.isNull("type")) {
									dataItemBean.setType(allItemObj.getString("type"));
								}
								if (!allItemObj.isNull("avatar")) {
									dataItemBean.setAvatar(allItemObj.getString("avatar"));
								}

								if (!allItemObj.isNull("count")) {
									dataItemBean.setCount(allItemObj.getInt("count"));
								}

								// Type 3 matches parsePayBestList's data branch, so the wrapper
								// tag tells callers which payload class to expect.
								lessionBean.setType(3);
								lessionBean.setPayBestListBean(dataItemBean);

								allDataEntityList.add(lessionBean);
							}
						}

						// Key is present even with an empty array.
						map.put("allDataEntityList", allDataEntityList);

					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	// 解析和处理vote1
	public Map<String, Object> parseVoteList1(String result) {

		// Same as parseVoteList plus views, with each vote wrapped in a LessionBean tagged type 1.
		int code = -10000;
		String msg = "Sorry,it's failed";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);

		try {
			JSONObject dataObj = new JSONObject(result.toString());

			if (!dataObj.isNull("code")) {
				code = dataObj.getInt("code");
				map.put("code", code);
			}
			if (!dataObj.isNull("msg")) {
				msg = dataObj.getString("msg");
				map.put("msg", msg);
			}

			if (!dataObj.isNull("content")) {

				JSONObject contentObj = dataObj.getJSONObject("content");

				if (!contentObj.isNull("list")) {

					JSONArray allArray = contentObj.getJSONArray("list");

					if (allArray != null) {

						List<PayBestListBean.LessionBean> allVoteEntityList = new ArrayList<PayBestListBean.LessionBean>();

						int len = allArray.length();
						JSONObject allItemObj = null;

						if (len > 0) {

							for (int i = 0; i < len; i++) {
								try {
									allItemObj = allArray.getJSONObject(i);
								} catch (Exception e) {
									e.printStackTrace();
								}

								// The wrapper and vote bean are created for every element, before
								// any field is read.
								PayBestListBean.LessionBean lessionBean = new PayBestListBean.LessionBean();
								PayBestListBean.VoteItemBean voteItemBean = new PayBestListBean.VoteItemBean();

								if (!allItemObj.isNull("sid")) {
									voteItemBean.setSid(allItemObj.getString("sid"));
								}
								if (!allItemObj.isNull("title")) {
									voteItemBean.setTitle(allItemObj.getString("title"));
								}

								if (!allItemObj.isNull("user_id")) {
									voteItemBean.setUser_id(allItemObj.getString("user_id"));
								}
								if (!allItemObj.isNull("vote_url")) {
									voteItemBean.setVote_url(allItemObj.getString("vote_url"));
								}
								if (!allItemObj.isNull("rank")) {
									voteItemBean.setRank(allItemObj.getString("rank"));
								}
								if (!allItemObj.isNull("is_best")) {
									voteItemBean.setIs_best(allItemObj.getString("is_best"));
								}
								// views is the extra field over parseVoteList.
								if (!allItemObj.isNull("views")) {
									voteItemBean.setViews(allItemObj.getString("views"));
								}
								if (!allItemObj.isNull("created_at")) {
									voteItemBean.setCreated_at(allItemObj.getString("created_at"));
								}
								if (!allItemObj.isNull("count")) {
									voteItemBean.setCount(allItemObj.getInt("count"));
								}

								if (!allItemObj.isNull("truename")) {
									voteItemBean.setTruename(allItemObj.getString("truename"));
								}
								if (!allItemObj.isNull("type")) {
									voteItemBean.setType(allItemObj.getInt("type"));
								}
								if (!allItemObj.isNull("corp")) {
									voteItemBean.setCorp(allItemObj.getString("corp"));
								}
								// level is read only when it carries classroom_id.
								if (!allItemObj.isNull("level") && !allItemObj.getJSONObject("level").isNull("classroom_id")) {
									
									JSONObject levelObj = allItemObj.getJSONObject("level");
									LevelBean levelBean = null;
									if (!levelObj.isNull("classroom_id")) {
										levelBean = new LevelBean();
										levelBean.setClassroom_id(levelObj.getString("classroom_id"));
									}

									if (!levelObj.isNull("degree_color")) {
										levelBean.setDegree_color(levelObj.getString("degree_color"));
									}
									if (!levelObj.isNull("enroll_user")) {
										levelBean.setEnroll_user(levelObj.getString("enroll_user"));
									}
									if (!levelObj.isNull("font_color")) {
										levelBean.setFont_color(levelObj.getString("font_color"));
									}
									if (!levelObj.isNull("id")) {
										levelBean.setId(levelObj.getString("id"));
									}
									if (!levelObj.isNull("level")) {
										levelBean.setLevel(levelObj.getString("level"));
									}

									if (!levelObj.isNull("status")) {
										levelBean.setStatus(levelObj.getString("status"));
									}

									voteItemBean.setLevel(levelBean);
									
								}
								if (!allItemObj.isNull("position")) {
									voteItemBean.setPosition(allItemObj.getString("position"));
								}
								if (!allItemObj.isNull("avatar")) {
									voteItemBean.setAvatar(allItemObj.getString("avatar"));
								}

								// Options are read as in parseVoteList; an empty option array
								// leaves the vote's option list unset.
								if (!allItemObj.isNull("optionslist")) {
									JSONArray optionslistJSONArray = allItemObj.getJSONArray("optionslist");
									if (optionslistJSONArray != null) {
										int optionslistLen = optionslistJSONArray.length();
										if (optionslistLen > 0) {
											List<PayBestListBean.VoteItemBean.OptionslistBean> optionsList = new ArrayList<PayBestListBean.VoteItemBean.OptionslistBean>();
											JSONObject optionslistJSONObj = null;

											for (int j = 0; j < optionslistLen; j++) {

												PayBestListBean.VoteItemBean.OptionslistBean optionslistBean = new PayBestListBean.VoteItemBean.OptionslistBean();

												try {
													optionslistJSONObj = optionslistJSONArray.getJSONObject(j);
												} catch (Exception e) {
													e.printStackTrace();
												}

												if (!optionslistJSONObj.isNull("option_id")) {
													optionslistBean.setOption_id(optionslistJSONObj.getString("option_id"));
												}
												if (!optionslistJSONObj.isNull("value")) {
													optionslistBean.setValue(optionslistJSONObj.getString("value"));
												}

												optionsList.add(optionslistBean);
											}

											voteItemBean.setOptionslist(optionsList);
										}
									}
								}

								// Type 1 is the tag parsePayBestList gives vote items.
								lessionBean.setType(1);
								lessionBean.setPayBestListBean(voteItemBean);

								allVoteEntityList.add(lessionBean);
							}
						}

						// Stored after all items; the list follows the array order.
						map.put("allVoteEntityList", allVoteEntityList);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}


	/**
	 * 解析获得问答详情
	 */
	public Map<String, Object> parseQueAnsDetail(String result){
		
		// Builds one QuesAnsDetailEntity from three optional content parts: the question, its
		// answer and a list of replies.
		int code = -10000;
		String msg = "Sorry,it's failed";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);

		try {

			JSONObject dataObj = new JSONObject(result.toString());
			
			if (!dataObj.isNull("code")) {
				code = dataObj.getInt("code");
				map.put("code", code);
			}
			if (!dataObj.isNull("msg")) {
				msg = dataObj.getString("msg");
				map.put("msg", msg);
			}
			
			if (!dataObj.isNull("content")) {
				JSONObject contentObj = dataObj.getJSONObject("content");
				
				// Created whenever content is present, so the quesAnsDetailEntity key appears even
				// when all three parts are absent.
				QuesAnsDetailEntity quesAnsDetailEntity = new QuesAnsDetailEntity();
				
				if (!contentObj.isNull("askinfo")) {
					JSONObject askObj = contentObj.getJSONObject("askinfo");
					QuesAnsDetailEntity.AskinfoBean askinfoBean = new QuesAnsDetailEntity.AskinfoBean();
					
					// Stays null unless the ask part contains a classinfo object with is_enroll.
					QuesAnsDetailEntity.AskinfoBean.ClassInfo classInfo = null;
					
					// The ask bean is created even when "sid" is missing. The other fields below
					// are written into that same instance.
					if (!askObj.isNull("sid")) {
						askinfoBean = new QuesAnsDetailEntity.AskinfoBean();
						askinfoBean.setSid(askObj.getString("sid"));
					}
					
					if (!askObj.isNull("title")) {
						askinfoBean.setTitle(askObj.getString("title"));
					}
					if (!askObj.isNull("type")) {
						askinfoBean.setType(askObj.getString("type"));
					}
					if (!askObj.isNull("content")) {
						askinfoBean.setContent(askObj.getString("content"));
					}
					if (!askObj.isNull("user_id")) {
						askinfoBean.setUser_id(askObj.getString("user_id"));
					}
					if (!askObj.isNull("group_id")) {
						askinfoBean.setGroup_id(askObj.getString("group_id"));
					}
					if (!askObj.isNull("created_at")) {
						askinfoBean.setCreated_at(askObj.getString("created_at"));
					}
					if (!askObj.isNull("updated_at")) {
						askinfoBean.setUpdated_at(askObj.getString("updated_at"));
					}
					if (!askObj.isNull("truename")) {
						askinfoBean.setTruename(askObj.getString("truename"));
					}
					if (!askObj.isNull("corp")) {
						askinfoBean.setCorp(askObj.getString("corp"));
					}
					if (!askObj.isNull("position")) {
						askinfoBean.setPosition(askObj.getString("position"));
					}
					if (!askObj.isNull("avatar")) {
						askinfoBean.setAvatar(askObj.getString("avatar"));
					}
					if (!askObj.isNull("zan")) {
						askinfoBean.setZan(askObj.getString("zan"));
					}

					// ask_is_zan and count are read as ints; the other ask fields are strings.
					if (!askObj.isNull("ask_is_zan")) {
						askinfoBean.setAsk_is_zan(askObj.getInt("ask_is_zan"));
					}

					if (!askObj.isNull("count")) {
						askinfoBean.setCount(askObj.getInt("count"));
					}

					if (!askObj.isNull("shareurl")) {
						askinfoBean.setShareurl(askObj.getString("shareurl"));
					}

					if (!askObj.isNull("share_pic")) {
						askinfoBean.setShare_pic(askObj.getString("share_pic"));
					}

					if (!askObj.isNull("share_desc")) {
						askinfoBean.setShare_desc(askObj.getString("share_desc"));
					}
					if (!askObj.isNull("share_title")) {
						askinfoBean.setShare_title(askObj.getString("share_title"));
					}
					if (!askObj.isNull("classroom_id")) {
						askinfoBean.setClassroom_id(askObj.getString("classroom_id"));
					}
					
					// classinfo is parsed only when it carries is_enroll, so a class info object
					// without it is ignored.
					if (!askObj.isNull("classinfo") && !askObj.getJSONObject("classinfo").isNull("is_enroll")) {
						JSONObject classinfoObj = askObj.getJSONObject("classinfo");
						
						if (!classinfoObj.isNull("is_enroll")) {
							classInfo = new QuesAnsDetailEntity.AskinfoBean.ClassInfo();
							classInfo.setIs_enroll(classinfoObj.getString("is_enroll"));
						}
						if (!classinfoObj.isNull("tags")) {
							classInfo.setTags(classinfoObj.getString("tags"));
						}
						if (!classinfoObj.isNull("group_id")) {
							classInfo.setGroup_id(classinfoObj.getString("group_id"));
						}
						
						// Attached only inside this branch; a question without usable class info
						// keeps its default.
						askinfoBean.setClassInfo(classInfo);
					}
					
					// The ask bean is stored even when it picked up only some of its fields.
					quesAnsDetailEntity.setAskinfo(askinfoBean);
				}
				
				// answerinfo is parsed only when it contains wid, so an answer object without wid
				// gives the entity no answer.
				if (!contentObj.isNull("answerinfo") && !contentObj.getJSONObject("answerinfo").isNull("wid")) {
					JSONObject answObj = contentObj.getJSONObject("answerinfo");
					QuesAnsDetailEntity.AnswerinfoBean answerinfoBean = null;
					if (!answObj.isNull("wid")) {
						// Created inside the wid branch, which the outer condition ensures runs.
						answerinfoBean = new QuesAnsDetailEntity.AnswerinfoBean();
						answerinfoBean.setWid(answObj.getString("wid"));
					}
					
					if (!answObj.isNull("title")) {
						answerinfoBean.setTitle(answObj.getString("title"));
					}
					if (!answObj.isNull("user_id")) {
						answerinfoBean.setUser_id(answObj.getString("user_id"));
					}
					if (!answObj.isNull("created_at")) {
						answerinfoBean.setCreated_at(answObj.getString("created_at"));
					}
					if (!answObj.isNull("truename")) {
						answerinfoBean.setTruename(answObj.getString("truename"));
					}
					
					if (!answObj.isNull("corp")) {
						answerinfoBean.setCorp(answObj.getString("corp"));
					}
					if (!answObj.isNull("position")) {
						answerinfoBean.setPosition(answObj.getString("position"));
					}
					if (!answObj.isNull("avatar")) {
						answerinfoBean.setAvatar(answObj.getString("avatar"));
					}

					if (!answObj.isNull("duration")) {
						answerinfoBean.setDuration(answObj.getString("duration"));
					}

					if (!answObj.isNull("cover_img")) {
						answerinfoBean.setCover_img(answObj.getString("cover_img"));
					}

					if (!answObj.isNull("audio_url")) {
						answerinfoBean.setAudio_url(answObj.getString("audio_url"));
					}
					// audio_type is read as a string alongside audio_url; neither is checked here.
					if (!answObj.isNull("audio_type")) {
						answerinfoBean.setAudio_type(answObj.getString("audio_type"));
					}
					
					// Attached only when the wid gate passed.
					quesAnsDetailEntity.setAnswerinfo(answerinfoBean);
					
				}
				
				// The reply list is allocated before the array is read but attached only when it
				// is non-empty.
				if (!contentObj.isNull("replaylist")) {
					List<QuesAnsDetailEntity.ReplaylistBean> replaylist = new ArrayList<QuesAnsDetailEntity.ReplaylistBean>();
					JSONArray jsonArray = contentObj.getJSONArray("replaylist");
					
					if (jsonArray != null) {
						int len = jsonArray.length();
						
						if (len > 0) {
							JSONObject listItem = null;
							for (int i = 0; i < len; i++) {
								QuesAnsDetailEntity.ReplaylistBean replaylistBean = new QuesAnsDetailEntity.ReplaylistBean();
								
								try {
									listItem = jsonArray.getJSONObject(i);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								if (!listItem.isNull("rid")) {
									replaylistBean.setRid(listItem.getString("rid"));
								}
								// iszan is read as an int; the other reply fields are strings.
								if (!listItem.isNull("iszan")) {
									replaylistBean.setIszan(listItem.getInt("iszan"));
								}
								if (!listItem.isNull("sid")) {
									replaylistBean.setSid(listItem.getString("sid"));
								}
								if (!listItem.isNull("message")) {
									replaylistBean.setMessage(listItem.getString("message"));
								}
								if (!listItem.isNull("user_id")) {
									replaylistBean.setUser_id(listItem.getString("user_id"));
								}
								if (!listItem.isNull("support")) {
									replaylistBean.setSupport(listItem.getString("support"));
								}
								
								if (!listItem.isNull("created_at")) {
									replaylistBean.setCreated_at(listItem.getString("created_at"));
								}
								if (!listItem.isNull("updated_at")) {
									replaylistBean.setUpdated_at(listItem.getString("updated_at"));
								}
								if (!listItem.isNull("reply_ip")) {
									replaylistBean.setReply_ip(listItem.getString("reply_ip"));
								}
								if (!listItem.isNull("truename")) {
									replaylistBean.setTruename(listItem.getString("truename"));
								}
								if (!listItem.isNull("corp")) {
									replaylistBean.setCorp(listItem.getString("corp"));
								}
								if (!listItem.isNull("position")) {
									replaylistBean.setPosition(listItem.getString("position"));
								}
								if (!listItem.isNull("avatar")) {
									replaylistBean.setAvatar(listItem.getString("avatar"));
								}
								
								replaylist.add(replaylistBean);
							}
							
							// Set after all replies are read; an empty replaylist leaves the
							// entity's replies at their default.
							quesAnsDetailEntity.setReplaylist(replaylist);
							
						}
						
					}
					
				}
				
				// Stored last, so a failure in any of the three parts means the map has no
				// quesAnsDetailEntity key.
				map.put("quesAnsDetailEntity", quesAnsDetailEntity);
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return map;
		
	}


	// 点赞问答
	public Map<String, Object> parseMakeAskSupport(String result) {

		// Returns the updated like count from content.zan under key zan after a question is liked.
		int code = -10000;
		String msg = "抱歉,出错了,请重试";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);

		try {
			JSONObject jsonObject = new JSONObject(result.toString());

			if ( ! jsonObject.isNull("code")) {
				code = jsonObject.getInt("code");
				map.put("code", code);
			}

			if ( ! jsonObject.isNull("msg")) {
				msg = jsonObject.getString("msg");
				map.put("msg", msg);
			}
			if ( ! jsonObject.isNull("content")) {
				JSONObject contentObject = jsonObject.getJSONObject("content");

				// The zan key is absent when content or zan is missing, so callers need to check
				// for it.
				if ( ! contentObject.isNull("zan")) {
					String support = contentObject.getString("zan");
					map.put("zan", support);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	// 取消点赞问答
	public Map<String, Object> parseCancelAskSupport(String result) {

		// Same shape as parseMakeAskSupport; the updated count after the like is removed also goes
		// under key zan.
		int code = -10000;
		String msg = "抱歉,出错了,请重试";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);

		try {
			JSONObject jsonObject = new JSONObject(result.toString());

			if ( ! jsonObject.isNull("code")) {
				code = jsonObject.getInt("code");
				map.put("code", code);
			}

			if ( ! jsonObject.isNull("msg")) {
				msg = jsonObject.getString("msg");
				map.put("msg", msg);
			}
			if ( ! jsonObject.isNull("content")) {
				JSONObject contentObject = jsonObject.getJSONObject("content");

				// Reading the same zan key lets callers update a counter the same way for both
				// actions.
				if ( ! contentObject.isNull("zan")) {
					String support = contentObject.getString("zan");
					map.put("zan", support);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	// 点赞addReply
	public Map<String, Object> parseMakeReplaySupport(String result) {

		// Returns the updated reply like count from content.support under key support.
		int code = -10000;
		String msg = "抱歉,出错了,请重试";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);

		try {
			JSONObject jsonObject = new JSONObject(result.toString());

			if ( ! jsonObject.isNull("code")) {
				code = jsonObject.getInt("code");
				map.put("code", code);
			}

			if ( ! jsonObject.isNull("msg")) {
				msg = jsonObject.getString("msg");
				map.put("msg", msg);
			}
			if ( ! jsonObject.isNull("content")) {
				JSONObject contentObject = jsonObject.getJSONObject("content");

				// support is read as a string and the key is absent if it is missing.
				if ( ! contentObject.isNull("support")) {
					String support = contentObject.getString("support");
					map.put("support", support);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	// 取消点addReplay
	public Map<String, Object> parseCancelReplaySupport(String result) {

		// Mirrors parseMakeReplaySupport for removing a like, also storing content.support under
		// support.
		int code = -10000;
		String msg = "抱歉,出错了,请重试";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);

		try {
			JSONObject jsonObject = new JSONObject(result.toString());

			if ( ! jsonObject.isNull("code")) {
				code = jsonObject.getInt("code");
				map.put("code", code);
			}

			if ( ! jsonObject.isNull("msg")) {
				msg = jsonObject.getString("msg");
				map.put("msg", msg);
			}
			if ( ! jsonObject.isNull("content")) {
				JSONObject contentObject = jsonObject.getJSONObject("content");

				// Same key as the make-support parser, so one handler can apply either result.
				if ( ! contentObject.isNull("support")) {
					String support = contentObject.getString("support");
					map.put("support", support);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	public Map<String, Object> parseClassRoomDetails(String result) {
		
		// Builds one ModelClassRoomDtails from many optional content sections: classroom, ask,
		// best_list, paybestlist, enroll, studio, pay_channel, column and statistics.
		int code = -10000;
		String msg = "抱歉,出错了,请重试";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);
		
		try {
			JSONObject jsonObject = new JSONObject(result.toString());
			
			if ( ! jsonObject.isNull("code")) {
				code = jsonObject.getInt("code");
				map.put("code", code);
			}
			
			if ( ! jsonObject.isNull("msg")) {
				msg = jsonObject.getString("msg");
				map.put("msg", msg);
			}
			
			if ( ! jsonObject.isNull("content")) {
				JSONObject contentObj = jsonObject.getJSONObject("content");
				
				// One result object gathers every section; it reaches the map only after all
				// sections have been read.
				ModelClassRoomDtails modelClassRoomDtails = new ModelClassRoomDtails();
				
				// classroom
				if ( ! contentObj.isNull("classroom")) {
					
					// The classroom bean is created before its JSON is read, and its nested lists
					// are filled first, then its scalar fields.
					ModelClassRoomDtails.ClassroomBean classroomBean = new ModelClassRoomDtails.ClassroomBean();
					
					JSONObject classroomObj = contentObj.getJSONObject("classroom");
					
					// classgroup_list holds the groups attached to the classroom.
					if ( ! classroomObj.isNull("classgroup_list")) {
						JSONArray classgroup_JsonArray = classroomObj.getJSONArray("classgroup_list");
						
						if (classgroup_JsonArray != null) {
							
							ArrayList<ModelClassRoomDtails.ClassroomBean.ClassgroupBean> classgroup_list = new ArrayList<ModelClassRoomDtails.ClassroomBean.ClassgroupBean>();
							
							int len = classgroup_JsonArray.length();
							
							if (len > 0) {
								
								for (int i = 0; i < len; i++) {
									
									ModelClassRoomDtails.ClassroomBean.ClassgroupBean classgroupBean = new ModelClassRoomDtails.ClassroomBean.ClassgroupBean();
									
									// No try surrounds this getJSONObject, so a non-object entry
									// throws straight to the outer catch and the result loses its
									// content key.
									JSONObject classgraoupObj = classgroup_JsonArray.getJSONObject(i);
									
									if ( ! classgraoupObj.isNull("cg_id")) {
										classgroupBean.setCg_id(classgraoupObj.getString("cg_id"));
									}
									
									if ( ! classgraoupObj.isNull("group_id")) {
										classgroupBean.setGroup_id(classgraoupObj.getString("group_id"));
									}
									if ( ! classgraoupObj.isNull("group_title")) {
										classgroupBean.setGroup_title(classgraoupObj.getString("group_title"));
									}
									if ( ! classgraoupObj.isNull("group_avatar")) {
										classgroupBean.setGroup_avatar(classgraoupObj.getString("group_avatar"));
									}
									// is_join and join_num are kept as strings.
									if ( ! classgraoupObj.isNull("is_join")) {
										classgroupBean.setIs_join(classgraoupObj.getString("is_join"));
									}
									if ( ! classgraoupObj.isNull("join_num")) {
										classgroupBean.setJoin_num(classgraoupObj.getString("join_num"));
									}
									
									classgroup_list.add(classgroupBean);
									
								}
								// Attached only when at least one group was read.
								classroomBean.setClassgroup_list(classgroup_list);
							}
						}
					}
					
					// classnotice holds the classroom's notices, each with title, link, time
					// window, content and type.
					if ( ! classroomObj.isNull("classnotice")) {
						
						JSONArray classnotice_jsonArray = classroomObj.getJSONArray("classnotice");
						
						if (classnotice_jsonArray != null) {
							ArrayList<ModelClassRoomDtails.ClassroomBean.ClassnoticeBean> classNotice_list = new ArrayList<ModelClassRoomDtails.ClassroomBean.ClassnoticeBean>();
							int len = classnotice_jsonArray.length();
							
							if (len > 0) {
								for (int i = 0; i < len; i++) {
									
									ModelClassRoomDtails.ClassroomBean.ClassnoticeBean classnoticeBean = new ModelClassRoomDtails.ClassroomBean.ClassnoticeBean();
									
									// As with the groups, a non-object entry here aborts the whole
									// classroom parse.
									JSONObject classnotice_obj = classnotice_jsonArray.getJSONObject(i);
									
									if ( ! classnotice_obj.isNull("id")) {
										classnoticeBean.setId(classnotice_obj.getString("id"));
									}
									if ( ! classnotice_obj.isNull("group_id")) {
										classnoticeBean.setGroup_id(classnotice_obj.getString("group_id"));
									}
									if ( ! classnotice_obj.isNull("notice_title")) {
										classnoticeBean.setNotice_title(classnotice_obj.getString("notice_title"));
									}
									if ( ! classnotice_obj.isNull("notice_link")) {
										classnoticeBean.setNotice_link(classnotice_obj.getString("notice_link"));
									}
									if ( ! classnotice_obj.isNull("status")) {
										classnoticeBean.setStatus(classnotice_obj.getString("status"));
									}
									if ( ! classnotice_obj.isNull("notice_start_at")) {
										classnoticeBean.setNotice_start_at(classnotice_obj.getString("notice_start_at"));
									}
									if ( ! classnotice_obj.isNull("notice_end_at")) {
										classnoticeBean.setNotice_end_at(classnotice_obj.getString("notice_end_at"));
									}
									if ( ! classnotice_obj.isNull("created_at")) {
										classnoticeBean.setCreated_at(classnotice_obj.getString("created_at"));
									}
									if ( ! classnotice_obj.isNull("notice_content")) {
										classnoticeBean.setNotice_content(classnotice_obj.getString("notice_content"));
									}
									if ( ! classnotice_obj.isNull("notice_type")) {
										classnoticeBean.setNotice_type(classnotice_obj.getString("notice_type"));
									}
									if ( ! classnotice_obj.isNull("classroom_id")) {
										classnoticeBean.setClassroom_id(classnotice_obj.getString("classroom_id"));
									}
									
									classNotice_list.add(classnoticeBean);
									
								}
								
								// Attached only when the notice array is non-empty.
								classroomBean.setClassnotice_list(classNotice_list);
								
							}
							
						}
						
					}
					
					// Scalar classroom fields follow; all are strings except ispay and is_free.
					if ( ! classroomObj.isNull("classroom_id")) {
						classroomBean.setClassroom_id(classroomObj.getString("classroom_id"));
					}
					if ( ! classroomObj.isNull("group_id")) {
						classroomBean.setGroup_id(classroomObj.getString("group_id"));
					}
					if ( ! classroomObj.isNull("title")) {
						classroomBean.setTitle(classroomObj.getString("title"));
					}
					if ( ! classroomObj.isNull("brief_desc")) {
						classroomBean.setBrief_desc(classroomObj.getString("brief_desc"));
					}
					if ( ! classroomObj.isNull("is_anchor")) {
						classroomBean.setIs_anchor(classroomObj.getString("is_anchor"));
					}
					
					if ( ! classroomObj.isNull("icon")) {
						classroomBean.setIcon(classroomObj.getString("icon"));
					}
					
					if ( ! classroomObj.isNull("banner")) {
						classroomBean.setBanner(classroomObj.getString("banner"));
					}
					if ( ! classroomObj.isNull("bg_banner")) {
						classroomBean.setBg_banner(classroomObj.getString("bg_banner"));
					}
					
					if ( ! classroomObj.isNull("tutor_id")) {
						classroomBean.setTutor_id(classroomObj.getString("tutor_id"));
					}
					if ( ! classroomObj.isNull("tutor_desc")) {
						classroomBean.setTutor_desc(classroomObj.getString("tutor_desc"));
					}
					if ( ! classroomObj.isNull("fit_people")) {
						classroomBean.setFit_people(classroomObj.getString("fit_people"));
					}
					if ( ! classroomObj.isNull("enroll_notice")) {
						classroomBean.setEnroll_notice(classroomObj.getString("enroll_notice"));
					}
					if ( ! classroomObj.isNull("offline_resource")) {
						classroomBean.setOffline_resource(classroomObj.getString("offline_resource"));
					}
					if ( ! classroomObj.isNull("online_resource")) {
						classroomBean.setOnline_resource(classroomObj.getString("online_resource"));
					}
					
					if ( ! classroomObj.isNull("share_title")) {
						classroomBean.setShare_title(classroomObj.getString("share_title"));
					}
					if ( ! classroomObj.isNull("share_desc")) {
						classroomBean.setShare_desc(classroomObj.getString("share_desc"));
					}
					if ( ! classroomObj.isNull("share_url")) {
						classroomBean.setShare_url(classroomObj.getString("share_url"));
					}
					if ( ! classroomObj.isNull("share_icon")) {
						classroomBean.setShare_icon(classroomObj.getString("share_icon"));
					}
					if ( ! classroomObj.isNull("type")) {
						classroomBean.setType(classroomObj.getString("type"));
					}
					if ( ! classroomObj.isNull("original_price")) {
						classroomBean.setOriginal_price(classroomObj.getString("original_price"));
					}
					
					if ( ! classroomObj.isNull("rank_role")) {
						classroomBean.setRank_role(classroomObj.getString("rank_role"));
					}
					
					if ( ! classroomObj.isNull("member_price")) {
						classroomBean.setMember_price(classroomObj.getString("member_price"));
					}
					
					if ( ! classroomObj.isNull("original_price_desc")) {
						classroomBean.setOriginal_price_desc(classroomObj.getString("original_price_desc"));
					}
					
					if ( ! classroomObj.isNull("member_price_desc")) {
						classroomBean.setMember_price_desc(classroomObj.getString("member_price_desc"));
					}
					
					if ( ! classroomObj.isNull("sort")) {
						classroomBean.setSort(classroomObj.getString("sort"));
					}
					if ( ! classroomObj.isNull("status")) {
						classroomBean.setStatus(classroomObj.getString("status"));
					}
					// ispay and is_free are read as ints, so a value there that cannot be read as
					// a number throws and the map ends without content.
					if ( ! classroomObj.isNull("ispay")) {
						classroomBean.setIspay(classroomObj.getInt("ispay"));
					}
					if ( ! classroomObj.isNull("coin")) {
						classroomBean.setCoin(classroomObj.getString("coin"));
					}
					if ( ! classroomObj.isNull("is_free")) {
						classroomBean.setIs_free(classroomObj.getInt("is_free"));
					}
					if ( ! classroomObj.isNull("created_at")) {
						classroomBean.setCreated_at(classroomObj.getString("created_at"));
					}
					
					// class_info is a list of title and content pairs describing the course.
					if ( ! classroomObj.isNull("class_info")) {
						JSONArray class_info_JsonArray = classroomObj.getJSONArray("class_info");
						
						if (class_info_JsonArray != null) {
							ArrayList<ModelClassRoomDtails.ClassroomBean.Class_info_bean> class_info_list = new ArrayList<ModelClassRoomDtails.ClassroomBean.Class_info_bean>();
							int len = class_info_JsonArray.length();
							
							if (len > 0) {
								for (int i = 0; i < len; i++) {
									
									ModelClassRoomDtails.ClassroomBean.Class_info_bean class_info_bean = new ModelClassRoomDtails.ClassroomBean.Class_info_bean();
									JSONObject class_info_obj = class_info_JsonArray.getJSONObject(i);
									
									if ( ! class_info_obj.isNull("title")) {
										class_info_bean.setTitle(class_info_obj.getString("title"));
									}
									if ( ! class_info_obj.isNull("content")) {
										class_info_bean.setContent(class_info_obj.getString("content"));
									}
									
									class_info_list.add(class_info_bean);
									
								}
								// Attached only when at least one entry exists.
								classroomBean.setClass_info_list(class_info_list);
							}
							
						}
					}
					
					// userinfo is a single object with the owner's profile fields.
					if ( ! classroomObj.isNull("userinfo")) {
						ModelClassRoomDtails.ClassroomBean.UserinfoBean userinfoBean = new ModelClassRoomDtails.ClassroomBean.UserinfoBean();
						JSONObject userinfoObj = classroomObj.getJSONObject("userinfo");
						
						if ( ! userinfoObj.isNull("user_id")) {
							userinfoBean.setUser_id(userinfoObj.getString("user_id"));
						}
						
						if ( ! userinfoObj.isNull("avatar")) {
							userinfoBean.setAvatar(userinfoObj.getString("avatar"));
						}
						
						if ( ! userinfoObj.isNull("truename")) {
							userinfoBean.setTruename(userinfoObj.getString("truename"));
						}
						
						if ( ! userinfoObj.isNull("position")) {
							userinfoBean.setPosition(userinfoObj.getString("position"));
						}
						
						if ( ! userinfoObj.isNull("corp")) {
							userinfoBean.setCorp(userinfoObj.getString("corp"));
						}
						
						classroomBean.setUserinfo(userinfoBean);
						
					}
					
					// Attached once every classroom subsection has been read.
					modelClassRoomDtails.setClassroom(classroomBean);
				}
				
				// 直播间问答列表
				
				if ( ! contentObj.isNull("ask")) {
					// Questions in the live room; the same field set as parseQueAnsList plus
					// showtime and rocket.
					JSONArray allArray = contentObj.getJSONArray("ask");
					if (allArray != null) {
						int len = allArray.length();
						JSONObject payBestJSONObj = null;

						// Created before the length check, so an empty ask array still sets an
						// empty ask list on the result.
						List<PayBestListBean.QueAnsItemBean> allQAEntityList = new ArrayList<PayBestListBean.QueAnsItemBean>();
						if (len > 0) {

							for (int i = 0; i < len; i++) {
								try {
									payBestJSONObj = allArray.getJSONObject(i);
								} catch (Exception e) {
									e.printStackTrace();
								}

								PayBestListBean.QueAnsItemBean queAnsItemBean = new PayBestListBean.QueAnsItemBean();

								if (!payBestJSONObj.isNull("sid")) {
									queAnsItemBean.setSid(payBestJSONObj.getString("sid"));
								}
								
								if (!payBestJSONObj.isNull("title")) {
									queAnsItemBean.setTitle(payBestJSONObj.getString("title"));
								}
								if (!payBestJSONObj.isNull("user_id")) {
									queAnsItemBean.setUser_id(payBestJSONObj.getString("user_id"));
								}
								if (!payBestJSONObj.isNull("zan")) {
									queAnsItemBean.setZan(payBestJSONObj.getString("zan"));
								}
								if (!payBestJSONObj.isNull("is_best")) {
									queAnsItemBean.setIs_best(payBestJSONObj.getString("is_best"));
								}
								if (!payBestJSONObj.isNull("rank")) {
									queAnsItemBean.setRank(payBestJSONObj.getString("rank"));
								}
								if (!payBestJSONObj.isNull("created_at")) {
									queAnsItemBean.setCreated_at(payBestJSONObj.getString("created_at"));
								}
								if (!payBestJSONObj.isNull("truename")) {
									queAnsItemBean.setTruename(payBestJSONObj.getString("truename"));
								}
								
								
								// showtime is read as a string and rocket as an int;
								// parseQueAnsList reads neither.
								if (!payBestJSONObj.isNull("showtime")) {
									queAnsItemBean.setShowtime(payBestJSONObj.getString("showtime"));
								}
								
								if (!payBestJSONObj.isNull("rocket")) {
									queAnsItemBean.setRocket(payBestJSONObj.getInt("rocket"));
								}
								
								if (!payBestJSONObj.isNull("type")) {
									queAnsItemBean.setType(payBestJSONObj.getInt("type"));
								}
								
								if (!payBestJSONObj.isNull("corp")) {
									queAnsItemBean.setCorp(payBestJSONObj.getString("corp"));
								}
								if (!payBestJSONObj.isNull("position")) {
									queAnsItemBean.setPosition(payBestJSONObj.getString("position"));
								}
								if (!payBestJSONObj.isNull("avatar")) {
									queAnsItemBean.setAvatar(payBestJSONObj.getString("avatar"));
								}
								if (!payBestJSONObj.isNull("count")) {
									queAnsItemBean.setCount(payBestJSONObj.getInt("count"));
								}
								
								
								// level is parsed only when it carries classroom_id.
								if (!payBestJSONObj.isNull("level") && !payBestJSONObj.getJSONObject("level").isNull("classroom_id")) {
									
									JSONObject levelObj = payBestJSONObj.getJSONObject("level");
									LevelBean levelBean = null;
									
									if (!levelObj.isNull("classroom_id")) {
										levelBean = new LevelBean();
										levelBean.setClassroom_id(levelObj.getString("classroom_id"));
									}
									
									if (!levelObj.isNull("degree_color")) {
										levelBean.setDegree_color(levelObj.getString("degree_color"));
									}
									if (!levelObj.isNull("enroll_user")) {
										levelBean.setEnroll_user(levelObj.getString("enroll_user"));
									}
									if (!levelObj.isNull("font_color")) {
										levelBean.setFont_color(levelObj.getString("font_color"));
									}
									if (!levelObj.isNull("id")) {
										levelBean.setId(levelObj.getString("id"));
									}
									if (!levelObj.isNull("level")) {
										levelBean.setLevel(levelObj.getString("level"));
									}
									 
									if (!levelObj.isNull("status")) {
										levelBean.setStatus(levelObj.getString("status"));
									}
									
									queAnsItemBean.setLevel(levelBean);
									
								}
								
								// teacherlevel is parsed only when it carries level; its uid goes
								// into the LevelBean id.
								if (!payBestJSONObj.isNull("teacherlevel") && !payBestJSONObj.getJSONObject("teacherlevel").isNull("level")) {
									
									JSONObject levelObj = payBestJSONObj.getJSONObject("teacherlevel");
									LevelBean levelBean = null;
									if (!levelObj.isNull("level")) {
										levelBean = new LevelBean();
										levelBean.setLevel(levelObj.getString("level"));
									}

									if (!levelObj.isNull("uid")) {
										levelBean.setId(levelObj.getString("uid"));
									}
									if (!levelObj.isNull("degree_color")) {
										levelBean.setDegree_color(levelObj.getString("degree_color"));
									}
									if (!levelObj.isNull("font_color")) {
										levelBean.setFont_color(levelObj.getString("font_color"));
									}

									queAnsItemBean.setTeacherLevel(levelBean);
								}
								
								if (!payBestJSONObj.isNull("wid")) {
									queAnsItemBean.setWid(payBestJSONObj.getString("wid"));
								}
								
								if (!payBestJSONObj.isNull("teachername")) {
									queAnsItemBean.setTeachername(payBestJSONObj.getString("teachername"));
								}
								
								if (!payBestJSONObj.isNull("teachercorp")) {
									queAnsItemBean.setTeachercorp(payBestJSONObj.getString("teachercorp"));
								}
								
								if (!payBestJSONObj.isNull("teacherposition")) {
									queAnsItemBean.setTeacherposition(payBestJSONObj.getString("teacherposition"));
								}
								
								if (!payBestJSONObj.isNull("teacheravatar")) {
									queAnsItemBean.setTeacheravatar(payBestJSONObj.getString("teacheravatar"));
								}
								
								if (!payBestJSONObj.isNull("audio_url")) {
									queAnsItemBean.setAudio_url(payBestJSONObj.getString("audio_url"));
								}
								
								if (!payBestJSONObj.isNull("duration")) {
									queAnsItemBean.setDuration(payBestJSONObj.getString("duration"));
								}
								
								if (!payBestJSONObj.isNull("ask_is_zan")) {
									queAnsItemBean.setAsk_is_zan(payBestJSONObj.getInt("ask_is_zan"));
								}
								
								allQAEntityList.add(queAnsItemBean);
							}
						}
						
						// Set regardless of the array length.
						modelClassRoomDtails.setAsk_list(allQAEntityList);
					}
				}
				
				// 精彩片段
				
				if ( ! contentObj.isNull("best_list")) {
					// best_list holds highlight clips with title, audio, duration and author
					// profile.
					ArrayList<ModelClassRoomDtails.BestListBean> bestArrayList = new ArrayList<ModelClassRoomDtails.BestListBean>();
					
					JSONArray bestJSONArray = contentObj.getJSONArray("best_list");
					
					if (bestJSONArray != null) {
						int len = bestJSONArray.length();
						
						if (len > 0) {
							JSONObject bestJSONObj = null;
							
							for (int i = 0; i < len; i++) {
								
								ModelClassRoomDtails.BestListBean bestListBean = new ModelClassRoomDtails.BestListBean();
								
								try {
									bestJSONObj = bestJSONArray.getJSONObject(i);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								if ( ! bestJSONObj.isNull("title")) {
									bestListBean.setTitle(bestJSONObj.getString("title"));
								}
								if ( ! bestJSONObj.isNull("created_at")) {
									bestListBean.setCreated_at(bestJSONObj.getString("created_at"));
								}
								if ( ! bestJSONObj.isNull("audio_url")) {
									bestListBean.setAudio_url(bestJSONObj.getString("audio_url"));
								}
								
								if ( ! bestJSONObj.isNull("classroom_id")) {
									bestListBean.setClassroom_id(bestJSONObj.getString("classroom_id"));
								}
								if ( ! bestJSONObj.isNull("rank")) {
									bestListBean.setRank(bestJSONObj.getString("rank"));
								}
								if ( ! bestJSONObj.isNull("update_time")) {
									bestListBean.setUpdate_time(bestJSONObj.getString("update_time"));
								}
								if ( ! bestJSONObj.isNull("duration")) {
									bestListBean.setDuration(bestJSONObj.getString("duration"));
								}
								if ( ! bestJSONObj.isNull("extra_id")) {
									bestListBean.setExtra_id(bestJSONObj.getString("extra_id"));
								}
								if ( ! bestJSONObj.isNull("type")) {
									bestListBean.setType(bestJSONObj.getString("type"));
								}
								if ( ! bestJSONObj.isNull("showtime")) {
									bestListBean.setShowtime(bestJSONObj.getString("showtime"));
								}
								if ( ! bestJSONObj.isNull("truename")) {
									bestListBean.setTruename(bestJSONObj.getString("truename"));
								}
								if ( ! bestJSONObj.isNull("corp")) {
									bestListBean.setCorp(bestJSONObj.getString("corp"));
								}
								if ( ! bestJSONObj.isNull("position")) {
									bestListBean.setPosition(bestJSONObj.getString("position"));
								}
								if ( ! bestJSONObj.isNull("avatar")) {
									bestListBean.setAvatar(bestJSONObj.getString("avatar"));
								}
								if ( ! bestJSONObj.isNull("wid")) {
									bestListBean.setWid(bestJSONObj.getString("wid"));
								}
								// had_pay and ask_is_zan are read as strings here, whereas the
								// question beans read ask_is_zan as an int.
								if ( ! bestJSONObj.isNull("had_pay")) {
									bestListBean.setHad_pay(bestJSONObj.getString("had_pay"));
								}
								
								if ( ! bestJSONObj.isNull("ask_is_zan")) {
									bestListBean.setAsk_is_zan(bestJSONObj.getString("ask_is_zan"));
								}
								bestArrayList.add(bestListBean);
								
							}
							// Attached only when the array is non-empty.
							modelClassRoomDtails.setBest_list(bestArrayList);
						}
					}
				}
				
				// 聚智库
				
				if ( ! contentObj.isNull("paybestlist")) {
					
					// parsePayBestList returns null for an empty array or when the array cannot be
					// read, so the result's list may be null even though paybestlist was present.
					List<PayBestListBean.LessionBean> list = parsePayBestList(contentObj);
					
					modelClassRoomDtails.setPay_best_list(list);
					
				}
				
				// 用户头像列表
				
				if ( ! contentObj.isNull("enroll")) {
					// enroll lists the enrolled users with id, name and avatar.
					ArrayList<ModelClassRoomDtails.EnrollListBean> enrollList = new ArrayList<ModelClassRoomDtails.EnrollListBean>();
					JSONArray enrollJSONArray = contentObj.getJSONArray("enroll");
					if (enrollJSONArray != null) {
						int len = enrollJSONArray.length();
						
						if (len > 0) {
							JSONObject enrollJSONObj = null;
							
							for (int i = 0; i < len; i++) {
								ModelClassRoomDtails.EnrollListBean enrollListBean = new ModelClassRoomDtails.EnrollListBean();
								
								try {
									enrollJSONObj = enrollJSONArray.getJSONObject(i);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								if ( ! enrollJSONObj.isNull("enroll_user")) {
									enrollListBean.setEnroll_user(enrollJSONObj.getString("enroll_user"));
								}
								
								if ( ! enrollJSONObj.isNull("truename")) {
									enrollListBean.setTruename(enrollJSONObj.getString("truename"));
								}
								if ( ! enrollJSONObj.isNull("avatar")) {
									enrollListBean.setAvatar(enrollJSONObj.getString("avatar"));
								}
								
								enrollList.add(enrollListBean);
							}
							// Attached only when at least one user was read.
							modelClassRoomDtails.setEnroll_list(enrollList);
						}
					}
				}
				
				// 课程列表
				
				if ( ! contentObj.isNull("studio")) {
					// studio lists the classroom's live sessions with ids, title, cover, speaker,
					// status, times and profile fields.
					ArrayList<ModelClassRoomDtails.Studio_ListBean> studio_list = new ArrayList<ModelClassRoomDtails.Studio_ListBean>();
					JSONArray studioJSONArray = contentObj.getJSONArray("studio");
					
					if (studioJSONArray != null) {
						int len = studioJSONArray.length();
						
						if (len > 0) {
							JSONObject studioJSONObj = null;
							
							for (int i = 0; i < len; i++) {
								ModelClassRoomDtails.Studio_ListBean studio_listBean = new ModelClassRoomDtails.Studio_ListBean();
								
								try {
									studioJSONObj = studioJSONArray.getJSONObject(i);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								if ( ! studioJSONObj.isNull("studio_id")) {
									studio_listBean.setStudio_id(studioJSONObj.getString("studio_id"));
								}
								if ( ! studioJSONObj.isNull("chatroom_id")) {
									studio_listBean.setChatroom_id(studioJSONObj.getString("chatroom_id"));
								}
								if ( ! studioJSONObj.isNull("classroom_id")) {
									studio_listBean.setClassroom_id(studioJSONObj.getString("classroom_id"));
								}
								if ( ! studioJSONObj.isNull("studio_title")) {
									studio_listBean.setStudio_title(studioJSONObj.getString("studio_title"));
								}
								if ( ! studioJSONObj.isNull("studio_cover")) {
									studio_listBean.setStudio_cover(studioJSONObj.getString("studio_cover"));
								}
								
								if ( ! studioJSONObj.isNull("speaker_id")) {
									studio_listBean.setSpeaker_id(studioJSONObj.getString("speaker_id"));
								}
								
								if ( ! studioJSONObj.isNull("studio_type")) {
									studio_listBean.setStudio_type(studioJSONObj.getString("studio_type"));
								}
								if ( ! studioJSONObj.isNull("studio_status")) {
									studio_listBean.setStudio_status(studioJSONObj.getString("studio_status"));
								}
								if ( ! studioJSONObj.isNull("studio_start_time")) {
									studio_listBean.setStudio_start_time(studioJSONObj.getString("studio_start_time"));
								}
								
								if ( ! studioJSONObj.isNull("secretary_banner")) {
									studio_listBean.setSecretary_banner(studioJSONObj.getString("secretary_banner"));
								}
								if ( ! studioJSONObj.isNull("sort")) {
									studio_listBean.setSort(studioJSONObj.getString("sort"));
								}
								if ( ! studioJSONObj.isNull("status")) {
									studio_listBean.setStatus(studioJSONObj.getString("status"));
								}
								if ( ! studioJSONObj.isNull("created_at")) {
									studio_listBean.setCreated_at(studioJSONObj.getString("created_at"));
								}
								if ( ! studioJSONObj.isNull("is_continue_live")) {
									studio_listBean.setIs_continue_live(studioJSONObj.getString("is_continue_live"));
								}
								if ( ! studioJSONObj.isNull("is_free")) {
									studio_listBean.setIs_free(studioJSONObj.getString("is_free"));
								}
								if ( ! studioJSONObj.isNull("truename")) {
									studio_listBean.setTruename(studioJSONObj.getString("truename"));
								}
								if ( ! studioJSONObj.isNull("avatar")) {
									studio_listBean.setAvatar(studioJSONObj.getString("avatar"));
								}
								
								if ( ! studioJSONObj.isNull("room_id")) {
									studio_listBean.setRoom_id(studioJSONObj.getString("room_id"));
								}
								if ( ! studioJSONObj.isNull("corp")) {
									studio_listBean.setCorp(studioJSONObj.getString("corp"));
								}
								if ( ! studioJSONObj.isNull("studio_operate_desc")) {
									studio_listBean.setStudio_operate_desc(studioJSONObj.getString("studio_operate_desc"));
								}
								if ( ! studioJSONObj.isNull("position")) {
									studio_listBean.setPosition(studioJSONObj.getString("position"));
								}
								if ( ! studioJSONObj.isNull("live_time")) {
									studio_listBean.setLive_time(studioJSONObj.getString("live_time"));
								}
								
								studio_list.add(studio_listBean);
								
							}
						}
					}
					// Set even when the array is empty, unlike most other sections, which are set
					// only when non-empty.
					modelClassRoomDtails.setStudio_list(studio_list);
				}
				
				// 支付渠道
				
				if ( ! contentObj.isNull("pay_channel")) {
					// pay_channel is a plain array of strings.
					ArrayList<String> pay_channel = new ArrayList<String>();
					
					JSONArray cJSONArray = contentObj.getJSONArray("pay_channel");
					if (cJSONArray != null) {
						
						int len = cJSONArray.length();
						
						if (len > 0) {
							
							for (int i = 0; i < len; i++) {
								// getString throws on a JSON null element, which ends the whole
								// parse without a content key.
								pay_channel.add(cJSONArray.getString(i));
							}
							
							// Attached only when the array is non-empty.
							modelClassRoomDtails.setPay_channel(pay_channel);
						}
					}
				}

				// 目录列表
				if ( ! contentObj.isNull("column")) {

					// column holds catalogue entries, each with a title and a type.
					ArrayList<ModelClassRoomDtails.ColumnBean> column_array = new ArrayList<ModelClassRoomDtails.ColumnBean>();

					JSONArray jsonArray = contentObj.getJSONArray("column");

					if (jsonArray != null) {
						int len = jsonArray.length();

						if (len > 0) {

							JSONObject columnJSONObject = null;

							for (int i = 0; i < len; i++) {
								ModelClassRoomDtails.ColumnBean columnBean = new ModelClassRoomDtails.ColumnBean();

								try {
									columnJSONObject = jsonArray.getJSONObject(i);
								} catch (Exception e) {
									e.printStackTrace();
								}

								if ( ! columnJSONObject.isNull("title")) {
									columnBean.setTitle(columnJSONObject.getString("title"));
								}
								if ( ! columnJSONObject.isNull("type")) {
									columnBean.setType(columnJSONObject.getString("type"));
								}
								column_array.add(columnBean);
							}
							// Set only when at least one entry exists.
							modelClassRoomDtails.setColumn_list(column_array);
						}
					}

				}

				// 统计列表
				if ( ! contentObj.isNull("statistics")) {

					// statistics holds title and count pairs; count is kept as a string.
					ArrayList<ModelClassRoomDtails.StatisticBean> statistic_array = new ArrayList<ModelClassRoomDtails.StatisticBean>();

					JSONArray jsonArray = contentObj.getJSONArray("statistics");

					if (jsonArray != null) {
						int len = jsonArray.length();

						if (len > 0) {

							JSONObject statisticObject = null;

							for (int i = 0; i < len; i++) {
								ModelClassRoomDtails.StatisticBean statisticBean = new ModelClassRoomDtails.StatisticBean();

								try {
									statisticObject = jsonArray.getJSONObject(i);
								} catch (Exception e) {
									e.printStackTrace();
								}

								if ( ! statisticObject.isNull("title")) {
									statisticBean.setTitle(statisticObject.getString("title"));
								}

								if ( ! statisticObject.isNull("count")) {
									statisticBean.setCount(statisticObject.getString("count"));
								}

								statistic_array.add(statisticBean);
							}
							// Attached only when the array is non-empty.
							modelClassRoomDtails.setStatistic_list(statistic_array);
						}
					}
				}

				// Stored last, so any exception in any section leaves code and msg in the map but
				// no content.
				map.put("content", modelClassRoomDtails);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	// 解析paybestlist
	private List<PayBestListBean.LessionBean> parsePayBestList(JSONObject contentObj) {

		// Stays null unless the array has at least one element, so an empty paybestlist yields
		// null rather than an empty list.
		List<PayBestListBean.LessionBean> payBestArrayList = null;

		try {
			// getJSONArray throws if paybestlist is not an array; the catch at the end then
			// returns null.
			JSONArray payBestJSONArray = contentObj.getJSONArray("paybestlist");
			if (payBestJSONArray != null) {

				int len = payBestJSONArray.length();

				if (len > 0) {

					// Allocated before the loop, so a failure on a later item still returns the
					// items added so far.
					payBestArrayList = new ArrayList<PayBestListBean.LessionBean>();

					JSONObject payBestJSONObj = null;

					for (int i = 0; i < len; i++) {

						// The wrapper is created before the item's type is known and is added even
						// when no branch below fills it.
						PayBestListBean.LessionBean lessionBean = new PayBestListBean.LessionBean();

						try {
							payBestJSONObj = payBestJSONArray.getJSONObject(i);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Without a type the wrapper gets neither type nor payload but is still
						// added to the list.
						if ( ! payBestJSONObj.isNull("type")) {

							int type = payBestJSONObj.getInt("type");

							// The wrapper carries the raw type; 1, 2 and 3 select the vote,
							// question and data branches below.
							lessionBean.setType(type);

							// 投票
							if (type == 1) {

								// Type 1 fills a VoteItemBean with the same fields as
								// parseVoteList1, plus rocket.
								PayBestListBean.VoteItemBean voteItemBean = new PayBestListBean.VoteItemBean();

								if ( ! payBestJSONObj.isNull("sid")) {
									voteItemBean.setSid(payBestJSONObj.getString("sid"));
								}
								if ( ! payBestJSONObj.isNull("title")) {
									voteItemBean.setTitle(payBestJSONObj.getString("title"));
								}

								if ( ! payBestJSONObj.isNull("user_id")) {
									voteItemBean.setUser_id(payBestJSONObj.getString("user_id"));
								}
								if ( ! payBestJSONObj.isNull("vote_url")) {
									voteItemBean.setVote_url(payBestJSONObj.getString("vote_url"));
								}
								if ( ! payBestJSONObj.isNull("rank")) {
									voteItemBean.setRank(payBestJSONObj.getString("rank"));
								}

								if ( ! payBestJSONObj.isNull("views")) {
									voteItemBean.setViews(payBestJSONObj.getString("views"));
								}

								if ( ! payBestJSONObj.isNull("is_best")) {
									voteItemBean.setIs_best(payBestJSONObj.getString("is_best"));
								}
								if ( ! payBestJSONObj.isNull("created_at")) {
									voteItemBean.setCreated_at(payBestJSONObj.getString("created_at"));
								}

								if ( ! payBestJSONObj.isNull("count")) {
									voteItemBean.setCount(payBestJSONObj.getInt("count"));
								}

								if ( ! payBestJSONObj.isNull("truename")) {
									voteItemBean.setTruename(payBestJSONObj.getString("truename"));
								}
								// The vote bean receives the same type value again, read a second
								// time from the item.
								if ( ! payBestJSONObj.isNull("type")) {
									voteItemBean.setType(payBestJSONObj.getInt("type"));
								}
								if ( ! payBestJSONObj.isNull("corp")) {
									voteItemBean.setCorp(payBestJSONObj.getString("corp"));
								}

								// rocket is read as an int; only the vote and live-room question
								// parsers read it.
								if ( ! payBestJSONObj.isNull("rocket")) {
									voteItemBean.setRocket(payBestJSONObj.getInt("rocket"));
								}

								// level is parsed only when it carries classroom_id.
								if ( ! payBestJSONObj.isNull("level") && ! payBestJSONObj.getJSONObject("level").isNull("classroom_id")) {
									
									JSONObject levelObj = payBestJSONObj.getJSONObject("level");
									LevelBean levelBean = null;
									if ( ! levelObj.isNull("classroom_id")) {
										levelBean = new LevelBean();
										levelBean.setClassroom_id(levelObj.getString("classroom_id"));
									}

									if ( ! levelObj.isNull("degree_color")) {
										levelBean.setDegree_color(levelObj.getString("degree_color"));
									}
									if ( ! levelObj.isNull("enroll_user")) {
										levelBean.setEnroll_user(levelObj.getString("enroll_user"));
									}
									if ( ! levelObj.isNull("font_color")) {
										levelBean.setFont_color(levelObj.getString("font_color"));
									}
									if ( ! levelObj.isNull("id")) {
										levelBean.setId(levelObj.getString("id"));
									}
									if ( ! levelObj.isNull("level")) {
										levelBean.setLevel(levelObj.getString("level"));
									}

									if ( ! levelObj.isNull("status")) {
										levelBean.setStatus(levelObj.getString("status"));
									}

									voteItemBean.setLevel(levelBean);
									
								}

								if ( ! payBestJSONObj.isNull("position")) {
									voteItemBean.setPosition(payBestJSONObj.getString("position"));
								}
								if ( ! payBestJSONObj.isNull("avatar")) {
									voteItemBean.setAvatar(payBestJSONObj.getString("avatar"));
								}

								// Options are read as in the vote parsers; an empty option array
								// leaves the vote's options unset.
								if ( ! payBestJSONObj.isNull("optionslist")) {
									JSONArray optionslistJSONArray = payBestJSONObj.getJSONArray("optionslist");
									if (optionslistJSONArray != null) {
										int optionslistLen = optionslistJSONArray.length();
										if (optionslistLen > 0) {
											List<PayBestListBean.VoteItemBean.OptionslistBean> optionsList = new ArrayList<PayBestListBean.VoteItemBean.OptionslistBean>();
											JSONObject optionslistJSONObj = null;
											for (int j = 0; j < optionslistLen; j++) {
												PayBestListBean.VoteItemBean.OptionslistBean optionslistBean = new PayBestListBean.VoteItemBean.OptionslistBean();

												try {
													optionslistJSONObj = optionslistJSONArray.getJSONObject(j);
												} catch (Exception e) {
													e.printStackTrace();
												}

												if ( ! optionslistJSONObj.isNull("option_id")) {
													optionslistBean.setOption_id(optionslistJSONObj.getString("option_id"));
												}
												if ( ! optionslistJSONObj.isNull("value")) {
													optionslistBean.setValue(optionslistJSONObj.getString("value"));
												}

												optionsList.add(optionslistBean);
											}// for
											voteItemBean.setOptionslist(optionsList);
										}
									}
								}

								// The vote bean becomes the wrapper's payload, matching the type 1
								// tag.
								lessionBean.setPayBestListBean(voteItemBean);
							}

							// 问答
							else if (type == 2) {

								// Type 2 fills a QueAnsItemBean with the same fields as
								// parseQueAnsList1.
								PayBestListBean.QueAnsItemBean queAnsItemBean = new PayBestListBean.QueAnsItemBean();

								if ( ! payBestJSONObj.isNull("sid")) {
									queAnsItemBean.setSid(payBestJSONObj.getString("sid"));
								}
								if ( ! payBestJSONObj.isNull("title")) {
									queAnsItemBean.setTitle(payBestJSONObj.getString("title"));
								}

								if ( ! payBestJSONObj.isNull("user_id")) {
									queAnsItemBean.setUser_id(payBestJSONObj.getString("user_id"));
								}
								if ( ! payBestJSONObj.isNull("zan")) {
									queAnsItemBean.setZan(payBestJSONObj.getString("zan"));
								}
								if ( ! payBestJSONObj.isNull("is_best")) {
									queAnsItemBean.setIs_best(payBestJSONObj.getString("is_best"));
								}

								if ( ! payBestJSONObj.isNull("views")) {
									queAnsItemBean.setViews(payBestJSONObj.getString("views"));
								}

								if ( ! payBestJSONObj.isNull("rank")) {
									queAnsItemBean.setRank(payBestJSONObj.getString("rank"));
								}
								if ( ! payBestJSONObj.isNull("created_at")) {
									queAnsItemBean.setCreated_at(payBestJSONObj.getString("created_at"));
								}
								if ( ! payBestJSONObj.isNull("truename")) {
									queAnsItemBean.setTruename(payBestJSONObj.getString("truename"));
								}

								if ( ! payBestJSONObj.isNull("type")) {
									queAnsItemBean.setType(payBestJSONObj.getInt("type"));
								}
								if ( ! payBestJSONObj.isNull("corp")) {
									queAnsItemBean.setCorp(payBestJSONObj.getString("corp"));
								}
								if ( ! payBestJSONObj.isNull("position")) {
									queAnsItemBean.setPosition(payBestJSONObj.getString("position"));
								}
								if ( ! payBestJSONObj.isNull("avatar")) {
									queAnsItemBean.setAvatar(payBestJSONObj.getString("avatar"));
								}
								if ( ! payBestJSONObj.isNull("count")) {
									queAnsItemBean.setCount(payBestJSONObj.getInt("count"));
								}

								// level is parsed only when it carries classroom_id.
								if ( ! payBestJSONObj.isNull("level") && ! payBestJSONObj.getJSONObject("level").isNull("classroom_id")) {
									
									JSONObject levelObj = payBestJSONObj.getJSONObject("level");
									LevelBean levelBean = null;
									if ( ! levelObj.isNull("classroom_id")) {
										levelBean = new LevelBean();
										levelBean.setClassroom_id(levelObj.getString("classroom_id"));
									}

									if ( ! levelObj.isNull("degree_color")) {
										levelBean.setDegree_color(levelObj.getString("degree_color"));
									}
									if ( ! levelObj.isNull("enroll_user")) {
										levelBean.setEnroll_user(levelObj.getString("enroll_user"));
									}
									if ( ! levelObj.isNull("font_color")) {
										levelBean.setFont_color(levelObj.getString("font_color"));
									}
									if ( ! levelObj.isNull("id")) {
										levelBean.setId(levelObj.getString("id"));
									}
									if ( ! levelObj.isNull("level")) {
										levelBean.setLevel(levelObj.getString("level"));
									}

									if ( ! levelObj.isNull("status")) {
										levelBean.setStatus(levelObj.getString("status"));
									}

									queAnsItemBean.setLevel(levelBean);
									
								}
								
								// teacherlevel is parsed only when it carries level; its uid goes
								// into the LevelBean id.
								if ( ! payBestJSONObj.isNull("teacherlevel") && ! payBestJSONObj.getJSONObject("teacherlevel").isNull("level")) {
									
									JSONObject levelObj = payBestJSONObj.getJSONObject("teacherlevel");
									LevelBean levelBean = null;
									if ( ! levelObj.isNull("level")) {
										levelBean = new LevelBean();
										levelBean.setLevel(levelObj.getString("level"));
									}

									if ( ! levelObj.isNull("uid")) {
										levelBean.setId(levelObj.getString("uid"));
									}
									if ( ! levelObj.isNull("degree_color")) {
										levelBean.setDegree_color(levelObj.getString("degree_color"));
									}
									if ( ! levelObj.isNull("font_color")) {
										levelBean.setFont_color(levelObj.getString("font_color"));
									}

									queAnsItemBean.setTeacherLevel(levelBean);
								}
								
								if ( ! payBestJSONObj.isNull("wid")) {
									queAnsItemBean.setWid(payBestJSONObj.getString("wid"));
								}
								if ( ! payBestJSONObj.isNull("teachername")) {
									queAnsItemBean.setTeachername(payBestJSONObj.getString("teachername"));
								}
								if ( ! payBestJSONObj.isNull("teachercorp")) {
									queAnsItemBean.setTeachercorp(payBestJSONObj.getString("teachercorp"));
								}
								if ( ! payBestJSONObj.isNull("teacherposition")) {
									queAnsItemBean.setTeacherposition(payBestJSONObj.getString("teacherposition"));
								}
								if ( ! payBestJSONObj.isNull("teacheravatar")) {
									queAnsItemBean.setTeacheravatar(payBestJSONObj.getString("teacheravatar"));
								}
								if ( ! payBestJSONObj.isNull("audio_url")) {
									queAnsItemBean.setAudio_url(payBestJSONObj.getString("audio_url"));
								}
								if ( ! payBestJSONObj.isNull("duration")) {
									queAnsItemBean.setDuration(payBestJSONObj.getString("duration"));
								}
								if ( ! payBestJSONObj.isNull("ask_is_zan")) {
									queAnsItemBean.setAsk_is_zan(payBestJSONObj.getInt("ask_is_zan"));
								}

								// The question bean becomes the payload for type 2.
								lessionBean.setPayBestListBean(queAnsItemBean);
							}

							// Want 了
							else if (type == 3) {
								
								// Type 3 fills a DataItemBean as parseDataList1 does, plus
								// optional chat images and a chat video.
								PayBestListBean.DataItemBean dataItemBean = new PayBestListBean.DataItemBean();

								if ( ! payBestJSONObj.isNull("sid")) {
									// sid is stored in the id field, as in the other data-item
									// parsers.
									dataItemBean.setId(payBestJSONObj.getString("sid"));
								}
								if ( ! payBestJSONObj.isNull("title")) {
									dataItemBean.setTitle(payBestJSONObj.getString("title"));
								}
								if ( ! payBestJSONObj.isNull("user_id")) {
									dataItemBean.setUser_id(payBestJSONObj.getString("user_id"));
								}
								if ( ! payBestJSONObj.isNull("message")) {
									dataItemBean.setMessage(payBestJSONObj.getString("message"));
								}

								if ( ! payBestJSONObj.isNull("is_best")) {
									dataItemBean.setIs_best(payBestJSONObj.getString("is_best"));
								}

								if ( ! payBestJSONObj.isNull("views")) {
									dataItemBean.setViews(payBestJSONObj.getString("views"));
								}

								if ( ! payBestJSONObj.isNull("rank")) {
									dataItemBean.setRank(payBestJSONObj.getString("rank"));
								}
								if ( ! payBestJSONObj.isNull("created_at")) {
									dataItemBean.setCreated_at(payBestJSONObj.getString("created_at"));
								}
								if ( ! payBestJSONObj.isNull("truename")) {
									dataItemBean.setTruename(payBestJSONObj.getString("truename"));
								}
								if ( ! payBestJSONObj.isNull("corp")) {
									dataItemBean.setCorp(payBestJSONObj.getString("corp"));
								}

								if ( ! payBestJSONObj.isNull("level") && ! payBestJSONObj.getJSONObject("level").isNull("classroom_id")) {
									
									JSONObject levelObj = payBestJSONObj.getJSONObject("level");
									LevelBean levelBean = null;
									if ( ! levelObj.isNull("classroom_id")) {
										levelBean = new LevelBean();
										levelBean.setClassroom_id(levelObj.getString("classroom_id"));
									}

									if ( ! levelObj.isNull("degree_color")) {
										levelBean.setDegree_color(levelObj.getString("degree_color"));
									}
									if ( ! levelObj.isNull("enroll_user")) {
										levelBean.setEnroll_user(levelObj.getString("enroll_user"));
									}
									if ( ! levelObj.isNull("font_color")) {
										levelBean.setFont_color(levelObj.getString("font_color"));
									}
									if ( ! levelObj.isNull("id")) {
										levelBean.setId(levelObj.getString("id"));
									}
									if ( ! levelObj.isNull("level")) {
										levelBean.setLevel(levelObj.getString("level"));
									}

									if ( ! levelObj.isNull("status")) {
										levelBean.setStatus(levelObj.getString("status"));
									}

									dataItemBean.setLevel(levelBean);
									
								}
								if ( ! payBestJSONObj.isNull("position")) {
									dataItemBean.setPosition(payBestJSONObj.getString("position"));
								}

								// The data bean's type is read again as a string from the same key
								// that selected this branch.
								if ( ! payBestJSONObj.isNull("type")) {
									dataItemBean.setType(payBestJSONObj.getString("type"));
								}
								if ( ! payBestJSONObj.isNull("avatar")) {
									dataItemBean.setAvatar(payBestJSONObj.getString("avatar"));
								}

								if ( ! payBestJSONObj.isNull("count")) {
									dataItemBean.setCount(payBestJSONObj.getInt("count"));
								}

								//chat_img

								if ( ! payBestJSONObj.isNull("chat_img")) {
									// chat_img is an array of strings collected in order.
									JSONArray chat_img_json_array = payBestJSONObj.getJSONArray("chat_img");
									if (chat_img_json_array != null) {
										int list_size = chat_img_json_array.length();
										if (list_size > 0) {
											ArrayList<String> chat_img_list = new ArrayList<String>();
											for (int k = 0; k < list_size; k++) {
												chat_img_list.add(chat_img_json_array.getString(k));
											}
											// Attached only when the image array is non-empty.
											dataItemBean.setChat_img_list(chat_img_list);
										}
									}
								}

								if ( ! payBestJSONObj.isNull("chat_videos")) {
									
									// chat_videos is a single object, not an array, describing one
									// video.
									JSONObject dataChatVideoJSONObj = payBestJSONObj.getJSONObject("chat_videos");
									
									PayBestListBean.DataItemBean.DataChatVideosBean dataChatVideosBean = new PayBestListBean.DataItemBean.DataChatVideosBean();
									
									if ( ! dataChatVideoJSONObj.isNull("id")) {
										dataChatVideosBean.setId(dataChatVideoJSONObj.getString("id"));
									}
									if ( ! dataChatVideoJSONObj.isNull("size")) {
										dataChatVideosBean.setSize(dataChatVideoJSONObj.getString("size"));
									}
									if ( ! dataChatVideoJSONObj.isNull("filename")) {
										dataChatVideosBean.setFilename(dataChatVideoJSONObj.getString("filename"));
									}
									if ( ! dataChatVideoJSONObj.isNull("type")) {
										dataChatVideosBean.setType(dataChatVideoJSONObj.getString("type"));
									}
									if ( ! dataChatVideoJSONObj.isNull("file")) {
										dataChatVideosBean.setFile(dataChatVideoJSONObj.getString("file"));
									}
									if ( ! dataChatVideoJSONObj.isNull("video_icon")) {
										dataChatVideosBean.setVideo_icon(dataChatVideoJSONObj.getString("video_icon"));
									}
									
									// Attached whenever chat_videos is present, even if it holds
									// none of the six fields.
									dataItemBean.setDataChatVideosBean(dataChatVideosBean);
								}

								// The data bean becomes the payload for type 3.
								lessionBean.setPayBestListBean(dataItemBean);

							}

						}

						// Added whatever the type, so an item of type 4 appears with its type set
						// but no payload.
						payBestArrayList.add(lessionBean);
					}
				}

			}
		} catch (Exception e) {
			// The catch is inside this method, so with three items where the second cannot be
			// parsed the caller gets a list holding just the first.
			e.printStackTrace();
		}
		// Returns null, a partial list, or the full list in array order.
		return payBestArrayList;
	}
	
	
	/**
	 * 解析课堂中正在直播的直播间
	 */
	public Map<String, Object> parseGetliveList(String result){
		
		// Builds liveListItemEntityList from content.list, one entity per live room with its ids,
		// status and speaker.
		int code = -10000;
		String msg = "抱歉,出错了,请重试";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);
		
		try {
			JSONObject jsonObject = new JSONObject(result.toString());
			
			if(!jsonObject.isNull("code")){
				code = jsonObject.getInt("code");
				map.put("code", code);
			}
			if(!jsonObject.isNull("msg")){
				msg = jsonObject.getString("msg");
				map.put("msg", msg);
			}
			if(!jsonObject.isNull("content")){
				JSONObject contentObj = jsonObject.getJSONObject("content");
				
				if(!contentObj.isNull("list")){
					JSONArray listJSONArray = contentObj.getJSONArray("list");
					
					if(listJSONArray!=null){
						int len = listJSONArray.length();
						
						if(len > 0){
							// The list is created only when the array is non-empty, so an empty
							// array leaves the key out.
							List<LiveListItemEntity> liveListItemEntityList = new ArrayList<LiveListItemEntity>();
							JSONObject listJSONObj = null;
							for(int j =0;j<len;j++){
								
								LiveListItemEntity liveListItemEntity = new LiveListItemEntity();
								
								try {
									listJSONObj = listJSONArray.getJSONObject(j);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if(!listJSONObj.isNull("studio_id")){
									liveListItemEntity.setStudio_id(listJSONObj.getString("studio_id"));
								}
								if(!listJSONObj.isNull("studio_title")){
									liveListItemEntity.setStudio_title(listJSONObj.getString("studio_title"));
								}
								if(!listJSONObj.isNull("studio_type")){
									liveListItemEntity.setStudio_type(listJSONObj.getString("studio_type"));
								}
								if(!listJSONObj.isNull("chatroom_id")){
									liveListItemEntity.setChatroom_id(listJSONObj.getString("chatroom_id"));
								}
								if(!listJSONObj.isNull("speaker_id")){
									liveListItemEntity.setSpeaker_id(listJSONObj.getString("speaker_id"));
								}
								if(!listJSONObj.isNull("classroom_id")){
									liveListItemEntity.setClassroom_id(listJSONObj.getString("classroom_id"));
								}
								if(!listJSONObj.isNull("studio_status")){
									liveListItemEntity.setStudio_status(listJSONObj.getString("studio_status"));
								}
								
								// The speaker is optional; a room without it gets no SpeakerBean.
								if(!listJSONObj.isNull("speaker")){
									JSONObject speakObj = listJSONObj.getJSONObject("speaker");
									LiveListItemEntity.SpeakerBean speakerBean = new LiveListItemEntity.SpeakerBean();
									// The speaker bean is created even without "user_id", and later
									// speaker fields fill that same instance.
									if(!speakObj.isNull("user_id")){
										speakerBean = new LiveListItemEntity.SpeakerBean();
										speakerBean.setUser_id(speakObj.getString("user_id"));
									}
									if(!speakObj.isNull("avatar")){
										speakerBean.setAvatar(speakObj.getString("avatar"));
									}
									if(!speakObj.isNull("truename")){
										speakerBean.setTruename(speakObj.getString("truename"));
									}
									if(!speakObj.isNull("corp")){
										speakerBean.setCorp(speakObj.getString("corp"));
									}
									if(!speakObj.isNull("position")){
										speakerBean.setPosition(speakObj.getString("position"));
									}
									// The speaker's level is parsed only when it carries
									// classroom_id.
									if(!speakObj.isNull("level") && !speakObj.getJSONObject("level").isNull("classroom_id")){
										
										JSONObject levelObj = speakObj.getJSONObject("level");
										LevelBean levelBean = null;
										
										if (!levelObj.isNull("classroom_id")) {
											levelBean = new LevelBean();
											levelBean.setClassroom_id(levelObj.getString("classroom_id"));
										}
										
										if (!levelObj.isNull("degree_color")) {
											levelBean.setDegree_color(levelObj.getString("degree_color"));
										}
										if (!levelObj.isNull("enroll_user")) {
											levelBean.setEnroll_user(levelObj.getString("enroll_user"));
										}
										if (!levelObj.isNull("font_color")) {
											levelBean.setFont_color(levelObj.getString("font_color"));
										}
										if (!levelObj.isNull("id")) {
											levelBean.setId(levelObj.getString("id"));
										}
										if (!levelObj.isNull("level")) {
											levelBean.setLevel(levelObj.getString("level"));
										}
										
										if (!levelObj.isNull("status")) {
											levelBean.setStatus(levelObj.getString("status"));
										}
										
										// Attached to the speaker only when the classroom_id gate
										// passed.
										speakerBean.setLevelBean(levelBean);
									}
									
									// The speaker bean is attached whenever the speaker object
									// exists.
									liveListItemEntity.setSpeaker(speakerBean);
								}
								
								liveListItemEntityList.add(liveListItemEntity);
							}
							// Stored after all rooms have been read; an exception on any room
							// leaves the key absent.
							map.put("liveListItemEntityList", liveListItemEntityList);
						}
						
					}
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
		
	}
	
	
	/**
	 * 解析创建直播间返回的信息
	 */
	public Map<String, Object> parseCreateNewLive(String result){
		// Reads the reply to creating a live room: classroom identity values go directly into the
		// map, and the rest fills a NewLiveEntity under key newLiveEntity.
		int code = -10000;
		String msg = "抱歉,出错了,请重试";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);
		
		try {
			JSONObject jsonObject = new JSONObject(result.toString());

			if(!jsonObject.isNull("code")){
				code = jsonObject.getInt("code");
				map.put("code", code);
			}
			if(!jsonObject.isNull("msg")){
				msg = jsonObject.getString("msg");
				map.put("msg", msg);
			}
			if(!jsonObject.isNull("content")){
				JSONObject contentObj = jsonObject.getJSONObject("content");
				
				// The identity's level, degree_color and font_color are stored as strings directly
				// in the map, not on the entity.
				if(!contentObj.isNull("classroom_identity")){
					JSONObject roomIdentity = contentObj.getJSONObject("classroom_identity");
					if(!roomIdentity.isNull("level")){
						String level = roomIdentity.getString("level");
						map.put("level", level);
					}
					if(!roomIdentity.isNull("degree_color")){
						String degree_color = roomIdentity.getString("degree_color");
						map.put("degree_color", degree_color);
					}
					if(!roomIdentity.isNull("font_color")){
						String font_color = roomIdentity.getString("font_color");
						map.put("font_color", font_color);
					}
				}
				
				// Created whenever content exists; each field is set only when present.
				NewLiveEntity newLiveEntity = new NewLiveEntity();
				
				if(!contentObj.isNull("studio_id")){
					String studio_id = contentObj.getString("studio_id");
					newLiveEntity.setStudio_id(studio_id);
				}
				if(!contentObj.isNull("studio_title")){
					String studio_title = contentObj.getString("studio_title");
					newLiveEntity.setStudio_title(studio_title);
				}
				if(!contentObj.isNull("studio_type")){
					String studio_type = contentObj.getString("studio_type");
					newLiveEntity.setStudio_type(studio_type);
				}
				if(!contentObj.isNull("chatroom_id")){
					String chatroom_id = contentObj.getString("chatroom_id");
					newLiveEntity.setChatroom_id(chatroom_id);
				}
				if(!contentObj.isNull("speaker_id")){
					String speaker_id = contentObj.getString("speaker_id");
					newLiveEntity.setSpeaker_id(speaker_id);
				}
				if(!contentObj.isNull("classroom_id")){
					String classroom_id = contentObj.getString("classroom_id");
					newLiveEntity.setClassroom_id(classroom_id);
				}
				if(!contentObj.isNull("studio_status")){
					String studio_status = contentObj.getString("studio_status");
					newLiveEntity.setStudio_status(studio_status);
				}
				if(!contentObj.isNull("studio_operate_desc")){
					String studio_operate_desc = contentObj.getString("studio_operate_desc");
					newLiveEntity.setStudio_operate_desc(studio_operate_desc);
				}
				
				// The speaker block reads user id and profile fields; unlike live-list speakers it
				// has no level.
				if(!contentObj.isNull("speaker")){
					JSONObject speakObj = contentObj.getJSONObject("speaker");
					NewLiveEntity.SpeakerBean speakerBean = new NewLiveEntity.SpeakerBean();
					if(!speakObj.isNull("user_id")){
						speakerBean = new NewLiveEntity.SpeakerBean();
						speakerBean.setUser_id(speakObj.getString("user_id"));
					}
					if(!speakObj.isNull("avatar")){
						speakerBean.setAvatar(speakObj.getString("avatar"));
					}
					if(!speakObj.isNull("truename")){
						speakerBean.setTruename(speakObj.getString("truename"));
					}
					if(!speakObj.isNull("corp")){
						speakerBean.setCorp(speakObj.getString("corp"));
					}
					if(!speakObj.isNull("position")){
						speakerBean.setPosition(speakObj.getString("position"));
					}
					newLiveEntity.setSpeaker(speakerBean);
				}
				
				// This level is content.level read as an int onto the entity, distinct from the
				// string level in the map; if it cannot be read as a number, the identity keys
				// survive in the map but newLiveEntity is never stored.
				if(!contentObj.isNull("level")){
					int level = contentObj.getInt("level");
					newLiveEntity.setLevel(level);
				}
				
				// room_id is read as an int, while the other ids here are strings.
				if(!contentObj.isNull("room_id")){
					int room_id = contentObj.getInt("room_id");
					newLiveEntity.setRoom_id(room_id);
				}
				
				// share holds the url, title, description and icon used for sharing the room.
				if(!contentObj.isNull("share")){
					JSONObject shareObj = contentObj.getJSONObject("share");
					NewLiveEntity.ShareBean shareBean = new NewLiveEntity.ShareBean();
					
					if(!shareObj.isNull("share_url")){
						String share_url = shareObj.getString("share_url");
						shareBean.setShare_url(share_url);
					}
					if(!shareObj.isNull("share_title")){
						String share_title = shareObj.getString("share_title");
						shareBean.setShare_title(share_title);
					}
					if(!shareObj.isNull("share_description")){
						String share_description = shareObj.getString("share_description");
						shareBean.setShare_description(share_description);
					}
					if(!shareObj.isNull("share_icon")){
						String share_icon = shareObj.getString("share_icon");
						shareBean.setShare_icon(share_icon);
					}
					newLiveEntity.setShare(shareBean);
				}
				
				// listen_statistics is read as an int.
				if(!contentObj.isNull("listen_statistics")){
					int listen_statistics = contentObj.getInt("listen_statistics");
					newLiveEntity.setListen_statistics(listen_statistics);
				}
				
				// Stored last, after every optional part of the entity has been read.
				map.put("newLiveEntity", newLiveEntity);
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * 解析课堂预约得到的数据
	 */
	public Map<String, Object> parseReservationListNew(String result){
		
		// Turns content, an array of reservations, into a list of string maps under key list, one
		// map per reservation.
		int code = -10000;
		String msg = "抱歉,出错了,请重试";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);
		
		try {
			JSONObject jsonObject = new JSONObject(result.toString());
			
			if(!jsonObject.isNull("code")){
				code = jsonObject.getInt("code");
				map.put("code", code);
			}
			if(!jsonObject.isNull("msg")){
				msg = jsonObject.getString("msg");
				map.put("msg", msg);
			}
			if(!jsonObject.isNull("content")){
				// content is read as an array; an object here throws and leaves only code and msg.
				JSONArray listJSONArray = jsonObject.getJSONArray("content");
				
				if(listJSONArray!=null){
					
					// Plain HashMaps are used instead of a bean; each map holds only the keys
					// present in its item.
					List<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
					
					int len = listJSONArray.length();
					if(len > 0){
						JSONObject listJSONObj = null;
						for(int j =0;j<len;j++){
							// A new map per item, so missing fields in one item never inherit
							// values from another.
							HashMap<String, String> mapEntity = new HashMap<String, String>();
							try {
								listJSONObj = listJSONArray.getJSONObject(j);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Each value is read with getString and stored under the same key name
							// as in the JSON.
							if(!listJSONObj.isNull("studio_id")){
								mapEntity.put("studio_id", listJSONObj.getString("studio_id"));
							}
							if(!listJSONObj.isNull("title")){
								mapEntity.put("title", listJSONObj.getString("title"));
							}
							if(!listJSONObj.isNull("brief_desc")){
								mapEntity.put("brief_desc", listJSONObj.getString("brief_desc"));
							}
							if(!listJSONObj.isNull("banner")){
								mapEntity.put("banner", listJSONObj.getString("banner"));
							}
							if(!listJSONObj.isNull("type")){
								mapEntity.put("type", listJSONObj.getString("type"));
							}
							if(!listJSONObj.isNull("link")){
								mapEntity.put("link", listJSONObj.getString("link"));
							}
							if(!listJSONObj.isNull("rank")){
								mapEntity.put("rank", listJSONObj.getString("rank"));
							}
							
							list.add(mapEntity);
						}
					}
					// Stored even when the array is empty, giving callers an empty list rather
					// than a missing key.
					map.put("list", list);
					
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	
	/**
	 * 获取音频直播的分享信息
	 */
	public Map<String, Object> parseAudioShareInfo(String result){
		// Reads content's share fields into the map under their own names: share_title,
		// share_desc, shareurl and share_pic.
		int code = -10000;
		String msg = "抱歉,出错了,请重试";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);
		
		try {
			JSONObject jsonObject = new JSONObject(result.toString());
			if(!jsonObject.isNull("code")){
				code = jsonObject.getInt("code");
				map.put("code", code);
			}
			if(!jsonObject.isNull("msg")){
				msg = jsonObject.getString("msg");
				map.put("msg", msg);
			}
			if(!jsonObject.isNull("content")){
				JSONObject contentObject = jsonObject.getJSONObject("content");
				
				// Each key is added only when present, so callers must handle any of the four
				// being absent.
				if ( ! contentObject.isNull("share_title")) {
					String share_title = contentObject.getString("share_title");
					map.put("share_title", share_title);
				}
				if ( ! contentObject.isNull("share_desc")) {
					String share_desc = contentObject.getString("share_desc");
					map.put("share_desc", share_desc);
				}
				if ( ! contentObject.isNull("shareurl")) {
					String shareurl = contentObject.getString("shareurl");
					map.put("shareurl", shareurl);
				}
				if ( ! contentObject.isNull("share_pic")) {
					String share_pic = contentObject.getString("share_pic");
					map.put("share_pic", share_pic);
				}
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Returns code, msg and whichever share fields were found.
		return map;
		
	}

}

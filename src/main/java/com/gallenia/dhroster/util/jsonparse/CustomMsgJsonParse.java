/*
 * Turns the JSON text of a custom instant message into a CustomMsgEntity whose content object is
 * chosen by the message's numeric type. parseCustomMsg reads the top-level msg and type, then
 * hands the content object to one private helper per type group. Each helper copies only the keys
 * that are present and not JSON null into a fresh entity. Callers get the shared instance from
 * getJsonParse before parsing, and the parser keeps no state between calls. Errors are printed and
 * swallowed, so callers get either null or an entity holding whatever was read before the failure.
 */
package com.gallenia.dhroster.util.jsonparse;

import com.gallenia.dhroster.im.bean.custom.AiteCusEntity;
import com.gallenia.dhroster.im.bean.custom.CommonCusEntity;
import com.gallenia.dhroster.im.bean.custom.CommonLiveMembEntity;
import com.gallenia.dhroster.im.bean.custom.CustomMsgEntity;
import com.gallenia.dhroster.im.bean.custom.RecieveGiftCusEntity;
import com.gallenia.dhroster.im.bean.custom.TextCusEntity;
import com.gallenia.dhroster.im.bean.custom.XMSCardEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息json解析
 */

public class CustomMsgJsonParse {
    /**
     * Lazily created shared instance; getJsonParse assigns it and nothing here resets it.
     */
    private static CustomMsgJsonParse mJsonParse;// 单例模式控制变量


    /**
     * 单例模式产生解析类实例
     */
    public static CustomMsgJsonParse getJsonParse() {
        // The outer check skips the lock once the instance exists; the inner check, under the
        // class lock, stops a thread that waited on the lock from replacing the instance another
        // thread has just created.
        if (mJsonParse == null) {
            synchronized (CustomMsgJsonParse.class) {
                if (mJsonParse == null) {
                    mJsonParse = new CustomMsgJsonParse();
                }
            }
        }
        return mJsonParse;
    }

    /**
     * 解析自定义消息
     */
    public CustomMsgEntity parseCustomMsg(String result) {
        // Both locals start null. A failure before the entity is created (a null result, whose
        // toString throws, or text that is not a JSON object) returns null. A failure after that
        // returns the entity with only the fields read so far.
        JSONObject dataObj = null;
        CustomMsgEntity customMsgEntity = null;
        try {
            dataObj = new JSONObject(result.toString());
            customMsgEntity = new CustomMsgEntity();
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // leaves msg unset.
            if (!dataObj.isNull("msg")) {
                String msg = dataObj.getString("msg");
                customMsgEntity.setMsg(msg);
            }
            // type stays 0 when the key is missing or null, and 0 matches no case below, so such a
            // message keeps a null content. A value that cannot be read as an int throws here and
            // returns the entity with only msg set.
            int type = 0;
            if (!dataObj.isNull("type")) {
                type = dataObj.getInt("type");
                customMsgEntity.setType(type);
            }
            // A content value that is not a JSON object makes getJSONObject throw, which leaves
            // the entity with msg and type but no content.
            if (!dataObj.isNull("content")) {
                JSONObject contentObj = dataObj.getJSONObject("content");
                if (contentObj != null) {
                    // The type picks both the helper and the concrete class stored as content, so
                    // code reading the content must cast by the same type. For example, type 7
                    // yields a RecieveGiftCusEntity, while 6, 8, 9 and 11 all yield
                    // CommonLiveMembEntity. Type 10, 0 and any value outside 1 to 13 match no case
                    // and leave content null.
                    switch (type) {
                        //预告、专辑
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            // 解析通用customMessage
                            CommonCusEntity commonCusEntity = parseCustomCommonMsg(contentObj);
                            customMsgEntity.setContent(commonCusEntity);
                            break;
                        case 5:
                            // 解析@消息的customMessage
                            AiteCusEntity aiteCusEntity = parseCusAiteMsg(contentObj);
                            customMsgEntity.setContent(aiteCusEntity);
                            break;
                        case 6:
                        case 8:
                        case 9:
                            // 解析直播用户进入、退出、更新状态等的customMessage
                            CommonLiveMembEntity commonLiveMembEntity = parseCommonLiveMembMsg(contentObj);
                            customMsgEntity.setContent(commonLiveMembEntity);
                            break;
                        case 7:
                            // 解析礼物的customMessage
                            RecieveGiftCusEntity recieveGiftCusEntity = parseCusReceiveGiftMsg(contentObj);
                            customMsgEntity.setContent(recieveGiftCusEntity);
                            break;
                        case 11:
                            // 解析提问customMessage
                            CommonLiveMembEntity payAskEntity = parsePayAskMsg(contentObj);
                            customMsgEntity.setContent(payAskEntity);
                            break;
                        case 12:
                            // 解析先马赛卡片customMessage
                            XMSCardEntity xmsCardEntity = parseCusXMSCardMsg(contentObj);
                            customMsgEntity.setContent(xmsCardEntity);
                            break;
                        case 13:
                            // 解析文本类的customMessage
                            TextCusEntity textCusEntity = parseCusTextMsg(contentObj);
                            customMsgEntity.setContent(textCusEntity);
                            break;

                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null only when the failure came before the entity was created; otherwise the entity,
        // which may be partly filled.
        return customMsgEntity;
    }

    /**
     * Builds the type 11 payload. Here user_id, user_name and avatar sit at the top level of
     * content, next to message, ask_id, corp and position. For example,
     * {'user_id':'7','message':'hi'} fills those two fields and leaves the rest null. An exception
     * part way through keeps the fields copied before it.
     */
    private CommonLiveMembEntity parsePayAskMsg(JSONObject contentObj) {
        CommonLiveMembEntity entity = null;
        try {
            if (contentObj != null) {
                entity = new CommonLiveMembEntity();
                //user_id,user_name,avatar
                if (!contentObj.isNull("user_id")) {
                    String user_id = contentObj.getString("user_id");
                    entity.setUser_id(user_id);
                }

                if (!contentObj.isNull("user_name")) {
                    String user_name = contentObj.getString("user_name");
                    entity.setUser_name(user_name);
                }
                if (!contentObj.isNull("avatar")) {
                    String avatar = contentObj.getString("avatar");
                    entity.setAvatar(avatar);
                }
                //message
                if (!contentObj.isNull("message")) {
                    String message = contentObj.getString("message");
                    entity.setMessage(message);
                }
                //ask_id
                if (!contentObj.isNull("ask_id")) {
                    String ask_id = contentObj.getString("ask_id");
                    entity.setAsk_id(ask_id);
                }
                //corp：企业
                if (!contentObj.isNull("corp")) {
                    String ask_id = contentObj.getString("corp");
                    entity.setCorp(ask_id);
                }
                //position：职位
                if (!contentObj.isNull("position")) {
                    String ask_id = contentObj.getString("position");
                    entity.setPositon(ask_id);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }


    /**
     * 自定义消息--解析Common：预告、专辑的customMessage
     */
    private CommonCusEntity parseCustomCommonMsg(JSONObject contentObj) {
        // Fills the shared layout of types 1 to 4. Every field is a string except date, which is
        // read as an int. A date that cannot be read as an int throws and leaves sid unset even
        // when it is present, because sid is read after date.
        CommonCusEntity entity = null;
        try {
            if (contentObj != null) {
                entity = new CommonCusEntity();
                //msg_id
                if (!contentObj.isNull("msg_id")) {
                    String id = contentObj.getString("msg_id");
                    entity.setMsg_id(id);
                }
                //title
                if (!contentObj.isNull("title")) {
                    String title = contentObj.getString("title");
                    entity.setTitle(title);
                }
                //description
                if (!contentObj.isNull("description")) {
                    String description = contentObj.getString("description");
                    entity.setDescription(description);
                }
                //url
                if (!contentObj.isNull("url")) {
                    String url = contentObj.getString("url");
                    entity.setUrl(url);
                }
                //writer
                if (!contentObj.isNull("writer")) {
                    String writer = contentObj.getString("writer");
                    entity.setWriter(writer);
                }
                //date
                if (!contentObj.isNull("date")) {
                    int date = contentObj.getInt("date");
                    entity.setDate(date);
                }
                //sid:专辑id
                if (!contentObj.isNull("sid")) {
                    String sid = contentObj.getString("sid");
                    entity.setSid(sid);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 自定义消息--解析@消息的customMessage
     */
    private AiteCusEntity parseCusAiteMsg(JSONObject contentObj) {
        // users_id is kept as one string exactly as sent; nothing here splits it into separate
        // ids.
        AiteCusEntity entity = null;
        try {
            if (contentObj != null) {
                entity = new AiteCusEntity();
                //description
                if (!contentObj.isNull("description")) {
                    String description = contentObj.getString("description");
                    entity.setDescription(description);
                }
                //users_id
                if (!contentObj.isNull("users_id")) {
                    String users_id = contentObj.getString("users_id");
                    entity.setUsers_id(users_id);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 自定义消息--解析文本类的customMessage
     */
    private TextCusEntity parseCusTextMsg(JSONObject contentObj) {
        // Type 13 payload: the sender's nickname, avatar and text, plus the room title and its
        // background and font colors. All are copied as strings with no format check, so a color
        // reaches the entity in whatever form the sender used.
        TextCusEntity entity = null;
        try {
            if (contentObj != null) {
                entity = new TextCusEntity();
                //nickname
                if (!contentObj.isNull("nickname")) {
                    String nickname = contentObj.getString("nickname");
                    entity.setNickname(nickname);
                }
                //avatar
                if (!contentObj.isNull("avatar")) {
                    String avatar = contentObj.getString("avatar");
                    entity.setAvatar(avatar);
                }
                //text
                if (!contentObj.isNull("text")) {
                    String text = contentObj.getString("text");
                    entity.setText(text);
                }
                //titleInRoom称谓
                if (!contentObj.isNull("titleInRoom")) {
                    String titleInRoom = contentObj.getString("titleInRoom");
                    entity.setTitleInRoom(titleInRoom);
                }
                //titleInRoomBgColor称谓背景色
                if (!contentObj.isNull("titleInRoomBgColor")) {
                    String titleInRoomBgColor = contentObj.getString("titleInRoomBgColor");
                    entity.setTitleInRoomBgColor(titleInRoomBgColor);
                }
                //titleInRoomFontColor称谓字体色
                if (!contentObj.isNull("titleInRoomFontColor")) {
                    String titleInRoomFontColor = contentObj.getString("titleInRoomFontColor");
                    entity.setTitleInRoomFontColor(titleInRoomFontColor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 自定义消息--解析:"先马赛"卡片
     */
    private XMSCardEntity parseCusXMSCardMsg(JSONObject contentObj) {
        // Type 12 card: title, message, pic, jump_url and button_msg. None of the five is read as
        // a number, and each missing or null key leaves its field unset.
        XMSCardEntity entity = null;
        try {
            if (contentObj != null) {
                entity = new XMSCardEntity();
                //title:卡片标题
                if (!contentObj.isNull("title")) {
                    String title = contentObj.getString("title");
                    entity.setTitle(title);
                }
                //message:卡片详情
                if (!contentObj.isNull("message")) {
                    String message = contentObj.getString("message");
                    entity.setMessage(message);
                }
                //pic:卡片图片
                if (!contentObj.isNull("pic")) {
                    String pic = contentObj.getString("pic");
                    entity.setPic(pic);
                }
                //jump_url
                if (!contentObj.isNull("jump_url")) {
                    String jump_url = contentObj.getString("jump_url");
                    entity.setJump_url(jump_url);
                }
                //button_msg:按钮文字
                if (!contentObj.isNull("button_msg")) {
                    String button_msg = contentObj.getString("button_msg");
                    entity.setButton_msg(button_msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 自定义消息--解析直播用户进入、退出、更新状态等的customMessage
     */
    private CommonLiveMembEntity parseCommonLiveMembMsg(JSONObject contentObj) {
        // Types 6, 8 and 9 nest the user under content.user_info. For example,
        // {'user_info':{'user_id':'7'},'room_online':'12'} sets user_id and room_online. When
        // user_info is absent or null, the user fields stay unset, but message, listen_statistics
        // and room_online are still read.
        CommonLiveMembEntity entity = null;
        try {
            if (contentObj != null) {
                entity = new CommonLiveMembEntity();
                if (!contentObj.isNull("user_info")) {
                    // A user_info that is not an object throws here, which also skips the message
                    // and count fields below.
                    JSONObject userObj = contentObj.getJSONObject("user_info");
                    //user_id
                    if (!userObj.isNull("user_id")) {
                        String user_id = userObj.getString("user_id");
                        entity.setUser_id(user_id);
                    }
                    //user_name
                    if (!userObj.isNull("user_name")) {
                        String user_name = userObj.getString("user_name");
                        entity.setUser_name(user_name);
                    }
                    //avatar
                    if (!userObj.isNull("avatar")) {
                        String avatar = userObj.getString("avatar");
                        entity.setAvatar(avatar);
                    }
                }
                //message
                if (!contentObj.isNull("message")) {
                    String message = contentObj.getString("message");
                    entity.setMessage(message);
                }
                //listen_statistics:在听人数
                if (!contentObj.isNull("listen_statistics")) {
                    // listen_statistics and room_online are kept as strings, so callers must
                    // convert them if they need numbers.
                    String listen_statistics = contentObj.getString("listen_statistics");
                    entity.setListen_statistics(listen_statistics);
                }
                //room_online:房间里的人
                if (!contentObj.isNull("room_online")) {
                    String room_online = contentObj.getString("room_online");
                    entity.setRoom_online(room_online);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 自定义消息--解析礼物的customMessage
     */
    private RecieveGiftCusEntity parseCusReceiveGiftMsg(JSONObject contentObj) {
        // Type 7 gift payload. Some keys land in differently named fields: gift_sender goes to
        // sender_name and gift_id to receiveGift_id. gift_count, gift_timing and gift_cdtimig are
        // read as ints and send_time as a long. Keys are read in order, so a failed numeric read
        // leaves every later field unset. For example, a bad gift_count loses gift_id, both
        // timings, send_time and the three room-title fields.
        RecieveGiftCusEntity entity = null;
        try {
            if (contentObj != null) {
                entity = new RecieveGiftCusEntity();
                //gift_name
                if (!contentObj.isNull("gift_name")) {
                    String gift_name = contentObj.getString("gift_name");
                    entity.setGift_name(gift_name);
                }
                //gift_img
                if (!contentObj.isNull("gift_img")) {
                    String gift_img = contentObj.getString("gift_img");
                    entity.setGift_img(gift_img);
                }
                //gift_sender
                if (!contentObj.isNull("gift_sender")) {
                    String sender_name = contentObj.getString("gift_sender");
                    entity.setSender_name(sender_name);
                }
                //sender_corp
                if (!contentObj.isNull("sender_corp")) {
                    String sender_corp = contentObj.getString("sender_corp");
                    entity.setSender_corp(sender_corp);
                }
                //sender_position
                if (!contentObj.isNull("sender_position")) {
                    String sender_position = contentObj.getString("sender_position");
                    entity.setSender_position(sender_position);
                }
                //sender_avatar
                if (!contentObj.isNull("sender_avatar")) {
                    String sender_avatar = contentObj.getString("sender_avatar");
                    entity.setSender_avatar(sender_avatar);
                }
                //gift_count
                if (!contentObj.isNull("gift_count")) {
                    int gift_count = contentObj.getInt("gift_count");
                    entity.setGift_count(gift_count);
                }
                //gift_id
                if (!contentObj.isNull("gift_id")) {
                    String gift_id = contentObj.getString("gift_id");
                    entity.setReceiveGift_id(gift_id);
                }
                //gift_timing
                if (!contentObj.isNull("gift_timing")) {
                    int gift_timing = contentObj.getInt("gift_timing");
                    entity.setGift_timing(gift_timing);
                }
                //gift_cdtimig: countdown
                if (!contentObj.isNull("gift_cdtimig")) {
                    int gift_cdtimig = contentObj.getInt("gift_cdtimig");
                    entity.setGift_cdtimig(gift_cdtimig);
                }
                //send_time
                if (!contentObj.isNull("send_time")) {
                    // Read as a long so that a send_time larger than the int range keeps its full
                    // value.
                    long send_time = contentObj.getLong("send_time");
                    entity.setSend_time(send_time);
                }
                //titleInRoom:角色名
                if (!contentObj.isNull("titleInRoom")) {
                    String titleInRoom = contentObj.getString("titleInRoom");
                    entity.setTitleInRoom(titleInRoom);
                }
                //titleInRoomBgColor角色背景色
                if (!contentObj.isNull("titleInRoomBgColor")) {
                    String titleInRoomBgColor = contentObj.getString("titleInRoomBgColor");
                    entity.setTitleInRoomBgColor(titleInRoomBgColor);
                }
                //titleInRoomFontColor角色字体色
                if (!contentObj.isNull("titleInRoomFontColor")) {
                    String titleInRoomFontColor = contentObj.getString("titleInRoomFontColor");
                    entity.setTitleInRoomFontColor(titleInRoomFontColor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

}

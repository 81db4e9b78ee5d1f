/*
 * Part of the stand-in backend (see RosterBackend): watching lives and replays (booking, buying, rating,
 * catalogues), questions and answers, a group's votes and notes lists, gifts and the reward list.
 * Each answer is computed from the stored state and the request.
 */
package backend;

import static backend.LessonRoutes.arr;
import static backend.SettingRoutes.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import backend.RosterBackend.Refusal;
import backend.RosterBackend.Req;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * register puts one handler per path into the backend's signedIn map. A handler finds the records
 * it needs in the backend's named lists, such as studios, asks, evaluations and rewards, and edits
 * them in place. It then returns a JsonObject or throws a Refusal that carries a code and a
 * message. Rows are mostly deep copies, or new objects joined with user cards from
 * LessonRoutes.brief. Lists come out reversed by newestFirst and are then cut into pages by
 * RosterBackend.page. Replies are found, and numbered by nextReplyId, by scanning the replies of
 * every question, so reply ids run across all questions rather than per question.
 */
final class WatchRoutes {

    private WatchRoutes() {
    }

    static void register(final RosterBackend b) {
        // ---- booking and buying a live ----
        b.signedIn.put("/studio/appointment", req -> {
            JsonObject studio = studio(b, req);
            JsonArray appointments = studio.getAsJsonArray("appointments");
            if (appointments.contains(new JsonPrimitive(String.valueOf(req.uid)))) {
                throw new Refusal(3101, "您已预约过该直播");
            }
            appointments.add(String.valueOf(req.uid));
            JsonObject c = new JsonObject();
            c.addProperty("appointmentnums", String.valueOf(appointments.size()));
            return c;
        });
        b.signedIn.put("/studio-enroll/joinclassorder", req -> {
            JsonObject studio = studio(b, req);
            if (bought(b, studio, req.uid)) {
                throw new Refusal(10, "报名成功");
            }
            if (Double.parseDouble(text(studio, "price")) == 0) {
                paidOrder(b, req.uid, studio);
                throw new Refusal(10, "报名成功");
            }
            JsonObject order = Home2Routes.order(b, req.uid, "studio", text(studio, "studio_id"), "unpaid");
            if (order == null) {
                order = SettingRoutes.newOrder(b, req.uid, "studio", text(studio, "price"), 0);
                order.add("item_id", studio.get("studio_id"));
                order.add("title", studio.get("studio_title"));
            }
            JsonObject c = new JsonObject();
            c.add("order_no", order.get("order_no"));
            return c;
        });
        b.signedIn.put("/studio-enroll/payrecharge", req -> SettingRoutes.charge(b, req, "studio"));
        b.signedIn.put("/studio/close-backroom", req -> {
            studio(b, req).getAsJsonArray("members").remove(new JsonPrimitive(String.valueOf(req.uid)));
            return new JsonObject();
        });

        // ---- a replay's catalogue and ratings ----
        b.signedIn.put("/studio/relevantv3_3", req -> {
            JsonObject studio = studio(b, req);
            JsonObject c = new JsonObject();
            c.add("relevant", relevant(b, studio));
            JsonArray backlives = new JsonArray();
            for (JsonElement e : arr(studio, "backlives")) {
                JsonObject live = e.getAsJsonObject().deepCopy();
                live.add("studio_id", studio.get("studio_id"));
                backlives.add(live);
            }
            c.add("backlives", backlives);
            return c;
        });
        b.signedIn.put("/studio/evalution", req -> {
            JsonArray rated = new JsonArray();
            for (JsonElement e : newestFirst(Home2Routes.where(b.list("evaluations"), "studio_id", req.get("studio_id")))) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.add("user", LessonRoutes.brief(b, text(row, "user_id")));
                rated.add(row);
            }
            return Routes.listed(RosterBackend.page(rated, req.getInt("page", 1), 10));
        });
        b.signedIn.put("/studio/live-evalution", req -> {
            JsonObject studio = studio(b, req);
            int stars = req.getInt("star_num", 0);
            if (stars < 1 || stars > 5 || req.get("evalu_detail").trim().isEmpty()) {
                throw new Refusal(1002, "请选择评分并填写评价");
            }
            JsonObject row = new JsonObject();
            row.add("studio_id", studio.get("studio_id"));
            row.addProperty("user_id", String.valueOf(req.uid));
            row.addProperty("star_num", String.valueOf(stars));
            row.addProperty("evalu_detail", req.get("evalu_detail"));
            row.addProperty("created_at", now());
            b.list("evaluations").add(row);
            return new JsonObject();
        });

        // ---- questions and answers ----
        b.signedIn.put("/interlocution/groupclass", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : newestFirst(b.list("asks"))) {
                JsonObject ask = e.getAsJsonObject();
                if (text(ask, "group_id").equals(req.get("group_id"))
                        || !req.get("classroom_id").isEmpty() && text(ask, "classroom_id").equals(req.get("classroom_id"))) {
                    rows.add(askRow(b, ask, req.uid));
                }
            }
            return Routes.listed(RosterBackend.page(rows, req.getInt("page", 1), req.getInt("size", 10)));
        });
        b.signedIn.put("/interlocution/asksubject", req -> {
            JsonObject ask = ask(b, req.get("sid"));
            JsonObject info = askRow(b, ask, req.uid);
            info.add("type", ask.get("type"));
            info.add("content", ask.get("title"));
            info.add("group_id", ask.get("group_id"));
            info.add("classroom_id", ask.get("classroom_id"));
            info.addProperty("share_title", text(ask, "title"));
            info.addProperty("share_desc", text(info, "truename") + "的提问");
            info.addProperty("shareurl", "http://127.0.0.1/interlocution/share?sid=" + text(ask, "sid"));
            info.addProperty("share_pic", "");
            JsonObject classroom = b.find("classrooms", "classroom_id", text(ask, "classroom_id"));
            if (classroom != null) {
                JsonObject classinfo = new JsonObject();
                classinfo.addProperty("is_enroll", Home2Routes.order(b, req.uid, "classroom", text(classroom, "classroom_id"), "paid") != null ? "1" : "0");
                classinfo.add("tags", classroom.get("title"));
                classinfo.add("group_id", classroom.get("group_id"));
                info.add("classinfo", classinfo);
            }
            JsonObject c = new JsonObject();
            c.add("askinfo", info);
            if (ask.has("answer")) {
                JsonObject answer = ask.getAsJsonObject("answer");
                JsonObject answerinfo = LessonRoutes.brief(b, text(answer, "user_id"));
                for (String key : new String[]{"wid", "title", "duration", "audio_url", "created_at"}) {
                    answerinfo.add(key, answer.get(key));
                }
                answerinfo.addProperty("audio_type", "1");
                answerinfo.addProperty("cover_img", "");
                c.add("answerinfo", answerinfo);
            }
            JsonArray replies = new JsonArray();
            for (JsonElement e : arr(ask, "replies")) {
                JsonObject reply = e.getAsJsonObject();
                JsonObject row = LessonRoutes.brief(b, text(reply, "user_id"));
                for (String key : new String[]{"rid", "message", "created_at"}) {
                    row.add(key, reply.get(key));
                }
                row.add("sid", ask.get("sid"));
                row.addProperty("support", String.valueOf(arr(reply, "zans").size()));
                row.addProperty("iszan", arr(reply, "zans").contains(new JsonPrimitive(String.valueOf(req.uid))) ? 1 : 0);
                replies.add(row);
            }
            c.add("replaylist", RosterBackend.page(replies, req.getInt("page", 1), req.getInt("size", 10)));
            return c;
        });
        // likes on a question: /interlocution/makeasksupport and removedasksupport (HomeRoutes) hand them to like()
        b.signedIn.put("/interlocution/makesupport", req -> like(reply(b, req.get("rid")), req.uid, true, "support"));
        b.signedIn.put("/interlocution/removedsupport", req -> like(reply(b, req.get("rid")), req.uid, false, "support"));
        b.signedIn.put("/interlocution/makereply", req -> {
            JsonObject ask = ask(b, req.get("sid"));
            if (req.get("message").trim().isEmpty()) {
                throw new Refusal(1002, "请填写内容");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("rid", String.valueOf(nextReplyId(b)));
            reply.addProperty("user_id", String.valueOf(req.uid));
            reply.addProperty("message", req.get("message"));
            reply.addProperty("created_at", now());
            reply.add("zans", new JsonArray());
            arr(ask, "replies").add(reply);
            return new JsonObject();
        });
        b.signedIn.put("/interlocution/free-ask", req -> {
            if (req.get("ask_content").trim().isEmpty()) {
                throw new Refusal(1002, "请填写内容");
            }
            JsonObject ask = new JsonObject();
            ask.addProperty("sid", String.valueOf(b.nextId("asks", "sid")));
            ask.addProperty("group_id", req.get("group_id"));
            ask.addProperty("classroom_id", req.get("classroom_id"));
            ask.addProperty("type", "0");
            ask.addProperty("title", req.get("ask_content"));
            ask.addProperty("user_id", String.valueOf(req.uid));
            ask.addProperty("created_at", now());
            ask.add("zans", new JsonArray());
            ask.add("replies", new JsonArray());
            b.list("asks").add(ask);
            return new JsonObject();
        });

        // ---- a group's votes and notes ----
        b.signedIn.put("/votes/groupclass", req -> groupItems(b, req, "votes"));
        b.signedIn.put("/chat/groupclass", req -> groupItems(b, req, "notes"));

        // ---- a group's settings: its member's remind mark, its notices ----
        b.signedIn.put("/activity/receive-mark", req -> {
            ChatRoutes.group(b, req.get("group_id"));
            int mark = req.getInt("mark", -1);
            if (mark != 0 && mark != 1) {
                throw new Refusal(1002, "参数错误");
            }
            String key = req.uid + "/" + req.get("group_id");
            JsonObject stored = b.find("receive_marks", "key", key);
            if (stored == null) {
                stored = new JsonObject();
                stored.addProperty("key", key);
                b.list("receive_marks").add(stored);
            }
            stored.addProperty("mark", mark);
            return new JsonObject();
        });
        b.signedIn.put("/chat/notice-list", req -> {
            ChatRoutes.group(b, req.get("group_id"));
            JsonArray notices = new JsonArray();
            newestFirst(Home2Routes.where(b.list("notices"), "group_id", req.get("group_id"))).forEach(notices::add);
            return Routes.listed(RosterBackend.page(notices, req.getInt("page", 1), req.getInt("page_num", 10)));
        });

        // ---- a group's live chat history, oldest first: plain texts, and chat texts with the sender's card (custom type 13) ----
        b.signedIn.put("/activitylive/groupchat-record", req -> {
            JsonArray records = new JsonArray();
            for (JsonElement e : Home2Routes.where(b.list("chat_records"), "group_id", req.get("group_id"))) {
                JsonObject said = e.getAsJsonObject();
                JsonObject sender = b.user(Integer.parseInt(text(said, "user_id")));
                JsonObject message = new JsonObject();
                message.add("user_name", sender.get("truename"));
                JsonObject record = new JsonObject();
                record.add("created_at", said.get("created_at"));
                if (said.has("custom_message_type")) {
                    record.addProperty("type", 3);
                    message.add("custom_message_type", said.get("custom_message_type"));
                    JsonObject extra = new JsonObject();
                    extra.add("nickname", sender.get("truename"));
                    extra.add("avatar", sender.get("avatar"));
                    extra.add("text", said.get("text"));
                    message.add("extra", extra);
                } else {
                    record.addProperty("type", 0);
                    message.add("text_msg", said.get("text"));
                }
                record.add("message", message);
                records.add(record);
            }
            return RosterBackend.page(records, req.getInt("page", 1), req.getInt("page_num", 20));
        });

        // ---- gifts and the reward list ----
        b.signedIn.put("/activity-groupreward/activityheart", req -> {
            JsonObject c = new JsonObject();
            c.add("heart", b.list("gifts"));
            c.add("heart_ask", b.list("gifts"));
            c.addProperty("top", "");
            return c;
        });
        b.signedIn.put("/activity-groupreward/takemyheart", req -> {
            JsonObject gift = b.find("gifts", "mind", req.get("mind"));
            if (gift == null) {
                throw new Refusal(1004, "礼物不存在");
            }
            int coin = gift.get("coin").getAsInt();
            JsonObject c = FrameRoutes.payWithCoins(b, req.uid, coin, 2104, () -> SettingRoutes.newOrder(b, req.uid, "gift", "0", coin));
            JsonObject reward = new JsonObject();
            reward.addProperty("group_id", req.get("group_id"));
            reward.addProperty("user_id", String.valueOf(req.uid));
            reward.add("mind", gift.get("mind"));
            reward.addProperty("coin", coin);
            b.list("rewards").add(reward);
            if (req.get("live_id").isEmpty()) {
                // a gift in a group chat: the server posts it to the group (a live's screens send their own)
                ChatToolsRoutes.postGift(b, req, gift);
            }
            return c;
        });
        b.signedIn.put("/activity-groupreward/showheart", req -> {
            // one row a giver: the coins they gave in this group and how many of each gift
            java.util.Map<String, JsonObject> byUser = new java.util.LinkedHashMap<>();
            for (JsonElement e : Home2Routes.where(b.list("rewards"), "group_id", req.get("group_id"))) {
                JsonObject reward = e.getAsJsonObject();
                JsonObject row = byUser.computeIfAbsent(text(reward, "user_id"), id -> {
                    JsonObject r = LessonRoutes.brief(b, id);
                    r.addProperty("price", 0);
                    r.add("mind", new JsonArray());
                    return r;
                });
                row.addProperty("price", row.get("price").getAsInt() + reward.get("coin").getAsInt());
                JsonObject gift = b.find("gifts", "mind", text(reward, "mind"));
                JsonObject given = null;
                for (JsonElement m : row.getAsJsonArray("mind")) {
                    if (text(m.getAsJsonObject(), "name").equals(text(gift, "name"))) {
                        given = m.getAsJsonObject();
                    }
                }
                if (given == null) {
                    given = new JsonObject();
                    given.add("name", gift.get("name"));
                    given.add("img", gift.get("img"));
                    given.addProperty("count", 0);
                    row.getAsJsonArray("mind").add(given);
                }
                given.addProperty("count", given.get("count").getAsInt() + 1);
            }
            JsonArray rows = new JsonArray();
            byUser.values().stream().sorted((x, y) -> y.get("price").getAsInt() - x.get("price").getAsInt()).forEach(rows::add);
            return Routes.listed(RosterBackend.page(rows, req.getInt("page", 1), 10));
        });
    }

    static JsonObject studio(RosterBackend b, Req req) {
        JsonObject studio = b.find("studios", "studio_id", req.get("studio_id"));
        if (studio == null) {
            throw new Refusal(3004, "直播不存在");
        }
        return studio;
    }

    /** Whether the user holds the live: its speaker, a paid order for it, or a paid order for its classroom. */
    static boolean bought(RosterBackend b, JsonObject studio, int uid) {
        return text(studio, "speaker_id").equals(String.valueOf(uid))
                || Home2Routes.order(b, uid, "studio", text(studio, "studio_id"), "paid") != null
                || Home2Routes.order(b, uid, "classroom", text(studio, "classroom_id"), "paid") != null;
    }

    /** The status the user sees: a paid live they don't hold shows its pay-to-watch status (4 live, 5 coming, 6 replay). */
    static String statusFor(RosterBackend b, JsonObject studio, int uid) {
        String status = text(studio, "studio_status");
        if (Double.parseDouble(text(studio, "price")) == 0 || bought(b, studio, uid)) {
            return status;
        }
        return status.equals("0") ? "4" : status.equals("1") ? "5" : status.equals("3") ? "6" : status;
    }

    static void paidOrder(RosterBackend b, int uid, JsonObject studio) {
        JsonObject order = SettingRoutes.newOrder(b, uid, "studio", text(studio, "price"), 0);
        order.add("item_id", studio.get("studio_id"));
        order.add("title", studio.get("studio_title"));
        order.addProperty("status", "paid");
    }

    /** The other lives of the studio's classroom, as a live page recommends them. */
    static JsonArray relevant(RosterBackend b, JsonObject studio) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : Home2Routes.where(b.list("studios"), "classroom_id", text(studio, "classroom_id"))) {
            JsonObject other = e.getAsJsonObject();
            if (!text(other, "studio_id").equals(text(studio, "studio_id"))) {
                JsonObject row = LessonRoutes.brief(b, text(other, "speaker_id"));
                row.add("title", other.get("studio_title"));
                row.add("banner", other.get("studio_cover"));
                row.addProperty("tag", text(b.find("classrooms", "classroom_id", text(other, "classroom_id")), "title"));
                row.addProperty("appointmentnums", String.valueOf(other.getAsJsonArray("appointments").size()));
                row.addProperty("link", "roster://live_room?liveid=" + text(other, "studio_id"));
                rows.add(row);
            }
        }
        return rows;
    }

    static JsonObject ask(RosterBackend b, String sid) {
        JsonObject ask = b.find("asks", "sid", sid);
        if (ask == null) {
            throw new Refusal(1004, "问题不存在");
        }
        return ask;
    }

    static JsonObject reply(RosterBackend b, String rid) {
        for (JsonElement e : b.list("asks")) {
            for (JsonElement r : arr(e.getAsJsonObject(), "replies")) {
                if (text(r.getAsJsonObject(), "rid").equals(rid)) {
                    return r.getAsJsonObject();
                }
            }
        }
        throw new Refusal(1004, "回复不存在");
    }

    static int nextReplyId(RosterBackend b) {
        int max = 0;
        for (JsonElement e : b.list("asks")) {
            for (JsonElement r : arr(e.getAsJsonObject(), "replies")) {
                max = Math.max(max, r.getAsJsonObject().get("rid").getAsInt());
            }
        }
        return max + 1;
    }

    /** A like given or taken back; the answer carries the new count under the key the app reads. */
    static JsonObject like(JsonObject item, int uid, boolean on, String countKey) {
        JsonArray zans = arr(item, "zans");
        JsonPrimitive me = new JsonPrimitive(String.valueOf(uid));
        if (on == zans.contains(me)) {
            throw new Refusal(1003, on ? "您已赞过" : "您还没有赞过");
        }
        if (on) {
            zans.add(me);
        } else {
            zans.remove(me);
        }
        JsonObject c = new JsonObject();
        c.addProperty(countKey, String.valueOf(zans.size()));
        return c;
    }

    /** A question as the lists show it: the asker's card, the teacher's answer, likes and replies counted. */
    static JsonObject askRow(RosterBackend b, JsonObject ask, int uid) {
        JsonObject row = LessonRoutes.brief(b, text(ask, "user_id"));
        for (String key : new String[]{"sid", "title", "created_at", "classroom_id"}) {
            row.add(key, ask.get(key));
        }
        row.addProperty("type", 1);
        row.addProperty("is_best", "0");
        row.addProperty("zan", String.valueOf(arr(ask, "zans").size()));
        row.addProperty("ask_is_zan", arr(ask, "zans").contains(new JsonPrimitive(String.valueOf(uid))) ? 1 : 0);
        row.addProperty("count", arr(ask, "replies").size());
        if (ask.has("answer")) {
            JsonObject answer = ask.getAsJsonObject("answer");
            JsonObject teacher = b.user(Integer.parseInt(text(answer, "user_id")));
            row.add("wid", answer.get("wid"));
            row.add("audio_url", answer.get("audio_url"));
            row.add("duration", answer.get("duration"));
            row.add("teachername", teacher.get("truename"));
            row.add("teachercorp", teacher.get("corp"));
            row.add("teacherposition", teacher.get("position"));
            row.add("teacheravatar", teacher.get("avatar"));
        }
        return row;
    }

    /** One page of a group's (or its classroom's) votes or study notes, newest first, with their authors' cards. */
    static JsonObject groupItems(RosterBackend b, Req req, String listName) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : newestFirst(b.list(listName))) {
            JsonObject item = e.getAsJsonObject();
            if (text(item, "group_id").equals(req.get("group_id"))
                    || !req.get("classroom_id").isEmpty() && text(item, "classroom_id").equals(req.get("classroom_id"))) {
                JsonObject row = LessonRoutes.brief(b, text(item, "user_id"));
                for (java.util.Map.Entry<String, JsonElement> field : item.entrySet()) {
                    row.add(field.getKey(), field.getValue());
                }
                // a study note is kept under its note_id; none is marked best
                row.addProperty("sid", item.has("sid") ? text(item, "sid") : text(item, "note_id"));
                row.addProperty("is_best", "0");
                rows.add(row);
            }
        }
        return Routes.listed(RosterBackend.page(rows, req.getInt("page", 1), req.getInt("size", 10)));
    }

    static java.util.List<JsonElement> newestFirst(JsonArray items) {
        java.util.List<JsonElement> out = new java.util.ArrayList<>();
        items.forEach(e -> out.add(0, e));
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}

/*
 * Part of the stand-in backend (see RosterBackend): the home tab's "more" lists and the likes on asks, the class
 * tab (its live grid over the stored studios, the classroom catalogue by type) and buying a classroom. A "more"
 * list pages through the home feed's section (what the feed shows) followed by the older items of home_more.
 * A classroom is bought through an order of type "classroom" (see SettingRoutes): paid with coins here, or
 * charged through Ping++; the buyer joins its members. An activity (its page is ChatRoutes' /activity/detail)
 * is joined by joining its group: at once when it is free, else through a Ping++ charge of an "activity"
 * order; its comments keep who liked them.
 */
package backend;

import static backend.SettingRoutes.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import backend.RosterBackend.Refusal;
import backend.RosterBackend.Req;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(final RosterBackend b) {
        for (final String more : new String[]{"lives", "ask", "news", "digg"}) {
            b.open.put("/homepage/" + more, req -> {
                JsonArray items = RosterBackend.page(all(b, more), req.getInt("page", 1), req.getInt("page_num", 10));
                if ("ask".equals(more)) {
                    items = items.deepCopy();
                    markZans(b, items, b.userOf(req));
                }
                JsonObject c = new JsonObject();
                c.add(more, items);
                return c;
            });
        }
        b.signedIn.put("/interlocution/makeasksupport", req -> zan(b, req, true));
        b.signedIn.put("/interlocution/removedasksupport", req -> zan(b, req, false));

        // ---- class tab ----
        b.open.put("/classroom/live-list", req -> {
            Integer uid = b.userOf(req);
            JsonArray lives = new JsonArray();
            for (JsonElement e : b.list("studios")) {
                JsonObject studio = e.getAsJsonObject();
                JsonObject row = LessonRoutes.liveInfo(b, studio, uid == null ? 0 : uid);
                row.add("studio_cover", studio.get("studio_cover"));
                row.addProperty("classroom", text(b.find("classrooms", "classroom_id", text(studio, "classroom_id")), "title"));
                row.addProperty("count", String.valueOf(LessonRoutes.arr(studio, "members").size()));
                row.addProperty("is_enroll", LessonRoutes.arr(studio, "members").contains(new JsonPrimitive(String.valueOf(uid))) ? "1" : "0");
                lives.add(row);
            }
            JsonObject c = new JsonObject();
            c.add("banner", b.list("class_banner"));
            c.add("lives", RosterBackend.page(lives, req.getInt("page", 1), req.getInt("page_num", 10)));
            return c;
        });
        b.open.put("/classroom/index_2_5", req -> {
            JsonArray types = new JsonArray();
            for (JsonElement e : b.list("classroom_types")) {
                JsonObject type = e.getAsJsonObject().deepCopy();
                type.add("list", RosterBackend.page(ofType(b, text(type, "crt_id")), 1, 4));
                types.add(type);
            }
            JsonArray strip = new JsonArray();
            for (JsonElement e : b.list("classrooms")) {
                JsonObject room = e.getAsJsonObject();
                if (!text(room, "crt_id").isEmpty()) {
                    JsonObject column = new JsonObject();
                    column.add("classroom_id", room.get("classroom_id"));
                    column.add("title", room.get("title"));
                    column.add("img", room.get("icon"));
                    column.addProperty("column_link", "roster://class_room?classid=" + text(room, "classroom_id"));
                    strip.add(column);
                }
            }
            JsonObject classrooms = new JsonObject();
            classrooms.addProperty("category", "全部课堂");
            classrooms.add("list", strip);
            JsonObject c = new JsonObject();
            c.add("types", types);
            c.add("hot_push", b.list("hot_push"));
            c.add("classrooms", classrooms);
            return c;
        });
        b.open.put("/classroom/list_2_5", req -> {
            JsonObject type = b.find("classroom_types", "crt_id", req.get("crt_id"));
            if (type == null) {
                throw new Refusal(3102, "课堂分类不存在");
            }
            JsonObject c = type.deepCopy();
            c.add("list", RosterBackend.page(ofType(b, req.get("crt_id")), req.getInt("page", 1), 10));
            return c;
        });

        // ---- buying a classroom ----
        b.signedIn.put("/classinfo/joinclassorder", req -> {
            JsonObject room = LessonRoutes.classroom(b, "classroom_id", req.get("classroom_id"));
            JsonObject c = new JsonObject();
            c.addProperty("order_no", text(classOrder(b, room, req.uid), "order_no"));
            return c;
        });
        b.signedIn.put("/classinfo/payrecharge", req -> SettingRoutes.charge(b, req, "classroom"));
        b.signedIn.put("/classinfo/paybycoin", req -> {
            JsonObject room = LessonRoutes.classroom(b, "classroom_id", req.get("classroom_id"));
            JsonObject order = classOrder(b, room, req.uid);
            JsonObject c = FrameRoutes.payWithCoins(b, req.uid, Integer.parseInt(text(room, "coin")), 1107, () -> order);
            LessonRoutes.arr(room, "members").add(String.valueOf(req.uid));
            return c;
        });

        // ---- activities ----
        b.signedIn.put("/activity/order", req -> {
            JsonObject a = activity(b, req.get("activity_id"));
            JsonArray members = ChatRoutes.group(b, text(a, "group_id")).getAsJsonArray("members");
            JsonPrimitive me = new JsonPrimitive(String.valueOf(req.uid));
            if (members.contains(me)) {
                throw new Refusal(1111, "您已报名该活动");
            }
            if (members.size() >= Integer.parseInt(text(a, "limit_num"))) {
                throw new Refusal(1111, "此活动名额已满");
            }
            if (a.get("price").getAsDouble() == 0) {
                members.add(me);
                return new JsonObject();
            }
            JsonObject order = Home2Routes.order(b, req.uid, "activity", text(a, "activity_id"), "unpaid");
            if (order == null) {
                order = SettingRoutes.newOrder(b, req.uid, "activity", text(a, "price"), 0);
                order.addProperty("item_id", text(a, "activity_id"));
                order.addProperty("title", text(a, "title"));
            }
            throw new Refusal(1000, "请支付", SettingRoutes.charge(order, req.get("channel")));
        });
        b.signedIn.put("/activity/act-enroll-user", req -> {
            JsonObject a = activity(b, req.get("activity_id"));
            JsonArray enroll = new JsonArray();
            for (JsonElement id : ChatRoutes.group(b, text(a, "group_id")).getAsJsonArray("members")) {
                enroll.add(ChatRoutes.open(b.user(id.getAsInt())));
            }
            JsonObject c = new JsonObject();
            c.add("enroll", RosterBackend.page(enroll, req.getInt("page", 1), req.getInt("page_num", 10)));
            return c;
        });
        b.signedIn.put("/activity/activity-comment-list", req -> {
            JsonObject c = new JsonObject();
            c.add("comments", RosterBackend.page(comments(b, text(activity(b, req.get("activity_id")), "activity_id"), req.uid),
                    req.getInt("page", 1), req.getInt("page_num", 10)));
            return c;
        });
        b.signedIn.put("/activity/comment-activity", req -> {
            activity(b, req.get("activity_id"));
            if (req.get("comment_msg").trim().isEmpty()) {
                throw new Refusal(1001, "请填写内容");
            }
            JsonObject comment = new JsonObject();
            int id = b.nextId("activity_comments", "comment_id");
            comment.addProperty("comment_id", String.valueOf(id));
            comment.addProperty("activity_id", req.get("activity_id"));
            comment.addProperty("user_id", String.valueOf(req.uid));
            comment.addProperty("comment_message", req.get("comment_msg"));
            comment.addProperty("created_at", String.valueOf(System.currentTimeMillis() / 1000));
            comment.addProperty("comment_unique_indentify", "ac" + id);
            comment.add("supports", new JsonArray());
            b.list("activity_comments").add(comment);
            return new JsonObject();
        });
        b.signedIn.put("/activity/support-comment-inc", req -> support(b, req, true));
        b.signedIn.put("/activity/support-comment-des", req -> support(b, req, false));
    }

    /** An activity's comments as its page shows them to the user, newest first. */
    static JsonArray comments(RosterBackend b, String activityId, int uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : b.list("activity_comments")) {
            JsonObject stored = e.getAsJsonObject();
            if (text(stored, "activity_id").equals(activityId)) {
                JsonObject comment = stored.deepCopy();
                JsonArray supports = comment.getAsJsonArray("supports");
                comment.remove("supports");
                comment.addProperty("comment_support", String.valueOf(supports.size()));
                comment.addProperty("is_support", supports.contains(new JsonPrimitive(String.valueOf(uid))) ? "1" : "0");
                JsonObject writer = b.user(comment.get("user_id").getAsInt());
                comment.addProperty("truename", text(writer, "truename"));
                comment.addProperty("avatar", text(writer, "avatar"));
                out.add(comment);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) {
            newestFirst.add(out.get(i));
        }
        return newestFirst;
    }

    static JsonObject activity(RosterBackend b, String activityId) {
        JsonObject a = b.find("activities", "activity_id", activityId);
        if (a == null) {
            throw new Refusal(1004, "活动不存在");
        }
        return a;
    }

    /** Likes or unlikes a comment of an activity for the user; the answer carries its count. */
    static JsonObject support(RosterBackend b, Req req, boolean like) {
        JsonObject comment = null;
        for (JsonElement e : b.list("activity_comments")) {
            JsonObject c = e.getAsJsonObject();
            if (text(c, "comment_id").equals(req.get("comment_id")) && text(c, "activity_id").equals(req.get("activity_id"))) {
                comment = c;
            }
        }
        if (comment == null) {
            throw new Refusal(4004, "评论不存在");
        }
        JsonArray supports = comment.getAsJsonArray("supports");
        JsonPrimitive me = new JsonPrimitive(String.valueOf(req.uid));
        if (like && !supports.contains(me)) {
            supports.add(me);
        } else if (!like) {
            supports.remove(me);
        }
        JsonObject c = new JsonObject();
        c.addProperty("support", String.valueOf(supports.size()));
        return c;
    }

    /** The classrooms of one catalogue type, as the catalogue rows show them. */
    static JsonArray ofType(RosterBackend b, String crtId) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.list("classrooms")) {
            JsonObject room = e.getAsJsonObject();
            if (text(room, "crt_id").equals(crtId)) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"classroom_id", "title", "desc", "icon", "tutor"}) {
                    row.add(key, room.get(key));
                }
                row.addProperty("enroll_nums", LessonRoutes.arr(room, "members").size());
                rows.add(row);
            }
        }
        return rows;
    }

    /** The user's unpaid order for the classroom, made if there is none; code 10 when the user has it already. */
    static JsonObject classOrder(RosterBackend b, JsonObject room, int uid) {
        String id = text(room, "classroom_id");
        if ("1".equals(text(room, "is_free")) || LessonRoutes.arr(room, "members").contains(new JsonPrimitive(String.valueOf(uid)))
                || Home2Routes.order(b, uid, "classroom", id, "paid") != null) {
            throw new Refusal(10, "您已加入该课堂");
        }
        JsonObject order = Home2Routes.order(b, uid, "classroom", id, "unpaid");
        if (order == null) {
            order = SettingRoutes.newOrder(b, uid, "classroom", text(room, "original_price"), 0);
            order.addProperty("item_id", id);
            order.addProperty("title", text(room, "title"));
        }
        return order;
    }

    /** The stored items of one home feed section. */
    static JsonArray section(RosterBackend b, String name) {
        return b.state.getAsJsonObject("home").getAsJsonObject(name).getAsJsonArray("list");
    }

    /** The section's items followed by its older ones, as the "more" list pages through them. */
    static JsonArray all(RosterBackend b, String name) {
        JsonArray all = new JsonArray();
        all.addAll(section(b, name));
        all.addAll(b.state.getAsJsonObject("home_more").getAsJsonArray(name));
        return all;
    }

    /** Sets iszan on each ask: 1 where the user has liked it. */
    static void markZans(RosterBackend b, JsonArray asks, Integer uid) {
        for (JsonElement e : asks) {
            JsonObject ask = e.getAsJsonObject();
            ask.addProperty("iszan", uid != null && b.find("zans", "key", uid + "/" + ask.get("sid").getAsString()) != null ? 1 : 0);
        }
    }

    /** Likes or unlikes an ask for the user; the ask's count follows, and the answer carries it. */
    static JsonObject zan(RosterBackend b, Req req, boolean like) {
        JsonObject ask = null;
        for (JsonElement e : all(b, "ask")) {
            if (e.getAsJsonObject().get("sid").getAsString().equals(req.get("sid"))) {
                ask = e.getAsJsonObject();
            }
        }
        if (ask == null) {
            // not a home feed ask: a question of a group or classroom (WatchRoutes), which keeps its own likes
            return WatchRoutes.like(WatchRoutes.ask(b, req.get("sid")), req.uid, like, "zan");
        }
        String key = req.uid + "/" + req.get("sid");
        JsonObject have = b.find("zans", "key", key);
        int zan = ask.get("zan").getAsInt();
        if (like && have == null) {
            JsonObject z = new JsonObject();
            z.addProperty("key", key);
            b.list("zans").add(z);
            zan++;
        } else if (!like && have != null) {
            b.list("zans").remove(have);
            zan--;
        }
        ask.addProperty("zan", String.valueOf(zan));
        JsonObject c = new JsonObject();
        c.addProperty("zan", String.valueOf(zan));
        return c;
    }
}

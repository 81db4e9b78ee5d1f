/*
 * Part of the stand-in backend (see RosterBackend): chat groups, their notices and members, the users
 * a chat shows, the activity a group belongs to, and study notes (likes, comments, coin tips,
 * attachments). Answers are computed from the stored state.
 */
package backend;

import static backend.SettingRoutes.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import backend.RosterBackend.Refusal;
import backend.RosterBackend.Req;

final class ChatRoutes {

    private ChatRoutes() {
    }

    static void register(final RosterBackend b) {
        // users by id, comma-joined: the senders a chat shows
        b.signedIn.put("/v1/user/info", req -> {
            JsonArray list = new JsonArray();
            for (String id : req.get("user_id").split(",")) {
                JsonObject u = b.user(parse(id));
                if (u != null) {
                    list.add(open(u));
                }
            }
            return Routes.listed(list);
        });
        b.signedIn.put("/chat/notice", req -> {
            JsonObject g = group(b, req.get("group_id"));
            JsonObject c = new JsonObject();
            for (String key : new String[]{"notice_title", "notice_content", "notice_link", "is_on_live", "live_uid",
                    "live_room_id", "room_type"}) {
                if (g.has(key)) {
                    c.add(key, g.get(key));
                }
            }
            return c;
        });
        // a one-to-one chat opened with a user: kept once a pair
        b.signedIn.put("/chat/mark-chat", req -> {
            if (b.user(parse(req.get("to_uid"))) == null) {
                throw new Refusal(1004, "用户不存在");
            }
            String pair = req.uid + "/" + req.get("to_uid");
            if (b.find("chat_marks", "pair", pair) == null) {
                JsonObject m = new JsonObject();
                m.addProperty("pair", pair);
                b.list("chat_marks").add(m);
            }
            return new JsonObject();
        });
        b.signedIn.put("/activity/group-basemsg", req -> {
            JsonObject g = group(b, req.get("group_id"));
            JsonObject c = new JsonObject();
            c.add("group_id", g.get("group_id"));
            c.add("name", g.get("name"));
            c.add("activity_id", g.get("activity_id"));
            JsonArray members = new JsonArray();
            for (JsonElement id : g.getAsJsonArray("members")) {
                members.add(open(b.user(id.getAsInt())));
            }
            c.add("members", members);
            // the linked activity's title, and whether this member is reminded of new messages (the mark, 1 unless set)
            c.addProperty("activity_title", text(b.find("activities", "activity_id", text(g, "activity_id")), "title"));
            JsonObject mark = b.find("receive_marks", "key", req.uid + "/" + req.get("group_id"));
            c.addProperty("msgFlag", mark == null ? 1 : mark.get("mark").getAsInt());
            return c;
        });
        // an activity's page: its owner, who enrolled, and whether this user is in (3) or may enroll (1)
        b.signedIn.put("/activity/detail", req -> {
            JsonObject a = b.find("activities", "activity_id", req.get("activity_id"));
            if (a == null) {
                throw new Refusal(1004, "活动不存在");
            }
            JsonObject c = a.deepCopy();
            c.add("owner", open(b.user(a.get("owner").getAsInt())));
            JsonArray members = group(b, a.get("group_id").getAsString()).getAsJsonArray("members");
            JsonArray enroll = new JsonArray();
            for (JsonElement id : members) {
                enroll.add(open(b.user(id.getAsInt())));
            }
            c.add("enroll", enroll);
            c.addProperty("pay_num", String.valueOf(enroll.size()));
            c.addProperty("activity_status", members.contains(new JsonPrimitive(String.valueOf(req.uid))) ? "3" : "1");
            JsonArray comments = HomeRoutes.comments(b, a.get("activity_id").getAsString(), req.uid);
            c.add("comments", RosterBackend.page(comments, 1, 10));
            c.addProperty("comments_count", String.valueOf(comments.size()));
            if (!a.has("activity_tags")) {
                c.add("activity_tags", new JsonArray());
            }
            return c;
        });
        registerNotes(b);
    }

    static void registerNotes(final RosterBackend b) {
        // a study note published to a group (type 1) or a user (type 0)
        b.signedIn.put("/chat/recordchat", req -> {
            if (req.get("title").trim().isEmpty() || req.get("message").trim().isEmpty()) {
                throw new Refusal(1001, "资料题目或内容不能为空");
            }
            JsonObject n = new JsonObject();
            n.addProperty("note_id", String.valueOf(b.nextId("notes", "note_id")));
            n.addProperty("user_id", String.valueOf(req.uid));
            n.addProperty("group_id", req.get("ugid"));
            n.addProperty("type", req.get("type"));
            n.addProperty("title", req.get("title"));
            n.addProperty("message", req.get("message"));
            n.addProperty("created_at", System.currentTimeMillis() / 1000);
            for (String list : new String[]{"zans", "comments", "gifts", "files"}) {
                n.add(list, new JsonArray());
            }
            b.list("notes").add(n);
            JsonObject c = new JsonObject();
            c.add("note_id", n.get("note_id"));
            return c;
        });
        // a note with its writer, a page of 10 comments, its attachments and tips; its page and files are
        // put in the object store, where its links point
        b.signedIn.put("/chat/chatsubject", req -> {
            JsonObject n = note(b, req.get("cid"));
            JsonObject writer = b.user(n.get("user_id").getAsInt());
            String page = "/note/" + n.get("note_id").getAsString() + ".html";
            b.objects.put(page, ("<html><body><h3>" + text(n, "title") + "</h3><p>" + text(n, "message")
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            JsonObject c = new JsonObject();
            c.add("note_id", n.get("note_id"));
            c.add("user_id", n.get("user_id"));
            c.add("group_id", n.get("group_id"));
            c.add("note_title", n.get("title"));
            c.addProperty("note_message", HOST + page);
            c.add("note_created_at", n.get("created_at"));
            for (String key : new String[]{"truename", "corp", "position", "avatar"}) {
                c.addProperty(key, text(writer, key));
            }
            c.addProperty("chats_is_zan", n.getAsJsonArray("zans").contains(new JsonPrimitive(String.valueOf(req.uid))) ? 1 : 0);
            JsonArray comments = new JsonArray();
            for (JsonElement e : RosterBackend.page(n.getAsJsonArray("comments"), req.getInt("page", 1), 10)) {
                JsonObject m = e.getAsJsonObject();
                JsonObject u = b.user(m.get("user_id").getAsInt());
                JsonObject o = new JsonObject();
                o.add("comment_id", m.get("comment_id"));
                o.add("note_id", n.get("note_id"));
                o.add("comment_user_id", m.get("user_id"));
                o.add("comment_message", m.get("message"));
                o.add("comment_created_at", m.get("created_at"));
                o.addProperty("comment_truename", text(u, "truename"));
                o.addProperty("comment_avatar", text(u, "avatar"));
                o.addProperty("corp", text(u, "corp"));
                o.addProperty("position", text(u, "position"));
                o.addProperty("support", "0");
                o.addProperty("iszan", "0");
                comments.add(o);
            }
            c.add("commentList", comments);
            c.addProperty("comment_count", String.valueOf(n.getAsJsonArray("comments").size()));
            JsonArray files = new JsonArray();
            for (JsonElement e : n.getAsJsonArray("files")) {
                JsonObject f = e.getAsJsonObject().deepCopy();
                b.objects.put(text(f, "url"), text(f, "content").getBytes(StandardCharsets.UTF_8));
                f.addProperty("fileUrl", HOST + text(f, "url"));
                f.addProperty("author", text(writer, "truename"));
                f.remove("url");
                f.remove("content");
                files.add(f);
            }
            c.add("fileList", files);
            JsonArray gifts = new JsonArray();
            int total = 0;
            for (JsonElement e : n.getAsJsonArray("gifts")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                JsonObject u = b.user(g.get("user_id").getAsInt());
                for (String key : new String[]{"truename", "corp", "position", "avatar"}) {
                    g.addProperty(key, text(u, key));
                }
                total += g.get("price").getAsInt();
                gifts.add(g);
            }
            c.add("noteGiftList", gifts);
            c.addProperty("count", String.valueOf(gifts.size()));
            c.addProperty("price", String.valueOf(total));
            c.add("shareTitle", n.get("title"));
            c.add("shareSummary", n.get("message"));
            c.addProperty("shareUrl", HOST + page);
            return c;
        });
        b.signedIn.put("/chat/makechatsupport", req -> zan(b, req, true));
        b.signedIn.put("/chat/removedchatsupport", req -> zan(b, req, false));
        b.signedIn.put("/chat/makereply", req -> {
            JsonObject n = note(b, req.get("cid"));
            if (req.get("message").trim().isEmpty()) {
                throw new Refusal(1001, "请填写内容");
            }
            JsonObject m = new JsonObject();
            m.addProperty("comment_id", String.valueOf(n.getAsJsonArray("comments").size() + 1));
            m.addProperty("user_id", String.valueOf(req.uid));
            m.addProperty("message", req.get("message"));
            m.addProperty("created_at", System.currentTimeMillis() / 1000);
            n.getAsJsonArray("comments").add(m);
            return new JsonObject();
        });
        // a line offered for a tip; no one tips their own note
        b.signedIn.put("/activity-reward/voteheart", req -> {
            JsonObject n = note(b, req.get("cid"));
            if (text(n, "user_id").equals(String.valueOf(req.uid))) {
                throw new Refusal(1104, "不能打赏自己的笔记");
            }
            JsonArray lines = b.list("tip_messages");
            JsonObject c = new JsonObject();
            c.add("message", lines.get(new Random().nextInt(lines.size())));
            return c;
        });
        // a tip in coins: taken from my balance, kept as a paid order and on the note
        b.signedIn.put("/reward/takemyheart", req -> {
            JsonObject n = note(b, req.get("cid"));
            int coin = req.getInt("coin", 0);
            if (coin <= 0) {
                throw new Refusal(1001, "请输入打赏黑豆数量");
            }
            JsonObject order = spend(b, req.uid, "note_reward", coin);
            JsonObject g = new JsonObject();
            g.addProperty("user_id", String.valueOf(req.uid));
            g.addProperty("price", coin);
            g.addProperty("message", req.get("message"));
            n.getAsJsonArray("gifts").add(g);
            JsonObject c = new JsonObject();
            c.add("order_no", order.get("order_no"));
            c.add("mylittlecoin", b.user(req.uid).get("coin"));
            return c;
        });
    }

    static final String HOST = "http://127.0.0.1";

    /** Takes coins from the user's balance for a paid order of the type; too few coins is refused (2104). */
    static JsonObject spend(RosterBackend b, int uid, String type, int coin) {
        JsonObject[] order = new JsonObject[1];
        FrameRoutes.payWithCoins(b, uid, coin, 2104, () -> order[0] = SettingRoutes.newOrder(b, uid, type, "0", coin));
        return order[0];
    }

    static Object zan(RosterBackend b, Req req, boolean on) {
        JsonArray zans = note(b, req.get("sid")).getAsJsonArray("zans");
        JsonPrimitive me = new JsonPrimitive(String.valueOf(req.uid));
        if (on && !zans.contains(me)) {
            zans.add(me);
        } else if (!on) {
            zans.remove(me);
        }
        JsonObject c = new JsonObject();
        c.addProperty("zan", String.valueOf(zans.size()));
        return c;
    }

    static JsonObject note(RosterBackend b, String id) {
        JsonObject n = b.find("notes", "note_id", id);
        if (n == null) {
            throw new Refusal(1004, "笔记不存在");
        }
        return n;
    }

    static int parse(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject group(RosterBackend b, String id) {
        JsonObject g = b.find("groups", "group_id", id);
        if (g == null) {
            throw new Refusal(1004, "群不存在");
        }
        return g;
    }

    /** A user as others see it: no password. */
    static JsonObject open(JsonObject u) {
        JsonObject out = u.deepCopy();
        out.remove("password");
        return out;
    }
}

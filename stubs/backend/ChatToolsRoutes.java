/*
 * Part of the stand-in backend (see RosterBackend): a group's tools in chat (votes published, shown and
 * cast, the group's question page, gifts sent in a group chat). What the server posts to a group reaches it through the in-process
 * IM replacement (TIMManager.deliver), as the IM server would bring it. Answers are computed from the
 * stored state and the request.
 */
package backend;

import static backend.SettingRoutes.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import backend.RosterBackend.Refusal;
import backend.RosterBackend.Req;

final class ChatToolsRoutes {

    private ChatToolsRoutes() {
    }

    static void register(final RosterBackend b) {
        // ---- votes: published to a group, shown, cast once a user ----
        b.signedIn.put("/votes-app/report", req -> {
            JsonObject g = member(b, req);
            List<String> options = new ArrayList<>();
            try {
                for (JsonElement o : new JsonParser().parse(req.get("vote_option")).getAsJsonArray()) {
                    if (!o.getAsString().trim().isEmpty()) {
                        options.add(o.getAsString());
                    }
                }
            } catch (RuntimeException e) {
                options.clear();
            }
            if (req.get("title").trim().isEmpty()) {
                throw new Refusal(4001, "请填写投票标题");
            }
            if (options.size() < 2 || options.size() > 15) {
                throw new Refusal(4001, "投票选项需要2到15个");
            }
            Date end = day(req.get("end_at"));
            if (end == null) {
                throw new Refusal(4001, "截止日期不正确");
            }
            if (end.before(day(new SimpleDateFormat("yyyyMMdd").format(new Date())))) {
                throw new Refusal(4001, "截止日期不能小于当前日期");
            }
            JsonObject vote = new JsonObject();
            String sid = String.valueOf(b.nextId("votes", "sid"));
            vote.addProperty("sid", sid);
            vote.addProperty("group_id", text(g, "group_id"));
            vote.addProperty("title", req.get("title"));
            vote.addProperty("user_id", String.valueOf(req.uid));
            vote.addProperty("type", "1".equals(req.get("type")) ? "1" : "0");
            vote.addProperty("end_at", new SimpleDateFormat("yyyy-MM-dd").format(end));
            vote.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            vote.addProperty("count", 0);
            JsonArray list = new JsonArray();
            for (int i = 0; i < options.size(); i++) {
                JsonObject o = new JsonObject();
                o.addProperty("option_id", sid + (i + 1));
                o.addProperty("value", options.get(i));
                list.add(o);
            }
            vote.add("optionslist", list);
            b.list("votes").add(vote);
            // the server posts the vote to the group (custom message type 1, desc "1")
            JsonObject content = new JsonObject();
            content.addProperty("sid", sid);
            content.addProperty("title", req.get("title"));
            content.addProperty("description", String.join(" / ", options));
            content.addProperty("url", "");
            content.addProperty("writer", text(b.user(req.uid), "truename"));
            content.addProperty("date", (int) (System.currentTimeMillis() / 1000));
            post(text(g, "group_id"), req.uid, 1, content, "1");
            JsonObject c = new JsonObject();
            c.addProperty("sid", sid);
            return c;
        });
        b.signedIn.put("/votes-app/votesubject", req -> {
            JsonObject vote = vote(b, req);
            JsonObject c = LessonRoutes.brief(b, text(vote, "user_id"));
            for (String key : new String[]{"sid", "title", "type", "end_at", "classroom_id"}) {
                c.addProperty(key, text(vote, key));
            }
            JsonObject g = b.find("groups", "group_id", text(vote, "group_id"));
            c.addProperty("tags", text(g, "name"));
            Set<String> voters = new LinkedHashSet<>();
            int total = 0;
            JsonArray options = new JsonArray();
            for (JsonElement e : vote.getAsJsonArray("optionslist")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                int n = 0;
                for (JsonElement ballot : Home2Routes.where(b.list("ballots"), "sid", text(vote, "sid"))) {
                    if (text(ballot.getAsJsonObject(), "option_id").equals(text(o, "option_id"))) {
                        n++;
                        voters.add(text(ballot.getAsJsonObject(), "user_id"));
                    }
                }
                o.addProperty("count", String.valueOf(n));
                total += n;
                options.add(o);
            }
            c.add("options", options);
            c.addProperty("count", String.valueOf(total));
            c.addProperty("voteing", voters.size() + "人参与");
            // "0": this user may still vote
            c.addProperty("is_vote", voters.contains(String.valueOf(req.uid)) || ended(vote) ? "1" : "0");
            c.addProperty("is_enroll", "0");
            c.addProperty("share_title", text(vote, "title"));
            c.addProperty("share_desc", "");
            c.addProperty("share_icon", "");
            c.addProperty("share_link", "http://127.0.0.1/votes-app/votesubject?sid=" + text(vote, "sid"));
            return c;
        });
        b.signedIn.put("/votes-app/makevotes", req -> {
            JsonObject vote = vote(b, req);
            for (JsonElement ballot : Home2Routes.where(b.list("ballots"), "sid", text(vote, "sid"))) {
                if (text(ballot.getAsJsonObject(), "user_id").equals(String.valueOf(req.uid))) {
                    throw new Refusal(4101, "您已经投过票了");
                }
            }
            if (ended(vote)) {
                throw new Refusal(4102, "投票已截止");
            }
            Set<String> chosen = new LinkedHashSet<>();
            try {
                for (JsonElement id : new JsonParser().parse(req.get("option_id")).getAsJsonArray()) {
                    chosen.add(id.getAsString());
                }
            } catch (RuntimeException e) {
                chosen.clear();
            }
            Set<String> offered = new LinkedHashSet<>();
            vote.getAsJsonArray("optionslist").forEach(o -> offered.add(text(o.getAsJsonObject(), "option_id")));
            if (chosen.isEmpty() || !offered.containsAll(chosen) || "0".equals(text(vote, "type")) && chosen.size() > 1) {
                throw new Refusal(4103, "请选择投票选项");
            }
            for (String id : chosen) {
                JsonObject ballot = new JsonObject();
                ballot.addProperty("sid", text(vote, "sid"));
                ballot.addProperty("user_id", String.valueOf(req.uid));
                ballot.addProperty("option_id", id);
                b.list("ballots").add(ballot);
            }
            vote.addProperty("count", vote.get("count").getAsInt() + chosen.size());
            return new JsonObject();
        });

        // ---- the group's question page (opened in the app's web view) ----
        b.open.put("/ask", req -> {
            JsonObject g = ChatRoutes.group(b, req.get("groupid"));
            return new RosterBackend.Page("<html><head><meta charset=\"utf-8\"><title>向" + text(g, "name") + "提问</title></head>"
                    + "<body><form method=\"post\" action=\"/ask?groupid=" + text(g, "group_id") + "\">"
                    + "<textarea name=\"ask_content\"></textarea><button>提问</button></form></body></html>");
        });
    }

    /** The group of the request's group_id, when the signed-in user is one of its members. */
    static JsonObject member(RosterBackend b, Req req) {
        JsonObject g = ChatRoutes.group(b, req.get("group_id"));
        if (!g.getAsJsonArray("members").toString().contains("\"" + req.uid + "\"")) {
            throw new Refusal(1102, "您不是该群成员");
        }
        return g;
    }

    static JsonObject vote(RosterBackend b, Req req) {
        JsonObject vote = b.find("votes", "sid", req.get("sid"));
        if (vote == null) {
            throw new Refusal(4004, "投票不存在");
        }
        return vote;
    }

    /** A vote ends after its last day. */
    static boolean ended(JsonObject vote) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return !text(vote, "end_at").isEmpty() && text(vote, "end_at").compareTo(today) < 0;
    }

    /** A day sent as yyyyMMdd, or null when it is no such day. */
    static Date day(String yyyyMMdd) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setLenient(false);
        try {
            return yyyyMMdd.matches("\\d{8}") ? f.parse(yyyyMMdd) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    /** Posts the gift the user sent in a group chat to the group, as custom message type 7. */
    static void postGift(RosterBackend b, Req req, JsonObject gift) {
        JsonObject me = b.user(req.uid);
        JsonObject content = new JsonObject();
        content.addProperty("gift_id", text(gift, "mind"));
        content.addProperty("gift_name", text(gift, "name"));
        content.addProperty("gift_img", text(gift, "img"));
        content.addProperty("gift_sender", text(me, "truename"));
        content.addProperty("sender_avatar", text(me, "avatar"));
        content.addProperty("sender_corp", text(me, "corp"));
        content.addProperty("sender_position", text(me, "position"));
        content.addProperty("gift_count", 1);
        post(req.get("group_id"), req.uid, 7, content, null);
    }

    /** Posts a custom message from the user to the group, as the IM server delivers what the server sends. */
    static void post(String groupId, int uid, int type, JsonObject content, String desc) {
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.add("content", content);
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.toString().getBytes(StandardCharsets.UTF_8));
        elem.setDesc(desc);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        TIMManager.getInstance().deliver(TIMConversationType.Group, groupId, String.valueOf(uid), msg);
    }
}

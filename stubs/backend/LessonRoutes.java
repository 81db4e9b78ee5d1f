/*
 * Part of the stand-in backend (see RosterBackend): the lesson paths (lives, classrooms, study groups).
 * Each answer is computed from the stored state and the request.
 */
package backend;

import static backend.SettingRoutes.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import backend.RosterBackend.Refusal;

final class LessonRoutes {

    private LessonRoutes() {
    }

    static void register(final RosterBackend b) {
        // ---- lives ----
        b.signedIn.put("/studio/studio-msg", req -> {
            JsonObject studio = b.find("studios", "studio_id", req.get("studio_id"));
            if (studio == null) {
                throw new Refusal(3004, "直播不存在");
            }
            // entering makes the user a member of the live
            JsonArray members = arr(studio, "members");
            if (!members.contains(new JsonPrimitive(String.valueOf(req.uid)))) {
                members.add(String.valueOf(req.uid));
            }
            JsonObject out = liveInfo(b, studio, req.uid);
            JsonArray users = new JsonArray();
            for (JsonElement m : members) {
                users.add(brief(b, m.getAsString()));
            }
            out.add("members", users);
            out.addProperty("room_online", String.valueOf(members.size()));
            JsonArray appointments = arr(studio, "appointments");
            out.addProperty("appointmentnums", String.valueOf(appointments.size()));
            out.addProperty("is_appointment", appointments.contains(new JsonPrimitive(String.valueOf(req.uid))) ? "1" : "0");
            for (String key : new String[]{"studio_cover", "studio_rate_url", "studio_desc", "studio_detail", "price", "is_dialogue"}) {
                out.add(key, studio.get(key));
            }
            out.addProperty("is_pay", Double.parseDouble(studio.get("price").getAsString()) > 0 ? 1 : 0);
            out.addProperty("price_tip", "");
            if (studio.has("backlives")) {
                out.add("backlives", studio.get("backlives"));
            }
            // a paid live the user doesn't hold shows its pay-to-watch status; the live page recommends its classroom's other lives
            out.addProperty("studio_status", WatchRoutes.statusFor(b, studio, req.uid));
            out.add("relevant", WatchRoutes.relevant(b, studio));
            return out;
        });

        // an anchor's lives in one classroom, and starting a new one
        b.signedIn.put("/studio/my-list", req -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : b.list("studios")) {
                JsonObject studio = e.getAsJsonObject();
                if (text(studio, "classroom_id").equals(req.get("classroom_id")) && text(studio, "speaker_id").equals(String.valueOf(req.uid))) {
                    mine.add(liveInfo(b, studio, req.uid));
                }
            }
            return Routes.listed(mine);
        });
        b.signedIn.put("/studio/new-live", req -> {
            JsonObject room = classroom(b, "classroom_id", req.get("classroom_id"));
            if (!arr(room, "anchors").contains(new JsonPrimitive(String.valueOf(req.uid)))) {
                throw new Refusal(3103, "您没有在该课堂发起直播的权限");
            }
            JsonObject studio = new JsonObject();
            int id = b.nextId("studios", "studio_id");
            studio.addProperty("studio_id", String.valueOf(id));
            studio.addProperty("studio_title", req.get("studio_title"));
            studio.addProperty("studio_type", req.get("studio_type"));
            studio.addProperty("studio_status", "0");
            studio.addProperty("room_id", id);
            studio.addProperty("chatroom_id", "live" + id);
            studio.addProperty("speaker_id", String.valueOf(req.uid));
            studio.add("classroom_id", room.get("classroom_id"));
            // the cover the OSS SDK put at /<bucket>/studio/<uuid>.jpg, else the picture named as it is (the anchor's avatar)
            String cover = req.get("studio_cover");
            for (String key : b.objects.keySet()) {
                if (!cover.isEmpty() && key.endsWith("/studio/" + cover + ".jpg")) {
                    cover = "http://127.0.0.1" + key;
                }
            }
            studio.addProperty("studio_cover", cover);
            studio.addProperty("studio_rate_url", "");
            studio.addProperty("studio_desc", "");
            studio.addProperty("studio_operate_desc", "直播中");
            studio.addProperty("studio_start_time", String.valueOf(System.currentTimeMillis() / 1000));
            studio.add("studio_detail", new JsonArray());
            studio.addProperty("price", "0");
            studio.addProperty("is_dialogue", 0);
            studio.add("members", new JsonArray());
            studio.add("appointments", new JsonArray());
            b.list("studios").add(studio);
            return liveInfo(b, studio, req.uid);
        });

        // ---- classrooms ----
        // a guest following a classroom link sees it as not bought
        b.open.put("/classinfo/detailes_v26", req -> {
            Integer uid = b.userOf(req);
            return classroomDetail(b, classroom(b, "classroom_id", req.get("classroom_id")), uid == null ? 0 : uid);
        });

        // ---- a classroom's chat group (one of the chat groups) ----
        b.signedIn.put("/classinfo/group-msg", req -> {
            JsonObject group = ChatRoutes.group(b, req.get("group_id"));
            JsonObject room = classroom(b, "group_id", req.get("group_id"));
            JsonObject out = new JsonObject();
            out.add("group_banner", room.get("bg_banner"));
            out.add("group_title", group.get("name"));
            out.add("group_desc", room.get("brief_desc"));
            out.add("group_purview", room.get("group_purview"));
            JsonArray members = new JsonArray();
            for (JsonElement m : arr(group, "members")) {
                members.add(brief(b, m.getAsString()));
            }
            out.add("members", members);
            return out;
        });
        b.signedIn.put("/classinfo/join-group", req -> {
            JsonObject group = ChatRoutes.group(b, req.get("group_id"));
            JsonObject room = classroom(b, "group_id", req.get("group_id"));
            JsonPrimitive me = new JsonPrimitive(String.valueOf(req.uid));
            // the classroom's own learners: free, bought, or teaching it
            if (text(room, "is_free").equals("1") || arr(room, "members").contains(me) || arr(room, "anchors").contains(me)
                    || Home2Routes.order(b, req.uid, "classroom", text(room, "classroom_id"), "paid") != null) {
                if (!arr(group, "members").contains(me)) {
                    arr(group, "members").add(me);
                }
                return new JsonObject();
            }
            throw new Refusal(3102, "购买课堂后才能加入课群");
        });

        // ---- study groups ----
        b.signedIn.put("/classgroup/grouplist", req -> {
            JsonObject room = classroom(b, "classroom_id", req.get("classroom_id"));
            String me = String.valueOf(req.uid);
            JsonArray mine = new JsonArray();
            JsonObject classGroup = new JsonObject();
            classGroup.addProperty("type", 1);
            classGroup.addProperty("cg_id", "");
            classGroup.addProperty("group_title", room.get("title").getAsString());
            classGroup.addProperty("group_avatar", room.get("icon").getAsString());
            JsonArray chatMembers = arr(ChatRoutes.group(b, room.get("group_id").getAsString()), "members");
            classGroup.addProperty("join_num", String.valueOf(chatMembers.size()));
            classGroup.addProperty("is_join", chatMembers.contains(new JsonPrimitive(me)) ? 1 : 0);
            mine.add(classGroup);
            JsonArray all = new JsonArray();
            for (JsonObject g : ranked(studyGroups(b, room))) {
                JsonObject row = groupRow(g);
                row.addProperty("group_score", String.valueOf(score(g)));
                row.addProperty("grank", String.valueOf(g.get("lastrank").getAsInt() - g.get("rank").getAsInt()));
                all.add(row);
                if (member(g, me) != null) {
                    JsonObject my = groupRow(g);
                    my.addProperty("type", 2);
                    my.addProperty("is_join", 1);
                    mine.add(my);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("renew", nextRanking());
            out.add("mygroup", mine);
            out.add("grouplist", all);
            return out;
        });
        b.signedIn.put("/classgroup/detail", req -> {
            JsonObject g = studyGroup(b, req.get("cg_id"));
            JsonObject out = new JsonObject();
            for (String key : new String[]{"cg_id", "group_id", "group_avatar", "group_title", "group_desc", "codex", "signs", "zan", "asks"}) {
                out.add(key, g.get(key));
            }
            out.addProperty("fid", g.get("classroom_id").getAsString());
            // each count as its share of the classroom's groups together
            for (String key : new String[]{"signs", "zan", "asks"}) {
                int all = 0;
                for (JsonObject other : studyGroups(b, classroom(b, "classroom_id", g.get("classroom_id").getAsString()))) {
                    all += other.get(key).getAsInt();
                }
                out.addProperty(key + "_percent", (all == 0 ? 0 : g.get(key).getAsInt() * 100 / all) + "%");
            }
            out.addProperty("mranking_at", nextRanking());
            out.addProperty("ismy", member(g, String.valueOf(req.uid)) != null ? 1 : 0);
            JsonArray members = new JsonArray();
            for (JsonObject m : rankedMembers(b, g)) {
                members.add(m);
            }
            out.add("members", members);
            return out;
        });
        b.signedIn.put("/classgroup/member-list", req -> {
            JsonObject g = studyGroup(b, req.get("cg_id"));
            JsonArray gentleman = new JsonArray();
            JsonArray common = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("members")) {
                String uid = e.getAsJsonObject().get("user_id").getAsString();
                boolean leader = g.getAsJsonArray("leaders").contains(new JsonPrimitive(uid));
                JsonObject m = brief(b, uid);
                m.addProperty("level_text", leader ? "组长" : "组员");
                m.addProperty("degree_color", leader ? "E85D3F" : "4A90D9");
                (leader ? gentleman : common).add(m);
            }
            JsonObject members = new JsonObject();
            members.add("gentleman", gentleman);
            members.add("common", common);
            JsonObject out = new JsonObject();
            out.add("members", members);
            return out;
        });
        b.signedIn.put("/classgroup/group-star", req -> {
            JsonObject g = studyGroup(b, req.get("cg_id"));
            java.util.List<JsonObject> stars = rankedMembers(b, g);
            JsonObject out = new JsonObject();
            JsonArray page = new JsonArray();
            for (JsonObject m : stars) {
                page.add(m);
            }
            out.add("members", RosterBackend.page(page, req.getInt("page", 1), 10));
            for (JsonObject m : stars) {
                if (m.get("user_id").getAsString().equals(String.valueOf(req.uid))) {
                    out.add("myrank", m);
                }
            }
            java.time.LocalDate monday = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY);
            out.addProperty("showweek", monday + " 至 " + monday.plusDays(6));
            out.addProperty("mranking_at", nextRanking());
            out.addProperty("share_title", g.get("group_title").getAsString() + "本周学习之星");
            out.addProperty("share_desc", "和我一起在" + g.get("group_title").getAsString() + "学习");
            out.add("codex", g.get("codex"));
            return out;
        });
        // a share poster's QR code: type 6 is a study group's star ranking
        b.signedIn.put("/share", req -> {
            if (req.getInt("type", 0) != 6) {
                return MyselfRoutes.sharePicture(b, req);
            }
            studyGroup(b, req.get("sid"));
            JsonObject out = new JsonObject();
            out.addProperty("qrcode_img", "http://127.0.0.1/share/qrcode?type=6&sid=" + req.get("sid"));
            return out;
        });
    }

    /** The object's list under the key; one the record lacks starts empty. */
    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static JsonObject classroom(RosterBackend b, String key, String value) {
        JsonObject room = b.find("classrooms", key, value);
        if (room == null) {
            throw new Refusal(3101, "课堂不存在");
        }
        return room;
    }

    /** A classroom as its detail page reads it, for this user. */
    static JsonObject classroomDetail(RosterBackend b, JsonObject room, int uid) {
        String me = String.valueOf(uid);
        String id = room.get("classroom_id").getAsString();
        JsonObject classroom = room.deepCopy();
        for (String key : new String[]{"anchors", "members", "ask", "paybestlist", "column"}) {
            classroom.remove(key);
        }
        classroom.addProperty("is_anchor", arr(room, "anchors").contains(new JsonPrimitive(me)) ? "1" : "0");
        classroom.addProperty("ispay", arr(room, "members").contains(new JsonPrimitive(me))
                || Home2Routes.order(b, uid, "classroom", id, "paid") != null ? 1 : 0);
        classroom.add("userinfo", brief(b, room.get("tutor_id").getAsString()));
        JsonArray groups = new JsonArray();
        for (JsonObject g : studyGroups(b, room)) {
            JsonObject row = groupRow(g);
            row.add("group_id", g.get("group_id"));
            row.addProperty("is_join", member(g, me) != null ? "1" : "0");
            groups.add(row);
        }
        classroom.add("classgroup_list", groups);
        JsonArray studios = new JsonArray();
        for (JsonElement e : b.list("studios")) {
            JsonObject studio = e.getAsJsonObject();
            if (studio.get("classroom_id").getAsString().equals(id)) {
                JsonObject row = liveInfo(b, studio, uid);
                JsonObject speaker = row.getAsJsonObject("speaker");
                for (String key : new String[]{"truename", "avatar", "corp", "position"}) {
                    row.add(key, speaker.get(key));
                }
                row.add("studio_cover", studio.get("studio_cover"));
                row.add("live_time", studio.get("studio_start_time"));
                studios.add(row);
            }
        }
        JsonArray enroll = new JsonArray();
        for (JsonElement m : arr(room, "members")) {
            JsonObject u = brief(b, m.getAsString());
            u.add("enroll_user", u.get("user_id"));
            enroll.add(u);
        }
        JsonArray statistics = new JsonArray();
        statistics.add(statistic("直播", studios.size()));
        statistics.add(statistic("问答", arr(room, "ask").size()));
        statistics.add(statistic("学员", enroll.size()));
        JsonArray payChannel = new JsonArray();
        for (String channel : new String[]{"wx", "alipay", "bean"}) {
            payChannel.add(channel);
        }
        JsonObject out = new JsonObject();
        out.add("classroom", classroom);
        out.add("studio", studios);
        out.add("ask", arr(room, "ask"));
        out.add("paybestlist", arr(room, "paybestlist"));
        out.add("best_list", arr(room, "best_list"));
        out.add("enroll", enroll);
        out.add("column", arr(room, "column").size() > 0 ? arr(room, "column") : columns("课程", "精品", "小组"));
        out.add("statistics", statistics);
        out.add("pay_channel", payChannel);
        return out;
    }

    /** A classroom's tabs by type from "0" on: lives and answers, the content feed, the study groups. */
    static JsonArray columns(String... titles) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < titles.length; i++) {
            JsonObject column = new JsonObject();
            column.addProperty("type", String.valueOf(i));
            column.addProperty("title", titles[i]);
            out.add(column);
        }
        return out;
    }

    static JsonObject statistic(String title, int count) {
        JsonObject s = new JsonObject();
        s.addProperty("title", title);
        s.addProperty("count", String.valueOf(count));
        return s;
    }

    static JsonObject studyGroup(RosterBackend b, String cgId) {
        JsonObject g = b.find("classgroups", "cg_id", cgId);
        if (g == null) {
            throw new Refusal(3201, "小组不存在");
        }
        return g;
    }

    static java.util.List<JsonObject> studyGroups(RosterBackend b, JsonObject room) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : b.list("classgroups")) {
            if (e.getAsJsonObject().get("classroom_id").getAsString().equals(room.get("classroom_id").getAsString())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonObject groupRow(JsonObject g) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"cg_id", "group_title", "group_avatar"}) {
            row.add(key, g.get(key));
        }
        row.addProperty("join_num", String.valueOf(g.getAsJsonArray("members").size()));
        return row;
    }

    static JsonObject member(JsonObject g, String uid) {
        for (JsonElement e : g.getAsJsonArray("members")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static int score(JsonObject g) {
        int sum = 0;
        for (JsonElement e : g.getAsJsonArray("members")) {
            sum += e.getAsJsonObject().get("score").getAsInt();
        }
        return sum;
    }

    /** The groups by this week's score, best first, each given its rank from 1. */
    static java.util.List<JsonObject> ranked(java.util.List<JsonObject> groups) {
        groups.sort((x, y) -> score(y) - score(x));
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).addProperty("rank", i + 1);
        }
        return groups;
    }

    /**
     * A group's members by this week's score, best first: myrank is the place from 0 (the top three wear
     * crowns 0-2), crank how many places they rose since last week's ranking.
     */
    static java.util.List<JsonObject> rankedMembers(RosterBackend b, JsonObject g) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : g.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject row = brief(b, m.get("user_id").getAsString());
            row.add("score", m.get("score"));
            row.add("rocket", m.get("rocket"));
            row.add("lastrank", m.get("lastrank"));
            out.add(row);
        }
        out.sort((x, y) -> y.get("score").getAsInt() - x.get("score").getAsInt());
        for (int i = 0; i < out.size(); i++) {
            out.get(i).addProperty("myrank", String.valueOf(i));
            out.get(i).addProperty("crank", out.get(i).get("lastrank").getAsInt() - i);
        }
        return out;
    }

    /** Rankings are made anew each Monday at midnight. */
    static String nextRanking() {
        return java.time.LocalDate.now().with(java.time.temporal.TemporalAdjusters.next(java.time.DayOfWeek.MONDAY)) + " 00:00";
    }

    /** The fields both the live-room answer and the new-live answer carry. */
    static JsonObject liveInfo(RosterBackend b, JsonObject studio, int uid) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"studio_id", "studio_title", "studio_type", "studio_status", "room_id", "chatroom_id",
                "speaker_id", "classroom_id", "studio_operate_desc"}) {
            out.add(key, studio.get(key));
        }
        out.add("speaker", brief(b, studio.get("speaker_id").getAsString()));
        out.addProperty("listen_statistics", arr(studio, "members").size());
        JsonObject share = new JsonObject();
        share.addProperty("share_title", studio.get("studio_title").getAsString());
        share.addProperty("share_description", studio.get("studio_desc").getAsString());
        share.addProperty("share_url", "http://127.0.0.1/studio/share?studio_id=" + studio.get("studio_id").getAsString());
        share.addProperty("share_icon", studio.get("studio_cover").getAsString());
        out.add("share", share);
        JsonObject identity = new JsonObject();
        boolean speaker = studio.get("speaker_id").getAsString().equals(String.valueOf(uid));
        identity.addProperty("level", speaker ? "主讲" : "学员");
        identity.addProperty("degree_color", speaker ? "E85D3F" : "4A90D9");
        identity.addProperty("font_color", "FFFFFF");
        out.add("classroom_identity", identity);
        return out;
    }

    /** A user as others see them: no password or mobile. */
    static JsonObject brief(RosterBackend b, String uid) {
        JsonObject found = b.find("users", "user_id", uid);
        JsonObject u = found == null ? new JsonObject() : found.deepCopy();
        u.addProperty("user_id", uid);
        u.remove("password");
        u.remove("mobile");
        return u;
    }
}

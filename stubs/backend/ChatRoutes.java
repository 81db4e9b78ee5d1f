/*
 * Part of the stand-in backend (see RosterBackend): chat groups, their notices and members, the users
 * a chat shows, and the activity a group belongs to. Answers are computed from the stored state.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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
            c.add("comments", new JsonArray());
            c.addProperty("comments_count", "0");
            c.add("activity_tags", new JsonArray());
            return c;
        });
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

/*
 * Part of the stand-in backend (see RosterBackend): the lesson paths (lives, classrooms, study groups).
 * Each answer is computed from the stored state and the request.
 */
package backend;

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
            JsonArray members = studio.getAsJsonArray("members");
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
            JsonArray appointments = studio.getAsJsonArray("appointments");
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
    }

    /** The fields both the live-room answer and the new-live answer carry. */
    static JsonObject liveInfo(RosterBackend b, JsonObject studio, int uid) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"studio_id", "studio_title", "studio_type", "studio_status", "room_id", "chatroom_id",
                "speaker_id", "classroom_id", "studio_operate_desc"}) {
            out.add(key, studio.get(key));
        }
        out.add("speaker", brief(b, studio.get("speaker_id").getAsString()));
        out.addProperty("listen_statistics", studio.getAsJsonArray("members").size());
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
        JsonObject u = b.find("users", "user_id", uid).deepCopy();
        u.remove("password");
        u.remove("mobile");
        return u;
    }
}

/*
 * Part of the stand-in backend (see RosterBackend): the people area's paths (whether a user may start a
 * chat, the club and college directories, users near me, the newest users, my courses), each answer
 * computed from the stored state and the request.
 */
package backend;

import static backend.SettingRoutes.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import backend.RosterBackend.Refusal;
import backend.RosterBackend.Req;

final class PeopleRoutes {

    /** What /chat/checkaccost asks of a member's profile, in code order 1103-1106. */
    static final String[] PROFILE_FIELDS = {"truename", "corp", "position", "avatar"};
    static final String[] PROFILE_NAMES = {"姓名", "公司", "职位", "头像"};
    /** Users farther than this from me are not "near". */
    static final double NEAR_KM = 50;

    private PeopleRoutes() {
    }

    static void register(final RosterBackend b) {
        // The signed-in user may start a chat when a member (identity "1", as the membership paths keep it)
        // with a complete profile.
        b.signedIn.put("/chat/checkaccost", req -> {
            JsonObject me = b.user(req.uid);
            if (!text(me, "identity").equals("1")) {
                throw new Refusal(1102, "成为会员后才能发起聊天");
            }
            for (int i = 0; i < PROFILE_FIELDS.length; i++) {
                if (text(me, PROFILE_FIELDS[i]).isEmpty()) {
                    throw new Refusal(1103 + i, "请先填写" + PROFILE_NAMES[i]);
                }
            }
            return new JsonObject();
        });

        // Club directory: trade sub-groups (type 0) and area sub-groups (type 1), each with its member count.
        b.signedIn.put("/search/index", req -> {
            JsonArray groups = new JsonArray();
            groups.add(group(b, "行业分会", b.list("trades"), "0", "trade_id"));
            groups.add(group(b, "地区分会", b.list("areas"), "1", "area_id"));
            return Routes.listed(groups);
        });
        // College directory: camps (type 2) grouped by their grade.
        b.signedIn.put("/search/camp", req -> {
            JsonArray groups = new JsonArray();
            List<String> grades = new ArrayList<>();
            for (JsonElement e : b.list("camps")) {
                String grade = text(e.getAsJsonObject(), "grade");
                if (!grades.contains(grade)) {
                    grades.add(grade);
                    JsonArray camps = new JsonArray();
                    for (JsonElement c : b.list("camps")) {
                        if (grade.equals(text(c.getAsJsonObject(), "grade"))) {
                            camps.add(c);
                        }
                    }
                    groups.add(group(b, grade, camps, "2", "camp_id"));
                }
            }
            return Routes.listed(groups);
        });
        // Members of the sub-groups whose name holds the keyword "name", a page of "size".
        b.signedIn.put("/search/findtrade", req -> members(b, req, "trades", "trade_id"));
        b.signedIn.put("/search/findarea", req -> members(b, req, "areas", "area_id"));
        b.signedIn.put("/search/findcamp", req -> members(b, req, "camps", "camp_id"));

        // Users within NEAR_KM of my stored position, nearest first, with their distance.
        b.signedIn.put("/lbs/findaroundbyuid", req -> {
            JsonObject mine = b.find("positions", "user_id", String.valueOf(req.uid));
            List<JsonObject> near = new ArrayList<>();
            for (JsonElement e : b.list("positions")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject u = b.user(p.get("user_id").getAsInt());
                if (mine == null || p == mine || u == null) {
                    continue;
                }
                double km = km(mine, p);
                if (km <= NEAR_KM) {
                    JsonObject row = card(u);
                    row.addProperty("km", km);
                    row.addProperty("distance", km < 1 ? Math.round(km * 1000) + "m" : String.format(java.util.Locale.ROOT, "%.1fkm", km));
                    near.add(row);
                }
            }
            near.sort(Comparator.comparingDouble(o -> o.get("km").getAsDouble()));
            JsonArray all = new JsonArray();
            for (JsonObject row : near) {
                row.remove("km");
                all.add(row);
            }
            return Routes.listed(RosterBackend.page(all, req.getInt("page", 1), req.getInt("size", 20)));
        });
        // The latest sign-ups first.
        b.signedIn.put("/new/apiuser", req -> {
            List<JsonObject> users = new ArrayList<>();
            for (JsonElement e : b.list("users")) {
                users.add(card(e.getAsJsonObject()));
            }
            users.sort(Comparator.comparing((JsonObject o) -> text(o, "created_at")).reversed());
            JsonArray all = new JsonArray();
            users.forEach(all::add);
            return Routes.listed(RosterBackend.page(all, req.getInt("page", 1), req.getInt("size", 20)));
        });

        // The classrooms the signed-in user joined (paid classroom orders), as a plain content array.
        b.signedIn.put("/classinfo/mylist", req -> {
            JsonArray mine = new JsonArray();
            for (JsonObject room : Home2Routes.bought(b, req.uid, "classroom", "classrooms", "classroom_id")) {
                room.addProperty("brief_desc", text(room, "desc"));
                room.addProperty("is_enroll", "1");
                mine.add(room);
            }
            return RosterBackend.page(mine, req.getInt("page", 1), req.getInt("page_num", 10));
        });
    }

    /** A directory group: its sub-groups of one type, each counting the users whose key names it. */
    static JsonObject group(RosterBackend b, String name, JsonArray subs, String type, String key) {
        JsonObject g = new JsonObject();
        JsonArray list = new JsonArray();
        int total = 0;
        for (JsonElement e : subs) {
            JsonObject s = e.getAsJsonObject();
            int count = usersIn(b, key, text(s, "id")).size();
            total += count;
            JsonObject sub = new JsonObject();
            sub.addProperty("id", text(s, "id"));
            sub.addProperty("name", text(s, "name"));
            sub.addProperty("type", type);
            sub.addProperty("count", String.valueOf(count));
            list.add(sub);
        }
        g.addProperty("name", name);
        g.addProperty("count", String.valueOf(total));
        g.add("list", list);
        return g;
    }

    static Object members(RosterBackend b, Req req, String subsName, String key) {
        String keyword = req.get("name");
        JsonArray found = new JsonArray();
        for (JsonElement e : b.list(subsName)) {
            JsonObject s = e.getAsJsonObject();
            if (text(s, "name").contains(keyword)) {
                for (JsonObject u : usersIn(b, key, text(s, "id"))) {
                    found.add(card(u));
                }
            }
        }
        return Routes.listed(RosterBackend.page(found, req.getInt("page", 1), req.getInt("size", 10)));
    }

    static List<JsonObject> usersIn(RosterBackend b, String key, String id) {
        List<JsonObject> in = new ArrayList<>();
        for (JsonElement e : b.list("users")) {
            if (id.equals(text(e.getAsJsonObject(), key))) {
                in.add(e.getAsJsonObject());
            }
        }
        return in;
    }

    /** What a list row shows of a user. */
    static JsonObject card(JsonObject u) {
        JsonObject row = new JsonObject();
        for (String k : new String[]{"user_id", "truename", "corp", "position", "avatar", "hmh_no", "trade_name",
                "area", "user_introduction", "created_at"}) {
            if (u.has(k)) {
                row.add(k, u.get(k));
            }
        }
        return row;
    }

    /** Great-circle distance between two stored positions (lat, lng in degrees). */
    static double km(JsonObject a, JsonObject c) {
        double lat1 = Math.toRadians(a.get("lat").getAsDouble());
        double lat2 = Math.toRadians(c.get("lat").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(c.get("lng").getAsDouble() - a.get("lng").getAsDouble());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}

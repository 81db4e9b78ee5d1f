/*
 * Part of the stand-in backend (see RosterBackend): the me tab's profile, tags, study track, picture card and
 * recommendation paths, each answer computed from the stored state and the request.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import backend.RosterBackend.Refusal;

final class MyselfRoutes {

    /** The profile fields an editor may send, and the name the user detail answers each under. */
    static final String[][] PROFILE_FIELDS = {
        {"truename"}, {"email"}, {"weixin"}, {"sex"}, {"birthday"}, {"user_introduction"}, {"corp"}, {"position"},
        {"corp_province_id", "provinceId"}, {"corp_city_id", "cityId"}, {"corp_address"}, {"found_at"}, {"reg_fund"},
        {"staff_num"}, {"beforeyear_turnover1", "lastYearIncome"}, {"pf_need"}, {"pf_stage"}, {"corp_info"},
        {"ps_intro"}, {"trade_id"}, {"trade_name"}, {"area_id"}, {"area"}, {"demand_direction"}, {"how_know"},
    };
    static final int MAX_TAGS = 8;

    private MyselfRoutes() {
    }

    static void register(final RosterBackend b) {
        // ---- my profile ----
        b.signedIn.put("/v1/user/renew-users", req -> {
            JsonObject u = b.user(req.uid);
            int changed = 0;
            for (String[] field : PROFILE_FIELDS) {
                if (req.params.containsKey(field[0])) {
                    u.addProperty(field[field.length - 1], req.get(field[0]).trim());
                    changed++;
                }
            }
            if (changed == 0) {
                throw new Refusal(1302, "更新失败");
            }
            return new JsonObject();
        });
        b.signedIn.put("/v1/user/get-tagid", req -> {
            String name = req.get("tag_name").trim();
            if (name.isEmpty() || name.length() > 10) {
                throw new Refusal(1302, "标签为1到10个字");
            }
            JsonObject tag = b.find("tags", "name", name);
            if (tag != null) {
                throw new Refusal(1103, "标签已存在", tag);
            }
            tag = new JsonObject();
            tag.addProperty("id", b.nextId("tags", "id"));
            tag.addProperty("name", name);
            b.list("tags").add(tag);
            return tag;
        });
        b.signedIn.put("/v1/user/handle-tag", req -> {
            JsonArray ids;
            try {
                ids = new JsonParser().parse(req.get("tag_ids")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new Refusal(1302, "更新失败");
            }
            if (ids.size() > MAX_TAGS) {
                throw new Refusal(1401, "标签最多8个");
            }
            JsonArray mine = new JsonArray();
            for (JsonElement id : ids) {
                JsonObject tag = b.find("tags", "id", id.getAsString());
                if (tag == null) {
                    throw new Refusal(1302, "更新失败");
                }
                if (mine.contains(tag)) {
                    throw new Refusal(1102, "标签已存在");
                }
                mine.add(tag);
            }
            b.user(req.uid).add("user_tags", mine);
            return new JsonObject();
        });
    }
}

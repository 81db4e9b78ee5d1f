/*
 * Part of the stand-in backend (see RosterBackend): the me tab's profile, tags, study track, picture card and
 * recommendation paths, each answer computed from the stored state and the request.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import java.util.Map;

import backend.RosterBackend.Refusal;
import backend.RosterBackend.Req;

final class MyselfRoutes {

    /** The profile fields an editor may send, and the name the user detail answers each under. */
    static final String[][] PROFILE_FIELDS = {
        {"truename"}, {"email"}, {"weixin"}, {"sex"}, {"birthday"}, {"user_introduction"}, {"corp"}, {"position"},
        {"corp_province_id", "provinceId"}, {"corp_city_id", "cityId"}, {"corp_address"}, {"found_at"}, {"reg_fund"},
        {"staff_num"}, {"beforeyear_turnover1", "lastYearIncome"}, {"pf_need"}, {"pf_stage"}, {"corp_info"},
        {"ps_intro"}, {"trade_id"}, {"trade_name"}, {"area_id"}, {"area"}, {"demand_direction"}, {"how_know"},
    };
    static final int MAX_TAGS = 8;
    static final int TRACK_PAGE = 10;
    /** What a study track entry of each type counts as, and how it is labelled. */
    static final String[] TRACK_TYPES = {"", "studio_long", "im_long", "video_long"};
    static final String[] TRACK_LABELS = {"", "直播", "群聊", "视频"};

    private MyselfRoutes() {
    }

    /** A picture the backend makes and serves at the path (a placeholder of one colour), as its URL. */
    static String picture(RosterBackend b, String path) {
        if (!b.objects.containsKey(path)) {
            JsonObject f = new JsonObject();
            f.addProperty("path", path);
            b.list("files").add(f);
            FrameRoutes.keepFiles(b);
        }
        return "http://127.0.0.1" + path;
    }

    /**
     * A picture card of a live (type 4, sid a studio id) or a classroom (type 5): its title, the sharer's name,
     * the link, the link's QR code and the backgrounds to choose from.
     */
    static JsonObject sharePicture(RosterBackend b, Req req) {
        String type = req.get("type");
        JsonObject item = "4".equals(type) ? b.find("studios", "studio_id", req.get("sid"))
                : "5".equals(type) ? b.find("classrooms", "classroom_id", req.get("sid")) : null;
        if (item == null) {
            throw new Refusal(4001, "不支持的分享类型");
        }
        String link = "http://127.0.0.1/share?type=" + type + "&sid=" + req.get("sid") + "&uid=" + req.uid;
        JsonObject c = new JsonObject();
        c.addProperty("title", SettingRoutes.text(item, "4".equals(type) ? "studio_title" : "title"));
        c.add("truename", b.user(req.uid).get("truename"));
        c.addProperty("shareurl", link);
        c.addProperty("qrcode_img", picture(b, "/files/qrcode-" + type + "-" + req.get("sid") + "-" + req.uid + ".png"));
        JsonArray backs = new JsonArray();
        for (JsonElement back : b.list("share_backs")) {
            backs.add(picture(b, back.getAsString()));
        }
        c.add("backimg", backs);
        return c;
    }

    /** A study time sum (seconds), all parts at 0. */
    static JsonObject trackSum(String dateMsg) {
        JsonObject sum = new JsonObject();
        sum.addProperty("date_msg", dateMsg);
        for (String key : new String[]{"total_long", "studio_long", "im_long", "video_long"}) {
            sum.addProperty(key, 0);
        }
        return sum;
    }

    static void add(JsonObject o, String key, long value) {
        o.addProperty(key, o.get(key).getAsLong() + value);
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

        // ---- my study track ----
        b.signedIn.put("/learning-track/index", req -> {
            Calendar day = Calendar.getInstance();
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            long today = day.getTimeInMillis() / 1000;
            day.set(Calendar.DAY_OF_MONTH, 1);
            long monthStart = day.getTimeInMillis() / 1000;
            day.setTimeInMillis(today * 1000);
            day.setFirstDayOfWeek(Calendar.MONDAY);
            day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            long weekStart = day.getTimeInMillis() / 1000;
            JsonObject total = trackSum("注册至今");
            JsonObject month = trackSum(new SimpleDateFormat("yyyy年MM月").format(new Date(monthStart * 1000)));
            JsonObject week = trackSum(new SimpleDateFormat("MM月dd日起").format(new Date(weekStart * 1000)));
            JsonObject[] sums = {total, month, week};
            long[] starts = {0, monthStart, weekStart};
            List<JsonObject> entries = new ArrayList<>();
            for (JsonObject e : SettingRoutes.mine(b, "learning", "user_id", req.uid)) {
                int type = e.get("type").getAsInt();
                long seconds = e.get("seconds").getAsLong();
                long itemDay = today - e.get("days_ago").getAsLong() * 86400;
                long at = itemDay + e.get("hour").getAsLong() * 3600;
                for (int i = 0; i < sums.length; i++) {
                    if (at >= starts[i]) {
                        add(sums[i], "total_long", seconds);
                        add(sums[i], TRACK_TYPES[type], seconds);
                    }
                }
                JsonObject item = new JsonObject();
                item.addProperty("type", type);
                for (String key : new String[]{"icon", "source_id", "title", "jump_url"}) {
                    item.add(key, e.get(key));
                }
                item.addProperty("icon_msg", TRACK_LABELS[type]);
                item.addProperty("user_id", req.uid);
                item.addProperty("created_at", at);
                item.addProperty("date", itemDay);
                entries.add(item);
            }
            entries.sort((x, y) -> Long.compare(y.get("created_at").getAsLong(), x.get("created_at").getAsLong()));
            long cursor = req.getInt("page_start_time", 0);
            JsonArray data = new JsonArray();
            long lastDay = 0;
            for (JsonObject item : entries) {
                long itemDay = item.get("date").getAsLong();
                if ((cursor == 0 || item.get("created_at").getAsLong() < cursor) && data.size() < TRACK_PAGE) {
                    // only the first entry of each day carries that day
                    item.addProperty("date", itemDay == lastDay ? 0 : itemDay);
                    lastDay = itemDay;
                    data.add(item);
                }
            }
            JsonObject u = b.user(req.uid);
            JsonObject user = new JsonObject();
            user.add("avatar", u.get("avatar"));
            user.add("truename", u.get("truename"));
            user.addProperty("level_msg", "学习等级 Lv" + (1 + total.get("total_long").getAsLong() / 36000));
            JsonObject c = new JsonObject();
            c.add("user", user);
            c.add("total_long", total);
            c.add("month_long", month);
            c.add("week_long", week);
            c.add("data", data);
            return c;
        });

        // ---- recommend the app ----
        b.signedIn.put("/recommend", req -> {
            JsonObject share = b.state.getAsJsonObject("configure").getAsJsonObject("share");
            JsonObject u = b.user(req.uid);
            String link = SettingRoutes.text(share, "share_url") + "?inviter=" + req.uid;
            JsonObject c = new JsonObject();
            c.addProperty("title", SettingRoutes.text(u, "truename") + "邀请你加入" + SettingRoutes.text(share, "share_title"));
            c.addProperty("qrcode", picture(b, "/files/qrcode-recommend-" + req.uid + ".png"));
            c.addProperty("shareurl", link);
            c.add("share_title", share.get("share_title"));
            c.add("share_summary", share.get("share_content"));
            c.addProperty("share_pic", SettingRoutes.text(u, "avatar"));
            return c;
        });
    }
}

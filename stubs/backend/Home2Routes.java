/*
 * Part of the stand-in backend (see RosterBackend): subjects, a studio's related lessons, purchases (what the
 * user's paid orders hold), search over the stored classrooms, lives and people, and the web page of an order
 * with its H5 payment. Every answer is computed from the stored state and the request. Orders are those of
 * SettingRoutes ({order_no, user_id, type, price, status, ...}); the ones for one item also hold its item_id.
 */
package backend;

import static backend.SettingRoutes.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import backend.RosterBackend.Page;
import backend.RosterBackend.Refusal;
import backend.RosterBackend.Req;

final class Home2Routes {

    private Home2Routes() {
    }

    static void register(final RosterBackend b) {
        // ---- subject ----
        b.open.put("/activity/get-subject", req -> {
            JsonObject subject = b.find("subjects", "subject_id", req.get("subject_id"));
            if (subject == null) {
                throw new Refusal(1004, "专题不存在");
            }
            JsonObject out = subject.deepCopy();
            Integer uid = b.userOf(req);
            out.addProperty("is_pay", uid != null && order(b, uid, "subject", req.get("subject_id"), "paid") != null ? "1" : "0");
            // its activities, each with its owner's card (an activity keeps its owner's id, as its page reads it)
            JsonArray activities = new JsonArray();
            for (JsonElement e : where(b.list("activities"), "subject_id", req.get("subject_id"))) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.add("owner", ChatRoutes.open(b.user(a.get("owner").getAsInt())));
                activities.add(a);
            }
            out.add("subjects", activities);
            return out;
        });
        b.signedIn.put("/subject/order", req -> {
            JsonObject subject = b.find("subjects", "subject_id", req.get("subject_id"));
            if (subject == null) {
                throw new Refusal(1111, "专题不存在");
            }
            if (order(b, req.uid, "subject", req.get("subject_id"), "paid") != null) {
                throw new Refusal(1111, "您已报名该专题");
            }
            JsonObject order = order(b, req.uid, "subject", req.get("subject_id"), "unpaid");
            if (order == null) {
                order = SettingRoutes.newOrder(b, req.uid, "subject", text(subject, "subject_price"), 0);
                order.addProperty("item_id", req.get("subject_id"));
                order.addProperty("title", text(subject, "banner_title"));
            }
            if (Double.parseDouble(text(order, "price")) == 0) {
                order.addProperty("status", "paid");
                return new JsonObject();
            }
            throw new Refusal(1000, "请支付", SettingRoutes.charge(order, req.get("channel")));
        });

        // ---- a studio's related lessons: its classroom and the classroom's other lives ----
        b.signedIn.put("/studio/relevant", req -> {
            JsonObject studio = b.find("studios", "studio_id", req.get("studio_id"));
            if (studio == null) {
                throw new Refusal(1004, "直播不存在");
            }
            JsonArray rows = new JsonArray();
            JsonObject classroom = b.find("classrooms", "classroom_id", text(studio, "classroom_id"));
            if (classroom != null) {
                rows.add(relevant(studio, "1", text(classroom, "title"), text(classroom, "desc"), text(classroom, "icon"),
                        "roster://class_room?classid=" + text(classroom, "classroom_id")));
            }
            for (JsonElement e : where(b.list("studios"), "classroom_id", text(studio, "classroom_id"))) {
                JsonObject other = e.getAsJsonObject();
                if (!text(other, "studio_id").equals(text(studio, "studio_id"))) {
                    rows.add(relevant(other, "2", text(other, "studio_title"), text(other, "studio_desc"), text(other, "studio_cover"),
                            "roster://live_room?liveid=" + text(other, "studio_id")));
                }
            }
            return rows;
        });

        // ---- purchases: what the user's paid orders hold ----
        b.signedIn.put("/classinfo/myclass", req -> {
            JsonArray bought = new JsonArray();
            for (JsonObject classroom : bought(b, req.uid, "classroom", "classrooms", "classroom_id")) {
                JsonObject row = new JsonObject();
                row.add("classroom_id", classroom.get("classroom_id"));
                row.addProperty("role_type", "0");
                row.add("classroom", classroom);
                JsonArray lives = new JsonArray();
                for (JsonElement e : where(b.list("studios"), "classroom_id", text(classroom, "classroom_id"))) {
                    JsonObject studio = e.getAsJsonObject();
                    JsonObject live = new JsonObject();
                    for (String key : new String[]{"studio_id", "classroom_id", "studio_title", "studio_cover", "studio_status"}) {
                        live.add(key, studio.get(key));
                    }
                    JsonObject speaker = b.user(Integer.parseInt(text(studio, "speaker_id")));
                    live.addProperty("truename", text(speaker, "truename"));
                    live.addProperty("avatar", text(speaker, "avatar"));
                    lives.add(live);
                }
                row.add("studio", lives);
                row.add("ask", new JsonArray());
                bought.add(row);
            }
            return Routes.listed(RosterBackend.page(bought, req.getInt("page", 1), req.getInt("page_num", 10)));
        });
        b.signedIn.put("/studio/mystudio", req -> {
            JsonArray bought = new JsonArray();
            for (JsonObject studio : bought(b, req.uid, "studio", "studios", "studio_id")) {
                bought.add(liveRow(b, studio, req.uid));
            }
            return Routes.listed(RosterBackend.page(bought, req.getInt("page", 1), req.getInt("page_num", 10)));
        });

        // ---- search ----
        b.signedIn.put("/global-search/class", req -> search(req, b.list("classrooms"), "title", "desc", "tutor"));
        b.signedIn.put("/global-search/studio", req -> {
            JsonArray lives = new JsonArray();
            for (JsonElement e : b.list("studios")) {
                lives.add(liveRow(b, e.getAsJsonObject(), req.uid));
            }
            return search(req, lives, "title", "desc", "name", "tag");
        });
        b.signedIn.put("/global-search/people", req -> {
            JsonArray people = new JsonArray();
            for (JsonElement e : b.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (!text(u, "truename").isEmpty()) {
                    JsonObject card = new JsonObject();
                    for (String key : new String[]{"user_id", "truename", "corp", "position", "avatar"}) {
                        card.add(key, u.get(key));
                    }
                    people.add(card);
                }
            }
            return search(req, people, "truename", "corp", "position");
        });

        // ---- the web page of an order, paid from the page through the app (H5 pay) ----
        b.open.put("/h5/order", req -> {
            JsonObject order = b.find("orders", "order_no", req.get("order_no"));
            if (order == null) {
                return new Page("<html><head><title>订单不存在</title></head><body>订单不存在</body></html>");
            }
            JsonObject data = new JsonObject();
            data.addProperty("orderId", text(order, "order_no"));
            data.addProperty("price", text(order, "price"));
            String title = text(order, "title");
            return new Page("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                    + "<h1>" + title + "</h1><p>¥" + text(order, "price") + "</p>"
                    + ("paid".equals(text(order, "status")) ? "<p>已支付</p>"
                    : "<button onclick='RosterBridge.send(\"h5Pay\", JSON.stringify(" + data + "), \"pay\")'>立即支付</button>")
                    + "<script>window.onRosterBridgeResponse = function(id, data) { document.body.append(data); };</script>"
                    + "</body></html>");
        });
        b.signedIn.put("/uservip/payrecharge", req -> SettingRoutes.charge(b, req, "vip"));
    }

    /** The user's order of this type for this item in the given status, or null. */
    static JsonObject order(RosterBackend b, int uid, String type, String itemId, String status) {
        for (JsonObject o : SettingRoutes.mine(b, "orders", "user_id", uid)) {
            if (text(o, "type").equals(type) && text(o, "item_id").equals(itemId) && text(o, "status").equals(status)) {
                return o;
            }
        }
        return null;
    }

    /** The stored items of one type that the user's paid orders hold, in order of purchase. */
    static List<JsonObject> bought(RosterBackend b, int uid, String type, String listName, String idKey) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : SettingRoutes.mine(b, "orders", "user_id", uid)) {
            JsonObject item = b.find(listName, idKey, text(o, "item_id"));
            if (text(o, "type").equals(type) && text(o, "status").equals("paid") && item != null) {
                items.add(0, item.deepCopy());
            }
        }
        return items;
    }

    /** A stored live as the app's live lists show it: its speaker, classroom, members and appointments. */
    static JsonObject liveRow(RosterBackend b, JsonObject studio, int uid) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"studio_id", "studio_status", "studio_cover", "classroom_id"}) {
            row.add(key, studio.get(key));
        }
        row.add("title", studio.get("studio_title"));
        row.add("desc", studio.get("studio_desc"));
        row.add("live_time", studio.get("studio_start_time"));
        JsonObject speaker = b.user(Integer.parseInt(text(studio, "speaker_id")));
        row.addProperty("name", text(speaker, "truename"));
        row.addProperty("avatar", text(speaker, "avatar"));
        row.addProperty("company", text(speaker, "corp"));
        row.addProperty("position", text(speaker, "position"));
        row.addProperty("tag", text(b.find("classrooms", "classroom_id", text(studio, "classroom_id")), "title"));
        row.addProperty("countdown", "");
        row.addProperty("count", String.valueOf(studio.getAsJsonArray("members").size()));
        row.addProperty("appointmentnums", String.valueOf(studio.getAsJsonArray("appointments").size()));
        row.addProperty("homepage_needpay", Double.parseDouble(text(studio, "price")) > 0 ? "1" : "0");
        row.addProperty("pay_way", "0");
        row.addProperty("is_enroll", studio.getAsJsonArray("members").contains(new JsonPrimitive(String.valueOf(uid))) ? "1" : "0");
        return row;
    }

    static JsonArray where(JsonArray all, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (text(e.getAsJsonObject(), key).equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    static JsonObject relevant(JsonObject studio, String type, String title, String desc, String banner, String link) {
        JsonObject row = new JsonObject();
        row.add("studio_id", studio.get("studio_id"));
        row.addProperty("type", type);
        row.addProperty("title", title);
        row.addProperty("brief_desc", desc);
        row.addProperty("banner", banner);
        row.addProperty("link", link);
        return row;
    }

    /** One page (10 a page) of the items whose given fields hold the keyword. */
    static JsonObject search(Req req, JsonArray items, String... fields) {
        String keyword = req.get("keyword").trim().toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement e : items) {
            for (String field : fields) {
                JsonElement v = e.getAsJsonObject().get(field);
                if (v != null && words(v).toLowerCase().contains(keyword)) {
                    found.add(e);
                    break;
                }
            }
        }
        return Routes.listed(RosterBackend.page(found, req.getInt("page", 1), 10));
    }

    /** The words of a stored field: a value, or the values of an object (a tutor's name, corp, position). */
    static String words(JsonElement v) {
        if (v.isJsonObject()) {
            StringBuilder words = new StringBuilder();
            for (java.util.Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) {
                words.append(words(e.getValue())).append(' ');
            }
            return words.toString();
        }
        return v.isJsonPrimitive() ? v.getAsString() : "";
    }
}

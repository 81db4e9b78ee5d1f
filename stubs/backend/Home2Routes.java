/*
 * Part of the stand-in backend (see RosterBackend): subjects, a studio's related lessons, purchases (what the
 * user's paid orders hold), search over the stored classrooms, lives and people, and the web page of an order
 * with its H5 payment. Every answer is computed from the stored state and the request.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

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
            out.add("subjects", where(b.list("activities"), "subject_id", req.get("subject_id")));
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
            JsonObject order = placeOrder(b, req.uid, "subject", req.get("subject_id"),
                    subject.get("banner_title").getAsString(), subject.get("subject_price").getAsString());
            if (new BigDecimal(order.get("price").getAsString()).signum() == 0) {
                order.addProperty("status", "paid");
                return new JsonObject();
            }
            throw new Refusal(1000, "请支付", charge(order, req.get("channel")));
        });

        // ---- a studio's related lessons: its classroom and the classroom's other lives ----
        b.signedIn.put("/studio/relevant", req -> {
            JsonObject studio = b.find("studios", "studio_id", req.get("studio_id"));
            if (studio == null) {
                throw new Refusal(1004, "直播不存在");
            }
            String classroomId = studio.get("classroom_id").getAsString();
            JsonArray rows = new JsonArray();
            JsonObject classroom = b.find("classrooms", "classroom_id", classroomId);
            if (classroom != null) {
                rows.add(relevant(studio, "1", classroom.get("title"), classroom.get("desc"), classroom.get("icon"),
                        "roster://class_room?classid=" + classroomId));
            }
            for (JsonElement e : where(b.list("studios"), "classroom_id", classroomId)) {
                JsonObject other = e.getAsJsonObject();
                if (!other.get("studio_id").equals(studio.get("studio_id"))) {
                    rows.add(relevant(other, "2", other.get("title"), other.get("desc"), other.get("studio_cover"),
                            "roster://live_room?liveid=" + other.get("studio_id").getAsString()));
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
                for (JsonElement e : where(b.list("studios"), "classroom_id", classroom.get("classroom_id").getAsString())) {
                    JsonObject studio = e.getAsJsonObject();
                    JsonObject live = new JsonObject();
                    live.add("studio_id", studio.get("studio_id"));
                    live.add("classroom_id", studio.get("classroom_id"));
                    live.add("studio_title", studio.get("title"));
                    live.add("studio_cover", studio.get("studio_cover"));
                    live.add("studio_status", studio.get("studio_status"));
                    live.add("truename", studio.get("name"));
                    live.add("avatar", studio.get("avatar"));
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
                bought.add(studio);
            }
            return Routes.listed(RosterBackend.page(bought, req.getInt("page", 1), req.getInt("page_num", 10)));
        });

        // ---- search ----
        b.signedIn.put("/global-search/class", req -> search(req, b.list("classrooms"), "title", "desc", "tutor"));
        b.signedIn.put("/global-search/studio", req -> search(req, b.list("studios"), "title", "desc", "name", "tag"));
        b.signedIn.put("/global-search/people", req -> {
            JsonArray people = new JsonArray();
            for (JsonElement e : b.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (!u.get("truename").getAsString().isEmpty()) {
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
            data.add("orderId", order.get("order_no"));
            data.add("price", order.get("price"));
            String title = order.get("title").getAsString();
            return new Page("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                    + "<h1>" + title + "</h1><p>¥" + order.get("price").getAsString() + "</p>"
                    + ("paid".equals(order.get("status").getAsString()) ? "<p>已支付</p>"
                    : "<button onclick='RosterBridge.send(\"h5Pay\", JSON.stringify(" + quoted(data.toString()) + "), \"pay\")'>立即支付</button>")
                    + "<script>window.onRosterBridgeResponse = function(id, data) { document.body.append(data); };</script>"
                    + "</body></html>");
        });
        b.signedIn.put("/uservip/payrecharge", req -> {
            JsonObject order = b.find("orders", "order_no", req.get("order_no"));
            if (order == null || !String.valueOf(req.uid).equals(order.get("user_id").getAsString())) {
                throw new Refusal(1004, "订单不存在");
            }
            if ("paid".equals(order.get("status").getAsString())) {
                throw new Refusal(1111, "订单已支付");
            }
            return charge(order, req.get("channel"));
        });
    }

    /** The user's order of this kind for this item in the given status, or null. */
    static JsonObject order(RosterBackend b, int uid, String kind, String itemId, String status) {
        for (JsonElement e : b.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("user_id").getAsString().equals(String.valueOf(uid)) && o.get("kind").getAsString().equals(kind)
                    && o.get("item_id").getAsString().equals(itemId) && o.get("status").getAsString().equals(status)) {
                return o;
            }
        }
        return null;
    }

    /** The user's unpaid order for the item, made now if there is none. */
    static JsonObject placeOrder(RosterBackend b, int uid, String kind, String itemId, String title, String price) {
        JsonObject order = order(b, uid, kind, itemId, "unpaid");
        if (order == null) {
            order = new JsonObject();
            order.addProperty("order_no", String.valueOf(b.nextId("orders", "order_no")));
            order.addProperty("user_id", String.valueOf(uid));
            order.addProperty("kind", kind);
            order.addProperty("item_id", itemId);
            order.addProperty("title", title);
            order.addProperty("price", price);
            order.addProperty("status", "unpaid");
            b.list("orders").add(order);
        }
        return order;
    }

    /** The charge a payment channel is handed for an order (amount in fen). */
    static JsonObject charge(JsonObject order, String channel) {
        JsonObject c = new JsonObject();
        c.addProperty("id", "ch_" + order.get("order_no").getAsString());
        c.addProperty("object", "charge");
        c.add("order_no", order.get("order_no"));
        c.addProperty("amount", new BigDecimal(order.get("price").getAsString()).movePointRight(2).intValue());
        c.addProperty("currency", "cny");
        c.addProperty("channel", channel);
        c.add("subject", order.get("title"));
        c.addProperty("paid", false);
        return c;
    }

    /** The stored items of one kind that the user's paid orders hold, in order of purchase. */
    static java.util.List<JsonObject> bought(RosterBackend b, int uid, String kind, String listName, String idKey) {
        java.util.List<JsonObject> items = new java.util.ArrayList<>();
        for (JsonElement e : b.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("user_id").getAsString().equals(String.valueOf(uid)) && o.get("kind").getAsString().equals(kind)
                    && o.get("status").getAsString().equals("paid")) {
                JsonObject item = b.find(listName, idKey, o.get("item_id").getAsString());
                if (item != null) {
                    items.add(item.deepCopy());
                }
            }
        }
        return items;
    }

    static JsonArray where(JsonArray all, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    static JsonObject relevant(JsonObject studio, String type, JsonElement title, JsonElement desc, JsonElement banner, String link) {
        JsonObject row = new JsonObject();
        row.add("studio_id", studio.get("studio_id"));
        row.addProperty("type", type);
        row.add("title", title);
        row.add("brief_desc", desc);
        row.add("banner", banner);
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
                if (v != null && text(v).toLowerCase().contains(keyword)) {
                    found.add(e);
                    break;
                }
            }
        }
        return Routes.listed(RosterBackend.page(found, req.getInt("page", 1), 10));
    }

    /** The words of a stored field: a value, or the values of an object (a tutor's name, corp, position). */
    static String text(JsonElement v) {
        if (v.isJsonObject()) {
            StringBuilder words = new StringBuilder();
            for (java.util.Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) {
                words.append(text(e.getValue())).append(' ');
            }
            return words.toString();
        }
        return v.isJsonPrimitive() ? v.getAsString() : "";
    }

    static String quoted(String json) {
        return json.replace("&", "&amp;").replace("'", "&#39;");
    }
}

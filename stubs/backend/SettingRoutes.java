/*
 * Part of the stand-in backend (see RosterBackend): the me tab's membership, wallet, earnings, password,
 * account binding, feedback and version paths, each answer computed from the stored state and the request.
 * Orders live in the list "orders" ({order_no, user_id, type, price, coin, status, created_at}); nothing
 * here marks one paid, as the payment stand-in never pays.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.RosterBackend.Refusal;
import backend.RosterBackend.Req;

/**
 * Serves the signed-in paths for membership, wallet, earnings, account binding, passwords,
 * feedback and version checks, all working on the users, orders and other lists in b.state.
 * Membership moves a user's club field from empty to "applied" in applyinfo; nothing here sets
 * "approved", so that state comes only from the seed. Once approved, allowpay reuses the user's
 * unpaid club order or creates one, and returns it inside a Refusal with code 20. Order numbers
 * are "19" plus the list size plus one in six digits, so the third order is 19000003. The charge
 * methods check the owner, the type and the unpaid status, then give the amount in cents: a price
 * of "99.00" becomes 9900. The mine method puts newest items first by inserting each one at the
 * front, and pagedOrNone leaves content.list out when a page is empty.
 */
final class SettingRoutes {

    private SettingRoutes() {
    }

    static void register(final RosterBackend b) {
        // ---- membership ----
        b.signedIn.put("/v1/user/is-member", req -> {
            JsonObject c = new JsonObject();
            c.addProperty("identity", text(b.user(req.uid), "identity").equals("1") ? 1 : 0);
            return c;
        });
        b.signedIn.put("/joinclub/allowpay", req -> {
            JsonObject u = b.user(req.uid);
            if (text(u, "identity").equals("1")) {
                throw new Refusal(10, "您已是会员");
            }
            if (text(u, "club").equals("applied")) {
                throw new Refusal(2101, "申请已提交，等待审核");
            }
            if (text(u, "club").equals("approved")) {
                JsonObject order = unpaid(b, req.uid, "club");
                if (order == null) {
                    order = newOrder(b, req.uid, "club", text(b.state, "club_price"), 0);
                }
                JsonObject c = new JsonObject();
                c.addProperty("order_no", text(order, "order_no"));
                c.addProperty("price", text(order, "price"));
                throw new Refusal(20, "审核已通过", c);
            }
            for (String key : new String[]{"truename", "corp", "position", "area"}) {
                if (text(u, key).isEmpty()) {
                    throw new Refusal(1102, "请先完善个人信息");
                }
            }
            return new JsonObject();
        });
        b.signedIn.put("/joinclub/applyinfo", req -> {
            JsonObject u = b.user(req.uid);
            if (text(u, "identity").equals("1")) {
                throw new Refusal(10, "您已是会员");
            }
            if (!text(u, "club").isEmpty()) {
                throw new Refusal(2101, "申请已提交，等待审核");
            }
            u.addProperty("club", "applied");
            return new JsonObject();
        });
        b.signedIn.put("/joinclub/formatorder", req -> charge(b, req, "club"));

        // ---- wallet ----
        b.signedIn.put("/user-wallet/rechargetype", req -> {
            JsonObject c = new JsonObject();
            c.addProperty("coin", text(b.user(req.uid), "coin").isEmpty() ? "0" : text(b.user(req.uid), "coin"));
            c.add("list", b.list("recharge_packs"));
            return c;
        });
        b.signedIn.put("/user-wallet/rechargeorder", req -> {
            JsonObject pack = b.find("recharge_packs", "cid", req.get("rid"));
            if (pack == null) {
                throw new Refusal(1004, "充值套餐不存在");
            }
            JsonObject order = newOrder(b, req.uid, "recharge", text(pack, "recharge_price"), pack.get("coin").getAsInt());
            JsonObject c = new JsonObject();
            c.addProperty("order_no", text(order, "order_no"));
            return c;
        });
        b.signedIn.put("/user-wallet/payrecharge", req -> charge(b, req, "recharge"));
        b.signedIn.put("/user-wallet/showmyrecharge", req -> {
            JsonArray records = new JsonArray();
            for (JsonObject o : mine(b, "orders", "user_id", req.uid)) {
                if (text(o, "type").equals("recharge")) {
                    JsonObject r = new JsonObject();
                    r.addProperty("price", text(o, "price"));
                    r.addProperty("status", text(o, "status").equals("paid") ? "充值成功" : "待支付");
                    r.addProperty("updated_at", text(o, "created_at"));
                    records.add(r);
                }
            }
            return pagedOrNone(records, req);
        });

        // ---- earnings ----
        b.signedIn.put("/activity-groupreward/myprofit", req -> {
            JsonObject u = b.user(req.uid);
            JsonArray rewards = new JsonArray();
            mine(b, "gift_rewards", "to_user_id", req.uid).forEach(rewards::add);
            JsonObject c = pagedOrNone(rewards, req);
            c.addProperty("myprofit", text(u, "profit").isEmpty() ? "0.00" : text(u, "profit"));
            c.addProperty("bindWeChat", text(u, "unionid").isEmpty() ? "0" : "1");
            c.addProperty("reflectWeChat", nickname(b, u));
            c.addProperty("steplink", text(b.state, "withdraw_link"));
            return c;
        });
        b.signedIn.put("/user-wallet/reflectrecord", req -> {
            JsonArray records = new JsonArray();
            mine(b, "withdrawals", "user_id", req.uid).forEach(records::add);
            return pagedOrNone(records, req);
        });

        // ---- account ----
        b.signedIn.put("/user-wallet/usermanagement", req -> {
            JsonObject u = b.user(req.uid);
            JsonObject c = new JsonObject();
            c.addProperty("user_id", text(u, "user_id"));
            c.addProperty("mobile", text(u, "mobile"));
            c.addProperty("unionid", text(u, "unionid"));
            c.addProperty("nickname", nickname(b, u));
            c.addProperty("bind", text(u, "unionid").isEmpty() ? "0" : "1");
            return c;
        });
        b.signedIn.put("/user-wallet/relievewechat", req -> {
            JsonObject u = b.user(req.uid);
            if (text(u, "unionid").isEmpty()) {
                throw new Refusal(1404, "未绑定微信");
            }
            u.remove("unionid");
            return new JsonObject();
        });
        b.signedIn.put("/user-wallet/wechatbind", req -> {
            JsonObject account = LoginRoutes.wechatAccount(b, b.wechatCodes.remove(req.get("code")));
            JsonObject holder = b.find("users", "unionid", text(account, "unionid"));
            if (holder != null && !text(holder, "user_id").equals(String.valueOf(req.uid))) {
                throw new Refusal(1011, "该微信已绑定其他账号");
            }
            b.user(req.uid).addProperty("unionid", text(account, "unionid"));
            JsonObject c = new JsonObject();
            c.addProperty("nickname", text(account, "nickname"));
            return c;
        });
        b.signedIn.put("/v1/user/havepwd", req -> {
            if (text(b.user(req.uid), "password").isEmpty()) {
                throw new Refusal(1104, "未设置密码");
            }
            return new JsonObject();
        });
        b.signedIn.put("/v1/user/set-password", req -> {
            JsonObject u = b.user(req.uid);
            if (req.get("type").equals("1") && !text(u, "password").isEmpty()) {
                throw new Refusal(1105, "已设置过密码");
            }
            if (!req.get("type").equals("1") && !text(u, "password").equals(req.get("password"))) {
                throw new Refusal(1001, "原密码错误");
            }
            if (req.get("new_password").isEmpty() || !req.get("new_password").equals(req.get("confirm_password"))) {
                throw new Refusal(1006, "新密码与确认密码不一致");
            }
            u.addProperty("password", req.get("new_password"));
            return new JsonObject();
        });

        // ---- feedback and version ----
        b.signedIn.put("/feedback/feedback-type", req -> {
            JsonObject c = new JsonObject();
            c.add("banner", b.state.get("feedback_banner"));
            c.add("type", b.list("feedback_types"));
            return c;
        });
        b.signedIn.put("/feedback/feedback-add", req -> {
            if (b.find("feedback_types", "type_id", req.get("feedback_type")) == null) {
                throw new Refusal(1002, "请选择问题方向");
            }
            if (req.get("message").trim().isEmpty()) {
                throw new Refusal(1002, "请填写反馈内容");
            }
            JsonObject f = new JsonObject();
            f.addProperty("user_id", req.uid);
            f.addProperty("feedback_type", req.get("feedback_type"));
            f.addProperty("message", req.get("message"));
            f.addProperty("contact_way", req.get("contact_way"));
            b.list("feedbacks").add(f);
            return new JsonObject();
        });
        b.signedIn.put("/version/checkversion", req -> {
            JsonObject published = b.find("versions", "versioncode",
                    text(b.state.getAsJsonObject("configure"), "versioncode"));
            if (published == null) {
                throw new Refusal(1004, "没有版本信息");
            }
            JsonObject c = new JsonObject();
            c.addProperty("current_version_info", text(published, "info"));
            c.addProperty("latest_version", text(published, "version"));
            c.addProperty("latest_version_info", text(published, "info"));
            return c;
        });
    }

    /** A field as text, "" when absent or null. */
    static String text(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    /** The nickname of the WeChat account bound to the user, "" when none. */
    static String nickname(RosterBackend b, JsonObject u) {
        return text(b.find("wechat_accounts", "unionid", text(u, "unionid")), "nickname");
    }

    /** The items of a list that belong to the user, newest first. */
    static java.util.List<JsonObject> mine(RosterBackend b, String list, String key, int uid) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : b.list(list)) {
            if (text(e.getAsJsonObject(), key).equals(String.valueOf(uid))) {
                out.add(0, e.getAsJsonObject());
            }
        }
        return out;
    }

    /** content.list as one page (page, size); the list is left out when the page is empty, as the app reads "no more". */
    static JsonObject pagedOrNone(JsonArray all, Req req) {
        JsonArray page = RosterBackend.page(all, req.getInt("page", 1), req.getInt("size", 10));
        JsonObject c = new JsonObject();
        if (page.size() > 0) {
            c.add("list", page);
        }
        return c;
    }

    static JsonObject unpaid(RosterBackend b, int uid, String type) {
        for (JsonObject o : mine(b, "orders", "user_id", uid)) {
            if (text(o, "type").equals(type) && text(o, "status").equals("unpaid")) {
                return o;
            }
        }
        return null;
    }

    static JsonObject newOrder(RosterBackend b, int uid, String type, String price, int coin) {
        JsonObject o = new JsonObject();
        o.addProperty("order_no", "19" + String.format("%06d", b.list("orders").size() + 1));
        o.addProperty("user_id", String.valueOf(uid));
        o.addProperty("type", type);
        o.addProperty("price", price);
        o.addProperty("coin", coin);
        o.addProperty("status", "unpaid");
        o.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        b.list("orders").add(o);
        return o;
    }

    /** A Ping++ charge for the user's own unpaid order of the type; the payment stand-in takes it. */
    static JsonObject charge(RosterBackend b, Req req, String type) {
        JsonObject o = b.find("orders", "order_no", req.get("order_no"));
        if (o == null || !text(o, "user_id").equals(String.valueOf(req.uid)) || !text(o, "type").equals(type)) {
            throw new Refusal(1004, "订单不存在");
        }
        if (!text(o, "status").equals("unpaid")) {
            throw new Refusal(1003, "订单已支付");
        }
        return charge(o, req.get("channel"));
    }

    /** The Ping++ charge for an unpaid order, through the channel the user chose. */
    static JsonObject charge(JsonObject o, String channel) {
        JsonObject ch = new JsonObject();
        ch.addProperty("id", "ch_" + text(o, "order_no"));
        ch.addProperty("object", "charge");
        ch.addProperty("order_no", text(o, "order_no"));
        ch.addProperty("channel", channel);
        ch.addProperty("currency", "cny");
        ch.addProperty("amount", Math.round(Double.parseDouble(text(o, "price")) * 100));
        ch.addProperty("paid", false);
        return ch;
    }
}

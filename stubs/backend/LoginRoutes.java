/*
 * Part of the stand-in backend (see RosterBackend): the sign-in paths beyond mobile and password
 * (WeChat sign-in, binding a phone to a WeChat account, setting its password) and the profile a new
 * user fills in (read, save, skip, avatar report;
 * membership is SettingRoutes' /v1/user/is-member).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

import backend.RosterBackend.Refusal;
import backend.RosterBackend.Req;

final class LoginRoutes {

    private LoginRoutes() {
    }

    static void register(final RosterBackend b) {
        // ---- WeChat sign-in: codes come from RosterBackend.wechatAuth ----
        b.open.put("/v1/userthirdpartylogin/wechatlogin", req -> {
            JsonObject account = wechatAccount(b, b.wechatCodes.remove(req.get("code")));
            String unionid = account.get("unionid").getAsString();
            JsonObject u = b.find("users", "unionid", unionid);
            if (u == null) {
                throw new Refusal(10, "该微信未绑定手机号", wechatContent(account, null));
            }
            if (!hasPassword(u)) {
                throw new Refusal(30, "该微信已绑定,但未设置密码", wechatContent(account, u));
            }
            JsonObject tokens = b.issueTokens(u.get("user_id").getAsInt());
            tokens.add("mobile", u.get("mobile"));
            return tokens;
        });
        b.open.put("/v1/userthirdpartylogin/wechatbinds", req -> {
            JsonObject account = wechatAccount(b, req.get("unionid"));
            String unionid = account.get("unionid").getAsString();
            String mobile = req.get("mobile");
            b.checkSms(mobile, req.get("vcode"), "thirdpartybind");
            JsonObject u = b.find("users", "mobile", mobile);
            if (u != null && u.has("unionid") && !u.get("unionid").getAsString().equals(unionid)) {
                throw new Refusal(1011, "该手机号已绑定其他微信");
            }
            if (u == null) {
                // a new account: it is made once a password is set (wechatregister)
                JsonObject bind = new JsonObject();
                bind.addProperty("unionid", unionid);
                bind.addProperty("mobile", mobile);
                b.list("wechat_binds").add(bind);
                throw new Refusal(10, "请设置密码", wechatContent(account, null));
            }
            u.addProperty("unionid", unionid);
            if (!hasPassword(u)) {
                throw new Refusal(20, "请设置密码", wechatContent(account, u));
            }
            return b.issueTokens(u.get("user_id").getAsInt());
        });
        b.open.put("/v1/userthirdpartylogin/wechatregister", req -> {
            String unionid = wechatAccount(b, req.get("unionid")).get("unionid").getAsString();
            String mobile = req.get("mobile");
            JsonObject u = b.find("users", "mobile", mobile);
            boolean bound = u != null && u.has("unionid") && u.get("unionid").getAsString().equals(unionid)
                    && !hasPassword(u);
            JsonObject bind = null;
            for (com.google.gson.JsonElement e : b.list("wechat_binds")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("unionid").getAsString().equals(unionid) && o.get("mobile").getAsString().equals(mobile)) {
                    bind = o;
                }
            }
            if (!bound && (bind == null || u != null)) {
                throw new Refusal(1012, "请先绑定手机号");
            }
            Routes.checkPasswords(req);
            if (u == null) {
                u = Routes.addUser(b, mobile, req.get("password"));
                u.addProperty("unionid", unionid);
                b.list("wechat_binds").remove(bind);
            } else {
                u.addProperty("password", req.get("password"));
            }
            return b.issueTokens(u.get("user_id").getAsInt());
        });

        // ---- the profile a new user fills in ----
        b.signedIn.put("/v1/user/get-perfect", req -> {
            JsonObject u = b.user(req.uid);
            JsonObject out = new JsonObject();
            for (String key : new String[]{"truename", "corp", "position", "avatar", "weixin"}) {
                if (u.has(key)) {
                    out.add(key, u.get(key));
                }
            }
            return out;
        });
        b.signedIn.put("/v1/user/perfect", req -> {
            for (String key : new String[]{"truename", "corp", "position"}) {
                if (req.get(key).trim().isEmpty()) {
                    throw new Refusal(1202, "请填写姓名、公司和职位");
                }
            }
            return update(b, req, "truename", "corp", "position", "weixin");
        });
        b.signedIn.put("/uservip/isskip", req -> {
            b.user(req.uid).addProperty("isskip", 1);
            return new JsonObject();
        });
        b.signedIn.put("/avatar/report", req -> {
            // the OSS SDK put the picture at /<bucket>/avatar/<uid>/<uuid>.jpg
            String suffix = "/avatar/" + req.uid + "/" + req.get("uuid") + ".jpg";
            for (Map.Entry<String, byte[]> e : b.objects.entrySet()) {
                if (e.getKey().endsWith(suffix) && !req.get("uuid").isEmpty()) {
                    b.user(req.uid).addProperty("avatar", "http://127.0.0.1" + e.getKey());
                    JsonObject out = new JsonObject();
                    out.add("avatar", b.user(req.uid).get("avatar"));
                    return out;
                }
            }
            throw new Refusal(1301, "头像未上传");
        });
    }

    /** Sets on the signed-in user each of the named fields the request carries. */
    static JsonObject update(RosterBackend b, Req req, String... keys) {
        JsonObject u = b.user(req.uid);
        for (String key : keys) {
            if (req.params.containsKey(key)) {
                u.addProperty(key, req.get(key).trim());
            }
        }
        return new JsonObject();
    }

    static boolean hasPassword(JsonObject u) {
        return u.has("password") && !u.get("password").getAsString().isEmpty();
    }

    static JsonObject wechatAccount(RosterBackend b, String unionid) {
        JsonObject account = unionid == null ? null : b.find("wechat_accounts", "unionid", unionid);
        if (account == null) {
            throw new Refusal(1010, "微信授权失败");
        }
        return account;
    }

    /** What the app reads of a WeChat account that is not ready to sign in. */
    static JsonObject wechatContent(JsonObject account, JsonObject user) {
        JsonObject c = new JsonObject();
        c.add("unionid", account.get("unionid"));
        c.add("openid", account.get("openid"));
        if (user != null) {
            c.add("mobile", user.get("mobile"));
        }
        return c;
    }
}

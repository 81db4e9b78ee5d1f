/*
 * Part of the stand-in backend (see RosterBackend): the paths it serves and how each answer is computed
 * from the stored state and the request.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.RosterBackend.Refusal;
import backend.RosterBackend.Req;

/**
 * Registers the start, home-tab, login and sign-up paths on the backend's open and signedIn maps,
 * then passes the same backend to the other route classes, which add their own paths. Each handler
 * reads and changes the lists in b.state directly. The Paths maps refuse a path put twice, so
 * every route class must claim different paths or construction fails. Login, login-by-vcode,
 * register and refresh-token all answer through issueTokens with a new token pair. A refresh token
 * serves once, because refresh-token removes it before issuing, and an SMS code serves once
 * through checkSms.
 */
final class Routes {

    private Routes() {
    }

    static void register(final RosterBackend b) {
        // ---- start ----
        b.open.put("/version/configure", req -> {
            JsonObject conf = b.state.getAsJsonObject("configure").deepCopy();
            conf.addProperty("api_base", "http://127.0.0.1/");
            return conf;
        });
        b.signedIn.put("/v1/user/is-perfect", req -> {
            JsonObject u = b.user(req.uid);
            for (String key : new String[]{"truename", "corp", "position"}) {
                if (!u.has(key) || u.get(key).getAsString().isEmpty()) {
                    throw new Refusal(1201, "请完善个人资料");
                }
            }
            return new JsonObject();
        });
        b.open.put("/v1/user/refresh-token", req -> {
            Integer uid = b.refreshTokens.remove(req.get("refresh_token"));
            if (uid == null) {
                throw new Refusal(2001, "refresh_token无效");
            }
            return b.issueTokens(uid);
        });
        b.signedIn.put("/v1/user/detail", req -> {
            int uid = req.getInt("user_id", req.uid);
            JsonObject u = b.user(uid);
            if (u == null) {
                throw new Refusal(1004, "用户不存在");
            }
            JsonObject out = u.deepCopy();
            out.remove("password");
            out.add("tags", b.list("tags"));
            return out;
        });
        b.open.put("/v1/district/get-all", req -> listed(b.list("districts")));
        b.open.put("/search/trade", req -> listed(b.list("trades")));
        b.open.put("/search/area", req -> listed(b.list("areas")));
        b.open.put("/report/stat", req -> record(b, req));
        b.open.put("/report/info", req -> record(b, req));

        // ---- home tab ----
        b.open.put("/homepage/index_v24", req -> {
            JsonObject home = b.state.getAsJsonObject("home").deepCopy();
            int page = req.getInt("page", 1);
            int size = req.getInt("page_num", 10);
            for (String section : new String[]{"lives", "ask", "news", "digg"}) {
                JsonObject part = home.getAsJsonObject(section);
                part.add("list", RosterBackend.page(part.getAsJsonArray("list"), page, size));
            }
            HomeRoutes.markZans(b, home.getAsJsonObject("ask").getAsJsonArray("list"), b.userOf(req));
            return home;
        });

        // ---- login and sign-up ----
        b.open.put("/v1/sms/vcode", req -> {
            String mobile = req.get("mobile");
            boolean known = b.find("users", "mobile", mobile) != null;
            if (!mobile.matches("1\\d{10}")) {
                throw new Refusal(1002, "手机号格式不正确");
            }
            if ("reg".equals(req.get("type")) && known) {
                throw new Refusal(1005, "该手机号已注册");
            }
            if ("login".equals(req.get("type")) && !known) {
                // quick log in sends an unknown mobile back to the guide, where it can sign up
                throw new Refusal(1108, "该手机号未注册");
            }
            if ("findpwd".equals(req.get("type")) && !known) {
                throw new Refusal(1004, "该手机号未注册");
            }
            b.sendSms(mobile, req.get("type"));
            return new JsonObject();
        });
        b.open.put("/v1/user/login", req -> {
            JsonObject u = b.find("users", "mobile", req.get("mobile"));
            if (u == null || !u.get("password").getAsString().equals(req.get("password"))) {
                throw new Refusal(1001, "手机号或密码错误");
            }
            return b.issueTokens(u.get("user_id").getAsInt());
        });
        b.open.put("/v1/user/login-by-vcode", req -> {
            JsonObject u = b.find("users", "mobile", req.get("mobile"));
            if (u == null) {
                throw new Refusal(1004, "该手机号未注册");
            }
            b.checkSms(req.get("mobile"), req.get("vcode"), "login");
            return b.issueTokens(u.get("user_id").getAsInt());
        });
        b.open.put("/v1/user/register", req -> {
            String mobile = req.get("mobile");
            if (b.find("users", "mobile", mobile) != null) {
                throw new Refusal(1005, "该手机号已注册");
            }
            checkPasswords(req);
            b.checkSms(mobile, req.get("vcode"), "reg");
            return b.issueTokens(addUser(b, mobile, req.get("password")).get("user_id").getAsInt());
        });
        b.open.put("/v1/user/find-password", req -> {
            JsonObject u = b.find("users", "mobile", req.get("mobile"));
            if (u == null) {
                throw new Refusal(1004, "该手机号未注册");
            }
            checkPasswords(req);
            b.checkSms(req.get("mobile"), req.get("vcode"), "findpwd");
            u.addProperty("password", req.get("password"));
            return new JsonObject();
        });
        b.signedIn.put("/v1/user/logout", req -> {
            b.accessTokens.remove(req.get("access_token"));
            b.refreshTokens.remove(req.get("refresh_token"));
            return new JsonObject();
        });

        LoginRoutes.register(b);
        ChatRoutes.register(b);
        FrameRoutes.register(b);
        SettingRoutes.register(b);
        LessonRoutes.register(b);
        Home2Routes.register(b);
        PeopleRoutes.register(b);
        MyselfRoutes.register(b);
        HomeRoutes.register(b);
        WatchRoutes.register(b);
        ChatToolsRoutes.register(b);
    }

    /** A new user with an empty profile, as sign-up leaves it. */
    static JsonObject addUser(RosterBackend b, String mobile, String password) {
        JsonObject u = new JsonObject();
        u.addProperty("user_id", String.valueOf(b.nextId("users", "user_id")));
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        u.addProperty("truename", "");
        u.addProperty("corp", "");
        u.addProperty("position", "");
        u.addProperty("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        b.list("users").add(u);
        return u;
    }

    /** A list answered as content.list. */
    static JsonObject listed(JsonArray list) {
        JsonObject c = new JsonObject();
        c.add("list", list);
        return c;
    }

    static void checkPasswords(Req req) {
        if (!req.get("password").equals(req.get("confirm_password"))) {
            throw new Refusal(1006, "两次输入的密码不一致");
        }
    }

    static Object record(RosterBackend b, Req req) {
        JsonObject r = new JsonObject();
        r.addProperty("path", req.path);
        for (java.util.Map.Entry<String, String> e : req.params.entrySet()) {
            r.addProperty(e.getKey(), e.getValue());
        }
        b.reports.add(r);
        return new JsonObject();
    }
}

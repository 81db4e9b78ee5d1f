/*
 * Parses server replies for login, SMS code requests, registration and the binding check into
 * plain string-keyed maps. Each public method first puts a failure code of -10000 and a generic
 * failure message into the map. It then overwrites them with the reply's own code and msg and adds
 * whichever content keys are present, so a reply that cannot be parsed still yields a map holding
 * code and msg. Callers get the shared, stateless instance through getJsonParse.
 */
package com.gallenia.dhroster.util.jsonparse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录/注册相关----json解析
 */
public class LoginParse {
    /**
     * Lazily created shared instance; the class keeps no other state.
     */
    private static LoginParse mJsonParse;// 单例模式控制变量

    /**
     * 单例模式产生解析类实例
     */
    public static LoginParse getJsonParse() {
        // The outer check skips the lock once the instance exists; the inner check, under the
        // class lock, keeps a thread that waited on the lock from creating a second instance.
        if (mJsonParse == null) {
            synchronized (LoginParse.class) {
                if (mJsonParse == null) {
                    mJsonParse = new LoginParse();
                }
            }
        }
        return mJsonParse;
    }

    /**
     * 登录-解析
     */
    public Map<String, Object> parseLogin(String result) {
        // 返回数据
        int code = -10000;
        // These defaults go into the map before parsing. Any failure, such as a null result or
        // text that is not JSON, then returns {code=-10000, msg=Sorry,it's failed}. A reply with a
        // code but no msg keeps the default msg beside the server's code.
        String msg = "Sorry,it's failed";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("msg", msg);
        try {
            JSONObject dataObj = null;
            dataObj = new JSONObject(result.toString());
            // code is stored as an Integer and every other value as a String, so readers cast by
            // key.
            if (!dataObj.isNull("code")) {
                code = dataObj.getInt("code");
                map.put("code", code);
            }
            if (!dataObj.isNull("msg")) {
                msg = dataObj.getString("msg");
                map.put("msg", msg);
            }
            // Content keys are added only when present and not JSON null, so callers must expect
            // any of them to be absent. A failure part way through keeps code, msg and whatever
            // keys were read before it.
            if (!dataObj.isNull("content")) {
                JSONObject contentObj = dataObj.getJSONObject("content");
                if (!contentObj.isNull("user_id")) {
                    String user_id = contentObj.getString("user_id");
                    map.put("user_id", user_id);
                }
                if (!contentObj.isNull("access_token")) {
                    String access_token = contentObj.getString("access_token");
                    map.put("access_token", access_token);
                }
                if (!contentObj.isNull("refresh_token")) {
                    String refresh_token = contentObj.getString("refresh_token");
                    map.put("refresh_token", refresh_token);
                }
                if (!contentObj.isNull("sig")) {
                    String sig = contentObj.getString("sig");
                    map.put("sig", sig);
                }
                // Of the four methods, only the login reply contributes openid; unionid and mobile
                // also come from parseWeixinIsBind.
                if (!contentObj.isNull("unionid")) {
                    String unionid = contentObj.getString("unionid");
                    map.put("unionid", unionid);
                }

                if (!contentObj.isNull("openid")) {
                    String openid = contentObj.getString("openid");
                    map.put("openid", openid);
                }
                if (!contentObj.isNull("mobile")) {
                    String mobile = contentObj.getString("mobile");
                    map.put("mobile", mobile);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 获取短信验证码返回--解析
     */
    public Map<String, Object> parseSmsCode(String result) {
        // 返回数据
        int code = -10000;
        // Same defaults as parseLogin. The SMS reply is read for code and msg only, and any
        // content is ignored.
        String msg = "Sorry,it's failed";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("msg", msg);
        try {
            JSONObject jsonObject = new JSONObject(result.toString());
            if (!jsonObject.isNull("code")) {
                code = jsonObject.getInt("code");
                map.put("code", code);
            }
            if (!jsonObject.isNull("msg")) {
                msg = jsonObject.getString("msg");
                map.put("msg", msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 注册-解析
     */
    public Map<String, Object> parseRegister(String result) {
        // 返回数据
        int code = -10000;
        // Registration reads access_token, refresh_token, user_id and sig: a subset of the login
        // keys without unionid, openid or mobile.
        String msg = "Sorry,it's failed";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("msg", msg);
        try {
            JSONObject dataObj = null;
            dataObj = new JSONObject(result.toString());

            if (!dataObj.isNull("code")) {
                code = dataObj.getInt("code");
                map.put("code", code);
            }
            if (!dataObj.isNull("msg")) {
                msg = dataObj.getString("msg");
                map.put("msg", msg);
            }
            if (!dataObj.isNull("content")) {
                JSONObject contentObj = dataObj.getJSONObject("content");
                if (!contentObj.isNull("access_token")) {
                    String access_token = contentObj.getString("access_token");
                    map.put("access_token", access_token);
                }
                if (!contentObj.isNull("refresh_token")) {
                    String refresh_token = contentObj.getString("refresh_token");
                    map.put("refresh_token", refresh_token);
                }
                if (!contentObj.isNull("user_id")) {
                    String user_id = contentObj.getString("user_id");
                    map.put("user_id", user_id);
                }
                if (!contentObj.isNull("sig")) {
                    String sig = contentObj.getString("sig");
                    map.put("sig", sig);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 检查微信是否绑定--解析
     */
    public Map<String, Object> parseWeixinIsBind(String result) {
        // 返回数据
        int code = -10000;
        String msg = "Sorry,it's failed";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("msg", msg);
        try {
            JSONObject dataObj = null;
            dataObj = new JSONObject(result.toString());

            if (!dataObj.isNull("code")) {
                code = dataObj.getInt("code");
                map.put("code", code);
            }
            if (!dataObj.isNull("msg")) {
                msg = dataObj.getString("msg");
                map.put("msg", msg);
            }
            if (!dataObj.isNull("content")) {
                JSONObject contentObj = dataObj.getJSONObject("content");
                if (!contentObj.isNull("user_id")) {
                    String user_id = contentObj.getString("user_id");
                    map.put("user_id", user_id);
                }
                if (!contentObj.isNull("mobile")) {
                    String mobile = contentObj.getString("mobile");
                    map.put("mobile", mobile);
                }
                if (!contentObj.isNull("unionid")) {
                    String unionid = contentObj.getString("unionid");
                    map.put("unionid", unionid);
                }
                if (!contentObj.isNull("nickname")) {
                    String nickname = contentObj.getString("nickname");
                    map.put("nickname", nickname);
                }
                // bind goes into the map as a String, so callers compare its text rather than
                // reading a Boolean.
                if (!contentObj.isNull("bind")) {
                    String bind = contentObj.getString("bind");
                    map.put("bind", bind);
                }
            }
        } catch (Exception e) {
            // Only Exception is caught here; JSONException is one of its subclasses, so failures
            // end the same way as in the other methods.
            e.printStackTrace();
        }
        return map;
    }
}

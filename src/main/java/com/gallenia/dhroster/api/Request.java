/*
 * Base for synchronous requests: a caller sets the address, appends parameters and calls run,
 * which each subclass implements and which reads the response through readBody. The two token
 * fields are static, so they are held for the whole process apart from any instance.
 */
package com.gallenia.dhroster.api;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * RosterApi 使用的同步请求：setUri 给出地址（已带 access_token），append 添加参数，run 发出请求并返回应答正文。
 * 旧版 Oauth 登录得到的 token 由 setToken/setSecretToken 保存。
 */
public abstract class Request {

    /**
     * Static, so every request and every thread sees the same value.
     */
    private static String token;
    private static String secretToken;

    protected Uri.Builder uri;
    /**
     * Insertion order is kept in the sent query or form; appending the same name again replaces
     * the earlier value.
     */
    protected final Map<String, String> params = new LinkedHashMap<String, String>();

    public void setUri(Uri.Builder uri) {
        this.uri = uri;
    }

    public void append(String name, Object value) {
        // A null value is stored as the text "null".
        params.put(name, String.valueOf(value));
    }

    /** 发出请求，返回应答正文；网络错误或 HTTP 错误码抛出 IOException */
    public abstract Object run() throws IOException;

    protected static String readBody(HttpURLConnection conn) throws IOException {
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            // The body is always decoded as UTF-8, whatever charset the server declares.
            return body.toString("UTF-8");
        } finally {
            in.close();
            conn.disconnect();
        }
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        Request.token = token;
    }

    public static String getSecretToken() {
        return secretToken;
    }

    public static void setSecretToken(String secretToken) {
        Request.secretToken = secretToken;
    }
}

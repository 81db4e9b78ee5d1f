/*
 * Sends the appended parameters as a URL-encoded form body in a POST to the stored address and
 * returns the response body.
 */
package com.gallenia.dhroster.api;

import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 以表单（application/x-www-form-urlencoded）POST 参数
 */
public class Post extends Request {

    @Override
    public Object run() throws IOException {
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // Uri.Builder does the form encoding; with no parameters the query is null, which becomes
        // an empty body below.
        String body = form.build().getEncodedQuery();
        HttpURLConnection conn = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = conn.getOutputStream();
        out.write(body == null ? new byte[0] : body.getBytes("UTF-8"));
        // The body must be fully written and the stream closed before readBody asks for the
        // response.
        out.close();
        return readBody(conn);
    }
}

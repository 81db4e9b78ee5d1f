/*
 * Sends a GET with every appended parameter added to the query string and returns the response
 * body.
 */
package com.gallenia.dhroster.api;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 参数附在查询串上 GET
 */
public class Get extends Request {

    @Override
    public Object run() throws IOException {
        // Builds a fresh copy, so appending parameters leaves the stored builder untouched for
        // later runs.
        Uri.Builder url = uri.build().buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return readBody((HttpURLConnection) new URL(url.build().toString()).openConnection());
    }
}

/*
 * Static helpers for relationship and weiba requests. getMyRelationShips posts an empty
 * RequestParams through ApiHttpClient.post rather than postDirect, so unlike ChatApi it adds no
 * access_token itself.
 */
package com.gallenia.dhroster.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class GroupApi {
    private static final String MODE_NAME = "RelationShips";

    public static void getMyRelationShips(AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        ApiHttpClient.post("/search/hmcindex", params, handler);
    }

    public static void uploadWeibaCover(int weiba_id, String file_path, String type, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("weiba_id", weiba_id);
        try {
            // If the file is missing, the exception is only printed and no image entry is added;
            // weiba_id and type are still set.
            params.put("image", new File(file_path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        params.put("type", type);
    }

    public static void getApplyUserList(int weiba_id, int max_id, int count, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("weiba_id", weiba_id);
        params.put("max_id", max_id);
        params.put("count", count);
    }
}

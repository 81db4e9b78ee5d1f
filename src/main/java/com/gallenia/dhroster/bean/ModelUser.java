/*
 * Minimal user holding only an id and a name, built either from plain values or from JSON.
 */
package com.gallenia.dhroster.bean;

import com.gallenia.dhroster.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旧接口的用户
 */
public class ModelUser {
    private int uid;
    private String userName;

    public boolean isAdmin;

    /**
     * The password and both tokens are accepted but not stored.
     */
    public ModelUser(int uid, String userName, String password, String oauth_token, String oauth_token_secret) {
        this.uid = uid;
        this.userName = userName;
    }

    public ModelUser(JSONObject data) throws DataInvalidException {
        try {
            // A missing key, or a uid that is not a number, ends in DataInvalidException.
            uid = data.getInt("uid");
            userName = data.getString("uname");
        } catch (JSONException e) {
            throw new DataInvalidException("获取个人信息失败");
        }
    }

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }
}

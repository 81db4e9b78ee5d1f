/*
 * Holds an env value, which can only be set.
 */
package com.gallenia.dhroster.qav;

/**
 * 直播用户信息
 */
public class LiveUserInfo {
    private int env;

    public void setEnv(int env) {
        this.env = env;
    }
}

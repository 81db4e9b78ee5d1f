/*
 * Result that reports OK when code is 0, including when no code was ever set.
 */
package com.gallenia.dhroster.bean;

/**
 * 接口返回结果，由 Gson 填充
 */
public class ModelResult {
    private int code;

    public boolean OK() {
        return code == 0;
    }
}

/*
 * One withdrawal record filled by Gson. Price, status and update time are kept as Strings, null
 * when a key is missing.
 */
package com.gallenia.dhroster.bean.myself;

/**
 * 提现记录，由 Gson 按 JSON 字段名填充
 */
public class GetMoneyBean {
    private String price;
    private String status;
    private String updated_at;

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}

/*
 * One recharge package filled by Gson: cid, name and price, all Strings matched to JSON keys by
 * field name.
 */
package com.gallenia.dhroster.bean.myself;

/**
 * 充值套餐，由 Gson 按 JSON 字段名填充
 */
public class RechargeBean {
    private String cid;
    private String recharge_name;
    private String recharge_price;

    public String getCid() {
        return cid;
    }

    public String getRecharge_name() {
        return recharge_name;
    }

    public String getRecharge_price() {
        return recharge_price;
    }
}

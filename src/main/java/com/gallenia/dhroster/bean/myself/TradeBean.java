/*
 * Immutable industry entry whose id, name and list index are set once by the constructor and only
 * read afterwards, the same shape as AreaBean.
 */
package com.gallenia.dhroster.bean.myself;

/**
 * 行业，index 为在列表中的位置
 */
public class TradeBean {
    private int id;
    private String tradeName;
    private int index;

    public TradeBean(int id, String tradeName, int index) {
        this.id = id;
        this.tradeName = tradeName;
        this.index = index;
    }

    public int getId() {
        return id;
    }

    public String getTradeName() {
        return tradeName;
    }

    public int getIndex() {
        return index;
    }
}

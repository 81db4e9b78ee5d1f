/*
 * Immutable area entry: the id, name and list index are fixed by the constructor and only read
 * afterwards, with no setters.
 */
package com.gallenia.dhroster.bean.myself;

/**
 * 地区，index 为在列表中的位置
 */
public class AreaBean {
    private int id;
    private String areaName;
    private int index;

    public AreaBean(int id, String areaName, int index) {
        this.id = id;
        this.areaName = areaName;
        this.index = index;
    }

    public int getId() {
        return id;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getIndex() {
        return index;
    }
}

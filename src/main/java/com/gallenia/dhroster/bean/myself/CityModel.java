/*
 * City entry with a fixed id and name plus a mutable selection flag, which starts false and can be
 * set directly or through setIsSelected.
 */
package com.gallenia.dhroster.bean.myself;

/**
 * 城市
 */
public class CityModel {
    private int id;
    private String name;

    public boolean isSelected;

    public CityModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

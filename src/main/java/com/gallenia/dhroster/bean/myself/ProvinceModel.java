/*
 * Province entry with a fixed id and name, its list of cities, and a mutable selection flag that
 * starts false.
 */
package com.gallenia.dhroster.bean.myself;

import java.util.List;

/**
 * 省份及其城市
 */
public class ProvinceModel {
    private int id;
    private String name;
    private List<CityModel> cityList;

    public boolean isSelected;

    /**
     * The list is kept by reference, not copied, so cities added to it later still show up here.
     */
    public ProvinceModel(int id, String name, List<CityModel> cityList) {
        this.id = id;
        this.name = name;
        this.cityList = cityList;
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

    public List<CityModel> getCityList() {
        return cityList;
    }
}

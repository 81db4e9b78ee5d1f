/*
 * SAX handler that builds ProvinceModel and CityModel objects from province and city start tags;
 * elements with other names are ignored.
 */
package com.gallenia.dhroster.bean.myself;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 province_data.xml：&lt;province name=""&gt;&lt;city name=""/&gt;&lt;/province&gt;，
 * 省、市的 id 按出现顺序从 1 编号
 */
public class XmlParserHandler extends DefaultHandler {
    private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
    private List<CityModel> cityList;

    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (qName.equals("province")) {
            cityList = new ArrayList<CityModel>();
            provinceList.add(new ProvinceModel(provinceList.size() + 1, attributes.getValue("name"), cityList));
        } else if (qName.equals("city")) {
            cityList.add(new CityModel(cityList.size() + 1, attributes.getValue("name")));
        }
    }
}

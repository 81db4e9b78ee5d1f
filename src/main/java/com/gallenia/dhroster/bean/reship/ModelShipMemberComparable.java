/*
 * Orders ModelShipMember objects by pinyin name ignoring case. Because a prefix sorts first, a
 * header whose pinyin is "Z" comes before "zhang".
 */
package com.gallenia.dhroster.bean.reship;

import java.util.Comparator;

/**
 * 人脉成员按拼音排序，字母分组标题（拼音为其首字母）排在该组成员之前
 */
public class ModelShipMemberComparable implements Comparator<ModelShipMember> {

    @Override
    public int compare(ModelShipMember lhs, ModelShipMember rhs) {
        return lhs.getPinYinName().compareToIgnoreCase(rhs.getPinYinName());
    }
}

/*
 * Circle list item that is either a parsed entry or a group heading.
 */
package com.gallenia.dhroster.bean;

import com.gallenia.dhroster.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * 圈子列表项（旧接口）
 */
public class ModelWeiba extends BaseItem {
    private boolean firstInPart;
    private String str_partName;

    /**
     * Reads nothing from JSON, so firstInPart is false and str_partName is null.
     */
    public ModelWeiba(JSONObject data) throws DataInvalidException {
        super(data);
    }

    /**
     * 分组标题项
     */
    public ModelWeiba(String str_partName) {
        // A heading item starts with firstInPart set.
        this.firstInPart = true;
        this.str_partName = str_partName;
    }

    public void setFirstInPart(boolean firstInPart) {
        this.firstInPart = firstInPart;
    }

    public void setStr_partName(String str_partName) {
        this.str_partName = str_partName;
    }
}

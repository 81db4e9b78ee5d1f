/*
 * Common list item parent whose JSON constructor reads nothing, leaving parsing to subclasses.
 */
package com.gallenia.dhroster.bean;

import com.gallenia.dhroster.exception.DataInvalidException;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 列表数据项的基类，RosterListAdapter 及各列表适配器以它为元素类型
 */
public abstract class BaseItem implements Serializable {

    public BaseItem() {
    }

    /**
     * 子类从 JSON 构造时先调用它，字段由子类自己读取
     */
    public BaseItem(JSONObject data) throws DataInvalidException {
    }

    public String getUserface() {
        return null;
    }

    /**
     * Defaults to false, so a subclass that does not override this is always invalid.
     */
    public boolean checkValid() {
        return false;
    }
}

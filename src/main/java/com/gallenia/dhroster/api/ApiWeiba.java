/*
 * Declares one paged call, getMyWeibaList, which takes an int page and count and returns ListData
 * of BaseItem, plus module and action name constants.
 */
package com.gallenia.dhroster.api;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.exception.ApiException;

public interface ApiWeiba {
    public static final String MOD_NAME = "Weiba";
    public static final String MY_WEIBA = "weiba_detail";

    ListData<BaseItem> getMyWeibaList(int page, int count) throws ApiException;
}

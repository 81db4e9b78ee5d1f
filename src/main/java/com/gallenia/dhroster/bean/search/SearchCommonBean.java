/*
 * Pairs a search result with its type code. Callers must cast searchItem to the class that
 * searchType names, or the cast throws ClassCastException.
 */
package com.gallenia.dhroster.bean.search;

/**
 * 搜索结果项：searchType 0 人脉(ContactsBean)，1 直播(LiveBean)，2 课堂(LessionBean)
 */
public class SearchCommonBean {
    private int searchType;
    private Object searchItem;

    public SearchCommonBean(int searchType, Object searchItem) {
        this.searchType = searchType;
        this.searchItem = searchItem;
    }

    public int getSearchType() {
        return searchType;
    }

    public Object getSearchItem() {
        return searchItem;
    }
}

package com.gallenia.dhroster.bean;

import java.util.ArrayList;

/**
 * 列表页数据
 */
public class ListData<T> extends ArrayList<T> {
}

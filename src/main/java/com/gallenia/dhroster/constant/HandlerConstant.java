/*
 * Handler message codes for fetching global configuration, chained from 0: success 0, fail 1,
 * progress 2.
 */
package com.gallenia.dhroster.constant;

public class HandlerConstant {

    /** 获取全局配置:成功 */
    public static final int HANDLER_GET_GLOBALCONFIGURATION_SUCCESS = 0;

    /** 获取全局配置:失败 */
    public static final int HANDLER_GET_GLOBALCONFIGURATION_FAIL = HANDLER_GET_GLOBALCONFIGURATION_SUCCESS + 1;

    /** 获取全局配置:进度 */
    public static final int HANDLER_GET_GLOBALCONFIGURATION_PROGRESS = HANDLER_GET_GLOBALCONFIGURATION_FAIL + 1;
}

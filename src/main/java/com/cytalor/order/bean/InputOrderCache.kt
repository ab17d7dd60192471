package com.cytalor.order.bean

/**
 * 发布货源时的数据缓存
 */
data class InputOrderCache(
    /**
     * 请求参数
     */
    val params: InputOrderRequestParams,

    /**
     * 用户在界面上的其它数据输入
     */
    val data: InputOrderViewData
)

package com.cytalor.order.bean

/**
 * Description：运单选项卡
 */
data class OrderTab(val key: String?, val value: String?)

/*
 * Wraps the order number carried by an operation result; it cannot be null.
 */
package com.cytalor.order.bean

data class InputOrderOperatingResult(val order_sn: String) //操作结果

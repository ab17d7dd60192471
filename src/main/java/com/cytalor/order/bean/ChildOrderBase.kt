/*
 * Pairs an optional order-info record with an optional key/value list.
 */
package com.cytalor.order.bean

data class ChildOrderBase(
    val info : ChildOrderBaseInfo?,
    val tab : List<ChildOrderBaseTab>?
) {

}

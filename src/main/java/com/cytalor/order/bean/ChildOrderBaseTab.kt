/*
 * A single nullable key/value string pair, as listed in ChildOrderBase.tab.
 */
package com.cytalor.order.bean

data class ChildOrderBaseTab(
    val key : String?,
    val value : String?
) {

}

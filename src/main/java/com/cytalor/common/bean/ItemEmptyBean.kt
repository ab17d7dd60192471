/*
 * Immutable pair of an integer image value and non-null text.
 */
package com.cytalor.common.bean

data class ItemEmptyBean (val img:Int, val text: String)

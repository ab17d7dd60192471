/*
 * Pairs two non-null mutable SelectDate lists; copy() shares the same list objects.
 */
package com.cytalor.common.bean

data class DialogDate(
    val date: MutableList<SelectDate>,
    val time: MutableList<SelectDate>
)

/*
 * Pairs two non-null mutable SelectCarType lists; copy() shares the same list objects.
 */
package com.cytalor.common.bean

data class DialogCarType(
    val type: MutableList<SelectCarType>,
    val length: MutableList<SelectCarType>
)

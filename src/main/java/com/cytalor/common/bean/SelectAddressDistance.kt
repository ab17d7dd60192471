/*
 * Pairs display text with an enabled flag that can change in place; callers must supply it.
 */
package com.cytalor.common.bean

data class SelectAddressDistance(
        val text: String,
        var enabled: Boolean
)

/*
 * Carries one home tile as the server sends it; url is the only mutable field, so a caller can
 * replace the target after parsing while the other fields stay fixed.
 */
package com.cytalor.home.bean

/**
 * A home tile: type 1 opens url in the web page, type 2 opens the screen url names with
 * intentParams as its extras.
 */
data class HomeSquare(
    val title: String? = null,
    val content: String? = null,
    val icon: String? = null,
    val number: String? = null,
    val type: Int = 0,
    var url: String? = null,
    val intentParams: List<IntentParam>? = null
) {
    data class IntentParam(val key: String? = null, val valueString: String? = null, val valueInteger: Int = 0)
}

/*
 * Result of adding a route, carrying a single mutable count, num.
 */
package com.cytalor.home.bean

data class AddRouteResult(
    var num: Int
)

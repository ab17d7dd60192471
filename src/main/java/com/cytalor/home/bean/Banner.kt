/*
 * Banner entry pairing a nullable image value with a nullable url.
 */
package com.cytalor.home.bean

data class Banner(
    val image: String?,
    val url: String?
)

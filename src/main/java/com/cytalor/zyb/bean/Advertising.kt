/*
 * Serializable advert holding an optional url, an Int see, and images.
 */
package com.cytalor.zyb.bean

import java.io.Serializable

data class Advertising(
    val url: String?,
    val see: Int,
    val img: AdvertisingImg?
) : Serializable

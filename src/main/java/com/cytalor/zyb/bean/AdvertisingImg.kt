/*
 * Serializable holder of three optional image strings, one per device field.
 */
package com.cytalor.zyb.bean

import java.io.Serializable

data class AdvertisingImg(val iphoneX : String?, val plus : String?, val android: String?) :
    Serializable

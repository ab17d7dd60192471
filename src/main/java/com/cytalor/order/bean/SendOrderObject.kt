/*
 * Pairs a required integer key with a nullable text value and is Serializable.
 */
package com.cytalor.order.bean

import java.io.Serializable

data class SendOrderObject(val key: Int
                           , val value: String?): Serializable

/*
 * Wraps one nullable channel string; the data class compares instances by value.
 */
package com.cytalor.common.bean

data class FaceChannelBean(val channel: String?)

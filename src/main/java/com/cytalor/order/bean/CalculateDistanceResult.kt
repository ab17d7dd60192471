/*
 * Holds one nullable string value, compared by content as a data class.
 */
package com.cytalor.order.bean

data class CalculateDistanceResult(val mail: String?)

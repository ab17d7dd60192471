/*
 * Holds one nullable url string, compared by value as a data class.
 */
package com.cytalor.common.bean

data class UpImageData(
        val url: String?
)

/*
 * Holds a cargo type as a nullable id and a nullable name, with no serialization interface.
 */
package com.cytalor.order.bean

data class SelectCargoType(
    val id: String?,
    val name: String?
)

/*
 * Pairs a nullable name with a nullable id; data-class equality compares both.
 */
package com.cytalor.common.bean

data class PackageData(
    val name: String?,
    val id: String?
)

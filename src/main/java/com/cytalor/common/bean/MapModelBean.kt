/*
 * Mutable, Java-serializable holder of address parts and coordinates kept as strings.
 */
package com.cytalor.common.bean

import java.io.Serializable

/**
 * Every field defaults to null, so it builds with no arguments.
 */
data class MapModelBean(
        var province: String? = null,
        var city: String? = null,
        var district: String? = null,
        var street: String? = null,
        var address: String? = null,
        var latitude: String? = null,
        var longitude: String? = null) : Serializable

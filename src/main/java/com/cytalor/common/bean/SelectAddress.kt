/*
 * Wraps a nullable Province list; serializing it needs every Province to be Serializable.
 */
package com.cytalor.common.bean

import java.io.Serializable

data class SelectAddress(
        val list: List<Province>?
) : Serializable

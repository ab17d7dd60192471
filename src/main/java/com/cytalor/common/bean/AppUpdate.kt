/*
 * Holds nullable title, url and msg strings and an Int update, the only field that can be
 * reassigned after construction.
 */
package com.cytalor.common.bean

data class AppUpdate(val title: String?, val url: String?, val msg: String?, var update: Int)

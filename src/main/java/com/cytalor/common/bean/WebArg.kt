package com.cytalor.common.bean

import java.io.Serializable

/** What WebActivity shows (extra "data_arg"): the page at [url], under [title] when given. */
data class WebArg(val url: String = "", val title: String? = null) : Serializable

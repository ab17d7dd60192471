package com.cytalor.common.bean

import java.io.Serializable

/**
 * What WebActivity shows (extra "data_arg"): the page at [url], or the given [html] when it is
 * set, under [title] when given (else the page's own title); [allowZoom] turns on pinch zoom,
 * [whetherTitleBar] false hides the title bar.
 */
data class WebArg(
    val url: String = "",
    val html: String? = null,
    val title: String? = null,
    val allowZoom: Boolean = false,
    val whetherTitleBar: Boolean = true
) : Serializable

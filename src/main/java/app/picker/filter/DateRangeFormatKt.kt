/*
 * Builds the date range label from two selections, giving "不限" when both keys are "all", otherwise
 * joining whichever values are not "all".
 */
package app.picker.filter

import com.cytalor.common.bean.SelectDate

fun getDateRangeText(start: SelectDate, end: SelectDate): String {
    return formatDateRange(start, end)
}

/**
 * 日期显示格式方法
 */
fun formatDateRange(start: SelectDate, end: SelectDate): String {
    val startKey = start.key
    val endKey = end.key

    return if (startKey == "all" && endKey == "all") {
        "不限"
    } else {
        buildString {
            if (startKey != "all") {
                append(start.value).append(" ")
            }
            if (endKey != "all") {
                append(end.value)
                // Adds 点 only when missing, so an end value of "8" or "8点" both give "8点".
                if (end.value.substring(end.value.length - 1, end.value.length) != "点") {
                    append("点")
                }
            }
        }
    }
}

/*
 * Builds the car-type range label from two selections, giving "不限" when both keys are "all",
 * otherwise joining the non-"all" values.
 */
package app.picker.filter

import com.cytalor.common.bean.SelectCarType

fun getCarTypeRangeText(start: SelectCarType, end: SelectCarType): String {
    return formatCarTypeRange(start, end)
}

/**
 * 车长显示格式方法
 */
fun formatCarTypeRange(start: SelectCarType, end: SelectCarType): String {
    val startKey = start.key
    val endKey = end.key

    return if (startKey == "all" && endKey == "all") {
        "不限"
    } else {
        // Only the end value gets 米, so start "4.2" with end "all" gives "4.2 ".
        buildString {
            if (startKey != "all") {
                append(start.value).append(" ")
            }
            if (endKey != "all") {
                append(end.value).append("米")
            }
        }
    }
}

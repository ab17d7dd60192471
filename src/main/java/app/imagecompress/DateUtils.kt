package app.imagecompress

import android.annotation.SuppressLint
import android.text.TextUtils
import app.ui.showToast
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 日期 / 数值校验工具。
 */
object DateUtils {

    /**
     * 创建一个日期格式化器。
     */
    @SuppressLint("SimpleDateFormat")
    fun createFormatter(pattern: String): SimpleDateFormat {
        // A new formatter on each call, since SimpleDateFormat instances are not thread-safe to
        // share.
        return SimpleDateFormat(pattern)
    }

    /** 获取当前日期字符串，年、月、日直接拼接，不补零（例如 2026年5月9日 → "202659"）。 */
    fun getCurrentDate(): String {
        val calendar = Calendar.getInstance()
        // Without zero padding dates can collide: 2026-1-11 and 2026-11-1 both give "2026111".
        return calendar.get(Calendar.YEAR).toString() +
                (calendar.get(Calendar.MONTH) + 1).toString() +
                calendar.get(Calendar.DAY_OF_MONTH).toString()
    }

    /**
     * 校验 value 必须大于 min。
     *
     * - min 或 value 为空：返回 true（不校验）。
     * - value < min：弹 minMsg，返回 false。
     * - value == min：弹 equalMsg，返回 false。
     *
     * @param min      下限字符串
     * @param value    待校验值
     * @param minMsg   value < min 时弹出的提示
     * @param equalMsg value == min 时弹出的提示
     */
    fun checkLimit(min: String?, value: String?, minMsg: String?, equalMsg: String?): Boolean {
        if (TextUtils.isEmpty(min)) return true
        if (TextUtils.isEmpty(value)) return true
        // Compares as Long, so "007" equals "7". A value that is not a whole number in Long range
        // shows minMsg and returns false.
        val number = value!!.toLongOrNull()
        if (number == null) {
            showToast(minMsg)
            return false
        }
        if (number < min!!.toLong()) {
            showToast(minMsg)
            return false
        }
        if (value.toLong() == min.toLong()) {
            showToast(equalMsg)
            return false
        }
        return true
    }
}

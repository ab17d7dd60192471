/*
 * Builds a date-time picker bounded by an optional start and end timestamp, which reports the
 * chosen date together with its text in the given pattern. The bounds and the initially selected
 * day are first computed as Calendars, then handed to the builder along with the column switches
 * and button colors. The view is returned built; this function does not show it.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import app.imagecompress.DateUtils
import com.cytalor.zyb.R.color as ColorRes
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar
import java.util.Date

@SuppressLint("SimpleDateFormat")
fun Context.createTimePicker(
    block: (date: Date, timeStr: String) -> Unit,
    pattern: String = "yyyy-MM-dd HH:mm:ss",
    start: String? = null,
    end: String? = null,
    showType: BooleanArray = booleanArrayOf(true, true, true, true, true, true),
    type:Int=1
): TimePickerView {
    val startDate = Calendar.getInstance()
    if (start == null) {
        // Calendar months are zero-based, so this is 1 February 2014; only the date fields change,
        // and the time of day stays the current one.
        startDate.set(2014, 1, 1)
    } else {
        // Strings of up to 11 characters are read as seconds and longer ones as milliseconds, e.g.
        // "1700000000" becomes 1700000000000; a non-numeric string makes toLong throw.
        startDate.timeInMillis = if (start.length <= 11) { //非毫秒级转毫秒
            start.toLong() * 1000
        } else {
            start.toLong()
        }
    }
    val endDate = Calendar.getInstance()
    if (end == null) {
        // These are the same date fields the fresh instance already holds, and the time of day is
        // untouched, so the upper bound is in effect the current moment.
        endDate.set(
            Calendar.getInstance().get(Calendar.YEAR),
            Calendar.getInstance().get(Calendar.MONTH),
            Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        )
    } else {
        endDate.timeInMillis = if (end.length <= 11) { //非毫秒级转毫秒
            end.toLong() * 1000
        } else {
            end.toLong()
        }
    }

    val currentDate = Calendar.getInstance()
    currentDate.set(
        Calendar.getInstance().get(Calendar.YEAR),
        Calendar.getInstance().get(Calendar.MONTH),
        Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    )
    val formatter = DateUtils.createFormatter(pattern)

    // The callback's view argument is ignored; each selection is formatted with the one formatter
    // created above.
    return TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
        block.invoke(date, formatter.format(date))
    }).apply {
        setCancelColor(app.ui.util.getColor(ColorRes.common_color_333333))
        setSubmitColor(app.ui.util.getColor(ColorRes.common_color_ff9624))
        setRangeDate(startDate, endDate)
        setType(*showType)
        // type picks the initial selection: 1 the lower bound, 2 the upper bound, anything else
        // today.
        setDate(when(type){
            1->startDate
            2->endDate
            else->
                currentDate
        })
    }.build()
}

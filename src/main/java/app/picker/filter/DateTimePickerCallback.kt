/*
 * onDateTimeSelected formats the date and time picks with formatDateRange and passes that text and
 * both models to onDateTimeTextSelected, which does nothing unless overridden.
 */
package app.picker.filter

import com.cytalor.common.bean.SelectDate

abstract class DateTimePickerCallback : FilterMarker {
    open fun onDateTimeSelected(dateModel: SelectDate, timeModel: SelectDate) {
        onDateTimeTextSelected(
            formatDateRange(dateModel, timeModel),
            dateModel,
            timeModel
        )
    }

    open fun onDateTimeTextSelected(
        showText: String,
        dateModel: SelectDate,
        timeModel: SelectDate
    ) {
    }
}

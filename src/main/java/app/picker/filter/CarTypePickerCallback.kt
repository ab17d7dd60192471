package app.picker.filter

import com.cytalor.common.bean.SelectCarType

abstract class CarTypePickerCallback : PickerMarker {

    /**
     * Formats both models with formatCarTypeRange, then passes the text and the raw models on.
     */
    open fun onCarTypeSelected(carType: SelectCarType, carLength: SelectCarType) {
        onCarTypeTextSelected(
            formatCarTypeRange(carType, carLength),
            carType,
            carLength
        )
    }


    open fun onCarTypeTextSelected(
        showText: String,
        carType: SelectCarType,
        carLength: SelectCarType
    ) {
    }
}

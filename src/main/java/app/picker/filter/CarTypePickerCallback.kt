/*
 * Turns a chosen car type and car length into display text and fans it out: onCarTypeSelected
 * formats the pair with formatCarTypeRange, then calls onCarTypeTextSelected and onSelected in
 * that order, passing the text and both models to each. Both receivers do nothing unless an
 * implementer overrides them.
 */
package app.picker.filter

import com.cytalor.common.bean.SelectCarType

interface CarTypePickerCallback : PickerMarker {

    fun onCarTypeSelected(carType: SelectCarType, carLength: SelectCarType) {
        onCarTypeTextSelected(
            formatCarTypeRange(carType, carLength),
            carType,
            carLength
        )
        onSelected(formatCarTypeRange(carType, carLength), carType, carLength)
    }

    /** The same result under the name some screens hear it by. */
    fun onSelected(showText: String, carType: SelectCarType, carLength: SelectCarType) {
    }


    fun onCarTypeTextSelected(
        showText: String,
        carType: SelectCarType,
        carLength: SelectCarType
    ) {
    }
}

package app.picker.filter

/**
 * Receives the selected value as plain text.
 */
interface ValueCallback {
    fun onValueSelected(text: String)
}

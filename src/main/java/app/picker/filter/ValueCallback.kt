package app.picker.filter

/**
 * Receives the selected value as plain text.
 */
interface ValueCallback {
    fun onValueSelected(text: String) {
        onInputContent(text)
        onValue(text)
    }

    /** The same text under the names some screens hear it by. */
    fun onInputContent(text: String) {}

    fun onValue(text: String) {}
}

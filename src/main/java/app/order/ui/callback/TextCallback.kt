/*
 * Callback interface that receives one selected text value as a string.
 */
package app.order.ui.callback

interface TextCallback {
    fun onTextSelected(text: String)
}

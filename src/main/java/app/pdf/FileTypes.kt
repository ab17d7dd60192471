package app.pdf

/**
 * Supported document file types.
 */
object FileTypes {
    val extensions = arrayOf("pdf", "ppt", "txt", "word", "excel")
}

package app.pdf

/**
 * Supported document file types.
 */
val extensions = arrayOf("pdf", "ppt", "txt", "word", "excel")

package app.imagecompress

import android.content.Context
import java.io.File

/** Where the app keeps its files: its external files folder, or the internal one when there is none. */
object StorageUtils {
    fun getStorageDir(context: Context): String = (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath

    /** The folder compressed images are written to (made when missing). */
    fun getOutputDir(context: Context): String = File(getStorageDir(context), "compress").apply { mkdirs() }.absolutePath
}

/*
 * Hands out folder paths by asking StorageUtils on every call; nothing is cached here, so each
 * result reflects StorageUtils at that moment.
 */
package app.imagecompress

import android.content.Context
import com.cytalor.common.utils.StorageUtils

/** Folder paths the pdf and certificate screens write to (see [StorageUtils]). */
object AppStrings {
    fun getStorageDir(context: Context): String = StorageUtils.getStorageDir(context)

    /** Joined with a file name: ends in a separator. */
    fun resolveDir(context: Context): String = StorageUtils.getCachePath(context)

    /** Where the pdf viewer keeps its temporary files. */
    fun tempPath(context: Context): String = StorageUtils.getCacheFolder(context)
}

/*
 * Builds folder paths under app-specific storage and creates each folder every time its path is
 * asked for.
 */
package com.cytalor.common.utils

import android.content.Context
import java.io.File

/**
 * The app's folders for pictures, compressed output and upload records. Each is made on first use.
 * The `*Path`/`*Dir` forms joined with a file name end in a separator; the folder forms do not.
 */
object StorageUtils {

    private fun dir(context: Context, name: String): String {
        // getExternalFilesDir returns null when shared storage is unavailable, and internal
        // filesDir is used then, so a folder's location can differ between calls.
        val base = context.getExternalFilesDir(null) ?: context.filesDir
        return File(base, name).apply { mkdirs() }.absolutePath
    }

    /** Upload records and downloads. */
    @JvmStatic
    fun getStorageDir(context: Context): String = dir(context, "storage")

    /** Compressed pictures. */
    @JvmStatic
    fun getOutputDir(context: Context): String = dir(context, "compress")

    /** Pictures named by a hash of their url: `getImageDir(ctx) + hash`. */
    @JvmStatic
    fun getImageDir(context: Context): String = dir(context, "image") + File.separator

    /** Camera captures: `getCachePath(ctx) + hash + ".png"`. */
    @JvmStatic
    fun getCachePath(context: Context): String = getCacheFolder(context) + File.separator

    /**
     * Always under the internal cacheDir, with no external fallback. The folder path has no
     * trailing separator; getCachePath adds it.
     */
    @JvmStatic
    fun getCacheFolder(context: Context): String =
        File(context.cacheDir, "picture").apply { mkdirs() }.absolutePath
}

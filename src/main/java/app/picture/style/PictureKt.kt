/*
 * Wraps PictureSelector for picking a single image. openPicker, openGallery and pick build a
 * selection model and start it with forResult under the caller's request code. The result intent
 * later goes through PictureResult, which turns each picked item into one path. selectPicture
 * hands off to selectCameraOrGallery instead.
 */
package app.picture.style

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.imageengine.glide.GlideImageEngine
import app.picker.filter.selectCameraOrGallery
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils

/**
 * The photo pickers over PictureSelector: the camera-or-gallery sheet, the picker itself and the
 * paths it hands back. Callers name these from many packages; their imports point here.
 */
/** The picker's look (callers pass true for the app's light style). */
class PictureConfig(val style: Boolean = false)

/**
 * Images are the only kind offered.
 */
enum class MediaType { IMAGE }

/** Opens the gallery when an image engine is given, else the camera; one image, for requestCode. */
fun FragmentActivity.openPicker(
    requestCode: Int,
    imageEngine: ImageEngine? = null,
    isDeleteRawFile: Boolean = true,
    config: PictureConfig = PictureConfig()
) = PictureSelector.create(this).open(imageEngine, config).forResult(requestCode)

/**
 * The fragment form of openPicker, with the same choice between camera and gallery.
 */
fun Fragment.openPicker(
    requestCode: Int,
    imageEngine: ImageEngine? = null,
    isDeleteRawFile: Boolean = true,
    config: PictureConfig = PictureConfig()
) = PictureSelector.create(this).open(imageEngine, config).forResult(requestCode)

/**
 * No engine means the camera, using GlideImageEngine; an engine means the gallery without its own
 * camera tile. Both end in single selection, so one image comes back.
 */
private fun PictureSelector.open(imageEngine: ImageEngine?, config: PictureConfig): PictureSelectionModel =
    (if (imageEngine == null) openCamera(PictureMimeType.ofImage()).imageEngine(GlideImageEngine)
    else openGallery(PictureMimeType.ofImage()).imageEngine(imageEngine).isCamera(false))
        .selectionMode(com.luck.picture.lib.config.PictureConfig.SINGLE)

/** The camera-or-gallery sheet; type picks the sample shown on it (0: none). */
fun FragmentActivity.selectPicture(requestCode: Int, type: Int = 0, config: PictureConfig = PictureConfig(true)) =
    selectCameraOrGallery(type, requestCode)

fun Fragment.selectPicture(requestCode: Int) = selectCameraOrGallery(requestCode)

/** Straight into the gallery (or the camera when isCamera). */
fun FragmentActivity.openGallery(
    requestCode: Int,
    imageEngine: ImageEngine = GlideImageEngine,
    isCamera: Boolean = false,
    enableCrop: Boolean = false,
    style: PictureConfig? = null
) = PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).imageEngine(imageEngine)
    .isCamera(isCamera).selectionMode(com.luck.picture.lib.config.PictureConfig.SINGLE)
    .isEnableCrop(enableCrop).forResult(requestCode)

/**
 * Always opens the gallery with GlideImageEngine for one image with no crop; showCamera becomes
 * openGallery's isCamera.
 */
fun FragmentActivity.pick(requestCode: Int, mediaType: MediaType, showCamera: Boolean = false, options: PictureConfig? = null) =
    openGallery(requestCode, GlideImageEngine, showCamera)

/** The file a picked image stands in: the cropped copy, else the readable copy, else the original. */
private fun LocalMedia.file(): String? = listOf(cutPath, androidQToPath, realPath, path).firstOrNull { !it.isNullOrEmpty() }

object PictureResult {
    /**
     * A null intent, or one with no results, gives an empty list. Items whose four paths are all
     * empty are dropped, so the list can be shorter than the picks.
     */
    fun obtainResults(intent: Intent?): List<String> =
        intent?.let { PictureSelector.obtainMultipleResult(it) }.orEmpty().mapNotNull { it.file() }

    /**
     * Only the first path; null when nothing usable came back.
     */
    fun pathOf(intent: Intent?): String? = obtainResults(intent).firstOrNull()

    /**
     * Another name for pathOf, as is extractPath.
     */
    fun getPath(intent: Intent?): String? = pathOf(intent)

    fun extractPath(intent: Intent?): String? = pathOf(intent)
}

/**
 * The same as obtainResults, for a non-null intent.
 */
fun obtainResult(intent: Intent): List<String> = PictureResult.obtainResults(intent)

fun getPickedPath(intent: Intent?): String? = PictureResult.pathOf(intent)

fun Intent.pathOf(): String? = PictureResult.pathOf(this)

object PictureStyleHelper {
    /** Drops the picker's cached copies. */
    fun clear(context: Context) = PictureFileUtils.deleteAllCacheDirFile(context)
}

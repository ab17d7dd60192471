/*
 * Shows a SelectCameraOrGalleryDialog whose buttons both call openPicker with the caller's request
 * code, and checks date strings. Confirm passes GlideImageEngine and a PictureConfig, cancel
 * passes only the config, and onDismiss runs the caller's cancel lambda. isPastDate parses a
 * yyyy-MM-dd string and compares it with the current time.
 */
package app.picker.filter

import android.icu.text.SimpleDateFormat
import android.os.Build
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.imageengine.glide.GlideImageEngine
import app.picture.style.PictureConfig
import app.picture.style.openPicker
import com.cytalor.common.dialog.SelectCameraOrGalleryDialog
import java.text.ParseException
import java.util.Date
import java.util.Locale
import java.util.Objects

/**
 * 调用ImegePicker的扩展
 *
 * @param requestCode
 */
inline fun FragmentActivity.selectCameraOrGallery(
    requestCode: Int,
    crossinline cancel: () -> Unit = {}
) {
    // The callback is an anonymous object, so cancel must be crossinline to be called from inside
    // it.
    SelectCameraOrGalleryDialog(object : DefaultActionCallback() {
        override fun onConfirm() {
            openPicker(
                requestCode = requestCode,
                imageEngine = GlideImageEngine,
                isDeleteRawFile = false,
                config = PictureConfig(true)
            )
        }

        override fun onCancel() {
            // No engine or delete flag here, so openPicker's own defaults for them apply.
            openPicker(
                requestCode = requestCode,
                config = PictureConfig(true)
            )
        }

        override fun onDismiss() {
            cancel()
        }
    }).showSafely(supportFragmentManager)
}

/**
 * 调用ImegePicker的扩展
 *
 * @param requestCode
 */
inline fun FragmentActivity.selectCameraOrGallery(
    theme: Int,
    requestCode: Int,
    crossinline cancel: () -> Unit = {}
) {
    // Same flow as above, except the theme goes to the dialog as its second argument.
    SelectCameraOrGalleryDialog(object : DefaultActionCallback() {
        override fun onConfirm() {
            openPicker(
                requestCode = requestCode,
                imageEngine = GlideImageEngine,
                isDeleteRawFile = false,
                config = PictureConfig(true)
            )
        }

        override fun onCancel() {
            openPicker(
                requestCode = requestCode,
                config = PictureConfig(true)
            )
        }

        override fun onDismiss() {
            cancel()
        }
    }, theme).showSafely(supportFragmentManager)
}

/**
 * 调用ImegePicker的扩展
 *
 * @param requestCode
 */
inline fun Fragment.selectCameraOrGallery(
    requestCode: Int,
    crossinline cancel: () -> Unit = {}
) {
    SelectCameraOrGalleryDialog(object : DefaultActionCallback() {
        override fun onConfirm() {
            // Unlike the activity versions, isDeleteRawFile is not passed, and the dialog uses
            // childFragmentManager.
            openPicker(
                requestCode = requestCode,
                imageEngine = GlideImageEngine,
                config = PictureConfig(true)
            )
        }

        override fun onCancel() {
            openPicker(
                requestCode = requestCode,
                config = PictureConfig(true)
            )
        }

        override fun onDismiss() {
            cancel()
        }
    }).showSafely(childFragmentManager)
}

//判断是否过期
fun FragmentActivity.isPastDate(dateStr: String?):Boolean {
    var returnValue = false
    val now = Date()
    // android.icu SimpleDateFormat needs API 24 (N), so below that dtf is null and the method
    // returns false.
    val dtf =  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    }else{
        null
    }

    try {
        if(null!=dateStr&&""!=dateStr){
            // The parsed date is midnight, so today's date parses to 00:00 today, which is before
            // now and counts as past.
            val d =  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && dtf!=null){
                dtf.parse(dateStr)
            }else{
                null
            }
            if (d != null) {
                returnValue = d.before(now)
            }
            if(returnValue){
                Log.d("DateCheck", "该日期早于今日")
            }else{
                Log.d("DateCheck", "该日期晚于今日")
            }
        }else{
            Log.d("DateCheck", "日期参数不可为空")
        }
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return returnValue
}

//判断是否为空
fun FragmentActivity.isEmpty(dateStr: String?):Boolean {
    // True only for null or "", so " " counts as not empty.
    return null==dateStr || Objects.equals("",dateStr);
}

package app.ui

import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast
import app.toast.ToastUtils
import com.cytalor.base.base.BaseApplication

/**
 * 显示toast
 * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
 */
fun showToast(sequence: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
    // isEmpty(null) is true, so the !! below never sees null; empty text shows nothing.
    if (!TextUtils.isEmpty(sequence)) {
        ToastUtils.makeText(BaseApplication.sApp, sequence!!, duration).apply {
            setGravity(Gravity.CENTER, 0, 0)
            show()
        }
    }
}

/** The same toast, called on its text ("…".showToast()). */
fun CharSequence?.showToast() = showToast(this)

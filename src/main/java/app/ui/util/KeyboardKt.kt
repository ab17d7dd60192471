/*
 * Helpers that test whether a touch fell outside an EditText and that show, hide or block the soft
 * keyboard through the system InputMethodManager; they keep no state, and showing or hiding also
 * changes focus.
 */
package app.ui.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * 辅助工具类:
 * 软键盘控制显示隐藏等
 */

/**
 * 判断触摸点是否在EditText之外
 */
fun isTouchOutside(v: View, event: MotionEvent): Boolean {
    if (v is EditText) {
        val l = intArrayOf(0, 0)
        v.getLocationInWindow(l)
        val left = l[0]
        val top = l[1]
        val bottom = top + v.getHeight()
        val right = left + v.getWidth()
        // Bounds are strict, so an edge counts as outside: for a field at left 100 with width 300,
        // x of 100 or 400 returns true.
        return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
    }
    // 如果焦点不是EditText，则忽略
    return false
}

fun View.showSoftKeyboard() {
    this.requestFocus()
    val inputMethodManager: InputMethodManager =
        this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(this, 16)
}

fun Activity.hideSoftKeyboard() {
    // With nothing focused, a new detached View stands in so the calls below still have a
    // receiver.
    val view = currentFocus ?: View(this)
    view.clearFocus()
    val inputMethodManager =
        this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun View.hideSoftKeyboard() {
    val inputMethodManager =
        this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val token = this.windowToken
    // A view not attached to a window has no token; then focus stays and nothing is hidden.
    if (token != null) {
        this.clearFocus()
        inputMethodManager.hideSoftInputFromWindow(token, 0)
    }
}

/**
 * 禁止EditText获取焦点时弹出软键盘
 *
 * @param ext
 */
fun Activity.banSoftKeyboard(ext: EditText) {
    if (Build.VERSION.SDK_INT <= 10) {
        ext.setInputType(0)
        return
    }

    // Reflection failures are printed and swallowed, leaving the field's behaviour unchanged.
    try {
        val cls = EditText::class.java
        val setShowSoftInputOnFocus =
            cls.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
        setShowSoftInputOnFocus.isAccessible = true
        setShowSoftInputOnFocus.invoke(ext, false)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/*
 * Click throttling for views, plus small setters for enabled state and size. The throttle stores
 * an interval and the last click time as view tags under R.id.triggerTime and R.id.lastClickTime.
 * clickWithTrigger sets the interval and wraps the listener, so the block runs only when
 * checkClickInterval passes.
 */
package app.ui.util

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.cytalor.base.R

/**
 * 辅助工具类: 拓展了view事件的简单处理
 */



fun checkClickInterval(view: View): Boolean {
    val currentTime = System.currentTimeMillis()
    val tag = getLastClickTime(view)
    val trigger = getTriggerTime(view)
    // Every call records the time, even a rejected one; with interval 600, taps at 0, 400 and 800
    // ms run only the first.
    val flag = currentTime - tag >= trigger
    setLastClickTime(view, currentTime)
    return flag
}

fun getTriggerTime(view: View): Long {
    val tag = view.getTag(R.id.triggerTime)
    // Without a stored interval this is -1, so every click passes.
    return if (tag != null) tag as Long else -1L
}

fun setLastClickTime(view: View, time: Long) {
    view.setTag(R.id.lastClickTime, time)
}

fun getLastClickTime(view: View): Long {
    val tag = view.getTag(R.id.lastClickTime)
    return if (tag != null) tag as Long else 0L
}

fun setTriggerTime(view: View, time: Long) {
    view.setTag(R.id.triggerTime, time)
}

/**
 *
 * View点击触发时间
 *
 * @param triggerTime，点击触发的时间频率
 */
fun <T : View> T.withTrigger(triggerTime: Long = 600): T {
    setTriggerTime(this, triggerTime)
    return this
}

/**
 * view防抖动点击扩展方法
 *
 * @param triggerTime，点击触发的时间频率
 * @param block，触发的内容
 */
fun <T : View> T.clickWithTrigger(triggerTime: Long = 600, block: (View) -> Unit) {
    setTriggerTime(this, triggerTime)
    this.setOnClickListener {
        if (isClickAllowed(this)) {
            block(it)
        }
    }
}

fun isClickAllowed(view: View): Boolean {
    return checkClickInterval(view)
}

fun TextView.setClick(val_: Boolean) {
    this.isEnabled = val_
    this.isClickable = val_
}

fun EditText.setEdit(val_: Boolean) {
    this.isFocusable = val_
    this.isEnabled = val_
    this.isClickable = val_
    this.isFocusableInTouchMode = val_
}

fun View.setSize(width: Int, height: Int) {
    val layoutParams1 = this.layoutParams
    // Existing params are reused so their subclass and margins stay; otherwise plain
    // ViewGroup.LayoutParams are set.
    if (layoutParams1 != null) {
        layoutParams1.width = width
        layoutParams1.height = height
        this.layoutParams = layoutParams1
    } else {
        this.layoutParams = ViewGroup.LayoutParams(width, height)
    }
}

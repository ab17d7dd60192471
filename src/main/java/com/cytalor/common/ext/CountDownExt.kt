package com.cytalor.common.ext

import android.os.CountDownTimer
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.lifecycle.LifecycleOwner
import com.cytalor.zyb.R.color as ColorRes
import app.ui.util.getColor
import app.ui.util.setClick
import com.cytalor.base.app.LifecycleBoundObserver

/**
 * Returns the timer without starting it (unless autoStart), so the caller must call start().
 * Without an owner, nothing cancels it automatically. Callers name some parameters differently:
 * textView/totalSeconds/format/onFinish are view/seconds/tickText/finishTimer, and
 * isContinueBeforeClick/isSelf/enableWhenFinish all mean changeStyle (the view is not clickable
 * while counting and clickable again at the end). A null finishText keeps the default.
 */
fun startCountDown(
    owner: LifecycleOwner? = null,
    textView: TextView? = null,
    totalSeconds: Int = 0,
    format: String = "%1\$ss后重新获取",
    finishText: String? = "重新获取",
    changeStyle: Boolean = false,
    @ColorInt finishColor: Int = getColor(ColorRes.common_color_999999),
    @ColorInt tickColor: Int = getColor(ColorRes.common_color_ff9800),
    finishTimer: () -> Unit = {},
    tickTimer: (Long) -> Unit = {},
    onFinish: () -> Unit = finishTimer,
    isContinueBeforeClick: Boolean = false,
    isSelf: Boolean = false,
    enableWhenFinish: Boolean = false,
    autoStart: Boolean = false,
): CountDownTimer {
    val view = textView
    val seconds = totalSeconds
    val tickText = format
    val changeStyle = changeStyle || isContinueBeforeClick || isSelf || enableWhenFinish
    val countDownTimer = object : CountDownTimer((seconds * 1000).toLong(), 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            view?.apply {
                val currentTextFormat = tickText
                text = String.format(
                    currentTextFormat,
                    millisUntilFinished.div(1000) + 1
                )
            }
            if (changeStyle) {
                view?.apply {
                    setClick(false)
                    setTextColor(tickColor)
                }
            }
            tickTimer.invoke(millisUntilFinished)
        }

        override fun onFinish() {
            view?.apply {
                text = finishText ?: "重新获取"
            }
            if (changeStyle) {
                view?.apply {
                    setClick(true)
                    setTextColor(finishColor)
                }
            }
            onFinish.invoke()
        }
    }
    // Cancel the timer once the owner's lifecycle is destroyed
    owner?.lifecycle?.let {
        // cancel() does not run onFinish, so after destroy the view keeps its tick text and tick
        // style.
        it.addObserver(object : LifecycleBoundObserver(owner) {
            override fun onDestroy() {
                super.onDestroy()
                countDownTimer.cancel()
            }
        })
    }
    if (autoStart) countDownTimer.start()
    return countDownTimer
}

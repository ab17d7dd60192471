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
 * Returns the timer without starting it, so the caller must call start(). Without an owner,
 * nothing cancels it automatically.
 */
fun startCountDown(
    owner: LifecycleOwner? = null,
    view: TextView? = null,
    seconds: Int,
    tickText: String = "%1\$ss后重新获取",
    finishText: String = "重新获取",
    changeStyle: Boolean = false,
    @ColorInt finishColor: Int = ColorRes.common_color_999999.getColor(),
    @ColorInt tickColor: Int = ColorRes.common_color_ff9800.getColor(),
    finishTimer: () -> Unit = {},
    tickTimer: (Long) -> Unit = {},
): CountDownTimer {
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
                text = finishText
            }
            if (changeStyle) {
                view?.apply {
                    setClick(true)
                    setTextColor(finishColor)
                }
            }
            finishTimer.invoke()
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
    return countDownTimer
}

/*
 * Shows a splash ad built in code with a countdown "skip" badge, then opens the main screen.
 * afterOnCreate asks the view model for the ad and starts a countdown at the same time; whichever
 * happens first (the countdown ending, a tap on the badge, or an ad whose see flag is not 1) calls
 * skipToMain. mImageView and mTextView are filled in while rootLayout2 is built, and
 * showAdvertising and startCountDown use them through those fields. onStop cancels the timer and
 * onRestart starts a new one.
 */
package com.cytalor.zyb.ui.launch

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.getColor as color
import app.ui.util.dpToPx
import app.imageengine.glide.loadInto
import app.ui.showToast
import app.navigation.AppNavigator
import app.ui.util.matchParent
import app.ui.util.wrapContent
import com.dorvovio.layout._FrameLayout
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.WebArg
import com.cytalor.common.ext.startCountDown
import com.cytalor.zyb.R
import com.cytalor.zyb.bean.Advertising
import com.cytalor.zyb.vm.AdvertisingViewModel

class AdvertisingActivity : BaseActivity() {

  val viewModel by activityViewModelDelegate(AdvertisingViewModel::class)

  override val contentViewResId: Int = 0

  override fun contentLayoutView(): View = rootLayout2

  override fun onStatusBarColor(): Int = color(android.R.color.white)

  override fun afterOnCreate(savedInstanceState: Bundle?) {
    // A failed result or null data shows no image, and the countdown alone leads to main.
    viewModel.fetchAdvertising(true).observe(this) {
      if (it.isSuccessful) {
        showAdvertising(it.data)
      }
    }

    // Runs without waiting for the ad request, so main still opens when no ad arrives.
    startCountDown()
  }

  override fun onRestart() {
    super.onRestart()
    // Starts a new timer in place of the one cancelled in onStop, so the count begins again when
    // the user comes back.
    startCountDown()
  }

  override fun onStop() {
    super.onStop()
    // Keeps the timer from opening main while another screen, such as the ad's web page, covers
    // this one.
    skipTimer?.cancel()
  }

  fun showAdvertising(advertising: Advertising?) {
    advertising ?: return
    // Any value other than 1 closes the ad screen at once without loading an image.
    if (advertising.see != 1) {
      skipToMain()
    } else {
      mImageView?.let { loadInto(it, advertising.img?.android) }
      mImageView?.setOnClickListener(AdClickListener(advertising, this))
    }
  }

  /**
   * Opens the ad's url in the web screen. A null url is sent as an empty string, and a failed
   * start shows a toast instead.
   */
  class AdClickListener(private val advertising: Advertising, private val activity: AdvertisingActivity) : View.OnClickListener {

    override fun onClick(v: View) {
      try {
        activity.startActivity(Intent().apply {
          component = ComponentName(BaseApplication.sApp, "com.cytalor.zyb.ui.web.WebActivity")
          putExtra("data_arg", WebArg(advertising.url ?: ""))
        })
      } catch (ex: Throwable) {
        showToast("找不到页面")
      }
    }

  }

  /**
   * Called from the countdown's end, the badge click and the see check; finish drops the ad screen
   * so back does not return to it.
   */
  fun skipToMain() {
    AppNavigator.navigateToMain(this, true)
    finish()
  }

  fun startCountDown() {
    // Passes 5, a format whose placeholder takes the remaining count, and a fixed text for zero;
    // onFinish leads to main.
    skipTimer = startCountDown(this, mTextView, 5, "%1\$s 跳过广告", "0 跳过广告", onFinish = {
      skipToMain()
    }).start()
  }

  private var mImageView: ImageView? = null

  private var mTextView: TextView? = null

  private var skipTimer: CountDownTimer? = null

  val rootLayout2: _FrameLayout by lazy {
    _FrameLayout(this).apply {

      layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)

      ImageView(context).apply {

        scaleType = ImageView.ScaleType.FIT_XY
        layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)

      }.also {
        addView(it)
        // 显示启动广告
        mImageView = it
      }

      CardView(context).apply {

        setCardBackgroundColor(color(R.color.common_color_90000000))
        radius = 15f
        cardElevation = 0f
        // 点击-跳过广告
        setOnClickListener { skipToMain() }

        TextView(context).apply {
          // The starting text matches the count of 5 passed in startCountDown.
          text = "5 跳过广告"; setPadding(dpToPx(12), dpToPx(4), dpToPx(12), dpToPx(4)); setTextColor(color(android.R.color.white))
          layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent)
        }.also {
          addView(it)
          // 显示倒计时
          mTextView = it
        }

        layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
          rightMargin = dpToPx(15); topMargin = dpToPx(15); gravity = Gravity.TOP or Gravity.END
        }

      }.also {
        addView(it)
      }

    }
  }

}

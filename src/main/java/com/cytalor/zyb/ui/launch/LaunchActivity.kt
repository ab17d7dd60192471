package com.cytalor.zyb.ui.launch

import unnamed.AppInit
import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.lifecycle.MutableLiveData
import app.module.base.util.AppExecutors
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.getColor as color
import push.channel.PushManager2 as PushManager
import app.res.id.ViewIds
import app.navigation.AppNavigator
import app.imagecompress.PrefsStore
import com.cytalor.base.base.BaseActivity
import com.cytalor.zyb.R
import com.cytalor.zyb.dialog.PrivacyProtocolDialog
import com.cytalor.zyb.vm.LaunchViewModel

class LaunchActivity : BaseActivity() {

  private val viewModel by activityViewModelDelegate(LaunchViewModel::class)

  override val contentViewResId: Int = R.layout.app_activity_launch

  override fun afterOnCreate(savedInstanceState: Bundle?) {
    if (isFinishing) return
    this@LaunchActivity.hideTopStatusBar()
    // Started once the layout is attached: before that MotionLayout jumps to the end state without
    // reporting completion, and the listener below would never open the next screen.
    this@LaunchActivity.findViewById<MotionLayout>(ViewIds.motion_container).run { post { transitionToEnd() } }

    val activityResult : MutableLiveData<Boolean> = MutableLiveData()

    // A posted true (a returning, logged-in user) shows the splash ad, which then leads to main;
    // false opens main (or login) at once. Either way this screen closes.
    activityResult.observe(this) { showAd ->
      if (showAd) startActivity(Intent().setClassName(this, "com.cytalor.zyb.ui.launch.AdvertisingActivity"))
      else AppNavigator.navigateToMain(this, true)
      finish()
    }

    // The simple class name is the key that records privacy agreement. Until it is stored, the
    // dialog shows on every launch, and init and push registration don't run.
    if (!PrefsStore.contains(LaunchActivity::class.java.simpleName)) {
      PrivacyProtocolDialog().setAgreeListener {
        PrefsStore.put(LaunchActivity::class.java.simpleName, LaunchActivity::class.java.simpleName)

        // After agreeing, main opens right away, without waiting for the motion transition.
        activityResult.postValue(false)
        // 开始初始化 框架相关内容
        AppInit.install(application)

        PushManager.getInstance().channel.register(this@LaunchActivity)

      }.setDisagreeListener {
        // Nothing is stored, so the dialog returns on the next launch.
        finish()
      }.showSafely(supportFragmentManager)
    } else {
      // The Application set the app up as this process started (ZybApplication).
      PushManager.getInstance().channel.register(this@LaunchActivity)

      this@LaunchActivity.findViewById<MotionLayout>(ViewIds.motion_container).setTransitionListener(object : MotionLayout.TransitionListener {

        override fun onTransitionCompleted(motionLayout: MotionLayout, i: Int) {
          // The 800 ms wait runs on the disk IO executor, off the main thread. postValue delivers
          // the result back to the main-thread observer.
          AppExecutors.getInstance().diskIO.execute {
            // 等待800毫秒
            Thread.sleep(800)
            activityResult.postValue(AppNavigator.isLoggedIn())
          }
        }

        override fun onTransitionChange(motionLayout: MotionLayout, i: Int, i1: Int, v: Float) {}

        override fun onTransitionStarted(motionLayout: MotionLayout, i: Int, i1: Int) {}

        override fun onTransitionTrigger(motionLayout: MotionLayout, i: Int, b: Boolean, v: Float) {}
      })
    }

  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // A launcher tap while the app's task already exists finishes this copy, so the running task
    // is shown as it was.
    if (!isTaskRoot) {
      // 不是任务栈根且由桌面图标启动时，直接结束
      val action = intent.action
      if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
        finish()
        super.onCreate(savedInstanceState)
        return
      }
    }
    // Set before super.onCreate so the theme applies to the inflated views.
    setTheme(R.style.common_app_theme)
    super.onCreate(savedInstanceState)

  }

  override fun onStatusBarColor(): Int = color(android.R.color.white)

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)

  }

}

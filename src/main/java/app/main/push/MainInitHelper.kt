/*
 * Runs the main screen's start-up steps in one fixed sequence from a single call to init. It saves
 * the signed-in user with its first-time flag cleared and subscribes to the "token失效" event so the
 * app returns to login. It then attaches the push channel to the activity, sets an alias from the
 * user's mobile number and reports device info. It asks the user to open notification settings
 * when notifications are off, and finally observes the update check. Every observer is registered
 * with the activity as lifecycle owner.
 */
package app.main.push

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import app.face.repository.showVersionUpdate
import app.imagecompress.ObjectPrefs
import app.navigation.AppNavigator
import app.ui.showToast
import push.channel.PushManager2 as PushManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.User
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.zyb.ui.MainActivity
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener as FinishCallback
import app.event.bus.EventBus

/**
 * MainActivity 初始化辅助工具类，包括：
 *   1. 缓存用户更新
 *   2. 推送初始化
 *   3. 通知权限检测
 *   4. App 更新检查
 */
object MainInitHelper {

    /**
     * 初始化用户相关数据和推送
     */
    @JvmStatic
    fun init(activity: MainActivity) {
        // 缓存用户
        val user = activity.user
        // A missing user skips the save entirely, so the stored user keeps whatever first-time
        // flag it had.
        if (user != null) {
            user.theFirstTime = false
            ObjectPrefs.save(user, User::class.java)
        }

        // Token 失效监听
        EventBus.with<Any?>("token失效").observe(activity, Observer<Any?> {
            AppNavigator.navigateToLogin(activity)
        } )

        // 初始化推送
        val pushChannel = PushManager.getInstance().channel
        // The channel is attached first and the alias set after it; the alias step is skipped when
        // either the user or its mobile is null.
        pushChannel.attachActivity(activity)

        // 设置推送别名（用户手机号）
        activity.user?.mobile?.let { pushChannel.setAlias(activity, it) }

        // 观察结果，不做处理
        activity.viewModel.reportDeviceInfo().observe(activity, NoOpObserver)

        // 检查通知权限
        val notificationManager = NotificationManagerCompat.from(activity)
        // The dialog appears only while notifications are disabled, so it is shown again on every
        // init until the user enables them.
        if (!notificationManager.areNotificationsEnabled()) {
            fun openNotificationSettings(view: View) {

                val intent = Intent()
                // NEW_TASK lets the system settings screen open in its own task instead of this
                // app's back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // The "package" scheme with this app's package name points the settings screen at
                // this app's details page.
                intent.data = Uri.fromParts("package", activity.getPackageName(), null)
                activity.startActivity(intent)
            }
            CommonUseDialog.Builder(false,rightBtnClickListener = { view -> openNotificationSettings(view) },text = "检测到您没有打开通知权限,请开启通知权限!", leftBtnText = "取消", rightBtnText = "去开启").show(activity.supportFragmentManager
            );
        }

        // 检查 App 更新
        activity.viewModel.getAppUpdate().observe(activity
        ) { result ->

            if (result.isSuccessful) {
                // The false argument and the callback are passed through to showVersionUpdate;
                // when it reports a forced update, the activity closes.
                showVersionUpdate(activity, result.data, false, object : FinishCallback {
                    override fun onShouldForceUpdate() {
                        activity.finish()
                    }
                })
            } else {
                // A failed check shows the server's message as a toast and offers no update.
                showToast(result.msg)
            }
        }
    }

    /**
     * 空观察者
     */
    private object NoOpObserver : Observer<ApiResponse<Any?>?> {
        /**
         * Every emission is discarded; the object exists only so the device-info request has an
         * observer attached.
         */
        override fun onChanged(result: ApiResponse<Any?>?) = Unit
    }
}

/*
 * Builds the settings screen by attaching click handlers to each row in afterOnCreate. Feedback,
 * account management, the two agreement pages and about each open another screen by class name,
 * and a failed launch only shows a toast. Clearing the cache, checking for updates and logging out
 * first show the progress dialog. The two view-model calls hide it when their LiveData result
 * arrives; the cache clear hides it after a fixed delay. The account management row is shown only
 * for user roles 0, 3 and 8.
 */
package com.cytalor.me.ui.setting

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.face.repository.showVersionUpdate
import app.imagecompress.ObjectPrefs
import app.imageengine.glide.clearCache
import app.imageengine.glide.initCache
import app.navigation.AppNavigator
import app.net.api.ApiEnvironment
import app.picture.style.PictureStyleHelper
import com.cytalor.zyb.R.layout as LayoutRes2
import app.resource.drawable4.ViewIds
import app.ui.showToast
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.User
import com.cytalor.common.bean.WebArg
import com.cytalor.me.vm.SettingViewModel

class SettingActivity : BaseActivity() {

    private val contentLayoutId: Int = LayoutRes2.me_activity_setting

    /**
     * This view model supplies the LiveData results for the update check and for logout.
     */
    val viewModel: SettingViewModel by activityViewModelDelegate(SettingViewModel::class)

    /**
     * The user is read once when the activity is constructed; the role-based visibility below uses
     * this snapshot.
     */
    private val currentUser = ObjectPrefs.load(User::class.java)

    @SuppressLint("SetTextI18n")
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("设置")
        findViewById<TextView>(ViewIds.tvFeedback).setOnClickListener {
            try {
                Intent().apply {
                    component =
                        ComponentName(BaseApplication.sApp, "com.cytalor.me.ui.feedback.FeedbackListActivity")
                }.also { startActivity(it) }
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }
        // Account management is only shown for these user roles
        currentUser?.apply {
            // For example, role 3 gives VISIBLE, while role 1 gives GONE, which hides the row
            // together with the view beside it.
            val visibility = when (userRole) {
                0 -> View.VISIBLE
                3 -> View.VISIBLE
                8 -> View.VISIBLE
                else -> View.GONE
            }
            findViewById<TextView>(ViewIds.tvAccountManagement).visibility = visibility
            findViewById<View>(ViewIds.vLienAccountManagement).visibility = visibility
        }
        findViewById<TextView>(ViewIds.tvAccountManagement).setOnClickListener {
            try {
                Intent().apply {
                    component =
                        ComponentName(BaseApplication.sApp, "com.cytalor.me.ui.account.AccountManagementActivity")
                }.also { startActivity(it) }
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }
        findViewById<TextView>(ViewIds.tvUserAgreement).setOnClickListener {
            try {
                Intent().apply {
                    component = ComponentName(BaseApplication.sApp, "com.cytalor.zyb.ui.web.WebActivity")
                    putExtra(
                        "data_arg",
                        WebArg(ApiEnvironment.resolveBaseUrl() + "/agreement/userAgreement.html", title = "用户协议")
                    )
                }.also { startActivity(it) }
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }
        findViewById<TextView>(ViewIds.tvPrivacyPolicy).setOnClickListener {
            try {
                Intent().apply {
                    component = ComponentName(BaseApplication.sApp, "com.cytalor.zyb.ui.web.WebActivity")
                    putExtra(
                        "data_arg",
                        WebArg(ApiEnvironment.resolveBaseUrl() + "/agreement/privacyPolicy.html", title = "隐私政策")
                    )
                }.also { startActivity(it) }
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }
        findViewById<TextView>(ViewIds.tvCleanCache).setOnClickListener {
            showProgressDialog()
            // The picture-style data is cleared first, then the image cache is cleared and
            // initialised again so it can be used afterwards.
            PictureStyleHelper.clear(this)
            clearCache()
            initCache()
            // The success toast appears after a fixed 1500 ms delay, not when the clearing
            // finishes.
            findViewById<TextView>(ViewIds.tvCleanCache).postDelayed({ hideProgressDialog();showToast("清除成功!") }, 1500)
        }
        // The version label is fixed text, the same literal the cancellation request sends as its
        // version header.
        findViewById<TextView>(ViewIds.tvVersionName).text = "v2.5.7"
        findViewById<TextView>(ViewIds.tvVersionNumber).setOnClickListener {
            showProgressDialog()
            viewModel.checkAppUpdate().observe(this) { response ->
                hideProgressDialog()
                // On success the update data is handed to showVersionUpdate with true; on failure
                // only the server's message is shown.
                if (response.isSuccessful) {
                    showVersionUpdate(
                        this,
                        response.data,
                        true
                    ) {
                        // This closes the settings screen when the update dialog invokes its
                        // callback.
                        finish()
                    }
                } else {
                    showToast(response.msg)
                }
            }
        }
        findViewById<TextView>(ViewIds.tvAbout).setOnClickListener {
            try {
                Intent().apply {
                    component = ComponentName(BaseApplication.sApp, "com.cytalor.me.ui.setting.AboutActivity")
                }.also { startActivity(it) }
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }
        findViewById<TextView>(ViewIds.tvLogOut).setOnClickListener {
            showProgressDialog()
            viewModel.logout().observe(this) { response ->
                hideProgressDialog()
                // The server's message is shown in both outcomes, but only a successful logout
                // moves to the login screen.
                showToast(response.msg)
                if (response.isSuccessful) {
                    AppNavigator.instance.toLogin(this)
                }
            }
        }
    }

    override val contentViewResId: Int get() {
        return contentLayoutId
    }
}

/*
 * Runs a login screen with two modes, SMS code and password; the selected state of
 * tvSwitchLoginType records which mode is active, and selected means password mode. afterOnCreate
 * wires watchers and listeners so the login button becomes clickable only when the form is
 * complete. A login tap calls loginByPassword or loginByCode on the view model, and both results
 * go to loginObserver. That observer handles failure, an account pending cancellation (status -1),
 * a cancelled account (status -2) or success. PrefsStore entries can prefill password mode at
 * startup, and a back press removes the stored User.
 */
package com.cytalor.zyb.ui.login

import android.animation.LayoutTransition
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.withTrigger
import app.ui.util.setClick
import app.navigation.AppNavigator
import app.net.api.ApiEnvironment
import app.imagecompress.DeviceInfo
import app.imagecompress.ObjectPrefs
import app.imagecompress.PrefsStore
import app.ui.bindCall
import app.ui.showToast
import app.res.id.ViewIds
import app.core.main.login.watcher.AccountWatcher
import app.core.main.login.watcher.LoginFormWatcher
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.User
import com.cytalor.common.bean.WebArg
import com.cytalor.common.bean.isUserToB
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.common.ext.startCountDown
import com.cytalor.zyb.R
import com.cytalor.zyb.vm.LoginViewModel
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class LoginActivity : BaseActivity() {

    override val contentViewResId: Int = R.layout.app_activity_login

    /**
     * Both view-model calls used here return results that are observed with this activity as
     * lifecycle owner.
     */
    val viewModel by activityViewModelDelegate(LoginViewModel::class)

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        // CHANGING animates the layout shifts caused when groupCode and groupPassword swap
        // visibility below.
        findViewById<ConstraintLayout>(ViewIds.rootLayout).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        // The field starts masked, which matches ivPasswordVisible starting unselected.
        findViewById<EditText>(ViewIds.etPassword).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // Clearing the account also wipes code and password, so the whole form starts over from
        // empty.
        findViewById<ImageView>(ViewIds.ivClearAccount).setOnClickListener {
            findViewById<EditText>(ViewIds.etAccount).setText(null)
            findViewById<EditText>(ViewIds.etCode).setText(null)
            findViewById<EditText>(ViewIds.etPassword).setText(null)
        }

        // The account field's watcher is handed the clear icon, send-code button, both input
        // fields, mode switch, login button and agreement box.
        findViewById<EditText>(ViewIds.etAccount).addTextChangedListener(
            LoginFormWatcher(
                findViewById<ImageView>(ViewIds.ivClearAccount),
                findViewById<TextView>(ViewIds.tvSendCode),
                findViewById<EditText>(ViewIds.etPassword),
                findViewById<EditText>(ViewIds.etCode),
                findViewById<TextView>(ViewIds.tvSwitchLoginType),
                findViewById<TextView>(ViewIds.tvLogin),
                findViewById<CheckBox>(ViewIds.cb_read)
            ))

        findViewById<EditText>(ViewIds.etCode).addTextChangedListener(
            AccountWatcher(
                findViewById<EditText>(ViewIds.etAccount),
                findViewById<TextView>(ViewIds.tvLogin),
                findViewById<CheckBox>(ViewIds.cb_read)
            ))

        // Recomputes the login button's state when the agreement box changes. Example: in password
        // mode with an 11-character account, password "a" and the box checked, the button becomes
        // clickable. In code mode with code "123", the rule 3 >= 4 fails, so it is not clickable.
        findViewById<CheckBox>(ViewIds.cb_read).setOnCheckedChangeListener { _, isChecked ->
            if (findViewById<TextView>(ViewIds.tvSwitchLoginType).isSelected) {
                findViewById<TextView>(ViewIds.tvLogin).setClick(findViewById<EditText>(ViewIds.etAccount)?.text?.length == 11 && findViewById<EditText>(
                    ViewIds.etPassword
                ).text.isNotEmpty() && isChecked
                )
            } else {
                findViewById<TextView>(ViewIds.tvLogin).setClick(findViewById<EditText>(ViewIds.etAccount)?.text?.length == 11 && findViewById<EditText>(
                    ViewIds.etCode
                ).text.length >= 4 && isChecked
                )
            }
            // Picks the drawable from isClickable as it stands after the setClick calls above.
            findViewById<TextView>(ViewIds.tvLogin).setBackgroundResource(if (findViewById<TextView>(ViewIds.tvLogin).isClickable) R.drawable.app_shape_bg_orange_4radius1 else R.drawable.app_shape_bg_orange_4radius)
        }

        // Sends a code to the typed account. The progress dialog is hidden and msg toasted on
        // every reply, but the 30-second countdown on the button starts only on success.
        findViewById<TextView>(ViewIds.tvSendCode).withTrigger().setOnClickListener { _ ->
            showProgressDialog()
            viewModel.sendVerificationCode(findViewById<EditText>(ViewIds.etAccount).text.toString())
                .observe(this) {
                    hideProgressDialog()
                    showToast(it.msg)
                    if (!it.isSuccessful) return@observe
                    startCountDown(this, findViewById(ViewIds.tvSendCode), 30, isContinueBeforeClick = true).start()
                }
        }

        // Password edits use the same kind of watcher as the code field.
        findViewById<EditText>(ViewIds.etPassword).addTextChangedListener(AccountWatcher(
            findViewById<EditText>(ViewIds.etAccount),
            findViewById<TextView>(ViewIds.tvLogin),
            findViewById<CheckBox>(ViewIds.cb_read)
        ))

        // The icon's selected flag means "password shown". Changing inputType moves the caret, so
        // the selection is put back at the end. The flag is flipped last so the check above reads
        // the previous state.
        findViewById<ImageView>(ViewIds.ivPasswordVisible).setOnClickListener {
            findViewById<EditText>(ViewIds.etPassword).inputType =
                if (it.isSelected) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            findViewById<EditText>(ViewIds.etPassword).setSelection(
                findViewById<EditText>(ViewIds.etPassword).text.toString().length
            )
            it.isSelected = !it.isSelected
        }
        // Starts in code mode unless saved credentials below switch it.
        findViewById<TextView>(ViewIds.tvSwitchLoginType).isSelected = false
        findViewById<TextView>(ViewIds.tvSwitchLoginType).setOnClickListener {
            // In each direction the field being hidden is cleared and the group being shown is
            // made visible. The label text is swapped to match the new mode.
            if (it.isSelected) {
                findViewById<EditText>(ViewIds.etPassword).setText(null)
                it.isSelected = false
                findViewById<TextView>(ViewIds.tvSwitchLoginType).text = "密码登录"
                findViewById<Group>(ViewIds.groupCode).visibility = View.VISIBLE
                findViewById<Group>(ViewIds.groupPassword).visibility = View.GONE
            } else {
                findViewById<EditText>(ViewIds.etCode).setText(null)
                it.isSelected = true
                findViewById<TextView>(ViewIds.tvSwitchLoginType).text = "切换验证码登录"
                findViewById<Group>(ViewIds.groupPassword).visibility = View.VISIBLE
                findViewById<Group>(ViewIds.groupCode).visibility = View.GONE
            }
        }

        // Opens the web activity by class name. If startActivity throws, for example because the
        // activity cannot be resolved, the user gets a toast instead of a crash.
        findViewById<TextView>(ViewIds.tvxieyi).setOnClickListener {
            try {
                val intent = Intent().apply {
                    component = ComponentName(BaseApplication.sApp, "com.cytalor.zyb.ui.web.WebActivity")
                    putExtra("data_arg", WebArg("${ApiEnvironment.resolveBaseUrl()}/agreement/userAgreement.html"))
                }
                startActivity(intent)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }

        // Same route as the agreement link, for the privacy page.
        findViewById<TextView>(ViewIds.tvsimi).setOnClickListener {
            try {
                val intent = Intent().apply {
                    component = ComponentName(BaseApplication.sApp, "com.cytalor.zyb.ui.web.WebActivity")
                    putExtra("data_arg", WebArg("${ApiEnvironment.resolveBaseUrl()}/agreement/privacyPolicy.html"))
                }
                startActivity(intent)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }
        // The button is disabled at once so repeated taps cannot start a second request.
        // loginObserver re-enables it on every path.
        findViewById<TextView>(ViewIds.tvLogin).withTrigger()
            .setOnClickListener {
                showProgressDialog()
                findViewById<TextView>(ViewIds.tvLogin).setClick(false)
                // The selected mode decides which field travels with the account.
                if (findViewById<TextView>(ViewIds.tvSwitchLoginType).isSelected) {
                    viewModel.loginByPassword(findViewById<EditText>(ViewIds.etAccount).text.toString(),  findViewById<EditText>(ViewIds.etPassword).text.toString()).observe(
                        this, loginObserver
                    )
                } else {
                    viewModel.loginByCode(findViewById<EditText>(ViewIds.etAccount).text.toString(), findViewById<EditText>(ViewIds.etCode).text.toString())
                        .observe(this, loginObserver
                        )
                }
            }

        findViewById<TextView>(ViewIds.tvCustomerService).bindCall(R.string.common_text_service_number)
        findViewById<TextView>(ViewIds.tousuCall).bindCall(R.string.common_text_service_number)
        // Both buttons start unclickable and rely on the watchers to enable them.
        findViewById<TextView>(ViewIds.tvSendCode).isClickable = false
        findViewById<TextView>(ViewIds.tvLogin).isClickable = false
        // If either key exists, the form is prefilled and switched to password mode, mirroring the
        // password branch of the switch listener. A missing key falls back to the empty default.
        if (PrefsStore.contains("LoginPassword")||PrefsStore.contains("LoginName")){
            findViewById<EditText>(ViewIds.etAccount).setText(PrefsStore.get("LoginName","") as String)
            findViewById<EditText>(ViewIds.etPassword).setText(PrefsStore.get("LoginPassword","") as String)
            findViewById<EditText>(ViewIds.etCode).setText(null)
            findViewById<TextView>(ViewIds.tvSwitchLoginType).isSelected = true
            findViewById<TextView>(ViewIds.tvSwitchLoginType).text = "切换验证码登录"
            findViewById<Group>(ViewIds.groupPassword).visibility = View.VISIBLE
            findViewById<Group>(ViewIds.groupCode).visibility = View.GONE
        }
        Log.d("sss","visibility = ${findViewById<TextView>(ViewIds.tvSwitchLoginType).visibility}")
    }

    /**
     * Held as a property so both login calls share one observer. It is built during construction,
     * before afterOnCreate runs.
     */
    private val loginObserver = Observer<ApiResponse<User>> {
        hideProgressDialog()
        if (!it.isSuccessful) {
            showToast(it.msg)
            findViewById<TextView>(ViewIds.tvLogin).setClick(true)
            return@Observer
        }
        // Every successful reply clears both saved keys first. Only a password-mode login writes
        // LoginName back, so a code login leaves nothing saved.
        PrefsStore.remove("LoginPassword")
        PrefsStore.remove("LoginName")
        if (findViewById<TextView>(ViewIds.tvSwitchLoginType).isSelected) {
            PrefsStore.put("LoginName",findViewById<EditText>(ViewIds.etAccount).text.toString())
        }
        // If data is null, the block is skipped and only the button is re-enabled.
        it.data?.run {
            // Status -1 does not complete the login. The dialog's confirm button POSTs the account
            // as "mobile" with "type" "1" as JSON to a URL resolved by ApiEnvironment, sending os,
            // imei and version headers. The observer then returns without saving the user.
            if (this.status == -1) {
                //账号正在申请注销
                CommonUseDialog.Builder(
                    isExternalCancel = false,
                    showTitle = false,
                    text = "您的账号正在申请注销，是否要激活账号？",
                    leftBtnText = "取消",
                    rightBtnText = "确定",
                    rightBtnClickListener = View.OnClickListener { v ->
                        showProgressDialog()
                        val json = JSONObject()
                        json.put("mobile", findViewById<EditText>(ViewIds.etAccount).text.toString())
                        json.put("type", "1")
                        val body = json.toString()
                        val requestBody = RequestBody.create(MediaType.get("application/json"), body)

                        //创建okhttpclient对象
                        val okHttpClient: OkHttpClient = OkHttpClient.Builder().build()
                        val builder = Request.Builder()
                        val api = ApiEnvironment.resolveOutsideUrl("https://service.example/outsite/customer/cancel")
                        builder.addHeader("os", "android")
                        builder.addHeader("imei", DeviceInfo.getIMEI(BaseApplication.sApp))
                        builder.addHeader("version", "2.5.7")
                        builder.addHeader("versionCode", 257.toString())
                        builder.post(requestBody)
                        val rq = builder.url(api).build()
                        val call = okHttpClient.newCall(rq)
                        // OkHttp calls these methods on a background thread, so hiding the dialog
                        // and toasting are posted with runOnUiThread.
                        call.enqueue(object : Callback {
                            override fun onFailure(call: Call, e: IOException) {
                                runOnUiThread { hideProgressDialog() }
                                e.printStackTrace()
                            }

                            override fun onResponse(call: Call, response: Response) {
                                runOnUiThread { hideProgressDialog() }
                                // A body that is not JSON ends the callback after the dialog is
                                // hidden, with no toast.
                                val json = try {
                                    JSONObject(response.body()!!.string())
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                    return
                                }
                                val code = json.optInt("code")
                                val msg = json.optString("msg")
                                runOnUiThread(ToastMessageTask(msg))
                            }
                        })
                    }
                ).show(supportFragmentManager)

                findViewById<TextView>(ViewIds.tvLogin).setClick(true)

                return@Observer
            }
            // Status -2 discards any stored User and shows a notice; there is no navigation.
            if (this.status == -2) {
                //用户已经注销
                ObjectPrefs.remove(User::class.java)
                CommonUseDialog.Builder(isExternalCancel = false, showTitle = false, text = "抱歉，该账号已注销，\n如有疑问请联系客服", rightBtnText = "确定")
                    .show(supportFragmentManager)

                findViewById<TextView>(ViewIds.tvLogin).setClick(true)
                return@Observer
            }
            // On success the account is copied from the field and theFirstTime is set. The User is
            // saved through ObjectPrefs before AppNavigator receives this activity.
            showToast(it.msg)
            this.account = findViewById<EditText>(ViewIds.etAccount).text.toString()
            this.theFirstTime = true
            ObjectPrefs.save(this, User::class.java)
            AppNavigator.navigate(this@LoginActivity)
            // Because && binds tighter than ||, the activity stays open only when
            // is_sign_framework != 1 and (userType == 3 or (userType == 1 and isUserToB())).
            // Example: is_sign_framework 0 with userType 3 keeps it open. is_sign_framework 1
            // finishes it whatever the userType is.
            if (!(is_sign_framework != 1 && (this.userType == 3 || this.userType == 1 && isUserToB()))) finish()
        }

        findViewById<TextView>(ViewIds.tvLogin).setClick(true)
    }

    /**
     * super runs first, then the stored User is removed as the screen is left.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        ObjectPrefs.remove(User::class.java)
    }
    /**
     * Gives this screen a white status bar.
     */
    override fun onStatusBarColor(): Int = app.ui.util.getColor(android.R.color.white)
    companion object
}

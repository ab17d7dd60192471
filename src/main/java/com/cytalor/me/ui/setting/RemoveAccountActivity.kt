/*
 * Runs the account-cancellation screen. The submit button starts disabled and only becomes usable
 * while the agreement checkbox is ticked. The notice link opens the cancellation agreement in a
 * web screen. Submitting posts the stored user's mobile number as JSON through a new OkHttp
 * client. OkHttp delivers the reply on its own thread, so toasts and navigation are passed back
 * with runOnUiThread. A reply code of 1 clears the stored preferences and sends the user to login;
 * any other code only shows the server's message.
 */
package com.cytalor.me.ui.setting

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.CheckBox
import android.widget.TextView
import app.imagecompress.DeviceInfo
import app.imagecompress.ObjectPrefs
import app.imagecompress.PrefsStore
import app.navigation.AppNavigator
import app.net.api.ApiEnvironment
import app.resource.drawable4.DrawableIds
import com.cytalor.zyb.R.layout as LayoutRes2
import app.resource.drawable4.ViewIds
import app.ui.showToast
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.User
import com.cytalor.common.bean.WebArg
import com.cytalor.me.vm.SettingViewModel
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

class RemoveAccountActivity : BaseActivity() {

    private val contentLayoutId = LayoutRes2.me_activity_remove_account

    private val viewModel: SettingViewModel by activityViewModelDelegate(SettingViewModel::class)

    private val currentUser= ObjectPrefs.load(User::class.java)

    @SuppressLint("SetTextI18n")
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("注销账号")
        // The click has already toggled the box when this runs, so isChecked is the new state:
        // checked enables the button with the active background, and unchecked reverts it.
        findViewById<CheckBox>(ViewIds.checkbox).setOnClickListener {
            if (findViewById<CheckBox>(ViewIds.checkbox).isChecked){
                findViewById<TextView>(ViewIds.tv_btn).setBackgroundResource(DrawableIds.common_shape_orange_btn)
                findViewById<TextView>(ViewIds.tv_btn).isClickable=true
                findViewById<TextView>(ViewIds.tv_btn).isEnabled=true
            }else{
                findViewById<TextView>(ViewIds.tv_btn).setBackgroundResource(DrawableIds.common_shape_orange_btn1)
                findViewById<TextView>(ViewIds.tv_btn).isClickable=false
                findViewById<TextView>(ViewIds.tv_btn).isEnabled=false
            }
        }
        findViewById<TextView>(ViewIds.tv_cancellation_notice).setOnClickListener {
            try {
                Intent().apply {
                    // The web screen is resolved by class name at runtime, so if it cannot be
                    // started the exception is caught below and only a toast is shown.
                    component= ComponentName(BaseApplication.sApp,"com.cytalor.zyb.ui.web.WebActivity")
                    putExtra("data_arg", WebArg( ApiEnvironment.resolveOutsideUrl("https://manager.example/outsite/customer/wlCancelAgreement"),title = "注销协议"))
                }.also { startActivity(it) }
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }
        // This sets the initial state to match an unchecked box, so the request cannot be sent
        // before the user agrees.
        findViewById<TextView>(ViewIds.tv_btn).setBackgroundResource(DrawableIds.common_shape_orange_btn1)
        findViewById<TextView>(ViewIds.tv_btn).isClickable=false
        findViewById<TextView>(ViewIds.tv_btn).isEnabled=false
        findViewById<TextView>(ViewIds.tv_btn).setOnClickListener {
            showProgressDialog()
            // The user is reloaded at click time. If none is stored, mobile is null, and
            // org.json's put then leaves the key out of the body.
            val json=ObjectPrefs.load(User::class.java)
            val mobile=json?.mobile
            val jsonObject = JSONObject()
            jsonObject.put("mobile",mobile)
            jsonObject.put("type","0")
            val mediaType = MediaType.parse("application/json")
            // For example, a stored mobile of 13800000000 gives the body
            // {"mobile":"13800000000","type":"0"}; type is sent as a string, not a number.
            val requestBody = RequestBody.create(mediaType, jsonObject.toString())
            // 创建OkHttpClient对象
            val client = OkHttpClient.Builder().build()
            // 创建Request对象
            val request = Request.Builder().also { builder ->
                builder.addHeader("os", "android")
                // These headers carry the device identifier and a fixed version pair, "2.5.7" and
                // 257, alongside the JSON body.
                builder.addHeader("imei", DeviceInfo.getIMEI(BaseApplication.sApp))
                builder.addHeader("version", "2.5.7")
                builder.addHeader("versionCode", 257.toString())
                builder.post(requestBody)
                // The endpoint path goes through resolveOutsideUrl, the same resolver the
                // agreement link uses.
                builder.url(ApiEnvironment.resolveOutsideUrl("https://manager.example/outsite/customer/cancel"))
            }.build()
            // 发送请求
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // 处理请求失败情况
                    e.printStackTrace()
                    // Dialog and toast calls touch views, so they are posted to the main thread.
                    runOnUiThread {
                        hideProgressDialog()
                        showToast("网络请求失败")
                    }
                }
                override fun onResponse(call: Call, response: Response) {
                    // 处理请求成功情况
                    hideProgressDialog()
                    // string() reads the whole body once; the text is kept in resp for both
                    // parsing and logging.
                    val resp = response.body()!!.string()
                    // If the reply is not valid JSON, onResponse shows an error toast and returns
                    // early, skipping the code check entirely.
                    val json = try { JSONObject(resp) } catch (e: JSONException) {
                        runOnUiThread { showToast("服务器返回数据异常") }
                        return
                    }
                    // optInt yields 0 when code is missing or non-numeric, so such replies count
                    // as failure. optString yields an empty message. For example,
                    // {"code":1,"msg":"ok"} shows "ok", clears the stored data and opens login.
                    val code = json.optInt("code")
                    val msg = json.optString("msg")
                    runOnUiThread {
                        showToast(msg)
                        Log.i("TAG", "onResponse: " + resp)
                        if (code == 1){
                            // Stored data is cleared before navigation, so the login screen starts
                            // without the cancelled account's saved state.
                            PrefsStore.clear()
                            AppNavigator.instance.toLogin(this@RemoveAccountActivity)
                        }
                    }
                }
            })
        }
    }

    override val contentViewResId: Int get() {
       return contentLayoutId
    }

}

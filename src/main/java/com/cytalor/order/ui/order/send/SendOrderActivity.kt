/*
 * Runs the dispatch screen for one order. On create it loads the dispatch configuration for
 * requestParams.order_sn, then the fill time, then shows the dispatch-object picker. Choosing an
 * object clears the content container and the request params, and calls a loader chosen by the
 * object's value and the user's role. Those loaders share requestParams, mLoadingTime,
 * mUnloadingTime, checkUserStatus, showTimePickerDialog and orderDispatch. Activity results are
 * passed to the one registered ActivityResultListener. The picker and the time dialog only work
 * once their data has loaded.
 */
package com.cytalor.order.ui.order.send

import app.ui.createTimePicker
import app.ui.util.extraOf
import app.ui.showToast
import app.imagecompress.ObjectPrefs
import app.core.order.R
import app.order.binder.SendOrderObjectListener
import app.order.motorcade.loadSendOrderDriver
import app.order.motorcade.SendOrderLogisticsCompanyToCLoader.load as loadSendOrderLogisticsCompanyToC
import app.order.motorcade.bindMotorcade as loadSendOrderMotorcade
import app.order.motorcade.bindMotorcade as loadSendOrderMotorcadeToB
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.setClick
import app.event.bus.EventBus as EventChannel
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.FillTime
import com.cytalor.common.bean.SendOrderRequestParams
import com.cytalor.common.bean.User
import com.cytalor.common.bean.isUserToB
import com.cytalor.order.bean.SendOrderConfiguration
import com.cytalor.order.bean.SendOrderObject
import com.cytalor.order.bean.SendOrderUserStatus
import com.cytalor.order.dialog.SendOrderObjectsDialog
import com.cytalor.order.enums.ChildOrderTabEnum
import com.cytalor.order.enums.OrderTabEnum
import com.cytalor.order.ui.order.send.ext.loadSendOrderLogisticsCompany
import com.cytalor.order.vm.SendOrderViewModel
import java.math.BigDecimal
import java.util.Date

class SendOrderActivity : BaseActivity() {
    override val contentViewResId: Int = R.layout.order_activity_send_order

    val viewModel by activityViewModelDelegate(SendOrderViewModel::class)
    /**
     * Read once when the activity is built and may be null, so each role check below tests for
     * null first.
     */
    val user = ObjectPrefs.load(User::class.java)
    /**
     * Comes from the intent extra "SendOrderRequestParams", or a new empty instance if that extra
     * is absent. This one instance is changed in place and later sent to the success page.
     */
    val requestParams by extraOf(
        "SendOrderRequestParams",
        SendOrderRequestParams()
    )
    val zeroBigDecimal: BigDecimal = 0.toBigDecimal()

    /**
     * Set only when the configuration request succeeds. The picker does nothing while this is
     * null.
     */
    var configuration: SendOrderConfiguration? = null
    var sendOrderObject: SendOrderObject? = null
    private var fillTime: FillTime? = null
    /**
     * Copied into requestParams only when orderDispatch runs, so changing these afterwards has no
     * effect on a request already sent.
     */
    var mLoadingTime: String? = null
    var mUnloadingTime: String? = null

    // 切换派单对象，并加载对应的内容视图
    fun selectSendOrderObject(sendOrderObject: SendOrderObject) {
        // Reset even when the same object is chosen again, because this line runs before the early
        // return.
        requestParams.selected_user_type = -1
        // Choosing the current value again returns early. The loaded views and params are kept, so
        // data the user entered is not lost.
        if (this.sendOrderObject != null && this.sendOrderObject!!.value == sendOrderObject.value) return
        this.sendOrderObject = sendOrderObject

        findViewById<FrameLayout>(R.id.layoutContent)
            .removeAllViews()

        // Clears everything the previous object's view put into the shared request. A value not
        // handled by the when below leaves the content empty and the params cleared.
        requestParams.clearData()

        findViewById<TextView>(R.id.tvSendOrderObject).apply {
            text = sendOrderObject.value
        }

        when (sendOrderObject.value) {
            "司机" -> loadSendOrderDriver()
            "车队" -> {
                if (user != null && user.isUserToB()) {
                    loadSendOrderMotorcadeToB()
                } else {
                    loadSendOrderMotorcade()
                }
            }
            "物流公司" -> {
                // Users with userRole 3 get the loader that takes this activity as an argument.
                // All other users, including a null user, get the extension loader.
                if (user != null && user.userRole == 3) {
                    loadSendOrderLogisticsCompanyToC(this)
                } else {
                    loadSendOrderLogisticsCompany()
                }
            }
        }
    }

    /**
     * 选择派单对象，只有一个可选对象时直接选中。
     */
    fun showDispatchObjectPicker() {
        if (configuration == null) return
        // A null dispatch_list also returns. An empty list still opens the dialog, since its size
        // is not 1.
        val list = configuration?.dispatch_list ?: return
        // With a list such as [driver], the single entry is chosen directly and no dialog is
        // shown.
        if (list.size == 1) {
            selectSendOrderObject(list[0])
        } else {
            SendOrderObjectsDialog(
                list,
                object : SendOrderObjectListener {
                    override fun onSendOrderObjectClick(
                        view: View,
                        dataModel: SendOrderObject,
                        position: Int
                    ) {
                        selectSendOrderObject(dataModel)
                    }
                }
            ).showSafely(supportFragmentManager)
        }
    }

    /**
     * On success it stores fillTime and then opens the picker, so the first selection can only
     * happen after both requests succeed. On failure it shows the error view.
     */
    fun loadFillTime() {
        viewModel.getFillTime(requestParams.order_sn)
            .observe(this, Observer {
                if (!it.isSuccessful) {
                    showToast(it.msg)
                    showErrorView()
                } else {
                    showContentView()
                    fillTime = it.data
                    showDispatchObjectPicker()
                }
            })
    }

    override fun afterOnCreate(bundle: Bundle?) {
        setTitleText("派单")

        findViewById<TextView>(R.id.tvSendOrderObject)
            .setOnClickListener {
                showDispatchObjectPicker()
            }

        // Passes false to setClick when userType is 2 and true otherwise. The click listener above
        // is set in both cases.
        if (user != null && user.userType == 2) {
            findViewById<TextView>(R.id.tvSendOrderObject).setClick(false)
        } else {
            findViewById<TextView>(R.id.tvSendOrderObject).setClick(true)
        }

        // get the send order dispatch configuration.
        showLoadingView()
        // The configuration is stored before loadFillTime is called, so the picker opened at the
        // end of that chain can read dispatch_list.
        viewModel.getConfiguration(requestParams.order_sn)
            .observe(this, Observer {
                if (!it.isSuccessful) {
                    showToast(it.msg)
                    showErrorView()
                } else {
                    configuration = it.data
                    loadFillTime()
                }
            })
    }

    /**
     * Hides the progress dialog on every response. The callback runs only when the call succeeds
     * and data is not null. A failure shows a toast and nothing more.
     */
    fun checkUserStatus(
        orderSn: String?,
        type: Int,
        successful: (SendOrderUserStatus) -> Unit
    ) {
        showProgressDialog()
        viewModel.getUserStatus(
            orderSn,
            type
        )
            .observe(this, Observer {
                hideProgressDialog()
                if (!it.isSuccessful) {
                    showToast(it.msg)
                } else {
                    it.data?.let { successful.invoke(it) }
                }
            })
    }

    interface ActivityResultListener {
        fun onResult(requestCode: Int, resultCode: Int, data: Intent?)
    }

    /**
     * There is only one slot, so each call to the setter replaces the previous listener.
     */
    private var activityResultListener: ActivityResultListener? = null

    fun setSendOrderActivityResultListener(listener: ActivityResultListener) {
        activityResultListener = listener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultListener?.onResult(requestCode, resultCode, data)
    }


    /**
     * 执行派单
     */
    fun orderDispatch(withLoadingTime: Boolean = true, withUnloadTime: Boolean = true) {
        // The flags decide whether each stored time is sent or cleared. For example,
        // orderDispatch(withUnloadTime = false) sends mLoadingTime and a null unload_time.
        showProgressDialog()

        if (withLoadingTime) {
            requestParams.loading_time = mLoadingTime
        } else {
            requestParams.loading_time = null
        }

        if (withUnloadTime) {
            requestParams.unload_time = mUnloadingTime
        } else {
            requestParams.unload_time = null
        }

        viewModel.submitSendOrder(requestParams)
            .observe(this, Observer {
                hideProgressDialog()
                // Codes 1002 and 1003 open the protocol activity with it.data under "Protocol".
                // The handler then returns, so no error toast or success handling runs for these
                // codes.
                if (it.code == 1002 || it.code == 1003) {
                    try {
                        // The target is named by a class-name string. If it cannot be started,
                        // startActivity throws, the error is caught here and a toast is shown.
                        Intent().run {
                            this.component = ComponentName(
                                BaseApplication.sApp,
                                "com.cytalor.order.ui.order.ElectronAuthorizeProtocolActivity"
                            )
                            putExtra("Protocol", it.data)
                            startActivity(this)
                        }
                    } catch (e: Throwable) {
                        showToast("找不到页面")
                    }
                    return@Observer
                }

                if (!it.isSuccessful) {
                    showToast(it.msg)
                } else {
                    val orderInfo = configuration?.order_info
                    // The child-order event is posted only when order_info exists and
                    // is_child_order is 1. A missing configuration or order_info counts as a
                    // parent order.
                    if (configuration == null || orderInfo == null || orderInfo.is_child_order != 1) {
                        // 发送父订单事件
                        EventChannel.post(OrderTabEnum.DPD.key)
                    } else {
                        // 发送子订单事件
                        EventChannel.post(ChildOrderTabEnum.DPD.key)
                    }

                    // 跳转派单成功页面。
                    try {
                        Intent().run {
                            this.component = ComponentName(
                                BaseApplication.sApp,
                                "com.cytalor.order.ui.order.send.SendOrderSucceedActivity"
                            )
                            putExtra("SendOrderRequestParams", requestParams)
                            startActivity(this)
                        }
                    } catch (e: Throwable) {
                        showToast("找不到页面")
                    }
                    // Runs even when the success page failed to start, so a successful dispatch
                    // always closes this screen.
                    finish()
                }
            })
    }


    fun showTimePickerDialog(block: (date: Date, format: String) -> Unit) {
        // Does nothing until loadFillTime has succeeded. The !! on start_time and end_time throws
        // if the server left either one null.
        fillTime?.apply {
            this@SendOrderActivity.createTimePicker(
                block,
                "MM月dd日 HH点",
                start_time!!,
                end_time!!,
                booleanArrayOf(true, true, true, true, false, false),
                3
            ).show()
        }
    }
}

/*
 * Drives an order-entry screen that either creates a new order or edits an existing one, chosen by
 * the EXTRA_TYPE extra. afterOnCreate sets up the title bar, role-based visibility and field
 * listeners. It then calls loadFillTime, which fetches the fill time first and only afterwards
 * loads the server order (modify) or the local cache (new). Two mutable objects are kept in step
 * by every field listener: requestParams, which is submitted, and viewData, which is cached and
 * redrawn. Both are filled from layoutDetail's pages before each cache write or submit. saveCache
 * runs on back navigation and when a detail is added. submitOrder validates the details, submits
 * through the view model and routes by submit type, and calculateDistance writes a server-computed
 * distance into both objects.
 */
package com.cytalor.order.ui.input

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Observer
import app.ui.util.extraOf
import app.ui.showToast
import app.select.input.SimpleTextWatcher
import app.imagecompress.ObjectPrefs
import app.core.order.R
import app.order.ui.callback.InsuranceSelectListener
import app.order.ui.callback.TextCallback
import app.order.input.validateLoadDataComplete
import app.order.input.toRequestParams
import app.order.input.toViewData
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.SendOrderRequestParams
import com.cytalor.common.bean.User
import com.cytalor.common.bean.isUserToB
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.order.bean.CalculateDistanceResult
import com.cytalor.order.bean.InputOrderHistory
import com.cytalor.order.bean.InputOrderInsurance
import com.cytalor.order.bean.InputOrderOperatingResult
import com.cytalor.order.bean.InputOrderRequestParams
import com.cytalor.order.bean.InputOrderViewData
import com.cytalor.order.bean.SelectCargoOwner
import com.cytalor.order.dialog.InputDialog
import com.cytalor.order.dialog.InputOrderInsuranceDialog
import com.cytalor.order.vm.InputOrderViewModel
import kotlinx.android.synthetic.main.order_activity_input_order.*

class InputOrderActivity : BaseActivity() {
    // Rebuilt from scratch on every calculateDistance call and read only there; it holds load and
    // unload addresses in pairs.
    private var addressList: ArrayList<String>? = null


    companion object {
        /**
         * Request codes passed to startActivityForResult and matched in onActivityResult, so the
         * two values must stay distinct.
         */
        const val REQUEST_CODE_CARGO_OWNER = 112
        const val REQUEST_CODE_HISTORY = 113
        const val EXTRA_TYPE = "type"
        const val EXTRA_ID = "id"
        /**
         * Extra key under which both picker screens return their Serializable result, a
         * SelectCargoOwner or an InputOrderHistory.
         */
        const val KEY_INTENT_FOR_DATA = "KeyIntentForData"
        /**
         * Values of EXTRA_TYPE; TYPE_NEW is also the default when the extra is absent, so a plain
         * start opens a new order.
         */
        const val TYPE_NEW = 0 // 新建
        const val TYPE_MODIFY = 1 // 编辑
    }


    override val contentViewResId: Int = R.layout.order_activity_input_order


    // Owns the cache and network calls; every LiveData it returns here is observed with this
    // activity as lifecycle owner.
    val viewModel by activityViewModelDelegate(InputOrderViewModel::class)
    private val type by extraOf<Int>(EXTRA_TYPE, TYPE_NEW)
    // Needed only when type is TYPE_MODIFY; loadFillTime loads it and submitOrder copies it into
    // order_sn.
    private val editOrderId by extraOf<String>(EXTRA_ID)
    // Read once from ObjectPrefs at construction; when null, none of the role-based hiding in
    // afterOnCreate runs and every row stays as laid out.
    private var user: User? = ObjectPrefs.load<User>(User::class.java)


    // Replaced wholesale when a cache or order loads or the form is cleared; listeners write
    // through the property, so they always reach the current instance.
    private var requestParams: InputOrderRequestParams = InputOrderRequestParams()
    // Display copy of the form, cached together with requestParams and read by populateViews to
    // refill the widgets.
    private var viewData: InputOrderViewData = InputOrderViewData()


    // Index 0 is the history label and index 1 the clear label; the right button's click handler
    // compares its current text with index 0, so these strings act as the button's state.
    private val rightButtonLabels = listOf("历史订单", "清除")


    override fun afterOnCreate(savedInstanceState: Bundle?) {
        // 标题栏
        setTitleText(if (type == TYPE_MODIFY) "修改订单" else "录单")
        // saveCache runs before onBackPressed so the cache is written while the views still hold
        // their data.
        setTitleLeftClickListener {
            if (!saveCache()) {
                showToast("缓存页面数据失败")
            }
            // 点击返回时，保存界面数据到缓存
            onBackPressed()
        }


        // Starts as the clear label when a cache exists, because loadCachedOrder will fill the
        // form from that cache.
        val rightLabel = if (viewModel.hasInputOrderCache()) {
            rightButtonLabels[1] // "清除"
        } else {
            rightButtonLabels[0] // "历史订单"
        }


        setTitleRight(rightLabel) {
            // The history label opens the history picker; any other text clears the form and
            // cache.
            if (titleRightTextView?.text.toString() == rightButtonLabels[0]) { // "历史订单"
                try {
                    val intent = Intent()
                    // The target is named by a class-name string; any Throwable from starting it
                    // is caught and shown as a toast instead.
                    intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.order.ui.input.InputOrderHistoryActivity")
                    startActivityForResult(intent, REQUEST_CODE_HISTORY)
                } catch (e: Throwable) {
                    showToast("找不到页面")
                }
            } else {
                // The form is reset below whether or not clearing the cache succeeded.
                if (viewModel.clearInputOrderCache()) { // 清除缓存
                    showToast("清除成功")
                } else {
                    showToast("清除失败")
                }


                // 表单控件复原
                tvMail.visibility = View.GONE
                // Widgets are reset one by one, and the fresh requestParams and viewData created
                // below are the data-side match.
                tvCargoOwner.text = null
                tvInsurance.text = null
                etCargoValue.setText(null)
                tvRemark.text = null
                tvProjectName.text = null


                // 重置请求参数和数据
                requestParams = InputOrderRequestParams()
                viewData = InputOrderViewData()


                // 清空表格数据
                layoutDetail.updatePageData(requestParams.load_list, viewData.detailList)
                layoutDetail.setPageEnabled(false)


                // 修改标题按钮文字
                titleRightTextView?.text = rightButtonLabels[0] // "历史订单"
            }
        }


        // Handed to the detail layout before any data is loaded into it.
        layoutDetail.fragmentManager = supportFragmentManager


        // 根据不同角色显示不同的标题项和内容
        user?.apply {
            // userRole为9时隐藏委托单位
            if (userRole == 9) {
                // 隐藏委托单位相关
                tvCargoOwnerTitle.visibility = View.GONE
                // For role 9 the cargo owner title, value and both lien views are hidden together,
                // so no partial row remains.
                lienCargoOwnerTitle.visibility = View.GONE
                tvCargoOwner.visibility = View.GONE
                lienCargoOwner.visibility = View.GONE
            }


            // userRole为4、5、6、7、9时隐藏：保险、货物价值
            if (userRole == 4 ||
                userRole == 5 ||
                userRole == 6 ||
                userRole == 7 ||
                userRole == 9
            ) {
                // 隐藏保险相关
                tvInsuranceTitle.visibility = View.GONE
                // Roles 4, 5, 6, 7 and 9 lose both the insurance and the cargo value rows; role 9
                // thus loses three rows counting the cargo owner row.
                lienInsuranceTitle.visibility = View.GONE
                tvInsurance.visibility = View.GONE
                lienInsurance.visibility = View.GONE


                // 隐藏货物价值相关
                tvCargoValueTitle.visibility = View.GONE
                lienCargoValueTitle.visibility = View.GONE
                llCargoValue.visibility = View.GONE
                lienCargoValue.visibility = View.GONE
            }


            // 判断显示项目名称字段
            val showProjectName = { v: Int ->
                tvProjectNameTitle.visibility = v
                lienProjectNameTitle.visibility = v
                tvProjectName.visibility = v
                lienProjectName.visibility = v
            }
            // The project name row is shown only when userType is 1 or 3 and isUserToB() holds;
            // either way the lambda is called exactly once.
            if ((userType == 1 || userType == 3) &&
                isUserToB()
            ) {
                showProjectName(View.VISIBLE)
            } else {
                showProjectName(View.GONE)
            }
        }


        // 根据类型设置按钮文字
        if (type == TYPE_MODIFY) {
            // 修改订单
            tvDispatch.text = "修改"
            // In modify mode only the dispatch button remains, relabelled; it submits with type 4
            // below.
            tvSave.visibility = View.GONE
            flBtnLien.visibility = View.GONE
            tvInquiry.visibility = View.GONE
        } else {
            // 新建订单
            tvDispatch.text = "派单"
            tvSave.visibility = View.VISIBLE
            flBtnLien.visibility = View.VISIBLE
            tvInquiry.visibility = View.VISIBLE
        }


        // 委托单位跳转选择页面
        tvCargoOwner.setOnClickListener {
            try {
                val intent = Intent()
                // The chosen owner comes back through onActivityResult under
                // REQUEST_CODE_CARGO_OWNER.
                intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.order.ui.input.SelectCargoOwnerActivity")
                startActivityForResult(intent, REQUEST_CODE_CARGO_OWNER)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }


        // 保险下拉选择框
        tvInsurance.setOnClickListener {
            val callback = object : InsuranceSelectListener {
                override fun onInsuranceSelected(
                    view: View,
                    dataModel: InputOrderInsurance,
                    position: Int
                ) {
                    // One choice is written three ways: the label, the key into requestParams for
                    // submitting, and the name into viewData so a cache reload can restore the
                    // label.
                    tvInsurance.text = dataModel.name
                    requestParams.insuranceType = dataModel.key
                    viewData.insurance = dataModel.name
                }
            }


            // A new dialog is built on every click.
            val insuranceDialog = InputOrderInsuranceDialog(callback)
            insuranceDialog.showSafely(supportFragmentManager)
        }


        // 货物价值输入框
        etCargoValue.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Runs on each change, including setText from populateViews and the clear handler,
                // so both objects mirror the field; setText(null) leaves an empty string in both.
                requestParams.insuredValue = etCargoValue.text.toString()
                viewData.cargoValue = etCargoValue.text.toString()
            }
        })


        // 备注
        tvRemark.setOnClickListener {
            // The current label is the dialog's starting text; the callback writes the result into
            // the label and both objects.
            val remark = tvRemark.text.toString()


            val callback = object : TextCallback {
                override fun onTextSelected(text: String) {
                    tvRemark.text = text
                    requestParams.remark = text
                    viewData.remark = text
                }
            }


            val remarkDialog = InputDialog(remark, "请输入备注", 50, callback)
            remarkDialog.showSafely(supportFragmentManager)
        }


        // 项目名称
        tvProjectName.setOnClickListener {
            // Same pattern as the remark field, with its own hint and the value 200 passed to
            // InputDialog.
            val projectName = tvProjectName.text.toString()


            val callback = object : TextCallback {
                override fun onTextSelected(text: String) {
                    tvProjectName.text = text
                    requestParams.project_name = text
                    viewData.projectName = text
                }
            }


            val projectDialog = InputDialog(projectName, "请输入项目名称", 200, callback)
            projectDialog.showSafely(supportFragmentManager)
        }


        // 添加明细
        tvAddInputOrderDetail.setOnClickListener {
            // Enables the detail pages and immediately caches the whole form, including the
            // table's current pages.
            layoutDetail.setPageEnabled()
            if (!saveCache()) {
                showToast("缓存页面数据失败")
            }
        }


        // 保存按钮
        tvSave.setOnClickListener {
            // 保存订单
            submitOrder(0)
        }


        // 询价按钮
        tvInquiry.setOnClickListener {
            // Submit type 1 leads to the inquiry page on success.
            submitOrder(1)
        }


        // 派单按钮
        tvDispatch.setOnClickListener { // 新建订单为派单，修改订单则提交修改
            // Modify mode submits with 4, which only finishes on success; new mode uses 2, which
            // asks whether to dispatch.
            submitOrder(if (type == TYPE_MODIFY) 4 else 2)
        }


        // Called last, so every listener already exists before data arrives and populateViews
        // fires the cargo value watcher.
        loadFillTime()
    }


    // Results are ignored unless RESULT_OK, so backing out of a picker leaves the form untouched.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_CARGO_OWNER -> {
                    val cargoOwner = data?.getSerializableExtra(KEY_INTENT_FOR_DATA) as SelectCargoOwner
                    tvCargoOwner.text = cargoOwner.wlName
                    // Both the owner id and its display name go into requestParams.
                    requestParams.shipperId = cargoOwner.cId
                    requestParams.shipper = cargoOwner.wlName
                }


                REQUEST_CODE_HISTORY -> {
                    val inputOrderHistory =
                        data?.getSerializableExtra(KEY_INTENT_FOR_DATA) as InputOrderHistory
                    // A null order_id is passed on as an empty string.
                    val orderId = inputOrderHistory.order_id


                    // A picked history order replaces the whole form, and on a successful cache
                    // write the right button flips to clear.
                    loadOrder(orderId ?: "")
                }
            }
        }


    }


    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Acts on release of the back key, saving the cache before super handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键，保存当前界面数据到缓存
            if (!saveCache()) {
                showToast("缓存页面数据失败")
            }
        }
        return super.onKeyUp(keyCode, event)
    }


    /**
     * 加载填单时间
     * 先加载填单时间，再加载订单（修改订单）或缓存订单（新建订单）
     */
    private fun loadFillTime() {
        // The loading view stays until fill time fails, which shows the error view, or a later
        // load shows the content.
        showLoadingView()
        viewModel.getFillTime().observe(this) {
            if (!it.isSuccessful) {
                showToast(it.msg)
                showErrorView()
                return@observe
            }


            // Fill time is set on the detail layout before any order data is pushed into it,
            // matching the order the KDoc describes.
            layoutDetail.setFillTime(it.data)
            if (type == TYPE_MODIFY) { // 修改订单，从网络加载订单
                loadOrder(editOrderId!!)
            } else { // 新建订单
                // 如果有历史缓存订单，则显示历史缓存订单
                loadCachedOrder()
            }
        }
    }


    /**
     * 获取订单缓存
     */
    private fun loadCachedOrder() {
        // Without a cache the content is shown at once; with one, it is shown when the cache read
        // returns, whether it succeeded or not.
        if (viewModel.hasInputOrderCache()) {
            viewModel.getInputOrderCache().observe(this) {
                showContentView()


                if (!it.isSuccessful) {
                    showToast(it.msg)
                    return@observe
                }


                // On success both objects are replaced by the cached pair and the widgets
                // refilled; null data keeps the empty form.
                it.data?.apply {
                    requestParams = params
                    viewData = data


                    // 请求成功，则更新页面数据
                    populateViews()
                }


            }
        } else {
            // 没有缓存，就显示当前页面
            showContentView()
        }
    }


    // Copies every detail page's params and view data into the two objects, so the cache reflects
    // the table even when no field listener fired; returns the view model's success flag, which
    // callers turn into a toast.
    fun saveCache(): Boolean {
        requestParams.load_list = layoutDetail.allPageRequestParams
        viewData.detailList = layoutDetail.allPageViewData


        // 缓存当前订单
        return viewModel.saveInputOrderData(requestParams, viewData)
    }


    /**
     * 加载订单
     */
    private fun loadOrder(orderSn: String) {
        // Serves both modify mode and history picks; a failed load swaps the form for the error
        // view.
        viewModel.getInputOrderInfo(orderSn).observe(this) {
            if (!it.isSuccessful) {
                showToast(it.msg)
                showErrorView()
                return@observe
            }


            showContentView()


            it.data?.apply {
                // 请求数据到预填到表单中
                requestParams = toRequestParams()
                viewData = toViewData()
                populateViews()


                // The loaded order is cached at once, and the label switches to clear only when
                // that write succeeds.
                if (saveCache()) {
                    titleRightTextView?.text = rightButtonLabels[1] // "清除"
                }
            }
        }
    }


    /**
     * 把数据填入页面
     */
    private fun populateViews() {
        // Distance shows only when non-empty and not exactly "0": "" or "0" hides it, "12" shows
        // the bare "12", without the prefix calculateDistance adds.
        tvMail.visibility =
            if (TextUtils.isEmpty(viewData.distance) || viewData.distance == "0") View.GONE else View.VISIBLE
        tvMail.text = viewData.distance
        tvCargoOwner.text = viewData.cargoOwner
        tvInsurance.text = viewData.insurance
        // setText fires the cargo value watcher, which writes the same value back into both
        // objects.
        etCargoValue.setText(viewData.cargoValue)
        tvRemark.text = viewData.remark
        tvProjectName.text = viewData.projectName
        // The table is refilled from load_list and detailList together.
        layoutDetail.updatePageData(requestParams.load_list, viewData.detailList)
    }


    /**
     * 提交按钮数据
     * 关于提交数据和路由
     * @param submitType 0：保存，1：询价，2：派单，4：修改
     */
    private fun submitOrder(submitType: Int) {
        if (type == TYPE_MODIFY) { // 修改，添加修改订单id
            // Set only in modify mode; a new order keeps whatever order_sn the current
            // requestParams already holds.
            requestParams.order_sn = editOrderId
        }


        // 从界面获取数据的提交参数，
        requestParams.load_list = layoutDetail.allPageRequestParams


        // 视图数据是给定缓存的
        viewData.detailList = layoutDetail.allPageViewData


        // 判断每一项是否填写完整
        if (!validateLoadDataComplete(requestParams.load_list!!)) {
            // validateLoadDataComplete judges every detail entry; on failure nothing is submitted
            // and no progress dialog appears.
            return
        }


        // Hidden again in the observer whatever the outcome.
        showProgressDialog()


        viewModel.submitInputOrder(requestParams).observe(this,
            object : Observer<ApiResponse<InputOrderOperatingResult>> {
                override fun onChanged(apiResponse: ApiResponse<InputOrderOperatingResult>) {
                    hideProgressDialog()
                    // The server message is shown on success and failure alike.
                    showToast(apiResponse.msg)


                    if (!apiResponse.isSuccessful) {
                        return
                    }


                    // Order number from the server, used by the inquiry and dispatch routes.
                    val orderSn = apiResponse.data?.order_sn
                    // Routes by submit type: 0 opens the order list on its pending-dispatch tab, 1
                    // opens inquiry with orderSn, 2 asks whether to dispatch, 4 just closes.
                    when (submitType) {
                        0 -> { // 保存
                            // 跳转到订单列表的待派单页
                            try {
                                val intent = Intent()
                                intent.component =  ComponentName(BaseApplication.sApp, "com.cytalor.order.ui.order.OrderActivity")
                                // The TabName extra selects the pending-dispatch tab on the order
                                // list.
                                intent.putExtra("TabName", "待派单") // 待派单
                                startActivity(intent)
                            } catch (e: Throwable) {
                                showToast("找不到页面")
                            }
                            // finish runs even when starting the next screen failed.
                            finish()
                        }
                        1 -> { // 询价
                            // 跳转到询价页面
                            try {
                                val intent = Intent()
                                intent.component= ComponentName(BaseApplication.sApp, "com.cytalor.order.ui.order.inquiry.InquiryPriceActivity")
                                intent.putExtra("orderSn", orderSn)
                                startActivity(intent)
                            } catch (e: Throwable) {
                                showToast("找不到页面")
                            }
                            finish()
                        }
                        2 -> { // 派单
                            // Both buttons close this screen: cancel opens the pending-dispatch
                            // list, dispatch opens the send-order screen for this order.
                            CommonUseDialog.Builder(
                                text = "订单保存成功，是否继续要指派订单?",
                                leftBtnText = "取消",
                                leftBtnClickListener = object : View.OnClickListener {
                                    override fun onClick(v: View) { // 取消
                                        try {
                                            val intent = Intent()
                                            intent.component =  ComponentName(BaseApplication.sApp, "com.cytalor.order.ui.order.OrderActivity")
                                            intent.putExtra("TabName", "待派单") // 待派单
                                            startActivity(intent)
                                        } catch (e: Throwable) {
                                            showToast("找不到页面")
                                        }
                                        finish()
                                    }
                                },
                                rightBtnText = "派单",
                                rightBtnTextColor = app.ui.util.getColor(R.color.common_color_ff9624),
                                rightBtnClickListener = object : View.OnClickListener {
                                    override fun onClick(v: View) { // 派单
                                        // 跳转到派单页面
                                        val sendOrderParams = SendOrderRequestParams()
                                        // Only order_sn is filled in on the params passed to the
                                        // send-order screen.
                                        sendOrderParams.order_sn = orderSn
                                        try {
                                            val intent = Intent()
                                            intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.order.ui.order.send.SendOrderActivity")
                                            intent.putExtra(
                                                "SendOrderRequestParams",
                                                sendOrderParams
                                            )
                                            startActivity(intent)
                                        } catch (e: Throwable) {
                                            showToast("找不到页面")
                                        }
                                        finish()
                                    }
                                }
                            )
                                .show(
                                    supportFragmentManager
                                )
                        }
                        4 -> {
                            // A successful edit just closes the screen, returning to its caller.
                            finish()
                        }
                    }
                }
            })
    }


    /**
     * 计算里程数
     * 并更新界面
     */
    @SuppressLint("SetTextI18n")
    fun calculateDistance() {
        // 获取所有装卸货地址并清空
        addressList = ArrayList<String>()
        // Only entries with both a load and an unload address contribute, each as a pair, e.g.
        // three entries with one unload address missing give four addresses.
        for (p in layoutDetail.allPageRequestParams) {
            if (!TextUtils.isEmpty(p.loadAddress) && !TextUtils.isEmpty(p.uploadAddress)) {
                addressList!!.add(p.loadAddress!!)
                addressList!!.add(p.uploadAddress!!)
            }
        }


        // By construction the size is always even; an empty list skips the request and the
        // previously shown distance stays.
        if (addressList!!.isNotEmpty() && addressList!!.size % 2 == 0) {
            viewModel.calculateDistance(addressList!!)
                .observe(this, object : Observer<ApiResponse<CalculateDistanceResult>> {
                    override fun onChanged(apiResponse: ApiResponse<CalculateDistanceResult>) {
                        if (!apiResponse.isSuccessful) {
                            showToast(apiResponse.msg)
                            return
                        }


                        apiResponse.data?.apply {
                            // Same hiding rule as populateViews, but the label gets a prefix here,
                            // and the value also goes into both objects so submit and cache carry
                            // it.
                            tvMail.visibility =
                                if (TextUtils.isEmpty(mail) || mail == "0") View.GONE else View.VISIBLE
                            tvMail.text = "运输距离为：$mail"
                            requestParams.distance = mail
                            viewData.distance = mail
                        }
                    }
                })
        }
    }


}

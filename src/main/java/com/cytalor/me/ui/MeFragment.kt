/*
 * Shows the signed-in user's profile screen: header fields, avatar, a QR card button and a menu
 * list built from view model flags plus server-supplied web menus. onResume and pull-to-refresh
 * both call observeMeData, which subscribes to viewModel.getMeData(), caches the result in meData
 * and certificationResponse, writes the user role back to ObjectPrefs, fills the header views and
 * rebuilds the adapter's items. Menu taps go to onItemClick, which starts other activities by
 * class-name string and shows a toast when none can be started. Wallet, card and order entries
 * depend on the cached certification state, so they behave differently before the first successful
 * load. Changing the avatar runs from the picker through onActivityResult into uploadHeadPortrait,
 * which uploads the file and then saves the returned URL.
 */
package com.cytalor.me.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.picture.style.pathOf as getPicturePath
import app.ui.util.fragmentViewModelDelegate
import app.ui.util.getColor
import app.picture.style.selectPicture as pickImage
import app.imagecompress.ObjectPrefs
import app.ui.bindCall
import app.imageengine.glide.loadNetworkImage
import app.ui.isUserAuthSucceed
import app.ui.util.setupRecycler
import app.ui.showToast
import app.module.me.R
import me.adapter.MeMenuListener
import me.adapter.MeMenuViewBinder

import com.makeramen.roundedimageview.RoundedImageView
import com.cytalor.base.base.BaseApplication
import com.cytalor.base.base.BaseFragment
import com.cytalor.common.adapter.RecyclerViewAdapter
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.CertificationState
import com.cytalor.common.bean.User
import com.cytalor.common.bean.WebArg
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.me.bean.MeData
import com.cytalor.me.bean.MeItemMenus
import com.cytalor.me.vm.MeViewModel

class MeFragment : BaseFragment() ,MeMenuListener{

    override fun getLayoutRes() = R.layout.me_fragment_me
    private val viewModel: MeViewModel by fragmentViewModelDelegate(MeViewModel::class)

    /** 当前登录用户的信息，打开二维码名片页面时会通过intent传递手机号。 */
    private val user = ObjectPrefs.load(User::class.java)
    /**
     * Last successful profile payload; it is null until getMeData first returns non-null data. The
     * wallet branch reads is_password from it, so a null value leads to the set-password dialog.
     */
    private var meData: MeData? = null
    /**
     * Assigned in initView; observeMeData writes to adapter.items, so a response handled before
     * initView would throw UninitializedPropertyAccessException.
     */
    private lateinit var adapter: RecyclerViewAdapter<MeItemMenus>

    /** 当前用户的认证状态。 */
    private var certificationResponse: ApiResponse<CertificationState>? = null

    /**
     * Only a RESULT_OK result carrying the picker request code is handled; a cancelled pick is
     * ignored. A null intent passes a null path on to uploadHeadPortrait.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_IMAGE_PICKER) {
            uploadHeadPortrait(data?.getPicturePath())
        }
    }

    /**
     * Each resume subscribes again, so coming back to this screen always triggers a fresh profile
     * load. The loadFaceChannel result is not observed here.
     */
    override fun onResume() {
        super.onResume()
        observeMeData()
        viewModel.loadFaceChannel()
    }

    /**
     * Wires static views once. Data-dependent views such as the name, avatar and QR click are
     * filled later, in observeMeData.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        adapter = RecyclerViewAdapter(MeMenuViewBinder(this))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setupRecycler(adapter,LinearLayoutManager(requireContext()))
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl).setColorSchemeColors(getColor(android.R.color.holo_red_light))
        // The spinner is stopped inside observeMeData's observer on both success and failure, so a
        // refresh can't leave it spinning after a response.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener {
            observeMeData()
        }
        // Ties the customer-service row to the service number string resource through bindCall.
        requireView().findViewById<LinearLayout>(R.id.llCustomerServiceTelephone).bindCall(R.string.common_text_service_number)
        requireView().findViewById<TextView>(R.id.tvSetting).setOnClickListener {
            try {
                val intent = Intent()
                // The target is named only by a class-name string. If no such activity can be
                // started, startActivity throws, and the catch turns that into a "page not found"
                // toast instead of a crash.
                intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.me.ui.setting.SettingActivity")
                startActivity(intent)
            } catch (t: Throwable) {
                showToast("找不到页面")
            }
        }
        requireView().findViewById<TextView>(R.id.tvUploadHeadPortrait).setOnClickListener {
            // The picked image returns through onActivityResult under REQUEST_CODE_IMAGE_PICKER.
            pickImage(REQUEST_CODE_IMAGE_PICKER)
        }
    }

    /**
     * Items flagged isNetwork come from the server's menus_list and open the web page. All other
     * items are matched by substring of their title against the fixed titles added in
     * observeMeData. In the when, the first branch whose substring matches wins, and a title that
     * matches none does nothing.
     */
    override fun onItemClick(view: View, dataModel: MeItemMenus, position: Int) {
        if (dataModel.isNetwork){
            try {
                val intent = Intent()
                intent.component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.zyb.ui.web.WebActivity"
                )
                // A menu without a URL still opens the web activity, with an empty string as its
                // URL.
                intent.putExtra("data_arg", WebArg(url = dataModel.webUrl?:"",title = dataModel.title))
                startActivity(intent)
            } catch (t: Throwable) {
                showToast("找不到页面")
            }
        }else {
            when {
                // Changing a hard-coded title in observeMeData without changing the matching text
                // here makes that entry silently stop responding.
                dataModel.title.contains("轨迹定位查询") -> {
                    try {
                        val intent = Intent()
                        intent.component = ComponentName(
                            BaseApplication.sApp,
                            "com.cytalor.zyb.ui.map.TrackLocationActivity"
                        )
                        startActivity(intent)
                    } catch (t: Throwable) {
                        showToast("找不到页面")
                    }
                }
                dataModel.title.contains("我的钱包") -> {
                    // The gate uses certificationResponse as built in observeMeData; before the
                    // first load it passes null.
                    if (requireActivity().isUserAuthSucceed(certificationResponse)) {
                        // Only is_password == 1 opens the wallet directly. Any other value,
                        // including a null meData, shows the dialog.
                        if (meData?.is_password == 1) {   //钱包已有密码
                            try {
                                val intent = Intent()
                                intent.component = ComponentName(
                                    BaseApplication.sApp,
                                    "com.cytalor.wallet.ui.WalletActivity"
                                )
                                startActivity(intent)
                            } catch (t: Throwable) {
                                showToast("找不到页面")
                            }
                        } else {
                            val cancelColor =
                                getColor(android.R.color.holo_red_light)
                            val buttonColor = getColor(R.color.common_color_ff9624)
                            // Each dialog button starts an activity: the left one the wallet, the
                            // right one the pay-password setup screen.
                            CommonUseDialog.Builder(
                                text = "您尚未设置支付密码,\n为了您的资金安全请先设置支付密码",
                                textColor = cancelColor,
                                leftBtnText = "取消",
                                rightBtnText = "去设置",
                                rightBtnTextColor = buttonColor,
                                leftBtnClickListener = {
                                    try {
                                        val intent = Intent()
                                        intent.component = ComponentName(
                                            BaseApplication.sApp,
                                            "com.cytalor.wallet.ui.WalletActivity"
                                        )
                                        startActivity(intent)
                                    } catch (t: Throwable) {
                                        showToast("找不到页面")
                                    }
                                },
                                rightBtnClickListener = {
                                    try {
                                        val intent = Intent()
                                        intent.component = ComponentName(
                                            BaseApplication.sApp,
                                            "com.cytalor.wallet.ui.password.SelectPayPasswordModifyMannerActivity"
                                        )
                                        startActivity(intent)
                                    } catch (t: Throwable) {
                                        showToast("找不到页面")
                                    }
                                }
                            )
                                .show(childFragmentManager)
                        }
                    }
                }
                // The logistics-company and fleet certification entries share one destination.
                // Which of them appears depends on the user-type flags in observeMeData.
                dataModel.title.contains("物流公司认证") || dataModel.title.contains("车队认证") -> {
                    try {
                        val intent = Intent()
                        intent.component = ComponentName(
                            BaseApplication.sApp,
                            "com.cytalor.auth.ui.UserAuthActivity"
                        )
                        startActivity(intent)
                    } catch (t: Throwable) {
                        showToast("找不到页面")
                    }
                }
                dataModel.title.contains("车辆管理") -> {
                    try {
                        val intent = Intent()
                        intent.component = ComponentName(
                            BaseApplication.sApp,
                            "com.cytalor.me.ui.vehicle.VehicleManagementActivity"
                        )
                        startActivity(intent)
                    } catch (t: Throwable) {
                        showToast("找不到页面")
                    }
                }
                dataModel.title.contains("免费名片") -> {
                    // Like the wallet and order entries, the business card needs isUserAuthSucceed
                    // to pass before it opens.
                    if (requireActivity().isUserAuthSucceed(certificationResponse)) {
                        try {
                            val intent = Intent()
                            intent.component = ComponentName(
                                BaseApplication.sApp,
                                "com.cytalor.me.ui.card.FreeBusinessCardActivity"
                            )
                            startActivity(intent)
                        } catch (t: Throwable) {
                            showToast("找不到页面")
                        }
                    }
                }
                dataModel.title.contains("通话记录") -> {
                    try {
                        val intent = Intent()
                        intent.component = ComponentName(
                            BaseApplication.sApp,
                            "com.cytalor.cargo.ui.CallLogActivity"
                        )
                        startActivity(intent)
                    } catch (t: Throwable) {
                        showToast("找不到页面")
                    }
                }
                dataModel.title.contains("水印相机") -> {
                    try {
                        val intent = Intent()
                        intent.component = ComponentName(
                            BaseApplication.sApp,
                            "com.cytalor.common.ui.camera.WaterCameraActivity"
                        )
                        startActivity(intent)
                    } catch (t: Throwable) {
                        showToast("找不到页面")
                    }
                }
                dataModel.title.contains("订单管理") -> {
                    if (requireActivity().isUserAuthSucceed(certificationResponse)) {
                        try {
                            val intent = Intent()
                            intent.component = ComponentName(
                                BaseApplication.sApp,
                                "com.cytalor.order.ui.order.OrderActivity"
                            )
                            startActivity(intent)
                        } catch (t: Throwable) {
                            showToast("找不到页面")
                        }
                    }
                }
            }
        }
    }

    /**
     * 上传当前登录用户的头像照片。
     */
    private fun uploadHeadPortrait(file:String?){
        // The progress indicator shown here is dismissed on every exit: at an upload failure, or
        // when the follow-up update responds with either result.
        showProgress()
        // Observes with the fragment itself as lifecycle owner.
        viewModel.uploadImage(file).observe(this, Observer { upload ->
            if (!upload.isSuccessful) {
                dismissProgress()
                showToast(upload.msg)
                return@Observer
            }
            // The avatar URL is saved to the profile only after the upload succeeds. A missing
            // imageUrl is sent as an empty string.
            viewModel.updateHeadPortrait(upload.data?.imageUrl?:"").observe(this, Observer {
                dismissProgress()
                if (!it.isSuccessful) {
                    showToast(it.msg)
                    return@Observer
                }
                // On success the header shows the new image straight from the upload URL, without
                // waiting for another profile load.
                requireView().findViewById<RoundedImageView>(R.id.ivHeadPortrait).loadNetworkImage(upload.data?.imageUrl)

            })
        })
    }

    /**
     * 根据认证状态返回对应的显示文字。
     */
    private fun getCertStatusText(data: MeData) = when (data.cert_status) {
        // Maps cert_status to a label: 1 success, 2 under review, 3 failed. Any other value, for
        // example 0, falls to "未认证" (not certified).
        1 -> {
            "认证成功"
        }
        2 -> {
            "审核中"
        }
        3 -> {
            "认证失败"
        }
        else -> "未认证"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 订阅Me界面的个人信息和菜单列表。
     */
    private fun observeMeData() {
        viewModel.getMeData().observe(
            this,
            Observer {
                // Stopped before the success check so a failed refresh also ends the spinner.
                requireView().findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
                if (!it.isSuccessful) {
                    showToast(it.msg)
                    return@Observer
                }
                it.data?.let { data ->
                    meData = data
                    // The first argument is 0 only when cert_status is 3 (failed) and 1 otherwise.
                    // For example, status 2 (under review) gets 1, with the status wrapped in
                    // CertificationState.
                    certificationResponse = ApiResponse(
                        if (data.cert_status == 3) 0 else 1, data = CertificationState(
                            data.cert_status
                        )
                    )
                    // Reloads a fresh copy from prefs to persist the server's role. The fragment's
                    // user field, loaded when the fragment was created, is not updated by this.
                    val user = ObjectPrefs.load(User::class.java)
                    if (user != null) {
                        user.userRole = data.user_role
                        ObjectPrefs.save(user, User::class.java)
                    }
                    requireView().findViewById<TextView>(R.id.tvUserName).text = data.nick_name
                    // The default head-portrait drawable covers both loading and a failed or
                    // missing picture, at 80 by 80.
                    requireView().findViewById<RoundedImageView>(R.id.ivHeadPortrait).loadNetworkImage(data.picture,placeholder = R.drawable.common_icon_default_head_portrait,error = R.drawable.common_icon_default_head_portrait,width = 80,height = 80)
                    requireView().findViewById<TextView>(R.id.tvUserType).text =
                        data.company_name
                    requireView().findViewById<TextView>(R.id.tvPhoneNumber).text = data.account
                    requireView().findViewById<TextView>(R.id.tvUserRole).text =
                        data.role_name
                    // The badge shows only when authentication is exactly 1. The vehicle icon
                    // shows only when at least one certified car is counted.
                    requireView().findViewById<ImageView>(R.id.ivAuthenticationIcon).visibility =
                        if (data.authentication == 1) View.VISIBLE else View.GONE
                    requireView().findViewById<ImageView>(R.id.ivVehicleIcon).visibility =
                        if (data.car_cert_number > 0) View.VISIBLE else View.GONE
                    // The listener is replaced on each load, so the QR page always receives the
                    // latest picture and nick name.
                    requireView().findViewById<ImageView>(R.id.ivMeQrCode).setOnClickListener {
                        try {
                            val intent = Intent()
                            intent.component = ComponentName(
                                BaseApplication.sApp,
                                "com.cytalor.me.ui.qrcode.QRCodeActivity"
                            )
                            intent.putExtra("HeadPortrait", data.picture)
                            intent.putExtra("NickName", data.nick_name)
                            // The mobile extra comes from the user captured when the fragment was
                            // created and is omitted when none was saved.
                            if (this@MeFragment.user != null) {
                                intent.putExtra("mobile", this@MeFragment.user.mobile)
                            }
                            startActivity(intent)
                        } catch (t: Throwable) {
                            showToast("找不到页面")
                        }
                    }
                    // Cleared first so repeated loads rebuild the list instead of appending
                    // duplicates. Fixed entries come first, in the order of these checks, followed
                    // by the server menus.
                    adapter.items.clear()
                    if(viewModel.isLegacyMode()){
                        // The remaining count comes from this response, so the subtitle changes
                        // only on the next load.
                        adapter.items.add(MeItemMenus(iconRes = R.drawable.me_icon_list_free_location, title = "轨迹定位查询", subTitle = "剩余次数：${data.remaining_num}次"))
                    }
                    if(viewModel.hasAdminRole()){
                        adapter.items.add(MeItemMenus(iconRes = R.drawable.me_icon_list_wallet, title = "我的钱包"))
                    }
                    if (viewModel.isLogisticsCompanyUser()) {
                        adapter.items.add(
                            MeItemMenus(
                                iconRes = R.drawable.me_icon_list_auth_personal,
                                title = "物流公司认证",
                                subTitle = getCertStatusText(data)
                            )
                        )
                    }
                    if (viewModel.isEnterpriseUser()) {
                        adapter.items.add(MeItemMenus(iconRes = R.drawable.me_icon_list_auth_personal, title = "车队认证", subTitle = getCertStatusText(data)))
                        adapter.items.add(MeItemMenus(iconRes = R.drawable.me_icon_list_vehicle, title = "车辆管理"))
                    }
                    // The same flag gates both call records here and order management below, so
                    // the two appear or disappear together.
                    if(viewModel.isCertificationRequired()){
                        adapter.items.add(MeItemMenus(iconRes = R.drawable.me_icon_list_call_reords, title = "通话记录"))
                    }
                    if(viewModel.isSupported()){
                        adapter.items.add(MeItemMenus(iconRes = R.drawable.me_icon_water_camera, title = "水印相机"))
                    }
                    if(viewModel.isCertificationRequired()){
                        adapter.items.add(MeItemMenus(iconRes = R.drawable.me_icon_list_orders, title = "订单管理"))
                    }
                    // Server menus are marked isNetwork, so onItemClick opens them as web pages. A
                    // null name becomes an empty title.
                    data.menus_list?.forEach {
                        val item = MeItemMenus(true, iconUrl = it.icon, title = it.name?:"", webUrl = it.url)
                        adapter.items.add(item)
                    }
                    // A full rebind, since the list is rebuilt wholesale on every load.
                    adapter.notifyDataSetChanged()
                }
            }
        )
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise the picker's result.
         */
        private const val REQUEST_CODE_IMAGE_PICKER = 101
    }

}

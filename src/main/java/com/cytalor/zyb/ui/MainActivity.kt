/*
 * Main screen that hosts four bottom-navigation pages in a ViewPager and opens an order-entry or
 * shipment screen from the centre button after a certification check. afterOnCreate runs initView,
 * which binds the lateinit views, and only then setupPagers, which reads them, so that order must
 * stay. The radio buttons and three event-bus keys all lead to selectTab, which moves the pager
 * and starts or stops the home banner. The user object is loaded once and decides the third page,
 * the centre icon, the third tab's label and which screen the centre button opens.
 */
package com.cytalor.zyb.ui

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.ui.isUserAuthSucceed
import app.ui.showToast
import app.ui.springScale
import app.imagecompress.LocationUtils
import app.imagecompress.ObjectPrefs
import app.imagecompress.PrefsStore
import app.main.push.MainInitHelper
import app.main.push.PushReceiver2
import app.ui.util.viewModelDelegate
import app.event.bus.EventBus
import com.baidu.mobstat.StatService
import com.makeramen.roundedimageview.RoundedImageView
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.car.ui.CarFragment
import com.cytalor.car.vm.MainViewModel
import com.cytalor.cargo.ui.CargoListFragment
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.CertificationState
import com.cytalor.common.bean.User
import com.cytalor.common.bean.isUserToB
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.common.widget.BehaviorFragmentPagerAdapter
import com.cytalor.home.ui.HomeFragment
import com.cytalor.me.ui.MeFragment
import com.cytalor.order.ui.order.OrderFragment
import com.cytalor.zyb.R

/**
 * @package:com.cytalor.zyb.ui
 * @class_describe 主页面
 */
class MainActivity : BaseActivity() {
    private val layoutResId = R.layout.app_activity_main
    internal val viewModel by viewModelDelegate(MainViewModel::class)
    /**
     * Read once when the activity is constructed and never reloaded; it can be null, and every use
     * checks for that.
     */
    internal val user = ObjectPrefs.load(User::class.java)

    private val hintText =
        "【示例物流】根据广州市疫情防控政策，货车驾驶员凭有效从业资格证或网络货运平台推送短信，" + "可在社区核酸检测点或集中检测点进行7天3次的免费检测。为保障您和他人的健康安全，请您具" + "有核酸检测阴性证明后再接单。感谢您的理解和配合。"

    /**
     * 底部导航对应的页面适配器
     */
    private val pagerAdapterLazy = lazy { BehaviorFragmentPagerAdapter(supportFragmentManager) }
    /**
     * All of these are assigned in initView; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mViewPager: ViewPager
    private lateinit var radioNavigation: RadioGroup
    private lateinit var radioOne: RadioButton
    private lateinit var radioTwo: RadioButton
    private lateinit var ivMid: RoundedImageView
    private lateinit var radioThree: RadioButton
    private lateinit var radioFour: RadioButton

    /**
     * 双击退出应用
     */
    private var lastBackPressTime: Long = 0

    /**
     * The banner only auto-plays while page 0 is visible. This relies on adapter slot 0 holding a
     * HomeFragment, which setupPagers guarantees by adding it first.
     */
    fun selectTab(tab: RadioButton?, position: Int) {
        tab?.springScale()
        mViewPager.currentItem = position

        if (position == 0) {
            getPagerAdapter().getFragment<HomeFragment>(0).startBannerAutoPlay()
        } else {
            getPagerAdapter().getFragment<HomeFragment>(0).stopBannerAutoPlay()
        }
    }

    /**
     * Pages are added in the order Home, Car, third page, Me, and the indices 0–3 passed to
     * selectTab must match this order. The third page is OrderFragment only when userType is 3; a
     * null user gets CargoListFragment.
     */
    private fun setupPagers() {
        getPagerAdapter().addFragment(HomeFragment())
        getPagerAdapter().addFragment(CarFragment())
        getPagerAdapter().addFragment(
            if (user?.userType == 3) OrderFragment()
            else CargoListFragment()
        )
        getPagerAdapter().addFragment(MeFragment())
        // 初始化ViewPager
        mViewPager.adapter = getPagerAdapter()
        // The limit equals the page count (4), so every page stays alive and switching tabs never
        // recreates a fragment.
        mViewPager.offscreenPageLimit = getPagerAdapter().count
        mViewPager.currentItem = 0
        // 监听导航切换
        radioNavigation.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == radioOne.id) {
                selectTab(radioOne, 0)
            } else if (checkedId == radioTwo.id) {
                selectTab(radioTwo, 1)
            } else if (checkedId == radioThree.id) {
                selectTab(radioThree, 2)
            } else if (checkedId == radioFour.id) {
                selectTab(radioFour, 3)
            }
        }
    }

    /**
     * Other screens post to these keys to switch tabs. Setting isChecked also fires the RadioGroup
     * listener from setupPagers when the button was not already checked, so selectTab may run a
     * second time for the same page.
     */
    private fun observeTabSwitches() {
        EventBus.with<Any>("切换至找车").observe(this) {
            radioTwo.isChecked = true
            selectTab(radioTwo, 1)
        }
        EventBus.with<Any>("切换到找货列表").observe(this) {
            radioThree.isChecked = true
            selectTab(radioThree, 2)
        }
        EventBus.with<Any>("切换到个人中心页面").observe(this) {
            radioFour.isChecked = true
            selectTab(radioFour, 3)
        }
    }

    /**
     * Returns false for a null user. Example: userRole 2 with userType 3 gives true, while
     * userRole 5 with userType 1 gives false.
     */
    fun isOrderUser(): Boolean {
        return user != null && (user.userRole == 4 || user.userRole == 6 || user.userRole == 7 || user.userType == 3)
    }

    /**
     * 防疫须知提示，距上次确认超过一天才再次显示
     */
    @SuppressLint("ResourceAsColor")
    private fun showHintDialog() {
        // The default of 0 makes the elapsed time huge on first launch, so the dialog shows.
        val lastHintTime = PrefsStore.get("hint_time_wl", 0L) as Long
        val timeInterval = System.currentTimeMillis() - lastHintTime
        // 一天的毫秒数
        if (86400000 < timeInterval) {
            // 保存不再提示时间
            val hintTime = View.OnClickListener {
                PrefsStore.put("hint_time_wl", System.currentTimeMillis())
            }
            val hintTx = hintText
            CommonUseDialog.Builder(
                showTitle = false, text = hintTx, textColor = app.ui.util.getColor(R.color.common_color_666666), rightBtnText = "知道了", rightBtnClickListener = hintTime
            ).show(supportFragmentManager)
        }
    }

    /**
     * Overrides the base class property with this screen's layout id.
     */
    override val contentViewResId: Int get() {
        return layoutResId
    }

    /**
     * getDrawable(int) needs API 21, hence the annotation here and on afterOnCreate, which calls
     * this.
     */
    @RequiresApi(21)
    fun initView() {
        mViewPager = findViewById(R.id.view_pager)
        radioNavigation = findViewById(R.id.radio_navigation)
        radioOne = findViewById(R.id.radio_one)
        radioTwo = findViewById(R.id.radio_two)
        ivMid = findViewById(R.id.iv_mid)
        radioThree = findViewById(R.id.radio_three)
        radioFour = findViewById(R.id.radio_four)

        // Order users see the order-entry icon and everyone else sees the shipments icon; the same
        // isOrderUser result later picks the target screen.
        ivMid.setImageResource(
            if (isOrderUser()) {
                R.drawable.app_icon_recording_order
            } else {
                R.drawable.app_icon_shipments
            }
        )

        // Only userType 3 gets the order label and icon, which matches OrderFragment being placed
        // in this slot by setupPagers.
        if (user != null && user.userType == 3) {
            radioThree.text = "订单"
            radioThree.setCompoundDrawablesWithIntrinsicBounds(
                null,
                getDrawable(R.drawable.app_selector_state_order_cargo),
                null,
                null
            )
        } else {
            radioThree.text = "找货"
        }

        // 订单录入
        ivMid.setOnClickListener {
            // The progress dialog stays up until the certification response arrives. Errors show
            // the response message, and navigation happens only when isUserAuthSucceed accepts the
            // response.
            showProgressDialog()
            viewModel.getCertificationState().observe(this, Observer<ApiResponse<CertificationState>> {
                hideProgressDialog()
                if (!it.isSuccessful()) {
                    showToast(it.msg)
                    return@Observer
                }
                if (this.isUserAuthSucceed(it)) {
                    navigateToOrderPage(isOrderUser())
                }
            })
        }
    }

    @RequiresApi(21)
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        MainInitHelper.init(this)
        StatService.start(applicationContext)
        initView()
        setupPagers()
        observeTabSwitches()
        PushReceiver2.handlePush(this)
        showHintDialog()
    }

    override fun isCloseMultiTypeLayout(): Boolean {
        return true
    }

    /**
     * The first back press, or any press more than 2000 ms after the previous one, shows a toast
     * and is consumed. Example: presses at 10000 and 11500 differ by 1500, which kills the
     * process, while a second press at 12500 differs by 2500 and only shows the toast again.
     * Because lastBackPressTime starts at 0, the first press always shows the toast.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastBackPressTime > 2000) {
                showToast("再按一次退出程序")
                lastBackPressTime = currentTime
                return true
            } else {
                android.os.Process.killProcess(android.os.Process.myPid())
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without setIntent, getIntent() keeps returning the intent that first launched the
        // activity, so the push handling below would see stale extras.
        setIntent(intent)
        PushReceiver2.handlePush(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from other screens.
        LocationUtils.showLocationDialog(this)
    }

    /**
     * For ToB users, two stored flags with value 1 block navigation with a dialog. The company
     * licence flag is checked first, so when both are 1 only the licence message appears. The
     * target activity is named by a string, so a class missing at runtime makes startActivity
     * throw, and that is caught and shown as a toast.
     */
    fun navigateToOrderPage(isOrderUser: Boolean) {
        val showErrorTip: (String) -> Unit = { text ->
            CommonUseDialog.Builder(
                isExternalCancel = false,
                title = "温馨提示",
                titleTextColor = app.ui.util.getColor(android.R.color.black),
                showTitle = true,
                text = text,
                textColor = app.ui.util.getColor(android.R.color.black),
                rightBtnText = "确定",
                rightBtnTextColor = app.ui.util.getColor(R.color.common_color_ff9624)
            ).show(supportFragmentManager)
        }
        if (user != null && user.isUserToB()) {
            val bossLicenseExpiredStatus = PrefsStore.get("cargo_owner_b_id_card_past", 0) as Int
            val companyLicenseExpiredStatus = PrefsStore.get("cargo_owner_b_license_past", 0) as Int
            if (companyLicenseExpiredStatus == 1) {
                showErrorTip.invoke("抱歉，您在系统记录的企业营业执照已经过期，请联系业务员协助处理。")
                return
            }
            if (bossLicenseExpiredStatus == 1) {
                showErrorTip.invoke("抱歉，系统记录的法人身份证已经过期，请联系业务员协助处理。")
                return
            }
        }
        if (isOrderUser) {
            // 录单
            try {
                startActivity(Intent().apply {
                    component = ComponentName(BaseApplication.sApp, "com.cytalor.order.ui.input.InputOrderActivity")
                })
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        } else {
            try {
                startActivity(Intent().apply {
                    component = ComponentName(BaseApplication.sApp, "com.cytalor.order.ui.shipments.ShipmentsActivity")
                })
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }
    }

    /**
     * The adapter is created on first access, which happens in setupPagers after the activity has
     * its fragment manager.
     */
    private fun getPagerAdapter(): BehaviorFragmentPagerAdapter {
        return pagerAdapterLazy.value
    }
}

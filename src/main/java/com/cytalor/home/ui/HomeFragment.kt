package com.cytalor.home.ui

import android.content.ComponentName
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.adapter.EmptyCarViewBinder
import app.home.adapter.EmptyCargoViewBinder
import app.imagecompress.DateUtils
import app.imagecompress.ObjectPrefs
import app.imagecompress.PrefsStore
import com.cytalor.zyb.R.color as ColorIds
import app.res.drawable2.DrawableIds
import com.cytalor.zyb.R.layout as HomeLayouts
import app.ui.banner.callback.BannerImageLoader
import app.ui.binder.CarSourceNavigator
import app.ui.binder.CargoNavigator
import app.ui.util.setupRecycler
import app.ui.showToast
import app.ui.isUserAuthSucceed
import app.ui.toAuthenticationOrCall
import app.ui.util.dpToPx
import app.ui.util.fragmentViewModelDelegate
import app.ui.util.getColor
import app.ui.util.setSize
import app.ui.util.matchParent
import app.ui.util.wrapContent
import com.dorvovio.layout._ConstraintLayout
import com.dorvovio.layout._LinearLayout
import com.dorvovio.layout._Toolbar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.cytalor.base.base.BaseApplication
import com.cytalor.base.base.BaseFragment
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.common.bean.CarSource
import com.cytalor.common.bean.Cargo
import com.cytalor.common.bean.User
import com.cytalor.common.bean.WebArg
import com.cytalor.common.bean.isUserToB
import com.cytalor.common.binder.CarSourceViewBinder
import com.cytalor.common.binder.CargoViewBinder
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.common.widget.RedDotView
import com.cytalor.home.bean.Home
import com.cytalor.home.bean.HomeCarListEmpty
import com.cytalor.home.bean.HomeCargoListEmpty
import com.cytalor.home.bean.HomeIconOrder
import com.cytalor.home.binder.HomeIconViewBinder
import com.cytalor.home.binder.HomeSquareViewBinder
import com.cytalor.home.vm.HomeViewModel
import app.event.bus.EventBus
import core.common.base.status.view.StatusViewFactory

class HomeFragment : BaseFragment(),
    OnBannerListener,
    OnRefreshLoadMoreListener {

    private lateinit var adapter: MultiTypeAdapter
    private var home: Home? = null
    private var redDotView: RedDotView? = null
    private var multiTypeLayout: MultiTypeLayout? = null
    private var smartRefreshLayout: SmartRefreshLayout? = null
    private var banner: Banner? = null
    private var recyclerView: RecyclerView? = null

    override fun getLayoutRes() = HomeLayouts.home_fragment_home
    private val viewModel: HomeViewModel by fragmentViewModelDelegate(HomeViewModel::class)
    private val user: User? = ObjectPrefs.load(User::class.java)

    // 页面视图只构建一次
    private val rootView: _LinearLayout by lazy {
        _LinearLayout(requireContext()).apply {
            setOrientation(LinearLayout.VERTICAL)
            layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)

            addView(_ConstraintLayout(context).apply {
                // 顶部标题栏
                addView(_Toolbar(context).apply {
                    setBackgroundColor(getColor(ColorIds.common_color_f9f9f9))
                    addView(TextView(context).apply {
                        text = "示例物流"
                        textSize = 18f
                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        setTextColor(getColor(ColorIds.common_color_333333))
                        setPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8))
                        gravity = Gravity.CENTER
                        layoutParams = Toolbar.LayoutParams(wrapContent, wrapContent).apply {
                            gravity = Gravity.CENTER
                        }
                    })

                    addView(ImageView(context).apply {
                        setImageResource(DrawableIds.home_icon_message)
                        setPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8))
                        setOnClickListener {
                            try {
                                startActivity(Intent().apply {
                                    component = ComponentName(
                                        BaseApplication.sApp,
                                        "com.cytalor.home.ui.message.MessageActivity"
                                    )
                                })
                            } catch (e: Throwable) {
                                showToast("找不到页面")
                            }
                        }
                        layoutParams = Toolbar.LayoutParams(dpToPx(32), dpToPx(32)).apply {
                            gravity = Gravity.END
                            rightMargin = dpToPx(8)
                        }
                    })
                    layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)
                })

                redDotView = RedDotView(context).apply {
                    setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1))

                    layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        leftMargin = dpToPx(8)
                        topMargin = dpToPx(8)
                        rightMargin = dpToPx(8)
                        bottomMargin = dpToPx(8)
                    }
                }.also { addView(it) }
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
            })

            addView(LayoutInflater.from(requireContext())
                .inflate(HomeLayouts.common_view_horizontal_lien, null))

            smartRefreshLayout = SmartRefreshLayout(context).apply {
                setEnableOverScrollBounce(false)
                setEnableAutoLoadMore(false)
                setOnRefreshLoadMoreListener(this@HomeFragment)

                // 中间 multi 表 + 轮播
                multiTypeLayout = MultiTypeLayout(context).apply {
                    // 中间内容
                    replaceContentView(NestedScrollView(context).apply {
                        setSize(matchParent, matchParent)

                        addView(_LinearLayout(context).apply {
                            layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                            setOrientation(LinearLayout.VERTICAL)

                            addView(_ConstraintLayout(context).apply {
                                // 轮播
                                banner = Banner(context).apply {
                                    setDelayTime(10000)
                                    isAutoPlay(true)
                                    setBannerStyle(1)
                                    setIndicatorGravity(7)
                                    setBannerAnimation(Transformer.DepthPage)
                                    setImageLoader(BannerImageLoader())
                                    setOnBannerListener(this@HomeFragment)
                                    layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
                                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                        dimensionRatio = "750:220" // 长/高
                                    }
                                }.also { addView(it) }
                                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                            })

                            // RV
                            recyclerView = RecyclerView(context).apply {
                                layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                            }.also { addView(it) }
                        })
                    })

                    replaceLoadingView(StatusViewFactory.loadingView(context))
                    replaceEmptyView(StatusViewFactory.emptyView(context))
                    replaceErrorView(StatusViewFactory.errorView(context))
                    replaceNoNetworkView(StatusViewFactory.noNetworkView(context))

                    layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                }.also { addView(it) }
                layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
            }.also { addView(it) }
        }
    }

    private var firstLoad = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return rootView
    }

    fun loadMsgCount() {
        viewModel.getMsgCount().observe(this, Observer {
            dismissProgress()
            if (it.isSuccessful && it.data != null) {
                if (it.data!!.not_read > 0) {
                    redDotView?.showDot()
                } else {
                    redDotView?.visibility = View.GONE
                }
            } else {
                showToast(it.msg)
            }
        })
    }

    override fun initView(view: View, state: Bundle?) {
        adapter = MultiTypeAdapter().apply {
            register(HomeIconOrder::class, HomeIconViewBinder())
            register(Home::class, HomeSquareViewBinder())
            register(Cargo::class, CargoViewBinder(cargoListener))
            register(CarSource::class, CarSourceViewBinder(carSourceListener))
            register(HomeCargoListEmpty::class, EmptyCargoViewBinder())
            register(HomeCarListEmpty::class, EmptyCarViewBinder())
        }

        recyclerView?.setupRecycler(adapter, LinearLayoutManager(requireContext()))
    }

    private val cargoListener = object : CargoNavigator() {
        override fun onClick(view: View, dataModel: Cargo, position: Int) {
            showProgress()
            viewModel.fetchOrderInfo(
                dataModel.goods_id ?: "", dataModel.data_from ?: ""
            ).observe(this@HomeFragment, Observer {
                dismissProgress()
                this@HomeFragment.toAuthenticationOrCall(it)
            })
        }
    }

    private val carSourceListener = object : CarSourceNavigator() {
        override fun onSecondaryClick(view: View, dataModel: CarSource, position: Int) {
            showProgress()
            viewModel.fetchOrderInfo(
                dataModel.source_id ?: "", dataModel.data_from ?: ""
            ).observe(this@HomeFragment, Observer {
                dismissProgress()
                this@HomeFragment.toAuthenticationOrCall(it)
            })
        }

        override fun onPrimaryClick(view: View, dataModel: CarSource, position: Int) {
            showProgress()
            viewModel.getCertificationState().observe(this@HomeFragment, Observer {
                dismissProgress()
                if (!it.isSuccessful) {
                    showToast(it.msg)
                    return@Observer
                }

                if (this@HomeFragment.isUserAuthSucceed(it)) {
                    try {
                        startActivity(Intent().apply {
                            component = ComponentName(
                                BaseApplication.sApp,
                                "com.cytalor.car.ui.familiar." +
                                        "PerfectTheCarInformationActivity"
                            )
                            putExtra("id", dataModel.source_id)
                            putExtra("source", 2)
                        })
                    } catch (e: kotlin.Throwable) {
                        showToast("找不到页面")
                    }
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()

        if (firstLoad) {
            firstLoad = false
            multiTypeLayout?.showLoading()
        }
        loadHome()
        loadMsgCount()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadHome()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        smartRefreshLayout?.finishLoadMore(true)

        EventBus.post(
            if (user != null && user.userType == 3) "切换至找车" else "切换到找货列表",
            null
        )
        if (user?.userType == 3) EventBus.post("切换至车源列表")
    }

    fun loadHome() {
        viewModel.getHome().observe(this, Observer {
            smartRefreshLayout?.finishRefresh(it.isSuccessful)
            smartRefreshLayout?.finishLoadMore(it.isSuccessful)

            if (!it.isSuccessful) {
                multiTypeLayout?.showError()
                showToast(it.msg)
                return@Observer
            }

            multiTypeLayout?.showContent()

            this@HomeFragment.home = it.data?.let { home ->
                val bannerList = ArrayList<String>()
                home.bannerUrl?.forEach { bannerList.add(it.image.orEmpty()) }
                banner?.setImages(bannerList)?.start()

                adapter.getItems().clear()
                adapter.getItems().add(HomeIconOrder(home.icon))
                adapter.getItems().add(home)
                adapter.getItems().addAll(home.goods_list.orEmpty())
                adapter.getItems().addAll(home.car_list.orEmpty())

                if (user != null && user.userType == 3) {
                    if (home.car_list.isNullOrEmpty()) {
                        adapter.getItems().add(HomeCarListEmpty())
                    }
                } else {
                    if (home.goods_list.isNullOrEmpty()) {
                        adapter.getItems().add(HomeCargoListEmpty())
                    }
                }

                adapter.notifyDataSetChanged()

                if(user != null && user.isUserToB()) {
                    PrefsStore.put("cargo_owner_b_id_card_past", home.id_card_past)
                    PrefsStore.put("cargo_owner_b_license_past", home.license_past)
                    val storeDate = PrefsStore.get("HomeFragmentTodayDate", "") as String
                    val currentDate = DateUtils.getCurrentDate()
                    if(storeDate != currentDate) {
                        if(home.license_past == 1) {
                            PrefsStore.put("HomeFragmentTodayDate", currentDate)
                            showTipDialog("抱歉，您在系统记录的企业营业执照已经过期，请联系业务员协助处理。")
                            return@let home
                        } else if(home.id_card_past == 1) {
                            PrefsStore.put("HomeFragmentTodayDate", currentDate)
                            showTipDialog("抱歉，系统记录的法人身份证已经过期，请联系业务员协助处理。")
                            return@let home
                        }
                    }
                }

                home
            }
        })
    }

    private fun showTipDialog(tips: String) {
        CommonUseDialog.Builder(
            isExternalCancel = false, title = "温馨提示",
            titleTextColor = getColor(android.R.color.black),
            text = tips,
            textColor = getColor(android.R.color.black),
            isLeftBtnHide = true,
            rightBtnText = "确定",
            rightBtnTextColor = getColor(ColorIds.common_color_ff9624),
        ).show(childFragmentManager)
    }

    override fun OnBannerClick(position: Int) {
        val currBanner = home?.bannerUrl ?: return
        if (currBanner[position].url.isNullOrEmpty()) return
        val data = WebArg(
            url = currBanner[position].url ?: ""
        )

        try {
            startActivity(Intent().apply {
                component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.zyb.ui.web.WebActivity"
                )
                putExtra("data_arg", data)
            })
        } catch (e: kotlin.Throwable) {
            showToast("找不到页面")
        }
    }

    fun startBannerAutoPlay() {
        banner?.startAutoPlay()
    }

    fun stopBannerAutoPlay() {
        banner?.stopAutoPlay()
    }
}

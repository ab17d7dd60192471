/*
 * Shows the sub-orders of one order: a route and cargo summary on top, and a tabbed pager with one
 * list fragment per tab underneath. A single view-model request fills both parts, and the tabs it
 * returns are kept in a field. Once the pager is built, selectTab moves the pager to the tab named
 * by the "TabName" extra. onNewIntent runs selectTab again so that a later launch can switch tabs.
 */
package com.cytalor.order.ui.order.child

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import androidx.lifecycle.Observer
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.colorText
import app.ui.util.extraOf
import app.ui.showToast
import app.core.order.R
import app.format.distance.formatDistance
import com.google.android.material.tabs.TabLayout
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.widget.BehaviorFragmentPagerAdapter
import com.cytalor.order.bean.ChildOrderBaseTab
import com.cytalor.order.vm.ChildOrderViewModel
import java.util.Objects
import kotlinx.android.synthetic.main.order_activity_child_order.*

class ChildOrderActivity : BaseActivity() {

    val viewModel by activityViewModelDelegate(ChildOrderViewModel::class)

    private val orderSn by extraOf<String>("order_sn")

    private val adapter by lazy { BehaviorFragmentPagerAdapter(supportFragmentManager) }

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("子订单列表")
        showLoadingView()
        // The loading view stays up until this observer first fires. A failed response shows its
        // message and the error view, and stops before any view or tab is built.
        viewModel.getChildOrder(orderSn).observe(this, Observer {
            if (!it.isSuccessful) {
                showToast(it.msg)
                showErrorView()
                return@Observer
            }
            showContentView()
            it.data?.info?.let { info ->
                tvStart.text = info.from
                // The start label opens the order screen by class name, with a "TabName" extra.
                // Any Throwable from the launch only shows a toast.
                tvStart.setOnClickListener {
                    try {
                        val intent = Intent()
                        intent.component = ComponentName(
                                BaseApplication.sApp,
                                "com.cytalor.order.ui.order.OrderActivity"
                        )
                        intent.putExtra("TabName", "待接单")
                        startActivity(intent)
                    } catch (t: Throwable) {
                        showToast("找不到页面")
                    }
                }
                tvEnd.text = info.to
                tvKm.text = formatDistance(info.distance)
                tvCargoInfo.text = info.goods_name
                // This is two lines of "remaining/total" text. For example, remain_weight 12 and
                // total_weight 30 give "12吨/30吨".
                val spannableString = SpannableString(
                        "${info.remain_weight}吨/${info.total_weight}吨    ${info.remain_volume}方/${info.total_volume}方\n${info.remain_number}${info.unit}/${info.total_number}${info.unit}"
                )
                // colorText gets each "/total" segment, such as "/30吨", together with black.
                spannableString.colorText(
                        "/${info.total_weight}吨",
                        app.ui.util.getColor(android.R.color.black)
                )
                spannableString.colorText(
                        "/${info.total_volume}方",
                        app.ui.util.getColor(android.R.color.black)
                )
                spannableString.colorText(
                        "/${info.total_number}${info.unit}",
                        app.ui.util.getColor(android.R.color.black)
                )
                tvInfo.text = spannableString
            }
            // The tabs are kept in a field so that selectTab can still reach them later, including
            // from onNewIntent.
            tabs = it.data?.tab
            tabs?.forEach { t ->
                adapter.addFragment(
                        ChildOrderListFragment.newInstance(
                                orderSn,
                                t.key ?: "",
                                t.value ?: ""
                        )
                )
                tabLayout.addTab(tabLayout.newTab().setText(t.value))
            }
            // Setting the limit to the page count keeps every tab's fragment alive when it is off
            // screen.
            viewPager.offscreenPageLimit = adapter.count
            viewPager.adapter = adapter
            // setupWithViewPager rebuilds the tab strip from the adapter's pages, so the tabs
            // added earlier are replaced. The loop below sets each tab's text again from the tab
            // values.
            tabLayout.setupWithViewPager(viewPager)
            tabs?.takeIf { it.isNotEmpty() }?.let { list ->
                list.indices.forEach { i ->
                    tabLayout.getTabAt(i)?.let {
                        val (_, value) = list[i]
                        Objects.requireNonNull<TabLayout.Tab>(tabLayout.getTabAt(i)).text = value
                    }
                }
                // The tab can only be chosen once the pager has its adapter and tabs.
                selectTab()
            }
        })
    }

    override val contentViewResId: Int get() = R.layout.order_activity_child_order

    // Switches the pager to the tab whose value matches the "TabName" extra.
    private fun selectTab(){
        val tabName = intent.getStringExtra("TabName")
        // Returns when no tabs have loaded yet, for example if onNewIntent arrives before the
        // response.
        if (tabs.isNullOrEmpty()) return
        // The loop does not break, so if several tabs share the name, the last one wins. When
        // nothing matches, the current page stays.
        for (index in tabs!!.indices) {
            if (tabs!![index].value == tabName) {
                viewPager.currentItem = index
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent is stored first, because selectTab reads the "TabName" extra from intent.
        setIntent(intent)
        selectTab()
    }

    // Holds the tabs from the latest response, and stays null until the first response arrives.
    private var tabs: List<ChildOrderBaseTab>? = null

}

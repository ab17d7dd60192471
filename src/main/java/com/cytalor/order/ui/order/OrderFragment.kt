/*
 * Builds an order-management screen whose tabs come from the view model. When the tab list loads
 * successfully, it adds one OrderListFragment per tab to a pager adapter and a matching TabLayout
 * tab, then links the pager to the tab layout. After linking, tab titles are rewritten and the
 * page named by the "TabName" argument is selected. A failed response only shows a toast.
 */
package com.cytalor.order.ui.order

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.cytalor.zyb.R.layout as LayoutIds
import app.ui.util.NotNullLazy
import app.ui.util.fragmentViewModelDelegate
import app.ui.showToast
import com.google.android.material.tabs.TabLayout
import com.cytalor.base.base.BaseFragment
import com.cytalor.common.widget.BehaviorFragmentPagerAdapter
import com.cytalor.order.bean.OrderTab
import com.cytalor.order.vm.OrderViewModel
import kotlinx.android.synthetic.main.order_fragment_order.*
import java.util.Objects

/**
 * 订单
 */
class OrderFragment : BaseFragment() {
    override fun getLayoutRes(): Int =
        layoutId
    private val layoutId: Int = LayoutIds.order_fragment_order
    private val viewModelDelegate: NotNullLazy<OrderViewModel> = fragmentViewModelDelegate(OrderViewModel::class)
    private val viewModel: OrderViewModel by viewModelDelegate

    private var tabs: List<OrderTab>? = null

    override fun initView(view: View, savedInstanceState: Bundle?) {
        tvTitle.text = "订单管理" //设置标题

        val fm = childFragmentManager//传入子fragment的管理者，管理所有的子fragment
        //实例化 子fragment的管理器 (负责管理tablayout下面，viewPage里面的子fragment)
        val adapter = BehaviorFragmentPagerAdapter(fm)

        //加载数据
        viewModel.getOrderTabs().observe(this, Observer { response ->
            if (!response.isSuccessful) {
                // A failed response stops here, so no pages or tabs are built.
                showToast(response.msg)
                return@Observer
            }
            if (response.data != null) {

                tabs = response.data
                //根据tabs的数量 动态生成 Tab和Fragment
                tabs?.forEach {
                    // A null key or value becomes an empty string, so each list fragment gets
                    // non-null arguments, while the tab text below still uses the raw value.
                    val key = it.key ?: ""
                    val value = it.value ?: ""
                    adapter.addFragment(OrderListFragment.newInstance(key, value))
                    tabLayout!!
                        .addTab(
                            tabLayout!!
                                .newTab()
                                .setText(it.value)
                        )
                }
                // The limit equals the page count so every page stays alive; for example, four
                // tabs keep all four pages loaded.
                viewPager?.offscreenPageLimit = adapter.count //缓存的页面个数
                viewPager?.adapter = adapter //数据适配器，管理fragment
                tabLayout
                    .setupWithViewPager(viewPager!!) //和viewpager里面的面板进行联动

                // setupWithViewPager rebuilds the tabs from the adapter's page titles, so this
                // loop re-applies each tab's text by index.
                var i = 0
                val count = tabs!!.size
                while (i < count) {
                    if (tabLayout!!.getTabAt(
                            i
                        ) != null
                    ) {
                        val (_, text) = tabs!![i]
                        Objects.requireNonNull<TabLayout.Tab>(tabLayout!!.getTabAt(i)).text =
                            text //设置相关的Tab的标题
                    }
                    ++i
                }
                // A host that names a tab ("TabName", its label) opens on it.
                val tabName = arguments?.getString("TabName")
                // indexOfFirst gives -1 when no value matches, and that case leaves the pager on
                // page 0.
                tabs!!.indexOfFirst { it.value == tabName }.takeIf { it >= 0 }?.let { viewPager?.currentItem = it }

            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Creates one OrderFragment in R.id.orderContainer and passes it the "TabName" extra; after a
 * recreation the fragment manager restores it instead.
 */
package com.cytalor.order.ui.order

import android.os.Bundle
import com.cytalor.base.base.BaseActivity
import com.cytalor.zyb.R

/**
 * 订单管理: hosts the order tabs (OrderFragment) outside the main screen. Opened by class name
 * from the profile menu, the home icons and the order screens, with a "TabName" extra naming the
 * tab (its label, e.g. "待派单") to show first. The title bar is the fragment's own.
 */
class OrderActivity : BaseActivity() {

    override val contentViewResId: Int get() = R.layout.order_activity_order

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        // On recreation the fragment manager already restores the fragment; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            val fragment = OrderFragment().apply {
                // A missing extra is passed on as null.
                arguments = Bundle().apply { putString("TabName", intent.getStringExtra("TabName")) }
            }
            supportFragmentManager.beginTransaction().replace(R.id.orderContainer, fragment).commit()
        }
    }
}

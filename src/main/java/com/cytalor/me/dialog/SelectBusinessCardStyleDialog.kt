/*
 * Shows a full-screen dialog where the user swipes horizontally through three fixed business card
 * styles and confirms one. initView builds a MultiTypeAdapter with one binder for
 * BusinessCardStyle, attaches it and a page indicator to the pager, fills styleList and starts
 * with the first entry selected. A page-change callback keeps selectedStyle and the caption in
 * step with the visible page. The confirm button passes the clicked view, that style and the pager
 * position to the optional listener, then closes the dialog.
 */
package com.cytalor.me.dialog

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import app.ui.me.R
import me.adapter.BusinessCardStyleBinder
import me.card.listener.BusinessCardStyleListener
import com.cytalor.base.base.BaseDialogFragment
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.me.bean.BusinessCardStyle
import kotlinx.android.synthetic.main.me_dialog_select_business_card_style.*

class SelectBusinessCardStyleDialog : BaseDialogFragment {

    private lateinit var adapter: MultiTypeAdapter

    // Stays null when the dialog is built through the no-argument constructor; the confirm click
    // then only dismisses.
    private var listener: BusinessCardStyleListener? = null

    private val layoutResId = R.layout.me_dialog_select_business_card_style
    private val styleList = arrayListOf<BusinessCardStyle>()
    // Set in initView before any click or page callback can read it; reading it earlier would
    // throw.
    private lateinit var selectedStyle: BusinessCardStyle

    constructor() : super()

    constructor(listener: BusinessCardStyleListener) : this() {
        this.listener = listener
    }

    override fun getLayoutRes(): Int = layoutResId

    override fun initView(rootView: View, savedInstanceState: Bundle?) {

        adapter = MultiTypeAdapter()
        adapter.register(BusinessCardStyle::class.java, BusinessCardStyleBinder())

        viewPager2.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager2.adapter = adapter

        circleIndicator.setViewPager2(viewPager2)

        // Cleared first so a second initView call on the same instance does not append a duplicate
        // set of three styles.
        styleList.clear()
        styleList.add(
            BusinessCardStyle(1, "样式一", R.mipmap.me_icon_business_card_style_1, R.mipmap.me_icon_business_card_style_1a, R.mipmap.me_icon_business_card_style_1b))
        styleList.add(
            BusinessCardStyle(2, "样式二", R.mipmap.me_icon_business_card_style_2, R.mipmap.me_icon_business_card_style_2a, R.mipmap.me_icon_business_card_style_2b))
        styleList.add(
            BusinessCardStyle(3, "样式三", R.mipmap.me_icon_business_card_style_3, R.mipmap.me_icon_business_card_style_3a, R.mipmap.me_icon_business_card_style_3b))

        adapter.items = styleList

        tvText.text = "样式一"
        // Seeds the selection with index 0, the pager's starting page, so confirming without
        // swiping still returns a style.
        selectedStyle = styleList[0]

        ivClose.setOnClickListener { dismiss() }

        tvDetermine.setOnClickListener {
            listener?.onStyleSelected(
                it, selectedStyle, viewPager2.currentItem
            )
            dismiss()
        }

        viewPager2.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // position indexes styleList directly, which holds because the adapter's items are
                // this same list.
                selectedStyle = styleList[position]
                tvText.text = selectedStyle.text
            }
        })
    }

    override fun getDialogWidth(): Int = RelativeLayout.LayoutParams.MATCH_PARENT

    override fun getDialogHeight(): Int = RelativeLayout.LayoutParams.MATCH_PARENT
}

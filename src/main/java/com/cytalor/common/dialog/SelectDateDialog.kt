/*
 * Shows a dialog anchored to the bottom of the screen that lets the user pick a date and then a
 * time slot from lists loaded through SelectDateViewModel. A Builder carries the type, title,
 * limit flags and callbacks. initView wires a three-column grid whose single adapter is swapped
 * between the date list and the time list as the selected tab changes. Picking a date adds and
 * selects a second tab for times; picking a time hands both choices to the builder's listener and
 * dismisses. updateTab restyles the custom tab views and needs the tab layout to hold every tab it
 * reads.
 */
package com.cytalor.common.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.ui.common.R
import app.ui.binder.DateClickListener
import app.ui.binder.SelectDateViewBinder
import app.ui.util.setupRecycler
import app.ui.showToast
import app.picker.filter.DateTimePickerCallback
import app.ui.util.fragmentViewModelDelegate
import app.ui.util.getColor
import app.ui.util.getDrawable
import com.google.android.material.tabs.TabLayout
import com.cytalor.base.base.BaseDialogFragment
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.DialogDate
import com.cytalor.common.bean.SelectDate
import com.cytalor.common.vm.SelectDateViewModel
import com.cytalor.common.widget.decoration.GridLayoutItemDecoration
import java.util.Objects

class SelectDateDialog : BaseDialogFragment() {
    private var builder: Builder? = null
    /**
     * Filled from a successful load response and null until one arrives.
     */
    private var timeList: ArrayList<SelectDate>? = null
    private var dateList: ArrayList<SelectDate>? = null
    override val layoutId: Int = R.layout.common_dialog_select_date
    private val tabLayoutId: Int = R.layout.common_view_dialog_select_text_tab
    private val viewModel: SelectDateViewModel by fragmentViewModelDelegate(SelectDateViewModel::class)

    /**
     * Placeholder entries whose value labels the tabs until a list item replaces them; whatever
     * they hold when the time is picked goes to the listener.
     */
    private var defaultDate = SelectDate("", "请选择日期", true)
    private var defaultTime = SelectDate("", "请选择时间段", true)

    /**
     * One adapter serves both tabs; its items are replaced whenever the visible list changes.
     */
    private val adapter = MultiTypeAdapter()

    fun setBuilder(builder: Builder): SelectDateDialog {
        this.builder = builder
        return this
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutRes(): Int {
        return layoutId
    }

    override fun onDismiss(dialog: DialogInterface) {
        // No builder when the dialog was recreated without one and closes at once.
        builder?.onDismissListener?.onDismiss(dialog)
        super.onDismiss(dialog)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // A dialog recreated without its builder (after a configuration change) closes.
        if (builder == null) {
            dismiss()
            return
        }
        // The click handler drives the two-step pick. The branch taken depends on which tab is
        // selected at click time, not on which list the item came from.
        adapter.register(SelectDate::class, SelectDateViewBinder(object : DateClickListener {
            override fun onDateClick(view: View, dataModel: SelectDate, position: Int) {
                val tabLayout: TabLayout = requireView().findViewById(R.id.tabLayout)
                if (tabLayout.selectedTabPosition == 0) {
                    defaultDate = dataModel
                } else {
                    defaultTime = dataModel
                }
                val tab1: TabLayout = requireView().findViewById(R.id.tabLayout)
                // The time tab is created on the first date click only; the count check stops
                // later date clicks, after returning to tab 0, from adding a third tab.
                if (tab1.tabCount == 1) {
                    tab1.addTab(tab1.newTab().setCustomView(tabLayoutId))
                }
                // Both labels are refreshed. updateTab(1) runs last, so the time tab ends up
                // highlighted and the date tab turns grey with the orange arrow.
                updateTab(0, defaultDate.value)
                updateTab(1, defaultTime.value)
                val layout: TabLayout = requireView().findViewById(R.id.tabLayout)
                if (layout.selectedTabPosition == 0) {
                    // 选中时间段
                    adapter.setItems(timeList)
                    // Selecting tab 1 also fires onTabSelected below, which restyles the tabs and
                    // sets the time list again.
                    layout.selectTab(layout.getTabAt(1))
                    // Only the clicked date keeps enabled = true; clicking position 2 of five
                    // dates leaves the other four disabled.
                    dateList?.forEach {
                        it.enabled = false
                    }
                    dateList?.get(position)?.enabled = true
                } else {
                    // Second step: a click while the time tab is selected reports the current date
                    // and time and closes the dialog.
                    builder!!.listener?.onDateTimeSelected(defaultDate, defaultTime)
                    dismiss()
                }
            }
        }))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setupRecycler(
            adapter,
            GridLayoutManager(requireContext(), 3)
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(GridLayoutItemDecoration())

        // The dialog starts with a single date tab; the click handler adds the time tab later.
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .addTab(requireView().findViewById<TabLayout>(R.id.tabLayout).newTab().setCustomView(tabLayoutId))
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(ViewPager(requireContext()))

        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Passing null keeps the chosen labels and only moves the highlight; the adapter then
            // shows the list that belongs to the selected tab.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTab(requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition, null)
                val layout: TabLayout = requireView().findViewById(R.id.tabLayout)
                if (layout.selectedTabPosition == 0) {
                    adapter.setItems(dateList)
                } else {
                    adapter.setItems(timeList)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })
        // Styles the lone date tab with the placeholder label before any data arrives.
        updateTab(0, defaultDate.value)

        // Loading state is the text plus a leading animated drawable; onChanged removes the
        // drawable first, whatever the outcome.
        requireView().findViewById<TextView>(R.id.tvTitle).text = "加载中…"
        requireView().findViewById<TextView>(R.id.tvTitle).setCompoundDrawablesRelativeWithIntrinsicBounds(
            getDrawable(R.drawable.icon_anim_loading),
            null,
            null,
            null
        )
        viewModel.getDates( builder!!.type).observe(
            this,
            object : Observer<ApiResponse<DialogDate>> {
                override fun onChanged(response: ApiResponse<DialogDate>) {
                    requireView().findViewById<TextView>(R.id.tvTitle).setCompoundDrawablesRelativeWithIntrinsicBounds(
                         null,
                         null,
                         null,
                         null
                     )
                    // On failure the response message is toasted and the lists keep their previous
                    // contents.
                    if (!response.isSuccessful) {
                        showToast(response.msg)
                        requireView().findViewById<TextView>(R.id.tvTitle).text =
                            "加载异常"
                    } else {
                        requireView().findViewById<TextView>(R.id.tvTitle).text =
                            builder!!.title
                        response.data?.run {
                            dateList = date as ArrayList<SelectDate>
                            timeList = time as ArrayList<SelectDate>
                        }
                        // When the date is not limited, the first entry keyed "all" is removed.
                        // The break is needed because indices is fixed from the original size:
                        // with three entries and "all" at 0, carrying on after the removal would
                        // reach index 2 of a two-entry list.
                        if (!builder!!.isDateLimit) {
                            for (index in dateList!!.indices) {
                                if (dateList?.get(index) == null) {
                                    throw NullPointerException()
                                }
                                if (dateList?.get(index)!!.key == "all") {
                                    dateList!!.removeAt(index)
                                    break
                                }
                            }
                        }
                        // Same removal for the time slots, controlled by isTimeLimit.
                        if (!builder!!.isTimeLimit) {
                            for (index in timeList!!.indices) {
                                if (timeList?.get(index) == null) {
                                    throw NullPointerException()
                                }
                                if (timeList?.get(index)!!.key == "all") {
                                    timeList!!.removeAt(index)
                                    break
                                }
                            }
                        }
                        // Only the date tab exists at this point, so the date list is shown first.
                        adapter.setItems(dateList)
                    }
                }
            })
    }

    // Highlights the tab at [index] and, when given, shows [title] on it.
    private fun updateTab(index: Int, title: String?) {
        // Tab 0 must exist, since requireNonNull throws NullPointerException otherwise; a tab
        // without a custom view instead makes the call return without changes.
        val firstTab = Objects.requireNonNull<TabLayout.Tab>(
            requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)
        ).customView
        // Index 0 highlights the first tab in orange with its underline; any other index
        // highlights the second tab and greys the first.
        if (index == 0) {
            if (firstTab == null) {
                return
            }
            val firstTitle = firstTab.findViewById<View>(R.id.text) as TextView
            val firstArrows = firstTab.findViewById<View>(R.id.arrows) as ImageView
            val firstLine = firstTab.findViewById<View>(R.id.lien) as View
            // A null or empty title leaves the current text, which is how calls made on tab
            // changes keep the labels already chosen.
            if (!TextUtils.isEmpty(title)) firstTitle.text = title
            firstLine.visibility = View.VISIBLE
            firstTitle.setTextColor(getColor(R.color.common_color_ff9800))
            // With two tabs, the second is greyed and the first shows the grey arrow icon; with
            // one tab, the first tab's arrow is hidden.
            if (requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount == 2) {
                val secondTab = Objects.requireNonNull<TabLayout.Tab>(
                    requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)
                ).customView ?: return
                val secondTitle = secondTab.findViewById<View>(R.id.text) as TextView
                val secondArrows = secondTab.findViewById<View>(R.id.arrows) as ImageView
                val secondLine = secondTab.findViewById<View>(R.id.lien) as View
                secondTitle.setTextColor(getColor(R.color.common_color_333333))
                secondArrows.visibility = View.GONE
                secondLine.visibility = View.INVISIBLE
                firstArrows.setImageResource(R.drawable.common_icon_arrows_aaa)
                firstArrows.visibility = View.VISIBLE
            } else {
                firstArrows.visibility = View.GONE
            }
        } else {
            // This branch needs a second tab; requireNonNull throws if getTabAt(1) returns null.
            val secondTab = Objects.requireNonNull<TabLayout.Tab>(
                requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)
            ).customView
            if (firstTab == null || secondTab == null) {
                return
            }
            val firstTitle = firstTab.findViewById<View>(R.id.text) as TextView
            val firstArrows = firstTab.findViewById<View>(R.id.arrows) as ImageView
            val firstLine = firstTab.findViewById<View>(R.id.lien) as View
            firstTitle.setTextColor(getColor(R.color.common_color_333333))
            firstLine.visibility = View.INVISIBLE
            // The first tab shows the orange arrow icon while it is not the highlighted one.
            firstArrows.setImageResource(R.drawable.common_icon_arrows_orange)
            firstArrows.visibility = View.VISIBLE
            val secondTitle = secondTab.findViewById<View>(R.id.text) as TextView
            val secondArrows = secondTab.findViewById<View>(R.id.arrows) as ImageView
            val secondLine = secondTab.findViewById<View>(R.id.lien) as View
            if (!TextUtils.isEmpty(title)) secondTitle.text = title
            secondTitle.setTextColor(getColor(R.color.common_color_ff9800))
            secondArrows.visibility = View.GONE
            secondLine.visibility = View.VISIBLE
        }
    }

    /**
     * Settings read by the dialog in initView and onDismiss. The defaults are type 1 and both
     * limits true, which keeps entries keyed "all". Each call to show creates a fresh dialog and
     * hands it this builder.
     */
    data class Builder(
        val type: Int = 1,
        val title: String = "请选择时间日期",
        val isDateLimit: Boolean = true,
        val isTimeLimit: Boolean = true,
        val listener: DateTimePickerCallback? = null,
        val onDismissListener: DialogInterface.OnDismissListener? = null
    ) {
        // Other argument names the screens use. The picker always takes one date and one time
        // slot and can be cancelled, so onlyDate, multiSelect, isRange and isCancelable change nothing.
        constructor(dialogTitle: String, onlyDate: Boolean, multiSelect: Boolean, callback: DateTimePickerCallback?) :
                this(title = dialogTitle, listener = callback)

        constructor(type: Int, isRange: Boolean, isCancelable: Boolean, callback: DateTimePickerCallback?) :
                this(type = type, listener = callback)

        constructor(content: String, onDateTimePickerCallback: DateTimePickerCallback?, dismissCallback: DialogInterface.OnDismissListener?) :
                this(title = content, listener = onDateTimePickerCallback, onDismissListener = dismissCallback)

        fun show(manager: FragmentManager) {
            SelectDateDialog().setBuilder(this).showSafely(manager)
        }
    }
}

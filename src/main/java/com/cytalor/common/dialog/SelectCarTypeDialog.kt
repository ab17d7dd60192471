/*
 * Shows a picker pinned to the bottom of the screen that asks first for a vehicle type and then
 * for a vehicle length, and passes both to a callback. A Builder holds the title, whether the
 * "all" entries stay, the pick callback and a dismiss listener; Builder.show attaches it through
 * withBuilder and shows the dialog. initView links one adapter to a three-column grid and a tab
 * strip. Tab 0 lists types, tab 1 (added after the first pick) lists lengths, and the adapter's
 * items are swapped as the tabs change. Both lists come from the view model's carTypes LiveData,
 * and updateTabState restyles the tab headers after each pick or tab change.
 */
package com.cytalor.common.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import app.ui.util.fragmentViewModelDelegate
import app.ui.util.getColor
import com.cytalor.zyb.R.color as ColorRes
import app.resource.drawable3.DrawableResources
import com.cytalor.zyb.R.layout as LayoutIds
import app.resource.drawable3.ViewIds
import app.ui.binder.CarTypeClickListener
import app.ui.binder.SelectCarTypeBinder
import app.ui.util.setupRecycler
import app.ui.showToast
import app.picker.filter.CarTypePickerCallback
import com.google.android.material.tabs.TabLayout
import com.cytalor.base.base.BaseDialogFragment
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.common.bean.SelectCarType
import com.cytalor.common.vm.SelectCarTypeViewModel
import com.cytalor.common.widget.decoration.GridLayoutItemDecoration
import java.util.Objects
import kotlinx.android.synthetic.main.common_dialog_select_car_type.*

class SelectCarTypeDialog : BaseDialogFragment() {

    private val layoutRes = LayoutIds.common_dialog_select_car_type
    // Inflated as each tab's custom view. It must hold views with ViewIds.text, arrows and lien,
    // because updateTabState casts them to TextView, ImageView and View.
    private val tabLayoutRes = LayoutIds.common_view_dialog_select_text_tab

    private val viewModel by fragmentViewModelDelegate(SelectCarTypeViewModel::class)

    // The current picks. Their value is written into the tab labels, so before any pick the tabs
    // show these initial values. Both are sent to the callback together once a length is chosen.
    private var selectedType = SelectCarType("", "请选择车型", true)
    private var selectedLength = SelectCarType("", "请选择车长(米)", true)

    // Set by the view model observer. They stay null until the first successful load, and the ?.
    // calls in the click handler skip their work until then.
    private var carTypes: ArrayList<SelectCarType>? = null
    private var lengthTypes: ArrayList<SelectCarType>? = null
    private val adapter = MultiTypeAdapter()

    private var builder: Builder? = null

    override fun getLayoutRes() = layoutRes

    override fun getGravity() = Gravity.BOTTOM

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // A Builder must be attached through withBuilder before the view is built. Builder.show
        // does this; a dialog recreated without it (after a configuration change) closes.
        if(builder==null) {
            dismiss()
            return
        }

        // Every grid click goes through this one listener. The selected tab decides whether the
        // clicked item is stored as the type or as the length.
        adapter.register(SelectCarType::class, SelectCarTypeBinder(object : CarTypeClickListener{
            override fun onCarTypeClick(view: View, dataModel: SelectCarType, position: Int) {
                if (tabLayout.selectedTabPosition != 0) {
                    selectedLength = dataModel
                } else {
                    selectedType = dataModel
                }
                // The length tab exists only after the first type pick. This check stops a later
                // click from adding a third tab.
                if (tabLayout.tabCount == 1) {
                    tabLayout.addTab(tabLayout.newTab().setCustomView(tabLayoutRes))
                }
                // Both headers are restyled. The second call leaves tab 1 highlighted and tab 0
                // grey, which matches the tab that is switched to below.
                updateTabState(0, selectedType.value)
                updateTabState(1, selectedLength.value)
                if (tabLayout.selectedTabPosition == 0) {
                    // selectTab fires onTabSelected, which loads lengthTypes again and calls
                    // updateTabState(1, null). The null keeps the label that was just set.
                    adapter.setItems(lengthTypes)
                    tabLayout.selectTab(tabLayout.getTabAt(1))
                    // Clears every type's enabled flag and then sets only the clicked one. With
                    // five types and position 2, indices 0, 1, 3 and 4 become false and index 2
                    // becomes true. position indexes carTypes because that list was showing on tab
                    // 0.
                    carTypes?.forEach {
                        it.enabled = false
                    }
                    carTypes?.get(position)?.enabled = true
                } else {
                    // A click on tab 1 finishes the pick. Both choices go to the callback, and
                    // dismiss then also runs the dismiss listener through onDismiss.
                    builder!!.listener?.onCarTypeSelected(selectedType,selectedLength)
                    dismiss()
                }

            }
        }))

        // Three columns, so seven entries fill three rows.
        recyclerView.setupRecycler(adapter, GridLayoutManager(requireContext(), 3))
        recyclerView.addItemDecoration(GridLayoutItemDecoration())

        // The dialog starts with the type tab only.
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabLayoutRes))
        tabLayout.setupWithViewPager(ViewPager(requireContext()))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            // Tab 0 always shows types and tab 1 always shows lengths. The header is restyled with
            // null, so the labels keep the last picked values.
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabState(tabLayout.selectedTabPosition, null)
                if (tabLayout.selectedTabPosition == 0) {
                    adapter.setItems(carTypes)

                } else {
                    adapter.setItems(lengthTypes)
                }
            }

        })

        // Tab 0 gets its initial label and its highlight before any data arrives.
        updateTabState(0, selectedType.value)
        // The loading label and the animated icon stay until the observer fires. Both the success
        // and the failure branch clear the icon.
        tvTitle.text = "加载中…"
        tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
            ContextCompat.getDrawable(requireContext(), DrawableResources.icon_anim_loading),
            null, null, null)
        viewModel.carTypes.observe(this, Observer {
            tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            when(it.isSuccessful) {
                true -> {
                    tvTitle.text = builder!!.title
                    it.data?.let {
                        carTypes = it.type as ArrayList<SelectCarType>
                        lengthTypes = it.length as ArrayList<SelectCarType>
                    }
                    // Without the limit flag the "all" entry is removed from the list
                    if(!builder!!.isCarTypeLimit){
                        for(i in 0 until carTypes!!.size){
                            if(carTypes?.get(i)!!.key=="all"){
                                carTypes!!.removeAt(i)
                                // The break means only the first entry keyed "all" is removed, so
                                // [all, 4.2, 6.8] becomes [4.2, 6.8]. It also stops the loop
                                // before it reaches indices past the shortened end.
                                break
                            }
                        }
                    }
                    // The same rule applies to lengths, controlled by isCarLongLimit.
                    if(!builder!!.isCarLongLimit){
                        for(i in 0 until lengthTypes!!.size){
                            if(lengthTypes?.get(i)!!.key=="all"){
                                lengthTypes!!.removeAt(i)
                                break
                            }
                        }
                    }
                    // After each successful load the grid shows types, whichever tab is selected.
                    adapter.setItems(carTypes)
                }
                else -> {
                    // On failure the lists keep their earlier contents (null on the first load),
                    // and the server message is shown as a toast.
                    showToast(it.msg)
                    tvTitle.text = "加载异常"
                }
            }
        })
    }

    // Styles the headers for the given selected index, 0 or any other value. The active tab gets
    // the ff9800 colour and a visible lien view; the inactive tab gets the 333333 colour and a
    // hidden lien view. text replaces the active tab's label only when it is neither null nor
    // empty. Any index other than 0 needs both tabs, because requireNonNull throws when tab 1 is
    // absent. The method returns without changes when a custom view is missing.
    private fun updateTabState(selectTab: Int, text: String?) {
        if (selectTab == 0) {
            val tab1 = Objects.requireNonNull<TabLayout.Tab>(tabLayout.getTabAt(0))
            val customTab1 = tab1.customView ?: return
            val tabText1 = customTab1.findViewById<View>(ViewIds.text) as TextView
            val tabArrows1 = customTab1.findViewById<View>(ViewIds.arrows) as ImageView
            val tabLien1 = customTab1.findViewById<View>(ViewIds.lien) as View
            if (!TextUtils.isEmpty(text)) {
                tabText1.text = text
            }
            tabLien1.visibility = View.VISIBLE
            tabText1.setTextColor(getColor(ColorRes.common_color_ff9800))
            // With two tabs, tab 0's arrow shows the aaa icon and tab 1's arrow is hidden. With
            // one tab, tab 0's arrow is hidden.
            if (tabLayout.tabCount == 2) {
                val tab2 = Objects.requireNonNull<TabLayout.Tab>(tabLayout.getTabAt(1))
                val customTab2 = tab2.customView ?: return
                val tabText2 = customTab2.findViewById<View>(ViewIds.text) as TextView
                val tabArrows2 = customTab2.findViewById<View>(ViewIds.arrows) as ImageView
                val tabLien2 = customTab2.findViewById<View>(ViewIds.lien) as View
                tabText2.setTextColor(getColor(ColorRes.common_color_333333))
                tabArrows2.visibility = View.GONE
                tabLien2.visibility = View.INVISIBLE
                tabArrows1.setImageResource(DrawableResources.common_icon_arrows_aaa)
                tabArrows1.visibility = View.VISIBLE
            } else {
                tabArrows1.visibility = View.GONE
            }
        } else {
            val tab1 = Objects.requireNonNull<TabLayout.Tab>(tabLayout.getTabAt(0))
            val tab2 = Objects.requireNonNull<TabLayout.Tab>(tabLayout.getTabAt(1))
            val customTab1 = tab1.customView ?: return
            val customTab2 = tab2.customView ?: return
            val tabText1 = customTab1.findViewById<View>(ViewIds.text) as TextView
            val tabArrows1 = customTab1.findViewById<View>(ViewIds.arrows) as ImageView
            val tabLien1 = customTab1.findViewById<View>(ViewIds.lien) as View
            tabText1.setTextColor(getColor(ColorRes.common_color_333333))
            tabLien1.visibility = View.INVISIBLE
            // Tab 0's arrow switches to the orange icon while tab 1 is active.
            tabArrows1.setImageResource(DrawableResources.common_icon_arrows_orange)
            tabArrows1.visibility = View.VISIBLE

            val tabText2 = customTab2.findViewById<View>(ViewIds.text) as TextView
            val tabArrows2 = customTab2.findViewById<View>(ViewIds.arrows) as ImageView
            val tabLien2 = customTab2.findViewById<View>(ViewIds.lien) as View

            if (!TextUtils.isEmpty(text)) {
                tabText2.text = text
            }
            tabText2.setTextColor(getColor(ColorRes.common_color_ff9800))
            tabArrows2.visibility = View.GONE
            tabLien2.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // builder is null when initView dismissed early, so the listener call is skipped in that
        // case. The listener runs before the base class handles the dismissal.
        builder?.onDismissListener?.onDismiss(dialog)
        super.onDismiss(dialog)
    }


    companion object {
        // The Builder under the other name and argument names the screens use. The picker takes
        // one type and one length, so multiType and multiLength (always false) change nothing.
        fun DialogBuilder(
            title: String = "请选择车型车长", isCarTypeLimit: Boolean = true, isCarLongLimit: Boolean = true,
            listener: CarTypePickerCallback? = null, onDismissListener: DialogInterface.OnDismissListener? = null
        ) = Builder(title, isCarTypeLimit, isCarLongLimit, listener, onDismissListener)

        fun DialogBuilder(pickerTitle: String, dismissListener: DialogInterface.OnDismissListener?, callback: CarTypePickerCallback?) =
            Builder(pickerTitle, listener = callback, onDismissListener = dismissListener)

        fun DialogBuilder(pickerCallback: CarTypePickerCallback?, title: String, onDismissListener: DialogInterface.OnDismissListener?) =
            Builder(title, listener = pickerCallback, onDismissListener = onDismissListener)

        fun DialogBuilder(title: String, onCarTypePickerCallback: CarTypePickerCallback?, dismissCallback: DialogInterface.OnDismissListener? = null) =
            Builder(title, listener = onCarTypePickerCallback, onDismissListener = dismissCallback)

        fun DialogBuilder(multiType: Boolean, multiLength: Boolean, callback: CarTypePickerCallback?) = Builder(listener = callback)
    }

    // Returns this so the call can chain into showSafely. It must be called before the view is
    // created.
    fun withBuilder(builder: Builder): SelectCarTypeDialog {
        this.builder = builder
        return this
    }

    // With the defaults, both "all" entries are kept and no callbacks are set. Setting
    // isCarTypeLimit or isCarLongLimit to false removes "all" from that list once it has loaded.
    data class Builder(
        val title: String = "请选择车型车长",
        val isCarTypeLimit: Boolean = true,
        val isCarLongLimit: Boolean = true,
        val listener: CarTypePickerCallback? = null,
        val onDismissListener: DialogInterface.OnDismissListener? = null
    ){
        constructor(dialogTitle: String, callback: CarTypePickerCallback?) : this(title = dialogTitle, listener = callback)

        /**
         * Each call builds a new dialog instance, so one Builder can show the picker more than
         * once.
         */
        fun show(fragmentManager: FragmentManager) {
            SelectCarTypeDialog().withBuilder(this).showSafely(fragmentManager)
        }
    }

}

/*
 * A bottom-anchored dialog that lets the user build a license plate string by tapping keys in a
 * grid, first a province character and then plate characters, and hands the finished text to a
 * callback. One adapter and one RecyclerView are reused for both stages: the code swaps between
 * two grid layout managers and two item lists. A TabLayout with one or two custom tabs shows which
 * stage is active. The typed text lives in inputBuilder, which the key listener, the delete button
 * and updateTabs all share. setBuilder must run before the view is initialised, because the
 * builder supplies the title, initial text, length limits and callbacks; Builder.show does this.
 */
package com.cytalor.common.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.ui.util.getColor
import com.cytalor.zyb.R.color as ColorRes
import app.resource.drawable3.DrawableResources
import com.cytalor.zyb.R.layout as LayoutIds
import app.resource.drawable3.ViewIds
import app.ui.binder.LicensePlateBinder
import app.ui.binder.StringClickListener
import app.ui.common.picker.FilterItems
import app.picker.filter.ValueCallback
import app.ui.util.setupRecycler
import com.google.android.material.tabs.TabLayout
import com.cytalor.base.base.BaseDialogFragment
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.common.widget.decoration.GridLayoutItemDecoration
import java.util.Objects

class LicensePlateNumberDialog : BaseDialogFragment() {
    /**
     * Stays null until setBuilder is called. While null, taps are never capped by a maximum length
     * and the confirm button always stays disabled.
     */
    private var builder: Builder? = null
    /**
     * Both layout managers are created in initView and stay null until then. Tab switches assign
     * them to the same RecyclerView.
     */
    private var provinceLayoutManager: GridLayoutManager? = null
    private var plateLayoutManager: GridLayoutManager? = null
    /**
     * Replaced with a new StringBuilder, rather than cleared, both in initView and whenever
     * updateTabs(0) removes the second tab.
     */
    private var inputBuilder: StringBuilder? = StringBuilder()
    override fun getLayoutRes(): Int = layoutId
    override val layoutId = LayoutIds.common_dialog_license_plate_number
    private val tabLayoutId = LayoutIds.common_view_dialog_select_text_tab

    private val adapter = MultiTypeAdapter()
    /**
     * Each tapped key appends its string unless the input already holds maxLength characters. For
     * example, with maxLength 8 and eight characters typed, a ninth tap does nothing.
     */
    private val itemListener = object : StringClickListener {
        override fun onClick(view: View, dataModel: String, position: Int) {
            builder?.let {
                if (inputBuilder!!.length >= it.maxLength) return
            }
            inputBuilder?.append(dataModel)
            val edit = requireView().findViewById<TextView>(ViewIds.edit)
            edit.text = inputBuilder
            val tabLayout = requireView().findViewById<TabLayout>(ViewIds.tabLayout)
            // On the province tab, the first tap picks the province. Tab 0 is relabelled with the
            // first input character and the grid switches to plate keys. On tab 1 only the text
            // field and the button are refreshed.
            if (tabLayout.selectedTabPosition == 0) {
                val text = String.format("选择省(%1\$s)", inputBuilder!![0]);
                updateTabs(0, text)
                updateTabs(1, "车牌号")
                val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
                recyclerView.layoutManager = plateLayoutManager
                adapter.setItems(FilterItems.plateItems())
            }
            updateDetermineButton()
        }
    }

    /**
     * Enables the confirm button once the input reaches minLength. With minLength 7, six
     * characters leave it disabled and seven enable it. Below the limit, or with no builder, it
     * falls through to the disabled, lighter background.
     */
    private fun updateDetermineButton() {
        builder?.let {
            if (inputBuilder!!.length >= it.minLength) {
                requireView().findViewById<TextView>(ViewIds.tvDetermine)
                    .setBackgroundResource(ColorRes.common_color_ff9800)
                requireView().findViewById<TextView>(ViewIds.tvDetermine).isClickable = true
                return
            }
        }
        requireView().findViewById<TextView>(ViewIds.tvDetermine)
            .setBackgroundResource(ColorRes.common_color_ffb266)
        requireView().findViewById<TextView>(ViewIds.tvDetermine).isClickable = false
    }

    /**
     * The caller's dismiss listener runs before the fragment's own dismiss handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        builder?.onDismissListener?.onDismiss(dialog)
        super.onDismiss(dialog)
    }

    /**
     * Returns the dialog so that a show call can be chained directly after it.
     */
    fun setBuilder(builder: Builder): LicensePlateNumberDialog {
        this.builder = builder
        return this

    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(ViewIds.tvTitle).text = builder?.title
        // The String binder must be registered before any items are set, since every key in both
        // grids is a String.
        adapter.register(String::class, LicensePlateBinder(itemListener))

        // Province keys are laid out eight per row and plate keys ten per row.
        provinceLayoutManager = GridLayoutManager(requireContext(), 8)
        plateLayoutManager = GridLayoutManager(requireContext(), 10)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
            .addItemDecoration(GridLayoutItemDecoration())

        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).setupRecycler(
            adapter,
            provinceLayoutManager!!
        )
        val tabLayout = requireView().findViewById<TabLayout>(ViewIds.tabLayout)
        // The first tab is added here, so tab 0 exists before any updateTabs call relies on it.
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabLayoutId))
        val viewPager = ViewPager(requireContext())
        tabLayout.setupWithViewPager(viewPager)
        // Selecting tab 0 runs updateTabs(0), which removes tab 1 and discards all typed
        // characters. Going back to the province stage therefore starts the plate over. Any other
        // tab shows the plate keys.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.position == 0) {
                    updateTabs(tabLayout.selectedTabPosition)
                }
                if (tab?.position == 0) {
                    val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
                    recyclerView.layoutManager = provinceLayoutManager
                    adapter.setItems(FilterItems.provinceItems())
                } else {
                    val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
                    recyclerView.layoutManager = plateLayoutManager
                    adapter.setItems(FilterItems.plateItems())
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        requireView().findViewById<ImageView>(ViewIds.ivClose).setOnClickListener {
            dismiss()
        }
        // Removes the last character. When that empties the input, the dialog returns to the
        // province stage. For example, "京A" becomes "京", then "", and tab 1 is removed.
        requireView().findViewById<ImageView>(ViewIds.ivDelete).setOnClickListener {
            if (!TextUtils.isEmpty(inputBuilder)) {
                inputBuilder!!.deleteCharAt(inputBuilder!!.length - 1)
                requireView().findViewById<TextView>(ViewIds.edit).text = inputBuilder
                if (TextUtils.isEmpty(inputBuilder)) {
                    updateTabs(0)
                }
                updateDetermineButton()
            }
        }
        requireView().findViewById<TextView>(ViewIds.tvDetermine).setOnClickListener {
            // Passes the whole input as one string, then closes the dialog.
            builder?.onEditCompleteListener?.onValueSelected(inputBuilder.toString())
            dismiss()
        }
        //初始化需要编辑的文字
        val edit = requireView().findViewById<TextView>(ViewIds.edit)
        edit.text = builder?.text
        // A new builder is seeded from builder.text by way of the text field, so a null or empty
        // text leaves it empty.
        inputBuilder = null
        inputBuilder = StringBuilder()
        if (!TextUtils.isEmpty(edit.text.toString())) {
            inputBuilder!!.append(edit.text.toString())
        }
        edit.text = inputBuilder
        // Resets to a single province tab. On first setup no second tab exists yet, so the seeded
        // input is kept.
        updateTabs(0)
        // Seeded text jumps straight to the plate stage. For example, "京A12345" labels tab 0 with
        // 京 and shows the ten-column plate grid.
        if (inputBuilder!!.isNotEmpty()) {
            val text = String.format("选择省(%1\$s)", inputBuilder!![0]);
            updateTabs(0, text)
            updateTabs(1, "车牌号")
            val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
            recyclerView.layoutManager = plateLayoutManager
            adapter.setItems(FilterItems.plateItems())
        } else {
            val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
            recyclerView.layoutManager = provinceLayoutManager
            adapter.setItems(FilterItems.provinceItems())
        }
        updateDetermineButton()
    }

    /**
     * Position 0 restores the province stage. It labels tab 0 with the default text when none is
     * given, highlights it, and, if a second tab exists, removes that tab and clears the input and
     * the field. Any other position creates tab 1 if it is missing, dims tab 0 and shows its
     * arrow, then highlights and selects tab 1.
     */
    private fun updateTabs(position: Int, text: String? = null) {
        val tabLayout = requireView().findViewById<TabLayout>(ViewIds.tabLayout)
        // requireNonNull throws if tab 0 is missing. initView adds it before any call to this
        // method.
        val tab0 = Objects.requireNonNull<TabLayout.Tab>(tabLayout.getTabAt(0)).customView
        if (position == 0) {
            if (tab0 == null) return
            val tvText = tab0.findViewById<View>(ViewIds.text) as TextView
            val arrowView = tab0.findViewById<View>(ViewIds.arrows) as ImageView
            val lien = tab0.findViewById<View>(ViewIds.lien) as View
            tvText.text = if (TextUtils.isEmpty(text)) "选择省" else text
            lien.visibility = View.VISIBLE
            tvText.setTextColor(getColor(ColorRes.common_color_ff9800))
            arrowView.visibility = View.GONE
            if (null != tabLayout.getTabAt(1)) {
                tabLayout.removeTabAt(1)
                inputBuilder = null
                inputBuilder = StringBuilder()
                requireView().findViewById<TextView>(ViewIds.edit).text = null
            }
            tabLayout.selectTab(tabLayout.getTabAt(0))
        } else {
            // Tab 1 is only added when absent, so repeated calls never stack extra tabs.
            if (null == tabLayout.getTabAt(1)) tabLayout.addTab(tabLayout.newTab().setCustomView(tabLayoutId))
            val tab1 = Objects.requireNonNull<TabLayout.Tab>(tabLayout.getTabAt(1)).customView
            if (tab0 == null || tab1 == null) return
            var tvText = tab0.findViewById<View>(ViewIds.text) as TextView
            var arrowView = tab0.findViewById<View>(ViewIds.arrows) as ImageView
            var lien = tab0.findViewById<View>(ViewIds.lien) as View
            tvText.setTextColor(getColor(ColorRes.common_color_333333))
            lien.visibility = View.INVISIBLE
            arrowView.setImageResource(DrawableResources.common_icon_arrows_orange)
            arrowView.visibility = View.VISIBLE

            tvText = tab1.findViewById<View>(ViewIds.text) as TextView
            arrowView = tab1.findViewById<View>(ViewIds.arrows) as ImageView
            lien = tab1.findViewById<View>(ViewIds.lien) as View
            // A null or empty text keeps tab 1's existing label.
            if (!TextUtils.isEmpty(text)) {
                tvText.text = text
            }
            tvText.setTextColor(getColor(ColorRes.common_color_ff9800))
            arrowView.visibility = View.GONE
            lien.visibility = View.VISIBLE
            tabLayout.selectTab(tabLayout.getTabAt(1))
        }
    }

    /**
     * Together with the width and gravity below, the dialog spans the screen width, sits at the
     * bottom and is only as tall as its content.
     */
    override fun getDialogHeight() = WindowManager.LayoutParams.WRAP_CONTENT

    override fun getGravity() = Gravity.BOTTOM

    override fun getDialogWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * By default a plate needs 7 to 8 characters before it can be confirmed. Title, text and both
     * listeners are optional.
     */
    data class Builder(
        val title: String = "请输入车牌号",
        val text: String? = null,
        val minLength: Int = 7,
        val maxLength: Int = 8,
        val onEditCompleteListener: ValueCallback? = null,
        val onDismissListener: DialogInterface.OnDismissListener? = null
    ) {
        // Other argument names the screens use.
        constructor(title: String, text: String?, callback: ValueCallback?) : this(title, text, onEditCompleteListener = callback)

        /**
         * The callback comes first here, but like the other secondary constructors it only fills
         * title, text and onEditCompleteListener.
         */
        constructor(positive: ValueCallback?, title: String, txt: String?) : this(title, txt, onEditCompleteListener = positive)

        /**
         * Keeps the default title and length limits.
         */
        constructor(plateNumber: String?, valueCallback: ValueCallback?) : this(text = plateNumber, onEditCompleteListener = valueCallback)

        /**
         * Each call creates a new dialog instance bound to this builder.
         */
        fun show(manager: FragmentManager) {
            LicensePlateNumberDialog()
                .setBuilder(this)
                .showSafely(manager)
        }
    }

}

/*
 * Builds a vertical route timeline for an order: one inflated row per site, a thin divider after
 * the rows and, optionally, a switch row that folds the list to its first two sites. setDetails
 * must run first, on an empty layout. bindLines, hideCourse, showCourse and the remark click
 * handlers all treat child i as site i and the divider as child siteList.size. setSwitch then
 * appends its row after the divider. Each row's connectors, icon and colors come from its site:
 * status 1 gives the gray look and an expandable details block, otherwise type 1 is blue and any
 * other type orange.
 */
package com.cytalor.order.ui.order.derails.view

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.order.R
import app.order.binder.OpenSiteImageBinder
import app.picker.filter.StringItemClickListener
import app.ui.call
import app.ui.util.colorText
import app.ui.util.setupRecycler
import app.ui.showToast
import app.ui.util.dpToPx
import app.ui.util.getColor
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.common.dialog.ViewPhotoDialog
import com.cytalor.common.widget.ImaginaryLineView
import com.cytalor.common.widget.decoration.ListItemHorizontalDecoration
import com.cytalor.order.bean.OrderDetails
import com.cytalor.order.bean.OrderDetailsSite
import kotlinx.android.synthetic.main.order_layout_order_detail_load_unload_course.view.*

class OrderDetailLoadUnloadCourseLayout : LinearLayout {

    // Shared by every row; bindLines hands these colors and the dash array to each
    // ImaginaryLineView.updateLine call, always with a width of 1f.
    companion object {
        @LayoutRes
        val layoutRes = R.layout.order_layout_order_detail_load_unload_course

        @LayoutRes
        val itemLayoutRes = R.layout.order_item_layout_order_detail_load_unload_course_switch

        @ColorInt
        val colorBlue = getColor(R.color.common_color_2197ef)

        @ColorInt
        val colorOrange = getColor(R.color.common_color_ff9624)

        @ColorInt
        val colorGray = getColor(R.color.common_color_666666)

        /**
         * Passed unchanged to every updateLine call, so all connectors share one dash pattern.
         */
        val dashIntervals = floatArrayOf(18f, 8f)
    }

    // Set by setDetails and read by the binders, the fold methods and the remark handlers; while
    // it is null, hideCourse and showCourse do nothing.
    private var siteList: List<OrderDetailsSite>? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    // The other constructors delegate here, so rows always stack vertically and get the
    // transition, however the view is created.
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        orientation = VERTICAL
        // CHANGING is off by default in LayoutTransition; enabling it also animates rows resizing
        // when a remark block opens or closes, not only children appearing or disappearing.
        layoutTransition = LayoutTransition()
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    // Appends one row per site in list order, then a divider. A null detail or null site_list adds
    // nothing, and an empty list adds only the divider. Nothing is removed first, so a second call
    // appends another full set and shifts the child indices the other methods rely on.
    @SuppressLint("SetTextI18n")
    fun setDetails(detail: OrderDetails?) {
        if (detail != null){
            this.siteList = detail.site_list
            this.siteList?.let { siteList ->
                siteList.forEachIndexed { index, orderDetailsSite ->
                    addSiteView(orderDetailsSite, index)
                }

                val lineView = FrameLayout(context)
                lineView.setBackgroundColor(getColor(R.color.common_color_ededed))
                // The height is 0.5dp truncated to whole pixels, e.g. 1px at density 2. The 14dp
                // margins inset it from both sides and from the last row.
                val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0.5f.dpToPx().toInt()).apply {
                    topMargin = 14.dpToPx()
                    leftMargin = 14.dpToPx()
                    rightMargin = 14.dpToPx()
                }
                this.addView(lineView, layoutParams)
            }
        }
    }


    // The top line of row i takes the previous site's look and the bottom line takes the current
    // site's. Both halves of the segment between two rows are therefore drawn in the earlier
    // site's color. Example: for sites [type 1 status 0, type 2 status 1], row 0 gets a blue
    // bottom. Row 1 gets a blue top and a gray bottom, which is then removed because row 1 is
    // last.
    private fun bindLines(view: View, site: OrderDetailsSite, index: Int) {
        siteList?.let {
            if (index > 0) {
                val preSite = it[index - 1]

                if (preSite.status == 1) {
                    view.findViewById<ImaginaryLineView>(R.id.viewLienTop)
                        .updateLine(colorGray, 1f, dashIntervals)
                } else {
                    view.findViewById<ImaginaryLineView>(R.id.viewLienTop)
                        .updateLine(if (preSite.type == 1) colorBlue else colorOrange, 1f, dashIntervals)
                }

                if (site.status == 1) {
                    view.findViewById<ImaginaryLineView>(R.id.viewLienBottom)
                        .updateLine(colorGray, 1f, dashIntervals)
                } else {
                    view.findViewById<ImaginaryLineView>(R.id.viewLienBottom)
                        .updateLine(if (site.type == 1) colorBlue else colorOrange, 1f, dashIntervals)
                }
            } else {
                // The first row has no site above it; INVISIBLE rather than GONE keeps the space
                // the line occupies.
                view.viewLienTop.visibility = View.INVISIBLE

                if (site.status == 1) {
                    view.findViewById<ImaginaryLineView>(R.id.viewLienBottom)
                        .updateLine(colorGray, 1f, dashIntervals)
                } else {
                    view.findViewById<ImaginaryLineView>(R.id.viewLienBottom)
                        .updateLine(if (site.type == 1) colorBlue else colorOrange, 1f, dashIntervals)
                }
            }

            // This also applies to a single-site list, whose only row then shows neither
            // connector.
            if (index == it.size - 1) {
                view.viewLienBottom.visibility = View.GONE
            }
        }
    }

    // Status 1 picks the gray icon for the site's type; otherwise type 1 gets the blue load icon
    // and any other type the orange unload icon.
    private fun bindStatusIcon(view: View, site: OrderDetailsSite) {
        if (site.status == 1) {
            view.findViewById<ImageView>(R.id.ivStatus)
                .setImageResource(if (site.type == 1) R.drawable.order_icon_order_status_load_gray else R.drawable.order_icon_order_status_unload_gray)
        } else {
            view.findViewById<ImageView>(R.id.ivStatus)
                .setImageResource(if (site.type == 1) R.drawable.order_icon_order_status_load_blue else R.drawable.order_icon_order_status_unload_orange)
        }
    }


    // index is the site's position in siteList and, because setDetails adds rows in order, also
    // its child index.
    private fun addSiteView(site: OrderDetailsSite, index: Int) {
        siteList?.let {
            // Inflated without a parent, so the XML root's layout params are dropped and the
            // explicit MATCH_PARENT/WRAP_CONTENT params in addView apply.
            val view = LayoutInflater.from(context).inflate(layoutRes, null)

            bindLines(view, site, index)
            bindStatusIcon(view, site)
            bindDistance(view, site, index)
            bindTexts(view, site)
            bindSiteDetail(view, site)

            this.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    // Only status 1 sites get the details block. It holds an image strip, a collapsed line with a
    // type prefix and upload_time, and an expanded block with the remark, location and time. Other
    // sites keep these views as inflated.
    private fun bindSiteDetail(view: View, site: OrderDetailsSite) {
        if (site.status == 1) {
            val adapter = MultiTypeAdapter().apply {
                register(
                    String::class.java, OpenSiteImageBinder(
                        object : StringItemClickListener {
                            override fun onItemClick(view: View, dataModel: String, position: Int) {
                                // The viewer needs a FragmentManager, so taps do nothing unless
                                // the context is a FragmentActivity. The dialog receives every
                                // string item in the adapter and starts at the tapped position.
                                if (context is FragmentActivity) {
                                    ViewPhotoDialog.Builder(
                                        items = getItems().filterIsInstance<String>(),
                                        startPosition = position
                                    ).show((context as FragmentActivity).supportFragmentManager)
                                }
                            }
                        }
                    )
                )
            }

            view.findViewById<RecyclerView>(R.id.recyclerView)
                .addItemDecoration(ListItemHorizontalDecoration(context, 8))

            // One span on a horizontal staggered grid gives a single scrolling row of images.
            view.recyclerView.setupRecycler(adapter, StaggeredGridLayoutManager(1, RecyclerView.HORIZONTAL))

            adapter.setItems(site.upload_image)

            // The prefix is chosen by type and colored orange by colorText; a null upload_time
            // leaves just the prefix.
            val empty = if (site.type == 1) "已提货 " else "已送达 "

            view.tvCloseInfoContentRemark.text = SpannableString("$empty${site.upload_time ?: ""}")
                .apply { colorText(empty, getColor(R.color.common_color_ff9624)) }

            val empty2 = if (site.type == 1) "装货备注: " else "卸货备注: "

            view.tvOpenInfoContentRemark.text = SpannableString("$empty2${site.remark ?: ""}")
                .apply { colorText(empty2, getColor(R.color.common_color_ff9624)) }

            view.tvOpenLocation.text = site.upload_location
            view.tvOpenDate.text = site.upload_time

            view.tvCloseInfoContentRemark.visibility = View.VISIBLE

            // Opening the details hides this row's distance and bottom connector and the next
            // row's top connector. On the last site the next child is the divider, which has no
            // viewLienTop, so that lookup yields null and nothing changes.
            view.findViewById<TextView>(R.id.tvCloseInfoContentRemark).setOnClickListener {
                view.findViewById<TextView>(R.id.tvKm).visibility = View.INVISIBLE
                view.viewLienBottom.visibility = View.GONE


                this.getChildAt(indexOfChild(view) + 1)?.viewLienTop?.visibility = View.INVISIBLE

                view.findViewById<LinearLayout>(R.id.layoutOpenInfoContent).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvCloseInfoContentRemark).visibility = View.GONE
            }
            view.findViewById<TextView>(R.id.tvOpenInfoContentRemark).setOnClickListener {
                view.findViewById<LinearLayout>(R.id.layoutOpenInfoContent).visibility = View.GONE
                view.findViewById<TextView>(R.id.tvCloseInfoContentRemark).visibility = View.VISIBLE

                // Inside apply, the receiver and visibility belong to the next child, while
                // indexOfChild still resolves on this layout. Example: with the course folded,
                // closing row 1's details leaves its bottom line hidden, because row 2 is GONE.
                this.getChildAt(indexOfChild(view) + 1)?.takeIf { siteList != null }?.apply {
                    if (indexOfChild(view) != siteList!!.size - 1) {
                        // The connector below this site follows whether the next child is shown
                        if (visibility == View.GONE) {
                            view.findViewById<TextView>(R.id.tvKm).visibility = View.INVISIBLE
                            view.viewLienBottom.visibility = View.GONE
                        } else {
                            view.findViewById<TextView>(R.id.tvKm).visibility = View.VISIBLE
                            view.viewLienBottom.visibility = View.VISIBLE
                        }
                    }

                    // Restores the next child's top connector; on the divider this lookup is null
                    // and skipped.
                    this.viewLienTop?.visibility = View.VISIBLE
                } ?: {
                    view.findViewById<TextView>(R.id.tvKm).visibility = View.INVISIBLE
                    view.viewLienBottom.visibility = View.GONE
                }()
            }
        }
    }

    // A value already containing "km" is used as is; otherwise "km" is appended, so "3.5" becomes
    // "3.5km". A raw "0" or "0km" clears the text. The last row's label is hidden but still
    // receives text.
    private fun bindDistance(view: View, site: OrderDetailsSite, index: Int) {
        siteList?.let {
            if (index == it.size - 1) {
                view.tvKm.visibility = View.INVISIBLE
            }

            val distance = site.distance ?: ""
            val showDistance = String.format("%1\$skm", distance)
            view.findViewById<TextView>(R.id.tvKm).text = if (distance.contains("km")) distance else showDistance

            if (site.distance.equals("0km") || site.distance.equals("0")){
                view.findViewById<TextView>(R.id.tvKm).text = ""
            }

        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindTexts(view: View, site: OrderDetailsSite) {
        // Null and empty text both hide the view, and null is stored as an empty string.
        val bindText = { tv: TextView, text: String? ->
            tv.text = text ?: ""
            tv.visibility =
                if (TextUtils.isEmpty(text)) View.GONE
                else View.VISIBLE
        }

        bindText(view.findViewById(R.id.tvAddress), site.load_address)
        bindText(view.findViewById(R.id.tvLocation), site.load_area)
        // A null load_time would read "null" here, but the next line hides the view in that case.
        view.findViewById<TextView>(R.id.tvDate).text = "时间: " + site.load_time

        view.findViewById<TextView>(R.id.tvDate).visibility = if (TextUtils.isEmpty(site.load_time)) View.GONE else View.VISIBLE

        // joinLines returns null for a null list, leaving the view empty.
        view.findViewById<TextView>(R.id.tvCargoInfo).text = joinLines(site.goods_info);

        view.findViewById<TextView>(R.id.tvCall).text = site.contact_name ?: ""

        // The name is shown whenever a mobile number exists; the listener decides on tap whether
        // to dial.
        view.findViewById<TextView>(R.id.tvCall).setOnClickListener(CallClickListener(site))
        view.findViewById<TextView>(R.id.tvCall).visibility =
            if (TextUtils.isEmpty(site.contact_mobile)) View.GONE else View.VISIBLE
    }

    // Joins the lines with newlines and no trailing one, e.g. ["a","b"] gives "a\nb"; an empty
    // list gives "".
    private fun joinLines(goods_info: List<String>?): String? {
        if (goods_info == null) return null

        val sb = StringBuilder()
        for (i in goods_info.indices) {
            val s = goods_info[i]
            if (i == goods_info.size - 1) {
                sb.append(s)
            } else {
                sb.append(s).append("\n")
            }
        }
        return sb.toString()
    }

    // Keeps only the first two sites shown, hiding the rest from the end
    fun hideCourse() {
        // Walks from the last site down. Row 0 is untouched, row 1 loses its bottom connector and
        // distance so the list ends cleanly, and rows 2 and later become GONE. Children after the
        // last site are not touched.
        siteList?.let { siteList ->
            for (index in siteList.size - 1 downTo 0) {
                this.getChildAt(index)?.apply {
                    if (index == 1) {
                        findViewById<View>(R.id.viewLienBottom)?.visibility = View.GONE
                        findViewById<View>(R.id.tvKm)?.visibility = View.INVISIBLE
                    }
                    if (index > 1) {
                        visibility = View.GONE
                    }
                }
            }
        }
    }

    // Shows every site and the divider after them
    fun showCourse() {
        // The extra index reaches the child after the last site. Rows 2 onward become VISIBLE, and
        // row 1 gets its connector and distance back.
        siteList?.let { siteList ->
            for (index in 0 until siteList.size + 1) {
                this.getChildAt(index)?.apply {

                    if (index == 1) {
                        findViewById<View>(R.id.viewLienBottom)?.visibility = View.VISIBLE
                        findViewById<View>(R.id.tvKm)?.visibility = View.VISIBLE
                    }
                    if (index > 1) {
                        visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    // Appends the fold switch and applies the initial state: true shows everything with
    // tvSwitchClose visible, and false folds to two sites with tvSwitchOpen visible. Each tap
    // checks which label is visible, so the label itself holds the state. If setDetails has not
    // run, the fold calls find no siteList and only the labels change.
    fun setSwitch(status: Boolean = false) {
        val switchView = LayoutInflater.from(context).inflate(itemLayoutRes, null)
        switchView.findViewById<LinearLayout>(R.id.layoutSwitch)
            .setOnClickListener {
                if (switchView.findViewById<TextView>(R.id.tvSwitchOpen).visibility == View.VISIBLE) {
                    switchView.findViewById<TextView>(R.id.tvSwitchOpen).visibility = View.GONE
                    switchView.findViewById<TextView>(R.id.tvSwitchClose).visibility = View.VISIBLE
                    showCourse()
                } else {
                    switchView.findViewById<TextView>(R.id.tvSwitchOpen).visibility = View.VISIBLE
                    switchView.findViewById<TextView>(R.id.tvSwitchClose).visibility = View.GONE

                    hideCourse()
                }
            }

        if (status) {
            switchView.findViewById<TextView>(R.id.tvSwitchOpen).visibility = View.GONE
            switchView.findViewById<TextView>(R.id.tvSwitchClose).visibility = View.VISIBLE
            showCourse()
        } else {
            switchView.findViewById<TextView>(R.id.tvSwitchOpen).visibility = View.VISIBLE
            switchView.findViewById<TextView>(R.id.tvSwitchClose).visibility = View.GONE

            hideCourse()
        }

        // The row has a fixed 57dp height and is added last, so its index lies outside the ranges
        // hideCourse and showCourse walk.
        this.addView(switchView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 57.dpToPx()))
    }

    // Nested rather than inner, so it holds only the site. If is_black is 1, it shows a toast
    // containing the number; otherwise it dials contact_mobile through the call helper.
    class CallClickListener(private val site: OrderDetailsSite) : View.OnClickListener {
        override fun onClick(v: View) {
            when {
                site.is_black == 1 -> showToast("黑名单用户，禁止拨打，号码-${site.contact_mobile}")
                else -> v.context.call(site.contact_mobile)
            }
        }
    }
}

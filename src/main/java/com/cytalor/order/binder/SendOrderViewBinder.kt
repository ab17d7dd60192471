/*
 * Builds and fills one dispatch-order row for a MultiType list, coding the view tree by hand
 * instead of from a layout file. onCreateViewHolder runs once per recycled holder: it stacks a
 * tag-and-status row, a route row with the distance, three text lines and a right-aligned button
 * bar, then hands every view to SendOrderViewHolder. onBindViewHolder runs on every reuse: it
 * fills the texts, sets each view's visibility both ways from the order's flags and status text,
 * and reinstalls click listeners that call the optional FinalityOrderClickHandler with the order
 * and its current adapter position.
 */
package com.cytalor.order.binder

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder as AsyncTaskRunner
import com.cytalor.zyb.R.color as ColorIds
import app.res.drawable3.DrawableIds
import com.cytalor.zyb.R.layout as LayoutIds
import app.format.distance.formatDistance
import app.order.binder.FinalityOrderClickHandler
import app.ui.util.dpToPx
import app.ui.util.getColor
import com.dorvovio.layout._LinearLayout
import com.cytalor.order.bean.Order
import com.cytalor.order.enums.OrderStatusEnum

/**
 * 派单: 待派单, 派单中, 已转派, 转派中, 派单失败
 */
class SendOrderViewBinder(private val listener: FinalityOrderClickHandler?) :
    AsyncTaskRunner<Order, SendOrderViewBinder.SendOrderViewHolder>() {

    /**
     * The root is a vertical _LinearLayout, and every child view is created inside this run block
     * so the holder can keep direct references to them; nothing is looked up by id later.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SendOrderViewHolder =
        _LinearLayout(inflater.context).run {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row fills the list's width and
            // is as tall as its content.
            layoutParams = LinearLayout.LayoutParams(-1, -2)
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(getColor(android.R.color.white))
            setPadding(14.dpToPx, 0, 14.dpToPx, 8.dpToPx)
            //第一行 服务标签、状态信息
            val ivGoods = tagImage(DrawableIds.order_icon_supply_of_goods)
            // The three tag images start hidden; onBindViewHolder shows each one from its own
            // order flag.
            val ivSupplement = tagImage(DrawableIds.order_icon_order_supplement_tag)
            val ivSeparate = tagImage(DrawableIds.order_icon_order_separate_tag)
            val orderType = TextView(context).apply {
                setPadding(0, 8.dpToPx, 0, 8.dpToPx)
                setTextColor(getColor(android.R.color.black))
                textSize = 14f
                // A zero width with weight 1 makes the type text take all the space the tags
                // leave, which pushes the status text to the row's end.
                layoutParams = LinearLayout.LayoutParams(0, -2).apply { weight = 1f }
            }
            val status = TextView(context).apply {
                setPadding(0, 8.dpToPx, 0, 8.dpToPx)
                setTextColor(getColor(ColorIds.common_color_ff9623))
                textSize = 14f
            }
            // The first row is horizontal and vertically centred, so tags of 34dp and 14sp texts
            // line up.
            addView(_LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(ivGoods); addView(ivSupplement); addView(ivSeparate)
                addView(orderType); addView(status)
            }, LinearLayout.LayoutParams(-1, -2))
            // The divider is inflated without a parent, so the root LayoutParams in its layout
            // file are not applied; addView gives it the default wrap-content parameters.
            addView(LayoutInflater.from(context).inflate(LayoutIds.common_view_horizontal_lien, null))

            //第二行 起止地址、距离
            val startAddress = addressText()
            val endAddress = addressText()
            // minWidth keeps the distance column at least 40dp wide even when the formatted
            // distance is short or empty.
            val distance = TextView(context).apply {
                gravity = Gravity.CENTER
                minWidth = 40.dpToPx
                setTextColor(getColor(ColorIds.common_color_333333))
                textSize = 12f
            }
            addView(_LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(startAddress)
                // The middle column stacks the distance over the arrow image, with 8dp on each
                // side separating it from the two addresses.
                addView(_LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(distance, LinearLayout.LayoutParams(-1, -2))
                    addView(ImageView(context).apply {
                        setImageResource(DrawableIds.common_icon_km_arrows)
                        // With minimumWidth the arrow is at least 100dp wide, which also sets the
                        // column's minimum width.
                        minimumWidth = 100.dpToPx
                    }, LinearLayout.LayoutParams(-1, -2))
                }, LinearLayout.LayoutParams(-2, -2).apply {
                    leftMargin = 8.dpToPx
                    rightMargin = 8.dpToPx
                })
                addView(endAddress)
            }, LinearLayout.LayoutParams(-1, -2).apply { topMargin = 8.dpToPx })

            //第三行 货物、装货时间、调度
            val goodsInfo = lineText(ColorIds.common_color_ff9623)
            val loadTime = lineText(android.R.color.black)
            val companyName = lineText(android.R.color.black)
            addView(goodsInfo); addView(loadTime); addView(companyName)

            //按钮: 通话记录, 匹配车源, 派单/重新派单, 联系对方
            val btnCallLog = button("通话记录", false)
            val btnMatchingCar = button("匹配车源", false)
            val btnSend = button("派单", true)
            val btnContact = button("联系对方", true)
            addView(_LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.END
                addView(btnCallLog); addView(btnMatchingCar); addView(btnSend); addView(btnContact)
            }, LinearLayout.LayoutParams(-1, -2).apply { topMargin = 8.dpToPx })

            // The holder gets the views in constructor order, so adding a view means changing both
            // this call and SendOrderViewHolder.
            SendOrderViewHolder(
                this, ivGoods, ivSupplement, ivSeparate, orderType, status, startAddress, distance,
                endAddress, goodsInfo, loadTime, companyName, btnCallLog, btnMatchingCar, btnSend, btnContact
            )
        }

    /**
     * Each tag image is 41×34dp with a 6dp gap on its right; it starts GONE so an order without
     * that flag takes no space.
     */
    private fun LinearLayout.tagImage(res: Int) = ImageView(context).apply {
        visibility = View.GONE
        setImageResource(res)
        layoutParams = LinearLayout.LayoutParams(41.dpToPx, 34.dpToPx).apply {
            rightMargin = 6.dpToPx
            bottomMargin = 4.dpToPx
        }
    }

    private fun LinearLayout.addressText() = TextView(context).apply {
        gravity = Gravity.CENTER
        // maxEms 6 limits an address to about six characters' width per line, so long addresses
        // wrap instead of squeezing the distance column.
        maxEms = 6
        setTextColor(getColor(android.R.color.black))
        textSize = 16f
        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    private fun LinearLayout.lineText(color: Int) = TextView(context).apply {
        setTextColor(getColor(color))
        textSize = 14f
        layoutParams = LinearLayout.LayoutParams(-1, -2).apply { topMargin = 2.dpToPx }
    }

    /**
     * Outlined buttons get gray text on a gray stroke; filled ones get white text on an orange
     * shape. Every button is a fixed 80×30dp with an 8dp left gap.
     */
    private fun LinearLayout.button(label: String, filled: Boolean) = TextView(context).apply {
        text = label
        gravity = Gravity.CENTER
        maxLines = 1
        textSize = 14f
        if (filled) {
            setTextColor(getColor(android.R.color.white))
            setBackgroundResource(DrawableIds.order_shape_orange_bg_ff9623)
        } else {
            setTextColor(getColor(ColorIds.common_color_333333))
            setBackgroundResource(DrawableIds.order_shape_gray_stroke)
        }
        layoutParams = LinearLayout.LayoutParams(80.dpToPx, 30.dpToPx).apply { leftMargin = 8.dpToPx }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SendOrderViewHolder, dataModel: Order) {
        // A flag counts only when it equals 1; any other value, including 0, hides its tag.
        holder.ivType.visibility = if (dataModel.self_goods == 1) View.VISIBLE else View.GONE
        holder.ivType1.visibility = if (dataModel.is_remedy == 1) View.VISIBLE else View.GONE
        holder.ivType2.visibility = if (dataModel.is_demolition == 1) View.VISIBLE else View.GONE
        // The type text shows only when no tag does. INVISIBLE rather than GONE keeps its weighted
        // space, so the status stays at the right edge. For example, self_goods = 1 hides the text
        // and shows the first tag.
        holder.tvType.visibility =
            if (dataModel.self_goods != 1 && dataModel.is_remedy != 1 && dataModel.is_demolition != 1) View.VISIBLE else View.INVISIBLE
        holder.tvType.text = dataModel.order_type
        holder.tvState.text = dataModel.order_status_str
        holder.tvStart.text = dataModel.form
        holder.tvEnd.text = dataModel.to
        holder.tvKm.text = formatDistance(dataModel.distance)
        holder.tvCargoInfo.text = dataModel.goods_info
        // Each optional line hides when its value is null or empty, so the three text lines close
        // up around missing data.
        holder.tvCargoInfo.visibility = if (dataModel.goods_info.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The label is always built, but for a null load_time the next line hides the row, so
        // "装货时间: null" never shows.
        holder.tvDate.text = "装货时间: ${dataModel.load_time}"
        holder.tvDate.visibility = if (dataModel.load_time.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.tvUser.text = dataModel.company_name
        holder.tvUser.visibility = if (dataModel.company_name.isNullOrEmpty()) View.GONE else View.VISIBLE

        // 待派单 can look at its call log and matching cars and be dispatched; 派单失败 is dispatched
        // again; while a dispatch is under way the row only offers contacting the other party.
        val status = dataModel.order_status_str
        // The status is matched by its display text against the enum values. Any other status,
        // such as 派单中, 已转派 or 转派中, hides the call log, matching and dispatch buttons.
        val waiting = status == OrderStatusEnum.DPD.value
        val failed = status == OrderStatusEnum.PDSB.value
        holder.btnCallLog.visibility = if (waiting) View.VISIBLE else View.GONE
        holder.btnMatchingCar.visibility = if (waiting) View.VISIBLE else View.GONE
        // Every visibility and the button label are set on both branches because holders are
        // recycled; a row reused from a failed order would otherwise keep "重新派单".
        holder.btnSend.visibility = if (waiting || failed) View.VISIBLE else View.GONE
        holder.btnSend.text = if (failed) "重新派单" else "派单"

        // holder.adapterPosition is read at click time, not at bind time, so it gives the row's
        // current place even after items above it have moved.
        holder.btnCallLog.setOnClickListener { listener?.openCallLog(it, dataModel, holder.adapterPosition) }
        holder.btnMatchingCar.setOnClickListener { listener?.openMatchingCar(it, dataModel, holder.adapterPosition) }
        holder.btnSend.setOnClickListener { listener?.sendOrder(it, dataModel, holder.adapterPosition) }
        // The always-visible contact button changes its callback with the status: a failed order
        // calls onResendOrder, and every other status calls onConfirmOrder.
        holder.btnContact.setOnClickListener {
            if (failed) listener?.onResendOrder(it, dataModel, holder.adapterPosition)
            else listener?.onConfirmOrder(it, dataModel, holder.adapterPosition)
        }
        // A tap anywhere outside the buttons opens the order's details; with a null listener every
        // click does nothing.
        holder.itemView.setOnClickListener { listener?.openOrderDetails(it, dataModel, holder.adapterPosition) }
    }

    /**
     * The holder only holds references; all state comes from the Order at bind time.
     */
    class SendOrderViewHolder(
        itemView: View,
        val ivType: ImageView,
        val ivType1: ImageView,
        val ivType2: ImageView,
        val tvType: TextView,
        val tvState: TextView,
        val tvStart: TextView,
        val tvKm: TextView,
        val tvEnd: TextView,
        val tvCargoInfo: TextView,
        val tvDate: TextView,
        val tvUser: TextView,
        val btnCallLog: TextView,
        val btnMatchingCar: TextView,
        val btnSend: TextView,
        val btnContact: TextView,
    ) : RecyclerView.ViewHolder(itemView)
}

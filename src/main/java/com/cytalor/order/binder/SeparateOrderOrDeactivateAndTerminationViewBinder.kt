/*
 * Builds and fills the RecyclerView row for an Order card, through a multitype binder whose base
 * class is imported as AsyncTaskRunner. onCreateViewHolder builds the whole view tree in code and
 * captures each view it needs into lateinit locals as it goes. It then hands those views to the
 * holder. onBindViewHolder later copies Order fields into the views and decides which tag icons,
 * text lines and buttons show. Clicks on the card and on its two buttons go to the optional
 * OrderCardClickHandler, with the clicked view, the order and the holder's position at click time.
 */
package com.cytalor.order.binder

import com.drakeet.multitype.ItemViewBinder as AsyncTaskRunner
import com.cytalor.zyb.R.color as ColorIds
import app.res.drawable3.DrawableIds
import com.cytalor.zyb.R.layout as LayoutIds
import app.order.binder.OrderCardClickHandler
import app.format.distance.formatDistance
import app.ui.util.dpToPx
import app.ui.util.getColor
import app.common.ResultCodes

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.dorvovio.layout._LinearLayout
import com.cytalor.order.bean.Order

/**
 * The listener is nullable. When it is null, every click handler set in onBindViewHolder still
 * gets attached but does nothing, because each call goes through a safe call.
 */
class SeparateOrderOrDeactivateAndTerminationViewBinder(private val listener: OrderCardClickHandler?) :
    AsyncTaskRunner<Order, SeparateOrderOrDeactivateAndTerminationViewBinder.SeparateOrderOrDeactivateAndTerminationViewHolder>() {

    /**
     * Rows are built entirely in code, so the inflater is used only for its context and for the
     * single divider layout.
     */
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SeparateOrderOrDeactivateAndTerminationViewHolder {
        val context = inflater.context
        // These locals are assigned inside the apply blocks below while the tree is being built.
        // The holder is created only after the tree is complete, so all of them are set by then.
        // Reading one before its block runs would throw UninitializedPropertyAccessException.
        lateinit var typeImage: ImageView
        lateinit var supplementImage: ImageView
        lateinit var separateImage: ImageView
        lateinit var typeText: TextView
        lateinit var stateText: TextView
        lateinit var startText: TextView
        lateinit var kmText: TextView
        lateinit var endText: TextView
        lateinit var cargoInfoText: TextView
        lateinit var dateText: TextView
        lateinit var orderSnText: TextView
        lateinit var btnText: TextView
        lateinit var secondBtnText: TextView
        val itemView = _LinearLayout(context).apply {
            // The root gets explicit layout params because it is not inflated against the parent.
            // Sizes throughout use the ResultCodes.RESULT_ERROR and RESULT_CANCEL constants as
            // width and height values.
            layoutParams = LinearLayout.LayoutParams(ResultCodes.RESULT_ERROR, ResultCodes.RESULT_CANCEL)
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(getColor(android.R.color.white))
            setPadding(dpToPx(14), 0, dpToPx(14), dpToPx(8))
            _LinearLayout(this.context).apply {
                orientation = LinearLayout.HORIZONTAL
                // The three tag icons share one 41x34 dp slot size. All start GONE, and
                // onBindViewHolder shows any subset of them from the order's flags.
                _LinearLayout(this.context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    ImageView(this.context).apply {
                        typeImage = this
                        visibility = View.GONE
                        setImageResource(DrawableIds.order_icon_supply_of_goods)
                    }.lparams(dpToPx(41), dpToPx(34)) {
                        rightMargin = dpToPx(6)
                        bottomMargin = dpToPx(4)
                    }
                    ImageView(this.context).apply {
                        supplementImage = this
                        visibility = View.GONE
                        setImageResource(DrawableIds.order_icon_order_supplement_tag)
                    }.lparams(dpToPx(41), dpToPx(34)) {
                        rightMargin = dpToPx(6)
                        bottomMargin = dpToPx(4)
                    }
                    ImageView(this.context).apply {
                        separateImage = this
                        visibility = View.GONE
                        setImageResource(DrawableIds.order_icon_order_separate_tag)
                    }.lparams(dpToPx(41), dpToPx(34)) {
                        rightMargin = dpToPx(6)
                        bottomMargin = dpToPx(4)
                    }
                }.lparams(ResultCodes.RESULT_CANCEL, ResultCodes.RESULT_CANCEL)
                _LinearLayout(this.context).apply {
                    orientation = LinearLayout.VERTICAL
                    _LinearLayout(this.context).apply {
                        orientation = LinearLayout.HORIZONTAL
                        // With width 0 and weight 1, typeText takes all space left over in its
                        // row, which pushes stateText to the right edge.
                        TextView(this.context).apply {
                            typeText = this
                            setPadding(0, dpToPx(8), 0, dpToPx(8))
                            setTextColor(getColor(android.R.color.black))
                            textSize = 14f
                        }.lparams(0, ResultCodes.RESULT_CANCEL) {
                            weight = 1f
                            gravity = Gravity.END
                        }
                        TextView(this.context).apply {
                            stateText = this
                            setPadding(0, dpToPx(8), 0, dpToPx(8))
                            setTextColor(getColor(ColorIds.common_color_ff9623))
                            textSize = 14f
                        }.lparams(ResultCodes.RESULT_CANCEL, ResultCodes.RESULT_CANCEL)
                    }.lparams(ResultCodes.RESULT_ERROR, ResultCodes.RESULT_CANCEL)
                    // Inflating with a null root drops the layout_ attributes of the divider's
                    // root element. addView then gives the divider this vertical LinearLayout's
                    // default params instead.
                    addView(
                        LayoutInflater.from(this.context).inflate(
                            LayoutIds.common_view_horizontal_lien,
                            null
                        )
                    )
                }.lparams(0, ResultCodes.RESULT_CANCEL) {
                    weight = 1f
                }
            }.lparams(ResultCodes.RESULT_ERROR, ResultCodes.RESULT_CANCEL)
            _LinearLayout(this.context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                // maxEms = 6 caps the width of each place name, so long names wrap rather than
                // crowding the distance column between them.
                TextView(this.context).apply {
                    startText = this
                    gravity = Gravity.CENTER
                    maxEms = 6
                    setPadding(dpToPx(8), 0, 0, 0)
                    setTextColor(getColor(android.R.color.black))
                    textSize = 16f
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }.lparams(ResultCodes.RESULT_CANCEL, ResultCodes.RESULT_CANCEL) {
                    rightMargin = dpToPx(8)
                }
                _LinearLayout(this.context).apply {
                    orientation = LinearLayout.VERTICAL
                    TextView(this.context).apply {
                        kmText = this
                        gravity = Gravity.CENTER
                        minWidth = dpToPx(40)
                        setTextColor(getColor(ColorIds.common_color_333333))
                        textSize = 12f
                    }.lparams(ResultCodes.RESULT_CANCEL, ResultCodes.RESULT_CANCEL) {
                        leftMargin = dpToPx(6)
                        rightMargin = dpToPx(6)
                    }
                    ImageView(this.context).apply {
                        setImageResource(DrawableIds.common_icon_km_arrows)
                        // The arrow has a minimum width of 100 dp, so the distance column stays
                        // wide even when the distance text is short.
                        minimumWidth = dpToPx(100)
                    }.lparams(ResultCodes.RESULT_ERROR, ResultCodes.RESULT_CANCEL)
                }.lparams(ResultCodes.RESULT_CANCEL, ResultCodes.RESULT_CANCEL) {
                    leftMargin = dpToPx(4)
                    rightMargin = dpToPx(4)
                }
                TextView(this.context).apply {
                    endText = this
                    gravity = Gravity.CENTER
                    maxEms = 6
                    setTextColor(getColor(android.R.color.black))
                    textSize = 16f
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }.lparams(ResultCodes.RESULT_CANCEL, ResultCodes.RESULT_CANCEL)
            }.lparams(ResultCodes.RESULT_ERROR, ResultCodes.RESULT_CANCEL) {
                topMargin = dpToPx(8)
            }
            _LinearLayout(this.context).apply {
                orientation = LinearLayout.VERTICAL
                TextView(this.context).apply {
                    cargoInfoText = this
                    setTextColor(getColor(ColorIds.common_color_ff9623))
                    textSize = 14f
                }.lparams(ResultCodes.RESULT_ERROR, ResultCodes.RESULT_CANCEL) {
                    rightMargin = dpToPx(14)
                }
                TextView(this.context).apply {
                    dateText = this
                    setTextColor(getColor(android.R.color.black))
                    textSize = 14f
                }.lparams(ResultCodes.RESULT_ERROR, ResultCodes.RESULT_CANCEL) {
                    topMargin = dpToPx(2)
                    rightMargin = dpToPx(14)
                }
                TextView(this.context).apply {
                    orderSnText = this
                    setTextColor(getColor(android.R.color.black))
                    textSize = 14f
                }.lparams(ResultCodes.RESULT_ERROR, ResultCodes.RESULT_CANCEL) {
                    topMargin = dpToPx(2)
                    rightMargin = dpToPx(14)
                }
            }.lparams(ResultCodes.RESULT_ERROR, ResultCodes.RESULT_CANCEL)
            _LinearLayout(this.context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                TextView(this.context).apply {
                    btnText = this
                    // The fixed label is set here once and never changes in onBindViewHolder.
                    // Clicking it calls openChildOrder.
                    text="查看子订单"
                    setTextColor(getColor(android.R.color.white))
                    setBackgroundResource(DrawableIds.order_shape_orange_bg_ff9623)
                    gravity = Gravity.CENTER
                    maxLines = 1
                    textSize = 14f
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(
                        this,
                        TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
                    )
                    // Auto-size is uniform from 8 to 14 sp in 1 sp steps. With maxLines = 1 inside
                    // the fixed 90x30 dp box, a label that is too long shrinks toward 8 sp instead
                    // of wrapping.
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                        this,
                        8,
                        14,
                        1,
                        TypedValue.COMPLEX_UNIT_SP
                    )
                }.lparams(dpToPx(90), dpToPx(30))
                TextView(this.context).apply {
                    secondBtnText = this
                    text="派单"
                    setTextColor(getColor(android.R.color.white))
                    setBackgroundResource(DrawableIds.order_shape_orange_bg_ff9623)
                    gravity = Gravity.CENTER
                    maxLines = 1
                    textSize = 14f
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(
                        this,
                        TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
                    )
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                        this,
                        8,
                        14,
                        1,
                        TypedValue.COMPLEX_UNIT_SP
                    )
                }.lparams(dpToPx(90), dpToPx(30)) {
                    leftMargin = dpToPx(8)
                }
            }.lparams(ResultCodes.RESULT_CANCEL, ResultCodes.RESULT_CANCEL) {
                gravity = Gravity.END
                topMargin = dpToPx(8)
                bottomMargin = dpToPx(14)
            }
        }
        val handler = SeparateOrderOrDeactivateAndTerminationViewHolder(
            itemView,
            typeImage,
            supplementImage,
            separateImage,
            typeText,
            stateText,
            startText,
            kmText,
            endText,
            cargoInfoText,
            dateText,
            orderSnText,
            btnText,
            secondBtnText,
        )
        return handler
    }

    /**
     * The holder may be recycled from another order, so every visibility and listener is set on
     * each call. Nothing is only set conditionally, which keeps state from a previous order from
     * carrying over.
     */
    override fun onBindViewHolder(
        holder: SeparateOrderOrDeactivateAndTerminationViewHolder,
        dataModel: Order
    ) {
        // Each flag counts only when it equals exactly 1; any other value hides its icon. For
        // example, self_goods = 1 and is_remedy = 0 show only typeImage.
        holder.typeImage.visibility = if (dataModel.self_goods == 1) View.VISIBLE else View.GONE
        holder.supplementImage.visibility = if (dataModel.is_remedy == 1) View.VISIBLE else View.GONE
        holder.separateImage.visibility = if (dataModel.is_demolition == 1) View.VISIBLE else View.GONE
        // typeText shows only when none of the three tag icons is shown. INVISIBLE rather than
        // GONE keeps its space, so the row height does not change between orders.
        holder.typeText.visibility = if (dataModel.self_goods != 1 && dataModel.is_remedy != 1 && dataModel.is_demolition != 1) View.VISIBLE else View.INVISIBLE
        holder.typeText.text = dataModel.order_type
        holder.stateText.text = dataModel.order_status_str
        holder.startText.text = dataModel.form
        holder.endText.text = dataModel.to
        holder.kmText.text = formatDistance(dataModel.distance)
        holder.cargoInfoText.text = dataModel.goods_info
        // The text is assigned before the check, so a null or empty goods_info leaves the line
        // empty and GONE instead of showing stale text.
        holder.cargoInfoText.visibility = if (dataModel.goods_info.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The prefix is always added. When load_time is null the string would read the prefix plus
        // "null", which is why the visibility check on the next line hides it.
        holder.dateText.text = "装货时间: ${dataModel.load_time}"
        holder.dateText.visibility = if (dataModel.load_time.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.orderSnText.text = "外单号: ${dataModel.external_order_id}"
        holder.orderSnText.visibility = if (dataModel.external_order_id.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.secondBtnText.visibility = if (dataModel.is_demolition == 1) View.VISIBLE else View.GONE

        holder.btnText.setOnClickListener {
            // adapterPosition is read when the click happens, not at bind time. This gives the
            // row's current position even after items above it move. It can be
            // RecyclerView.NO_POSITION if the row is being removed.
            listener?.openChildOrder(it, dataModel, holder.adapterPosition)
        }
        // This runs after the earlier visibility assignment, so the button's final visibility
        // depends on show_dispatch_button equalling 1. When it shows, a click calls sendOrder.
        holder.secondBtnText.apply {
            visibility = if (dataModel.show_dispatch_button == 1) View.VISIBLE else View.GONE
            setOnClickListener {
                listener?.sendOrder(it, dataModel, holder.adapterPosition)
            }
        }
        // A click anywhere on the card outside the two buttons opens the order details, because
        // the buttons handle their own clicks.
        holder.itemView.setOnClickListener {
            listener?.openOrderDetails(it, dataModel, holder.adapterPosition)
        }
    }

    /**
     * Holds direct references to the views built in onCreateViewHolder, so binding never has to
     * search the tree. The argument order must match the constructor call in onCreateViewHolder.
     */
    class SeparateOrderOrDeactivateAndTerminationViewHolder(
        itemView: View,
        val typeImage: ImageView,
        val supplementImage: ImageView,
        val separateImage: ImageView,
        val typeText: TextView,
        val stateText: TextView,
        val startText: TextView,
        val kmText: TextView,
        val endText: TextView,
        val cargoInfoText: TextView,
        val dateText: TextView,
        val orderSnText: TextView,
        val btnText: TextView,
        val secondBtnText: TextView,
    ) : RecyclerView.ViewHolder(itemView)
}

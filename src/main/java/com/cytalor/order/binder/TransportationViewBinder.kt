/*
 * Builds and fills the list row for one Order in a MultiType ItemViewBinder. onCreateViewHolder
 * assembles the whole row in code from nested linear layouts and passes every view that later
 * needs data to TransportationViewHolder. onBindViewHolder then writes one Order's fields into
 * those views. The row has four bands: tag icons beside type and status, a start–distance–end
 * route line, cargo, date and company text beside a track button, and, under a divider, a freight
 * and description line. Each bind sets the visibility of every view it toggles, and forwards
 * clicks to the optional listener.
 */
package com.cytalor.order.binder

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextUtils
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
import app.ui.util.dpToPx
import app.ui.util.getColor
import com.drakeet.multitype.ItemViewBinder as AsyncTaskRunner
import app.ui.util.colorText
import com.cytalor.zyb.R.color as ColorIds
import app.res.drawable3.DrawableIds
import com.cytalor.zyb.R.layout as LayoutIds
import app.format.distance.formatDistance
import app.order.binder.OrderDetailsTrackHandler
import app.ui.util.matchParent as ResultMatchParent
import app.ui.util.wrapContent as ResultWrapContent
import com.dorvovio.layout._LinearLayout
import com.cytalor.order.bean.Order

/**
 * 运输单
 */
class TransportationViewBinder(private val listener: OrderDetailsTrackHandler?)
    : AsyncTaskRunner<Order, TransportationViewBinder.TransportationViewHolder>() {
    /**
     * Holds direct references to the views built in onCreateViewHolder, so binding needs no
     * lookups. The constructor order must match the call at the end of onCreateViewHolder, because
     * most parameters share a type and a swapped argument would still compile.
     */
    class TransportationViewHolder(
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
            val tvBtn: TextView,
            val vLien1: View,
            val tvPrice: TextView,
            val tvSupplyChainMoney: TextView
    ) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TransportationViewHolder {
        /**
         * These vals are declared without a value and assigned inside the nested apply lambdas.
         * Kotlin accepts this because apply's contract runs its lambda exactly once. Each one must
         * be assigned on that single path before the holder is constructed below.
         */
        val ivType: ImageView
        val ivType1: ImageView
        val ivType2: ImageView
        val tvType: TextView
        val tvState: TextView
        val tvStart: TextView
        val tvKm: TextView
        val tvEnd: TextView
        val tvCargoInfo: TextView
        val tvDate: TextView
        val tvUser: TextView
        val tvBtn: TextView
        val vLien1: View
        val tvPrice: TextView
        val tvSupplyChainMoney: TextView
        /**
         * The root spans the parent's width and stacks the bands vertically on white. It has 14dp
         * side padding, 8dp bottom padding and no top padding.
         */
        val itemView = _LinearLayout(inflater.context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ResultMatchParent,
                ResultWrapContent
            )
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(getColor(android.R.color.white))
            setPadding(dpToPx(14), 0, dpToPx(14), dpToPx(8))

            // Header band: a column of tag icons on the left and a weighted column on the right
            // for type, status and divider.
            _LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                _LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    // All three tag icons are 41x34dp and start GONE. onBindViewHolder shows each
                    // one from its own Order flag.
                    ivType = ImageView(context).apply {
                        visibility = View.GONE
                        setImageResource(DrawableIds.order_icon_supply_of_goods)
                        layoutParams = LinearLayout.LayoutParams(dpToPx(41), dpToPx(34)).apply {
                            rightMargin = dpToPx(6)
                            bottomMargin = dpToPx(4)
                        }
                    }.also { addView(it) }

                    ivType1 = ImageView(context).apply {
                        visibility = View.GONE
                        setImageResource(DrawableIds.order_icon_order_supplement_tag)
                        layoutParams = LinearLayout.LayoutParams(dpToPx(41), dpToPx(34)).apply {
                            rightMargin = dpToPx(6)
                            bottomMargin = dpToPx(4)
                        }
                    }.also { addView(it) }

                    ivType2 = ImageView(context).apply {
                        visibility = View.GONE
                        setImageResource(DrawableIds.order_icon_order_separate_tag)
                        layoutParams = LinearLayout.LayoutParams(dpToPx(41), dpToPx(34)).apply {
                            rightMargin = dpToPx(6)
                            bottomMargin = dpToPx(4)
                        }
                    }.also { addView(it) }

                    // Wrap-content sizing lets this icon column shrink to nothing when bind hides
                    // all three icons, so the type text moves to the left edge.
                    layoutParams = LinearLayout.LayoutParams(
                        ResultWrapContent,
                        ResultWrapContent
                    )
                }.also { addView(it) }

                // Zero width with weight 1 makes this column take whatever width the icon column
                // leaves.
                _LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    _LinearLayout(context).apply {
                        orientation = LinearLayout.HORIZONTAL
                        // Weight 1 on tvType takes the spare width, which pushes tvState to the
                        // right end of the header.
                        tvType = TextView(context).apply {
                            setPadding(0, dpToPx(8), 0, dpToPx(8))
                            setTextColor(
                                getColor(android.R.color.black)
                            )
                            textSize = 14f
                            layoutParams =
                                LinearLayout.LayoutParams(0, ResultWrapContent).apply {
                                    weight = 1f
                                    gravity = Gravity.END
                                }
                        }.also { addView(it) }
                        tvState = TextView(context).apply {
                            setPadding(0, dpToPx(8), 0, dpToPx(8))
                            setTextColor(
                                getColor(ColorIds.common_color_ff9623)
                            )
                            textSize = 14f
                            layoutParams = LinearLayout.LayoutParams(
                                ResultWrapContent,
                                ResultWrapContent
                            )
                        }.also { addView(it) }
                        layoutParams = LinearLayout.LayoutParams(
                            ResultMatchParent,
                            ResultWrapContent
                        )
                    }.also { addView(it) }
                    // This divider belongs to the right-hand column only, so it runs under type
                    // and status but not under the icons. It is not kept in the holder, so it is
                    // always shown.
                    addView(
                        LayoutInflater.from(context)
                            .inflate(LayoutIds.common_view_horizontal_lien, null)
                    )
                    layoutParams =
                        LinearLayout.LayoutParams(
                            0,
                            ResultWrapContent
                        ).apply { weight = 1f }
                }.also { addView(it) }

                layoutParams = LinearLayout.LayoutParams(
                    ResultMatchParent,
                    ResultWrapContent
                )
            }.also { addView(it) }

            // Route band: bold start name, then distance text stacked over an arrow image, then
            // bold end name, all centred vertically.
            _LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                tvStart = TextView(context).apply {
                    gravity = Gravity.CENTER
                    // maxEms 6 limits the width of the place name, so a long name wraps instead of
                    // crowding the arrow. tvEnd uses the same limit.
                    maxEms = 6
                    setPadding(dpToPx(8), 0, 0, 0)
                    setTextColor(getColor(android.R.color.black))
                    textSize = 16f
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    layoutParams = LinearLayout.LayoutParams(
                        ResultWrapContent,
                        ResultWrapContent
                    ).apply { rightMargin = dpToPx(8) }
                }.also { addView(it) }

                _LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    tvKm = TextView(context).apply {
                        gravity = Gravity.CENTER
                        // The 40dp minimum width for the distance text and the 100dp minimum width
                        // for the arrow below keep the route line visibly long even when the
                        // distance string is short or empty.
                        minWidth = dpToPx(40)
                        setTextColor(
                            getColor(ColorIds.common_color_333333)
                        )
                        textSize = 12f
                        layoutParams = LinearLayout.LayoutParams(
                            ResultWrapContent,
                            ResultWrapContent
                        ).apply {
                            leftMargin = dpToPx(6)
                            rightMargin = dpToPx(6)
                        }
                    }.also { addView(it) }
                    ImageView(context).apply {
                        setImageResource(DrawableIds.common_icon_km_arrows)
                        minimumWidth = dpToPx(100)
                        layoutParams = LinearLayout.LayoutParams(
                            ResultMatchParent,
                            ResultWrapContent
                        )
                    }.also { addView(it) }
                    layoutParams = LinearLayout.LayoutParams(
                        ResultWrapContent,
                        ResultWrapContent
                    ).apply {
                        leftMargin = dpToPx(4)
                        rightMargin = dpToPx(4)
                    }
                }.also { addView(it) }

                tvEnd = TextView(context).apply {
                    gravity = Gravity.CENTER
                    maxEms = 6
                    setTextColor(getColor(android.R.color.black))
                    textSize = 16f
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    layoutParams = LinearLayout.LayoutParams(
                        ResultWrapContent,
                        ResultWrapContent
                    )
                }.also { addView(it) }

                layoutParams = LinearLayout.LayoutParams(
                    ResultMatchParent,
                    ResultWrapContent
                ).apply {
                    weight = 1f
                    topMargin = dpToPx(8)
                }
            }.also { addView(it) }

            // Details band: a weighted text column for cargo, date and company, and a fixed-size
            // track button on the right.
            _LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                _LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    tvCargoInfo = TextView(context).apply {
                        setTextColor(
                            getColor(ColorIds.common_color_ff9623)
                        )
                        textSize = 14f
                        layoutParams = LinearLayout.LayoutParams(
                            ResultMatchParent,
                            ResultWrapContent
                        ).apply {
                            rightMargin = dpToPx(14)
                        }
                    }.also { addView(it) }
                    tvDate = TextView(context).apply {
                        setTextColor(getColor(android.R.color.black))
                        textSize = 14f
                        layoutParams = LinearLayout.LayoutParams(
                            ResultMatchParent,
                            ResultWrapContent
                        ).apply {
                            topMargin = dpToPx(2)
                            rightMargin = dpToPx(14)
                        }
                    }.also { addView(it) }
                    tvUser = TextView(context).apply {
                        setTextColor(getColor(android.R.color.black))
                        textSize = 14f
                        layoutParams = LinearLayout.LayoutParams(
                            ResultMatchParent,
                            ResultWrapContent
                        ).apply {
                            topMargin = dpToPx(2)
                            rightMargin = dpToPx(14)
                        }
                    }.also { addView(it) }
                    layoutParams =
                        LinearLayout.LayoutParams(0, ResultWrapContent).apply {
                            weight = 1f
                        }
                }.also { addView(it) }

                tvBtn = TextView(context).apply {
                    text = "跟踪"
                    setTextColor(getColor(android.R.color.white))
                    setBackgroundResource(DrawableIds.order_shape_orange_bg_ff9623)
                    gravity = Gravity.CENTER
                    maxLines = 1
                    textSize = 14f
                    // Uniform auto-size is switched on and then set to 8–14sp in 1sp steps. With
                    // maxLines 1 and the fixed 80x30dp box, the label shrinks to fit rather than
                    // wrapping or clipping.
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
                    // Bottom gravity lines the button up with the last line of the text column
                    // when that column is taller than 30dp.
                    layoutParams = LinearLayout.LayoutParams(
                        dpToPx(80),
                        dpToPx(30)
                    ).apply { gravity = Gravity.BOTTOM }
                }.also { addView(it) }
                layoutParams = LinearLayout.LayoutParams(
                    ResultMatchParent,
                    ResultWrapContent
                )
            }.also { addView(it) }

            // Unlike the header divider, this one is kept in the holder because bind hides it for
            // self_goods orders. The 8dp top margin separates it from the details band.
            vLien1 = LayoutInflater.from(context)
                    .inflate(LayoutIds.common_view_horizontal_lien, null).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            ResultMatchParent,
                            ResultWrapContent
                        ).apply {
                            topMargin = dpToPx(8)
                        }
                    }.also { addView(it) }

            // Freight band: the price wraps its content, and the description fills the rest of the
            // width 8dp to its right.
            _LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                tvPrice = TextView(context).apply {
                    textSize = 14f; setTextColor(getColor(android.R.color.black))
                    layoutParams = LinearLayout.LayoutParams(
                        ResultWrapContent,
                        ResultWrapContent
                    )
                }.also { addView(it) }
                tvSupplyChainMoney = TextView(context).apply {
                    textSize = 14f; setTextColor(getColor(android.R.color.black))
                    layoutParams = LinearLayout.LayoutParams(
                        ResultMatchParent,
                        ResultWrapContent).apply { leftMargin = dpToPx(8) }
                }.also { addView(it) }
                layoutParams = LinearLayout.LayoutParams(
                    ResultMatchParent,
                    ResultWrapContent).apply { topMargin = dpToPx(6) }
            }.also { addView(it) }
        }
        /**
         * Each view assigned above is handed over in the order the holder's constructor expects.
         */
        return TransportationViewHolder(itemView, ivType, ivType1, ivType2,
                tvType, tvState, tvStart, tvKm, tvEnd,
                tvCargoInfo, tvDate, tvUser, tvBtn, vLien1, tvPrice, tvSupplyChainMoney)
    }

    /**
     * Lint's concatenation warning is suppressed because the date and freight labels are built by
     * joining fixed Chinese text with data.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: TransportationViewHolder, data: Order) {

        // The three flags are checked independently, so any mix of the self-goods, supplement and
        // separate icons can show at once, in that fixed left-to-right order.
        holder.ivType.visibility = if (data.self_goods == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }

        holder.ivType1.visibility = if (data.is_remedy == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.ivType2.visibility = if (data.is_demolition == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // tvType shows only when none of the three flags is 1. Otherwise it becomes INVISIBLE
        // rather than GONE, so it keeps its weighted width and tvState stays at the right end. For
        // example, is_remedy = 1 with the other flags 0 shows ivType1 and hides the type text.
        holder.tvType.visibility =
            if (data.self_goods != 1 && data.is_remedy != 1 && data.is_demolition != 1) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        holder.tvType.text = data.order_type
        holder.tvState.text = data.order_status_str
        // Start and end come straight from the form and to fields. The distance line is formatted
        // from distance by formatDistance.
        holder.tvStart.text = data.form
        holder.tvEnd.text = data.to
        holder.tvKm.text = formatDistance(data.distance)
        holder.tvCargoInfo.text = data.goods_info
        // The loading time is shown after the fixed label "装货时间: ".
        holder.tvDate.text = "装货时间: " + data.load_time
        holder.tvUser.text = data.company_name

        // A 元 suffix is added only when the price does not already contain one. "1200" becomes
        // "1200元", and "1200元" stays as it is. The contains check uses == true, so a null price
        // takes the else branch.
        val sprice = if (data.freight_price?.contains("元") == true) {
            data.freight_price
        } else {
            "${data.freight_price}元"
        }
        // The label reads "运费: " plus the price. colorText is given the price part and the
        // resolved ff9800 color before the spannable is set as the text.
        SpannableString("运费: $sprice").also { str ->
            str.colorText(sprice, getColor(ColorIds.common_color_ff9800))
            holder.tvPrice.text = str
        }

        // When order_desc is empty, this branch hides the view and leaves its old text in place.
        // The self_goods block below sets this view's visibility again in every case, so the
        // visibility set there is the one that shows.
        if (!TextUtils.isEmpty(data.order_desc)) {
            holder.tvSupplyChainMoney.text = data.order_desc
        } else {
            holder.tvSupplyChainMoney.visibility = View.GONE
        }

        // When self_goods is 1, the separator and both freight-row views are hidden; for any other
        // value the separator and price are shown, and the description when it is not empty.
        if (data.self_goods == 1) {
            holder.vLien1.visibility = View.GONE
            holder.tvPrice.visibility = View.GONE
            holder.tvSupplyChainMoney.visibility = View.GONE
        } else {
            holder.vLien1.visibility = View.VISIBLE
            holder.tvPrice.visibility = View.VISIBLE
            holder.tvSupplyChainMoney.visibility =
                if (TextUtils.isEmpty(data.order_desc)) View.GONE else View.VISIBLE
        }

        // The track button is made visible on every bind whatever the order's state, and its label
        // is the fixed "跟踪" set at creation.
        holder.tvBtn.visibility = View.VISIBLE
        // Each bind replaces the previous click listener, so a recycled holder reports the Order
        // it was last bound to. When listener is null, a tap does nothing.
        holder.tvBtn.setOnClickListener { view ->
            if (listener != null) {
                // adapterPosition is read when the tap happens, not at bind time, so it reflects
                // any moves made after binding.
                listener.openOrderTrack(view, data, holder.adapterPosition)
            }
        }

        // A tap anywhere else on the row opens the details through the same optional listener,
        // with the same current-position lookup.
        holder.itemView.setOnClickListener { view ->
            listener?.openOrderDetails(
                view,
                data,
                holder.adapterPosition
            )
        }

    }
}

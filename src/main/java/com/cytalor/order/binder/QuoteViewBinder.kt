/*
 * Renders one Order as a row of a MultiType-driven RecyclerView list, building its view tree in
 * code rather than from an XML layout. onCreateViewHolder builds the tree once per holder and
 * hands the children that binding needs to QuoteViewHolder. onBindViewHolder then fills those
 * children from the Order on every bind and resets the visibilities it controls, because holders
 * are reused for other orders. The quote price and its divider appear only when the status string
 * is exactly "已报价", and getTimeText picks which date the row shows. Taps on the button and on the
 * row go to the optional OrderDetailsNavHandler with the order and its adapter position.
 */
package com.cytalor.order.binder

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.SpannableString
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
import app.common.core.R
import app.format.distance.formatDistance
import app.order.binder.OrderDetailsNavHandler
import app.ui.util.dpToPx
import app.ui.util.getColor
import com.drakeet.multitype.ItemViewBinder as BaseItemViewBinder
import app.ui.util.colorText
import app.ui.util.matchParent
import app.ui.util.wrapContent
import com.dorvovio.layout._LinearLayout
import com.cytalor.order.bean.Order

/**
 * 报价、已报价
 */
class QuoteViewBinder(private val listener: OrderDetailsNavHandler?) :
    BaseItemViewBinder<Order, QuoteViewBinder.QuoteViewHolder>() {
    /**
     * Keeps direct references to the child views built in onCreateViewHolder, so binding needs no
     * view lookups. The argument order must match the constructor call at the end of
     * onCreateViewHolder: many parameters share the types ImageView and TextView, so swapping two
     * of them would still compile but bind data to the wrong view.
     */
    class QuoteViewHolder(
        itemView: View,
        val ivType: ImageView,
        val ivType1: ImageView,
        val ivType2: ImageView,
        val tvType: TextView,
        val tvState: TextView,
        val tvStart: TextView,
        val tvKm: TextView,
        val tvEnd: TextView,
        tvViewNumber: TextView,
        val tvCargoInfo: TextView,
        val tvDate: TextView,
        val tvBtn: TextView,
        val vLien1: View,
        val tvPrice: TextView
    ) : RecyclerView.ViewHolder(itemView)

    /**
     * Builds a vertical stack of six children: a header row with tag icons beside the type/status
     * line and a divider, a route row, a cargo-and-date block, the contact button, a divider, and
     * the price line.
     */
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): QuoteViewHolder {
        val view = _LinearLayout(inflater.context).apply {
            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(getColor(android.R.color.white))
            // Padding is 14dp on both sides and 8dp at the bottom, with none at the top, so the
            // header row's own 8dp text padding sets the top spacing.
            setPadding(dpToPx(14), 0, dpToPx(14), dpToPx(8))

        }
        /**
         * These are declared without initializers and assigned inside the apply blocks below.
         * Kotlin accepts this because apply runs its block exactly once. Each one must be assigned
         * before the constructor call at the end of the method, or the code does not compile.
         */
        val ivType: ImageView
        val ivType1: ImageView
        val ivType2: ImageView
        val tvViewNumber: TextView
        val tvType: TextView
        val tvState: TextView
        val tvStart: TextView
        val tvKm: TextView
        val tvEnd: TextView
        val tvCargoInfo: TextView
        val tvDate: TextView
        val tvPrice: TextView
        val tvBtn: TextView

        val vLien1: View
        view.addView(
            _LinearLayout(view.context).apply {
                orientation = LinearLayout.HORIZONTAL
                addView(
                    _LinearLayout(context).apply {
                        orientation = LinearLayout.HORIZONTAL
                        addView(
                            ImageView(context).apply {
                                // All three tag icons start hidden. onBindViewHolder shows this
                                // one only when self_goods is 1.
                                visibility = View.GONE
                                setImageResource(R.drawable.order_icon_supply_of_goods)
                                layoutParams =
                                    LinearLayout.LayoutParams(dpToPx(41), dpToPx(34)).apply {
                                        rightMargin = dpToPx(6)
                                        bottomMargin = dpToPx(4)

                                    }
                                ivType = this
                            }
                        )
                        addView(
                            ImageView(context).apply {
                                // This icon is shown on bind only when is_remedy is 1.
                                visibility = View.GONE
                                setImageResource(R.drawable.order_icon_order_supplement_tag)
                                layoutParams =
                                    LinearLayout.LayoutParams(dpToPx(41), dpToPx(34)).apply {
                                        rightMargin = dpToPx(6)
                                        bottomMargin = dpToPx(4)

                                    }
                                ivType1 = this
                            }
                        )
                        addView(
                            ImageView(context).apply {
                                // This icon is shown on bind only when is_demolition is 1.
                                visibility = View.GONE
                                setImageResource(R.drawable.order_icon_order_separate_tag)
                                layoutParams =
                                    LinearLayout.LayoutParams(dpToPx(41), dpToPx(34)).apply {
                                        rightMargin = dpToPx(6)
                                        bottomMargin = dpToPx(4)

                                    }
                                ivType2 = this
                            }

                        )
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
                    }
                )
                addView(
                    _LinearLayout(context).apply {
                        orientation = LinearLayout.VERTICAL
                        addView(
                            _LinearLayout(context).apply {
                                orientation = LinearLayout.HORIZONTAL
                                addView(
                                    TextView(context).apply {
                                        setPadding(0, dpToPx(8), 0, dpToPx(8))
                                        setTextColor(getColor(android.R.color.black))
                                        setTextSize(14f)

                                        // A width of 0 with weight 1 gives the type text all the
                                        // width that tvState leaves, which pins the status label
                                        // to the right end of the row.
                                        layoutParams =
                                            LinearLayout.LayoutParams(0, wrapContent).apply {
                                                weight = 1f
                                                gravity = Gravity.END
                                            }
                                        tvType = this
                                    }
                                )
                                addView(
                                    TextView(context).apply {
                                        setPadding(0, dpToPx(8), 0, dpToPx(8))
                                        setTextColor(getColor(R.color.common_color_ff9623))
                                        setTextSize(14f)
                                        layoutParams =
                                            LinearLayout.LayoutParams(wrapContent, wrapContent)
                                        tvState = this
                                    }
                                )
                                layoutParams =
                                    LinearLayout.LayoutParams(matchParent, wrapContent)

                            }
                        )
                        // The divider is inflated with a null parent, so the root layout params
                        // from its XML are dropped. It takes this vertical LinearLayout's default
                        // params instead, which are match width and wrap height.
                        addView(
                            LayoutInflater.from(context)
                                .inflate(R.layout.common_view_horizontal_lien, null)
                        )
                        // Weight 1 lets this column take whatever width the icon strip leaves.
                        layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
                            weight = 1f
                        }

                    }
                )

                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)

            }
        )
        view.addView(
            _LinearLayout(view.context).apply {
                orientation = LinearLayout.HORIZONTAL
                addView(
                    _LinearLayout(context).apply {
                        orientation = LinearLayout.HORIZONTAL
                        gravity = Gravity.CENTER_VERTICAL
                        addView(
                            TextView(context).apply {
                                gravity = Gravity.CENTER
                                // maxEms 6 caps the width of the start place name, so a long name
                                // wraps instead of pushing the distance and the destination off
                                // the row.
                                maxEms = 6
                                setPadding(dpToPx(8), 0, 0, 0)
                                setTextColor(getColor(android.R.color.black))
                                setTextSize(16f)
                                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                                layoutParams = LinearLayout.LayoutParams(
                                    wrapContent,
                                    wrapContent
                                ).apply {
                                    rightMargin = dpToPx(8)
                                }
                                tvStart = this
                            }
                        )
                        addView(
                            _LinearLayout(context).apply {
                                orientation = LinearLayout.VERTICAL
                                addView(
                                    TextView(context).apply {
                                        gravity = Gravity.CENTER
                                        // The distance text is at least 40dp wide, and the arrow
                                        // below it is at least 100dp wide. Together they keep the
                                        // gap between the two place names visible even for short
                                        // distances.
                                        minWidth = dpToPx(40)
                                        setTextColor(getColor(R.color.common_color_333333))
                                        setTextSize(12f)
                                        layoutParams = LinearLayout.LayoutParams(
                                            wrapContent,
                                            wrapContent
                                        ).apply {
                                            this.leftMargin = dpToPx(6)
                                            this.rightMargin = dpToPx(6)
                                        }
                                        tvKm = this
                                    }

                                )
                                addView(
                                    ImageView(context).apply {
                                        setImageResource(R.drawable.common_icon_km_arrows)
                                        minimumWidth = dpToPx(100)
                                        layoutParams =
                                            LinearLayout.LayoutParams(matchParent, wrapContent)

                                    }
                                )
                                layoutParams = LinearLayout.LayoutParams(
                                    wrapContent,
                                    wrapContent
                                ).apply {
                                    leftMargin = dpToPx(4)
                                    rightMargin = dpToPx(4)
                                }

                            }
                        )
                        addView(
                            TextView(context).apply {
                                gravity = Gravity.CENTER
                                maxEms = 6
                                setTextColor(getColor(android.R.color.black))
                                setTextSize(16f)
                                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                                layoutParams = LinearLayout.LayoutParams(
                                    wrapContent,
                                    wrapContent
                                )
                                tvEnd = this
                            }
                        )
                        // Weight 1 gives the route block all the width that tvViewNumber leaves.
                        // The 8dp top margin separates the route block from the header divider.
                        layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
                            weight = 1f
                            topMargin = dpToPx(8)
                        }

                    }
                )
                addView(
                    TextView(context).apply {
                        gravity = Gravity.CENTER
                        setTextColor(getColor(R.color.common_color_333333))
                        setTextSize(14f)
                        layoutParams =
                            LinearLayout.LayoutParams(wrapContent, wrapContent)
                                .apply {
                                    gravity = Gravity.CENTER_VERTICAL
                                }
                        tvViewNumber = this
                    }
                )
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
            }
        )
        view.addView(
            _LinearLayout(view.context).apply {
                orientation = LinearLayout.VERTICAL
                addView(
                    TextView(context).apply {
                        setTextColor(getColor(R.color.common_color_ff9623))
                        setTextSize(14f)
                        layoutParams =
                            LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                                rightMargin = dpToPx(14)
                            }
                        tvCargoInfo = this
                    }
                )
                addView(
                    TextView(context).apply {
                        setTextColor(getColor(android.R.color.black))
                        setTextSize(14f)
                        layoutParams = LinearLayout.LayoutParams(
                            matchParent,
                            wrapContent
                        ).apply {
                            topMargin = dpToPx(2)
                            rightMargin = dpToPx(14)
                        }
                        tvDate = this
                    }
                )
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)

            }
        )
        view.addView(
            TextView(view.context).apply {
                // The label is fixed when the view is created, and binding never changes it.
                text = "联系对方"
                setTextColor(getColor(android.R.color.white))
                setBackgroundResource(R.drawable.order_shape_orange_bg_ff9623)
                gravity = Gravity.CENTER
                maxLines = 1
                setTextSize(14f)
                TextViewCompat.setAutoSizeTextTypeWithDefaults(
                    this,
                    TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
                )
                // Auto-size shrinks the label in 1sp steps from 14sp down to 8sp, so it fits on
                // one line inside the fixed 80x30dp button.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    this, 8, 14, 1, TypedValue.COMPLEX_UNIT_SP
                )
                layoutParams = LinearLayout.LayoutParams(dpToPx(80), dpToPx(30))
                    .apply {
                        topMargin = dpToPx(2)
                        gravity = Gravity.END
                    }
                tvBtn = this
            }
        )
        view.addView(
            LayoutInflater.from(view.context).inflate(R.layout.common_view_horizontal_lien, null)
                .apply {
                    // Explicit params are needed here because inflating with a null parent leaves
                    // the view without any.
                    layoutParams =
                        LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                            topMargin = dpToPx(8)
                        }
                    // The reference is kept so binding can hide this divider together with the
                    // price line.
                    vLien1 = this
                }
        )
        view.addView(TextView(view.context).apply {
            setTextSize(14f)
            setTextColor(getColor(android.R.color.black))
            layoutParams =

                LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    topMargin = dpToPx(6)
                }
            tvPrice = this
        }
        )
        return QuoteViewHolder(
            view, ivType, ivType1, ivType2, tvType, tvState, tvStart, tvKm, tvEnd,
            tvViewNumber, tvCargoInfo, tvDate, tvBtn, vLien1, tvPrice
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: QuoteViewHolder, dataModel: Order) {
        // Each visibility is set in both branches on every bind, because a recycled holder keeps
        // whatever state it had for the order it showed before.
        holder.ivType.visibility =
            if (dataModel.self_goods == 1) View.VISIBLE else View.GONE
        holder.ivType1.visibility =
            if (dataModel.is_remedy == 1) View.VISIBLE else View.GONE
        holder.ivType2.visibility =
            if (dataModel.is_demolition == 1) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps tvType's weighted width, so tvState stays at the right
        // end while a tag icon replaces the type text. For example, with self_goods 0, is_remedy 1
        // and is_demolition 0, ivType1 shows and the type text is hidden, but its space remains.
        holder.tvType.visibility =
            if (dataModel.self_goods == 1 || dataModel.is_remedy == 1 || dataModel.is_demolition == 1) View.INVISIBLE else View.VISIBLE
        holder.tvType.text = (dataModel.order_type)
        holder.tvState.text = (dataModel.order_status_str)
        holder.tvStart.text = (dataModel.form)
        holder.tvEnd.text = (dataModel.to)
        holder.tvKm.text = formatDistance(dataModel.distance)
        holder.tvCargoInfo.text = (dataModel.goods_info)
        // The date line is chosen from the status by getTimeText.
        holder.tvDate.text = (getTimeText(dataModel))
        val price = dataModel.my_quote_price
        // The unit is appended only when it is missing. For example, "300" becomes "300元", while
        // "300元" is used unchanged.
        val otherpriceStr =
            (if (price != null && price.contains("元")) price else "${price}元")
        // The displayed text is "报价: " followed by the price. colorText receives only the price
        // substring and a color, so that part can be styled apart from the prefix.
        holder.tvPrice.text = SpannableString("报价: $otherpriceStr").apply {
            colorText(otherpriceStr, getColor(R.color.common_color_ff9800))
        }
        // The price line and its divider use the same exact-string status test, so they appear and
        // disappear together. Any other status hides both.
        holder.tvPrice.visibility =
            if (dataModel.order_status_str == "已报价") View.VISIBLE else View.GONE
        holder.vLien1.visibility =
            if (dataModel.order_status_str == "已报价") View.VISIBLE else View.GONE
        // Listeners are replaced on every bind, so the lambdas capture this bind's dataModel
        // rather than an earlier order's. adapterPosition is read at tap time, so it reflects
        // moves since binding. It can be RecyclerView.NO_POSITION (-1) while the item's position
        // is unknown.
        holder.tvBtn.setOnClickListener {
            // With a null listener the safe call skips the callback, so the tap does nothing.
            listener?.onOrderClick(it, dataModel, holder.adapterPosition)
        }

        // A tap anywhere else on the row opens the details. The button is clickable and consumes
        // its own taps, so those taps never reach this listener.
        holder.itemView.setOnClickListener {
            listener?.openOrderDetails(it, dataModel, holder.adapterPosition)
        }
    }

    /**
     * Picks the date label by status. Exactly "待报价" gives "报价截止时间：" followed by close_quote_time.
     * Every other status, including "已报价", gives "装货时间：" followed by load_time. %1$s inserts the
     * first argument as a string.
     */
    fun getTimeText(order: Order): String {
        return if (order.order_status_str == "待报价") String.format(
            "报价截止时间：%1\$s",
            order.close_quote_time
        ) else String.format(
            "装货时间：%1\$s",
            order.load_time
        )
    }
}

/*
 * Builds one row of an order list in code, with no XML item layout, and fills it from an Order.
 * onCreateViewHolder nests horizontal and vertical LinearLayouts into five stacked rows: tag icons
 * with type and status, start and end places around a distance arrow with a view count, cargo,
 * date and user lines beside the accept button, a divider, and the price. Every view that bind
 * needs is handed to the holder, so bind never looks views up. onBindViewHolder resets each view's
 * text and visibility on every call, so a recycled holder keeps nothing from its last order, and
 * it routes both click targets to the optional navigator.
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
import com.cytalor.zyb.R.color as ColorIds
import app.res.drawable3.DrawableIds
import com.cytalor.zyb.R.layout as LayoutIds
import app.format.distance.formatDistance
import app.order.binder.OrderDetailNavigator
import com.drakeet.multitype.ItemViewBinder as AsyncTaskRunner
import app.ui.util.colorText
import app.ui.util.dpToPx
import app.ui.util.getColor
import app.ui.util.matchParent
import app.ui.util.wrapContent
import com.dorvovio.layout._LinearLayout
import com.cytalor.order.bean.Order

/**
 * The base is the multitype ItemViewBinder, imported under the alias AsyncTaskRunner; the adapter
 * calls onCreateViewHolder once per new row and onBindViewHolder for each Order shown. When
 * listener is null, the row and the button still get click handlers, but those handlers do
 * nothing.
 */
class AcceptAnOrderViewBinder(private val listener: OrderDetailNavigator?) : AsyncTaskRunner<Order, AcceptAnOrderViewBinder.AcceptAnOrderViewHolder>() {
    /**
     * Holds direct references to the fifteen views made in onCreateViewHolder (itemView plus
     * fourteen fields), so binding is only field access with no view lookups.
     */
    class AcceptAnOrderViewHolder(
            itemView: View,
            val ivType: ImageView,
            val ivType1: ImageView,
            val ivType2: ImageView,

            val tvType: TextView,
            val tvState: TextView,

            val tvStart: TextView,
            val tvKm: TextView,
            val tvEnd: TextView,
            val tvViewNumber: TextView,

            val tvCargoInfo: TextView,
            val tvDate: TextView,
            val tvUser: TextView,

            val tvBtn: TextView,

            val tvPrice: TextView
    ) : RecyclerView.ViewHolder(itemView)


    /**
     * Builds the tree top to bottom inside apply blocks and captures each bound view in a local as
     * it is made; the order of addView calls is the on-screen order within each container.
     */
    override fun onCreateViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
    ): AcceptAnOrderViewHolder {
        /**
         * These locals are set inside the nested apply lambdas and read only at the return; a view
         * that was never assigned would throw UninitializedPropertyAccessException there rather
         * than give the holder a missing view.
         */
        lateinit var ivType: ImageView
        lateinit var ivType1: ImageView
        lateinit var ivType2: ImageView
        lateinit var tvType: TextView
        lateinit var tvState: TextView
        lateinit var tvStart: TextView
        lateinit var tvKm: TextView
        lateinit var tvEnd: TextView
        lateinit var tvViewNumber: TextView
        lateinit var tvCargoInfo: TextView
        lateinit var tvDate: TextView
        lateinit var tvUser: TextView
        lateinit var tvBtn: TextView
        lateinit var tvPrice: TextView

        val containerView = _LinearLayout(inflater.context).apply {
            layoutParams =
                    LinearLayout.LayoutParams(
                            matchParent,
                            wrapContent
                    )

            orientation = LinearLayout.VERTICAL

            // Side padding of 14 and bottom padding of 8 with no top padding, so the first row's
            // own 8 of vertical text padding sets the top gap.
            setBackgroundColor(getColor(android.R.color.white))
            val padding = dpToPx(14)
            setPadding(padding, 0, padding, dpToPx(8))

            // First row: a strip of tag icons on the left, then a column holding the type and
            // status line over a divider, which takes the width left after the icons.
            val topRowView = _LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL

                //第一行中的元素
                val imageContainer = _LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL

                    // All three tag icons start GONE and take no width; onBindViewHolder shows the
                    // ones whose flags are set.
                    ivType = ImageView(context).apply {
                        visibility = ImageView.GONE
                        setImageResource(DrawableIds.order_icon_supply_of_goods)
                        layoutParams = LinearLayout.LayoutParams(
                                dpToPx(41),
                                dpToPx(34)
                        ).apply {
                            rightMargin = dpToPx(6)
                            bottomMargin = dpToPx(4)
                        }

                    }

                    addView(ivType)

                    ivType1 = ImageView(context).apply {
                        visibility = ImageView.GONE
                        setImageResource(DrawableIds.order_icon_order_supplement_tag)
                        layoutParams = LinearLayout.LayoutParams(
                                dpToPx(41),
                                dpToPx(34)
                        ).apply {
                            rightMargin = dpToPx(6)
                            bottomMargin = dpToPx(4)
                        }
                    }
                    addView(ivType1)

                    ivType2 = ImageView(context).apply {
                        visibility = ImageView.GONE
                        setImageResource(DrawableIds.order_icon_order_separate_tag)
                        layoutParams = LinearLayout.LayoutParams(
                                dpToPx(41),
                                dpToPx(34)
                        ).apply {
                            rightMargin = dpToPx(6)
                            bottomMargin = dpToPx(4)
                        }
                    }
                    addView(ivType2)

                }
                // Wrap-content width, so the strip shrinks to zero when every icon is GONE and the
                // type column starts at the left edge.
                addView(imageContainer.apply {
                    layoutParams = LinearLayout.LayoutParams(
                            wrapContent,
                            wrapContent
                    )
                })

                val typeContainer = _LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL

                    val topContainer = _LinearLayout(context).apply {
                        orientation = LinearLayout.HORIZONTAL
                        // tvType has zero width and weight 1, so it fills what is left of the line
                        // and pushes tvState to the right end.
                        tvType = TextView(
                                context
                        ).apply {
                            val padding = dpToPx(8)
                            setPadding(0, padding, 0, padding)
                            setTextColor(getColor(android.R.color.black))
                            setTextSize(14f)
                            layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
                                weight = 1f
                                gravity = Gravity.END
                            }
                        }
                        addView(tvType)
                        tvState = TextView(
                                context
                        ).apply {
                            val padding = dpToPx(8)
                            setPadding(0, padding, 0, padding)
                            setTextColor(getColor(ColorIds.common_color_ff9623))
                            setTextSize(14f)
                            layoutParams = LinearLayout.LayoutParams(
                                    wrapContent, wrapContent
                            )
                        }
                        addView(tvState)

                        layoutParams = LinearLayout.LayoutParams(
                                matchParent,
                                wrapContent
                        )
                    }
                    addView(topContainer)


                    // Inflated with no parent, so the layout's root params are not applied;
                    // addView on this vertical LinearLayout then gives it default params of
                    // match-parent width and wrap-content height.
                    val horizontalLine = LayoutInflater.from(context).inflate(LayoutIds.common_view_horizontal_lien, null)
                    addView(horizontalLine)
                }
                addView(typeContainer.apply {
                    layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
                        weight = 1f
                    }
                })

            }

            // Second row: the start place, the distance and arrow, and the end place share a
            // weighted block, and the view count sits at the right with its natural width.
            val bottomRowView = _LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL


                val rowContainer = _LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    tvStart = TextView(this.context).apply {
                        gravity = Gravity.CENTER
                        // Caps the width at six ems so that a long place name wraps onto more
                        // lines instead of squeezing the arrow block; tvEnd has the same cap.
                        maxEms = 6
                        setPadding(dpToPx(8), 0, 0, 0)
                        setTextColor(getColor(android.R.color.black))
                        setTextSize(16f)
                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        layoutParams = LinearLayout.LayoutParams(
                                wrapContent, wrapContent
                        ).apply {
                            rightMargin = dpToPx(8)
                        }
                    }
                    addView(tvStart)
                    // The distance text sits above the arrow image, which is at least 100 wide so
                    // the arrow keeps a readable length even when the distance text is short.
                    val distanceContainer = _LinearLayout(context).apply {
                        orientation = LinearLayout.VERTICAL

                        tvKm = TextView(
                                this.context
                        ).apply {
                            gravity = Gravity.CENTER
                            minWidth = dpToPx(40)
                            setTextColor(getColor(ColorIds.common_color_333333))
                            setTextSize(12f)
                            layoutParams = LinearLayout.LayoutParams(
                                    wrapContent, wrapContent
                            ).apply {
                                leftMargin = dpToPx(6)
                                rightMargin = dpToPx(6)
                            }

                        }
                        addView(tvKm)
                        addView(ImageView(this.context).apply {
                            setImageResource(DrawableIds.common_icon_km_arrows)
                            minimumWidth = dpToPx(100)
                            layoutParams = LinearLayout.LayoutParams(
                                    matchParent, wrapContent
                            )
                        })
                    }
                    addView(distanceContainer.apply {
                        layoutParams = LinearLayout.LayoutParams(
                                wrapContent, wrapContent
                        ).apply {
                            leftMargin = dpToPx(4)
                            rightMargin = dpToPx(4)
                        }
                    })
                    tvEnd = TextView(this.context).apply {
                        gravity = Gravity.CENTER
                        maxEms = 6
                        setTextColor(getColor(android.R.color.black))
                        setTextSize(16f)
                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        layoutParams = LinearLayout.LayoutParams(
                                wrapContent, wrapContent
                        )
                    }
                    addView(tvEnd)

                }
                // Zero width with weight 1 gives this block all the width the view count does not
                // use; the top margin of 8 separates it from the divider above.
                addView(rowContainer.apply {
                    layoutParams = LinearLayout.LayoutParams(
                            0, wrapContent
                    ).apply {
                        weight = 1f
                        topMargin = dpToPx(8)
                    }
                })
                tvViewNumber = TextView(this.context).apply {
                    gravity = Gravity.CENTER
                    setTextColor(getColor(ColorIds.common_color_333333))
                    setTextSize(14f)
                    layoutParams = LinearLayout.LayoutParams(
                            wrapContent, wrapContent
                    ).apply {
                        gravity = Gravity.CENTER_VERTICAL
                    }

                }
                addView(tvViewNumber)
            }

            addView(topRowView.apply {
                layoutParams =
                        LinearLayout.LayoutParams(
                                matchParent, wrapContent
                        )
            })

            addView(bottomRowView.apply {
                layoutParams =
                        LinearLayout.LayoutParams(
                                matchParent, wrapContent
                        )
            })

            //现在是第3行
            val container3 = _LinearLayout(context).apply {
                // Third row: a weighted column of cargo, date and user text, then the fixed-size
                // accept button.
                orientation = LinearLayout.HORIZONTAL
                val infoContainer = _LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    tvCargoInfo = TextView(
                            this.context
                    ).apply {
                        setTextColor(getColor(ColorIds.common_color_ff9623))
                        setTextSize(14f)
                        layoutParams = LinearLayout.LayoutParams(
                                matchParent, wrapContent
                        ).apply {
                            rightMargin = dpToPx(14)
                        }
                    }
                    addView(tvCargoInfo)
                    tvDate = TextView(
                            this.context
                    ).apply {
                        setTextColor(getColor(android.R.color.black))
                        setTextSize(14f)
                        layoutParams = LinearLayout.LayoutParams(
                                matchParent, wrapContent
                        ).apply {
                            topMargin = dpToPx(2)
                            rightMargin = dpToPx(14)
                        }
                    }
                    addView(tvDate)
                    tvUser = TextView(
                            this.context
                    ).apply {
                        setTextColor(getColor(android.R.color.black))
                        setTextSize(14f)
                        layoutParams = LinearLayout.LayoutParams(
                                matchParent, wrapContent
                        ).apply {
                            topMargin = dpToPx(2)
                            rightMargin = dpToPx(14)
                        }
                    }
                    addView(tvUser)
                }
                // Weight 1 on zero width lets the text column take everything the 80-wide button
                // leaves; the right margin of 14 on each line keeps text from touching the button.
                addView(infoContainer.apply {
                    layoutParams = LinearLayout.LayoutParams(
                            0, wrapContent
                    ).apply {
                        weight = 1f
                    }
                })
                // The button label is set once here and bind never changes it, so every row shows
                // the same text.
                tvBtn = TextView(this.context).apply {
                    text = "接单"
                    setTextColor(getColor(android.R.color.white))
                    setBackgroundResource(DrawableIds.order_shape_orange_bg_ff9623)
                    gravity = Gravity.CENTER
                    maxLines = 1;
                    setTextSize(14f)
                    // maxLines 1 plus uniform auto-size makes the label shrink to fit the fixed 80
                    // by 30 box. For example, if the label does not fit at 14sp it tries 13, 12
                    // and so on, one sp at a time, down to 8sp.
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 8, 14, 1, TypedValue.COMPLEX_UNIT_SP)
                    layoutParams = LinearLayout.LayoutParams(
                            dpToPx(80), dpToPx(30)
                    ).apply {
                        // Bottom gravity places the button at the bottom of the row's height,
                        // level with the last text line of the column, however many lines the
                        // cargo text wraps to.
                        gravity = Gravity.BOTTOM
                    }
                }
                addView(tvBtn)
            }
            addView(container3.apply {
                layoutParams =

                        LinearLayout.LayoutParams(
                                matchParent,
                                wrapContent
                        )
            }


            )


            //						第四行
            val horizontalLine = LayoutInflater.from(context).inflate(LayoutIds.common_view_horizontal_lien, null)
            // Second divider under the third row; this time the params are set explicitly to add
            // an 8 top margin.
            addView(horizontalLine.apply {
                layoutParams = LinearLayout.LayoutParams(
                        matchParent, wrapContent
                ).apply {
                    topMargin = dpToPx(8)
                }
            })


            //						第5行
            tvPrice = TextView(this.context).apply {
                // Last row: the price line, left-aligned at its natural width; its text and color
                // are set only in bind.
                setTextSize(14f)
                setTextColor(getColor(android.R.color.black))
                layoutParams = LinearLayout.LayoutParams(
                        wrapContent, wrapContent
                ).apply {
                    topMargin = dpToPx(6)
                }
            }
            addView(tvPrice)

        }

        /**
         * Every lateinit local has been assigned inside the apply blocks above by the time this
         * runs.
         */
        return AcceptAnOrderViewHolder(
                containerView,
                ivType = ivType,
                ivType1 = ivType1,
                ivType2 = ivType2,
                tvType = tvType,
                tvState = tvState,
                tvStart = tvStart,
                tvKm = tvKm,
                tvEnd = tvEnd,
                tvViewNumber = tvViewNumber,
                tvCargoInfo = tvCargoInfo,
                tvDate = tvDate,
                tvUser = tvUser,
                tvBtn = tvBtn,
                tvPrice = tvPrice
        )
    }

    /**
     * The Chinese label strings are built inline, so the lint warning for concatenated setText is
     * suppressed.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: AcceptAnOrderViewHolder, dataModel: Order) {
        // Each flag shows its icon only when it equals exactly 1; for example self_goods 0 or 2
        // hides ivType. Visibility is set on every bind because holders are reused.
        holder.ivType.visibility = if (dataModel.self_goods == 1) View.VISIBLE else View.GONE
        holder.ivType1.visibility = if (dataModel.is_remedy == 1) View.VISIBLE else View.GONE
        holder.ivType2.visibility = if (dataModel.is_demolition == 1) View.VISIBLE else View.GONE

        // The type text only shows when no tag icon is shown
        val containerVisible =
                if (
                        dataModel.self_goods != 1
                        && dataModel.is_remedy != 1 && dataModel.is_demolition != 1) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }

        // INVISIBLE rather than GONE keeps tvType's weighted slot, so tvState stays at the right
        // edge even while the type text is hidden behind a tag icon.
        holder.tvType.apply {
            visibility = containerVisible
            text = dataModel.order_type
        }

        holder.tvState.apply {
            text = dataModel.order_status_str
        }
        holder.tvStart.apply { text = dataModel.form }
        holder.tvEnd.apply { text = dataModel.to }
        // formatDistance turns the raw distance into the label above the arrow.
        holder.tvKm.apply { text = formatDistance(dataModel.distance) }
        holder.tvCargoInfo.apply { text = dataModel.goods_info }
        // Date and view count get fixed Chinese prefixes joined with the model values.
        holder.tvDate.apply { text = "装货时间: ${dataModel.load_time}" }
        holder.tvViewNumber.apply { text = "浏览${dataModel.view_count}" }
        holder.tvUser.apply { text = dataModel.company_name }
        holder.tvPrice.apply {
            // Appends the currency suffix only when the text lacks it; for example "500" becomes
            // "500元", while "500元" is used unchanged. A null price fails the contains check and
            // takes the else branch.
            val addAs = if (dataModel.freight_price?.contains("元") == true) {
                dataModel.freight_price
            } else {
                dataModel.freight_price + "元"
            }
            // The label is built first, then colorText is given the price part of it and an orange
            // color, so that part of the span is styled apart from the prefix.
            val priceText = SpannableString("订单价格: $addAs")
            priceText.colorText(addAs, getColor(ColorIds.common_color_ff9800))
            text = priceText
        }

        // The button and the whole row route to two different navigator calls; the button's own
        // listener handles the tap, so taps on it do not reach the row's handler.
        holder.tvBtn.setOnClickListener {
            // adapterPosition is read when the tap happens, not at bind time, so it reflects any
            // moves since binding; a holder no longer in the adapter reports
            // RecyclerView.NO_POSITION (-1).
            listener?.onItemClick(it, dataModel, holder.adapterPosition)
        }

        // Clicking anywhere else on the row opens the order detail with the same order and current
        // position.
        holder.itemView.setOnClickListener {
            listener?.openOrderDetail(it, dataModel, holder.adapterPosition)
        }
    }


}

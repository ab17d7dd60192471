/*
 * Renders one child order as a row in a MultiType-backed RecyclerView list. onCreateViewHolder
 * builds the whole row in code, grabs each view it must fill later and hands them all to
 * ChildOrderViewHolder. onBindViewHolder copies ChildOrder fields into those views, hides the rows
 * whose data is missing, and picks which action buttons to show from order_status. Each tap goes
 * to the ChildOrderNavigator passed in, with the order and the holder's adapter position at the
 * moment of the tap.
 */
package com.cytalor.order.binder

import android.annotation.SuppressLint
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
import com.drakeet.multitype.ItemViewBinder as BaseViewBinder
import com.cytalor.zyb.R.color as ColorIds
import app.res.drawable3.DrawableIds
import com.cytalor.zyb.R.layout as LayoutIds
import app.order.binder.ChildOrderNavigator
import app.ui.util.dpToPx
import app.ui.util.getColor
import app.ui.util.matchParent
import app.ui.util.wrapContent
import com.dorvovio.layout._LinearLayout
import com.cytalor.order.bean.ChildOrder
import com.cytalor.order.enums.ChildOrderStatusEnum

/**
 * Holds no per-row state: the navigator is shared by every row, and all row data lives in the view
 * holders.
 */
class ChildOrderViewBinder(private val listener: ChildOrderNavigator): BaseViewBinder<ChildOrder, ChildOrderViewBinder.ChildOrderViewHolder>() {
    /**
     * The view tree is nested inside apply blocks, so each view that binding needs is captured
     * into a local var as it is created and collected once the tree is complete.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChildOrderViewHolder {
        // These stay null until the builder blocks below assign them, so they are nullable vars
        // and are unwrapped with !! when the holder is built.
        var typeIcon: ImageView? = null
        var typeIconAlt: ImageView? = null
        var orderNumberView: TextView? = null
        var stateView: TextView? = null
        var cargoInfoView: TextView? = null
        var dateView: TextView? = null
        var orderSnView: TextView? = null
        var userView: TextView? = null
        var button2: TextView? = null
        var button: TextView? = null

        // Root is a vertical stack of three parts: a header row, a block of info lines, and a
        // right-aligned row of buttons.
        val root = _LinearLayout(inflater.context).apply {
            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(getColor(android.R.color.white))
            // No top padding, because the header text views already carry 8dp of vertical padding.
            setPadding(dpToPx(14), 0, dpToPx(14), dpToPx(8))

            addView(_LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL

                // Icon column sized to its content. Both tag icons start GONE, so the column takes
                // no width until binding shows one of them.
                addView(_LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL

                    // Tag icon later shown only when is_remedy is 1.
                    typeIcon = ImageView(context).apply {
                        layoutParams = LinearLayout.LayoutParams(dpToPx(41), dpToPx(34)).apply {
                            rightMargin = dpToPx(6)
                            bottomMargin = dpToPx(4)
                        }
                        visibility = View.GONE
                        setImageResource(DrawableIds.order_icon_order_supplement_tag)
                    }.also { addView(it) }

                    // Tag icon later shown only when is_demolition is 1. It uses the same size and
                    // margins as the first, so both can appear side by side.
                    typeIconAlt = ImageView(context).apply {
                        layoutParams = LinearLayout.LayoutParams(dpToPx(41), dpToPx(34)).apply {
                            rightMargin = dpToPx(6)
                            bottomMargin = dpToPx(4)
                        }
                        visibility = View.GONE
                        setImageResource(DrawableIds.order_icon_order_separate_tag)
                    }.also { addView(it) }

                    // Wrap-content width lets the weighted column next to it take the rest of the
                    // header width.
                    layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
                })

                // Column with weight 1: it holds the order-number/status line and a divider below
                // it.
                addView(_LinearLayout(context).apply { orientation = LinearLayout.VERTICAL

                    addView(_LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL

                        // Width 0 with weight 1 makes the order number fill the space left by the
                        // status text, so a long number cannot push the status off the row.
                        orderNumberView = TextView(context).apply {
                            setPadding(0, dpToPx(8), 0, dpToPx(8))
                            setTextColor(getColor(android.R.color.black))
                            textSize = 14f
                            layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
                                weight = 1f
                                gravity = Gravity.END
                            }
                        }.also { addView(it) }

                        // Status text is sized to its content and always stays at the right end of
                        // the line.
                        stateView = TextView(context).apply {
                            setPadding(0, dpToPx(8), 0, dpToPx(8))
                            setTextColor(getColor(ColorIds.common_color_ff9623))
                            textSize = 14f
                            layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
                        }.also { addView(it) }

                        layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                    })

                    // Inflated with no parent, so the layout params on the XML root of
                    // common_view_horizontal_lien are dropped and the container's default params
                    // apply.
                    addView(LayoutInflater.from(context).inflate(LayoutIds.common_view_horizontal_lien, null))

                    // Zero width plus weight 1 takes all header width left after the icon column.
                    layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
                        weight = 1f
                    }
                })

                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
            })

            // Info block: cargo, load time, external order id and company name, each of which
            // binding can hide.
            addView(_LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL

                // Bold 18sp cargo line, the largest text in the row.
                cargoInfoView = TextView(context).apply {
                    setTextColor(getColor(android.R.color.black))
                    textSize = 18f
                    setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                        rightMargin = dpToPx(14)
                    }
                }.also { addView(it) }

                dateView = TextView(context).apply {
                    setTextColor(getColor(android.R.color.black))
                    textSize = 14f
                    layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                        topMargin = dpToPx(2)
                        rightMargin = dpToPx(14)
                    }
                }.also { addView(it) }

                orderSnView = TextView(context).apply {
                    setTextColor(getColor(android.R.color.black))
                    textSize = 14f
                    layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                        topMargin = dpToPx(2)
                        rightMargin = dpToPx(14)
                    }
                }.also { addView(it) }

                userView = TextView(context).apply {
                    setTextColor(getColor(android.R.color.black))
                    textSize = 14f
                    layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                        topMargin = dpToPx(2)
                        rightMargin = dpToPx(14)
                    }
                }.also { addView(it) }

                // Offset 8dp below the header divider.
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                    topMargin = dpToPx(8)
                }
            })

            // Button row. Its END gravity in the vertical root pushes it to the right edge.
            addView(_LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL

                // Left button, bound as tvBtn. Only the PDZ status with show_end_button set makes
                // it visible.
                button2 = TextView(context).apply {
                    setTextColor(getColor(android.R.color.white))
                    setBackgroundResource(DrawableIds.order_shape_orange_bg_ff9623)
                    gravity = Gravity.CENTER
                    maxLines = 1
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    // Turns on uniform auto-size. The call after it replaces the default range.
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                    // Text shrinks in 1sp steps from 14sp down to 8sp so a label fits on one line
                    // inside the fixed 90x30dp box.
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 8, 14, 1, TypedValue.COMPLEX_UNIT_SP)
                    layoutParams = LinearLayout.LayoutParams(dpToPx(90), dpToPx(30))
                }.also { addView(it) }

                // Right button, bound as tvBtn1. Its 8dp left margin spaces it from the left
                // button only when that one is visible.
                button = TextView(context).apply {
                    setTextColor(getColor(android.R.color.white))
                    setBackgroundResource(DrawableIds.order_shape_orange_bg_ff9623)
                    gravity = Gravity.CENTER
                    maxLines = 1
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 8, 14, 1, TypedValue.COMPLEX_UNIT_SP)
                    layoutParams = LinearLayout.LayoutParams(dpToPx(90), dpToPx(30)).apply {
                        leftMargin = dpToPx(8)
                    }
                }.also { addView(it) }

                // Wrap-content width lets gravity END right-align the buttons. A hidden left
                // button takes no space.
                layoutParams = LinearLayout.LayoutParams(wrapContent,  wrapContent).apply {
                    gravity = Gravity.END
                    topMargin = dpToPx(8)
                    bottomMargin = dpToPx(14)
                }
            })

        }

        // Order matters: button2 becomes tvBtn and button becomes tvBtn1, matching the holder's
        // constructor parameters.
        return ChildOrderViewHolder(
            root,
            typeIcon!!,
            typeIconAlt!!,
            orderNumberView!!,
            stateView!!,
            cargoInfoView!!,
            dateView!!,
            orderSnView!!,
            userView!!,
            button2!!,
            button!!
        )
    }

    /**
     * Suppresses the lint warning for labels built by string concatenation in setText.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ChildOrderViewHolder, dataModel: ChildOrder) {
        // Both icons are set on every bind, because a recycled holder may still show the icons
        // from an earlier order.
        holder.ivType.visibility = if(dataModel.is_remedy == 1) View.VISIBLE else View.GONE

        holder.ivType1.visibility = if(dataModel.is_demolition == 1) View.VISIBLE else View.GONE

        // Order number and status are always shown, even when empty.
        holder.tvOrderNumber.text = "拆单子号:  ${dataModel.original_order_sn}"
        holder.tvState.text = dataModel.order_status_str

        // For each optional line below, a null value in a string template becomes the text "null".
        // Hiding the view when the value is null or empty keeps that text from showing.
        holder.tvCargoInfo.text = dataModel.goods_info
        holder.tvCargoInfo.visibility = if(dataModel.goods_info.isNullOrEmpty()) View.GONE else View.VISIBLE

        // Example: when load_time is "" the line is GONE. When it holds a value, the label prefix
        // is shown before it.
        holder.tvDate.text = "装货时间: ${dataModel.load_time}"
        holder.tvDate.visibility = if(dataModel.load_time.isNullOrEmpty()) View.GONE else View.VISIBLE

        holder.tvOrderSn.text = "外单号:  ${dataModel.external_order_id}"
        holder.tvOrderSn.visibility = if(dataModel.external_order_id.isNullOrEmpty()) View.GONE else View.VISIBLE

        holder.tvUser.text = dataModel.company_name
        holder.tvUser.visibility = if(dataModel.company_name.isNullOrEmpty()) View.GONE else View.VISIBLE

        // Every branch sets the visibility of both buttons. Recycled holders would otherwise keep
        // the buttons from an earlier status. Listeners are replaced on each bind, so a tap always
        // acts on the latest dataModel.
        when(dataModel.order_status) {
            // DPD: only the right button shows, as a dispatch action through onDispatch.
            ChildOrderStatusEnum.DPD.key -> {
                holder.tvBtn.visibility = View.GONE

                holder.tvBtn1.visibility = View.VISIBLE
                holder.tvBtn1.text = "派单"
                holder.tvBtn1.setOnClickListener { listener.onDispatch(it, dataModel, holder.adapterPosition) }
            }
            ChildOrderStatusEnum.PDZ.key -> {
                // PDZ: the left button appears only when show_end_button is exactly 1 and calls
                // onFinish. The right button calls onChildItemClick.
                if(dataModel.show_end_button == 1) {
                    holder.tvBtn.visibility = View.VISIBLE
                    holder.tvBtn.text = "终结"
                    holder.tvBtn.setOnClickListener { listener.onFinish(it, dataModel, holder.adapterPosition) }

                } else {
                    holder.tvBtn.visibility = View.GONE
                }

                holder.tvBtn1.visibility = View.VISIBLE
                holder.tvBtn1.text = "联系司机"
                holder.tvBtn1.setOnClickListener { listener.onChildItemClick(it, dataModel, holder.adapterPosition) }
            }
            // ZPZ and YZP share one layout: a single right button wired to onChildDeleteClick.
            ChildOrderStatusEnum.ZPZ.key, ChildOrderStatusEnum.YZP.key -> {
                holder.tvBtn.visibility = View.GONE

                holder.tvBtn1.visibility = View.VISIBLE
                holder.tvBtn1.text = "联系承运人"
                holder.tvBtn1.setOnClickListener { listener.onChildDeleteClick(it, dataModel, holder.adapterPosition) }
            }
            // PDSB uses the same onDispatch callback as DPD but with a different label.
            ChildOrderStatusEnum.PDSB.key -> {
                holder.tvBtn.visibility = View.GONE

                holder.tvBtn1.visibility = View.VISIBLE
                holder.tvBtn1.text = "重新派单"
                holder.tvBtn1.setOnClickListener { listener.onDispatch(it, dataModel, holder.adapterPosition) }
            }
            // DTH, YSZ and YDD all show one right button that calls onTrack.
            ChildOrderStatusEnum.DTH.key, ChildOrderStatusEnum.YSZ.key, ChildOrderStatusEnum.YDD.key -> {
                holder.tvBtn.visibility = View.GONE

                holder.tvBtn1.visibility = View.VISIBLE
                holder.tvBtn1.text = "跟踪"
                holder.tvBtn1.setOnClickListener { listener.onTrack(it, dataModel, holder.adapterPosition) }
            }

            else -> {
                // Any status not listed above shows no buttons.
                holder.tvBtn.visibility = View.GONE
                holder.tvBtn1.visibility = View.GONE
            }
        }

        // adapterPosition is read when the tap happens, not at bind time, so it reflects moves
        // since binding. RecyclerView reports NO_POSITION (-1) if the row has been removed.
        holder.itemView.setOnClickListener { listener.onItemClick(it, dataModel, holder.adapterPosition) }
    }

    /**
     * Holds direct references to the views made in onCreateViewHolder, so binding needs no view
     * lookups. tvBtn is the left button and tvBtn1 the right one.
     */
    class ChildOrderViewHolder(itemView: View,
                               val ivType: ImageView,
                               val ivType1: ImageView,
                               val tvOrderNumber: TextView,
                               val tvState: TextView,
                               val tvCargoInfo: TextView,
                               val tvDate: TextView,
                               val tvOrderSn: TextView,
                               val tvUser: TextView,
                               val tvBtn: TextView,
                               val tvBtn1: TextView) : RecyclerView.ViewHolder(itemView)
}

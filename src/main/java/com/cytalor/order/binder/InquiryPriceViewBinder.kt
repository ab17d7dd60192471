/*
 * Builds and fills one list row for an order that is still collecting price quotes, using a
 * multitype item binder over Order with a nested holder. onCreateViewHolder assembles the whole
 * row in code and records each child it must later change in local lateinit variables. It then
 * hands those children to InquiryPriceViewHolder, so onBindViewHolder never looks views up and
 * only sets text, visibility and the click listener. Rows are recycled, so each bind sets every
 * visibility flag explicitly rather than relying on the state built at creation. Taps go to the
 * optional OrderDetailsClickHandler along with the bound order and its position.
 */
package com.cytalor.order.binder

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytalor.zyb.R.color as ColorIds
import app.res.drawable3.DrawableIds
import com.cytalor.zyb.R.layout as LayoutIds
import app.format.distance.formatDistance
import app.order.binder.OrderDetailsClickHandler
import app.ui.util.dpToPx
import app.ui.util.getColor
import com.drakeet.multitype.ItemViewBinder as AsyncTaskRunner
import app.ui.util.colorText
import app.ui.util.match
import app.ui.util.wrap
import com.dorvovio.layout._LinearLayout
import com.cytalor.order.bean.Order

/**
 * 询价中
 */
class InquiryPriceViewBinder(val itemClickListener: OrderDetailsClickHandler?) :
    AsyncTaskRunner<Order, InquiryPriceViewBinder.InquiryPriceViewHolder>() {
    /**
     * Every lateinit local below must be assigned inside the nested apply blocks before the holder
     * is constructed at the end; reading one that was never set throws
     * UninitializedPropertyAccessException.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): InquiryPriceViewHolder {
        lateinit var typeIcon: ImageView
        lateinit var supplementIcon: ImageView
        lateinit var separateIcon: ImageView
        lateinit var typeText: TextView
        lateinit var statusText: TextView
        lateinit var fromText: TextView
        lateinit var distanceText: TextView
        lateinit var toText: TextView
        lateinit var goodsInfoText: TextView
        lateinit var closeTimeText: TextView
        // The root is a vertical column with 14dp side padding, no top padding and 8dp bottom
        // padding. Its children are, in order: the icon and type row, the route row, the goods and
        // close-time block, a divider, and the quote summary.
        val view = _LinearLayout(inflater.context).apply {
            layoutParams = LinearLayout.LayoutParams(match, wrap)
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(getColor(android.R.color.white))
            setPadding(dpToPx(14), 0, dpToPx(14), dpToPx(8))
            addView(_LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                addView(_LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    // The three tag icons start GONE and share the same 41x34dp size and margins.
                    // The bind step shows whichever ones apply.
                    typeIcon = ImageView(context).apply {
                        visibility = View.GONE
                        setImageResource(DrawableIds.order_icon_supply_of_goods)
                        layoutParams = LinearLayout.LayoutParams(dpToPx(41), dpToPx(34)).apply {
                            rightMargin = dpToPx(6);bottomMargin = dpToPx(4)
                        }
                    }
                    addView(typeIcon)

                    supplementIcon = ImageView(context).apply {
                        visibility = View.GONE
                        setImageResource(DrawableIds.order_icon_order_supplement_tag)
                        layoutParams = LinearLayout.LayoutParams(dpToPx(41), dpToPx(34)).apply {
                            rightMargin = dpToPx(6)
                            bottomMargin = dpToPx(4)
                        }
                    }
                    addView(supplementIcon)
                    separateIcon = ImageView(context).apply {
                        visibility = View.GONE
                        setImageResource(DrawableIds.order_icon_order_separate_tag)
                        layoutParams = LinearLayout.LayoutParams(dpToPx(41), dpToPx(34)).apply {
                            rightMargin = dpToPx(6)
                            bottomMargin = dpToPx(4)
                        }
                    }
                    addView(separateIcon)
                    // This container wraps its content, so when all three icons are GONE it takes
                    // no width and the type column fills the row.
                    layoutParams = LinearLayout.LayoutParams(wrap, wrap)
                })

                addView(_LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(_LinearLayout(context).apply {
                        orientation = LinearLayout.HORIZONTAL
                        typeText = TextView(context).apply {
                            setPadding(0, dpToPx(8), 0, dpToPx(8))
                            setTextColor(getColor(android.R.color.black))
                            textSize = 14f
                            // A zero width with weight 1 makes the type text take all space left
                            // over after the status text, which pushes the status to the far end
                            // of the row.
                            layoutParams = LinearLayout.LayoutParams(0, wrap).apply {
                                weight = 1f
                                gravity = Gravity.END
                            }
                        }
                        addView(typeText)

                        statusText = TextView(context).apply {
                            setPadding(0, dpToPx(8), 0, dpToPx(8))
                            setTextColor(getColor(ColorIds.common_color_ff9623))
                            textSize = 14f
                            layoutParams = LinearLayout.LayoutParams(wrap, wrap)
                        }
                        addView(statusText)
                        layoutParams = LinearLayout.LayoutParams(match, wrap)
                    })
                    // The divider is inflated with no parent, so the root layout params from its
                    // layout file are not applied. The vertical container's default params take
                    // effect instead.
                    addView(LayoutInflater.from(context).inflate(LayoutIds.common_view_horizontal_lien, null))
                    // Weight 1 with zero width lets this column fill whatever the icon container
                    // leaves.
                    layoutParams = LinearLayout.LayoutParams(0, wrap).apply {
                        weight = 1f
                    }
                })
                layoutParams = LinearLayout.LayoutParams(match, wrap)
            })

            addView(_LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                fromText = TextView(context).apply {
                    gravity = Gravity.CENTER
                    // maxEms caps the origin label at about six characters' width. Longer place
                    // names wrap instead of squeezing the distance column.
                    maxEms = 6
                    setPadding(dpToPx(8), 0, 0, 0)
                    setTextColor(getColor(android.R.color.black))
                    textSize = 16f
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    layoutParams = LinearLayout.LayoutParams(wrap, wrap).apply {
                        rightMargin = dpToPx(8)
                    }
                }
                addView(fromText)
                addView(_LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    distanceText = TextView(context).apply {
                        gravity = Gravity.CENTER
                        // A minimum width keeps the distance label from collapsing when the
                        // formatted distance is short or empty.
                        minWidth = dpToPx(40)
                        setTextColor(getColor(ColorIds.common_color_333333))
                        textSize = 12f
                        layoutParams = LinearLayout.LayoutParams(wrap, wrap).apply {
                            leftMargin = dpToPx(6)
                            rightMargin = dpToPx(6)
                        }
                    }
                    addView(distanceText)
                    addView(ImageView(context).apply {
                        setImageResource(DrawableIds.common_icon_km_arrows)
                        // The arrow image is at least 100dp wide, which sets a floor on the gap
                        // between origin and destination.
                        minimumWidth = dpToPx(100)
                        layoutParams = LinearLayout.LayoutParams(match, wrap)
                    })
                    layoutParams = LinearLayout.LayoutParams(wrap, wrap).apply {
                        leftMargin = dpToPx(4)
                        rightMargin = dpToPx(4)
                    }
                })

                toText = TextView(context).apply {
                    gravity = Gravity.CENTER
                    maxEms = 6;setTextColor(getColor(android.R.color.black))
                    textSize = 16f
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    layoutParams = LinearLayout.LayoutParams(wrap, wrap)
                }
                addView(toText)
                layoutParams = LinearLayout.LayoutParams(match, wrap).apply {
                    topMargin = dpToPx(8)
                }
            })

            addView(_LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                goodsInfoText = TextView(context).apply {
                    setTextColor(getColor(ColorIds.common_color_ff9623))
                    textSize = 14f
                    layoutParams = LinearLayout.LayoutParams(match, wrap).apply {
                        rightMargin = dpToPx(14)
                    }
                }
                addView(goodsInfoText)
                closeTimeText = TextView(context).apply {
                    setTextColor(getColor(android.R.color.black))
                    textSize = 14f
                    layoutParams = LinearLayout.LayoutParams(match, wrap).apply {
                        topMargin = dpToPx(2)
                        rightMargin = dpToPx(14)
                    }
                }
                addView(closeTimeText)
                layoutParams = LinearLayout.LayoutParams(match, wrap)
            })
        }
        // This divider is created outside the main block so it can be passed to the holder and
        // hidden together with the quote summary. Its params are set explicitly because the
        // inflate call has no parent.
        val line = LayoutInflater.from(view.context).inflate(LayoutIds.common_view_horizontal_lien, null)
        line.layoutParams = LinearLayout.LayoutParams(match, wrap).apply {
            topMargin = dpToPx(8)
        }
        view.addView(line)
        val quoteSummaryText = TextView(view.context).apply {
            textSize = 14f
            setTextColor(getColor(android.R.color.black))
            layoutParams = LinearLayout.LayoutParams(wrap, wrap).apply {
                topMargin = dpToPx(6)
            }
        }
        view.addView(quoteSummaryText)
        // The holder takes these arguments by position, so their order must match its constructor.
        // For example, distanceText comes before toText because tvKm is declared before tvEnd.
        return InquiryPriceViewHolder(
            view,
            typeIcon,
            supplementIcon,
            separateIcon,
            typeText,
            statusText,
            fromText,
            distanceText,
            toText,
            goodsInfoText,
            closeTimeText,
            line,
            quoteSummaryText,
        )
    }

    /**
     * The lint suppression covers the text built here by concatenating fixed Chinese labels with
     * order fields.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: InquiryPriceViewHolder, dataModel: Order) {
        // Each tag icon is shown only when its flag equals 1. Any other value, including 0 or a
        // different number, leaves it GONE.
        holder.ivType.visibility = if (dataModel.self_goods == 1) View.VISIBLE else View.GONE
        holder.ivType1.visibility = if (dataModel.is_remedy == 1) View.VISIBLE else View.GONE
        holder.ivType2.visibility = if (dataModel.is_demolition == 1) View.VISIBLE else View.GONE
        // When any tag icon shows, the type text becomes INVISIBLE rather than GONE, so it keeps
        // its space and the status text stays at the row's end. For example, self_goods=1 shows
        // ivType and hides tvType while keeping its slot.
        holder.tvType.run {
            visibility =
                if (dataModel.self_goods == 1 || dataModel.is_remedy == 1 || dataModel.is_demolition == 1)
                    View.INVISIBLE else View.VISIBLE
            text = dataModel.order_type
        }

        holder.tvState.text = dataModel.order_status_str
        holder.tvStart.text = dataModel.form
        holder.tvEnd.text = dataModel.to
        holder.tvKm.text = formatDistance(dataModel.distance)
        holder.tvCargoInfo.text = dataModel.goods_info
        // The close time is shown after a fixed label and is not reformatted here.
        holder.tvDate.text = "报价截止时间: ${dataModel.close_quote_time}"

        // The yuan suffix is appended only when it is missing. For example, "120" becomes "120元",
        // while "120元" is kept as is, so the suffix never appears twice.
        val miniQuotePrice =
            if (dataModel.mini_quote_price?.contains("元") == true) dataModel.mini_quote_price else "${dataModel.mini_quote_price}元"
        // The summary reads as N quotes in total followed by the lowest price, with N taken
        // verbatim from quote_numbers.
        val quoteSummary = SpannableString("共${dataModel.quote_numbers}个报价，最低报价为${miniQuotePrice}")
        // The price text and the ff9800 color are handed to colorText on the summary span, so that
        // the price stands out from the surrounding text.
        quoteSummary.colorText(miniQuotePrice, getColor(
            ColorIds.common_color_ff9800
        ))
        holder.tvPriceMsg.text = quoteSummary
        // The quote summary and the divider above it are toggled together, so the divider never
        // shows without the summary; they show once the inquiry has quotes.
        val visible = if (!dataModel.quote_numbers.isNullOrEmpty() && dataModel.quote_numbers != "0") View.VISIBLE else View.GONE
        holder.tvPriceMsg.visibility = visible
        holder.vLien1.visibility = visible

        // A new listener replaces the previous one on every bind and captures this binding's
        // order. The position is read only when the row is tapped. When itemClickListener is null,
        // a tap does nothing.
        holder.itemView.setOnClickListener {
            itemClickListener?.openOrderDetails(it, dataModel, holder.adapterPosition)
        }
    }

    /**
     * Holds direct references to the row's changeable children. ivType, ivType1 and ivType2 are
     * the supply, supplement and separate tag icons. tvStart, tvKm and tvEnd are the origin,
     * distance and destination labels. vLien1 and tvPriceMsg are the divider and the quote summary
     * added last in the column.
     */
    class InquiryPriceViewHolder(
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
        val vLien1: View,
        val tvPriceMsg: TextView
    ) : RecyclerView.ViewHolder(itemView)

}

/*
 * Builds a list row for a completed Order in code rather than XML, and fills it from the order's
 * fields, as a multitype item binder (the imported ItemViewBinder, used here under the name
 * AsyncTaskRunner). onCreateViewHolder assembles three stacked rows and hands every view that
 * changes per order to AccomplishViewHolder: tag icons with type and status, then start and end
 * addresses around a distance label, then goods, load time and company. onBindViewHolder writes
 * each of those views on every bind, so a recycled holder never shows values left over from an
 * earlier order. A tap on the row goes to the optional OrderNavigator along with the holder's
 * position.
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
import app.order.binder.OrderNavigator
import app.ui.util.dpToPx
import app.ui.util.getColor
import com.dorvovio.layout._LinearLayout
import com.cytalor.order.bean.Order

/**
 * 已完成
 */
class AccomplishViewBinder(private val listener: OrderNavigator?) :
    AsyncTaskRunner<Order, AccomplishViewBinder.AccomplishViewHolder>() {

    /**
     * The root layout is the receiver of run, so the last expression inside it, the holder built
     * around this root, is what the method returns.
     */
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): AccomplishViewHolder = _LinearLayout(inflater.context).run {
        // -1 and -2 are the Android MATCH_PARENT and WRAP_CONTENT values, used this way in every
        // LayoutParams in the file.
        layoutParams = LinearLayout.LayoutParams(-1, -2)
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(getColor(android.R.color.white))
        setPadding(14.dpToPx, 0, 14.dpToPx, 8.dpToPx)
        //第一行 服务标签、状态信息
        val ivGoods: ImageView
        // These vals are declared unassigned and set inside apply blocks, which Kotlin accepts
        // because apply runs its block exactly once. Moving an assignment into an ordinary lambda
        // would stop the code compiling.
        val ivSupplement: ImageView
        val ivSeparate: ImageView
        val orderType: TextView
        val status: TextView
        addView(_LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(_LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                // All three tag icons start GONE and share one size and margin; onBindViewHolder
                // alone decides which of them appear.
                ivGoods = ImageView(context).apply {
                    visibility = View.GONE
                    setImageResource(DrawableIds.order_icon_supply_of_goods)
                    layoutParams = LinearLayout.LayoutParams(41.dpToPx, 34.dpToPx).apply {
                        rightMargin = 6.dpToPx
                        bottomMargin = 4.dpToPx
                    }
                }
                addView(ivGoods)

                ivSupplement = ImageView(context).apply {
                    visibility = View.GONE
                    setImageResource(DrawableIds.order_icon_order_supplement_tag)
                    layoutParams = LinearLayout.LayoutParams(41.dpToPx, 34.dpToPx).apply {
                        rightMargin = 6.dpToPx
                        bottomMargin = 4.dpToPx
                    }
                }
                addView(ivSupplement)

                ivSeparate = ImageView(context).apply {
                    visibility = View.GONE
                    setImageResource(DrawableIds.order_icon_order_separate_tag)
                    layoutParams = LinearLayout.LayoutParams(41.dpToPx, 34.dpToPx).apply {
                        rightMargin = 6.dpToPx
                        bottomMargin = 4.dpToPx
                    }
                }
                addView(ivSeparate)
                // Wrapping its width lets the tag group take only the space of its visible icons,
                // leaving the rest of the row to the weighted column beside it.
                layoutParams = LinearLayout.LayoutParams(-2, -2)
            })

            addView(_LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(_LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    orderType = TextView(context).apply {
                        setPadding(0, 8.dpToPx, 0, 8.dpToPx)
                        setTextColor(getColor(android.R.color.black))
                        textSize = 14f
                        // Width 0 with weight 1 makes the type text absorb all width the wrapped
                        // status text does not use, which pushes the status to the right edge.
                        layoutParams = LinearLayout.LayoutParams(0, -2).apply {
                            weight = 1f
                            gravity = Gravity.END
                        }
                    }
                    addView(orderType)
                    status = TextView(context).apply {
                        setPadding(0, 8.dpToPx, 0, 8.dpToPx)
                        setTextColor(getColor(ColorIds.common_color_ff9623))
                        textSize = 14f
                        layoutParams = LinearLayout.LayoutParams(-2, -2)
                    }
                    addView(status)
                    layoutParams = LinearLayout.LayoutParams(-1, -2)
                })

                // Inflated with a null root, so the inflated view's own layout params are dropped
                // and this vertical LinearLayout's default params apply to it.
                addView(
                    LayoutInflater.from(context).inflate(
                        LayoutIds.common_view_horizontal_lien,
                        null
                    )
                )
                // Width 0 with weight 1 gives this column all width left after the tag group, so a
                // row with no visible tags uses the full width.
                layoutParams = LinearLayout.LayoutParams(0, -2).apply {
                    weight = 1f
                }
            })
            layoutParams = LinearLayout.LayoutParams(-1, -2)
        })


        //第二行 客户地址
        val startAddress: TextView;val endAddress: TextView;val distance: TextView
        addView(_LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            startAddress = TextView(context).apply {
                gravity = Gravity.CENTER
                // maxEms 6 caps each address's width so a long name wraps onto more lines instead
                // of squeezing the distance column between the two addresses.
                maxEms = 6
                setPadding(8.dpToPx, 0, 0, 0)
                setTextColor(getColor(android.R.color.black))
                textSize = 16f
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
                    rightMargin = 8.dpToPx
                }
            }
            addView(startAddress)
            addView(_LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                distance = TextView(context).apply {
                    gravity = Gravity.CENTER
                    minWidth = 40.dpToPx
                    setTextColor(getColor(ColorIds.common_color_333333))
                    textSize = 12f
                    layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
                        leftMargin = 6.dpToPx
                        rightMargin = 6.dpToPx
                    }
                }
                addView(distance)
                addView(ImageView(context).apply {
                    setImageResource(DrawableIds.common_icon_km_arrows)
                    // The 100dp minimum keeps the arrow wide when the distance text is short; the
                    // distance label above keeps a 40dp minimum width for the same reason.
                    minimumWidth = 100.dpToPx
                    layoutParams = LinearLayout.LayoutParams(-1, -2)
                })
                layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
                    leftMargin = 4.dpToPx
                    rightMargin = 4.dpToPx
                }
            })
            endAddress = TextView(context).apply {
                gravity = Gravity.CENTER
                maxEms = 6
                setTextColor(getColor(android.R.color.black))
                textSize = 16f
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                layoutParams = LinearLayout.LayoutParams(-2, -2)
            }
            addView(endAddress)
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                topMargin = 8.dpToPx
            }
        })

        //第三行 商品名，预装时间，名称
        val goodsInfo: TextView;val loadTime: TextView;val companyName:TextView
        // The texts in this third row each span the row width with a 14dp right margin, stacked
        // with 2dp gaps.
        addView(_LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            goodsInfo = TextView(context).apply {
                setTextColor(getColor(ColorIds.common_color_ff9623))
                textSize = 14f
                layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                    rightMargin = 14.dpToPx
                }
            }
            addView(goodsInfo)
            loadTime = TextView(context).apply {
                setTextColor(getColor(android.R.color.black))
                textSize = 14f
                layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                    topMargin = 2.dpToPx
                    rightMargin = 14.dpToPx
                }
            }
            addView(loadTime)
            companyName = TextView(context).apply {
                setTextColor(getColor(android.R.color.black))
                textSize = 14f
                layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                    topMargin = 2.dpToPx
                    rightMargin = 14.dpToPx
                }
            }
            addView(companyName)
            layoutParams = LinearLayout.LayoutParams(-1, -2)
        })

        // Arguments are positional and must match the constructor order, where the distance view
        // comes before the end address (tvKm before tvEnd).
        AccomplishViewHolder(
            this,
            ivGoods,
            ivSupplement,
            ivSeparate,
            orderType,
            status,
            startAddress,
            distance,
            endAddress,
            goodsInfo,
            loadTime,
            companyName
        )
    }

    /**
     * The lint suppression covers the load-time label below, which is built by string
     * concatenation.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: AccomplishViewHolder, dataModel: Order) {
        //服务标签
        holder.ivType.visibility = if (dataModel.self_goods == 1) View.VISIBLE else View.GONE
        // Each tag shows only when its flag is exactly 1, so 0, null-free defaults or any other
        // value such as 2 hide it.
        holder.ivType1.visibility = if (dataModel.is_remedy == 1) View.VISIBLE else View.GONE
        holder.ivType2.visibility = if (dataModel.is_demolition == 1) View.VISIBLE else View.GONE
        // Example: self_goods = 1 with the other flags 0 shows the goods icon and hides the type
        // text; all three flags 0 shows no icons and the type text. INVISIBLE, unlike GONE, keeps
        // the weighted space, so the status stays at the right edge.
        holder.tvType.visibility =
            if (dataModel.self_goods != 1 && dataModel.is_remedy != 1 && dataModel.is_demolition != 1) View.VISIBLE else View.INVISIBLE

        //服务类型
        holder.tvType.text = dataModel.order_type
        //状态
        holder.tvState.text = dataModel.order_status_str
        //从哪里
        holder.tvStart.text = dataModel.form
        //到哪去
        holder.tvEnd.text = dataModel.to
        //距离
        holder.tvKm.text = formatDistance(dataModel.distance)
        //商品信息
        holder.tvCargoInfo.text = dataModel.goods_info
        //时间
        holder.tvDate.text = "装货时间: ${dataModel.load_time}"
        // 调度
        holder.tvUser.text = dataModel.company_name
        // A null company name gives null == false, which is false, so the view is GONE; an empty
        // string gives GONE too; only a non-empty name is VISIBLE.
        holder.tvUser.visibility =if (dataModel.company_name?.isEmpty() == false)  View.VISIBLE else View.GONE

        // The listener is replaced on every bind so it captures the order now bound to this
        // holder; with a null listener a tap does nothing.
        holder.itemView.setOnClickListener {
            listener?.run {
                // The position is read at tap time, not bind time, so it follows moves made since
                // binding, and it can be RecyclerView.NO_POSITION while the item is being removed.
                onItemClick(it,dataModel,holder.adapterPosition)
            }
        }
    }

    /**
     * Holds only the views written on each bind. Its names differ from those in
     * onCreateViewHolder: ivType, ivType1 and ivType2 are the goods, supplement and separate tags,
     * tvKm is the distance, tvDate the load time and tvUser the company name.
     */
    class AccomplishViewHolder (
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
    ) : RecyclerView.ViewHolder(itemView)
}

/*
 * Builds one list row for a Cargo item entirely in code, then fills it from that item's fields.
 * onCreateViewHolder assembles a ConstraintLayout tree once per row view and passes the child
 * views it must update to CargoViewHolder. onBindViewHolder then writes text, image, tag
 * visibility and click handlers into those held views each time a row is shown or recycled. Clicks
 * go to the CargoNavigator given to the constructor, together with the bound Cargo and the
 * holder's adapter position. Views that later constraints point at must be created and given ids
 * before the constraints that reference them.
 */
package com.cytalor.common.binder

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.common.ResultCodes
import com.cytalor.zyb.R.color as ColorRes
import com.cytalor.zyb.R.drawable as DrawableResources
import com.drakeet.multitype.ItemViewBinder as AsyncTaskRunner
import app.ui.binder.CargoNavigator
import app.imageengine.glide.loadNetworkImage
import app.ui.util.clickWithTrigger
import app.ui.util.dpToPx
import app.ui.util.getColor
import com.dorvovio.layout._ConstraintLayout
import com.dorvovio.layout._LinearLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.cytalor.common.bean.Cargo

/**
 * Row binder for the multitype list, extending AsyncTaskRunner, the alias under which
 * ItemViewBinder is imported. listener receives both the call-icon click and the whole-row click.
 */
class CargoViewBinder(private val listener: CargoNavigator) : AsyncTaskRunner<Cargo, CargoViewBinder.CargoViewHolder>() {

    /**
     * Creates the views without XML. No data is touched here, so every view starts unbound, with
     * both tag icons GONE, until onBindViewHolder runs.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CargoViewHolder {
        // These are lateinit locals because they are assigned inside nested apply blocks but read
        // after the tree is built to construct the holder. Reading one before its assignment would
        // throw.
        lateinit var ivHeadPortrait: RoundedImageView
        lateinit var tvUser: TextView
        lateinit var ivTagAuthentication: ImageView
        lateinit var ivTagCompany: ImageView
        lateinit var tvNewTime: TextView
        lateinit var ivCall: ImageView
        lateinit var tvStartAddress: TextView
        lateinit var tvKm: TextView
        lateinit var tvEndAddress: TextView
        lateinit var tvInfo: TextView
        lateinit var tvTime: TextView
        val viewGroup = _ConstraintLayout(inflater.context).apply {
            layoutParams = ConstraintLayout.LayoutParams(ResultCodes.RESULT_ERROR, ResultCodes.RESULT_CANCEL)

            // White card background. With 0 width and height it is stretched by its four parent
            // constraints, and the 38dp top margin leaves a strip above it for the avatar and name
            // row to overhang.
            val contentBg = View(context).apply {
                id = View.generateViewId()
                setBackgroundColor(getColor(android.R.color.white))
                layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {  // 0 ：宽或者高有约束  WRAP_CONTENT：包裹原始内容  ResultCodes.RESULT_ERROR：填充父空间
                    topMargin = 38.dpToPx
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
            addView(contentBg)

            // Avatar pinned 16dp from the top and 45dp tall, so it spans 16dp to 61dp and
            // straddles the card's top edge at 38dp.
            ivHeadPortrait = RoundedImageView(context).apply {
                id = View.generateViewId()
                scaleType = ImageView.ScaleType.CENTER_CROP
                cornerRadius = 4f.dpToPx
                mutateBackground(true)
                isOval = false
                layoutParams = ConstraintLayout.LayoutParams(45.dpToPx, 45.dpToPx).apply {
                    leftMargin = 15.dpToPx
                    topMargin = 16.dpToPx
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                }

            }
            addView(ivHeadPortrait)

            // Name row holding the two certification tags. It has no id because no other view is
            // constrained to it.
            addView(_LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                tvUser = TextView(context).apply {
                    textSize = 16f
                    setTextColor(getColor(android.R.color.black))
                    layoutParams = LinearLayout.LayoutParams(ResultCodes.RESULT_CANCEL, ResultCodes.RESULT_CANCEL)
                }
                addView(tvUser)
                ivTagAuthentication = ImageView(context).apply {
                    visibility = View.GONE
                    scaleType = ImageView.ScaleType.FIT_XY
                    setBackgroundResource(DrawableResources.common_icon_tag_auth)
                    layoutParams = LinearLayout.LayoutParams(30.dpToPx, 16.dpToPx).apply {
                        leftMargin = 12.dpToPx
                    }
                }
                addView(ivTagAuthentication)

                ivTagCompany = ImageView(context).apply {
                    visibility = View.GONE
                    scaleType = ImageView.ScaleType.FIT_XY
                    setBackgroundResource(DrawableResources.common_icon_tag_company)
                    layoutParams = LinearLayout.LayoutParams(30.dpToPx, 16.dpToPx).apply {
                        leftMargin = 6.dpToPx
                    }
                }
                addView(ivTagCompany)
                // bottomToTop on contentBg places this row above the card, so its bottom sits at
                // 38 - 4 = 34dp, beside the avatar.
                layoutParams = ConstraintLayout.LayoutParams(ResultCodes.RESULT_CANCEL, ResultCodes.RESULT_CANCEL).apply {
                    leftMargin = 8.dpToPx
                    bottomMargin = 4.dpToPx
                    startToEnd = ivHeadPortrait.id
                    bottomToTop = contentBg.id
                }
            })

            // created and bound, but not added to the layout
            tvNewTime = TextView(context).apply {
                id = View.generateViewId()
                textSize = 13f
                setTextColor(getColor(ColorRes.common_color_666666))
                layoutParams = ConstraintLayout.LayoutParams(ResultCodes.RESULT_CANCEL, ResultCodes.RESULT_CANCEL).apply {
                    bottomToTop = contentBg.id
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    rightMargin = 12.dpToPx
                    bottomMargin = 4.dpToPx
                }
            }

            // Call button. Its id must exist before addressParent, tvInfo and tvTime are built,
            // since all three end at ivCall's start.
            ivCall = ImageView(context).apply {
                id = View.generateViewId()
                setImageResource(DrawableResources.common_icon_call_phone)
                // Padding shrinks the image inside the 56dp box to 56 - 6 - 12 = 38dp wide and 56
                // - 6 = 50dp tall, while the whole box still takes clicks.
                setPadding(6.dpToPx, 0, 12.dpToPx, 6.dpToPx)
                layoutParams = ConstraintLayout.LayoutParams(56.dpToPx, 56.dpToPx).apply {
                    leftMargin = 16.dpToPx
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    // Constraining both top and bottom to contentBg centers the button vertically
                    // on the card.
                    bottomToBottom = contentBg.id
                    topToTop = contentBg.id
                }
            }
            addView(ivCall)

            // Route row showing the start address, the distance over an arrow, and the end
            // address.
            val addressParent = _LinearLayout(context).apply {
                id = View.generateViewId()
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                tvStartAddress = TextView(context).apply {
                    gravity = Gravity.CENTER
                    // maxEms = 6 caps the width of each address so that one long name cannot take
                    // the whole row from the arrow and the other address.
                    maxEms = 6
                    setPadding(8.dpToPx, 0, 0, 0)
                    setTextColor(getColor(android.R.color.black))
                    textSize = 16f
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    layoutParams = LinearLayout.LayoutParams(ResultCodes.RESULT_CANCEL, ResultCodes.RESULT_CANCEL).apply {
                        rightMargin = 8.dpToPx
                    }
                }
                addView(tvStartAddress)
                // Vertical stack of the km text above the arrow image. The arrow's 100dp
                // minimumWidth keeps the connector visible even when tvKm is bound to an empty
                // string.
                addView(_LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    tvKm = TextView(context).apply {
                        gravity = Gravity.CENTER
                        minWidth = 40.dpToPx
                        setTextColor(getColor(ColorRes.common_color_333333))
                        textSize = 12f
                        layoutParams = LinearLayout.LayoutParams(ResultCodes.RESULT_CANCEL, ResultCodes.RESULT_CANCEL).apply {
                            leftMargin = 6.dpToPx
                            rightMargin = 6.dpToPx
                        }
                    }
                    addView(tvKm)
                    addView(ImageView(context).apply {
                        setImageResource(DrawableResources.common_icon_km_arrows)
                        minimumWidth = 100.dpToPx
                        layoutParams = LinearLayout.LayoutParams(ResultCodes.RESULT_ERROR, ResultCodes.RESULT_CANCEL)
                    })
                    layoutParams = LinearLayout.LayoutParams(ResultCodes.RESULT_CANCEL, ResultCodes.RESULT_CANCEL).apply {
                        leftMargin = 4.dpToPx
                        rightMargin = 4.dpToPx
                    }
                })
                tvEndAddress = TextView(context).apply {
                    gravity = Gravity.CENTER
                    maxEms = 6
                    setTextColor(getColor(android.R.color.black))
                    textSize = 16f
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    layoutParams = LinearLayout.LayoutParams(ResultCodes.RESULT_CANCEL, ResultCodes.RESULT_CANCEL)
                }
                addView(tvEndAddress)
                // Width 0, with start on the parent and end on ivCall's start, makes the row fill
                // the space left of the call button, below the avatar.
                layoutParams = ConstraintLayout.LayoutParams(0, ResultCodes.RESULT_CANCEL).apply {
                    topToBottom = ivHeadPortrait.id
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToStart = ivCall.id
                    topMargin = 4.dpToPx
                    leftMargin = 8.dpToPx
                }
            }
            addView(addressParent)

            // Goods line. Like tvTime, it sits below the previous row and stops at ivCall, so long
            // text wraps instead of running under the button.
            tvInfo = TextView(context).apply {
                id = View.generateViewId()
                setTextColor(getColor(ColorRes.common_color_ff9624))
                textSize = 14f
                layoutParams = ConstraintLayout.LayoutParams(0, ResultCodes.RESULT_CANCEL).apply {
                    topToBottom = addressParent.id
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToStart = ivCall.id
                    leftMargin = 15.dpToPx
                    rightMargin = 14.dpToPx
                }
            }
            addView(tvInfo)

            tvTime = TextView(context).apply {
                id = View.generateViewId()
                setTextColor(getColor(ColorRes.common_color_333333))
                textSize = 14f
                // An 8dp bottom padding keeps space between the load time and the shadow strip
                // below it.
                setPadding(0, 0, 0, 8.dpToPx)
                layoutParams = ConstraintLayout.LayoutParams(0, ResultCodes.RESULT_CANCEL).apply {
                    topToBottom = tvInfo.id
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToStart = ivCall.id
                    leftMargin = 15.dpToPx
                    rightMargin = 14.dpToPx
                }
            }
            addView(tvTime)

            // An 8dp shadow strip under tvTime spanning the full width. As the lowest view, it
            // ends the row's content.
            addView(View(context).apply {
                setBackgroundResource(DrawableResources.common_shape_shadow_bottom_line)
                layoutParams = ConstraintLayout.LayoutParams(0, 8.dpToPx).apply {
                    topToBottom = tvTime.id
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }
            })
        }
        // The argument order must match CargoViewHolder's constructor. Several neighbouring
        // parameters share the type TextView or ImageView, so swapping two of them would still
        // compile but bind the wrong view.
        return CargoViewHolder(
            viewGroup,
            ivHeadPortrait,
            tvUser,
            ivTagAuthentication,
            ivTagCompany,
            tvNewTime,
            ivCall,
            tvStartAddress,
            tvKm,
            tvEndAddress,
            tvInfo,
            tvTime
        )
    }

    /**
     * Runs for every row shown, including recycled holders, so each field is written
     * unconditionally to overwrite what a previous Cargo left behind. The lint suppression covers
     * the concatenated strings below.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CargoViewHolder, dataModel: Cargo) {
        // Loads customer_picture, showing the default head portrait while loading and on failure.
        // The 45 by 45 request size uses the same numbers as the view's 45dp box.
        holder.ivHeadPortrait.loadNetworkImage(
            url = dataModel.customer_picture,
            placeholder = DrawableResources.common_icon_default_head_portrait,
            error = DrawableResources.common_icon_default_head_portrait,
            width = 45,
            height = 45
        )
        holder.tvUser.text = dataModel.owner_name
        // Only the value 1 shows a tag, and any other value, such as 0, hides it. The else branch
        // is needed to reset a tag made visible by an item previously bound to this holder.
        holder.ivTagAuthentication.visibility = if (dataModel.personal_cert == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.ivTagCompany.visibility = if (dataModel.company_cert == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.tvStartAddress.text = dataModel.start
        holder.tvEndAddress.text = dataModel.end
        // A mile value of exactly "0" leaves the distance blank. Any other string gets "km"
        // appended, so "12" shows as "12km".
        holder.tvKm.text = when(dataModel.mile == "0") {
            true -> ""
            else -> dataModel.mile + "km"
        }

        // Goods type and goods parameters joined by four spaces, for example "A" and "B" become "A
        // B".
        holder.tvInfo.text = dataModel.goods_type + "    " + dataModel.goods_parameter
        // Prefixes load_date with a Chinese label meaning loading time.
        holder.tvTime.text = "装货时间:" + dataModel.load_date
        holder.tvNewTime.text = dataModel.add_date

        // The listeners are set again on every bind so the lambdas capture the current dataModel.
        // adapterPosition is read when the click happens, so it gives the holder's position at
        // that moment rather than at bind time.
        holder.ivCall.clickWithTrigger {
            listener.onClick(it, dataModel, holder.adapterPosition)
        }

        holder.itemView.setOnClickListener {
            listener.openCargoDetails(it, dataModel, holder.adapterPosition)
        }
    }

    /**
     * Holds the views that onBindViewHolder writes to, so binding needs no view lookups. itemView
     * is the ConstraintLayout root and receives the row click.
     */
    class CargoViewHolder(
        itemView: View,
        val ivHeadPortrait: RoundedImageView,
        val tvUser: TextView,
        val ivTagAuthentication: ImageView,
        val ivTagCompany: ImageView,
        val tvNewTime: TextView,
        val ivCall: ImageView,
        val tvStartAddress: TextView,
        val tvKm: TextView,
        val tvEndAddress: TextView,
        val tvInfo: TextView,
        val tvTime: TextView
    ) : RecyclerView.ViewHolder(itemView)



}

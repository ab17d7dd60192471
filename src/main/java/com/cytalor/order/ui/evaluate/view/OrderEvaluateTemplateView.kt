/*
 * Shows one evaluation template row: a text plus a like and a no-like icon that act as a two-way
 * choice. The icons' selected flags hold the choice. Each path that changes it (the two click
 * listeners and setPraise) sets one flag true and the other false, and swaps both images to match.
 * setEvaluateTagData fills the row and may preset the choice, and praise and evaluateTemplateId
 * read the result back.
 */
package com.cytalor.order.ui.evaluate.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.res.drawable3.DrawableIds
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.ui.util.dpToPx
import com.cytalor.order.bean.OrderEvaluateTemplateItem

class OrderEvaluateTemplateView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    companion object {
        @LayoutRes
        @JvmField
        val layoutId = LayoutIds.order_view_order_evaluate_template
    }

    private var ivNoPraise: ImageView? = null
    private var ivPraise: ImageView? = null
    private var tvText: TextView? = null

    /**
     * This is null until setEvaluateTagData runs, so evaluateTemplateId is null before then.
     */
    private var item: OrderEvaluateTemplateItem? = null
    val evaluateTemplateId: String?
        get() = item?.key

    init {
        // The layout is inflated without a parent, so layout_ attributes on its root are not
        // applied, and addView below attaches it with the FrameLayout's default params.
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        tvText = view.findViewById(ResourceIds.text)
        ivNoPraise = view.findViewById(ResourceIds.iv)
        ivPraise = view.findViewById(ResourceIds.iv1)
        // Like starts selected, so praise reads 1 before any tap. No images are set here, so the
        // layout's images show until a tap or setPraise.
        ivNoPraise?.isSelected = false
        ivPraise?.isSelected = true

        ivNoPraise?.setOnClickListener {
            this.ivNoPraise?.isSelected = true
            this.ivPraise?.isSelected = false

            this.ivNoPraise?.setImageResource(DrawableIds.order_icon_no_like)
            this.ivPraise?.setImageResource(DrawableIds.order_icon_like_gray)
        }

        ivPraise?.setOnClickListener {
            this.ivNoPraise?.isSelected = false
            this.ivPraise?.isSelected = true

            this.ivNoPraise?.setImageResource(DrawableIds.order_icon_no_like_gray)
            this.ivPraise?.setImageResource(DrawableIds.order_icon_like)
        }

        setPadding(0, dpToPx(15), 0, 0)
        addView(view)
    }

    // 1 when the like icon is selected, otherwise 0
    val praise: Int
        get() {
            return if (this.ivPraise == null) {
                0
            } else if (this.ivPraise!!.isSelected) {
                1
            } else {
                0
            }
        }


    fun setEvaluateTagData(data: OrderEvaluateTemplateItem) {
        item = data
        tvText?.text = data.value
        // appraise_val is parsed with toInt, so when present it must hold an integer. When it is
        // null or empty, the current choice is kept.
        if (!(TextUtils.isEmpty(data.appraise_val))) {
            setPraise(data.appraise_val!!.toInt())
        }
    }

    /**
     * Passing false disables both icons, so taps no longer change the choice.
     */
    fun setForbidClick(clickable: Boolean) {
        ivNoPraise?.isClickable = clickable
        ivPraise?.isClickable = clickable
        ivNoPraise?.isEnabled = clickable
        ivPraise?.isEnabled = clickable
    }


    /**
     * Only 1 selects like; any other value, for example 0 or 2, selects no-like.
     */
    fun setPraise(praise: Int) {
        if (praise == 1) {
            ivNoPraise?.isSelected = false
            ivPraise?.isSelected = true

            ivNoPraise?.setImageResource(DrawableIds.order_icon_no_like_gray)
            ivPraise?.setImageResource(DrawableIds.order_icon_like)
        } else {
            ivNoPraise?.isSelected = true
            ivPraise?.isSelected = false

            ivNoPraise?.setImageResource(DrawableIds.order_icon_no_like)
            ivPraise?.setImageResource(DrawableIds.order_icon_like_gray)
        }
    }
}

/*
 * Sets a card's status TextView and its details view from authStatus and canUse. The details view
 * is hidden first and shown again only for authStatus 1 with canUse other than 1. authStatus 0
 * gives a gray tag, and 2 or 3 give a red tag with their own text. Any other authStatus leaves
 * tvTag as it was, so a recycled view keeps its earlier tag.
 */
package app.car.adapter

import android.view.View
import android.widget.TextView
import app.car.R
import app.ui.util.getColor

/** 车源卡片状态标签统一设置 */
fun setStatusTag(tvTag: TextView?, vTagDetails: View?, authStatus: Int, canUse: Int) {
    vTagDetails?.visibility = View.GONE
    when (authStatus) {
        0 -> {
            tvTag?.run {
                visibility = View.VISIBLE
                setBackgroundResource(R.drawable.car_shape_car_list_gray_tag_bg)
                setTextColor(getColor(R.color.common_color_999999))
                text = "审核中"
            }
        }
        1 -> {
            // canUse 1 hides the tag entirely. Every other value, for example 0, shows the red
            // unsigned-authorization tag together with the details view.
            if (canUse == 1) {
                tvTag?.visibility = View.GONE
            } else {
                tvTag?.run {
                    visibility = View.VISIBLE
                }
                vTagDetails?.visibility = View.VISIBLE
                tvTag?.run {
                    setBackgroundResource(R.drawable.car_shape_car_list_red_tag_bg)
                    setTextColor(getColor(R.color.common_color_ff5a5a))
                    text = "该司机尚未与平台进行授权签约"
                }
            }
        }
        2 -> {
            tvTag?.run {
                visibility = View.VISIBLE
                setBackgroundResource(R.drawable.car_shape_car_list_red_tag_bg)
                setTextColor(getColor(R.color.common_color_ff5a5a))
                text = "认证失败，请重新认证"
            }
        }
        3 -> {
            tvTag?.run {
                visibility = View.VISIBLE
                setBackgroundResource(R.drawable.car_shape_car_list_red_tag_bg)
                setTextColor(getColor(R.color.common_color_ff5a5a))
                text = "待完善资料"
            }
        }
    }
}

/*
 * Styles a car-list status label and its signing button from two integer codes: status picks the
 * label's visibility, background, text colour and text, while signStatus matters only when status
 * is 1.
 */
package app.order.binder

import android.view.View
import android.widget.TextView
import com.cytalor.zyb.R.color as ColorIds
import app.res.drawable3.DrawableIds
import app.ui.util.getColor

fun applyStatusTag(textView: TextView, signingBtn: View, status: Int, signStatus: Int) {
    // The button is hidden first so that only status 1 with signStatus other than 1 shows it. A
    // status outside 0 to 3 matches no branch and leaves the label as it was last set.
    signingBtn.visibility = View.GONE
    when (status) {
        0 -> {
            textView.visibility = View.VISIBLE
            textView.setBackgroundResource(DrawableIds.order_shape_car_list_gray_tag_bg)
            textView.setTextColor(ColorIds.common_color_999999.getColor())
            textView.text = "审核中"
        }
        1 -> {
            // For example, status 1 with signStatus 0 shows both views in red, while signStatus 1
            // hides the label and the button stays hidden.
            if (signStatus != 1) {
                textView.visibility = View.VISIBLE
                signingBtn.visibility = View.VISIBLE
                textView.setBackgroundResource(DrawableIds.order_shape_car_list_red_tag_bg)
                textView.setTextColor(ColorIds.common_color_ff5a5a.getColor())
                textView.text = "该司机尚未与平台进行授权签约"
            } else {
                textView.visibility = View.GONE
            }
        }
        2 -> {
            textView.visibility = View.VISIBLE
            textView.setBackgroundResource(DrawableIds.order_shape_car_list_red_tag_bg)
            textView.setTextColor(ColorIds.common_color_ff5a5a.getColor())
            textView.text = "认证失败，请重新认证"
        }
        3 -> {
            textView.visibility = View.VISIBLE
            textView.setBackgroundResource(DrawableIds.order_shape_car_list_red_tag_bg)
            textView.setTextColor(ColorIds.common_color_ff5a5a.getColor())
            textView.text = "待完善资料"
        }
    }
}

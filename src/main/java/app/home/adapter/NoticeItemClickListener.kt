/*
 * Lets the host react to a tapped notice row, given the view, message and adapter position.
 */
package app.home.adapter

import android.view.View
import com.cytalor.home.bean.NoticeMessage

interface NoticeItemClickListener {

    /**
     * 点击消息Item的回调
     */
    fun onItemClick(view: View, notice: NoticeMessage, position: Int)
}

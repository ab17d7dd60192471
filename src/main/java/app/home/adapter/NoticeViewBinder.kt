/*
 * Binds one notice message row: the small logo, a red dot while the message is unread, and the
 * title, content and time texts. Taps go to the listener passed in at construction. A tap marks
 * the message read on the model and hides the dot before the listener runs, so the host already
 * sees read set to 1.
 */
package app.home.adapter

import android.view.View
import app.home.R
import app.imageengine.glide.loadNetworkImage
import com.makeramen.roundedimageview.RoundedImageView
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.common.widget.RedDotView
import com.cytalor.home.bean.NoticeMessage
import android.widget.TextView

class NoticeViewBinder(private val listener: NoticeItemClickListener) : BaseItemViewBinder<NoticeMessage>() {

    override fun getLayoutRes(): Int {
        return R.layout.home_item_notice_message
    }

    override fun bind(holder: BaseViewHolder, dataModel: NoticeMessage) {

        holder.itemView.apply {
            //图片
            holder.itemView.findViewById<RoundedImageView>(R.id.imageView)
                .loadNetworkImage(dataModel.logo_small, width = 60, height = 60)

            // Any read value other than 1 counts as unread and shows the dot. The else branch
            // hides the dot so that a recycled row does not keep one from an earlier message.
            if (dataModel.read != 1) {
                holder.itemView.findViewById<RedDotView>(R.id.viewRedDot).showDot()
            } else {
                holder.itemView.findViewById<RedDotView>(R.id.viewRedDot).visibility = View.GONE
            }

            //标题
            holder.itemView.findViewById<TextView>(R.id.tv).text = dataModel.push_title
            //内容
            holder.itemView.findViewById<TextView>(R.id.tv1).text = dataModel.push_content
            //时间
            holder.itemView.findViewById<TextView>(R.id.tvDate).text = dataModel.time

            setOnClickListener {
                dataModel.read = 1
                holder.itemView.findViewById<RedDotView>(R.id.viewRedDot).visibility = View.GONE
                // adapterPosition is read at tap time rather than bind time, so it follows moves
                // made since binding. It can be -1 while the row is being removed.
                listener.onItemClick(it, dataModel, holder.adapterPosition)
            }

        }
    }
}

/*
 * Fills a call-log row from a CallLog. It loads the head portrait from the picture URL, using the
 * default icon as both placeholder and error image, and sets the name, call time, info and remark
 * texts. It shows each certification tag and the send-order button only when their flag equals 1.
 * Taps on the call icon and the send-order button go to the optional listener.
 */
package app.ui.binder

import android.widget.ImageView
import android.widget.TextView
import app.ui.util.isVisible
import app.resource.drawable3.DrawableResources
import com.cytalor.zyb.R.layout as LayoutIds
import app.resource.drawable3.ViewIds
import app.imageengine.glide.loadNetworkImage
import com.makeramen.roundedimageview.RoundedImageView
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.common.bean.CallLog

class CallLogBinder(
    private val listener: CallLogListenerBase?,
) : BaseItemViewBinder<CallLog>() {
    override val layoutId = LayoutIds.common_item_call_log
    override fun getLayoutRes(): Int {
        return layoutId
    }

    override fun bind(holder: BaseViewHolder, dataModel: CallLog) {
        holder.itemView.findViewById<RoundedImageView>(ViewIds.ivHeadPortrait)
            .loadNetworkImage(
                url = dataModel.picture,
                placeholder = DrawableResources.common_icon_default_head_portrait,
                error = DrawableResources.common_icon_default_head_portrait,
                width = 40,
                height = 40
            )
        holder.itemView.findViewById<TextView>(ViewIds.tvUser).text = dataModel.name
        // Visibility is set on every bind in both directions, so a recycled row never keeps the
        // tags of its previous record; any value other than 1 hides the tag.
        holder.itemView.findViewById<ImageView>(ViewIds.ivTagAuthentication).isVisible =
            dataModel.personal_cert == 1
        holder.itemView.findViewById<ImageView>(ViewIds.ivTagCompany).isVisible =
            dataModel.company_cert == 1
        holder.itemView.findViewById<ImageView>(ViewIds.ivTagVehicle).isVisible =
            dataModel.car_cert == 1

        holder.itemView.findViewById<TextView>(ViewIds.tvNewTime).text = dataModel.call_time
        holder.itemView.findViewById<TextView>(ViewIds.tvCarType).text = dataModel.info

        holder.itemView.findViewById<TextView>(ViewIds.tvRemark).text = dataModel.remark

        holder.itemView.findViewById<ImageView>(ViewIds.ivCall).setOnClickListener {
            // The position is read when the tap happens, not at bind time, so it reflects moves
            // since binding; with a null listener the tap does nothing.
            listener?.onCallClick(it, dataModel, holder.adapterPosition)
        }
        // The send-order button is hidden unless send_order is 1, though its click handler is
        // attached either way.
        holder.itemView.findViewById<TextView>(ViewIds.tvSendOrder).isVisible = dataModel.send_order == 1
            holder.itemView.findViewById<TextView>(ViewIds.tvSendOrder).setOnClickListener {
            listener?.onSendOrderClick(it, dataModel, holder.adapterPosition)
        }
    }
}

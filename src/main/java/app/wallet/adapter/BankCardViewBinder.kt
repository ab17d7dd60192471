/*
 * Binds one BankCard into a list row, loading its bank_img logo at 38 by 38 and showing bank_name;
 * taps go to the supplied listener.
 */
package app.wallet.adapter

import app.imageengine.glide.loadNetworkImage
import app.wallet.R
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.wallet.bean.BankCard
import kotlinx.android.synthetic.main.wallet_item_attribution_bank.view.*

class BankCardViewBinder(private val listener: BankCardItemClickListener) :
    BaseItemViewBinder<BankCard>() {
    override val layoutId: Int = R.layout.wallet_item_attribution_bank

    override fun convert(holder: BaseViewHolder, dataModel: BankCard) {
        val itemView = holder.itemView
        itemView.iv.loadNetworkImage(dataModel.bank_img, width = 38, height = 38)
        itemView.tv.text = dataModel.bank_name
        itemView.setOnClickListener {
            // adapterPosition is read when the tap happens, so it gives the row's position at that
            // moment, not at bind time.
            listener.onItemClick(it, dataModel, holder.adapterPosition)
        }
    }
}

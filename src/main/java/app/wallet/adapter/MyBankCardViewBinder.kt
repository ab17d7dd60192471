package app.wallet.adapter

import android.annotation.SuppressLint
import app.imageengine.glide.loadInto
import app.wallet.R
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.wallet.bean.MyBankCard
import kotlinx.android.synthetic.main.wallet_item_bank_card_verification.view.*

class MyBankCardViewBinder(private val listener: MyBankCardItemClickListener) :
    BaseItemViewBinder<MyBankCard>() {


    override val layoutId: Int = R.layout.wallet_item_bank_card_verification

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, dataModel: MyBankCard) {
        val itemView = holder.itemView
        itemView.iv.loadInto(dataModel.bank_img)

        // The label shows the last four digits of the card number, e.g. bank "X" with a number ending
        // 1234 gives "X(1234)"; a null bank_name shows placeholder text.
        if (dataModel.number.isNullOrEmpty()) {
            itemView.tv.text = "${dataModel.bank_name ?: "无法获取开户行"}(无法获取卡号)"
        } else {
            itemView.tv.text =
                "${dataModel.bank_name ?: "无法获取开户行"}(${
                    dataModel.number.substring(
                        dataModel.number.length - 4,
                        dataModel.number.length
                    )
                })"
        }

        // Position is read at click time, as in BankCardViewBinder.
        itemView.setOnClickListener {
            listener.onItemClick(it, dataModel, holder.adapterPosition)
        }
    }
}

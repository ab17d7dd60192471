/*
 * Binds a bank card to a swipeable list row, showing its quotas, an opening-status line chosen by
 * open_status and, when swiping is off, text colours chosen by smallMoney. Taps on the row, on the
 * delete button and on the status line go to the BankCardActionListener along with the row's
 * current adapter position. The status line's handler works from the text set earlier in the same
 * bind, so the labels in both places must stay identical.
 */
package app.wallet.adapter

import android.annotation.SuppressLint
import android.view.View
import app.imageengine.glide.loadNetworkImage
import app.ui.util.getColor
import app.wallet.R
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.wallet.bean.BankCard
import kotlinx.android.synthetic.main.wallet_item_bank_card.view.*
import java.math.BigDecimal

class BankCardItemBinder(private val swipeDisabled: Boolean,private val listener: BankCardActionListener)
    : BaseItemViewBinder<BankCard>() {
    override val layoutId: Int = R.layout.wallet_item_bank_card

    @SuppressLint("SetTextI18n")
    override fun bindViewHolder(holder: BaseViewHolder, dataModel: BankCard) {
        val rootView = holder.itemView
        // The swipe menu that holds the delete button can be used only when the binder was built
        // with swipeDisabled set to false.
        rootView.sml.isSwipeEnable = !swipeDisabled
        rootView.imageView.loadNetworkImage(dataModel.bank_img, width = 42, height = 42)
        rootView.tvTitle.text = dataModel.bank_name
        rootView.tvSubtitle.text = dataModel.number
        rootView.tvName.text = dataModel.card_name

        // 月剩余额度取月卡额度、年额度、月个人额度中的最小值
        var compareData = BigDecimal(dataModel.monthCardQuota)
        // Keeps the smallest of the three quotas. For example, a month card quota of 5000, a year
        // quota of 3000 and a month personal quota of 4000 gives 3000.
        if (compareData > BigDecimal(dataModel.yearQuota)){
            compareData = BigDecimal(dataModel.yearQuota)
        }
        if (compareData > BigDecimal(dataModel.monthPeopleQuota)){
            compareData = BigDecimal(dataModel.monthPeopleQuota)
        }
        // The month line shows the minimum worked out above, while the year line shows yearQuota
        // on its own.
        rootView.tvCardWithdrawalAmountOfMonth.text = "月剩余可收款额度：${compareData}元"
        rootView.tvCardWithdrawalAmountOfYear.text = "年剩余可收款额度：${BigDecimal(dataModel.yearQuota)}元"
        rootView.tvSignleTimeQuota.text = "单次可收款额度：${BigDecimal(dataModel.singleTimeQuota)}元"
        //0-开通中 -1-未开通 2-开通失败 1、-2-不显示开通状态
        rootView.tvSelectInternetMerchantStatus.visibility = View.VISIBLE
        rootView.vLien.visibility = View.VISIBLE
        rootView.tvInternetMerchantStatus.visibility = View.VISIBLE
        when(dataModel.open_status){
            -1 -> {
                rootView.tvSelectInternetMerchantStatus.text = "网商钱包未开通"
                rootView.tvInternetMerchantStatus.text = "网商钱包未开通，点击进行开通>>"
                rootView.tvInternetMerchantStatus.setTextColor(getColor(R.color.common_color_ff5a5a))
            }
            0 -> {
                rootView.tvSelectInternetMerchantStatus.text = "网商钱包开通中"
                rootView.tvInternetMerchantStatus.text = "网商钱包开通中..."
                rootView.tvInternetMerchantStatus.setTextColor(getColor(R.color.common_color_999999))
            }
            2 -> {
                rootView.tvSelectInternetMerchantStatus.text = "网商钱包开通失败"
                rootView.tvInternetMerchantStatus.text = "网商钱包开通失败，点击联系客服>>"
                rootView.tvInternetMerchantStatus.setTextColor(getColor(R.color.common_color_ff5a5a))
            }
            -2,1 -> {
                rootView.tvSelectInternetMerchantStatus.visibility = View.GONE
                rootView.vLien.visibility = View.GONE
                rootView.tvInternetMerchantStatus.visibility = View.GONE
            }
        }

        // Colours are set only when swiping is off. In that case a card with smallMoney above zero
        // gets dark and orange text, and a card with zero or less is greyed out.
        if (swipeDisabled){
            if (dataModel.smallMoney > BigDecimal("0")){
                rootView.ivArrows.setImageResource(R.drawable.common_icon_arrows_333)
                rootView.tvTitle.setTextColor(getColor(android.R.color.black))
                rootView.tvSubtitle.setTextColor(getColor(R.color.common_color_666666))
                rootView.tvName.setTextColor(getColor(R.color.common_color_666666))
                rootView.tvCardWithdrawalAmountOfYear.setTextColor(getColor(R.color.common_color_ff9624))
                rootView.tvCardWithdrawalAmountOfMonth.setTextColor(getColor(R.color.common_color_ff9624))
                rootView.tvSignleTimeQuota.setTextColor(getColor(R.color.common_color_ff9624))
            }else{
                rootView.ivArrows.setImageResource(R.drawable.common_icon_arrows_aaa)
                rootView.tvTitle.setTextColor(getColor(R.color.common_color_999999))
                rootView.tvSubtitle.setTextColor(getColor(R.color.common_color_999999))
                rootView.tvName.setTextColor(getColor(R.color.common_color_999999))
                rootView.tvCardWithdrawalAmountOfYear.setTextColor(getColor(R.color.common_color_999999))
                rootView.tvCardWithdrawalAmountOfMonth.setTextColor(getColor(R.color.common_color_999999))
                rootView.tvSignleTimeQuota.setTextColor(getColor(R.color.common_color_999999))
            }
        }
        // adapterPosition is read when the click happens, not when the row is bound, so the
        // callback gets the row's current position.
        rootView.contents.setOnClickListener {
            listener.onItemClick(it,dataModel,holder.adapterPosition)
        }
        rootView.tvDelete.setOnClickListener {
            // The swipe menu is closed before the delete is reported, so the row is not left open.
            rootView.sml.quickClose()
            listener.onDeleteClick(it,dataModel,holder.adapterPosition)
        }
        // Only the not-opened and failed labels act here. The in-progress text matches neither
        // branch, so tapping it does nothing.
        rootView.tvInternetMerchantStatus.setOnClickListener { view ->
            when (rootView.tvInternetMerchantStatus.text.toString()) {
                "网商钱包未开通，点击进行开通>>" -> {
                    listener.onOpenInternetMerchantClick(view, dataModel,holder.adapterPosition)
                }
                "网商钱包开通失败，点击联系客服>>" -> {
                    listener.onContactCustomerServiceClick(view, dataModel,holder.adapterPosition)
                }
            }
        }
    }
}

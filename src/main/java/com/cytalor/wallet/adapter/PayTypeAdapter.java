/*
 * Renders PayTypeData entries as selectable chips, using the same item_paytype layout and the same
 * styling rules as IncomeAdapter. An entry with opt set gets the drawable background and
 * contrasting text, and the others lose the background and turn grey.
 */
package com.cytalor.wallet.adapter;

import com.cytalor.zyb.R;
import app.res.drawable4.ViewIds;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytalor.wallet.bean.PayTypeData;

import java.util.List;

public class PayTypeAdapter extends BaseQuickAdapter<PayTypeData, BaseViewHolder> {
    public PayTypeAdapter(@Nullable List<PayTypeData> data) {
        super(R.layout.item_paytype, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PayTypeData item) {
        helper.setText(ViewIds.text_tv, item.getName());
        if(item.getOpt()){
            helper.setBackgroundRes(ViewIds.text_tv, R.drawable.bg_intro_btn3);
            helper.setTextColor(ViewIds.text_tv,helper.itemView.getContext().getResources().getColor(R.color.wallet_while));

        }else {
            // The background must be cleared with null here, because setBackgroundRes in the other
            // branch leaves the drawable on a recycled view.
            helper.getView(ViewIds.text_tv).setBackground(null);
            helper.setTextColor(ViewIds.text_tv,helper.itemView.getContext().getResources().getColor(R.color.wallet_color_ff666666));
        }
    }
}

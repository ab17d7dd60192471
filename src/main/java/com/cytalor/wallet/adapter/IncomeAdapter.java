/*
 * Renders IncomeData entries as selectable text chips in the item_paytype layout. The chosen chip
 * gets a drawable background and a contrasting text colour, while every other chip has no
 * background and grey text.
 */
package com.cytalor.wallet.adapter;

import com.cytalor.zyb.R;
import app.res.drawable4.ViewIds;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytalor.wallet.bean.IncomeData;

import java.util.List;

public class IncomeAdapter extends BaseQuickAdapter<IncomeData, BaseViewHolder> {
    public IncomeAdapter(@Nullable List<IncomeData> data) {
        super(R.layout.item_paytype, data);
    }

    @Override
    public void convert(BaseViewHolder helper, IncomeData item) {
        helper.setText(ViewIds.text_tv, item.getName());
        // opt picks the look. Each branch sets both the background and the colour, so a recycled
        // chip never keeps the styling of the item it showed before.
        if(item.getOpt()){
            helper.setBackgroundRes(ViewIds.text_tv, R.drawable.bg_intro_btn3);
            helper.setTextColor(ViewIds.text_tv,helper.itemView.getContext().getResources().getColor(R.color.wallet_while));
        }else {
            helper.getView(ViewIds.text_tv).setBackground(null);
            helper.setTextColor(ViewIds.text_tv,helper.itemView.getContext().getResources().getColor(R.color.wallet_color_ff666666));
        }
    }
}

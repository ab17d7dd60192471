/*
 * Lists NewDetailsData.Money.Union entries with waybill number, description and money. The waybill
 * number view is registered for child clicks, so the adapter's item-child click listener receives
 * taps on it.
 */
package com.cytalor.wallet.adapter;

import app.res.drawable4.ViewIds;
import com.cytalor.zyb.R;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytalor.wallet.bean.NewDetailsData;

import java.util.List;

public class PayUnionAdapter extends BaseQuickAdapter<NewDetailsData.Money.Union, BaseViewHolder> {
    public PayUnionAdapter(@Nullable List<NewDetailsData.Money.Union> data) {
        super(R.layout.item_pay_union, data);
    }

    @Override
    public void convert(BaseViewHolder helper, NewDetailsData.Money.Union item) {
        helper.setText(ViewIds.waybill_sn,item.getWaybill_sn());
        helper.setText(ViewIds.describe,item.getDescribe());
        helper.setText(ViewIds.money,item.getMoney());
        // addOnClickListener only registers the view id. The action runs in whatever
        // OnItemChildClickListener is set on this adapter.
        helper.addOnClickListener(ViewIds.waybill_sn);
        // the last row gets a dark colour, all others the accent colour
        if (helper.getAdapterPosition()== getData().size()-1){
            // With three entries, position 2 equals size minus one and takes this colour, while
            // positions 0 and 1 take the other literal.
            helper.setTextColor(ViewIds.waybill_sn, Color.parseColor("#ff333333"));
        }else {
            helper.setTextColor(ViewIds.waybill_sn, Color.parseColor("#ffff9624"));
        }
    }
}

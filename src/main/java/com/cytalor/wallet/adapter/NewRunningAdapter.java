/*
 * Lists WalletFlow entries as wallet running-record rows showing time, order detail, description,
 * amount and withdrawal status. The amount colour is chosen in two passes: first by the sign of
 * the amount, then overridden by the type code.
 */
package com.cytalor.wallet.adapter;

import com.cytalor.zyb.R;
import app.res.drawable4.ViewIds;

import android.graphics.Color;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytalor.wallet.bean.WalletFlow;

import java.util.List;

public class NewRunningAdapter extends BaseQuickAdapter<WalletFlow, BaseViewHolder> {
    public NewRunningAdapter(@Nullable List<WalletFlow> data) {
        super(R.layout.item_new_running, data);
    }

    @Override
    public void convert(BaseViewHolder helper, WalletFlow item) {
        helper.setText(ViewIds.time_tv, "时间：" + item.getTime());
        helper.setText(ViewIds.order_detail_tv, item.getOrder_detail());
        helper.setText(ViewIds.describe, item.getDescribe());
        helper.setText(ViewIds.amount, item.getAmount());
        // amount must be numeric text, because Float.valueOf throws NumberFormatException
        // otherwise. A value above zero takes the first literal colour, and zero or below takes
        // the second.
        if (Float.valueOf(item.getAmount())>0){
            helper.setTextColor(ViewIds.amount, Color.parseColor("#ff5a5a"));
        }else {
            helper.setTextColor(ViewIds.amount, Color.parseColor("#53AE53"));
        }
        helper.setText(ViewIds.withdrawal_status, item.getWithdrawal_status());
        // The type checks run after the sign check and override it. For an amount of -12.50 with
        // type "2" the final colour is wallet_wangshang3, while type "5" keeps the sign colour.
        // getType must not return null.
        if (item.getType().equals("1") || item.getType().equals("4")) {
            helper.setTextColor(ViewIds.amount,ContextCompat.getColor(helper.itemView.getContext(), R.color.wallet_wangshang2));
        }
        if (item.getType().equals("2")||item.getType().equals("3")){
            helper.setTextColor(ViewIds.amount, ContextCompat.getColor(helper.itemView.getContext(), R.color.wallet_wangshang3));
        }
    }
}

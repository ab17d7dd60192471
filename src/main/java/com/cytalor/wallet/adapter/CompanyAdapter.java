/*
 * Binds a list of CompanySelectData to item_company_list rows, showing each entry's company name,
 * and shows a marker view only when the entry's select value is 1.
 */
package com.cytalor.wallet.adapter;

import app.res.drawable4.ViewIds;
import com.cytalor.zyb.R;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytalor.wallet.bean.CompanySelectData;

import java.util.List;

public class CompanyAdapter extends BaseQuickAdapter<CompanySelectData, BaseViewHolder> {
    public CompanyAdapter(@Nullable List<CompanySelectData> data) {
        super(R.layout.item_company_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CompanySelectData item) {
        helper.setText(ViewIds.tvName,item.getPay_wl_company());
        // Both branches are needed because row holders are recycled, and without the else a reused
        // row would keep showing the marker. In BaseViewHolder, setGone with true makes the view
        // visible and with false hides it as GONE.
        if (item.getSelect()==1){
            helper.setGone(ViewIds.im,true);
        }else {
            helper.setGone(ViewIds.im,false);
        }
    }
}

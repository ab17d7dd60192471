/*
 * Shows NewDetailsData.Details as title and content rows. The content of any row whose title
 * contains a fixed marker text is highlighted and gets a trailing arrow.
 */
package com.cytalor.wallet.adapter;

import com.cytalor.zyb.R;
import app.res.drawable4.ViewIds;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytalor.wallet.bean.NewDetailsData;

import java.util.List;

public class NewDetailsAdapter extends BaseQuickAdapter<NewDetailsData.Details, BaseViewHolder> {
    public NewDetailsAdapter(@Nullable List<NewDetailsData.Details> data) {
        super(R.layout.item_newdetails, data);
    }

    @Override
    public void convert(BaseViewHolder helper, NewDetailsData.Details item) {
        helper.setText(ViewIds.title,item.getTitle());
        helper.setText(ViewIds.content,item.getContent());
        // The content is written first and then overwritten here for matching titles, so a content
        // of ABC123 ends up as "ABC123 >" in the accent colour. getTitle must not return null,
        // because contains is called on it.
        if(item.getTitle().contains("运单号")){
            helper.setText(ViewIds.content,item.getContent()+" >");
            helper.setTextColor(ViewIds.content, ContextCompat.getColor(helper.itemView.getContext(), R.color.wallet_colorOrange));
        }else {
            // Other rows get the dark colour set explicitly, so a recycled row drops the accent
            // colour.
            helper.setTextColor(ViewIds.content,ContextCompat.getColor(helper.itemView.getContext(), R.color.wallet_ff1a1a1a));
        }
    }
}

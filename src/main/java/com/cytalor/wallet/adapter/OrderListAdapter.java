/*
 * Displays ComPanyOrderData orders as checkable rows whose look depends on two item fields. The
 * select flag sets the checkbox image and the row background, and the allow code sets the text
 * colours, the enabled state and an optional hint. Selection is applied first and the allow code
 * second, so the allow code can replace a checkbox image chosen earlier.
 */
package com.cytalor.wallet.adapter;

import com.cytalor.zyb.R;
import app.res.drawable4.ViewIds;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytalor.wallet.bean.ComPanyOrderData;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<ComPanyOrderData, BaseViewHolder> {

    public OrderListAdapter(@Nullable List<ComPanyOrderData> data) {
        super(R.layout.item_order_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ComPanyOrderData item) {

        // A selected row gets the checked image and the highlighted background. An unselected row
        // gets a white background, and the unchecked image only when allow is "1".
        if (item.isSelect()) {
            helper.setImageResource(ViewIds.checkbox, R.drawable.order_select_on);
            helper.setBackgroundColor(ViewIds.llroot, mContext.getResources().getColor(R.color.color_FFF5E6));


        } else {
            helper.setBackgroundColor(ViewIds.llroot, mContext.getResources().getColor(R.color.color_white));
            if ("1".equals(item.getAllow())) {
                helper.setImageResource(ViewIds.checkbox, R.drawable.order_unselect);
            }

        }


        helper.setText(ViewIds.orderNumber, item.getWaybill_sn());
        helper.setText(ViewIds.tvType, item.getDescribe());
        helper.setText(ViewIds.tvMoney, item.getMoney());
        // Calling equals on the literal keeps a null allow from throwing; a null value then
        // matches neither branch.
        if ("1".equals(item.getAllow())) {
            helper.setTextColor(ViewIds.tvType, mContext.getResources().getColor(R.color.common_color_666666));
            helper.setTextColor(ViewIds.orderNumber, mContext.getResources().getColor(R.color.common_color_666666));
            helper.setTextColor(ViewIds.tvMoney, mContext.getResources().getColor(R.color.common_color_666666));
            helper.itemView.setEnabled(true);
            helper.setGone(ViewIds.tvHint, false);

        } else if("0".equals(item.getAllow())) {
            // This runs after the selection block, so an allow "0" row shows the no-select image
            // even when its select flag is true.
            helper.setImageResource(ViewIds.checkbox, R.drawable.order_noselect);
            // The hint view is shown with the remark text only when the remark is non-empty;
            // otherwise it is hidden.
            if (!TextUtils.isEmpty(item.getRemark())) {
                helper.setGone(ViewIds.tvHint, true);
                helper.setText(ViewIds.tvHint, item.getRemark());
            } else {
                helper.setGone(ViewIds.tvHint, false);
            }
            // The row view is marked disabled, and its three texts switch to the lighter colour.
            helper.itemView.setEnabled(false);

            helper.setTextColor(ViewIds.tvMoney, mContext.getResources().getColor(R.color.common_color_999999));
            helper.setTextColor(ViewIds.tvType, mContext.getResources().getColor(R.color.common_color_999999));
            helper.setTextColor(ViewIds.orderNumber, mContext.getResources().getColor(R.color.common_color_999999));
        }

    }



}

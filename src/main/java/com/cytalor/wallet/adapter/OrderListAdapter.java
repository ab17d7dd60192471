package com.cytalor.wallet.adapter;

import app.res.drawable4.ColorRes;
import app.res.drawable4.DrawableRes2;
import app.res.drawable4.ViewIds;
import app.res.drawable4.LayoutRes2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytalor.wallet.bean.ComPanyOrderData;

import java.util.List;

/**
 * Selectable order rows. The allow flag decides whether a row can be picked and how it is greyed
 * out.
 */
public class OrderListAdapter extends BaseQuickAdapter<ComPanyOrderData, BaseViewHolder> {

    public OrderListAdapter(@Nullable List<ComPanyOrderData> data) {
        super(LayoutRes2.item_order_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ComPanyOrderData item) {

        // Selected rows get the on icon and a tinted background. Unselected rows only get
        // order_unselect when allow is "1".
        if (item.isSelect()) {
            helper.O00000o0(ViewIds.checkbox, DrawableRes2.order_select_on);
            helper.O000000o(ViewIds.llroot, O0000oo.getResources().getColor(ColorRes.color_FFF5E6));


        } else {
            helper.O000000o(ViewIds.llroot, O0000oo.getResources().getColor(ColorRes.color_white));
            if ("1".equals(item.getAllow())) {
                helper.O00000o0(ViewIds.checkbox, DrawableRes2.order_unselect);
            }

        }


        helper.O000000o(ViewIds.orderNumber, item.getWaybill_sn());
        helper.O000000o(ViewIds.tvType, item.getDescribe());
        helper.O000000o(ViewIds.tvMoney, item.getMoney());
        // The constant-first comparisons never throw on a null allow. A null allow, or any value
        // other than "1" or "0", leaves colours and enabled state untouched.
        if ("1".equals(item.getAllow())) {
            helper.O00000o(ViewIds.tvType, O0000oo.getResources().getColor(ColorRes.common_color_666666));
            helper.O00000o(ViewIds.orderNumber, O0000oo.getResources().getColor(ColorRes.common_color_666666));
            helper.O00000o(ViewIds.tvMoney, O0000oo.getResources().getColor(ColorRes.common_color_666666));
            helper.itemView.setEnabled(true);
            helper.O000000o(ViewIds.tvHint, false);

        } else if("0".equals(item.getAllow())) {
            helper.O00000o0(ViewIds.checkbox, DrawableRes2.order_noselect);
            if (!TextUtils.isEmpty(item.getRemark())) {
                helper.O000000o(ViewIds.tvHint, true);
                helper.O000000o(ViewIds.tvHint, item.getRemark());
            }
            helper.itemView.setEnabled(false);

            helper.O00000o(ViewIds.tvMoney, O0000oo.getResources().getColor(ColorRes.common_color_999999));
            helper.O00000o(ViewIds.tvType, O0000oo.getResources().getColor(ColorRes.common_color_999999));
            helper.O00000o(ViewIds.orderNumber, O0000oo.getResources().getColor(ColorRes.common_color_999999));
        }

    }



}

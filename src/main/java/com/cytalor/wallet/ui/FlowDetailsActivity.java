/*
 * Shows the details of one wallet flow record, identified by the "id" intent extra. afterOnCreate
 * sets up two vertical lists, one for union rows and one for detail rows, each backed by a list
 * field passed to its adapter's constructor, and then calls loadDetails. loadDetails sends the id
 * through the shared HttpManager's WalletApi service. When the response arrives it refills both
 * lists in place, sets the amount and styles the withdrawal status badge. A loading view shows
 * while the request is pending, followed by either the content view or an error view.
 */
package com.cytalor.wallet.ui;

import app.shared.view.ViewHelper;
import app.ui.ToastKt;
import app.network.HttpManager;
import com.cytalor.zyb.R;
import app.res.drawable4.OrderDetailsNavigator;
import app.res.drawable4.ViewIds;
import app.wallet.api.WalletApi;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytalor.base.base.BaseActivity;
import com.cytalor.common.api.ApiResponse;
import com.cytalor.wallet.adapter.NewDetailsAdapter;
import com.cytalor.wallet.adapter.PayUnionAdapter;
import com.cytalor.wallet.bean.NewDetailsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlowDetailsActivity extends BaseActivity {
    public ViewHelper viewHelper;
    public HttpManager requestFactory = HttpManager.INSTANCE;
    /**
     * Read once in afterOnCreate before loadDetails runs; if the extra is absent it stays null and
     * is still sent as the request's id.
     */
    public String flowId;
    public RecyclerView unionRecycler;
    public RecyclerView detailsRecycler;
    public PayUnionAdapter unionAdapter;
    public NewDetailsAdapter detailsAdapter;


    /**
     * This is the same instance given to PayUnionAdapter, so the code clears and refills it rather
     * than reassigning it.
     */
    public List<NewDetailsData.Money.Union> unionList;
    public List<NewDetailsData.Details> detailsList;
    @Override
    public int getContentViewResId() {
        return R.layout.wallet_activity_newdetails;
    }

    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        setTitleText("详情");
        flowId = getIntent().getStringExtra("id");
        getIntent().getStringExtra("waybill_sn");
        viewHelper = new ViewHelper(getWindow().getDecorView());
        detailsRecycler = findViewById(ViewIds.recycler_view);
        unionRecycler = findViewById(ViewIds.recycler_union);
        detailsRecycler.setLayoutManager(new LinearLayoutManager(this));
        unionRecycler.setLayoutManager(new LinearLayoutManager(this));
        unionList = new ArrayList<>();
        unionAdapter = new PayUnionAdapter(unionList);
        unionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a waybill number opens order details for that row's waybill, but not on
                // the last union row; with three rows, positions 0 and 1 navigate and position 2
                // does nothing.
                if(view.getId()==ViewIds.waybill_sn&&position!=unionList.size()-1){
                    OrderDetailsNavigator.INSTANCE.openOrderDetails(unionList.get(position).getWaybill_sn(),FlowDetailsActivity.this);
                }
            }
        });
        unionRecycler.setAdapter(unionAdapter);
        detailsList = new ArrayList<>();
        detailsAdapter = new NewDetailsAdapter(detailsList);
        detailsRecycler.setAdapter(detailsAdapter);
        ((RecyclerView)viewHelper.findView(ViewIds.recycler_view)).setNestedScrollingEnabled(false);
        ((RecyclerView)viewHelper.findView(ViewIds.recycler_union)).setNestedScrollingEnabled(false);
        // The first load starts only after both adapters exist, because the response handler
        // notifies them.
        loadDetails();
    }

    public final void loadDetails() {
        HashMap<String,Object> params=new HashMap<>();
        params.put("id",flowId);
        showLoadingView();
        // The response is observed with this activity as lifecycle owner, so delivery is tied to
        // the activity's lifecycle.
        requestFactory.<WalletApi>createService(WalletApi.class).getNewLogDetail(params).observe(this, new Observer<ApiResponse<NewDetailsData>>() {
            @Override
            public void onChanged(ApiResponse<NewDetailsData> newDetailsDataApiResponse) {
                // On failure the server message is toasted for 3000 and the error view replaces
                // the loading view, while both lists keep what they held before.
                if(!newDetailsDataApiResponse.isSuccessful()) {
                    ToastKt.showToast(newDetailsDataApiResponse.getMsg(), 3000);
                    showErrorView();
                    return;
                }
                // Clearing before addAll makes a repeated load replace rows instead of appending
                // them; notifyDataSetChanged redraws the whole list because no finer change is
                // tracked.
                detailsList.clear();
                detailsList.addAll(newDetailsDataApiResponse.getData().getList());
                detailsAdapter.notifyDataSetChanged();
                unionList.clear();
                unionList.addAll(newDetailsDataApiResponse.getData().getMoney().getUnion());
                unionAdapter.notifyDataSetChanged();
                viewHelper.setText(ViewIds.amount,newDetailsDataApiResponse.getData().getAmount());
                // Only three status strings make the badge visible, each with its own text color
                // and background drawable; any other value, including null, hides the badge.
                String withdrawalStatus=newDetailsDataApiResponse.getData().getWithdrawal_status();
                if ("提现中".equals(withdrawalStatus)) {
                    viewHelper.setVisible(ViewIds.withdrawal_status, true);
                    viewHelper.setText(ViewIds.withdrawal_status, withdrawalStatus);
                    viewHelper.setTextColor(ViewIds.withdrawal_status, Color.parseColor("#FFA849"));
                    viewHelper.setBackground(ViewIds.withdrawal_status, R.drawable.bg_new_details);
                }else if ("提现失败".equals(withdrawalStatus)) {
                    viewHelper.setVisible(ViewIds.withdrawal_status, true);
                    viewHelper.setText(ViewIds.withdrawal_status, withdrawalStatus);
                    viewHelper.setTextColor(ViewIds.withdrawal_status, Color.parseColor("#FF5A5A"));
                    viewHelper.setBackground(ViewIds.withdrawal_status, R.drawable.bg_new_details2);
                }else if ("失败返还".equals(withdrawalStatus)) {
                    viewHelper.setVisible(ViewIds.withdrawal_status, true);
                    viewHelper.setText(ViewIds.withdrawal_status, withdrawalStatus);
                    viewHelper.setTextColor(ViewIds.withdrawal_status, Color.parseColor("#5AB7FF"));
                    viewHelper.setBackground(ViewIds.withdrawal_status, R.drawable.bg_new_details3);
                }
                else {
                    viewHelper.setVisible(ViewIds.withdrawal_status, false);
                    // The money type label is set only in this branch; for the three badge
                    // statuses it keeps the text the layout gives it.
                    viewHelper.setText(ViewIds.money_type, "运费金额");
                }
                showContentView();

            }
        });

    }
}

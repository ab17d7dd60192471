/*
 * A bottom-anchored dialog that shows pay types and income types as two tag lists the user can
 * toggle. Item taps and the "all" button change each item's opt flag and then call updateAllState,
 * which keeps allSelected and the button's look in step with the lists. Confirm joins the ids of
 * the selected pay items and then the selected income items into a comma-separated string for the
 * SelectionListener. setData replaces both lists from a NewRunningData object.
 */
package app.wallet.dialog;

import com.cytalor.zyb.R;
import app.res.drawable4.ViewIds;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.tools.ToastUtils;
import com.cytalor.wallet.adapter.IncomeAdapter;
import com.cytalor.wallet.adapter.PayTypeAdapter;
import com.cytalor.wallet.bean.IncomeData;
import com.cytalor.wallet.bean.NewRunningData;
import com.cytalor.wallet.bean.PayTypeData;
import com.cytalor.wallet.utils.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class PayTypeDialog extends Dialog {
    public RecyclerView incomeList, payList;
    public List<IncomeData> incomeData;
    public List<PayTypeData> payData;
    public PayTypeAdapter payAdapter;
    public IncomeAdapter incomeAdapter;
    /**
     * Mirrors whether every item is selected, but only after updateAllState runs; it starts true,
     * so with fresh data the first tap on "all" sets every item to unselected.
     */
    public boolean allSelected = true;
    public TextView allButton;
    public SelectionListener listener;

    public PayTypeDialog(@NonNull Context context) {
        super(context, R.style.wallet_UniversalDialogStyle);
        setContentView(R.layout.dialog_paytype);
        final Window window = getWindow();

        // Full width, content height, anchored to the bottom edge, so the dialog shows as a bottom
        // sheet.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);

        incomeList = findViewById(ViewIds.income);
        payList = findViewById(ViewIds.pay);
        allButton = findViewById(ViewIds.all_tv);
        // Each RecyclerView gets its own layout manager instance, because a RecyclerView rejects a
        // layout manager that is already attached to another one.
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager(getContext(), true);
        FlowLayoutManager flowLayoutManager2 = new FlowLayoutManager(getContext(), true);
        incomeList.setLayoutManager(flowLayoutManager);
        payList.setLayoutManager(flowLayoutManager2);
        incomeData = new ArrayList<>();
        payData = new ArrayList<>();
        payAdapter = new PayTypeAdapter(payData);
        incomeAdapter = new IncomeAdapter(incomeData);
        incomeList.setAdapter(incomeAdapter);
        payList.setAdapter(payAdapter);


        findViewById(ViewIds.all_tv).setOnClickListener(view -> {
            // Every item is set to the opposite of allSelected: when all are selected, all are
            // cleared; otherwise all are selected.
            for (int i = 0; i < payData.size(); i++) {
                payData.get(i).setOpt(!allSelected);
            }
            for (int i = 0; i < incomeData.size(); i++) {
                incomeData.get(i).setOpt(!allSelected);
            }
            payAdapter.notifyDataSetChanged();
            incomeAdapter.notifyDataSetChanged();
            updateAllState();
        });

        payAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Flips only the tapped item, then refreshes the "all" state, which goes false as soon
            // as any item is cleared.
            payData.get(position).setOpt(!payData.get(position).getOpt());
            payAdapter.notifyDataSetChanged();
            updateAllState();
        });
        incomeAdapter.setOnItemClickListener((adapter, view, position) -> {
            incomeData.get(position).setOpt(!incomeData.get(position).getOpt());
            incomeAdapter.notifyDataSetChanged();
            updateAllState();
        });

        findViewById(ViewIds.tv_cancel).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(ViewIds.tv_confirm).setOnClickListener(v -> {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < payData.size(); i++) {
                if (payData.get(i).getOpt()) {
                    // Pay ids come first, then income ids, each followed by a comma; the last comma
                    // is dropped below. For example, pay 1 and income 5 give "1,5".
                    stringBuilder.append(payData.get(i).getId() + ",");
                }
            }
            for (int i = 0; i < incomeData.size(); i++) {
                if (incomeData.get(i).getOpt()) {
                    stringBuilder.append(incomeData.get(i).getId() + ",");
                }
            }
            // An empty builder means no item was selected, so a toast is shown and the dialog
            // stays open.
            if (stringBuilder.toString().isEmpty()) {
                ToastUtils.s(getContext(), "至少选择一个交易类型");
                return;
            }
            if (listener != null) {
                // The substring drops the trailing comma; with pay ids 1 and 2 selected the
                // builder holds "1,2," and the listener gets "1,2".
                listener.onSelected(stringBuilder.substring(0, stringBuilder.length() - 1));
            }
            dismiss();
        });
    }

    /**
     * Highlights the "all" button when every item is selected and remembers that state.
     */
    public final void updateAllState() {
        // With both lists empty no check clears the flag, so all stays true and the button shows
        // as highlighted.
        boolean all = true;
        for (int i = 0; i < payData.size(); i++) {
            if (!payData.get(i).getOpt()) all = false;
        }
        for (int i = 0; i < incomeData.size(); i++) {
            if (!incomeData.get(i).getOpt()) all = false;
        }
        if (all) {
            allButton.setBackgroundResource(R.drawable.bg_intro_btn3);
            allButton.setTextColor(getContext().getResources().getColor(R.color.wallet_while));
        } else {
            allButton.setBackground(null);
            allButton.setTextColor(getContext().getResources().getColor(R.color.wallet_color_ff666666));
        }

        allSelected = all;
    }


    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        void onSelected(String ids);
    }

    /**
     * Both lists are cleared even when the new pay or income list is null. allSelected and the
     * button look are not recomputed here and change only after the next tap.
     */
    public void setData(NewRunningData service) {
        payData.clear();
        incomeData.clear();
        if (service.getPay() != null) payData.addAll(service.getPay());
        if (service.getIncome() != null) incomeData.addAll(service.getIncome());
        incomeAdapter.notifyDataSetChanged();
        payAdapter.notifyDataSetChanged();
    }
}

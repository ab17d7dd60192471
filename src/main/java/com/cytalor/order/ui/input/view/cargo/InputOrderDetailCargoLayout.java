/*
 * Acts as a vertical container whose child rows are created, filled and read back by a
 * CargoItemController that is handed this layout. The owner supplies a FragmentManagerProvider
 * that the cargo rows' dialogs read through getRequestFragmentManager, reads the form back as
 * request parameters and view data, and restores it with updatePageData, which never leaves the
 * list without a row.
 */
package com.cytalor.order.ui.input.view.cargo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.cytalor.order.bean.InputOrderDetailCargoRequestParams;
import com.cytalor.order.bean.InputOrderDetailCargoViewData;

import java.util.ArrayList;

import app.order.cargo.view.CargoItemController;

/**
 * 一条装卸明细里的货物列表：每个子视图是一件货物，由 {@link CargoItemController} 建立和维护。
 * 列表至少有一件货物（最后一行的"添加货物"再添加）。
 */
public class InputOrderDetailCargoLayout extends LinearLayout {

    /** 货物行的对话框从这里取 FragmentManager */
    public interface FragmentManagerProvider {
        /**
         * This is called when a row needs it, not when it is bound, so the provider can return the
         * current manager.
         */
        FragmentManager getFragmentManager();
    }

    /**
     * The controller is built with this during field initialisation, before the constructor body
     * sets the orientation.
     */
    private final CargoItemController controller = new CargoItemController(this);
    private FragmentManagerProvider requestFragmentManager;

    public InputOrderDetailCargoLayout(Context context) {
        this(context, null);
    }

    public InputOrderDetailCargoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The first blank row is added at construction, so a freshly inflated layout already shows
        // one cargo item.
        controller.newCargoView(false);
    }

    public void bindRequestFragmentManager(FragmentManagerProvider provider) {
        requestFragmentManager = provider;
    }

    public FragmentManagerProvider getRequestFragmentManager() {
        return requestFragmentManager;
    }

    /**
     * Both getters return whatever lists the controller holds, which updatePageData shares with
     * the caller.
     */
    public ArrayList<InputOrderDetailCargoRequestParams> getAllRequestParams() {
        return controller.getCargoRequestParams();
    }

    public ArrayList<InputOrderDetailCargoViewData> getAllPageData() {
        return controller.getCargoViewData();
    }

    /** 用数据重建货物行（两个列表与明细共用）；没有货物时留一行空货物 */
    public void updatePageData(ArrayList<InputOrderDetailCargoRequestParams> requestParams,
                               ArrayList<InputOrderDetailCargoViewData> viewData) {
        // A null list becomes a new empty one, so the controller never receives null.
        controller.setCargoRequestParams(requestParams != null ? requestParams : new ArrayList<>());
        controller.setCargoViewData(viewData != null ? viewData : new ArrayList<>());
        controller.rebuildItems();
        // If the rebuild leaves no child rows, one blank row is added so the list keeps at least
        // one item.
        if (getChildCount() == 0) {
            controller.newCargoView(false);
        }
    }
}

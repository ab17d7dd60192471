/*
 * Checks three order-form rules under Robolectric, with no server involved. The first is the
 * validator that rejects incomplete loading and unloading details and toasts the first missing
 * field. The second is the repository that keeps a draft only when something was entered and can
 * restore it. The third is the cargo row's minus and plus quantity buttons. The static builders
 * make one fully filled detail, and each case blanks a single field to see which message wins.
 * complete() runs the validator and then drains the main looper, so the toast it posts is the
 * latest one ShadowToast sees.
 */
package com.cytalor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.cytalor.order.bean.InputOrderDetailCargoRequestParams;
import com.cytalor.order.bean.InputOrderDetailRequestParams;
import com.cytalor.order.bean.InputOrderRequestParams;
import com.cytalor.order.bean.InputOrderViewData;
import com.cytalor.zyb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.order.binder.CargoSelectBinder;
import app.order.input.InputOrderValidatorKt;
import app.order.network.InputOrderRepository;
import unnamed.AppInit;

/** The order form's rules: required loading/unloading details, complete cargo, the draft; cargo quantity. */
@RunWith(RobolectricTestRunner.class)
public class OrderFormRulesTest {

    /**
     * Builds one cargo line from strings. A null argument leaves that field unset, which the
     * missing-unit case relies on.
     */
    private static InputOrderDetailCargoRequestParams cargo(String name, String count, String unit, String weight) {
        InputOrderDetailCargoRequestParams c = new InputOrderDetailCargoRequestParams();
        c.setGoods_name(name);
        c.setCount(count);
        c.setUnit(unit);
        c.setWeight(weight);
        return c;
    }

    /**
     * Returns a fresh detail on every call, with every field the validator checks filled and one
     * complete cargo line. Tests can therefore change one copy without touching the others, and
     * any single change decides the outcome.
     */
    private static InputOrderDetailRequestParams detail() {
        InputOrderDetailRequestParams d = new InputOrderDetailRequestParams();
        d.setLoadContactName("张三");
        d.setLoadContactMobile("13800000001");
        d.setLoadAddress("北京市东城区");
        d.setUploadContactName("李四");
        d.setUploadContactMobile("13800000002");
        d.setUploadAddress("北京市西城区");
        d.setPickupTime("2024-05-01 08:00");
        d.getGoods().add(cargo("钢材", "2", "件", "3"));
        return d;
    }

    /**
     * Copies the varargs into a mutable ArrayList, because that is the list type the validator
     * takes; the second argument is passed as true.
     */
    private static boolean complete(InputOrderDetailRequestParams... details) {
        ArrayList<InputOrderDetailRequestParams> list = new ArrayList<>(List.of(details));
        boolean ok = InputOrderValidatorKt.validateLoadDataComplete(list, true);
        // Without idling, a toast posted by the validator would not yet be the latest one when the
        // caller reads it.
        ShadowLooper.idleMainLooper();
        return ok;
    }

    @Test
    public void loadingAndUnloadingDetailsAndTheirCargoAreRequired() {
        assertTrue(complete(detail()));                     // the arrival time may stay empty
        InputOrderDetailRequestParams second = detail();
        second.setPickupTime(null);
        // The toast names the failing detail by its 1-based position. The first detail is
        // complete, so the second one's missing pickup time is reported as number 2.
        assertFalse(complete(detail(), second));
        assertEquals("货物装卸明细2：请选择装货时间", ShadowToast.getTextOfLatestToast());
        InputOrderDetailRequestParams noReceiver = detail();
        // An empty string counts as missing, the same as the null pickup time above.
        noReceiver.setUploadContactName("");
        assertFalse(complete(noReceiver));
        assertEquals("货物装卸明细1：请选择收货联系人", ShadowToast.getTextOfLatestToast());
        InputOrderDetailRequestParams noUnit = detail();
        // The bad cargo is the second line of the first detail, so the message carries both
        // positions, detail 1 and cargo 2, split by a newline.
        noUnit.getGoods().add(cargo("木材", "1", null, "2"));
        assertFalse(complete(noUnit));
        assertEquals("货物装卸明细1\n货物2：请选择单位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDraftIsKeptOnlyWhenSomethingWasEnteredAndComesBack() {
        // AppInit installs the application before the repository is built; hasCache() is called
        // once before any check, and its result is not asserted.
        AppInit.Starter.install(RuntimeEnvironment.getApplication());
        InputOrderRepository repo = new InputOrderRepository();
        repo.hasCache();
        InputOrderRequestParams blank = new InputOrderRequestParams();
        // A load list holding one empty detail still counts as nothing entered.
        // isRequestParamsNotEmpty is false, checkParams still answers true, and no draft is made
        // ready.
        blank.setLoad_list(new ArrayList<>(List.of(new InputOrderDetailRequestParams())));
        assertFalse(InputOrderValidatorKt.isRequestParamsNotEmpty(blank));
        assertTrue(repo.checkParams(blank, new InputOrderViewData()));
        assertFalse(repo.isCacheReady());

        InputOrderRequestParams typed = new InputOrderRequestParams();
        typed.setLoad_list(new ArrayList<>(List.of(detail())));
        InputOrderViewData view = new InputOrderViewData();
        // The remark lives on the view data, not the request, yet it is kept in the draft too;
        // both it and the detail's contact name are read back below.
        view.setRemark("易碎");
        assertTrue(repo.checkParams(typed, view));
        assertTrue(repo.isCacheReady());
        // The LiveData value is read at once without waiting, so checkParams must already have
        // written the draft when it returns.
        com.cytalor.order.bean.InputOrderCache restored = repo.loadCache().getValue().getData();
        assertEquals("张三", restored.getParams().getLoad_list().get(0).getLoadContactName());
        assertEquals("易碎", restored.getData().getRemark());
    }

    @Test
    public void cargoQuantityStepsFromAnEmptyFieldAndStopsAtZero() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The row is inflated from the real cargo layout. The parent only supplies layout
        // parameters, since attachToRoot is false; both listeners are given the row itself.
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.order_item_input_order_select_cargo, parent, false);
        EditText quantity = row.findViewById(R.id.etQuantity);
        View.OnClickListener minus = new CargoSelectBinder.QuantityMinusListener(row);
        View.OnClickListener plus = new CargoSelectBinder.QuantityPlusListener(row);
        // Minus on an empty field leaves it empty, and plus from empty gives 1. Two minuses from 1
        // give 0 and then stay at 0, never going below it.
        minus.onClick(row);
        assertEquals("", quantity.getText().toString());
        plus.onClick(row);
        assertEquals("1", quantity.getText().toString());
        minus.onClick(row);
        minus.onClick(row);
        assertEquals("0", quantity.getText().toString());
    }
}

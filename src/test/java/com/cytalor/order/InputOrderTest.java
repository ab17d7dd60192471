/*
 * Drives InputOrderActivity through new orders, changes to existing orders and the form's own
 * checks, on Robolectric. Helpers find a detail by its index under layoutDetail and a cargo row by
 * its index under that detail's layoutCargo. Contacts are inserted straight into the server's
 * order_contacts table so the picker has rows to list. A picker's result is handed to the form
 * with receiveResult, because Robolectric does not pass results between activities built on their
 * own. Time pickers are driven through TimePickerView.lastShown(), and the main looper is idled so
 * posted callbacks run before asserts.
 */
package com.cytalor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.cytalor.common.dialog.SelectUnitDialog;
import com.cytalor.order.ui.input.InputOrderActivity;
import com.cytalor.order.ui.input.contact.InputOrderSelectContactPersonActivity;
import com.cytalor.order.ui.order.OrderActivity;
import com.cytalor.order.ui.order.OrderFragment;
import com.cytalor.order.ui.order.OrderMatchingCarActivity;
import com.cytalor.order.ui.order.call.SendOrderCallLogActivity;
import com.cytalor.zyb.ui.MainActivity;
import com.cytalor.zyb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Entering an order on InputOrderActivity, and the form's rules as the screen applies them. */
@RunWith(RobolectricTestRunner.class)
public class InputOrderTest extends OrderTestBase {

    /**
     * Changes the signed-in user's row under the lock, before any screen is built, so every screen
     * loads with these values.
     */
    private void orderUser() {
        standin.User u = signIn(PHONE);
        synchronized (server.state()) {
            u.userType = 3;
            u.realNameCertified = true;
        }
    }

    private static InputOrderActivity openForm(Intent intent) {
        InputOrderActivity form = Robolectric.buildActivity(InputOrderActivity.class, intent).setup().get();
        // The dispatch button being shown is used as the sign that the form has finished loading.
        waitFor("the form", () -> form.findViewById(R.id.tvDispatch).isShown());
        return form;
    }

    private static ViewGroup details(Activity form) {
        return form.findViewById(R.id.layoutDetail);
    }

    /** The cargo rows of the detail. */
    private static ViewGroup cargo(Activity form, int detail) {
        // Each detail under layoutDetail has its own layoutCargo, so the detail index has to be
        // chosen before the cargo row.
        return details(form).getChildAt(detail).findViewById(R.id.layoutCargo);
    }

    private static void type(View row, int id, String text) {
        ((EditText) row.findViewById(id)).setText(text);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Name, quantity, unit (the unit picker's first unit) and weight of a cargo row. */
    private static void fillCargo(InputOrderActivity form, View row, String name) {
        type(row, R.id.etCargoName, name);
        type(row, R.id.etQuantity, "2");
        type(row, R.id.etWeight, "3.5");
        // The unit is set through its dialog rather than typed; clicking its first row fills the
        // unit.
        click(row.findViewById(R.id.tvUnit));
        SelectUnitDialog units = shown(form, SelectUnitDialog.class);
        RecyclerView list = units.requireView().findViewById(R.id.recyclerView);
        click(rowAt(list, 0));
    }

    /** A day after the picker's first day, as the unload time. */
    private static void pickUnloadTime(View detail) {
        click(detail.findViewById(R.id.tvEndDate));
        java.util.Calendar day = java.util.Calendar.getInstance();
        // Five days ahead of today; setDate then returnData confirm the picker as a user would,
        // and idling lets the chosen date reach the field before it is checked.
        day.add(java.util.Calendar.DAY_OF_MONTH, 5);
        TimePickerView.lastShown().setDate(day);
        TimePickerView.lastShown().returnData();
        ShadowLooper.idleMainLooper();
        assertFalse(text(detail, R.id.tvEndDate).isEmpty());
    }

    private static void back(Activity a) {
        // Down then up so the activity handles back as for a real key press; idling lets the
        // finish and draft handling run.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    /** A contact of the user on the server, as the add-contact page leaves one (status 1: name and ID agree). */
    private void contact(long userId, String type, String name, String tel, String address) {
        // Both address and address_api get the same string, so the picker's choice and the form's
        // fields show the same text.
        java.util.Map<String, Object> row = new java.util.LinkedHashMap<>();
        row.put("user_id", userId);
        row.put("type", type);
        row.put("name", name);
        row.put("tel", tel);
        row.put("address", address);
        row.put("address_api", address);
        row.put("idCard", "110101199003077777");
        row.put("status", 1);
        synchronized (server.state()) {
            server.state().insert("order_contacts", row);
        }
    }

    /** Opens the contact picker from the view, picks its first contact and hands the result back to the form. */
    private static void pickContact(InputOrderActivity form, View from) {
        click(from);
        // nextForResult gives the intent the form started for a result; the same intent is handed
        // to receiveResult below so the form matches the result to its request.
        Intent asked = nextForResult(form);
        InputOrderSelectContactPersonActivity picker =
                Robolectric.buildActivity(InputOrderSelectContactPersonActivity.class, asked).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        waitFor("the contacts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        click(rowAt(list, 0).findViewById(R.id.ll));
        click(picker.findViewById(R.id.tv_submit));
        assertTrue(picker.isFinishing());
        // Without this hand-over the form would never see the picker's choice; idling runs the
        // form's handling of it.
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theCentreButtonsFormBecomesAnOrderWaitingForDispatch() throws Exception {
        orderUser();
        long id;
        synchronized (server.state()) {
            // The id is needed to own the inserted contacts and to find the new order among the
            // server's rows.
            id = server.state().userByPhone(PHONE).id;
        }
        contact(id, "loader", "张三", "13800000031", "北京市东城区 王府井大街1号");
        contact(id, "uploader", "李四", "13800000032", "广东省广州市天河区 体育西路2号");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The centre icon of the main screen is what starts the form in this test.
        click(main.findViewById(R.id.iv_mid));
        InputOrderActivity form = openForm(next(main));
        assertTrue(withText(form.getWindow().getDecorView(), "录单") != null);

        View detail = details(form).getChildAt(0);
        // The start address opens the loading contact picker and llEndContactPerson the unloading
        // one; each fills its side's number and address.
        pickContact(form, detail.findViewById(R.id.tvStartAddress));
        pickContact(form, detail.findViewById(R.id.llEndContactPerson));
        assertEquals("13800000031", text(detail, R.id.etStartContactNumber));
        assertEquals("广东省广州市天河区 体育西路2号", text(detail, R.id.tvEndAddress));
        TextView distance = form.findViewById(R.id.tvMail);
        waitFor("the distance", () -> distance.isShown());
        // The distance text may carry one decimal here, so the pattern allows an optional ".d"
        // before km.
        assertTrue(distance.getText().toString(), distance.getText().toString().matches("运输距离为：\\d+(\\.\\d)?km"));
        click(detail.findViewById(R.id.tvStartDate));
        // returnData without setDate accepts the picker's initial value; that text is kept to
        // compare when the form reopens.
        TimePickerView.lastShown().returnData();
        ShadowLooper.idleMainLooper();
        String picked = text(detail, R.id.tvStartDate);
        assertFalse(picked.isEmpty());
        fillCargo(form, cargo(form, 0).getChildAt(0), "钢材");
        // 1.1 and 2.2 replace fillCargo's 3.5, so the list row shows 1.1 + 2.2 = 3.3 吨.
        type(cargo(form, 0).getChildAt(0), R.id.etWeight, "1.1");
        // The first row's add button adds the second cargo; it only does so because the first row
        // is already complete.
        click(cargo(form, 0).getChildAt(0).findViewById(R.id.tvAddCargo));
        fillCargo(form, cargo(form, 0).getChildAt(1), "水泥");
        type(cargo(form, 0).getChildAt(1), R.id.etWeight, "2.2");
        click(form.findViewById(R.id.tvInsurance));
        RecyclerView kinds = whenShown(form, com.cytalor.order.dialog.InputOrderInsuranceDialog.class).requireView().findViewById(R.id.recyclerView);
        waitFor("the insurance kinds", () -> kinds.getAdapter().getItemCount() == 3);
        // The first of the three kinds is chosen, and the text it leaves is kept to compare when
        // the form reopens.
        tap(kinds, 0);
        String insurance = text(form.getWindow().getDecorView(), R.id.tvInsurance);

        click(form.findViewById(R.id.tvSave));
        Intent orders = next(form);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("待派单", orders.getStringExtra("TabName"));
        java.util.Map<String, Object> order = null;
        synchronized (server.state()) {
            for (java.util.Map<String, Object> row : server.state().table("orders")) {
                // The two goods names are joined with 、 in the row; the user id is compared
                // through String.valueOf so it matches whether it is stored as a number or a
                // string.
                if ("钢材、水泥".equals(row.get("goods_name")) && String.valueOf(id).equals(String.valueOf(row.get("user_id")))) order = row;
            }
            assertEquals("dpd", order.get("status"));
            assertEquals("张三", order.get("loader_name"));
            assertEquals("广州市", order.get("to"));
        }

        // Its row shows the load time as the other rows do; nobody to call yet; its cargo's calls and matching cars.
        String loadTime = (String) order.get("load_time");
        assertTrue(loadTime, loadTime.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        OrderActivity ordersScreen = open(orders);
        FragmentManager tabs = whenShown(ordersScreen, OrderFragment.class).getChildFragmentManager();
        // The dpd tab must hold two rows, the new order and one other, with the new order at index
        // 0.
        waitFor("the new order", () -> page(tabs, "dpd") != null && page(tabs, "dpd").getAdapter().getItemCount() == 2);
        View row = rowAt(page(tabs, "dpd"), 0);
        assertTrue(withText(row, "装货时间: " + loadTime) != null);
        assertTrue(withText(row, "钢材、水泥 3.3吨") != null);
        click(withText(row, "联系对方"));
        // An order nobody has taken has no contact to call, so the call button only shows this
        // toast.
        waitFor("the toast", () -> "找不到联系人".equals(ShadowToast.getTextOfLatestToast()));
        click(withText(row, "通话记录"));
        assertEquals(SendOrderCallLogActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(withText(row, "匹配车源"));
        OrderMatchingCarActivity cars = open(nextStarted());
        RecyclerView matched = cars.findViewById(R.id.recyclerView);
        // Exactly one car is matched, and its row must show the expected driver.
        waitFor("the car running 北京→广州", () -> matched.getAdapter() != null && matched.getAdapter().getItemCount() == 1 && withText(rowAt(matched, 0), "王师傅") != null);
        // The form opened again shows the same load time and insurance, and takes a new unload time.
        InputOrderActivity again = openForm(new Intent().putExtra("type", 1).putExtra("id", (String) order.get("order_sn")));
        assertEquals(picked, text(details(again).getChildAt(0), R.id.tvStartDate));
        assertEquals(insurance, text(again.getWindow().getDecorView(), R.id.tvInsurance));
        pickUnloadTime(details(again).getChildAt(0));
    }

    @Test
    public void anOrderChangedFromItsDetailsIsLoadedAndSentBackUnderItsNumber() {
        orderUser();
        assertTrue(answer(new app.order.network.OrderTabRepository().getOrderTabs()).isSuccessful());   // the user's orders
        java.util.Map<String, Object> order = null;
        synchronized (server.state()) {
            for (java.util.Map<String, Object> row : server.state().table("orders")) {
                // The loop keeps overwriting, so the last "dpd" row without a "parent" key is the
                // one used.
                if ("dpd".equals(row.get("status")) && !row.containsKey("parent")) order = row;
            }
        }
        InputOrderActivity form = openForm(new Intent().putExtra("type", 1).putExtra("id", String.valueOf(order.get("order_sn"))));
        assertTrue(withText(form.getWindow().getDecorView(), "修改订单") != null);
        assertEquals("修改", text(form.getWindow().getDecorView(), R.id.tvDispatch));
        // This distance is an integer, so the pattern has no decimal part.
        waitFor("the distance of its sites", () -> text(form.getWindow().getDecorView(), R.id.tvMail).matches("运输距离为：\\d+km"));
        // When an order is being changed, the save button is hidden and only dispatch, labelled
        // 修改, sends it.
        assertFalse(form.findViewById(R.id.tvSave).isShown());
        View detail = details(form).getChildAt(0);
        assertEquals(order.get("loader_name"), text(detail, R.id.etStartContactPerson));
        View row = cargo(form, 0).getChildAt(0);
        assertEquals(order.get("goods_name"), text(row, R.id.etCargoName));
        assertFalse("a size the seeded order lacks is blank", text(row, R.id.tvSize).contains("null"));
        assertEquals("12月18日 07点", text(detail, R.id.tvStartDate));
        pickUnloadTime(detail);

        fillCargo(form, row, "水泥");
        click(form.findViewById(R.id.tvDispatch));
        waitFor("the change", () -> form.isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.state()) {
            // The order map is the server's live row, so the change shows in it directly.
            assertEquals("水泥", order.get("goods_name"));
            assertEquals("3.5", order.get("weight"));
        }
    }

    @Test
    public void detailsAndCargoMustBeCompleteAndTheDraftComesBack() {
        orderUser();
        InputOrderActivity form = openForm(new Intent());
        assertEquals("历史订单", form.getTitleRightTextView().getText().toString());
        assertEquals(1, details(form).getChildCount());          // a new form starts with one detail and one cargo
        assertEquals(1, cargo(form, 0).getChildCount());

        // Nothing is sent while a required field of a detail is empty.
        click(form.findViewById(R.id.tvSave));
        // The first empty required field is reported with its detail number, and nothing is
        // started.
        assertEquals("货物装卸明细1：请选择发货联系人", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        // Another detail or cargo is added only when the ones above are complete.
        click(form.findViewById(R.id.tvAddInputOrderDetail));
        assertEquals(1, details(form).getChildCount());
        View row = cargo(form, 0).getChildAt(0);
        click(row.findViewById(R.id.tvAddCargo));
        // The cargo add is refused with the number of the incomplete cargo until that row has a
        // name.
        assertEquals("货物1：请填写货物名称", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cargo(form, 0).getChildCount());
        fillCargo(form, row, "钢材");
        click(row.findViewById(R.id.tvAddCargo));
        assertEquals(2, cargo(form, 0).getChildCount());
        // The new row is titled by its position, so the second cargo reads 货物2.
        assertEquals("货物2", text(cargo(form, 0).getChildAt(1), R.id.tvTitle));

        // Leaving keeps the draft; the form opened again shows it, and "清除" empties it.
        View detail = details(form).getChildAt(0);
        type(detail, R.id.etStartContactPerson, "张三");
        type(form.getWindow().getDecorView(), R.id.etCargoValue, "5000");
        // Going back with a partly filled form closes it and keeps its fields as a draft.
        back(form);
        assertTrue(form.isFinishing());
        InputOrderActivity again = openForm(new Intent());
        // The title's right text reads 清除 while a draft exists and 历史订单 when there is none.
        assertEquals("清除", again.getTitleRightTextView().getText().toString());
        assertEquals("张三", text(details(again).getChildAt(0), R.id.etStartContactPerson));
        assertEquals("5000", text(again.getWindow().getDecorView(), R.id.etCargoValue));
        assertEquals(2, cargo(again, 0).getChildCount());
        assertEquals("钢材", text(cargo(again, 0).getChildAt(0), R.id.etCargoName));
        click(again.getTitleRightTextView());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // Clearing removes every detail, leaving zero rather than a new blank one, until the add
        // button is clicked.
        assertEquals(0, details(again).getChildCount());
        assertEquals("历史订单", again.getTitleRightTextView().getText().toString());
        click(again.findViewById(R.id.tvAddInputOrderDetail));
        assertEquals(1, details(again).getChildCount());
        // The detail added after clearing starts blank, so none of the draft is left behind.
        assertEquals("", text(details(again).getChildAt(0), R.id.etStartContactPerson));
    }
}

/*
 * Tests the order form's pickers and dialogs one at a time, each built with Robolectric from the
 * intent the screen before it started. A picker's choice is read from its shadow's result code and
 * result intent. Server side effects are checked on copies of named tables taken under the server
 * state lock. Two tests call the repositories directly, using answer() to get each response, and
 * cover distance, submit, listing, history, detail and the server's rejection messages. Every test
 * starts signed in as the same shipper through the @Before method.
 */
package com.cytalor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalor.common.api.ApiResponse;
import com.cytalor.common.dialog.SelectDimensionDialog;
import com.cytalor.order.bean.InputOrderDetailCargoRequestParams;
import com.cytalor.order.bean.InputOrderDetailRequestParams;
import com.cytalor.order.bean.InputOrderHistory;
import com.cytalor.order.bean.InputOrderInfo;
import com.cytalor.order.bean.InputOrderInsurance;
import com.cytalor.order.bean.InputOrderRequestParams;
import com.cytalor.order.bean.InputOrderSelectCargo;
import com.cytalor.order.bean.InputOrderSelectContactPerson;
import com.cytalor.order.bean.Order;
import com.cytalor.order.bean.SelectCargoOwner;
import com.cytalor.order.dialog.InputOrderInsuranceDialog;
import com.cytalor.order.dialog.SelectCargoTypeDialog;
import com.cytalor.order.ui.input.InputOrderHistoryActivity;
import com.cytalor.order.ui.input.SelectCargoOwnerActivity;
import com.cytalor.order.ui.input.cargo.AddInputOrderSelectCargoActivity;
import com.cytalor.order.ui.input.cargo.InputOrderSelectCargoActivity;
import com.cytalor.order.ui.input.contact.AddInputOrderSelectContactPersonActivity;
import com.cytalor.order.ui.input.contact.InputOrderSelectContactPersonActivity;
import com.cytalor.zyb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.order.network.ContactRepository;
import app.order.network.InputOrderRepository;
import app.order.network.OrderListRepository;
import app.order.network.OrderStatusRepository;
import standin.StandInTestBase;

/** The order form's sub-screens as it opens them (contact, cargo, owner and history pickers; insurance and goods type dialogs) and the order the form submits. */
@RunWith(RobolectricTestRunner.class)
public class InputOrderPickersTest extends StandInTestBase {
    /**
     * The shipper signed in before each test; the pickers list this user's rows, and the submitted
     * orders belong to it.
     */
    private static final String PHONE = "13800000021";
    /**
     * Given to the contact added in the first test and asserted unchanged after that contact is
     * edited.
     */
    private static final String ID_CARD = "110101199003071233";

    @Before
    public void signInShipper() {
        signIn(PHONE);
    }

    /**
     * Waits until the adapter exists and holds exactly count items, so calling it also asserts the
     * row count before the list is used.
     */
    private static RecyclerView rows(Activity a, int count) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(count + " rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        return rv;
    }

    /** The add screen the picker's button opens, as the app opens it. */
    private static <T extends Activity> T addScreen(Activity picker, Class<T> type) {
        click(picker.findViewById(R.id.tv_submit));
        Intent toAdd = next(picker);
        // Checking the target class first makes a wrong screen fail here, before anything is typed
        // into it.
        assertEquals(type.getName(), toAdd.getComponent().getClassName());
        return Robolectric.buildActivity(type, toAdd).setup().get();
    }

    /**
     * A picker that closed without a choice fails on the result code or isFinishing, before the
     * extra is read. The cast is unchecked, so a wrong T only throws at the caller's assignment.
     */
    private static <T> T result(Activity a, String key) {
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        @SuppressWarnings("unchecked")
        T t = (T) shadowOf(a).getResultIntent().getSerializableExtra(key);
        return t;
    }

    /**
     * Only the list is copied, under the lock, so callers can iterate and assert on it without
     * holding the lock.
     */
    private List<Map<String, Object>> table(String name) {
        synchronized (server.state()) {
            return new ArrayList<>(server.state().table(name));
        }
    }

    @Test
    public void contactAddedFromThePickerIsChosenAndEdited() {
        // Extra type 0 picks the side; the stored row at the end of this test shows that side
        // saved as "loader".
        ActivityController<InputOrderSelectContactPersonActivity> controller = Robolectric.buildActivity(
                InputOrderSelectContactPersonActivity.class, new Intent().putExtra("type", 0)).setup();
        InputOrderSelectContactPersonActivity picker = controller.get();
        // No contact chosen: the button opens the add screen for the same side.
        AddInputOrderSelectContactPersonActivity add = addScreen(picker, AddInputOrderSelectContactPersonActivity.class);
        ((EditText) add.findViewById(R.id.etName)).setText("张三");
        ((EditText) add.findViewById(R.id.etNumber)).setText("13800000011");
        ((EditText) add.findViewById(R.id.etIdCard)).setText(ID_CARD);
        // Name, number and ID card are filled, so this shows the address alone still keeps submit
        // disabled.
        assertFalse("the address is still missing", add.findViewById(R.id.tvSubmit).isEnabled());
        ((TextView) add.findViewById(R.id.tvAddress)).setText("北京市 北京市 东城区");  // as the address picker writes it
        click(add.findViewById(R.id.tvSubmit));
        waitFor("the add screen to close", add::isFinishing);

        // Pause then resume so the picker loads its list again and picks up the contact just
        // added.
        controller.pause().resume();
        RecyclerView rv = rows(picker, 1);
        // Contacts are chosen by clicking the row's ll layout rather than the row view itself.
        click(rowAt(rv, 0).findViewById(R.id.ll));
        click(picker.findViewById(R.id.tv_submit));
        InputOrderSelectContactPerson chosen = result(picker, "KeyIntentForData");
        assertEquals("张三", chosen.getName());
        // address_api comes back as the exact string written into tvAddress, and the ID number
        // carries through to the choice.
        assertEquals("北京市 北京市 东城区", chosen.getAddress_api());
        assertEquals(ID_CARD, chosen.getIdCard());

        // Editing keeps the contact and its ID number; only the phone changes.
        click(rowAt(rv, 0).findViewById(R.id.tvEdit));
        Intent toEdit = next(picker);
        // Editing opens the same add screen class; the operateType extra "update" is what tells it
        // apart from adding.
        assertEquals("update", toEdit.getStringExtra("operateType"));
        AddInputOrderSelectContactPersonActivity edit = Robolectric.buildActivity(AddInputOrderSelectContactPersonActivity.class, toEdit).setup().get();
        assertFalse("a verified contact's name is locked", edit.findViewById(R.id.etName).isEnabled());
        ((EditText) edit.findViewById(R.id.etNumber)).setText("13800000012");
        click(edit.findViewById(R.id.tvSubmit));
        waitFor("the edit screen to close", edit::isFinishing);
        // One row after an add and an edit shows the edit changed the contact in place instead of
        // adding a second one.
        List<Map<String, Object>> contacts = table("order_contacts");
        assertEquals(1, contacts.size());
        assertEquals("13800000012", contacts.get(0).get("tel"));
        assertEquals("loader", contacts.get(0).get("type"));
    }

    @Test
    public void cargoAddedWithTypeAndSizesKeepsItsSizesWhenEditedAndIsChosenWithAQuantity() {
        ActivityController<InputOrderSelectCargoActivity> controller = Robolectric.buildActivity(InputOrderSelectCargoActivity.class).setup();
        InputOrderSelectCargoActivity picker = controller.get();
        AddInputOrderSelectCargoActivity add = addScreen(picker, AddInputOrderSelectCargoActivity.class);
        ((EditText) add.findViewById(R.id.etCargoName)).setText("钢材");
        ((EditText) add.findViewById(R.id.etWeight)).setText("3");
        ((EditText) add.findViewById(R.id.etModel)).setText("Q235");
        click(add.findViewById(R.id.tvSubmit));
        // Submitting without a goods type only shows this toast; the empty goods table below
        // confirms nothing was saved.
        waitFor("the type rule", () -> "请选择货物类型".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(table("order_goods_items").isEmpty());

        click(add.findViewById(R.id.tvType));
        SelectCargoTypeDialog types = whenShown(add, SelectCargoTypeDialog.class);
        RecyclerView typeRows = types.requireView().findViewById(R.id.recyclerView);
        // Six types are listed; the one at index 2 is 建材钢材, and choosing it writes its name into
        // tvType.
        waitFor("the goods types", () -> typeRows.getAdapter().getItemCount() == 6);
        click(rowAt(typeRows, 2));
        assertEquals("建材钢材", ((TextView) add.findViewById(R.id.tvType)).getText().toString());
        click(add.findViewById(R.id.tvSize));
        SelectDimensionDialog size = whenShown(add, SelectDimensionDialog.class);
        ((EditText) size.requireView().findViewById(R.id.editLength)).setText("2");
        ((EditText) size.requireView().findViewById(R.id.editWidth)).setText("1");
        ((EditText) size.requireView().findViewById(R.id.editHeight)).setText("0.5");
        // Complete writes the three sizes back to the add screen; they are later stored as the
        // strings "2", "1" and "0.5".
        click(size.requireView().findViewById(R.id.tvComplete));
        click(add.findViewById(R.id.tvSubmit));
        waitFor("the add screen to close", add::isFinishing);

        // Managing: edit the weight only; the sizes go back as they were.
        controller.pause().resume();
        RecyclerView rv = rows(picker, 1);
        // The title's right text switches the picker into managing, where rows show edit buttons;
        // clicking it again further down returns to choosing.
        click(picker.getTitleRightTextView());
        click(rowAt(rv, 0).findViewById(R.id.tvEdit));
        AddInputOrderSelectCargoActivity edit = Robolectric.buildActivity(AddInputOrderSelectCargoActivity.class, next(picker)).setup().get();
        ((EditText) edit.findViewById(R.id.etWeight)).setText("4");
        click(edit.findViewById(R.id.tvSubmit));
        waitFor("the edit screen to close", edit::isFinishing);
        // Only the weight was retyped, so the sizes and type read here must have been filled back
        // into the edit screen from the stored row.
        Map<String, Object> goods = table("order_goods_items").get(0);
        assertEquals("4", goods.get("weight"));
        assertEquals("2", goods.get("longSize"));
        assertEquals("0.5", goods.get("heightSize"));
        assertEquals("建材钢材", goods.get("type"));

        // Choosing: the quantity steps show on the chosen row and go back with it.
        click(picker.getTitleRightTextView());
        // Keeps the current first item so the reload can be told apart by object identity.
        Object before = ((com.cytalor.common.adapter.MultiTypeAdapter) rv.getAdapter()).getItems().get(0);
        controller.pause().resume();
        RecyclerView list = rv;
        // The count was already one before the resume, so waiting on the count alone would pass at
        // once; a different item object shows the list really reloaded.
        waitFor("the list to reload", () -> {
            List<Object> items = ((com.cytalor.common.adapter.MultiTypeAdapter) list.getAdapter()).getItems();
            return items.size() == 1 && items.get(0) != before;
        });
        // Clicking the row itself chooses it, which swaps the row's edit buttons for the quantity
        // stepper.
        click(rowAt(rv, 0));
        View chosenRow = rowAt(rv, 0);
        assertEquals(View.VISIBLE, chosenRow.findViewById(R.id.layoutQuantity).getVisibility());
        assertEquals(View.GONE, chosenRow.findViewById(R.id.layoutBtn).getVisibility());
        // Two taps give the "2" asserted below, so each tap adds one, starting from zero.
        click(chosenRow.findViewById(R.id.tvAddQuantity));
        click(chosenRow.findViewById(R.id.tvAddQuantity));
        click(picker.findViewById(R.id.tv_submit));
        InputOrderSelectCargo chosen = result(picker, "KeyIntentForData");
        assertEquals("钢材", chosen.getGoodsName());
        assertEquals("2", chosen.getQuantity());
        // A width of "1" shows the sizes set on the add screen go back with the chosen cargo.
        assertEquals("1", chosen.getWideSize());
    }

    @Test
    public void cargoOwnerFoundBySearchGoesBack() {
        SelectCargoOwnerActivity picker = Robolectric.buildActivity(SelectCargoOwnerActivity.class).setup().get();
        // Four owners before searching; the search for 电子 narrows them to one.
        rows(picker, 4);
        EditText search = picker.findViewById(R.id.et_search);
        search.setText("电子");
        // The search runs through the keyboard's search action on the field, not through a button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = rows(picker, 1);
        click(rowAt(rv, 0));
        click(picker.findViewById(R.id.tv_submit));
        SelectCargoOwner owner = result(picker, "KeyIntentForData");
        assertEquals("802", owner.getCId());
        assertEquals("南粤电子科技有限公司", owner.getWlName());
    }

    @Test
    public void insuranceChosenInTheDialog() {
        // The owner picker serves only as a FragmentActivity to host the dialog.
        FragmentActivity host = Robolectric.buildActivity(SelectCargoOwnerActivity.class).setup().get();
        // A one-element array lets the lambda store the chosen insurance, as a lambda cannot
        // assign a local variable.
        InputOrderInsurance[] got = new InputOrderInsurance[1];
        InputOrderInsuranceDialog shown = new InputOrderInsuranceDialog((view, insurance, position) -> got[0] = insurance);
        shown.showSafely(host.getSupportFragmentManager());
        InputOrderInsuranceDialog d = whenShown(host, InputOrderInsuranceDialog.class);
        RecyclerView rv = d.requireView().findViewById(R.id.recyclerView);
        waitFor("the insurance kinds", () -> rv.getAdapter().getItemCount() == 3);
        // Row 1 of the three kinds has key CUSTOMER. Choosing it calls the listener and dismisses
        // the dialog, so isAdded is false afterwards.
        click(rowAt(rv, 1));
        assertEquals("CUSTOMER", got[0].getKey());
        assertEquals("货主购买", got[0].getName());
        assertFalse(d.isAdded());
    }

    /**
     * Builds a request that passes the server's rules: one detail with load and unload addresses,
     * both contacts and a pickup time, one cargo line of 2 件 at weight 3, and a shipper by name
     * and id. The goods name varies so one test can find its order by searching the history.
     */
    static InputOrderRequestParams form(String goodsName) {
        InputOrderDetailCargoRequestParams cargo = new InputOrderDetailCargoRequestParams();
        cargo.setGoods_name(goodsName);
        cargo.setCount("2");
        cargo.setUnit("件");
        cargo.setWeight("3");
        InputOrderDetailRequestParams d = new InputOrderDetailRequestParams();
        d.setLoadAddress("北京市 北京市 东城区");
        d.setLoadContactName("张三");
        d.setLoadContactMobile("13800000011");
        d.setUploadAddress("广东省 深圳市 南山区");
        d.setUploadContactName("李四");
        d.setUploadContactMobile("13800000012");
        d.setPickupTime("2026-12-20 08:00");
        d.getGoods().add(cargo);
        InputOrderRequestParams p = new InputOrderRequestParams();
        p.setShipper("南粤电子科技有限公司");
        p.setShipperId("802");
        p.getLoad_list().add(d);
        return p;
    }

    @Test
    public void submittedOrderIsWaitingForDispatchAndComesBackFromTheHistory() {
        InputOrderRepository repo = new InputOrderRepository();
        ArrayList<String> legs = new ArrayList<>(List.of("北京市 北京市 东城区", "广东省 深圳市 南山区"));
        // The distance for the two addresses comes back as a string with a km suffix, and it is
        // compared as such with each order and cargo distance below.
        String mail = answer(repo.calculateDistance(legs)).getData().getMail();
        assertTrue(mail, mail.matches("2\\d{3}km"));  // Beijing to Shenzhen by road

        ApiResponse<com.cytalor.order.bean.InputOrderOperatingResult> created = answer(repo.submitOrder(form("电子元件")));
        assertTrue(created.getMsg(), created.isSuccessful());
        String sn = created.getData().getOrder_sn();
        boolean listed = false;
        // Scans the first page of "dpd" orders; listed is or-ed so any one match is enough. form
        // and to hold only the city part of each address. The type witness lets answer's generic
        // result be read as List<Order>.
        for (Order o : StandInTestBase.<List<Order>>answer(new OrderListRepository().getOrders(1, "dpd")).getData()) {
            listed |= sn.equals(o.getOrder_sn()) && "北京市".equals(o.getForm()) && "深圳市".equals(o.getTo());
            // One route, one distance: the form's, the order's and its cargo's in the drivers' list.
            if (sn.equals(o.getOrder_sn())) assertEquals(mail, o.getDistance() + "km");
            if (sn.equals(o.getOrder_sn())) assertEquals(mail, answer(new app.data.repository.CargoDetailRepository().getCargoDetails(o.getGoods_id())).getData().getMile() + "km");
        }
        assertTrue("the new order is on the 待派单 tab", listed);

        // Searching the history by this test's goods name must leave exactly the order just
        // created.
        InputOrderHistoryActivity history = Robolectric.buildActivity(InputOrderHistoryActivity.class).setup().get();
        EditText search = history.findViewById(R.id.et_search);
        search.setText("电子元件");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = rows(history, 1);
        click(rowAt(rv, 0));
        click(history.findViewById(R.id.tv_submit));
        InputOrderHistory picked = result(history, "KeyIntentForData");
        assertEquals(sn, picked.getOrder_id());
        // "1装1卸" matches the form's one detail with one load and one unload address.
        assertEquals("1装1卸", picked.getNum());

        // What the form fills itself from when the history entry comes back.
        InputOrderInfo info = answer(repo.getOrderDetail(picked.getOrder_id())).getData();
        assertEquals("802", info.getShipperId());
        assertEquals("李四", info.getLoad_list().get(0).getUploadContactName());
        assertEquals("电子元件", info.getLoad_list().get(0).getGoods().get(0).getGoods_name());
    }

    @Test
    public void serverRulesForTheFormAndItsLists() {
        InputOrderRepository repo = new InputOrderRepository();
        InputOrderRequestParams noTime = form("木材");
        // With the pickup time null, the rejection names the first detail by its number.
        noTime.getLoad_list().get(0).setPickupTime(null);
        assertEquals("货物装卸明细1：请选择装货时间", answer(repo.submitOrder(noTime)).getMsg());
        // An address the server cannot place fails the distance call, with that address quoted in
        // the message.
        assertEquals("无法识别地址：火星", answer(repo.calculateDistance(new ArrayList<>(List.of("北京市 北京市 东城区", "火星")))).getMsg());

        // An open order can be changed; a cancelled one can no longer be, and its cargo is withdrawn.
        String sn = answer(repo.submitOrder(form("木材"))).getData().getOrder_sn();
        InputOrderRequestParams change = form("木材");
        // Setting order_sn turns the same submit into a change of that order instead of a new one.
        change.setOrder_sn(sn);
        change.getLoad_list().get(0).getGoods().get(0).setWeight("5");
        assertEquals("修改成功", answer(repo.submitOrder(change)).getMsg());
        assertEquals("5", answer(new OrderStatusRepository().getOrderDetails(sn)).getData().getWeight());
        String goodsId = answer(new OrderStatusRepository().getOrderDetails(sn)).getData().getGoods_id();
        // Calling updateOrderStatus on the view model cancels the order, as its message shows; the
        // cargo id is read first because it is needed after the cancel.
        assertEquals("订单已取消", answer(new com.cytalor.order.vm.OrderDetailsViewModel().updateOrderStatus(sn)).getMsg());
        // The same change that passed above is now refused because of the cancelled status.
        assertEquals("订单当前状态为已取消，不能修改", answer(repo.submitOrder(change)).getMsg());
        assertEquals("cancelled, its cargo is off the drivers' list", "货源不存在或已下架",
                answer(new app.data.repository.CargoDetailRepository().getCargoDetails(goodsId)).getMsg());

        // A contact whose ID number does not check out is listed but cannot be chosen.
        assertTrue(answer(new ContactRepository().saveContact("add", null, "王五", "13800000013", "浙江省 杭州市 西湖区", null, null, "uploader", "330106199001011234")).isSuccessful());
        InputOrderSelectContactPersonActivity picker = Robolectric.buildActivity(InputOrderSelectContactPersonActivity.class, new Intent().putExtra("type", 1)).setup().get();
        click(rowAt(rows(picker, 1), 0).findViewById(R.id.ll));
        assertEquals("抱歉，收货联系人的姓名与证件号码不一致", ShadowToast.getTextOfLatestToast());
        // With the choice refused, submit returns nothing and the picker stays open.
        click(picker.findViewById(R.id.tv_submit));
        assertFalse(picker.isFinishing());
    }
}

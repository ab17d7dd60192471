/*
 * Tests order dispatch against the server through the order screens and repositories. It covers
 * the send screen for drivers, fleets and logistics companies, the supplementary info screen
 * before it, call logs, the order picker and matching cars, plus the SendOrderRequestParams rules
 * called directly. openSendOrder is the common entry: it opens SendOrderActivity for one order
 * number and picks the target in the dialog shown on start. Order rows are the server's live maps,
 * so tests read and change them under the state lock. Clicks are checked through the Intent that
 * nextStarted returns, and a started screen is built from that Intent when the test carries on
 * there.
 */
package com.cytalor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytalor.common.bean.SendOrderRequestParams;
import com.cytalor.common.bean.User;
import com.cytalor.order.bean.Order;
import com.cytalor.order.bean.SendOrderObject;
import com.cytalor.order.dialog.SendOrderObjectsDialog;
import com.cytalor.order.ui.order.OrderMatchingCarActivity;
import com.cytalor.order.ui.order.call.AllCallLogSelectOrderActivity;
import com.cytalor.order.ui.order.call.SendOrderCallLogActivity;
import com.cytalor.order.ui.order.send.SendOrderActivity;
import com.cytalor.order.ui.order.send.SendOrderSucceedActivity;
import com.cytalor.order.ui.order.send.SupplementarySendOrderInfoActivity;
import com.cytalor.zyb.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.imagecompress.ObjectPrefs;

/** Dispatch, order call logs and matching cars against the stand-in server, and the dispatch form rules. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest extends OrderTestBase {

    /**
     * Passes only the order number, and the screen loads the rest. The target dialog must list
     * exactly three choices; the choice is clicked by its text and must then show in
     * tvSendOrderObject.
     */
    private SendOrderActivity openSendOrder(String orderSn, String target) {
        SendOrderRequestParams params = new SendOrderRequestParams();
        params.setOrder_sn(orderSn);
        Intent i = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SendOrderActivity.class.getName()))
                .putExtra("SendOrderRequestParams", params);
        SendOrderActivity a = Robolectric.buildActivity(SendOrderActivity.class, i).setup().get();
        SendOrderObjectsDialog dialog = whenShown(a, SendOrderObjectsDialog.class);
        RecyclerView rv = laidOut((RecyclerView) dialog.requireView().findViewById(R.id.recyclerView));
        assertEquals(3, rv.getAdapter().getItemCount());
        withText(rv, target).performClick();
        assertEquals(target, ((TextView) a.findViewById(R.id.tvSendOrderObject)).getText().toString());
        return a;
    }

    /**
     * Focuses the field before setting its text, so the edit reaches the field the way a user's
     * typing does.
     */
    private static void type(View v, String s) {
        v.requestFocus();
        ((EditText) v).setText(s);
    }

    /** The id of the seeded cargo of this type (CargoEndpoints' table). */
    private String cargoId(String goodsType) {
        synchronized (server.state()) {
            // findFirst().get() throws NoSuchElementException when no seeded cargo has the type.
            return server.state().table("goods").stream().filter(g -> goodsType.equals(g.get("goods_type"))).findFirst().get().get("id").toString();
        }
    }

    @Test
    public void dispatchToADriverMovesTheOrderOn() {
        login(true);
        synchronized (server.state()) {   // a driver who has signed up and added his lorry
            standin.User driver = server.state().findOrCreateUser("13800000013");
            driver.realName = "孙师傅";
            Map<String, Object> car = new java.util.LinkedHashMap<>();
            car.put("owner", String.valueOf(driver.id));
            car.put("lincense_c", "沪B54321");
            // The car row links to the driver by owner id, and the send screen reads the plate
            // from it.
            server.state().insert("cars", car);
        }
        com.cytalor.order.bean.InputOrderRequestParams form = InputOrderPickersTest.form("电子元件");   // 3 t: 6 箱 of 1×1×1 m, 6 m³
        com.cytalor.order.bean.InputOrderDetailCargoRequestParams goods = form.getLoad_list().get(0).getGoods().get(0);
        goods.setCount("6");
        goods.setUnit("箱");
        goods.setLongSize("1");
        goods.setWideSize("1");
        goods.setHeightSize("1");
        // The order is submitted through the repository, and its number comes back in the answer.
        String sn = answer(new app.order.network.InputOrderRepository().submitOrder(form)).getData().getOrder_sn();
        // This is the server's live row for the order, read later under the lock as dispatch
        // changes it.
        Map<String, Object> order = serverOrders().stream().filter(r -> sn.equals(r.get("order_sn"))).findFirst().get();
        SendOrderActivity a = openSendOrder(sn, "司机");
        type(a.findViewById(R.id.etCellphoneNumber), "13800000013");
        // Typing the phone makes the screen look the driver up; the name and plate fill in from
        // the server rows seeded above.
        waitFor("the driver's name", () -> "孙师傅".equals(((TextView) a.findViewById(R.id.etDriverName)).getText().toString()));
        assertEquals("沪B54321", ((TextView) a.findViewById(R.id.tvNumberPlate)).getText().toString());
        type(a.findViewById(R.id.etOilCard), "100");
        type(a.findViewById(R.id.etLastParagraph), "20.5");
        // Total freight is the oil card plus the last payment: 100 + 20.5 = 120.5.
        assertEquals("120.5", ((TextView) a.findViewById(R.id.tvTotalFreight)).getText().toString());
        type(a.findViewById(R.id.etTransportWeight), "2");   // 2 of the 3 t
        a.findViewById(R.id.tvSubmit).performClick();
        // The first submit shows the notice and leaves the order without a driver.
        assertNull("nothing is sent before the agreement is ticked", order.get("driver_phone"));
        assertOkReadable(a);
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        a.findViewById(R.id.tvSubmit).performClick();
        // The ticked submit starts the success screen; its Intent is kept so that screen can be
        // built at the end.
        Intent next = nextStarted();
        assertEquals(SendOrderSucceedActivity.class.getName(), next.getComponent().getClassName());
        synchronized (server.state()) {
            // Sending 2 of 3 t splits the order: the weight left is 3 - 2 = 1, and the volume
            // shrinks in step, 6 m³ × 1/3 = 2.
            assertEquals("the rest waits", "dpd", order.get("status"));
            assertEquals("1", order.get("remain_weight"));
            assertEquals("2 of the 3 t take 4 of the 6 m³", "2", order.get("remain_volume"));
        }
        // The dispatched part is the first child order, numbered with -1 after the parent's
        // number.
        com.cytalor.order.bean.ChildOrder part = answer(new app.order.network.ChildOrderRepository().loadChildOrders(sn, "ysz", 1)).getData().get(0);
        assertEquals(sn + "-1", part.getOriginal_order_sn());
        assertEquals("待提货", part.getOrder_status_str());
        assertEquals("13800000013", part.getDriver_phone());
        android.app.Activity children = Robolectric.buildActivity(com.cytalor.order.ui.order.child.ChildOrderActivity.class, new Intent().putExtra("order_sn", sn)).setup().get();
        // The child list shows boxes left over the total: 1 t of 3 keeps 2 of the 6 boxes.
        waitFor("2 of the 6 箱 left", () -> ((TextView) children.findViewById(R.id.tvInfo)).getText().toString().endsWith("\n2箱/6箱"));
        android.app.Activity details = Robolectric.buildActivity(com.cytalor.order.ui.order.derails.OrderDetailsActivity.class, new Intent().putExtra("order_sn", sn)).setup().get();
        // The parent, still holding weight, offers both its children and another dispatch.
        waitFor("查看子订单 and 派单 for the rest", () -> withText(details.findViewById(android.R.id.content), "查看子订单") != null
                && withText(details.findViewById(android.R.id.content), "派单") != null);
        android.app.Activity partDetails = Robolectric.buildActivity(com.cytalor.order.ui.order.derails.OrderDetailsActivity.class,
                new Intent().putExtra("order_sn", part.getOrder_sn())).setup().get();
        // The part's details show its own 2 t, not the parent's 3 t.
        waitFor("the part's own weight at its load site", () -> withText(partDetails.findViewById(android.R.id.content), "电子元件 2吨") != null);
        app.data.repository.CargoDetailRepository cargo = new app.data.repository.CargoDetailRepository();
        assertTrue("its cargo is offered while the rest waits", answer(cargo.getCargoDetails((String) order.get("goods_id"))).isSuccessful());

        // Dispatches the remaining 1 t to the same driver through the repository, without the
        // screen.
        SendOrderRequestParams rest = new SendOrderRequestParams();
        rest.setOrder_sn(sn);
        rest.setDriver_phone("13800000013");
        rest.setWeight("1");
        assertTrue(answer(new app.order.network.SendOrderRepository().submitSendOrder(rest)).isSuccessful());
        synchronized (server.state()) {
            assertEquals("the whole rest moves the split order on", "dth", order.get("status"));
            assertNull("the rest goes to a part, not the order", order.get("driver_phone"));
            assertNull("no rest left to dispatch: no 派单 button", order.get("show_dispatch_button"));
        }
        // The second part becomes the child numbered with -2, carrying the same driver.
        assertTrue("the last part is a child too", answer(new app.order.network.ChildOrderRepository().loadChildOrders(sn, "ysz", 1)).getData()
                .stream().anyMatch(c -> (sn + "-2").equals(c.getOriginal_order_sn()) && "13800000013".equals(c.getDriver_phone())));
        // The cargo lookup now answers with a message instead of the details.
        assertEquals("dispatched, its cargo is off the drivers' list", "货源不存在或已下架", answer(cargo.getCargoDetails((String) order.get("goods_id"))).getMsg());
        SendOrderSucceedActivity done = Robolectric.buildActivity(SendOrderSucceedActivity.class, next).setup().get();
        // The success screen lists the driver by name.
        assertNotNull(withText(done.findViewById(R.id.linearLayout), "孙师傅"));
    }

    @Test
    public void fleetAndCompanyPanels() throws Exception {
        login(true);
        synchronized (server.state()) {   // a fleet certified on the platform
            standin.User leader = server.state().findOrCreateUser("13800000021");
            leader.userRole = 8;
            leader.realName = "钱队长";
        }
        Map<String, Object> order = formOrder();
        SendOrderActivity a = openSendOrder((String) order.get("order_sn"), "车队");
        a.findViewById(R.id.layoutSelectMotorcade).performClick();
        Intent toFleets = nextStarted();
        assertEquals("com.cytalor.order.ui.order.send.SendOrderSelectMotorcadeActivity", toFleets.getComponent().getClassName());
        // The fleet picker is built from the Intent the click started.
        android.app.Activity fleets = open(toFleets);
        RecyclerView leaders = fleets.findViewById(R.id.recyclerView);
        waitFor("the fleets", () -> leaders.getAdapter() != null && leaders.getAdapter().getItemCount() == 1);
        // Each fleet row shows the leader's name and phone, separated by two spaces.
        assertNotNull(withText(rowAt(leaders, 0), "钱队长  13800000021"));
        synchronized (server.state()) {   // an order the user sent to 沪杭物流 before
            // A prior order carrying this company's phone counts as one cooperation.
            serverOrder("ysz").put("company_person_mobile", "13900000001");
        }
        a = openSendOrder((String) order.get("order_sn"), "物流公司");
        // b is a final copy for the lambda, since a is reassigned just above.
        SendOrderActivity b = a;
        // The company target shows two reference price rows once they have loaded.
        waitFor("the reference price", () -> ((RecyclerView) b.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        a.findViewById(R.id.tvLogisticsCompany).performClick();
        Intent toCompanies = nextStarted();
        assertEquals("com.cytalor.order.ui.order.send.SendOrderSelectLogisticsCompanyActivity", toCompanies.getComponent().getClassName());
        RecyclerView companies = open(toCompanies).findViewById(R.id.recyclerView);
        waitFor("the companies", () -> companies.getAdapter() != null && companies.getAdapter().getItemCount() == 3);
        // The first row counts the one cooperation from the order changed above, and the second
        // counts none.
        assertNotNull("orders sent to the company", withText(rowAt(companies, 0), "合作单数:  1"));
        assertNotNull(withText(rowAt(companies, 1), "合作单数:  0"));
    }

    @Test
    public void supplementaryInfoLeadsToDispatch() {
        Intent i = new Intent().putExtra("SupplementarySendOrderInfoViewParams",
                new com.cytalor.order.bean.SupplementarySendOrderInfoViewParams("王五", "13800000001", "佛山市", "佛山市南海区桂澜路88号", "赵六", "13800000002", "深圳市", "深圳市南山区科技园"));
        SupplementarySendOrderInfoActivity a = Robolectric.buildActivity(SupplementarySendOrderInfoActivity.class, i).setup().get();
        // Each row reads as its label and value joined by one space, which labelled checks.
        assertEquals("装货地址 佛山市", labelled(a, R.id.tvLoadLocation));
        assertEquals("详细地址 佛山市南海区桂澜路88号", labelled(a, R.id.tvLoadAddress));
        assertEquals("卸货地址 深圳市", labelled(a, R.id.tvUnloadLocation));
        assertEquals("13800000002", ((EditText) a.findViewById(R.id.etUnloadCellphoneNumber)).getText().toString());
        ((EditText) a.findViewById(R.id.etLoadCellphoneNumber)).setText("1380000");
        a.findViewById(R.id.tvSubmit).performClick();
        assertEquals("装货人手机号必须为11位", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.etLoadCellphoneNumber)).setText("13800000001");
        a.findViewById(R.id.tvSubmit).performClick();
        Intent next = nextStarted();
        assertEquals(SendOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000002", ((SendOrderRequestParams) next.getSerializableExtra("SendOrderRequestParams")).getUnloader_mobile());
    }

    // ---- the dispatch form rules ----

    @Test
    public void formRules_requiredFieldsPerTarget() {
        // checkEmpty reads the user saved in ObjectPrefs. The driver and fleet checks run with
        // user_type 3 saved, and the company checks with 1.
        User user = new Gson().fromJson("{\"user_type\":3}", User.class);
        ObjectPrefs.INSTANCE.save(user, User.class);
        SendOrderRequestParams p = new SendOrderRequestParams();
        // An empty form fails on the driver phone first, and each failing check leaves its message
        // as the latest toast.
        assertFalse(p.checkEmpty("司机", true));
        assertEquals("请输入司机手机号", ShadowToast.getTextOfLatestToast());
        // The fleet fields are checked one at a time: with only the phone set the name is missing,
        // and with only the name set the phone is missing.
        p.setMotorcade_phone("13800000011");
        assertFalse(p.checkEmpty("车队", true));
        assertEquals("请填写车队长姓名", ShadowToast.getTextOfLatestToast());
        p.setMotorcade_name("张队长");
        p.setMotorcade_phone(null);
        assertFalse(p.checkEmpty("车队", true));
        assertEquals("请填写车队长手机号码", ShadowToast.getTextOfLatestToast());
        ObjectPrefs.INSTANCE.save(new Gson().fromJson("{\"user_type\":1}", User.class), User.class);
        p.setCompany_person_name("王经理");
        p.setCompany_person_mobile("13900000001");
        p.setCompany_name("沪杭物流有限公司");
        p.setOil_card("0");
        // With an oil card of 0 and no last payment the total is zero, which counts as no price.
        p.calculateTotalFreight();
        assertFalse("a zero freight is no price", p.checkEmpty("物流公司", true));
        assertEquals("请填写价格", ShadowToast.getTextOfLatestToast());
        p.setTail("300");
        // With a last payment of 300 the total is 0 + 300 = 300, and the company form passes.
        assertEquals("300", p.calculateTotalFreight());
        assertTrue(p.checkEmpty("物流公司", true));
    }

    @Test
    public void formRules_weightCapAndChildOrderDates() {
        login(true);
        Map<String, Object> order = formOrder();
        synchronized (server.state()) {
            // Of the order's 3 t, 2 are left to send.
            order.put("remain_weight", "2");   // as after 1 of its 3 t went out
        }
        SendOrderActivity a = openSendOrder((String) order.get("order_sn"), "司机");
        // Any weight above what is left is replaced by it, so 9999 becomes 2.
        type(a.findViewById(R.id.etTransportWeight), "9999");
        assertEquals("capped at the remaining weight", order.get("remain_weight"), ((EditText) a.findViewById(R.id.etTransportWeight)).getText().toString());
        assertEquals("a part load asks for dates", View.VISIBLE, a.findViewById(R.id.tvLoadingDate).getVisibility());
        // Clearing the weight means no part load, so the date field hides again.
        type(a.findViewById(R.id.etTransportWeight), "");
        assertEquals(View.GONE, a.findViewById(R.id.tvLoadingDate).getVisibility());

        synchronized (server.state()) {
            // With a parent set and its full weight left, the screen treats the order as a child
            // order: the dates are shown and the weight input is hidden.
            order.put("parent", "X");
            order.put("remain_weight", order.get("weight"));
        }
        SendOrderActivity child = openSendOrder((String) order.get("order_sn"), "司机");
        assertEquals("a child order shows its dates", View.VISIBLE, child.findViewById(R.id.tvLoadingDate).getVisibility());
        assertEquals(View.GONE, child.findViewById(R.id.layoutTransportWeight).getVisibility());
    }

    @Test
    public void callLogsAndSelectOrderLeadToDispatch() {
        login(true);
        Map<String, Object> order = serverOrder("dpd");
        synchronized (server.state()) {
            // The order's cargo becomes the seeded 电子产品 row, so the call below is about this
            // order.
            order.put("goods_id", cargoId("电子产品"));
        }
        // A certified driver calls about the order's cargo from the cargo list.
        standin.User driver = signIn("13800000015");
        synchronized (server.state()) {
            // The driver gets a real name and certification before calling, and the call record
            // shows that name.
            driver.realName = "郑师傅";
            driver.realNameCertified = true;
        }
        assertTrue(answer(new app.face.repository.OrderRepository().submitCall(2, (String) order.get("goods_id"), "1", null)).isSuccessful());
        // The shipper signs back in after the driver's call so the log can be opened as the
        // order's owner.
        signIn(PHONE);
        // The order map round-trips through Gson into an Order for the screen's extra.
        Order o = new Gson().fromJson(new Gson().toJson(order), Order.class);
        SendOrderCallLogActivity log = Robolectric.buildActivity(SendOrderCallLogActivity.class,
                new Intent().putExtra("OrderData", o)).setup().get();
        waitFor("the call record", () -> {
            // The list view may be null until the refresh layout holds one, hence the null check.
            RecyclerView rv = list(log.findViewById(R.id.srl));
            return rv != null && rv.getAdapter().getItemCount() == 1;
        });
        assertNotNull(withText(rowAt(list(log.findViewById(R.id.srl)), 0), "郑师傅"));
        // laidOut lays the list out first, so the row's call button exists and can be clicked.
        rowAt(laidOut(list(log.findViewById(R.id.srl))), 0).findViewById(R.id.ivCall).performClick();
        assertEquals("the call back dials the driver who called", "tel:13800000015", nextStarted().getDataString());
        AllCallLogSelectOrderActivity select = Robolectric.buildActivity(AllCallLogSelectOrderActivity.class).setup().get();
        waitFor("the orders to dispatch", () -> {
            RecyclerView rv = list(select.findViewById(R.id.srl));
            return rv != null && rv.getAdapter().getItemCount() == 1;
        });
        RecyclerView rv = laidOut(list(select.findViewById(R.id.srl)));
        assertNotNull(withText(rv.getChildAt(0), "待派单"));
        assertNotNull("the split order's waiting part", withText(rv.getChildAt(0), "机械设备 8吨/16米"));
        // Only the one waiting order is listed, and its row's button leads to the supplementary
        // info screen.
        rv.getChildAt(0).findViewById(R.id.tvBtn).performClick();
        assertEquals(SupplementarySendOrderInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void matchingCarsLocateAndAddFamiliarCar() {
        login(true);
        // 广州 → 北京: the one car source running that route
        Order o = new Gson().fromJson("{\"order_sn\":\"DD1\",\"goods_id\":\"" + cargoId("电子产品") + "\"}", Order.class);
        OrderMatchingCarActivity a = Robolectric.buildActivity(OrderMatchingCarActivity.class,
                new Intent().putExtra("OrderData", o)).setup().get();
        waitFor("the matching cars", () -> ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        RecyclerView rv = laidOut(a.findViewById(R.id.recyclerView));
        assertNotNull(withText(rv.getChildAt(0), "李师傅"));
        rv.getChildAt(0).findViewById(R.id.ivCall).performClick();
        assertEquals("tel:13900000002", nextStarted().getDataString());
        rv.getChildAt(0).findViewById(R.id.tvLocationBtn).performClick();
        Intent at = nextStarted();
        assertEquals("com.cytalor.car.ui.location.RealTimeLocationActivity", at.getComponent().getClassName());
        // x holds the latitude, 23.129 within 1e-3.
        assertEquals("广州's latitude first, as LatLng(x, y) reads it", 23.129,
                ((com.cytalor.common.bean.RealTimeLocation) at.getSerializableExtra("KEY_DATA")).getX(), 1e-3);
        assertTrue(rv.getChildAt(0).findViewById(R.id.checkboxAddCar).isClickable());
        // The add-car checkbox is clickable and opens the form for the car's details.
        rv.getChildAt(0).findViewById(R.id.checkboxAddCar).performClick();
        assertEquals("com.cytalor.car.ui.familiar.PerfectTheCarInformationActivity", nextStarted().getComponent().getClassName());
    }

    /** The 确定 of the notice now shown: its text stands out from its button. */
    private static void assertOkReadable(androidx.fragment.app.FragmentActivity a) {
        // A background that is not a ColorDrawable fails with a ClassCastException, and the check
        // compares only the colour values.
        TextView ok = whenShown(a, com.cytalor.common.dialog.CommonUseDialog.class).requireView().findViewById(R.id.tvRightBtn);
        assertNotEquals(((android.graphics.drawable.ColorDrawable) ok.getBackground()).getColor(), ok.getCurrentTextColor());
    }

    /** A 补充信息 row as shown: its label, then its value, spaced from it. */
    private static String labelled(android.app.Activity a, int valueId) {
        TextView value = a.findViewById(valueId);
        // The label is taken as the first child of the value's parent.
        TextView label = (TextView) ((android.view.ViewGroup) value.getParent()).getChildAt(0);
        assertTrue("a space between " + label.getText() + " and its value", value.getLeft() > label.getRight());
        // For tvLoadLocation this gives 装货地址 佛山市.
        return label.getText() + " " + value.getText();
    }
}

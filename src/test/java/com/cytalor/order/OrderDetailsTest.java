/*
 * Drives OrderDetailsActivity under Robolectric against orders seeded on the test server, checking
 * the bottom bar each status shows, accepting and then quoting, how the unit and total prices
 * derive from each other, and the title's modify, cancel and evaluate actions. Each test logs in
 * first, picks a seeded row with serverOrder or serverOrders, opens the screen through open(), and
 * finds views with shown(), because the screen fills itself after it starts. The rows are maps
 * that the server updates in place. Every check of a row's status or price is therefore polled
 * with waitFor and made under the lock on server.state().
 */
package com.cytalor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cytalor.common.dialog.CommonUseDialog;
import com.cytalor.order.dialog.ChildOrderModifyDialog;
import com.cytalor.order.ui.evaluate.OrderEvaluateActivity;
import com.cytalor.order.ui.order.derails.OrderDetailsActivity;
import com.cytalor.order.ui.order.derails.view.OrderDetailLoadUnloadCourseLayout;
import com.cytalor.zyb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Order details: the bottom bar each status shows, accepting, quoting, the title's actions.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest extends OrderTestBase {

    /**
     * Puts the order number in the "order_sn" extra and runs the activity through setup(), which
     * takes it through create, start and resume, so its layout and first requests are under way
     * before any view is looked up.
     */
    private Activity open(String orderSn) {
        Intent intent = new Intent().putExtra("order_sn", orderSn);
        return Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
    }

    /**
     * Polls until the view with this id both exists and is shown, then returns it. The one-slot
     * array lets the lambda store the found view, since a lambda may only capture effectively
     * final locals. The resource entry name makes a timeout message name the view rather than a
     * bare id.
     */
    private static View shown(Activity a, int id) {
        View[] v = new View[1];
        waitFor("view " + a.getResources().getResourceEntryName(id), () -> (v[0] = a.findViewById(id)) != null && v[0].isShown());
        return v[0];
    }

    @Test
    public void bottomBarFollowsStatus() {
        login(true);
        // A seeded "djd" order must show the accept button and a "ysz" order the number-plate
        // line; each call opens a fresh activity.
        assertNotNull(shown(open((String) serverOrder("djd").get("order_sn")), R.id.tvAccept));
        assertNotNull(shown(open((String) serverOrder("ysz").get("order_sn")), R.id.tvNumberPlate));
        // For a "dpd" order, the first bottom button is relabelled to open the child orders.
        Activity split = open((String) serverOrder("dpd").get("order_sn"));
        assertEquals("查看子订单", ((TextView) shown(split, R.id.tvBtn1)).getText().toString());

        // An order entered with two legs shows each leg's load and unload sites, in order.
        com.cytalor.order.bean.InputOrderRequestParams form = InputOrderPickersTest.form("电子元件");
        // The second leg borrows the load entry of a form built for 钢材 and then gets its own load
        // address, so the expected sites read load, unload, load, unload.
        form.getLoad_list().add(InputOrderPickersTest.form("钢材").getLoad_list().get(0));
        form.getLoad_list().get(1).setLoadAddress("广东省 广州市 天河区");
        // The order is submitted through the same repository the input screen uses, and its number
        // is taken from the submit's response.
        String sn = answer(new app.order.network.InputOrderRepository().submitOrder(form)).getData().getOrder_sn();
        LinearLayout content = (LinearLayout) shown(open(sn), R.id.layoutLinearContent);
        LinearLayout[] course = new LinearLayout[1];
        // The course layout is added to the content only after the details load, so the children
        // are rescanned on each poll until one of them is an OrderDetailLoadUnloadCourseLayout.
        waitFor("the course", () -> { for (int i = 0; i < content.getChildCount(); i++) if (content.getChildAt(i) instanceof OrderDetailLoadUnloadCourseLayout) course[0] = (LinearLayout) content.getChildAt(i); return course[0] != null; });
        LinearLayout sites = course[0];
        // Four site rows plus one divider make five children; the loop below reads only the first
        // four, so the divider sits last.
        assertEquals("four sites and the divider", 5, sites.getChildCount());
        String[] addresses = {"北京市 北京市 东城区", "广东省 深圳市 南山区", "广东省 广州市 天河区", "广东省 深圳市 南山区"};
        for (int i = 0; i < 4; i++) assertEquals(addresses[i], ((TextView) sites.getChildAt(i).findViewById(R.id.tvAddress)).getText().toString());
        // The third site is the second leg's load, which carries that leg's cargo name and weight.
        assertEquals("钢材 3吨", ((TextView) sites.getChildAt(2).findViewById(R.id.tvCargoInfo)).getText().toString());
    }

    @Test
    public void acceptThenQuoteByTheTon() {
        login(true);
        Map<String, Object> order = serverOrder("djd");
        Activity details = open((String) order.get("order_sn"));
        ((CheckBox) shown(details, R.id.checkbox)).setChecked(true);
        // Both boxes must be ticked before accept is tapped. The order-number line is checked
        // between them to confirm the details have rendered.
        assertNotNull(withText(details.getWindow().getDecorView(), "订单号: " + order.get("order_sn")));
        ((CheckBox) shown(details, R.id.checkbox1)).setChecked(true);
        shown(details, R.id.tvAccept).performClick();
        // Accepting moves the row to "dbj", so reopening the same order gives the quote form.
        waitFor("the order accepted", () -> { synchronized (server.state()) { return "dbj".equals(order.get("status")); } });

        Activity quote = open((String) order.get("order_sn"));
        ((RadioButton) shown(quote, R.id.rbTon)).setChecked(true);
        EditText unit = (EditText) shown(quote, R.id.etUnitPrice);
        unit.requestFocus();
        unit.setText("100");
        // 12 tons at 100 per ton
        assertEquals("1200", ((EditText) quote.findViewById(R.id.etTotalPrice)).getText().toString());
        assertNotNull(withText(quote.getWindow().getDecorView(), "报价截止时间为: " + order.get("close_quote_time")));
        click(withText(quote.getWindow().getDecorView(), "提交报价"));
        // The row must move to "ybj" and record the derived total, not the unit price, as this
        // company's quote.
        waitFor("the quote", () -> { synchronized (server.state()) { return "ybj".equals(order.get("status")) && "1200".equals(order.get("my_quote_price")); } });
    }

    @Test
    public void aTotalByTheTonKmOnAnOrderOfNoDistanceLeavesTheUnitPriceEmpty() {
        login(true);
        Map<String, Object> order = serverOrder("djd");
        // The row is changed under the lock before the screen opens, so the screen loads it
        // already accepted and with a zero distance.
        synchronized (server.state()) {
            order.put("status", "dbj");   // accepted, waiting for the quote
            order.put("distance", "0");
        }
        Activity quote = open((String) order.get("order_sn"));
        ((RadioButton) shown(quote, R.id.rbTonKm)).setChecked(true);
        EditText total = (EditText) shown(quote, R.id.etTotalPrice);
        total.requestFocus();
        total.setText("1200");
        // no kilometres to share the total over
        assertEquals("", ((EditText) quote.findViewById(R.id.etUnitPrice)).getText().toString());
        assertEquals("1200", total.getText().toString());
    }

    @Test
    public void titleActionsModifyAndCancelAChildAndEvaluateAFinishedOrder() {
        login(true);
        // The first seeded row that has a "parent" key and status "dpd"; get() fails the test if
        // the seed has none.
        Map<String, Object> child = serverOrders().stream().filter(r -> r.containsKey("parent") && "dpd".equals(r.get("status"))).findFirst().get();
        OrderDetailsActivity details = (OrderDetailsActivity) open((String) child.get("order_sn"));
        // The title's right image becomes visible only once the order's actions have loaded, so
        // the menu is not tapped before then.
        waitFor("the title's menu", () -> details.getTitleRightImageView().getVisibility() == View.VISIBLE);
        View page = details.getWindow().getDecorView();
        assertNotNull(withText(page, "392km"));
        assertNotNull(withText(page, "机械设备 8吨 16方"));
        // No zero-amount price line may show while the child has no price.
        assertNull("no price yet", withText(page, "￥0.00"));
        click(details.getTitleRightImageView());
        // The menu is a popup window, so its content is taken from Robolectric's record of the
        // latest popup rather than from the activity's views.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // button_list [修改, 取消]: only those two show
        assertNotNull(withText(menu, "修改"));
        assertNull(withText(menu, "取消订单"));
        assertNull(withText(menu, "修改订单"));
        // tv2 and tv3 are the popup's slots for modify and cancel; for a child order, the
        // whole-order labels must not appear.
        click(menu.findViewById(R.id.tv2));   // 修改
        // The dialog is prefilled with the current weight of 8. Changing it to 7 must update both
        // the server row and the page's cargo line, whose volume stays 16方.
        View modify = whenShown(details, ChildOrderModifyDialog.class).requireView();
        EditText weight = modify.findViewById(R.id.etWeight);
        assertEquals("8", weight.getText().toString());
        weight.setText("7");
        click(modify.findViewById(R.id.tvDetermine));
        waitFor("the new weight", () -> { synchronized (server.state()) { return "7".equals(child.get("weight")); } });
        waitFor("the new weight shown", () -> withText(page, "机械设备 7吨 16方") != null);
        click(details.getTitleRightImageView());
        // The popup is read again after the second tap instead of reusing the earlier content
        // view.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv3));   // 取消
        // Cancelling asks for confirmation in a CommonUseDialog; only after its confirm button
        // does the row move to "yqx".
        click(withText(whenShown(details, CommonUseDialog.class).requireView(), "确定"));
        waitFor("the order cancelled", () -> { synchronized (server.state()) { return "yqx".equals(child.get("status")); } });

        // A "ywc" order shows a text action instead of the image menu. Tapping it must start
        // OrderEvaluateActivity, which is checked through the next started intent.
        OrderDetailsActivity done = (OrderDetailsActivity) open((String) serverOrder("ywc").get("order_sn"));
        waitFor("the title's action", () -> "评价".equals(done.getTitleRightTextView().getText().toString()));
        click(done.getTitleRightTextView());
        assertEquals(OrderEvaluateActivity.class.getName(), next(done).getComponent().getClassName());
    }
}

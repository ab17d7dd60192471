/*
 * Drives the order screens under Robolectric against the server of OrderTestBase. It covers the
 * order tab and OrderActivity with their nine tabs, the binder chosen for a row, and the dispatch
 * row's buttons. It also follows an order from accept to finished, the children of a split order,
 * the track screen with its call button, evaluation, and the e-sign protocol page. Most tests call
 * login() first and then use the server's order rows by status key: djd, dpd, ysz and ywc. The
 * status-rule tests build Orders from JSON and need no server. Screens load asynchronously, so
 * views are read only after waitFor.
 */
package com.cytalor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.MapView;
import com.cytalor.common.api.ApiResponse;
import com.cytalor.common.bean.User;
import com.cytalor.common.widget.RatingStarView;
import com.cytalor.order.bean.Order;
import com.cytalor.order.binder.AcceptAnOrderViewBinder;
import com.cytalor.order.binder.AccomplishViewBinder;
import com.cytalor.order.binder.QuoteViewBinder;
import com.cytalor.order.binder.SendOrderViewBinder;
import com.cytalor.order.binder.SeparateOrderOrDeactivateAndTerminationViewBinder;
import com.cytalor.order.binder.TransportationViewBinder;
import com.cytalor.order.binder.InquiryPriceViewBinder;
import com.cytalor.order.ui.evaluate.OrderEvaluateActivity;
import com.cytalor.order.ui.order.OrderActivity;
import com.cytalor.order.ui.order.OrderFragment;
import com.cytalor.order.ui.order.OrderListFragment;
import com.cytalor.order.ui.order.child.ChildOrderActivity;
import com.cytalor.order.ui.order.track.OrderTrackActivity;
import com.cytalor.common.dialog.CommonUseDialog;
import com.cytalor.zyb.R;
import com.cytalor.zyb.dialog.PrivacyProtocolDialog;
import com.cytalor.zyb.ui.launch.LaunchActivity;
import com.cytalor.zyb.ui.login.LoginActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.imagecompress.ObjectPrefs;
import app.net.api.ApiEnvironment;
import app.order.network.OrderListRepository;
import app.order.network.OrderStatusRepository;
import app.order.network.OrderRepository;
import standin.StandInServer;

/** Orders through the app's screens against the stand-in server, and the status rules. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends OrderTestBase {
    // ---- the order tab of the main screen and OrderActivity ----

    @Test
    public void orderTabsAndListRowsOpenTheirScreens() {
        // OrderFragment is hosted in a bare FragmentActivity and committed with commitNow, so its
        // views exist before the tabs are looked up.
        login(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderFragment orders = new OrderFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, orders).commitNow();
        TabLayout tabs = host.findViewById(R.id.tabLayout);
        // The tabs are filled asynchronously, so the test waits for all nine before reading the
        // first title.
        waitFor("the tabs", () -> tabs.getTabCount() == 9);
        assertEquals("待接单", tabs.getTabAt(0).getText().toString());
        androidx.fragment.app.FragmentManager pages = orders.getChildFragmentManager();
        // page() is called anew on every poll, because it stays null until the djd page has a list
        // with an adapter.
        waitFor("two orders to accept", () -> page(pages, "djd") != null && page(pages, "djd").getAdapter().getItemCount() == 2);
        View toAccept = rowAt(page(pages, "djd"), 0);
        assertNotNull(withText(toAccept, "浏览0"));
        assertNotNull(withText(toAccept, "订单价格: 2100元"));

        ((ViewPager) host.findViewById(R.id.viewPager)).setCurrentItem(3);
        waitFor("the order to dispatch", () -> page(pages, "dpd") != null && page(pages, "dpd").getAdapter().getItemCount() == 1);
        // The list is laid out first, so that getChildAt(0) is a real row view.
        RecyclerView rv = laidOut(page(pages, "dpd"));
        View row = rv.getChildAt(0);
        assertNull("the split order's rest waits on its part", withText(row, "派单"));
        // The child-order button opens ChildOrderActivity. A tap on the row itself then opens the
        // details screen, which is matched by class name and must carry the server's dpd order_sn.
        withText(row, "查看子订单").performClick();
        assertEquals(ChildOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
        row.performClick();
        Intent details = nextStarted();
        assertEquals("com.cytalor.order.ui.order.derails.OrderDetailsActivity", details.getComponent().getClassName());
        assertEquals(serverOrder("dpd").get("order_sn"), details.getStringExtra("order_sn"));
    }

    @Test
    public void orderActivityOpensOnTheNamedTab() {
        login(true);
        // TabName carries a tab title, not an index; the activity must turn the in-transit title
        // into pager position 5.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("TabName", "运输中");
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        waitFor("the tabs", () -> tabs.getTabCount() == 9);
        assertEquals(5, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        ArrayList<View> titles = new ArrayList<>();
        // The title is searched for across the whole window, and exactly one view may carry it.
        activity.getWindow().getDecorView().findViewsWithText(titles, "订单管理", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("one title", 1, titles.size());
    }

    // ---- status rules ----

    @Test
    public void rowKindFollowsStatusAndSplitFlag() {
        // The selector is a Kotlin object invoked with a position and an Order. It returns a
        // KClass, so each result is converted with getJavaClass before comparing.
        OrderListFragment.BinderSelector s = OrderListFragment.BinderSelector.INSTANCE;
        assertEquals(AcceptAnOrderViewBinder.class, kotlin.jvm.JvmClassMappingKt.getJavaClass(s.invoke(0, order("待接单", 0))));
        assertEquals(QuoteViewBinder.class, kotlin.jvm.JvmClassMappingKt.getJavaClass(s.invoke(0, order("已报价", 0))));
        assertEquals(InquiryPriceViewBinder.class, kotlin.jvm.JvmClassMappingKt.getJavaClass(s.invoke(0, order("询价中", 0))));
        // All five dispatch-stage statuses share one binder; the status is passed as the assertion
        // message, so a failure names it.
        for (String st : new String[] {"待派单", "派单中", "已转派", "转派中", "派单失败"}) {
            assertEquals(st, SendOrderViewBinder.class, kotlin.jvm.JvmClassMappingKt.getJavaClass(s.invoke(0, order(st, 0))));
        }
        assertEquals(TransportationViewBinder.class, kotlin.jvm.JvmClassMappingKt.getJavaClass(s.invoke(0, order("运输中", 0))));
        assertEquals(AccomplishViewBinder.class, kotlin.jvm.JvmClassMappingKt.getJavaClass(s.invoke(0, order("已完成", 0))));
        // is_demolition 1 outranks the status: even a to-accept order gets the split or terminated
        // binder.
        assertEquals(SeparateOrderOrDeactivateAndTerminationViewBinder.class,
                kotlin.jvm.JvmClassMappingKt.getJavaClass(s.invoke(0, order("待接单", 1))));
    }

    @Test
    public void dispatchRowButtonsFollowStatus() {
        // The binder is built with null and driven without an adapter. One holder is bound three
        // times in a row, so each bind must set every button's visibility and text itself rather
        // than rely on earlier state.
        SendOrderViewBinder binder = new SendOrderViewBinder(null);
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(RuntimeEnvironment.getApplication());
        SendOrderViewBinder.SendOrderViewHolder h = binder.onCreateViewHolder(inflater, new LinearLayout(RuntimeEnvironment.getApplication()));
        // For a waiting dispatch, the call log is visible and the send button offers to dispatch.
        binder.onBindViewHolder(h, order("待派单", 0));
        assertEquals(View.VISIBLE, h.getBtnCallLog().getVisibility());
        assertEquals("派单", h.getBtnSend().getText().toString());
        // A failed dispatch hides the call log and relabels the send button as a retry.
        binder.onBindViewHolder(h, order("派单失败", 0));
        assertEquals(View.GONE, h.getBtnCallLog().getVisibility());
        assertEquals("重新派单", h.getBtnSend().getText().toString());
        // While dispatching, the send button disappears and the contact button shows.
        binder.onBindViewHolder(h, order("派单中", 0));
        assertEquals(View.GONE, h.getBtnSend().getVisibility());
        assertEquals(View.VISIBLE, h.getBtnContact().getVisibility());
    }

    /** accept → quote → select quote → dispatch → the finish stages, through the app's repositories. */
    @Test
    public void orderMovesFromAcceptToFinished() {
        // Uses repository answers only, no screens; the order is the first of page 1 of the djd
        // list.
        login(true);
        OrderListRepository lists = new OrderListRepository();
        List<Order> toAccept = answer(lists.getOrders(1, "djd")).getData();
        String sn = toAccept.get(0).getOrder_sn();
        OrderStatusRepository status = new OrderStatusRepository();
        // An accepted event answers code 1, and the details then report the to-quote status.
        assertEquals(1, answer(status.trackOrderEvent(sn, "accept")).getCode());
        assertEquals("待报价", answer(status.getOrderDetails(sn)).getData().getOrder_status_str());
        // The quote id swaps the order sn's first two characters for Q, so DD1 would become Q1;
        // the server must accept that id.
        String quoteId = "Q" + sn.substring(2);
        assertTrue(answer(status.submitQuote(quoteId, 1, "100", "1200", "含税")).isSuccessful());
        assertEquals("已报价", answer(status.getOrderDetails(sn)).getData().getOrder_status_str());
        assertFalse("a quoted order cannot be accepted again", answer(status.trackOrderEvent(sn, "accept")).isSuccessful());
        // Setting the invoice flag on the quote selects it and moves the order to the dpd tab.
        assertTrue(answer(status.updateInvoiceFlag(sn, quoteId, 1)).isSuccessful());
        assertEquals("dpd", answer(status.getOrderDetails(sn)).getData().getOrder_tab());
        assertTrue(answer(dispatch(sn)).isSuccessful());
        // The waybill_sn the server wrote on the row during dispatch keys the track and the
        // finishing calls below.
        String waybill = (String) serverOrders().stream().filter(r -> sn.equals(r.get("order_sn"))).findFirst().get().get("waybill_sn");
        // The plate the dispatch gave, on the details and the track.
        assertEquals("沪B54321", answer(status.getOrderDetails(sn)).getData().getLincense_t());
        assertEquals("沪B54321", answer(new app.order.network.OrderTrackRepository().getLocationTrack(waybill, 1, 0, 0)).getData().getLincense());
        OrderRepository finish = new OrderRepository();
        String[] labels = {"提货中", "运输中", "已到达", "已完成"};
        // Stages 1 to 4 are sent in order, and after each one the status label moves one step.
        // labels[stage - 1] maps stage 1 to 提货中 and stage 4 to 已完成.
        for (int stage = 1; stage <= 4; stage++) {
            assertTrue(answer(finish.submitRemark(waybill, stage, new ArrayList<>(), "ok")).isSuccessful());
            assertEquals(labels[stage - 1], answer(status.getOrderDetails(sn)).getData().getOrder_status_str());
        }
        // After the last stage, the waybill reports as invoiced, matching the flag set when the
        // quote was chosen.
        assertEquals(1, answer(new OrderRepository().verifyInvoice(waybill)).getData().is_invoice());
    }

    /**
     * Calls OrderApi.dispatchOrder through HttpManager with order_sn, a driver phone and a plate.
     * The plate is what the details and the track must later show.
     */
    private static LiveData<ApiResponse<String>> dispatch(String sn) {
        // The dispatch endpoint directly (DispatchTest goes through the screen), to a driver.
        app.net.api.ParamMap params = new app.net.api.ParamMap();
        params.put("order_sn", sn);
        params.put("driver_phone", "13800000012");
        params.put("lincense_c", "沪B54321");
        return app.network.HttpManager.INSTANCE.createService(app.order.api.OrderApi.class).dispatchOrder(params);
    }

    // ---- child orders ----

    @Test
    public void childOrdersOfASplitOrderByTab() {
        login(true);
        // The split order is the server's dpd parent row; its sn opens ChildOrderActivity, which
        // shows four tabs and the start city.
        Map<String, Object> split = serverOrder("dpd");
        Intent intent = new Intent().putExtra("order_sn", (String) split.get("order_sn"));
        ChildOrderActivity activity = Robolectric.buildActivity(ChildOrderActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        waitFor("the child tabs", () -> tabs.getTabCount() == 4);
        assertEquals("无锡市", ((TextView) activity.findViewById(R.id.tvStart)).getText().toString());
        // Here the pages live in the activity's own fragment manager, not in a fragment's child
        // manager as on the order tab.
        androidx.fragment.app.FragmentManager pages = activity.getSupportFragmentManager();
        waitFor("the child to dispatch", () -> page(pages, "dpd") != null && page(pages, "dpd").getAdapter().getItemCount() == 1);
        RecyclerView rv = laidOut(page(pages, "dpd"));
        // The child's dispatch button opens SendOrderActivity, which is matched by class name.
        withText(rv.getChildAt(0), "派单").performClick();
        assertEquals("com.cytalor.order.ui.order.send.SendOrderActivity", nextStarted().getComponent().getClassName());
        // Sums the weight strings of every child row. Added to remain_weight they must make 20, so
        // with parts of 8 and 5 the remainder must be 7.
        double parts = serverOrders().stream().filter(r -> split.get("order_sn").equals(r.get("parent"))).mapToDouble(r -> Double.parseDouble((String) r.get("weight"))).sum();
        assertEquals("the rest is offered once: the parts and what is left make the order's 20 t", 20, parts + Double.parseDouble((String) split.get("remain_weight")), 0);
        com.cytalor.common.bean.SendOrderRequestParams part = new com.cytalor.common.bean.SendOrderRequestParams();
        // The child still in dpd is dispatched through SendOrderRepository to a second driver.
        part.setOrder_sn((String) serverOrders().stream().filter(r -> split.get("order_sn").equals(r.get("parent")) && "dpd".equals(r.get("status"))).findFirst().get().get("order_sn"));
        part.setDriver_phone("13800000013");
        assertTrue(answer(new app.order.network.SendOrderRepository().submitSendOrder(part)).isSuccessful());
        // split is the live row map from the server state, so its new status is visible here
        // without reading the rows again.
        assertEquals("no part waits: the order moves on", "dth", split.get("status"));
    }

    // ---- track and calling the driver ----

    @Test
    public void trackDrawsTheWaybillRouteAndCallsTheDriver() {
        login(true);
        // The ysz row supplies both numbers; the status extra is the display label, not the key.
        Map<String, Object> moving = serverOrder("ysz");
        Intent intent = new Intent().putExtra("order_sn", (String) moving.get("order_sn"))
                .putExtra("waybill_sn", (String) moving.get("waybill_sn")).putExtra("order_status", "运输中");
        OrderTrackActivity activity = Robolectric.buildActivity(OrderTrackActivity.class, intent).setup().get();
        MapView map = activity.findViewById(R.id.mapView);
        // The route is drawn once the track answer arrives. Its first polyline must hold six
        // points, and the driver's name comes from the same answer.
        waitFor("the route", () -> !map.getMap().getPolylines().isEmpty());
        assertEquals(6, map.getMap().getPolylines().get(0).getPoints().size());
        assertEquals("陈师傅", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());

        // Unticking the app location channel is refused with a toast, and the box stays checked.
        CheckBox app = activity.findViewById(R.id.checkboxApp);
        app.performClick();
        assertEquals("请至少选择一个定位渠道", ShadowToast.getTextOfLatestToast());
        assertTrue(app.isChecked());

        // tvBtn2 starts ACTION_DIAL with a tel: URI, which opens the dialer rather than placing
        // the call.
        activity.findViewById(R.id.tvBtn2).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000002", dial.getDataString());
    }

    @Test
    public void uncertifiedUserIsAskedToCertifyBeforeCalling() {
        // The same screen for an uncertified user: the call button shows CommonUseDialog with a
        // certify action instead of starting a dial intent.
        login(false);
        Map<String, Object> moving = serverOrder("ysz");
        Intent intent = new Intent().putExtra("order_sn", (String) moving.get("order_sn"))
                .putExtra("waybill_sn", (String) moving.get("waybill_sn")).putExtra("order_status", "运输中");
        OrderTrackActivity activity = Robolectric.buildActivity(OrderTrackActivity.class, intent).setup().get();
        // Waiting for the driver's name ensures the track answer has arrived before the button is
        // tapped.
        waitFor("the track", () -> ((TextView) activity.findViewById(R.id.tvName)).getText().length() > 0);
        activity.findViewById(R.id.tvBtn2).performClick();
        CommonUseDialog dialog = whenShown(activity, CommonUseDialog.class);
        assertNotNull(withText(dialog.requireView(), "去认证"));
    }

    // ---- evaluation ----

    @Test
    public void evaluateAFinishedWaybill() {
        login(true);
        // The ywc row is a finished order; its waybill opens the evaluation screen, whose three
        // tags come from the server's template.
        Map<String, Object> done = serverOrder("ywc");
        Intent intent = new Intent().putExtra("waybill_sn", (String) done.get("waybill_sn"));
        OrderEvaluateActivity activity = Robolectric.buildActivity(OrderEvaluateActivity.class, intent).setup().get();
        LinearLayout tags = activity.findViewById(R.id.layoutEvaluateTag);
        waitFor("the template", () -> tags.getChildCount() == 3);
        RatingStarView stars = activity.findViewById(R.id.viewRatingStar);
        assertEquals(5, stars.getChildCount());
        // Submit is not clickable until a star is chosen. Tapping the fourth of five stars gives
        // the overall score 4.0 stored below.
        assertFalse(activity.findViewById(R.id.tvEvaluate).isClickable());
        stars.getChildAt(3).performClick();
        assertTrue(activity.findViewById(R.id.tvEvaluate).isClickable());
        activity.findViewById(R.id.tvEvaluate).performClick();
        waitFor("the screen to close", activity::isFinishing);
        // The evaluation is read from the live order row under the state lock, after the screen
        // has finished.
        synchronized (server.state()) {
            @SuppressWarnings("unchecked")
            Map<String, String> given = (Map<String, String>) done.get("evaluation");
            assertEquals("4.0", given.get("overall"));
            assertEquals("1", given.get("1"));
        }
    }

    // ---- the e-sign authorisation page an accept answered with 1002/1003 opens ----

    @Test
    public void electronAuthorizeProtocolShowsTheProtocolPage() {
        // The page lies on the test server's base URL; the activity's content view is a WebView,
        // which must load exactly the Protocol extra.
        String page = server.baseUrl() + "agreement/userAgreement.html";
        Intent intent = new Intent().putExtra("Protocol", page);
        com.cytalor.order.ui.order.ElectronAuthorizeProtocolActivity activity =
                Robolectric.buildActivity(com.cytalor.order.ui.order.ElectronAuthorizeProtocolActivity.class, intent).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) activity.contentLayoutView();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }
}

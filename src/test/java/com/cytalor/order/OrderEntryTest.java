/*
 * Drives the inquiry, quoting and cargo-publishing flows through their screens under Robolectric
 * against the server from OrderTestBase, switching the signed-in user between steps. A screen that
 * another starts for result is built by hand from the queued intent, and its result is handed back
 * with receiveResult, so each flow follows the order in which the app chains its screens. Server
 * tables and the order map are read only while holding server.state()'s monitor. Rows a test adds
 * are found by index from a count taken before it acts.
 */
package com.cytalor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalor.common.bean.Cargo;
import com.cytalor.common.dialog.SelectDateDialog;
import com.cytalor.home.bean.AddOkCargoRouteRequestParams;
import com.cytalor.home.vm.AddOkCargoRouteViewModel;
import com.cytalor.order.dialog.SelectQuoteDialog;
import com.cytalor.order.ui.order.OrderActivity;
import com.cytalor.order.ui.order.OrderFragment;
import com.cytalor.order.ui.order.derails.OrderDetailsActivity;
import com.cytalor.order.ui.order.inquiry.InquiryPriceActivity;
import com.cytalor.order.ui.order.inquiry.SelectInquiryPriceObjectActivity;
import com.cytalor.order.ui.shipments.ShipmentsActivity;
import com.cytalor.order.ui.shipments.ShipmentsHistoryActivity;
import com.cytalor.order.ui.shipments.ShipmentsRemarkActivity;
import com.cytalor.common.dialog.SelectCarTypeDialog;
import com.cytalor.zyb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.home.route.repository.CargoListRepository;

/** Inquiry (and the asked company's quote) and publishing cargo through their screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderEntryTest extends OrderTestBase {

    /** Today, then the first slot of the day, as a user picks them. */
    private static void pickDate(FragmentActivity a) {
        RecyclerView grid = whenShown(a, SelectDateDialog.class).requireView().findViewById(R.id.recyclerView);
        // More than one item must be present because the first tap is at position 1; the adapter
        // may also still be unset, hence the null check.
        waitFor("the dates", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1);
        tap(grid, 1);
        // Same grid, now listing the chosen day's slots, so this tap picks a slot rather than a
        // day.
        tap(grid, 1);
    }

    /**
     * Writes the start and arrive values straight into the form's private requestParams by
     * reflection instead of going through the address dialogs; a missing field or denied access
     * fails the test as an AssertionError carrying its cause.
     */
    private static void fillAddresses(ShipmentsActivity form, String start, String arrive) {
        try {
            java.lang.reflect.Field f = ShipmentsActivity.class.getDeclaredField("requestParams");
            f.setAccessible(true);
            com.cytalor.order.bean.ShipmentsRequestParams p = (com.cytalor.order.bean.ShipmentsRequestParams) f.get(form);
            p.setStart(start);
            p.setArrive(arrive);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void inquireTwoCompaniesOneQuotesFromItsOrderTabAndItsQuoteIsSelected() throws Exception {
        login(true);
        // The returned map is the server's own order record: status and close time read from it
        // later reflect the server's updates.
        Map<String, Object> order = formOrder();
        InquiryPriceActivity inquiry = Robolectric.buildActivity(InquiryPriceActivity.class,
                new Intent().putExtra("orderSn", (String) order.get("order_sn"))).setup().get();

        // Without objects the server is never asked.
        inquiry.findViewById(R.id.tvSubmit).performClick();
        // Only the toast is awaited; no enquiry exists yet, as the count of two checked later
        // shows.
        waitFor("the toast", () -> "请选择询价对象".equals(ShadowToast.getTextOfLatestToast()));

        inquiry.findViewById(R.id.tvSelectObject).performClick();
        // The object picker is started for result, so its intent is taken from the inquiry screen
        // and used to build it.
        Intent toSelect = nextForResult(inquiry);
        assertEquals(SelectInquiryPriceObjectActivity.class.getName(), toSelect.getComponent().getClassName());
        SelectInquiryPriceObjectActivity select = Robolectric.buildActivity(SelectInquiryPriceObjectActivity.class, toSelect).setup().get();
        RecyclerView rows = select.findViewById(R.id.recyclerView);
        // Exactly four objects are listed; the taps at 0 and 2 select two of them, which the
        // counter then shows.
        waitFor("the inquiry objects", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        tap(rows, 0);
        tap(rows, 2);
        assertEquals("已选择2个", ((TextView) select.findViewById(R.id.tv_quantity)).getText().toString());
        select.findViewById(R.id.tv_determine).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // Feeds the picker's result intent back into the inquiry screen together with the original
        // request intent, as the framework would on return; the selection label then repeats the
        // count.
        shadowOf(inquiry).receiveResult(toSelect, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("已选择2个", ((TextView) inquiry.findViewById(R.id.tvSelectObject)).getText().toString());

        inquiry.findViewById(R.id.tvSelectDate).performClick();
        pickDate(inquiry);
        inquiry.findViewById(R.id.tvSubmit).performClick();
        // Started intents come out in order, and the picker's own start is still queued ahead of
        // the orders screen, so it is skipped.
        Intent toOrders = nextStarted();
        while (toOrders.getComponent().getClassName().endsWith("SelectInquiryPriceObjectActivity")) toOrders = nextStarted();
        assertEquals("com.cytalor.order.ui.order.OrderActivity", toOrders.getComponent().getClassName());
        assertEquals("询价中", toOrders.getStringExtra("TabName"));
        // Status xjz and two enquiry rows, one per selected object; the close time must fall on a
        // whole hour.
        synchronized (server.state()) {
            assertEquals("xjz", order.get("status"));
            assertTrue("the picked slot's end", String.valueOf(order.get("close_quote_time")).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:00"));
            assertEquals(2, server.state().table("enquiries").size());
        }

        // The first company asked (顺达物流) finds the order in its 待报价 tab and quotes.
        signIn("13800000501");
        // The TabName extra opens the orders screen on the awaiting-quote tab, whose page is
        // looked up in OrderFragment's child manager under the key dbj.
        OrderActivity companyOrders = open(new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("TabName", "待报价"));
        FragmentManager tabs = whenShown(companyOrders, OrderFragment.class).getChildFragmentManager();
        // page() can be null before the tab exists, so it is checked before its adapter; exactly
        // one order awaits this company's quote.
        waitFor("the order to quote", () -> page(tabs, "dbj") != null && page(tabs, "dbj").getAdapter().getItemCount() == 1);
        View row = rowAt(page(tabs, "dbj"), 0);
        // The row shows the close time stored on the order, confirming that the order reached the
        // company's list.
        assertNotNull(withText(row, "报价截止时间：" + order.get("close_quote_time")));
        click(row);
        // The row click queued the details intent; open builds and starts that screen.
        OrderDetailsActivity quote = open(next(companyOrders));
        waitFor("the quote form", () -> quote.findViewById(R.id.etTotalPrice) != null);
        EditText total = quote.findViewById(R.id.etTotalPrice);
        total.requestFocus();
        total.setText("5000");
        click(withText(quote.getWindow().getDecorView(), "提交报价"));
        // The quote screen finishes once the quote has been accepted, and that is what is awaited.
        waitFor("the quote sent", quote::isFinishing);

        // The asker selects that quote.
        signIn(PHONE);
        OrderDetailsActivity asker = open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("order_sn", (String) order.get("order_sn")));
        // Shown once the asker's details have loaded the single quote.
        waitFor("the quote", () -> withText(asker.getWindow().getDecorView(), "共1个报价") != null);
        assertNotNull(withText(asker.getWindow().getDecorView(), "询价截止时间为: " + order.get("close_quote_time")));
        LinearLayout content = asker.findViewById(R.id.layoutLinearContent);
        // The quote list is the content layout's last child; tapping its first row chooses that
        // quote before the select button and its confirming dialog.
        tap((RecyclerView) content.getChildAt(content.getChildCount() - 1), 0);
        click(asker.findViewById(R.id.tvSelectQuote));
        click(whenShown(asker, SelectQuoteDialog.class).requireView().findViewById(R.id.tvDetermine));
        // Status and freight are read together under the lock; freight_price holds the string
        // typed as the total.
        waitFor("the quote selected", () -> { synchronized (server.state()) { return "yzp".equals(order.get("status")) && "5000".equals(order.get("freight_price")); } });
        // The passed-on order shows the chosen price and company, and calls it.
        View passed = open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("order_sn", (String) order.get("order_sn"))).getWindow().getDecorView();
        // A fresh details screen was opened so that it loads the order as it now stands.
        waitFor("the carrier", () -> withText(passed, "承运人:顺达物流有限公司") != null);
        assertNotNull(withText(passed, "总运费: 5000元"));
        click(withText(passed, "联系承运人"));
        // The call action's data is a tel: URI carrying the quoting company's number.
        assertEquals("tel:13800000501", nextStarted().getDataString());
    }

    @Test
    public void publishedCargoIsInTheCargoTableAndTheHistory() throws Exception {
        login(true);
        ShipmentsActivity form = Robolectric.buildActivity(ShipmentsActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.etCargoName)).setText("钢材");
        // Counted under the lock before anything is submitted; the new cargo rows are then found
        // at index before and before + 1.
        int before;
        synchronized (server.state()) {
            before = server.state().table("goods").size();  // other shippers' seed cargo
        }
        // The form's own rule: nothing goes out before a departure is picked.
        form.findViewById(R.id.tvSubmit).performClick();
        waitFor("the toast", () -> "请选择出发地".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.state()) {
            // The count is unchanged, so the refusal came before any request.
            assertEquals(before, server.state().table("goods").size());
        }
        // What the address pickers (tested with the shared dialogs) hand the form: "*"-joined region ids.
        fillAddresses(form, "110000*110100*110101", "110000*110100*110102");
        // The load time uses the same date dialog, picked as today and its first slot.
        form.findViewById(R.id.tvSelectLoadCargoTime).performClick();
        pickDate(form);
        ((EditText) form.findViewById(R.id.etCargoWeight)).setText("12");
        click(form.findViewById(R.id.tvCarInfo));
        RecyclerView cars = whenShown(form, SelectCarTypeDialog.class).requireView().findViewById(R.id.recyclerView);
        waitFor("the car types", () -> cars.getAdapter().getItemCount() > 0);
        // Same grid reused: the first tap picks the type, the second a length from the list that
        // replaces it.
        tap(cars, 3);   // 厢式
        tap(cars, 3);   // 9.6米
        // A photo taken on the remark screen.
        click(form.findViewById(R.id.llRemark));
        // The remark screen is started for result and built from that intent.
        Intent toRemark = nextForResult(form);
        ShipmentsRemarkActivity remark = Robolectric.buildActivity(ShipmentsRemarkActivity.class, toRemark).setup().get();
        RecyclerView photos = remark.findViewById(R.id.recyclerView);
        java.io.File steel = photo("steel");   // a picture the image loader can read
        // A PNG from the test resources is copied into the file, overwriting any left by an
        // earlier run.
        java.nio.file.Files.copy(getClass().getResourceAsStream("/standin/images/goods-1.png"), steel.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Row 0 is the cell that starts the pick; once the picked photo is in, the list holds two
        // items.
        pickFromGallery(remark, remark.getSupportFragmentManager(), rowAt(photos, 0), steel);
        waitFor("the photo", () -> photos.getAdapter().getItemCount() == 2);
        // The title's right text saves the remark, and its result is fed back to the form.
        click(remark.getTitleRightTextView());
        shadowOf(form).receiveResult(toRemark, Activity.RESULT_OK, shadowOf(remark).getResultIntent());
        form.findViewById(R.id.tvSubmit).performClick();
        waitFor("the cargo row", () -> { synchronized (server.state()) { return server.state().table("goods").size() > before; } });
        Map<String, Object> row;
        synchronized (server.state()) {
            // Rows are appended, so the first new one sits at index before.
            row = server.state().table("goods").get(before);
        }
        assertEquals("钢材", row.get("goods_type"));
        // The weight is stored as the typed string.
        assertEquals("12", row.get("goods_weight"));

        // 再发一单 from the history fills a new form with the cargo: route once, car, photo.
        ShipmentsActivity again = Robolectric.buildActivity(ShipmentsActivity.class).setup().get();
        // The title's right text opens the history for result.
        click(again.getTitleRightTextView());
        Intent toHistory = nextForResult(again);
        ShipmentsHistoryActivity history = Robolectric.buildActivity(ShipmentsHistoryActivity.class, toHistory).setup().get();
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        // Only this shipper's one published cargo is listed.
        waitFor("the history", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // tvKm shows a whole number of kilometres followed by km.
        assertTrue(((TextView) rowAt(rows, 0).findViewById(R.id.tvKm)).getText().toString().matches("\\d+km"));
        click(rowAt(rows, 0).findViewById(R.id.tvBtn));
        shadowOf(again).receiveResult(toHistory, Activity.RESULT_OK, shadowOf(history).getResultIntent());
        waitFor("the cargo", () -> "厢式 9.6米".equals(((TextView) again.findViewById(R.id.tvCarInfo)).getText().toString()));
        // The slot label 0-6点 is the one pickDate chose when the cargo was first published.
        assertTrue("the load date with its slot", ((TextView) again.findViewById(R.id.tvSelectLoadCargoTime)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} 0-6点"));
        assertEquals("北京市北京市东城区", ((TextView) again.findViewById(R.id.tvStartAddress)).getText().toString());
        android.widget.ImageView photo = rowAt(again.findViewById(R.id.recyclerView), 0).findViewById(R.id.imageView);
        // The photo is loaded from the address the server serves, so its drawable is awaited.
        waitFor("the photo the server serves", () -> photo.getDrawable() != null);

        // A driver subscribed to 北京→北京 for 厢式 9.6米 is matched to it (the routes' /matchInfo reads the same table).
        signIn("13800000006");
        // The route is added through the view model's call as the driver, and the call must
        // succeed before the route's id is read.
        assertTrue(answer(new AddOkCargoRouteViewModel().addRoute(new AddOkCargoRouteRequestParams(
                "110000*110100*0", "110000*110100*0", "50公里", "30公里", "3", "3", 0, null))).isSuccessful());
        String route;
        synchronized (server.state()) {
            // The id is stored as an object, so it is turned into a string for the list request.
            route = String.valueOf(server.state().table("driver_routes").get(0).get("id"));
        }
        // Only the cargo published above matches; the second form has not been submitted yet.
        List<Cargo> matched = answer(new CargoListRepository().getCargoList(1, route, 0, 1)).getData();
        assertEquals(1, matched.size());
        assertEquals("钢材", matched.get(0).getGoods_type());

        // The shipper takes the photo off on the remark screen: the cargo goes out without it.
        signIn(PHONE);
        // Signed back in as the shipper, who edits the form filled from the history.
        click(again.findViewById(R.id.llRemark));
        Intent toEdit = nextForResult(again);
        ShipmentsRemarkActivity edit = Robolectric.buildActivity(ShipmentsRemarkActivity.class, toEdit).setup().get();
        // Deleting row 0 removes the photo carried over from the history.
        click(rowAt(edit.findViewById(R.id.recyclerView), 0).findViewById(R.id.ivDelete));
        click(edit.getTitleRightTextView());
        shadowOf(again).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        again.findViewById(R.id.tvSubmit).performClick();
        // The second new row sits at index before + 1.
        waitFor("the second cargo row", () -> { synchronized (server.state()) { return server.state().table("goods").size() > before + 1; } });
        synchronized (server.state()) {
            // Without the photo, img_json is stored as an empty list.
            assertEquals(List.of(), server.state().table("goods").get(before + 1).get("img_json"));
        }
    }
}

/*
 * Finishes one waybill through its screens while changing the server's copy of that order between
 * steps. Every change to the order map or the user is made inside synchronized(server.state()).
 * The same finish intent builds two screens. The first sees the invoice flag and shows the
 * blocking dialog. The second is built after the flag is removed; it uploads one photo, takes a
 * remark and submits, and the row is then read back and the receipt URL fetched over HTTP.
 */
package com.cytalor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.cytalor.common.dialog.CommonUseDialog;
import com.cytalor.order.ui.evaluate.OrderEvaluateActivity;
import com.cytalor.order.ui.order.FinalityOrderActivity;
import com.cytalor.order.ui.order.track.OrderTrackActivity;
import com.cytalor.zyb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/** Finishing a waybill from its track screen: checks (an unsigned driver stops an invoiced one), a receipt photo through the object store, stage, remark; a to-B user goes on to evaluate. */
@RunWith(RobolectricTestRunner.class)
public class FinalityOrderTest extends OrderTestBase {

    @Test
    public void signOffAnArrivedWaybillWithAReceiptPhoto() throws Exception {
        synchronized (server.state()) {
            server.state().findOrCreateUser(PHONE).userRole = 4;   // a to-B administrator
        }
        login(true);
        // serverOrder returns the order's live map, so puts on it change what the server answers,
        // and the status written on submit can later be polled from the same map.
        Map<String, Object> order = serverOrder("ysz");
        synchronized (server.state()) {
            order.put("status", "ydd");
        }
        Intent toTrack = new Intent().putExtra("order_sn", (String) order.get("order_sn"))
                .putExtra("waybill_sn", (String) order.get("waybill_sn")).putExtra("order_status", "已到达");
        OrderTrackActivity track = Robolectric.buildActivity(OrderTrackActivity.class, toTrack).setup().get();
        waitFor("the finish button", () -> track.findViewById(R.id.tvBtn).isShown());
        track.findViewById(R.id.tvBtn).performClick();
        Intent toFinish = nextStarted();
        assertEquals(FinalityOrderActivity.class.getName(), toFinish.getComponent().getClassName());
        synchronized (server.state()) {
            // Set after the finish intent exists and before the first finish screen is built, so
            // only that screen's load sees the flag.
            order.put("is_invoice", 1);   // invoiced, and its driver has not signed with the user
        }
        FinalityOrderActivity unsigned = Robolectric.buildActivity(FinalityOrderActivity.class, toFinish).setup().get();
        assertNotNull(withText(whenShown(unsigned, CommonUseDialog.class).requireView(), "车队还未与司机签订合约，请让\n司机在车主APP接单并签订合约"));
        synchronized (server.state()) {
            order.remove("is_invoice");
        }

        // A fresh instance built from the same intent, so the invoice and contract checks run
        // again, this time against the row without the flag.
        FinalityOrderActivity a = Robolectric.buildActivity(FinalityOrderActivity.class, toFinish).setup().get();
        waitFor("the invoice and contract checks", () -> a.findViewById(R.id.tvSubmit).isShown());
        assertTrue("an arrived waybill is signed off", ((RadioButton) a.findViewById(R.id.radioButton3)).isChecked());

        RecyclerView photos = a.findViewById(R.id.recyclerView1);
        // Row 0 is the add tile, so after one pick the list holds the tile plus the uploaded
        // photo, and the count to wait for is 1 + 1 = 2.
        pickFromGallery(a, a.getSupportFragmentManager(), rowAt(photos, 0), photo("receipt"));
        waitFor("the uploaded photo", () -> photos.getAdapter().getItemCount() == 2);

        ((EditText) a.findViewById(R.id.etRemark)).setText("回单已收");
        a.findViewById(R.id.tvSubmit).performClick();
        waitFor("the waybill finished", () -> { synchronized (server.state()) { return "ywc".equals(order.get("status")); } });
        String receipt;
        synchronized (server.state()) {
            assertEquals("回单已收", order.get("finality_remark"));
            receipt = (String) ((List<?>) order.get("receipts")).get(0);
        }
        // A 200 on a plain GET of the stored URL shows the photo reached the object store and is
        // served from there.
        assertEquals("the receipt is in the store", 200, ((HttpURLConnection) new URL(receipt).openConnection()).getResponseCode());
        Intent toEvaluate = nextStarted();
        assertEquals(OrderEvaluateActivity.class.getName(), toEvaluate.getComponent().getClassName());
        assertEquals(order.get("waybill_sn"), toEvaluate.getStringExtra("waybill_sn"));
        assertTrue(a.isFinishing());
    }
}

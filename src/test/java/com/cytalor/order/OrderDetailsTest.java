package com.cytalor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cytalor.order.ui.order.derails.OrderDetailsActivity;
import com.cytalor.zyb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * O2 order details: the bottom bar each status shows, accepting, the quote total.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest extends OrderTestBase {

    private Activity open(String orderSn) {
        Intent intent = new Intent().putExtra("order_sn", orderSn);
        return Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
    }

    private static View shown(Activity a, int id) {
        View[] v = new View[1];
        waitFor("view " + a.getResources().getResourceEntryName(id), () -> (v[0] = a.findViewById(id)) != null && v[0].isShown());
        return v[0];
    }

    @Test
    public void o2_bottomBarFollowsStatus() {
        login(true);
        assertNotNull(shown(open((String) serverOrder("djd").get("order_sn")), R.id.tvAccept));
        assertNotNull(shown(open((String) serverOrder("ysz").get("order_sn")), R.id.tvNumberPlate));
        Activity split = open((String) serverOrder("dpd").get("order_sn"));
        assertEquals("查看子订单", ((TextView) shown(split, R.id.tvBtn)).getText().toString());
    }

    @Test
    public void o2_acceptThenQuoteByTheTon() {
        login(true);
        Map<String, Object> order = serverOrder("djd");
        Activity details = open((String) order.get("order_sn"));
        ((CheckBox) shown(details, R.id.checkbox)).setChecked(true);
        ((CheckBox) shown(details, R.id.checkbox1)).setChecked(true);
        shown(details, R.id.tvAccept).performClick();
        waitFor("the order accepted", () -> { synchronized (server.state()) { return "dbj".equals(order.get("status")); } });

        Activity quote = open((String) order.get("order_sn"));
        ((RadioButton) shown(quote, R.id.rbTon)).setChecked(true);
        EditText unit = (EditText) shown(quote, R.id.etUnitPrice);
        unit.requestFocus();
        unit.setText("100");
        // 12 tons at 100 per ton
        assertEquals("1200", ((EditText) quote.findViewById(R.id.etTotalPrice)).getText().toString());
    }
}

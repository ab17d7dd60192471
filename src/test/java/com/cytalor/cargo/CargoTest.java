/*
 * Checks cargo features against the server from StandInTestBase below the screen level: cargo
 * pages fetched through CargoListRepository, the shipper home activity, and the call flow through
 * CargoDetailsViewModel, UserAuthKt.toAuthenticationOrCall and CallLogViewModel. Before each test
 * a driver is signed in without real-name certification; the certified test sets that flag itself
 * under the server lock. firstCargoId takes the first cargo of an unfiltered first page, so both
 * call tests call the shipper of that cargo.
 */
package com.cytalor.cargo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;

import com.cytalor.cargo.bean.CargoListRequestParams;
import com.cytalor.cargo.ui.CargoOwnerHomeActivity;
import com.cytalor.cargo.vm.CallLogViewModel;
import com.cytalor.cargo.vm.CargoDetailsViewModel;
import com.cytalor.common.bean.CallLog;
import com.cytalor.common.dialog.CommonUseDialog;
import com.cytalor.common.api.ApiResponse;
import com.cytalor.common.bean.Cargo;
import com.cytalor.common.bean.User;
import com.cytalor.zyb.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.data.repository.CargoListRepository;
import app.imagecompress.JsonUtils;
import app.imagecompress.ObjectPrefs;
import app.ui.UserAuthKt;
import standin.CallEndpoints;
import standin.CargoEndpoints;
import standin.StandInTestBase;

/** Cargo against the stand-in server: the shipper page and calling a shipper as the cargo screens do. */
@RunWith(RobolectricTestRunner.class)
public class CargoTest extends StandInTestBase {

    @Before
    public void signInDriver() {
        standin.User me;
        // Finding the user and issuing its token happen under the server state's lock, because
        // that state is shared with the thread answering requests; this user stays uncertified.
        synchronized (server.state()) {
            me = server.state().findOrCreateUser("13800000009");
            server.state().issueToken(me);
        }
        ObjectPrefs.INSTANCE.save(new Gson().fromJson("{\"token\":\"" + me.token() + "\",\"iscompany\":3}", User.class), User.class);
    }

    /**
     * Fetches one cargo page through CargoListRepository and fails the test, with the server's
     * message, unless the reply is successful.
     */
    private List<Cargo> page(int page, CargoListRequestParams filters) throws InterruptedException {
        // As CargoListViewModel: the filters are flattened into the request's keys.
        ApiResponse<List<Cargo>> r = answer(new CargoListRepository()
                .getCargoList(page, JsonUtils.Companion.getInstance().toMap(filters)));
        assertTrue(r.getMsg(), r.isSuccessful());
        return r.getData();
    }

    /** The shipper page from the server's users and cargo; a latest-cargo tap opens its details. */
    @Test
    public void shipperHomeListsTheShippersCargoAndOpensOne() throws Exception {
        // The added cargo belongs to the seeded shipper, giving that shipper three cargo rows in
        // all.
        long ownerId = server.state().userByPhone("13600000001").id;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("owner_id", ownerId);
        row.put("start_ids", Arrays.asList("320000", "320500", "320508"));
        row.put("end_ids", Arrays.asList("330000", "330100", "330102"));
        row.put("goods_type", "纺织品");
        Object goodsId = CargoEndpoints.addCargo(server.state(), row).get("id");

        Intent start = new Intent().putExtra("user_id", (int) ownerId).putExtra("data_from", "1");
        CargoOwnerHomeActivity home = Robolectric.buildActivity(CargoOwnerHomeActivity.class, start).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Polls for at most 250 rounds of 20 ms, about five seconds, running the main looper each
        // round so the reply can reach the adapter; it stops as soon as rows appear.
        for (int i = 0; i < 250 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("the shipper and three cargo rows", 4, list.getAdapter().getItemCount());
        // Measuring and laying out the list at a fixed 480 by 4000 pixels binds view holders for
        // the first rows, so positions 0 and 1 can be looked up.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("李明", ((TextView) header.findViewById(R.id.tvName)).getText().toString());
        assertEquals("公司名称：广州顺达物流有限公司", ((TextView) header.findViewById(R.id.tvCompanyName)).getText().toString());
        // The historical-release count matches the three cargo rows below the header.
        assertEquals("3", ((TextView) header.findViewById(R.id.tvHistoricalRelease)).getText().toString());
        View newest = list.findViewHolderForAdapterPosition(1).itemView;
        // Position 1 is the cargo just added, so the newest cargo is listed first; its start city
        // comes from the added start ids.
        assertEquals("苏州市", ((TextView) newest.findViewById(R.id.tvStartAddress)).getText().toString());

        newest.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("com.cytalor.cargo.ui.CargoDetailsActivity", next.getComponent().getClassName());
        assertEquals(String.valueOf(goodsId), next.getStringExtra("cargo_id"));
    }

    /**
     * Calling a shipper as the cargo screens do (the details view model's call, then
     * toAuthenticationOrCall): an uncertified user is offered certification.
     */
    @Test
    public void callWithUncertifiedUserOffersCertification() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // For this uncertified caller the reply carries code 10086, which toAuthenticationOrCall
        // turns into a certification prompt rather than a dial.
        ApiResponse<String> r = answer(new CargoDetailsViewModel().queryOrderStatus(firstCargoId(), "1", null));
        assertEquals(10086, r.getCode());
        UserAuthKt.toAuthenticationOrCall(host, r);
        ShadowLooper.idleMainLooper();

        // The prompt is the host's first fragment; its certify button starts the auth activity.
        CommonUseDialog dialog = (CommonUseDialog) host.getSupportFragmentManager().getFragments().get(0);
        withText(dialog.requireView(), "去认证").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("com.cytalor.auth.ui.UserAuthActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The server's call table stays empty, so the refused call was never logged.
        synchronized (server.state()) {
            assertTrue("no call recorded", server.state().table(CallEndpoints.TABLE).isEmpty());
        }
    }

    /**
     * Calling through its view model: a certified user's call to a shipper dials the shipper and is
     * logged; the log lists it and calling back (type 6) dials the same number.
     */
    @Test
    public void certifiedCallDialsAndIsLoggedForCallBack() throws Exception {
        // Certification is set on the server side, under its lock, before the call is asked for.
        synchronized (server.state()) {
            server.state().userByPhone("13800000009").realNameCertified = true;
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ApiResponse<String> r = answer(new CargoDetailsViewModel().queryOrderStatus(firstCargoId(), "1", null));
        UserAuthKt.toAuthenticationOrCall(host, r);
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600000001", dial.getDataString());

        // The call just made is the log's only entry; its info joins the start and end cities with
        // an arrow, then the goods type.
        ApiResponse<List<CallLog>> log = answer(new CallLogViewModel().getCallLogs(1));
        assertEquals(1, log.getData().size());
        CallLog entry = log.getData().get(0);
        assertEquals("李明", entry.getName());
        assertEquals("广州市→北京市 电子产品", entry.getInfo());

        // A second call within 600 ms is refused by the app itself, so wait.
        Thread.sleep(700);
        // Calling back sends the entry's call id and call_from to queryLogStatus; the reply's data
        // is the number to dial, the same as the first call's.
        ApiResponse<String> back = answer(new CallLogViewModel().queryLogStatus(entry.getCall_id(), entry.getCall_from(), null));
        assertEquals("13600000001", back.getData());
    }

    /**
     * Id of the first cargo on an unfiltered first page; both call tests call this cargo's
     * shipper.
     */
    private String firstCargoId() throws InterruptedException {
        return page(1, new CargoListRequestParams()).get(0).getGoods_id();
    }
}

package com.cytalor.cargo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import org.robolectric.RuntimeEnvironment;

import com.cytalor.cargo.bean.CargoListRequestParams;
import com.cytalor.cargo.bean.CargoOwnerHome;
import com.cytalor.cargo.dialog.CargoShareDialog;
import com.cytalor.cargo.vm.CargoOwnerHomeViewModel;
import com.cytalor.common.api.ApiResponse;
import com.cytalor.common.bean.Cargo;
import com.cytalor.common.bean.User;
import com.cytalor.zyb.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.data.repository.CargoListRepository;
import app.imagecompress.JsonUtils;
import app.imagecompress.ObjectPrefs;
import app.net.api.ApiEnvironment;
import app.res.drawable.WxShareHelper;
import standin.CargoEndpoints;
import standin.StandInServer;
import unnamed.AppInit;

/** Cargo against the stand-in server: list filters and paging, the shipper page, sharing. */
@RunWith(RobolectricTestRunner.class)
public class CargoTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        server.setLogging(false);
        System.setProperty(ApiEnvironment.BASE_URL_SETTING, server.baseUrl().replaceAll("/$", ""));
        AppInit.Starter.install(RuntimeEnvironment.getApplication());
        standin.User me;
        synchronized (server.state()) {
            me = server.state().findOrCreateUser("13800000009");
            server.state().issueToken(me);
        }
        ObjectPrefs.INSTANCE.save(new Gson().fromJson("{\"token\":\"" + me.token() + "\",\"iscompany\":3}", User.class), User.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static <T> T await(LiveData<T> live) throws InterruptedException {
        List<T> got = new ArrayList<>();
        live.observeForever(got::add);
        for (int i = 0; i < 250 && got.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertFalse("an answer arrives", got.isEmpty());
        return got.get(0);
    }

    private List<Cargo> page(int page, CargoListRequestParams filters) throws InterruptedException {
        // As CargoListViewModel: the filters are flattened into the request's keys.
        ApiResponse<List<Cargo>> r = await(new CargoListRepository()
                .getCargoList(page, JsonUtils.Companion.getInstance().toMap(filters)));
        assertTrue(r.getMsg(), r.isSuccessful());
        return r.getData();
    }

    @Test
    public void filtersReachTheRequest() throws Exception {
        assertEquals("unfiltered: every seeded row", 6, page(1, new CargoListRequestParams()).size());

        List<Cargo> fromGuangzhou = page(1, new CargoListRequestParams("440000*440100*all", null, null, null));
        assertEquals(2, fromGuangzhou.size());
        for (Cargo c : fromGuangzhou) assertEquals("广州市", c.getStart());

        // 厢式 (3) and 9.6米 (3): only the Guangzhou → Beijing electronics.
        List<Cargo> byCar = page(1, new CargoListRequestParams("440000*440100*all", "110000*all*all", "3*3", null));
        assertEquals(1, byCar.size());
        assertEquals("北京市", byCar.get(0).getEnd());
        assertEquals("电子产品", byCar.get(0).getGoods_type());
    }

    @Test
    public void pagingStopsAtTheEnd() throws Exception {
        for (int i = 0; i < 6; i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("owner_id", 1);
            row.put("start_ids", Arrays.asList("510000", "510100", "510104"));
            row.put("end_ids", Arrays.asList("510000", "510700", "510703"));
            row.put("goods_type", "化肥" + i);
            CargoEndpoints.addCargo(server.state(), row);
        }
        CargoListRequestParams all = new CargoListRequestParams();
        assertEquals(10, page(1, all).size());
        assertEquals(2, page(2, all).size());
        assertTrue("past the last row: an empty page", page(3, all).isEmpty());
    }

    /** G3: the shipper page from the server's users and cargo, newest cargo first. */
    @Test
    public void shipperHomeListsTheShippersCargo() throws Exception {
        long ownerId = server.state().userByPhone("13900000001").id;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("owner_id", ownerId);
        row.put("start_ids", Arrays.asList("320000", "320500", "320508"));
        row.put("end_ids", Arrays.asList("330000", "330100", "330102"));
        row.put("goods_type", "纺织品");
        CargoEndpoints.addCargo(server.state(), row);

        ApiResponse<CargoOwnerHome> r = await(new CargoOwnerHomeViewModel().getOwnerHome((int) ownerId, "1"));
        assertTrue(r.getMsg(), r.isSuccessful());
        CargoOwnerHome home = r.getData();
        assertEquals("李明", home.getNick_name());
        assertEquals(1, home.getCompany_cert_goods());
        assertEquals("广州顺达物流有限公司", home.getCompany_name());
        assertEquals("3", home.getHistorical_delivery());
        assertEquals("纺织品", home.getLatest_goods().get(0).getGoods_type());
        assertEquals("苏州市", home.getLatest_goods().get(0).getStart());

        ApiResponse<CargoOwnerHome> unknown = await(new CargoOwnerHomeViewModel().getOwnerHome(1, "1"));
        assertFalse(unknown.isSuccessful());
        assertEquals("货主不存在", unknown.getMsg());
    }

    /**
     * G2 share: the share dialog's WeChat-friend button hands the page to the WeChat SDK and
     * closes. WeChat is not installed here: the SDK refuses the request and the app shows
     * nothing and opens nothing, which is what the code does about it.
     */
    @Test
    public void shareToWeChatFriendWithoutWeChatInstalled() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] shared = {false};
        new CargoShareDialog.Builder(v -> {
            WxShareHelper.shareWebpage(host, server.baseUrl() + "share/goods?id=1", "广州市→北京市 电子产品", "装货时间: 今天", 0);
            shared[0] = true;
        }, null).show(host.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        CargoShareDialog dialog = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof CargoShareDialog) dialog = (CargoShareDialog) f;
        }
        assertNotNull("the share dialog shows", dialog);

        dialog.requireView().findViewById(R.id.llWeChat).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse("WeChat is not installed", com.cytalor.common.utils.WXHelper.iWXAPI.isWXAppInstalled());
        assertTrue(shared[0]);
        assertTrue("the dialog closes", host.getSupportFragmentManager().getFragments().isEmpty());
        assertNull("no WeChat screen is opened", shadowOf(host).getNextStartedActivity());
    }
}

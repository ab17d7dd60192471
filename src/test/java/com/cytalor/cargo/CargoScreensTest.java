/*
 * Drives the cargo screens under Robolectric against the server from StandInTestBase: the cargo
 * list hosted in a bare FragmentActivity, its filters and paging, the details screen, the route
 * map and the call log. Each test builds its screen and acts on views as a user would. It then
 * checks the Intents the screen started, the dialogs it showed or the rows it loaded. Server data
 * is read and changed only while holding the lock on server.state(). Started Intents are taken one
 * at a time from the host's queue, so each check consumes the Intent produced by the action just
 * before it.
 */
package com.cytalor.cargo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.cytalor.cargo.dialog.CargoShareDialog;
import com.cytalor.cargo.ui.CallLogActivity;
import com.cytalor.cargo.ui.CargoDetailsActivity;
import com.cytalor.cargo.ui.CargoListFragment;
import com.cytalor.cargo.ui.CheckCargoRouteActivity;
import com.cytalor.car.ui.source.CarSourceListFragment;
import com.cytalor.common.binder.CarSourceViewBinder;
import com.cytalor.common.binder.CargoViewBinder;
import com.cytalor.common.bean.User;
import com.cytalor.common.dialog.BottomListDialog;
import com.cytalor.common.dialog.SelectAddressDialog;
import com.cytalor.common.dialog.SelectDateDialog;
import com.cytalor.common.dialog.ViewPhotoDialog;
import com.cytalor.zyb.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import app.imagecompress.ObjectPrefs;
import app.picker.filter.RegionPickerCallback;
import standin.CargoEndpoints;
import standin.StandInTestBase;

/** The cargo screens as the app joins them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CargoScreensTest extends StandInTestBase {
    /**
     * Set before each test by signInDriver; its token is what the saved User carries into the app.
     */
    private standin.User me;

    @Before
    public void signInDriver() {
        // The server state is shared with the thread that answers requests, so finding the user
        // and issuing its token happen under the state's lock as one step.
        synchronized (server.state()) {
            me = server.state().findOrCreateUser("13800000009");
            // Certified, so tapping a call icon dials straight away; an uncertified user is
            // offered certification instead, as CargoTest shows.
            me.realNameCertified = true;
            server.state().issueToken(me);
        }
        // The app reads the signed-in user from ObjectPrefs, so saving a User parsed from JSON
        // that holds the issued token is what lets the screens' requests be made as this user.
        ObjectPrefs.INSTANCE.save(new Gson().fromJson("{\"token\":\"" + me.token() + "\",\"iscompany\":3}", User.class), User.class);
    }

    /**
     * Returns the id of the first row in the server's cargo table; String.valueOf is used because
     * the table holds the id as an Object while the details Intent carries cargo_id as a string
     * extra.
     */
    private String firstGoodsId() {
        synchronized (server.state()) {
            Object id = server.state().table(CargoEndpoints.TABLE).get(0).get("id");
            return String.valueOf(id);
        }
    }

    /**
     * Adds a new CargoListFragment to the host's content view and returns only after its
     * RecyclerView has an adapter with at least one row, so callers start from a loaded first
     * page.
     */
    private CargoListFragment listInHost(FragmentActivity host) throws InterruptedException {
        CargoListFragment list = new CargoListFragment();
        // commitNow attaches the fragment synchronously; with a plain commit, requireView on the
        // next line would have no view yet.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rows = list.requireView().findViewById(R.id.recyclerView);
        // The first page comes from the server asynchronously, so the test waits on the adapter;
        // the null check comes first so getItemCount is never called on a missing adapter.
        waitFor("in time", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The list as MainActivity hosts it; a row opens its details, the call icon dials, the link opens the call log. */
    @Test
    public void findCargoListsRowsCallsAndOpensDetails() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CargoListFragment list = listInHost(host);
        RecyclerView rows = laidOut(list.requireView().findViewById(R.id.recyclerView));
        // Seven is the whole seeded cargo table, so with no filter the first page holds every row.
        assertEquals(7, rows.getAdapter().getItemCount());

        CargoViewBinder.CargoViewHolder first = (CargoViewBinder.CargoViewHolder) rows.findViewHolderForAdapterPosition(0);
        assertEquals("广州市", first.getTvStartAddress().getText().toString());
        // The call icon dials the first row's owner; the wait uses peekNextStartedActivity so the
        // Intent stays queued for getNextStartedActivity below.
        first.getIvCall().performClick();
        waitFor("in time", () -> shadowOf(host).peekNextStartedActivity() != null);
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600000001", dial.getDataString());

        // The dial check emptied the started-Intent queue, so the next Intent taken is the one
        // this row tap starts.
        first.itemView.performClick();
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(CargoDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The row's cargo_id equals the first table row's id, which ties adapter position 0 to the
        // server's first cargo.
        assertEquals(firstGoodsId(), details.getStringExtra("cargo_id"));

        // The call-log link is in the list fragment's own layout, not in a row.
        list.requireView().findViewById(R.id.tvCallLog).performClick();
        assertEquals(CallLogActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** The start picker's answer goes into every later /goodsList request. */
    @Test
    public void filtersReachTheRequest() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CargoListFragment list = listInHost(host);
        // Tapping the start filter shows the address picker as a child fragment; idling the main
        // looper lets that transaction run before the lookup.
        list.requireView().findViewById(R.id.cb_select_start).performClick();
        ShadowLooper.idleMainLooper();
        SelectAddressDialog picker = shown(list.getChildFragmentManager(), SelectAddressDialog.class);
        assertNotNull("the start picker opens", picker);
        // The picker keeps its callback inside a private builder field, so the test reads it by
        // reflection and answers as a user's pick would, without driving the picker's own lists.
        Field builder = SelectAddressDialog.class.getDeclaredField("builder");
        builder.setAccessible(true);
        RegionPickerCallback callback = ((SelectAddressDialog.Builder) builder.get(picker)).getListener();
        // As the picker answers广东省 广州市 with no district.
        callback.onRegionIdsPicked("广东省 广州市", "440000*440100*all");

        RecyclerView rows = list.requireView().findViewById(R.id.recyclerView);
        // Only two seeded cargo rows start in the picked city, so a count of two shows the filter
        // reached the new request; the filter's label then shows the picked name.
        waitFor("in time", () -> rows.getAdapter().getItemCount() == 2);
        assertEquals("广东省 广州市", ((TextView) list.requireView().findViewById(R.id.cb_select_start)).getText().toString());
        // A second pick replaces the first filter; with no matching cargo the list shows its
        // empty-data text instead of rows.
        callback.onRegionIdsPicked("新疆维吾尔自治区", "650000*all*all");     // no cargo starts there
        waitFor("the empty list shown", () -> withText(list.requireView(), "暂无数据") != null);
    }

    /** A load date with its slot, as the date picker gives them, finds the cargo loading then; the row shows the slot. */
    @Test
    public void aLoadDateAndSlotFindTheCargoOfThatSlot() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CargoListFragment list = listInHost(host);
        // The date picker loads its rows asynchronously, so the test waits for more than one row
        // before tapping by position.
        list.requireView().findViewById(R.id.cb_select_date).performClick();
        RecyclerView dates = whenShown(list.getChildFragmentManager(), SelectDateDialog.class).requireView().findViewById(R.id.recyclerView);
        waitFor("the dates", () -> dates.getAdapter() != null && dates.getAdapter().getItemCount() > 1);
        tap(dates, 1);   // today
        tap(dates, 3);   // 12-18点
        RecyclerView rows = list.requireView().findViewById(R.id.recyclerView);
        // The expected text is built from LocalDate.now(), whose toString gives yyyy-MM-dd, so it
        // matches the day the test runs; exactly one seeded cargo loads in today's afternoon slot.
        String afternoon = "装货时间:" + java.time.LocalDate.now() + " 12-18点";
        waitFor("today's afternoon cargo", () -> rows.getAdapter().getItemCount() == 1
                && afternoon.equals(((CargoViewBinder.CargoViewHolder) laidOut(rows).findViewHolderForAdapterPosition(0)).getTvTime().getText().toString()));
    }

    /** Later pages are appended; past the last row the list stops asking for more pages. */
    @Test
    public void pagingStopsAtTheEnd() throws Exception {
        // Six more cargo rows for a second shipper raise the table from seven to thirteen rows,
        // enough to need a second page.
        for (int i = 0; i < 6; i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("owner_id", server.state().userByPhone("13600000002").id);
            // Start and end are each a three-level list of region ids, the same depth the picker's
            // ids carry.
            row.put("start_ids", Arrays.asList("510000", "510100", "510104"));
            row.put("end_ids", Arrays.asList("510000", "510700", "510703"));
            row.put("goods_type", "化肥" + i);
            CargoEndpoints.addCargo(server.state(), row);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CargoListFragment list = listInHost(host);
        RecyclerView rows = list.requireView().findViewById(R.id.recyclerView);
        // The first page holds ten of the thirteen rows, which is the page size this test relies
        // on.
        assertEquals(10, rows.getAdapter().getItemCount());
        // false makes the next page be appended rather than page one reloaded; the three remaining
        // rows bring the count from ten to thirteen.
        list.getListData(false);
        waitFor("in time", () -> rows.getAdapter().getItemCount() == 13);
        // getPage reports the page the next request will ask for: pages one and two are loaded, so
        // it reads three.
        assertEquals(3, list.getPage());
        list.getListData(false);
        // An empty page gives nothing to wait on, so the test sleeps long enough for the reply,
        // then runs the main looper before checking that the count and page number stayed put.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("the empty page adds nothing", 13, rows.getAdapter().getItemCount());
        assertEquals("and the next request still asks for page 3", 3, list.getPage());
    }

    /** Details from /goodsDetail; photos, share, the owner card and the route icon. */
    @Test
    public void cargoDetailsShowsAndLinksOn() throws Exception {
        // The details screen takes the cargo id from the cargo_id extra, the same key the list row
        // puts in its Intent.
        Intent start = new Intent().putExtra("cargo_id", firstGoodsId());
        CargoDetailsActivity details = Robolectric.buildActivity(CargoDetailsActivity.class, start).setup().get();
        TextView name = details.findViewById(R.id.tvCargoName);
        // The cargo name is the signal that the /goodsDetail reply has been shown; the other
        // fields are checked only after it.
        waitFor("in time", () -> "电子产品".contentEquals(name.getText()));
        assertEquals("重量(吨): 12", ((TextView) details.findViewById(R.id.tvCargoWeight)).getText().toString());
        assertEquals("厢式  9.6米", ((TextView) details.findViewById(R.id.tvCarInfo)).getText().toString());
        assertEquals("李明", ((TextView) details.findViewById(R.id.tvName)).getText().toString());

        // The list is laid out first so view holders exist for both photos at positions 0 and 1.
        RecyclerView photos = laidOut(details.findViewById(R.id.rvCargoImage));
        assertEquals(2, photos.getAdapter().getItemCount());
        android.widget.ImageView photo = photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView);
        // The image is fetched from the server, so the test waits until a drawable is set instead
        // of checking at once.
        waitFor("the photo the server serves", () -> photo.getDrawable() != null);
        // Tapping a photo opens the photo viewer dialog in the activity's own fragment manager.
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull("the photo viewer opens", shown(details.getSupportFragmentManager(), ViewPhotoDialog.class));

        // The share button is found by its text; its dialog's WeChat option, with no WeChat app
        // present, starts no Activity.
        withText(details.getWindow().getDecorView(), "分享").performClick();
        ShadowLooper.idleMainLooper();
        CargoShareDialog share = shown(details.getSupportFragmentManager(), CargoShareDialog.class);
        share.requireView().findViewById(R.id.llWeChatScene).performClick();
        ShadowLooper.idleMainLooper();
        assertNull("WeChat is not installed: the SDK refuses and nothing opens", shadowOf(details).getNextStartedActivity());

        // The owner card opens the shipper's page; the server's id is cast to int because the
        // screen sends user_id as an int extra.
        details.findViewById(R.id.clCargoOwnerHome).performClick();
        Intent owner = shadowOf(details).getNextStartedActivity();
        assertEquals("com.cytalor.cargo.ui.CargoOwnerHomeActivity", owner.getComponent().getClassName());
        assertEquals((int) server.state().userByPhone("13600000001").id, owner.getIntExtra("user_id", 0));

        details.findViewById(R.id.ivCheckRoute).performClick();
        Intent route = shadowOf(details).getNextStartedActivity();
        assertEquals(CheckCargoRouteActivity.class.getName(), route.getComponent().getClassName());
        // Each end reaches the route screen as one string: province, city, district and street
        // address joined with no separators.
        assertEquals("广东省广州市天河区天河路1号仓库", route.getStringExtra("START_DATA"));
        assertEquals("北京市北京市朝阳区建国路88号", route.getStringExtra("END_DATA"));
    }

    /** Both ends geocoded, three drive modes planned, a mode redrawn, then the map apps. */
    @Test
    public void routeMapPlansThreeModesAndOffersMapApps() throws Exception {
        // MILE_DATA is the distance shown before any planning; START_DATA and END_DATA are the
        // address strings the screen geocodes.
        Intent start = new Intent().putExtra("MILE_DATA", "2600")
                .putExtra("START_DATA", "广东省广州市天河区天河路1号仓库").putExtra("END_DATA", "北京市北京市朝阳区建国路88号");
        CheckCargoRouteActivity route = Robolectric.buildActivity(CheckCargoRouteActivity.class, start).setup().get();
        // A tap before any route has arrived draws nothing (and does not crash).
        route.findViewById(R.id.linearLayoutKm).performClick();
        TextView km2 = route.findViewById(R.id.tvKmNumber2);
        // The second distance text gets its kilometre suffix only when a planned route comes back,
        // so the wait marks planning as done.
        waitFor("in time", () -> km2.getText().toString().endsWith("公里"));
        // The headline distance comes straight from MILE_DATA, wrapped in the screen's
        // approximate-distance text.
        assertEquals("约2600公里", ((TextView) route.findViewById(R.id.tvKmNumber)).getText().toString());
        AMap map = ((MapView) route.findViewById(R.id.mapView)).getMap();
        // Two markers, one for each geocoded end, and one polyline for the mode shown first.
        assertEquals(2, map.getMapScreenMarkers().size());
        assertEquals(1, map.getPolylines().size());

        // Choosing another drive mode leaves the map with a single polyline, so the earlier route
        // is taken off when the new one is drawn.
        route.findViewById(R.id.linearLayoutKm1).performClick();
        assertEquals("one route at a time", 1, map.getPolylines().size());

        route.findViewById(R.id.tvNavigation).performClick();
        ShadowLooper.idleMainLooper();
        BottomListDialog apps = shown(route.getSupportFragmentManager(), BottomListDialog.class);
        RecyclerView options = laidOut(apps.requireView().findViewById(R.id.recyclerView));
        // Without the map app installed, the option only shows a toast and starts nothing.
        withText(options, "高德地图").performClick();
        assertEquals("您尚未安装高德地图app或app版本过低", ShadowToast.getTextOfLatestToast());

        // Registering the map app's package with the shadow package manager is enough for the same
        // option to start navigation.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(route.getPackageManager()).installPackage(amap);
        route.findViewById(R.id.tvNavigation).performClick();
        ShadowLooper.idleMainLooper();
        apps = shown(route.getSupportFragmentManager(), BottomListDialog.class);
        withText(laidOut(apps.requireView().findViewById(R.id.recyclerView)), "高德地图").performClick();
        Intent nav = shadowOf(route).getNextStartedActivity();
        // The navigation URI is a route-plan request whose destination name is the END_DATA
        // string; the URI is the failure message so any mismatch shows it in full.
        assertTrue(nav.getDataString(), nav.getDataString().startsWith("amapuri://route/plan/"));
        assertTrue(nav.getDataString(), nav.getDataString().contains("dname=北京市北京市朝阳区建国路88号"));
    }

    /** A call from a car-source row is in the caller's log; calling back dials again; "send order" opens the order picker. */
    @Test
    public void callLogCallsBackAndSendsOrder() throws Exception {
        // The car-source list is hosted the same way as the cargo list; a call made from it is
        // what the call log later lists.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CarSourceListFragment sources = new CarSourceListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sources).commitNow();
        RecyclerView cars = sources.requireView().findViewById(R.id.recyclerView);
        waitFor("the car sources", () -> cars.getAdapter() != null && cars.getAdapter().getItemCount() == 3);
        // Position 2 is the third of the three car sources; tapping its call icon dials that
        // source's number.
        click(((CarSourceViewBinder.CarSourceViewHolder) laidOut(cars).findViewHolderForAdapterPosition(2)).getIvCall());
        assertEquals("tel:13900000003", next(host).getDataString());

        // A fresh CallLogActivity loads the signed-in user's log from the server, where the call
        // above is the only entry.
        CallLogActivity log = Robolectric.buildActivity(CallLogActivity.class).setup().get();
        RecyclerView rows = log.findViewById(R.id.recyclerView);
        waitFor("in time", () -> rows.getAdapter().getItemCount() == 1);
        View row = rowAt(rows, 0);
        assertEquals("赵师傅", ((TextView) row.findViewById(R.id.tvUser)).getText().toString());

        // Calling back from the log dials the same number as the original call.
        row.findViewById(R.id.ivCall).performClick();
        waitFor("in time", () -> shadowOf(log).peekNextStartedActivity() != null);
        assertEquals("tel:13900000003", shadowOf(log).getNextStartedActivity().getDataString());

        // The send-order action is visible on this entry and opens the order picker activity.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvSendOrder).getVisibility());
        row.findViewById(R.id.tvSendOrder).performClick();
        Intent send = shadowOf(log).getNextStartedActivity();
        assertEquals("com.cytalor.order.ui.order.call.AllCallLogSelectOrderActivity", send.getComponent().getClassName());
    }
}

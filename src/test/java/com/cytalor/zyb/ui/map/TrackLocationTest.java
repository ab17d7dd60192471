/*
 * Exercises the vehicle locate and trace screen, with the user signed in before each test. The
 * helpers reach each page by walking fragment managers: the activity holds FreeLocationFragment,
 * whose child manager holds GetMapLocationFragment. The trace tab's TrackFragment holds the map,
 * records and gifts pages. Plates are entered by clicking keys on the plate keyboard dialog, and
 * phones through an editor search action. Results are read from map markers and polylines, the
 * result dialog, list adapters, the server's tables and the quota TrackEndpoints reports. The
 * seeded server data fixes every expected coordinate, time and count.
 */
package com.cytalor.zyb.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cytalor.common.adapter.MultiTypeAdapter;
import com.cytalor.common.bean.LocationRecording;
import com.cytalor.common.bean.User;
import com.cytalor.common.dialog.CommonUseDialog;
import com.cytalor.common.dialog.LicensePlateNumberDialog;
import com.cytalor.common.dialog.SearchLocationResultDialog;
import com.cytalor.zyb.R;
import com.cytalor.zyb.bean.LocationHandselValue;
import com.cytalor.zyb.bean.SearchLocationRecording;
import com.cytalor.zyb.bean.TrackMapListMode;
import com.cytalor.zyb.bean.TrackRecord;
import com.cytalor.zyb.ui.map.location.FreeLocationFragment;
import com.cytalor.zyb.ui.map.location.GetMapLocationFragment;
import com.cytalor.zyb.ui.map.track.TrackFragment;
import com.cytalor.zyb.ui.map.track.TrackMapFragment;
import com.cytalor.zyb.ui.map.track.TrackMapListModeActivity;
import com.cytalor.zyb.ui.map.track.TrackRecordFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInTestBase;
import standin.TrackEndpoints;

/** Me's 轨迹定位查询 screen (TrackLocationActivity) and its tabs, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TrackLocationTest extends StandInTestBase {
    /** A car source's vehicle (cars.json): its fixes of 2026-12-14 are in the server's state, the last at 18:20. */
    private static final String PLATE = "京A12345";
    /**
     * The day of PLATE's seeded fixes; the trace tests set it on the date picker, and every shown
     * time for PLATE is checked against it.
     */
    private static final String DAY = "2026-12-14";
    /**
     * The signed-in server record, set before each test; tests read its quota and use its id as
     * the owner of inserted rows.
     */
    private standin.User user;

    @Before
    public void signInUser() {
        user = signIn("13800000001");
    }

    // ---- helpers ----

    private static List<Object> items(View root, int recyclerId) {
        // Reads the adapter's whole backing list rather than the visible rows. It can mix types:
        // the gifts list interleaves day header strings with LocationHandselValue rows.
        return ((MultiTypeAdapter) ((RecyclerView) root.findViewById(recyclerId)).getAdapter()).getItems();
    }

    /** The laid-out row views of a list, as the screen shows them. */
    private static List<View> rows(View root, int recyclerId) {
        // The RecyclerView is laid out first so its child views exist; only laid-out children are
        // returned, so a long list yields just the rows that fit.
        RecyclerView rv = laidOut(root.findViewById(recyclerId));
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    /** Types a plate on the plate keyboard dialog that the fragment opened, and confirms it. */
    private static void typePlate(Fragment host, String plate) {
        LicensePlateNumberDialog dialog = whenShown(host.getChildFragmentManager(), LicensePlateNumberDialog.class);
        // For each character, the keyboard's rows are scanned for a key whose text equals it,
        // keeping the last match. The test fails naming the character if none shows. tvDetermine
        // then confirms, and the idle lets the fragment act on the plate.
        for (char ch : plate.toCharArray()) {
            View key = null;
            for (View row : rows(dialog.requireView(), R.id.recyclerView)) {
                if (String.valueOf(ch).equals(((TextView) row.findViewById(R.id.text)).getText().toString())) key = row;
            }
            assertNotNull("key " + ch, key);
            key.performClick();
        }
        dialog.requireView().findViewById(R.id.tvDetermine).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Formats today shifted by the given number of days in the device's time zone as yyyy-MM-dd,
     * the form the gifts list uses for its day headers.
     */
    private static String today(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static AMap map(Fragment f) {
        // Markers and polylines are read from the AMap of the fragment's mapView to check what was
        // drawn.
        return ((MapView) f.requireView().findViewById(R.id.mapView)).getMap();
    }

    private TrackLocationActivity open() {
        TrackLocationActivity a = Robolectric.buildActivity(TrackLocationActivity.class).setup().get();
        // Idling after full setup attaches the first fragments before the helpers search the
        // fragment managers.
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static FreeLocationFragment free(TrackLocationActivity a) {
        return shown(a.getSupportFragmentManager(), FreeLocationFragment.class);
    }

    private static GetMapLocationFragment locate(TrackLocationActivity a) {
        return shown(free(a).getChildFragmentManager(), GetMapLocationFragment.class);
    }

    /** The 轨迹 tab of the screen, its page. */
    private static TrackFragment trackTab(TrackLocationActivity a) {
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        // Tab 1 is the trace tab; tab 0 is the locate tab. The idle attaches its page before the
        // lookup.
        tabs.selectTab(tabs.getTabAt(1));
        ShadowLooper.idleMainLooper();
        return shown(a.getSupportFragmentManager(), TrackFragment.class);
    }

    private static void searchPhone(GetMapLocationFragment f, String phone) {
        f.requireView().findViewById(R.id.selectMobilePhone).performClick();
        EditText et = f.requireView().findViewById(R.id.etSearchMobilePhone);
        et.setText(phone);
        // Firing IME_ACTION_SEARCH on the field is what starts the search here, after the text is
        // set.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void locatesByPlateWithMarkerCardHistoryAndAuthButton() {
        TrackLocationActivity a = open();
        assertEquals("定位", ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(0).getText().toString());
        GetMapLocationFragment f = locate(a);
        View v = f.requireView();

        v.findViewById(R.id.tvSearchPlateNumber).performClick();
        // Locating PLATE shows a success dialog and spends one query. Quota starts at 3, as the
        // next test shows, so 2 remain.
        typePlate(f, PLATE);
        View result = whenShown(f.getChildFragmentManager(), SearchLocationResultDialog.class).requireView();
        assertEquals("定位成功", ((TextView) result.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(2, TrackEndpoints.remaining(user));

        // The marker sits at PLATE's last seeded fix, to within 1e-6 degrees. The card under the
        // map repeats the plate with that fix's time, speed and direction.
        LatLng at = map(f).getMapScreenMarkers().get(0).getPosition();
        assertEquals(39.9283, at.latitude, 1e-6);
        assertEquals(116.4160, at.longitude, 1e-6);
        assertEquals(View.VISIBLE, v.findViewById(R.id.llLocationResult).getVisibility());
        assertEquals(PLATE, ((TextView) v.findViewById(R.id.tvLicensePlate)).getText().toString());
        assertEquals("最后更新：" + DAY + " 18:20:00", ((TextView) v.findViewById(R.id.tvDate)).getText().toString());
        assertEquals("当前车速：0km/h", ((TextView) v.findViewById(R.id.tvCarSpeed)).getText().toString());
        assertEquals("行驶方向：正东", ((TextView) v.findViewById(R.id.tvCarDirection)).getText().toString());

        // Not certified: the dialog's button leads to the auth screen, opened by its name.
        TextView auth = result.findViewById(R.id.tvLeft);
        assertEquals("立即认证", auth.getText().toString());
        auth.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.cytalor.auth.ui.UserAuthActivity", next.getComponent().getClassName());

        // The plate is in the history; deleting it asks first, then the list and the server drop it.
        v.findViewById(R.id.tvSearchPlateNumber).performClick();
        // Reopening the plate keyboard fills the search history below it. The keyboard dialog is
        // dismissed before the row's delete icon is clicked.
        waitFor("the history", () -> !items(v, R.id.rvLocationRecording).isEmpty());
        assertEquals(new SearchLocationRecording(PLATE), items(v, R.id.rvLocationRecording).get(0));
        shown(f.getChildFragmentManager(), LicensePlateNumberDialog.class).dismiss();
        rows(v, R.id.rvLocationRecording).get(0).findViewById(R.id.ivDelete).performClick();
        ShadowLooper.idleMainLooper();
        TextView ok = shown(f.getChildFragmentManager(), CommonUseDialog.class).requireView().findViewById(R.id.tvRightBtn);
        // The confirm button's text colour must differ from its plain colour background.
        // Confirming then empties the list, hides the clear-all control and leaves the server's
        // track_search_history table empty.
        assertNotEquals("确定 readable on its button", ((android.graphics.drawable.ColorDrawable) ok.getBackground()).getColor(), ok.getCurrentTextColor());
        ok.performClick();
        waitFor("the deletion", () -> items(v, R.id.rvLocationRecording).isEmpty());
        assertEquals(View.GONE, v.findViewById(R.id.tvClearLocationRecording).getVisibility());
        assertTrue(server.state().table("track_search_history").isEmpty());
    }

    @Test
    public void unknownPhoneAndNoQuotaLeftLocateNothing() {
        GetMapLocationFragment f = locate(open());
        searchPhone(f, "13911112222");
        // A phone with no location data only yields the server's toast, and no quota is spent, so
        // it stays at 3.
        waitFor("the server's message", () -> "未查询到该手机号的定位信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, TrackEndpoints.remaining(user));

        // With quota at 0, a phone that does have data gets a failure dialog. Its second line
        // gives the reason and then the last fix's time as yyyy-MM-dd HH:mm, and no marker is
        // drawn.
        TrackEndpoints.setRemaining(user, 0);
        searchPhone(f, "13900000002");
        View result = whenShown(f.getChildFragmentManager(), SearchLocationResultDialog.class).requireView();
        assertEquals("定位失败", ((TextView) result.findViewById(R.id.tvTitle)).getText().toString());
        String reason = ((TextView) result.findViewById(R.id.tvText2)).getText().toString();
        assertTrue("the reason and the last fix's time: " + reason, reason.matches("您的定位次数已用完\n定位时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d.*"));
        assertTrue(map(f).getMapScreenMarkers().isEmpty());
        assertEquals(View.GONE, f.requireView().findViewById(R.id.llLocationResult).getVisibility());
        assertEquals(0, TrackEndpoints.remaining(user));
    }

    @Test
    public void heldVehiclesAreLocatedWhereTheirRouteStartsTheirFleetIsOrTheirPlateIsRegisteredNoLaterThanAsked() throws Exception {
        Map<String, Object> car = new LinkedHashMap<>();
        // A cars row owned by the user, with no seeded fixes, is still located. The server uses
        // its plate's registration region and a time no later than now.
        car.put("owner", String.valueOf(user.id));
        car.put("lincense_c", "苏B33333");
        synchronized (server.state()) {
            server.state().insert("cars", car);   // added as the user's vehicle
        }
        GetMapLocationFragment f = locate(open());
        f.requireView().findViewById(R.id.tvSearchPlateNumber).performClick();
        typePlate(f, "苏B33333");
        View result = whenShown(f.getChildFragmentManager(), SearchLocationResultDialog.class).requireView();
        assertEquals("定位成功", ((TextView) result.findViewById(R.id.tvTitle)).getText().toString());
        LatLng at = map(f).getMapScreenMarkers().get(0).getPosition();
        assertEquals(31.4912, at.latitude, 1e-6);   // 无锡市, where 苏B plates are registered
        String time = ((TextView) f.requireView().findViewById(R.id.tvDate)).getText().toString().replace("最后更新：", "");
        // Parsing throws, failing the test, if the shown time is not in yyyy-MM-dd HH:mm:ss form.
        assertFalse(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).after(new java.util.Date()));

        // A familiar car whose plate's province has no seed region is located where its route starts (成都市武侯区).
        Map<String, Object> familiar = new LinkedHashMap<>();
        familiar.put("user_id", String.valueOf(user.id));
        familiar.put("lincense_c", "鲁A11111");
        // start_address gives the route start as three asterisk-joined parts.
        familiar.put("start_address", "510000*510100*510107");
        synchronized (server.state()) {
            server.state().insert("cars_maturing_cars", familiar);
        }
        assertEquals(30.6421, locatedAt("鲁A11111").latitude, 1e-6);

        // A vehicle of a certified fleet, where the fleet's business address is (绵阳市涪城区).
        Map<String, Object> fleetCar = new LinkedHashMap<>();
        fleetCar.put("owner", String.valueOf(user.id));
        fleetCar.put("lincense_c", "鲁A66666");
        Map<String, Object> fleet = new LinkedHashMap<>();
        fleet.put("user_id", user.id);
        fleet.put("address", "四川省 绵阳市 涪城区 临园路1号");
        // Both rows go in under one lock, so no request sees the car without its fleet.
        synchronized (server.state()) {
            server.state().insert("cars", fleetCar);
            server.state().insert("company_auth", fleet);
        }
        assertEquals(31.4552, locatedAt("鲁A66666").latitude, 1e-6);
    }

    /** Where a new locate screen puts the plate's marker. */
    private LatLng locatedAt(String plate) {
        // A fresh screen is opened for each call, so earlier markers never count. The wait is for
        // the result dialog, whatever its title, before the first marker is read.
        GetMapLocationFragment f = locate(open());
        f.requireView().findViewById(R.id.tvSearchPlateNumber).performClick();
        typePlate(f, plate);
        whenShown(f.getChildFragmentManager(), SearchLocationResultDialog.class);
        return map(f).getMapScreenMarkers().get(0).getPosition();
    }

    @Test
    public void locationRecordsListTheSearches() {
        TrackLocationActivity a = open();
        GetMapLocationFragment f = locate(a);
        searchPhone(f, "13900000002");
        // A successful phone search is recorded; the wait for the result dialog makes sure that
        // has happened before the records page is opened.
        whenShown(f.getChildFragmentManager(), SearchLocationResultDialog.class);

        free(a).requireView().findViewById(R.id.tvSelectRecording).performClick();
        View page = shown(free(a).getChildFragmentManager(), com.cytalor.zyb.ui.map.location.LocationRecordingFragment.class).requireView();
        waitFor("the records", () -> !items(page, R.id.recyclerView).isEmpty());
        LocationRecording r = (LocationRecording) items(page, R.id.recyclerView).get(0);
        assertEquals("粤B54321", r.getPlate_license());
        assertEquals(2, r.getType());
        // The record names the plate found for that phone and has type 2. Its row label uses an
        // ASCII colon and space, unlike the full-width colon on the locate card.
        assertEquals("最后更新: " + r.getLatest_time(), ((TextView) rows(page, R.id.recyclerView).get(0).findViewById(R.id.tvDate)).getText().toString());
    }

    @Test
    public void giftedQuotaIsGroupedByDayForLocationAndTrace() {
        TrackLocationActivity a = open();
        free(a).requireView().findViewById(R.id.tvSelectHandsel).performClick();
        View page = shown(free(a).getChildFragmentManager(), LocationHandselFragment.class).requireView();
        waitFor("the location gifts", () -> !items(page, R.id.recyclerView).isEmpty());
        List<Object> rows = items(page, R.id.recyclerView);
        // Sign-up gifts are made on the day the account is created, so the list holds one header
        // for today and one gift: two items in all.
        assertEquals("the user's own, given the day the account was made", today(0), rows.get(0));
        assertEquals("新用户赠送定位次数 3次", ((LocationHandselValue) rows.get(1)).getTitle());
        assertEquals(2, rows.size());

        TrackFragment track = trackTab(a);
        // tv2 on the trace tab opens the same fragment class for trace gifts; there, item 1 is the
        // sign-up trace gift.
        track.requireView().findViewById(R.id.tv2).performClick();
        View tracePage = shown(track.getChildFragmentManager(), LocationHandselFragment.class).requireView();
        waitFor("the trace gifts", () -> !items(tracePage, R.id.recyclerView).isEmpty());
        assertEquals("新用户赠送轨迹查询 5次", ((LocationHandselValue) items(tracePage, R.id.recyclerView).get(1)).getTitle());
    }

    @Test
    public void trackMapDrawsTheDaysTraceAndOpensTheListMode() throws Exception {
        TrackLocationActivity a = open();
        TrackMapFragment f = shown(trackTab(a).getChildFragmentManager(), TrackMapFragment.class);
        View v = f.requireView();
        v.findViewById(R.id.tvSearchPlateNumber).performClick();
        typePlate(f, PLATE);
        v.findViewById(R.id.tvSearchDate).performClick();
        String day = DAY;
        Calendar c = Calendar.getInstance();
        c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day));
        TimePickerView picker = TimePickerView.lastShown();
        // setDate followed by returnData confirms the picker as a user would, and the date field
        // then shows DAY.
        picker.setDate(c);
        picker.returnData();
        assertEquals(day, ((TextView) v.findViewById(R.id.tvSearchDate)).getText().toString());

        v.findViewById(R.id.tvQuery).performClick();
        // The trace is drawn once the server answers, so the test waits for the first polyline.
        waitFor("the trace", () -> !map(f).getPolylines().isEmpty());
        // The day's seven fixes, one of them off the globe: six drawn, start and end marked.
        assertEquals(6, map(f).getPolylines().get(0).getPoints().size());
        assertEquals(2, map(f).getMapScreenMarkers().size());
        assertEquals(View.VISIBLE, v.findViewById(R.id.llQueryResult).getVisibility());

        v.findViewById(R.id.tvListMode).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TrackMapListModeActivity.class.getName(), next.getComponent().getClassName());
        // List mode gets the chosen date as the date extra. From that intent it loads all seven
        // fixes, including the one not drawn.
        assertEquals(day, next.getStringExtra("date"));
        TrackMapListModeActivity list = Robolectric.buildActivity(TrackMapListModeActivity.class, next).setup().get();
        waitFor("the trace list", () -> items(list.getWindow().getDecorView(), R.id.recyclerView).size() == 7);
        EditText search = list.findViewById(R.id.et_search);
        search.setText("长安街");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching 长安街 leaves two rows, the first at 08:20 on DAY.
        waitFor("the filtered list", () -> items(list.getWindow().getDecorView(), R.id.recyclerView).size() == 2);
        assertEquals(day + " 08:20:00", ((TrackMapListMode) items(list.getWindow().getDecorView(), R.id.recyclerView).get(0)).getTime());
    }

    @Test
    public void aDayWithoutTraceExplainsAndOffersAuth() {
        TrackLocationActivity a = open();
        TrackMapFragment f = shown(trackTab(a).getChildFragmentManager(), TrackMapFragment.class);
        View v = f.requireView();
        v.findViewById(R.id.tvSearchPlateNumber).performClick();
        typePlate(f, PLATE);
        v.findViewById(R.id.tvSearchDate).performClick();
        TimePickerView.lastShown().returnData();   // today: it has not moved since 2026-12-14
        // With no fixes on the picker's initial day, the query shows a failure dialog instead of a
        // trace.
        v.findViewById(R.id.tvQuery).performClick();
        View dialog = whenShown(f.getChildFragmentManager(), CommonUseDialog.class).requireView();
        assertEquals("查询失败", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tvText)).getText().toString().startsWith("该车辆当天无行驶轨迹"));
        TextView auth = dialog.findViewById(R.id.tvRightBtn);
        // For this user the right button is visible and offers certification; it starts the auth
        // screen, checked by class name.
        assertEquals(View.VISIBLE, auth.getVisibility());
        assertEquals("立即认证", auth.getText().toString());
        assertTrue(map(f).getPolylines().isEmpty());
        auth.performClick();
        assertEquals("com.cytalor.auth.ui.UserAuthActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTrackRecordRequeriesTheMap() {
        // traceRecord seeds one trace history row for the plate on DAY before the screen opens, so
        // the records page has an entry.
        TrackEndpoints.traceRecord(server.state(), user, "粤B54321", DAY);
        TrackLocationActivity a = open();
        TrackFragment track = trackTab(a);
        track.requireView().findViewById(R.id.tv1).performClick();
        View page = shown(track.getChildFragmentManager(), TrackRecordFragment.class).requireView();
        waitFor("the records", () -> !items(page, R.id.recyclerView).isEmpty());
        assertEquals("粤B54321", ((TrackRecord) items(page, R.id.recyclerView).get(0)).getPlate_license());

        rows(page, R.id.recyclerView).get(0).findViewById(R.id.contents).performClick();
        // Clicking a record's contents moves the inner pager to page 0 and queries the map with
        // that record's plate and date.
        TrackMapFragment map = shown(track.getChildFragmentManager(), TrackMapFragment.class);
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) track.requireView().findViewById(R.id.viewPager)).getCurrentItem());
        waitFor("the trace", () -> !map(map).getPolylines().isEmpty());
        assertEquals(DAY, ((TextView) map.requireView().findViewById(R.id.tvSearchDate)).getText().toString());
        // Two points are drawn for this plate on DAY, as the server holds for it.
        assertEquals(2, map(map).getPolylines().get(0).getPoints().size());
        // A query from a record is not a new record.
        assertEquals(1, server.state().table("track_trace_history").size());
        // The markers are still drawn when the query comes from a record.
        assertFalse(map(map).getMapScreenMarkers().isEmpty());
    }
}

/*
 * Tests SelectAddressDialog, built through its Builder and shown on an AppCompatActivity, with the
 * region lists the test server provides. Each callback method appends one line to heard, and the
 * assertions compare the whole sequence, so both the order and the count of calls are checked.
 * open waits until the province list has loaded. The map-mode test sets a device location on
 * AMapLocationClient, which tearDown clears.
 */
package com.cytalor.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.google.android.material.tabs.TabLayout;
import com.cytalor.common.ui.address.SelectAddressMapModelActivity;
import com.cytalor.zyb.R;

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

import app.picker.filter.RegionPickerCallback;
import standin.StandInTestBase;

/** The address picker against the stand-in's regions: region levels, the distance list, map mode. */
@RunWith(RobolectricTestRunner.class)
public class AddressPickerTest extends StandInTestBase {
    private AppCompatActivity host;
    /**
     * Filled by the callback in call order and read by every test.
     */
    private final List<String> heard = new ArrayList<>();

    /** What a caller hears, in order. */
    private final RegionPickerCallback callback = new RegionPickerCallback() {
        @Override
        public void onRegionIdsPicked(String text, String ids) {
            heard.add("region " + text + " | " + ids);
        }

        @Override
        public void onKmPicked(String km) {
            heard.add("km " + km);
        }

        @Override
        public void onLocationPicked(String text, String longitude, String latitude) {
            heard.add("location " + text + " | " + longitude + "," + latitude);
        }

        @Override
        public void onConfirm() {
            heard.add("closed");
        }
    };

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AMapLocationClient.clearStandInDeviceLocation();
    }

    private SelectAddressDialog open(SelectAddressDialog.Builder builder) {
        builder.show(host.getSupportFragmentManager());
        // Finds the dialog after show, and the test stops here if none is showing.
        SelectAddressDialog dialog = shown(host, SelectAddressDialog.class);
        assertNotNull(dialog);
        RecyclerView grid = dialog.requireView().findViewById(R.id.recyclerView);
        waitFor("the provinces", () -> grid.getAdapter().getItemCount() > 0);
        return dialog;
    }

    @Test
    public void provinceThenCityThenDistrictGivesNamesAndIds() {
        SelectAddressDialog dialog = open(new SelectAddressDialog.Builder(2, "请选择出发地", null,
                true, true, true, true, false, false, false, null, callback));
        View v = dialog.requireView();
        RecyclerView grid = v.findViewById(R.id.recyclerView);
        assertEquals("请选择出发地", ((TextView) v.findViewById(R.id.tvTitle)).getText().toString());
        // 不限, 北京市, 广东省, ... from the seed
        assertEquals(8, grid.getAdapter().getItemCount());
        tap(grid, 2);                       // 广东省 → 不限 + its three cities
        // A province gives 不限 plus its three cities.
        assertEquals(4, grid.getAdapter().getItemCount());
        // Back on the province tab, the same province again: still one 不限.
        ((TabLayout) v.findViewById(R.id.tabLayout)).getTabAt(0).select();
        // Going back to the province tab and tapping the same province still gives four entries,
        // so 不限 is not added a second time.
        tap(grid, 2);
        assertEquals(4, grid.getAdapter().getItemCount());
        tap(grid, 2);                       // 深圳市 → 不限 + its three districts
        assertEquals(4, grid.getAdapter().getItemCount());
        tap(grid, 2);                       // 南山区
        TextView done = v.findViewById(R.id.tvDetermine);
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        ShadowLooper.idleMainLooper();

        // Names are joined by spaces and ids by *, and the close comes last.
        assertEquals(List.of("region 广东省 深圳市 南山区 | 440000*440300*440305", "closed"), heard);
        assertNull(shown(host, SelectAddressDialog.class));
    }

    @Test
    public void aRequiredDetailedAddressIsAskedOnlyWhereItsFieldShows() {
        SelectAddressDialog dialog = open(new SelectAddressDialog.Builder(3, "请选择地址", null,
                true, true, true, false, false, false, false, null, callback));
        View v = dialog.requireView();
        RecyclerView grid = v.findViewById(R.id.recyclerView);
        TextView done = v.findViewById(R.id.tvDetermine);
        tap(grid, 2);                       // 广东省
        tap(grid, 2);                       // 深圳市
        tap(grid, 2);                       // 南山区 → the detailed-address field
        done.performClick();
        // With the detailed-address field showing, confirming only raises a toast and reaches no
        // callback.
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        assertTrue(heard.isEmpty());
        ((TabLayout) v.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // 不限 at the district tab removes the field, so the confirm goes through with a region and
        // a close.
        tap(grid, 0);                       // 不限: no field to fill
        done.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("region 广东省 深圳市"));
        assertNull(shown(host, SelectAddressDialog.class));
    }

    @Test
    public void distanceListDefaultsTo30AndReportsThePickedDistance() {
        SelectAddressDialog dialog = open(new SelectAddressDialog.Builder(1, "请选择出发地", null,
                true, true, true, true, false, false, true, null, callback));
        View v = dialog.requireView();
        RecyclerView grid = v.findViewById(R.id.recyclerView);
        RecyclerView km = v.findViewById(R.id.recyclerViewKm);
        tap(grid, 1);                       // 北京市
        tap(grid, 0);                       // 不限: the whole city level
        assertEquals(View.VISIBLE, km.getVisibility());
        // Eight distances; position 2 is 80.
        assertEquals(8, km.getAdapter().getItemCount());
        tap(km, 2);                         // 80
        assertEquals("附近80公里", ((TextView) v.findViewById(R.id.tvKm)).getText().toString());
        v.findViewById(R.id.tvDetermine).performClick();
        ShadowLooper.idleMainLooper();
        // The distance is reported before the region, and each 不限 level gives all in the ids:
        // 110000*all*all.
        assertEquals(List.of("km 80", "region 北京市 不限 | 110000*all*all", "closed"), heard);

        heard.clear();
        dialog = open(new SelectAddressDialog.Builder(0, "请选择出发地", null,
                true, true, true, true, false, false, true, null, callback));
        tap(dialog.requireView().findViewById(R.id.recyclerView), 3); // 浙江省, only the province level
        dialog.requireView().findViewById(R.id.tvDetermine).performClick();
        ShadowLooper.idleMainLooper();
        // With no distance tapped, 30 is reported, and a province-only pick gives 330000*all*all.
        assertEquals(List.of("km 30", "region 浙江省 | 330000*all*all", "closed"), heard);
    }

    @Test
    public void mapModePicksASpotOnTheMap() throws Exception {
        SelectAddressDialog dialog = open(new SelectAddressDialog.Builder(2, "请选择出发地", null,
                true, true, true, true, true, false, false, null, callback));
        TextView toMap = dialog.requireView().findViewById(R.id.tvDetermine);
        // In map mode the confirm button reads 切换地图模式 and starts the map screen for a result.
        assertEquals("切换地图模式", toMap.getText().toString());
        toMap.performClick();
        Intent next = nextForResult(host);
        assertEquals(SelectAddressMapModelActivity.class.getName(), next.getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Latitude first, then longitude: the callback reports them the other way round, as
        // 113.9304,22.5333.
        AMapLocationClient.setStandInDeviceLocation(22.5333, 113.9304);
        SelectAddressMapModelActivity map = Robolectric.buildActivity(SelectAddressMapModelActivity.class, next).setup().get();
        TextView spot = map.findViewById(R.id.tvSubtitle);
        waitFor("the located spot", () -> spot.getText().length() > 0);
        assertEquals("广东省深圳市南山区", spot.getText().toString());
        map.findViewById(R.id.tvBtn).performClick();
        assertTrue(map.isFinishing());
        Intent data = shadowOf(map).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());

        // Handing the map's result back to the host produces one location call and then the close.
        shadowOf(host).receiveResult(next, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
        assertEquals(2, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("location 广东省深圳市南山区"));
        assertTrue(heard.get(0), heard.get(0).endsWith("| 113.9304,22.5333"));
        assertEquals("closed", heard.get(1));
        assertNull(shown(host, SelectAddressDialog.class));
    }
}

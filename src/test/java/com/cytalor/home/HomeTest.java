/*
 * Runs the home, message and route screens against the state of the server that StandInTestBase
 * provides, as a driver stored there and signed in by logIn before each test. The test reads and
 * changes that server state only while holding its lock, and signs in again after changing the
 * user so that the app sees the new fields. Routes are added through AddOkCargoRouteViewModel and
 * counted straight from the driver_routes table, which lets the tests set up a starting number of
 * routes and check that deletes and edits reached the server. Screens are built with Robolectric,
 * and what they start is checked through their next started Intent.
 */
package com.cytalor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalor.base.widget.view.MultiTypeLayout;
import com.cytalor.car.ui.source.CarSourceDetailsActivity;
import com.cytalor.common.api.ApiResponse;
import com.cytalor.common.bean.WebArg;
import com.cytalor.common.binder.CargoViewBinder;
import com.cytalor.common.dialog.CommonUseDialog;
import com.cytalor.common.dialog.SelectAddressDialog;
import com.cytalor.common.dialog.SelectCarTypeDialog;
import com.cytalor.home.bean.AddOkCargoRouteRequestParams;
import com.cytalor.home.bean.OkCargoRoute;
import com.cytalor.home.dialog.OkCargoGuidanceDialog;
import com.cytalor.home.dialog.RouteTypeDialog;
import com.cytalor.home.ui.HomeFragment;
import com.cytalor.home.ui.cargo.AddOkCargoRouteActivity;
import com.cytalor.home.ui.cargo.OkCargoActivity;
import com.cytalor.home.ui.message.MessageActivity;
import com.cytalor.home.ui.message.NoticeMessageActivity;
import com.cytalor.home.vm.AddOkCargoRouteViewModel;
import com.cytalor.order.ui.order.OrderActivity;
import com.cytalor.zyb.R;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.home.route.repository.CargoListRepository;
import app.home.route.repository.RouteRepository;
import standin.CallEndpoints;
import standin.CargoEndpoints;
import standin.StandInTestBase;

/** The home jobs against the stand-in server, with a stored, logged-in driver. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends StandInTestBase {
    /**
     * The user's record in the server state; the tests change its fields directly.
     */
    private standin.User user;

    @Before
    public void logIn() {
        // Every access to server.state() is done under its lock.
        synchronized (server.state()) {
            // Finds or creates the driver by phone number, so every test starts from the same
            // account.
            user = server.state().findOrCreateUser("13800000006");
            user.realNameCertified = true;
            user.userType = 2;
        }
        // Signing in after the fields are set means the app's session carries them.
        signIn("13800000006");
    }

    // ---- helpers ----

    private static <T extends View> T find(View root, Class<T> type) {
        // Searches depth-first: the root itself when it matches, otherwise the first match in
        // child order, or null when nothing matches.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private int storedRoutes() {
        synchronized (server.state()) {
            // Counts this user's routes only; user_id is compared as text, so the id is turned
            // into a string first.
            return (int) server.state().table("driver_routes").stream()
                    .filter(r -> String.valueOf(user.id).equals(r.get("user_id"))).count();
        }
    }

    /** A route as the app's add screen sends it: region ids joined with '*', car type and length ids. */
    private static AddOkCargoRouteRequestParams route(String start, String arrive) {
        // Fixed distances of 50 and 30 km and car type and length ids "2" and "3"; only the start
        // and arrival ids vary.
        return new AddOkCargoRouteRequestParams(start, arrive, "50公里", "30公里", "2", "3", 0, null);
    }

    private void addRoutes(int n) {
        AddOkCargoRouteViewModel vm = new AddOkCargoRouteViewModel();
        for (int i = 0; i < n; i++) {
            // Every add must succeed, so n can be at most the limit of 10.
            assertTrue(answer(vm.addRoute(route("440000*440300*0", "510000*510100*0"))).isSuccessful());
        }
    }

    // ---- the Home tab as MainActivity hosts it ----

    @Test
    public void homeTabTapsOpenTheirScreensAndCallTheShipper() throws Exception {
        synchronized (server.state()) {
            // The role and the flag are set together, under the lock, before signing in again.
            user.userRole = 4;                      // a to-B user whose company licence has expired
            user.extra.put("license_past", 1);
        }
        signIn("13800000006");
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = screen.get();
        HomeFragment home = new HomeFragment();
        // commitNow attaches the fragment at once, so its views exist for find below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        RecyclerView rv = find(host.findViewById(android.R.id.content), RecyclerView.class);
        // More than two rows means the data rows have loaded after the two header rows.
        waitFor("the dashboard", () -> rv.getAdapter().getItemCount() > 2);
        assertTrue("the banner and rows show below the title", rv.getGlobalVisibleRect(new Rect())
                && find(host.findViewById(android.R.id.content), Banner.class).getGlobalVisibleRect(new Rect()));
        // The expiry notice is a CommonUseDialog in the fragment's child fragment manager, matched
        // by its text.
        assertTrue("the expiry notice of the day", home.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CommonUseDialog && withText(f.requireView(), "抱歉，您在系统记录的企业营业执照已经过期，请联系业务员协助处理。") != null));

        // Row 0 holds a nested list of icons; the first one opens the orders screen on its 待接单
        // tab.
        rowAt((RecyclerView) rowAt(rv, 0), 0).performClick();
        Intent order = next(host);
        assertEquals("com.cytalor.order.ui.order.OrderActivity", order.getComponent().getClassName());
        assertEquals("待接单", order.getStringExtra("TabName"));
        rowAt((RecyclerView) rowAt(rv, 0), 1).performClick();
        Intent second = next(host);
        TabLayout tabs = Robolectric.buildActivity(OrderActivity.class, second).setup().get().findViewById(R.id.tabLayout);
        waitFor("the order tabs", () -> tabs.getTabCount() > 0);
        // The TabName extra that the second icon sends must be the text of the tab OrderActivity
        // selects.
        assertEquals("the icon opens its own tab", second.getStringExtra("TabName"), tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        // Row 1 is a group whose first child is a list; its first item opens OkCargoActivity.
        rowAt((RecyclerView) ((ViewGroup) rowAt(rv, 1)).getChildAt(0), 0).performClick();
        assertEquals("com.cytalor.home.ui.cargo.OkCargoActivity", next(host).getComponent().getClassName());

        android.widget.ImageView banner = (android.widget.ImageView) find(host.findViewById(android.R.id.content), Banner.class).getChildAt(0);
        // The banner's first child only has a drawable once the image from the server has loaded.
        waitFor("the banner image the server serves", () -> banner.getDrawable() != null);
        banner.performClick();
        Intent web = next(host);
        assertEquals("com.cytalor.zyb.ui.web.WebActivity", web.getComponent().getClassName());
        String page = ((WebArg) web.getSerializableExtra("data_arg")).getUrl();
        // The web page named in the WebArg is fetched directly and must answer HTTP 200.
        assertEquals("the banner's page is served", 200, ((java.net.HttpURLConnection) new java.net.URL(page).openConnection()).getResponseCode());

        // Position 2 is the first cargo row, after the two header rows.
        CargoViewBinder.CargoViewHolder cargo = (CargoViewBinder.CargoViewHolder) rv.findViewHolderForAdapterPosition(2);
        cargo.itemView.performClick();
        Intent details = next(host);
        assertEquals("com.cytalor.cargo.ui.CargoDetailsActivity", details.getComponent().getClassName());
        synchronized (server.state()) {   // the newest of the cargo table, its first seeded row
            // The cargo id passed on is that of the first row of the cargo table.
            assertEquals(String.valueOf(server.state().table(CargoEndpoints.TABLE).get(0).get("id")), details.getStringExtra("cargo_id"));
        }
        // The call icon opens the dialer with the shipper's number and also logs the call on the
        // server.
        cargo.getIvCall().performClick();
        Intent dial = next(host);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600000001", dial.getDataString());
        synchronized (server.state()) {
            // Exactly one call record is stored for the one tap.
            assertEquals(1, server.state().table(CallEndpoints.TABLE).size());
        }
        screen.pause().stop().destroy();     // as after 退出登录: the banner's page turns load nothing on the ended screen
        // Runs the main looper for up to 30 seconds so that delayed banner work finishes against
        // the ended screen.
        ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void homeTabCarRowsOpenTheirFilledDetails() {
        synchronized (server.state()) {
            user.userType = 3;                      // a fleet: the Home tab lists cars
        }
        signIn("13800000006");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        RecyclerView rv = find(host.findViewById(android.R.id.content), RecyclerView.class);
        // Waits for both the row count and a laid-out view holder at position 2, because the row
        // has to be clicked.
        waitFor("the car rows", () -> rv.getAdapter().getItemCount() > 2 && rv.findViewHolderForAdapterPosition(2) != null);
        View car = rv.findViewHolderForAdapterPosition(2).itemView;
        assertTrue("the car row shows", car.getGlobalVisibleRect(new Rect()) && car.getHeight() > 0);
        car.performClick();
        CarSourceDetailsActivity details = Robolectric.buildActivity(CarSourceDetailsActivity.class, next(host)).setup().get();
        // The bottom bar becomes visible only after the details have loaded.
        waitFor("the car source's details", () -> details.findViewById(R.id.clBottom).getVisibility() == View.VISIBLE);
    }

    @Test
    public void messagesOpenNoticesThenDetailThenClear() {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        messages.findViewById(R.id.llSystemMessages).performClick();
        // getNextStartedActivity consumes the intent, so a second call would not return it.
        Intent toNotices = shadowOf(messages).getNextStartedActivity();
        assertEquals(NoticeMessageActivity.class.getName(), toNotices.getComponent().getClassName());

        NoticeMessageActivity notices = Robolectric.buildActivity(NoticeMessageActivity.class, toNotices).setup().get();
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        // The seed holds three notices.
        waitFor("the notices", () -> list.getAdapter().getItemCount() == 3);
        // The server keeps them in the order they came (home.json, oldest first); the list shows the newest first.
        assertEquals("平台服务升级公告", ((TextView) rowAt(list, 0).findViewById(R.id.tv)).getText().toString());

        rowAt(list, 0).performClick();
        // peek leaves the intent queued, so the get below still returns it.
        waitFor("the detail page", () -> shadowOf(notices).peekNextStartedActivity() != null);
        Intent web = shadowOf(notices).getNextStartedActivity();
        assertEquals("com.cytalor.zyb.ui.web.WebActivity", web.getComponent().getClassName());
        WebArg arg = (WebArg) web.getSerializableExtra("data_arg");
        assertTrue(arg.getHtml().contains("系统升级"));
        // The detail HTML opens with the title in a large paragraph, followed by the notice body.
        assertTrue(arg.getHtml().startsWith("<p style='font-size:65px'>平台服务升级公告</p>"));

        // The clear action is found by its text in the whole window.
        withText(notices.getWindow().getDecorView(), "清空").performClick();
        waitFor("the list to empty", () -> list.getAdapter().getItemCount() == 0);
        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openedNoticeIsReadAndAnEmptyListShowsTheEmptyView() {
        NoticeMessageActivity notices = Robolectric.buildActivity(NoticeMessageActivity.class).setup().get();
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        waitFor("the notices", () -> list.getAdapter().getItemCount() == 3);
        rowAt(list, 1).performClick();
        waitFor("the detail page", () -> shadowOf(notices).peekNextStartedActivity() != null);
        synchronized (server.state()) {
            // Counts the unread notices, where read may be stored as 1 or 1.0; three notices with
            // one opened leaves 2.
            assertEquals(2, server.state().table("notices").stream().filter(n -> !Double.valueOf(1).equals(n.get("read"))
                    && !Integer.valueOf(1).equals(n.get("read"))).count());
        }

        withText(notices.getWindow().getDecorView(), "清空").performClick();
        waitFor("the list to empty", () -> list.getAdapter().getItemCount() == 0);
        // A fresh screen after the clear finds no notices and switches its status view to EMPTY.
        NoticeMessageActivity again = Robolectric.buildActivity(NoticeMessageActivity.class).setup().get();
        waitFor("the empty view", () -> again.getMultipleStatusView().getCurrentStatus() == MultiTypeLayout.Status.EMPTY);
    }

    @Test
    public void routesListEditDeleteAndOpen() {
        addRoutes(2);
        OkCargoActivity screen = Robolectric.buildActivity(OkCargoActivity.class).setup().get();
        // The guidance dialog shows on the first visit to the routes screen.
        assertTrue("first visit shows the guidance", screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof OkCargoGuidanceDialog));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor("the routes", () -> list.getAdapter().getItemCount() == 2);
        TextView count = screen.findViewById(R.id.tvNumber);
        // The header shows stored routes out of the limit of 10.
        assertEquals("我的订阅路线（2/10）", count.getText().toString());
        // The start column shows the city name.
        assertEquals("深圳市", ((TextView) rowAt(list, 0).findViewById(R.id.tvStart)).getText().toString());

        rowAt(list, 0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.cytalor.home.ui.cargo.MatchingCargoActivity", detail.getComponent().getClassName());
        OkCargoRoute route = (OkCargoRoute) detail.getSerializableExtra("data");
        // Match counts ride along in the route passed to the detail screen.
        assertEquals("the seeded 深圳→成都 cargo needs 6.8米", 0, route.getPositive_match_num());
        assertEquals(1, route.getNegative_match_num());

        // Management mode reveals the edit and delete buttons on each row.
        screen.findViewById(R.id.tvManagement).performClick();
        View delete = rowAt(list, 0).findViewById(R.id.tvDeleteBtn);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        waitFor("the row to go", () -> list.getAdapter().getItemCount() == 1);
        // The server table drops to one route as well.
        assertEquals(1, storedRoutes());
        assertEquals("我的订阅路线（1/10）", count.getText().toString());

        screen.findViewById(R.id.tvAddRoute).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.cytalor.home.ui.cargo.AddOkCargoRouteActivity", add.getComponent().getClassName());
        // The add screen receives the current route count.
        assertEquals(1, add.getIntExtra("count", -1));
    }

    @Test
    public void tenRoutesAddNoMore() {
        addRoutes(10);
        OkCargoActivity screen = Robolectric.buildActivity(OkCargoActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor("the routes", () -> list.getAdapter().getItemCount() == 10);
        screen.findViewById(R.id.tvAddRoute).performClick();
        // At 10 routes nothing is started and a toast explains the limit.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("老板，最多只能添加10条路线", ShadowToast.getTextOfLatestToast());

        // The server keeps the same limit.
        ApiResponse<?> eleventh = answer(new AddOkCargoRouteViewModel().addRoute(route("330000*330100*0", "440000*440100*0")));
        assertFalse(eleventh.isSuccessful());
        assertEquals("老板，最多只能添加10条路线", eleventh.getMsg());
        assertEquals(10, storedRoutes());
    }

    // ---- the add/edit screen, as the routes screen opens it ----

    /** Picks a province and a city in the address dialog the field opens (the distance left at 30). */
    private static void pickPlace(AddOkCargoRouteActivity a, int field, int province, int city) {
        // Row indices are positions in the dialog's grid, and each tap is followed by idling so
        // that the next level loads.
        a.findViewById(field).performClick();
        View v = whenShown(a, SelectAddressDialog.class).requireView();
        RecyclerView grid = v.findViewById(R.id.recyclerView);
        waitFor("the provinces", () -> grid.getAdapter().getItemCount() > 0);
        rowAt(grid, province).performClick();
        ShadowLooper.idleMainLooper();
        rowAt(grid, city).performClick();
        // Confirming without touching the distance list keeps its default of 30 km.
        v.findViewById(R.id.tvDetermine).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String submit(AddOkCargoRouteActivity a) {
        a.findViewById(R.id.tvSubmit).performClick();
        ShadowLooper.idleMainLooper();
        // Returns the latest toast, which is where the screen reports the first field still
        // missing.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void sameDay(AddOkCargoRouteActivity a) {
        a.findViewById(R.id.tvRouteType).performClick();
        // Picks the same-day route type, which the server later stores as back_type 1.
        whenShown(a, RouteTypeDialog.class).requireView().findViewById(R.id.tvSameDay).performClick();
    }

    @Test
    public void addRouteChecksItsFieldsAndTheTenthClosesTheScreen() {
        // Nine existing routes make this add the tenth.
        addRoutes(9);
        OkCargoActivity routes = Robolectric.buildActivity(OkCargoActivity.class).setup().get();
        RecyclerView list = routes.findViewById(R.id.recyclerView);
        waitFor("the routes", () -> list.getAdapter().getItemCount() == 9);
        routes.findViewById(R.id.tvAddRoute).performClick();
        AddOkCargoRouteActivity a = Robolectric.buildActivity(AddOkCargoRouteActivity.class, next(routes)).setup().get();

        // Submitting names the first field still missing, in order: start, then end, then car
        // type.
        assertEquals("请选择出发地", submit(a));
        pickPlace(a, R.id.tvStart, 1, 1);
        // The empty district leaves two spaces before the distance in the field text.
        assertEquals("广东省 深圳市  30公里", ((TextView) a.findViewById(R.id.tvStart)).getText().toString());
        assertEquals("请选择目的地", submit(a));
        pickPlace(a, R.id.tvEnd, 4, 0);
        assertEquals("请选择车型车长", submit(a));
        a.findViewById(R.id.tvCarTypeLength).performClick();
        RecyclerView types = whenShown(a, SelectCarTypeDialog.class).requireView().findViewById(R.id.recyclerView);
        waitFor("the car types", () -> types.getAdapter().getItemCount() > 0);
        rowAt(types, 2).performClick();
        // One tap picks the type and the next picks the length in the same grid.
        rowAt(types, 3).performClick();
        sameDay(a);

        a.findViewById(R.id.tvSubmit).performClick();
        // A successful add shows a dialog stating the limit instead of a toast.
        CommonUseDialog done = whenShown(a, CommonUseDialog.class);
        assertEquals("成功添加一条路线\n每位司机最多可添加10条", ((TextView) done.requireView().findViewById(R.id.tvText)).getText().toString());
        synchronized (server.state()) {
            Map<String, Object> added = server.state().table("driver_routes").get(9);
            // The start is stored as province, city and an empty district.
            assertEquals(Arrays.asList("广东省", "深圳市", ""), added.get("start"));
            assertEquals("9.6米", added.get("car_length"));
            assertEquals(1, added.get("back_type"));
        }
        done.requireView().findViewById(R.id.tvRightBtn).performClick();
        // The dialog's right button closes the add screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void editingARouteAsksFirstThenSavesIt() {
        addRoutes(1);
        OkCargoActivity routes = Robolectric.buildActivity(OkCargoActivity.class).setup().get();
        RecyclerView list = routes.findViewById(R.id.recyclerView);
        waitFor("the routes", () -> list.getAdapter().getItemCount() == 1);
        routes.findViewById(R.id.tvManagement).performClick();
        rowAt(list, 0).findViewById(R.id.tvEditBtn).performClick();
        AddOkCargoRouteActivity a = Robolectric.buildActivity(AddOkCargoRouteActivity.class, next(routes)).setup().get();
        // In edit mode the submit button reads 确定修改.
        assertEquals("确定修改", ((TextView) a.findViewById(R.id.tvSubmit)).getText().toString());
        sameDay(a);

        a.findViewById(R.id.tvSubmit).performClick();
        CommonUseDialog ask = whenShown(a, CommonUseDialog.class);
        assertEquals("路线修改后，原路线匹配的\n货源信息不再展示，是否确认修改？", ((TextView) ask.requireView().findViewById(R.id.tvText)).getText().toString());
        // Confirming sends the change; the screen then closes and shows 修改成功.
        ask.requireView().findViewById(R.id.tvRightBtn).performClick();
        waitFor("the screen to close", a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Still one route, which means the edit changed it instead of adding another.
        assertEquals(1, storedRoutes());
        synchronized (server.state()) {
            assertEquals(1, server.state().table("driver_routes").get(0).get("back_type"));
        }
    }

    @Test
    public void matchedCargoFitTheRoutesCarAndRadiusBothWays() {
        // 深圳 and 100 km round it → 成都 and 30 km round it, for 高栏 9.6米; the seeds hold 深圳→成都 for 高栏 6.8米.
        assertTrue(answer(new AddOkCargoRouteViewModel().addRoute(new AddOkCargoRouteRequestParams(
                "440000*440300*0", "510000*510100*0", "100公里", "30公里", "2", "3", 0, null))).isSuccessful());
        // Only the district differs between the two cargos, one inside the 100 km start radius and
        // one outside it.
        for (String district : new String[]{"440105", "440104"}) {  // 广州's 海珠区 96 km from 深圳, 越秀区 104 km
            // Map.of is wrapped in a HashMap, which hands addCargo a mutable map.
            CargoEndpoints.addCargo(server.state(), new java.util.HashMap<>(Map.of("start_ids", Arrays.asList("440000", "440100", district),
                    "end_ids", Arrays.asList("510000", "510100", "510107"), "car_type", "2", "car_length", "3")));
        }
        String id = String.valueOf(server.state().table("driver_routes").get(0).get("id"));
        CargoListRepository repo = new CargoListRepository();
        List<String> there = new ArrayList<>();
        // Page 1, outbound direction (0): only the cargo within 100 km and with the route's type
        // and length comes back.
        answer(repo.getCargoList(1, id, 0, 1)).getData().forEach(c -> there.add(c.getStart() + "→" + c.getEnd() + " " + c.getGoods_parameter()));
        assertEquals(Arrays.asList("广州市→成都市 高栏 9.6米"), there);
        // Direction 1 lists cargo going the other way, starting at 成都市.
        assertEquals("成都市", answer(repo.getCargoList(1, id, 1, 1)).getData().get(0).getStart());
        assertTrue("a page past the end is empty", answer(repo.getCargoList(2, id, 0, 1)).getData().isEmpty());

        assertTrue(answer(new AddOkCargoRouteViewModel().addRoute(new AddOkCargoRouteRequestParams(
                "440000*440300*0", "510000*510100*0", "100公里", "30公里", "all", "all", 0, null))).isSuccessful());
        // Index 1 is the route just added, after the first.
        OkCargoRoute any = answer(new RouteRepository().getRouteList()).getData().get(1);
        assertEquals("as /public/getCarType names it", "不限 不限", any.getCar_type() + " " + any.getCar_length());
        // With any car allowed, the seeded 6.8米 cargo now matches along with the added one.
        assertEquals("any car: the seeded 6.8米 cargo too", 2, any.getPositive_match_num());
    }
}

package com.cytalor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalor.base.widget.view.MultiTypeLayout;
import com.cytalor.common.api.ApiResponse;
import com.cytalor.common.bean.User;
import com.cytalor.common.bean.WebArg;
import com.cytalor.home.bean.AddOkCargoRouteRequestParams;
import com.cytalor.common.adapter.MultiTypeAdapter;
import com.cytalor.home.bean.Home;
import com.cytalor.home.bean.HomeIconOrder;
import com.cytalor.home.binder.HomeIconViewBinder;
import com.cytalor.home.binder.HomeSquareViewBinder;
import com.cytalor.home.bean.OkCargoRoute;
import com.cytalor.home.dialog.OkCargoGuidanceDialog;
import com.cytalor.home.ui.cargo.OkCargoActivity;
import com.cytalor.home.ui.message.MessageActivity;
import com.cytalor.home.ui.message.NoticeMessageActivity;
import com.cytalor.home.vm.AddOkCargoRouteViewModel;
import com.cytalor.zyb.R;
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
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.home.route.repository.CargoListRepository;
import app.home.route.repository.HomeRepository;
import app.imagecompress.ObjectPrefs;
import app.net.api.ApiEnvironment;
import standin.StandInServer;
import unnamed.AppInit;

/** Jobs H1-H5 against the stand-in server, with a stored, logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private StandInServer server;
    private standin.User user;

    @Before
    public void startServerAndLogIn() throws Exception {
        server = StandInServer.start(0);
        server.setLogging(false);
        System.setProperty(ApiEnvironment.BASE_URL_SETTING, server.baseUrl().replaceAll("/$", ""));
        AppInit.Starter.install(RuntimeEnvironment.getApplication());
        synchronized (server.state()) {
            user = server.state().findOrCreateUser("13800000006");
            user.realNameCertified = true;
            user.userType = 2;
            server.state().issueToken(user);
        }
        Gson gson = new Gson();
        ObjectPrefs.INSTANCE.save(gson.fromJson(gson.toJson(user.toJson()), User.class), User.class);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ApiEnvironment.BASE_URL_SETTING);
    }

    // ---- helpers ----

    private static void waitFor(String what, BooleanSupplier done) {
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private static <T> ApiResponse<T> await(LiveData<ApiResponse<T>> live) {
        AtomicReference<ApiResponse<T>> got = new AtomicReference<>();
        live.observeForever(got::set);
        waitFor("a reply", () -> got.get() != null);
        return got.get();
    }

    private static TextView textView(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private int storedRoutes() {
        synchronized (server.state()) {
            return (int) server.state().table("driver_routes").stream()
                    .filter(r -> String.valueOf(user.id).equals(r.get("user_id"))).count();
        }
    }

    /** A route as the app's add screen sends it: region ids joined with '*', car type and length ids. */
    private static AddOkCargoRouteRequestParams route(String start, String arrive) {
        return new AddOkCargoRouteRequestParams(start, arrive, "50公里", "30公里", "2", "3", 0, null);
    }

    private void addRoutes(int n) {
        AddOkCargoRouteViewModel vm = new AddOkCargoRouteViewModel();
        for (int i = 0; i < n; i++) {
            assertTrue(await(vm.addRoute(route("440000*440300*0", "510000*510100*0"))).isSuccessful());
        }
    }

    // ---- H1 ----

    @Test
    public void homePageComesFromTheUserAndStoredRows() {
        addRoutes(1);
        ApiResponse<Home> reply = await(new HomeRepository().getHome());
        assertTrue(reply.isSuccessful());
        Home home = reply.getData();
        assertEquals(2, home.getBannerUrl().size());
        assertEquals("待接单", home.getIcon().get(0).getValue());
        assertFalse("a driver sees the latest cargo", home.getGoods_list().isEmpty());
        assertTrue(home.getCar_list().isEmpty());
        // The subscribed-routes tile opens the routes screen and counts the route's matched cargo (1 + 1).
        assertEquals("com.cytalor.home.ui.cargo.OkCargoActivity", home.getActivity_list().get(0).getUrl());
        assertEquals("2", home.getActivity_list().get(0).getNumber());
        assertEquals(0, home.getLicense_past());

        // The dashboard's rows as HomeFragment registers them: a tile and an icon open their screens.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(HomeIconOrder.class, new HomeIconViewBinder());
        adapter.register(Home.class, new HomeSquareViewBinder());
        adapter.setItems(Arrays.asList(new HomeIconOrder(home.getIcon()), home));
        rv.setAdapter(adapter);
        host.setContentView(rv);
        RecyclerView tiles = (RecyclerView) ((ViewGroup) row(rv, 1)).getChildAt(0);
        row(tiles, 0).performClick();
        assertEquals("com.cytalor.home.ui.cargo.OkCargoActivity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        row((RecyclerView) row(rv, 0), 0).performClick();
        Intent order = shadowOf(host).getNextStartedActivity();
        assertEquals("com.cytalor.order.ui.order.OrderActivity", order.getComponent().getClassName());
        assertEquals("待接单", order.getStringExtra("TabName"));
    }

    // ---- H2 ----

    @Test
    public void messagesOpenNoticesThenDetailThenClear() {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        messages.findViewById(R.id.llSystemMessages).performClick();
        Intent toNotices = shadowOf(messages).getNextStartedActivity();
        assertEquals(NoticeMessageActivity.class.getName(), toNotices.getComponent().getClassName());

        NoticeMessageActivity notices = Robolectric.buildActivity(NoticeMessageActivity.class, toNotices).setup().get();
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        waitFor("the notices", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("平台服务升级公告", ((TextView) row(list, 0).findViewById(R.id.tv)).getText().toString());

        row(list, 0).performClick();
        waitFor("the detail page", () -> shadowOf(notices).peekNextStartedActivity() != null);
        Intent web = shadowOf(notices).getNextStartedActivity();
        assertEquals("com.cytalor.zyb.ui.web.WebActivity", web.getComponent().getClassName());
        WebArg arg = (WebArg) web.getSerializableExtra("data_arg");
        assertTrue(arg.getHtml().contains("系统升级"));
        assertTrue(arg.getHtml().startsWith("<p style='font-size:65px'>平台服务升级公告</p>"));

        textView(notices.getWindow().getDecorView(), "清空").performClick();
        waitFor("the list to empty", () -> list.getAdapter().getItemCount() == 0);
        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openedNoticeIsReadAndAnEmptyListShowsTheEmptyView() {
        NoticeMessageActivity notices = Robolectric.buildActivity(NoticeMessageActivity.class).setup().get();
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        waitFor("the notices", () -> list.getAdapter().getItemCount() == 3);
        row(list, 1).performClick();
        waitFor("the detail page", () -> shadowOf(notices).peekNextStartedActivity() != null);
        synchronized (server.state()) {
            assertEquals(2, server.state().table("notices").stream().filter(n -> !Double.valueOf(1).equals(n.get("read"))
                    && !Integer.valueOf(1).equals(n.get("read"))).count());
        }

        textView(notices.getWindow().getDecorView(), "清空").performClick();
        waitFor("the list to empty", () -> list.getAdapter().getItemCount() == 0);
        NoticeMessageActivity again = Robolectric.buildActivity(NoticeMessageActivity.class).setup().get();
        waitFor("the empty view", () -> again.getMultipleStatusView().getCurrentStatus() == MultiTypeLayout.Status.EMPTY);
    }

    // ---- H3 ----

    @Test
    public void routesListEditDeleteAndOpen() {
        addRoutes(2);
        OkCargoActivity screen = Robolectric.buildActivity(OkCargoActivity.class).setup().get();
        assertTrue("first visit shows the guidance", screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof OkCargoGuidanceDialog));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor("the routes", () -> list.getAdapter().getItemCount() == 2);
        TextView count = screen.findViewById(R.id.tvNumber);
        assertEquals("我的订阅路线（2/10）", count.getText().toString());
        assertEquals("深圳市", ((TextView) row(list, 0).findViewById(R.id.tvStart)).getText().toString());

        row(list, 0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.cytalor.home.ui.cargo.MatchingCargoActivity", detail.getComponent().getClassName());
        OkCargoRoute route = (OkCargoRoute) detail.getSerializableExtra("data");
        assertEquals(1, route.getPositive_match_num());
        assertEquals(1, route.getNegative_match_num());

        screen.findViewById(R.id.tvManagement).performClick();
        View delete = row(list, 0).findViewById(R.id.tvDeleteBtn);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        waitFor("the row to go", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, storedRoutes());
        assertEquals("我的订阅路线（1/10）", count.getText().toString());

        screen.findViewById(R.id.tvAddRoute).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.cytalor.home.ui.cargo.AddOkCargoRouteActivity", add.getComponent().getClassName());
        assertEquals(1, add.getIntExtra("count", -1));
    }

    @Test
    public void tenRoutesAddNoMore() {
        addRoutes(10);
        OkCargoActivity screen = Robolectric.buildActivity(OkCargoActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor("the routes", () -> list.getAdapter().getItemCount() == 10);
        screen.findViewById(R.id.tvAddRoute).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("老板，最多只能添加10条路线", ShadowToast.getTextOfLatestToast());

        // The server keeps the same limit.
        ApiResponse<?> eleventh = await(new AddOkCargoRouteViewModel().addRoute(route("330000*330100*0", "440000*440100*0")));
        assertFalse(eleventh.isSuccessful());
        assertEquals("老板，最多只能添加10条路线", eleventh.getMsg());
        assertEquals(10, storedRoutes());
    }

    // ---- H4 ----

    @Test
    public void addThenEditARoute() {
        AddOkCargoRouteViewModel vm = new AddOkCargoRouteViewModel();
        ApiResponse<com.cytalor.home.bean.AddRouteResult> added = await(vm.addRoute(route("440000*440300*0", "510000*510100*0")));
        assertEquals("添加成功", added.getMsg());
        assertEquals(1, added.getData().getNum());

        AddOkCargoRouteRequestParams edit = route("440000*440100*0", "330000*330100*0");
        edit.setRoute_id(String.valueOf(server.state().table("driver_routes").get(0).get("id")));
        edit.setCar_length("9.6");
        assertEquals("修改成功", await(vm.addRoute(edit)).getMsg());
        synchronized (server.state()) {
            Map<String, Object> stored = server.state().table("driver_routes").get(0);
            assertEquals(Arrays.asList("广东省", "广州市", ""), stored.get("start"));
            assertEquals("9.6米", stored.get("car_length"));
            assertEquals("高栏", stored.get("car_type"));
        }
        assertEquals(1, storedRoutes());
    }

    @Test
    public void missingRouteFieldsAreCheckedBeforeAnyRequest() {
        AddOkCargoRouteViewModel vm = new AddOkCargoRouteViewModel();
        assertEquals("请选择出发地", await(vm.addRoute(route(null, "510000*510100*0"))).getMsg());
        assertEquals("请选择目的地", await(vm.addRoute(route("440000*440300*0", ""))).getMsg());
        AddOkCargoRouteRequestParams noLength = route("440000*440300*0", "510000*510100*0");
        noLength.setCar_length(null);
        assertEquals("请选择车型车长", await(vm.addRoute(noLength)).getMsg());
        assertEquals(0, storedRoutes());
    }

    // ---- H5 ----

    @Test
    public void matchedCargoBothWays() {
        addRoutes(1);
        String id = String.valueOf(server.state().table("driver_routes").get(0).get("id"));
        CargoListRepository repo = new CargoListRepository();
        List<String> there = new ArrayList<>();
        await(repo.getCargoList(1, id, 0, 1)).getData().forEach(c -> there.add(c.getStart() + "→" + c.getEnd()));
        assertEquals(Arrays.asList("深圳市→成都市"), there);
        assertEquals("成都市", await(repo.getCargoList(1, id, 1, 1)).getData().get(0).getStart());
        assertTrue("a page past the end is empty", await(repo.getCargoList(2, id, 0, 1)).getData().isEmpty());
    }
}

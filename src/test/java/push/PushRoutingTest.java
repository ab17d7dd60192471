/*
 * Robolectric tests of how a tapped push reaches its screen. A click comes in through the Xiaomi
 * client, through TestActivity, or straight to NotifyActivity. routeThroughNotify builds
 * NotifyActivity, reads the intent it starts for MainActivity, replays that intent on a plain
 * AppCompatActivity and runs PushReceiver2.handlePush there, returning the screen that starts. The
 * last test instead redoes the app's start-up and opens the real MainActivity, polling until its
 * pager reaches the tab the push names.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.cytalor.home.bean.OkCargoRoute;
import com.cytalor.push_sdk.TestActivity;
import com.cytalor.zyb.R;
import com.cytalor.zyb.ui.MainActivity;
import com.cytalor.zyb.ui.NotifyActivity;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import app.imagecompress.PrefsStore;
import app.main.push.PushReceiver2;
import app.network.HttpManager;
import standin.StandInTestBase;

/** A tapped push goes NotifyActivity → main screen → PushReceiver2, which opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest extends StandInTestBase {

    /** NotifyActivity forwards to the main screen; PushReceiver2 runs there as MainActivity runs it. */
    private Intent routeThroughNotify(Intent toNotify) {
        NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class, toNotify).setup().get();
        Intent toMain = shadowOf(notify).getNextStartedActivity();
        // The class is compared by name because the intent is never launched; only its extras are
        // reused.
        assertEquals("com.cytalor.zyb.ui.MainActivity", toMain.getComponent().getClassName());
        // A plain AppCompatActivity gets the main screen's intent, so handlePush runs on those
        // extras without MainActivity's own start-up; setClass swaps only the component and keeps
        // the extras.
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class,
                new Intent(toMain).setClass(notify, AppCompatActivity.class)).setup().get();
        PushReceiver2.handlePush(main);
        // Robolectric records the start instead of launching it, so the caller checks the returned
        // intent's class and extras.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void xiaomiGoodsPushOpensCargoDetails() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> extra = new HashMap<>();
        extra.put("action", "goods_details");
        extra.put("id", "42");
        // Action goods_details with id 42 is expected to end as CargoDetailsActivity with cargo_id
        // 42, per the asserts below.
        MiPushClient.deliver(app, "clicked", new PushMessage(null, null, extra));
        ShadowLooper.idleMainLooper();

        // The started intent is resolved through the package manager, as the system would pick it,
        // instead of reading its component.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(NotifyActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Intent screen = routeThroughNotify(view);
        assertEquals("com.cytalor.cargo.ui.CargoDetailsActivity", screen.getComponent().getClassName());
        assertEquals("42", screen.getStringExtra("cargo_id"));
    }

    @Test
    public void matchPushCarriesItsExtraToMatchingCargo() {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("id", "7");
        extra.put("start_name", "广州");
        extra.put("end_name", "深圳");
        extra.put("positive_match", "3");
        extra.put("negative_match", "1");
        // The map goes under "Extra" as a HashMap; the route is expected to carry 7 as route_id,
        // the two names as start and arrive, and "3" and "1" as the ints 3 and 1.
        Intent click = new Intent().putExtra("action", "match").putExtra("Extra", extra);
        TestActivity test = Robolectric.buildActivity(TestActivity.class, click).setup().get();
        Intent toNotify = shadowOf(test).getNextStartedActivity();

        // setClass points the started intent at NotifyActivity, so the test relies only on
        // TestActivity's extras, not on the component it chose.
        Intent screen = routeThroughNotify(toNotify.setClass(test, NotifyActivity.class));
        assertEquals("com.cytalor.home.ui.cargo.MatchingCargoActivity", screen.getComponent().getClassName());
        OkCargoRoute route = (OkCargoRoute) screen.getSerializableExtra("data");
        assertEquals("7", route.getRoute_id());
        assertEquals("广州", route.getStart());
        assertEquals("深圳", route.getArrive());
        assertEquals(3, route.getPositive_match_num());
        assertEquals(1, route.getNegative_match_num());
    }

    /**
     * A tab push tapped while the app is not running opens the main screen on that tab: after
     * consent, the new process is set up as its Application starts.
     */
    @Test
    public void findCarPushOpensAFreshMainScreenOnItsTab() throws Exception {
        signIn("13800000021");
        // Marks the consent step as passed, so the Application start-up below goes ahead.
        PrefsStore.INSTANCE.put("LaunchActivity", "LaunchActivity");
        Field retrofit = HttpManager.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);                           // a new process: nothing set up yet
        RuntimeEnvironment.getApplication().onCreate();     // which starts with its Application
        NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class,
                new Intent().putExtra("action", "wl_find_car")).setup().get();
        // next polls until NotifyActivity starts something, which may follow posted or background
        // work; open then builds the MainActivity the intent names.
        MainActivity main = open(next(notify));
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Index 1 is the 找车 tab; the pager may switch only after MainActivity's posted work, so
        // the test polls instead of checking once.
        waitFor("the 找车 tab", () -> pager.getCurrentItem() == 1);
        // The tab bar must agree with the pager, not only the page.
        assertTrue(((RadioButton) main.findViewById(R.id.radio_two)).isChecked());
    }
}

/*
 * Robolectric tests of push channel selection. registerOn fakes Build.MANUFACTURER, inits
 * PushManager2, registers the channel it picks on a bare activity, and then runs the main looper
 * so vendor callbacks land. The tests check the channel class and the client id prefix for each
 * maker, and that the Huawei token and the Meizu push id end up in PushTokenStore.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.push.util.PushTokenStore;
import push.channel.PushChannel;
import push.channel.PushManager2;

/** The phone's maker picks the push channel; registering through it leaves a client id. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    private PushChannel registerOn(String maker) {
        // MANUFACTURER is a static final field, so it is set by reflection before init to let the
        // manager see the faked maker; each call overwrites it.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        Application app = RuntimeEnvironment.getApplication();
        // As the app does: SdkInit inits the manager, the main screen registers the channel.
        PushManager2.getInstance().init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PushChannel channel = PushManager2.getInstance().getChannel();
        channel.register(activity);
        // Runs what register posted, so the token callback has reached the receiver and the store
        // before the id is read.
        ShadowLooper.idleMainLooper();
        return channel;
    }

    @Test
    public void huaweiTokenReachesTheReceiverAndIsStored() {
        PushChannel channel = registerOn("HUAWEI");
        Application app = RuntimeEnvironment.getApplication();
        String token = channel.getClientId(app);
        // The token is the failure message, so a wrong prefix shows the value.
        assertTrue(token, token.startsWith("hw-"));
        assertEquals(token, PushTokenStore.getHuaWeiToken(app));
    }

    @Test
    public void eachMakerGetsItsVendorsId() {
        Application app = RuntimeEnvironment.getApplication();
        String[][] cases = {
            {"Xiaomi", "XiaomiPushProvider", "mi-2882303761500000000-"},
            {"Meizu", "MeizuPushProvider", "mz-110000-"},
            {"OPPO", "OppoPushProvider", "op-oppoappkey00000000-"},
        };
        // All makers run in one test, each re-initing the shared PushManager2 singleton with the
        // new maker before its channel is read.
        for (String[] c : cases) {
            PushChannel channel = registerOn(c[0]);
            assertEquals(c[1], channel.getClass().getSimpleName());
            String id = channel.getClientId(app);
            assertTrue(c[0] + ": " + id, id != null && id.startsWith(c[2]));
        }
        // Meizu's receiver keeps the push id it was handed.
        assertTrue(((String) PushTokenStore.getValue(app, "MeiZu_push_Token", "")).startsWith("mz-"));
    }
}

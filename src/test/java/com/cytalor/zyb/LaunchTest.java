/*
 * Robolectric tests that drive LaunchActivity through its start paths and check what each one
 * leaves behind: the PrivacyProtocolDialog, the "LaunchActivity" entry in PrefsStore, the
 * HttpManager setup, the next started intent and whether the activity finishes. Each test builds
 * the activity with setup() and then idles the main looper, so work queued during creation or by a
 * click runs before anything is asserted. The later-start test writes the consent entry itself and
 * runs the application's onCreate before building the activity.
 */
package com.cytalor.zyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cytalor.zyb.dialog.PrivacyProtocolDialog;
import com.cytalor.zyb.ui.launch.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import app.imagecompress.PrefsStore;
import app.network.HttpManager;
import app.api.service.AdvertisingApi;

/** The consent dialog on first start; agree and disagree; later starts skip it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Scans the support fragment manager's current fragments and returns the first
     * PrivacyProtocolDialog. It returns null when none was added, which two tests assert directly.
     */
    private static PrivacyProtocolDialog consentDialog(LaunchActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivacyProtocolDialog) return (PrivacyProtocolDialog) f;
        }
        return null;
    }

    @Test
    public void firstStartAgreeStoresConsentInitsAndOpensLogin() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Runs tasks queued on the main looper during setup, such as a pending fragment
        // transaction, so the dialog is attached before it is looked up.
        ShadowLooper.idleMainLooper();
        PrivacyProtocolDialog dialog = consentDialog(activity);
        assertNotNull("consent dialog on first start", dialog);
        TextView text = dialog.requireView().findViewById(R.id.textView);
        assertTrue(text.getText().toString().contains("《示例应用隐私协议》"));

        dialog.requireView().findViewById(R.id.tvAgree).performClick();
        // Lets whatever the click queued on the main looper run, so the finish, the stored entry
        // and the started intent are in place before the checks.
        ShadowLooper.idleMainLooper();

        assertTrue(PrefsStore.INSTANCE.contains("LaunchActivity"));
        // A non-null service from HttpManager is taken as the sign that agreeing set up the
        // network layer.
        assertNotNull("AppInit.install set up the network core", HttpManager.INSTANCE.createService(AdvertisingApi.class));
        // Takes the next intent the activity started, or null if it started none.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.cytalor.zyb.ui.login.LoginActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeClosesWithoutConsent() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        consentDialog(activity).requireView().findViewById(R.id.tvDisagree).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertFalse(PrefsStore.INSTANCE.contains("LaunchActivity"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void launcherTapWhileTheTaskExistsClosesThisCopy() {
        Intent tap = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class, tap);
        // This is set on the not-yet-created activity, so onCreate already sees a non-root task
        // together with the MAIN/LAUNCHER intent.
        shadowOf(controller.get()).setIsTaskRoot(false);    // the app's task is already running
        LaunchActivity activity = controller.setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertNull("no consent dialog over the running app", consentDialog(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void laterStartSkipsDialogAndOpensNextScreen() throws Exception {
        // The consent entry is written before the application's onCreate runs, so start-up code
        // sees an earlier agreement.
        PrefsStore.INSTANCE.put("LaunchActivity", "LaunchActivity");
        org.robolectric.RuntimeEnvironment.getApplication().onCreate();    // the process starts
        // Reads the static retrofit field by reflection to capture the instance built at process
        // start, which is compared by identity at the end.
        java.lang.reflect.Field retrofit = HttpManager.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        Object setUp = retrofit.get(null);
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        assertNull(consentDialog(activity));

        // The launch animation runs, then the app waits 800 ms off the main thread.
        Intent next = null;
        android.view.View screen = activity.getWindow().getDecorView();
        android.graphics.Canvas frame = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
        // Each round advances looper time by 100 ms, draws a frame and sleeps 50 ms of real time
        // for the off-main-thread wait. Fifty rounds give about 5 s of looper time and 2.5 s of
        // real time, and the loop stops as soon as an intent appears.
        for (int i = 0; i < 50 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            screen.draw(frame); // the animation advances as frames are drawn
            Thread.sleep(50);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the launch screen moves on by itself", next);
        assertEquals("com.cytalor.zyb.ui.login.LoginActivity", next.getComponent().getClassName());
        // The same object must still be in the field, so opening the launch screen did not build a
        // second one.
        assertSame("the app is set up once", setUp, retrofit.get(null));
    }
}

/*
 * Drives the account screens through Robolectric against the server object inherited from the test
 * base, checking where each flow ends. Each test may first seed the server's user for one phone
 * number. It then reaches the login screen through the launch screen's consent dialog and types
 * into views and clicks buttons as a user would. Results are checked through the next started
 * activity, toasts or dialogs, and what ObjectPrefs, PrefsStore or the server state hold
 * afterwards. Server answers arrive asynchronously, so steps that depend on them poll with waitFor
 * before asserting.
 */
package com.cytalor.zyb.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import com.cytalor.common.bean.User;
import com.cytalor.common.dialog.CommonUseDialog;
import com.cytalor.zyb.R;
import com.cytalor.zyb.dialog.PrivacyProtocolDialog;
import com.cytalor.zyb.ui.launch.AdvertisingActivity;
import com.cytalor.zyb.ui.launch.LaunchActivity;
import com.cytalor.zyb.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.event.bus.EventBus;
import app.imagecompress.ObjectPrefs;
import app.imagecompress.PrefsStore;
import standin.StandInServer;
import standin.StandInTestBase;

/** The account jobs through the screens as the app joins them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends StandInTestBase {
    /**
     * Every helper and test uses this one number, so seedUser, the SMS lookups and the stored
     * account all refer to the same server user.
     */
    private static final String PHONE = "13800000001";

    // ---- helpers ----

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** First start: the consent dialog, agree, and the screen it leads to (login for a new user). */
    private LoginActivity openLogin() throws Exception {
        // setup() takes the activity to resumed. Idling the main looper afterwards lets posted
        // work, such as showing the consent dialog, run before the fragments are searched.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The dialog is found by type among the current fragments. If it is not there, nothing is
        // clicked and the class-name assertion below fails instead.
        for (Fragment f : launch.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivacyProtocolDialog) f.requireView().findViewById(R.id.tvAgree).performClick();
        }
        // Idle again so that the navigation posted by the click runs before the started intent is
        // read.
        ShadowLooper.idleMainLooper();
        Intent intent = next(launch);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    /** An account that already signed up: password set, real-name checked, of the given type. */
    private void seedUser(String password, int userType) {
        // Changes go through the state object's lock. findOrCreateUser lets this run whether or
        // not the user already exists.
        synchronized (server.state()) {
            standin.User u = server.state().findOrCreateUser(PHONE);
            u.password = password;
            // isChangePwd 1 and realNameCertified true mark the account as past the first-password
            // and real-name steps. userType decides whether type selection follows, as the type-0
            // test shows.
            u.isChangePwd = 1;
            u.realNameCertified = true;
            u.userType = userType;
        }
    }

    /**
     * With a null code the helper types whatever code the server last recorded for PHONE. Any
     * other value is typed as given, which is how the wrong-code test forces a mismatch.
     */
    private static void loginByCode(LoginActivity login, StandInServer server, String code) {
        type(login, R.id.etAccount, PHONE);
        ((CheckBox) login.findViewById(R.id.cb_read)).setChecked(true);
        login.findViewById(R.id.tvSendCode).performClick();
        // The code request is answered asynchronously, so this blocks until the server has
        // recorded a code for PHONE.
        waitFor("the SMS code", () -> server.sms().lastCode(PHONE) != null);
        type(login, R.id.etCode, code == null ? server.sms().lastCode(PHONE) : code);
        login.findViewById(R.id.tvLogin).performClick();
    }

    private static void loginByPassword(LoginActivity login, String password) {
        // Switches the screen to password mode before the account and password fields are filled.
        login.findViewById(R.id.tvSwitchLoginType).performClick();
        type(login, R.id.etAccount, PHONE);
        type(login, R.id.etPassword, password);
        ((CheckBox) login.findViewById(R.id.cb_read)).setChecked(true);
        login.findViewById(R.id.tvLogin).performClick();
    }

    /**
     * Polls until the newest toast has exactly this text, then returns it. An older toast with
     * other text does not satisfy it.
     */
    private static String toastSoon(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void smsLoginOfNewUserStoresTokenAndGoesToRealNameCheck() throws Exception {
        LoginActivity login = openLogin();
        loginByCode(login, server, null);
        Intent intent = next(login);
        assertEquals(RealNameAuthActivity.class.getName(), intent.getComponent().getClassName());
        // No user is stored before this login, so a loaded user with the server's token and PHONE
        // shows the login saved it.
        User stored = ObjectPrefs.INSTANCE.load(User.class);
        assertEquals(server.state().userByPhone(PHONE).token(), stored.getToken());
        assertEquals(PHONE, stored.getAccount());
    }

    @Test
    public void wrongCodeShowsServerMessageAndStays() throws Exception {
        LoginActivity login = openLogin();
        // This argument is evaluated before loginByCode requests a new code, so it compares
        // against any earlier code: if that was 000000 the test types 111111, otherwise 000000.
        loginByCode(login, server, "000000".equals(server.sms().lastCode(PHONE)) ? "111111" : "000000");
        toastSoon("验证码错误");
        // Staying means no activity was started and nothing was stored as the logged-in user.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(ObjectPrefs.INSTANCE.load(User.class));
    }

    /** The login screen after a code login of the user whose account has this status. */
    private LoginActivity loginWithStatus(int status) throws Exception {
        // The seeded user is complete (password set, certified, type 3), so only the status set
        // next decides what the code login leads to.
        seedUser("abc123", 3);
        server.state().userByPhone(PHONE).status = status;
        LoginActivity login = openLogin();
        loginByCode(login, server, null);
        return login;
    }

    @Test
    public void statusMinusOneOffersReactivationThroughTheRawPost() throws Exception {
        LoginActivity login = loginWithStatus(standin.User.STATUS_CANCELLED_REACTIVATABLE);
        // Pressing the dialog's right button sends the restore request. Success shows in the toast
        // and in the server status returning to normal, while the login screen starts nothing.
        CommonUseDialog d = whenShown(login, CommonUseDialog.class);
        assertEquals("您的账号正在申请注销，是否要激活账号？", ((TextView) d.requireView().findViewById(R.id.tvText)).getText().toString());
        d.requireView().findViewById(R.id.tvRightBtn).performClick();
        toastSoon("恢复成功");
        assertEquals(standin.User.STATUS_NORMAL, server.state().userByPhone(PHONE).status);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void statusMinusTwoSaysCancelledAndForgetsTheUser() throws Exception {
        LoginActivity login = loginWithStatus(standin.User.STATUS_CANCELLED);
        // For a cancelled account the dialog text must contain the cancelled message, no user may
        // be stored and no screen may open.
        assertTrue(((TextView) whenShown(login, CommonUseDialog.class).requireView().findViewById(R.id.tvText)).getText().toString().contains("该账号已注销"));
        assertNull(ObjectPrefs.INSTANCE.load(User.class));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void passwordLoginOfACompleteUserOpensMain() throws Exception {
        seedUser("abc123", 3);
        LoginActivity login = openLogin();
        loginByPassword(login, "abc123");
        assertEquals("com.cytalor.zyb.ui.MainActivity", next(login).getComponent().getClassName());
        // After a password login only the account name is kept under LoginName, and no
        // LoginPassword key may exist.
        assertEquals(PHONE, PrefsStore.INSTANCE.get("LoginName", ""));
        assertFalse("the password is not kept", PrefsStore.INSTANCE.contains("LoginPassword"));
    }

    @Test
    public void newDeviceIsAuthorisedBySmsThenMainOpens() throws Exception {
        seedUser("abc123", 3);
        // Registers a different device for the user first, so this password login goes to the
        // device authorisation screen instead of main.
        server.state().userByPhone(PHONE).addDevice("another-phone", "", "");
        LoginActivity login = openLogin();
        loginByPassword(login, "abc123");
        EquipmentAuthorizationActivity auth = open(next(login));
        // The authorisation screen requests its own code, so the test waits for it rather than
        // sending one.
        waitFor("the device code", () -> server.sms().lastCode(PHONE) != null);
        type(auth, R.id.etAuthCode, server.sms().lastCode(PHONE));
        auth.findViewById(R.id.tvSubmit).performClick();
        assertEquals("com.cytalor.zyb.ui.MainActivity", next(auth).getComponent().getClassName());
        // Two devices afterwards: the seeded one plus the one just authorised.
        assertEquals(2, server.state().userByPhone(PHONE).devices.size());
    }

    @Test
    public void realNameThenFirstPasswordThenJoinedThenMain() throws Exception {
        LoginActivity login = openLogin();
        loginByCode(login, server, null);
        RealNameAuthActivity realName = open(next(login));

        type(realName, R.id.etName, "张三");
        type(realName, R.id.etIdCard, "110105194912310021");
        realName.findViewById(R.id.tvBtn).performClick();
        // The first ID number is refused with the name-mismatch toast and no navigation. The
        // second, which differs only in its last character, is accepted.
        toastSoon("姓名与身份证号码不一致");
        assertNull(shadowOf(realName).getNextStartedActivity());

        type(realName, R.id.etIdCard, "11010519491231002X");
        realName.findViewById(R.id.tvBtn).performClick();
        SetLoginPasswordActivity password = open(next(realName));
        type(password, R.id.etPassword, "abc123");
        type(password, R.id.etPassword1, "abc123");
        password.findViewById(R.id.tvBtn).performClick();
        Activity joined = open(next(password));
        // The stored user and the server both hold the new password state before the joined
        // screen's button leads to main.
        assertEquals(1, ObjectPrefs.INSTANCE.load(User.class).is_change_pwd());
        assertEquals("abc123", server.state().userByPhone(PHONE).password);
        joined.findViewById(R.id.tvBtn).performClick();
        assertEquals("com.cytalor.zyb.ui.MainActivity", next(joined).getComponent().getClassName());
    }

    @Test
    public void userOfUnknownTypeChoosesCompanyAndGoesToCertification() throws Exception {
        // Type 0 sends the password login to the type selection screen instead of main.
        seedUser("abc123", 0);
        LoginActivity login = openLogin();
        loginByPassword(login, "abc123");
        SelectUserTypeActivity select = open(next(login));
        select.findViewById(R.id.layoutCompany).performClick();
        Intent intent = next(select);
        // Choosing company starts the certification screen with go_sort 1 and stores user type 1
        // locally.
        assertEquals("com.cytalor.auth.ui.UserAuthActivity", intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("go_sort", 0));
        assertEquals(1, ObjectPrefs.INSTANCE.load(User.class).getUserType());
    }

    @Test
    public void returningUserSeesTheSplashAdThenMainAfterFiveSeconds() throws Exception {
        seedUser("abc123", 3);
        LoginActivity login = openLogin();
        loginByPassword(login, "abc123");
        // Completes the first login so that a user is saved before the launch screen is built a
        // second time.
        next(login);

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        android.view.View screen = launch.getWindow().getDecorView();
        // A 480x800 off-screen bitmap gives the decor view a canvas to draw into on each poll.
        android.graphics.Canvas frame = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
        // A one-element array lets the lambda hand out the started intent, since captured locals
        // must be effectively final.
        Intent[] got = new Intent[1];
        waitFor("the ad screen", () -> {
            screen.draw(frame); // the launch animation advances as frames are drawn
            return (got[0] = shadowOf(launch).getNextStartedActivity()) != null;
        });
        assertEquals(AdvertisingActivity.class.getName(), got[0].getComponent().getClassName());

        AdvertisingActivity ad = open(got[0]);
        // The ad screen fetches and caches its data asynchronously, and it must not start anything
        // before its timer ends.
        waitFor("the ad fetched and cached", () -> ObjectPrefs.INSTANCE.load(com.cytalor.zyb.bean.Advertising.class) != null);
        assertNull(shadowOf(ad).getNextStartedActivity());
        // The ad image is taken as the first child of the ad screen's content layout.
        android.widget.ImageView image = (android.widget.ImageView) ((android.view.ViewGroup) ad.contentLayoutView()).getChildAt(0);
        waitFor("the ad image the server serves", () -> image.getDrawable() != null);
        click(image);
        // Clicking the image starts a web screen. The URL in its WebArg must answer HTTP 200.
        String page = ((com.cytalor.common.bean.WebArg) next(ad).getSerializableExtra("data_arg")).getUrl();
        assertEquals("the ad's page is served", 200, ((java.net.HttpURLConnection) new java.net.URL(page).openConnection()).getResponseCode());
        // Six seconds of main-looper time covers the five-second wait named in the test, after
        // which the ad screen opens main and finishes itself.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("com.cytalor.zyb.ui.MainActivity", next(ad).getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void weChatResponseIsRepostedOnTheBusAndClosesTheScreen() throws Exception {
        ComponentActivity listener = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        Object[] seen = new Object[1];
        // The observer stores whatever value is posted on the onResp channel, so it can be
        // compared with the response afterwards.
        EventBus.INSTANCE.get("onResp").observe(listener, value -> seen[0] = value);
        // Registers with WeChat before the entry activity is built.
        com.cytalor.common.utils.WXHelper.INSTANCE.regToWx(listener.getApplication(), "wx0000000000000000");

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code";
        // onResp is called directly with an auth response that carries a code. After idling, the
        // same object must have arrived on the bus and the entry screen must be finishing.
        entry.onResp(resp);
        ShadowLooper.idleMainLooper();
        assertEquals(resp, seen[0]);
        assertTrue(entry.isFinishing());
    }
}

/*
 * Logs a seeded account in through the launch, consent and login screens, then checks the main
 * screen it reaches. The checks cover the tab labels and their checked styling, a bus message that
 * jumps to the last tab, and a centre button whose target depends on the stored user's type and
 * role. The last test checks the return to login once the server has dropped the token. Every test
 * starts with loginAs, so each relies on the server record it fills in and on the User that login
 * saves locally.
 */
package com.cytalor.zyb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cytalor.common.bean.User;
import com.cytalor.order.ui.order.OrderFragment;
import com.cytalor.zyb.R;
import com.cytalor.zyb.dialog.PrivacyProtocolDialog;
import com.cytalor.zyb.ui.launch.LaunchActivity;
import com.cytalor.zyb.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import app.event.bus.EventBus;
import app.imagecompress.ObjectPrefs;
import standin.StandInTestBase;
import app.navigation.AppNavigator;

/** The main screen reached by logging in, its tabs, centre button and token expiry. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StandInTestBase {
    private static final String PHONE = "13800000001";

    /** A certified user of the given type logs in with a password; the screen it leads to. */
    private MainActivity loginAs(int userType) throws Exception {
        // The record is edited under the server state's lock. A password, isChangePwd 1 and
        // real-name certification let the password login skip the onboarding screens and reach the
        // main screen, so open(next(login)) can return a MainActivity.
        synchronized (server.state()) {
            standin.User u = server.state().findOrCreateUser(PHONE);
            u.password = "abc123";
            u.isChangePwd = 1;
            u.realNameCertified = true;
            u.userType = userType;
        }
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Idling lets the launch screen show its consent dialog before the fragment list is
        // scanned; clicking tvAgree on it lets launch move on to login.
        ShadowLooper.idleMainLooper();
        for (Fragment f : launch.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivacyProtocolDialog) f.requireView().findViewById(R.id.tvAgree).performClick();
        }
        LoginActivity login = open(next(launch));
        // The login screen opens on code login, so the switch comes before the password is typed,
        // and cb_read is ticked before tvLogin is clicked.
        login.findViewById(R.id.tvSwitchLoginType).performClick();
        ((EditText) login.findViewById(R.id.etAccount)).setText(PHONE);
        ((EditText) login.findViewById(R.id.etPassword)).setText("abc123");
        ((CheckBox) login.findViewById(R.id.cb_read)).setChecked(true);
        login.findViewById(R.id.tvLogin).performClick();
        return open(next(login));
    }

    private static String tab(MainActivity main, int id) {
        return ((RadioButton) main.findViewById(id)).getText().toString();
    }

    @Test
    public void mainAfterLoginShowsItsTabsAndSwitchesThem() throws Exception {
        MainActivity main = loginAs(3);
        ViewPager pager = main.findViewById(R.id.view_pager);
        // For type 3 the tabs read in this order, joined by single spaces; page 2 of the pager is
        // the order list, and the pager opens on page 0.
        assertEquals("首页 找车 订单 我的", tab(main, R.id.radio_one) + " " + tab(main, R.id.radio_two) + " "
                + tab(main, R.id.radio_three) + " " + tab(main, R.id.radio_four));
        assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof OrderFragment);
        assertEquals(0, pager.getCurrentItem());
        RadioButton home = main.findViewById(R.id.radio_one);
        assertEquals("the labels line up with 订单's", home.getCompoundPaddingTop(),
                ((RadioButton) main.findViewById(R.id.radio_three)).getCompoundPaddingTop());
        // The home tab's checked look is captured here so the later click can be shown to change
        // it; assertNotSame on getCurrent only passes if the top drawable swaps its current child
        // when the checked state changes.
        int checkedColour = home.getCurrentTextColor();
        Drawable checkedIcon = home.getCompoundDrawables()[1].getCurrent();

        ((RadioButton) main.findViewById(R.id.radio_two)).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertNotEquals("the selection shows in the label", checkedColour, home.getCurrentTextColor());
        assertNotSame("and in the icon", checkedIcon, home.getCompoundDrawables()[1].getCurrent());
        assertEquals(checkedColour, ((RadioButton) main.findViewById(R.id.radio_two)).getCurrentTextColor());

        EventBus.post("切换到个人中心页面");
        // The main screen reacts to this exact posted string; the test waits for page 3 and then
        // checks that the fourth radio button followed.
        waitFor("the me tab", () -> pager.getCurrentItem() == 3);
        assertTrue(((RadioButton) main.findViewById(R.id.radio_four)).isChecked());
    }

    @Test
    public void centreButtonOpensOrderEntryForOrderUsersAndShipmentsForOthers() throws Exception {
        MainActivity main = loginAs(3);
        main.findViewById(R.id.iv_mid).performClick();
        assertEquals("com.cytalor.order.ui.input.InputOrderActivity", next(main).getComponent().getClassName());

        // The same account stored as a company user (type 1, shipper role) is not an order user.
        User stored = ObjectPrefs.INSTANCE.load(User.class);
        stored.setUserType(1);
        stored.setUserRole(1);
        ObjectPrefs.INSTANCE.save(stored, User.class);
        // A new MainActivity reads the edited stored User when it is created, so both the third
        // tab label and the centre button's target change.
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("找货", tab(other, R.id.radio_three));
        other.findViewById(R.id.iv_mid).performClick();
        assertEquals("com.cytalor.order.ui.shipments.ShipmentsActivity", next(other).getComponent().getClassName());
    }

    @Test
    public void anExpiredTokenLeadsToLogin() throws Exception {
        MainActivity main = loginAs(1);
        // Dropping the token on the server makes the next request the app sends with the stored
        // token fail.
        synchronized (server.state()) {
            server.state().dropToken(server.state().findOrCreateUser(PHONE));
        }
        // The certification check answers 401 "token失效".
        main.findViewById(R.id.iv_mid).performClick();
        // The app answers that failure by starting login and clearing the saved session, which
        // AppNavigator then reports as not logged in.
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertFalse("the next start finds nobody signed in", AppNavigator.INSTANCE.isLoggedIn());
    }
}

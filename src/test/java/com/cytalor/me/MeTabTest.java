/*
 * Checks the Me tab's menu and the settings screen by clicking views and asserting the Intent each
 * click starts, as next returns it, without launching the targets. The menu test first turns the
 * server account into a certified fleet and mirrors it into ObjectPrefs before the fragment is
 * added. It then finds rows by title through row, which lays the list out so its children exist.
 * The settings test walks through agreement, about and log out in one activity and ends with
 * nobody logged in.
 */
package com.cytalor.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalor.common.bean.User;
import com.cytalor.common.bean.WebArg;
import com.cytalor.common.dialog.CommonUseDialog;
import com.cytalor.me.ui.MeFragment;
import com.cytalor.me.ui.setting.AboutActivity;
import com.cytalor.me.ui.setting.SettingActivity;
import com.cytalor.zyb.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import app.imagecompress.ObjectPrefs;
import app.navigation.AppNavigator;

/** The Me tab as MainActivity hosts it, the settings screen and about. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends MeTestSupport {

    /**
     * Measures the list and lays it out on a 1080 by 5000 area so that every menu row is a child;
     * without a layout getChildCount is 0. It returns the row's container, the view that takes the
     * click, and fails with an AssertionError when no title matches.
     */
    private static View row(RecyclerView list, String title) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (((TextView) v.findViewById(R.id.tvTitle)).getText().toString().equals(title)) return v.findViewById(R.id.container);
        }
        throw new AssertionError("no menu row " + title);
    }

    @Test
    public void menuRowsOpenTheirScreensAndTheServiceLineDials() throws Exception {
        // The server's state is shared with its request threads, so account is changed under the
        // state's lock.
        synchronized (server.state()) {
            account.userType = 2;          // a fleet
            account.userRole = 0;
            account.companyCertified = true;
            // Round-trips account.toJson through Gson into a User and saves it. The locally kept
            // user then has the same type, role and certification as the server's account before
            // the fragment starts.
            ObjectPrefs.INSTANCE.save(new Gson().fromJson(new Gson().toJson(account.toJson()), User.class), User.class);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        TextView name = host.findViewById(R.id.tvUserName);
        waitFor("the profile", () -> account.nickname.equals(name.getText().toString()));
        RecyclerView list = host.findViewById(R.id.recyclerView);

        row(list, "车辆管理").performClick();
        assertEquals("com.cytalor.me.ui.vehicle.VehicleManagementActivity", next(host).getComponent().getClassName());
        row(list, "订单管理").performClick();
        assertEquals("com.cytalor.order.ui.order.OrderActivity", next(host).getComponent().getClassName());
        row(list, "帮助中心").performClick();
        Intent help = next(host);
        assertEquals("com.cytalor.zyb.ui.web.WebActivity", help.getComponent().getClassName());
        String page = ((WebArg) help.getSerializableExtra("data_arg")).getUrl();
        // Opens a real HTTP connection to the page's URL, so the URL must point at the running
        // server.
        assertEquals("the server serves the help page it names", 200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());

        row(list, "我的钱包").performClick();    // no pay password yet: the set-password dialog
        // A one-element array lets the lambda hand the found dialog out.
        CommonUseDialog[] dialog = new CommonUseDialog[1];
        waitFor("the pay-password dialog", () -> {
            // The dialog is shown from MeFragment's child fragment manager; a dialog whose view is
            // not yet created is skipped until the next poll.
            for (Fragment f : host.getSupportFragmentManager().findFragmentById(android.R.id.content).getChildFragmentManager().getFragments())
                if (f instanceof CommonUseDialog && f.getView() != null) dialog[0] = (CommonUseDialog) f;
            return dialog[0] != null;
        });
        dialog[0].requireView().findViewById(R.id.tvRightBtn).performClick();
        assertEquals("com.cytalor.wallet.ui.password.SelectPayPasswordModifyMannerActivity", next(host).getComponent().getClassName());

        host.findViewById(R.id.llCustomerServiceTelephone).performClick();
        Intent dial = next(host);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void settingsOpenTheAgreementAboutAndLogOutToLogin() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.tvUserAgreement).performClick();
        assertEquals("com.cytalor.zyb.ui.web.WebActivity", next(s).getComponent().getClassName());
        s.findViewById(R.id.tvAbout).performClick();
        // AboutActivity is built from the Intent the settings screen started, so it reads whatever
        // extras that screen sends.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next(s)).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tvAppName)).getText().toString().contains("2.5.7"));
        // Logging out both starts a class whose name contains Login and clears the signed-in state
        // that AppNavigator reports.
        s.findViewById(R.id.tvLogOut).performClick();
        assertTrue(next(s).getComponent().getClassName().contains("Login"));
        assertFalse("the next start finds nobody signed in", AppNavigator.INSTANCE.isLoggedIn());
    }
}

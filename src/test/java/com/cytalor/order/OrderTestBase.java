/*
 * Shared helpers for the order tests on top of StandInTestBase. login() signs in through the app's
 * real launch and login screens, then adjusts the server's record of the user. serverOrders() and
 * serverOrder() read that user's order rows straight from the server state, and page() and list()
 * find the RecyclerView of a tab page among fragments. login() has to run first, because the order
 * look-ups find the user by PHONE. Every read or write of server.state() happens inside a
 * synchronized block on that object.
 */
package com.cytalor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalor.common.bean.User;
import com.cytalor.order.bean.Order;
import com.cytalor.zyb.R;
import com.cytalor.zyb.dialog.PrivacyProtocolDialog;
import com.cytalor.zyb.ui.launch.LaunchActivity;
import com.cytalor.zyb.ui.login.LoginActivity;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.imagecompress.ObjectPrefs;
import standin.StandInTestBase;

/** The stand-in server, a logged-in user and view look-ups for the order tests. */
public abstract class OrderTestBase extends StandInTestBase {
    /**
     * The one account all order tests log in with; both the SMS code and the server-side user are
     * looked up by this number.
     */
    static final String PHONE = "13800000009";

    // ---- helpers ----

    static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // consumes each intent, so successive calls return successive screens.
        Intent[] got = new Intent[1];
        waitFor("a started screen", () -> (got[0] = shadowOf(app).getNextStartedActivity()) != null);
        return got[0];
    }

    /** Logs in by SMS code through the app's launch and login screens; the user is certified, of type 3. */
    void login(boolean certified) {
        // setup() runs the activity up to resumed. Idling the looper lets the privacy dialog be
        // added, and agree is tapped only when that dialog is among the fragments.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        for (Fragment f : launch.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivacyProtocolDialog) f.requireView().findViewById(R.id.tvAgree).performClick();
        }
        // Agreeing must lead to the login screen; its own intent builds LoginActivity, so any
        // extras it carries are kept.
        Intent toLogin = nextStarted();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText(PHONE);
        ((CheckBox) login.findViewById(R.id.cb_read)).setChecked(true);
        // The code is taken from the server's SMS record only after it appears there, never typed
        // as a fixed value.
        login.findViewById(R.id.tvSendCode).performClick();
        waitFor("the SMS code", () -> server.sms().lastCode(PHONE) != null);
        ((EditText) login.findViewById(R.id.etCode)).setText(server.sms().lastCode(PHONE));
        login.findViewById(R.id.tvLogin).performClick();
        // Login counts as done once ObjectPrefs holds a User with a non-empty token. The screen
        // started after login is then consumed, so later nextStarted() calls only see screens the
        // test opens.
        waitFor("the stored user", () -> {
            User u = ObjectPrefs.INSTANCE.load(User.class);
            return u != null && u.getToken() != null && !u.getToken().isEmpty();
        });
        nextStarted();
        // Certification and user type are set on the server after login, so they govern the later
        // requests, not the login itself.
        synchronized (server.state()) {
            standin.User u = server.state().userByPhone(PHONE);
            u.realNameCertified = certified;
            u.userType = 3;
        }
        // The first call of the order tabs gives the user the stand-in's orders.
        assertTrue(answer(new app.order.network.OrderTabRepository().getOrderTabs()).isSuccessful());
    }

    /** The user's order rows on the server (seeding them on first use). */
    List<Map<String, Object>> serverOrders() {
        // user_id and the user's id are compared as strings, so a row holding the id as a number
        // or as text matches either way.
        synchronized (server.state()) {
            List<Map<String, Object>> out = new ArrayList<>();
            long id = server.state().userByPhone(PHONE).id;
            for (Map<String, Object> row : server.state().table("orders")) {
                if (String.valueOf(id).equals(String.valueOf(row.get("user_id")))) out.add(row);
            }
            return out;
        }
    }

    /**
     * Returns the first row with that status that is not a child order, meaning it has no parent
     * key. With none found it throws AssertionError naming the status, so the test fails readably.
     */
    Map<String, Object> serverOrder(String status) {
        for (Map<String, Object> row : serverOrders()) {
            if (status.equals(row.get("status")) && !row.containsKey("parent")) return row;
        }
        throw new AssertionError("no order " + status);
    }

    /** An order entered through the order form's request, as its row on the server. */
    Map<String, Object> formOrder() {
        // Submits the form built by InputOrderPickersTest.form through the repository, then finds
        // the new row by the order_sn in the answer; get() throws if no such row exists.
        String sn = answer(new app.order.network.InputOrderRepository().submitOrder(InputOrderPickersTest.form("电子元件"))).getData().getOrder_sn();
        return serverOrders().stream().filter(r -> sn.equals(r.get("order_sn"))).findFirst().get();
    }

    static RecyclerView list(View root) {
        // A depth-first search for the first RecyclerView that is shown, so lists hidden on pages
        // not on screen are skipped.
        if (root instanceof RecyclerView && root.isShown()) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) root).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The list of the page whose fragment was made for the tab key. */
    static RecyclerView page(androidx.fragment.app.FragmentManager fm, String key) {
        for (Fragment f : fm.getFragments()) {
            // Pages are told apart by the key argument their fragment was made with. A fragment
            // without a view, or a list without an adapter yet, gives null, so callers polling
            // with waitFor keep waiting.
            if (f.getArguments() != null && key.equals(f.getArguments().getString("key")) && f.getView() != null) {
                RecyclerView r = list(f.getView());
                if (r != null && r.getAdapter() != null) return r;
            }
        }
        return null;
    }

    static Order order(String statusStr, int demolition) {
        // Builds a minimal Order with only order_sn, order_status_str and is_demolition set; the
        // status tests need nothing more.
        return new Gson().fromJson("{\"order_sn\":\"DD1\",\"order_status_str\":\"" + statusStr + "\",\"is_demolition\":" + demolition + "}", Order.class);
    }

}
